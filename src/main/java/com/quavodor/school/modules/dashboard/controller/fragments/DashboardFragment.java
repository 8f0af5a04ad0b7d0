/*
 * Builds and maintains the home dashboard: a grid RecyclerView whose heterogeneous DashboardItem
 * list is assembled in setAdapter, plus a navigation drawer listing the user's courses. The host
 * activity drives it through AppModeListener; switchToOnlineMode and switchToOfflineMode rebind
 * views, rebuild the drawer, choose the grid layout and start network fetches. Network calls go
 * through managers with this fragment as OnAPIResponseListener, and onAPIResponse dispatches on
 * the string tag, stores results in fields and for many tags re-fetches promotional banners to
 * rebuild the whole list. Fields such as ongoingClassData, mUpcomingClassList,
 * upcomingSessionDataList and courseData persist across rebuilds, and the static instance keeps
 * them until setInstance clears it. Two receivers, registered in onCreate and removed in
 * onDestroy, refresh junior stats and live-class cards.
 */
package com.quavodor.school.modules.dashboard.controller.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.PushNotificationData;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.ana.activities.AnASearchActivity;
import com.quavodor.school.modules.android_vision.barcodereader.BarcodeReaderActivity;
import com.quavodor.school.modules.android_vision.barcodereader.QRCodeHandler;
import com.quavodor.school.modules.app_init_auth.controller.TermsAndConditionActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.challenge.controller.activities.ChallengerActivity;
import com.quavodor.school.modules.chat.ChatActivity;
import com.quavodor.school.modules.content.model.data.VideoDataStudyMaterial;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.content.model.parser.ContentParser;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.controller.DashboardAdapter;
import com.quavodor.school.modules.dashboard.controller.UpcomingClassHolder;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.dashboard.model.data.AITSJeeCard;
import com.quavodor.school.modules.dashboard.model.data.AITSNeetCard;
import com.quavodor.school.modules.dashboard.model.data.AttendanceData;
import com.quavodor.school.modules.dashboard.model.data.BoardExamPrepCard;
import com.quavodor.school.modules.dashboard.model.data.CTPCard;
import com.quavodor.school.modules.dashboard.model.data.ChapterDataForDashboard;
import com.quavodor.school.modules.dashboard.model.data.DailyDoseTestData;
import com.quavodor.school.modules.dashboard.model.data.DashboardItem;
import com.quavodor.school.modules.dashboard.model.data.DashboardTopHeaderData;
import com.quavodor.school.modules.dashboard.model.data.DashboardTopHeaderItem;
import com.quavodor.school.modules.dashboard.model.data.ExamCard;
import com.quavodor.school.modules.dashboard.model.data.LiveClassCourseMap;
import com.quavodor.school.modules.dashboard.model.data.MoreFeatureHeader;
import com.quavodor.school.modules.dashboard.model.data.More_BrandingCardData;
import com.quavodor.school.modules.dashboard.model.data.More_RateCardData;
import com.quavodor.school.modules.dashboard.model.data.More_ShareCardData;
import com.quavodor.school.modules.dashboard.model.data.OlympiadCardData;
import com.quavodor.school.modules.dashboard.model.data.OnDemandDoubtsOnChatCard;
import com.quavodor.school.modules.dashboard.model.data.OnDemandFeatureHeader;
import com.quavodor.school.modules.dashboard.model.data.OnDemandPlannerCard;
import com.quavodor.school.modules.dashboard.model.data.PopularVideoHeader;
import com.quavodor.school.modules.dashboard.model.data.PromotionalData;
import com.quavodor.school.modules.dashboard.model.data.RecentStudiedData;
import com.quavodor.school.modules.dashboard.model.data.RecentlyStudiedHeader;
import com.quavodor.school.modules.dashboard.model.data.SectionCard;
import com.quavodor.school.modules.dashboard.model.data.SocialData;
import com.quavodor.school.modules.dashboard.model.data.SocialFeatureHeader;
import com.quavodor.school.modules.dashboard.model.data.SubjectsHeader;
import com.quavodor.school.modules.dashboard.model.data.UpcomingClassData;
import com.quavodor.school.modules.dashboard.model.data.UpgradeCourse;
import com.quavodor.school.modules.dashboard.model.data.YouTeachBanner;
import com.quavodor.school.modules.dashboard.model.manager.DashboardManager;
import com.quavodor.school.modules.dashboard.model.manager.PushNotificationDataTrafficHandler;
import com.quavodor.school.modules.dashboard.model.parser.DashboardParser;
import com.quavodor.school.modules.doubts.controller.AppNotificationBridgeBroadcastReceiver;
import com.quavodor.school.modules.doubts.controller.activities.NavigationProfileActivity;
import com.quavodor.school.modules.junior.model.JuniorDashboardTopHeader;
import com.quavodor.school.modules.junior.model.JuniorGradeCourseSubjectConfig;
import com.quavodor.school.modules.junior.model.JuniorPQSubjectStats;
import com.quavodor.school.modules.live_class.freemium.LiveClassNotificationListener;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;
import com.quavodor.school.modules.live_class.freemium.model.manager.LiveClassManager;
import com.quavodor.school.modules.mnOffline.controller.OfflineIntroVideoActivity;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardManager;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardParser;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardCard;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardData;
import com.quavodor.school.modules.olympiad.TestManager;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.onlinetution.controller.SessionSummaryActivity;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.modules.quicklinks.model.manager.QuickLinkManager;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachWebViewActivity;
import com.quavodor.school.modules.youteach.model.data.YouTeachConfig;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.webengage.sdk.android.WebEngage;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class DashboardFragment extends Fragment
        implements NavigationView.OnNavigationItemSelectedListener, OnAPIResponseListener,
                ProfileFragment.OfflineModeListener, BottomTabParentActivity.AppModeListener, LiveClassNotificationListener {
    /**
     * Request code shared by the drawer scanner item and the header scan icon; onActivityResult
     * matches it before handing the scan's "result" extra to QRCodeHandler.
     */
    private final int QR_CODE_READ_REQ = 928;
    /**
     * Upper bound passed to QuickLinkManager when loading the recently studied row, so at most
     * this many links are requested.
     */
    public static final int RECENT_STUDIED_LIMIT = 5;

    private RecyclerView mDashboardRv;
    private ProgressBar mProgressBarRv;
    private ImageView mIconSearchIv;
    private Toolbar mToolbar;
    /**
     * Backing list handed by reference to DashboardAdapter and read by position in both span-size
     * lookups. setAdapter clears and refills it, and refreshTopHeader swaps only index 0, which
     * after a build holds the ongoing class, the junior header, the placeholder or the top header
     * cards.
     */
    ArrayList<DashboardItem> dashboardItemArrayList = new ArrayList<>();
    private ArrayList<SubjectData> mSubjectsList = new ArrayList<>();
    private DashboardAdapter mDashboardAdapter;
    /**
     * Cached instance returned by getInstance; because it is static, the fragment and all of its
     * list and flag fields outlive a single screen visit until setInstance drops it.
     */
    private static DashboardFragment dashboardFragment;
    private TextView mSpinnerTv;
    private List<VideoDataStudyMaterial> mPopularVideosList = new ArrayList<>();
    private List<VideoDataStudyMaterial> mVideoOfTheDayList = new ArrayList<>();
    private ImageView ivProfile, ivCart;
    /**
     * Number of shuffled popular videos taken from the response, capped at 6 in the popular_videos
     * branch of onAPIResponse.
     */
    private int mVideoListSize = 0;
    private List<UpcomingClassData> mUpcomingClassList = new ArrayList<>();
    /**
     * Set by setTestPrepCard from the selected course's tags; when true setAdapter adds an
     * ExamCard after the notice board and freemium sections.
     */
    private boolean mIsToShowEntranceExamView = false;
    /**
     * Tap counter for the drawer header, incremented per tap and reset by the delayed runnables in
     * setCoursesInNavigationViewMenu.
     */
    private int clickCount;
    /**
     * Column count of the grid; it starts at 6 and initializeLayoutManagerForTablet10Inch
     * overwrites it with 12. Span lookups divide it at each call, so a half-width item takes 6 / 2
     * = 3 columns on a phone and a quarter-width item takes 12 / 4 = 3 columns on a 10-inch
     * tablet.
     */
    int SPAN_COUNT = 6;

    /**
     * Creates the fragment on the first call and returns that same object afterwards, so callers
     * share one set of dashboard state.
     */
    public static DashboardFragment getInstance() {

        if (dashboardFragment == null) {
            dashboardFragment = new DashboardFragment();
        }
        return dashboardFragment;
    }

    /**
     * Clearing the cached instance makes the next getInstance build a fresh fragment with empty
     * lists and default flags.
     */
    public static void setInstance() {
        dashboardFragment = null;
    }

    /**
     * Turned on by setAdapter when an ongoing class is found; together with ongoingClassData it
     * gates the bottom ongoing-class strip shown while scrolling.
     */
    private boolean showOnGoingClassBottomView = false;
    /**
     * Class whose start and end window contains the server time at build. setAdapter only ever
     * assigns it, so once found it stays across rebuilds; while non-null it is the first list item
     * and refreshTopHeader leaves index 0 untouched.
     */
    UpcomingClassData ongoingClassData = null;
    private LinearLayout llOngoingView;
    private boolean buttonMoved = false;
    private boolean resetButton = false;

    /**
     * Freemium live sessions from LiveClassManager; the first five feed the top live-class
     * carousel, and onLiveClassEnd removes entries by class id.
     */
    private List<FreemiumLiveClassData> upcomingSessionDataList = new ArrayList<>();
    private ArrayList<NoticeBoardData> noticeBoardDataArrayList = new ArrayList<>();
    /**
     * Value returned for the batch_student_map_tag request; it is forwarded to the notice board
     * request and to each new DashboardAdapter.
     */
    private String batchIds = "";
    /**
     * Gates getBatchDetails in switchToOnlineMode, which starts the batch map then notice board
     * request chain.
     */
    private boolean showNoticeBoard = true;
    /**
     * -1 means no course has been resolved for today's test yet. getDailyDoseTestDataFromServer
     * computes it once from PurchaseManager, and the fallback test requests in
     * handleResponseWhenDataNotFound reuse the same id.
     */
    int processedDailyDoesId = -1;
    private FloatingActionButton askFabButton, bChat;
    private RelativeLayout fabContainer;

    /**
     * While true, and when there is no ongoing class and the user is not junior, setAdapter shows
     * UpcomingClassHolder instead of computing the top header; getFreemiumLiveClasses clears it
     * immediately for non-freemium users or after the freemium fetch returns.
     */
    private boolean showUpcomingClassPlaceholder = true;

    /**
     * Single listener for the search, profile and cart toolbar icons, routed by view id; it does
     * nothing unless the host is BottomTabParentActivity.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BottomTabParentActivity)
            {
                BottomTabParentActivity activity1 = (BottomTabParentActivity) activity;
                switch (v.getId()) {
                    case R.id.searchIconIv: {
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Bottom Navigation", "Search", "Search"), getActivity());
                        Bundle bd = new Bundle();
                        activity1.openActivity(AnASearchActivity.class, bd);
                        break;
                    }
                    case R.id.ivProfile: {
                        ((BaseActivity) getActivity()).openActivity(NavigationProfileActivity.class, null);
                        break;
                    }
                    case R.id.ivCart: {
                        CommonUtils.openProductPurchaseInWebView((BaseActivity) getActivity());
                        break;
                    }
                }
            }

        }

    };

    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Currently selected course, looked up in courseDataHashMap by setCoursesInNavigationViewMenu
     * and handleCourseClicks; it decides the planner card, forms part of the junior subject config
     * key and is passed to each new adapter.
     */
    private CourseData courseData;

    /**
     * Both receivers are registered here rather than with the view, so they stay active across
     * view recreation until onDestroy unregisters them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        registerReceiverForNotification();
    }

    /**
     * Course id to CourseData map, replaced in onCreateView by the activity's map; the drawer
     * lists courses in the iteration order of its key set.
     */
    HashMap<Integer, CourseData> courseDataHashMap = new HashMap<>();

    /**
     * Registers this fragment as the activity's app-mode listener before attaching, which is how
     * the activity later calls switchToOnlineMode or switchToOfflineMode.
     */
    @Override
    public void onAttach(Context context) {
        if(context instanceof BottomTabParentActivity)
            ((BottomTabParentActivity) context).setAppModeListener(this);
        super.onAttach(context);
    }

    /**
     * Only inflates the layout, reads the course map and sets up the toolbar and drawer; the list
     * itself is filled later by the mode switch methods, which need the view returned here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_dashboard_fragment, null, false);

        // The unconditional cast means this fragment must be hosted by BottomTabParentActivity.
        courseDataHashMap = ((BottomTabParentActivity) getActivity()).getCourseDataHashMap();
        setUpToolbar(view);




        return view;
    }

    /**
     * Resolves the course for today's test once, then requests it under the tag
     * GET_TODAY_DAILY_DOSE. A success stores the result on the activity and refreshes the top
     * header; a failure with error code 2585 is retried under another tag in
     * handleResponseWhenDataNotFound.
     */
    private void getDailyDoseTestDataFromServer() {


        if (processedDailyDoesId == -1) {
            List<Integer> dailyDoesCourseIdList = getDailyDoesCourseIds();

            processedDailyDoesId = new PurchaseManager().isUserPaidForDailyDose(dailyDoesCourseIdList);

        }



        // When PurchaseManager yields -1 nothing is requested and the id stays -1, so the next
        // call repeats the lookup.
        if (processedDailyDoesId != -1) {
            new TestManager(new TestParser(), this).getTodaysTest("GET_TODAY_DAILY_DOSE", processedDailyDoesId, "17");


        }
    }

    /**
     * Collects ids of courses whose tag string contains any of three markers, parsing each id with
     * 0 as the fallback for non-numeric values; a null map gives an empty list.
     */
    private List<Integer> getDailyDoesCourseIds() {
        List<Integer> list = new ArrayList<>();
        if (courseDataHashMap != null) {
            ArrayList<CourseData> courseDatas = new ArrayList<>(courseDataHashMap.values());
            for (CourseData courseData : courseDatas)
                if (courseData.getCourseTags().contains("#34#") || courseData.getCourseTags().contains("#35#") || courseData.getCourseTags().contains("#36#"))
                    list.add(Utils.parseInt(courseData.getCourseId(), 0));
        }
        return list;
    }

    /**
     * Reports the screen view to WebEngage and reapplies the activity's status bar colour on every
     * start.
     */
    @Override
    public void onStart() {
        super.onStart();
        WebEngage.get().analytics().screenNavigated("Dashboard");
        ((BottomTabParentActivity)getActivity()).setStatusBarColor();
    }

    /**
     * Asks the host to apply the current user mode; getView() is non-null from this point, which
     * the mode switch methods depend on.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        if(activity instanceof BottomTabParentActivity)
            ((BottomTabParentActivity) activity).switchUserMode();
    }

    /**
     * Sets a transparent status bar colour before delegating to the superclass.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).setColorForStatusBar(getResources().getColor(R.color.transparent_status_bar));

        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Each return to the foreground refreshes the drawer header and the recently studied row
     * without rebuilding the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshPhoto();
        refreshRecentlyStudied();
    }

    private void refreshRecentlyStudied(){
        if (mDashboardAdapter != null)
            mDashboardAdapter.refreshRecentStudied();
    }

    /**
     * Fills the drawer header with name, board and grade, the version title and the profile image.
     * Any exception, such as a missing profile when the image URL is read, is caught and dropped,
     * so the header keeps whatever was set before the failure.
     */
    private void refreshPhoto() {
        try {
            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
            if (newProfileData != null) {
                ((TextView) (navigationView.getHeaderView(0).findViewById(R.id.tvName))).setText(ProfileUtils.getNameString().trim());
                ((TextView) (navigationView.getHeaderView(0).findViewById(R.id.tvClass))).setText(newProfileData.getBoardName() + " - " + newProfileData.getGradeName());

            }
            navigationView.getMenu().findItem(R.id.nav_about).setTitle("Version " + Utils.getAppVersionName(getActivity()));
            openDrawerForHint();
            ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
            CircleImageView bigProfilePicImageView = navigationView.getHeaderView(0).findViewById(R.id.ivUserProfileImage);
            bigProfilePicImageView.setImageUrl(QuavodorApplication.getInstance().getNewProfileData().getUserImageUrlOriginal(), imageLoader);
        } catch (Exception exception) {

        }
    }

    /**
     * Dispatches a pending push payload stored in the activity intent under "push_data", passing
     * the current subjects list, which is why switchToOnlineMode calls it after setUpData.
     */
    private void handlePushNotification() {
        FragmentActivity activity = getActivity();
        PushNotificationDataTrafficHandler pushNotificationDataTrafficHandler = new PushNotificationDataTrafficHandler();
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null)
            return;
        Serializable s = bundle.getSerializable("push_data");
        if (s == null)
            return;
        pushNotificationDataTrafficHandler.startIntentWithPushData(activity, (PushNotificationData) s, mSubjectsList);
        // getExtras hands back a copy, so the cleared payload has to be written back with
        // putExtras; otherwise every later online switch would replay the same notification.
        bundle.putSerializable("push_data", null);
        activity.getIntent().putExtras(bundle);
    }

    /**
     * Returns null when the manager gives no list, which setAdapter treats as no recently studied
     * row; the cast needs the manager to return an ArrayList instance.
     */
    private ArrayList<QuickLinkData> getRecentStudied() {
        List<QuickLinkData> quickLinkDataList = null;
        ArrayList<QuickLinkData> arrayList = null;
        quickLinkDataList = new QuickLinkManager().getRecentStudied(RECENT_STUDIED_LIMIT);
        if (quickLinkDataList != null)
            arrayList = (ArrayList<QuickLinkData>) quickLinkDataList;
        return arrayList;

    }

    /**
     * Replaces only the top header at index 0 and notifies that single position. It acts only when
     * the adapter has items, the user is not junior and no ongoing class occupies index 0. It runs
     * after the till-date attendance response, today's test responses and a live class ending.
     */
    public void refreshTopHeader() {
        if (mDashboardAdapter != null && mDashboardAdapter.getItemCount() > 0) {
            if (!QuavodorApplication.getInstance().isJunior()) {
                if (ongoingClassData == null) {
                    // The slot is emptied first and refilled with freshly computed cards, so the
                    // new header reflects the latest attendance, today's test and live session
                    // state.
                    dashboardItemArrayList.remove(0);
                    DashboardTopHeaderData topHeaderData = getTopHeaderData();
                    if (topHeaderData != null)
                        dashboardItemArrayList.add(0, topHeaderData);
                    mDashboardAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    /**
     * True only when the config exists, the device time lies strictly between its start and end, a
     * profile exists, the grade is eligible, the host is a BaseActivity that is not a 10-inch
     * tablet and the user is online. It uses the device clock, not ServerTimerHelper.
     */
    boolean isUserEligibleForYouTeach() {
        long currentTime = System.currentTimeMillis();
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        YouTeachConfig youTeachConfig = QuavodorApplication.getInstance().getYouTeachConfig();
        if(youTeachConfig != null && currentTime > youTeachConfig.getStartDate() &&
                currentTime < youTeachConfig.getEndDate() &&
                newProfileData != null &&
                youTeachConfig.getEligibleGrades().contains(newProfileData.getGradeId()) &&
                getActivity() instanceof BaseActivity && !((BaseActivity) getActivity()).checkIsTablet10Inch() &&
                !CommonUtils.isUserOffline())
            return true;
        return false;
    }

    /**
     * Same checks as isUserEligibleForYouTeach without the date window;
     * manipulateNavDrawerForOnlineMode combines it with isYouTeachEndDateHasPassed so the drawer
     * item shows only after the window has closed.
     */
    boolean wasUserEligibleForYouTeach(){
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        YouTeachConfig youTeachConfig = QuavodorApplication.getInstance().getYouTeachConfig();
        if(youTeachConfig != null&&
                newProfileData != null &&
                youTeachConfig.getEligibleGrades().contains(newProfileData.getGradeId()) &&
                getActivity() instanceof BaseActivity && !((BaseActivity) getActivity()).checkIsTablet10Inch() &&
                !CommonUtils.isUserOffline())
            return true;
        return false;
    }

    /**
     * False when no config is loaded; otherwise compares the device clock with the configured end
     * date.
     */
    public static boolean isYouTeachEndDateHasPassed(){
        long currentTime = System.currentTimeMillis();
        YouTeachConfig youTeachConfig = QuavodorApplication.getInstance().getYouTeachConfig();
        return youTeachConfig != null && currentTime > youTeachConfig.getEndDate();
    }


    /**
     * The freemium live-class carousel takes precedence; the card header is used when that returns
     * null. getTopHeaderCardsData always builds an object, so this never returns null.
     */
    private DashboardTopHeaderData getTopHeaderData() {
        DashboardTopHeaderData dashboardTopHeaderData = null;
        DashboardTopHeaderData dashboardTopHeaderLiveClassData = getTopHeaderLiveClassFreemiumCardsData();
        if (dashboardTopHeaderLiveClassData == null)
            dashboardTopHeaderData = getTopHeaderCardsData();
        else
            dashboardTopHeaderData = dashboardTopHeaderLiveClassData;
        return dashboardTopHeaderData;
    }

    /**
     * Builds the card row in a fixed order: YouTeach banner, attendance, today's test, upcoming
     * classes, then product cards for board exam prep, the two AITS products, CTP and olympiad. An
     * empty row is still returned as a header object.
     */
    private DashboardTopHeaderData getTopHeaderCardsData() {
        DashboardTopHeaderData dashboardTopHeaderData = new DashboardTopHeaderData(12);
        ArrayList<DashboardTopHeaderItem> mDashboardTopHeaderItemArrayList = new ArrayList<>();

        if (isUserEligibleForYouTeach())
            mDashboardTopHeaderItemArrayList.add(new YouTeachBanner());

        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        // The attendance card needs subscription status 1, a stored total other than "0" and csv
        // containing the current course id. csv stays null until the purchase history response
        // arrives; for example csv "12,34," with course "34" adds the card.
        if ( profileData != null && profileData.getSubscriptionStatus() == 1 && !SharedPrefUtils.getAttendanceData().getTotalClasses().equals("0")) {
            if (csv != null) {
                if (csv.contains(QuavodorApplication.getInstance().getCourseId())) {
                    mDashboardTopHeaderItemArrayList.add(new AttendanceData());
                }
            }
        }

        // Today's test data lives on the activity, set by the GET_TODAY_* responses, so this card
        // appears once refreshTopHeader runs after such a response.
        if (getActivity() != null && ((BottomTabParentActivity) getActivity()).getDailyDoseTestData() != null) {
            DailyDoseTestData dailyDoseTestData = ((BottomTabParentActivity) getActivity()).getDailyDoseTestData();
            mDashboardTopHeaderItemArrayList.add(dailyDoseTestData);
        }

        if (mUpcomingClassList != null && mUpcomingClassList.size() > 0)
            mDashboardTopHeaderItemArrayList.addAll(mUpcomingClassList);

        // Each of these three product cards is added only while the activity holds no test data
        // for today.
        if (new PurchaseManager().hasBoardExamPrepProduct()) {
            if (((BottomTabParentActivity) getActivity()).getDailyDoseTestData() == null )
                mDashboardTopHeaderItemArrayList.add(new BoardExamPrepCard());
        }
            if (new PurchaseManager().hasAitsJeeProduct()) {
                if (((BottomTabParentActivity) getActivity()).getDailyDoseTestData() == null )
                    mDashboardTopHeaderItemArrayList.add(new AITSJeeCard());
            }
        if (new PurchaseManager().hasAitsNeetProduct()){
            if (((BottomTabParentActivity) getActivity()).getDailyDoseTestData() == null )
                mDashboardTopHeaderItemArrayList.add(new AITSNeetCard());
        }
        // The CTP card is left out whenever the user is offline, regardless of purchase.
        if (new PurchaseManager().hasCTPProduct() && !CommonUtils.isUserOffline()) {
            mDashboardTopHeaderItemArrayList.add(new CTPCard());
        }
        if (new PurchaseManager().hasOlympiadProduct()) {

            mDashboardTopHeaderItemArrayList.add(new OlympiadCardData());
        }
        dashboardTopHeaderData.setDashboardTopHeaderItemArrayList(mDashboardTopHeaderItemArrayList);
        return dashboardTopHeaderData;
    }

    /**
     * Returns null for non-freemium users or when no sessions are loaded. Otherwise it takes up to
     * the first five sessions and appends a trailing LiveClassData item, so eight sessions give 5
     * + 1 = 6 carousel entries.
     */
    private DashboardTopHeaderData getTopHeaderLiveClassFreemiumCardsData() {
        if (!new LiveClassManager().isLiveClassFreemiumUser())
            return null;
        if (upcomingSessionDataList == null || upcomingSessionDataList.isEmpty())
            return null;
        ArrayList<LiveClassItem> arrayList = new ArrayList<>();
        for (int i = 0; i < upcomingSessionDataList.size() && i < 5; i++) {
            arrayList.add(upcomingSessionDataList.get(i));
        }
        if (arrayList.isEmpty())
            return null;
        // The trailing item is appended after the capped sessions, so it always ends the carousel.
        arrayList.add(new LiveClassData(7));
        DashboardTopHeaderData dashboardTopHeaderData = new DashboardTopHeaderData(23);
        dashboardTopHeaderData.setDashboardTopHeaderLiveClassItemArrayList(arrayList);
        return dashboardTopHeaderData;

    }

    /**
     * Rebuilds the whole list and creates a new DashboardAdapter on each call; it is the callback
     * of getPromotionalBanner in many response paths, so the latest completing call decides what
     * is shown. Order: top item, upgrade card, recently studied, subjects, offers, notice board,
     * extra cards header, exam card, on-demand block, popular videos, then social and more blocks.
     */
    private void setAdapter(ArrayList<PromotionalData> mPromotionalDataArrayList) {
        // setJuniorSubjects can leave the list null, so it is reset to empty before addAll runs
        // below.
        if (mSubjectsList == null)
            mSubjectsList = new ArrayList<>();
        dashboardItemArrayList.clear();
        List<UpcomingClassData> upcomingClasses = null;
        // Picks the first stored upcoming class whose window contains the server time, boundaries
        // included; for example start 1000, end 2000 and current time 2000 counts as ongoing.
        upcomingClasses = new DashboardManager().getUpcomingClasses();
        if (upcomingClasses != null && upcomingClasses.size() > 0) {
            for (int i = 0; i < upcomingClasses.size(); i++) {
                long currTime = ServerTimerHelper.getInstance().getCurrentTimeInMillis();
                long startTime = upcomingClasses.get(i).getStartTime();
                long endTime = upcomingClasses.get(i).getEndTime();
                if (currTime >= startTime && currTime <= endTime) {
                    ongoingClassData = upcomingClasses.get(i);
                    break;
                }
            }

        }
        // An ongoing class replaces every other top item and also enables the bottom strip handled
        // by the scroll listener.
        if (ongoingClassData != null) {
            showOnGoingClassBottomView = true;
            dashboardItemArrayList.add(ongoingClassData);
        } else {
            if (QuavodorApplication.getInstance().isJunior()) {
                dashboardItemArrayList.add(new JuniorDashboardTopHeader());
            } else {
                if (showUpcomingClassPlaceholder)
                    dashboardItemArrayList.add(new UpcomingClassHolder());
                else {
                    DashboardTopHeaderData topHeaderData = getTopHeaderData();
                    if (topHeaderData != null)
                        dashboardItemArrayList.add(topHeaderData);
                }
            }
        }
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();

        // The upgrade card needs subscription status 1, an upgradable product and the subscription
        // alert preference.
        if(newProfileData != null && newProfileData.getSubscriptionStatus() == 1 && new AccountManager().isUpgradableProductAvaialable()) {
            if (com.quavodor.school.modules.account.utils.SharedPrefUtils.isShowSubscriptionAlert())
                dashboardItemArrayList.add(new UpgradeCourse());
        }

        // The row is a header plus one RecentStudiedData item that carries all links, not one item
        // per link.
        ArrayList<QuickLinkData> quickLinkDataArrayList = getRecentStudied();
        if (quickLinkDataArrayList != null && quickLinkDataArrayList.size() > 0) {
            dashboardItemArrayList.add(new RecentlyStudiedHeader());
            RecentStudiedData recStudiedData = new RecentStudiedData();
            recStudiedData.setQuickLinkDataArrayList(quickLinkDataArrayList);
            dashboardItemArrayList.add(recStudiedData);
        }
        dashboardItemArrayList.add(new SubjectsHeader());
        dashboardItemArrayList.addAll(mSubjectsList);

        // All banners are grouped into one SectionCard typed OFFERS_AND_MORE rather than added
        // individually.
        if (mPromotionalDataArrayList != null && mPromotionalDataArrayList.size() > 0) {

            SectionCard sectionCard = new SectionCard();
            sectionCard.setMnCardType(DASHBOARD_ITEM_TYPE.OFFERS_AND_MORE);
            sectionCard.setSectionItems(mPromotionalDataArrayList);
            dashboardItemArrayList.add(sectionCard);
        }

        // Adds a header card, tags every notice that has an id as NOTICE_BOARD, and then wraps the
        // whole notice list into a single NoticeBoardData item. The notice list is modified in
        // place and reused on later rebuilds.
        if (noticeBoardDataArrayList != null && noticeBoardDataArrayList.size() > 0) {
            NoticeBoardCard noticeBoardCard = new NoticeBoardCard(24);
            noticeBoardCard.setMnCardType(DASHBOARD_ITEM_TYPE.NOTICE_BOARD_HEADER);
            noticeBoardCard.setHeaderTitle("Notice Board");
            dashboardItemArrayList.add(noticeBoardCard);
            for (int j = 0; j < noticeBoardDataArrayList.size(); j++) {
                if (!TextUtils.isEmpty(noticeBoardDataArrayList.get(j).getId())) {
                    noticeBoardDataArrayList.get(j).setMnCardType(DASHBOARD_ITEM_TYPE.NOTICE_BOARD);
                }
            }
            NoticeBoardData viewAllCard = new NoticeBoardData();
            viewAllCard.setMnCardType(DASHBOARD_ITEM_TYPE.NOTICE_BOARD_VIEW_ALL);
            // Because the same list is reused, the view-all card is appended only if an earlier
            // rebuild has not already added one.
            if (!hasViewAllCard(noticeBoardDataArrayList))
                noticeBoardDataArrayList.add(viewAllCard);

            NoticeBoardData noticeBoardData = new NoticeBoardData();
            noticeBoardData.setMnCardType(DASHBOARD_ITEM_TYPE.NOTICE_BOARD);
            noticeBoardData.setNoticeList(noticeBoardDataArrayList);
            dashboardItemArrayList.add(noticeBoardData);
        }
        // When freemium sessions exist, the ordinary cards header is appended further down, so
        // those cards still appear when getTopHeaderData puts the live-class carousel at the top.
        if (upcomingSessionDataList != null && !upcomingSessionDataList.isEmpty()) {
            DashboardTopHeaderData topHeaderData = getTopHeaderCardsData();
            if (topHeaderData != null)
                dashboardItemArrayList.add(topHeaderData);
        }

        if (mIsToShowEntranceExamView) {
            dashboardItemArrayList.add(new ExamCard());
        }


        // The on-demand block is only for non-junior users who are online; the planner card also
        // needs Utils.isPlannerEnabled for the selected course.
        if (!QuavodorApplication.getInstance().isJunior() ){
            if(!CommonUtils.isUserOffline()) {
                dashboardItemArrayList.add(new OnDemandFeatureHeader());
                dashboardItemArrayList.add(new OnDemandDoubtsOnChatCard());
                if(Utils.isPlannerEnabled(courseData))
                    dashboardItemArrayList.add(new OnDemandPlannerCard());
            }
        }


        // The popular list holds only the videos left after the first two went to the
        // video-of-the-day list, as arranged in the popular_videos response.
        if (mPopularVideosList.size() > 0) {
            dashboardItemArrayList.add(new PopularVideoHeader());
            dashboardItemArrayList.addAll(mPopularVideosList);
        }

        // Online users get a social header, one SocialData item holding a feed entry and a
        // challenge entry, then a more header with share, rate and branding cards.
        if (!CommonUtils.isUserOffline()) {
            SocialFeatureHeader socialFeatureHeader = new SocialFeatureHeader();
            dashboardItemArrayList.add(socialFeatureHeader);
            SocialData socialDataHeader = new SocialData();
            ArrayList<SocialData> socialDataArrayList = new ArrayList<>();

            SocialData socialDataItemFeed = new SocialData();
            socialDataItemFeed.setFeedAvailable(true);
            socialDataArrayList.add(socialDataItemFeed);

            SocialData socialDataItemChallenge = new SocialData();
            socialDataItemChallenge.setChallangeavailable(true);
            socialDataArrayList.add(socialDataItemChallenge);

            socialDataHeader.setSocialDataArrayList(socialDataArrayList);
            dashboardItemArrayList.add(socialDataHeader);

            MoreFeatureHeader moreFeatureHeader = new MoreFeatureHeader();
            dashboardItemArrayList.add(moreFeatureHeader);

            More_ShareCardData shareData = new More_ShareCardData();
            dashboardItemArrayList.add(shareData);

            More_RateCardData rateApp = new More_RateCardData();
            dashboardItemArrayList.add(rateApp);

            More_BrandingCardData aboutUsData = new More_BrandingCardData();
            dashboardItemArrayList.add(aboutUsData);

        }
        // The adapter receives the list by reference, so later in-place edits such as
        // refreshTopHeader act on the same data it renders.
        mDashboardAdapter = new DashboardAdapter(getActivity(), dashboardItemArrayList, courseData, batchIds, mDashboardRv);
        mDashboardRv.setAdapter(mDashboardAdapter);
        // The sticky in-app notification reports a height, and the list gets that bottom padding;
        // the callback checks that the fragment is still attached and the list exists.
        if(getActivity() != null)
            ((BottomTabParentActivity) getActivity()).showStickyInAppNotification(new BottomTabParentActivity.DashboardCardChange() {
                @Override
                public void onChange(int padding) {
                    if(getActivity() != null && mDashboardRv != null)
                        mDashboardRv.setPadding(0, 0, 0, padding);
                }
            });
        // The scroll listener is attached only when the layout manager is a LinearLayoutManager,
        // which includes the GridLayoutManager set in the mode switches.
        if (mDashboardRv.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mDashboardRv.getLayoutManager();

            mDashboardRv.addOnScrollListener(new RecyclerView.OnScrollListener() {


                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                    MLog.e("visiblePos", firstVisible + "");
                    // Position 0 visible means the top item is on screen, so the bottom ongoing
                    // strip hides; on 10-inch tablets the fab container gets the mn_84dp bottom
                    // margin.
                    if (firstVisible == 0) {
                        llOngoingView.setVisibility(View.GONE);
                        if (ongoingClassData != null && showOnGoingClassBottomView) {
                            if (resetButton)
                                MoveButton(fabContainer, false, true);
                        }

                        MLog.d("visiblePos", "111111111");


                        if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
                            int dp22 = (int) getResources().getDimension(R.dimen.mn_84dp);
                            setAnaFabMargin(dp22);
                        }

                    } else {
                        // Once the top item scrolls away and an ongoing class exists, the strip
                        // shows its title and image, its click opens the class, and on 10-inch
                        // tablets the fab margin shrinks to mn_20dp.
                        if (ongoingClassData != null && showOnGoingClassBottomView) {
                            llOngoingView.setVisibility(View.VISIBLE);
                            MLog.d("visiblePos", "2222222222");
                            if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
                                int dp10 = (int) getResources().getDimension(R.dimen.mn_20dp);
                                setAnaFabMargin(dp10);
                            }
                            tvChapterName.setText(ongoingClassData.getTitle());
                            String imageUrl = ongoingClassData.getThumbNailImgUrl();
                            // "DefaultImage" is the marker set when a class has no chapter image
                            // and shows only the fallback drawable; any other URL shows the
                            // fallback first and then loads from the network. A null URL leaves
                            // the image as it was.
                            if (imageUrl != null) {
                                if (imageUrl.equals("DefaultImage"))
                                    ivClassImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fallback_dashboard_top));
                                else {
                                    ivClassImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fallback_dashboard_top));
                                    Utils.fetchImageFromNetwork(imageUrl, ivClassImage);
                                }
                            }

                            // The click opens SessionSummaryActivity with class and course ids
                            // parsed with fallback 0 and a navigation source string.
                            llOngoingView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("passed_live_class_id", Utils.parseInt(ongoingClassData.getClassId(), 0));
                                    bundle.putInt("courseId", Utils.parseInt(ongoingClassData.getCourseId(), 0));
                                    bundle.putString("navigation_from", "ongoing_card_enter_class_action");
                                    ((BaseActivity) getContext()).openActivity(SessionSummaryActivity.class, bundle);
                                }
                            });
                            if (!buttonMoved) {
                                MoveButton(fabContainer, true, false);
                                MLog.d("visiblePos","333333333333333");
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Scans the whole list for a NOTICE_BOARD_VIEW_ALL entry; setAdapter uses it to keep one
     * view-all card across repeated rebuilds.
     */
    private boolean hasViewAllCard(ArrayList<NoticeBoardData> noticeBoardDataArrayList) {
        boolean hasViewAllCard = false;
        for (NoticeBoardData data : noticeBoardDataArrayList)
            if (data.getMnCardType() == DASHBOARD_ITEM_TYPE.NOTICE_BOARD_VIEW_ALL)
                hasViewAllCard = true;
        return hasViewAllCard;
    }

    /**
     * The argument is a pixel value from getDimension, and the cast requires fabContainer's parent
     * to be a LinearLayout.
     */
    private void setAnaFabMargin(int dp){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fabContainer.getLayoutParams();
        layoutParams.bottomMargin = dp;
        fabContainer.setLayoutParams(layoutParams);
    }

    /**
     * Wires the three toolbar icons to mClickListener; among the mode switches only
     * switchToOnlineMode calls it.
     */
    private void setOnClickListeners(){
        mIconSearchIv.setOnClickListener(mClickListener);
        ivProfile.setOnClickListener(mClickListener);
        ivCart.setOnClickListener(mClickListener);
    }

    /**
     * Binds the floating buttons and returns early, leaving them without listeners, when the view
     * or the profile is null. Otherwise the chat button and the container are hidden, the ask
     * button opens the post screen, and the chat button opens chat if "mn_chat" is active and a
     * cookie value exists.
     */
    private void setFab(View view) {
        FragmentActivity activity = getActivity();
        if(view == null)
            return;
        askFabButton = view.findViewById(R.id.askFabButton);
        bChat = view.findViewById(R.id.bChat);
        fabContainer = view.findViewById(R.id.fabContainer);
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if(newProfileData == null)
            return;
        // Hiding here means the buttons stay invisible until something else shows them;
        // showHideFab also only hides the container.
        bChat.hide();
        fabContainer.setVisibility(View.GONE);
        askFabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof BaseActivity)
                    ((BaseActivity) activity).openActivity(AnAPostActivity.class, null);
            }
        });
        // Without a cookie value the chat button shows a no-network toast instead of opening
        // ChatActivity; nothing happens when "mn_chat" chat is inactive.
        bChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String integrationId = null;
                NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
                if (Utils.isChatActiveFor("mn_chat")) {
                    integrationId = QuavodorApplication.getInstance().getMnationCookieValue();
                    if (integrationId != null) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("userId", String.valueOf(profileData.getUserId()));
                        intent.putExtra("password", integrationId);
                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).openActivity(intent);
                    } else
                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).showShortToast("No Internet Access! Please check your network settings and try again.");

                }
            }
        });
    }

    /**
     * Declares that item changes do not alter the RecyclerView's own size and installs the grid
     * built for the current device.
     */
    private void setLayoutManager(GridLayoutManager layoutManager) {
        mDashboardRv.setNestedScrollingEnabled(true);
        mDashboardRv.setHasFixedSize(true);
        mDashboardRv.setLayoutManager(layoutManager);
    }

    /**
     * Returns -1 for a position outside the list, with the exception caught, so the span lookups
     * fall through to full width.
     */
    private int getDashboardItemType(int position) {
        int itemType = -1;
        try {
            itemType = dashboardItemArrayList.get(position).getDashboardItemType();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return itemType;
    }


    /**
     * Phone grid of SPAN_COUNT columns. Non-junior subjects and popular videos take 6 / 2 = 3
     * columns, two per row; junior subjects and all other types span the full row.
     */
    private GridLayoutManager initializeLayoutManager() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = getDashboardItemType(position);
                switch (itemType) {
                    case DASHBOARD_ITEM_TYPE.RECENTLY_STUDIED_HEADER:
                    case DASHBOARD_ITEM_TYPE.RECENTLY_STUDIED:
                    case DASHBOARD_ITEM_TYPE.SUBJECT_HEADER:
                    case DASHBOARD_ITEM_TYPE.ENTRANCE_EXAMS:
                    case DASHBOARD_ITEM_TYPE.POPULAR_VIDEOS_HEADER:
                    case DASHBOARD_ITEM_TYPE.POPULAR_QUESTION_HEADER:
                    case DASHBOARD_ITEM_TYPE.POPULAR_QUESTION:
                    case DASHBOARD_ITEM_TYPE.ON_DEMAND_FEATURE_HEADER:
                    case DASHBOARD_ITEM_TYPE.ON_DEMAND_DOC:
                    case DASHBOARD_ITEM_TYPE.ON_DEMAND_PLANNER:
                    case DASHBOARD_ITEM_TYPE.SOCIAL:
                        return SPAN_COUNT / 1;
                    case DASHBOARD_ITEM_TYPE.SUBJECT:
                        if (QuavodorApplication.getInstance().isJunior())
                            return SPAN_COUNT / 1;
                        return SPAN_COUNT / 2;
                    case DASHBOARD_ITEM_TYPE.POPULAR_VIDEOS:
                        return SPAN_COUNT / 2;
                }
                return SPAN_COUNT / 1;
            }
        });
        return mLayoutManager;
    }

    /**
     * Sets SPAN_COUNT to 12 before the lookups read it. Non-junior subjects and popular videos
     * take 12 / 4 = 3 columns, four per row; on-demand, planner, share and rate cards take 6, two
     * per row; everything else spans the row.
     */
    private GridLayoutManager initializeLayoutManagerForTablet10Inch() {
        int sc = 12;
        SPAN_COUNT = sc;
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), sc);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = getDashboardItemType(position);
                switch (itemType) {
                    case DASHBOARD_ITEM_TYPE.RECENTLY_STUDIED_HEADER:
                    case DASHBOARD_ITEM_TYPE.SUBJECT_HEADER:
                    case DASHBOARD_ITEM_TYPE.POPULAR_VIDEOS_HEADER:
                    case DASHBOARD_ITEM_TYPE.POPULAR_QUESTION_HEADER:
                    case DASHBOARD_ITEM_TYPE.ON_DEMAND_FEATURE_HEADER:
                        return SPAN_COUNT / 1;
                    case DASHBOARD_ITEM_TYPE.RECENTLY_STUDIED:
                    case DASHBOARD_ITEM_TYPE.SOCIAL:
                        return SPAN_COUNT / 1;
                    case DASHBOARD_ITEM_TYPE.SUBJECT:
                        if (QuavodorApplication.getInstance().isJunior())
                            return SPAN_COUNT / 1;
                        return SPAN_COUNT / 4;
                    case DASHBOARD_ITEM_TYPE.ENTRANCE_EXAMS:
                        return SPAN_COUNT / 1;
                    case DASHBOARD_ITEM_TYPE.POPULAR_VIDEOS:
                        return SPAN_COUNT / 4;
                    case DASHBOARD_ITEM_TYPE.POPULAR_QUESTION:
                        return SPAN_COUNT / 1;
                    case DASHBOARD_ITEM_TYPE.ON_DEMAND_DOC:
                    case DASHBOARD_ITEM_TYPE.ON_DEMAND_PLANNER:
                    case DASHBOARD_ITEM_TYPE.SHARE:
                    case DASHBOARD_ITEM_TYPE.RATE:
                        return SPAN_COUNT / 2;
                }
                return SPAN_COUNT / 1;
            }
        });
        return mLayoutManager;
    }


    /**
     * Drawer and bottom-strip views; navigationView and drawer are bound by the
     * setUpNavigationView variants, and the other three by initializeUi.
     */
    NavigationView navigationView;
    DrawerLayout drawer;
    TextView tvChapterName;
    ImageView ivClassImage;
    Button btnEnterClass;

    /**
     * Rebinds every view reference from the given root on each mode switch, then prepares the
     * floating buttons and progress bar colour.
     */
    private void initializeUi(View v) {
        ivClassImage = v.findViewById(R.id.ivClassImage);
        llOngoingView = v.findViewById(R.id.llOngoingView);
        btnEnterClass = v.findViewById(R.id.btnEnterClass);
        tvChapterName = v.findViewById(R.id.tvChapterName);
        mDashboardRv = v.findViewById(R.id.rvDashboard);
        mProgressBarRv = v.findViewById(R.id.progressBarRv);
        mIconSearchIv = v.findViewById(R.id.searchIconIv);
        ivProfile = v.findViewById(R.id.ivProfile);
        ivCart = v.findViewById(R.id.ivCart);
        setFab(v);
        CommonUtils.setProgressBarColor(getActivity(), mProgressBarRv);
        // Offline users lose the profile and cart icons because both lead to online screens.
        if (CommonUtils.isUserOffline()) {
            ivProfile.setVisibility(View.GONE);
            ivCart.setVisibility(View.GONE);
        }
    }

    /**
     * Makes this fragment's toolbar the activity's action bar without title or up arrow, then
     * builds either a locked-open drawer for 10-inch tablets or a toggle-driven drawer. It runs
     * from onCreateView and again in switchToOfflineMode.
     */
    private void setUpToolbar(View v) {
        mToolbar = v.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.BLACK);
        mToolbar.setNavigationIcon(R.drawable.ic_dashboard_menu);
        BottomTabParentActivity activity = (BottomTabParentActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        if (activity.checkIsTablet10Inch()) {
            setUpNavigationViewForTablet10Inch(v);

        } else
            setUpNavigationView(v);
    }

    /**
     * The toggle is registered as the drawer listener and synced so the menu icon follows the
     * drawer's open and closed state.
     */
    private void setUpNavigationView(View v) {
        drawer = v.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = v.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * On 10-inch tablets the drawer indicator is disabled and the drawer is opened and locked
     * open, acting as a fixed side panel; other handlers skip closeDrawer for tablets for the same
     * reason.
     */
    private void setUpNavigationViewForTablet10Inch(View v) {
        drawer = v.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
        navigationView = v.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        toggle.setDrawerIndicatorEnabled(false);
        drawer.openDrawer(Gravity.START);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        openDrawerForHint();
    }

    /**
     * Fixed menu ids open their screens; any other id is a course id added by
     * setCoursesInNavigationViewMenu and goes to handleCourseClicks. It returns true so the item
     * is shown selected, and closes the drawer except on 10-inch tablets.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if(!(getActivity() instanceof BaseActivity))
            return true;
        switch (menuItem.getItemId()) {
            case R.id.nav_scanner: {
                Intent intent = new Intent(getActivity(), BarcodeReaderActivity.class);
                startActivityForResult(intent, QR_CODE_READ_REQ);
            }
            break;
            case R.id.nav_help_live_class: {
                Bundle intent = new Bundle();
                // Help videos start at fixed offsets: 5 s gives 5000 + 20 = 5020 ms here, tests
                // use 84000 + 11 = 84011 ms and study material 37000 + 23 = 37023 ms. Each file is
                // read from FileManager's root directory by name.
                int seekStart = (int) (TimeUnit.SECONDS.toMillis(5));
                int seekMs = seekStart + 20;
                intent.putInt("seekTimeMs", seekMs);
                intent.putString("passedVideoPath", FileManager.getInstance().getRootDir().getPath() + File.separator + "Onboard_live classes.mp4");
                ((BaseActivity) getActivity()).openActivity(OfflineIntroVideoActivity.class, intent);
            }
            break;
            case R.id.nav_help_tests: {
                Bundle intent = new Bundle();
                // The tests video gets its offset as a plain millisecond sum rather than through
                // TimeUnit.
                intent.putInt("seekTimeMs", (84000 + 11));
                intent.putString("passedVideoPath", FileManager.getInstance().getRootDir().getPath() + File.separator + "Onboard_test.mp4");
                ((BaseActivity) getActivity()).openActivity(OfflineIntroVideoActivity.class, intent);
            }
            break;
            case R.id.nav_help_study_material: {
                Bundle intent = new Bundle();
                int seekStart = (int) (TimeUnit.SECONDS.toMillis(37));
                int seekMs = seekStart + 23;
                intent.putInt("seekTimeMs", seekMs);
                intent.putString("passedVideoPath", FileManager.getInstance().getRootDir().getPath() + File.separator + "Onboard_studymaterial.mp4");
                ((BaseActivity) getActivity()).openActivity(OfflineIntroVideoActivity.class, intent);
            }
            break;
            case R.id.nav_challenge: {
                ((BaseActivity) getActivity()).openActivity(ChallengerActivity.class, null);
            }
            break;
            case R.id.nav_pp: {
                Intent intent = new Intent(getActivity(), TermsAndConditionActivity.class);
                intent.putExtra("IS_TERMS_AND_CONDITION", false);
                ((BaseActivity) getActivity()).openActivity(intent);
            }
            break;
            case R.id.nav_tc: {
                Intent intent = new Intent(getActivity(), TermsAndConditionActivity.class);
                intent.putExtra("IS_TERMS_AND_CONDITION", true);
                ((BaseActivity) getActivity()).openActivity(intent);
            }
            break;

            // Tapping the about item does nothing; its title carries the version string set by
            // refreshPhoto.
            case R.id.nav_about: {
            }
            break;
            case R.id.nav_you_teach: {
                ((BaseActivity) getActivity()).openActivity(YouTeachWebViewActivity.class);
            }
            break;
            default: {
                // Course items carry the parsed course id as their item id, so the menu item alone
                // identifies the course.
                handleCourseClicks(menuItem);
            }

        }

        // Phones close the drawer after any selection; tablets keep it locked open.
        if (!((BaseActivity) getActivity()).checkIsTablet10Inch())
            drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Opens the drawer only while the stored hint flag is unset, and sets the flag right away so
     * later calls do not reopen it.
     */
    public void openDrawerForHint() {
        if (drawer != null && !SharedPrefUtils.isHintForNavigationDrawerShown()) {
            drawer.openDrawer(Gravity.START);
            SharedPrefUtils.setHintForNavigationDrawerShown(true);
        }
    }

    /**
     * Switches the dashboard to the course picked in the navigation drawer.
     */
    private void handleCourseClicks(final MenuItem menuItem) {
        // The item id is the course id because setCoursesInNavigationViewMenu adds each course
        // with its parsed id.
        final int courseId = menuItem.getItemId();

        menuItem.setChecked(true);
        //set course data
        courseData = courseDataHashMap.get(courseId);

        mSpinnerTv.setText(courseData.getCourseName());
        setTestPrepCard(courseId);

        // Subject data is reloaded only when the picked course differs from the application's
        // current course; the list is rebuilt only if an adapter already exists.
        if (courseId != Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), 0)) {
            new AccountManager().setApplicationSubjectData(courseId + "");
            mSubjectsList = (ArrayList<SubjectData>) QuavodorApplication.getInstance().getSubjectDataList();
            if (mDashboardAdapter != null) {
                    new DashboardManager().getPromotionalBanner(promotionalDataArrayList -> {
                        setAdapter(promotionalDataArrayList);
                    });
            }
        }
        // After hiding the floating buttons the activity is reloaded in every case, including a
        // re-pick of the current course.
        showHideFab();
        ((BottomTabParentActivity) getActivity()).reloadActivity();

    }

    /**
     * Keeps only subjects listed in the junior config under the key grade id, "_", course id; for
     * example grade 3 and course 12 read "3_12". A missing or empty entry sets the list to null,
     * and a missing or empty config leaves it untouched.
     */
    private void setJuniorSubjects() {

        int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        JuniorGradeCourseSubjectConfig config = QuavodorApplication.getInstance().getJuniorGradeCourseSubjectConfig();
        if (config != null && config.getGradeIdSubjectIdMap() != null && config.getGradeIdSubjectIdMap().size() > 0) {
            // Requires a profile and a selected course, since both form the lookup key.
            ArrayList<Integer> selectedSubjectConfig = config.getGradeIdSubjectIdMap().get(gradeId + "_" + courseData.getCourseId());
            if (selectedSubjectConfig != null && selectedSubjectConfig.size() > 0) {
                ArrayList<SubjectData> selectedSubjects = new ArrayList<>();
                for (int i = 0; i < mSubjectsList.size(); i++) {
                    if (selectedSubjectConfig.contains(mSubjectsList.get(i).getSubjectId())) {
                        selectedSubjects.add(mSubjectsList.get(i));
                    }
                }
                mSubjectsList = null;
                mSubjectsList = new ArrayList<>();
                mSubjectsList.addAll(selectedSubjects);
                MLog.e("SubjectlistSize", "" + mSubjectsList.size());
            } else {
                mSubjectsList = null;
            }
        }
    }

    /**
     * True only when the same grade and course key maps to a non-empty subject list; the mode
     * switches use it to decide whether to request junior stats.
     */
    private boolean fetchJuniorStats() {
        int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        JuniorGradeCourseSubjectConfig config = QuavodorApplication.getInstance().getJuniorGradeCourseSubjectConfig();
        if (config != null && config.getGradeIdSubjectIdMap() != null && config.getGradeIdSubjectIdMap().size() > 0) {
            ArrayList<Integer> selectedSubjectConfig = config.getGradeIdSubjectIdMap().get(gradeId + "_" + courseData.getCourseId());
            if (selectedSubjectConfig != null && selectedSubjectConfig.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Indexes the current subjects by id and attaches each stats entry to the matching SubjectData
     * object in place; entries for unknown subject ids are ignored. The following rebuild shows
     * the stats because the same objects sit in mSubjectsList.
     */
    private void setJuniorSubStatsInSubList(AppData appData) {
        List<JuniorPQSubjectStats> juniorPQSubjectStatList = (List<JuniorPQSubjectStats>) appData.getData();
        HashMap<Integer, SubjectData> subjectDataMap = new HashMap<>();
        for(int i = 0; i < mSubjectsList.size(); i++)
            subjectDataMap.put(mSubjectsList.get(i).getSubjectId(), mSubjectsList.get(i));

        // Writing the same object back under its id leaves the map unchanged; the stats are
        // already set on the shared SubjectData.
        if(juniorPQSubjectStatList != null && juniorPQSubjectStatList.size() > 0)
            for(int i = 0; i < juniorPQSubjectStatList.size(); i++){
                SubjectData subjectData = subjectDataMap.get(juniorPQSubjectStatList.get(i).getSubjectId());
                if(subjectData != null){
                    subjectData.setPqSubjectStats(juniorPQSubjectStatList.get(i));
                    subjectDataMap.put(juniorPQSubjectStatList.get(i).getSubjectId(), subjectData);
                }
            }
    }

    /**
     * Shows the default course in the toolbar spinner and rebuilds the course group of the drawer
     * when that course is found; otherwise it hides the spinner and leaves the menu as it was. The
     * header click listeners are attached in either case.
     */
    private void setCoursesInNavigationViewMenu() {

        /**
         * Toolbar course name and spinner
         */

        int courseId = ((BottomTabParentActivity) getActivity()).getDefaultCourseId();
        // The spinner text view is looked up inside the toolbar, so setUpToolbar must already have
        // bound mToolbar.
        mSpinnerTv = mToolbar.findViewById(R.id.tvSpinnerText);
        courseData = courseDataHashMap.get(courseId);
        if (courseData != null) {
            mSpinnerTv.setText(courseData.getCourseName());
            setTestPrepCard(courseId);
            mSpinnerTv.setVisibility(View.VISIBLE);
            mSpinnerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            Set<Integer> courseIds = courseDataHashMap.keySet();
            CourseData courseData;
            int i = 0;
            // The existing course group is removed before re-adding, so repeated mode switches do
            // not duplicate course entries.
            SubMenu courseSubMenu = navigationView.getMenu().getItem(0).getSubMenu();
            courseSubMenu.removeGroup(R.id.courseGroup);
            for (Iterator<Integer> iterator = courseIds.iterator(); iterator.hasNext(); i++) {
                courseData = courseDataHashMap.get(iterator.next());
                // Each course item uses its parsed id, 0 for a non-numeric id, and the loop index
                // as its order.
                courseSubMenu.add(R.id.courseGroup, Utils.parseInt(courseData.getCourseId(), 0), i, courseData.getCourseName());
            }

            // The group is single-choice checkable, which lets setCheckedItem mark the default
            // course and handleCourseClicks mark the picked one.
            courseSubMenu.setGroupCheckable(R.id.courseGroup, true, true);
            for (i = 0; i < courseSubMenu.size(); i++)
                courseSubMenu.getItem(i).setIcon(R.drawable.ic_folder_black_24dp);
            navigationView.setCheckedItem(courseId);
        } else {
            mSpinnerTv.setVisibility(View.GONE);
        }

        // Opening the profile from the header image closes the drawer on phones only.
        navigationView.getHeaderView(0).findViewById(R.id.ivUserProfileImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) getActivity()).openActivity(NavigationProfileActivity.class, null);
                if (!((BaseActivity) getActivity()).checkIsTablet10Inch())
                    drawer.closeDrawer(Gravity.START);
            }
        });

        navigationView.getHeaderView(0).findViewById(R.id.btnBuy).setOnClickListener(button -> {
            CommonUtils.openProductPurchaseInWebView((BaseActivity) getActivity());
            if (!((BaseActivity) getActivity()).checkIsTablet10Inch())
                drawer.closeDrawer(Gravity.START);
        });

        // Counts header taps: the second shows a hint toast, and the fifth or any later tap resets
        // the count, shows a confirmation and sets the offline video intro flag. Each tap also
        // schedules a reset after 5 s and a check after 500 ms.
        navigationView.getHeaderView(0).findViewById(R.id.llDrawerHeaderItem).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clickCount++;
                if (clickCount == 2)
                    ((BaseActivity) getActivity()).showShortToast("You are 3 clicks way to reset video intro screen ");
                if (clickCount >= 5) {
                    clickCount = 0;
                    ((BaseActivity) getActivity()).showShortToast("Video Intro screen reset.");
                    SharedPrefUtils.setShowOfflineVideoIntroScreenStatus(true);
                }

                // Resetting after five seconds ends any tap sequence that did not reach five in
                // that time.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        clickCount = 0;
                    }
                }, 5000);


                // A single tap opens the profile: if the count is still 1 after 500 ms it is reset
                // and NavigationProfileActivity opens, while two quick taps leave the count at 2
                // and no profile opens.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (clickCount == 1) {
                            clickCount = 0;
                            ((BaseActivity) getActivity()).openActivity(NavigationProfileActivity.class, null);
                        }
                    }
                }, 500);
            }
        });

        navigationView.getHeaderView(0).findViewById(R.id.imgvScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), BarcodeReaderActivity.class);
                startActivityForResult(intent, QR_CODE_READ_REQ);
            }
        });
    }

    /**
     * Only a successful result for the scan request is handled; the fragment's own
     * startActivityForResult routes the result here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == QR_CODE_READ_REQ) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null)
                    new QRCodeHandler(getActivity()).handleResult(intent.getStringExtra("result"));
            }
        }
    }

    /**
     * Resets the exam-card flag and sets it again only when the course exists and its tags contain
     * "#22#"; it does not rebuild the list itself.
     */
    private void setTestPrepCard(int courseId) {
        mIsToShowEntranceExamView = false;
        if (courseDataHashMap.get(courseId) != null && courseDataHashMap.get(courseId).getCourseTags().contains("#22#")) {
            mIsToShowEntranceExamView = true;
        }
    }

    /**
     * Reloads subjects from the application, then starts today's test lookup only after the server
     * time callback fires; the time value itself is not used.
     */
    private void setUpData() {
        mSubjectsList = (ArrayList<SubjectData>) QuavodorApplication.getInstance().getSubjectDataList();
        ServerTimerHelper.getInstance().getCurrentTimeInMillis(currentTimeInMillis -> {
            getDailyDoseTestDataFromServer();
        });
    }

    /**
     * Upcoming classes are requested only once the server time is known, since the request is
     * built around that time.
     */
    private void getNextPaidLiveClasses() {

        ServerTimerHelper.getInstance().getCurrentTimeInMillis(currentTimeInMillis -> {
            fetchUpComingClasses(currentTimeInMillis);

        });
    }

    /**
     * Nothing is requested when AccountManager gives an empty live subject id for the current
     * course. A response under "upcoming_class" leads to teacher profiles, then a rebuild and
     * chapter images.
     */
    private void fetchUpComingClasses(long currentTime) {
        String courseId = QuavodorApplication.getInstance().getCourseId();
        String subjectId = new AccountManager().getLiveSubjectIdForCourseId(courseId);

        // An empty subject id is compared with equals, so a null id here would throw instead of
        // being skipped.
        if (!subjectId.equals("")) {
            new DashboardManager(new DashboardParser(), this).fetchUpcomingClassesData(courseId, currentTime, subjectId, "upcoming_class");
        }
    }

    /**
     * The progress bar shown here is hidden by the popular_videos response or by any failure path.
     */
    private void fetchPopularVideos() {
        ((BottomTabParentActivity) getActivity()).showProgressBar(mProgressBarRv);
        new DashboardManager(new DashboardParser(), this).fetchPopularVideosFromNw("popular_videos");
    }

    /**
     * Chapter ids arrive comma-joined from getCommaSeparatedChapterIds; the response sets
     * thumbnails on the upcoming classes.
     */
    private void fetchChaptersData(String chapterIds) {
        new DashboardManager(new DashboardParser(), this).fetchChaptersData("chapters_data_for_upcoming_sess", chapterIds);
    }

    // attendance details
    private void fetchAttendance(String courseId, String subjectIds, long endDate, String tag) {
        // Requests attendance from the start of the current month up to endDate under the given
        // tag.
        long startTime = Utils.getStartMonthMillis();
        new DashboardManager(new DashboardParser(), this).fetchAttendaenceDetails(courseId, subjectIds, startTime, endDate, tag);
    }

    /**
     * Same range as fetchAttendance, but the parser is built with the course id and the earlier
     * month result, so the till-date response is parsed against that result.
     */
    private void fetchAttendancetillDate(String courseId, String subjectIds, long endDate, String tag, AttendanceData attendanceData) {
        long startTime = Utils.getStartMonthMillis();
        new DashboardManager(new DashboardParser(courseId, attendanceData), this).fetchAttendaenceDetails(courseId, subjectIds, startTime, endDate, tag);
    }

    /**
     * Comma-terminated id lists built from purchase history, e.g. ids "12" and "34" give "12,34,";
     * csv is also read by getTopHeaderCardsData for the attendance card.
     */
    private String subjects, csv;

    /**
     * Starts the attendance chain: purchase history, then month attendance, then till-date
     * attendance, then refreshTopHeader. A profile must be loaded.
     */
    private void getPurchaseOrderHistory() {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        new AccountManager(new DashboardParser(), this).doPurchaseApiOrderSearch("get_purchase_product_list_attendance", newProfileData.getUserId() + "");
    }

    /**
     * Sends the paid course ids of the current grade, comma-joined, to fetch the batch mapping
     * that the notice board request needs.
     */
    private void getBatchDetails() {
        String productIds = TextUtils.join(",",
                new ProductManager().getCurrentGradePaidCourseIds(new AccountManager().getSupportedCourseIds()));
        new DashboardManager(new DashboardParser(), this).getBatchStudentMap("batch_student_map_tag", productIds);
    }

    /**
     * Central dispatcher for every request this fragment starts, keyed by tag. Successful data is
     * stored in fields, and most branches either chain the next request or rebuild through
     * getPromotionalBanner and setAdapter. A failed response hides the progress bar and goes to
     * handleResponseWhenDataNotFound; a null response is ignored.
     */
    @Override
    public void onAPIResponse(AppData appData, String tag) {
        BottomTabParentActivity activity = (BottomTabParentActivity) getActivity();
        if (appData != null && appData.isSucceeded()) {
            switch (tag) {
                case "upcoming_class":
                    if (appData.getData() == null)
                        return;
                    List<UpcomingClassData> list = (List<UpcomingClassData>) appData.getData();
                    // With more than three classes, the list is replaced by the first three. With
                    // three or fewer, the list is replaced by the response.
                    if (list != null && list.size() > 3) {
                        mUpcomingClassList = new ArrayList<>();
                        for (int i = 0; i < 3; i++)
                            mUpcomingClassList.add(list.get(i));
                    } else
                        mUpcomingClassList = (List<UpcomingClassData>) appData.getData();
                    getProfessorDetails();
                    break;
                case "chapters_data_for_upcoming_sess":
                    if (appData.getData() == null)
                        return;
                    List<ChapterDataForDashboard> listChapterData = (List<ChapterDataForDashboard>) appData.getData();
                    setImageUrlForUpcomingClasses(listChapterData);
                    break;
                case "popular_videos":
                    if (appData.getData() == null)
                        return;
                    if (activity != null) {
                        activity.hideProgressBar(mProgressBarRv);
                    }
                    // Videos are shuffled and capped at 6. With more than two, the first two are
                    // appended to the video-of-the-day list and the rest become popular with index
                    // i - 2; for example 10 videos give items 2..5 indexed 0..3. With one or two,
                    // only the first becomes popular, with index 0.
                    List<VideoDataStudyMaterial> arrayList = (List<VideoDataStudyMaterial>) appData.getData();
                    if (arrayList != null && arrayList.size() > 0) {
                        Collections.shuffle(arrayList);
                        mPopularVideosList = new ArrayList<VideoDataStudyMaterial>();
                        // mVideoListSize is at least 1 here because the list was checked
                        // non-empty, so the rebuild below always runs for a non-empty response.
                        if (arrayList.size() > 6) {
                            mVideoListSize = 6;
                        } else {
                            mVideoListSize = arrayList.size();
                        }
                        if (mVideoListSize != 0) {
                            if (mVideoListSize > 2) {
                                for (int i = 2; i < mVideoListSize; i++) {
                                    arrayList.get(i).setIndex(i - 2);
                                    mPopularVideosList.add(arrayList.get(i));
                                }
                                mVideoOfTheDayList.add(arrayList.get(0));
                                mVideoOfTheDayList.add(arrayList.get(1));
                            } else {
                                arrayList.get(0).setIndex(0);
                                mPopularVideosList.add(arrayList.get(0));
                            }
                            new DashboardManager().getPromotionalBanner(promotionalDataArrayList -> {
                                setAdapter(promotionalDataArrayList);
                            });
                        }
                    }
                    break;
                case "batch_student_map_tag":
                    // Batch ids are stored first because the notice board request below and every
                    // later adapter use them; notices are requested only when the user has paid
                    // courses in the current grade.
                    batchIds = (String) appData.getData();
                    ProductManager productManager = new ProductManager();
                    Set<Integer> paidCourseIds = productManager.getCurrentGradePaidCourseIds(new AccountManager().getSupportedCourseIds());
                    if (!paidCourseIds.isEmpty())
                        new NoticeBoardManager(new NoticeBoardParser(), this).getRecentNoticeBoardData("GET_RECENT_NOTICE_BOARD_LIST", batchIds, TextUtils.join(",", paidCourseIds));
                    break;
                case "GET_RECENT_NOTICE_BOARD_LIST":
                    // Stores the notices and rebuilds so the notice board section appears.
                    noticeBoardDataArrayList = (ArrayList<NoticeBoardData>) appData.getData();
                    new DashboardManager().getPromotionalBanner(promotionalDataArrayList -> {
                        setAdapter(promotionalDataArrayList);
                    });
                    break;
                case "get_purchase_product_list_attendance":
                    LiveClassCourseMap attendence = (LiveClassCourseMap) appData.getData();
                    // Both id lists must be non-empty before csv and subjects are built; the month
                    // attendance is then requested only for subscription status 1 when csv
                    // contains the current course id.
                    if (attendence.getCourseIdList().size() > 0 && attendence.getSubjectIdList().size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String str : attendence.getCourseIdList()) {
                            stringBuilder.append(str).append(",");
                        }
                        csv = stringBuilder.toString();
                        StringBuilder stringBuilder1 = new StringBuilder();
                        for (String str : attendence.getSubjectIdList()) {
                            stringBuilder1.append(str).append(",");
                        }
                        subjects = stringBuilder1.toString();

                        // The month-end time is the end date of this first request; the till-date
                        // request that follows uses the current time.
                        if (QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus() == 1) {
                            if (csv != null) {
                                if (csv.contains(QuavodorApplication.getInstance().getCourseId())) {
                                    fetchAttendance(QuavodorApplication.getInstance().getCourseId(), subjects, Utils.getLastMilliOfMonth(), "attendence_request_tag");
                                }
                            }
                        }
                    }
                    break;
                case "attendence_request_tag":
                    AttendanceData attendanceData = (AttendanceData) appData.getData();
                    // This end time is the current time in millis. The first attendance call
                    // passes Utils.getLastMilliOfMonth() instead.
                    long endTime = Calendar.getInstance().getTimeInMillis();
                    fetchAttendancetillDate(QuavodorApplication.getInstance().getCourseId(), subjects, endTime, "attendence_request_tilldate_tag", attendanceData);
                    break;
                case "attendence_request_tilldate_tag":
                    refreshTopHeader();
                    break;
                case "GET_TODAY_DAILY_DOSE":
                case "GET_TODAY_AITS_TEST":
                case "GET_TODAYS_PRE_BOARD_TEST":
                    // For these three tags the response object itself is the DailyDoseTestData;
                    // storing it on the activity lets getTopHeaderCardsData read it on the refresh
                    // that follows.
                    DailyDoseTestData dailyDoseTestData = (DailyDoseTestData) appData;
                    if (getActivity() != null && getActivity() instanceof BottomTabParentActivity) {
                        ((BottomTabParentActivity) getActivity()).setDailyDoseTestData(dailyDoseTestData);
                    }
                    refreshTopHeader();
                    break;
                // The teacher profile data is not read here; the response only moves the upcoming
                // class chain on to the rebuild and chapter fetch.
                case "req_tag_get_live_class_teacher_profile":
                    showVideoOfDayOrUpcomingSess();
                    break;
                // Junior stats are merged into the subject objects before the rebuild, so the
                // subject cards pick them up.
                case "JUNIOR_SUBJECT_STATS":
                    if (mSubjectsList != null && appData != null) {
                        setJuniorSubStatsInSubList(appData);
                        new DashboardManager().getPromotionalBanner(promotionalDataArrayList -> {
                            setAdapter(promotionalDataArrayList);
                        });
                    }
                    break;
            }
        } else if (appData != null && !appData.isSucceeded()) {
            if (mProgressBarRv != null && activity != null) {
                activity.hideProgressBar(mProgressBarRv);
            }
            handleResponseWhenDataNotFound(tag, appData);
        }
    }

    /**
     * Collects the teacher id of each stored upcoming class, at most three after the
     * "upcoming_class" trim, joins them with CommonUtils.mn_implode and requests their profiles.
     */
    private void getProfessorDetails() {
        ArrayList<String> teacher_ids = new ArrayList<>();
        for (int i = 0; i < mUpcomingClassList.size(); i++)
            teacher_ids.add(mUpcomingClassList.get(i).getTeacherId());
        String teachers = CommonUtils.mn_implode(teacher_ids);
        new ContentManager(new ContentParser(), this).getLiveClassTeacherProfile(teachers + "", "req_tag_get_live_class_teacher_profile");
    }

    /**
     * Runs after teacher profiles arrive: rebuilds the list with the upcoming classes, then
     * requests chapter images when at least one class has a chapter id.
     */
    private void showVideoOfDayOrUpcomingSess() {
        if (mUpcomingClassList != null && mUpcomingClassList.size() > 0) {
            new DashboardManager().getPromotionalBanner(promotionalDataArrayList -> {
                setAdapter(promotionalDataArrayList);
            });
            String chapterIds = getCommaSeparatedChapterIds();
            if (!TextUtils.isEmpty(chapterIds))
                fetchChaptersData(chapterIds);
        }
    }

    /**
     * For each upcoming class the first chapter with the same id decides its thumbnail. A
     * non-empty image URL is set and persisted through DashboardManager; an empty one sets the
     * "DefaultImage" marker without persisting.
     */
    private void setImageUrlForUpcomingClasses(List<ChapterDataForDashboard> list) {
        for (int i = 0; i < mUpcomingClassList.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (mUpcomingClassList.get(i).getChapterId().equals(list.get(j).getChapterId())) {
                    if (!TextUtils.isEmpty(list.get(j).getImgUrl())) {
                        mUpcomingClassList.get(i).setThumbNailImgUrl(list.get(j).getImgUrl());
                        new DashboardManager().persistUpcomingClasses(mUpcomingClassList.get(i));
                    } else {
                        mUpcomingClassList.get(i).setThumbNailImgUrl("DefaultImage");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Joins non-empty chapter ids with commas and marks classes without one as "DefaultImage"; for
     * example ids "5", "" and "9" give "5,9".
     */
    private String getCommaSeparatedChapterIds() {
        String chapterIds = "";
        for (int i = 0; i < mUpcomingClassList.size(); i++) {
            UpcomingClassData data = mUpcomingClassList.get(i);
            if (!TextUtils.isEmpty(data.getChapterId())) {
                if (i == mUpcomingClassList.size() - 1) {
                    chapterIds = chapterIds + data.getChapterId();
                } else {
                    chapterIds = chapterIds + data.getChapterId() + ",";
                }
            } else {
                data.setThumbNailImgUrl("DefaultImage");
            }
        }
        return chapterIds;
    }

    /**
     * Popular video failures leave an empty list. A today's test failure with error code 2585
     * requests another test for the same course: grade 10 uses GET_TODAYS_PRE_BOARD_TEST with
     * "10", other grades GET_TODAY_AITS_TEST with "2".
     */
    private void handleResponseWhenDataNotFound(String tag, AppData appData) {
        String mMessage = appData.getErrorMessage();
        int errorCode = appData.getErrorCode();
        switch (tag) {

            case "popular_videos":
                mPopularVideosList = new ArrayList<VideoDataStudyMaterial>();
                break;
            case "GET_TODAY_DAILY_DOSE":
                DailyDoseTestData dailyDoseTestData = (DailyDoseTestData) appData;
                // The fallback requests use different tags, so their own failures reach no case
                // here and end the chain.
                if (dailyDoseTestData.getErrorCode() == 2585) {
                    if (QuavodorApplication.getInstance().getNewProfileData().getGradeId() == 10) {
                        new TestManager(new TestParser(), this).getTodaysTest("GET_TODAYS_PRE_BOARD_TEST", processedDailyDoesId, "10");
                    } else {
                        new TestManager(new TestParser(), this).getTodaysTest("GET_TODAY_AITS_TEST", processedDailyDoesId, "2");
                    }
                }
                break;
        }


    }

    /**
     * Server errors hide the progress bar and apply the same per-tag cleanup as parse errors.
     */
    @Override
    public void onInternalServerError(String msg, String tag) {
        BottomTabParentActivity activity = (BottomTabParentActivity) getActivity();
        if (mProgressBarRv != null && activity != null) {
            activity.hideProgressBar(mProgressBarRv);
        }

        handleFailure(tag);
    }

    /**
     * Parse errors are treated like server errors: the progress bar is hidden and handleFailure
     * resets per-tag state.
     */
    @Override
    public void onAPIParsingException(JSONException exc, String tag) {
        BottomTabParentActivity activity = (BottomTabParentActivity) getActivity();
        if (mProgressBarRv != null && activity != null) {
            activity.hideProgressBar(mProgressBarRv);
        }

        handleFailure(tag);
    }

    /**
     * Only the popular_videos tag has cleanup: the list is emptied so the next rebuild shows no
     * popular section.
     */
    private void handleFailure(String tag) {
        switch (tag) {

            case "popular_videos":
                mPopularVideosList = new ArrayList<VideoDataStudyMaterial>();
                BottomTabParentActivity activity = (BottomTabParentActivity) getActivity();
                if (mProgressBarRv != null && activity != null) {
                    activity.hideProgressBar(mProgressBarRv);
                }
                break;
        }

    }

    /**
     * Hides the floating button container in every case; handleCourseClicks and both mode switches
     * call it.
     */
    private void showHideFab() {
        fabContainer.setVisibility(View.GONE);
    }

    /**
     * Callback from ProfileFragment.OfflineModeListener, delegating to the same path as the
     * activity's mode switch.
     */
    @Override
    public void setOfflineMode() {
        switchToOfflineMode();
    }

    @Override
    public void setOnlineMode() {
        switchToOnlineMode();
    }

    /**
     * Offline rebuild order: clear old junior stats, rebind views, rebuild toolbar and drawer,
     * load subjects and today's test, request junior stats, set the layout manager before the
     * adapter, rebuild, then apply offline styling. Popular videos, upcoming classes, notices and
     * freemium classes are requested only in switchToOnlineMode.
     */
    @Override
    public void switchToOfflineMode() {
        if (QuavodorApplication.getInstance().isJunior())
            removeOldJuniorStats();

        // getView() is null before onCreateView returns, so this path needs the view to exist.
        View view = getView();
        initializeUi(view);
        setUpToolbar(view);
        setCoursesInNavigationViewMenu();
        setUpData();

        if (QuavodorApplication.getInstance().isJunior()) {
            if (mSubjectsList != null && mSubjectsList.size() > 0)
                if (fetchJuniorStats())
                    new AccountManager(new UserApiParser(), DashboardFragment.this).getJuniorSubjectStats("JUNIOR_SUBJECT_STATS");
        }

        // The layout manager must be installed before setAdapter runs, because the scroll listener
        // is attached only when a LinearLayoutManager is present.
        GridLayoutManager layoutManager = ((BaseActivity)getActivity()).checkIsTablet10Inch() ? initializeLayoutManagerForTablet10Inch() : initializeLayoutManager();
        setLayoutManager(layoutManager);


        new DashboardManager().getPromotionalBanner(promotionalDataArrayList -> {
            setAdapter(promotionalDataArrayList);
        });

        // Offline mode recolours the toolbar and hides search, since search needs the network.
        mToolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.offline_color_theme));

        mIconSearchIv.setVisibility(View.GONE);
        showHideFab();
        // setLayoutManager turns nested scrolling on, so offline mode turns it off again
        // afterwards.
        mDashboardRv.setNestedScrollingEnabled(false);
        if (mSpinnerTv != null) {
            mSpinnerTv.setTextColor(Color.WHITE);
            if (((BaseActivity) getActivity()).checkIsTablet10Inch())
                mSpinnerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            else
                mSpinnerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dashboard_arrow_down_white_24dp, 0);
        }

        manipulateNavDrawerForOfflineMode();
    }

    /**
     * Hides the offline help item when its onboarding video is unavailable, hides challenge and
     * YouTeach while offline, and paints the drawer header in the offline theme colour.
     */
    private void manipulateNavDrawerForOfflineMode() {
        Menu menu = navigationView.getMenu();
        if(menu != null) {
            if (!OfflineUtils.isOfflineOnBoardingVideoAvialble())
                menu.findItem(R.id.nav_offline_help).setVisible(false);

            if(CommonUtils.isUserOffline()){
                menu.findItem(R.id.nav_challenge).setVisible(false);
                menu.findItem(R.id.nav_you_teach).setVisible(false);
            }
        }
        if(navigationView.getHeaderView(0) != null){
            navigationView.getHeaderView(0).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.offline_color_theme));
        }
    }

    /**
     * Online rebuild: clears junior stats, rebinds views, rebuilds drawer courses, starts the
     * attendance, today's test, junior stats, notice board, popular video and live class requests,
     * sets the layout, handles a pending push and rebuilds at once with current data. Responses
     * arriving later rebuild again. It relies on the toolbar and drawer set up in onCreateView.
     */
    @Override
    public void switchToOnlineMode() {
        if (QuavodorApplication.getInstance().isJunior())
            removeOldJuniorStats();

        View view = getView();
        initializeUi(view);
        setCoursesInNavigationViewMenu();
        // Only subscribed users (status 1) start the attendance chain through purchase history.
        if (QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus() == 1)
            getPurchaseOrderHistory();
        setUpData();

        if (QuavodorApplication.getInstance().isJunior()) {
            if (mSubjectsList != null && mSubjectsList.size() > 0)
                if (fetchJuniorStats())
                    new AccountManager(new UserApiParser(), DashboardFragment.this).getJuniorSubjectStats("JUNIOR_SUBJECT_STATS");
        }

        // showNoticeBoard gates the batch request that leads to the notice board.
        if (showNoticeBoard) {
            getBatchDetails();
        }

        // These three requests are independent; each response that rebuilds the list replaces the
        // adapter, so the order in which they finish does not change the list's section order.
        fetchPopularVideos();
        getNextPaidLiveClasses();
        getFreemiumLiveClasses();


        // Same layout choice as offline mode; it runs before setAdapter so the scroll listener can
        // be attached.
        GridLayoutManager layoutManager = ((BaseActivity) getActivity()).checkIsTablet10Inch() ? initializeLayoutManagerForTablet10Inch() : initializeLayoutManager();

        setLayoutManager(layoutManager);

        setFab(getView());
        setOnClickListeners();

        // Push data is handled after setUpData has loaded the subjects the traffic handler
        // receives.
        handlePushNotification();
        if (mSpinnerTv != null) {
            mSpinnerTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_secondary));
            if (((BaseActivity) getActivity()).checkIsTablet10Inch())
                mSpinnerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            else
                mSpinnerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dashboard_arrow_down_white_24dp, 0);
        }
        manipulateNavDrawerForOnlineMode();
        // This immediate rebuild shows stored data such as cached upcoming classes and recent
        // links before any response arrives.
        new DashboardManager().getPromotionalBanner(promotionalDataArrayList -> {
            setAdapter(promotionalDataArrayList);
        });
    }

    /**
     * Hides the offline help item when its video is unavailable, and shows YouTeach only when the
     * user meets every eligibility check except the dates and the end date has passed.
     */
    private void manipulateNavDrawerForOnlineMode(){
        Menu menu = navigationView.getMenu();
        if (menu != null){
            if(!OfflineUtils.isOfflineOnBoardingVideoAvialble())
                menu.findItem(R.id.nav_offline_help).setVisible(false);
            MenuItem menuItem = menu.findItem(R.id.nav_you_teach);
            if(menuItem != null){
                // A null menu item is skipped, so layouts without the YouTeach entry are
                // unaffected.
                if(wasUserEligibleForYouTeach() && isYouTeachEndDateHasPassed())
                    menuItem.setVisible(true);
                else
                    menuItem.setVisible(false);
            }

        }
    }

    /**
     * Shows a tap-target prompt on the given view greeting the first name, or "User" when none is
     * known, until the "chat_fab" onboarding flag is set by a dismissal.
     */
    private void showFabOnBoarding(final View item) {
        if (!com.quavodor.school.modules.account.utils.SharedPrefUtils.isOnBoardingShown("chat_fab")) {
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            String name = profileData != null && !TextUtils.isEmpty(profileData.getFirstName()) ? profileData.getFirstName() : "User";
            new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(item)
                    .setPrimaryText("Hey, " + name)
                    .setSecondaryText("Chat with us to find out the most suitable Quavodor Premium Course for you")
                    .setBackgroundColour(getResources().getColor(R.color.color_primary))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            // 6: prompt dismissed
                            if (state == 6) {
                                com.quavodor.school.modules.account.utils.SharedPrefUtils.setOnBoardingShown("chat_fab", true);
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Returns the selected course, which is null until the drawer setup finds the default course.
     */
    public CourseData getCourseData() {
        return courseData;
    }

    /**
     * Listens for the local "action_pause_practice_test" broadcast; junior users with subjects
     * then request fresh stats, whose response rebuilds the list.
     */
    private void registerReceiver() {
        getStatsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (QuavodorApplication.getInstance().isJunior()) {
                    if (mSubjectsList != null && mSubjectsList.size() > 0)
                        new AccountManager(new UserApiParser(), DashboardFragment.this).getJuniorSubjectStats("JUNIOR_SUBJECT_STATS");
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_pause_practice_test");

        // Registration uses getContext() while unregistration uses the application context;
        // LocalBroadcastManager keeps one instance per application, so both reach the same
        // manager.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(getStatsReceiver, intentFilter);
    }

    BroadcastReceiver getStatsReceiver;

    /**
     * Any exception while unregistering, such as a null activity, is caught and printed so
     * onDestroy continues to the second receiver.
     */
    private void unregisterReceiver() {
        try {
            if (getStatsReceiver != null)
                LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(getStatsReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both receivers are removed here, matching their registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        unRegisterReceiverForNotification();
    }

    /**
     * Clears stats on every subject so a mode switch does not show stale stats before the new
     * stats response arrives.
     */
    private void removeOldJuniorStats() {
        if (mSubjectsList == null)
            return;
        try {
            for (int i = 0; i < mSubjectsList.size(); i++)
                mSubjectsList.get(i).setPqSubjectStats(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClickSwitchMode(boolean isOffline) {

    }

    @Override
    public void onLiveClassStart(Bundle bundle) {

    }

    public void MoveButton(View view, boolean movedUp, boolean moveBack) {
    }

    /**
     * Non-freemium users get the placeholder flag cleared at once, so the next rebuild computes
     * the real top header. Freemium users fetch sessions, keep the previous list when the result
     * is null or empty, clear the flag and rebuild.
     */
    private void getFreemiumLiveClasses() {
        if (!new LiveClassManager().isLiveClassFreemiumUser()) {
            showUpcomingClassPlaceholder = false;
            return;
        }

        // The flag is cleared even for an empty result, so the placeholder gives way to the card
        // header rather than waiting for sessions.
        new LiveClassManager().getUpComingFreemiumClasses(freemiumLiveClassDataList -> {
            if (freemiumLiveClassDataList != null && !freemiumLiveClassDataList.isEmpty())
                upcomingSessionDataList = freemiumLiveClassDataList;
            showUpcomingClassPlaceholder = false;
            new DashboardManager().getPromotionalBanner(promotionalDataArrayList -> {
                setAdapter(promotionalDataArrayList);
            });
        });
    }


    private AppNotificationBridgeBroadcastReceiver appNotificationBridgeBroadcastReceiver;

    /**
     * Registers a context receiver for the live-class-card update action, with this fragment
     * attached as its listener so updates arrive in onUpdateLiveClassCard; nothing is registered
     * without a context.
     */
    private void registerReceiverForNotification() {
        if (getContext() == null)
            return;
        appNotificationBridgeBroadcastReceiver = new AppNotificationBridgeBroadcastReceiver().addLiveClassNotificationListener(this);
        IntentFilter intentFilter = new IntentFilter("com.quavodor.school.ACTION_UPDATE_LIVE_CLASS_CARD");
        getContext().registerReceiver(appNotificationBridgeBroadcastReceiver, intentFilter);
    }

    /**
     * The listener is detached before the receiver is unregistered; without a context nothing is
     * done.
     */
    private void unRegisterReceiverForNotification() {
        if (getContext() == null)
            return;
        if (appNotificationBridgeBroadcastReceiver != null) {
            appNotificationBridgeBroadcastReceiver.removeLiveClassNotificationListener(this);
            getContext().unregisterReceiver(appNotificationBridgeBroadcastReceiver);
        }
    }

    /**
     * Expects the session under "LiveClassData". The matching carousel card is refreshed through
     * the adapter, and a "liveClassStatus" of "Enter class" or "Watch Recording", compared
     * ignoring case, is routed to the start or end handler.
     */
    @Override
    public void onUpdateLiveClassCard(Bundle args) {
        if (args != null) {

            FreemiumLiveClassData freemiumLiveClassData = (FreemiumLiveClassData) args.getSerializable("LiveClassData");
            if (freemiumLiveClassData != null) {
                if (mDashboardAdapter != null)
                    mDashboardAdapter.refreshTopHeaderLiveClassData(freemiumLiveClassData);
                // A bundle without a status only refreshes the card.
                if (args.containsKey("liveClassStatus")) {
                    String liveClassStatus = args.getString("liveClassStatus");
                    if (liveClassStatus.equalsIgnoreCase("Enter class"))
                        onLiveClassStart(args);
                    else if (liveClassStatus.equalsIgnoreCase("Watch Recording"))
                        onLiveClassEnd(args, freemiumLiveClassData);
                }
            }

        }
    }

    /**
     * Removes the first stored session whose class id matches the ended one, then refreshes the
     * top header so the carousel is rebuilt from what remains; for example three sessions with the
     * second ended leave two plus the trailing item.
     */
    private void onLiveClassEnd(Bundle args, FreemiumLiveClassData liveClassData) {

        if (upcomingSessionDataList != null && !upcomingSessionDataList.isEmpty()) {
            for (int i = 0; i < upcomingSessionDataList.size(); i++) {
                FreemiumLiveClassData upcomingClassData = upcomingSessionDataList.get(i);
                if (liveClassData.getClassId() == upcomingClassData.getClassId()) {
                    upcomingSessionDataList.remove(i);
                    break;
                }
            }
        }
        refreshTopHeader();

    }
}
