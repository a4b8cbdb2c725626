/*
 * Shows a full-screen popup at the bottom of a parent view. Both buttons and the root view share
 * one click handler that branches on the view id.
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

/**
 * A full-screen popup. Only the 保存 (save) button reaches the caller, and every other tap just
 * closes it.
 */
public class SavePopWindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;

    private View.OnClickListener listener;

    public SavePopWindow(Activity context, View.OnClickListener listener) {
        super(context);
        activity = context;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_save_text,
                null);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        // Both dimensions fill the parent, so the root view covers the screen and catches taps
        // that miss either button.
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);

        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // Taps on the root view carry neither button's id and fall through to the default branch.
        view.setOnClickListener(this);
    }

    /**
     * Bottom gravity with zero offsets, relative to the window that holds parent.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            case R.id.tv_copy:
                // The caller's listener receives the tapped save button before the popup closes.
                listener.onClick(v);
                dismiss();
                break;
            default:
                dismiss();
        }
    }

}
