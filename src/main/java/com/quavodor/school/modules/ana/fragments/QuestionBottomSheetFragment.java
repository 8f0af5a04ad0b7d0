/*
 * Shows one question, passed as HTML through the fragment arguments, as plain text in a bottom
 * sheet dialog with its first letter capitalised. The background is dimmed each time the dialog
 * starts. Once the content has been laid out, the sheet's peek height is set to the measured
 * height of that content, so the sheet opens showing all of it.
 */
package com.quavodor.school.modules.ana.fragments;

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
    /**
     * Set only when the sheet container's behaviour is a BottomSheetBehavior.
     */
    BottomSheetBehavior mBottomSheetBehavior;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public QuestionBottomSheetFragment() {
        // Required empty public constructor
    }

    public static QuestionBottomSheetFragment newInstance(String question) {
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
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // 0.80 dims the activity behind the sheet to 80% darkness; FLAG_DIM_BEHIND is needed
            // for dimAmount to apply.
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
        TextView questionTextView = (TextView) root.findViewById(R.id.tvQuestion);
        Bundle b = getArguments();
        if (b != null) {
            // Html.fromHtml turns the markup into styled text, and toString then keeps only its
            // plain characters.
            questionTextView.setText(Utils.makeFirstCharCapital(Html.fromHtml(b.getString("question")).toString()));
        }
        // The root's parent is the sheet container created by the dialog, and its
        // CoordinatorLayout params carry the sheet behaviour.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) root.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the peek height is set once, after the first
                    // layout, when the measured height is known.
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int mPeekHeight;
                    mPeekHeight = root.getMeasuredHeight();
                    mBottomSheetBehavior.setPeekHeight(mPeekHeight);
                }
            });
        }
    }

    public interface CallBack {
    }
}
