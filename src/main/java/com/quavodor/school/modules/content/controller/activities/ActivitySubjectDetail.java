/*
 * Shows one subject's content as swipeable tabs in a ViewPager, with a toolbar title that opens
 * search. onCreate first requires profile data, then initData loads the SubjectData from intent
 * extras or from AccountManager; if neither yields a subject, the user is sent back to the
 * dashboard with the task cleared. setUpTabs runs only from the two mode-switch overrides. It
 * calls a chain of setUp helpers that append titles to one shared list and map each title to a
 * fragment class name, and the adapter builds pages from that list and map. onResume sends a
 * PAGEVIEW tracking event, and page changes show or dismiss the chapter-list snackbar.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.ana.activities.AnASearchActivity;
import com.quavodor.school.modules.content.controller.adapters.SubjectDetailPagerAdapter;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterList;
import com.quavodor.school.modules.content.controller.fragments.FragmentOnlineTuition;
import com.quavodor.school.modules.content.model.data.DataBundle;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ByPassPageViewTracking and builds its own PAGEVIEW event in onResume, filling in
 * subject and board ids that the generic tracker would not know.
 */
public class ActivitySubjectDetail extends BaseActivity
        implements MnActivityLifecycleCallbacks.ByPassPageViewTracking,
        FragmentOnlineTuition.OnListFragmentInteractionListener {

    /**
     * Null until setUpTabs runs, and getChapterListFragment dereferences it, so that method must
     * not be called before tabs are built.
     */
    ViewPager mViewPager;
    private int position;
    private int mTextbookId;
    /**
     * Both stay null until getChapterBundleForTextbook fills them from the profile, and onResume
     * reads them for tracking.
     */
    private String mBoardId, mGradeId;
    private SubjectData mSubject;
    private List<TextbookData> mTextBooks;
    private ArrayList<TextbookData> mTextBookSolutions;
    private TextView tvToolBar;
    /**
     * Starts true and is only ever set to false, so once the snackbar feature is turned off it
     * stays off for the life of this activity.
     */
    private boolean enableTgFeature = true;
    private TabLayout tabLayout;
    /**
     * Keeps the subject's original ask-and-answer flag, because switchToOfflineMode overwrites the
     * flag on mSubject and switchToOnlineMode needs this value to restore it.
     */
    private int mHideInAskAns;

    public void setCurrentChapterData(ChapterData data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        FileManager.getInstance().clearFolder();
        setContentView(R.layout.activity_subject_detail);
        // getChapterBundleForTextbook reads board and grade from this profile object, so the
        // screen cannot be built without it; error code 3 is passed to the base class and setup
        // stops here.
        if (QuavodorApplication.getInstance().getNewProfileData() == null) {
            handleCommonErrors(new AppData().setErrorCode(3));
            return;
        }
        // initData fails only when no subject can be found; the toolbar needs mSubject for its
        // title, so views are built only on success.
        if (initData()) {
            initViews();
            switchUserMode();
        } else { // Error!!
            openActivityClearTask(BottomTabParentActivity.class, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // mSubject is null when onCreate returned early, so the tracking event is skipped in that
        // case.
        if (mSubject != null) {
            // Referrer related changes
            int referrerTimespent = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
            String referrerName = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
            // With no referrer name, any leftover time spent is zeroed so it is not attributed to
            // an unknown page.
            if (referrerName == null) {
                referrerTimespent = 0;
            }

            TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
            trackingData.setScreenName("Subject Details");
            trackingData.setReferrer(referrerName);
            trackingData.setReferrerTimeSpent(referrerTimespent);
            trackingData.setCurriculumId(Utils.parseInt(mBoardId, 0));
            trackingData.setGradeId(Utils.parseInt(mGradeId, 0));
            // Reads courseId straight from the launching intent; getExtras is assumed non-null
            // here.
            trackingData.setCourseId(Utils.parseInt(this.getIntent().getExtras().getString("courseId"), 0));
            trackingData.setSubjectId(mSubject.getSubjectId());
            InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
        }

    }

    private boolean initData() {
        Intent appIntent = getIntent();
        Bundle extras = appIntent.getExtras();
        // A serialized subject passed by the caller takes priority; otherwise the subject is
        // looked up by the courseId and subjectId string extras.
        mSubject = (SubjectData) extras
                .getSerializable("passedSubject");
        if (mSubject == null) {
            AccountManager mAccountManager = new AccountManager();
            mSubject = mAccountManager.getSubjectByCourseAndSubjectId(extras.getString("courseId"),
                    extras.getString("subjectId"));

            if (mSubject == null) {
                return false;
            }
        }

        mTextBooks = mSubject.getTextBookList();
        mHideInAskAns = mSubject.getHideInAskAns();
        // The cast requires getTextBookSolutions to return an ArrayList or null; any other List
        // type would throw ClassCastException here.
        mTextBookSolutions = (ArrayList<TextbookData>) mSubject.getTextBookSolutions();

        return true;
    }

    private void initViews() {
        setupToolbar();

    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tlbSearch);
        // Removes the toolbar's default start inset so the custom title view can sit flush with
        // the edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();

        // Enable the Up button
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);

            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }
        tvToolBar = (TextView) findViewById(R.id.tvToolBar);

        // The title view acts as a search box: tapping it opens the search screen instead of
        // editing text.
        tvToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearchActivity();
            }
        });
        tvToolBar.setText(mSubject.getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the whole pager with a new adapter each time it runs, which happens on every mode
     * switch. The helper call order fixes the tab order: book, live classes, textbook solutions,
     * popular questions, bookmark, pre board, test.
     */
    private void setUpTabs() {
        SubjectDetailPagerAdapter adapter = new SubjectDetailPagerAdapter(
                getSupportFragmentManager(), "" + mSubject.getSubjectId(), mSubject);
        // Besides building the bundle, this call reassigns mSubject from the bundle and sets
        // mBoardId and mGradeId as a side effect.
        adapter.setTextbookDataBundle(getTextbookDataBundle());
        mViewPager = (ViewPager) findViewById(R.id.vpSubjectDetail);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setVisibility(View.VISIBLE);

        // The list gives page order and the map links each title to a fragment class name, so
        // titles must be unique: a textbook titled "Test" would share one map entry with the test
        // tab.
        ArrayList<String> mPageTitleArray = new ArrayList<String>();
        HashMap<String, Object> mFragmentInstances = new HashMap<String, Object>();

        setUpBookTab(mPageTitleArray,mFragmentInstances);
        setUpOnlineTuitionTab(mPageTitleArray,mFragmentInstances);
        setTextBookSolutionsTab(mPageTitleArray,mFragmentInstances);
        setUpAsknAnsTab(mPageTitleArray,mFragmentInstances);
        setBookMarkTab(mPageTitleArray,mFragmentInstances);
        setPreBoardTab(mPageTitleArray,mFragmentInstances);
        setTestTab(mPageTitleArray,mFragmentInstances);

        adapter.setPageTitleArray(mPageTitleArray);
        adapter.setFragmentInstances(mFragmentInstances);

        mViewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tab strip from the adapter, so the labels given to
        // addTab in the helpers are replaced by the adapter's own titles.
        tabLayout.setupWithViewPager(mViewPager);

        // Must run after setAdapter, since both the position lookup and setCurrentItem work
        // against the adapter now in place.
        setTabSelection(adapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly while a page is dragged, so the snackbar check runs many times
                // per swipe.
                position = pagePosition;
                checkSnackbarStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int i) {
                position = i;
                checkSnackbarStatus();

            }

        });
    }

    private void checkSnackbarStatus() {

        // The snackbar feature turns off when the subject has no test generator, when the prompt
        // was already shown, or for a valid offline user in switch mode.
        if ((mSubject.getHasTestGenerator() == 0 || SharedPrefUtils.getIsTgShown(this))) {
            enableTgFeature = false;
        }
        if (OfflineUtils.isValidOfflineUser && SharedPrefUtils.getSwitchMode()) {
            enableTgFeature = false;
        }

        if (!enableTgFeature) {
            return;
        }

        // Shows the snackbar only while the current page is a chapter list, and dismisses it when
        // the user moves to any other page.
        if (getChapterListFragment() != null) {
            Snackbar snack = FragmentChapterList.getSnackBar();
            if (snack != null) {
                snack.show();
            }
        } else {
            Snackbar snack = FragmentChapterList.getSnackBar();
            if (snack != null && snack.isShown()) {
                snack.dismiss();
            }
        }
    }

    private void setTabSelection(SubjectDetailPagerAdapter adapter) {

        // A missing extra yields null, which getClassNameForFeature turns into "", so no tab is
        // preselected.
        String passedCurrentFeature = this.getIntent().getExtras().getString("passedCurrentFeature");
        String className = getClassNameForFeature(passedCurrentFeature);

        // Both "" and null (an unknown feature code) skip selection. For example, "SP" maps to
        // "FragmentTest", whose page index is then selected.
        if (className != null && !className.trim().equalsIgnoreCase("")) {
            int position = adapter.getItemPosition(className);
            // -1 means the adapter has no page for that class, for example when the test tab was
            // left out because the subject has no tests.
            if (position == -1) {
                return;
            }
            mViewPager.setCurrentItem(position);
        }
    }

    private String getClassNameForFeature(String passedCurrentFeature) {

        // Null and empty return "", while an unknown non-empty code falls to the default and
        // returns null; the caller treats both the same.
        if (passedCurrentFeature == null || passedCurrentFeature.equals("")) {
            return "";
        } else {

            switch (passedCurrentFeature) {
                case "RN":
                case "SM":
                case "CT":
                case "BOOKS":
                    return "ChapterListFragmentTextbook";

                case "SP":
                case "BP":
                case "LTS":
                    return "FragmentTest";

                case "ANS":
                    return "FragmentAskAndAnswerList";

                case "NCERT":
                case "TS":
                    return "FragmentTextbookSolutions";

                case "OT":
                    return "FragmentOnlineTuition";
                default:
                    return null;
            }
        }
    }

    private void setUpAsknAnsTab(ArrayList<String> mPageTitleArray, HashMap<String, Object> mFragmentInstances) {

        // Reads the live flag on mSubject, which switchToOfflineMode forces to 1, so this tab is
        // left out in offline mode.
        if (mSubject.getHideInAskAns() == 0) {
            tabLayout.addTab(tabLayout.newTab().setText("Popular Questions"));
            mFragmentInstances.put("Popular Questions", "FragmentAskAndAnswerList");
            mPageTitleArray.add("Popular Questions");
        }
    }

    private void setUpOnlineTuitionTab(ArrayList<String> mPageTitleArray, HashMap<String, Object> mFragmentInstances) {
        // Live classes need both the subject flag and switch mode being off.
        if (mSubject.getHasOnlineTuition() == 1 && !SharedPrefUtils.getSwitchMode()) {
            mPageTitleArray.add("Live Classes");
            tabLayout.addTab(tabLayout.newTab().setText("Live Classes"));
            mFragmentInstances.put("Live Classes", "FragmentLiveClasses");
        }
    }

    private void setTestTab(ArrayList<String> mPageTitleArray, HashMap<String, Object> mFragmentInstances) {

        // Any one of the three test kinds is enough for the tab. The map key is "Test" while the
        // tab label is "TEST".
        if (mSubject.getHasLiveTestSeries() == 1 || mSubject.getHasModelTest() == 1 || mSubject.getHasBoardPaper() == 1) {
            mPageTitleArray.add("Test");
            tabLayout.addTab(tabLayout.newTab().setText("TEST"));
            mFragmentInstances.put("Test", "FragmentTest");
        }

    }

    private void setPreBoardTab(ArrayList<String> mPageTitleArray, HashMap<String, Object> mFragmentInstances) {
        // Decided per current course rather than per subject, so every subject of the course gets
        // or lacks this tab alike.
        AccountManager mAccountManager = new AccountManager();
        if (mAccountManager.isCurrentCourseHasPreBoardFeature()) {
            mPageTitleArray.add("Pre Board");
            tabLayout.addTab(tabLayout.newTab().setText("PRE BOARD"));
            mFragmentInstances.put("Pre Board", "FragmentPreBoard");
        }
    }

    private void setBookMarkTab(ArrayList<String> mPageTitleArray, HashMap<String, Object> mFragmentInstances) {
        AccountManager mAccountManager = new AccountManager();
        if (mAccountManager.isCurrentCourseHasBookMarkFeature()) {
            mPageTitleArray.add("Bookmark");
            tabLayout.addTab(tabLayout.newTab().setText("BOOKMARK"));
            mFragmentInstances.put("Bookmark", "FragmentBookmark");
        }
    }

    private void setUpBookTab(ArrayList<String> mPageTitleArray, HashMap<String, Object> mFragmentInstances) {

        // Without textbooks there is no book tab, and getTextbookData also returns null, so the
        // adapter gets a null data bundle.
        if (mTextBooks == null || mTextBooks.size() == 0) {
            return;
        }

        if (mSubject.getHasRevisionNotes() == 1 || mSubject.getHasStudyMaterial() == 1 || mSubject.getHasChapterTest() == 1) {

            // Junior users whose first textbook has curriculum id 4 get no book tab even when the
            // content flags are set.
            if (QuavodorApplication.getInstance().isJunior() && mTextBooks.get(0).getCurriculunId() == 4) {
                return;
            }

            // Only the first textbook is used; its title becomes both the tab label and the map
            // key.
            String textBookSubTitle = mTextBooks.get(0).getTitle();
            tabLayout.addTab(tabLayout.newTab().setText(textBookSubTitle));
            mPageTitleArray.add(textBookSubTitle);
            mFragmentInstances.put(textBookSubTitle, "ChapterListFragmentTextbook");
        }
    }

    private void setTextBookSolutionsTab(ArrayList<String> mPageTitleArray, HashMap<String, Object> mFragmentInstances) {

        // Requires a non-empty solutions list and either solutions flag. Unlike the other helpers
        // this adds no tab directly; the tab appears once setupWithViewPager builds the strip from
        // the adapter.
        if (mTextBookSolutions != null && mTextBookSolutions.size() != 0
                && (mSubject.getHasTextBookSolutions() == 1 || mSubject.getHasNcertSolution() == 1)) {
            mPageTitleArray.add("Textbook Solutions");
            mFragmentInstances.put("Textbook Solutions", "FragmentTextbookSolutions");
        }
    }

    public SubjectData getSubjectData() {
        return mSubject;
    }

    private void showProgress(boolean show) {
        // The layout may lack a progress bar, in which case the call does nothing.
        View view = findViewById(R.id.progressBar);
        if (view == null) {
            return;
        }

        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListFragmentInteraction() {

        showProgress(false);
    }

    public List<TextbookData> getTextBooksOfSubject() {
        return mTextBooks;
    }

    public int getHideInAskANs() {
        // Returns 0 only when a subject is loaded and its flag is 0; a null subject or any
        // non-zero flag gives 1. Because it reads the live flag, offline mode reports 1.
        return mSubject != null && mSubject.getHideInAskAns() == 0 ? 0 : 1;
    }

    @Override
    public void switchToOfflineMode() {

        // Forcing the flag to 1 removes the popular questions tab and makes chapter bundles carry
        // "1"; the original value stays in mHideInAskAns.
        mSubject.setHideInAskAns(1);
        setOfflineViews();
    }

    private void setOfflineViews() {
        setUpTabs();
        CommonUtils.setToolbarOfflineMode(this, mSubject.getName());
    }

    @Override
    public void switchToOnlineMode() {

        ProgressBar pbar = findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(this, pbar);
        // The saved flag must be restored before setUpTabs, or the popular questions tab would
        // stay hidden after returning online.
        mSubject.setHideInAskAns(mHideInAskAns);
        setUpTabs();
    }

    private void startSearchActivity() {

        Intent in = new Intent(this, AnASearchActivity.class);
        openActivity(in);
    }

    public int getCurrentSubjectId() {
        return mSubject.getSubjectId();
    }

    public ArrayList<TextbookData> getTextbookSolutionsOfSubject() {
        return mTextBookSolutions;
    }

    /**
     * Returns null for a null textbook. Otherwise it also sets mTextbookId, mBoardId and mGradeId
     * as a side effect, which onResume later reports. Ids are stored as strings, so board 3
     * becomes "3". Profile data must be non-null, which onCreate checks.
     */
    public Bundle getChapterBundleForTextbook(TextbookData textbookData) {
        if (textbookData == null) {
            return null;
        }

        mTextbookId = textbookData.getTextbookId();
        mBoardId = "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId();
        mGradeId = "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId();

        Bundle bundle = new Bundle();
        bundle.putString("textbookID", "" + mTextbookId);
        bundle.putString("subjectId", "" + textbookData.getSubjectId());
        bundle.putString("PASSED_TEXTBOOK_NAME", textbookData.getName());
        bundle.putString("hideInAskAns", "" + getHideInAskANs());
        bundle.putString("boardId", mBoardId);
        bundle.putString("gradeId", mGradeId);
        bundle.putSerializable("passedSubject", mSubject);
        bundle.putSerializable("passedSubject", mSubject);
        bundle.putSerializable("passedTextbook", textbookData);
        return bundle;
    }

    private DataBundle getTextbookDataBundle() {

        Bundle bundle = getChapterBundleForTextbook(getTextbookData());

        DataBundle mDataBundle = new DataBundle();

        if (bundle == null) {
            return null;
        }

        // Copies the known keys into typed DataBundle fields. The "passedSubject" key reassigns
        // mSubject with the bundled subject.
        for (String key : bundle.keySet()) {
            switch (key) {
                case "textbookID":
                    mDataBundle.setTextbookId(bundle.getString("textbookID"));
                    break;
                case "PASSED_TEXTBOOK_NAME":
                    mDataBundle.setmTextbookName(bundle.getString("PASSED_TEXTBOOK_NAME"));
                    break;
                case "passedSubject":
                    mSubject = (SubjectData) bundle.getSerializable("passedSubject");
                    break;
                case "hideInAskAns":
                    mDataBundle.setHideInAskNAns(bundle.getString("hideInAskAns"));
                    break;
                case "boardId":
                    mDataBundle.setBoardId(bundle.getString("boardId"));
                    break;
                case "subjectId":
                    mDataBundle.setSubjectId(bundle.getString("subjectId"));
                    break;
                case "passedTextbook":
                    mDataBundle.setTextbookData((TextbookData) bundle.getSerializable("passedTextbook"));
                    break;
                case "PASSED_POSITION":
                    int position = bundle.getInt("PASSED_POSITION");
                    mDataBundle.setPassedPos(position);
                    break;
                case "gradeId":
                    mDataBundle.setGradeId(bundle.getString("gradeId"));
                    break;
                case "chapter1d":
                    mDataBundle.setChapterId(bundle.getString("chapter1d"));
                    break;
            }
        }
        // The online-tuition flag is copied from the subject here rather than from a bundle key.
        if (mSubject != null) {
            mDataBundle.setHasOnlineTuition(mSubject.getHasOnlineTuition());
        }
        return mDataBundle;
    }

    private TextbookData getTextbookData() {


        if (mTextBooks == null || mTextBooks.size() == 0) {
            return null;
        }

        // Only the first textbook feeds the book tab and the adapter's data bundle; any later
        // textbooks are only reachable through getTextBooksOfSubject.
        return mTextBooks.get(0);
    }

    public FragmentChapterList getChapterListFragment() {
        SubjectDetailPagerAdapter adapter = ((SubjectDetailPagerAdapter) mViewPager.getAdapter());
        // Asks the adapter for the fragment at the current page. The result counts only if it is a
        // FragmentChapterList, so any other page returns null.
        Fragment f = (Fragment) adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());

        if(f instanceof FragmentChapterList){
            return (FragmentChapterList) f;
        }

        return null;
    }

    public void updateTabText(String text) {

        // Index 0 is the book tab when one was added; otherwise this relabels whichever tab comes
        // first.
        TabLayout.Tab tab = tabLayout.getTabAt(0);

        if (tab != null) {
            tab.setText(text);
        }

    }
}
