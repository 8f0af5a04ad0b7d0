/*
 * Shows a bottom sheet with two choices, log in or recover password, after a registration attempt
 * fails. The host registers a CallBack through setCallBack, each tap is forwarded to it and the
 * sheet closes. The sheet's peek height is set to the content's measured height so it opens fully.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavodor.school.R;

public class OptionsOnFailedRegistrationFragment extends BottomSheetDialogFragment {

    private CallBack callBack;

    public interface CallBack {
        void onLoginOptionSelection();

        void onRecoverPasswordOptionSelection();
    }

    /**
     * Must be called before the user taps; without a callback taps are ignored and the sheet stays
     * open.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Attaches an empty arguments bundle; no values are passed to the fragment.
     */
    public static OptionsOnFailedRegistrationFragment newInstance() {
        OptionsOnFailedRegistrationFragment fragment = new OptionsOnFailedRegistrationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dims the screen behind the sheet to 80 percent once the dialog window exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.8f;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
        }
    }

    /**
     * The content's parent is cast to CoordinatorLayout parameters, so it must sit inside the
     * bottom sheet container the dialog supplies. The layout listener removes itself on its first
     * call, then uses the measured height as the peek height so the whole content shows without
     * dragging.
     */
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.frag_other_options, null);
        dialog.setContentView(contentView);

        TextView tvLogin = (TextView) contentView.findViewById(R.id.tvLogin);
        TextView tvRecoverPassword = (TextView) contentView.findViewById(R.id.tvRecoverPassword);
        tvLogin.setOnClickListener(itemSelectListener);
        tvRecoverPassword.setOnClickListener(itemSelectListener);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            final View finalContentView = contentView;
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    finalContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = finalContentView.getMeasuredHeight();
                    mBottomSheetBehavior.setPeekHeight(height);
                }
            });
        }

    }

    BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Forwards the tapped option, then dismisses; an id other than the two options still dismisses
     * as long as a callback is set.
     */
    private View.OnClickListener itemSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callBack == null) {
                return;
            }

            switch (v.getId()) {
                case R.id.tvLogin:
                    callBack.onLoginOptionSelection();
                    break;
                case R.id.tvRecoverPassword:
                    callBack.onRecoverPasswordOptionSelection();
                    break;
            }
            dismiss();
        }
    };
}
