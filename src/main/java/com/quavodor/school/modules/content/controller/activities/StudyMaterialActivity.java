/*
 * Shows a chapter's study material: lesson HTML in one fragment and a lesson list in a right-hand
 * drawer. onCreate reads the launch extras, then builds a comma-separated list of SLO ids. Offline
 * users get these ids from locally stored SLO data; everyone else, or an offline user with no
 * local data, gets them from a "fetch_slos" request. In onAPIResponse the "fetch_slos" reply is
 * sorted and triggers the "study_material_content_request". A successful content reply is stored
 * in the application object and shared preferences before the fragments are created. A logout
 * broadcast finishes the screen.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.content.controller.fragments.FragmentLesson;
import com.quavodor.school.modules.content.controller.fragments.FragmentLessonList;
import com.quavodor.school.modules.content.model.data.ChapterDetails;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class StudyMaterialActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking,
        FragmentLesson.FragmentCallBackHandler, OnAPIResponseListener {

    protected static final String TAG = StudyMaterialActivity.class.getSimpleName();
    /**
     * Read from the launch extras and zero when an extra is absent; passed to the parser, the
     * lesson fragment's arguments and page-view tracking.
     */
    public int mSubjectId, mTextBookId, mChapterId;
    private int mCuricullumId, mGradeId;
    private String mChapterName;
    private DrawerLayout mDrawerLayout;
    private SubjectData mCurrrentSub;
    private TextbookData mCurrTextBook;
    /**
     * Set only by registerReceivers and cleared on unregister, so unregisterReceiver is called
     * only for a receiver this screen registered.
     */
    private boolean bReceiversRegistered = false;
    private ChapterStudyMaterial studyMaterial;
    private FragmentLesson lessonFragment;
    private BroadcastReceiver broadcastReceiver;
    private boolean mPassedFromSearch;
    private int mPassedSloId;
    private ArrayList<ChapterSlosData> mSlosDataList;
    /**
     * Tracks the drawer state and is written both by openCloseDrawer and by the drawer toggle
     * callbacks, so opening or closing by swipe stays in step with the menu button.
     */
    protected boolean isOpen = false;
    /**
     * True until the first menu-driven open replaces the list fragment; after that openCloseDrawer
     * reuses the existing list unless setIsToLoadFragmentVal sets it back to true.
     */
    private boolean mIsToLoadListFrag=true;

    private List<String> textbookNameList;
    private List<TextbookData> textBooks;
    private Dialog mDialog;
    public ProgressBar mProgressBar;
    /**
     * Built up by appending and never reset in this class; starting empty, ids 4, 8 and 15 give
     * "4,8,15".
     */
    String commaSepSloIds="";

    public List<SloDetailsData> getSloDetailsDatas() {
        return sloDetailsDatas;
    }

    /**
     * Filled only on the offline path in onCreate and stays null otherwise.
     */
    List<SloDetailsData> sloDetailsDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // keep the screen on while the lesson is shown
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FileManager.getInstance().clearFolder();
        try {

            // Must run first, because setupToolbar uses mChapterName and both requests use the
            // ids. A missing extras bundle throws here, and the catch below turns that into a
            // toast and finish.
            getIntentValues();

            registerReceivers();
            changeScreenOrientationForTablet10Inch(this);
            setContentView(R.layout.s_study_material_lesson);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            CommonUtils.setProgressBarColor(this,mProgressBar);
            setupToolbar();

            // Offline users use SLO data stored for the chapter and skip the network fetch when
            // any exists.
            if (OfflineUtils.isValidOfflineUser) {
                showProgressBar(mProgressBar);
               sloDetailsDatas = new AccountManager().getsloDataforChapter(mChapterId);
                if(sloDetailsDatas.size()>0){

                    // A comma follows every entry except the last, so three ids 4, 8, 15 join to
                    // "4,8,15".
                    for(int i =0; i<sloDetailsDatas.size();i++){
                        if(i!=sloDetailsDatas.size()-1) {
                            commaSepSloIds += sloDetailsDatas.get(i).getSloId() + ",";
                        }else{
                            commaSepSloIds += sloDetailsDatas.get(i).getSloId();
                        }
                    }
                    // On this path mSlosDataList has not been filled yet, so loadStudyHtmlData
                    // hands the parser the current null value.
                    loadStudyHtmlData(commaSepSloIds);
                }else {
                    fetchSloIds();
                }
            } else {
                fetchSloIds();
            }

        } catch (Exception e) {
            // Any failure during setup shows a generic toast and closes the screen.
            e.printStackTrace();
            Toast.makeText(this,"Sorry,Something technically wrong please try again",Toast.LENGTH_LONG).show();
            finish();
        }

        // super.onCreate runs last, after the layout is set and the first request has been issued.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupToolbar() {
        // The title is the chapter name from the extras; in switch mode CommonUtils then sets the
        // toolbar to its offline form.
        Toolbar toolbar = findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(mChapterName);
        }

        if (SharedPrefUtils.getSwitchMode()) {
            CommonUtils.setToolbarOfflineMode(this,mChapterName);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.menu_subject_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer button passes whether the lesson list still has to be created. Home logs an
        // analytics event and returns RESULT_OK like the system back button.
        switch (item.getItemId()) {
            case R.id.right_dragger:
                openCloseDrawer(getIsToLoadFragment());
                return true;
            case android.R.id.home:
                backButtonClick();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads each extra with a zero or empty default. A passed SubjectData overrides the subjectId
     * extra with its own id. The bundle is assumed to be non-null.
     */
    private void getIntentValues() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        mSubjectId = b.getInt("subjectId", 0);
        mTextBookId = b.getInt("textbookID", 0);
        mChapterId = b.getInt("chapter1d", 0);
        mPassedSloId = b.getInt("passedSloId", 0);
        mChapterName = b.getString("passedChapterName", "");
        mPassedFromSearch = b.getBoolean("passed_from_search", false);
        mGradeId = b.getInt("gradeId", 0);
        mCuricullumId = b.getInt("boardId", 0);

        if (intent.hasExtra("passedSubject")) {
            mCurrrentSub = (SubjectData) b.getSerializable("passedSubject");
            mSubjectId = mCurrrentSub.getSubjectId();
        }

        if (intent.hasExtra("passedTextbook")) {
            mCurrTextBook = (TextbookData) b.getSerializable("passedTextbook");
        }
    }

    /**
     * The reply comes back through onAPIResponse with the request type "fetch_slos"; the progress
     * bar stays visible until then.
     */
    private void fetchSloIds() {
        showProgressBar(mProgressBar);
        StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(this, mSubjectId, mChapterId, mTextBookId), this);
        studyModuleManager.fetchSlosData(mChapterId, "fetch_slos");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Prefers the content held by the application object and falls back to the copy in shared
     * preferences. That fallback finishes the screen when no copy exists either.
     */
    private void setUpData() {

        studyMaterial = (ChapterStudyMaterial) QuavodorApplication.getInstance().getContent();
        MLog.e("DEBUG123-", "calling lession fragment sdsds" + studyMaterial);
        if (studyMaterial == null) {
            studyMaterial = getChapterStudyMaterialObj();
        }
    }

    @Override
    protected void onDestroy() {
        // The logout receiver is unregistered before super.onDestroy.
        unregisterReceivers();
        super.onDestroy();

        studyMaterial = null;
        mCurrTextBook = null;
        textBooks = null;
        textbookNameList = null;
        mChapterName = null;
        // Each call reads shared preferences again and installs the result as application content,
        // so lessons are cleared on the copy that the second call installs.
        if (getChapterStudyMaterialObj() != null) {
            getChapterStudyMaterialObj().setLessons(null);
        }
        System.gc();
    }

    private void unregisterReceivers() {
        if (bReceiversRegistered && (broadcastReceiver != null)) {
            unregisterReceiver(broadcastReceiver);
            bReceiversRegistered = false;
            broadcastReceiver = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.registerGA(this, "Study_Material_Screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.UnregisterGA(this);
    }

    /**
     * The flag is set before registration; the receiver only finishes this screen when the logout
     * action arrives.
     */
    private void registerReceivers() {
        IntentFilter logoutintentFilter = new IntentFilter();
        logoutintentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
        bReceiversRegistered = true;
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(broadcastReceiver, logoutintentFilter);
    }

    /**
     * Must be called after initializeFragments, because the toggle's field initializer reads
     * lessonFragment when the toggle is constructed.
     */
    public void setUpDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.s_study_material_drawer_layout);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.END);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

            LinearLayout studyMaterialParentLayout = lessonFragment.getStudyMaterialParent();
            @Override
            public void onDrawerClosed(View drawerView) {
                 // The lesson content is disabled while the drawer is open, so touches reach only
                 // the drawer, and it is re-enabled on close.
                 isOpen = false;
                CommonUtils.enableDisableViewGroup(studyMaterialParentLayout,true);

                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                 isOpen = true;
                CommonUtils.enableDisableViewGroup(studyMaterialParentLayout,false);

                CommonConstants.CURRENT_PAGE_CATEGORY currentPageCategory = SharedPrefUtils.getCurrentPageType();
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(currentPageCategory.toString(), "Lesson_List_Slider", "Lesson_Slider"), StudyMaterialActivity.this);

                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Logs the slider event on every call, then toggles the drawer based on isOpen rather than
     * querying the layout. When loadFlag is true, ll_fragment2 gets a fresh lesson list and the
     * flag is cleared, so later opens keep that list.
     */
    public void openCloseDrawer(boolean loadFlag) {
        CommonConstants.CURRENT_PAGE_CATEGORY currentPageCategory = SharedPrefUtils.getCurrentPageType();
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(currentPageCategory.toString(), "Lesson_List_Slider", "Lesson_Slider"), this);

        if (!isOpen) {
            mDrawerLayout.openDrawer(Gravity.END);
            isOpen = true;
            if(loadFlag) {
                mIsToLoadListFrag = false;
                FragmentLessonList fragment2 = new FragmentLessonList();
                getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment2, fragment2).commit();
            }
        } else {
            mDrawerLayout.closeDrawers();
            isOpen = false;
        }
    }

    /**
     * Same result as onBackPressed, with the launch intent returned as RESULT_OK, but this path
     * also logs a header-back event.
     */
    private void backButtonClick() {
        CommonConstants.CURRENT_PAGE_CATEGORY currentPageCategory = SharedPrefUtils.getCurrentPageType();
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(currentPageCategory.toString(), "Header_Back", "Header_Back"), this);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, this.getIntent());
        finish();
    }

    @Override
    public void sendBackReturnIntent() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Returns lesson titles in lesson order for the list fragment. When no material is loaded it
     * finishes the screen and returns null, so callers must handle null.
     */
    @Override
    public List<String> getLessonNameList() {
        if (studyMaterial == null) {
            finish();
            return null;
        }
        List<String> returnedList = new ArrayList<String>();
        for (Lesson lesson : studyMaterial.getLessons()) {
            returnedList.add(lesson.getLessonTitle());
        }
        return returnedList;
    }


    @Override
    public void slideContent(int position) {
        // The drawer closes first, then the lesson fragment moves to the chosen lesson.
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        MLog.e("StudyMaterialActivity", "drawer closed");
        lessonFragment.slideLessonHtml(position, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page type is stored before tracking, so the drawer and back events recorded later
        // use the Study_Consumption_Page category.
        SharedPrefUtils.putCurrentPageType(CommonConstants.CURRENT_PAGE_CATEGORY.Study_Consumption_Page);

        int referre_time_spent = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        String referrer = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
        // Without a referrer name, the referrer time is reported as 0.
        if (referrer == null) {
            referre_time_spent = 0;
        }
        TrackingData pageviewTrackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        pageviewTrackingData.setScreenName("study_chapter_details");
        pageviewTrackingData.setReferrer(referrer);
        pageviewTrackingData.setReferrerTimeSpent(referre_time_spent);
        pageviewTrackingData.setCurriculumId(mCuricullumId);
        pageviewTrackingData.setGradeId(mGradeId);
        pageviewTrackingData.setSubjectId(mSubjectId);
        pageviewTrackingData.setTextBookId(mTextBookId);
        pageviewTrackingData.setChapterId(mChapterId);
        InternalTrackingManager.getInstance().sendInternalTracking(pageviewTrackingData);
    }


    @Override
    public SubjectData getCurrSubject() {
        return mCurrrentSub;
    }

    @Override
    public int getSubjectId(){
        return mSubjectId;
    }


    @Override
    public TextbookData getCurrentBook() {
        return mCurrTextBook;
    }

    /**
     * Reads the cached material from shared preferences. A null result finishes the screen but is
     * still returned; otherwise the material becomes the application's current content.
     */
    public ChapterStudyMaterial getChapterStudyMaterialObj() {
        ChapterStudyMaterial chapterStudyMaterial = SharedPrefUtils.getChapterStudyMaterial(this);

        if (chapterStudyMaterial == null) {
            finish();
        } else {
            QuavodorApplication.getInstance().setContent(chapterStudyMaterial);
        }
        return chapterStudyMaterial;
    }

    @Override
    public void onAPIResponse(final AppData appData, String requestType) {
        // There are three branches: a succeeded reply, a failed reply, and a null reply, which
        // only hides the progress bar.
        if (appData != null && appData.isSucceeded()) {
            switch (requestType) {
                case "study_material_content_request":
                    hideProgressBar(mProgressBar);
                    QuavodorContent contentt = (QuavodorContent) appData;
                    QuavodorApplication.getInstance().setContent(contentt);
                    SharedPrefUtils.writeObject(contentt, this);
                    // setUpData must run before initializeFragments, which does nothing while
                    // studyMaterial is null.
                    setUpData();
                    initializeFragments();
                    break;

                case "fetch_slos":
                    // With no data, the progress bar is hidden and nothing further loads.
                    if (appData.getData() != null) {
                        mSlosDataList = (ArrayList<ChapterSlosData>) appData.getData();
                    } else {
                        hideProgressBar(mProgressBar);
                        break;
                    }
                    // The list is sorted in place before the ids are joined, so the id order
                    // follows the flow order. The progress bar stays shown until the content reply
                    // arrives.
                    sortSlosAsPerFlow();
                    setSloDataList(mSlosDataList);
                    for(int i =0; i<mSlosDataList.size();i++){
                        if(i!=mSlosDataList.size()-1) {
                            commaSepSloIds += mSlosDataList.get(i).getSloId() + ",";
                        }else{
                            commaSepSloIds += mSlosDataList.get(i).getSloId();
                        }
                    }
                    loadStudyHtmlData(commaSepSloIds);
                    break;
            }

        } else if(appData!=null && !appData.isSucceeded()){
            hideProgressBar(mProgressBar);
            switch (requestType) {
                case "study_material_content_request":
                    final QuavodorContent quavodorContent = (QuavodorContent) appData;
                    // An error with code 11055 and a non-empty message goes to the common handler
                    // and the screen stays open. Any other failure is handled here and the screen
                    // finishes; for example, code 11055 with an empty message also finishes.
                    if (TextUtils.isEmpty(quavodorContent.getErrorMessage()) || quavodorContent.getErrorCode()!=11055) {
                        handleErrors((QuavodorContent) appData);
                        finish();
                    }else {
                        handleCommonErrors(appData);
                    }
                    break;

                case "fetch_slos":
                    // A failure without a message only hides the progress bar. Code 10002 goes to
                    // the common handler; any other code shows the message and finishes on the UI
                    // thread.
                    if (!TextUtils.isEmpty(appData.getErrorMessage())) {
                        final String msg = appData.getErrorMessage();
                        if(appData.getErrorCode() == 10002) {
                            handleCommonErrors(appData);
                        }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(StudyMaterialActivity.this, msg, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }}
                    break;
            }
        } else {
            hideProgressBar(mProgressBar);
           }
        }
    /**
     * Sorts ascending by the flow of each item's first ChapterDetails entry, so flows 3, 1, 2
     * become 1, 2, 3. Each item needs at least one ChapterDetails entry.
     */
    private void sortSlosAsPerFlow(){
        Collections.sort(mSlosDataList, new Comparator<ChapterSlosData>() {
            @Override
            public int compare(ChapterSlosData o1, ChapterSlosData o2) {
                return Integer.valueOf(o1.getChapterDetails().get(0).getFlow())
                        .compareTo(Integer.valueOf(o2.getChapterDetails().get(0).getFlow()));
            }
        });
    }

    private void loadStudyHtmlData(String sloIds){
        // The parser receives whatever mSlosDataList holds at this moment. The reply arrives as
        // "study_material_content_request".
        StudyModuleParser studyModuleParser = new StudyModuleParser(this, mSubjectId, mChapterId, mTextBookId);
        studyModuleParser.setSloDataList(mSlosDataList);
        new StudyModuleManager(studyModuleParser, this).fetchStudyMaterialHtmlContent(sloIds, String.valueOf(mChapterId) , String.valueOf(mTextBookId) , "study_material_content_request", "");
    }

    /**
     * Does nothing until studyMaterial is set. Only the lesson fragment receives arguments, and
     * passedSloId is added only when the screen was opened from search. The two replacements are
     * committed as separate transactions.
     */
    private void initializeFragments(){
        if(studyMaterial!=null) {
            lessonFragment = new FragmentLesson();
            FragmentLessonList lessonList = new FragmentLessonList();
            Bundle arguments = new Bundle();
            if (mPassedFromSearch) {
                arguments.putInt("passedSloId",mPassedSloId);
                arguments.putBoolean("passed_from_search",true);
            }
            arguments.putInt("textbookID",mTextBookId);
            arguments.putInt("subjectId",mSubjectId);
            arguments.putInt("chapter1d",mChapterId);
            lessonFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment1, lessonFragment).commit();
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment2, lessonList).commit();
        }
    }


    private void handleErrors(QuavodorContent quavodorContent) {
        CommonUtils.handleErrorCases(quavodorContent, this);
    }

    @Override
    public void onInternalServerError(String str, String requestID) {
        hideProgressBar(mProgressBar);
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestID) {
        hideProgressBar(mProgressBar);
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }


    public void setSloDataList(ArrayList<ChapterSlosData> aryList){
        this.mSlosDataList = aryList;
    }

    public ArrayList<ChapterSlosData> getSloDataList(){
        return mSlosDataList;
    }

    /**
     * Looks up the view lazily, for callers that ask before onCreate has assigned it.
     */
    public ProgressBar getProgressBar(){
        if (mProgressBar == null) {
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        }
        return mProgressBar;
    }


    public boolean getIsToLoadFragment(){
        return mIsToLoadListFrag;
    }

    public void setIsToLoadFragmentVal(boolean loadFragVal){
        this.mIsToLoadListFrag = loadFragVal;
    }


    public int getSubjId(){
        return mSubjectId;
    }

    public int getTextBookId(){
        return mTextBookId;
    }

    public int getChapterId(){
        return mChapterId;
    }

    public int getPassedSloId(){
        return mPassedSloId;
    }

    public int getCuricullumId() {
        return mCuricullumId;
    }

    public int getGradeId() {
        return mGradeId;
    }
}
