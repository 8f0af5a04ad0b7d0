/*
 * Shows the detail page of one test as a RecyclerView of header and body card pairs. onCreate
 * takes the server time, reads the extras, and builds the toolbar and the difficulty bar. If the
 * passed test has no attempts list it first fetches the user's attempt stats; otherwise it goes
 * straight to the analysis videos and the live-class data. Every network reply returns through
 * onAPIResponse, keyed by a string tag, and each successful reply rebuilds the cards with
 * setAdapter. A live-class reply chains into a teacher-profile request. On today's test card, a
 * countdown started in onResume pushes the time left into the adapter each second, and onPause
 * cancels it.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.content.model.data.VideoDataStudyMaterial;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.content.model.parser.ContentParser;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.olympiad.Controller.adapters.ExamPrepTestDetailAdapter;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.TestManager;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.DoubtSessionCard;
import com.quavodor.school.modules.olympiad.model.ExamAnalysisCard;
import com.quavodor.school.modules.olympiad.model.RevisionTestCard;
import com.quavodor.school.modules.olympiad.model.TakeTestCard;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.user.model.data.OnlineTutionData;
import com.quavodor.school.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class ExamPrepTestDetailActivity extends BaseActivity implements OnAPIResponseListener {
    private ProgressBar progressbar;
    private ArrayList<TestListingData> testList = new ArrayList<>();
    private ExamPrepTestDetailAdapter testListAdapter;
    private RecyclerView rcv;
    private TestListingData passedTestData;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left before the test starts. It comes from the intent, and the countdown lowers
     * it by 1000 on each tick.
     */
    private long timeLeft = 0;
    private long uploadtimeLeft = 0;
    private long testEndTime = 0;
    private boolean isTodaysTestCard;
    /**
     * Starts as device time, but onCreate replaces it with the server clock, and isStartTimer
     * compares the test start against that value.
     */
    private long severTimeInMillis = System.currentTimeMillis();
    private int testCategory;
    private OnlineTutionData onlineTutionData = new OnlineTutionData();
    private String videoIdsFromContent;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver mFinshTestReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        severTimeInMillis = ServerTimerHelper.getInstance().getCurrentTimeInMillis();
        initUi();
        getIntentData();
        setupToolbar();
        setHotnessStyleProgressbar();
        setLayoutManager();
        // A null attempts list means the stats are not loaded yet. In that case the analysis and
        // live-class requests wait until the stats reply arrives in onAPIResponse.
        if (passedTestData != null && passedTestData.getAttemptsList() == null) {
            getTestStats();
        } else {
            if (passedTestData != null && testCategory == TEST_CATEGORY.PRE_BOARD_TESTS) {
                getExamAnalysisData();
            }
            getData();
        }
        registerReceiver();
    }

    /**
     * The reply comes back under "get_o_test_stats_tag". The finish-test broadcast also calls this
     * to reload attempts after a descriptive test.
     */
    private void getTestStats() {
        showProgressbar();
        String userId = "" +
                QuavodorApplication.getInstance().getNewProfileData().getUserId();
        TestManager testManager = new TestManager(new TestParser(), this);
        testManager.getTestUserStats(userId, passedTestData.getTestid(),
                "get_o_test_stats_tag", "");
    }


    /**
     * Sends a request only when the post notes hold a video marker. The reply under
     * "get_videos_req_tag" fills the post-notes video and thumbnail URLs.
     */
    private void getExamAnalysisData(){
        videoIdsFromContent = fetchVideoIdsFromAllSlos(passedTestData);
        if(!TextUtils.isEmpty(videoIdsFromContent)) {
            TestManager testManager = new TestManager(new TestParser(), this);
            testManager.fetchStudyContentVideos(videoIdsFromContent, "get_videos_req_tag");
        }
    }


    /**
     * Rebuilds the whole card list on each call; the clear stops repeated replies from duplicating
     * cards. Each section is a header card (true) followed by its body card (false). Revision and
     * take-test always come first, then doubt session only when live session data exists, then
     * exam analysis only for pre-board tests. For example, a pre-board test with no session yields
     * six items.
     */
    private void setAdapter() {
        testList.clear();
        TestListingData header1 = new TestListingData();
        header1.setTestCardType(new RevisionTestCard(true));
        TestListingData testData1 = new TestListingData();
        testData1.setTestCardType(new RevisionTestCard(false));
        testList.add(header1);
        testList.add(testData1);

        TestListingData header2 = new TestListingData();
        header2.setTestCardType(new TakeTestCard(true));
        TestListingData testData2 = new TestListingData();
        testData2.setTestCardType(new TakeTestCard(false));
        testList.add(header2);
        testList.add(testData2);

        if (onlineTutionData != null &&
                onlineTutionData.getSessionData() != null &&
                passedTestData != null) {

            TestListingData header3 = new TestListingData();
            header3.setTestCardType(new DoubtSessionCard(true));
            TestListingData testData3 = new TestListingData();
            testData3.setTestCardType(new DoubtSessionCard(false));
            testList.add(header3);
            testList.add(testData3);
        }

        if (testCategory == TEST_CATEGORY.PRE_BOARD_TESTS) {
            TestListingData header4 = new TestListingData();
            header4.setTestCardType(new ExamAnalysisCard(true));
            TestListingData testData4 = new TestListingData();
            testData4.setTestCardType(new ExamAnalysisCard(false));
            testList.add(header4);
            testList.add(testData4);
        }

        // The category is stored on the test object itself, so the adapter can read it from there.
        passedTestData.setTestCategory(testCategory);
        // A new adapter is created on every rebuild with the current upload time and end time, so
        // the timer's notifyAdapter always targets the latest one.
        testListAdapter = new ExamPrepTestDetailAdapter(
                ExamPrepTestDetailActivity.this, testList,
                passedTestData, onlineTutionData,uploadtimeLeft,testEndTime);
        rcv.setAdapter(testListAdapter);
    }


    private void setLayoutManager() {
        rcv.setNestedScrollingEnabled(true);
        rcv.setHasFixedSize(true);
        // With no item animator, the once-a-second notifyItemChanged(0) from the countdown redraws
        // the row without the default change animation.
        rcv.setItemAnimator(null);
    }

    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_exam_prep_test_detail);
        rcv = (RecyclerView) findViewById(R.id.rcv);
        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(this, progressbar);
    }

    /**
     * Reads only the listed keys and ignores the rest. A missing key leaves the field at its
     * default: null, false, or 0.
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();

        if (extras == null)
            return;
        else {
            for (String key : extras.keySet()) {
                switch (key) {
                    case "testData":
                        passedTestData = (TestListingData) extras.getSerializable(key);
                        break;
                    case "isTodaysTestCard":
                        isTodaysTestCard = extras.getBoolean(key);
                        break;
                    case "timeLeft":
                        timeLeft = extras.getLong(key);
                        break;
                    case "test_category":
                        testCategory = extras.getInt(key);
                        break;
                    case "uploadtimeLeft":
                        uploadtimeLeft = extras.getLong(key);
                        break;
                    case "testEndTime":
                        testEndTime = extras.getLong(key);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        // The title falls back to an empty string when no test was passed.
        toolbar.setTitle(passedTestData != null? passedTestData.getTestname(): "");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (CommonUtils.isUserOffline()) {

            if(toolbar != null){
                toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.offline_color_theme));
            }
        }

    }

    /**
     * Stacks three layers: a grey background, a grey secondary layer, and a blue-to-red gradient
     * clipped from the start edge. The visible stretch of the gradient therefore grows with the
     * progress value, which is derived from the test's difficulty.
     */
    private void setHotnessStyleProgressbar(){
        ProgressBar pb1 = (ProgressBar)findViewById(R.id.progress);
        int toatlColors = 5;
        int mProgressDrawableBackground = Color.parseColor("#FFBEBEBE");
        int mSecondaryProgressDrawableUsed = Color.parseColor("#FFBEBEBE");

        GradientDrawable mProgressDrawableBackgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {mProgressDrawableBackground, mProgressDrawableBackground});

        GradientDrawable mproSecondaryProgressDrawableUsedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {mSecondaryProgressDrawableUsed, mSecondaryProgressDrawableUsed});

        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[] { Color.BLUE,Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED});
        ClipDrawable mproProgressDrawableUsed = new ClipDrawable(d, Gravity.START, ClipDrawable.HORIZONTAL);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {mProgressDrawableBackgroundDrawable, mproSecondaryProgressDrawableUsedDrawable, mproProgressDrawableUsed});
        // These ids let the ProgressBar find the layers, so it clips only the gradient layer by
        // the progress level.
        layerDrawable.setId(0 , android.R.id.background);
        layerDrawable.setId(1 , android.R.id.secondaryProgress);
        layerDrawable.setId(2 , android.R.id.progress);
        pb1.setProgressDrawable(layerDrawable);

        int difficultyLevel=0;
        if(passedTestData!=null)
            difficultyLevel=passedTestData.getDifficultyLevel();
        // Difficulty is taken as a level out of 5 and becomes a percentage by integer division.
        // Level 3 gives 300/5 = 60 and level 5 gives 100. No test, or a level of 0 or below, falls
        // back to 80.
        int testDifficultyLevel=80;
        if(difficultyLevel<=0)
            testDifficultyLevel=80;
        else
            testDifficultyLevel=(100*difficultyLevel)/toatlColors;

        pb1.setProgress(testDifficultyLevel);
    }

    private void showProgressbar() {
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressbar() {
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the number inside every [[VIDEO:n]] marker, in order. For example, "a [[VIDEO:12]]
     * b [[VIDEO:7]]" gives [12, 7], and text with no marker gives an empty list.
     */
    public List<Integer> getVideoIdsFromContent(String content) {
        List<Integer> videoIds = new ArrayList<>();
        String regex = "\\[\\[VIDEO:(\\d+)\\]\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            videoIds.add(Integer.parseInt(matcher.group(1)));
        }
        return videoIds;
    }

    /**
     * The reply data is a map keyed by test id. The attempts list is set only when that test's
     * entry is non-empty; otherwise it stays as it was.
     */
    private void handleSingleTestStatsResponse(AppData appData) {
        if (appData == null)
            return;
        HashMap userTestStats = (HashMap) appData.getData();

        if (userTestStats != null && userTestStats.size() > 0) {
            List testStatsData = (List) userTestStats.get(passedTestData.getTestid());
            if (testStatsData != null && testStatsData.size() > 0) {
                passedTestData.setAttemptsList(testStatsData);
            }
        }
    }

    @Override
    public void onAPIResponse(final AppData appData, String tag) {
        // The progress bar is hidden for every tag, including replies that start a follow-up
        // request, which then shows it again.
        hideProgressbar();
        if (tag.equals("get_o_test_stats_tag")) {
            handleSingleTestStatsResponse(appData);
            // After the stats are stored, this continues the same path the else branch in onCreate
            // takes when the attempts were already present.
            if (passedTestData != null &&
                    testCategory == TEST_CATEGORY.PRE_BOARD_TESTS) {
                getExamAnalysisData();
            }
            getData();
        }

        if (tag.equals("get_videos_req_tag") && appData != null && appData.getData() != null
                && passedTestData.getPostNotes() != null){
            List<Integer> videoIds = getVideoIdsFromContent(passedTestData.getPostNotes());
            HashMap videoMap = (HashMap) appData.getData();
            // Looks up the i-th marker id from the post notes for each map entry. Every matched
            // video overwrites the same two URL fields, so the last match wins.
            for (int i = 0; i< videoMap.size(); i++){
                VideoDataStudyMaterial videoData = (VideoDataStudyMaterial) videoMap.get(videoIds.get(i));
                if(videoData !=null) {
                    passedTestData.setPostNotesVideoUrl(videoData.getFullVideoPath() + videoData.getVideoFileName());
                    passedTestData.setPostNotesVideoThumbnailUrl(videoData.getFullVideoPath() + videoData.getThumbnailPath());
                }
            }
        }

        // Any successful reply, including the stats and video tags, ends in a card rebuild. A null
        // or failed reply goes to the shared error handling instead.
        if (appData != null && appData.isSucceeded()) {
            switch (tag) {
                case "req_tag_get_live_class":
                    // Replaces the session holder with the parsed reply. setAdapter checks it for
                    // null before adding doubt-session cards.
                    onlineTutionData = (OnlineTutionData) appData.getData();
                    if (onlineTutionData != null && onlineTutionData.getSessionData() != null) {
                        getTeacherProfile();
                    }
                    break;
                case "req_tag_get_live_class_teacher_profile":
                    List<ProfessorData> professorData = (List<ProfessorData>) appData.getData();
                    if (professorData != null && professorData.size() > 0) {
                        // Only the first professor in the list is used to fill in the teacher
                        // details.
                        ProfessorData profData = professorData.get(0);
                        onlineTutionData.setTeacherName(profData.getTeacherName());
                        onlineTutionData.setTeacherQualification(profData.getTeacherQualification());
                        onlineTutionData.setTeacherProfileImage(profData.getTeacherProfileImage());
                    }
                    break;
            }
            setAdapter();
        } else
            handleCommonErrors(appData);
    }

    @Override
    public void onInternalServerError(String message, String tag) {
        showLongToast(message);
        hideProgressbar();
    }

    @Override
    public void onAPIParsingException(final JSONException e, String tag) {
        showLongToast(e.getMessage());
        hideProgressbar();
    }

    /**
     * The live-class lookup runs only for a non-empty class id other than "0" (ignoring case).
     * Otherwise the cards are built at once.
     */
    private void getData() {
        if (passedTestData != null &&
                !TextUtils.isEmpty(passedTestData.getClassId()) &&
                !passedTestData.getClassId().equalsIgnoreCase("0")) {
            getLiveClassData();
        } else {
            setAdapter();
        }

    }
    /**
     * Returns the id from the first video marker only. For "see [[VIDEO:42]] and [[VIDEO:9]]", the
     * substring up to the first "]]" is "[[VIDEO:42", and the splits on ":" and "]" leave "42".
     * With no marker it returns an empty string.
     */
    private String fetchVideoIdsFromAllSlos(TestListingData passedTestData) {
        String videoIds = "";
        if( !TextUtils.isEmpty(passedTestData.getPostNotes())
                && passedTestData.getPostNotes().contains("[[VIDEO:")) {
            videoIds += passedTestData.getPostNotes().substring(
                            passedTestData.getPostNotes().indexOf("[[VIDEO:"),
                            passedTestData.getPostNotes().indexOf("]]"))
                    .split(":")[1]
                    .split("]")[0];
        }
        return videoIds;
    }

    private void getLiveClassData() {
        showProgressbar();
        // The parser gets the current session holder; the reply is read from appData in
        // onAPIResponse.
        ContentManager contentManager = new ContentManager(new ContentParser(onlineTutionData), this);
        contentManager.getLiveClassData(passedTestData.getClassId(), "req_tag_get_live_class");
    }

    /**
     * Does nothing without session data, since the teacher id comes from that session's professor
     * id.
     */
    private void getTeacherProfile() {
        if (onlineTutionData != null && onlineTutionData.getSessionData() != null) {
            showProgressbar();
            String teacherId = "" + onlineTutionData.getSessionData().getProfessorId();
            ContentManager contentManager = new ContentManager(new ContentParser(), this);
            contentManager.getLiveClassTeacherProfile(teacherId, "req_tag_get_live_class_teacher_profile");
        }
    }

    public void startTodaysTestTimer() {
        // Pushes the current time to the adapter once, even when the countdown is not started
        // because the test has already begun.
        calculateTime();
        if (!isStartTimer())
            return;

        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Counts down the field itself rather than using the tick argument, so a timer
                // restarted in onResume continues from the lowered value.
                timeLeft = timeLeft - 1000;
                calculateTime();
            }

            @Override
            public void onFinish() {
                // The timer is dropped before zeros are pushed, so a later stopTimer call has
                // nothing to cancel.
                stopTimer();
                notifyAdapter(0, 0, 0,0);
            }
        };
        countDownTimer.start();
    }

    /**
     * Splits timeLeft into parts, with hours not wrapped at 24. For example, 3,725,000 ms is 3725
     * s: second 3725 % 60 = 5, minute 62 % 60 = 2, hour 1.
     */
    private void calculateTime() {
        long second = (timeLeft / 1000) % 60;
        long minute = (timeLeft / (1000 * 60)) % 60;
        long hour = timeLeft / (1000 * 60 * 60);
        notifyAdapter(second, minute, hour,timeLeft);
    }

    /**
     * Returns true while the server time captured in onCreate is before the parsed start time,
     * that is while the test is still to start. The start time is parsed as "yyyy-MM-dd HH:mm:ss"
     * in the device's default time zone. A null test, a null date or a parse failure gives false.
     */
    private boolean isStartTimer() {
        try {
            if (passedTestData == null)
                return false;

            String testStartDate = passedTestData.getTestStartDate();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date testStartTime = format.parse(testStartDate);
            Date date = new Date(severTimeInMillis);
            if (date.before(testStartTime)) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only today's test card runs a countdown.
        if (isTodaysTestCard) {
            startTodaysTestTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the countdown while the screen is not visible; onResume builds a new one.
        stopTimer();
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Does nothing until setAdapter has created an adapter. Only row 0 is refreshed, and only for
     * today's test card.
     */
    private void notifyAdapter(long second, long minute, long hour,long remainingTime) {
        if (testListAdapter != null) {
            testListAdapter.setTimerValues(second, minute, hour, timeLeft);
            if (isTodaysTestCard) {
                testListAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Integer codes for the card kinds. Each header code is even, and its body code is one higher.
     */
    public interface TestPackDetailItemType {
        int REVISION_HEADER = 0;
        int REVISION_TEST = 1;
        int TAKE_TEST_HEADER = 2;
        int TAKE_TEST = 3;
        int EXAM_ANALYSIS_HEADER = 4;
        int EXAM_ANALYSIS = 5;
        int DOUBT_SESSION_HEADER = 6;
        int DOUBT_SESSION = 7;
    }

    /**
     * Uses the same numbering as the card kinds, one flow code per card.
     */
    public interface TestPackDetailItemFlow {
        int REVISION_HEADER_FLOW = 0;
        int REVISION_TEST_FLOW = 1;
        int TAKE_TEST_HEADER_FLOW = 2;
        int TAKE_TEST_FLOW = 3;
        int EXAM_ANALYSIS_HEADER_FLOW = 4;
        int EXAM_ANALYSIS_FLOW = 5;
        int DOUBT_SESSION_HEADER_FLOW = 6;
        int DOUBT_SESSION_FLOW = 7;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }


    /**
     * Listens through LocalBroadcastManager for the finish-descriptive-test action. When the
     * "message" extra matches that name, it reloads the attempt stats, which rebuilds the cards.
     */
    private void registerReceiver(){
        mFinshTestReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String extra = intent.getStringExtra("message");
                intent.getIntExtra("TestType",-1);
                if(extra.equalsIgnoreCase("finish_descriptive_test_tag")){
                    getTestStats();
                }
            }
        };
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_descriptive_test_tag");
        LocalBroadcastManager.getInstance(this).registerReceiver(mFinshTestReceiver, intentFilter);
    }


    /**
     * A null receiver is skipped, and an IllegalArgumentException is caught and logged so that
     * onDestroy still completes.
     */
    private void unregisterReceiver(){
        try{
            if(mFinshTestReceiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mFinshTestReceiver);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

}
