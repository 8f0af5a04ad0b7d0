/*
 * Binds each chapter of a planner report to a revision-notes card that shows the chapter name,
 * time spent against average time, a bar for that ratio, and a fixed mandatory tag. During
 * binding, the chapter's stored time spent is clamped to its average and written back into the
 * ChapterData, so displaying a row changes the model. Tapping a card packs chapter, subject, and
 * the current profile's board and grade into a Bundle. The hosting BaseActivity then opens
 * ChapterFeaturesActivity with Revision Notes as the only listed feature.
 */
package com.quavodor.school.modules.test_planner.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;

import java.util.ArrayList;
import java.util.List;

public class PlanReportRevisionNotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChapterData> chapterDataList;
    private Context context;
    private PlannerReportData plannerReportData;

    /**
     * The context must be a BaseActivity, because the click handler casts it to one; a plain
     * application context would make that cast throw ClassCastException.
     */
    public PlanReportRevisionNotesAdapter(Context applicationContext, PlannerReportData plannerData) {
        this.context = applicationContext;
        this.chapterDataList = plannerData.getChapterDataList();
        this.plannerReportData = plannerData;
    }

    /**
     * Returns null only for a null or empty list; on a non-empty list, an out-of-range position
     * throws.
     */
    public ChapterData getItem(int position) {
        if (chapterDataList != null && chapterDataList.size() > 0) {
            return chapterDataList.get(position);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_planner_revision_notes_card, parent, false);
        return new RevisionNotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setData(position, (RevisionNotesViewHolder) holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchChapterFeaturesActivity(position);
            }
        });
    }

    /**
     * Numeric ids are sent as strings through "" + value concatenation, except hasAccess, position
     * and ask_navigation_from, which go in as ints.
     */
    private void launchChapterFeaturesActivity(int position) {
        ChapterData chapterData = getItem(position);
        Bundle mBundle = new Bundle();
        ArrayList<String> chapterList = new ArrayList<String>();
        // The feature list holds one entry, so the opened screen receives Revision Notes as its
        // only feature.
        chapterList.add("Revision Notes");
        mBundle.putStringArrayList("chapterFeaturekey",
                chapterList);
        mBundle.putString("chapterNameKey", chapterData.getChapterName());
        mBundle.putString("chapterImageUrlKey", chapterData.getImageUrl());
        mBundle.putString("subjectId", ""+plannerReportData.getPassedSubjectId());
        mBundle.putString("chapter1d", "" + chapterData.getChapterId());
        // Board and grade come from the application-wide profile rather than from the chapter or
        // report, so that profile must be loaded before a card is tapped.
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        mBundle.putString("boardId","" + newProfileData.getBoardId());
        mBundle.putString("gradeId","" + newProfileData.getGradeId());
        mBundle.putInt("ask_navigation_from", 1);
        mBundle.putInt("hasAccess", chapterData.getHasAccess());
        mBundle.putString("textbookID","" + chapterData.getChapterTextbookId());
        mBundle.putInt("position", position);
        mBundle.putBoolean("passed_from_search", false);
        ((BaseActivity)context).openActivity(ChapterFeaturesActivity.class, mBundle);
    }

    private void setData(int position, RevisionNotesViewHolder holder) {
        ChapterData chapterData = this.getItem(position);
        holder.tvConceptName.setText(chapterData.getChapterName());

        long avgTimeSpentRn,timeSpentRn;

        // Keeps the smaller of time spent and average time. For example, spent 900 with average
        // 600 becomes 600, while spent 300 with average 600 stays 300, so the shown spent time
        // never passes the average's raw value.
        if(chapterData.getTimeSpentRn()>chapterData.getAvgTimeSpentRn()){
            avgTimeSpentRn = chapterData.getAvgTimeSpentRn();
        }
        else  avgTimeSpentRn = chapterData.getTimeSpentRn();
            // Writing the clamped value back mutates the shared ChapterData, so every later read
            // of its time spent, including the one below, sees the clamped number.
            chapterData.setTimeSpentRn(avgTimeSpentRn);

            timeSpentRn = chapterData.getTimeSpentRn();
            holder.tvProgressTime.setText(TimeUtils.convertoMinute(timeSpentRn)+"/"+ TimeUtils.convertoMinute(chapterData.getAvgTimeSpentRn())+" mins");

        // Every revision-notes row is tagged mandatory; the chapter's diag state is not consulted
        // here.
        holder.ivConceptType.setImageResource(R.drawable.shape_traingle_green);
        holder.tvConceptType.setText(context.getString(R.string.type_mandatory));
        holder.tvConceptType.setTextColor(ContextCompat.getColor(context, R.color.color_primary));

        // The two variables are reused to hold minute-converted values, and the percentage is
        // taken from these with long division, which truncates. For example, 3 and 4 minutes give
        // 300/4 = 75.
        timeSpentRn = TimeUtils.convertoMinute(chapterData.getTimeSpentRn());
        avgTimeSpentRn = TimeUtils.convertoMinute(chapterData.getAvgTimeSpentRn());

        // no progress can be shown without an average time
        int percentage = avgTimeSpentRn == 0 ? 0 : (int) (timeSpentRn*100/(avgTimeSpentRn));
        holder.progressBar.setProgress(percentage);
    }

    @Override
    public int getItemCount() {
        return chapterDataList == null ? 0 : chapterDataList.size();
    }

    /**
     * Caches the card's views at creation so binding only sets text, image and progress.
     */
    public class RevisionNotesViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private TextView tvConceptName;
        private ImageView ivConceptType;
        private TextView tvConceptType;
        private ProgressBar progressBar;
        private TextView tvProgressTime;

        public RevisionNotesViewHolder(View v) {
            super(v);
            this.itemView = v;
            tvConceptName = (TextView) itemView.findViewById(R.id.tvConceptName);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            tvProgressTime = (TextView) itemView.findViewById(R.id.tvProgress);
            ivConceptType = (ImageView) itemView.findViewById(R.id.ivConceptType);
            tvConceptType = (TextView) itemView.findViewById(R.id.tvConceptType);
        }
    }
}
