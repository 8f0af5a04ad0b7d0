/*
 * Shows test questions as cards in a RecyclerView, each with a short text preview of the question
 * and an exam label built from the question's exam name, type and year. Binding runs from
 * onBindViewHolder through onBindSummaryHeaderViewHolder to setDataToCard. setDataToCard picks a
 * preview form from the question markup and then calls applyTruncationLogic, which waits for
 * layout before clipping the preview to four lines and showing a fade bar. Tapping the card or the
 * fade bar opens ChapterQuestionDetailScreenActivity with the subject id and a one-item list
 * holding that question. The adapter reads from the list object it was given, so changes made to
 * that list show on the next bind.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.content.controller.activities.ChapterQuestionDetailScreenActivity;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;

import java.util.ArrayList;

public class FragmentChapterQuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing list for getItemCount and every bind; adapter positions index straight into it.
     */
    private ArrayList<TestQuestionData> jeeQuestionsDataList;
    /**
     * Passed through unchanged as the "subjectid" extra whenever a card is opened.
     */
    private int subjectId;
    private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();

    public FragmentChapterQuestionListAdapter(ArrayList<TestQuestionData> jeeQuestionsDataList, Context context, int subId) {
        this.jeeQuestionsDataList = jeeQuestionsDataList;
        this.context = context;
        this.subjectId = subId;
    }

    /**
     * The old list object is emptied before the field switches to the new one, which also empties
     * it for anyone else holding it; no notify call is made here, so the RecyclerView only sees
     * the new data once the caller notifies it.
     */
    public void setJeeQuestionData(ArrayList<TestQuestionData> jeeQuestionsDataList) {
        this.jeeQuestionsDataList.clear();
        this.jeeQuestionsDataList = jeeQuestionsDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType plays no part.
        View view = LayoutInflater.from(context).inflate(R.layout.bookmark_question_list_layout, parent, false);
        return new JeeCardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates JeeCardHolder.
        onBindSummaryHeaderViewHolder((JeeCardHolder) holder, position);
    }

    /**
     * Tests the markup in a fixed order (image tags, then MathML, then a site address, then
     * anything else), and the first match wins, so text holding both an image tag and MathML takes
     * the image branch.
     */
    private void setDataToCard(String item, JeeCardHolder holder) {
        if (item.contains("<img")) {
            holder.tvAnswer.setVisibility(View.VISIBLE);
            holder.imgvAnswer.setVisibility(View.GONE);
            // Image tags are cut out, not shown, so the preview keeps only the text around them;
            // the lazy .*? ends each match at the first '>'.
            item = item.replaceAll("<img .*?>", "");
            holder.tvAnswer.setText(Html.fromHtml(item.trim()));
        } else if (item.contains("mathml")) {
            holder.tvAnswer.setVisibility(View.VISIBLE);
            holder.imgvAnswer.setVisibility(View.GONE);
            // A TextView cannot draw MathML, so the preview shows the fixed word "Formula"
            // instead.
            holder.tvAnswer.setText("Formula");
        } else if (item.contains("https://www.learning-portal.example")) {
            if (!(item == null) && !(TextUtils.isEmpty(item))) {
                String[] graphUrl = item.split("https://www.learning-portal.example", -1);
                String graphPath = graphUrl[1];
            }
            // This branch leaves imgvAnswer's visibility untouched, so a recycled row keeps
            // whatever its previous bind set.
            holder.tvAnswer.setVisibility(View.VISIBLE);
            holder.tvAnswer.setText(Html.fromHtml(item));
        } else {
            holder.tvAnswer.setVisibility(View.VISIBLE);
            holder.imgvAnswer.setVisibility(View.GONE);
            // Example: "<p>a&nbsp;&nbsp;b</p>" becomes " a  b " after the tag and space swaps, " a
            // b " after collapsing, and "a b" after trim.
            item = item.replaceAll("\\<.*?\\>", " ").replaceAll("&nbsp;", " ").replaceAll("\\s+", " ");
            holder.tvAnswer.setText(Html.fromHtml(item.trim()));
        }

        // Called after the text is set, so the layout pass it waits for measures the new content.
        applyTruncationLogic(holder.tvAnswer, holder.imgvAnswer, holder.imgvFadeBarText);
    }

    private void applyTruncationLogic(final TextView tvQna, final NetworkImageView imgvAna, final ImageView imgvFadeBarText) {
        // getLineCount is only valid after layout, so the check waits for a global layout pass.
        // Each bind adds a listener on that view, which removes itself after its first run.
        tvQna.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                tvQna.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, a 3-line preview hides the bar, while a 6-line preview is capped at
                // 4 lines with the bar shown; nothing here raises maxLines again, so a recycled
                // view keeps a cap set by an earlier bind.
                if (tvQna.getLineCount() < 4) {
                    imgvFadeBarText.setVisibility(View.GONE);
                } else {
                    imgvFadeBarText.setVisibility(View.VISIBLE);
                    tvQna.setMaxLines(4);
                }
                // A visible image gets the fade bar whatever the line count.
                if (imgvAna.getVisibility() == View.VISIBLE) {
                    imgvFadeBarText.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    private void onBindSummaryHeaderViewHolder(JeeCardHolder viewHolder, final int position) {
        setDataToCard(jeeQuestionsDataList.get(position).getQuestion(), viewHolder);
        // Parts are joined by single spaces, e.g. name "A", type "B" and year 2019 give "A B
        // 2019".
        String sExamName = jeeQuestionsDataList.get(position).getExamName() + " " + jeeQuestionsDataList.get(position).getExamType() + " " + jeeQuestionsDataList.get(position).getExamYear();
        if (!sExamName.equalsIgnoreCase("")) {
            viewHolder.tvJeeQuestionYear.setVisibility(View.VISIBLE);
            viewHolder.tvJeeQuestionYear.setText(sExamName);
        } else {
            viewHolder.tvJeeQuestionYear.setVisibility(View.GONE);
        }
        // The click handlers capture the position from bind time, and a tap on either the card or
        // the fade bar starts the same screen.
        viewHolder.cvJeeCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChapterQuestionDetailScreenActivity.class);
                intent.putExtra("subjectid", subjectId);
                Bundle args = new Bundle();
                // The detail screen takes a list, so the single question is wrapped in a
                // one-element list under "QuestionList"; its elements have to be Serializable for
                // the Bundle to carry them.
                ArrayList question = new ArrayList();
                question.add(jeeQuestionsDataList.get(position));
                args.putSerializable("QuestionList", question);
                intent.putExtras(args);
                context.startActivity(intent);
            }
        });
        viewHolder.imgvFadeBarText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChapterQuestionDetailScreenActivity.class);
                intent.putExtra("subjectid", subjectId);
                Bundle args = new Bundle();
                ArrayList question = new ArrayList();
                question.add(jeeQuestionsDataList.get(position));
                args.putSerializable("QuestionList", question);
                intent.putExtras(args);
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return jeeQuestionsDataList.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse the references.
     */
    class JeeCardHolder extends RecyclerView.ViewHolder {
        CardView cvJeeCard;
        TextView tvJeeQuestionYear;
        LinearLayout llQuestion;
        ImageView imgvFadeBarText;
        private TextView tvAnswer;
        private NetworkImageView imgvAnswer;

        JeeCardHolder(View v) {
            super(v);
            cvJeeCard = (CardView) v.findViewById(R.id.cvJeeCard);
            tvJeeQuestionYear = (TextView) v.findViewById(R.id.tvJeeQuestionYear);
            llQuestion = (LinearLayout) v.findViewById(R.id.llQuestion);
            imgvFadeBarText = (ImageView) v.findViewById(R.id.imgvFadeBarText);
            tvAnswer = (TextView) v.findViewById(R.id.tvAnswer);
            imgvAnswer = (NetworkImageView) v.findViewById(R.id.imgvAnswer);
        }
    }

}
