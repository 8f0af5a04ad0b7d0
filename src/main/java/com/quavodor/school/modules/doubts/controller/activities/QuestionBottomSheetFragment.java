/*
 * Shows a question's text in a bottom sheet that dims the screen behind it and sizes itself to its
 * content. newInstance stores the HTML question under "question". setupDialog inflates the layout,
 * strips the markup and capitalises the first letter, then waits for the first layout pass to set
 * the sheet's peek height to the measured content height. onStart sets the dim strength on the
 * dialog window.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavodor.school.R;
import com.quavodor.school.application.utilities.Utils;

public class QuestionBottomSheetFragment extends BottomSheetDialogFragment {

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
    }

    BottomSheetBehavior mBottomSheetBehavior;

    /**
     * Using newInstance keeps the text in fragment arguments, which the framework restores if the
     * fragment is recreated; setupDialog reads the same "question" key.
     */
    public static QuestionBottomSheetFragment newInstance(final String question) {
        QuestionBottomSheetFragment fragment = new QuestionBottomSheetFragment();
        Bundle args = new Bundle();
        args.putString("question", question);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The window can be null, so the dim settings are applied only when one exists.
        if(null!=window) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // A dimAmount of 0.80 darkens what lies behind to 80%, and it only takes effect once
            // FLAG_DIM_BEHIND is set.
            windowParams.dimAmount = 0.80f;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }

    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View root = View.inflate(getContext(), R.layout.frag_question_bttom_sheet, null);
        dialog.setContentView(root);
        TextView tvQuestion = root.findViewById(R.id.tvQuestion);
        Bundle args = getArguments();
        if (null != args) {
            tvQuestion.setText(Utils.makeFirstCharCapital(Html.fromHtml(args.getString("question")).toString()));
        }
        //set bottomSheetBehavior to fit content
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) root.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = ((BottomSheetBehavior) behavior);
            // The content height is unknown until layout has run, so the peek height is set from a
            // global layout listener.
            root.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first so it runs only once; later
                            // layouts do not reset the peek height.
                            root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            final int height = root.getMeasuredHeight();
                            // For content measured at 600 px the peek height becomes 600 px, so
                            // the collapsed sheet already shows all of it.
                            mBottomSheetBehavior.setPeekHeight(height);
                            //dont set height of bottom sheet dialog, depend on CoordinatorLayout parameter to fit content
                        }
                    });
        }
    }
}
