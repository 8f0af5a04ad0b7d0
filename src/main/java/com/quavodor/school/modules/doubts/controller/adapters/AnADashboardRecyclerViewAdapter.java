/*
 * Reuses the parent adapter's binding and replaces only the tap on each question card. After super
 * binds a row, the container's click listener is set again, so this listener is the one that
 * stays. The tapped question's id goes into a bundle as a String, and the expert seal picks which
 * chat screen opens.
 */
package com.quavodor.school.modules.doubts.controller.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.doubts.controller.activities.ClosedChatActivity;
import com.quavodor.school.modules.doubts.controller.activities.ExpertChatActivity;

import java.util.List;

/**
 * The doubts asked to an expert (QuestionFragment's tabs), as question cards that open their chat: one that the
 * expert's seal closed in ClosedChatActivity, any other in ExpertChatActivity (as AnADashboardViewAdapter opens them).
 */
public class AnADashboardRecyclerViewAdapter extends com.quavodor.school.modules.ana.adapters.AnADashboardRecyclerViewAdapter {

    private final Activity activity;
    /**
     * The same list passed to super is kept here too, so positions line up with the parent's rows.
     */
    private final List<AskandAnswerExpertQuestionList> questionsList;

    public AnADashboardRecyclerViewAdapter(Activity activity, List<AskandAnswerExpertQuestionList> questionsList,
                                           RecyclerView recyclerView, AddAnswerClickListener addAnswerClickListener) {
        super(activity, questionsList, recyclerView, addAnswerClickListener);
        this.activity = activity;
        this.questionsList = questionsList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs first, so the listener set below is the last one set on the container.
        super.onBindViewHolder(holder, position);
        // Rows of any other holder type keep whatever the parent bound.
        if (holder instanceof QuestionItemViewHolder) {
            final AskandAnswerExpertQuestionData question = questionsList.get(position).getQuestion();
            ((QuestionItemViewHolder) holder).ll_question_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host activity must be a BaseActivity, or the cast on tap throws
                    // ClassCastException.
                    Bundle bundle = new Bundle();
                    // Sent as a String, which ExpertChatActivity accepts. The "1".equals check is
                    // null-safe, so a question with no seal opens ExpertChatActivity.
                    bundle.putString("questionId", question.getId());
                    ((BaseActivity) activity).openActivity("1".equals(question.getExpertSeal())
                            ? ClosedChatActivity.class : ExpertChatActivity.class, bundle);
                }
            });
        }
    }
}
