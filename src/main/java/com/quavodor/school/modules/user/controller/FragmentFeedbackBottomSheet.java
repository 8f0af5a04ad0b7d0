/*
 * Bottom sheet that shows a two-level feedback menu in a single RecyclerView. setupDialog inflates
 * the layout, builds five main entries and five categories, and attaches a
 * FeedbackListRecyclerViewAdapter that reports clicks back to onRowItemClick. The isToloadSublist
 * flag records which level is on screen. Picking main row 1 or 2 swaps in the category list and
 * shows the back button, while rows 0, 3 and 4, or any category, open FeedbackActivity through the
 * hosting BaseActivity and dismiss the sheet. The back button goes through loadMainList to restore
 * the main level.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.user.controller.MyActivities.FeedbackActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Bottom sheet listing the feedback types and, for some of them,
 * a list of feedback categories.
 */
public class FragmentFeedbackBottomSheet extends BottomSheetDialogFragment implements FeedbackListRecyclerViewAdapter.OnRowClick {

    private OnFeedbackSelectionListener onFeedbackSelectionListener;
    /**
     * Each row is a map with "heading" and "detail" keys; the order matters because onRowItemClick
     * branches on the clicked index.
     */
    private ArrayList<HashMap<String,String>> itemList;
    /**
     * Category names shown after choosing main row 1 or 2, indexed by the clicked position while
     * the sub-list is showing.
     */
    public ArrayList<String> subItemList;
    public FeedbackListRecyclerViewAdapter feedbackAdapter;
    public TextView headingView;
    public ImageButton backButton;
    public RecyclerView recyclerView;
    /**
     * True while the category list is on screen; onRowItemClick reads it to choose which list a
     * position refers to, and loadMainList resets it.
     */
    public Boolean isToloadSublist = false;


    /**
     * The Bottom Sheet Behaviour of the Fragment (optional)
     */
    BottomSheetBehavior mBottomSheetBehavior;

    /**
     * Mandatory Constructor for instantiating the Fragment
     */
    public FragmentFeedbackBottomSheet() {

    }

    /**
     * Creates a new instance of the bottom sheet
     *
     * @return intance of Bottom Sheet Dialog Fragment
     */
    public static FragmentFeedbackBottomSheet newInstance() {
        return new FragmentFeedbackBottomSheet();
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.feedback_bottom_sheet, null);
        dialog.setContentView(contentView);

        headingView = (TextView) contentView.findViewById(R.id.tv_heading);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.feedback_type_list);
        backButton  = (ImageButton) contentView.findViewById(R.id.feedback_bottom_back);

        // Both lists are built before the adapter is created, because the adapter takes itemList
        // and a later click reads subItemList.
        setListData();
        setSubList();

        getArguments();


        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(llm);

        feedbackAdapter =  new FeedbackListRecyclerViewAdapter(itemList,getActivity(), this);

        recyclerView.setAdapter(feedbackAdapter);


        contentView.findViewById(R.id.feedback_bottom_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMainList();
            }
        });

        // The content view's parent is taken as the sheet container inside a CoordinatorLayout,
        // whose layout params carry the behavior; this depends on setContentView above having
        // placed contentView into the dialog.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        // Without a BottomSheetBehavior the peek height is left at its default.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            // Peek height follows the measured height of the content once laid out
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first callback, so the peek height is set
                    // once from the first measured height; content measured at 900 px gives a 900
                    // px peek and no later relayout changes it.
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int contentViewHeight = contentView.getMeasuredHeight();
                    mBottomSheetBehavior.setPeekHeight(contentViewHeight);
                }
            });
        }
    }

    /**
     * Clears the sub-list flag so that later clicks are read as main-list positions, restores the
     * heading and rebuilds the adapter from itemList.
     */
    private void loadMainList(){
        backButton.setVisibility(View.GONE);
        isToloadSublist = false;
        headingView.setText("FEEDBACK");
        feedbackAdapter = new FeedbackListRecyclerViewAdapter(itemList,
                getActivity(),FragmentFeedbackBottomSheet.this);
        recyclerView.setAdapter(feedbackAdapter);
        backButton.setVisibility(View.GONE);
    }


    private void setListData(){
        itemList = new ArrayList<>();

        HashMap<String,String> item1 = new HashMap<>();
        item1.put("heading","General Feedback");
        item1.put("detail","Tell us how much you like our App");

        HashMap<String,String> item2 = new HashMap<>();
        item2.put("heading","Something isn't working");
        item2.put("detail","Let us know about a broken feature");

        HashMap<String,String> item3 = new HashMap<>();
        item3.put("heading","Error in content");
        item3.put("detail","Conceptual mistake, incorrect spelling or any other issue");


        HashMap<String,String> item4 = new HashMap<>();
        item4.put("heading","Feature Request");
        item4.put("detail","Tell us how we can make your experience better");

        HashMap<String,String> item5 = new HashMap<>();
        item5.put("heading","Something Else");
        item5.put("detail","Any other");

        itemList.add(item1);
        itemList.add(item2);
        itemList.add(item3);
        itemList.add(item4);
        itemList.add(item5);
    }

    private void setSubList() {
        String[] subFeedbact = new String[] {"Study Material", "Test", "NCERT Solutions", "Textbook Solutions", "Revision Notes"};
        subItemList = new ArrayList<String>(Arrays.asList(subFeedbact));
    }

    public void setOnFeedbackSelectionListener(OnFeedbackSelectionListener onFeedbackSelectionListener){
        this.onFeedbackSelectionListener = onFeedbackSelectionListener;
    }

    @Override
    public void onRowItemClick(HashMap item, int position) {
        // A position means a main row or a category depending on this flag, so the flag must match
        // the adapter currently set.
        if(!isToloadSublist){
            // Rows 0, 3 and 4 (General Feedback, Feature Request, Something Else) open the form
            // directly, while rows 1 and 2 (Something isn't working, Error in content) first ask
            // for a category; reordering setListData changes this mapping.
            if(position == 0 || position == 3 || position == 4){
                Bundle feedbackTypeBundle = new Bundle();
                // The whole row map, both heading and detail, is passed under "featureTypekey";
                // HashMap is Serializable, so it fits in the Bundle.
                feedbackTypeBundle.putSerializable("featureTypekey", itemList.get(position));
                ((BaseActivity) getActivity()).openActivity(FeedbackActivity.class,feedbackTypeBundle);
                this.dismiss();

            }else {
                isToloadSublist = true;
                headingView.setText("FEEDBACK CATEGORY");
                // The same adapter class is built here from the String category list instead of
                // the maps.
                feedbackAdapter =  new FeedbackListRecyclerViewAdapter(subItemList,getActivity(), this);
                recyclerView.setAdapter(feedbackAdapter);
                backButton.setVisibility(View.VISIBLE);
            }
        }else{
            Bundle featureTypeBundle = new Bundle();
            // For example, clicking position 2 in the category list sends "NCERT Solutions" under
            // "feedbackFeaturekey"; the main row chosen before it is not included in this bundle.
            featureTypeBundle.putString("feedbackFeaturekey",subItemList.get(position).toString());
            ((BaseActivity) getActivity()).openActivity(FeedbackActivity.class,featureTypeBundle);
            this.dismiss();
        }

    }

    /**
     * Listener for a selected feedback type.
     */
    public interface OnFeedbackSelectionListener {
        void refreshChapterList(HashMap item, int position);
    }
    
}
