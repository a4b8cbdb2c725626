/*
 * Abstract expandable-list adapter whose subclasses must return a header view for a given first
 * visible item.
 */
package com.sytanor.mtpatent.widget.list.head;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

public abstract class FloatingHeaderAdapter extends BaseExpandableListAdapter {

    public abstract View updateHeader(View view, int firstVisibleItem);
}
