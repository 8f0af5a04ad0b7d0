/*
 * Shows the worked solutions of one test, one question per swipeable page. onCreate reads the test
 * id and options from the launching Intent, shows a progress dialog and requests the test's
 * questions; onAPIResponse then hands the result to setUpData. When viewSolutions is false,
 * setUpData attaches the passed attempt history to each question and sorts the questions into
 * correct, incorrect and skipped lists. The ViewPager is then built over the question list. The
 * floating button opens ViewSolutionsDrawerActivity with a summary of every question, and
 * resultReceiver moves the pager to whichever question is picked there.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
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
import com.quavodor.school.modules.olympiad.model.TestDrawerData;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ViewSolutionsReportActivityNew extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking, OnAPIResponseListener, BaseActivity.onProgressDialogDismissListener {

    /**
     * Color resource id, not a color value: it is resolved for the app bar background and
     * forwarded to the drawer screen. It defaults to color_primary when the Intent has no value.
     */
    public int subjectColorId;
    public int testId;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * When true, setUpData skips merging attempt history and building the three result lists, so
     * the pages get the questions exactly as parsed.
     */
    private boolean viewSolutions;
    private AttemptHistoryData attemptHistoryData;
    /**
     * Replaced wholesale by the parsed response in setUpData; the empty list set in the
     * constructor keeps size() working if the button is tapped before data arrives.
     */
    private ArrayList<TestQuestionData> testQuestionDataList;
    /**
     * Filled only by setUpLists, which appends and never clears.
     */
    private ArrayList<TestQuestionData> correctQuestionDataList;
    private ArrayList<TestQuestionData> inCorrectQuestionDataList;
    private ArrayList<TestQuestionData> skippedQuestionDataList;
    /**
     * Index of the page currently shown, kept in step by onPageSelected and used by the button to
     * pick the part id sent to the drawer.
     */
    private int currentPosition;
    LinearLayout llFragmentContainer;
    TextView fab;
    private int testCategory;
    private int subjectId;
    private int textbookId;
    private int chapterId;
    private String testFeature;

    public ViewSolutionsReportActivityNew(){
        this.subjectColorId = R.color.color_primary;
        this.testQuestionDataList = new ArrayList<TestQuestionData>();
        this.correctQuestionDataList = new ArrayList<TestQuestionData>();
        this.inCorrectQuestionDataList = new ArrayList<TestQuestionData>();
        this.skippedQuestionDataList = new ArrayList<TestQuestionData>();
        this.currentPosition = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        this.setContentView(R.layout.test_attempt_history_activity);
        // Hidden again in each of the three API callbacks, whether the request succeeds or fails.
        this.showProgressDialog(this);
        this.fab = this.findViewById(R.id.tvFabLabel);
        this.findViewById(R.id.fabContainer).setVisibility(View.VISIBLE);
        this.viewPager = this.findViewById(R.id.viewpager);
        Intent intent = this.getIntent();
        // Missing extras fall back to -1 for ids and category, 0 for textbook and chapter, and
        // false for ViewSolutions.
        this.subjectColorId = intent.getIntExtra("subjectColorId", R.color.color_primary);
        this.testId = intent.getIntExtra("testId", -1);
        this.viewSolutions = intent.getBooleanExtra("ViewSolutions", false);
        this.attemptHistoryData = (AttemptHistoryData) intent.getSerializableExtra("AttemptHistoryData");
        this.testCategory = intent.getIntExtra("test_category", -1);
        subjectId=intent.getIntExtra("subjectId", -1);
        textbookId = intent.getIntExtra("textbookId",0);
        chapterId = intent.getIntExtra("chapterId", 0);
        testFeature = intent.getStringExtra("testFeature");

        // Generated tests use a separate endpoint with an empty third argument, while other
        // categories send the offline query string. Both calls share one request tag, so
        // onAPIResponse handles either result the same way.
        if (this.testCategory == TEST_CATEGORY.CONST_TEST_GENERATOR) {
            TestManager testManager = new TestManager(new TestParser(), this);
            testManager.getTGTestQuestions("request_tag_get_o_test_questions", String.valueOf(this.testId), "");
        } else {
            TestManager testManager = new TestManager(new TestParser(), this);
            testManager.getTestQuestions("request_tag_get_o_test_questions", String.valueOf(this.testId), this.getOfflineParamsQueryString());
        }
        this.setupToolbar();
    }

    @Override
    public void progressDialogDismissed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no referrer name is known, the time spent is forced to 0 so the page-view event
        // does not report time against an unnamed referrer.
        int referrerTimeSpent = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        String referrerName = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
        if (referrerName == null)
            referrerTimeSpent = 0;

        TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        trackingData.setScreenName("Test Refresher");
        trackingData.setReferrer(referrerName);
        trackingData.setReferrerTimeSpent(referrerTimeSpent);
        trackingData.setTestId(this.testId);
        InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
    }

    /**
     * Runs after the question request has been sent, so the button and page listener exist before
     * any data can be shown.
     */
    protected void setupToolbar() {
        final AppBarLayout appBarLayout = this.findViewById(R.id.app_bar_layout);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setTitle("Solution");
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((AppBarLayout.LayoutParams)toolbar.getLayoutParams()).setScrollFlags(0);
        appBarLayout.setBackgroundColor(this.getResources().getColor(this.subjectColorId));
        this.tabLayout = this.findViewById(R.id.tab_layout);
        this.tabLayout.setVisibility(View.GONE);
        // The flag is reset before validateUser is called, so the offline theme below depends on
        // that fresh check together with the saved switch mode.
        OfflineUtils.isValidOfflineUser = false;
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) {
            if (toolbar != null) {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
                appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
            }
        }

        // The drawer gets one lightweight entry per question, in the same order as the pager
        // pages, so an index in one matches the other.
        this.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ArrayList list = new ArrayList();

                for(int i = 0; i < ViewSolutionsReportActivityNew.this.testQuestionDataList.size(); ++i) {
                    TestDrawerData drawerData = new TestDrawerData();
                    drawerData.setTestQuestionId(ViewSolutionsReportActivityNew.this.testQuestionDataList.get(i).getTestQuestionId());
                    drawerData.setTestQuestionFlow(ViewSolutionsReportActivityNew.this.testQuestionDataList.get(i).getTestQuestionFlow());
                    // A question counts as reviewed only when it has attempt history and that
                    // history has its review flag set.
                    if (ViewSolutionsReportActivityNew.this.testQuestionDataList.get(i).getLastresumedQuestionHistory() != null && ViewSolutionsReportActivityNew.this.testQuestionDataList.get(i).getLastresumedQuestionHistory().getIsReview()) {
                        drawerData.setIsReviewed(true);
                    } else {
                        drawerData.setIsReviewed(false);
                    }

                    // Same rule setUpLists uses: attempted means history exists and the chosen
                    // option is not the empty string; anything else counts as unattempted.
                    if (ViewSolutionsReportActivityNew.this.testQuestionDataList.get(i).getLastresumedQuestionHistory() != null && !ViewSolutionsReportActivityNew.this.testQuestionDataList.get(i).getLastresumedQuestionHistory().getChoosenOption().equals("")) {
                        drawerData.setIsAttempted(true);
                    } else {
                        drawerData.setIsAttempted(false);
                    }

                    // isCorrect is only set by setUpLists, so when viewSolutions is true this
                    // carries whatever value the parsed question already had.
                    drawerData.setIsCorrect(ViewSolutionsReportActivityNew.this.testQuestionDataList.get(i).isCorrect());
                    drawerData.setTestSectionId(ViewSolutionsReportActivityNew.this.testQuestionDataList.get(i).getTestSectionId());
                    drawerData.setTestPartId(ViewSolutionsReportActivityNew.this.testQuestionDataList.get(i).getTestPartId());
                    drawerData.setTestPartName(ViewSolutionsReportActivityNew.this.testQuestionDataList.get(i).getTestPartName());
                    list.add(drawerData);
                }

                Intent intent = new Intent(ViewSolutionsReportActivityNew.this, ViewSolutionsDrawerActivity.class);
                intent.putExtra("subjectColorId", ViewSolutionsReportActivityNew.this.subjectColorId);
                // The drawer reports the picked question back through this receiver instead of
                // through an activity result.
                intent.putExtra("receiver", ViewSolutionsReportActivityNew.this.resultReceiver);
                // The guard avoids indexing an empty list. Example: on the fourth page,
                // currentPosition is 3 and the part id of the fourth question is sent.
                if (!list.isEmpty()) {
                    intent.putExtra("testPart", ((TestDrawerData)list.get(ViewSolutionsReportActivityNew.this.currentPosition)).getTestPartId());
                }

                intent.putExtra("ViewSolutions", ViewSolutionsReportActivityNew.this.viewSolutions);
                Bundle bundle = new Bundle();
                bundle.putSerializable("testQuestionDataList", list);
                intent.putExtras(bundle);
                ViewSolutionsReportActivityNew.this.startActivity(intent);
            }
        });
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MLog.d("getposition", "  Position  " + position + "  PositionOffset    " + positionOffset);
            }

            public void onPageSelected(int position) {
                // Stored so that a later button tap can look up this page's part.
                ViewSolutionsReportActivityNew.this.currentPosition = position;
                ViewSolutionsViewPagerAdapter adapter = (ViewSolutionsViewPagerAdapter)ViewSolutionsReportActivityNew.this.viewPager.getAdapter();
                int testQuestionFlow = adapter.getTestQuestionDataList().get(position).getTestQuestionFlow();
                adapter.getTestQuestionDataList().get(position).getTestPartName();

                // The label shows the question's flow number, not the page index: a page whose
                // question has flow 7 shows "Q.7".
                ViewSolutionsReportActivityNew.this.fab.setText("Q." + testQuestionFlow);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Each question is added to exactly one of three lists: skipped if it has no history or an
     * empty chosen option, otherwise correct or incorrect according to the history. Its own
     * isCorrect flag is updated to match.
     */
    private void setUpLists() {
        for(int i = 0; i < this.testQuestionDataList.size(); ++i) {
            if (this.testQuestionDataList.get(i).getLastresumedQuestionHistory() != null && !this.testQuestionDataList.get(i).getLastresumedQuestionHistory().getChoosenOption().equals("")) {
                if (this.testQuestionDataList.get(i).getLastresumedQuestionHistory().getIsCorrect()) {
                    this.testQuestionDataList.get(i).setIsCorrect(true);
                    this.correctQuestionDataList.add(this.testQuestionDataList.get(i));
                } else {
                    this.testQuestionDataList.get(i).setIsCorrect(false);
                    this.inCorrectQuestionDataList.add(this.testQuestionDataList.get(i));
                }
            } else {
                this.skippedQuestionDataList.add(this.testQuestionDataList.get(i));
            }
        }

    }

    private void setUpViewPager() {
        // The adapter holds the same list object as this activity, so both see the parsed
        // questions.
        ViewSolutionsViewPagerAdapter adapter = new ViewSolutionsViewPagerAdapter(this.getSupportFragmentManager(), this.testQuestionDataList);
        this.viewPager.setAdapter(adapter);
        // With no questions the pager stays empty and the button keeps its layout text.
        if (this.testQuestionDataList.isEmpty()) {
            return;
        }
        ((ViewSolutionsViewPagerAdapter)this.viewPager.getAdapter()).getTestQuestionDataList().get(0).getTestPartName();
        int testQuestionFlow = ((ViewSolutionsViewPagerAdapter)this.viewPager.getAdapter()).getTestQuestionDataList().get(0).getTestQuestionFlow();
        // Sets the label for the first page here, since the page-change listener only updates it
        // when a page is selected.
        this.fab.setText("Q." + testQuestionFlow);
    }

    // Jumps to the question picked in the drawer screen.
    private ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // Stops at the first question with a matching id; if none matches, the pager stays
            // where it is.
            for(int i = 0; i < ViewSolutionsReportActivityNew.this.testQuestionDataList.size(); ++i) {
                if (ViewSolutionsReportActivityNew.this.testQuestionDataList.get(i).getTestQuestionId() == resultData.getInt("TestQuestionId")) {
                    ViewSolutionsReportActivityNew.this.viewPager.setCurrentItem(i);
                    break;
                }
            }

        }
    };

    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only a successful response carrying the questions tag builds the screen. Any other outcome
     * just hides the dialog and leaves the pager without an adapter.
     */
    public void onAPIResponse(AppData data, String requestTag) {
        this.hideProgressDialog();
        if (data != null && data.isSucceeded() && requestTag.equals("request_tag_get_o_test_questions")) {
            this.setUpData(data);
        }

    }

    public void onInternalServerError(String requestTag, String message) {
        this.hideProgressDialog();
    }

    public void onAPIParsingException(JSONException exception, String requestTag) {
        this.hideProgressDialog();
    }

    /**
     * setUpViewPager must come last, after history has been merged and the lists are built,
     * because the fragments are created from these question objects.
     */
    private void setUpData(AppData data) {
        this.testQuestionDataList = (ArrayList)data.getData();
        if (!this.viewSolutions) {
            // Questions are keyed by id so each history entry finds its question without a nested
            // scan; a repeated id keeps the later question.
            Map questionsById = new HashMap();

            int i;
            for(i = 0; i < this.testQuestionDataList.size(); ++i) {
                questionsById.put(this.testQuestionDataList.get(i).getTestQuestionId(), this.testQuestionDataList.get(i));
            }

            // History entries whose id matches no fetched question are ignored, and a later entry
            // for the same id replaces an earlier one.
            if (this.attemptHistoryData != null && this.attemptHistoryData.getQuestionHistory().size() > 0) {
                for(i = 0; i < this.attemptHistoryData.getQuestionHistory().size(); ++i) {
                    TestQuestionData questionData = (TestQuestionData)questionsById.get(this.attemptHistoryData.getQuestionHistory().get(i).getTestQuestionId());
                    if (questionData != null) {
                        questionData.setLastresumedQuestionHistory(this.attemptHistoryData.getQuestionHistory().get(i));
                    }
                }
            }

            this.setUpLists();
        }
        this.setUpViewPager();
    }

    /**
     * Returns null when no profile is loaded; otherwise every id is turned into a string and
     * passed to OfflineUtils together with the test feature.
     */
    private String getOfflineParamsQueryString(){
        NewProfileData offlineData = QuavodorApplication.getInstance().getNewProfileData();
        String offlineParamsQueryString = null;
        if(offlineData == null){
            return offlineParamsQueryString;
        }
        offlineParamsQueryString = OfflineUtils.getOfflineTestParamsQueryString(offlineData.getBoardId()+"", offlineData.getGradeId()+"", subjectId+"", textbookId+"",
                chapterId+"", testFeature, testCategory+"",testId+"");
        MLog.d("offlineParamsQueryString",offlineParamsQueryString+"");
        return offlineParamsQueryString;
    }

    /**
     * A FragmentStatePagerAdapter that builds one solution fragment per question, using the
     * question and its page index.
     */
    public class ViewSolutionsViewPagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<TestQuestionData> testQuestionDataList;

        public ViewSolutionsViewPagerAdapter(FragmentManager fm, ArrayList<TestQuestionData> testQuestionDataList) {
            super(fm);
            this.testQuestionDataList = testQuestionDataList;
        }

        /**
         * Swaps the list reference without notifying the pager, so the pages shown do not change
         * until the pager asks the adapter again.
         */
        public void setQuestionList(ArrayList<TestQuestionData> testQuestionDataList) {
            this.testQuestionDataList = testQuestionDataList;
        }

        public ArrayList<TestQuestionData> getTestQuestionDataList(){
            return this.testQuestionDataList;
        }

        public Fragment getItem(int position) {
            return ViewSolutionsReportFragmentNew.create(this.testQuestionDataList.get(position), position);
        }

        /**
         * Page count is the list size, so the page indices are exactly the list indices used by
         * the button and the receiver.
         */
        public int getCount() {
            return this.testQuestionDataList.size();
        }
    }
}
