/*
 * Drives a screen with three tabs (my questions, my answers, my follow-ups), an underline that
 * slides under the tapped tab, a paged list and a toolbar popup of thumbs-up counts. A tab tap
 * resets both offsets, sets questionStatus, raises the shared CommonConstants.IS_MY_QA_FIRST_CALL
 * flag and requests the first page of ten. Later pages come from callers through the offset
 * accessors and getQuestionApiResponse with isBackgroundLoad true. Replies reach onAPIResponse,
 * which drops replies to replaced first-page loads and routes by questionStatus to one of three
 * list builders. Each builder replaces the adapter while the flag is set, and otherwise appends to
 * the stored data.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.costum.android.widget.LoadMoreListView;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.dashboard.Popup;
import com.quavodor.school.dashboard.PopupItem;
import com.quavodor.school.modules.askandanswer.controller.AskQuestionActivity;
import com.quavodor.school.modules.askandanswer.controller.AskandAnswerActivity;
import com.quavodor.school.modules.askandanswer.controller.MyAnswersListAdapter;
import com.quavodor.school.modules.askandanswer.controller.MyQuestionsListAdapter;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.dashboard.controller.fragments.AskAndAnswerFragment;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQandAUtils implements SetListDataListener, OnAPIResponseListener {

    /**
     * Set to the tapped toolbar icon so that cancelPopUp can reset its image; it stays null until
     * the first thumbs-up tap.
     */
    private View thumbsUpIcon;
    /**
     * Created anew for each thumbs-up reply; cancelPopUp closes it only after it has been created
     * once.
     */
    private Popup customPopup;
    private RelativeLayout outerLayout;
    private Context context;
    private AQuery aQuery;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Current x position of the underline animation; each animation starts here and it is updated
     * to the target at once, so a second tap during a running animation starts from the previous
     * target.
     */
    private int fromLeft;
    private int ToLeft;
    private View movingView;
    /**
     * Both offsets start one step (10) below zero, so adding 10 before a request yields offset 0
     * for the first page.
     */
    private int offset_answers = -10;
    private int offset_questions = -10;
    /**
     * Stays -1 until a first page is parsed from the reply's TOTALQUESTIONS value.
     */
    private int totalQuestions = -1;
    /**
     * Counts the first-page loads (the screen's own and each tab tap's). Each list request is
     * tagged with the count, so a reply to a load that a later tap replaced is dropped.
     */
    private int firstPageLoads = 0;
    /**
     * Data of the current tab's first page; the list adapter is built on it, and later pages are
     * merged into it so that notifyDataSetChanged shows them.
     */
    private AskandAnswerInitData askandAnswerInitData;
    /**
     * Selects the parser, the "questionStatus" request argument and the branch in onAPIResponse,
     * so it must be set before a request is sent.
     */
    private String questionStatus;

    /**
     * Requires a context that is a BottomTabParentActivity or an AskandAnswerActivity, because
     * setMovingViewWidth and setMyQandAClick cast it to those types.
     */
    public MyQandAUtils(Context context, AQuery aQuery, Dialog dialog, RelativeLayout outerLayout){
        this.outerLayout = outerLayout;
        this.context = context;
        this.aQuery = aQuery;

        //initialization imp for animation
        fromLeft = 0;
        ToLeft = 0;
        // The underline view is looked up before setMovingViewWidth, which reads and resizes it.
        movingView = aQuery.id(R.id.movingviewid).getView();
        setMovingViewWidth();

        // A one-shot preference: when it is set, the screen starts on the answers tab and the flag
        // is cleared, so the next construction starts on questions again.
        if(SharedPrefUtils.getOpenQuestionTabstatus()){
            questionStatus = CommonConstants.MYANSWERS;
            SharedPrefUtils.putOpenQuestionTabstatus(false);
        }else{
            questionStatus = CommonConstants.MYQUESTIONS;
        }

        // Only registers click listeners; no list request is sent from the constructor.
        setMyQandAClick();
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public int getOffset_answers() {
        return offset_answers;
    }

    public void setOffset_answers(int offset_answers) {
        this.offset_answers = offset_answers;
    }

    public int getOffset_questions() {
        return offset_questions;
    }

    public void setOffset_questions(int offset_questions) {
        this.offset_questions = offset_questions;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    /**
     * Resets the toolbar icon image (when one was tapped) and closes the popup; it does nothing
     * before any popup was created.
     */
    public void cancelPopUp(){
        if(customPopup!=null){
            if(thumbsUpIcon!=null)
                ((ImageView)thumbsUpIcon).setImageResource(R.drawable.ic_sentiment_satisfied_black_24dp);
            customPopup.closePopupaskAnswer();
        }
    }

    /**
     * Sizes the underline to a third of the width, one slot per tab. For example, a
     * 1080-pixel-wide display gives a 360-pixel line. Inside BottomTabParentActivity the display
     * width is used; otherwise the activity's own width field is used.
     */
    public void setMovingViewWidth(){
        layoutParams = new LinearLayout.LayoutParams(movingView.getLayoutParams());
        if(context instanceof BottomTabParentActivity){
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            layoutParams.width = width/3;
        }else
            layoutParams.width = ((AskandAnswerActivity)context).width/3;
        movingView.setLayoutParams(layoutParams);
        movingView.requestLayout();
        movingView.invalidate();
    }

    /**
     * Slides the underline horizontally to the tapped tab's left edge. For example, going from the
     * first tab (left 0) to the second (left 360) animates 0 to 360 over 300 ms, and fromLeft
     * becomes 360 for the next move.
     */
    public void moveLineView(final View v){

        ToLeft = v.getLeft();
        TranslateAnimation animation = new TranslateAnimation(fromLeft, ToLeft, 0, 0);
        animation.setDuration(300);
        // Keeps the line at its end position after the animation; without this it would snap back
        // to its layout position.
        animation.setFillAfter(true);
        movingView.startAnimation(animation);
        fromLeft = v.getLeft();
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
            // When the animation ends, fresh params copied from the view get a right margin equal
            // to the target x, and the view is laid out again.
            public void onAnimationEnd(Animation animation) {
                layoutParams = new LinearLayout.LayoutParams(movingView.getLayoutParams());
                layoutParams.rightMargin = ToLeft;
                movingView.setLayoutParams(layoutParams);
                movingView.requestLayout();
                movingView.invalidate();
            }
        });
        
    }

    /**
     * Registers the three tab handlers and the toolbar icon handler. Each tab handler tracks the
     * screen, moves the underline, raises the first-call flag so the reply replaces the adapter,
     * resets both offsets and requests offset 0.
     */
    public void setMyQandAClick(){
        aQuery.id(R.id.myquestions).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackMyQuesAnsScreen("my_question");
                AnalyticsHelper.trackGAEvent(new GAAnalytics(),new GAEvent(GAConstants.CATEGORY_ANA_MY_QNA,
                        GAConstants.ACTION_ANA_SECONDARY_HEADER, GAConstants.LABEL_ANA_MY_QUESTIONS), context);
                moveLineView(v);
                CommonConstants.IS_MY_QA_FIRST_CALL = true;
                offset_questions = -10;
                offset_answers = -10;
                // The status is set before the request because getQuestionApiResponse builds the
                // parser and the request arguments from it.
                questionStatus = CommonConstants.MYQUESTIONS;
                offset_questions = offset_questions+10;
                getQuestionApiResponse(false,offset_questions);
            }
        });

        aQuery.id(R.id.myanswers).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackMyQuesAnsScreen("my_answer");
                AnalyticsHelper.trackGAEvent(new GAAnalytics(),new GAEvent(GAConstants.CATEGORY_ANA_MY_QNA,
                        GAConstants.ACTION_ANA_SECONDARY_HEADER, GAConstants.LABEL_ANA_MY_ANSWERS), context);
                moveLineView(v);
                CommonConstants.IS_MY_QA_FIRST_CALL = true;
                offset_questions = -10;
                offset_answers = -10;
                // -10 + 10 gives offset 0, the first page of answers.
                offset_answers = offset_answers+10;
                questionStatus = CommonConstants.MYANSWERS;
                getQuestionApiResponse(false,offset_answers);
            }
        });

        aQuery.id(R.id.myfollowup).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackMyQuesAnsScreen("my_follow_up");
                AnalyticsHelper.trackGAEvent(new GAAnalytics(),new GAEvent(GAConstants.CATEGORY_ANA_MY_QNA,
                        GAConstants.ACTION_ANA_SECONDARY_HEADER, GAConstants.LABEL_ANA_MY_FOLLOWUP), context);
                moveLineView(v);
                CommonConstants.IS_MY_QA_FIRST_CALL = true;
                offset_questions = -10;
                offset_answers = -10;
                // The follow-up tab pages with offset_answers, so load-more callers must advance
                // that offset for this tab as well.
                offset_answers = offset_answers+10;
                questionStatus = CommonConstants.MYFOLLOWUP;
                getQuestionApiResponse(false,offset_answers);
            }
        });
        
        ((Activity)context).findViewById(R.id.toolbarActionIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.trackGAEvent(new GAAnalytics(),new GAEvent(GAConstants.CATEGORY_ANA_MY_QNA,GAConstants.ACTION_ANA_TOP_HEADER, GAConstants.LABEL_ANA_THUMBSUP), context);
                thumbsUpIcon = view;
                // Disabled before the request; async_post enables it again as soon as the request
                // has been issued, not when the reply arrives.
                view.setEnabled(false);
                async_post(view);
            }
        });
    }

    /**
     * Records a screen event; a JSONException from the tracker is printed and does not stop the
     * tab switch.
     */
    private void trackMyQuesAnsScreen(String screen){
        try {
            com.quavodor.school.dashboard.feed.utils.Utils dbutils = new com.quavodor.school.dashboard.feed.utils.Utils();
            dbutils.trackApplicationEvents(screen,true,context,null,null,null,null,null,null,null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the thumbs-up counts for the current user. The reply must hold "byExpert" and
     * "byUser"; a missing key shows the error toast, and a null reply (a failed request) shows
     * nothing.
     */
    public void async_post(final View view) {
        if (NetworkUtils.isConnected(context)) {
            String url = CommonConstants.MN_ASK_THUMPS_UP_API;

            Map<String, Object> params = new HashMap<String, Object>();
            params.put(CommonConstants.USER_ID, Utils.getUserId());

            aQuery.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject jsonObject, AjaxStatus status) {
                    if (jsonObject != null) {
                        try {
                            String expertCount   = jsonObject.getString("byExpert");
                            String memberCount   = jsonObject.getString("byUser");
                            showThumsUpPopUp(view,expertCount, memberCount);
                        } catch (JSONException ex) {
                            CommonUtils.showToast(context, "Sorry! Something went wrong. Please try again later.");
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }else{
            CommonUtils.showToast(context, "No Internet Access! Please check your network settings and try again.");
        }

        // AQuery's ajax call returns before its callback runs, so this line runs right after the
        // request is queued.
        view.setEnabled(true);
    }

    /**
     * Builds a two-row popup, members first and experts second, under the tapped icon. Any earlier
     * content is cleared and closed first, and the popup is shown only when it has items.
     */
    public void showThumsUpPopUp(View view, String expertCount, String memberCount){
        customPopup = new Popup(context);
        customPopup.clearAllMopupMenuItem();
        customPopup.closePopup();

        PopupItem byMember = new PopupItem(0,"By Members",memberCount,context.getClass());
        customPopup.addItemAskAnswer(byMember);

        PopupItem byExpert = new PopupItem(0,"By Experts",expertCount,context.getClass());
        customPopup.addItemAskAnswer(byExpert);

        if (customPopup.isPopUpmenuNotBlank()) {
            ((ImageView)view).setImageResource(R.drawable.ic_sentiment_satisfied_black_24dp);
            customPopup.showaskAnswer(view, (ImageView)view, null, outerLayout);
        }
    }

    /**
     * Sends one page request of ten items at the given offset for the current questionStatus. A
     * false isBackgroundLoad means a first page: it shows the progress view and raises
     * firstPageLoads. The request tag carries that count, so a background page sent later keeps
     * the current tag and is accepted.
     */
    public void getQuestionApiResponse(boolean isBackgroundLoad, int offset){
        if(!isBackgroundLoad)
            firstPageLoads++;
        if(NetworkUtils.isConnected(context.getApplicationContext())){
            if(!isBackgroundLoad)
                CommonUtils.showProgress(context, true);
            AskAnswerManager quavodorManager = new AskAnswerManager(new AskAnswerParser(questionStatus), this);
            Bundle args = new Bundle();
            args.putString("questionStatus", String.valueOf(questionStatus));
            // The page size of 10 matches the step of 10 that the tab handlers add to the offsets.
            args.putString("limit", String.valueOf(10));
            args.putString("offset", String.valueOf(offset));
            quavodorManager.muQuestionAnswerData(CommonConstants.MY_QUESTION_ANSWER_TAG + firstPageLoads, args);
        }else {
            if(!isBackgroundLoad){
                // Offline first page: the list is emptied. Offline background page: only the
                // load-more footer is stopped, and the rows already shown remain.
                aQuery.id(R.id.expertanswerlist).getListView().setAdapter(null);
            }else{
                ((LoadMoreListView)aQuery.id(R.id.expertanswerlist).getListView()).onLoadMoreComplete();
            }
            CommonUtils.showToast(context, "No Internet Access! Please check your network settings and try again.");
        }
    }

    /* (non-Javadoc)
     * @see com.quavodor.school.modules.askandanswer.utils.SetListDataListener#setList(com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData)
     */
    @Override
    public void setList(AskandAnswerInitData askandAnswerInitData1) {
        // Builds the questions list from a reply. A null reply stops the footer, and it shows the
        // no-questions view only while the first-call flag is set. A later null page therefore
        // leaves the list as it is.
        Utils.setViewVisibility(aQuery,CommonConstants.ID_MY_QA);
        CommonUtils.showProgress(context, false);
        ListView feedListView = aQuery.id(R.id.expertanswerlist).getListView();
        if (askandAnswerInitData1 == null){
            ((LoadMoreListView)feedListView).onLoadMoreComplete();
            if(CommonConstants.IS_MY_QA_FIRST_CALL){
                CommonConstants.IS_MY_QA_FIRST_CALL = false;
                setNoDataView(CommonConstants.MYQUESTIONS,feedListView);
            }
        }else{
            AnalyticsHelper.trackGAEvent(new GAAnalytics(),new GAEvent(GAConstants.CATEGORY_ANA_MY_QUESTIONS,
                    GAConstants.ACTION_ANA_FEED, GAConstants.LABEL_ANA_QUESTION), context);
            // Each page is sorted on its own before it is appended, so a merged list is ordered
            // within each page but not across pages.
            Collections.sort(askandAnswerInitData1.getQuestionList());
            CommonUtils.setAdapterView(aQuery);
            if(CommonConstants.IS_MY_QA_FIRST_CALL){
                CommonConstants.IS_MY_QA_FIRST_CALL = false;
                this.askandAnswerInitData = askandAnswerInitData1;
                // Throws NumberFormatException if TOTALQUESTIONS is not an integer string.
                totalQuestions = Integer.parseInt(this.askandAnswerInitData.getTOTALQUESTIONS());
                MyQuestionsListAdapter adapter = new MyQuestionsListAdapter(context,
                        R.layout.askandanswer_rowitem,askandAnswerInitData1, feedListView);
                feedListView.setAdapter(adapter);
            }else{
                // Appending relies on a first page having been stored; the users map gains the new
                // page's entries, and a duplicate key takes the newer value.
                this.askandAnswerInitData.getQuestionList().addAll(askandAnswerInitData1.getQuestionList());
                this.askandAnswerInitData.getUsersMap().putAll(askandAnswerInitData1.getUsersMap());
                ((ArrayAdapter)((HeaderViewListAdapter)feedListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
            ((LoadMoreListView)feedListView).onLoadMoreComplete();
        }
    }

    /**
     * Same flow as setList, applied to follow-up replies; it also builds MyQuestionsListAdapter,
     * and it differs only in showing the follow-up no-data view.
     */
    public void setFollowUpList(AskandAnswerInitData askandAnswerInitData1) {
        Utils.setViewVisibility(aQuery,CommonConstants.ID_MY_QA);
        CommonUtils.showProgress(context, false);
        ListView feedListView = aQuery.id(R.id.expertanswerlist).getListView();
        if (askandAnswerInitData1 == null){
            ((LoadMoreListView)feedListView).onLoadMoreComplete();
            if(CommonConstants.IS_MY_QA_FIRST_CALL){
                CommonConstants.IS_MY_QA_FIRST_CALL = false;
                setNoDataView(CommonConstants.MYFOLLOWUP,feedListView);
            }
        }else{
            AnalyticsHelper.trackGAEvent(new GAAnalytics(),new GAEvent(GAConstants.CATEGORY_ANA_MY_QUESTIONS,
                    GAConstants.ACTION_ANA_FEED, GAConstants.LABEL_ANA_QUESTION), context);
            Collections.sort(askandAnswerInitData1.getQuestionList());
            CommonUtils.setAdapterView(aQuery);
            if(CommonConstants.IS_MY_QA_FIRST_CALL){
                CommonConstants.IS_MY_QA_FIRST_CALL = false;
                this.askandAnswerInitData = askandAnswerInitData1;
                totalQuestions = Integer.parseInt(this.askandAnswerInitData.getTOTALQUESTIONS());
                MyQuestionsListAdapter adapter = new MyQuestionsListAdapter(context,
                        R.layout.askandanswer_rowitem,askandAnswerInitData1, feedListView);
                feedListView.setAdapter(adapter);
            }else{
                // A ListView with a header or footer wraps its adapter in HeaderViewListAdapter,
                // which is why the next line unwraps it to the ArrayAdapter before notifying.
                this.askandAnswerInitData.getQuestionList().addAll(askandAnswerInitData1.getQuestionList());
                this.askandAnswerInitData.getUsersMap().putAll(askandAnswerInitData1.getUsersMap());
                ((ArrayAdapter)((HeaderViewListAdapter)feedListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
            ((LoadMoreListView)feedListView).onLoadMoreComplete();
        }
    }

    /* method to display No data screen
     *
     */
    public void setNoDataView(String isQuestion, ListView feedListView){
        // Hides the list and shows an empty-state message. Questions get "ask" text and a button,
        // follow-ups get their own text with the button hidden, and any other value gets the
        // answers text and button.
        feedListView.setVisibility(View.GONE);

        // The comparison ignores case, unlike the reference comparison in onAPIResponse.
        if(isQuestion.equalsIgnoreCase(CommonConstants.MYQUESTIONS)){
            aQuery.id(R.id.answerTextViewId).text("You haven't asked a question yet!");
            aQuery.id(R.id.askButtonId).text("Ask a question");
            aQuery.id(R.id.answerTextViewId).visible();
            aQuery.id(R.id.askButtonId).visible();
            aQuery.id(R.id.askButtonId).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aksButtonClick(isQuestion);
                }
            });
        }else if(isQuestion.equalsIgnoreCase(CommonConstants.MYFOLLOWUP)){
            aQuery.id(R.id.answerTextViewId).gone();
            aQuery.id(R.id.askButtonId).gone();
            aQuery.id(R.id.MyFollowUpText).visible();
        }
        else{
            aQuery.id(R.id.answerTextViewId).text("You haven't answered any question yet!");
            aQuery.id(R.id.askButtonId).text("Answer a question now");
            aQuery.id(R.id.answerTextViewId).visible();
            aQuery.id(R.id.askButtonId).visible();
            aQuery.id(R.id.askButtonId).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aksButtonClick(isQuestion);
                }
            });
        }
    }

    /**
     * A questions value opens AskQuestionActivity. Any other value acts only inside
     * BottomTabParentActivity: it selects spinner item 1 on an existing AskAndAnswerFragment, or
     * otherwise opens AskandAnswerActivity with "1". In AskandAnswerActivity this branch does
     * nothing.
     */
    public void aksButtonClick(String isQuestion){
        if(isQuestion.equalsIgnoreCase(CommonConstants.MYQUESTIONS)){
            Bundle bundle = new Bundle();
            bundle.putSerializable("ask_question", "ask_question");
            CommonUtils.openActivity(context, null, AskQuestionActivity.class, false, bundle, 2);
        }else{
            if(context instanceof BottomTabParentActivity){
                Object fragment = ((BottomTabParentActivity)context).getAskAndAnswerFragment();
                if(fragment instanceof AskAndAnswerFragment)
                    ((AskAndAnswerFragment) fragment).setSpinnerItem(1);
                else
                    CommonUtils.showAskAndAnswerFragment((Activity)context, "1", AskandAnswerActivity.class,
                        false, null, 0);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.quavodor.school.modules.askandanswer.utils.SetListDataListener#setanswerList(com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData)
     */
    @Override
    public void setanswerList(AskandAnswerInitData askandAnswerInitData1) {
        // Every answers reply, first page or later, moves the underline to the answers tab. This
        // covers a screen that starts on answers from the preference flag. When the line is
        // already there, the animation runs from and to the same x.
        moveLineView(aQuery.id(R.id.myanswers).getView());

        Utils.setViewVisibility(aQuery,CommonConstants.ID_MY_QA);
        CommonUtils.showProgress(context, false);
        ListView feedListView = aQuery.id(R.id.expertanswerlist).getListView();
        if(askandAnswerInitData1 == null){
            ((LoadMoreListView)feedListView).onLoadMoreComplete();
            if(CommonConstants.IS_MY_QA_FIRST_CALL){
                CommonConstants.IS_MY_QA_FIRST_CALL = false;
                setNoDataView(CommonConstants.MYANSWERS,feedListView);
            }
        }else{
            Collections.sort(askandAnswerInitData1.getQuestionList());
            CommonUtils.setAdapterView(aQuery);
            AnalyticsHelper.trackGAEvent(new GAAnalytics(),new GAEvent(GAConstants.CATEGORY_ANA_MY_ANSWERS,
                    GAConstants.ACTION_ANA_FEED, GAConstants.LABEL_ANA_QUESTION), context);
            // Unlike setList, the total is parsed before the data is stored, and the list uses
            // MyAnswersListAdapter.
            if(CommonConstants.IS_MY_QA_FIRST_CALL){
                CommonConstants.IS_MY_QA_FIRST_CALL = false;
                totalQuestions = Integer.parseInt(askandAnswerInitData1.getTOTALQUESTIONS());
                this.askandAnswerInitData = askandAnswerInitData1;
                MyAnswersListAdapter adapter = new MyAnswersListAdapter(context,
                        R.layout.askandanswer_rowitem, askandAnswerInitData1, feedListView);
                feedListView.setAdapter(adapter);
            }else{
                this.askandAnswerInitData.getQuestionList().addAll(askandAnswerInitData1.getQuestionList());
                this.askandAnswerInitData.getUsersMap().putAll(askandAnswerInitData1.getUsersMap());
                ((ArrayAdapter)((HeaderViewListAdapter)feedListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
            ((LoadMoreListView)feedListView).onLoadMoreComplete();
        }
    }

    /* (non-Javadoc)
     * @see com.quavodor.school.modules.askandanswer.utils.SetListDataListener#cancelListData()
     */
    @Override
    public void cancelListData() {
    }

    @Override
    public void onAPIResponse(AppData responseData, String requestTag) {
        // The status is compared by reference. questionStatus must hold the CommonConstants
        // instances themselves; an equal string built elsewhere falls to the answers branch.
        // A reply to a load that a later tab tap replaced is dropped, so the tab that is current
        // when the reply arrives is the one that sent the request.
        if(!requestTag.equals(CommonConstants.MY_QUESTION_ANSWER_TAG + firstPageLoads))
            return;
        // A null responseData casts to null and reaches the no-data branch of whichever builder is
        // chosen.
        if(questionStatus == CommonConstants.MYQUESTIONS)
            setList((AskandAnswerInitData)responseData);
        else if(questionStatus == CommonConstants.MYFOLLOWUP)
            setFollowUpList((AskandAnswerInitData)responseData);
        else
            setanswerList((AskandAnswerInitData)responseData);
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        // No tag check is made here, so an error for a replaced request still hides the progress
        // view, stops the footer and shows a toast.
        CommonUtils.showProgress(context, false);
        ((LoadMoreListView)aQuery.id(R.id.expertanswerlist).getListView()).onLoadMoreComplete();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAPIParsingException(JSONException exception, String requestTag) {
        // Shows the exception's toString text as a long toast after hiding the progress view and
        // stopping the footer.
        CommonUtils.showProgress(context, false);
        ((LoadMoreListView)aQuery.id(R.id.expertanswerlist).getListView()).onLoadMoreComplete();
        Toast.makeText(context, exception.toString(), Toast.LENGTH_LONG).show();
    }
}
