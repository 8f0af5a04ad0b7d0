/*
 * Builds the planner report list. The constructor totals times for revision notes, concepts,
 * practice and mock tests from the report data once, and the binding methods read those totals to
 * fill a header card and four task cards. Each row's card type decides its view type, which picks
 * the layout and holder in onCreateViewHolder and the fill method in onBindViewHolder. Each task
 * card hosts a horizontal nested list whose adapter is built from the report data the first time
 * its holder is bound. The header's date button opens a date picker that hands the chosen date
 * back to the hosting activity, which must be a PlannerReportActivity.
 */
package com.quavodor.school.modules.test_planner.adapter;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.modules.test_planner.controller.PlannerReportActivity;
import com.quavodor.school.modules.test_planner.model.PlannerItem;
import com.quavodor.school.modules.test_planner.model.PlannerReportCardTypeData;
import com.quavodor.school.modules.test_planner.model.data.PlannerData;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlanReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * When true, a row is animated through the BaseActivity the first time its position goes past
     * lastPosition.
     */
    private boolean isShowCardAnimation;
    /**
     * Rows of the outer list; its size is the item count, and each element's card type gives the
     * view type.
     */
    private ArrayList<PlannerReportCardTypeData> reportPlanDataList;
    private PlannerReportData plannerReportData;
    private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    /**
     * Section totals summed in the constructor. The Completion fields sum average-time and
     * duration values, and the Spent fields sum time-spent and total-time-taken values, in
     * whatever unit the data getters return.
     */
    long revisionNotesCompletionTime, revisionNotesSpentTime;
    long conceptCompletionTime, pqCompletionTime, conceptSpentTime, pqSpentTime;
    long mockTestCompletionTime, mockTestSpentTime;
    /**
     * Plain sums of the four spent fields and of the four completion fields, with no unit
     * conversion.
     */
    long totalSpentHours, totalCompletionTime;
    /**
     * Ratio of spent to completion time in percent. It stays 0 when there is no completion time
     * and is shown rounded on the header progress bar.
     */
    private float percentage;
    /**
     * Comma-joined names of the chapters to focus on. It starts as a single space, which
     * TextUtils.isEmpty treats as non-empty, so the chapter line stays visible when no chapter
     * list arrives.
     */
    private String chaptersTocFocus = " ";
    /**
     * Totals are computed once here from the report data passed in. The context is later cast to
     * PlannerReportActivity and BaseActivity, so it must be an activity of those types.
     */
    public PlanReportAdapter(Context context, ArrayList<PlannerReportCardTypeData> reportPlanDataList, PlannerReportData plannerReportData, boolean isShowCardAnimation) {
        this.context = context;
        this.isShowCardAnimation = isShowCardAnimation;
        this.reportPlanDataList = reportPlanDataList;
        this.plannerReportData = plannerReportData;

        List<ChapterData> chapterData = plannerReportData.getChapterDataList();
        ArrayList<String> chapterName = new ArrayList<String>();
        // A null or empty chapter list leaves every chapter total at 0 and chaptersTocFocus at its
        // single space.
        if(chapterData != null && chapterData.size() > 0) {
            for (ChapterData body : chapterData) {
                // Revision-notes times count for every chapter, whatever its diag state.
                revisionNotesCompletionTime +=body.getAvgTimeSpentRn();
                revisionNotesSpentTime += body.getTimeSpentRn();
                // Only chapters whose diag state is not 2 add their name to the focus list and
                // their concept and practice times. A chapter with state 2 contributes only
                // revision-notes time.
                if (body.getDiagState() != 2) {
                    chapterName.add(body.getChapterName());
                    conceptCompletionTime += body.getAvgTimeSpentLp();
                    pqCompletionTime += body.getDuration();
                    conceptSpentTime += body.getTimeSpentLp();
                    // Practice spent time is added only when progress stats exist, and the cast to
                    // long drops any fraction.
                    if (body.getProgressStatsData() != null)
                        pqSpentTime += (long) body.getProgressStatsData().getTotalTimeTaken();
                }
            }
            // Names are joined in list order, so A and B become "A, B". If every chapter has state
            // 2, the result is an empty string and the header hides the chapter line.
            chaptersTocFocus = TextUtils.join(", ", chapterName);
        }
        // Each mock test adds its duration to the completion total. When progress stats exist, it
        // also adds its time taken to the spent total.
        List<PlannerData> mockTestData = plannerReportData.getMockTestDataList();
        if (mockTestData != null && mockTestData.size() > 0) {
            for (PlannerData data : mockTestData) {
                mockTestCompletionTime += data.getDuration();
                if (data.getProgressStatsData() != null)
                    mockTestSpentTime += (long) data.getProgressStatsData().getTotalTimeTaken();
            }
        }

        totalSpentHours = revisionNotesSpentTime + conceptSpentTime + pqSpentTime + mockTestSpentTime;
        totalCompletionTime = conceptCompletionTime + revisionNotesCompletionTime + pqCompletionTime + mockTestCompletionTime;
        // Both guards keep the division from using a zero divisor. Example: if spent converts to
        // 30 and completion to 120, percentage is 30 * 100 / 120 = 25, shown as "25 %".
        if(totalCompletionTime > 0 && TimeUtils.convertoMinute(totalCompletionTime)>0)
            percentage = (TimeUtils.convertoMinute(totalSpentHours) * 100) / TimeUtils.convertoMinute(totalCompletionTime);
    }

    /**
     * Swaps in new report data and redraws the rows. The section totals, percentage and focus list
     * were computed in the constructor and are not recomputed here. Task cards that already hold a
     * nested adapter keep it.
     */
    public void notifyData(PlannerReportData plannerReportData){
        this.plannerReportData = plannerReportData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the item type from the row's card type, which must be a PlannerItem. -1 is
        // returned only when the list is null or empty.
        if(getItem(position)!= null) {
            return ((PlannerItem) getItem(position).getCardType()).getTestPalnnerDataItemType();
        }
        return -1;
    }

    /**
     * Returns null for a null or empty list. Otherwise get throws for a position outside the list.
     */
    public PlannerReportCardTypeData getItem(int position) {
        return reportPlanDataList!=null && reportPlanDataList.size() > 0 ? reportPlanDataList.get(position):null;
    }

    /**
     * Highest position animated so far; rows at or below it are not animated again when they
     * scroll back into view.
     */
    int lastPosition = -1;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 to 4 share one task-card layout and holder and differ only in how
        // onBindViewHolder fills them. Type 0 is the editable header and type 5 a task-detail
        // header with no bound fields. Any other type gets null.
        switch (viewType) {
            case 0:
                View viewtop = LayoutInflater.from(context).inflate(R.layout.view_planner_header_top_edit_card, parent, false);
                return new TopHeaderEditViewHolder(viewtop);
            case 5:
                View viewassessment_report = LayoutInflater.from(context).inflate(R.layout.view_planner_task_detail_header, parent, false);
                return new TopHeaderTaskDetailViewHolder(viewassessment_report);
            case 1:
                View viewquiz_ass = LayoutInflater.from(context).inflate(R.layout.view_plan_report_concept_adapter, parent, false);
                return new ConceptViewHolder(viewquiz_ass);
            case 2:
            case 3:
            case 4:
                View viewquizvnideoAss = LayoutInflater.from(context).inflate(R.layout.view_plan_report_concept_adapter, parent, false);
                return new ConceptViewHolder(viewquizvnideoAss);
        }
        return null;    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Dispatches on the same view type used to create the holder, so each cast matches the
        // holder made in onCreateViewHolder.
        switch (getItemViewType(position)) {
            case 0:
                final TopHeaderEditViewHolder toolbarViewHolder = (TopHeaderEditViewHolder) viewHolder;
                // The title joins the activity's subject and test type names, so Maths and Final
                // give "Maths  (Final)".
                String subjectTitle = ((PlannerReportActivity)context).getSubjectName() + "  (" + ((PlannerReportActivity)context).getTestTypeName() + ")";
                toolbarViewHolder.tvSubjectTitle.setText(subjectTitle);
                toolbarViewHolder.tvProgress.setText(TimeUtils.formatDate(plannerReportData.getPassedTestDate()));
                long currentMillis = ServerTimerHelper.getInstance().getCurrentTimeInMillis();
                long milliSec = TimeUtils.dateToMilliSec(plannerReportData.getPassedTestDate());
                // Time left is the test date minus the server clock, not the device clock. When
                // the day count is zero or negative, the countdown line is hidden.
                long leftMillis = milliSec - currentMillis;
                long left = TimeUtils.getTimeInDays(leftMillis);
                if(left <= 0)
                    toolbarViewHolder.tvTimeLeft.setVisibility(View.GONE);
                else {
                    toolbarViewHolder.tvTimeLeft.setVisibility(View.VISIBLE);
                    // The day count is wrapped in bold tags and rendered through Html.fromHtml.
                    String text ="<b>"+left + " Days"+"</b>  to go for the Test";
                    toolbarViewHolder.tvTimeLeft.setText(Html.fromHtml(text));
                }
                toolbarViewHolder.edtTotalTime.setText("Preparatory Time: "+TimeUtils.getTimeInDaysHourseMinsTotal(totalCompletionTime));
                // Visibility follows chaptersTocFocus, but the text is set either way.
                if(TextUtils.isEmpty(chaptersTocFocus))
                    toolbarViewHolder.tvChapterToFocus.setVisibility(View.GONE);
                else
                    toolbarViewHolder.tvChapterToFocus.setVisibility(View.VISIBLE);
                toolbarViewHolder.tvChapterToFocus.setText("Chapters to Focus: "+chaptersTocFocus);
                toolbarViewHolder.llTaskDetail.setVisibility(View.VISIBLE);
                // The bar and the label both use the rounded percentage, so 24.6 shows as 25.
                toolbarViewHolder.progressBar.setProgress(Math.round(percentage));
                toolbarViewHolder.tvPercentage.setText(Math.round(percentage) + " %");
                setupToolbar(toolbarViewHolder);
                // The listener is set again on every bind so that it refers to this holder's date
                // label.
                toolbarViewHolder.fabEditDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDate(context, toolbarViewHolder.tvProgress);
                    }
                });
                break;
            case 1:
                ConceptViewHolder conceptViewHolder = (ConceptViewHolder) viewHolder;
                setConceptAdapter(conceptViewHolder);
                break;
            case 2:
                ConceptViewHolder conceptViewHolder1 = (ConceptViewHolder) viewHolder;
                setPracticeAdapter(conceptViewHolder1);
                break;
            case 4:
                ConceptViewHolder conceptViewHolder5 = (ConceptViewHolder) viewHolder;
                setMockTestAdapter(conceptViewHolder5);
                break;
            case 3:
                ConceptViewHolder conceptViewHolder4 = (ConceptViewHolder) viewHolder;
                setRevisionNotesAdapter(conceptViewHolder4);
                break;
            default:
                break;
        }
        // Animation runs only for positions beyond lastPosition, so a row animates on its first
        // appearance while scrolling down.
        if (isShowCardAnimation) {
            if (position > lastPosition) {
                ((BaseActivity) context).animateCard(viewHolder.itemView);
                lastPosition = position;
            }
        }
    }

    /**
     * The back and more buttons forward to the activity, and imgvMore itself is passed to
     * onClickViewMore.
     */
    private void setupToolbar(TopHeaderEditViewHolder toolbarViewHolder) {
        final ImageView imgvBack = toolbarViewHolder.imgvBack, imgvMore = toolbarViewHolder.imgvMore;
        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlannerReportActivity) context).onBackPressed();
            }
        });

        imgvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlannerReportActivity) context).onClickViewMore(imgvMore);

            }
        });
    }

    /**
     * The card title shows the concept completion total, formatted and trimmed. The nested adapter
     * is built only when the holder has none, so a recycled holder keeps the one it got first.
     */
    private void setConceptAdapter(ConceptViewHolder quizHeaderViewHolder) {
        long time = conceptCompletionTime;
        quizHeaderViewHolder.tvCardTitle.setText("TASK 1: Learn Concepts (" + TimeUtils.getFormatedHoursMins(time).trim() + ")");
        quizHeaderViewHolder.tvCardSubTitle.setVisibility(View.GONE);
        quizHeaderViewHolder.tvCardSubTitle.setText("Completion Time:  " + TimeUtils.getFormatedHoursMins(time));
        quizHeaderViewHolder.tvInstruction.setText("Go through videos and solved examples to strengthen your concepts");
        if (quizHeaderViewHolder.rcv.getAdapter() == null) {
            PlanReportConceptAdapter planReportExamAdapter = new PlanReportConceptAdapter(context, plannerReportData);
            quizHeaderViewHolder.rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            quizHeaderViewHolder.rcv.setAdapter(planReportExamAdapter);
        }
    }
    /**
     * Same pattern as the concept card, using the practice completion total and
     * PlanReportPracticeAdapter.
     */
    private void setPracticeAdapter(ConceptViewHolder quizHeaderViewHolder) {
        long time = pqCompletionTime;
        quizHeaderViewHolder.tvCardTitle.setText("TASK 2: Practice (" + TimeUtils.getFormatedHoursMins(time).trim() + ")");
        quizHeaderViewHolder.tvCardSubTitle.setVisibility(View.GONE);
        quizHeaderViewHolder.tvCardSubTitle.setText("Completion Time: " + TimeUtils.getFormatedHoursMins(time));
        quizHeaderViewHolder.tvInstruction.setText("Attempt 15 questions for each chapter to gain confidence");
        if (quizHeaderViewHolder.rcv.getAdapter() == null) {
            PlanReportPracticeAdapter planReportExamAdapter = new PlanReportPracticeAdapter(context, plannerReportData);
            quizHeaderViewHolder.rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            quizHeaderViewHolder.rcv.setAdapter(planReportExamAdapter);
        }
    }
    /**
     * Mock-test card, which unlike the other task cards sets no subtitle text.
     */
    private void setMockTestAdapter(ConceptViewHolder quizHeaderViewHolder) {
        long time = mockTestCompletionTime;
        quizHeaderViewHolder.tvCardTitle.setText("TASK 4: Take Mock Tests (" + TimeUtils.getFormatedHoursMins(time).trim() + ")");
        quizHeaderViewHolder.tvCardSubTitle.setVisibility(View.GONE);
        quizHeaderViewHolder.tvInstruction.setText("Take these mock tests to solidify your preparation and get ready for the exam");
        if (quizHeaderViewHolder.rcv.getAdapter() == null) {
            PlanReportMockTestAdapter planReportExamAdapter = new PlanReportMockTestAdapter(context, plannerReportData);
            quizHeaderViewHolder.rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            quizHeaderViewHolder.rcv.setAdapter(planReportExamAdapter);
        }
    }
    /**
     * Revision card, using the revision-notes completion total, which includes chapters of every
     * diag state.
     */
    private void setRevisionNotesAdapter(ConceptViewHolder quizHeaderViewHolder) {
        long time = revisionNotesCompletionTime;
        quizHeaderViewHolder.tvCardTitle.setText("TASK 3: Revise (" + TimeUtils.getFormatedHoursMins(time).trim() + ")");
        quizHeaderViewHolder.tvCardSubTitle.setVisibility(View.GONE);
        quizHeaderViewHolder.tvCardSubTitle.setText("Completion Time:  " + TimeUtils.getFormatedHoursMins(time));
        quizHeaderViewHolder.tvInstruction.setText("Revise important formulas and key concepts to give final touch to your preparation");
        if (quizHeaderViewHolder.rcv.getAdapter() == null) {
            PlanReportRevisionNotesAdapter planReportExamAdapter = new PlanReportRevisionNotesAdapter(context, plannerReportData);
            quizHeaderViewHolder.rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            quizHeaderViewHolder.rcv.setAdapter(planReportExamAdapter);
        }
    }

    /**
     * Builds a three-layer drawable: a grey background, a grey secondary progress, and a
     * green-to-yellow gradient clipped from the start edge so its visible width follows the
     * progress. The layer ids let the SeekBar find each layer, and the progress value is truncated
     * to int.
     */
    private void setSeekbarStyle(SeekBar seekbarProgress,float progress) {
      LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
              new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FFBEBEBE"), Color.parseColor("#FFBEBEBE")}),
              new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FFBEBEBE"), Color.parseColor("#FFBEBEBE")}),
              new ClipDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.GREEN, Color.YELLOW}), Gravity.START, ClipDrawable.HORIZONTAL)
      });
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
       seekbarProgress.setProgressDrawable(layerDrawable);
        seekbarProgress.setProgress((int) progress);

    }

    /**
     * Holds the header views, each looked up once per inflated view.
     */
    public static class TopHeaderEditViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgvBack, imgvMore;
        public LinearLayout llTaskDetail;
        public ProgressBar progressBar;
        public TextView tvSubjectTitle, tvProgress, tvTimeLeft,tvChapterToFocus,
        tvPercentage;
        public SeekBar seekbarProgress;
        public EditText edtTotalTime;
        public ImageView fabEditDate;

        public TopHeaderEditViewHolder(View view) {
            super(view);
            this.imgvBack = view.findViewById(R.id.imgvBack);
            this.imgvMore = view.findViewById(R.id.imgvMore);
            this.tvSubjectTitle = view.findViewById(R.id.tvSubjectTitle);
            this.tvProgress = view.findViewById(R.id.tvProgress);
            this.tvTimeLeft = view.findViewById(R.id.tvTimeLeft);
            this.tvChapterToFocus = view.findViewById(R.id.tvChapterToFocus);
            progressBar = view.findViewById(R.id.progress);
            this.tvPercentage=view.findViewById(R.id.tvProgressPercentage);
            this.seekbarProgress = view.findViewById(R.id.seekbarProgress);
            this.edtTotalTime = view.findViewById(R.id.edtTotalTime);
            // itemView is the same view passed to super, so this lookup matches the others.
            this.llTaskDetail = itemView.findViewById(R.id.llTaskDetail);
            this.fabEditDate = view.findViewById(R.id.fab);
        }
    }

    public static class TopHeaderTaskDetailViewHolder extends RecyclerView.ViewHolder {


        public TopHeaderTaskDetailViewHolder(View view) {
            super(view);

        }
    }


    /**
     * Shared by view types 1 to 4. rcv carries the nested horizontal list, whose adapter is set
     * once per holder.
     */
    public class ConceptViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rcv;
        private TextView tvCardTitle, tvCardSubTitle, tvInstruction;

        public ConceptViewHolder(View view) {
            super(view);
            this.rcv = view.findViewById(R.id.rcv);
            this.tvCardTitle = view.findViewById(R.id.tvCardTitle);
            this.tvCardSubTitle = view.findViewById(R.id.tvCardSubTitle);
            this.tvInstruction = view.findViewById(R.id.tvInstruction);
        }
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, otherwise the list size.
        return reportPlanDataList!=null && reportPlanDataList.size() > 0 ? reportPlanDataList.size():0;
    }

    /**
     * Opens a date picker set to today's device date. The picked date is turned into a
     * year-month-day string and checked by the activity, and only then shown and sent to the
     * planner.
     */
    public static void selectDate(final Context context, final TextView tvDate) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(context, 5, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String date;
                // DatePicker months start at 0, so one is added before formatting.
                monthOfYear = monthOfYear + 1;
                // Month and day are zero-padded to two digits, so month index 2 and day 7 give the
                // suffix -03-07.
                date = String.valueOf(monthOfYear < 10 ? (year + "-" + "0" + monthOfYear) : (year + "-" + monthOfYear)) + "-" + String.valueOf(dayOfMonth < 10 ? ("0" + dayOfMonth) : ((dayOfMonth) + ""));
                // A date the activity reports as previous is ignored: the label keeps its old text
                // and updatePlanner is not called.
                if (!((PlannerReportActivity) context).isPreviousDate(date)) {
                    tvDate.setText(TimeUtils.formatDate(date));
                    ((PlannerReportActivity) context).updatePlanner(1, date);

                }

            }
        }, mYear, mMonth, mDay);
        picker.show();

    }

    /**
     * Fills a header layout passed in as a plain view with the same values as the case 0 binding,
     * looking up each child by id. Unlike that binding, it hides the task detail section instead
     * of showing it. The view must contain every id used here.
     */
    public void setTopHeaderCardData(final View view) {
        String subjectTitle = ((PlannerReportActivity)context).getSubjectName() + "  (" + ((PlannerReportActivity)context).getTestTypeName() + ")";
        ((TextView) view.findViewById(R.id.tvSubjectTitle)).setText(subjectTitle);
       ((TextView) view.findViewById(R.id.tvProgress)).setText(TimeUtils.formatDate(plannerReportData.getPassedTestDate()));
        long currentMillis = ServerTimerHelper.getInstance().getCurrentTimeInMillis();
        long milliSec = TimeUtils.dateToMilliSec(plannerReportData.getPassedTestDate());
        long leftMillis = milliSec - currentMillis;
        long left = TimeUtils.getTimeInDays(leftMillis);
        if(left <= 0)
            ((TextView) view.findViewById(R.id.tvTimeLeft)).setVisibility(View.GONE);
        else {
            ((TextView) view.findViewById(R.id.tvTimeLeft)).setVisibility(View.VISIBLE);
            String text ="<b>"+left + " Days"+"</b>  to go for the Test";
            ((TextView) view.findViewById(R.id.tvTimeLeft)).setText(Html.fromHtml(text));
        }
        ((EditText) view.findViewById(R.id.edtTotalTime)).setText("Preparatory Time: "+TimeUtils.getTimeInDaysHourseMinsTotal(totalCompletionTime));
        if(TextUtils.isEmpty(chaptersTocFocus))
            ((TextView) view.findViewById(R.id.tvChapterToFocus)).setVisibility(View.GONE);
        else
            ((TextView) view.findViewById(R.id.tvChapterToFocus)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tvChapterToFocus)).setText("Chapters to Focus: "+chaptersTocFocus);
        ((LinearLayout) view.findViewById(R.id.llTaskDetail)).setVisibility(View.GONE);
        ((ProgressBar) view.findViewById(R.id.progress)).setProgress(Math.round(percentage));
        ((TextView) view.findViewById(R.id.tvProgressPercentage)).setText(Math.round(percentage) + " %");
        final ImageView imgvBack = view.findViewById(R.id.imgvBack), imgvMore = view.findViewById(R.id.imgvMore);
        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlannerReportActivity) context).onBackPressed();
            }
        });

        imgvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlannerReportActivity) context).onClickViewMore(imgvMore);

            }
        });
        ((ImageView) view.findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date label is looked up again at click time from the same view.
                selectDate(context, ((TextView) view.findViewById(R.id.tvProgress)));

            }
        });
    }

}
