/*
 * Bottom sheet that lists a chapter's sessions through ChapterMoreSessionsAdapter, with the given
 * index highlighted, and passes a tapped session to a SessionChangeListener before closing.
 * newInstance stores the selected index and the session list in the arguments. setupDialog reads
 * them back while it inflates the layout, builds the list and sizes the sheet to its content.
 * onStart then darkens the screen behind the dialog.
 */
package com.quavodor.school.modules.onlinetution.controller;

import android.app.Dialog;
import android.os.Bundle;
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
import com.quavodor.school.modules.onlinetution.model.data.SessionData;

import java.util.ArrayList;

public class ChapterSessionBottomSheetFragment extends BottomSheetDialogFragment implements ChapterMoreSessionsAdapter.OnRowClick {

    private ChapterMoreSessionsAdapter chapterMoreSessionsAdapter;
    /**
     * Taken from the sheet container's layout params in setupDialog; it stays null if that
     * container has no BottomSheetBehavior.
     */
    BottomSheetBehavior mBottomSheetBehavior;
    private SessionChangeListener sessionChangeListener;


    /**
     * Instances must come from here, because setupDialog reads the "index" and "chapterSessions"
     * arguments without a null check.
     */
    public static ChapterSessionBottomSheetFragment newInstance(int mSelectedItem, ArrayList<SessionData> sessions) {
        ChapterSessionBottomSheetFragment fragment = new ChapterSessionBottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", mSelectedItem);
        bundle.putParcelableArrayList("chapterSessions", sessions);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();

        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();

            // Sets how dark the area behind the sheet becomes; the dim flag must also be set for
            // the amount to take effect.
            windowParams.dimAmount = 0.80f;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View contentView = View.inflate(getContext(), R.layout.layout_textbook_list, null);
        dialog.setContentView(contentView);

        TextView tv_heading = contentView.findViewById(R.id.tv_heading);
        tv_heading.setText("MORE SESSIONS FROM THIS CHAPTER");

        RecyclerView textbookList = (RecyclerView) contentView.findViewById(R.id.textbook_list);


        Bundle bundle = getArguments();
        int mSelectedItem = bundle.getInt("index");
        ArrayList<SessionData> sessions = bundle.getParcelableArrayList("chapterSessions");

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        textbookList.setLayoutManager(llm);
        chapterMoreSessionsAdapter = new ChapterMoreSessionsAdapter(sessions, getActivity(), this);
        chapterMoreSessionsAdapter.setSelected(mSelectedItem);
        textbookList.setAdapter(chapterMoreSessionsAdapter);

        // The inflated view's parent is the sheet container the dialog created, whose
        // CoordinatorLayout params carry the behavior; this lookup only works after setContentView
        // above.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            // Peek at the full content height once it has been measured
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the peek height is
                    // set once, from the first measurement, and the sheet opens at the full height
                    // of its content.
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = contentView.getMeasuredHeight();
                    mBottomSheetBehavior.setPeekHeight(height);
                }
            });
        }
    }

    private void highlightTextbookInList(int pos) {

    }


    /**
     * Only a registered listener both receives the session and closes the sheet; without one, a
     * tap does nothing.
     */
    @Override
    public void onRowItemClick(SessionData session, int position) {
        if (sessionChangeListener != null) {
            sessionChangeListener.changeSession(session, position);
            dismiss();
        }
    }

    public interface SessionChangeListener {
        void changeSession(SessionData session, int position);
    }


    /**
     * Must be called after creation for taps to have any effect; the listener is held only in this
     * field.
     */
    public void setOnTextbookSelectionListener(SessionChangeListener sessionChangeListener) {
        this.sessionChangeListener = sessionChangeListener;
    }
}
