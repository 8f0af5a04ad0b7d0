/*
 * Fills a vertical RecyclerView with the textbooks of the host activity's subject through
 * TextbookRecycleViewAdapter, with its last flag set to false.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.content.controller.adapters.TextbookRecycleViewAdapter;

/**
 * Lists the textbooks of the subject shown by the hosting ActivitySubjectDetail. A card opens the
 * chapter list of that textbook.
 */
public class FragmentTextbooks extends Fragment {

    public static FragmentTextbooks newInstance() {
        return new FragmentTextbooks();
    }

    /**
     * Needed by the framework to rebuild the fragment; newInstance passes no arguments.
     */
    public FragmentTextbooks() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_textbooks, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.textbook_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host must be ActivitySubjectDetail or the cast throws; its textbook list is read
        // only once, here.
        ActivitySubjectDetail activity = (ActivitySubjectDetail) getActivity();
        recyclerView.setAdapter(new TextbookRecycleViewAdapter(activity, activity.getTextBooksOfSubject(),
                activity.getHideInAskANs(), false));
        return view;
    }
}
