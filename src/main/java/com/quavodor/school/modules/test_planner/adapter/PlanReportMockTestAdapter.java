/*
 * Shows each mock test of a PlannerReportData as a card and starts the test, its attempt history
 * or its solutions from it. setData fills the card and decides which of the take-test, view-report
 * and view-solution buttons are visible, from the test type, the mapped test id and the progress
 * status. The whole-card click in onBindViewHolder then reads that visibility to choose its
 * action. startTg builds the TestInstructionActivity launch from the report's chapter list and
 * planner fields plus the row's own test fields. Launches that need the network check the
 * connection first, and the context must be a BaseActivity for the offline toast.
 */
package com.quavodor.school.modules.test_planner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.Controller.ViewSolutionsReportActivityNew;
import com.quavodor.school.modules.olympiad.TestConstants.PlannerTest_SubCategories;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.modules.test_planner.model.data.PlannerData;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;
import com.quavodor.school.modules.test_planner.model.data.ProgressStatsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlanReportMockTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held from the report at construction; the row count and getItem both read this list.
     */
    private List<PlannerData> mockTestDataList;
    private Context context;
    private PlannerReportData plannerReportData;
    /**
     * Colour resource id handed to the solutions screen; nothing here changes it from the primary
     * colour.
     */
    private int subjectColorId = R.color.color_primary;

    public PlanReportMockTestAdapter(Context context, PlannerReportData plannerReportData) {
        this.context = context;
        this.mockTestDataList = plannerReportData.getMockTestDataList();
        this.plannerReportData = plannerReportData;
    }

    /**
     * Null for a null or empty list; an out-of-range index on a non-empty list throws from
     * List.get.
     */
    public PlannerData getItem(int position) {
        if (mockTestDataList != null && mockTestDataList.size() > 0) {
            return mockTestDataList.get(position);
        } else {
            return null;
        }
    }

    //Inner class to initialize the views of rows
    public class MockTestViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private TextView tvTestName, tvProgress;
        private RatingBar ratingBar;
        private ImageView ivConceptType;

        private TextView tvConceptType, btnTakeTest, btnViewReport,
                btn_view_solution;
        private TextView tvTopic, tvTopicLabel, tvMinutes, tvMinutesLabel;
        private LinearLayout llRating;
        /**
         * The button's layout text, kept so a rebind can undo the RESUME label a recycled card may
         * still carry.
         */
        private final CharSequence takeTestLabel;

        public MockTestViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTestName = itemView.findViewById(R.id.tvConceptName);
            tvProgress = itemView.findViewById(R.id.tvProgress);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            ivConceptType = itemView.findViewById(R.id.ivConceptType);
            tvConceptType = itemView.findViewById(R.id.tvConceptType);

            btnTakeTest = itemView.findViewById(R.id.btnTakeTest);
            takeTestLabel = btnTakeTest.getText();
            btn_view_solution = itemView.findViewById(R.id.btn_view_solution);
            btnViewReport = itemView.findViewById(R.id.btnViewReport);

            tvMinutes = itemView.findViewById(R.id.tvMinutes);
            tvMinutesLabel = itemView.findViewById(R.id.tvMinutesLabel);
            tvTopic = itemView.findViewById(R.id.tvTopic);
            tvTopicLabel = itemView.findViewById(R.id.tvTopicLabel);

            llRating = itemView.findViewById(R.id.llRating);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the card itself.
        View inflate =
                LayoutInflater.from(context).inflate(R.layout.view_planner_mock_test_card, parent,
                        false);
        return new MockTestViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MockTestViewHolder mockTestViewHolder = (MockTestViewHolder) holder;
        setData(position, mockTestViewHolder);
        // Card taps follow the button state setData just set. A visible take-test button starts
        // the test; otherwise a visible view-report button opens attempt history when online; any
        // other state starts the test too. The position is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlannerData item = getItem(position);
                if (mockTestViewHolder.btnTakeTest.getVisibility() == View.VISIBLE) {
                    startTg(position);
                } else if (mockTestViewHolder.btnViewReport.getVisibility() == View.VISIBLE) {
                    if (Utils.isInternetConnected(context)) {
                        // Same launch as the view-report button: the mapped test id under the
                        // generator category, with session -1.
                        Intent i = new Intent(context, AttemptHistoryActivity.class);
                        i.putExtra("testId", item.getTgTestStcMapId());
                        i.putExtra("test_category", TEST_CATEGORY.CONST_TEST_GENERATOR);
                        i.putExtra("ask_navigation_from", 1);
                        i.putExtra("subjectId", plannerReportData.getPassedSubjectId());
                        i.putExtra("sessionId", -1);
                        context.startActivity(i);
                    } else {
                        ((BaseActivity) context).showShortToast("No Internet Access! Please check your network settings and try again.");
                    }

                } else {
                    startTg(position);
                }
            }
        });
    }

    /**
     * Sends every chapter of the report as the test scope. testId maps "chapterId" plus the id to
     * that id, so repeated chapters collapse to one entry. The textbook ids are comma-joined:
     * textbooks 12 and 15 give "12,15", and no chapters give an empty string. The planner id,
     * subject, test type id, date and dTestId come from the report; the mock test id, mapped id
     * and test type come from the row.
     */
    private void startTg(int position) {
        HashMap<String, Integer> testId = new HashMap<String, Integer>();
        List<Integer> textBookIdList = new ArrayList<>();

        List<ChapterData> chapterDataList = plannerReportData.getChapterDataList();
        if (chapterDataList != null) {
            for (ChapterData cData : chapterDataList) {
                testId.put("chapterId" + cData.getChapterId(), cData.getChapterId());
                textBookIdList.add(cData.getChapterTextbookId());
            }

        }
        String textbookIds = TextUtils.join(",", textBookIdList);

        //Initialize the intent and pass the data to next activity
        Intent intent = new Intent(context, TestInstructionActivity.class);
        intent.putExtra("test_planner_id", plannerReportData.getTestPlannerId());
        intent.putExtra("testId_key", testId);
        intent.putExtra("textbookID", textbookIds);

        // The subject id goes out twice: wrapped by Integer.valueOf under subjectId, and as the
        // getter returns it under passedSubject.
        intent.putExtra("subjectId", Integer.valueOf(plannerReportData.getPassedSubjectId()));

        intent.putExtra("passedSubject", plannerReportData.getPassedSubjectId());
        intent.putExtra("passed_test_type_id", plannerReportData.getPassedTestypeId());
        intent.putExtra("test_date_key", plannerReportData.getPassedTestDate());

        intent.putExtra("test_category", TEST_CATEGORY.PLANNER_TESTS);
        intent.putExtra("dTestId", Integer.valueOf(plannerReportData.getdTestId()));

        PlannerData item = getItem(position);
        // tgTestType is sent unchanged, while testType goes as a string with 5 turned into 2; for
        // example, 5 gives "2" and 1 gives "1".
        int tgTestType = item.getTgTestType();
        // Test type 5 is passed on as written (2)
        int testType = tgTestType;
        if (tgTestType == 5) {
            testType = 2;
        }
        intent.putExtra("tgTestType", tgTestType);

        intent.putExtra("mockTestId", item.getMockTestID());

        intent.putExtra("tgTestStcMapId", Integer.valueOf(item.getTgTestStcMapId()));
        intent.putExtra("testType", "" + testType);

        intent.putExtra("const_plannner_test_subcategory", PlannerTest_SubCategories.MOCK_TEST);


        // The Bundle is empty, so merging it adds no extras.
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // NEW_TASK is set on this launch only; the other launches in this adapter start without
        // flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fills the card text, wires the three buttons, then sets view visibility by test type and
     * progress status.
     */
    @SuppressLint("SetTextI18n")
    private void setData(int position, MockTestViewHolder holder) {
        PlannerData mockTestData = getItem(position);
        // The title numbers rows from 1 and appends the type name; position 0 of type 1 reads
        // "Test - 1", then "MCQ" on a new line.
        holder.tvTestName.setText("Test - " + (position + 1) + "\n" + getTestType(mockTestData.getTgTestType() + ""));

        // Percentage and stars are written only for a mapped id above 0 with progress stats. The
        // visibility rules below show those views only in a case where they were just written
        // here.
        if (mockTestData.getTgTestStcMapId() > 0) {
            ProgressStatsData progressStatsData = mockTestData.getProgressStatsData();
            if (progressStatsData != null) {
                // Stars are the percentage in fifths, rounded down: 73 gives 3 and 100 gives 5.
                int stars = progressStatsData.getPercentage() / 20;
                holder.tvProgress.setText("Percentage" + ": " + progressStatsData.getPercentage() + " %");
                setStars(stars, holder);
            }
        }
        holder.tvMinutesLabel.setText(" : " + TimeUtils.convertoMinute(mockTestData.getDuration
                ()) + " Mins");
        holder.tvTopicLabel.setText(" : " + mockTestData.getTotalQ());
        // The label is reset on each bind because the RESUME text set below stays on the reused
        // view.
        holder.btnTakeTest.setText(holder.takeTestLabel);

        holder.btnTakeTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTg(position);
            }
        });
        // Solutions open for the row's mapped test id with a null attempt-history entry; offline,
        // only a toast is shown.
        holder.btn_view_solution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isInternetConnected(context)) {
                    Intent i = new Intent(context, ViewSolutionsReportActivityNew.class);
                    i.putExtra("testId", mockTestData.getTgTestStcMapId());
                    i.putExtra("subjectColorId", PlanReportMockTestAdapter.this.subjectColorId);
                    i.putExtra("test_category", TEST_CATEGORY.CONST_TEST_GENERATOR);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("AttemptHistoryData", null);
                    i.putExtras(bundle);
                    context.startActivity(i);
                } else {
                    ((BaseActivity) context).showShortToast("No Internet Access! Please check your network settings and try again.");
                }
            }
        });

        holder.btnViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isInternetConnected(context)) {
                    Intent i = new Intent(context, AttemptHistoryActivity.class);
                    i.putExtra("testId", mockTestData.getTgTestStcMapId());
                    i.putExtra("test_category", TEST_CATEGORY.CONST_TEST_GENERATOR);
                    i.putExtra("ask_navigation_from", 1);
                    i.putExtra("subjectId", plannerReportData.getPassedSubjectId());
                    i.putExtra("sessionId", -1);
                    context.startActivity(i);
                } else {
                    ((BaseActivity) context).showShortToast("No Internet Access! Please check your network settings and try again.");
                }
            }
        });

        // Type 1 is the online MCQ test; every other type gets the layout in the final else
        // branch.
        if (mockTestData.getTgTestType() == 1) {
            //ONLINE MCQ

            if (mockTestData.getTgTestStcMapId() <= 0) {
                //not started
                enableDisableView(holder.tvProgress, false);
                enableDisableView(holder.ratingBar, false);

                enableDisableView(holder.tvMinutes, true);
                enableDisableView(holder.tvMinutesLabel, true);
                enableDisableView(holder.tvTopic, true);
                enableDisableView(holder.tvTopicLabel, true);
                ProgressStatsData progressStatsData = mockTestData.getProgressStatsData();

                // Status 2 still offers the report even when there is no mapped test id.
                if (progressStatsData != null && progressStatsData.getStatus() == 2) {
                    enableDisableView(holder.btnViewReport, true);
                } else {
                    enableDisableView(holder.btnViewReport, false);
                }
                enableDisableView(holder.btnTakeTest, true);
                enableDisableView(holder.btn_view_solution, false);

            } else {
                // With a mapped id the details start hidden and the status decides. Status 2 shows
                // the report, percentage and stars and hides take-test. Status 1 relabels
                // take-test to RESUME and shows the details again. Any other status, or no stats,
                // shows only take-test. Solutions stay hidden for MCQ in every case.
                enableDisableView(holder.tvProgress, false);
                enableDisableView(holder.ratingBar, false);

                enableDisableView(holder.tvMinutes, false);
                enableDisableView(holder.tvMinutesLabel, false);
                enableDisableView(holder.tvTopic, false);
                enableDisableView(holder.tvTopicLabel, false);
                ProgressStatsData progressStatsData = mockTestData.getProgressStatsData();
                if (progressStatsData != null) {
                    if (progressStatsData.getStatus() != 1) {
                        if (progressStatsData.getStatus() == 2) {
                            enableDisableView(holder.btnViewReport, true);
                            enableDisableView(holder.btnTakeTest, false);
                            enableDisableView(holder.tvProgress, true);
                            enableDisableView(holder.ratingBar, true);
                        } else {
                            enableDisableView(holder.btnViewReport, false);
                            enableDisableView(holder.btnTakeTest, true);
                        }
                    } else {
                        holder.btnTakeTest.setText("RESUME");
                        enableDisableView(holder.btnViewReport, false);
                        enableDisableView(holder.btnTakeTest, true);

                        enableDisableView(holder.tvMinutes, true);
                        enableDisableView(holder.tvMinutesLabel, true);
                        enableDisableView(holder.tvTopic, true);
                        enableDisableView(holder.tvTopicLabel, true);
                    }
                } else {
                    enableDisableView(holder.btnViewReport, false);
                    enableDisableView(holder.btnTakeTest, true);
                }
                enableDisableView(holder.btn_view_solution, false);
            }
        } else {
            // Non-MCQ tests always show take-test and the details, and never the report or
            // percentage. Solutions show when progress stats exist or the mapped id is above 0,
            // and are removed otherwise.
            enableDisableView(holder.tvProgress, false);
            enableDisableView(holder.ratingBar, false);

            enableDisableView(holder.tvMinutes, true);
            enableDisableView(holder.tvMinutesLabel, true);
            enableDisableView(holder.tvTopic, true);
            enableDisableView(holder.tvTopicLabel, true);
            if (mockTestData.getProgressStatsData() != null) {
                enableDisableView(holder.btn_view_solution, true);

            } else {
                if (mockTestData.getTgTestStcMapId() > 0) {
                    holder.btn_view_solution.setVisibility(View.VISIBLE);
                } else {
                    holder.btn_view_solution.setVisibility(View.GONE);
                }

            }
            holder.btnTakeTest.setVisibility(View.VISIBLE);
            holder.btnViewReport.setVisibility(View.GONE);
        }

    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views give up their space in the card.
     */
    private void enableDisableView(View view, boolean enable) {
        if (enable) view.setVisibility(View.VISIBLE);
        else view.setVisibility(View.GONE);
    }


    /**
     * Only "1" maps to MCQ; every other value, including type 5, reads WRITTEN.
     */
    private String getTestType(String testType) {
        if (testType.equals("1")) return "MCQ";
        else return "WRITTEN";
    }

    /**
     * The int star count is set directly as the rating.
     */
    private void setStars(int noOfStars, MockTestViewHolder holder) {
        holder.ratingBar.setRating(noOfStars);
    }


    @Override
    public int getItemCount() {
        // Zero rows when the report had no mock test list.
        return mockTestDataList == null ? 0 : mockTestDataList.size();
    }
}
