package com.quavodor.school.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Small popup shown under a list row: contentView inside rootView, closed by a tap outside.
 */
public class PopUpListViewRow extends PopupWindow {

    private final View rootView;

    public PopUpListViewRow(Context context, View rootView, View contentView) {
        super(context);
        this.rootView = rootView;
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the popup under anchor, or closes it when it is already showing.
     */
    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }

    public View getRootView() {
        return rootView;
    }
}
