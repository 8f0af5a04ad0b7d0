/*
 * Bottom sheet dialog that lets the user pick how many minutes before a live class to be reminded.
 * setupDialog builds the list with a ReminderTimeAdapter that calls back into this fragment, and a
 * row tap is forwarded to the SetReminderListener before the sheet is dismissed. setListener has
 * to be called before a tap for the choice to go anywhere.
 */
package com.quavodor.school.modules.onlinetution.controller;

import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavodor.school.R;

public class ReminderTimeBottomSheetFragment extends BottomSheetDialogFragment implements ReminderTimeAdapter.OnRowClick {

    BottomSheetBehavior mBottomSheetBehavior;
    private ReminderTimeAdapter reminderTimeAdapter;
    private SetReminderListener setReminderListener;

    public static ReminderTimeBottomSheetFragment newInstance() {
        return new ReminderTimeBottomSheetFragment();
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Applied in onStart, once the dialog window exists, to dim the screen behind the
            // sheet to 80 percent.
            layoutParams.dimAmount = 0.80F;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        final View contentView = View.inflate(getContext(), R.layout.layout_textbook_list, null);
        dialog.setContentView(contentView);
        TextView tv_heading = (TextView) contentView.findViewById(R.id.tv_heading);
        tv_heading.setText("SET REMINDER BEFORE ");
        RecyclerView textBookListView = (RecyclerView) contentView.findViewById(R.id.textbook_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        textBookListView.setLayoutManager(layoutManager);
        reminderTimeAdapter = new ReminderTimeAdapter(getActivity(), this);
        textBookListView.setAdapter(reminderTimeAdapter);

        // After setContentView, the parent of contentView is the sheet container inside the
        // dialog's CoordinatorLayout, and its layout params carry the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;

            // The height is known only after layout, so the peek height is set then; the listener
            // removes itself to run once, and a peek height equal to the content height shows the
            // whole list without dragging.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = contentView.getMeasuredHeight();
                    mBottomSheetBehavior.setPeekHeight(height);
                }
            });
        }
    }

    private void highlightTextbookInList(int selectedCourseId) {
    }

    @Override
    public void onRowItemClick(int mTime, int position) {
        // With no listener set, a tap neither reports nor dismisses, and the sheet stays open.
        if(setReminderListener!=null) {
            setReminderListener.setReminder(mTime, position);
            dismiss();
        }
    }

    /**
     * Held only in a field, so a fragment rebuilt by the system has no listener until this is
     * called again.
     */
    public void setListener(SetReminderListener setReminderListener) {
        this.setReminderListener = setReminderListener;
    }

    public interface SetReminderListener{
        void setReminder(int mTime, int position);
    }
}
