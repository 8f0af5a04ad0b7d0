/*
 * Shows a bottom sheet dialog listing the textbooks passed to newInstance, with one row marked as
 * selected, and reports a tapped row to the registered listener before dismissing itself.
 * setupDialog builds the list from the "index" and "textbookList" arguments, and sets the sheet's
 * peek height to the content's height once the content has been laid out. onStart dims the window
 * behind the sheet. Row taps do nothing until setOnTextbookSelectionListener has supplied a
 * listener.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.content.controller.adapters.TextbookListRecyclerViewAdapter;

import java.util.ArrayList;

public class FragmentTextbookBottomSheet extends BottomSheetDialogFragment implements TextbookListRecyclerViewAdapter.OnRowClick {

    private OnTextbookSelectionListener onTextbookSelectionListener;
    private TextbookListRecyclerViewAdapter textbookListRecyclerViewAdapter;

    /**
     * Receives the chosen textbook together with its row position in the list.
     */
    public interface OnTextbookSelectionListener {
        void refreshChapterList(TextbookData t, int pos);
    }

    /**
     * The index and list are stored in the fragment arguments, so they are still available to
     * setupDialog when the system recreates the fragment.
     */
    public static FragmentTextbookBottomSheet newInstance(int index, ArrayList<TextbookData> textbookList) {
        FragmentTextbookBottomSheet fragment = new FragmentTextbookBottomSheet();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putParcelableArrayList("textbookList", textbookList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.8f; // dim amount behind the sheet, 0 means no dim
            // The dim amount takes effect only while FLAG_DIM_BEHIND is set on the window.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        //set content view by your layout xml
        final View root = View.inflate(getContext(), R.layout.layout_textbook_list, null);
        dialog.setContentView(root);
        RecyclerView textbookList = (RecyclerView) root.findViewById(R.id.textbook_list);
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when "index" is absent, so the first row is then marked.
        int selectedIndex = bundle.getInt("index");
        ArrayList<TextbookData> textbooks = bundle.getParcelableArrayList("textbookList");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        textbookList.setLayoutManager(linearLayoutManager);
        textbookListRecyclerViewAdapter = new TextbookListRecyclerViewAdapter(textbooks, getActivity(), this);
        // The selected row is set before the adapter is attached, so the first drawing of the list
        // already shows it highlighted.
        textbookListRecyclerViewAdapter.setSelected(selectedIndex);
        textbookList.setAdapter(textbookListRecyclerViewAdapter);

        // sets the initial peek height of the bottom sheet to the measured height of the content
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) root.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // The root's parent is the sheet container, and the peek height is adjusted only when that
        // container uses a BottomSheetBehavior.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so that the peek height is set once, from
                    // the first complete layout.
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int peekHeight = root.getMeasuredHeight();
                    mBottomSheetBehavior.setPeekHeight(peekHeight);
                }
            });
        }
    }

    /**
     * Set in setupDialog and read by the layout listener there.
     */
    BottomSheetBehavior mBottomSheetBehavior;

    @Override
    public void onRowItemClick(TextbookData textbookData, int selectedpos) {
        // When a listener is present, the row is reported, the tap is logged to analytics and the
        // sheet closes.
        if (onTextbookSelectionListener != null) {
            onTextbookSelectionListener.refreshChapterList(textbookData, selectedpos);
            AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Textbook Fab", "Textbook Fab", "Tap Textbook"), getActivity());
            dismiss();
        }
    }

    public void setOnTextbookSelectionListener(OnTextbookSelectionListener onTextbookSelectionListener) {
        this.onTextbookSelectionListener = onTextbookSelectionListener;
    }

    /**
     * Marks a new row and redraws the whole list, provided setupDialog has already created the
     * adapter.
     */
    private void highlightTextbookInList(int position) {
        if (textbookListRecyclerViewAdapter != null) {
            textbookListRecyclerViewAdapter.setSelected(position);
            textbookListRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
