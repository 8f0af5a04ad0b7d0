/*
 * Shows a chapter's tests as list rows and sends button taps to the screen that fits each test.
 * Each bind clears the row, then sets the test name, the duration, and the type-specific buttons
 * and progress, and finally attaches click listeners. The row position is stored as the button
 * tag, and the listeners read it back to look up the test. A tap first checks access and shows a
 * paywall sheet, or opens the attempt history or solutions screen, or starts the test through
 * TestUtility. The subject, textbook and chapter ids given to the constructor go into every
 * launch, and mContext must be a BaseActivity that is also an Activity, because the code casts it.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.content.controller.utils.TestUtility;
import com.quavodor.school.modules.content.model.constants.ContentConstants;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.Controller.ViewSolutionsReportActivityNew;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.List;

public class ChapterTestListAdapter extends RecyclerView.Adapter<ChapterTestListAdapter.ChapterTestViewHolder> {

    /**
     * Action codes that the two button listeners pass to handleTestBtnClick to pick between
     * starting a test and opening its report or solution.
     */
    private static final int RETAKE = 1;
    private static final int VIEW_REPORT = 2;

    private Context mContext;
    private List<TestListingData> mTestList;
    /**
     * testFeature is never reassigned, so both report screens always receive "1".
     */
    private String mCurrentSubjectId, testFeature = "1";
    private int mTextbookId, chapterId;
    Bundle bundle;

    /**
     * mCurrentTextbook must be an integer string, or Integer.parseInt throws
     * NumberFormatException. chapterId comes from the bundle's "chapter1d" string, defaults to "0"
     * when the key is absent, and stays 0 when bundle is null.
     */
    public ChapterTestListAdapter(Context context, List<TestListingData> testList, String subid, String mCurrentTextbook,Bundle bundle) {
        this.mContext = context;
        this.mTestList = testList;
        this.mCurrentSubjectId = subid;
        this.mTextbookId = Integer.parseInt(mCurrentTextbook);
        this.bundle = bundle;
        if(bundle!=null)
            this.chapterId = Integer.parseInt(bundle.getString("chapter1d","0"));
    }

    /**
     * Only replaces the reference and does not notify the RecyclerView, so rows change only after
     * the caller calls a notify method.
     */
    public void setListData(List<TestListingData> testList) {
        this.mTestList = testList;
    }

    @NonNull
    @Override
    public ChapterTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sample_paper_test_list_item, null, false);
        ChapterTestViewHolder holder = new ChapterTestViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterTestViewHolder holder, int position) {
        // An empty or null list binds nothing, which matches getItemCount returning 0 in that
        // case.
        if (mTestList != null && mTestList.size() != 0) {
            // Holders are recycled, so duration, progress and lock views left visible by an
            // earlier row are hidden first. The setters below only turn on what the current test
            // needs.
            hideAllViews(holder);
            setChapterTestData(holder, position);
        }
    }

    private void hideAllViews(ChapterTestViewHolder holder) {
        showView(holder.llDuration, false);
        showView(holder.rlProgress, false);
        showView(holder.rlLockReport, false);
        showView(holder.rlLockReport, false);
        holder.mTvDurationValue.setText("");
    }

    /**
     * Order matters: setButtonViews sets button visibility and text, and setClickListeners then
     * decides whether View Report is enabled.
     */
    private void setChapterTestData(ChapterTestViewHolder holder, int position) {
        TestListingData testData = mTestList.get(position);
        setTestName(holder, position, testData);
        setTestDuration(holder , testData);
        setButtonViews(holder, testData);
        setClickListeners(holder, position);
    }

    /**
     * View Report is enabled first so that a recycled holder does not keep an earlier row's
     * disabled state. For MCQ tests it is then disabled when there is no access or no attempts, or
     * when the only attempt has status 1. For example, attempts [status 1] gives disabled, while
     * [status 1, status 2] leaves it enabled.
     */
    private void setClickListeners(ChapterTestViewHolder holder, int position) {
        setViewDisabled(holder.mTvViewReport, false);
        TestListingData testData = mTestList.get(position);
        List<AttemptHistoryData> attemptsList = testData.getAttemptsList();
        String hasAccess = testData.getHasAccess().trim();
        String type = testData.getType().trim();

        // The tag holds the bind-time position that handleTestBtnClick uses to index mTestList. It
        // stays correct only while the list is unchanged since the last bind.
        holder.mTvRetake.setTag(position);
        if (type.equals("1")) {
            holder.mTvViewReport.setText("View Report");
            if (hasAccess.equals("0") || attemptsList == null || attemptsList.size() == 0)
                setViewDisabled(holder.mTvViewReport, true);
            else if (attemptsList.size() > 0 && attemptsList.size() == 1 &&
                    attemptsList.get(0).getStatus() == 1)
                setViewDisabled(holder.mTvViewReport, true);

        }
        holder.mTvRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTestBtnClick(v, RETAKE);
            }
        });

        holder.mTvViewReport.setTag(position);
        holder.mTvViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTestBtnClick(v, VIEW_REPORT);
            }
        });

    }

    private void setButtonViews(ChapterTestViewHolder holder, TestListingData testData) {
        // type "1" is an MCQ test, type "2" a written test with solutions
        switch (testData.getType().trim()) {
            case "1":
                setRetakeStartReportCases(holder, testData);
                break;
            case "2":
                setSolutionViews(holder, testData);
                break;

            // Any other type value changes no button views here.
            default:
                break;
        }
    }

    /**
     * Converts the Integer tag back to an index and routes on the action code. Any other code does
     * nothing.
     */
    private void handleTestBtnClick(View v, int actionType) {
        TestListingData testData = mTestList.get((int) v.getTag());
        switch (actionType) {
            case RETAKE:
                handleTakeTestClick(testData);
                break;
            case VIEW_REPORT:
                handleViewReportOrSolutionClick(testData);
                break;

            default:
                break;
        }
    }

    /**
     * Access is checked before the type: any hasAccess other than "1" shows the paywall instead of
     * opening a screen.
     */
    private void handleViewReportOrSolutionClick(TestListingData testData) {
        if (!testData.getHasAccess().trim().equals("1")) {
            showBecomePaidAlert();
            return;
        }

        switch (testData.getType().trim()) {
            case "1":
                viewReport(testData);
                break;
            case "2":
                viewSolution(testData);
                break;

            default:
                break;
        }

    }

    /**
     * Picks one of three sheets. A positive chapter unlock count shows the unlock sheet.
     * Otherwise, a for-sale subject whose bundle has hasLp equal to 1 gets the purchase sheet, and
     * everything else gets the generic paid alert.
     */
    private void showBecomePaidAlert() {
        if (SharedPrefUtils.getChapterUnlockCount() > 0) {
            CommonUtils.showUnlockChapterBottomSheet(((BaseActivity) mContext).getSupportFragmentManager());
        } else {
            if (Utils.isSubjectForSale(mCurrentSubjectId)  && bundle.getInt("hasLp") == 1) {
                CommonUtils.showPurchaseChapterBottomSheet(((BaseActivity) mContext).getSupportFragmentManager());
            }else {
                CommonUtils.paidAlert(((BaseActivity) mContext).getSupportFragmentManager());
            }
        }
    }

    /**
     * Opens AttemptHistoryActivity for an MCQ test. get(0) needs at least one attempt, and
     * setClickListeners disables this button when the list is empty.
     */
    private void viewReport(TestListingData testData) {
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("L3", "Tests", "View Report"), mContext);
        AttemptHistoryData attemptHistoryData = testData.getAttemptsList().get(0);
        attemptHistoryData.getStatus();
        Intent intent = new Intent(mContext, AttemptHistoryActivity.class);
        // A non-numeric test id is passed to Utils.parseInt with 0 as the fallback.
        intent.putExtra("testId", Utils.parseInt(testData.getTestid(), 0));
        intent.putExtra("test_category", TEST_CATEGORY.CONST_CHAPTER_TEST);
        intent.putExtra("subjectId", Utils.parseInt(mCurrentSubjectId, 0));
        intent.putExtra("testFeature", testFeature);
        intent.putExtra("textbookId", mTextbookId);
        intent.putExtra("chapterId", chapterId);
        ((BaseActivity) mContext).openActivity(intent);
    }

    /**
     * Sends the same ids as viewReport, plus the ViewSolutions flag, and starts the activity with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void viewSolution(TestListingData testData) {
        Intent i = new Intent(mContext, ViewSolutionsReportActivityNew.class);
        i.putExtra("testId", Utils.parseInt(testData.getTestid(), 0));
        i.putExtra("ViewSolutions", true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("test_category", TEST_CATEGORY.CONST_CHAPTER_TEST);
        i.putExtra("subjectId", Utils.parseInt(mCurrentSubjectId, 0));
        i.putExtra("testFeature", testFeature);
        i.putExtra("textbookId", mTextbookId);
        i.putExtra("chapterId", chapterId);
        ((BaseActivity) mContext).openActivity(i);
    }

    private void handleTakeTestClick(TestListingData testData) {
        startTest(testData);
    }

    /**
     * The max-attempts check runs before analytics and the access check. For example, with max 3,
     * three attempts and a latest status of 2, only the toast appears and no event is tracked.
     * A blank or non-numeric testmaxAttempts sets no maximum.
     */
    private void startTest(TestListingData testData) {
        // After the max-attempts and access checks, a test starts in only three cases: there are
        // no attempts, the first attempt has status 1, or it has status 2 with fewer attempts than
        // the maximum. For example, with max 3, two attempts and a first status of 2, the test
        // starts. Any other status starts nothing, although the event has already been tracked.
        List<AttemptHistoryData> attemptsList = testData.getAttemptsList();
        if (attemptsList != null && attemptsList.size() == Utils.parseInt(testData.getTestmaxAttempts(), Integer.MAX_VALUE)
                && attemptsList.get(0).getStatus() == 2) {
            CommonUtils.showToast(mContext, "All tests attempted");
            return;
        }

        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("L3", "Tests", "Take Test"), mContext);

        if (!testData.getHasAccess().trim().equals("1")) {
            showBecomePaidAlert();
            return;
        }

        if (attemptsList == null || attemptsList.isEmpty()) {
            startChapterTest(testData);
        } else {
            // The int status is compared as a string. In this else branch the list is non-empty,
            // so the size >= 1 test always holds.
            String status = String.valueOf(attemptsList.get(0).getStatus());
            if (status.equals("1") && attemptsList.size() >= 1) {
                startChapterTest(testData);
            } else if (status.equals("2") && attemptsList.size() < Utils.parseInt(testData.getTestmaxAttempts(), Integer.MAX_VALUE)) {
                startChapterTest(testData);
            }
        }
    }

    /**
     * Always passes test type 1 and the RETAKE action, whether or not the test was attempted
     * before. The textbook id is sent as a string.
     */
    private void startChapterTest(TestListingData testData) {
        int testType = 1;
        ContentConstants.TEST_ACTION testAction = ContentConstants.TEST_ACTION.RETAKE;
        TestUtility.startTest((Activity) mContext, testData, testType, testAction, mTextbookId + "", mCurrentSubjectId, chapterId);
    }

    /**
     * Chooses the MCQ row's buttons from the first attempt's status and the attempt count. No
     * attempts gives Take Test, plus the lock overlay without access. Status 1 gives Resume, with
     * View Report added when there is more than one attempt. Status 2 below the maximum gives View
     * Report and Re-take. Status 2 at exactly the maximum, for example 3 of 3, disables Retake and
     * shows only View Report.
     */
    private void setRetakeStartReportCases(ChapterTestViewHolder holder, TestListingData testData) {
        List<AttemptHistoryData> attemptsList = testData.getAttemptsList();
        boolean hasAccess = testData.getHasAccess().trim().equals("1");

        // Re-enables Retake, which an earlier bind of this recycled holder may have disabled at
        // the attempt limit.
        setViewDisabled(holder.mTvRetake, false);
        showView(holder.mTvTestType, true);
        holder.mTvTestType.setText("MCQ");

        setTestProgress(holder, testData);

        if (attemptsList == null || attemptsList.isEmpty()) {
            holder.mTvRetake.setVisibility(View.VISIBLE);
            holder.mTvRetake.setVisibility(View.VISIBLE);
            holder.mTvRetake.setText("Take Test");
            if (!hasAccess) {
                showView(holder.rlLockReport, true);
            }
        } else {
            String status = String.valueOf(attemptsList.get(0).getStatus());
            if (status.equals("1") && attemptsList.size() > 1) {
                setResumeAndReportData(holder, testData);
            } else if (status.equals("1") && attemptsList.size() == 1) {
                setResumeData(holder);
            } else if (status.equals("2") && attemptsList.size() < Utils.parseInt(testData.getTestmaxAttempts(), Integer.MAX_VALUE)) {
                setReportAndRetakeData(holder);
            } else if (status.equals("2")) {
                if (attemptsList.size() == Utils.parseInt(testData.getTestmaxAttempts(), Integer.MAX_VALUE)) {
                    setViewDisabled(holder.mTvRetake, true);
                }
                setReportData(holder);
            }
        }
    }

    private void setViewDisabled(TextView view, boolean disabled) {
        if (disabled) view.setEnabled(false);
        else view.setEnabled(true);
    }

    private void setReportAndRetakeData(ChapterTestViewHolder holder) {
        setReportData(holder);
        setRetakeData(holder);
    }

    private void setRetakeData(ChapterTestViewHolder holder) {
        showView(holder.mTvRetake, true);
        holder.mTvRetake.setText("Re-take");
    }

    private void setReportData(ChapterTestViewHolder holder) {
        showView(holder.mTvViewReport, true);
        holder.mTvViewReport.setText("View Report");
    }

    private void setResumeAndReportData(ChapterTestViewHolder holder, TestListingData testData) {
        setReportData(holder);
        setResumeData(holder);
    }

    /**
     * Shows the score of a finished attempt. If the first attempt has status 2, its marks are
     * used. Otherwise, the second entry is used when it exists. With a single unfinished attempt
     * the bar is hidden.
     */
    private void setTestProgress(ChapterTestViewHolder holder, TestListingData testData) {
        float marksSecured;
        List<AttemptHistoryData> attemptsList = testData.getAttemptsList();

        if (attemptsList == null || attemptsList.size() == 0) {
            showView(holder.rlProgress, false);
            return;
        }
        showView(holder.rlProgress, true);
        if (attemptsList.get(0).getStatus() == 2) {
            AttemptHistoryData attemptHistoryData = testData.getAttemptsList().get(0);
            marksSecured = attemptHistoryData.getMarksSecured();
        } else if (attemptsList.size() > 1) {
            AttemptHistoryData attemptHistoryData = attemptsList.get(1);
            marksSecured = attemptHistoryData.getMarksSecured();
        } else {
            showView(holder.rlProgress, false);
            return;
        }
        // testmarks must be numeric, since Float.valueOf throws NumberFormatException otherwise.
        float testMaxScore = Float.valueOf(testData.getTestmarks().trim());
        // For example, 7 marks out of 20 gives 35.0, and (int) puts 35 on the bar. A value of
        // 66.67 would put 66 on the bar because the cast truncates.
        float progress = getUserPreviousPerformanceRating(testMaxScore, marksSecured);

        String percentage = CommonUtils.formatUpToTwoDecimalPlaces(progress);
        percentage = truncateZerosAndAppendWithPercent(percentage);

        holder.mTvPercent.setText(percentage);
        holder.pbTest.setProgress((int) progress);
    }

    /**
     * When the formatted value is exactly ".00" it becomes "0%". Otherwise every ".00" is replaced
     * by "%", so "35.00" becomes "35%".
     */
    private String truncateZerosAndAppendWithPercent(String percentage) {
        percentage = percentage.equalsIgnoreCase(".00") ? percentage.replace(".00", "0%") :
                percentage.replace(".00", "%");
        return percentage;

    }

    private float getUserPreviousPerformanceRating(float maxScore, float marks) {
        return (marks / maxScore) * 100;
    }

    /**
     * Uses the Retake button as a Resume button. Tapping it still goes through startTest, which
     * starts the test when status is 1.
     */
    private void setResumeData(ChapterTestViewHolder holder) {
        showView(holder.mTvRetake, true);
        holder.mTvRetake.setText("Resume");
    }

    /**
     * Written tests always show an enabled Retake and a View Solution button. The lock overlay
     * appears only when hasAccess is exactly "0".
     */
    private void setSolutionViews(ChapterTestViewHolder holder, TestListingData testData) {
        setViewDisabled(holder.mTvRetake, false);
        showView(holder.mTvRetake, true);
        showView(holder.mTvViewReport, true);

        showView(holder.mTvViewReport, true);
        showView(holder.mTvTestType, true);

        holder.mTvTestType.setText("Written");
        holder.mTvViewReport.setText("View Solution");

        if (testData.getHasAccess().trim().equals("0")) {
            showView(holder.rlLockReport, true);
            showView(holder.rlLockReport, true);
        }
    }

    /**
     * Hiding uses INVISIBLE, not GONE, so hidden views keep their space and row heights stay the
     * same.
     */
    private void showView(View view, boolean visibility) {
        if (visibility) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A duration of "0" leaves the duration row hidden, as hideAllViews set it. Any other value
     * shows with " mins" added, so "30" becomes "30 mins".
     */
    private void setTestDuration(ChapterTestViewHolder holder, TestListingData testData) {
        if (!testData.getDuration().equals("0")) {
            holder.llDuration.setVisibility(View.VISIBLE);
            String testDuration =  testData.getDuration() + " mins";
            holder.mTvDurationValue.setText(testDuration);
        }
    }
    /**
     * The name comes from the position, so index 0 becomes "Test-1". It is also written back into
     * the model through setTestDisplayName.
     */
    private void setTestName(ChapterTestViewHolder holder, int position, TestListingData testData) {
        String testName = "Test-" + (position + 1);
        holder.mTvTestTitle.setText(testName);
        testData.setTestDisplayName(testName);
    }

    @Override
    public int getItemCount() {
        if (mTestList != null && mTestList.size() != 0) {
            return mTestList.size();
        }
        return 0;
    }

    /**
     * Caches the row's views once per inflation, so binding does not repeat findViewById lookups.
     */
    class ChapterTestViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private final TextView mTvTestTitle;
        private final TextView mTvTestType;
        private final TextView mTvDurationValue;
        private final TextView mTvRetake;
        private final TextView mTvViewReport;
        private final View rlProgress;
        private final View llDuration;
        private final RelativeLayout rlLockReport;
        private final TextView mTvPercent;
        private final ProgressBar pbTest;

        private ChapterTestViewHolder(View view) {
            super(view);
            mView = view;
            mTvTestTitle = (TextView) view.findViewById(R.id.tv_test_title);
            mTvTestType = (TextView) view.findViewById(R.id.tv_test_type);
            mTvDurationValue = (TextView) view.findViewById(R.id.tv_duration_value);
            mTvRetake = (TextView) view.findViewById(R.id.btn_retake);
            mTvViewReport = (TextView) view.findViewById(R.id.btn_view_report);
            rlProgress = view.findViewById(R.id.rl_progress_bar);
            llDuration = view.findViewById(R.id.ll_duration);
            rlLockReport = (RelativeLayout) view.findViewById(R.id.rl_lock_report);
            mTvPercent = (TextView) view.findViewById(R.id.tv_percent);
            pbTest = (ProgressBar) view.findViewById(R.id.pb_test);
        }
    }
}
