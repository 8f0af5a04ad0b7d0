/*
 * Shows a chapter's lessons as a list in a bottom-sheet dialog and reports the one the user taps.
 * newInstance packs the selected index, the lessons and three ids into the arguments. setupDialog
 * reads them back to build the RecyclerView adapter and then sizes the sheet's peek height to its
 * content. A row tap is forwarded through OnLessonSelectionListener, logged as an analytics event,
 * and the sheet is dismissed.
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
import com.quavodor.school.modules.content.controller.adapters.TopicListRecycleViewAdapter;
import com.quavodor.school.modules.content.model.data.Lesson;

import java.util.ArrayList;

public class FragmentTopicsBottomSheet extends BottomSheetDialogFragment implements TopicListRecycleViewAdapter.OnRowClick {


    private TopicListRecycleViewAdapter adapter;
    BottomSheetBehavior mBottomSheetBehavior;
    private OnLessonSelectionListener onLessonSelectionListener;

    public interface OnLessonSelectionListener {
        void onLessonSelection(Lesson lesson, int index);
    }

    public void setOnLessonSelectionListener(OnLessonSelectionListener listener)
    {
        this.onLessonSelectionListener=listener;
    }
    /**
     * The textId parameter is stored under the key "chapterId", and setupDialog reads it back
     * under that key.
     */
    public static FragmentTopicsBottomSheet newInstance(int index, ArrayList<Lesson> lessonArrayList,int subjectId, int textbookId,int textId) {
        FragmentTopicsBottomSheet fragment = new FragmentTopicsBottomSheet();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putParcelableArrayList("lessons", lessonArrayList);
        args.putInt("subjectId", subjectId);
        args.putInt("textbookId", textbookId);
        args.putInt("chapterId",textId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window mWindow =  getDialog().getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            // Dims the screen behind the sheet to 0.8 when the dialog starts; the flag is OR-ed in
            // so other window flags are kept.
            float dimAmount = 0.8f;
            params.dimAmount = dimAmount;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            mWindow.setAttributes(params);
        }
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The content is built here rather than in onCreateView; reading the arguments needs a
        // fragment made by newInstance.
        final View view = View.inflate(getContext(), R.layout.layout_topic_list, null);
        dialog.setContentView(view);
        RecyclerView topicList = view.findViewById(R.id.topic_list);

        Bundle args=getArguments();
        int selected=args.getInt("index");
        ArrayList<Lesson> lessons=args.getParcelableArrayList("lessons");
        int subjectId=args.getInt("subjectId");
        int textbookId=args.getInt("textbookId");
        int textId=args.getInt("chapterId");
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        topicList.setLayoutManager(mLayoutManager);

        adapter = new TopicListRecycleViewAdapter(
                lessons,
                getActivity(),
                this,subjectId,textbookId,textId);
        // Marks the lesson at the passed index as selected before the adapter is attached.
        adapter.setSelected(selected);
        topicList.setAdapter(adapter);


        // After setContentView the content view's parent is the sheet container inside the
        // dialog's CoordinatorLayout, and its layout params carry the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();

        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            // Peek at the full content height once it has been measured
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the peek height is
                    // set once from the first measured height.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = view.getMeasuredHeight();
                    mBottomSheetBehavior.setPeekHeight(height);
                }
            });
        }

    }

    @Override
    public void onRowItemClick(Lesson lesson, int index) {
        // With no listener set, a tap does nothing: no event is logged and the sheet stays open.
        if(onLessonSelectionListener!=null) {
            onLessonSelectionListener.onLessonSelection(lesson,index);
            GAAnalytics gaAnalytics = new GAAnalytics();
            GAEvent gaEvent = new GAEvent("L3","Topics FAB","Topic");
            AnalyticsHelper.trackGAEvent(gaAnalytics,gaEvent,getActivity());
            dismiss();
        }
    }

    /**
     * Moves the selection highlight to another position and redraws the list; it does nothing
     * before setupDialog has created the adapter.
     */
    private void highlightSelectedTopic(int topicPosition) {
        if (adapter != null) {
            adapter.setSelected(topicPosition);
            adapter.notifyDataSetChanged();
        }
    }
}
