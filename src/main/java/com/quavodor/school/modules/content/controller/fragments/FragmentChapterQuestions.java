/*
 * Shows a chapter's questions in a RecyclerView by chaining asynchronous requests that all report
 * back through onAPIResponse, which picks the next step from the request tag. A bookmarks tab with
 * an empty chapter id asks for bookmarked content at once. Otherwise the chapter's SLO list is
 * fetched, sorted by flow and joined into a comma-separated id string. Depending on the tab title,
 * that string drives a bookmark, JEE/NEET or board paper request. Bookmark results are joined into
 * question ids for a question fetch, and the final "request_tag_get_questions" response fills or
 * refreshes the adapter, while error callbacks hide the progress bar and show "No Questions
 * Found".
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.content.controller.adapters.FragmentChapterQuestionListAdapter;
import com.quavodor.school.modules.content.model.data.ChapterDetails;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.ContentParser;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.content.widgets.HeaderDecoration;
import com.quavodor.school.modules.content.widgets.VerticalSpaceItemDecoration;
import com.quavodor.school.modules.olympiad.TestManager;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;

/**
 * Implements OnAPIResponseListener so each manager it creates calls back into this fragment; one
 * listener serves every request, told apart only by tag.
 */
public class FragmentChapterQuestions extends Fragment implements OnAPIResponseListener {



    TextView tvNodata;

    RecyclerView lvQuestionList;
    private View mView;
    private ProgressBar mProgressBar;

    /**
     * Ids are held as the strings passed to newInstance; fetchSloIds turns them into ints with
     * Integer.parseInt, so they must hold integer text whenever that path runs, or
     * NumberFormatException is thrown.
     */
    String mSubjectId, mTextbookId, mChapterId;
     /**
      * Replaced by the list from each "request_tag_get_questions" response and handed to the
      * adapter.
      */
     private ArrayList<TestQuestionData> testQuestionDataList =  new ArrayList<>();

    /**
     * Filled by the "fetch_slos" response and sorted in place before its ids are joined.
     */
    private ArrayList<ChapterSlosData> mSlosDataList;
    String tabTitle;


    public FragmentChapterQuestions()  {
        // Required empty public constructor
    }

