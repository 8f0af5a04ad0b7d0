/*
 * Shows a textbook's chapter screen and, for a chosen chapter, builds the list of feature rows
 * that is handed to ChapterFeaturesActivity. The rows cover study material, tests, popular
 * questions, solutions, revision notes and videos. Intent extras are copied into fields and a
 * DataBundle at creation, and the chapter itself is supplied through setCurrentChapterData. When
 * the chapter has tests, a test-list request and then a user-stats request go out through
 * TestManager, and their replies come back through onAPIResponse by tag, where each test becomes
 * an encoded row such as "Test 2:REPORT:RETAKE_1". Row clicks from the detail adapter come back
 * into the start methods, and handleTestClicks decodes a test row's number to find the matching
 * entry in mcqTestsList.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.ana.activities.AnASearchActivity;
import com.quavodor.school.modules.content.controller.adapters.ChapterDetailAdapter;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterDetail;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterList;
import com.quavodor.school.modules.content.model.data.DataBundle;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.Controller.ViewSolutionsReportActivityNew;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements MnActivityLifecycleCallbacks.ByPassPageViewTracking and also sends its own page-view
 * event in onResume. It is the API listener for TestManager replies, the click listener for the
 * floating button, and the receiver of the detail adapter's row callbacks.
 */
public class ChapterListActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking,
        OnAPIResponseListener, View.OnClickListener, ChapterDetailAdapter.OnChapterDetailAdapterRowClick {

    private ProgressBar progressBar;
    private SearchView mSearchView;
    /**
     * Ids arrive as strings from the intent. Several methods convert them with Integer.parseInt,
     * which throws NumberFormatException when a value is null or not numeric, so those methods
     * need the matching extras present and numeric.
     */
    private String mBoardId,mGradeId,mSubjectId,mTextbookId,mChapterId;
    /**
     * Compared with "0" in setData to decide whether Popular Questions is listed. Because equals
     * is called on it, the extra must have been supplied before setData runs.
     */
    private String mHideInAskAns;
    private String mTextbookName, mPassedCurrentFeature;
    private int mPassedPosition;
    private SubjectData mSubject;
    private TextbookData textbookData;
    /**
     * The chapter whose features are built and launched. It is set through setCurrentChapterData
     * and read by setData, launchChapterFeaturesActivity and the start methods.
     */
    private ChapterData mChapterData;
    private DataBundle mDataBundle;
    /**
     * Static, so it is shared by every instance of this activity; onDestroy clears it only while
     * it still refers to this instance's view.
     */
    public static LinearLayout llChapterDetailFragmentContainer;
    /**
     * Null until a test-list reply arrives. After that, its indexes line up with the "Test n"
     * numbers written into chapterFeaturesList, where n is the index plus one.
     */
    private ArrayList<TestListingData> mcqTestsList;
    /**
     * Rows for the chapter features screen: plain ChapterFeatureType labels added by setData,
     * followed by encoded test rows appended by mcqTestDataSuccessfull.
     */
    private ArrayList<String> chapterFeaturesList = new ArrayList<>();

    /**
     * Must be called before getData, setData or any start method, because those read mChapterData
     * rather than a parameter.
     */
    public void setCurrentChapterData(ChapterData mChapterData) {
        this.mChapterData = mChapterData;
    }

    /**
     * This and the next three overrides are the detail adapter's row callbacks, and each only
     * forwards to the matching start method.
     */
    @Override
    public void onStudyMaterialClick() {
        startStudyMaterialActivity();
    }

    @Override
    public void onRevisionNotesClick() {
        startRevisionNotesActivity();
    }

    @Override
    public void onTextbookSolutionsClick() {
        startTextbookSolutionActivity();
    }

    @Override
    public void onPopularQuestionsClick() {
        startPopularQuestion();
    }

    /**
     * Action tokens for a test row. A row reads "Test <n>:<action>_<hasAccess>", where the action
     * is one token or two joined by a colon. For example, "Test 2:REPORT:RESUME_1" is the test at
     * index 1 with a report and a resumable attempt, and access flag "1".
     */
    public interface TestType {
        String REPORT = "REPORT";
        String RETAKE = "RETAKE";
        String RESUME = "RESUME";
        String START = "START";
        String SOLUTION = "SOLUTION";
        String START_SOLUTION = "SOLUTION:START";
        String REPORT_RESUME = "REPORT:RESUME";
        String REPORT_RETAKE = "REPORT:RETAKE";
    }

    /**
     * Labels for non-test rows in chapterFeaturesList; the order in which setData adds them is the
     * order the rows are passed on.
     */
    public interface ChapterFeatureType {
        String STUDY_MATERIAL = "Study Material";
        String TESTS = "TESTS";
        String SOLUTION = "Solutions";
        String CHAPTER_VIDEO = "Videos";
        String BOOKMARK = "Bookmark";
        String PUZZLES_ACTIVITY = "Activities";
        String POPULER_QUESTIONS = "Popular Questions";
        String JEE_NEET_QUES = "JEE/NEET Questions";
        String BOARD_PAPER_QUES = "Board Paper Questions";
        String ONLINE_TUITION = "Online Tuition";
        String REVISION_NOTES = "Revision Notes";
    }

    /**
     * Never null after initUi, because getBundleExtras creates the DataBundle even when the intent
     * carries no extras.
     */
    public DataBundle getDataBundle() {
        return mDataBundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    @Override
    public void initUi() {
        // get Data from Passed Bundles
        getBundleExtras();
        //Change Screen Orientation
        changeScreenOrientationForTablet10Inch(this);
        // set Layout
        setContentView(R.layout.content_activity_chapter_list);
        // setupToolbar must come after setContentView, for its findViewById calls, and after
        // getBundleExtras, because the toolbar text is mTextbookName.
        setupToolbar();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Stored in the static field so the container can be reached outside this instance;
        // onDestroy undoes this.
        llChapterDetailFragmentContainer = (LinearLayout) findViewById(R.id.llChapterDetailFragmentContainer);
        findViewById(R.id.fab).setOnClickListener(this);
        setToolbarColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Referrer details come from the shared lifecycle callbacks. When no referrer name is
        // recorded, the time is forced to 0, so a page view without a referrer never reports time
        // spent.
        int referrerTime = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        final String referrerName = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
        if (null == referrerName) {
            referrerTime = 0;
        }
        TrackingData pageViewTrackingObject = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        pageViewTrackingObject.setScreenName("Chapter List Screen");
        pageViewTrackingObject.setReferrer(referrerName);
        pageViewTrackingObject.setReferrerTimeSpent(referrerTime);
        // The ids come from fields filled by getBundleExtras during onCreate, which the activity
        // lifecycle runs before onResume.
        pageViewTrackingObject.setCurriculumId(Utils.parseInt(mBoardId, 0));
        pageViewTrackingObject.setGradeId(Utils.parseInt(mGradeId, 0));
        pageViewTrackingObject.setSubjectId(Utils.parseInt(mSubjectId, 0));
        pageViewTrackingObject.setTextBookId(Utils.parseInt(mTextbookId, 0));
        InternalTrackingManager.getInstance().sendInternalTracking(pageViewTrackingObject);
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        // Removes the toolbar's default start and end content insets.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is hidden because the textbook name is shown in tvToolBar
            // instead.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }
        TextView etSearch = (TextView) findViewById(R.id.tvToolBar);
        // The title text doubles as a search entry point: tapping it opens the search screen
        // instead of editing text.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearchActivity();
            }
        });
        etSearch.setText(mTextbookName);

        if (CommonUtils.isUserOffline()) {
            CommonUtils.setToolbarOfflineMode(this, mTextbookName);
        }
    }

    /**
     * Copies recognised intent extras into fields and, for most keys, into mDataBundle;
     * unrecognised keys are ignored. "passedSubject" goes only to mSubject, and
     * "passed_from_search" goes only to the bundle. With no extras, every id field stays null.
     */
    private void getBundleExtras() {
        // get data from passed Bundles
        Bundle extras = getIntent().getExtras();
        mDataBundle = new DataBundle();
        if (extras == null) {
            return;
        } else {
            // Looping over the key set copies only the extras that are actually present, so a
            // missing key leaves its field null instead of giving it a default.
            for (String key : extras.keySet()) {
                switch (key) {
                    case "textbookID":
                        mTextbookId = extras.getString(
                                "textbookID");
                        mDataBundle.setTextbookId(mTextbookId);
                        break;
                    case "passedSubject":
                        mSubject = (SubjectData) extras.getSerializable(
                                "passedSubject");
                        break;
                    case "passedTextbook":
                        textbookData = (TextbookData) extras.getSerializable(
                                "passedTextbook");
                        mDataBundle.setTextbookData(textbookData);
                        break;
                    case "PASSED_POSITION":
                        mPassedPosition = extras.getInt(
                                "PASSED_POSITION");
                        mDataBundle.setPassedPos(mPassedPosition);
                        break;
                    case "PASSED_TEXTBOOK_NAME":
                        mTextbookName = extras.getString("PASSED_TEXTBOOK_NAME");
                        mDataBundle.setmTextbookName(mTextbookName);
                        break;
                    case "hideInAskAns":
                        mHideInAskAns = extras.getString(
                                "hideInAskAns");
                        mDataBundle.setHideInAskNAns(mHideInAskAns);
                        break;
                    case "boardId":
                        mBoardId = extras.getString("boardId");
                        mDataBundle.setBoardId(mBoardId);
                        break;
                    case "subjectId":
                        mSubjectId = extras.getString("subjectId");
                        mDataBundle.setSubjectId(mSubjectId);
                        break;
                    case "gradeId":
                        mGradeId = extras.getString("gradeId");
                        mDataBundle.setGradeId(mGradeId);
                        break;
                    case "passedCurrentFeature":
                        mPassedCurrentFeature = extras.getString(
                                "passedCurrentFeature");
                        mDataBundle.setmPassedCurrentFeature(mPassedCurrentFeature);
                        break;
                    case "chapter1d":
                        mChapterId = extras.getString("chapter1d");
                        mDataBundle.setChapterId(mChapterId);
                        break;
                    case "passed_from_search":
                        mDataBundle.setPassedFromSearch(
                                extras.getBoolean("passed_from_search", false));
                        break;
                }
            }
        }
    }

    /**
     * Builds the non-test rows, then either asks TestManager for the chapter's tests or, when the
     * chapter has none, launches the features screen at once. Test replies arrive later in
     * onAPIResponse under "get_test_list_tag". The progress bar shown here is hidden only on the
     * empty-list path or in an error callback.
     */
    private void getData(ChapterData chapterData) {
        // Display Progressbar
        showProgressBar(progressBar);

        // setData reads mChapterData, not the chapterData argument, so both should refer to the
        // same chapter.
        setData();
        //Get calls
        int hasChapterTest = chapterData.getHasChapterTest();
        // Any nonzero value fetches tests here, while setData adds the TESTS label only for
        // exactly 1. With a value of 2, tests are fetched and their rows listed, but without that
        // label.
        if (hasChapterTest != 0) {
            TestManager mTestManager = new TestManager(new TestParser(), this);
            String courseId = QuavodorApplication.getInstance().getCourseId();
            boolean isFromSearch = false;
            // The search flag is read again from the intent here instead of from mDataBundle; both
            // come from the same extra.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                isFromSearch = bundle.getBoolean("passed_from_search", false);
            }
            // Integer.parseInt on mBoardId and mGradeId throws if either extra was missing or not
            // numeric. The chapter id is taken from the argument, and the reply is routed back by
            // "get_test_list_tag".
            mTestManager.getTestList(1,
                    CommonUtils.isUserOffline(),
                    isFromSearch,
                    String.valueOf(mTextbookId),
                    String.valueOf(mSubjectId),
                    Integer.parseInt(mBoardId),
                    Integer.parseInt(mGradeId),
                    courseId,
                    "1", "" + chapterData.getChapterId(),
                    false,"0",
                    "get_test_list_tag");
        } else {
            // Show All Chapter Features
            launchChapterFeaturesActivity();
        }
    }

    /**
     * Rebuilds chapterFeaturesList from scratch for mChapterData, so calling it again drops any
     * test rows appended earlier. The order is study material, tests, popular questions,
     * solutions, revision notes, then videos, and each is added only when its flag or count
     * allows.
     */
    private void setData() {
        {
            chapterFeaturesList.clear();
            if (mChapterData.getHasLp() != 0) {
                chapterFeaturesList.add(ChapterFeatureType.STUDY_MATERIAL);
            }
            // Tests
            if (mChapterData.getHasChapterTest() == 1) {
                chapterFeaturesList.add(ChapterFeatureType.TESTS);
            }
            // Popular Question
            if (mHideInAskAns.equals("0")) {
                // Popular Questions also needs OfflineUtils.isValidOfflineUser to be false, so a
                // valid offline user never sees it even when hideInAskAns is "0".
                if (!OfflineUtils.isValidOfflineUser)
                    chapterFeaturesList.add(ChapterFeatureType.POPULER_QUESTIONS);
            }
            // Solutions
            if (mChapterData.getHasCurr() != 0) {
                {
                    chapterFeaturesList.add(ChapterFeatureType.SOLUTION);
                }
            }
            // Revision Notes
            if (mChapterData.getHasRevisionNotes() != 0) {
                chapterFeaturesList.add(ChapterFeatureType.REVISION_NOTES);
            }

            // Video
            if (mChapterData.getNcertVideoCount() + mChapterData.getLpVideoCount() != 0) {
                chapterFeaturesList.add(ChapterFeatureType.CHAPTER_VIDEO);
            }
        }
    }


    /**
     * Single entry point for TestManager replies. A null reply is dropped silently and leaves the
     * progress bar showing. Successful replies are dispatched by tag, and unknown tags are
     * ignored; failed replies go to handleCommonErrors.
     */
    @Override
    public void onAPIResponse(AppData mData, String tag) {
        if (mData == null) {
            return;
        } else {
            if (mData.isSucceeded()) {
                // Check Tags
                switch (tag) {
                    case "get_test_stats_tag":
                        handleTestStatsResponse(mData);
                        break;

                    case "get_test_list_tag":
                        handleTestListResponse(mData);
                        break;
                }
            } else {
                handleCommonErrors(mData);
            }
        }
    }

    /**
     * The unchecked cast assumes the stats reply maps each test id to that test's attempts. A test
     * whose id is absent from the map keeps its current attempts list, and mcqTestDataSuccessfull
     * treats a null list as never started.
     */
    private void handleTestStatsResponse(AppData mData) {
        HashMap<String, List<AttemptHistoryData>> map =
                (HashMap<String, List<AttemptHistoryData>>) mData.getData();
        for (int i = 0; i < mcqTestsList.size(); i++) {
            String currentTestid = mcqTestsList.get(i).getTestid();
            if (map.containsKey(currentTestid))
                mcqTestsList.get(i).setAttemptsList(map.get(currentTestid));
        }
        mcqTestDataSuccessfull();
    }

    /**
     * There are three outcomes. A non-empty list whose first entry has no error message leads to
     * the stats request. A non-empty list whose first entry carries an error message does nothing,
     * so the progress bar stays visible. An empty list hides the progress bar, rebuilds the plain
     * rows and launches the features screen without test rows.
     */
    private void handleTestListResponse(AppData mData) {
        mcqTestsList = (ArrayList<TestListingData>) mData.getData();
        if (!mcqTestsList.isEmpty() && mcqTestsList.get(0).getErrorMessage() == null) {
            getTestUserStats();
        } else
            if (!(mcqTestsList.isEmpty() || mcqTestsList.get(0).getErrorMessage() == null)) {
            // Error data: nothing is shown
        } else {
            // Remove Progressbar
            hideProgressBar(progressBar);
            // setData clears and rebuilds the list, so this path carries no leftover test rows.
            setData();
            launchChapterFeaturesActivity();
        }
    }

    /**
     * Joins the ids of type "1" and "2" tests for the stats request, which are the only types
     * mcqTestDataSuccessfull turns into rows. When none qualify, the joined string is empty, the
     * network call is skipped and rows are built directly from the test list.
     */
    private void getTestUserStats() {
        ArrayList<String> modifiedTestidList = new ArrayList<>();
        for (int i = 0; i < mcqTestsList.size(); i++) {
            if (mcqTestsList.get(i).getType().equals("1") || mcqTestsList.get(i).getType().equals("2"))
                modifiedTestidList.add(mcqTestsList.get(i).getTestid());
        }
        String modifiedTestIdString = CommonUtils.mn_implode(modifiedTestidList);
        if (modifiedTestIdString.equals("")) {
            mcqTestDataSuccessfull();
        } else {
            getTestStats(modifiedTestIdString);
        }
    }

    /**
     * Without connectivity, and unless the user is a valid offline user, a toast is shown and
     * nothing is requested. In that case the progress bar stays showing and no features screen
     * opens.
     */
    private void getTestStats(String testId) {
        // Check for connectivity
        if (!NetworkUtils.isConnected(this) && !OfflineUtils.isValidOfflineUser) {
            Toast.makeText(this, "Sorry! Something went wrong. Please try again later.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String userId = ""+QuavodorApplication.getInstance().getNewProfileData().getUserId();
        TestManager tsManager = new TestManager(new TestParser(), this);
        // The reply comes back through onAPIResponse under "get_test_stats_tag" and lands in
        // handleTestStatsResponse.
        tsManager.getTestUserStats(userId, testId, "get_test_stats_tag", "");
    }

    /**
     * Appends one encoded row for each type "1" or "2" test after the rows setData already placed,
     * then launches the features screen. Tests of other types produce no row, but numbering still
     * uses i + 1, so names can skip numbers. For types ["1","3","2"], the rows start "Test 1:" and
     * "Test 3:SOLUTION:START_". handleTestClicks relies on that number to find the test again.
     */
    private void mcqTestDataSuccessfull() {
        for (int i = 0; i < mcqTestsList.size(); i++) {
            TestListingData testListingData = mcqTestsList.get(i);
            String hasAccess = testListingData.getHasAccess();
            String testName = "Test " + (i + 1);
            // For type "1", the first attempt's status decides the row. Status 1 gives RESUME, or
            // REPORT:RESUME when the list holds more than one attempt. Status 2 gives
            // REPORT:RETAKE while the attempt count is below the maximum, otherwise REPORT. Any
            // other status adds no row. A non-null attempts list is expected to have at least one
            // entry, since get(0) is read.
            switch (testListingData.getType()) {
                case "1":
                    if (testListingData.getAttemptsList() == null) {
                        chapterFeaturesList.add(testName + ":" + TestType.START + "_" + hasAccess);
                    } else if (testListingData.getAttemptsList().get(0).getStatus() == 1
                            && testListingData.getAttemptsList().size() > 1) {
                        chapterFeaturesList.add(testName + ":" + TestType.REPORT + ":" + TestType.RESUME + "_" + hasAccess);
                    } else if (testListingData.getAttemptsList().get(0).getStatus() == 1
                            && testListingData.getAttemptsList().size() == 1) {
                        chapterFeaturesList.add(testName + ":" + TestType.RESUME + "_" + hasAccess);
                    } else if (testListingData.getAttemptsList().get(0).getStatus() == 2
                            && testListingData.getAttemptsList().size() < Utils.parseInt(testListingData.getTestmaxAttempts(), Integer.MAX_VALUE)) {
                        chapterFeaturesList.add(testName + ":" + TestType.REPORT + ":" + TestType.RETAKE + "_" + hasAccess);
                    } else if (testListingData.getAttemptsList().get(0).getStatus() == 2) {
                        chapterFeaturesList.add(testName + ":" + TestType.REPORT + "_" + hasAccess);
                    }
                    break;

                case "2":
                    chapterFeaturesList.add(testName + ":" + TestType.START_SOLUTION + "_" + hasAccess);
                    break;
            }
        }

        // Launch chapter features page
        launchChapterFeaturesActivity();
    }

    /**
     * Hands the rows and ids to ChapterFeaturesActivity and needs mChapterData for the name and
     * image. hasAccess is sent as 1 here, while each test's own access flag travels in the suffix
     * of its row.
     */
    private void launchChapterFeaturesActivity() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("chapterFeaturekey", chapterFeaturesList);
        bundle.putString("chapterNameKey", mChapterData.getChapterName());
        bundle.putString("chapterImageUrlKey", mChapterData.getImageUrl());
        bundle.putString("subjectId", mSubjectId);
        bundle.putString("textbookID", mTextbookId);
        bundle.putString("chapter1d", mChapterId);
        bundle.putString("boardId", mBoardId);
        bundle.putString("gradeId", mGradeId);
        bundle.putInt("hasAccess", 1);
        bundle.putBoolean("passed_from_search", mDataBundle.isPassedFromSearch());
        openActivity(ChapterFeaturesActivity.class, bundle);
    }

    /**
     * Capitalises the first letter of the message before showing it, so "server busy" becomes
     * "Server busy". The message must be non-empty, because charAt(0) is read.
     */
    @Override
    public void onInternalServerError(String mData, String mMessage) {
        String text = Character.toUpperCase(mData.charAt(0)) + mData.substring(1);
        showShortToast(text);
        hideProgressBar(progressBar);
    }


    /**
     * Capitalises the exception's toString, which begins with the exception class name, in the
     * same way, then hides the progress bar.
     */
    @Override
    public void onAPIParsingException(JSONException mException, String tag) {
        String text = Character.toUpperCase(mException.toString().charAt(0)) +
                mException.toString().substring(1);
        showShortToast(text);
        hideProgressBar(progressBar);
    }

    @Override
    public void onClick(View v) {
        // The floating button makes the detail container visible before asking the detail fragment
        // to animate. That visibility is what onBackPressed checks to treat the detail panel as
        // open.
        switch (v.getId()) {
            case R.id.fab:
                findViewById(R.id.llChapterDetailFragmentContainer).setVisibility(View.VISIBLE);
                FragmentChapterDetail fragmentChapterDetail = getChapterDetailFragment();
                fragmentChapterDetail.animateChapterDetailSlidedown();
                break;
        }
    }

    /**
     * Looks up the detail fragment by its layout id on every call. The start methods, onClick and
     * onBackPressed all call animateChapterDetailSlidedown on the result, so the fragment must be
     * present in the layout.
     */
    private FragmentChapterDetail getChapterDetailFragment() {
        return (FragmentChapterDetail) getSupportFragmentManager()
                .findFragmentById(R.id.fragChapterDetail);
    }


    public FragmentChapterList getChapterListFragment() {
        return (FragmentChapterList) getSupportFragmentManager()
                .findFragmentById(R.id.fragChapterList);
    }


    /**
     * The chapter id comes from mChapterData as an int, while the other ids are parsed from the
     * string extras and so must be numeric.
     */
    public void startStudyMaterialActivity() {
        getChapterDetailFragment().animateChapterDetailSlidedown();

        Bundle studyMaterialBundle = new Bundle();

        studyMaterialBundle.putInt("chapter1d",
                mChapterData.getChapterId());
        studyMaterialBundle.putInt("textbookID",
                Integer.parseInt(mTextbookId));
        studyMaterialBundle.putInt("subjectId",
                Integer.parseInt(mSubjectId));
        studyMaterialBundle.putString("passedChapterName",
                mChapterData.getChapterName());
        studyMaterialBundle.putInt("gradeId",
                Integer.parseInt(mGradeId));
        studyMaterialBundle.putInt("boardId",
                Integer.parseInt(mBoardId));
        openActivity(StudyMaterialActivity.class, studyMaterialBundle);
    }

    /**
     * Called from a test row. position indexes chapterFeaturesList, which starts with non-test
     * labels, so it cannot index mcqTestsList directly; the test index is recovered from the row's
     * "Test n" prefix instead. Example: "Test 3:REPORT:RETAKE_1" gives the substring "3", so size
     * is 2 and mcqTestsList.get(2) is used.
     */
    @Override
    public void handleTestClicks(String courseId, String testActionType, int position) {
        // Each test row starts with "Test <n>:", where n is the test's list index plus one
        String row = chapterFeaturesList.get(position);
        int size = Integer.parseInt(row.substring("Test ".length(), row.indexOf(':'))) - 1;

        // START, RETAKE and RESUME all open the instruction screen. Only single tokens match here;
        // any other value, including a combined one, falls to default and opens nothing.
        switch (testActionType) {
            case TestType.START:
            case TestType.RETAKE:
            case TestType.RESUME:
                startInstructionActivity(mcqTestsList.get(size));
                break;
            case TestType.REPORT:
                startTestReportActivity(mcqTestsList.get(size));
                break;
            case TestType.SOLUTION:
                startTestSolutionActivity(mcqTestsList.get(size));
                break;
            default:
                break;
        }
        // onBackPressed closes the detail panel when its container is visible and otherwise leaves
        // this screen. This step runs after every branch, including when access was refused.
        onBackPressed();
    }

    /**
     * Opens attempt history for the test under the chapter-test category, converting the id with
     * Utils.parseInt and 0 as the second argument.
     */
    private void startTestReportActivity(TestListingData testListingData) {
        Intent intent = new Intent(this, AttemptHistoryActivity.class);
        intent.putExtra("testId", Utils.parseInt(testListingData.getTestid(), 0));
        intent.putExtra("test_category", TEST_CATEGORY.CONST_CHAPTER_TEST);
        intent.putExtra("subjectId", mSubjectId);
        openActivity(intent);
    }

    /**
     * Solutions open only when the access flag equals "1", ignoring case; any other value shows
     * the paid alert instead. getHasAccess must not be null, since equalsIgnoreCase is called on
     * it.
     */
    private void startTestSolutionActivity(TestListingData testListingData) {
        if (!testListingData.getHasAccess().equalsIgnoreCase("1")){
            CommonUtils.paidAlert(getSupportFragmentManager());
            return;
        }
        Intent intent = new Intent(this, ViewSolutionsReportActivityNew.class);
        intent.putExtra("testId", Utils.parseInt(testListingData.getTestid(), 0));
        intent.putExtra("ViewSolutions", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openActivity(intent);
    }

    /**
     * Uses the same access rule as startTestSolutionActivity. current_attempt is the size of the
     * attempts list as a string, or "1" when there is no list or it is empty; with two recorded
     * attempts it is "2". Integer.valueOf requires mSubjectId to be numeric.
     */
    private void startInstructionActivity(TestListingData testListingData) {
        if (!testListingData.getHasAccess().equalsIgnoreCase("1")){
            CommonUtils.paidAlert(getSupportFragmentManager());
            return;
        }
        FragmentChapterDetail fragmentChapterDetail = getChapterDetailFragment();
        fragmentChapterDetail.animateChapterDetailSlidedown();
        Intent intent = new Intent(this, TestInstructionActivity.class);
        intent.putExtra("testType", testListingData.getType());
        intent.putExtra("testId", testListingData.getTestid());
        intent.putExtra("subjectId", Integer.valueOf(mSubjectId));
        intent.putExtra("test_category", TEST_CATEGORY.CONST_CHAPTER_TEST);
        if (testListingData.getAttemptsList() != null && testListingData.getAttemptsList().size() > 0)
            intent.putExtra("current_attempt", "" + testListingData.getAttemptsList().size());
        else
            intent.putExtra("current_attempt", "1");
        intent.putExtra("max_attempt", testListingData.getTestmaxAttempts());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openActivity(intent);
    }

    /**
     * The chapter id is sent as a string here, while the other start methods send it as an int.
     */
    public void startPopularQuestion() {
        getChapterDetailFragment().animateChapterDetailSlidedown();

        Bundle bundle = new Bundle();
        bundle.putString("chapter1d",
                "" + mChapterData.getChapterId());
        bundle.putString("textbookID", mTextbookId);
        bundle.putString("subjectId", mSubjectId);
        openActivity(PopularQuestionActivity.class, bundle);
    }

    /**
     * Loads the textbook's chapters through StudyModuleManager within this call and passes them as
     * a Serializable. The cast requires the list that comes back to implement Serializable at
     * runtime.
     */
    public void startRevisionNotesActivity() {
        getChapterDetailFragment().animateChapterDetailSlidedown();

        StudyModuleManager studyModuleManager = new StudyModuleManager();
        List<ChapterData> chapterList = studyModuleManager.getChapters(Integer.parseInt(mTextbookId));

        Bundle bundle = new Bundle();
        bundle.putInt("chapter1d", mChapterData.getChapterId());
        bundle.putInt("textbookID",
                Integer.parseInt(mTextbookId));
        bundle.putInt("subjectId", Integer.parseInt(mSubjectId));
        bundle.putInt("gradeId", Integer.parseInt(mGradeId));
        bundle.putInt("boardId", Utils.parseInt(mBoardId, 0));
        bundle.putSerializable("passedPosition_list", (Serializable) chapterList);
        openActivity(RevisionNoteActivity.class, bundle);
    }

    /**
     * Logs a GA event, slides the detail panel, opens NewTextBookSolutionActivity and then sends a
     * custom event with course, grade, subject, textbook and chapter details. Each id goes through
     * Integer.parseInt, so all must be numeric; the board id is sent under both boardId and
     * curriculumId.
     */
    public void startTextbookSolutionActivity() {
        GAEvent gaEvent = new GAEvent("Subject Screen",
                "Textbook Tap",
                "Textbook Solutions");
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), gaEvent, this);
        getChapterDetailFragment().animateChapterDetailSlidedown();

        Bundle bundle = new Bundle();
        bundle.putBoolean("passed_from_search", false);
        bundle.putString("passedChapterName", mChapterData.getChapterName());
        bundle.putInt("subjectId", Integer.parseInt(mSubjectId));
        bundle.putInt("chapter1d", mChapterData.getChapterId());
        bundle.putInt("gradeId", Integer.parseInt(mGradeId));
        bundle.putInt("boardId", Integer.parseInt(mBoardId));
        bundle.putInt("curriculumId", Integer.parseInt(mBoardId));
        bundle.putInt("textbookID", Integer.parseInt(mTextbookId));
        bundle.putString("title", mChapterData.getChapterName());
        bundle.putString("imageUrl", mChapterData.getImageUrl());
        // Both branches open the same screen with the same keys; only subTitle differs. "NCERT
        // Solutions" is chosen when textbookData.getHasCurr() is positive or the chapter's hasLp,
        // revision-notes or chapter-test value is positive. For example, hasLp 0, revision notes 0
        // and tests 1 still picks it.
        if (((textbookData != null && textbookData.getHasCurr() > 0) || mChapterData.getHasLp() > 0 ||
                mChapterData.getHasRevisionNotes() > 0 || mChapterData.getHasChapterTest() > 0)) {
            bundle.putString("subTitle", "NCERT Solutions");
            bundle.putString("chapterName",
                    mChapterData.getChapterName());
            bundle.putInt("textbookId", Integer.parseInt(mTextbookId));
            bundle.putInt("chapterId", mChapterData.getChapterId());
            openActivity(NewTextBookSolutionActivity.class, bundle);
        } else {
            bundle.putString("subTitle",
                    "Textbook Solutions");
            bundle.putString("chapterName",
                    mChapterData.getChapterName());
            bundle.putInt("textbookId", Integer.parseInt(mTextbookId));
            bundle.putInt("chapterId", mChapterData.getChapterId());
            openActivity(NewTextBookSolutionActivity.class, bundle);
        }

        // WebEngage tracking
        Map<String, Object> map = new HashMap<>();
        map.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        AccountManager accountManager = new AccountManager();
        // The course name is looked up from the current course id through AccountManager.
        String profileCourseName = accountManager.getCourseNameById(QuavodorApplication.getInstance().getCourseId());
        map.put("Course_Name", profileCourseName);
        map.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        map.put("SubjectId", mSubjectId);
        map.put("Textbook", mTextbookId);
        map.put("Chapter", mChapterData.getChapterId());
        map.put("Chapter Name", mChapterData.getChapterName());
        // The concatenation turns a null textbook name into the string "null" instead of passing
        // null.
        map.put("TEXTBOOK NAME", "" + mTextbookName);
        String webEngageEventName = "View Textbook/NCERT Solution";
        Utils.trackWebEngageEvent(webEngageEventName, map);
    }


    /**
     * Back first closes an open detail panel, judged by whether its container is visible, and
     * leaves the screen only when the panel is hidden.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.llChapterDetailFragmentContainer).getVisibility() == View.VISIBLE) {
            FragmentChapterDetail fragmentChapterDetail = getChapterDetailFragment();
            fragmentChapterDetail.animateChapterDetailSlidedown();
        } else {
            super.onBackPressed();
        }
    }

    private void startSearchActivity() {
        openActivity(new Intent(ChapterListActivity.this, AnASearchActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static only if it still holds this instance's container. A newer
        // instance that has already replaced it keeps its own view, and this destroyed view stops
        // being reachable through the field.
        if (llChapterDetailFragmentContainer == findViewById(R.id.llChapterDetailFragmentContainer)) {
            llChapterDetailFragmentContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
