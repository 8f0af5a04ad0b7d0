/*
 * Shows the solutions for one textbook chapter, page by page: a toolbar spinner picks a page, a
 * ViewPager in FragmentTextBookSolution steps through that page's questions, and an end-side
 * drawer holding FragmentTextbookquestionList lists them. onCreate reads the ids from the intent,
 * then loadContent either parses cached JSON at once or starts a network fetch that onAPIResponse
 * completes; both routes run setUpData, which fills questionPageList, and then
 * initializeFragments. Choosing a page in the spinner, or the search callback, rebuilds the pager
 * through updatePager and the drawer list through arrangeQuestion, both of which read the
 * spinner's current selection. Loaded content is shared through the application object and,
 * outside offline mode, shared preferences. Many methods catch NullPointerException, show a
 * generic toast and finish the activity.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.viewpager.widget.ViewPager;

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
import com.quavodor.school.modules.content.controller.adapters.TextbooksolutionPagerAdapter;
import com.quavodor.school.modules.content.controller.fragments.FragmentLesson;
import com.quavodor.school.modules.content.controller.fragments.FragmentTextBookSolution;
import com.quavodor.school.modules.content.controller.fragments.FragmentTextbookquestionList;
import com.quavodor.school.modules.content.model.data.ChapterNcertSolution;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.content.model.data.NcertQuestion;
import com.quavodor.school.modules.content.model.data.NcertQuestionGroup;
import com.quavodor.school.modules.content.model.data.NcertQuestionPage;
import com.quavodor.school.modules.content.model.data.SectionItem;
import com.quavodor.school.modules.content.model.listener.Group;
import com.quavodor.school.modules.content.model.manager.SolutionManager;
import com.quavodor.school.modules.content.model.parser.SolutionParser;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.modules.quicklinks.model.manager.QuickLinkManager;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Hosts the chapter solution screen and serves as the callback target for its fragments, the page
 * spinner and the solution API request. It opts into ByPassPageViewTracking and sends its own page
 * view from onResume.
 */
