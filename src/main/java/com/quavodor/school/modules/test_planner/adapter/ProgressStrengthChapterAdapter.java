/*
 * Shows one card per report chapter in a horizontal list with its name, question counts and a
 * strength percentage taken from the chapter's progress stats. Chapters without stats show zero
 * counts over the chapter's own question total and 0 % strength.
 */
package com.quavodor.school.modules.test_planner.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;
import com.quavodor.school.modules.test_planner.model.data.ProgressStatsData;

import java.util.List;

public class ProgressStrengthChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Taken directly from the report data when the adapter is built; getItemCount and getItem read
     * this same list.
     */
    private List<ChapterData> chapterDataList;

    public ProgressStrengthChapterAdapter(Context context, PlannerReportData plannerReportData) {
        this.context = context;
        chapterDataList = plannerReportData.getChapterDataList();
    }

    /**
     * Returns null only for a null or empty list, and the count is zero then, so binding never
     * dereferences a null item.
     */
    public ChapterData getItem(int position) {
        if (chapterDataList != null && chapterDataList.size() > 0) {
            return chapterDataList.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mainHolder = null;
        mainHolder = LayoutInflater.from(context).inflate(R.layout.view_planner_strength_chapter_card, parent, false);
        return new ProgressStrengthChapterAdapter.ProgressStrengthChapterViewHolder(mainHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ProgressStrengthChapterViewHolder viewHolder = (ProgressStrengthChapterViewHolder) holder;
        setData(position, viewHolder);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Every branch sets all text fields and the progress bar, so a recycled holder never shows the
     * previous chapter's values.
     */
    private void setData(final int position, final ProgressStrengthChapterAdapter.ProgressStrengthChapterViewHolder viewHolder) {
        final ChapterData chapterData = getItem(position);
        viewHolder.tvConceptName.setText(chapterData.getChapterName());

        ProgressStatsData progressStatsData = chapterData.getProgressStatsData();
        if (progressStatsData != null) {
            // tvTopic gets skipped over total questions and tvMinutes gets correct over total; the
            // view ids do not match these meanings.
            viewHolder.tvTopic.setText(progressStatsData.getSkippedQ() + "/" + progressStatsData.getTotalQ());
            float percentage = progressStatsData.getPercentage();
            // The value is rounded and rendered in bold, for example 66.6 becomes "<b>67</b> %
            // Strength", and the bar shows 67.
            String temp = "<b>" + Math.round(percentage) + "</b>" + " % Strength";
            viewHolder.progressBar.setProgress(Math.round(percentage));
            viewHolder.tvProgressPercentage.setText(Html.fromHtml(temp));
            viewHolder.tvMinutes.setText(progressStatsData.getCorrectQ() + "/" + progressStatsData.getTotalQ());

        } else {
            // Without stats, both counts use the chapter's own total, for example "0/25", and
            // strength is fixed at 0.
            viewHolder.tvMinutes.setText("0" + "/" + chapterData.getTotalQ());
            viewHolder.tvTopic.setText("0" + "/" + chapterData.getTotalQ());
            float percentage = 0;
            String temp = "<b>" + Math.round(percentage) + "</b>" + " % Strength";
            viewHolder.progressBar.setProgress(Math.round(percentage));
            viewHolder.tvProgressPercentage.setText(Html.fromHtml(temp));
        }

        // Time spent is never shown on this card, whichever branch ran.
        viewHolder.tvTimeSpent.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return null == chapterDataList ? 0 : chapterDataList.size();
    }

    public class ProgressStrengthChapterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvConceptName;
        private ProgressBar progressBar;
        private TextView tvProgressPercentage;
        private TextView tvMinutes;
        private TextView tvTopic;
        private TextView tvTimeSpent;
        private final View itemView;

        public ProgressStrengthChapterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvConceptName = (TextView) itemView.findViewById(R.id.tvConceptName);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            // The percentage label is looked up by the id tvProgress, not by a percentage id.
            tvProgressPercentage = (TextView) itemView.findViewById(R.id.tvProgress);
            tvMinutes = (TextView) itemView.findViewById(R.id.tvMinutes);
            tvTopic = (TextView) itemView.findViewById(R.id.tvTopic);
            tvTimeSpent = (TextView) itemView.findViewById(R.id.tvTimeSpent);
        }
    }
}
