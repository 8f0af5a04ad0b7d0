/*
 * Builds the planner progress report list: a header card, an overall-completion card and two
 * chapter cards that each host a horizontal nested list. The constructor walks the report's
 * chapters and mock tests once, summing allotted and spent times and collecting the chapter names
 * to focus on. Those totals, the derived percentage and the focus string are the shared state that
 * every bind reads. Each row's card type, cast to PlannerItem, yields view type 0, 10, 13 or 14,
 * which picks both the inflated layout and the bind branch. The header branch casts the context to
 * PlannerReportActivity for subject names, the seek-bar thumb and navigation.
 */
package com.quavodor.school.modules.test_planner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.modules.test_planner.controller.PlannerReportActivity;
import com.quavodor.school.modules.test_planner.model.PlannerItem;
import com.quavodor.school.modules.test_planner.model.PlannerReportCardTypeData;
import com.quavodor.school.modules.test_planner.model.data.PlannerData;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;

import java.util.ArrayList;
import java.util.List;

public class ProgressReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Rows of the outer list; only each row's card type is read here, to choose the view type.
     */
    private ArrayList<PlannerReportCardTypeData> reportPlanDataList;
    /**
     * Source of the chapter and mock-test lists, the test date and the data handed to the nested
     * chapter adapters.
     */
    private PlannerReportData plannerReportData;
    /**
     * Running sums filled once in the constructor. The completion fields hold allotted time and
     * the spent fields hold time used, and each total is the sum of its four parts.
     */
    long revisionNotesCompletionTime, revisionNotesSpentTime, conceptCompletionTime, pqCompletionTime,
            conceptSpentTime, pqSpentTime, mockTestCompletionTime, mockTestSpentTime, totalSpentHours, totalCompletionTime;
    /**
     * Spent time as a percentage of allotted time, computed in minutes. It stays 0 when nothing is
     * allotted.
     */
    private float percentage;
    /**
     * Starts as a single space, which TextUtils.isEmpty counts as non-empty. So with no chapter
     * list the header still shows the focus line, while a list whose chapters are all skipped
     * joins to "" and hides it.
     */
    private String chaptersTocFocus = " ";

    /**
     * Returns -1 when the list is null or empty. Otherwise it returns the card type's item type,
     * which must match one of the cases in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) != null) {
            return ((PlannerItem) getItem(position).getCardType()).getTestPalnnerDataItemType();
        }
        return -1;
    }

    /**
     * Returns null for a null or empty list instead of throwing; with one or more rows the
     * position must be in range.
     */
    public PlannerReportCardTypeData getItem(int position) {
        if (reportPlanDataList != null && reportPlanDataList.size() > 0) {
            return reportPlanDataList.get(position);
        }

        return null;
    }


    /**
     * plannerReportData must be non-null. All time totals and the percentage are fixed here, so
     * later changes to the report data do not reach the header or overall cards.
     */
    public ProgressReportAdapter(Context context, ArrayList<PlannerReportCardTypeData> list, PlannerReportData plannerReportData) {
        this.context = context;
        reportPlanDataList = list;
        this.plannerReportData = plannerReportData;
        List<ChapterData> chapterList = plannerReportData.getChapterDataList();
        ArrayList<String> chapters = new ArrayList<>();
        if (chapterList != null && chapterList.size() > 0) {
            for (ChapterData c : chapterList) {
                // Revision-note allotted and spent times count for every chapter, including those
                // with diag state 2.
                revisionNotesCompletionTime = revisionNotesCompletionTime + c.getAvgTimeSpentRn();
                revisionNotesSpentTime = revisionNotesSpentTime + c.getTimeSpentRn();
                // Chapters with diag state 2 add nothing to the concept or practice times and stay
                // out of the focus list.
                if(c.getDiagState() != 2){
                    chapters.add(c.getChapterName());
                    conceptCompletionTime = conceptCompletionTime + c.getAvgTimeSpentLp();
                    pqCompletionTime = pqCompletionTime + c.getDuration();
                    conceptSpentTime = conceptSpentTime + c.getTimeSpentLp();

                    if (c.getProgressStatsData() != null) {
                        // The cast to long drops any fractional part of each chapter's time taken
                        // before it is added.
                        pqSpentTime = pqSpentTime + (long) c.getProgressStatsData().getTotalTimeTaken();
                    }
                }
            }
             // Joins the names with ", ", for example "Algebra, Optics". If every chapter was
             // skipped the result is "", which hides the focus line.
             chaptersTocFocus = TextUtils.join(", ", chapters);
        }

        List<PlannerData> mockTestList = plannerReportData.getMockTestDataList();
        if (mockTestList != null && mockTestList.size() > 0) {
            for (PlannerData c : mockTestList) {
                mockTestCompletionTime = mockTestCompletionTime + c.getDuration();

                if (c.getProgressStatsData() != null) {
                    // A mock test without progress stats adds its duration to the allotted time
                    // but nothing to the spent time.
                    mockTestSpentTime = mockTestSpentTime + (long) c.getProgressStatsData().getTotalTimeTaken();
                }
            }
        }
        totalSpentHours = revisionNotesSpentTime + conceptSpentTime + pqSpentTime + mockTestSpentTime;
        totalCompletionTime = conceptCompletionTime + revisionNotesCompletionTime + pqCompletionTime + mockTestCompletionTime;
        // Both guards prevent a division by zero, including when the total is positive but
        // converts to 0 minutes.
        if (totalCompletionTime > 0) {
            if (TimeUtils.convertoMinute(totalCompletionTime) > 0) {
                // Worked example: 90 minutes spent out of 300 minutes allotted gives 90 * 100 /
                // 300 = 30.
                percentage = (TimeUtils.convertoMinute(totalSpentHours) * 100) / (TimeUtils.convertoMinute(totalCompletionTime));
            }
        }
    }


    /**
     * Types 13 and 14 inflate the same layout and holder; only the binding, completion or
     * strength, differs.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View mainHolder;
        switch (viewType) {
            case 10:
                mainHolder = LayoutInflater.from(context).inflate(R.layout.view_planner_progress_over_all_completion_card, parent, false);
                viewHolder = new OverAllCompletionViewHolder(mainHolder);
                break;
            case 13:
                mainHolder = LayoutInflater.from(context).inflate(R.layout.view_plan_report_concept_adapter, parent, false);
                viewHolder = new ConceptViewHolder(mainHolder);
                break;
            case 14:
                mainHolder = LayoutInflater.from(context).inflate(R.layout.view_plan_report_concept_adapter, parent, false);
                viewHolder = new ConceptViewHolder(mainHolder);
                break;
            case 0:
                mainHolder = LayoutInflater.from(context).inflate(R.layout.view_planner_header_top_edit_card, parent, false);
                viewHolder = new PlanReportAdapter.TopHeaderEditViewHolder(mainHolder);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 10: {
                OverAllCompletionViewHolder overAllHolder = (OverAllCompletionViewHolder) holder;
                String temp = "You spent ";

                // When the formatted spent time is blank after trimming, the text falls back to "0
                // Hours", giving for example "You spent 0 Hours out of 5 Hours alloted.".
                if (TextUtils.isEmpty(TimeUtils.getTimeInDaysHourseMinsTotal(totalSpentHours).trim())) {
                    temp = temp + "0 Hours";
                } else {
                    temp = temp + TimeUtils.getTimeInDaysHourseMinsTotal(totalSpentHours);
                }

                temp = temp + " out of ";

                if (TextUtils.isEmpty(TimeUtils.getTimeInDaysHourseMinsTotal(totalCompletionTime).trim())) {
                    temp = temp + "0 Hours";
                } else {
                    temp = temp + TimeUtils.getTimeInDaysHourseMinsTotal(totalCompletionTime);
                }

                temp = temp + " alloted.";
                overAllHolder.tvTimeSpent.setText(temp);
                // The bar and the label both use the rounded value, so 29.6 shows as 30 on each.
                overAllHolder.progressBar.setProgress(Math.round(percentage));
                overAllHolder.tvProgressPercentage.setText(Math.round(percentage) + " %");
                break;
            }

            case 13: {
                setCompletionChapterAdapter((ConceptViewHolder) holder);
                break;
            }

            case 14: {
                setStrengthChapterAdapter((ConceptViewHolder) holder);
                break;
            }

            case 0:
                PlanReportAdapter.TopHeaderEditViewHolder toolbarViewHolder = (PlanReportAdapter.TopHeaderEditViewHolder) holder;
                // Requires the context to be a PlannerReportActivity, or the cast throws
                // ClassCastException.
                String subject = ((PlannerReportActivity) context).getSubjectName();
                subject = subject + "  (" + ((PlannerReportActivity) context).getTestTypeName() + ")";
                toolbarViewHolder.tvSubjectTitle.setText(subject);
                toolbarViewHolder.tvProgress.setText(TimeUtils.formatDate(plannerReportData.getPassedTestDate()));

                // Milliseconds from the current server time until the test date; it is negative
                // once the date has passed.
                long testTimeInSeconds = TimeUtils.dateToMilliSec(plannerReportData.getPassedTestDate()) - ServerTimerHelper.getInstance().getCurrentTimeInMillis();
                long daysLeft = TimeUtils.getTimeInDays(testTimeInSeconds);
                // Zero or negative days hide the countdown instead of showing "0 Days".
                if (daysLeft <= 0) {
                    toolbarViewHolder.tvTimeLeft.setVisibility(View.GONE);
                } else {
                    toolbarViewHolder.tvTimeLeft.setVisibility(View.VISIBLE);
                    String timeLeft = "<b>" + daysLeft + " Days" +
                            "</b>" + "  to go for the Test";
                    toolbarViewHolder.tvTimeLeft.setText(Html.fromHtml(timeLeft));
                }

                toolbarViewHolder.edtTotalTime.setText("Preparatory Time: " + TimeUtils.getTimeInDaysHourseMinsTotal(totalCompletionTime));
                if (TextUtils.isEmpty(chaptersTocFocus)) {
                    toolbarViewHolder.tvChapterToFocus.setVisibility(View.GONE);
                } else {
                    toolbarViewHolder.tvChapterToFocus.setVisibility(View.VISIBLE);
                }
                // The text is set even when the view is hidden, so a later bind that shows it
                // already has current content.
                toolbarViewHolder.tvChapterToFocus.setText("Chapters to Focus: "+chaptersTocFocus);
                // The thumb receives the truncated percentage, so 29.6 gives 29 here while the bar
                // shows the rounded 30.
                toolbarViewHolder.seekbarProgress.setThumb(((PlannerReportActivity) context).getThumb((int) percentage));

                setupToolbar(toolbarViewHolder);

                toolbarViewHolder.llTaskDetail.setVisibility(View.GONE);

                toolbarViewHolder.progressBar.setProgress(Math.round(percentage));
                toolbarViewHolder.tvPercentage.setText(Math.round(percentage) + " %");

                // The listener is set again on every bind, replacing the previous one. The picked
                // date is written into tvProgress through the shared helper.
                toolbarViewHolder.fabEditDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PlanReportAdapter.selectDate(context, toolbarViewHolder.tvProgress);
                    }
                });

                break;


        }


    }

    /**
     * The title and instruction are reset on every bind. The nested adapter is only attached when
     * the holder has none yet.
     */
    private void setCompletionChapterAdapter(ConceptViewHolder viewHolder) {
        viewHolder.tvCardTitle.setText(context.getString(R.string.completion_chapter));
        viewHolder.tvInstruction.setVisibility(View.GONE);

        // A recycled holder keeps its first adapter, which was built from the same
        // plannerReportData, so the nested list is not rebuilt on each scroll.
        if (viewHolder.rcv.getAdapter() == null) {
            ProgressCompletionChapterAdapter adapter = new ProgressCompletionChapterAdapter(context, plannerReportData);
            viewHolder.rcv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            viewHolder.rcv.setAdapter(adapter);
        }
    }


    /**
     * Same pattern as the completion card, but the nested adapter shows each chapter's question
     * strength.
     */
    private void setStrengthChapterAdapter(ConceptViewHolder viewHolder) {
        viewHolder.tvCardTitle.setText(context.getString(R.string.strength_chapter));
        viewHolder.tvInstruction.setVisibility(View.GONE);
        if (viewHolder.rcv.getAdapter() == null) {
            ProgressStrengthChapterAdapter adapter = new ProgressStrengthChapterAdapter(context, plannerReportData);
            viewHolder.rcv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            viewHolder.rcv.setAdapter(adapter);
        }
    }


    /**
     * Back and "more" taps go straight to the hosting PlannerReportActivity, so this is only valid
     * inside that activity.
     */
    private void setupToolbar(PlanReportAdapter.TopHeaderEditViewHolder viewHolder) {
        final ImageView imgvBack = viewHolder.imgvBack;
        final ImageView imgvMore = viewHolder.imgvMore;
        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PlannerReportActivity) context).onBackPressed();
            }
        });
        imgvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PlannerReportActivity) context).onClickViewMore(imgvMore);
            }
        });
    }

    /**
     * Builds a three-layer progress drawable: a gray background, a gray secondary layer and a
     * green-to-yellow gradient. The gradient is wrapped in a ClipDrawable that reveals it from the
     * start edge.
     */
    private void setSeekbarStyle(SeekBar seekbarProgress, float strengthPercentage) {
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor("#FFBEBEBE"), Color.parseColor("#FFBEBEBE")}),

                new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor("#FFBEBEBE"), Color.parseColor("#FFBEBEBE")}),

                new ClipDrawable(
                        new GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                new int[]{Color.GREEN, Color.YELLOW}),
                        Gravity.START, ClipDrawable.HORIZONTAL)
        });
        // The ids let the SeekBar find each layer; it sets the clip level of the progress layer so
        // that only the filled fraction of the gradient shows.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        seekbarProgress.setProgressDrawable(layerDrawable);
        // The percentage is truncated, so 74.9 shows as 74.
        seekbarProgress.setProgress((int) strengthPercentage);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero rows, so onBindViewHolder never reaches a null
        // item.
        return (null != reportPlanDataList && reportPlanDataList.size() > 0 ? reportPlanDataList.size() : 0);
    }

    /**
     * Holds the views of the overall-completion card: spent-versus-allotted text, progress bar and
     * percentage label.
     */
    public class OverAllCompletionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTimeSpent;
        private ProgressBar progressBar;
        private TextView tvProgressPercentage;
        private final View itemView;

        public OverAllCompletionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTimeSpent = (TextView) itemView.findViewById(R.id.tvTimeProgress);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            tvProgressPercentage = (TextView) itemView.findViewById(R.id.tvPercentage);
        }
    }


    /**
     * Shared by the completion and strength cards: a nested list, a title, and an instruction line
     * that both cards hide.
     */
    public class ConceptViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rcv;
        private TextView tvCardTitle;
        private TextView tvInstruction;

        public ConceptViewHolder(View v) {
            super(v);
            rcv = (RecyclerView) v.findViewById(R.id.rcv);
            tvCardTitle = (TextView) v.findViewById(R.id.tvCardTitle);
            tvInstruction = (TextView) v.findViewById(R.id.tvInstruction);
        }
    }
}
