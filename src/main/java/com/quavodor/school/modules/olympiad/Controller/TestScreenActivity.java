/*
 * Runs a test on screen. It loads the test's questions, shows one question per page in a
 * non-swipeable pager, and keeps a countdown that stops with the activity and restarts with it.
 * For MCQ tests (testType "1"), each page change posts the answer on the page being left, with its
 * chosen options sorted, along with the time spent on it and the time left. Ending or pausing sets
 * a flag and saves the current question. The save response then either closes the screen or asks
 * the server to finish the test, and that response opens a report screen. Daily dose tests and
 * planner practice tests run untimed: instead of paging, they show a bottom sheet that grades the
 * current answer and offers its solution. Every request answers through onAPIResponse, which
 * branches on the request tag.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.HtmlparsingUtil;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.content.model.parser.ContentParser;
import com.quavodor.school.modules.content.widgets.NonSwipeableViewPager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.TestConstants.PlannerTest_SubCategories;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.TestConstants;
import com.quavodor.school.modules.olympiad.TestManager;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.QuestionHistoryData;
import com.quavodor.school.modules.olympiad.model.TestDrawerData;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;
import com.quavodor.school.modules.olympiad.model.TestStatsData;
import com.quavodor.school.modules.test_planner.controller.PlannerReportActivity;
import com.quavodor.school.modules.test_planner.controller.PreparePlannerReportActivity;
import com.quavodor.school.modules.test_planner.model.data.TestPlannerConfig;
import com.quavodor.school.modules.test_planner.model.manager.TestPlannerManager;
import com.quavodor.school.modules.test_planner.model.parser.TestPlannerParser;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * Hosts the test pager and acts as the API listener for every request it sends. It also serves as
 * the callback target of the question drawer fragment, which can hide the toolbar and jump to a
 * question.
 */
