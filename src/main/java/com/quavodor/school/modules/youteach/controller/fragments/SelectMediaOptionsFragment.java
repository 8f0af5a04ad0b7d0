/*
 * Shows a bottom sheet with two choices, camera or gallery, and reports the tap through CallBack
 * before closing. The caller must set the callback with setCallBack, because with none set a tap
 * does nothing and the sheet stays open. After the first layout pass the peek height is set to the
 * content's full height.
 */
package com.quavodor.school.modules.youteach.controller.fragments;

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

public class SelectMediaOptionsFragment extends BottomSheetDialogFragment {
    BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Receiver of the choice, set by the caller after creating the fragment.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * No arguments are needed, so the bundle is empty.
     */
    public static SelectMediaOptionsFragment newInstance() {
        SelectMediaOptionsFragment fragment = new SelectMediaOptionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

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

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View root = View.inflate(getContext(), R.layout.frag_video_options, null);
        dialog.setContentView(root);
        TextView tvCamera = (TextView) root.findViewById(R.id.tvCamera);
        TextView tvGallery = (TextView) root.findViewById(R.id.tvGallery);

        tvCamera.setOnClickListener(itemSelectListener);
        tvGallery.setOnClickListener(itemSelectListener);

        View parent = (View) root.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // The behavior comes from the sheet container that wraps root, and a one-shot layout
        // listener uses it to show the whole content.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;

            // code of adjust height of bottom sheet.
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int videoPlayerHeight = root.getMeasuredHeight();
                    mBottomSheetBehavior.setPeekHeight(videoPlayerHeight);
                }
            });
        }


    }

    /**
     * Shared by both rows, it picks the callback method by view id and dismisses only when a
     * callback exists.
     */
    private View.OnClickListener itemSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callBack != null) {
                switch (v.getId()) {
                    case R.id.tvCamera:
                        callBack.getVideoFromCamera();
                        break;
                    case R.id.tvGallery:
                        callBack.getVideoFromGallery();
                        break;
                }
                dismiss();
            }
        }
    };

    /**
     * Implemented by the caller to start the chosen way of getting a video.
     */
    public interface CallBack {
        void getVideoFromCamera();

        void getVideoFromGallery();
    }
}