    /**
     * Maps id to "subjectId", tabId to "textbookId" and skillId to "chapterID"; onCreate reads
     * back the same keys, so any key change has to be made in both places.
     */
    public static FragmentChapterQuestions newInstance(String id,String tabId, String skillId,String tabTitle) {

        FragmentChapterQuestions fragmentChapterQuestions = new FragmentChapterQuestions();
        Bundle args = new Bundle();
        args.putString("subjectId", id);
        args.putString("textbookId", tabId);
        args.putString("chapterID", skillId);
        args.putString("tabTitle", tabTitle);
        fragmentChapterQuestions.setArguments(args);
        return fragmentChapterQuestions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only set when the fragment is built through newInstance; the empty
        // constructor leaves it null.
        mSubjectId = getArguments().getString("subjectId");
        mTextbookId = getArguments().getString("textbookId");
        mChapterId = getArguments().getString("chapterID");
        tabTitle = getArguments().getString("tabTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_fragment_bookmark, container, false);

        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(getActivity(), mProgressBar);

        lvQuestionList= (RecyclerView)mView.findViewById(R.id.rvQuestion);
        tvNodata = (TextView)mView.findViewById(R.id.tvNodata);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        lvQuestionList.setLayoutManager(linearLayoutManager);
        // Adds 15 of spacing between rows, then a header row inflated from view_header.
        lvQuestionList.addItemDecoration(new VerticalSpaceItemDecoration(15));
        lvQuestionList.addItemDecoration(new HeaderDecoration(getActivity(), lvQuestionList, R.layout.view_header));
        // Both comparisons dereference the fields, so tabTitle and mChapterId must be non-null. An
        // empty chapter id on the bookmarks tab skips the SLO lookup and sends an empty SLO string
        // instead.
        if (tabTitle.equalsIgnoreCase("BOOKMARKS") && mChapterId.equalsIgnoreCase("")) {

                ((BaseActivity) getActivity()).showProgressBar(mProgressBar);
                ContentManager contentManager = new ContentManager(new ContentParser(), this);
                // The tag must match the "req_tag_get_bookmark_content" case in onAPIResponse,
                // which turns the bookmarked ids into a question fetch.
                contentManager.getBookMarkedContent("req_tag_get_bookmark_content", 3, mSubjectId, mTextbookId, mChapterId, "");

        }
        else{
            fetchSloIds();
        }
        return mView;
    }


    private void fetchSloIds() {
        ((BaseActivity) getActivity()).showProgressBar(mProgressBar);
        // The parser gets subject, chapter and textbook ids, while fetchSlosData gets only the
        // chapter id; the "fetch_slos" tag routes the reply back to onAPIResponse.
        StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(getContext(), Integer.parseInt(mSubjectId), Integer.parseInt(mChapterId), Integer.parseInt(mTextbookId)), this);
        studyModuleManager.fetchSlosData(Integer.parseInt(mChapterId), "fetch_slos");
    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        if (appData != null
                && appData.isSucceeded()) {
            // A tag with no matching case does nothing, and the progress bar is left as it is.
            switch (tag) {

                case "fetch_slos":

                    // Null data becomes an empty list, so the join below yields "" and the
                    // no-questions branch is taken.
                    if (appData.getData() != null)
                        mSlosDataList = (ArrayList<ChapterSlosData>) appData.getData();
                    else
                        mSlosDataList = new ArrayList<>();
                    sortSlosAsPerFlow();
                    String jeeQuestionSloId = "";
                    // A comma follows every id but the last, so SLOs 12, 7 and 30 give "12,7,30".
                    for (int i = 0; i < mSlosDataList.size(); i++) {
                        if (i != mSlosDataList.size() - 1)
                            jeeQuestionSloId += mSlosDataList.get(i).getSloId() + ",";
                        else
                            jeeQuestionSloId += mSlosDataList.get(i).getSloId();
                    }

                    // When the id string is non-empty and the title matches none of the three
                    // tabs, no request is made.
                    if (!jeeQuestionSloId.equals("")) {
                        if (tabTitle.equalsIgnoreCase("BOOKMARKS")) {
                            ContentManager contentManager = new ContentManager(new ContentParser(), FragmentChapterQuestions.this);
                            contentManager.getBookMarkedContent("req_tag_get_bookmark_content", 3, mSubjectId, mTextbookId, mChapterId,jeeQuestionSloId);
                        }
                       else if (tabTitle.equalsIgnoreCase("JEE/NEET Questions")){
                            TestManager mTestManager = new TestManager(new TestParser(), this);
                            mTestManager.getPreviousyearQuestions("request_tag_get_questions",jeeQuestionSloId);
                        } else   if (tabTitle.equalsIgnoreCase("Board Paper Questions")){

                            TestManager mTestManager = new TestManager(new TestParser(), this);
                            mTestManager.getBoardPaperQuestions("request_tag_get_questions",jeeQuestionSloId);
                        }
                    }else {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).hideProgressBar(mProgressBar);
                        }
                        tvNodata.setVisibility(View.VISIBLE);
                        tvNodata.setText("No Questions Found");
                    }
                    break;

                case "req_tag_get_bookmark_content":
                    // Elements are joined through their string form, in the same comma-separated
                    // way as the SLO ids.
                    ArrayList bookmarkedQuestionList = (ArrayList) appData.getData();
                    String bookmarkedQuestionIds = "";
                    for (int i = 0; i < bookmarkedQuestionList.size(); i++) {
                        if (i != bookmarkedQuestionList.size() - 1)
                            bookmarkedQuestionIds += bookmarkedQuestionList.get(i) + ",";
                        else
                            bookmarkedQuestionIds += bookmarkedQuestionList.get(i);
                    }
                    // Only a non-empty id list leads to the question fetch; an empty bookmark list
                    // ends the chain here with the no-data message.
                    if (!bookmarkedQuestionIds.equals("")) {
                        TestManager mTestManager = new TestManager(new TestParser(), this);
                        mTestManager.getTestQuestionsById("request_tag_get_questions", bookmarkedQuestionIds);
                    }else {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).hideProgressBar(mProgressBar);
                        }
                        tvNodata.setVisibility(View.VISIBLE);
                        tvNodata.setText("No Questions Found");
                    }
                    break;

                case "request_tag_get_questions":
                    // This response ends every chain, so the progress bar is hidden before the
                    // list is checked.
                    if (getActivity() != null) {
                        ((BaseActivity)getActivity()).hideProgressBar(mProgressBar);
                    }
                    testQuestionDataList = (ArrayList<TestQuestionData>) appData.getData();
                    if (testQuestionDataList != null && testQuestionDataList.size() > 0) {
                        if (lvQuestionList != null) {
                            // Reuses the adapter already attached so a later response only swaps
                            // its data; the first response creates it with the subject id parsed
                            // from mSubjectId.
                            FragmentChapterQuestionListAdapter bookmarkQuestionListAdapter = (FragmentChapterQuestionListAdapter)lvQuestionList.getAdapter();
                            if(bookmarkQuestionListAdapter!=null){
                                bookmarkQuestionListAdapter.setJeeQuestionData(testQuestionDataList);
                                bookmarkQuestionListAdapter.notifyDataSetChanged();
                            }else {
                                bookmarkQuestionListAdapter = new FragmentChapterQuestionListAdapter(testQuestionDataList, getActivity(), Integer.valueOf(mSubjectId));
                                lvQuestionList.setAdapter(bookmarkQuestionListAdapter);
                            }
                        }
                    }else {
                        // The progress bar was already hidden above, so only the message is shown.
                        tvNodata.setVisibility(View.VISIBLE);
                        tvNodata.setText("No Questions Found");
                    }
                    break;
            }
        }else {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).hideProgressBar(mProgressBar);
            }
            tvNodata.setVisibility(View.VISIBLE);
            tvNodata.setText("No Questions Found");
        }
    }

    /**
     * Reached for any tag, so whichever step of the chain failed, the spinner stops and the empty
     * message appears.
     */
    @Override
    public void onInternalServerError(String tag, String errorMessage) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressBar(mProgressBar);
        }
        tvNodata.setVisibility(View.VISIBLE);
        tvNodata.setText("No Questions Found");
    }

    /**
     * Handled like a server error: a reply that cannot be parsed at any step ends the chain with
     * the no-data message.
     */
    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressBar(mProgressBar);
        }
        tvNodata.setVisibility(View.VISIBLE);
        tvNodata.setText("No Questions Found");
    }

    /**
     * Sorts ascending by the integer value of the flow of each SLO's first chapter detail, so
     * flows "10", "2" and "1" order as 1, 2, 10 rather than in string order. Each SLO needs at
     * least one chapter detail whose flow parses as an integer.
     */
    private void sortSlosAsPerFlow() {
        Collections.sort(mSlosDataList, new Comparator<ChapterSlosData>() {
            @Override
            public int compare(ChapterSlosData t1, ChapterSlosData t2) {
                Integer flow1 = Integer.valueOf(t1.getChapterDetails().get(0).getFlow());
                Integer flow2 = Integer.valueOf(t2.getChapterDetails().get(0).getFlow());
                return flow1.compareTo(flow2);
            }
        });
    }



}