public class TestScreenActivity extends BaseActivity  implements MnActivityLifecycleCallbacks.ByPassPageViewTracking,
        OnAPIResponseListener, TestQuestionDrawerFragment.HideToolBar, TestQuestionDrawerFragment.QuestionSelectionHandler {

    private NonSwipeableViewPager viewPager;
    /**
     * Holds the loaded questions. setdata hands this same list to the pager adapter, so bookmark
     * flags, merged history and normalised answers written here are what the adapter and the save
     * requests read.
     */
    private ArrayList<TestQuestionData> testQuestionDataList = new ArrayList<>();
    private TextView tvTimer;
    private ImageView ivpauseTest;
    private ImageView ivQuestion;
    private FloatingActionButton imNext;
    private FloatingActionButton imPre;
    private FloatingActionButton fabFinish;
    /**
     * Colour resource used for the toolbar and passed to the drawer. In offline switch mode the
     * toolbar colour is replaced by the offline theme colour.
     */
    private int subjectColorId = R.color.color_primary;
    private int testId;
    private int testExpirationId;
    private int textbookId;
    private int chapterId;
    /**
     * One-based index of the question to open first. It comes from the intent (default 1) or from
     * saved state, and setdata turns it into a zero-based pager item.
     */
    private int currentQues = 0;
    /**
     * All values are in whole seconds. timeLeft counts down for the whole test. timeTaken counts
     * the seconds since the last saved question and is reset to 0 after each save. warningTime is
     * the remaining-seconds value at which the timer text turns to the warning colour.
     */
    private int totalTime = 0, timeTaken = 0, timeLeft = 0, warningTime = 0;
    private CountDownTimer countDownTimer;
    /**
     * True until the questions have loaded and the timer has started once. While true, onResume
     * does not start the timer, so it cannot run before the questions exist.
     */
    private boolean first_time = true;
    /**
     * Set when the user pauses. The next successful save response then broadcasts a pause and
     * closes the screen instead of finishing the test.
     */
    private boolean pauseTest;
    /**
     * Zero-based index of the page currently shown. It starts at -1 so the first page selection
     * has no earlier question to save.
     */
    private int currentPosition = -1;
    private int subjectId;
    private String testType = "1"; // 1=McQ and 2=Descreptive
    private int tgTestType;
    private RelativeLayout toolbar;
    /**
     * Set while an end-of-test save is in flight. The save response clears it and sends the finish
     * request, and the finish button is ignored while it is set.
     */
    private boolean finishTest;
    private String navigationFrom;
    private int testCategory;
    private String testFeature = "1";
    /**
     * Stays -1 in the code shown and is only forwarded to the attempt history screen.
     */
    private int sessionId = -1;
    private Bundle savedInstanceState;
    /**
     * Earlier answers of this attempt. They come from the intent or, for planner mock tests, from
     * the attempt history response, and setdata merges them into the questions by test question
     * id.
     */
    private AttemptHistoryData attemptHistoryData;
    private int testUserId;
    private int plannerTest_SubCat;
    /**
     * Grading bottom sheet for daily dose and practice tests. openBottomSheetNew creates it on
     * first use, together with the button and answer views below, and later calls only show it
     * again.
     */
    private Dialog mBottomSheetDialog;
    private Button btn_view_solution;
    private Button btn_next_questions;
    private Button btn_show_report;
    private LinearLayout ll_answer_view;
    private TextView tv_answer;
    private ImageView iv_answer_type;

    /**
     * Receives a bundle carrying a TestQuestionId and moves the pager to the first question with
     * that id. If no question matches, the page does not change.
     */
    private ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            for (int i = 0; i < testQuestionDataList.size(); i++) {
                if (testQuestionDataList.get(i).getTestQuestionId() == resultData.getInt("TestQuestionId")) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    };

    @Override
    public void onQuestionSelect(int testQuestionId) {
        for (int i = 0; i < testQuestionDataList.size(); i++) {
            if (testQuestionDataList.get(i).getTestQuestionId() == testQuestionId) {
                viewPager.setCurrentItem(i);
                TestQuestionDrawerFragment fragment = (TestQuestionDrawerFragment)
                        getSupportFragmentManager().findFragmentByTag("FragmentAttached");
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    toolbar.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(TestScreenActivity.this);
        setContentView(R.layout.test_screen);
        this.savedInstanceState = savedInstanceState;
        testType = getIntent().getStringExtra("testType");
        tgTestType = getIntent().getIntExtra("tgTestType", 0);
        testId = getIntent().getIntExtra("testId", 0);
        testExpirationId = getIntent().getIntExtra("testExpirationId", 0);
        subjectId = getIntent().getIntExtra("subjectId", -1);
        textbookId = getIntent().getIntExtra("textbookId",0);
        chapterId = getIntent().getIntExtra("chapterId",0);
        totalTime = getIntent().getIntExtra("Test_Duration", 0);
        currentQues = getIntent().getIntExtra("CurrentQuestion", 1);
        testUserId = getIntent().getIntExtra("testUserId", 0);
        testCategory = getIntent().getIntExtra("test_category", -1);
        plannerTest_SubCat = getIntent().getIntExtra("const_plannner_test_subcategory", -1);
        navigationFrom = getIntent().getStringExtra("navigation_from");
        testFeature = getIntent().getStringExtra("testFeature");
        // Begins with the full duration. A recreated activity then replaces this with the seconds
        // saved in onSaveInstanceState, so the countdown carries on rather than restarting.
        timeLeft = totalTime;

        if (savedInstanceState != null) {
            timeLeft = savedInstanceState.getInt("TimeLeft", 0);
            // The saved position is one-based, because onSaveInstanceState stores currentItem + 1.
            // That matches the one-based CurrentQuestion extra.
            currentQues = savedInstanceState.getInt("CurrentQuestionPostion", 0);
        }
        // A validated offline user never starts below question 1. A saved or passed value of 0 is
        // raised to 1, so setdata takes its first-page branch.
        if (OfflineUtils.validateUser() && currentQues < 1) {
            currentQues = 1;
        }
        attemptHistoryData =  (AttemptHistoryData) getIntent().getExtras().getSerializable("attemptHistory");
        // The views must exist before the planner practice check hides the timer and before any
        // response reaches setdata.
        inizializeUI();
        if (testCategory == TEST_CATEGORY.PLANNER_TESTS && plannerTest_SubCat == PlannerTest_SubCategories.PRACTICE_TEST) {
            tvTimer.setVisibility(View.GONE);
        }

        showProgressDialog(null);
        // Must run before the request below, because the query string it builds is passed with
        // every test request from this screen.
        setOfflineParamsQueryString();
        if (testCategory == TEST_CATEGORY.CONST_TEST_GENERATOR || testCategory == TEST_CATEGORY.PLANNER_TESTS) {//TEST GEN
            new TestManager(new TestParser(), this).getTGTestQuestions("request_tag_get_o_test_questions", testId + "", offlineParamsQueryString);
        } else {
            new TestManager(new TestParser(), this).getTestQuestions("request_tag_get_o_test_questions", testId + "", offlineParamsQueryString);
        }

        sendInternalTracking();
    }

    private String offlineParamsQueryString;

    /**
     * Builds the offline query string from the profile's board and grade plus this test's subject,
     * textbook, chapter, feature, category and id. With no profile, the field stays null and later
     * requests receive null.
     */
    private void setOfflineParamsQueryString(){
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData == null) {
            return;
        }
        String boardId = newProfileData.getBoardId() + "";
        String gradeId = newProfileData.getGradeId() + "";
        offlineParamsQueryString = OfflineUtils.getOfflineTestParamsQueryString(boardId, gradeId, this.subjectId +
                "", this.textbookId + "", this.chapterId  + "", this.testFeature, this.testCategory + "", this.testId + "");
        MLog.d("offlineParamsQueryString", offlineParamsQueryString + "");
    }

    @Override
    protected void onResume() {
        if (!first_time) {
            startTimer();
        }
        super.onResume();
        int referrerTime = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        String referrer = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
        if (referrer == null) {
            referrerTime = 0;
        }

        TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        trackingData.setScreenName("Test Screen");
        trackingData.setReferrer(referrer);
        trackingData.setReferrerTimeSpent(referrerTime);
        trackingData.setSubjectId(subjectId);
        trackingData.setTextBookId(textbookId);
        trackingData.setChapterId(chapterId);
        trackingData.setTestId(testId);
        InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
    }

    @Override
    protected void onPause() {
        // Cancelling here keeps the countdown and the per-question time from running while the
        // screen is not in the foreground.
        stopTimer();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("TimeLeft", timeLeft);
        // Stored one-based so that onCreate can treat it like the CurrentQuestion extra.
        outState.putInt("CurrentQuestionPostion", viewPager.getCurrentItem() + 1);
        super.onSaveInstanceState(outState);
    }

    /**
     * Starts a new one-second countdown from timeLeft for every category except daily dose tests,
     * which stay untimed. Each tick adds one to timeTaken and subtracts one from timeLeft, then
     * redraws the text as hours:minutes:seconds. When the countdown runs out, the test is ended
     * through finishTest. The old timer is not cancelled here, so callers rely on onPause having
     * stopped it.
     */
    public void startTimer() {
        if (testCategory != TEST_CATEGORY.DAILY_DOSE_TESTS) {
            countDownTimer = null;
            countDownTimer = new CountDownTimer(timeLeft * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    timeTaken++;
                    timeLeft--;
                    // Formatting uses the timer's own remaining time rather than timeLeft. For
                    // example, 3725000 ms gives seconds 3725, myseconds 5, minutes 62, myminutes 2
                    // and hours 1, shown as "01:02:05".
                    int seconds = (int) (millisUntilFinished / 1000);
                    int myseconds = seconds % 60;
                    int minutes = seconds / 60;
                    int myminutes = minutes % 60;
                    int hours = minutes / 60;
                    // Matches only on the exact tick whose whole remaining seconds equal
                    // warningTime. After that the colour stays changed for the rest of this timer.
                    if (seconds == warningTime) {
                        tvTimer.setTextColor(Color.parseColor("#ff6c00"));
                    }
                    tvTimer.setText(getPaddedString(hours) + ":" + getPaddedString(myminutes) + ":" + getPaddedString(myseconds));
                }

                public void onFinish() {
                    sendGAEvents("Test", "Close_Popup", "End");
                    finishTest();
                }
            }.start();
        }
    }

    /**
     * Only cancels the current countdown. timeLeft and timeTaken keep their values, so startTimer
     * can resume from them.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Pads single digits with one leading zero: 7 gives "07", and 12 stays "12". Values of 100 or
     * more are returned unpadded.
     */
    private synchronized  String getPaddedString(int timeIntValue) {
        String modifiedTime = timeIntValue < 10 ? ("0" + timeIntValue) : ("" + timeIntValue);
        return modifiedTime;
    }

    /**
     * Looks up the toolbar, pager and buttons, applies the offline colour and the untimed-mode
     * changes, and wires every click and page listener. It must run before setdata, which uses the
     * pager and the next/finish views.
     */
    private void inizializeUI() {
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        tvTimer = (TextView) findViewById(R.id.tvTimer);
        ivpauseTest = (ImageView) findViewById(R.id.ivPauseTest);
        ivQuestion = (ImageView) findViewById(R.id.ivQuestion);
        imNext = (FloatingActionButton) findViewById(R.id.imNext);
        imPre = (FloatingActionButton) findViewById(R.id.imPre);
        fabFinish = (FloatingActionButton) findViewById(R.id.fabFinish);
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(subjectColorId));

        // Resets the shared offline flag before validateUser is checked again. The toolbar then
        // gets the offline colour only when the user validates and switch mode is on.
        OfflineUtils.isValidOfflineUser = false;
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) {
            if (toolbar != null) {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
            }
        }
        // Daily dose tests and planner practice tests show "Test" in place of a clock, hide pause
        // and drawer, and disable paging. In these modes the user moves forward only through the
        // grading sheet.
        if (testCategory == TEST_CATEGORY.DAILY_DOSE_TESTS || (testCategory == TEST_CATEGORY.PLANNER_TESTS && plannerTest_SubCat == PlannerTest_SubCategories.PRACTICE_TEST)) {
            tvTimer.setText("Test");
            ivpauseTest.setVisibility(View.GONE);
            ivQuestion.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);
        }

        imNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In timed modes, Next simply goes to the following page, and onPageSelected does
                // the saving. In the untimed modes, it grades the current question in the bottom
                // sheet instead.
                if (testCategory != TEST_CATEGORY.DAILY_DOSE_TESTS && !(testCategory == TEST_CATEGORY.PLANNER_TESTS && plannerTest_SubCat == PlannerTest_SubCategories.PRACTICE_TEST)) {
                    viewPager.setCurrentItem(currentPosition + 1);
                } else {
                    showQuestionStatusScreen();
                }


            }
        });

        imPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Going back from page 0 asks for item -1. The pager handles that request, and
                // only a real page change reaches onPageSelected.
                viewPager.setCurrentItem(currentPosition - 1);
            }
        });
        ivQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the current MCQ answer first, so its chosen options are normalised before
                // the drawer reads them.
                if(testType.equalsIgnoreCase("1")) {
                    saveCurrentQuestion(currentPosition);
                }
                // Builds one drawer entry per question. A question counts as reviewed only if its
                // history says so, and as attempted only if its history has a non-empty chosen
                // option. Questions without history are neither.
                ArrayList<TestDrawerData> testDrawerDataList = new ArrayList<>();
                for (int i = 0; i < testQuestionDataList.size(); i++) {
                    TestDrawerData testDrawerData = new TestDrawerData();
                    testDrawerData.setTestQuestionId(testQuestionDataList.get(i).getTestQuestionId());
                    testDrawerData.setTestQuestionFlow(testQuestionDataList.get(i).getTestQuestionFlow());
                    if(testQuestionDataList.get(i).getLastresumedQuestionHistory()!=null) {
                        if (testQuestionDataList.get(i).getLastresumedQuestionHistory().getIsReview()) {
                            testDrawerData.setIsReviewed(true);
                        } else {
                            testDrawerData.setIsReviewed(false);
                        }
                    }else{
                        testDrawerData.setIsReviewed(false);
                    }

                    if(testQuestionDataList.get(i).getLastresumedQuestionHistory()!=null) {
                        if (!testQuestionDataList.get(i).getLastresumedQuestionHistory().getChoosenOption().equals("")) {
                            testDrawerData.setIsAttempted(true);
                        }else{
                            testDrawerData.setIsAttempted(false);
                        }
                    }else{
                        testDrawerData.setIsAttempted(false);
                    }

                    testDrawerData.setTestSectionId(testQuestionDataList.get(i).getTestSectionId());
                    testDrawerData.setTestPartId(testQuestionDataList.get(i).getTestPartId());
                    testDrawerData.setTestPartName(testQuestionDataList.get(i).getTestPartName());
                    testDrawerDataList.add(testDrawerData);

                }
                Log.e("aa","aa -- "+testDrawerDataList.size());

                 FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                // Opens the drawer on the current question's part. The tag "FragmentAttached" is
                // how onQuestionSelect and onBackPressed find it again to close it. This relies on
                // currentPosition already pointing at a real page.
                ft.replace(R.id.frag_placeholder, TestQuestionDrawerFragment.newInstance(testDrawerDataList,
                        subjectColorId, testDrawerDataList.get(currentPosition).getTestPartId()), "FragmentAttached");
                ft.commit();
            }
        });


        fabFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In timed modes the test is ended only once, guarded by finishTest while the save
                // and finish requests run. In untimed modes the finish button shows the grading
                // sheet instead.
                if (testCategory != TEST_CATEGORY.DAILY_DOSE_TESTS && !(testCategory == TEST_CATEGORY.PLANNER_TESTS && plannerTest_SubCat == PlannerTest_SubCategories.PRACTICE_TEST)) {
                    if (!finishTest) {
                        finishTest();
                    }
                } else {
                    showQuestionStatusScreen();
                }

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MLog.d("getposition", "  Position  " + position + "  PositionOffset    " + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Here currentPosition still holds the page being left. The MCQ answer saved and
                // posted here belongs to that earlier page, and currentPosition is updated only
                // afterwards.
                if (testType.equalsIgnoreCase("1")) {
                    saveCurrentQuestion(currentPosition);
                }
                if (currentPosition > position) {
                    sendGAEvents("Test", "Test_Content", "Slide");
                    sendGAEvents("Test", "Test_Content", "Previous");
                } else {
                    sendGAEvents("Test", "Test_Content", "Slide");
                    sendGAEvents("Test", "Test_Content", "Next");
                }
                currentPosition = position;
                // On the last page, Next is replaced by the finish button container. Every other
                // page shows Next and hides the finish container.
                if (position == testQuestionDataList.size() - 1) {
                    imNext.setVisibility(View.GONE);
                    findViewById(R.id.fabFinishContainer).setVisibility(View.VISIBLE);
                } else {
                    imNext.setVisibility(View.VISIBLE);
                    findViewById(R.id.fabFinishContainer).setVisibility(View.GONE);
                }
                // Only the untimed modes hide Previous on the first page. In timed modes its
                // visibility is left as the layout sets it.
                if (testCategory == TEST_CATEGORY.DAILY_DOSE_TESTS || (testCategory == TEST_CATEGORY.PLANNER_TESTS && plannerTest_SubCat == PlannerTest_SubCategories.PRACTICE_TEST)) {
                    if (position == 0) {
                        imPre.setVisibility(View.GONE);
                    } else {
                        imPre.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivpauseTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendGAEvents("Test", "Test_Header", "Close");

                showClosePopUp();


            }
        });

    }

    /**
     * Normalises and posts the answer of the question at the given pager position. It does nothing
     * for -1, which means no page yet. Matrix match and multiple choice answers are rewritten in
     * sorted order. Then the question's time fields are set and a save request is sent. Whatever
     * flag is set, pause or finish, decides what the save response does next.
     */
    private void saveCurrentQuestion(int position) {
        if (position != -1) {
            if ((((TestScreenViewPagerAdapter) viewPager.getAdapter()).
                    getTestQuestionDataList().get(position).getType()) == TestConstants.Q_TYPE_MATRIX_MATCH) {
                TestQuestionData testQuestionData = (((TestScreenViewPagerAdapter) viewPager.getAdapter()).
                        getTestQuestionDataList().get(position));
                if (testQuestionData.getLastresumedQuestionHistory() != null) {
                    if (!testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("")) {

                        // The matrix match choice is stored as part#option pairs joined by "|".
                        // This step groups the options by part and then rebuilds the string with
                        // the parts and options in ascending order. For example, "2#7|1#5|2#3"
                        // becomes the groups {1:[5], 2:[7,3]} and then "1#5|2#3,7". Any pair
                        // without a "#" or with a non-numeric id would throw here.
                        Map<Integer, ArrayList<Integer>> PartMap = new HashMap<>();
                        String[] optionArray = testQuestionData.getLastresumedQuestionHistory().getChoosenOption().split("\\|");
                        for (int i = 0; i < optionArray.length; i++) {
                            String[] Sepration = optionArray[i].split("#");
                            Integer partId = Integer.parseInt(Sepration[0]);
                            Integer optionId = Integer.parseInt(Sepration[1]);
                            if (PartMap.containsKey(partId)) {
                                ArrayList<Integer> arrayList = PartMap.get(partId);
                                arrayList.add(optionId);
                                PartMap.put(partId, arrayList);
                            } else {
                                ArrayList<Integer> arrayList = new ArrayList<>();
                                arrayList.add(optionId);
                                PartMap.put(partId, arrayList);
                            }
                        }

                        // Copying into a TreeMap orders the parts by id. This keeps the rebuilt
                        // string stable no matter in which order the options were picked.
                        Map<Integer, ArrayList<Integer>> treeMap = new TreeMap<Integer, ArrayList<Integer>>(PartMap);
                        String optionIds = "";
                        for (Integer key : treeMap.keySet()) {
                            ArrayList<Integer> questionOptionList = treeMap.get(key);
                            Collections.sort(questionOptionList);
                            String optionIdsNew = "";

                            for (int i = 0; i < questionOptionList.size(); i++) {
                                optionIdsNew += (questionOptionList.get(i) + ",");
                            }

                            // The trailing comma of each option list is cut off here, and the
                            // trailing "|" of the whole string a few steps below. Each group holds
                            // at least one option, so neither substring can be empty-indexed.
                            optionIds += (key + "#" + optionIdsNew.substring(0, optionIdsNew.length() - 1) + "|");
                        }
                        testQuestionData.getLastresumedQuestionHistory().setChoosenOption(optionIds.substring(0, optionIds.length() - 1));
                        MLog.e("TestScreenActivity-----------PartMapSize", PartMap.size() + "");
                    }
                }
            }
            if (((TestScreenViewPagerAdapter) viewPager.getAdapter()).
                    getTestQuestionDataList().get(position).getType() == TestConstants.Q_TYPE_MULTIPLE_CHOICE) {
                TestQuestionData testQuestionData = (((TestScreenViewPagerAdapter) viewPager.getAdapter()).
                        getTestQuestionDataList().get(position));
                if (testQuestionData.getLastresumedQuestionHistory() != null) {
                    if (!testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("")) {

                        String optionIds = "";
                        // Multiple choice answers are comma-separated option ids, which are
                        // parsed, sorted and rejoined. For example, "9,3,5" becomes "3,5,9".
                        String[] Sepration = testQuestionData.getLastresumedQuestionHistory().getChoosenOption().split("\\,");
                        ArrayList<Integer> questionOptionList = new ArrayList<>();
                        for (int i = 0; i < Sepration.length; i++) {
                            Integer optionId = Integer.parseInt(Sepration[i]);
                            questionOptionList.add(optionId);
                        }
                        Collections.sort(questionOptionList);
                        for (int i = 0; i < questionOptionList.size(); i++) {
                            optionIds += (questionOptionList.get(i) + ",");
                        }

                        testQuestionData.getLastresumedQuestionHistory().setChoosenOption(optionIds.substring(0, optionIds.length() - 1));
                    }
                }
            }
            ((TestScreenViewPagerAdapter) viewPager.getAdapter()).
                    getTestQuestionDataList().get(position).setTimeTaken(timeTaken);

            (((TestScreenViewPagerAdapter) viewPager.getAdapter()).
                    getTestQuestionDataList().get(position)).setTimeLeft(timeLeft);
            // After the save, timeTaken starts over. Each save therefore carries only the seconds
            // spent since the previous one, while timeLeft carries the whole remaining time.
            timeTaken = 0;
            new TestManager(new TestParser(), this).postSaveQuestionResponse("request_tag_save_o_test_questions",
                    ((TestScreenViewPagerAdapter) viewPager.getAdapter()).
                            getTestQuestionDataList().get(position),
                    testUserId, testId, testExpirationId, testCategory, offlineParamsQueryString);

        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
    }


    @Override
    public void onBackPressed() {
        TestQuestionDrawerFragment fragment = (TestQuestionDrawerFragment)
                getSupportFragmentManager().findFragmentByTag("FragmentAttached");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            toolbar.setVisibility(View.VISIBLE);
        } else {
            showClosePopUp();
            return;
        }
    }

    /**
     * Shows the leave dialog with Pause, End and Cancel actions. The dialog also counts unanswered
     * questions, meaning those with no history or an empty chosen option. End always finishes the
     * test. Pause saves the current MCQ answer, and the save response then broadcasts the pause
     * and closes the screen. Non-MCQ tests just close without saving.
     */
    private void showClosePopUp() {
        final Dialog closeDialog = new Dialog(TestScreenActivity.this);
        closeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // before setContentView
        closeDialog.setContentView(R.layout.dialog_leave_test);
        LinearLayout llCloseButton = (LinearLayout) closeDialog.findViewById(R.id.llCloseButton);
        Button btnCancel = (Button) closeDialog.findViewById(R.id.btnCancel);
        Button btnPause = (Button) closeDialog.findViewById(R.id.btnPause);
        if (testCategory == TEST_CATEGORY.CONST_TEST_GENERATOR || testCategory == TEST_CATEGORY.PRE_BOARD_TESTS || (testCategory == TEST_CATEGORY.PLANNER_TESTS && plannerTest_SubCat != PlannerTest_SubCategories.MOCK_TEST)) {  //These test categories get no pause button.
            btnPause.setVisibility(View.GONE);
        }
        Button btnEnd = (Button) closeDialog.findViewById(R.id.btnEnd);
        int notAttemptedCount = 0;
        for (int i = 0; i < testQuestionDataList.size(); i++) {
            if(testQuestionDataList.get(i).getLastresumedQuestionHistory()!=null) {
                if (testQuestionDataList.get(i).getLastresumedQuestionHistory().getChoosenOption().equals("")) {
                    notAttemptedCount++;
                }
            }else{
                notAttemptedCount++;
            }

        }

        TextView tvUnattemptedQues = (TextView) closeDialog.findViewById(R.id.tvUnattemptedQues);
        // The layout text carries a "$" placeholder for the count. For one unanswered question the
        // wording is made singular, and for none the line is hidden.
        tvUnattemptedQues.setText(tvUnattemptedQues.getText().toString().replace("$", notAttemptedCount + ""));

        if (notAttemptedCount == 0) {
            tvUnattemptedQues.setVisibility(View.GONE);
        } else if (notAttemptedCount == 1) {
            tvUnattemptedQues.setText(tvUnattemptedQues.getText().toString().replace("$", notAttemptedCount + ""));
            tvUnattemptedQues.setText(tvUnattemptedQues.getText().toString().replace("questions", "question"));
        }

        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGAEvents("Test", "Close_Popup", "Pause");
                showProgressDialog(null);
                // The progress dialog stays up until the save response arrives. If the request
                // fails, onInternalServerError clears pauseTest and hides the dialog, so the user
                // can try again.
                pauseTest = true;
                if (testType.equalsIgnoreCase("1")) {
                    saveCurrentQuestion(currentPosition);
                } else {
                    finish();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGAEvents("Test", "Close_Popup", "Cancel");
                closeDialog.dismiss();

            }
        });
        llCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGAEvents("Test", "Close_Popup", "Cancel");
                closeDialog.dismiss();
            }
        });
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGAEvents("Test", "Close_Popup", "End");
                closeDialog.dismiss();
                finishTest();
            }
        });
        WindowManager.LayoutParams wmlp = closeDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        closeDialog.show();

    }

    /**
     * Ends the test. For MCQ tests it sets finishTest and saves the current answer, and the save
     * response then sends the finish request. Descriptive tests (testType "2") send their finish
     * request directly. Any other type just closes the screen.
     */
    private void finishTest() {
        showProgressDialog(null);
        finishTest = true;
        if (testType.equalsIgnoreCase("1")) {
            saveCurrentQuestion(currentPosition);
        } else if (testType.equalsIgnoreCase("2")) {
            new TestManager(new TestParser(), this).finish_descriptive_test_request("request_tag_finish_o_mcq_test",
                    testId, offlineParamsQueryString);
        } else {
            finish();
        }
    }

    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        if (data != null) {
            if (data.isSucceeded()) {
                if (requestTag.equals("request_tag_get_o_test_questions")) {
                    testQuestionDataList = (ArrayList<TestQuestionData>) data.getData();
                    // Planner mock tests also request their attempt history. When that arrives,
                    // setdata runs again with the history merged in. By then first_time is already
                    // false, so the timer is not started a second time.
                    if (testCategory == TEST_CATEGORY.PLANNER_TESTS && plannerTest_SubCat == PlannerTest_SubCategories.MOCK_TEST) {
                        new TestManager(new TestParser(), this).getTestReportForTestGen(testId + "", QuavodorApplication.getInstance().getNewProfileData().getUserId() + "",
                                "get_attempt_history", offlineParamsQueryString);
                    }
                    if (testCategory == TEST_CATEGORY.DAILY_DOSE_TESTS) {
                        getQuestionBookmarhedStatus();
                    } else {
                        setdata();
                    }


                } else if (requestTag.equals("get_attempt_history")) {
                    handleTestStatsResponse(data);
                    if (attemptHistoryData != null) {
                        setdata();
                    }
                }  else if (requestTag.equals("req_tag_get_bookmark_content")) {

                    setBookmarkedQuesStatus(data);

                } else if (requestTag.equals("request_tag_save_o_test_questions")) {


                    // The save response is also received for every ordinary page change. With
                    // neither flag set, nothing further happens.
                    if (pauseTest) {
                        hideProgressDialog();
                        notifyFinish(true);// this for pause test
                        finish();
                    } else if (finishTest) {
                        // The flag is cleared before the finish request, so a later finish
                        // response or retry is not mistaken for another end-of-test save.
                        finishTest = false;
                        new TestManager(new TestParser(), this).finish_mcq_test_request("request_tag_finish_o_mcq_test",
                                ((TestScreenViewPagerAdapter) viewPager.getAdapter()).
                                        getTestQuestionDataList(), testUserId, testId, testExpirationId, testCategory, testFeature, offlineParamsQueryString);
                    }

                } else if (requestTag.equals("request_tag_finish_o_mcq_test")) {
                    hideProgressDialog();
                    if (testType.equalsIgnoreCase("1")) {
                        // Planner tests other than mock tests go to the planner report. Every
                        // other MCQ test opens attempt history, and planner mock tests are passed
                        // there as test generator tests with ask_navigation_from set to 1.
                        if (testCategory == TEST_CATEGORY.PLANNER_TESTS && plannerTest_SubCat != PlannerTest_SubCategories.MOCK_TEST) {
                            getIntent().getIntExtra("dTestId", 0);
                            navigateToPlannerReport(getIntent().getIntExtra("test_planner_id", 0));
                        } else {
                            Intent intent = new Intent(this, AttemptHistoryActivity.class);
                            int category = testCategory;
                            if (category == TEST_CATEGORY.PLANNER_TESTS) {
                                category = TEST_CATEGORY.CONST_TEST_GENERATOR;
                                intent.putExtra("ask_navigation_from", 1);
                            }
                            intent.putExtra("testId", testId);
                            intent.putExtra("test_category", category);
                            intent.putExtra("chapterIds", getIntent().getStringExtra("chapterIds"));
                            intent.putExtra("const_plannner_test_subcategory", plannerTest_SubCat);
                            intent.putExtra("subjectId", subjectId);
                            intent.putExtra("sessionId", sessionId);
                            intent.putExtra("testFeature", testFeature);
                            intent.putExtra("textbookId", textbookId);
                            intent.putExtra("chapterId", chapterId);
                            startActivity(intent);
                            notifyFinish(false);
                            finish();
                        }
                    } else {
                        notifyFinish(false);
                        finish();
                    }
                } else if (requestTag.equals("CREATE_PLANNER_TAG")) {
                    // Response to createTestPlan. It broadcasts that a planner event was created,
                    // then opens the planner report for the new plan id.
                    int testPlannerId = ((TestPlannerConfig) data).getTestPlannerId();
                    notifyCalender();
                    navigateToPlannerReport(testPlannerId);
                }
            } else {
                hideProgressDialog();
                showShortToast(data.getErrorMessage());
                finish();
            }
        } else {
            hideProgressDialog();
            finish();
        }
    }

    /**
     * Looks the subject up in the planner config's subject map. It returns "" when the map is null
     * or empty, and null when the map lacks that id.
     */
    public String getSubjectName(int subjectId) {
        HashMap<Integer, String> subjectMap = QuavodorApplication.getInstance().getTestPlannerConfig().getSubjectMap();
        if (subjectMap != null && !subjectMap.isEmpty()) {
            return subjectMap.get(subjectId);
        }
        return "";
    }

    /**
     * Local broadcast only, so it reaches receivers registered in this app's process for
     * "planner_event_created".
     */
    private void notifyCalender() {
        Intent intent = new Intent();
        intent.setAction("planner_event_created");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Marks each question whose id appears in the returned bookmark list. setdata then runs
     * whether or not any id matched, so daily dose tests always get their pager from here.
     */
    private void setBookmarkedQuesStatus(AppData data) {
        ArrayList bookmarkedIds = (ArrayList) data.getData();
        if (bookmarkedIds.size() > 0) {
            for (int i = 0; i < testQuestionDataList.size(); i++) {
                if (bookmarkedIds.contains(testQuestionDataList.get(i).getId())) {
                    testQuestionDataList.get(i).setBookmark(true);
                }
            }
            setdata();
        } else {
            setdata();
        }
    }

    /**
     * Joins the question ids with commas and no trailing comma: ids 11, 12 and 13 give "11,12,13".
     * The bookmark request is sent only when there is at least one id. Its response comes back
     * under req_tag_get_bookmark_content.
     */
    private void getQuestionBookmarhedStatus() {
        String questionIds = "";
        for (int i = 0; i < testQuestionDataList.size(); i++) {
            if (i != testQuestionDataList.size() - 1) {
                questionIds += testQuestionDataList.get(i).getId() + ",";
            } else {
                questionIds += testQuestionDataList.get(i).getId();
            }
        }
        if (!questionIds.equals("")) {
            new ContentManager(new ContentParser(), this).getBookMarkedQuestionsStatus("req_tag_get_bookmark_content",
                    3, subjectId + "", questionIds);
        }
    }

    /**
     * Attaches the attempt history to the questions and builds the pager, then opens the start
     * question and starts the timer the first time. The history is matched through a map keyed by
     * test question id. History rows for unknown ids are ignored, and if two questions share an id
     * only the later one receives history.
     */
    private void setdata() {
        Map<Integer, TestQuestionData> questionMap = new HashMap<>();
        for (int i = 0; i < testQuestionDataList.size(); i++) {
            questionMap.put(testQuestionDataList.get(i).getTestQuestionId(), testQuestionDataList.get(i));
        }
        if (attemptHistoryData != null && attemptHistoryData.getQuestionHistory() != null
                && attemptHistoryData.getQuestionHistory().size() > 0) {
            for (int i = 0; i < attemptHistoryData.getQuestionHistory().size(); i++) {
                QuestionHistoryData questionHistoryData = attemptHistoryData.getQuestionHistory().get(i);
                TestQuestionData testQuestionData = questionMap.get(questionHistoryData.getTestQuestionId());
                if (testQuestionData != null) {
                    testQuestionData.setLastresumedQuestionHistory(questionHistoryData);
                }
            }
        }
        TestScreenViewPagerAdapter adapter = new TestScreenViewPagerAdapter(getSupportFragmentManager(), testQuestionDataList);
        viewPager.setAdapter(adapter);
        // Any start question other than 1 is reached through setCurrentItem, and the page listener
        // then sets currentPosition and the buttons. For question 1 the pager is already on item
        // 0, so no page selection fires. That branch sets currentPosition and the next/finish
        // visibility itself.
        if (currentQues != 1) {
            viewPager.setCurrentItem(currentQues - 1);
        } else {
            currentPosition = currentQues - 1;
            ((TestScreenViewPagerAdapter) viewPager.getAdapter()).
                    getTestQuestionDataList().get(currentPosition).getTestPartName();
            ((TestScreenViewPagerAdapter) viewPager.getAdapter()).
                    getTestQuestionDataList().get(currentPosition).getTestQuestionFlow();
            if (currentPosition == testQuestionDataList.size() - 1) {
                imNext.setVisibility(View.GONE);
                findViewById(R.id.fabFinishContainer).setVisibility(View.VISIBLE);
            } else {
                imNext.setVisibility(View.VISIBLE);
                findViewById(R.id.fabFinishContainer).setVisibility(View.GONE);
            }
        }
        hideProgressDialog();
        // The first run starts the timer and clears first_time, which lets onResume restart it
        // from then on. A second run, after attempt history for mock tests, leaves the running
        // timer alone.
        if (first_time) {
            startTimer();
            first_time = false;
        }
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        pauseTest = false;
        finishTest = false;
        hideProgressDialog();
        showShortToast(message);
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        hideProgressDialog();
        showShortToast(e.toString());
    }

    /**
     * Finds the page view tagged "fragment:" plus the position and returns the tag of its parent
     * view as the Fragment. It returns null when no such view is attached. This depends on the
     * page views carrying those tags.
     */
    public Fragment getFragment(int position) {
        View view = viewPager.findViewWithTag("fragment:" + position);
        if (view == null) {
            return null;
        }
        return (Fragment) ((View) view.getParent()).getTag();
    }

    @Override
    public void hideToolBar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Sends the "finish_descriptive_test_tag" local broadcast. Its message is "pause_test" for a
     * pause and the action name itself for a finish, and it also carries the category and the test
     * id as a string.
     */
    private void notifyFinish(boolean isPause) {
        Intent intent = new Intent();
        intent.setAction("finish_descriptive_test_tag");
        if (isPause) {
            intent.putExtra("message", "pause_test");
        } else {
            intent.putExtra("message", "finish_descriptive_test_tag");
        }
        intent.putExtra("TestType", testCategory);
        intent.putExtra("testId_key", String.valueOf(testId));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Shows the grading sheet for the current question, creating it the first time. A
     * non-descriptive question counts as skipped when it has no history or an empty choice. It
     * counts as correct when the chosen option string equals the answer ignoring case, which sets
     * status 1, and as wrong otherwise, which sets status 0. Descriptive questions show the
     * view-solution style instead.
     */
    private void showQuestionStatusScreen() {
        if (mBottomSheetDialog != null) {
            if (viewPager.getCurrentItem() == testQuestionDataList.size() - 1) {
                btn_next_questions.setText("Finish");
            } else {
                btn_next_questions.setText("Next Question");
            }
            mBottomSheetDialog.show();
        } else {
            openBottomSheetNew();
        }
        mBottomSheetDialog.show();
        TestQuestionData testQuestionData = ((TestScreenViewPagerAdapter) viewPager.getAdapter()).
                getTestQuestionDataList().get(viewPager.getCurrentItem());
        if (testQuestionData.getType() != TestConstants.Q_TYPE_DESCRIPTIVE) {
            if (testQuestionData.getLastresumedQuestionHistory() != null) {
                QuestionHistoryData lastresumedQuestionHistory = testQuestionData.getLastresumedQuestionHistory();
                if (TextUtils.isEmpty(lastresumedQuestionHistory.getChoosenOption())) {
                    skip();
                } else if (lastresumedQuestionHistory.getChoosenOption().equalsIgnoreCase(testQuestionData.getAnswer())) {
                    testQuestionData.setQuesStatus(1);
                    correctAnswer();
                } else {
                    inCorrectANswer();
                    testQuestionData.setQuesStatus(0);
                }
            } else {
                skip();
            }
        } else {
            viewSolution();
        }
    }

    /**
     * The next-question and view-solution buttons must have GradientDrawable backgrounds, since
     * the casts below would fail otherwise. The same holds for the skip, wrong and view-solution
     * variants.
     */
    private void correctAnswer() {
        iv_answer_type.setImageDrawable(getResources().getDrawable(R.drawable.right_vector));
        tv_answer.setText("Correct Answer");
        btn_view_solution.setTextColor(getResources().getColor(R.color.correctanswer_tick));
        ll_answer_view.setBackgroundColor(getResources().getColor(R.color.correctanswer_tick));
        ((GradientDrawable) btn_view_solution.getBackground()).setStroke(4, getResources().getColor(R.color.correctanswer_tick));
        ((GradientDrawable) btn_next_questions.getBackground()).setStroke(4, getResources().getColor(R.color.black));
    }

    private void inCorrectANswer() {
        iv_answer_type.setImageDrawable(getResources().getDrawable(R.drawable.wrong_vector));
        tv_answer.setText("Wrong Answer");
        btn_view_solution.setTextColor(getResources().getColor(R.color.wrongtanswer_tick));
        ll_answer_view.setBackgroundColor(getResources().getColor(R.color.wrongtanswer_tick));
        ((GradientDrawable) btn_view_solution.getBackground()).setStroke(4, getResources().getColor(R.color.wrongtanswer_tick));
        ((GradientDrawable) btn_next_questions.getBackground()).setStroke(4, getResources().getColor(R.color.black));
    }

    private void skip() {
        iv_answer_type.setImageDrawable(getResources().getDrawable(R.drawable.skip));
        tv_answer.setText("Question Skipped");
        btn_view_solution.setTextColor(getResources().getColor(R.color.skip_question));
        ll_answer_view.setBackgroundColor(getResources().getColor(R.color.skip_question));
        ((GradientDrawable) btn_view_solution.getBackground()).setStroke(4, getResources().getColor(R.color.skip_question));
        ((GradientDrawable) btn_next_questions.getBackground()).setStroke(4, getResources().getColor(R.color.black));
    }

    private void viewSolution() {
        iv_answer_type.setImageDrawable(getResources().getDrawable(R.drawable.skip));
        tv_answer.setText("View Solution");
        btn_view_solution.setTextColor(getResources().getColor(R.color.view_solution));
        ll_answer_view.setBackgroundColor(getResources().getColor(R.color.view_solution));
        ((GradientDrawable) btn_view_solution.getBackground()).setStroke(4, getResources().getColor(R.color.view_solution));
        ((GradientDrawable) btn_next_questions.getBackground()).setStroke(4, getResources().getColor(R.color.black));
    }

    /**
     * Inflates the grading sheet as a full-size dialog at the bottom and keeps its views in fields
     * for showQuestionStatusScreen. On the last question, the next button runs the end-of-test
     * flow: MCQ answers are saved under the finishTest flag, and other types close the screen. On
     * any other question it moves one page forward with smooth scrolling.
     */
    public void openBottomSheetNew() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_testscreen, null);
        btn_view_solution = (Button) view.findViewById(R.id.btn_view_solution);
        btn_next_questions = (Button) view.findViewById(R.id.btn_next_questions);
        btn_show_report = (Button) view.findViewById(R.id.btn_show_report);
        ll_answer_view = (LinearLayout) view.findViewById(R.id.ll_answer_view);
        tv_answer = (TextView) view.findViewById(R.id.tv_answer);
        iv_answer_type = (ImageView) view.findViewById(R.id.iv_answer_type);
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        if (viewPager.getCurrentItem() == testQuestionDataList.size() - 1) {
            btn_next_questions.setText("Show Report");
        } else {
            btn_next_questions.setText("Next Question");
        }
        btn_view_solution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the question from the activity's list at the current pager item. This is
                // the same list the adapter holds, so it matches the page being shown.
                TestQuestionData testQuestionData = testQuestionDataList.get(viewPager.getCurrentItem());
                openBottomSheet(testQuestionData);
            }
        });
        btn_next_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                if (viewPager.getCurrentItem() == testQuestionDataList.size() - 1) {
                    if (!finishTest) {
                        showProgressDialog(null);
                        finishTest = true;
                        if (testType.equalsIgnoreCase("1")) {
                            saveCurrentQuestion(currentPosition);
                        } else {
                            finish();
                        }
                    }
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
            }
        });
        btn_show_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows a question's solution as HTML in a bottom dialog WebView with JavaScript turned on.
     * When the solution contains "<math", the MathJax file content and closing tags are put in
     * front of it before the HTML is processed. Both the sheet and the WebView get the swipe-down
     * listener, so the dialog can be dismissed from either.
     */
    public void openBottomSheet(TestQuestionData testQuestionData) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        String mathJaxFile = FileUtils.getMathJaxFile(this);
        WebView wvSolution = (WebView) view.findViewById(R.id.wvSolution);
        wvSolution.getSettings().setJavaScriptEnabled(true);
        wvSolution.getSettings().setDefaultTextEncodingName("utf-8");
        wvSolution.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvSolution.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvSolution.getSettings().setAllowFileAccess(true);
        wvSolution.getSettings().setAllowContentAccess(true);
        Dialog solutionDialog = new Dialog(this, R.style.MaterialDialogSheet);
        solutionDialog.setContentView(view);
        solutionDialog.setCancelable(true);
        solutionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        solutionDialog.getWindow().setGravity(Gravity.BOTTOM);
        solutionDialog.show();
        if (testQuestionData.getSolution().contains("<math")) {
            String html = mathJaxFile + "</div></body></html>";
            wvSolution.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(html + testQuestionData.getSolution()),
                    "text/html", "UTF-8", null);
        } else {
            wvSolution.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml("" + testQuestionData.getSolution()),
                    "text/html", "UTF-8", null);
        }
        view.setOnTouchListener(new MyTouchListener(wvSolution, solutionDialog));
        wvSolution.setOnTouchListener(new MyTouchListener(wvSolution, solutionDialog));
    }

    /**
     * Sends a create-plan request built from the intent's subject, test type, date and chapter
     * map. Its response arrives under CREATE_PLANNER_TAG. An empty chapter map shows a toast, but
     * the request is still sent.
     */
    private void createTestPlan() {
        HashMap tbChapters = (HashMap) getIntent().getSerializableExtra("tbChapters");
        if (tbChapters != null && tbChapters.size() == 0) {
            showLongToast("Select at least 1 chapter to generate a test");
        }
        getIntent().getIntExtra("test_planner_id", 0);
        int passedSubject = getIntent().getIntExtra("passedSubject", 0);
        int passedTestTypeId = getIntent().getIntExtra("passed_test_type_id", 0);
        String testDate = getIntent().getStringExtra("test_date_key");
        getIntent().getStringExtra("passed_planner_created_date");
        new TestPlannerManager(new TestPlannerParser(), this).createTestPlan("CREATE_PLANNER_TAG", passedSubject,
                passedTestTypeId, testDate, tbChapters, 1);
    }

    /**
     * Picks the planner report screen. With no dTestId and no planner subcategory, it opens the
     * prepare screen, which also gets the chapters and navigation source. Otherwise it opens the
     * report screen itself. Both bundles put testId under the testUserId key, and both close this
     * screen.
     */
    private void navigateToPlannerReport(int testPlannerId) {
        int dTestId = getIntent().getIntExtra("dTestId", 0);
        int passedSubject = getIntent().getIntExtra("passedSubject", 0);
        int passedTestTypeId = getIntent().getIntExtra("passed_test_type_id", 0);
        String testDate = getIntent().getStringExtra("test_date_key");
        String plannerCreatedDate = getIntent().getStringExtra("passed_planner_created_date");
        if (dTestId == 0 && plannerTest_SubCat <= 0) {
            HashMap tbChapters = (HashMap) getIntent().getSerializableExtra("tbChapters");
            Bundle bundle = new Bundle();
            bundle.putInt("test_planner_id", testPlannerId);
            bundle.putInt("testUserId", testId);
            bundle.putInt("passedSubject", passedSubject);
            bundle.putInt("passed_test_type_id", passedTestTypeId);
            bundle.putString("test_date_key", testDate);
            bundle.putString("passed_planner_created_date", plannerCreatedDate);
            bundle.putString("navigation_from", navigationFrom);
            bundle.putSerializable("tbChapters", tbChapters);
            bundle.putInt("dTestId", dTestId);
            openActivity(PreparePlannerReportActivity.class, bundle);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("test_planner_id", testPlannerId);
            bundle.putInt("testUserId", testId);
            bundle.putInt("passedSubject", passedSubject);
            bundle.putInt("passed_test_type_id", passedTestTypeId);
            bundle.putString("test_date_key", testDate);
            bundle.putString("passed_planner_created_date", plannerCreatedDate);
            bundle.putInt("dTestId", dTestId);
            openActivity(PlannerReportActivity.class, bundle);
            finish();
        }
    }

    /**
     * Keeps the first attempt history of the first stats entry. If the list or its history is null
     * or empty, the earlier attemptHistoryData stays, which may be null, and the caller then skips
     * setdata.
     */
    private void handleTestStatsResponse(AppData data) {
        ArrayList testStatsList = (ArrayList) data.getData();
        if (testStatsList != null && !testStatsList.isEmpty()) {
            List<AttemptHistoryData> attemptHistory = ((TestStatsData) testStatsList.get(0)).getAttemptHistory();
            if (attemptHistory != null && !attemptHistory.isEmpty()) {
                attemptHistoryData = attemptHistory.get(0);
            }
        }
    }

    public void sendInternalTracking() {
    }

    // Cancels the solution sheet on a downward swipe while the solution is scrolled to the top.
    public class MyTouchListener implements View.OnTouchListener {
        /**
         * The WebView whose scroll position decides whether a swipe may close the dialog, and the
         * dialog to close.
         */
        WebView wvSolution;
        Dialog mBottomSheetDialog;
        /**
         * Y position of the last ACTION_DOWN seen while the WebView was at the top. ACTION_UP
         * compares against it.
         */
        private float downY;

        public MyTouchListener(WebView wvSolution, Dialog mBottomSheetDialog) {
            this.wvSolution = wvSolution;
            this.mBottomSheetDialog = mBottomSheetDialog;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (wvSolution.getScrollY() == 0) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    downY = event.getY();
                } else if (action == MotionEvent.ACTION_UP) {
                    float upY = event.getY();
                    if (downY < upY && Math.abs(downY - upY) > 50) {
                        mBottomSheetDialog.cancel();
                    }
                }
            }
            return false;
        }
    }

    /**
     * Builds one TestScreenFragment per question, passing the activity's test type, category,
     * subject, textbook and chapter. Being a state adapter, it drops off-screen fragments and
     * keeps only their saved state.
     */
    public class TestScreenViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Same list instance the activity passed in, so changes made through either reference are
         * seen by both.
         */
        List<TestQuestionData> testQuestionDataList;

        public TestScreenViewPagerAdapter(FragmentManager fm, List<TestQuestionData> testQuestionDataList) {
            super(fm);
            this.testQuestionDataList = testQuestionDataList;
        }

        public List<TestQuestionData> getTestQuestionDataList() {
            return testQuestionDataList;
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is created for each position the pager asks for. The question
            // object itself is shared with the list, so answers recorded in it survive page
            // recreation.
            return TestScreenFragment.create(testQuestionDataList.get(position), position, testType, testCategory,
                    subjectId, textbookId, chapterId);
        }

        @Override
        public int getCount() {
            return testQuestionDataList.size();
        }
    }
}
