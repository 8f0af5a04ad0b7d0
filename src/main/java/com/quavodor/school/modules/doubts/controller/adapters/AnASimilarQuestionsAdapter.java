/*
 * Shows the found questions followed by one footer row, whose buttons report back to the host
 * through AskAnywayCallBack. getItemCount adds one to the list size and getItemViewType gives the
 * footer the last position, so an empty list still shows the footer alone. Question rows show the
 * question html and the asker's name from the users map that setAnAInitData supplies.
 */
package com.quavodor.school.modules.doubts.controller.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.doubts.AnAUtils;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;

import java.util.List;

/**
 * The questions found like the one being asked, then a footer row with "Ask anyway" (unless
 * hidden) and "Done". Tapping a question opens it.
 */
public class AnASimilarQuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer and question rows are told apart only by position; these constants carry that result
     * to onCreateViewHolder.
     */
    private static final int TYPE_QUESTION = 0;
    private static final int TYPE_FOOTER = 1;

    private final Activity activity;
    private final List<AskandAnswerExpertQuestionList> questionList;
    private final boolean hideAskAnyWay;
    private final AskAnywayCallBack callBack;
    /**
     * Null until setAnAInitData is called; while null, every asker shows as an empty name.
     */
    private AskandAnswerInitData anAInitData;

    public interface AskAnywayCallBack {
        void onAskAnyWay();

        void onDone();
    }

    public AnASimilarQuestionsAdapter(Activity activity, List<AskandAnswerExpertQuestionList> questionList,
            boolean hideAskAnyWay, AskAnywayCallBack callBack) {
        this.activity = activity;
        this.questionList = questionList;
        this.hideAskAnyWay = hideAskAnyWay;
        this.callBack = callBack;
    }

    /**
     * Gives the users map, so each question shows who asked it.
     */
    public void setAnAInitData(AskandAnswerInitData anAInitData) {
        this.anAInitData = anAInitData;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 questions, positions 0 to 2 are questions and 3 is the footer; with none,
        // position 0 is the footer.
        return position == questionList.size() ? TYPE_FOOTER : TYPE_QUESTION;
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, and questionList must not be null.
        return questionList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_ana_similar_questions_footer, parent, false));
        }
        return new QuestionViewHolder(inflater.inflate(R.layout.item_ana_similar_question, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // Only the Ask anyway button is hidden; Done stays visible in both cases.
            footer.btnAskAnyway.setVisibility(hideAskAnyWay ? View.GONE : View.VISIBLE);
            footer.btnAskAnyway.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callBack is called without a check, so the constructor must be given a
                    // non-null one.
                    callBack.onAskAnyWay();
                }
            });
            footer.btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onDone();
                }
            });
            return;
        }
        // Any holder that is not a footer is a QuestionViewHolder, since onCreateViewHolder makes
        // no other kind.
        QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
        final AskandAnswerExpertQuestionData question = questionList.get(position).getQuestion();
        // A list entry without a question returns early, so a recycled row keeps its previous text
        // and click listener.
        if (question == null) {
            return;
        }
        // A null html becomes an empty string first, so Html.fromHtml is never given null.
        questionHolder.tvQuestion.setText(AnAUtils.noTrailingwhiteLines(Html.fromHtml(question.getHtml() == null ? "" : question.getHtml())));
        // A user id missing from the map leaves the name empty. The map itself is read without a
        // null check.
        AskandAnswerUserData userData = anAInitData == null ? null : anAInitData.getUsersMap().get(question.getUserId());
        questionHolder.tvUserName.setText(userData == null ? "" : userData.getUserFullName());
        questionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be a BaseActivity for the cast below, and the question opens by
                // its String id.
                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putString("questionId", question.getId());
                ((BaseActivity) activity).openActivity(AnaQuestionDetailActivity.class, bundle);
            }
        });
    }

    static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion;
        TextView tvUserName;

        QuestionViewHolder(View itemView) {
            super(itemView);
            tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        Button btnAskAnyway;
        Button btnDone;

        FooterViewHolder(View itemView) {
            super(itemView);
            btnAskAnyway = (Button) itemView.findViewById(R.id.btnAskAnyway);
            btnDone = (Button) itemView.findViewById(R.id.btnDone);
        }
    }
}
