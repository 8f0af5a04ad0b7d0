/*
 * Renders the report page for a single test attempt. create() packs the totals, percentile,
 * attempt and context ids into the fragment arguments, and onCreate unpacks them. onCreateView
 * fills in the date, score and question counts, then shows either the server percentile or a
 * percentage computed from marks. correctQuesCount is set before the percentage text is built
 * because that text uses it when navigationFrom is positive. Three links open the time-taken,
 * topic-wise and solutions reports, each only when the device is online or the user validates as
 * offline.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleProgressBar;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.utils.CommonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AttemptHistoryFragment extends Fragment {

    private int testId;
    private int testCategory;
    private int totalNoOfQues;
    private float max_marks;
    private String percentile;
    private AttemptHistoryData attemptHistoryData;
    private int navigationFrom;
    private int subjectId;
    private int subjectColorId = R.color.color_primary;
    private String testFeature;
    private int textbookId;
    private int chapterId;

    /**
     * The attempt is stored as a Serializable so the pager can rebuild the page from its arguments
     * alone.
     */
    public static AttemptHistoryFragment create(int subjectId , int textbookId , int chapterId ,String testFeature ,int testId, int testCategory, int totalNoOfQues, float max_marks, String percentile, AttemptHistoryData attemptHistoryData,int navigationFrom) {
        AttemptHistoryFragment fragment = new AttemptHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("testId",testId);
        args.putInt("testCategory", testCategory);
        args.putInt("totalQues", totalNoOfQues);
        args.putFloat("maxMarks", max_marks);
        args.putString("percentile", percentile);
        args.putSerializable("AttemptHistoryData", attemptHistoryData);
        args.putInt("navigationFrom", navigationFrom);
        args.putInt("subjectId", subjectId);
        args.putString("testFeature", testFeature);
        args.putInt("textbookId", textbookId);
        args.putInt("chapterId", chapterId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        testId = getArguments().getInt("testId");
        testCategory = getArguments().getInt("testCategory");
        totalNoOfQues = getArguments().getInt("totalQues");
        max_marks = getArguments().getFloat("maxMarks");
        percentile = getArguments().getString("percentile");
        attemptHistoryData = (AttemptHistoryData) getArguments().getSerializable("AttemptHistoryData");
        navigationFrom = getArguments().getInt("navigationFrom");
        subjectId = getArguments().getInt("subjectId");
        textbookId = getArguments().getInt("textbookId");
        chapterId = getArguments().getInt("chapterId");
        testFeature = getArguments().getString("testFeature");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.test_attempt_histoty_fragment, container, false);
        TextView tvTestDate = rootView.findViewById(R.id.tvtestDate);
        CircleProgressBar circleProgressBar = rootView.findViewById(R.id.progressPercent);
        // Always the primary colour, because no shown code changes subjectColorId.
        circleProgressBar.setColor(getResources().getColor(subjectColorId));
        TextView tvPercentage = rootView.findViewById(R.id.tvPercentage);
        TextView tvTotalQues = rootView.findViewById(R.id.tvTotalQues);
        TextView tvCorrect = rootView.findViewById(R.id.tvCorrect);
        TextView tvIncorrect = rootView.findViewById(R.id.tvIncorrect);
        TextView tvScore = rootView.findViewById(R.id.tvScore);
        TextView tvTopperScore = rootView.findViewById(R.id.tvTopperScore);
        TextView tvPercentile = rootView.findViewById(R.id.tvPercentile);
        TextView tvPercentileHeading = rootView.findViewById(R.id.tvpercentileHeading);

        // An attempt date of 0 hides the date row instead of formatting epoch zero.
        if (attemptHistoryData.getAttempDate() != 0) {
            tvTestDate.setText(CommonUtils.getDate(attemptHistoryData.getAttempDate(), "dd MMM yyyy"));
        } else {
            tvTestDate.setVisibility(View.GONE);
        }
        tvTotalQues.setText(totalNoOfQues + "");
        // Rounds to two decimals: 7.456 becomes 745.6, which rounds to 746, then 7.46. The cast to
        // float comes before the division, so the division is not integer division.
        float s = (float)Math.round(attemptHistoryData.getMarksSecured()*100)/100;
        String marks = new BigDecimal(s).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        // Covers a zero score printed as "0.00" by showing "0"; 7.50 is printed as "7.5" after
        // trailing zeros are stripped.
        tvScore.setText(marks.equals("0.00") ? "0" : marks);
        tvIncorrect.setText(attemptHistoryData.getIncorrectQues() + "");
        // category 4 is the test generator
        if (testCategory == TEST_CATEGORY.CONST_TEST_GENERATOR) {
            // Test-generator attempts count correct answers from the total: with 20 questions, 4
            // incorrect and 3 skipped, the result is 13. Other attempts subtract from the
            // attempted count instead.
            correctQuesCount = totalNoOfQues - (attemptHistoryData.getIncorrectQues() + attemptHistoryData.getSkippedQues());
        } else {
            correctQuesCount = attemptHistoryData.getTotalQuesAttempt() - (attemptHistoryData.getIncorrectQues() + attemptHistoryData.getSkippedQues());
        }
        tvCorrect.setText(correctQuesCount + "");

        // A usable server percentile drives both labels and the ring; otherwise the heading
        // becomes "Percentage" and the values are computed locally.
        if (percentile != null && !percentile.equals("null") && !percentile.equals("")) {
            tvPercentileHeading.setText("Percentile");
            tvPercentile.setText(percentile + "%");
            tvPercentage.setText(percentile + "%");
            // The percentile text is parsed as a float for the ring's progress value.
            circleProgressBar.setProgressWithAnimation(Float.valueOf(percentile));
        } else {
            tvPercentileHeading.setText("Percentage");
            tvPercentile.setText(getUserPreviousPerformancePercentageText(max_marks, attemptHistoryData.getMarksSecured())+ "%");
            tvPercentage.setText(getUserPreviousPerformancePercentageText(max_marks, attemptHistoryData.getMarksSecured())+ "%");
            circleProgressBar.setProgressWithAnimation(getUserPreviousPerformancePercentage(max_marks, attemptHistoryData.getMarksSecured()));
        }

        TextView tvTimeTaken = rootView.findViewById(R.id.tvTimeTaken);
        // Hidden for offline users and test-generator attempts; the click listener is still
        // attached below.
        if (OfflineUtils.validateUser() || testCategory == TEST_CATEGORY.CONST_TEST_GENERATOR) {
            tvTimeTaken.setVisibility(View.GONE);
        }
        tvTimeTaken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isInternetConnected(getActivity()) || OfflineUtils.validateUser()) {
                    Intent intent = new Intent(getActivity(), TimeTakenReportActivity.class);
                    // Passes only this attempt's testUserId, so the report covers the selected
                    // tab's attempt.
                    intent.putExtra("testUserId", attemptHistoryData.getTestUserId());
                    intent.putExtra("subjectColorId", subjectColorId);
                    intent.putExtra("testId", testId);
                    startActivity(intent);
                } else {
                    ((BaseActivity) getActivity()).showShortToast("No Internet Access! Please check your network settings and try again.");
                }
            }
        });
        TextView tvTopicWiseReport = rootView.findViewById(R.id.tvTopicWiseReport);
        tvTopicWiseReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isInternetConnected(getActivity()) || OfflineUtils.validateUser()) {
                    Intent intent = new Intent(getActivity(), TopicWiseReportActivity.class);
                    intent.putExtra("testUserId", attemptHistoryData.getTestUserId());
                    intent.putExtra("subjectColorId", subjectColorId);
                    intent.putExtra("testId", testId);
                    startActivity(intent);
                } else {
                    ((BaseActivity) getActivity()).showShortToast("No Internet Access! Please check your network settings and try again.");
                }
            }
        });
        TextView tvViewSolutions = rootView.findViewById(R.id.tvViewSolutions);
        tvViewSolutions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isInternetConnected(getActivity()) || OfflineUtils.validateUser()) {
                    Intent intent = new Intent(getActivity(), ViewSolutionsReportActivityNew.class);
                    intent.putExtra("testId", testId);
                    intent.putExtra("subjectColorId", subjectColorId);
                    intent.putExtra("test_category", testCategory);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("testFeature", testFeature);
                    intent.putExtra("textbookId", textbookId);
                    intent.putExtra("chapterId" , chapterId);
                    Bundle bundle = new Bundle();
                    // Passes the whole attempt object, unlike the two other reports, which send
                    // only its testUserId.
                    bundle.putSerializable("AttemptHistoryData", attemptHistoryData);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ((BaseActivity) getActivity()).showShortToast("No Internet Access! Please check your network settings and try again.");
                }
            }
        });
        return rootView;
    }

    /**
     * Written in onCreateView before the percentage text is computed, and read by
     * getUserPreviousPerformancePercentageText.
     */
    int correctQuesCount = 0;

    /**
     * Gives a two-decimal percentage for the ring: 15 of 40 marks gives 37.5. Zero or negative
     * marks give 0.
     */
    private float getUserPreviousPerformancePercentage(float maxMarks, float marks_secured) {
        if (marks_secured > 0) {
            float percentage = (marks_secured * 100) / (maxMarks);
            return ((float) Math.round(percentage * 100) / 100);
        }
        return 0;
    }

    /**
     * When navigationFrom is positive, uses integer division on correct answers: 13 of 30 gives
     * 1300 / 30 = 43. Otherwise it rounds marks to two decimals: 7 of 30 gives 23.33.
     */
    private String getUserPreviousPerformancePercentageText(float maxMarks, float marks_secured) {
        if (navigationFrom > 0) {
            return correctQuesCount * 100 / totalNoOfQues + "";
        }
        String percentage = "0";
        if (marks_secured > 0) {
            float previousPerformance = ((marks_secured * 100) / (maxMarks));
            MLog.e("Rating", previousPerformance + "");

            percentage = new BigDecimal((float) Math.round(previousPerformance * 100) / 100).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();

            // Maps a rounded zero printed as "0.00" back to "0", matching the score display.
            if (percentage.equals("0.00")) {
                percentage = "0";
            }
        }
        return percentage;
    }
}
