/*
 * Binds each chapter of a planner report to a practice card that shows the chapter name, a bar and
 * percentage for its correct answers, a correct/total question count, and an optional or mandatory
 * tag. Rows come from the report's chapter list, taken once in the constructor. Tapping a card
 * builds an Intent from both the chapter and the report and starts TestInstructionActivity as a
 * planner practice test.
 */
package com.quavodor.school.modules.test_planner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestConstants.PlannerTest_SubCategories;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;
import com.quavodor.school.modules.test_planner.model.data.ProgressStatsData;

import java.util.HashMap;
import java.util.List;

/**
 * Uses a single view type, so every holder passed to onBindViewHolder is a PracticeCardViewHolder,
 * which the cast in binding relies on.
 */
public class PlanReportPracticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChapterData> chapterDataList;
    private Context context;
    private PlannerReportData plannerReportData;

    /**
     * Both the report and its chapter list are kept: each row is drawn from the list, while the
     * report supplies the planner, subject, test type, date and dTestId values for the launch
     * Intent. plannerData must not be null.
     */
    public PlanReportPracticeAdapter(Context applicationContext, PlannerReportData plannerData) {
        this.context = applicationContext;
        this.chapterDataList = plannerData.getChapterDataList();
        this.plannerReportData = plannerData;
    }

    /**
     * Returns null only when the list is null or empty; on a non-empty list, a position outside
     * 0..size-1 throws IndexOutOfBoundsException from the list.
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
        View view = LayoutInflater.from(context).inflate(R.layout.view_planner_practice_card, parent, false);
        return new PracticeCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The listener is set again on every bind, so a recycled row launches the test for the
        // position it shows now.
        setData(position, (PracticeCardViewHolder) holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItem(position);
                startTg(position);
            }
        });
    }

    /**
     * All inputs go out as Intent extras under plain string keys, including the spelling
     * chapter1d, so any key change must be matched wherever these extras are read.
     */
    private void startTg(int position) {
        ChapterData chapterData = getItem(position);
        // The chapter id is also sent wrapped in a map under testId_key; HashMap is Serializable,
        // so putExtra stores it as a serializable extra.
        HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
        hashMap.put("chapterId", chapterData.getChapterId());
        Intent intent = new Intent(context, TestInstructionActivity.class);
        intent.putExtra("test_planner_id", plannerReportData.getTestPlannerId());
        intent.putExtra("testId_key", hashMap);
        intent.putExtra("textbookID", "" + chapterData.getChapterTextbookId());
        intent.putExtra("chapter1d", chapterData.getChapterId());
        // These values are passed through Integer.valueOf before being added, while the subject id
        // is also sent unconverted under passedSubject.
        intent.putExtra("subjectId", Integer.valueOf(plannerReportData.getPassedSubjectId()));
        intent.putExtra("dTestId", Integer.valueOf(plannerReportData.getdTestId()));
        intent.putExtra("tgTestStcMapId", Integer.valueOf(chapterData.getTgTestStcMapId()));
        intent.putExtra("passedSubject", plannerReportData.getPassedSubjectId());
        intent.putExtra("passed_test_type_id", plannerReportData.getPassedTestypeId());
        intent.putExtra("test_date_key", plannerReportData.getPassedTestDate());
        intent.putExtra("test_category", TEST_CATEGORY.PLANNER_TESTS);
        intent.putExtra("const_plannner_test_subcategory", PlannerTest_SubCategories.PRACTICE_TEST);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a non-Activity
        // context, which the constructor's applicationContext parameter allows.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Without progress stats, only the total count is shown with 0 correct. The bar and percentage
     * text are reset to 0 in that branch.
     */
    private void setData(int position, PracticeCardViewHolder holder) {
        ChapterData chapterData = this.getItem(position);
        holder.tvConceptName.setText(chapterData.getChapterName());
        ProgressStatsData progressStatsData = chapterData.getProgressStatsData();
        // With stats, the stored percentage drives both the bar and the text. For example, 7
        // correct of 10 with percentage 70 shows 70% and "7/10 questions".
        if(progressStatsData != null) {
            holder.progressBar.setProgress(progressStatsData.getPercentage());
            holder.tvPercentage.setText(String.valueOf(progressStatsData.getPercentage())+"%");
            holder.tvProgressTime.setText(String.valueOf(progressStatsData.getCorrectQ())+"/"+String.valueOf(progressStatsData.getTotalQ()) +" questions");
        }else{
            holder.progressBar.setProgress(0);
            holder.tvPercentage.setText("0%");
            // In this branch the total is read from the chapter itself rather than from stats.
            holder.tvProgressTime.setText("0/"+String.valueOf(chapterData.getTotalQ()) +" questions");
        }

        /* 2-optional, otherwise mandatory */
        if(chapterData.getDiagState() == 2){
            holder.ivConceptType.setImageResource(R.drawable.shape_traingle_gray);
            holder.tvConceptType.setText(context.getString(R.string.type_optional));
            holder.tvConceptType.setTextColor(Color.parseColor("#BFBFBF"));
        }else{
            // Any diag state other than 2, including 0 or unexpected values, is shown as mandatory
            // with the green triangle and the primary colour.
            holder.ivConceptType.setImageResource(R.drawable.shape_traingle_green);
            holder.tvConceptType.setText(context.getString(R.string.type_mandatory));
            holder.tvConceptType.setTextColor(ContextCompat.getColor(context, R.color.color_primary));
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding is never reached in that case.
        return chapterDataList == null ? 0 : chapterDataList.size();
    }

    /**
     * Looks up all card views once, when the holder is created, so binding only sets values. A
     * field is null if the inflated layout lacks its id.
     */
    public class PracticeCardViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private TextView tvConceptName;
        private ImageView ivConceptType;
        private TextView tvConceptType;
        private ProgressBar progressBar;
        private TextView tvProgressTime;
        private TextView tvPercentage;

        public PracticeCardViewHolder(View view) {
            super(view);
            // Holds the same view as the inherited itemView field, which it hides inside this
            // class.
            this.itemView = view;
            tvConceptName = (TextView) itemView.findViewById(R.id.tvConceptName);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            tvProgressTime = (TextView) itemView.findViewById(R.id.tvProgress);
            tvPercentage = (TextView) itemView.findViewById(R.id.tvPercentage);
            ivConceptType = (ImageView) itemView.findViewById(R.id.ivConceptType);
            tvConceptType = (TextView) itemView.findViewById(R.id.tvConceptType);
        }
    }
}
