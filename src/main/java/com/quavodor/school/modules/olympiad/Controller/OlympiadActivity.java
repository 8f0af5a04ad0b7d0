/*
 * Shows the olympiad course's subjects as swipeable tabs, with one test-list fragment per subject.
 * onCreate builds the layout, finds a course whose name contains "Olympiad", and looks up its
 * subjects locally. If subjects are found, the pager is built at once. If not, a subject API
 * request is sent, and a successful COMPLETE_SUBJECT_API response re-runs the same lookup. The
 * progress bar shown in initUi is hidden either when the lookup in onCreate finds subjects or on
 * any API callback; onResume sends a page-view event tagged with the chosen courseId.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.content.widgets.SlidingTabLayout;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class OlympiadActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking, OnAPIResponseListener {
    ProgressBar progressBar;
    /**
     * Stays 0 unless a course name containing "Olympiad" is found; it is reported in tracking and
     * passed to every tab fragment.
     */
    int courseId;
    /**
     * Kept equal to tabSubjectDataList's size; both are assigned together, and only when the list
     * is non-empty.
     */
    private int NUMBER_OF_TABS;
    private ArrayList<SubjectData> tabSubjectDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
        setupToolbar("Olympiad");
        initViewPagerWithOlympiadSubjects();
        // An empty local lookup triggers an API fetch whose success callback repeats the lookup
        // and builds the tabs.
        if (tabSubjectDataList == null || tabSubjectDataList.size() == 0)
            makeSubjectData();
        else
            hideProgressbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MnActivityLifecycleCallbacks mlc = MnActivityLifecycleCallbacks.getInstance();
        int referrerTimeSpentInSeconds = mlc.getReferrerTimeSpentInSeconds();
        String referrerName = mlc.getReferrerName();
        // With no referrer name, the referrer time is reported as zero rather than as a leftover
        // value.
        if (referrerName == null) referrerTimeSpentInSeconds = 0;
        TrackingData pvTD = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        pvTD.setScreenName("OlympiadActivity");
        pvTD.setReferrer(referrerName);
        pvTD.setReferrerTimeSpent(referrerTimeSpentInSeconds);
        // onCreate has already run, so this is the resolved olympiad id, or 0 if none matched.
        pvTD.setCourseId(courseId);
        InternalTrackingManager.getInstance().sendInternalTracking(pvTD);
    }

    @Override
    public void initUi() {
        this.changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_green_olympiad);
        progressBar = (ProgressBar) findViewById(R.id.progressBarTop);
        // Hidden by the API callbacks below, or in onCreate when cached subjects already give tabs.
        showProgressbar();
    }

    /**
     * Called on each successful lookup, so a later API success installs a fresh adapter over the
     * current list.
     */
    private void setupTabbarAndPagerAdapter() {
        ViewPager mViewPager = (ViewPager) findViewById(R.id.vpPagerTabs);
        SlidingTabLayout mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        OlympiadAdapter fragments = new OlympiadAdapter(getSupportFragmentManager(), tabSubjectDataList, NUMBER_OF_TABS);
        mViewPager.setAdapter(fragments);
        mTabs.setDistributeEvenly(false);
        // The colour ignores its argument, so every tab indicator gets the same colour.
        mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int performance) {
                return getResources().getColor(R.color.color_primary_dark);
            }
        });

        mTabs.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    public void setupToolbar(String screenHeading) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(screenHeading);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPagerWithOlympiadSubjects() {
        // HashMap value order is unspecified, so if several course names contain "Olympiad", which
        // one is picked is not fixed.
        HashMap<Integer, CourseData> courseList = new AccountManager().getFilteredCourseIdList();


        List<CourseData> courseListValues = new ArrayList<>(courseList.values());
        for(int i=0; i<courseListValues.size();i++){

            // The match is case-sensitive, and the first hit ends the search.
            if(courseListValues.get(i).getCourseName().contains("Olympiad")){
                courseId = Integer.valueOf(courseListValues.get(i).getCourseId());
                break;
            }
        }

        ArrayList<SubjectData> subjectList = null;

        // If the olympiad course is the app's current course, the application's in-memory subject
        // list is reused; otherwise subjects are read through AccountManager for that course id.
        if(courseId!=(Integer.valueOf(QuavodorApplication.getInstance().getCourseId()))){

            subjectList = new AccountManager().getSubjectData(String.valueOf(courseId));

        }else{
            subjectList = (ArrayList<SubjectData>) QuavodorApplication.getInstance().getSubjectDataList();
        }

        // A null or empty list leaves the pager unbuilt and the tab count unchanged.
        if (subjectList != null && subjectList.size() > 0) {
            tabSubjectDataList = subjectList;
            NUMBER_OF_TABS = subjectList.size();

            this.setupTabbarAndPagerAdapter();
        }
    }


    private void makeSubjectData(){
        QuavodorApplication.getInstance().getHelper().clearListingTable();
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        String courseIds = getCourseIds();

        AccountManager mgr = new AccountManager(new UserApiParser(), this);
        // The request id must match the case in onAPIResponse, or the response is ignored.
        mgr.doSubjectApiDataCall("COMPLETE_SUBJECT_API", newProfileData.getBoardId(), newProfileData.getGradeId(), courseIds);
    }

    // Comma-separated list of distinct course ids, or empty if there are none
    private String getCourseIds() {
        List<CourseData> courseDetail = new AccountManager().getCourseIdList();

        ArrayList<String> ids = new ArrayList<>();
        String courseId = "";
        // Duplicates are dropped while order is kept, e.g. ids "4","7","4" join to "4,7"; an empty
        // course list returns "".
        if (courseDetail.size() > 0) {
            for (CourseData crs: courseDetail) {
                if (!ids.contains(crs.getCourseId()))
                    ids.add(crs.getCourseId());
            }
            courseId = TextUtils.join(",", ids);
        }

        return courseId;
    }

    public static boolean containsId(List<SubjectData> list, SubjectData subjectData) {
        // Linear scan that returns true at the first subject with an equal id; an empty list gives
        // false.
        for (SubjectData lSubject : list) {
            if (lSubject.getSubjectId() == subjectData.getSubjectId()) {
                return true;
            }
        }
        return false;
    }

    public class OlympiadAdapter extends FragmentStatePagerAdapter {
        ArrayList<SubjectData> Titles;
        int NumbOfTabs;

        // Build a Constructor and assign the passed Values to appropriate values in the class
        public OlympiadAdapter(FragmentManager fm, ArrayList<SubjectData> mtitles, int mNumbOfTabsumb) {
            super(fm);

            this.Titles = mtitles;
            this.NumbOfTabs = mNumbOfTabsumb;

        }

        @Override
        public Fragment getItem(int position) {
            // The state adapter may destroy off-screen fragments and call this again for a
            // position, so each call builds a new fragment for that subject with the olympiad
            // courseId and fixed arguments "3,5" and 7.
            return TestListFragmentNew.newInstance(courseId, "3,5", 7, Titles.get(position));
        }

        // This method return the titles for the Tabs in the Tab Strip
        @Override
        public CharSequence getPageTitle(int position) {
            return Titles.get(position).getName();

        }

        // This method return the Number of tabs for the tabs Strip
        @Override
        public int getCount() {
            // Must not exceed Titles' size, or getItem and getPageTitle would index past the end;
            // both come from the same list.
            return NumbOfTabs;
        }
    }

    @Override
    public void onAPIResponse(AppData result, String requestId) {
        // The spinner is hidden whatever the outcome, before the result is checked.
        hideProgressbar();

        if (result != null && result.isSucceeded()) {
            switch (requestId) {
                case "COMPLETE_SUBJECT_API":
                    initViewPagerWithOlympiadSubjects();
                    break;
            }
        } else {
            // Null results and unsuccessful responses both go to the shared base-activity error
            // handling.
            handleCommonErrors(result);
        }
    }

    @Override
    public void onInternalServerError(String requestId, String userId) {
        // Server errors, like parse errors below, only hide the spinner, so no tabs appear.
        hideProgressbar();
    }

    @Override
    public void onAPIParsingException(JSONException ex, String requestId) {
        hideProgressbar();
    }

    private void showProgressbar() {
        // The guard covers calls made before initUi has found the view.
        if (progressBar != null)
            progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    private void hideProgressbar() {
        if (progressBar != null)
            progressBar.setVisibility(ProgressBar.GONE);
    }
}
