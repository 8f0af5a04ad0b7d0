/*
 * Shows one tab's question list. newInstance stores the tab title in the fragment arguments,
 * onCreate reads it back, and onCreateView builds a QuestionListAdapter over the question map held
 * by the application singleton. QuestionPagerAdapter creates one of these fragments for each tab
 * title.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.content.model.data.ChapterDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionListFragment extends Fragment {
    String clikedTabTitle;

    public static QuestionListFragment newInstance(String clikedTabTitle) {
        QuestionListFragment f = new QuestionListFragment();

        // Supply the tab title as an argument.
        Bundle args = new Bundle();
        // Keeping the title in the arguments bundle lets it survive when the system recreates the
        // fragment.
        args.putString("clikedTabTitle", clikedTabTitle);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clikedTabTitle = getArguments().getString("clikedTabTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questionlisting, container, false);
        ListView list = (ListView) view.findViewById(R.id.lvQuestionList);
        HashMap<String, ArrayList<ChapterDetail>> questionListMap = QuavodorApplication.getInstance().getQuestionList();
        // When the map is missing or empty no adapter is set, so the list shows nothing.
        if (questionListMap != null && questionListMap.size() > 0) {
            QuestionListAdapter questionListAdapter = new QuestionListAdapter(getActivity(), questionListMap, clikedTabTitle);
            list.setAdapter(questionListAdapter);
        }
        ((BaseActivity) getActivity()).sendScreenView("question_list_fragment");
        return view;
    }
}
