/*
 * Full-screen popup offering a copy action, shown pinned to the bottom of a parent view. Tapping
 * the copy item forwards that click to the listener given at construction and then closes; tapping
 * cancel or any other part of the content only closes.
 */
package com.sytanor.mtpatent.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sytanor.mtpatent.R;

public class CopyPopWindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View.OnClickListener listener;
    /**
     * The listener must be non-null, because the copy branch calls it unconditionally and passes
     * it the tapped copy view itself.
     */
    public CopyPopWindow(Activity activity,View.OnClickListener listener) {
        super(activity);
        this.activity=activity;
        this.listener=listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_copy_text, null);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // Clicks on the content root fall into the default branch of onClick, so tapping outside
        // the two items dismisses the popup.
        view.setOnClickListener(this);

    }

    public void show(View view){
        // Gravity.BOTTOM with zero offsets. The view only supplies the window token, not a
        // position.
        showAtLocation(view, Gravity.BOTTOM,0,0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.tv_copy:
                listener.onClick(view);
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }
}
