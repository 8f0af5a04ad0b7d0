/*
 * Shows a subject's or chapter's live classes under past and upcoming tabs, loading them through a
 * chain of API calls. Creation reads the stored course id and then asks for the user's online
 * tuition courses. onAPIResponse routes each reply by tag: course data leads to a class request,
 * class data to a chapter image request, and images to a test stats request. Each step's result is
 * folded into the shared session lists before the recycler adapter is built or refreshed. Freemium
 * users instead get an upcoming-classes fragment in containerLayout, and the paid request is used
 * when none are found. A local broadcast about a finished or paused test reloads the data, and the
 * radio group switches tabs.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.activities.SubjectFeaturesActivity;
import com.quavodor.school.modules.content.controller.adapters.OnlineTuitionRecyclerViewAdapter;
import com.quavodor.school.modules.content.model.data.ChapterDetails;
import com.quavodor.school.modules.content.widgets.GridSpaceItemDecoration;
import com.quavodor.school.modules.content.widgets.HeaderDecoration;
import com.quavodor.school.modules.content.widgets.VerticalSpaceItemDecoration;
import com.quavodor.school.modules.live_class.freemium.controller.AllFreemiumLiveClassesFragment;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.manager.LiveClassManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.model.TestStatsData;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.onlinetution.model.data.TestDetailData;
import com.quavodor.school.modules.onlinetution.model.manager.TutionManager;
import com.quavodor.school.modules.onlinetution.model.parser.TutionParser;
import com.quavodor.school.modules.user.model.data.OnlineTutionData;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * Acts as its own API response listener for every request it sends and as the listener of the
 * past/upcoming radio group, so both network replies and tab changes arrive through its overridden
 * callbacks.
 */
public class FragmentOnlineTuition extends Fragment implements OnAPIResponseListener,RadioGroup.OnCheckedChangeListener {

    /**
     * Host activity, cast in onAttach and cleared in onDetach; it is also passed to the adapter,
     * so items can call back into the host.
     */
    private OnListFragmentInteractionListener mListener;
    private FrameLayout containerLayout;
    private RecyclerView list;
    private View view;
    private SubjectData subjectData;
    /**
     * Raw class list from the last session reply; chapter ids and test ids for the follow-up
     * requests are collected from it.
     */
    private ArrayList<SessionData> mSessionDataList;
    /**
     * Past classes taken from TutionManager and, on a chapter screen, narrowed to mChapterId; the
     * adapter shows this list on the past tab.
     */
    private ArrayList<SessionData> freeSessionList;
    private ArrayList<SessionData> upcomingSessionList;
    private int mSubjectId;
    private int mChapterId;
    /**
     * Set only in initData when the host is ChapterFeaturesActivity; together with a non-zero
     * mChapterId it turns on chapter filtering of every list.
     */
    private boolean isChapter;
    private boolean isHideBottomView;
    private View emptyView;
    /**
     * Course id sent with the session request and handed to the adapter; 0 when no course id is
     * stored.
     */
    private int mCurrentCourseId = 0;

    private AllFreemiumLiveClassesFragment freemiumUpcomingClassesFragment;
    private List<FreemiumLiveClassData> freemiumUpcomingSessionList = new ArrayList<>();
    private ArrayList<FreemiumLiveClassData> freemiummSessionDataList = new ArrayList<>();
    private RadioButton rb_upcoming_classes, rb_past_classes;
    /**
     * True while the freemium fragment is in use, which changes what each tab shows; a paid
     * session reply sets it back to false.
     */
    private boolean isFreemiumClasses;
    /**
     * Set by the test broadcast so that the next session reply takes the reload path
     * (reloadFragmentList) instead of the first-load path.
     */
    private boolean refreshSessionData;


    /**
     * Stores the subject and the bottom-view flag in the arguments bundle, so they are read again
     * in onCreateView, including after the system recreates the fragment.
     */
    public static FragmentOnlineTuition newInstance(SubjectData subjectData, boolean isHideBottomView) {
        FragmentOnlineTuition fragment = new FragmentOnlineTuition();
         Bundle args = new Bundle();
         args.putSerializable("passedSubject", subjectData);
         args.putBoolean("isHideBottomView", isHideBottomView);
         fragment.setArguments(args);
         return fragment;
    }


    /**
     * Leaves the bundle empty, so onCreateView keeps subjectData null and isHideBottomView false.
     */
    public static FragmentOnlineTuition newInstance() {
         FragmentOnlineTuition fragment = new FragmentOnlineTuition();
         Bundle args = new Bundle();
         fragment.setArguments(args);
         return fragment;
    }


