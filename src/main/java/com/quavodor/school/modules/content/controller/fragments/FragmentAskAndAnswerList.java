/*
 * Shows a subject's or chapter's popular questions in a RecyclerView and loads more pages as the
 * user scrolls down. fetchPopularQuestions either reuses the list already held or asks
 * DashboardManager for the next page, using limit and mOffSet. The reply comes back through
 * onAPIResponse under the "popular_questions" tag and is appended to mTotalQuesList.
 * setAskAndAnswerAdapter then creates, rebinds or refreshes the adapter. The flags
 * mIsFromPagination and mIsDataDownloading tie these steps together: the scroll listener sets
 * them, and they are cleared after a paged update or a failure.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.adapters.AskAndAnswerListAdapter;
import com.quavodor.school.modules.content.widgets.GridSpaceItemDecoration;
import com.quavodor.school.modules.content.widgets.HeaderDecoration;
import com.quavodor.school.modules.dashboard.model.data.PopularQuesData;
import com.quavodor.school.modules.dashboard.model.data.PopularQuesUserFilterData;
import com.quavodor.school.modules.dashboard.model.manager.DashboardManager;
import com.quavodor.school.modules.dashboard.model.parser.DashboardParser;
import com.quavodor.school.utils.CommonUtils;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class FragmentAskAndAnswerList extends Fragment implements OnAPIResponseListener {

    private RecyclerView questionRecyclerView;
    private TextView tvNoQuestions;
    private String mSubjectId;
    private String mChapterId;
    private String mTextbookId;
    private ProgressBar mProgressBarAsknAns;
    /**
     * Holds every page loaded so far. The adapter is built on this same list, and its size gives
     * the offset of the next page.
     */
    private List<PopularQuesUserFilterData> mTotalQuesList=new ArrayList<PopularQuesUserFilterData>();
    private AskAndAnswerListAdapter askAnsListAdapter;
    private boolean mIsFromPagination=false;
    private boolean mIsDataDownloading=false;
    /**
     * Page size sent with each popular-questions request.
     */
    private int limit=10;
    private int mOffSet=0;
    private LinearLayoutManager quesitonLayoutManager;
    /**
     * Total number of questions reported by the server; paging stops once the loaded rows reach
     * it.
     */
    private int mQuesTotalCount;

    /**
     * The argument keys, including "chapter1d", must match the keys read in onCreate and used by
     * the FAB bundle.
     */
    public static FragmentAskAndAnswerList newInstance(String subjectId,String textbookId,String chapterId) {
        FragmentAskAndAnswerList fragment = new FragmentAskAndAnswerList();
        Bundle args = new Bundle();
        args.putString("subjectId", subjectId);
        args.putString("textbookID", textbookId);
        args.putString("chapter1d", chapterId);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentAskAndAnswerList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSubjectId = getArguments().getString("subjectId");
            mChapterId = getArguments().getString("chapter1d");
            mTextbookId = getArguments().getString("textbookID");
            // A missing chapter or textbook id falls back to "0" so the request always has a
            // value.
            if(null==mChapterId){
                mChapterId="0";
            }
            if(null==mTextbookId){
                mTextbookId="0";
            }
        }
    }

    /**
     * Resets the list, offset and adapter before loading page one for new ids. Clearing the list
     * first makes fetchPopularQuestions take the network path.
     */
    public void fetchChapterPopularQuestions(String subjectId,String textbookId,String chapterId){
        this.mSubjectId=subjectId;
        this.mChapterId=chapterId;
        this.mTextbookId=textbookId;
        this.mTotalQuesList.clear();
        this.mOffSet=0;
        this.askAnsListAdapter=null;
        fetchPopularQuestions(false);
    }

    private void fetchPopularQuestions(boolean isNotifyAdapter) {
        // When rows are already held and this is not a paging request, such as after the view is
        // recreated, the cached rows are shown without a new request.
        if(mTotalQuesList != null && mTotalQuesList.size() > 0 && !mIsFromPagination){
            setAskAndAnswerAdapter(isNotifyAdapter);
        }else{
            mProgressBarAsknAns.setVisibility(View.VISIBLE);
            DashboardManager dashboardManager = new DashboardManager(new DashboardParser(),this);
            dashboardManager.fetchPopularQues(mSubjectId,mChapterId,limit,mOffSet, "popular_questions");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        questionRecyclerView = (RecyclerView)view.findViewById(R.id.rvQuestionsTab);
        tvNoQuestions=(TextView) view.findViewById(R.id.tvNoQuestions);
        mProgressBarAsknAns=(ProgressBar) view.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(getActivity(), mProgressBarAsknAns);
        quesitonLayoutManager = new LinearLayoutManager(getActivity());
        questionRecyclerView.setLayoutManager(quesitonLayoutManager);
        if(((BaseActivity)getActivity()).checkIsTablet10Inch()) {
            questionRecyclerView.addItemDecoration(new GridSpaceItemDecoration(10));
        } else {
            questionRecyclerView.addItemDecoration(new HeaderDecoration(getActivity(), questionRecyclerView, R.layout.subject_detail_views_header));
        }
        addScrollListener();
        // The first load only starts when a subject id came from the arguments; otherwise
        // fetchChapterPopularQuestions must be called to load anything.
        if(mSubjectId != null) {
            fetchPopularQuestions(true);
        }

        FloatingActionButton fab = (FloatingActionButton)view.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Subject Screen",
                        "Ask Fab","Ask And Answer"), getActivity());
                Bundle bundle = new Bundle();
                bundle.putString("subjectId",mSubjectId);
                // The chapter id is added to the post bundle only when the host is not the subject
                // detail screen.
                if(getActivity() instanceof ActivitySubjectDetail) {
                    ((ActivitySubjectDetail)getActivity()).openActivity(AnAPostActivity.class,bundle);
                }
                else {
                    bundle.putString("chapter1d",mChapterId);
                    ((BaseActivity)getActivity()).openActivity(AnAPostActivity.class,bundle);
                }
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            if (getActivity() instanceof ActivitySubjectDetail)
                WebEngage.get().analytics().screenNavigated("Subject_Popular_Questions");
            else if (getActivity() instanceof ChapterFeaturesActivity)
                WebEngage.get().analytics().screenNavigated("Chapter_Popular_Question");
        }
    }

    private void addScrollListener() {
        questionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can start a page load.
                if (dy > 0) {
                    int visibleItemCount = quesitonLayoutManager.getChildCount();
                    int totalItemCount = quesitonLayoutManager.getItemCount();
                    // Example: with 10 rows loaded, the first visible at position 6 and 4 visible,
                    // currentCount is 10. If the server total is 25, a page is requested from
                    // offset 10.
                    int currentCount = visibleItemCount + quesitonLayoutManager.findFirstVisibleItemPosition();

                    if (isDataDownloadReq(currentCount, totalItemCount)) {
                        // Setting the downloading flag before the request stops more scroll events
                        // from starting a second request for the same offset.
                        mIsDataDownloading = true;
                        mIsFromPagination = true;
                        mOffSet = mTotalQuesList.size();
                        fetchPopularQuestions(false);
                    }
                }
            }
        });
    }

    private boolean isDataDownloadReq(int currentCount, int totalItemCount) {
        // Paging needs an adapter to exist, the last row to be in view, no request already
        // running, and fewer rows loaded than the server total.
        return askAnsListAdapter != null && ((currentCount) == totalItemCount && (!mIsDataDownloading) && (totalItemCount < mQuesTotalCount ));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAPIResponse(AppData response, String tagName) {
        if(response != null && response.isSucceeded()) {
            if (response.getData() != null) {
                switch (tagName) {
                    case "popular_questions":
                        PopularQuesData popularQuesData = (PopularQuesData) response.getData();
                        List<PopularQuesUserFilterData> quesUserFilterDataList = popularQuesData.getQuesUserFilterDataList();
                        // Sorting uses the items' own ordering and applies only to this page, so
                        // earlier pages keep their place ahead of it.
                        Collections.sort(quesUserFilterDataList);
                        this.mTotalQuesList.addAll(quesUserFilterDataList);
                        this.mQuesTotalCount=popularQuesData.getTotalNoOfQuestions();
                        setAskAndAnswerAdapter(false);
                        mProgressBarAsknAns.setVisibility(View.GONE);
                        // The empty-state text is shown only when nothing has been loaded across
                        // all pages.
                        if(mTotalQuesList.size() == 0) {
                            tvNoQuestions.setVisibility(View.VISIBLE);
                        }
                        else {
                            tvNoQuestions.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
        else
            handleErrors();
    }

    private void setAskAndAnswerAdapter(boolean isNotifyAdapter) {

        // The first load creates the adapter on mTotalQuesList itself, so later appends to that
        // list are seen by the adapter.
        if(this.askAnsListAdapter == null && mIsFromPagination==false){
            this.askAnsListAdapter = new AskAndAnswerListAdapter(getActivity(), mTotalQuesList);
            questionRecyclerView.setAdapter(askAnsListAdapter);
        }else if(this.askAnsListAdapter != null){
            if(this.mTotalQuesList==null){
                return;
            }
            // A paged load passes the grown list to the adapter and redraws it. A non-paged call
            // with isNotifyAdapter only reattaches the existing adapter, for example to a newly
            // inflated RecyclerView.
            if(mIsFromPagination){
                this.askAnsListAdapter.updatePopQuesDataList(mTotalQuesList);
                this.askAnsListAdapter.notifyDataSetChanged();
            }
            else if(isNotifyAdapter) {
                questionRecyclerView.setAdapter(this.askAnsListAdapter);
            }
            // Both flags are cleared here only when an adapter already exists, which allows the
            // next scroll to request another page.
            mIsDataDownloading =false;
            mIsFromPagination=false;
        }
    }

    @Override
    public void onInternalServerError(String s, String s1) {
        handleFailure();
    }

    @Override
    public void onAPIParsingException(JSONException e, String s) {
        handleFailure();
    }

    /**
     * Hides the spinner and clears the paging flags so a later scroll can retry. The offset is
     * recomputed from the list size at that point.
     */
    private void handleFailure() {
        mProgressBarAsknAns.setVisibility(View.GONE);
        mIsDataDownloading =false;
        mIsFromPagination=false;
    }

    private void handleErrors() {
        mProgressBarAsknAns.setVisibility(View.GONE);
        mIsDataDownloading =false;
        mIsFromPagination=false;
    }
}
