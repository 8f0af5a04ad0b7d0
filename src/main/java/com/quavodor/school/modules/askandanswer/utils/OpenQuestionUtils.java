/*
 * Pages open questions for the user's curriculum and grade into the load-more list, ten at a time.
 * getOpenQuestionApiResponse moves the offset forward and posts the request with this object as
 * listener, and onAPIResponse passes the parsed page to setList. The static
 * CommonConstants.IS_OPEN_Q_FIRST_CALL flag chooses between building a new adapter and appending
 * to the data kept from the first page. The error callbacks go through loadFailed, which steps the
 * offset back.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.costum.android.widget.LoadMoreListView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.askandanswer.controller.OpenQuestionListAdapter;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

public class OpenQuestionUtils implements SetListDataListener, OnAPIResponseListener {

    private Context context;
    private AQuery aQuery;
    private Dialog mProgressDialog;
    private SlidiHeaderUtils slidingTopHeader;
    private AskandAnswerInitData askandAnswerInitData;
    /**
     * Starts at -10 because each request adds 10 before sending, so the first request asks for
     * offset 0, the next for 10, then 20.
     */
    private int offset = -10;
    /**
     * Stays -1 until a first-call response sets it from the server's total.
     */
    private int totalQuestions = -1;

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    /**
     * Setting -10 here makes the next request start again at offset 0.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    // -------------------Constructor----------------------
    public OpenQuestionUtils(Context context, AQuery aQuery, Dialog progress, SlidiHeaderUtils slidingTopHeader) {
        this.context = context;
        this.aQuery = aQuery;
        this.mProgressDialog = progress;
        this.slidingTopHeader = slidingTopHeader;
        Utils.setViewVisibility(aQuery, CommonConstants.ID_OPEN_QUESTIONS);
    }
    /*
     * function: getOpenQuestionApiResponse 
     * parameter:boolean flag
     * description: to get the question details making API call( get open question detail on the basis of curriculum and grade)
     */
    public void getOpenQuestionApiResponse(boolean flag) {
        // for the first call check the flag value,
        if ((NetworkUtils.isConnected(context.getApplicationContext()))) {
            // With flag true the request runs without the progress dialog, and when offline the
            // current list and the toast are left alone.
            if (!flag && mProgressDialog != null) {
                mProgressDialog.show();
            }
            // Raised before the request is sent, so a failed request must be undone by loadFailed
            // or that page is skipped.
            offset = offset + 10;
            AskAnswerManager mAskAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
            Bundle params = new Bundle();
            params.putString("offset", String.valueOf(offset));
            params.putString("limit", String.valueOf(10));
            params.putString("curriculumId", String.valueOf(CommonUtils.getAppBoardId()));
            params.putString("gradeId", String.valueOf(CommonUtils.getAppGradeId(CommonUtils.getAppBoardId(),
                    QuavodorApplication.getInstance().getAccountData().getGradeId())));
            // No request tag is checked in the callbacks, so any response reaching this listener
            // is treated as an open-question page.
            mAskAnswerManager.postOpenQuestionList("POST_OPEN_QUESTION_TAG", params, null);
        } else {
            // Ends the load-more spinner so the list can try again on the next scroll.
            Utils.listLoadMoreComplete(aQuery.id(R.id.expertanswerlist).getListView());
            if (!flag) {
                aQuery.id(R.id.expertanswerlist).getListView().setAdapter(null);
                CommonUtils.showToast(context, "No Internet Access! Please check your network settings and try again.");
            }
        }
    }

    @Override
    public void setanswerList(AskandAnswerInitData askandAnswerInitData) {

    }

    @Override
    public void cancelListData() {

    }

    @Override
    public void setList(AskandAnswerInitData askandAnswerInitData) {
        // dismiss the progress dialog
        CommonUtils.cancelDialog(mProgressDialog);
        // This view must be a LoadMoreListView, because the end of the success branch casts it to
        // one.
        ListView rateSubListView = aQuery.id(R.id.expertanswerlist).getListView();
        // mark the load more complete
        Utils.listLoadMoreComplete(rateSubListView);
        // if askandAnswerInitData has no value
        if (askandAnswerInitData == null) {
            // to identify if the response is for the first call
            if (CommonConstants.IS_OPEN_Q_FIRST_CALL) {
                CommonConstants.IS_OPEN_Q_FIRST_CALL = false;
                // On a later page an empty response leaves the questions already shown in place.
                rateSubListView.setAdapter(null);
            }
            CommonUtils.showToast(context,
                    context.getResources().getString(R.string.NO_RESULT_FOUND));
        } else {
            // sort the question list
            Collections.sort((ArrayList) askandAnswerInitData.getQuestionList());
            if (askandAnswerInitData != null
                    && askandAnswerInitData.getQuestionList().size() > 0) {
                // The filter layout is hidden only when the page holds at least one question.
                aQuery.id(R.id.filter_layoutId).gone();

            }
            CommonUtils.setAdapterView(aQuery);

            GAAnalytics gaAnalyticsObj;
            gaAnalyticsObj = new GAAnalytics();
            GAEvent gaEventObj;

            // One analytics event and one application event are sent for each non-null page.
            gaEventObj = new GAEvent(GAConstants.CATEGORY_ANA_OPEN_QUESTIONS, GAConstants.ACTION_ANA_FEED,
                    GAConstants.LABEL_ANA_QUESTION);

            AnalyticsHelper.trackGAEvent(gaAnalyticsObj, gaEventObj, context);
            trackOpenQuesScreenEvent();

            // The else branch uses this.askandAnswerInitData from an earlier first-call response,
            // so the flag must be true when the first page arrives.
            if (CommonConstants.IS_OPEN_Q_FIRST_CALL) {
                CommonConstants.IS_OPEN_Q_FIRST_CALL = false;
                totalQuestions = Integer.parseInt(askandAnswerInitData.getTOTALQUESTIONS());
                Utils.setViewVisibility(aQuery, CommonConstants.ID_OPEN_QUESTIONS);
                // Kept so that later pages can be appended into its question list and users map.
                this.askandAnswerInitData = askandAnswerInitData;
                OpenQuestionListAdapter openQuestionListAdapter = new OpenQuestionListAdapter(
                        context, R.layout.askandanswer_rowitem, askandAnswerInitData, rateSubListView);
                if (openQuestionListAdapter != null) {
                    rateSubListView.setAdapter(openQuestionListAdapter);
                }
            } else {
                /*
                 * for further call to get n+1 to 2n question list
                 * will just add the questions to the already
                 * present list
                 */
                this.askandAnswerInitData.getQuestionList().addAll(askandAnswerInitData.getQuestionList());
                // putAll lets a later page overwrite users with the same key. The adapter is then
                // reached through the HeaderViewListAdapter that wraps it and told to redraw.
                this.askandAnswerInitData.getUsersMap().putAll(askandAnswerInitData.getUsersMap());
                ((ArrayAdapter<?>) ((HeaderViewListAdapter) rateSubListView.getAdapter()).getWrappedAdapter())
                        .notifyDataSetChanged();
            }
            // mark the load more call complete
            ((LoadMoreListView) rateSubListView).onLoadMoreComplete();
        }
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // The cast assumes every response for this listener parses to AskandAnswerInitData. A null
        // appData reaches setList's empty-result branch.
        AskandAnswerInitData askandAnswerInitData = (AskandAnswerInitData) appData;
        setList(askandAnswerInitData);
    }

    @Override
    public void onInternalServerError(String internal_server_error,
                                      String requestTag) {
        // The server's error text is shown to the user as it is.
        loadFailed(internal_server_error);
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        e.printStackTrace();
        loadFailed(context.getResources().getString(R.string.NO_RESULT_FOUND));
    }

    /**
     * For example, a failed request at offset 20 sets it back to 10, so the next load-more adds 10
     * and asks for 20 again. The first-call flag is not touched.
     */
    private void loadFailed(String message) {
        // The failed page is asked for again by the next load-more.
        offset -= 10;
        CommonUtils.cancelDialog(mProgressDialog);
        Utils.listLoadMoreComplete(aQuery.id(R.id.expertanswerlist).getListView());
        CommonUtils.showToast(context, message);
    }

    /**
     * Sends an "open_question" application event. A JSONException is only printed, so tracking
     * never breaks the list update.
     */
    private void trackOpenQuesScreenEvent(){
        try {
            com.quavodor.school.dashboard.feed.utils.Utils mUtils = new com.quavodor.school.dashboard.feed.utils.Utils();
            mUtils.trackApplicationEvents("open_question", true, context,null,null,null,null,null,null,null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
