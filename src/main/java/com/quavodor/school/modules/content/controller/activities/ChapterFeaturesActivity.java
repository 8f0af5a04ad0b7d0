/*
 * Shows one chapter's content as a row of tabs over a ViewPager, built from the feature list, ids
 * and flags in the launching intent. onCreate copies the extras into fields and a DataBundle,
 * inflates the layout and toolbar, then adds one tab per available feature in a fixed order. While
 * doing so, the shared counter index records each tab's position in featureIndex. selectTab then
 * uses featureIndex to open the tab that a quick link or a named feature asks for. The DataBundle
 * is handed to the pager adapter and exposed through getDataBundle, and the study fragment reports
 * its chosen topic id back through the interaction callback.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.ana.activities.AnASearchActivity;
import com.quavodor.school.modules.content.controller.adapters.ChapterFeaturePagerAdapter;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterConcepts;
import com.quavodor.school.modules.content.controller.fragments.FragmentOnlineTuition;
import com.quavodor.school.modules.content.model.data.DataBundle;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChapterFeaturesActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking, FragmentOnlineTuition.OnListFragmentInteractionListener, FragmentChapterConcepts.OnStudyTabFragmentInteractionListener {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Copied from the "hasAccess" extra, 0 when absent, and mirrored into the DataBundle.
     */
    private int hasAccess;
    private String chapterName;
    private int navigationFrom;
    private DataBundle mDataBundle;
    private String navigationFromKey;
    List<SloDetailsData> sloDetailsDatas;
    HashMap<String, Integer>  juniorSloScoreMap;
    /**
     * Position the next added tab will take; each handler that adds a tab increments it, so after
     * setUpTabs it equals the number of tabs added.
     */
    private int index = 0;
    private boolean passedFromSearch = false;
    /**
     * Raw feature names from the "chapterFeaturekey" extra; null when that extra is absent, in
     * which case setUpTabs adds no tabs at all.
     */
    private ArrayList<String> mChapterFeaturesList;
    /**
     * Maps a ChapterFeatures key to its tab position; features without a tab have no entry, which
     * is why every lookup checks for null.
     */
    private HashMap<String, Integer> featureIndex = new HashMap<>();
    private boolean deeplink = false;
    /**
     * Empty string until the study fragment calls onStudyTabFragmentInteraction.
     */
    private String sloId = "";

    /**
     * Keys under which tab positions are stored in featureIndex, and the values the
     * "chapterFeature" extra must use to name a tab. A few also equal entries of the feature list
     * (TESTS, Activities, Board Paper Questions, JEE/NEET Questions) and are matched against it
     * directly; the other handlers match different literals.
     */
    public interface ChapterFeatures {
        String CHAPTER_VIDEO = "VIDEOS";
        String CONCEPT_TYPE = "CONCEPTS";
        String POPULAR_QUES_TYPE = "POPULAR_QUESTIONS";
        String TEST_TYPE = "TESTS";
        String PUZZLES_ACTIVITY = "Activities";
        String ONLINE_TUITION_TYPE = "ONLINE_TUITION";
        String NCERT_SOL_TYPE = "NCERT_SOLUTIONS";
        String BOOKMARKS = "BOOKMARKS";
        String REV_NOTES_TYPE = "REVISION";
        String BOARD_PAPAER_QUES = "Board Paper Questions";
        String JEE_NEET_QUES = "JEE/NEET Questions";
        String JUNIOR_PRACTICE = "PRACTICE";
        String JUNIOR_WORKSHEET = "WORKSHEET";
    }

    /**
     * Text shown on each tab; STUDY has no ChapterFeatures counterpart because the junior study
     * tab is recorded under the CONCEPTS key.
     */
    public interface ChapterFeaturesTitle {
        String CHAPTER_VIDEO = "VIDEOS";
        String CONCEPT_TYPE = "CONCEPTS";
        String POPULAR_QUES_TYPE = "POPULAR QUESTIONS";
        String TEST_TYPE = "TESTS";
        String PUZZLES_ACTIVITY = "Activities";
        String ONLINE_TUITION_TYPE = "Live Classes";
        String NCERT_SOL_TYPE = "NCERT SOLUTIONS";
        String BOOKMARKS = "BOOKMARKS";
        String REV_NOTES_TYPE = "REVISION";
        String BOARD_PAPAER_QUES = "Board Paper Questions";
        String JEE_NEET_QUES = "JEE/NEET Questions";
        String JUNIOR_PRACTICE = "PRACTICE";
        String JUNIOR_WORKSHEET = "WORKSHEET";
        String STUDY = "STUDY";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getDataFromBundle fills chapterName and the feature list before initViews
        // sets the toolbar title, and getData builds the tabs before selectTab looks them up.
        super.onCreate(savedInstanceState);
        getDataFromBundle();
        initViews();
        getData();

    }

    private void getData() {
        setUpTabs();
        selectTab();
    }

    /**
     * Picks the initial tab in two passes; the named-feature pass runs second, so when both extras
     * are present it overrides the quick-link choice.
     */
    private void selectTab() {

        // Quick-link pass, only when "openFromQuickLink" is nonzero. contentType 5 maps to popular
        // questions, 1 to tests, 3 to revision and 0 (also the default when missing) to concepts;
        // other values leave the current tab. Example: featureIndex {VIDEOS=0, CONCEPTS=1,
        // TESTS=2} with contentType 1 gives index 2, selecting the third tab; contentType 3 with
        // no revision tab gives null and nothing changes.
        if(getIntent().getIntExtra("openFromQuickLink",0)!=0){
            // content type of the quick link decides which tab is opened
            int oType = getIntent().getIntExtra("contentType",0);
            Integer index;
            TabLayout.Tab tab;
            switch (oType){

                case 5:
                    index =featureIndex.get(ChapterFeatures.POPULAR_QUES_TYPE);
                    tab = index == null ? null : mTabLayout.getTabAt(index);
                    if (tab != null) {
                        tab.select();
                    }
                    break;
                case 1:
                    index =featureIndex.get(ChapterFeatures.TEST_TYPE);
                    tab = index == null ? null : mTabLayout.getTabAt(index);
                    if (tab != null) {
                        tab.select();
                    }
                    break;
                case 3:
                    index =featureIndex.get(ChapterFeatures.REV_NOTES_TYPE);
                    tab = index == null ? null : mTabLayout.getTabAt(index);
                    if (tab != null) {
                        tab.select();
                    }
                    break;
                case 0:
                    index = featureIndex.get(ChapterFeatures.CONCEPT_TYPE);
                    tab = index == null ? null : mTabLayout.getTabAt(index);
                    if (tab != null) {
                        tab.select();
                    }
                    break;

                default:
                    break;
            }

        }

        // The value must be a ChapterFeatures constant such as "TESTS"; an unknown name or a
        // feature without a tab falls back to position 0, the first tab.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("chapterFeature"))){
            Integer index = featureIndex.get(getIntent().getStringExtra("chapterFeature"));
            if(index == null){
                index = 0;
            }
            TabLayout.Tab tab = mTabLayout.getTabAt(index);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The referrer time is reported as 0 whenever the lifecycle callbacks know no previous
        // screen name.
        int timeSpentOnPrevScreen = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        String prevScreenName = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
        timeSpentOnPrevScreen = (prevScreenName == null)?0:timeSpentOnPrevScreen;

        // Ids are held as strings in the DataBundle and parsed with 0 as fallback, so a missing or
        // non-numeric id still lets the page view be sent.
        InternalTrackingManager.getInstance().sendInternalTracking(InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW")
                .setScreenName("Chapter Detail Screen")
                .setReferrer(prevScreenName)
                .setReferrerTimeSpent(timeSpentOnPrevScreen)
                .setSubjectId(Utils.parseInt(mDataBundle.getSubjectId(),0))
                .setTextBookId(Utils.parseInt(mDataBundle.getTextbookId(),0))
                .setChapterId(Utils.parseInt(mDataBundle.getChapterId(),0)));
    }

    /**
     * Integer.parseInt throws NumberFormatException when the chapter id is null or non-numeric,
     * unlike the fallback parsing in onResume.
     */
    public int getChapterId(){
        return Integer.parseInt(mDataBundle.getChapterId());
    }

    @Override
    public void onStudyTabFragmentInteraction(String sloId) {
        this.sloId = sloId;
    }

    public String getSelectedTopiId() {
        return sloId;
    }

    private void setUpTabs() {
        // The adapter receives mDataBundle before the handlers run; the handlers then set their
        // hasX flags on this same object.
        ChapterFeaturePagerAdapter  mAdapter = new ChapterFeaturePagerAdapter(getSupportFragmentManager(),mDataBundle);
        ArrayList<String> mTabTitleList = new ArrayList<>();
        // With no feature list this returns before the adapter is attached and before the tab
        // layout is made visible, leaving the pager empty.
        if(this.mChapterFeaturesList == null){
            return;
        }
         // Call order fixes tab order: videos, junior practice, study, junior worksheet,
         // activities, live classes, solutions, popular questions, bookmarks, JEE/NEET, board
         // papers, tests, revision. Each handler appends to the title list and the tab layout
         // together, so positions in both and in featureIndex line up.
         handleChapterVideoTab(mTabTitleList);    //videos
         handleJuniorPracticeTab(mTabTitleList);
         handleStudyTab(mTabTitleList);
         handleJuniorWorksheetTab(mTabTitleList);
         handlePuzzleTab(mTabTitleList);   // activities
         handleOnlineTuitionTab(mTabTitleList);
         handleNcertSolTab(mTabTitleList);
         handlePopularQuesTab(mTabTitleList);
         handleBookmarkTab(mTabTitleList);
         handlePreYearQuesTab(mTabTitleList);
         handleBoardPaperQuesTab(mTabTitleList);
         handleTestTab(mTabTitleList);
         handleRevNotesTab(mTabTitleList);
        mAdapter.updateTabTitleList(mTabTitleList);
        mTabLayout.setVisibility(View.VISIBLE);
        mViewPager.setAdapter(mAdapter);

        // Junior users keep up to three pages on each side of the current one alive instead of the
        // default one.
        if(QuavodorApplication.getInstance().isJunior()) {
            mViewPager.setOffscreenPageLimit(3);
        }
        // setupWithViewPager repopulates the tab strip from the adapter's pages, so the adapter's
        // titles and the featureIndex positions must keep the handlers' order.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void handleJuniorPracticeTab(List<String> mTabTitleList) {
        // Only junior users whose "hasPractice" extra is 1; getExtras is reached only when
        // isJunior is true, and getInt returns 0 for a missing key.
        if ((QuavodorApplication.getInstance().isJunior()) && getIntent().getExtras().getInt("hasPractice") == 1) {
            mTabTitleList.add(ChapterFeaturesTitle.JUNIOR_PRACTICE);
            mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.JUNIOR_PRACTICE));
            featureIndex.put(ChapterFeatures.JUNIOR_PRACTICE, index);
            index++;
        }
    }

    private void handleJuniorWorksheetTab(List<String> mTabTitleList) {
        if ((QuavodorApplication.getInstance().isJunior()) && getIntent().getExtras().getInt("hasWorksheet") == 1) {
            mTabTitleList.add(ChapterFeaturesTitle.JUNIOR_WORKSHEET);
            mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.JUNIOR_WORKSHEET));
            featureIndex.put(ChapterFeatures.JUNIOR_WORKSHEET, index);
            index++;
        }
    }

    /**
     * Skipped entirely when opened with navigation_from "SessionSummary"; otherwise shown only if
     * AccountManager reports the bookmark feature for the current course.
     */
    private void handleBookmarkTab(List<String> mTabTitleList) {
        if(!TextUtils.isEmpty(navigationFromKey) &&
                navigationFromKey.equals("SessionSummary")) {
            return;
        }
        if(new AccountManager().isCurrentCourseHasBookMarkFeature()) {
            mTabTitleList.add(ChapterFeaturesTitle.BOOKMARKS);
            mDataBundle.setHasBookmarks(1);
            mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.BOOKMARKS));
            featureIndex.put(ChapterFeatures.BOOKMARKS, index);
            index++;
        }
    }

    private void handlePreYearQuesTab(List<String> mTabTitleList) {
        if (mChapterFeaturesList.contains(ChapterFeatures.JEE_NEET_QUES)) {
            mTabTitleList.add(ChapterFeaturesTitle.JEE_NEET_QUES);
            mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.JEE_NEET_QUES));
            featureIndex.put(ChapterFeatures.JEE_NEET_QUES, index);
            index++;
        }
    }

    private void handleBoardPaperQuesTab(List<String> mTabTitleList) {
        // Hidden while the user is offline, even when the feature list includes it.
        if(!CommonUtils.isUserOffline() && mChapterFeaturesList.contains(ChapterFeatures.BOARD_PAPAER_QUES)){
            mTabTitleList.add(ChapterFeaturesTitle.BOARD_PAPAER_QUES);
            mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.BOARD_PAPAER_QUES));
            featureIndex.put(ChapterFeatures.BOARD_PAPAER_QUES, index);
            index++;
            mDataBundle.setHasBoardPaperQuestion(1);
        }
    }

    private void handleRevNotesTab(List<String> mTabTitleList) {
        // Matched by the literal "Revision Notes" but recorded under the REVISION key, so
        // quick-link content type 3 finds it.
        if(mChapterFeaturesList.contains("Revision Notes")){
            mTabTitleList.add(ChapterFeaturesTitle.REV_NOTES_TYPE);
            mDataBundle.setHasRevisionNotes(1);
            mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.REV_NOTES_TYPE));
            featureIndex.put(ChapterFeatures.REV_NOTES_TYPE, index);
            index++;
        }
    }

    private void handleOnlineTuitionTab(List<String> mTabTitleList) {
        // Hidden when SharedPrefUtils.getSwitchMode returns true, the same flag setupToolbar
        // checks before applying the offline toolbar.
        if (mChapterFeaturesList.contains("Online Tuition") && !SharedPrefUtils.getSwitchMode()) {

            mTabTitleList.add(ChapterFeaturesTitle.ONLINE_TUITION_TYPE);
            mDataBundle.setHasOnlineTuition(1);
            mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.ONLINE_TUITION_TYPE));
            featureIndex.put(ChapterFeatures.ONLINE_TUITION_TYPE, index);
            index++;
        }
    }


    private void handleTestTab(List<String> mTabTitleList) {
        if(mChapterFeaturesList.contains(ChapterFeatures.TEST_TYPE)){
            mTabTitleList.add(ChapterFeaturesTitle.TEST_TYPE);
            mDataBundle.setHasChapterTest(1);
            mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.TEST_TYPE));
            featureIndex.put(ChapterFeatures.TEST_TYPE, index);
            index++;
        }
    }

    private void handlePuzzleTab(List<String> mTabTitleList) {
        if(mChapterFeaturesList.contains(ChapterFeatures.PUZZLES_ACTIVITY) && !CommonUtils.isUserOffline()) {
            mTabTitleList.add(ChapterFeaturesTitle.PUZZLES_ACTIVITY);
            mDataBundle.setHasPuzzles(1);
            mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.PUZZLES_ACTIVITY));
            featureIndex.put(ChapterFeatures.PUZZLES_ACTIVITY, index);
            index++;
        }
    }

    private void handlePopularQuesTab(List<String> mTabTitleList) {
        if(mChapterFeaturesList.contains("Popular Questions")){
            mTabTitleList.add(ChapterFeaturesTitle.POPULAR_QUES_TYPE);
            mDataBundle.setHasPopularQuestion(1);
            mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.POPULAR_QUES_TYPE));
            featureIndex.put(ChapterFeatures.POPULAR_QUES_TYPE, index);
            index++;
        }
    }

    private void handleNcertSolTab(List<String> mTabTitleList) {
        if(mChapterFeaturesList.contains("Solutions")){
            mTabTitleList.add(ChapterFeaturesTitle.NCERT_SOL_TYPE);
            mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.NCERT_SOL_TYPE));
            // index still advances so that the tabs added after this one keep positions matching
            // the tab layout.
            index++;
        }
    }

    private void handleStudyTab(List<String> mTabTitleList) {
        // Both the junior STUDY tab and the CONCEPTS tab are recorded under CONCEPT_TYPE, so
        // quick-link type 0 reaches it for either user type. Example: a junior chapter with
        // videos, practice and study gives VIDEOS=0, PRACTICE=1, CONCEPTS=2, titled STUDY.
        if(mChapterFeaturesList.contains("Study Material")){
            mDataBundle.setHasLp(1);
            if(QuavodorApplication.getInstance().isJunior()) {
                mTabTitleList.add(ChapterFeaturesTitle.STUDY);
                mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.STUDY));
            } else {
                mTabTitleList.add(ChapterFeaturesTitle.CONCEPT_TYPE);
                mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.CONCEPT_TYPE));
            }
            featureIndex.put(ChapterFeatures.CONCEPT_TYPE, index);
            index++;
        }
    }

    private void handleChapterVideoTab(List<String> mTabTitleList) {
        if(mChapterFeaturesList.contains("Videos")) {
            mDataBundle.setHasChapterVideo(1);
            mTabTitleList.add(ChapterFeaturesTitle.CHAPTER_VIDEO);
            mTabLayout.addTab(mTabLayout.newTab().setText(ChapterFeaturesTitle.CHAPTER_VIDEO));
            featureIndex.put(ChapterFeatures.CHAPTER_VIDEO, index);
            index++;
        }else {
            // The video flag is explicitly cleared here, while the other handlers only set their
            // flags on the path that adds a tab.
            mDataBundle.setHasChapterVideo(0);
            Log.e("aa", "aa -- no chpeter vdo tab");
        }
    }

    private void initViews() {
        changeScreenOrientationForTablet10Inch(this);
        // setContentView must run before setupToolbar and the findViewById calls, which all look
        // up views in this layout.
        setContentView(R.layout.m_chapter_features_activity_layout);
        setupToolbar();
        mViewPager = findViewById(R.id.view_pager_chapter_features);
        mTabLayout = findViewById(R.id.tab_layout_chap_features);
    }

    @Override
    protected void setupToolbar() {
        // Removes the toolbar insets and hides the action bar title; the chapter name goes in
        // tvToolBar instead, and tapping that text opens search.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }
        TextView tvToolBar = (TextView) findViewById(R.id.tvToolBar);
        tvToolBar.setText(chapterName);

        tvToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearchActivity();
            }
        });

        // The static flag is cleared before validateUser runs; the offline toolbar is applied only
        // when the user validates and switch mode is on.
        OfflineUtils.isValidOfflineUser = false;
        //offline mode
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) {
            CommonUtils.setToolbarOfflineMode(this, chapterName);
        }


        // navigationFrom 1, from the "ask_navigation_from" extra, hides the custom title container
        // and puts the chapter name on the toolbar itself.
        if (navigationFrom == 1) {
            findViewById(R.id.rl_tv_toolbar).setVisibility(View.GONE);
            toolbar.setTitle(chapterName);
        }
    }

    private void startSearchActivity() {
        openActivity(new Intent(this, AnASearchActivity.class));
    }

    private void getDataFromBundle() {
        Bundle bundle = getIntent().getExtras();

        // Created before the null check, so later code always has a DataBundle even when the
        // intent carries no extras.
        mDataBundle = new DataBundle();
        if (bundle == null) {
            return;
        }
        // Only keys actually present are copied; absent keys leave the defaults (null, 0, false)
        // and unrecognised keys are ignored. Callers must use these exact key strings, including
        // "chapter1d" and "textbookID".
        for (String key : bundle.keySet()) {
            switch (key) {
                case "chapter1d":
                    String chapterId = bundle.getString("chapter1d");
                    mDataBundle.setChapterId(chapterId);
                    break;
                case "chapterNameKey":
                    chapterName = bundle.getString("chapterNameKey", "");
                    mDataBundle.setChapterName(chapterName);
                    break;
                case "chapterFeaturekey":
                    // The same list object is kept in the field and in the DataBundle.
                    mChapterFeaturesList = bundle.getStringArrayList("chapterFeaturekey");
                    mDataBundle.setChapterFeaturesList(mChapterFeaturesList);
                    break;

                case "hasAccess":
                    hasAccess = bundle.getInt("hasAccess", 0);
                    mDataBundle.setHasAccess(hasAccess);
                    break;

                case "ask_navigation_from":
                    // Stored only in the field; setupToolbar reads it.
                    navigationFrom = bundle.getInt("ask_navigation_from", 0);
                    break;

                case "chapterImageUrlKey":
                    String imageUrl = bundle.getString( "chapterImageUrlKey", null);
                    mDataBundle.setImageUrl(imageUrl);
                    break;

                case "navigation_from":
                    // Stored only in the field; handleBookmarkTab reads it.
                    navigationFromKey = bundle.getString("navigation_from", null);
                    break;

                case "passed_slo_ids":
                    String commaSeperatedSloIds = bundle.getString("passed_slo_ids");
                    mDataBundle.setCommaSepSloIds(commaSeperatedSloIds);
                    break;

                case "passedSloId":
                    String passedSloId = bundle.getString("passedSloId");
                    mDataBundle.setSloId(passedSloId);
                    break;

                case "position":
                    int position = bundle.getInt("position", 0);
                    mDataBundle.setPassedPosition(position);
                    break;

                case "gradeId":
                    String gradeId = bundle.getString("gradeId");
                    mDataBundle.setGradeId(gradeId);
                    break;

                case "subjectId":
                    String subjectId = bundle.getString("subjectId");
                    mDataBundle.setSubjectId(subjectId);
                    break;

                case "boardId":
                    String boardId = bundle.getString("boardId");
                    mDataBundle.setBoardId(boardId);
                    break;

                case "textbookID":
                    String textbookId = bundle.getString("textbookID");
                    mDataBundle.setTextbookId(textbookId);
                    break;

                case "hasWorksheet":
                    int hasWorksheet = bundle.getInt("hasWorksheet", 0);
                    mDataBundle.setHasWorksheet(hasWorksheet);
                    break;

                case "hasPractice":
                    int hasPractice = bundle.getInt("hasPractice", 0);
                    mDataBundle.setHasjuniorPractice(hasPractice);
                    break;

                case "juniorSloScoreMap":
                    // Unchecked cast: a serializable value of another type under this key throws
                    // ClassCastException here.
                    juniorSloScoreMap = (HashMap<String, Integer>) bundle.getSerializable("juniorSloScoreMap");
                    break;

                case "junior_p_testId":
                    String tempTestId = bundle.getString("junior_p_testId");
                    mDataBundle.setPracticeTestId(tempTestId);
                    break;

                case "juniorScore":
                    int juniorScore = bundle.getInt("juniorScore", 0);
                    mDataBundle.setScore(juniorScore);
                    break;
                case "passed_from_search":
                    passedFromSearch = bundle.getBoolean("passed_from_search", false);
                    mDataBundle.setPassedFromSearch(passedFromSearch);
                    break;


            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Returns the shared bundle, the same object given to the pager adapter, including the feature
     * flags the tab handlers set.
     */
    public DataBundle getDataBundle() {

        return mDataBundle;
    }

    public List<SloDetailsData> getSloDetailsDatas() {
        return sloDetailsDatas;
    }

    /**
     * Filled from outside; this class only stores the list and returns it through
     * getSloDetailsDatas.
     */
    public void setSloDetailsData(List<SloDetailsData> sloDetailsDatas) {
        this.sloDetailsDatas = sloDetailsDatas;
    }


    @Override
    public void onListFragmentInteraction() {
    }


    /**
     * Finds the fragment for a page by looking up the view tagged "fragment:" plus the position
     * and returning the Fragment stored as the tag of that view's parent. Returns null when the
     * pager is not set up yet or no view with that tag is attached, as with a page not created yet
     * or dropped beyond the offscreen limit.
     */
    public Fragment getFragment(int position){

        if(mViewPager==null)
            return null;

        View view = mViewPager.findViewWithTag("fragment:"+position);

        if(view == null){
            return null;
        }
        else{
            return (Fragment) ((View)view.getParent()).getTag();
        }
    }
}
