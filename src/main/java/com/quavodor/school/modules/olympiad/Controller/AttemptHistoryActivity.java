/*
 * Shows a report screen with one tab per past attempt of a test. onCreate reads the test, subject
 * and navigation ids from the launching intent, sets up the toolbar, and starts one request tagged
 * "get_attempt_history", either the test-generator report or the regular attempt history. The
 * activity is its own listener. onAPIResponse takes the first stats entry, keeps the totals, max
 * marks and a usable percentile, filters the attempts by status, and then builds the tabs and
 * pager pages. Every response and error callback hides the progress dialog shown before the
 * request. Pressing back broadcasts a finish message when the screen was opened with a planner
 * subcategory.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.TestManager;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.TestStatsData;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AttemptHistoryActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking, OnAPIResponseListener, BaseActivity.onProgressDialogDismissListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Read once from the launching intent in onCreate; missing int extras become -1, except
     * textbookId and chapterId, which become 0.
     */
    private int testId;
    private int testCategory;
    private int totalNoOfQues;
    /**
     * Filled, together with totalNoOfQues and percentile, only from the first stats entry of a
     * successful response, and before the pager adapter copies them.
     */
    private float max_marks;
    /**
     * Stays null when the server value is null, the text "null" or empty; each page then shows a
     * percentage computed from marks instead.
     */
    private String percentile;
    private int subjectId;
    private int textbookId;
    private int chapterId;
    private int navigationFrom;
    /**
     * The only colour used for the app bar and the fragment progress ring; no shown code changes
     * it.
     */
    private int subjectColorId = R.color.color_primary;
    /**
     * Attempts that pass the status filter, in server order; its size is the tab count, and page i
     * shows element i.
     */
    private List<AttemptHistoryData> attemptHistoryDatas = new ArrayList<>();
    /**
     * A value above zero makes onBackPressed broadcast a finish message first.
     */
    private int plannerTest_SubCat;
    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is absent.
     */
    private String testFeature = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.test_attempt_history_activity);
        testId = getIntent().getIntExtra("testId", -1);
        subjectId = getIntent().getIntExtra("subjectId", -1);
        testCategory = getIntent().getIntExtra("test_category", -1);
        navigationFrom = getIntent().getIntExtra("ask_navigation_from", -1);
        plannerTest_SubCat = getIntent().getIntExtra("const_plannner_test_subcategory", -1);
        testFeature = getIntent().getStringExtra("testFeature");
        textbookId = getIntent().getIntExtra("textbookId", 0);
        chapterId = getIntent().getIntExtra("chapterId", 0);
        setupToolbar();
        // Runs last because the request uses testId, subjectId, testCategory and testFeature,
        // which are read above.
        loaddata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends this screen's own PAGEVIEW record on every resume, carrying the subject and test
        // ids.
        int referredTimeSpent = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        String referredName = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
        // Referrer time is reported only when a referrer name exists; otherwise it is sent as 0.
        referredTimeSpent = referredName != null ? referredTimeSpent : 0;
        TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        trackingData.setScreenName(AttemptHistoryActivity.class.getSimpleName());
        trackingData.setReferrer(referredName);
        trackingData.setReferrerTimeSpent(referredTimeSpent);
        trackingData.setSubjectId(subjectId);
        trackingData.setTestId(testId);
        InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
    }

    private void loaddata() {
        // The dialog stays up until onAPIResponse, onInternalServerError or onAPIParsingException
        // hides it.
        showProgressDialog(this);
        // category 4 is the test generator
        if (testCategory == TEST_CATEGORY.CONST_TEST_GENERATOR) {
            getTestReportForTestGen();
        } else {
            // Regular tests pass the offline query string, which is null when no profile is
            // loaded; the same tag routes the result into onAPIResponse.
            new TestManager(new TestParser(), this).getAtemptHistory("get_attempt_history", testId, getOfflineParamsQueryString());
        }
    }

    @Override
    protected void setupToolbar() {
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Report");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The app bar takes the subject colour and the toolbar the primary colour, unless the
        // offline check below repaints both.
        appBarLayout.setBackgroundColor(getResources().getColor(subjectColorId));
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_primary));

        OfflineUtils.isValidOfflineUser = false;
        // The offline theme applies only when the user validates as offline and the switch-mode
        // preference is on.
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
            appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
        }
    }

    private void setUpTabLayout(int tab_count) {

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Labels count down, so with 3 kept attempts tab 0 reads "Attempt 3" but shows page 0, the
        // first attempt in the list.
        for (int i = tab_count; i >= 1; i--) {
            tabLayout.addTab(tabLayout.newTab().setText("Attempt " + i));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter takes the tab count, so pages and tabs always match, and it holds the same
        // list object as this activity.
        ReportActivityViewPagerAdapter pagerAdapter = new ReportActivityViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), testId, testCategory, totalNoOfQues, max_marks, percentile, attemptHistoryDatas,navigationFrom);
        viewPager.setAdapter(pagerAdapter);

        // The page listener and the tab listener keep swiping and tab taps in sync in both
        // directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        hideProgressDialog();
        // A null or failed response only hides the dialog and leaves the screen without tabs.
        if (appData != null && appData.isSucceeded()) {
            if (tag.equals("get_attempt_history")) {
                ArrayList<TestStatsData> testStatsDatas = (ArrayList<TestStatsData>) appData.getData();
                // Set only by getTestReportForTestGen, so the finish-tracking event is sent only
                // on the test-generator path.
                if (isThisTGReport)
                    trackTGFinishOType(testStatsDatas);
                totalNoOfQues = testStatsDatas.get(0).getTotalQuestions();
                max_marks = testStatsDatas.get(0).getMaxMarks();
                // Rejects null, the literal text "null" and the empty string before accepting a
                // percentile.
                if (testStatsDatas.get(0).getPercentile() != null && !testStatsDatas.get(0).getPercentile().equals("null") && !testStatsDatas.get(0).getPercentile().equals("")) {
                    percentile = testStatsDatas.get(0).getPercentile();
                }
                List<AttemptHistoryData> attemptHistoryDataTemp = testStatsDatas.get(0).getAttemptHistory();
                for (int i = 0; i < attemptHistoryDataTemp.size(); i++) {
                    // Keeps only statuses 0 and 2; for example, statuses [0, 1, 2] give two tabs.
                    if (attemptHistoryDataTemp.get(i).getStatus() == 0 || attemptHistoryDataTemp.get(i).getStatus() == 2) {
                        attemptHistoryDatas.add(attemptHistoryDataTemp.get(i));
                    }
                }
                // Adds tabs without clearing existing ones, so it expects one successful response
                // per screen.
                setUpTabLayout(attemptHistoryDatas.size());
            }
        }

    }

    /**
     * Written before the test-generator request is sent and read when its response arrives.
     */
    boolean isThisTGReport = false;

    /**
     * Sends the full time and count metrics from the first attempt when one exists, and only the
     * ids otherwise. Any exception is caught and printed, so tracking cannot stop the tabs from
     * being built.
     */
    private void trackTGFinishOType(ArrayList<TestStatsData> testStatsDatas) {
        try {
            // Taken straight from the intent as a string and passed on unchanged.
            String chapterIds = getIntent().getStringExtra("chapterIds");
            TrackingData trackingData;
            if (!testStatsDatas.isEmpty() && !testStatsDatas.get(0).getAttemptHistory().isEmpty() && testStatsDatas.get(0).getAttemptHistory().get(0) != null) {
                AttemptHistoryData attemptHistoryData = testStatsDatas.get(0).getAttemptHistory().get(0);
                trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("FINISH_TEST_GENERATOR")
                        .setSubjectId(subjectId)
                        .setManyChapterIds(chapterIds)
                        .setPracticeTestUserId(testId)
                        .setCorrectTime(attemptHistoryData.getCorrectTime())
                        .setInCorrectTime(attemptHistoryData.getInCorrectTime())
                        .setSkippedTime(attemptHistoryData.getSkippedTime())
                        .setNoOfIncorrectQ(attemptHistoryData.getIncorrectQues())
                        .setNoOfSkippedQ(attemptHistoryData.getSkippedQues())
                        .setNoOfAttemptQ(attemptHistoryData.getTotalQuesAttempt())
                        .setMarksObtained(attemptHistoryData.getMarksSecured() + "");
            } else {
                trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("FINISH_TEST_GENERATOR")
                        .setSubjectId(subjectId)
                        .setManyChapterIds(chapterIds)
                        .setPracticeTestUserId(testId);
            }
            InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getTestReportForTestGen() {
        isThisTGReport = true;
        // Sends the test id and the profile user id as strings with the shared tag, so its result
        // goes through the same branch of onAPIResponse.
        new TestManager(new TestParser(), this).getTestReportForTestGen(testId + "", QuavodorApplication.getInstance().getNewProfileData().getUserId() + "", "get_attempt_history","");
    }

    /**
     * Builds one AttemptHistoryFragment per position from the attempt at that index. Test totals
     * come from the constructor copies, while subjectId, textbookId, chapterId and testFeature are
     * read from the enclosing activity.
     */
    public class ReportActivityViewPagerAdapter extends FragmentStatePagerAdapter {
        int noofTabs;
        int testId;
        int testCategory;
        int totalNoOfQues;
        private float max_marks;
        private String percentile;
        List<AttemptHistoryData> attemptHistoryDataList;
        private int navigationFrom;

        public ReportActivityViewPagerAdapter(FragmentManager fm, int noofTabs, int testId, int testCategory, int totalNoOfQues, float max_marks, String percentile, List<AttemptHistoryData> attemptHistoryDataList , int navigationFrom) {
            super(fm);
            this.noofTabs = noofTabs;
            this.testId = testId;
            this.totalNoOfQues = totalNoOfQues;
            this.max_marks = max_marks;
            this.percentile = percentile;
            this.testCategory = testCategory;
            this.attemptHistoryDataList = attemptHistoryDataList;
            this.navigationFrom = navigationFrom;
        }

        @Override
        public Fragment getItem(int position) {
            // All screen state goes into fragment arguments through create(), so pages the state
            // adapter rebuilds get the same data.
            return AttemptHistoryFragment.create(subjectId,textbookId,chapterId,testFeature,testId, testCategory, totalNoOfQues, max_marks, percentile, attemptHistoryDataList.get(position),navigationFrom);
        }

        @Override
        public int getCount() {
            return noofTabs;
        }
    }

    @Override
    public void onInternalServerError(String errorMessage, String tag) {
        hideProgressDialog();
        // Shows the server's message to the user after hiding the dialog.
        showShortToast(errorMessage);
    }

    @Override
    public void onAPIParsingException(JSONException e, String s) {
        // Parsing errors only hide the dialog; no message is shown.
        hideProgressDialog();
    }

    /**
     * Broadcasts the finish of a planner test before going back
     */
    @Override
    public void onBackPressed() {
        // The broadcast is sent before the activity finishes.
        if (plannerTest_SubCat > 0)
            notifyFinish(false);
        super.onBackPressed();
    }

    /**
     * Only called with false here, so receivers get the finish-tag message, plus the test category
     * and the test id as a string.
     */
    private void notifyFinish(boolean isPauseAction) {
        Intent local = new Intent();
        local.setAction("finish_descriptive_test_tag");
        if (isPauseAction) {
            local.putExtra("message", "pause_test");
        } else {
            local.putExtra("message", "finish_descriptive_test_tag");
        }
        local.putExtra("TestType", testCategory);
        local.putExtra("testId_key", String.valueOf(testId));
        LocalBroadcastManager.getInstance(this).sendBroadcast(local);
    }

    private void sendConsumptionTracking(ArrayList<TestStatsData> testStatsDataList) {
    }


    /**
     * Returns null when no profile is loaded. Otherwise it builds the string from board, grade,
     * subject, feature, category and test ids, with two empty arguments.
     */
    private String getOfflineParamsQueryString() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData == null) {
            return null;
        }
        String myOfflineUserDirectoryLink = OfflineUtils.getOfflineTestParamsQueryString(newProfileData.getBoardId() + "", newProfileData.getGradeId() + "", subjectId + "", "", "", testFeature, testCategory + "", testId + "");
        MLog.d("offlineParamsQueryString", "" + myOfflineUserDirectoryLink);
        return myOfflineUserDirectoryLink;
    }

    @Override
    public void progressDialogDismissed() {

    }
}