public class TextBookSolutionActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking,
        AdapterView.OnItemSelectedListener, FragmentLesson.FragmentCallBackHandler, OnAPIResponseListener {

    /**
     * Page selector in the toolbar, one entry per NcertQuestionPage. It stays GONE until
     * setUpSpinner gives it an adapter, and updatePager and arrangeQuestion read their page from
     * its selected item.
     */
    public Spinner mIcsSpinner;

    private TextbookData currTextBook;
    private ProgressBar mProgressBar;
    private DrawerLayout mDrawerLayout;
    /**
     * Mirrors the drawer state so that openCloseDrawer and closeShutter know whether to open or
     * close. The drawer toggle's callbacks also update it when the user swipes the drawer.
     */
    private boolean isOpen = false;
    private ChapterNcertSolution ncertSolContent;
    private FragmentTextBookSolution textbookSolFrag;
    private List<NcertQuestionPage> questionPageList;
    private SubjectData mCurrrentSub;
    public int mSubjectId;
    /**
     * Question to jump to when the screen is opened from search. A value of -1 means no question
     * was passed.
     */
    private int mQuestionId;
    /**
     * Page number from search, compared after trimming and ignoring case with
     * NcertQuestionPage.getPageNo in setUpSpinner.
     */
    private String mPageNo;
    private int mTextbookId;
    private int mChapterId;
    BroadcastReceiver broadcastReceiver;
    /**
     * Ensures unregisterReceivers only unregisters a receiver that registerReceivers actually
     * installed.
     */
    private boolean bReceiversRegistered = false;
    private int mBoardGradeId;
    private int mCuricullumId;
    private String mathJx;
    private Dialog mDialog;
    private List<NcertQuestion> ncertQuestionList;
    protected String TAG = "TextBookSolutionActivity";
    /**
     * Set by the adapter just before each row is built, so that getCustomView knows whether it is
     * styling a drop-down row or the closed spinner view.
     */
    boolean isDropDown = false;

    private boolean mFromSearch = false;
    private TextView mSpinnerTv;

    /**
     * Runs the same refresh as onItemSelected without changing the spinner label: it rebuilds the
     * pager for the selected page, rebuilds the drawer list, resets the drawer and sets
     * updatedpage back to 0. Unlike onItemSelected, it does not check whether the solution
     * fragment exists.
     */
    public CallBack callBack = new CallBack() {

        @Override
        public void initializeQuesListFromSearch() {

            CommonConstants.CURRENT_PAGE_CATEGORY category = SharedPrefUtils.getCurrentPageType();
            AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(category.toString(), "Header_Center", "Page_Selected"), TextBookSolutionActivity.this);
            updatePager();
            arrangeQuestion();

            getNcertQuestionFragmentInstance().drawerReset();
            getNcertQuestionFragmentInstance().updatedpage = 0;

        }
    };

    /**
     * Returns the MathJax file contents loaded in onCreate, or an empty string if none were
     * loaded.
     */
    public String getMathJx() {
        if (mathJx != null) {
            return mathJx;
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Keeps the screen on while this activity is showing. It then clears FileManager's folder
        // and loads MathJax before any content is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FileManager.getInstance().clearFolder();
        mathJx = FileUtils.getMathJaxFile(TextBookSolutionActivity.this);

        // The order matters. The intent values must be read before loadContent uses the ids, and
        // setContentView must run before any findViewById. A NullPointerException anywhere in this
        // sequence ends the activity with a toast.
        try {
            getIntentValues();
            registerReceivers();
            changeScreenOrientationForTablet10Inch(this);
            setContentView(R.layout.s_textbooksolution);

            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            CommonUtils.setProgressBarColor(this, mProgressBar);
            setUpActionBar();
            loadContent();
            setToolbarColor();

        } catch (NullPointerException ex) {
            Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Makes the page spinner usable once questionPageList is filled. It attaches the adapter,
     * preselects the searched page when there is one, and locks the spinner when only one page
     * exists.
     */
    public void setUpSpinner() {
        mIcsSpinner.setVisibility(View.VISIBLE);
        mIcsSpinner.getLayoutParams().width = CommonUtils.convertDpToPixel(150, this);

        try {
            if (questionPageList != null && questionPageList.size() > 0) {
                IcsAdapter mAdapter = new IcsAdapter(TextBookSolutionActivity.this, R.layout.drop_down_view, questionPageList, mIcsSpinner);

                mIcsSpinner.setAdapter(mAdapter);
                // Only a search launch with a non-empty page number preselects a page. If no page
                // matches, spinnerPos stays 0. For example, with pages "12", "13", "14" and
                // mPageNo " 13", the trimmed match gives position 1, and the label reads "Page
                // 13".
                if (mFromSearch && !mPageNo.equalsIgnoreCase("")) {
                    int spinnerPos = 0;

                    for (int i = 0; i < questionPageList.size(); i++) {
                        if (questionPageList.get(i).getPageNo().trim().equalsIgnoreCase(mPageNo.trim())) {
                            spinnerPos = i;
                            break;
                        }
                    }


                    // Passing false selects the page without animating the change.
                    mIcsSpinner.setSelection(spinnerPos, false);

                    mSpinnerTv.setText("Page " + questionPageList.get(spinnerPos).getPageNo());
                }
            }

            mIcsSpinner.setOnItemSelectedListener(this);


        } catch (NullPointerException ex) {
            Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
            finish();
        }


        try {
            // With a single page the drop-down arrow background is removed. The touch listener
            // below then returns true, which consumes every touch, so the list never opens.
            if (questionPageList.size() == 1) {
                mIcsSpinner.setBackgroundResource(0);
            }
        } catch (NullPointerException ex) {
            Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
            finish();
        }

        mIcsSpinner.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return questionPageList.size() == 1;
            }
        });


    }

    /**
     * Installs the drawer toggle. Opening the drawer disables every view under the solution
     * fragment's ncertparent, so the content behind it cannot be tapped; closing re-enables them
     * and calls drawerReset on the fragment.
     */
    public void setUpDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.s_textBooksolution_drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.END);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {


            @Override
            public void onDrawerClosed(View view) {
                // Assumes the solution fragment already exists, because ncertparent is read before
                // the null check that follows.
                CommonUtils.enableDisableViewGroup(getNcertQuestionFragmentInstance().ncertparent, true);
                isOpen = false;
                super.onDrawerClosed(view);

                FragmentTextBookSolution con = getNcertQuestionFragmentInstance();
                if (con != null) {
                    con.drawerReset();
                }

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isOpen = true;
                CommonUtils.enableDisableViewGroup(getNcertQuestionFragmentInstance().ncertparent, false);
                super.onDrawerOpened(drawerView);
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    /**
     * Finds the spinner and its label inside the custom toolbar view. The spinner starts hidden,
     * and tapping the label forwards to performClick so that the spinner's list opens.
     */
    private void setUpActionBar() {
        setupToolbar();
        View parentView = findViewById(R.id.rlActionBarView);

        mIcsSpinner = (Spinner) parentView.findViewById(R.id.ics_spinner);
        mIcsSpinner.setVisibility(View.GONE);
        mSpinnerTv = (TextView) parentView.findViewById(R.id.tvSpinnerText);
        mSpinnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIcsSpinner.performClick();
            }
        });

    }

    /**
     * Uses the search toolbar as the action bar, with an up arrow and no title. isValidOfflineUser
     * is reset to false before validateUser runs. The offline toolbar style is applied only when
     * validateUser returns true and the saved switch mode is on.
     */
    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        OfflineUtils.isValidOfflineUser = false;
        if ((OfflineUtils.validateUser()) && (SharedPrefUtils.getSwitchMode())) {
            CommonUtils.setToolbarOfflineMode(this, "");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_subject_detail, menu);
        return true;
    }


    /**
     * The right_dragger menu item toggles the solutions drawer, and the home arrow closes the
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            case R.id.right_dragger:
                openCloseDrawer();
                return true;


            case android.R.id.home: {
                finish();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);


        }

    }

    /**
     * Opens the end-side drawer or closes all drawers, depending on isOpen, and then flips the
     * flag.
     */
    private void openCloseDrawer() {

        if (mDrawerLayout != null) {

            if (!isOpen) {

                mDrawerLayout.openDrawer(GravityCompat.END);
                isOpen = true;
            } else {
                MLog.e("DEBUG123-" + TAG, "close");
                mDrawerLayout.closeDrawers();

                isOpen = false;
            }
        }
    }

    /**
     * Cached JSON for this subject, textbook and chapter is parsed on the main thread, and the
     * fragments are created right away. With nothing cached, the progress bar is shown and a
     * network fetch starts; its result reaches onAPIResponse with the tag
     * "textbook_solutions_content_request".
     */
    private void loadContent() {
        String ncertContent = QuavodorApplication.getInstance().getCacheManager().getNcertContent(TextBookSolutionActivity.this, mSubjectId, mTextbookId, mChapterId);
        if (!TextUtils.isEmpty(ncertContent)) {
            QuavodorContent parsed_content = null;
            try {
                // On a JSONException, parsed_content stays null and null is stored as the content.
                // setUpData then falls back to getNcertSolutionObj.
                parsed_content = new SolutionParser().parsedNcertTextbookSolData(ncertContent, "");
            } catch (JSONException e) {
                e.printStackTrace();
                MLog.e("TextBookSolActivityLoading Content", e.getMessage());
            }
            QuavodorApplication.getInstance().setContent(parsed_content);
            setUpData();
            initializeFragments();
        } else {
            showProgressBar(mProgressBar);
            SolutionParser solutionParser = new SolutionParser(this, mSubjectId, mTextbookId, mChapterId);
            SolutionManager solutionManager = new SolutionManager(solutionParser, this);
            solutionManager.fetchSolutionModuleDataFromNw(TextBookSolutionActivity.this, mTextbookId, mChapterId, "textbook_solutions_content_request");
        }
    }

    /**
     * Reads the shared content as a ChapterNcertSolution, and falls back to the copy in shared
     * preferences when the application holds none. getExtras() must not be null here, because the
     * textbook comes from the "passedTextbook" extra.
     */
    private void setUpData() {

        ncertSolContent = (ChapterNcertSolution) QuavodorApplication.getInstance().getContent();
        if (ncertSolContent == null)
            ncertSolContent = getNcertSolutionObj();

        currTextBook = (TextbookData) getIntent().getExtras().getSerializable("passedTextbook");

        questionPageList = ncertSolContent.getQuestionPageList();

    }

    /**
     * Pulls all ids and search parameters from the launching intent. Missing ints default to 0,
     * apart from questionId, which defaults to -1.
     */
    private void getIntentValues() {

        Bundle extras = getIntent().getExtras();

        mFromSearch = extras.getBoolean("passed_from_search", false);

        mChapterId = getIntent().getIntExtra("chapter1d", 0);
        mQuestionId = extras.getInt("questionId", -1);
        mPageNo = extras.getString("pageNo");

        mSubjectId = extras.getInt("subjectId", 0);
        mTextbookId = extras.getInt("textbookID", 0);
        mChapterId = extras.getInt("chapter1d", 0);
        mBoardGradeId = extras.getInt("gradeId", 0);
        mCuricullumId = extras.getInt("curriculumId", 0);
        // Only screens opened normally are added to recent quick links; a search launch is not
        // recorded. Missing extras fall back to the title "Chapter" and the subtitle "Textbook
        // Solutions".
        if (!mFromSearch) {
            markAsRecentStudied(extras.getString("title", "Chapter"), extras.getString("subTitle", "Textbook Solutions"), extras.getString("imageUrl", null));
        }

    }

    private void markAsRecentStudied(String title, String subTitle, String iconUrl) {
        new QuickLinkManager().addRecentQuickLinkData(QuickLinkData.getTextbookSolutionQuickLink(QuickLinkData.getRecentTypeInstance(), title, subTitle, iconUrl, mSubjectId, mTextbookId, mChapterId));

    }

    /**
     * Back always finishes the activity, and the key event still goes on to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters the logout receiver and unbinds the pager's drawables. Outside offline mode it
     * also sets the question page list to null on the object that getNcertSolutionObj returns.
     */
    @Override
    protected void onDestroy() {

        unregisterReceivers();
        System.gc();
        if (getNcertQuestionFragmentInstance() != null)
            CommonUtils.unbindDrawables(getNcertQuestionFragmentInstance().mPager);
        if (!OfflineUtils.isValidOfflineUser) {
            if (getNcertSolutionObj() != null)
                getNcertSolutionObj().setQuestionPageList(null);
        }
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Sends the PAGEVIEW tracking event for this screen on every resume, along with the
     * curriculum, grade, subject, textbook and chapter ids read from the intent.
     */
    @Override
    protected void onResume() {

        super.onResume();

        int referrerTimeSpent = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();

        String referrer = MnActivityLifecycleCallbacks.getInstance().getReferrerName();

        // When no referrer name is known, the referrer time is reported as 0 rather than the value
        // the lifecycle callbacks measured.
        if (referrer == null) {

            referrerTimeSpent = 0;
        }

        TrackingData internalTrackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");


        internalTrackingData.setScreenName("textbook_solution_chapter_details");

        internalTrackingData.setReferrer(referrer);

        internalTrackingData.setReferrerTimeSpent(referrerTimeSpent);

        internalTrackingData.setCurriculumId(mCuricullumId);
        internalTrackingData.setGradeId(mBoardGradeId);
        internalTrackingData.setSubjectId(mSubjectId);
        internalTrackingData.setTextBookId(mTextbookId);
        internalTrackingData.setChapterId(mChapterId);

        InternalTrackingManager.getInstance().sendInternalTracking(internalTrackingData);


    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * A second call does nothing, because the flag and the receiver field are cleared after the
     * first unregister.
     */
    private void unregisterReceivers() {

        if (bReceiversRegistered) {
            if (broadcastReceiver != null) {

                unregisterReceiver(broadcastReceiver);
                bReceiversRegistered = false;
                broadcastReceiver = null;

            }
        }
    }

    /**
     * Registers a receiver that finishes this screen when the logout action is broadcast. The flag
     * is set before registration so that unregisterReceivers will undo it in onDestroy.
     */
    private void registerReceivers() {

        IntentFilter intFilter = new IntentFilter();
        bReceiversRegistered = true;
        intFilter.addAction("com.meritnaton.ACTION_LOGOUT");

        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                finish();

            }
        };
        TextBookSolutionActivity.this.registerReceiver(broadcastReceiver, intFilter);

        return;

    }

    /**
     * Completes the network branch of loadContent. The progress bar is hidden in every case. A
     * successful result is shared, saved to preferences unless the user is in offline mode, and
     * used to build the fragments. A failure finishes the screen only when it carries an error
     * message; otherwise the screen stays open, still without fragments.
     */
    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        hideProgressBar(mProgressBar);
        if (appData != null) {
            QuavodorContent content = (QuavodorContent) appData;
            if (appData.isSucceeded()) {
                QuavodorApplication.getInstance().setContent(content);
                if (!OfflineUtils.isValidOfflineUser)
                    SharedPrefUtils.writeObject(content, this);
                setUpData();
                initializeFragments();
            } else {
                if (!TextUtils.isEmpty(content.getErrorMessage())) {
                    handleErrors(content);
                    finish();
                }
            }
        }
    }


    private void handleErrors(QuavodorContent result) {
        CommonUtils.handleErrorCases(result, TextBookSolutionActivity.this);

    }

    /**
     * Places the solution pager fragment and the question list fragment into their two containers,
     * using two separate transactions. Nothing is created if setUpData found no content.
     */
    private void initializeFragments() {

        if (ncertSolContent != null) {

            textbookSolFrag = new FragmentTextBookSolution();
            FragmentTextbookquestionList sideFrag = new FragmentTextbookquestionList();

            getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment1, textbookSolFrag).commit();
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment2, sideFrag).commit();

        }
    }

    /**
     * Server errors only hide the progress bar and show the message as a short toast. The screen
     * stays open without content.
     */
    @Override
    public void onInternalServerError(String errorMessage, String requestTag) {
        hideProgressBar(mProgressBar);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAPIParsingException(JSONException jsonExcp, String requestTag) {
        hideProgressBar(mProgressBar);
        jsonExcp.printStackTrace();
    }

    /**
     * Builds the pager's question list for the selected page, with random questions first and
     * exercise questions after them. For example, 2 random and 3 exercise questions give 5
     * entries, and the first exercise question is at index 2. The result is also stored through
     * setList, so getList returns the most recently built list.
     */
    private List<NcertQuestion> selectedPageQuestions() {

        List<NcertQuestion> ncertQues = new ArrayList<NcertQuestion>();

        try {
            NcertQuestionPage ncertQpage = (NcertQuestionPage) mIcsSpinner.getSelectedItem();
            List<NcertQuestion> randomQStore = ncertQpage.getAllRandomQuestions();
            List<NcertQuestion> exerciseQStore = ncertQpage.getAllExerciseQuestions();
            if ((randomQStore != null) && (randomQStore.size() > 0))
                ncertQues.addAll(randomQStore);
            if ((exerciseQStore != null) && (exerciseQStore.size() > 0))
                ncertQues.addAll(exerciseQStore);

            MLog.e("DEBUG123-" + TAG, "loaded List" + ncertQues);
            setList(ncertQues);

        } catch (NullPointerException ex) {
            Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
            finish();
        }
        return ncertQues;
    }

    /**
     * Creates the pager adapter the first time and afterwards swaps in the questions of the
     * selected page, showing the first question. Each call to selectedPageQuestions rebuilds the
     * list from the spinner.
     */
    public void updatePager() {
        try {
            MLog.e("DEBUG123-" + TAG, "pager called:::::");
            ViewPager mPager = getNcertQuestionFragmentInstance().mPager;
            MLog.e("DEBUG123-" + TAG, "pager::::::" + mPager);
            if (mPager != null) {
                TextbooksolutionPagerAdapter tbSolPageAdapter = (TextbooksolutionPagerAdapter) mPager.getAdapter();
                if (tbSolPageAdapter == null) {
                    mPager.setAdapter(new TextbooksolutionPagerAdapter(TextBookSolutionActivity.this, selectedPageQuestions()));
                    mPager.getAdapter().notifyDataSetChanged();
                } else {
                    tbSolPageAdapter.setQuestionList(selectedPageQuestions());
                    mPager.getAdapter().notifyDataSetChanged();
                    mPager.setCurrentItem(0, false);
                }
                // mFromSearch is never cleared, so this lookup runs after every page change. When
                // the question id is not on the current page, qPos stays -1, and ViewPager clamps
                // a negative index to the first item.
                if (mFromSearch && mQuestionId != -1) {

                    int qPos = -1;

                    List<NcertQuestion> mSearchWrapperList = selectedPageQuestions();
                    for (int i = 0; i < mSearchWrapperList.size(); i++) {
                        if (mSearchWrapperList.get(i).getQuesId() == mQuestionId) {
                            qPos = i;
                            break;
                        }
                    }
                    mPager.setCurrentItem(qPos);
                }
            }
        } catch (NullPointerException ex) {
            Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Rebuilds the pager for the selected page and shows its last question. For example, 5
     * questions land on index 4. An empty page gives -1, which ViewPager clamps to 0.
     */
    public void updatePreviousPager() {

        try {

            MLog.e("DEBUG123-" + TAG, "hellotest:::::::::::::;" + selectedPageQuestions().size());
            ViewPager mPager = getNcertQuestionFragmentInstance().mPager;
            if (mPager != null) {
                MLog.e("DEBUG123-" + TAG, "hellotest" + selectedPageQuestions().size());
                mPager.setAdapter(new TextbooksolutionPagerAdapter(this, selectedPageQuestions()));
                mPager.getAdapter().notifyDataSetChanged();
                mPager.setCurrentItem(selectedPageQuestions().size() - 1, false);

            }
        } catch (NullPointerException ex) {
            Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
            finish();
        }


    }

    /**
     * Runs when the user picks a page, and also when the spinner reports its first selection. It
     * logs the analytics event, updates the label, refreshes the pager and the drawer list, and
     * resets the drawer's page counter.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        CommonConstants.CURRENT_PAGE_CATEGORY category = SharedPrefUtils.getCurrentPageType();
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(category.toString(), "Header_Center", "Page_Selected"), TextBookSolutionActivity.this);
        NcertQuestionPage questionPage = (NcertQuestionPage) mIcsSpinner.getSelectedItem();
        mSpinnerTv.setText("Page " + questionPage.getPageNo());

        updatePager();
        arrangeQuestion();

        if (getNcertQuestionFragmentInstance() != null) {
            getNcertQuestionFragmentInstance().drawerReset();
            getNcertQuestionFragmentInstance().updatedpage = 0;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void slideContent(int direction) {
    }

    /**
     * Stores the question list shown in the pager so that other code can read it back through
     * getList.
     */
    public void setList(List<NcertQuestion> ncertQuestion) {
        this.ncertQuestionList = ncertQuestion;
    }

    public List<NcertQuestion> getList() {
        return ncertQuestionList;
    }

    @Override
    public List<String> getLessonNameList() {
        return null;
    }

    /**
     * Rebuilds the drawer list for the selected page. Exercise groups are flattened into a single
     * list, each as a SectionItem header followed by its questions. Questions from any other group
     * type go to setQuestionList instead. For example, an exercise "1.1" with 3 questions plus one
     * other group with 2 questions gives a 4-entry sectioned list and a 2-question plain list.
     */
    public void arrangeQuestion() {

        try {
            List<NcertQuestion> exerciseQuestionList = null;
            ArrayList<Group> group = new ArrayList<Group>();

            NcertQuestionPage ncertQpage = (NcertQuestionPage) mIcsSpinner.getSelectedItem();
            List<NcertQuestionGroup> ncertQuestionGroup = ncertQpage
                    .getNcertQuestionGroups();

            for (int i = 0; i < ncertQuestionGroup.size(); i++) {

                if (ncertQuestionGroup.get(i).getNcertQuestionType() == CommonConstants.NCERT_QUES_TYPE.EXERCISE_QUESTION) {
                    SectionItem sectionitem = new SectionItem(ncertQuestionGroup.get(i).getExerciseName());

                    group.add(sectionitem); // add the SECTION.
                    group.addAll(ncertQuestionGroup.get(i).getNcertQuestions()); // add list from same section.
                } else {

                    exerciseQuestionList = ncertQuestionGroup.get(i)
                            .getNcertQuestions();

                    FragmentTextbookquestionList sideFrag = new FragmentTextbookquestionList();

                    sideFrag.setQuestionList(TextBookSolutionActivity.this, exerciseQuestionList);

                }
            }
            // setSectioned is called exactly once per call, because this check and the
            // group.size() > 0 check below cannot both be true; it receives either the empty list
            // or the filled one.
            if (group.size() == 0) {

                FragmentTextbookquestionList sideFrag = new FragmentTextbookquestionList();

                sideFrag.setSectioned(TextBookSolutionActivity.this, group);
            }

            // When the page has no non-exercise group, or that group is empty, the plain list is
            // cleared by passing null.
            if ((exerciseQuestionList == null)
                    || (exerciseQuestionList.size() == 0)) {

                FragmentTextbookquestionList sideFrag = new FragmentTextbookquestionList();

                sideFrag.setQuestionList(TextBookSolutionActivity.this, null);

            }

            if (group.size() > 0) {

                FragmentTextbookquestionList sideFrag = new FragmentTextbookquestionList();

                sideFrag.setSectioned(TextBookSolutionActivity.this, group);
            }
        } catch (NullPointerException ex) {
            Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Uses the same toggle logic as openCloseDrawer. Despite its name, it opens the drawer when
     * isOpen is false.
     */
    public void closeShutter() {

        if (mDrawerLayout != null) {

            if (!isOpen) {

                mDrawerLayout.openDrawer(GravityCompat.END);
                isOpen = true;
            } else {
                mDrawerLayout.closeDrawers();

                isOpen = false;
            }
        }
    }


    /**
     * Spinner adapter that labels every page "Page " plus its page number. It uses one layout both
     * for the closed spinner and for the drop-down rows.
     */
    public class IcsAdapter extends ArrayAdapter<NcertQuestionPage> {
        Context ctx;
        List<NcertQuestionPage> mpages;
        private Spinner icsSpinner;

        public IcsAdapter(Context context, int resource, List<NcertQuestionPage> objects, Spinner spinner) {
            super(context, resource, objects);
            ctx = context;
            mpages = objects;
            icsSpinner = spinner;
        }

        /**
         * Sets the shared isDropDown flag before building a row, and passes 0 as the view kind to
         * getCustomView.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            isDropDown = true;
            return getCustomView(position, convertView, parent, 0);
        }

        @Override
        public void setNotifyOnChange(boolean notifyOnChange) {
            super.setNotifyOnChange(notifyOnChange);
        }

        /**
         * Clears the flag and passes 1 as the view kind, for the item shown while the spinner is
         * closed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            isDropDown = false;
            return getCustomView(position, convertView, parent, 1);
        }

        /**
         * Reuses convertView when one is supplied. Drop-down rows are styled by the CommonUtils
         * spinner helper, which receives the position and the spinner. The closed view gets the
         * default background on both the row and its text.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent, int view) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.drop_down_view, parent, false);
            }
            final TextView itemTextView = (TextView) convertView.findViewById(R.id.name_view);
            String page = mpages.get(position).getPageNo();
            MLog.e("DEBUG123-" + TAG, "pages " + page);
            itemTextView.setText("Page " + page);
            if (isDropDown) {
                CommonUtils.setSpinnerBAckgroundSelection(ctx, view, position, itemTextView, convertView, icsSpinner);
            } else {
                itemTextView.setBackgroundColor(ctx.getResources().getColor(R.color.default_back));
                convertView.setBackgroundColor(ctx.getResources().getColor(R.color.default_back));
            }
            return convertView;
        }
    }

    /**
     * Implemented by the callBack field, which runs the refresh after a search-driven page change.
     */
    public interface CallBack {

        public void initializeQuesListFromSearch();
    }

    public FragmentTextBookSolution getNcertQuestionFragmentInstance() {
        return textbookSolFrag;
    }

    /**
     * Returns RESULT_OK with an empty intent to the caller and closes the screen.
     */
    @Override
    public void sendBackReturnIntent() {

        Intent returnIntent = new Intent();

        setResult(Activity.RESULT_OK, returnIntent);
        finish();

    }

    @Override
    public SubjectData getCurrSubject() {
        return mCurrrentSub;
    }

    @Override
    public int getSubjectId() {
        return mSubjectId;
    }

    @Override
    public TextbookData getCurrentBook() {
        return currTextBook;
    }


    /**
     * Reads the saved chapter solution from shared preferences. Outside offline mode, a non-null
     * copy is made the shared content. In any other case the activity is finished, and the value,
     * which may be null, is still returned.
     */
    public ChapterNcertSolution getNcertSolutionObj() {

        ChapterNcertSolution thisOb = SharedPrefUtils.getChapterncertsolution(getApplicationContext());
        if ((!OfflineUtils.isValidOfflineUser) && (thisOb != null)) {
            QuavodorApplication.getInstance().setContent(thisOb);
        } else {
            finish();
        }
        return thisOb;
    }

    public boolean isFromSearch() {
        return mFromSearch;
    }

    public int getQuesId() {
        return mQuestionId;
    }

    public String getPageNo() {
        return mPageNo;
    }

    public int getSubjId() {
        return mSubjectId;
    }

    public int getTextId() {
        return mTextbookId;
    }

    public int getChaptId() {
        return mChapterId;
    }

    public int getCuricullumId() {
        return mCuricullumId;
    }

    public int getGradeId() {
        return mBoardGradeId;
    }

}
