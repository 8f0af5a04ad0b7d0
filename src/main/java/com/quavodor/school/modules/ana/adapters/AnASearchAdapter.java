/*
 * Shows question search results in a RecyclerView, where each null list entry becomes an "ask
 * anyway" row that hands control back to the host through AskQuestionCallBack. A question row
 * renders its HTML text and an answer-count label. Tapping it sends a tracking request through
 * AnAManager and opens the question detail screen with the question id. The adapter is the
 * listener for that tracking request, and it shows server or parsing errors as long toasts. The
 * activity passed in is cast to BaseActivity for opening screens and showing toasts, so it must be
 * one.
 */
package com.quavodor.school.modules.ana.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.ana.model.manager.AnAManager;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AnASearchAdapter extends RecyclerView.Adapter implements OnAPIResponseListener {

    /**
     * Row view types returned by getItemViewType; the question type is 1 and the ask-anyway type
     * is 0.
     */
    private final int VIEW_QUES_ITEM    = 1;
    private final int VIEW_ASK_QUESTION = 0;
    private Activity mActivity;
    private List<AskandAnswerExpertQuestionList> questionsList = new ArrayList<>();
    private AskQuestionCallBack askCallBack;

    public AnASearchAdapter(Activity activity, List<AskandAnswerExpertQuestionList> list, AskQuestionCallBack questionCallBack) {
        this.mActivity = activity;
        // Keeps the caller's list object itself, so the rows are whatever that list holds,
        // including its null entries.
        this.questionsList = list;
        this.askCallBack = questionCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        // getItemViewType only yields these two values, so one of the two cases always assigns the
        // holder before it is returned.
        switch (viewType) {
            case VIEW_QUES_ITEM:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.e_ana_search_q_item, parent, false);
                viewHolder = new SearchViewHolder(view);
                break;
            case VIEW_ASK_QUESTION:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.e_ask_anyway_view, parent, false);
                viewHolder = new AskQuestionViewHolder(view);
                break;
        }
        return viewHolder;

    }

    @Override
    public int getItemCount() {
        // The count includes null ask-anyway entries, since each one is a row.
        return questionsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            SearchViewHolder searchHolder = ((SearchViewHolder) holder);
            AskandAnswerExpertQuestionData questionData = getItem(position).getQuestion();

            showQuestion(searchHolder, questionData, position);
            showQuestionMeta(searchHolder, questionData);
        } else {
            AskQuestionViewHolder askHolder = ((AskQuestionViewHolder) holder);
            askHolder.btnAskAnyway.setVisibility(View.VISIBLE);
            askHolder.btnAskAnyway.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The host decides what "ask anyway" does; the adapter only forwards the tap.
                    askCallBack.onAskItAsQuestion();
                }
            });

        }
    }

    private void showQuestionMeta(SearchViewHolder holder, AskandAnswerExpertQuestionData questionData) {
        // The comment count arrives as a string and is parsed with 0 passed as the default.
        int noOfAnswer = Utils.parseInt(questionData.getNoOfComments(), 0);
        String ansDescr = CommonConstants.NO_ANSWERS;

        // A count of 1 gives "1 Answer" and a count of 3 gives "3 Answers"; zero or a negative
        // count hides the label instead.
        if (noOfAnswer > 0) {
            ansDescr = noOfAnswer == 1 ? (noOfAnswer + " Answer") : (noOfAnswer + " Answers");

            holder.tvQuestionMeta.setVisibility(View.VISIBLE);
            holder.tvQuestionMeta.setText(ansDescr);
        } else {
            holder.tvQuestionMeta.setVisibility(View.GONE);
        }
    }

    private void showQuestion(final SearchViewHolder holder, final AskandAnswerExpertQuestionData question, final int position) {
        String quesHtml = question.getHtml();
        // Every backslash is stripped from the HTML before it is parsed into styled text.
        Spanned spanned = Html.fromHtml(quesHtml.replace("\\", ""));
        holder.tvQuestion.setText(spanned);

        holder.ll_question_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends event type 3, the row position, flag 1, the full list size (null rows
                // included) and an empty search key, then opens the detail screen without waiting
                // for the tracking response.
                trackAnaSearch(3, position, 1, questionsList.size(), "");
                openQuestionDetailScreen(question.getId());
            }
        });

    }

    private void openQuestionDetailScreen(String questionId) {
        Bundle bundle = new Bundle();
        // The detail activity receives the id under the key "questionId".
        bundle.putString("questionId", questionId);
        ((BaseActivity) mActivity).openActivity(AnaQuestionDetailActivity.class, bundle);
    }

    private AskandAnswerExpertQuestionList getItem(int position) {
        return questionsList.get(position);
    }

    // A null entry in the list stands for the "ask anyway" row.
    @Override
    public int getItemViewType(int position) {
        return (questionsList.get(position) != null) ? VIEW_QUES_ITEM : VIEW_ASK_QUESTION;

    }

    /**
     * A new AnAManager is built for each call, with this adapter as listener, so the response
     * returns to onAPIResponse tagged "ASKANSWER_SEARCH_TRACKING_TAG".
     */
    private void trackAnaSearch(int trackingEventType, int questionId, int searchFlag, int noOfSearchResult, String searchKey) {
        new AnAManager(new AskAnswerParser(), this).trackAnaSearch("ASKANSWER_SEARCH_TRACKING_TAG", trackingEventType, questionId, searchFlag, noOfSearchResult, searchKey);
    }

    @Override
    public void onAPIResponse(AppData appData, String apiName) {
        if(appData != null && appData.isSucceeded()){
            switch (apiName){
                case "ASKANSWER_SEARCH_TRACKING_TAG" :
                default:break;

            }
        }
    }

    /**
     * Both failure callbacks show the message through the BaseActivity cast of mActivity.
     */
    @Override
    public void onInternalServerError(String errorMessage, String apiName) {
        ((BaseActivity) mActivity).showLongToast(errorMessage);
    }

    @Override
    public void onAPIParsingException(JSONException exception, String apiName) {

        ((BaseActivity) mActivity).showLongToast(exception.getMessage());
    }

    /**
     * The outer adapter reads these private fields directly, which a nested class allows.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion;
        private TextView tvQuestionMeta;
        private LinearLayout ll_question_container;

        public SearchViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            tvQuestionMeta = itemView.findViewById(R.id.tvQuestionMeta);
            ll_question_container = itemView.findViewById(R.id.ll_question_container);
        }
    }

    public static class AskQuestionViewHolder extends RecyclerView.ViewHolder {
        public Button btnAskAnyway;
        public Button btnDone;

        public AskQuestionViewHolder(View itemView) {
            super(itemView);
            btnAskAnyway = itemView.findViewById(R.id.btnAskAnyway);
            btnDone = itemView.findViewById(R.id.btnDone);
            // Hides the Done button as soon as the row is created, so only "ask anyway" is
            // visible.
            btnDone.setVisibility(View.GONE);
        }
    }

    public interface AskQuestionCallBack {
        void onAskItAsQuestion();
    }

}
