package com.quavodor.school.modules.content.controller.fragments;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.data.TestListingData;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.content.controller.activities.ChapterListActivity;
import com.quavodor.school.modules.content.controller.adapters.ChapterDetailAdapter;

import java.util.ArrayList;
import java.util.Set;

/**
 * Shows a list of test types in a RecyclerView. The list is built only when setdata is called, not
 * during view creation.
 */
public class FragmentChapterDetail extends Fragment implements View.OnClickListener {

    private FloatingActionButton fabClose;
    private LinearLayout ll_list_parent;
    private RecyclerView rvTextbookList;
    private ArrayList<String> tesTypes = new ArrayList<>();
    private int backgroundColor;
    private ArrayList<TestListingData> mcqTestsList;
    private TextView viewTransparent;

    /**
     * Return a fragment to show the details of the given textbook.
     *
     * @param extras The extras containing info about the textbook whose details are to be displayed.
     * @return A fragment, for correct lifecycle.
     */
    public static FragmentChapterDetail newInstance(Bundle extras) {

        FragmentChapterDetail fragment = new FragmentChapterDetail();
        fragment.setArguments(extras);
        return fragment;
    }

    private void getBundleExtras() {
        Bundle extras = getArguments();
        if (extras == null) {
            return;
        }

        Set<String> strings = extras.keySet();

        for (String key : strings) {
            switch (key) {
                case "passedContent":
                    // The "passedContent" value is cast to ArrayList<String>, and every other key
                    // is ignored. With no arguments, tesTypes keeps its empty list.
                    tesTypes = (ArrayList<String>) extras.getSerializable("passedContent");
                    break;
                default:
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflaterTemp, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View layout = inflaterTemp.inflate(R.layout.content_activity_chapter_detail,
                container, false);

        initUi(layout);
        // Runs after initUi so that the views exist, but it only stores the types. setdata is what
        // fills the list.
        getBundleExtras();
        return layout;
    }

    /**
     * Needs onCreateView to have run first, because setUpList uses rvTextbookList and
     * viewTransparent. Each call builds a new adapter.
     */
    public void setdata(ArrayList<String> tesTypes) {
        this.tesTypes = tesTypes;

        setUpList();

    }

    /**
     * Initialises all the UI views for this layout.
     *
     * @param parentView Parent view to which all other views are children of.
     */
    private void initUi(View parentView) {

        fabClose = (FloatingActionButton) parentView.findViewById(R.id.fab);
        viewTransparent = (TextView) parentView.findViewById(R.id.viewTransparent);
        rvTextbookList = (RecyclerView) parentView.findViewById(R.id.rv_textbook_list);
        // ARGB colour string: alpha B3 is 179 of 255, about 70% opaque black.
        backgroundColor = Color.parseColor("#B3000000");
        ll_list_parent = (LinearLayout) parentView.findViewById(R.id.ll_list_parent);

        // Setting click listeners.
        fabClose.setOnClickListener(this);

    }

    private void setUpList() {
        rvTextbookList.getAdapter();

        FragmentActivity activity = getActivity();

        ChapterDetailAdapter chapterDetailAdapter;

        rvTextbookList.setLayoutManager(new LinearLayoutManager(activity));

        // The adapter needs the chapter-list fragment from the host activity. Only these two
        // activity types supply it.
        if (activity instanceof ActivitySubjectDetail) {
            FragmentChapterList fragmentChapterList = ((ActivitySubjectDetail) activity)
                    .getChapterListFragment();
            chapterDetailAdapter = new ChapterDetailAdapter(activity, tesTypes,
                    fragmentChapterList);
        } else if (activity instanceof ChapterListActivity) {
            FragmentChapterList fragmentChapterList = ((ChapterListActivity) activity)
                    .getChapterListFragment();
            chapterDetailAdapter = new ChapterDetailAdapter(activity, tesTypes,
                    fragmentChapterList);
        } else {
            chapterDetailAdapter = null;
        }

        rvTextbookList.setAdapter(chapterDetailAdapter);
        chapterDetailAdapter.setTestType(tesTypes);
        chapterDetailAdapter.notifyDataSetChanged();
        // The overlay is hidden only once an adapter with data has been set.
        viewTransparent.setVisibility(View.INVISIBLE);
    }

    public void animateChapterDetailSlidedown(){
    }



    @Override
    public void onClick(View v) {

        FragmentActivity containingActivity = getActivity();

        if (v.getId() == R.id.fab) {

            if (containingActivity != null) {
                containingActivity.onBackPressed();
                // Called after onBackPressed so the exit uses slide_out, with no enter animation
                // (0).
                containingActivity.overridePendingTransition(0, R.anim.slide_out);
            }
        }

    }

    /**
     * Returns the location of the view in the given parent view.
     *
     * @param parentView View which is the parent of the child view specified.
     * @param childView  Child view whose location in the parent view is to be obtained.
     * @return Point containing the x and y coordinate of the given child view with respect to the
     * given parent view.
     */
    private Point getLocationInView(View parentView, View childView) {
        int[] l = new int[2];
        int[] d = new int[2];

        parentView.getLocationOnScreen(l);
        childView.getLocationOnScreen(d);

        // Gives the child's centre relative to the parent. Example: parent at (100,200), child at
        // (150,260) sized 40x20, gives (150-100+20, 260-200+10) = (70,70).
        d[0] = d[0] - l[0] + childView.getWidth() / 2;
        d[1] = d[1] - l[1] + childView.getHeight() / 2;

        return new Point(d[0], d[1]);
    }

    private int getColor(View v) {
        String hexColor = (String) v.getTag();
        // The view's tag must be a colour string that Color.parseColor accepts, such as "#RRGGBB".
        return Color.parseColor(hexColor);
    }

}