    public FragmentOnlineTuition() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in the view field as well, because showProgress and the freemium view
        // helpers are given that field rather than getView().
        View rootview = inflater.inflate(R.layout.online_tuition_fragment_item_list, container, false);
        view = rootview;
        containerLayout = (FrameLayout) rootview.findViewById(R.id.containerLayout);
        list = (RecyclerView) rootview.findViewById(R.id.list);
        emptyView = rootview.findViewById(R.id.empty_view);
        rb_upcoming_classes = rootview.findViewById(R.id.rb_upcoming_classes);
        rb_past_classes = rootview.findViewById(R.id.rb_past_classes);

        // Arguments are read here, before initDataAndViews, because getSubjectId relies on
        // subjectData for a SubjectFeaturesActivity host.
        Bundle bundle = getArguments();
        if (bundle != null) {
            subjectData = (SubjectData) bundle.getSerializable("passedSubject");
            isHideBottomView = bundle.getBoolean("isHideBottomView", false);
        }
        // An empty stored course id counts as 0. Otherwise it must be a decimal integer here, or
        // parseInt throws. handleCourseDataResponse may later replace this value.
        String courseIdPref = QuavodorApplication.getInstance().getCourseId();
        if (TextUtils.isEmpty(courseIdPref)) {
            courseIdPref = "0";
        }
        mCurrentCourseId = Integer.parseInt(courseIdPref);
        initDataAndViews(rootview);
        return rootview;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the fragment is attached; without an activity there is no
        // host type to choose a screen name from.
        if (getBaseActivity() == null)
            return;
        if (isVisibleToUser) { // fragment is visible
            if (getActivity() instanceof ActivitySubjectDetail) {
                WebEngage.get().analytics().screenNavigated("Subject_Online_Tuitions");
            } else if (getActivity() instanceof SubjectFeaturesActivity) {
                WebEngage.get().analytics().screenNavigated("Subject_Online_Tuitions");
            } else if (getActivity() instanceof ChapterFeaturesActivity) {
                WebEngage.get().analytics().screenNavigated("Chapter_Online_Tuitions");
            }
        }
    }

    /**
     * Order matters: the subject id must be known before the paid check in
     * setUpcomingSelectedForPaidUser, and the list and listeners must be set up before
     * getOnlineTuitionCourseId starts the request chain that fills them.
     */
    private void initDataAndViews(View view) {
        getSubjectId();
        registerReceiver();
        setListViewSpacing(view);
        setViewListeners(view);
        setUpcomingSelectedForPaidUser(view);
        if (getBaseActivity() != null) {
            CommonUtils.setProgressBarColor(getActivity(), (ProgressBar) view.findViewById(R.id.progressBar));
        }
        getOnlineTuitionCourseId();
    }

    /**
     * Picks the subject id from whichever of the three host activities holds it; for any other
     * host mSubjectId keeps its value (0 on a new instance).
     */
    private void getSubjectId() {
        if (getBaseActivity() == null)
            return;
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof ActivitySubjectDetail)
            mSubjectId = ((ActivitySubjectDetail) parentActivity).getSubjectData().getSubjectId();
        else if (parentActivity instanceof SubjectFeaturesActivity)
            mSubjectId = subjectData.getSubjectId();
        else if (parentActivity instanceof ChapterFeaturesActivity) {
            // This host keeps the subject id as a string, so it must parse as a decimal integer or
            // parseInt throws NumberFormatException.
            mSubjectId = Integer.parseInt(((ChapterFeaturesActivity) parentActivity).getDataBundle().getSubjectId());
        }
    }

    /**
     * Without stored profile data nothing is requested, the chain never starts and the list stays
     * empty; otherwise the spinner stays up until the reply is handled.
     */
    private void getOnlineTuitionCourseId() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null) {
            showProgress(view, true);
            UserManager userManager = new UserManager(new UserParser(), this);
            // The reply comes back to onAPIResponse under this tag and is handled by
            // handleCourseDataResponse.
            userManager.getOnlineTutionStatus("ONLINE_TUTION_TAG", newProfileData.getBoardId(), newProfileData.getGradeId());
        }
    }


    /**
     * Chooses the tab the adapter opens on: true when the user has paid for this course and
     * subject, and reset to false after a test broadcast.
     */
    boolean selectUpcoming = false;

    private void setUpcomingSelectedForPaidUser(View view) {
        // Both ids are passed as strings; mSubjectId has to be set by getSubjectId before this
        // runs.
        selectUpcoming = new AccountManager().isPaidForCourseLiveSubjectId("" + mCurrentCourseId, "" + mSubjectId);
    }

    private void setListViewSpacing(View view) {
        if (getBaseActivity() == null)
            return;
        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        // A 10-inch tablet gets a two-column grid; other devices get a single column with vertical
        // spacing and a header row drawn by HeaderDecoration.
        if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
            list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            list.addItemDecoration(new GridSpaceItemDecoration(10));
        } else {
            list.setLayoutManager(new LinearLayoutManager(view.getContext()));
            list.addItemDecoration(new VerticalSpaceItemDecoration(15));
            list.addItemDecoration(
                    new HeaderDecoration(getActivity(), list, R.layout.subject_detail_views_header));
        }
    }

    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    BroadcastReceiver mFinshTestReceiver;
    private void registerReceiver(){
        mFinshTestReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast carries the test id, a message string and an int TestType; these
                // are compared against the host's own intent below.
                String testId = intent.getStringExtra("testId_key");
                String testBroadcastType = intent.getStringExtra("message");

                FragmentActivity activity = getActivity();
                if(activity == null)
                    return;
                // After any test broadcast the reloaded list opens on the past tab, since
                // setUpComingChecked only checks upcoming when this is true.
                selectUpcoming = false;
                String curr_testId = activity.getIntent().getStringExtra("testId_key");
                int testType = intent.getIntExtra("TestType", -1);
                // A reload is triggered when the finished test is the one the host activity was
                // opened for, or when the message says the test was paused.
                if(testId.equalsIgnoreCase(curr_testId))
                    refreshFragment(testType);
                else if(testBroadcastType.equalsIgnoreCase("pause_test"))
                    refreshFragment(testType);

            }
        };

        // The receiver listens only for this one action, through LocalBroadcastManager, so only
        // broadcasts sent inside the app reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_descriptive_test_tag");
        if (getBaseActivity() != null)
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mFinshTestReceiver, filter);

    }

    @Override
    public void onDestroy() {
        // Unregisters with the same application context used for registering; an
        // IllegalArgumentException from unregistering is printed and destruction still continues.
        try
        {
            if(mFinshTestReceiver != null && getActivity() != null){
                LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mFinshTestReceiver);
            }
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * The flag is always set, but a new session request is sent only when testType is 5; for other
     * types the flag waits for the next session reply.
     */
    private void refreshFragment(int testType) {
        refreshSessionData = true;
        if(5 == testType)
            getOnlineTuitionData();
    }

    /**
     * Replaces the stored list and reruns the image and stats requests with refresh set, then
     * redraws the adapter with the current tab lists.
     */
    public void reloadFragmentList(ArrayList<SessionData> mSessionDataList){
        if(mSessionDataList == null)
            return;
        this.mSessionDataList = mSessionDataList;
        processAllCalls(true);
        setOnlineTuitionAdapter();
    }

    /**
     * Re-reads the subject from the host, and for a chapter host also the chapter id, which
     * enables chapter filtering, before loading classes.
     */
    private void initData() {
        if (getBaseActivity() == null)
            return;
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof ActivitySubjectDetail) {
            mSubjectId = ((ActivitySubjectDetail) parentActivity).getSubjectData().getSubjectId();
        } else if (parentActivity instanceof SubjectFeaturesActivity) {
            mSubjectId = subjectData.getSubjectId();
        } else if (parentActivity instanceof ChapterFeaturesActivity) {
            mSubjectId = Integer.parseInt(((ChapterFeaturesActivity) parentActivity).getDataBundle().getSubjectId());
            mChapterId = ((ChapterFeaturesActivity) parentActivity).getChapterId();
            isChapter = true;
        }
        getOnlineTuitionData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * On a first load (refresh false) the adapter is drawn at once if either tab list exists, so
     * classes appear before images and stats arrive; the image request follows in every case.
     */
    private void processAllCalls(boolean refresh){
        if((this.freeSessionList != null || this.upcomingSessionList != null) && !refresh)
            setOnlineTuitionAdapter();
        getImageUrlsforChapterIds(getCommaSeparatedChapterIdsFromSessionList());
    }

    private void setViewListeners(View view) {
        // The fragment itself handles tab changes in onCheckedChanged.
        RadioGroup button = (RadioGroup) view.findViewById(R.id.rl_past_upcoming_bottom_tab);
        button.setOnCheckedChangeListener(this);
    }

    @Override
    public void onAttach(Context context) {
        // Any host that does not implement OnListFragmentInteractionListener fails with a
        // RuntimeException at attach time; a valid host is notified straight away.
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
        mListener.onListFragmentInteraction();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to the activity.
        mListener = null;
    }


    /**
     * Callback the host activity must implement; it is invoked once on attach and passed on to the
     * list adapter.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction();
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        // Null or failed responses are dropped here, before any tag is handled.
        if (data == null || !data.isSucceeded()) {
            return;
        }

        // Each tag belongs to one step of the load chain; the stats step is the last one and hides
        // the spinner.
        switch (tag) {
            case "SESSION_DATA_BY_COURSEID":
                handleSessionDataResponse(data);
                // A paid session reply means the recycler list is in use, so the tabs go back to
                // driving the adapter instead of the freemium fragment.
                isFreemiumClasses =false;
                break;

            case "CHAPTER_IMAGE_URL_TAG":
                handleChapterImageUrlResponse(data);
                break;

            case "request_tag_get_test_stats":
                showProgress(view, false);
                handleTestStatsResponse(data);
                break;

            case "ONLINE_TUTION_TAG":
                handleCourseDataResponse(data);
                break;
        }
    }


    /**
     * Looks for the course entry of the current subject whose non-zero course id equals the stored
     * course id; only then is mCurrentCourseId set, otherwise it keeps the value read in
     * onCreateView.
     */
    private void handleCourseDataResponse(AppData data) {
        showProgress(view, false);
        List<OnlineTutionData> mcourseDataList = (List<OnlineTutionData>) data.getData();
        for (OnlineTutionData mCourseData : mcourseDataList) {
            // For example, if the stored id is "12" and the reply holds subject 3 with course 12
            // while mSubjectId is 3, mCurrentCourseId becomes 12 and the loop stops.
            if (mCourseData.getSubjectId() == mSubjectId) {
                if (mCourseData.getCourseId() != 0) {
                    String courseIdPref = QuavodorApplication.getInstance().getCourseId();
                    if (TextUtils.isEmpty(courseIdPref)) {
                        courseIdPref = "0";
                    }
                    if (mCourseData.getCourseId() == Integer.parseInt(courseIdPref)) {
                        mCurrentCourseId = mCourseData.getCourseId();
                        break;
                    }
                }
            }
        }
        // Loading continues whether or not a match was found.
        initData();
    }

    /**
     * A refresh reply goes through reloadFragmentList; a first reply rebuilds the tab lists from
     * TutionManager and then starts the image request.
     */
    private void handleSessionDataResponse(AppData data){
        showProgress(view, false);
        this.mSessionDataList = (ArrayList<SessionData>) data.getData();
        if(refreshSessionData == true){
            reloadFragmentList(mSessionDataList);
            refreshSessionData = false;
        }else {
            setSessionTabData();
            processAllCalls(refreshSessionData);
        }
    }

    /**
     * Narrows the freemium list to the chapter when needed, sorts it by start time and shows it in
     * its own fragment; an empty result falls back to the paid session request.
     */
    private void setFreemiumLiveClassAdapter() {
        if (getActivity() == null)
            return;
        isFreemiumClasses = true;
        // Filtering happens before the empty check, so a chapter with no freemium classes falls
        // back to the paid request.
        if (isChapter && mChapterId != 0) {
            freemiumUpcomingSessionList = getFreemiumSessionListForChapter(freemiumUpcomingSessionList);
        }
        showProgress(view, false);

        // The spinner was hidden above, but getLiveClasses sends a new request whose reply goes
        // through the paid path.
        if (freemiumUpcomingSessionList == null || freemiumUpcomingSessionList.isEmpty()) {
            getLiveClasses();

            return;
        }

        // Sorts ascending by start time, so the earliest class comes first; start times are
        // compared as Date values built from getStartTime().
        Collections.sort(freemiumUpcomingSessionList, new Comparator<FreemiumLiveClassData>() {
            @Override
            public int compare(FreemiumLiveClassData o1, FreemiumLiveClassData o2) {
                Date sd = new Date(o1.getStartTime());
                Date ed = new Date(o2.getStartTime());
                return sd.compareTo(ed);
            }
        });
        if(freemiumUpcomingSessionList == null || freemiumUpcomingSessionList.isEmpty()) {
            return;
        }

        // Replaces whatever is in containerLayout, checks the upcoming tab and hides the recycler
        // list and empty view.
        setFragment(getFreemiumUpcomingClassesFragment(),"AllFreemiumLiveClassesFragment");
        setUpComingCheckStatus(view, true);
        showFreemiummCardView(view);
    }

    /**
     * Freemium mode has no past list, so the past tab (or an empty upcoming list) shows only the
     * empty view.
     */
    private void showEmptyVieforFreemiumm(View view){
        if(view == null)
            return;
        containerLayout.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showFreemiummCardView(View view){
        if(view == null)
            return;
        containerLayout.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }



    /**
     * Uses the activity's fragment manager with containerLayout as target; commitAllowingStateLoss
     * lets the commit run from an async callback even after the activity saved its state, where a
     * plain commit throws IllegalStateException.
     */
    private void setFragment(Fragment fragment, String tag){
        if(getBaseActivity() == null)
            return ;
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.containerLayout, fragment,tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The fragment is created once and the same instance is reused on later tab switches.
     */
    private AllFreemiumLiveClassesFragment getFreemiumUpcomingClassesFragment(){
        freemiummSessionDataList.clear();
        freemiummSessionDataList.addAll(freemiummSessionDataList);
        if(freemiumUpcomingClassesFragment == null){
            freemiumUpcomingClassesFragment = AllFreemiumLiveClassesFragment.newInstance(1);
        }
        return freemiumUpcomingClassesFragment;
    }

    /**
     * Does nothing when called before onCreateView has set the view field.
     */
    private void showProgress(View view, boolean flag){
        if(view == null)
            return;
        if(flag)
            view.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        else
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);

    }



    /**
     * The stats reply is a map keyed by test id as a string.
     */
    private void handleTestStatsResponse(AppData appData) {
        HashMap<String, TestStatsData> testStatsDataArrayList = (HashMap<String, TestStatsData>) appData.getData();
        updateSessionDataWithTestStatsList(testStatsDataArrayList);
    }

    /**
     * Attaches stats to both tab lists, then redraws the adapter; the SessionData objects are
     * changed in place, so the adapter shows the new stats.
     */
    private void updateSessionDataWithTestStatsList(HashMap<String, TestStatsData> testStatsDataHashMap) {
        TutionManager tutionManager = new TutionManager();
        updateFreeSessionListData(tutionManager, testStatsDataHashMap, true);
        updateFreeSessionListData(tutionManager, testStatsDataHashMap, false);
        setOnlineTuitionAdapter();
    }

    /**
     * isFreeData picks freeSessionList (past tab) when true and upcomingSessionList otherwise; a
     * null list is skipped.
     */
    private void updateFreeSessionListData(TutionManager tutionManager, HashMap<String, TestStatsData> testStatsDataHashMap, boolean isFreeData){
        List<SessionData> dataSessionList = null;
        if(isFreeData)
            dataSessionList = this.freeSessionList;
        else
            dataSessionList =  this.upcomingSessionList;
        if (dataSessionList != null) {
            for (int i = 0; i < dataSessionList.size(); i++) {
                SessionData sessionDetailData = dataSessionList.get(i);
                // Only the first test found for a class is used, and its id is turned into a
                // string to match the map keys; a class with no test, or a test missing from the
                // map, keeps its old stats.
                List<TestDetailData> testList = tutionManager.getTestForSessionId(sessionDetailData.getClassId());
                if (testList == null || testList.size() == 0) {
                    continue;
                }
                TestDetailData testDetailData = testList.get(0);
                String testId = "" + testDetailData.getTestId();

                if (testStatsDataHashMap.containsKey(testId)) {
                    sessionDetailData.setTestStatsData(testStatsDataHashMap.get(testId));
                }
            }
        }
    }



    /**
     * Attaches the cover images to TutionManager's session list, rebuilds the tab lists from it
     * and then requests test stats, the last step of the chain.
     */
    private void handleChapterImageUrlResponse(AppData data){
        showProgress(view, false);
        TutionManager tutionManager = new TutionManager(new TutionParser(),this);
        List<SessionData> sessionDataList = tutionManager.getsessionList();
        List<ChapterDetails> chapterDetailsList = (List<ChapterDetails>) data.getData();
        mapChapterDetailsToSessionDetails(sessionDataList, chapterDetailsList, tutionManager);
        getTestStats();
    }

    /**
     * Maps chapter id to cover image URL and copies it onto each session; if at least one URL is
     * usable, a session whose chapter has none gets a null image URL.
     */
    private void mapChapterDetailsToSessionDetails(List<SessionData> sessionDataList, List<ChapterDetails> chapterDetailsList, TutionManager tutionManager) {
        HashMap<Integer, String> chapterDetailsHashMap = new HashMap<>();
        for (ChapterDetails chapterDetails : chapterDetailsList) {
            String chapterImgUrl = chapterDetails.getChapterCoverImgUrl();
            // Skips a missing URL, the literal text "null" and a blank string, ignoring
            // surrounding spaces.
            if (chapterImgUrl != null && !chapterImgUrl.trim().equals("null") && !chapterImgUrl.trim().equals("")) {
                chapterDetailsHashMap.put(chapterDetails.getChapterId(), chapterImgUrl);
            }
        }

        // When no chapter has a usable URL, the sessions keep their current image URLs.
        if (chapterDetailsHashMap.size() > 0) {
            for (int i = 0; i < sessionDataList.size(); i++) {
                SessionData sessionDetailData = sessionDataList.get(i);
                String chapterImgUrl = chapterDetailsHashMap.get(sessionDetailData.getChapterId());
                sessionDetailData.setImageUrl(chapterImgUrl);
            }
        }
        // The updated list is written back to TutionManager before setSessionTabData reads its
        // past and upcoming lists from it again.
        tutionManager.updateSessionListData(sessionDataList);
        setSessionTabData();
    }

    /**
     * With no chapter ids the image step is skipped and test stats are requested directly.
     */
    private void getImageUrlsforChapterIds(String chapterIds) {
        if (chapterIds == null || chapterIds.trim().equals("")) {
            getTestStats();
            return;
        }
        // Going offline only shows a toast; the image request is still sent below.
        if (getBaseActivity() != null) {
            if (!NetworkUtils.isConnected(getActivity())) {
                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }
        showProgress(view, true);
        TutionManager tutionManager = new TutionManager(new TutionParser(),this);
        tutionManager.getChapterImageUrl("CHAPTER_IMAGE_URL_TAG", chapterIds);
    }


    /**
     * Index 0 is passed to both TutionManager calls; on a chapter screen both lists are then
     * narrowed to mChapterId as new lists.
     */
    private void setSessionTabData() {
        TutionManager mTutionManager = new TutionManager(new TutionParser(),this);
        freeSessionList = mTutionManager.getPastClasses(0);
        upcomingSessionList = mTutionManager.getUpComingClasses(0);
        if (isChapter && mChapterId != 0) {
            freeSessionList = getSessionListForChapter(freeSessionList);
            upcomingSessionList = getSessionListForChapter(upcomingSessionList);
        }
    }


    /**
     * Keeps only sessions of mChapterId, in their original order; an empty input gives an empty
     * list.
     */
    private ArrayList<SessionData> getSessionListForChapter(List<SessionData> sessionDetailDatas) {
        ArrayList<SessionData> list = new ArrayList<>();
        for (SessionData element : sessionDetailDatas) {
            if (element.getChapterId() == mChapterId)
                list.add(element);
        }
        return list;
    }


    /**
     * Same chapter filter as getSessionListForChapter, for freemium classes.
     */
    private ArrayList<FreemiumLiveClassData> getFreemiumSessionListForChapter(List<FreemiumLiveClassData> sessionDetailDatas) {
        ArrayList<FreemiumLiveClassData> list = new ArrayList<>();
        for (FreemiumLiveClassData element : sessionDetailDatas) {
            if (element.getChapterId() == mChapterId)
                list.add(element);
        }
        return list;
    }


    /**
     * Stats are requested online or for a valid offline user; any other case shows a toast and
     * hides the spinner, so the adapter is not redrawn with stats.
     */
    private void getTestStats() {
        if (getBaseActivity() == null)
            return;
        BaseActivity baseActivity = (BaseActivity) getActivity();
        String allTestIds = getAllTestIdsFromSessionList();
        if (NetworkUtils.isConnected(baseActivity) || OfflineUtils.isValidOfflineUser) {
            // Needs stored profile data for the user id; getOnlineTuitionCourseId only starts the
            // chain when that data exists.
            int userId = QuavodorApplication.getInstance().getNewProfileData().getUserId();
            TutionManager tutionManager = new TutionManager(new TutionParser(),this);
            tutionManager.getTestStats("request_tag_get_test_stats", allTestIds, userId);

        } else {
            Toast.makeText(baseActivity, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            showProgress(view, false);
            return;
        }
    }

    /**
     * Joins the first test id of each class, in list order, with commas; for example tests 12 and
     * 34 give "12,34" once the trailing comma is removed. A null or empty list gives "".
     */
    private String getAllTestIdsFromSessionList() {
        if (mSessionDataList != null && mSessionDataList.size() != 0) {
            TutionManager mTutionManager = new TutionManager();
            StringBuffer testIdBuf = new StringBuffer();
            for (SessionData sessionDetailData : mSessionDataList) {
                List<TestDetailData> testList = mTutionManager.getTestForSessionId(sessionDetailData.getClassId());
                if (testList == null || testList.size() == 0) {
                    continue;
                }
                TestDetailData testDetailData = testList.get(0);
                testIdBuf.append(testDetailData.getTestId()).append(",");
            }
            if (testIdBuf.length() > 0) {
                testIdBuf.replace(testIdBuf.length() - 1, testIdBuf.length(), "");
            }
            return testIdBuf.toString();
        }
        return "";
    }

    /**
     * Collects distinct non-zero chapter ids with a HashSet, so duplicates appear once and the
     * order follows the set, not the list; for example chapters 5, 0, 5, 7 give "5,7" or "7,5".
     */
    private String getCommaSeparatedChapterIdsFromSessionList() {
        if (mSessionDataList != null && mSessionDataList.size() != 0) {
            Set<Integer> chapterIdSet = new HashSet<>();
            StringBuffer chapterIdBuffer = new StringBuffer();
            for (SessionData sessionData : mSessionDataList) {
                int chapterId = sessionData.getChapterId();
                if(chapterId == 0)
                    continue;
                chapterIdSet.add(chapterId);
            }
            for(Integer id : chapterIdSet){
                chapterIdBuffer.append(id).append(",");
            }
            if (chapterIdBuffer.length() == 0)
                return "";
            // Removes the last comma; the length check above returns "" when every chapter id was
            // 0.
            chapterIdBuffer.replace(chapterIdBuffer.length() - 1, chapterIdBuffer.length(), "");
            return chapterIdBuffer.toString();
        }
        return "";
    }

    /**
     * Builds the adapter on the first call and only swaps its data on later calls, so the layout
     * manager and decorations set earlier are kept; it returns early when detached or when there
     * is no view.
     */
    private void setOnlineTuitionAdapter() {
        if (getBaseActivity() == null)
            return;

        View rootView = this.getView();
        if (rootView == null)
            return;
        RecyclerView list = rootView.findViewById(R.id.list);
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter == null) {
            // The adapter gets both tab lists, the subject and course ids and the host listener;
            // selectUpcoming picks the tab it shows first.
            OnlineTuitionRecyclerViewAdapter mOnlineTuitionRecyclerViewAdapter = new OnlineTuitionRecyclerViewAdapter(getActivity(), mSubjectId, upcomingSessionList, freeSessionList, mListener, mCurrentCourseId);
            mOnlineTuitionRecyclerViewAdapter.setIsUpcoming(selectUpcoming);
            list.setAdapter(mOnlineTuitionRecyclerViewAdapter);
            setUpComingChecked(rootView);
            setEmptyView(rootView, mOnlineTuitionRecyclerViewAdapter, list);
        } else {
            OnlineTuitionRecyclerViewAdapter mOnlineTuitionRecyclerViewAdapter = (OnlineTuitionRecyclerViewAdapter) adapter;
            mOnlineTuitionRecyclerViewAdapter.setData(upcomingSessionList, freeSessionList);
            mOnlineTuitionRecyclerViewAdapter.setIsUpcoming(selectUpcoming);
            mOnlineTuitionRecyclerViewAdapter.notifyDataSetChanged();
            setUpComingChecked(rootView);
            setEmptyView(rootView, mOnlineTuitionRecyclerViewAdapter, list);
        }
    }

    /**
     * An empty adapter makes the list INVISIBLE, so it keeps its layout space while the empty view
     * is shown.
     */
    private void setEmptyView(View rootView, OnlineTuitionRecyclerViewAdapter mOnlineTuitionRecyclerViewAdapter, RecyclerView list) {
        View emptyView = rootView.findViewById(R.id.empty_view);
        if (mOnlineTuitionRecyclerViewAdapter == null || mOnlineTuitionRecyclerViewAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            list.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only ever checks the upcoming button; when selectUpcoming is false the radio group is left
     * as it is.
     */
    private void setUpComingChecked(View rootView) {
        if (selectUpcoming) {
            RadioButton btn2 = (RadioButton) rootView.findViewById(R.id.rb_upcoming_classes);
            btn2.setChecked(true);
        }
    }

    /**
     * Checks the upcoming or past button through the fields set in onCreateView; either one fires
     * onCheckedChanged if it was not already checked.
     */
    private void setUpComingCheckStatus(View view, boolean status) {
        if (status) {
           rb_upcoming_classes.setChecked(true);
        } else {
           rb_past_classes.setChecked(true);
        }
    }

    /**
     * Returns quietly when offline, with no toast and no spinner; otherwise freemium users load
     * freemium classes first and everyone else loads paid sessions.
     */
    private void getOnlineTuitionData() {
        if (getBaseActivity() == null)
            return;
            if (!NetworkUtils.isConnected(getActivity())) {
                return;
            }

        showProgress(view, true);

        LiveClassManager liveClassManager = new LiveClassManager();
        if(liveClassManager.isLiveClassFreemiumUser()){
            getFreemiumLiveClasses();
        }
        else {
            getLiveClasses();
        }
    }

    /**
     * The reply arrives as SESSION_DATA_BY_COURSEID and is handled by handleSessionDataResponse.
     */
    private void getLiveClasses(){
        TutionManager tutionManager = new TutionManager(new TutionParser(),this);
        tutionManager.getSessionDetailsBySessionid("SESSION_DATA_BY_COURSEID",mCurrentCourseId,mSubjectId);

    }

    /**
     * An empty or null freemium result falls back to the paid session request; otherwise the list
     * is stored and shown through setFreemiumLiveClassAdapter.
     */
    private void getFreemiumLiveClasses(){
        LiveClassManager liveClassManager = new LiveClassManager();
        liveClassManager.getUpComingFreemiumClasses(mSubjectId,(List<FreemiumLiveClassData> freemiumLiveClassDataList)->{
            if(freemiumLiveClassDataList == null || freemiumLiveClassDataList.isEmpty()){
                getLiveClasses();

                return;
            }
            this.freemiumUpcomingSessionList = freemiumLiveClassDataList;
            setFreemiumLiveClassAdapter();

        });
    }




    /**
     * Only switches the adapter between tabs and updates the empty view; if no adapter has been
     * built yet nothing changes.
     */
    private void notifyDataSetChanged(boolean upcomingSelected) {
        View rootView = this.getView();
        if (rootView == null)
            return;
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.list);
        OnlineTuitionRecyclerViewAdapter adapter = (OnlineTuitionRecyclerViewAdapter) list.getAdapter();
        if (adapter == null)
            return;
        adapter.setIsUpcoming(upcomingSelected);
        adapter.notifyDataSetChanged();
        setEmptyView(rootView, adapter, list);
    }


    /**
     * Returns null when detached; a host that is not a BaseActivity makes the cast throw
     * ClassCastException.
     */
    private BaseActivity getBaseActivity() {
        if (getActivity() == null)
            return null;
        return (BaseActivity)getActivity();
    }

    /**
     * Server errors and parse failures only hide the spinner, so the chain stops at the failed
     * step.
     */
    @Override
    public void onInternalServerError(String s, String s1) {
        showProgress(view, false);
    }

    @Override
    public void onAPIParsingException(JSONException e, String s) {
        showProgress(view, false);
    }

    /**
     * In freemium mode the past tab shows only the empty view and the upcoming tab shows the
     * freemium fragment when it has classes; otherwise both tabs switch the recycler adapter. Each
     * switch also logs an analytics event when attached.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch(checkedId){
            case R.id.rb_past_classes:
                //Do Past Action
                if(isFreemiumClasses)
                    showEmptyVieforFreemiumm(view);
                else
                    notifyDataSetChanged(false);

                if(getBaseActivity() != null)
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Subject Screen", "Past Class", "Online Tuitions"), getActivity());
                break;
            case R.id.rb_upcoming_classes:
                //Do Upcoming Action
                if(isFreemiumClasses){
                    if(freemiumUpcomingSessionList == null || freemiumUpcomingSessionList.isEmpty())
                        showEmptyVieforFreemiumm(view);
                    else {
                        setFragment(getFreemiumUpcomingClassesFragment(),"AllFreemiumLiveClassesFragment");
                        setUpComingCheckStatus(view, true);
                        showFreemiummCardView(view);
                    }
                }
                else
                    notifyDataSetChanged(true);

                if(getBaseActivity() != null)
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Subject Screen", "Upcoming Class", "Online Tuitions"), getActivity());
                break;
        }
    }
}
