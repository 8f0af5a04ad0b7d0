/*
 * Shows a chapter's questions as one tab per textbook page, backed by a ViewPager with
 * QuestionPagerAdapter. onCreate reads the chapter, textbook and subject ids from the intent, then
 * either reuses the page-to-questions map cached on the application object or requests it through
 * SolutionManager. When the request path is taken, onAPIResponse groups the returned items by
 * page, caches the map, recomputes the tab titles and builds the tabs again. The tab whose page
 * matches the "pageNo" extra is preselected, and onResume sends a page-view tracking event
 * carrying the three ids.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.content.controller.adapters.QuestionPagerAdapter;
import com.quavodor.school.modules.content.model.data.ChapterDetail;
import com.quavodor.school.modules.content.model.data.ChapterDetailsTextbookSolution;
import com.quavodor.school.modules.content.model.manager.SolutionManager;
import com.quavodor.school.modules.content.model.parser.SolutionParser;
import com.quavodor.school.modules.content.widgets.SlidingTabLayout;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

public class QuestionListActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking, OnAPIResponseListener {

    /**
     * Filled by calculateTabs with "Page: " plus each map key, in map order; NUMBER_OF_TABS is its
     * length.
     */
    private String[] TAB_TITLES;
    private int NUMBER_OF_TABS;
    private ViewPager questionTabbarViewPager;
    private QuestionPagerAdapter questionPagerAdapter;
    private ArrayList<ChapterDetailsTextbookSolution> chapterDetails;
    /**
     * Keyed by page number; LinkedHashMap keeps first-seen page order, so tabs follow the order of
     * the listing items.
     */
    private LinkedHashMap<String, ArrayList<ChapterDetail>> questionListMap;

    private int chapterId;
    private int subjectId;
    private int textbookId;
    /**
     * Index of the tab to open first; stays 0 when no page key matches the "pageNo" extra.
     */
    private int selectedTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the content view, which must happen before the findViewById calls in setupToolbar
        // and setupTabbar.
        initUi();
        // Runs before setupTabbar so that, on the cached path, TAB_TITLES and NUMBER_OF_TABS are
        // already filled; on the request path the tabs are built with no titles and zero tabs
        // until the response arrives.
        getBundleExtras();
        setupToolbar(getIntent().getStringExtra("chapterName"));
        setupTabbar();

        sendScreenView("question_list_activity");
    }

    @Override
    protected void onResume() {
        super.onResume();

        int timeSpent = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        String referrer = MnActivityLifecycleCallbacks.getInstance().getReferrerName();

        // Without a referrer name the time spent is reported as 0.
        if (referrer == null) {
            timeSpent = 0;
        }

        TrackingData pageViewData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        pageViewData.setScreenName("Question List Screen");
        pageViewData.setReferrer(referrer);
        pageViewData.setReferrerTimeSpent(timeSpent);
        pageViewData.setSubjectId(subjectId);
        pageViewData.setTextBookId(textbookId);
        pageViewData.setChapterId(chapterId);

        InternalTrackingManager.getInstance().sendInternalTracking(pageViewData);
    }

    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_questionlist);
    }

    private void setupTabbar() {
        // This local ViewPager is the one wired up here; the field of the same name is not
        // assigned.
        ViewPager questionTabbarViewPager = (ViewPager) findViewById(R.id.vpPagerTabs);
        SlidingTabLayout tabStrip = (SlidingTabLayout) findViewById(R.id.tabs);
        questionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), TAB_TITLES, NUMBER_OF_TABS);
        questionTabbarViewPager.setAdapter(questionPagerAdapter);

        tabStrip.setDistributeEvenly(true);
        tabStrip.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.color_primary_dark);
            }
        });
        tabStrip.setViewPager(questionTabbarViewPager);
        // Called after the strip is attached so the strip also shows the preselected tab.
        questionTabbarViewPager.setCurrentItem(selectedTab);
    }

    public void setupToolbar(String title){

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        OfflineUtils.isValidOfflineUser = false;
        // The offline theme colour is applied only when validateUser returns true and the
        // switch-mode preference is on.
        if(OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()){
            if (toolbar!= null) {
                toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.offline_color_theme));
            }
        }

     }


    /**
     * Missing extras default each id to 0. A non-empty cached map is used at once; otherwise an
     * asynchronous "QUESTION_LISTING" request is sent, its result arrives in onAPIResponse, and
     * this method returns null.
     */
    private ArrayList<ChapterDetailsTextbookSolution> getBundleExtras() {
        chapterId = getIntent().getIntExtra("chapterId", 0);
        textbookId = getIntent().getIntExtra("textbookId", 0);
        subjectId = getIntent().getIntExtra("subjectId", 0);

        if(QuavodorApplication.getInstance().getQuestionList() != null && QuavodorApplication.getInstance().getQuestionList().size() > 0){
            questionListMap = QuavodorApplication.getInstance().getQuestionList();
            calculateTabs(questionListMap);
            return chapterDetails;
        }else{
            SolutionManager solutionManager = new SolutionManager(new SolutionParser(), this);
            solutionManager.getQuestionsListing("QUESTION_LISTING", chapterId,textbookId, OfflineUtils.getOfflineParamsQueryString(subjectId+"",textbookId+"",chapterId+"",""));
            return null;
        }
    }

    /**
     * Example: keys "12","13","14" with pageNo "13" give titles "Page: 12","Page: 13","Page: 14"
     * and selectedTab 1. The match ignores case, and a null pageNo matches no key.
     */
    private void calculateTabs(LinkedHashMap<String, ArrayList<ChapterDetail>> questionList) {
        ArrayList<String> tabTitleList = new ArrayList<String>();
        String pageNo = getIntent().getStringExtra("pageNo");
        int i = -1;
        for (Map.Entry<String, ArrayList<ChapterDetail>> entry : questionList.entrySet()) {
            tabTitleList.add("Page: " + entry.getKey());
            i++;
            if(entry.getKey().equalsIgnoreCase(pageNo)) {
                selectedTab = i;
            }
        }

        // The presized array is filled by toArray, so the titles keep the order of the list.
        TAB_TITLES = new String[tabTitleList.size()];
        TAB_TITLES = tabTitleList.toArray(TAB_TITLES);

        NUMBER_OF_TABS = TAB_TITLES.length;
    }

    public ArrayList<ChapterDetailsTextbookSolution> getChapterDetailsInstance() {
        return this.chapterDetails;
    }

    public HashMap<String, ArrayList<ChapterDetail>> getQuestionListMap() {
        return this.questionListMap;
    }

    @Override
    public void onAPIResponse(AppData appData, String reqId) {
        // A failed QUESTION_LISTING response is dropped without any message; only other request
        // ids reach handleCommonErrors.
        if(reqId.equals("QUESTION_LISTING")){
            if(appData.isSucceeded()){
                getQuestionListMap((ArrayList<ChapterDetailsTextbookSolution>) appData.getData());
            }
        }else {
            handleCommonErrors(appData);
        }
    }

    /**
     * Copies each listing item into a ChapterDetail and groups them by page number. For example,
     * items on pages 5, 5, 6 give {"5":[first, second], "6":[third]}. A null list changes nothing.
     */
    private void getQuestionListMap(ArrayList<ChapterDetailsTextbookSolution> chapterDetails) {
        if (chapterDetails != null) {

            LinkedHashMap<String, ArrayList<ChapterDetail>> questionMap = new LinkedHashMap<>();
            questionMap.clear();
            ChapterDetail chapterDetail;
            for (int i = 0; i < chapterDetails.size(); i++) {

                chapterDetail = new ChapterDetail();
                chapterDetail.setPageNo(chapterDetails.get(i).getPageNo());
                chapterDetail.setQuestionNo(chapterDetails.get(i).getQuestionNo());
                chapterDetail.setId(chapterDetails.get(i).getId());
                chapterDetail.setExerciseName(chapterDetails.get(i).getExerciseName());
                chapterDetail.setExerciseId(chapterDetails.get(i).getExerciseId());
                chapterDetail.setHasVideo(chapterDetails.get(i).getHasVideo());

                String key = chapterDetail.getPageNo();
                // The first item seen for a page creates its list, so later items on that page are
                // appended in order.
                if (!questionMap.containsKey(key)) {
                    ArrayList<ChapterDetail> list = new ArrayList<>();
                    questionMap.put(key, list);
                }
                questionMap.get(key).add(chapterDetail);
            }

            // Replacing the application-wide cache lets a later opening of this screen take the
            // cached path in getBundleExtras.
            QuavodorApplication.getInstance().clearQuestionListMap();
            QuavodorApplication.getInstance().setQuestionList(questionMap);
            questionListMap = questionMap;
            calculateTabs(questionMap);
            // Builds a new adapter with the new titles, since the one created in onCreate had
            // none.
            setupTabbar();
        }
    }



    /**
     * Left empty, so after a parsing failure the screen keeps the tabs built in onCreate.
     */
    @Override
    public void onAPIParsingException(JSONException ex, String reqId) {

    }

    /**
     * Left empty; a server error leaves the tabs as they are.
     */
    @Override
    public void onInternalServerError(String reqId, String errMsg) {

    }
}
