/*
 * Shows one tab of the user's questions, open or closed as chosen by the "AnATabType" argument, in
 * a pull-to-refresh RecyclerView that loads pages as the user scrolls. Each page of LIMIT_VALUE
 * items is requested through AskAnswerManager with this fragment as listener. The reply arrives in
 * onAPIResponse or in one of the two error callbacks. The shared offset field tracks which page is
 * in flight: each request advances it first, a refresh resets it, and a failed load-more rolls it
 * back. Scrolling to the end appends a null placeholder row, which the reply handlers remove
 * before appending results or giving up.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.doubts.controller.OnLoadMoreListener;
import com.quavodor.school.modules.doubts.controller.adapters.AnADashboardRecyclerViewAdapter;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class QuestionFragment extends Fragment implements AnADashboardRecyclerViewAdapter.AddAnswerClickListener, OnAPIResponseListener {

    /**
     * OPEN and CLOSE are the values stored under the "AnATabType" argument, and CACHE_FILE names
     * the file that the closed tab's first page is saved to.
     */
    public interface ANA_TAB_TYPE {
        int OPEN = 0;
        int CLOSE = 1;

        String CACHE_FILE = "ana_expert_questions_cache_file";
    }

    private TextView tvEmptyView,tv_askQuestion;

    private ProgressBar progressBar;
    private RecyclerView recyclerViewQuesList;
    private List<AskandAnswerExpertQuestionList> questionsList;
    private AnADashboardRecyclerViewAdapter quesAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page size, sent with each request and added to offset before it.
     */
    private final int LIMIT_VALUE = 10;
    /**
     * Starts one page below zero because getMyQuesAndAns adds LIMIT_VALUE before sending, so the
     * first request uses offset 0, the next 10, then 20. An offset of 0 marks a first-page reply,
     * and anything above it marks a load-more reply.
     */
    private int offset = -10;

    /**
     * getAnAQuestionList reads the stored type back on every request, and a type other than OPEN
     * or CLOSE makes no request at all.
     */
    public static QuestionFragment newInstance(int index) {
        QuestionFragment questionFragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("AnATabType",index);
        questionFragment.setArguments(bundle);
        return questionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Views and the adapter must exist before the first request, because the reply handlers
        // use them.
        initUi(view);
        getAnAQuestionList(false);
        return view;
    }

    private void initUi(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        if(getActivity() != null){
            swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.color_primary));
        }

        recyclerViewQuesList = (RecyclerView) view.findViewById(R.id.rvQuestionsList);
        tvEmptyView = (TextView) view.findViewById(R.id.empty_view);
        tv_askQuestion=(TextView)view.findViewById(R.id.tv_askQuestion);
        tv_askQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to BaseActivity needs a host, so the tap is ignored while the fragment
                // is detached.
                if(getActivity()!=null) {
                    ((BaseActivity) getActivity()).openActivity(DoubtQuestionScreen.class);
                    Utils.trackWebEngageEvent("DOC_Ask_Button");
                }
            }
        });

        // The adapter is handed this same list instance, so each later change here is followed by
        // a notify call to keep the rows in step.
        questionsList = new ArrayList<>();
        initRecyclerView();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadRecyclerView();
            }
        });
    }

    private void reloadRecyclerView() {
        // Resetting to -10 makes the next request fetch offset 0, so addQuestionsInList replaces
        // the whole list instead of appending. The adapter's load-more flags are reset before the
        // request.
        offset = -10;
        quesAdapter.setIsLoading();
        quesAdapter.resetLoadMoreRequirement();

        getAnAQuestionList(false);
    }

    private void getAnAQuestionList(boolean isLoadMore) {
        // A first page or refresh shows the central progress bar, while a load-more relies on the
        // placeholder row instead.
        showProgressBar(!isLoadMore);
        Bundle bundle=getArguments();
        if(bundle!=null) {
            int type = bundle.getInt("AnATabType");
            switch (type) {
                case ANA_TAB_TYPE.OPEN: {
                    getMyQuesAndAns(true);
                    break;
                }
                case ANA_TAB_TYPE.CLOSE: {
                    getMyQuesAndAns(false);
                    break;
                }
            }
        }
    }

    private void getMyQuesAndAns(boolean isOpen){
        // The offset is advanced before the call, so the reply handlers see the offset of the page
        // that was asked for.
        offset = offset + LIMIT_VALUE;
        AskAnswerManager mAskAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
        // Both tabs use the same request tag, which onAPIResponse switches on, and differ only in
        // the last two flags (1, 0 versus 0, 1).
        if (isOpen) {
            mAskAnswerManager.getChatQuestionList("req_tag_get_chat_questionlist", offset, LIMIT_VALUE, 1, 0);
        } else {
            mAskAnswerManager.getChatQuestionList("req_tag_get_chat_questionlist", offset, LIMIT_VALUE, 0, 1);
        }
    }

    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        showProgressBar(false);
        swipeRefreshLayout.setRefreshing(false);
        if (data != null && data.isSucceeded()) {
            switch (requestTag) {
                case "req_tag_get_chat_questionlist":
                    AskandAnswerInitData initData = (AskandAnswerInitData) data;
                    addQuestionsInList(initData);
            }
        } else {
            // A failed load-more drops the placeholder and stops further load-more attempts,
            // leaving offset where it is. A failed first page only updates the empty-state views.
            if (offset > 0) {
                removeLoadMoreLoader();
                quesAdapter.loadMoreNotNeededAnyMore();
            } else {
                refreshViewOnListSizeChange();
            }

            if(getActivity() != null) {
                ((BaseActivity) getActivity()).handleCommonErrors(data);
            }
        }
    }

    @Override
    public void onInternalServerError(String errMsg, String mRequestTag) {
        pageFailed(errMsg);
    }

    @Override
    public void onAPIParsingException(JSONException e, String mRequestTag) {
        pageFailed(e.getMessage());
    }

    /**
     * Shared by the server-error and parse-error callbacks. Unlike the failure path in
     * onAPIResponse, this leaves load-more enabled.
     */
    private void pageFailed(String message) {
        showProgressBar(false);
        swipeRefreshLayout.setRefreshing(false);
        // Drops the load-more placeholder and steps the offset back so the same page is requested
        // again. Resets the loading flag so a later scroll can retry the load-more.
        if (offset > 0) {
            removeLoadMoreLoader();
            offset = offset - LIMIT_VALUE;
        }
        quesAdapter.setLoaded();
        if(getActivity() != null) {
            ((BaseActivity) getActivity()).showLongToast(message);
        }
    }

    private void addQuestionsInList(AskandAnswerInitData initData) {
        quesAdapter.setAnAInitData(initData);
        // Offset 0 replaces the list and caches it. Otherwise the page is appended; for example, a
        // reply at offset 10 with 3 items turns 10 rows plus the placeholder into 10 rows, then
        // into 13 rows, inserted at positions 10, 11 and 12.
        if(offset == 0){
            questionsList.clear();
            questionsList.addAll(initData.getQuestionList());
            refreshViewOnListSizeChange();
            quesAdapter.notifyDataSetChanged();
            cacheFirstLotOfQuestions(initData);
        }else {
            // drop the load-more placeholder before appending the next page
            questionsList.remove(questionsList.size() - 1);
            quesAdapter.notifyItemRemoved(questionsList.size());

            for (int index = 0; index < initData.getQuestionList().size(); index++){
                questionsList.add(initData.getQuestionList().get(index));
                quesAdapter.notifyItemInserted(questionsList.size() - 1);
            }

            // An empty page marks the end of the list, so scrolling triggers no more requests.
            if (initData.getQuestionList().size() == 0) {
                quesAdapter.loadMoreNotNeededAnyMore();
            }
        }

        // Clears the adapter's loading flag on both paths, so the next scroll to the end can call
        // onLoadMore again.
        quesAdapter.setLoaded();
    }

    /**
     * Assumes the last row is the null placeholder. On an empty list, remove(-1) throws and the
     * exception is printed, so setLoaded is skipped in that case.
     */
    private void removeLoadMoreLoader() {
        try {
            questionsList.remove(questionsList.size() - 1);
            quesAdapter.notifyItemRemoved(questionsList.size());
            quesAdapter.setLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheFirstLotOfQuestions(AskandAnswerInitData initData) {
        // Only the closed tab's first page is saved, wrapped in a new AppData under CACHE_FILE.
        // Any save error is printed and ignored.
        if(getActivity() != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                int type = bundle.getInt("AnATabType");
                switch (type) {
                    case ANA_TAB_TYPE.CLOSE: {
                        try{
                            new AskAnswerManager().saveSerializedBeanObject(
                                    getActivity(), ANA_TAB_TYPE.CACHE_FILE, new AppData().setData(initData));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void refreshViewOnListSizeChange(){
        // On an open tab with config state 2, tvEmptyView is shown, with the configured message
        // only if that message is non-empty, and the ask button is hidden. In any other state the
        // ask button is shown instead. A closed tab always shows tvEmptyView when its list is
        // empty.
        if(questionsList.isEmpty()){
            recyclerViewQuesList.setVisibility(View.GONE);
            Bundle bundle = getArguments();
            if (bundle != null && bundle.getInt("AnATabType") == ANA_TAB_TYPE.OPEN) {
                if(SharedPrefUtils.getDoubtsOnChatConfigState() == 2){
                    tvEmptyView.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(SharedPrefUtils.getDoubtsOnChatConfigMessage())){
                        tvEmptyView.setText(SharedPrefUtils.getDoubtsOnChatConfigMessage());
                    }
                    tv_askQuestion.setVisibility(View.GONE);
                }else {
                    tvEmptyView.setVisibility(View.GONE);
                    tv_askQuestion.setVisibility(View.VISIBLE);
                }
            } else {
                tvEmptyView.setVisibility(View.VISIBLE);
                tv_askQuestion.setVisibility(View.GONE);
            }

        }else{
            recyclerViewQuesList.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            tv_askQuestion.setVisibility(View.GONE);
        }
    }

    private void showProgressBar(boolean visibility) {
        // Any exception from setting visibility is printed and swallowed.
        try {
            if (visibility) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() {

        recyclerViewQuesList.setHasFixedSize(false);
        RecyclerView.LayoutManager getdoubtDashboardLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewQuesList.setLayoutManager(getdoubtDashboardLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recycler_view_devider));
        recyclerViewQuesList.addItemDecoration(dividerItemDecoration);

        // The adapter receives the RecyclerView and this fragment as its answer-click listener,
        // and it calls the OnLoadMoreListener registered below.
        quesAdapter = new AnADashboardRecyclerViewAdapter(getActivity(), questionsList, recyclerViewQuesList, this);
        recyclerViewQuesList.setAdapter(quesAdapter);
        quesAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No load-more runs while pull-to-refresh is active, since that refresh reloads
                // from offset 0.
                if(swipeRefreshLayout.isRefreshing()) {
                    return;
                }
                // null entry acts as the load-more progress row
                questionsList.add(null);
                quesAdapter.notifyItemInserted(questionsList.size() - 1);
                getAnAQuestionList(true);
            }
        });
    }

    @Override
    public void onClickAddAnswer(Intent addAnswerIntent) {

    }
}
