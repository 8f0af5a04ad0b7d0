/*
 * Runs the app's main bottom-tab screen: onCreate builds the bottom navigation menu from offline
 * mode, course data and feature flags, then places one tab fragment at a time into a single
 * container, tagged so it can be found again. Startup also chains several background syncs, sends
 * the push token and device details, optionally sets up support chat, and checks for an immediate
 * in-app update, which is checked again on every resume. Local broadcasts switch the screen to the
 * question tabs. Fragments attach through setter methods and then receive focus, touch,
 * new-intent, badge and app-mode callbacks. onCreate must set the layout, load the course map and
 * read the deep-link extra before initDataAndViews runs, because menu building and the choice of
 * first tab depend on them.
 */
package com.quavodor.school.modules.dashboard.controller.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.model.CustomFeed;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.ana.fragments.AnaDashboardFragment;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.challenge.model.data.TestStatsModel;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.content.model.parser.ContentParser;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.controller.fragments.DashboardFragment;
import com.quavodor.school.modules.dashboard.controller.fragments.FeedFragmentNew;
import com.quavodor.school.modules.dashboard.controller.fragments.ProfileFragment;
import com.quavodor.school.modules.dashboard.controller.fragments.TestPlannerFragment;
import com.quavodor.school.modules.dashboard.model.data.DailyDoseTestData;
import com.quavodor.school.modules.dashboard.model.manager.DeepLinkHandler;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;
import com.quavodor.school.modules.doubts.controller.activities.QuestionDashboardFragment;
import com.quavodor.school.modules.doubts.controller.activities.RateExpertActivity;
import com.quavodor.school.modules.doubts.model.data.RateExpertTableData;
import com.quavodor.school.modules.mnOffline.controller.ProductActivationErrorReportActivity;
import com.quavodor.school.modules.mnOffline.model.data.OfflineError;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.mneye.controller.MnEyeActivity;
import com.quavodor.school.modules.mneye.controller.MnEyeVideoActivity;
import com.quavodor.school.modules.mneye.utils.MnEyeUtil;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;
import com.quavodor.school.modules.user.model.manager.PushNotificationManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class BottomTabParentActivity extends BaseActivity implements ProfileFragment.OfflineModeListener,
        CustomFeed.BadgesCallBacks, OnAPIResponseListener, View.OnClickListener {

    private static final String TAG = "BottomTabParentActivity";

    /**
     * Request code passed to the update flow; onActivityResult compares against it to show the
     * update outcome toasts.
     */
    private static final int REQUEST_APP_UPDATE = 201;

    private BottomNavigationView mBottomNavTabs;
    /**
     * Set by the first back press and cleared by a 3-second delayed task, so only a second press
     * inside that window leaves the screen.
     */
    boolean mIsBackButtonClicked = false;
    private BroadcastReceiver questionPostedReceiver;
    /**
     * Holds one of the TABS strings. setTabSelection sets it from the intent extra, or to STUDY
     * when the extra is missing.
     */
    private String mLastSelectedTab;
    private AppModeListener appModeListener;
    private BadgesCallbackListener badgesCallbackListener;
    private DailyDoseTestData dailyDoseTestData;
    private FloatingActionButton fabMnEye, fabSupport;

    // ViewEventListeners
    public ViewEventListeners listener;
    /**
     * Course id to CourseData. It is loaded in onCreate and reloaded lazily by
     * getCourseDataHashMap whenever it is empty.
     */
    private HashMap<Integer, CourseData> courseDataHashMap = new HashMap<>();
    private AccountManager accountManager = new AccountManager();
    /**
     * Deep-link payload from the launch intent. When it is non-null, checkDeepLink runs instead of
     * setTabSelection, and it is then cleared so it is handled only once.
     */
    private String deepData;
    /**
     * Registered by registerReceiver and released by unregisterReceiver from onDestroy.
     */
    BroadcastReceiver getStatsReceiver;

    public void setAppModeListener(AppModeListener appModeListener) {
        this.appModeListener = appModeListener;
    }


    /**
     * Looks up the view lazily, so callers get the same instance as initDataAndViews whether or
     * not setup has reached that point.
     */
    public BottomNavigationView getBottomNavTab() {
        if (mBottomNavTabs == null) {
            mBottomNavTabs = findViewById(R.id.bottomNavTabs);
        }
        return mBottomNavTabs;
    }

    public DailyDoseTestData getDailyDoseTestData() {
        return dailyDoseTestData;
    }

    public void setDailyDoseTestData(DailyDoseTestData dailyDoseTestData) {
        this.dailyDoseTestData = dailyDoseTestData;
    }

    /**
     * Forwards badge taps to the listener a fragment registered. With no listener set, the tap is
     * dropped.
     */
    @Override
    public void openBadgeDetail(int position) {
        if (badgesCallbackListener != null) {
            badgesCallbackListener.openBadgeDetail(position);
        }
    }

    /**
     * Receives the total bottom padding that showStickyInAppNotification computes once the sticky
     * card is shown.
     */
    public interface DashboardCardChange {
        void onChange(int px);
    }

    /**
     * Each getter finds the fragment by the same tag string that setFragment commits it with, and
     * returns null when that fragment is not attached.
     */
    public DashboardFragment getDashboardFragment() {
        return (DashboardFragment) getSupportFragmentManager().findFragmentByTag("DashboardFragment");
    }

    public FeedFragmentNew getFeedFragment() {
        return (FeedFragmentNew) getSupportFragmentManager().findFragmentByTag("FeedFragmentNew");
    }

    public TestPlannerFragment getTestPlannerFragment() {
        return (TestPlannerFragment) getSupportFragmentManager().findFragmentByTag("TestPlannerFragment");
    }

    public ProfileFragment getProfileFragment() {
        return (ProfileFragment) getSupportFragmentManager().findFragmentByTag("ProfileFragment");
    }

    public AnaDashboardFragment getAskAndAnswerFragment() {
        return (AnaDashboardFragment) getSupportFragmentManager().findFragmentByTag("AnaDashboardFragment");
    }

    public String getLastSelectedItem() {
        return mLastSelectedTab;
    }

    public void setLastSelectedTab(String lastSelectedTab) {
        this.mLastSelectedTab = lastSelectedTab;
    }

    /**
     * Values expected in the "current_tab_index" intent extra; setTabSelection switches on them.
     */
    public interface TABS {

        String FEED = "FEED";
        String STUDY = "STUDY";
        String PLANNER = "PLANNER";
        String PROFILE = "PROFILE";
        String DOUBT = "DOUBT";
        String ANA = "ANA";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the density bucket name for the current screen.
        MLog.e("density", getDensityName(this));

        // A stored rate-expert row for the logged-in user takes priority. The rating screen opens
        // and this activity finishes before any layout, receivers or syncs are set up.
        RateExpertTableData data = new AskAnswerManager().getRateExpertTableRow();
        if (data != null && data.getLoggedInUserId() == QuavodorApplication.getInstance().getLoggedInUserId()) {
            openRateExpertActivity(data);
            return;
        }
        QuavodorApplication.getInstance().initWebEngageUser();
        changeScreenOrientationForTablet10Inch(BottomTabParentActivity.this);
        setContentView(R.layout.activity_bottom_tab_parent);
        // Loaded before initDataAndViews because setBottomNavItems needs the course map to pick a
        // course and decide whether the planner tab is shown.
        courseDataHashMap = new AccountManager().getFilteredCourseIdList();
        deepData = getIntent().getStringExtra("deep_data");

        // initDataAndViews returns false when no course is usable. onCreate then stops, skipping
        // receivers, syncs and the update check.
        if (!initDataAndViews()) {
            return;
        }
        registerNotificationReceiver();
        settingGlobalAlarmReceiver();
        updateAppVersion();
        checkOfflineActivationError();
        syncChapterUnlockCount();
        // The syncs form a chain: mobile config, then single-chapter product prices, then all
        // micro products, each started from the previous one's completion callback.
        new AccountManager().syncMobileConfig(new AccountManager.SyncConfigListener() {
            @Override
            public void onSyncCompleted() {
                syncSingleChapterProductsPrice();
            }
        });
        new AccountManager().syncUserProfile(BottomTabParentActivity.this);
        new PushNotificationManager().sendFirebaseTokenToServer(this);
        sendWEScreenView("Dashboard");
        registerReceiver();
        checkAppImmediateUpdate();
        // Device details are sent only until the stored flag says they have been sent.
        if (!SharedPrefUtils.getDeviceInfoSendStatus()) {
            new AuthManager(new AuthParser(), this).sendDeviceDetails(this);
        }
    }

    /**
     * Maps display density to its bucket name by descending thresholds. For example, density 2.625
     * fails the 3.0 test and passes 2.0, giving "xhdpi". Anything below 1.0 is "ldpi".
     */
    private static String getDensityName(Context context) {
        double density = context.getResources().getDisplayMetrics().density;
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5) {
            return "hdpi";
        }
        if (density >= 1.0) {
            return "mdpi";
        }
        return "ldpi";
    }

    /**
     * Passes the stored answer, question and user fields to the rating screen, then finishes this
     * activity so the tabs are not left on the back stack.
     */
    private void openRateExpertActivity(RateExpertTableData data) {
        Intent intent = new Intent(this, RateExpertActivity.class);
        intent.putExtra("imageUrl", data.getProfileImageUrl());
        intent.putExtra("answerId", data.getAnswerId());
        intent.putExtra("questionId", data.getQuestionId());
        intent.putExtra("userId", data.getUserId());
        intent.putExtra("displayName", data.getDisplayName());
        intent.putExtra("isDeepLinkBundle", true);
        openActivity(intent);
        finish();
    }


    private void syncSingleChapterProductsPrice() {
        new PurchaseManager().syncSingleChapterProductAndPrices(new PurchaseManager.SyncProductListener() {
            @Override
            public void onSyncComplete() {
                syncAllMicroProducts();
            }
        });
    }

    private void syncAllMicroProducts() {
        new PurchaseManager().syncAllMicroProducts(new PurchaseManager.SyncProductListener() {
            @Override
            public void onSyncComplete() {

            }
        });

    }
    /**
     * A serialized object under the "OfflineError" key means an earlier offline product activation
     * failed, so the error report screen opens. An IOException only prints its trace. Other
     * exceptions are not caught here.
     */
    private void checkOfflineActivationError() {
        OfflineError offlineError = null;
        try {
            offlineError = (OfflineError) new UserManager().getDeSerializedBeanObject(QuavodorApplication.getInstance().
                    getApplicationContext(),"OfflineError");
            if (offlineError != null) {
                openActivity(ProductActivationErrorReportActivity.class, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Version data is written only if the updated flag is not yet set, but the flag is set to true
     * on every launch.
     */
    private void updateAppVersion() {
        if (!SharedPrefUtils.isAppVersionUpdated()) {
            SharedPrefUtils.putAppVersionData();
        }
        MLog.e("BottomTabParentActivity", "setting  app versionData");
        SharedPrefUtils.putAppupdated(true);
    }

    /**
     * An installation time of 0 marks the first launch. Then, and also whenever the lesson-updated
     * flag is false, the current time is stored and alarms are scheduled on a new background
     * thread so the UI thread is not blocked.
     */
    private void settingGlobalAlarmReceiver() {
        long instalationTime = SharedPrefUtils.getInstallationtime();
        if (instalationTime == 0) {
            SharedPrefUtils.putInstallationtime(System.currentTimeMillis());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.settingALarm(getApplicationContext());
                }
            }).start();
        } else if (!SharedPrefUtils.getIsUpdatedLession()) {
            SharedPrefUtils.putInstallationtime(System.currentTimeMillis());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.settingALarm(getApplicationContext());
                }
            }).start();
        }
    }

    /**
     * Wires the floating buttons, support chat, bottom menu, first tab and the question-posted
     * receiver. It returns false only when setBottomNavItems finds no usable course.
     */
    private boolean initDataAndViews() {
        fabMnEye = findViewById(R.id.fabMnEye);
        // Hidden first; setMnEyeMenu, reached through setBottomNavItems, shows it again only when
        // showMnEye allows.
        fabMnEye.hide();
        fabMnEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MnEyeUtil(BottomTabParentActivity.this).webengageTrackButtonTap();
                // The first tap on the scan button goes to the intro video until the
                // "mn_eye_videoHint" onboarding flag is set; later taps open the scanner screen
                // directly.
                if (!com.quavodor.school.modules.account.utils.SharedPrefUtils.isOnBoardingShown("mn_eye_videoHint")) {
                    openActivity(MnEyeVideoActivity.class, null);
                } else {
                    openActivity(MnEyeActivity.class, null);
                }
            }
        });
        setStatusBarColor();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Both paddings are a resource dimension in pixels divided by density, which gives the dp
        // number. For example, 168 px at density 3.0 gives 56.
        staticPadding = (int) (getResources().getDimension(R.dimen.mn_56dp) / getResources().getDisplayMetrics().density);
        recyclerViewCommonPadding = (int) (getResources().getDimension(R.dimen.mn_96dp) / getResources().getDisplayMetrics().density);
        cardContainer = findViewById(R.id.cardContainer);
        fabSupport = findViewById(R.id.fabSupport);
        // The support button appears only when a profile exists, its subscription status is 1 and
        // the "fresh_chat_support" remote config flag is true.
        if (QuavodorApplication.getInstance() != null && QuavodorApplication.getInstance().getNewProfileData() != null &&   QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus() == 1 && FirebaseRemoteConfig.getInstance().getBoolean("fresh_chat_support")) {
            fabSupport.setVisibility(View.VISIBLE);
            fabSupport.setOnClickListener(this);
            // Copies name, email and phone (with the +91 country prefix) into the chat user, links
            // it to the app user id, and adds the grade as a user property.
            // MethodNotAllowedException is printed and the setup skipped.
            try {
                Freshchat instance = Freshchat.getInstance(getApplicationContext());
                NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
                FreshchatUser user = instance.getUser();
                user.setFirstName(profileData.getFirstName());
                user.setLastName(profileData.getLastName());
                user.setEmail(profileData.getEmail());
                user.setPhone("+91",profileData.getMobileNumber());
                instance.identifyUser(String.valueOf(profileData.getUserId()),null);
                instance.setUserProperty("gradeId",String.valueOf(profileData.getGradeId()));
                instance.setUser(user);
            } catch (MethodNotAllowedException e) {
                e.printStackTrace();
            }
        }
        registerTokenForChat();
        mBottomNavTabs = findViewById(R.id.bottomNavTabs);
        mBottomNavTabs.setItemIconTintList(null);
        // Must run before tab selection because it inflates the menu that setTabSelection and the
        // deep-link path check items against.
        if (!setBottomNavItems()) { // This call will set menu for tabs also
            return false;
        }
        disableShiftMode(mBottomNavTabs);
        if (deepData == null) {
            setTabSelection();
        } else {
            checkDeepLink();
            deepData = null;
        }

        // After a question is posted from the planner, this switches to the ask-and-answer tab 100
        // ms later. It adopts the broadcast intent as the activity intent, and
        // setUpAskAndAnsFragment then adds its default extras to it.
        questionPostedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                String message = i.getStringExtra("message");
                if (message.equals("question_posted_from_planner")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setIntent(i);
                            setUpAskAndAnsFragment();
                            mBottomNavTabs.getMenu().findItem(R.id.menu_ana).setChecked(true);
                        }
                    }, 100);

                }
            }
        };
        // The onboarding prompt is anchored to the scan button, so it runs only when that button
        // can be shown.
        if (showMnEye()) {
            showFabOnBoarding(fabMnEye);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("question_posted_from_planner");
        LocalBroadcastManager.getInstance(this).registerReceiver(questionPostedReceiver, intentFilter);
        return true;
    }

    /**
     * Opens the tab named by "current_tab_index". A missing extra records STUDY and becomes "",
     * which matches no case; the study fragment is then the one setBottomNavItems already placed.
     */
    private void setTabSelection() {
        String tag = getIntent().getStringExtra("current_tab_index");
        if(tag == null){
            tag = "";
            setLastSelectedTab(BottomTabParentActivity.TABS.STUDY);
        } else {
            setLastSelectedTab(tag);
        }

        switch (tag) {
            case BottomTabParentActivity.TABS.STUDY:
                setDashboardFragment();
                MenuItem item_study = mBottomNavTabs.getMenu().findItem(R.id.menu_study);
                if (item_study != null) {
                    mBottomNavTabs.getMenu().findItem(item_study.getItemId()).setChecked(true);
                }
                break;
            case BottomTabParentActivity.TABS.PLANNER:
                setTestPlannerFragment();
                MenuItem item_planner = mBottomNavTabs.getMenu().findItem(R.id.menu_test_planner);
                if (item_planner != null) {
                    mBottomNavTabs.getMenu().findItem(item_planner.getItemId()).setChecked(true);
                }
                break;
            case BottomTabParentActivity.TABS.PROFILE:
                setProfileFragment();
                MenuItem item_profile = mBottomNavTabs.getMenu().findItem(R.id.menu_profile);
                if (item_profile != null) {
                    mBottomNavTabs.getMenu().findItem(item_profile.getItemId()).setChecked(true);
                }
                break;
            case BottomTabParentActivity.TABS.DOUBT:
                setDoubtsFragment();
                MenuItem item_doubt = mBottomNavTabs.getMenu().findItem(R.id.menu_chat);
                if (item_doubt != null) {
                    mBottomNavTabs.getMenu().findItem(item_doubt.getItemId()).setChecked(true);
                }
                Utils.trackWebEngageEvent("DOC_Bottom_Nav_Tap");
                break;
            case BottomTabParentActivity.TABS.ANA:
                setUpAskAndAnsFragment();
                MenuItem item_ana = mBottomNavTabs.getMenu().findItem(R.id.menu_ana);
                if (item_ana != null) {
                    mBottomNavTabs.getMenu().findItem(item_ana.getItemId()).setChecked(true);
                }
                break;
        }

        // When "OpenQuestionScreenActivity" is true, the question detail screen is started over
        // the tabs, using the "questionId" extra.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("OpenQuestionScreenActivity", false)) {
            Intent intent = new Intent(BottomTabParentActivity.this, AnaQuestionDetailActivity.class);
            Bundle b = new Bundle();
            b.putString("questionId", getIntent().getStringExtra("questionId"));
            intent.putExtras(b);
            startActivity(intent);
        }
        // Clears the tab extra so a later re-read of this intent does not switch tabs again.
        resetBundle();

    }

    /**
     * Reuses the attached fragment found by its tag when there is one; otherwise it creates a new
     * one. The same pattern is used by the planner, study, ask-and-answer and profile setters.
     */
    public void setFeedFragment() {
        Fragment frag = getFeedFragment();
        if (frag == null) {
            frag = new FeedFragmentNew();
        }
        setFragment(frag, "FeedFragmentNew");
        showToolBar(false);
    }

    public void setTestPlannerFragment() {
        Fragment frag = getTestPlannerFragment();
        if (frag == null) {
            frag = new TestPlannerFragment();
        }
        setFragment(frag, "TestPlannerFragment");
        showToolBar(false);
        setStatusBarColor();
        // The status bar colour is applied now and again after 2 seconds, so it is set even if
        // something changes it while the new fragment comes up.
        Handler handler1 = new Handler(Looper.getMainLooper());
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                setStatusBarColor();
            }
        }, 2000);
    }

    public void setDashboardFragment() {
        Fragment frag = getDashboardFragment();
        if (frag == null) {
            frag = new DashboardFragment();
        }
        setFragment(frag, "DashboardFragment");
        showToolBar(false);
        setStatusBarColor();
    }

    /**
     * Expects the R.id.appbar view in the current layout. false removes it from layout (GONE)
     * rather than only hiding it.
     */
    public void showToolBar(boolean Show) {
        View mainToolBar = findViewById(R.id.appbar);
        if (Show)
            mainToolBar.setVisibility(View.VISIBLE);
        else
            mainToolBar.setVisibility(View.GONE);
    }

    /**
     * Writes questionId "0" and filterid 0 into the activity intent before the fragment is
     * attached, so anything reading getIntent() later sees these defaults. The empty bundle adds
     * no extras.
     */
    public void setUpAskAndAnsFragment() {
        Intent intent = getIntent();
        intent.putExtra("questionId", "0");
        intent.putExtra("filterid", 0);
        Bundle bundle =new Bundle();
        intent.putExtras(bundle);
        setIntent(intent);
        Fragment frag = getAskAndAnswerFragment();
        if (frag == null) {
            frag = new AnaDashboardFragment();
        }


        setFragment(frag, "AnaDashboardFragment");
        showToolBar(false);
    }

    /**
     * Unlike the other tab setters, this always creates a new fragment, replacing any existing one
     * together with its state.
     */
    public void setDoubtsFragment() {
        Fragment fragment = new QuestionDashboardFragment();
        setFragment(fragment, "QuestionDashboardFragment");
        showToolBar(false);
        setStatusBarColor();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setStatusBarColor();
            }
        }, 2000);
    }

    public void setProfileFragment() {
        showToolBar(false);
        setStatusBarColor();
        Fragment frag = getProfileFragment();
        if (frag == null) {
            frag = new ProfileFragment();
        }
        setFragment(frag, "ProfileFragment");

    }

    /**
     * replace drops whatever fragment occupies R.id.container. The tag passed in is what the
     * find-by-tag getters use. commitAllowingStateLoss allows the switch even after state is
     * saved, but then the switch can be lost if the activity is restored.
     */
    private void setFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Depends on mAppUpdateManager, which checkAppImmediateUpdate creates near the end of
        // onCreate.
        checkAppUpdateResumeState();
    }


    // this function will check for deeplink
    private void checkDeepLink() {
        DeepLinkHandler deepLinkHandler = new DeepLinkHandler();
        deepLinkHandler.checkdeeplink(this);
    }


    /**
     * The local receivers registered during setup are released here.
     */
    @Override
    protected void onDestroy() {
        // Both local receivers are unregistered before super.onDestroy; the stats receiver follows
        // through unregisterReceiver, which catches IllegalArgumentException.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(questionPostedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationReceiver);
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    public boolean hasWindowFocus() {
        return super.hasWindowFocus();
    }

    /**
     * Both mode methods only forward to the registered AppModeListener, and do nothing when none
     * is set.
     */
    @Override
    public void setOfflineMode() {
        if (appModeListener != null) {
            appModeListener.switchToOfflineMode();
        }
    }

    @Override
    public void setOnlineMode() {
        if (appModeListener != null) {
            appModeListener.switchToOnlineMode();
        }
    }

    /**
     * Besides notifying the listener, the switch methods recolour the toolbar for the new mode.
     */
    @Override
    public void switchToOfflineMode() {
        setOfflineMode();
        setToolbarColor();
    }

    @Override
    public void switchToOnlineMode() {
        setOnlineMode();
        setToolbarColor();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (listener != null) {
            listener.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnFocusChangeLisetner(ViewEventListeners listener) {
        this.listener = listener;
    }

    /**
     * The listener sees every touch before normal dispatch. Its handling never stops the event,
     * and the value from the normal dispatch is what gets returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            listener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * An intent with "home_tab_key" equal to "home_tab" is ignored. Other intents that have extras
     * go to the listener. setIntent is not called, so getIntent() still returns the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            String value = intent.getExtras().getString("home_tab_key");
            if (value != null && value.equals("home_tab")) {
            } else {
                if (listener != null) {
                    listener.onNewIntent(intent);
                }
            }
        }
    }


    // custom listener
    public interface ViewEventListeners {
        void onWindowFocusChanged(boolean hasFocus);

        void dispatchTouchEvent(MotionEvent ev);

        void onNewIntent(Intent intent);
    }

    public void setBadgesCallbackListener(BadgesCallbackListener badgesCallbackListener) {
        this.badgesCallbackListener = badgesCallbackListener;
    }

    public interface BadgesCallbackListener {
        void openBadgeDetail(int position);
    }

    /**
     * First press: set the flag, show the exit hint and post a reset after 3000 ms. A second press
     * before the reset runs the default back action and stops the shared server timer.
     */
    @Override
    public void onBackPressed() {
        if (mIsBackButtonClicked) {
            super.onBackPressed();
            ServerTimerHelper.getInstance().stopTimer();
            return;
        }

        mIsBackButtonClicked = true;
        showShortToast(getResources().getString(R.string.press_back_to_exit_msg));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsBackButtonClicked = false;
            }
        }, 3 * 1000);

    }

    public interface ClassClick {
        void onClassClick(String classTitle, String classId, String classImage, String type);
    }

    public interface CourseClick {
        void onCourseClick(String courseId);
    }

    /**
     * These three view click handlers forward to the feed fragment when it is attached, and
     * otherwise do nothing.
     */
    public void OnClickUpdateProfileCard(View view) {
        FeedFragmentNew feedFragmentNew = getFeedFragment();
        if (feedFragmentNew == null) {
            return;
        }
        feedFragmentNew.OnClickUpdateProfileCard(view);
    }

    public void editEmail(View view) {
        FeedFragmentNew feedFragmentNew = getFeedFragment();
        if (feedFragmentNew == null) {
            return;
        }
        feedFragmentNew.editEmail(view);
    }

    public void openEditProfileActivity(View view) {
        FeedFragmentNew feedFragmentNew = getFeedFragment();
        if (feedFragmentNew == null) {
            return;
        }
        feedFragmentNew.openEditProfileActivity(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Update results map to toasts by result code, with 1 treated as a failure. Request code
        // 7707 carries the payment result; other request codes are only passed to super.
        switch (requestCode) {
            case REQUEST_APP_UPDATE:
                if (resultCode == RESULT_OK) {
                    showShortToast("App Updated Successfully");
                } else if (resultCode == RESULT_CANCELED) {
                    showShortToast("App Update canceled");
                } else if (resultCode == 1) {
                    showShortToast("App Update failed");
                } else {
                    showShortToast("App Update error occured ");
                }
                break;
            case 7707: // payment request
                handlePaymentResponse(resultCode, data);
                break;
        }
    }

    /**
     * Result 3 shows payment dialog 1, then hides it and reloads the screen after 2 seconds.
     * Result 4 shows dialog 2 and hides it after 3 seconds. Other result codes show nothing.
     */
    private void handlePaymentResponse(int resultCode, Intent data) {
        switch (resultCode) {
            case 3:
                showPaymentDialog(1);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Hide Success dialog
                        hidePaymentDialog();
                        // Reload this activity
                        reloadActivity();
                    }
                }, 2000);
                break;

            case 4:
                showPaymentDialog(2);
                Handler handler1 = new Handler(Looper.getMainLooper());
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidePaymentDialog();
                    }
                }, 3000);
                break;
        }
    }

    /**
     * Starts a fresh instance with the same extras, then finishes this one, so startup and all
     * syncs run again.
     */
    public void reloadActivity() {
        openActivity(BottomTabParentActivity.class, getIntent().getExtras());
        finish();
    }

    // Receives challenge app notifications at runtime
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String messageValue = intent.getStringExtra("message");
            if (messageValue.equals("challenge_app_notification")) {
                updateNotificationIcon();
            }
        }

    };

    private void updateNotificationIcon() {
    }

    private void registerNotificationReceiver() {
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mNotificationReceiver, new IntentFilter("challenge_app_notification"));
    }

    @Override
    public void onAPIParsingException(JSONException ex, String tag) {

    }

    @Override
    public void onClickSwitchMode(boolean isOffline) {

    }

    @Override
    public void onInternalServerError(String message, String tag) {

    }

    /**
     * Receives the response to the chapter unlock count request started in syncChapterUnlockCount.
     * A null or failed response goes to handleCommonErrors; a successful one needs no action here.
     */
    @Override
    public void onAPIResponse(AppData data, String tag) {
        if (data == null || !data.isSucceeded()) {
            handleCommonErrors(data);
            return;
        }
    }

    /**
     * Passes this activity as the response listener, so the result arrives in onAPIResponse with
     * the "UNLOCK_CHAPTER_COUNT_TAG" tag.
     */
    private void syncChapterUnlockCount() {
        ContentManager manager = new ContentManager(new ContentParser(), this);
        manager.getChapterUnlockCount("UNLOCK_CHAPTER_COUNT_TAG");
    }

    public ArrayList<TestStatsModel> getTestStatsArray() {
        return null;
    }

    public void startTestFromChallenge(String testId) {
    }

    public interface AppModeListener {
        void switchToOfflineMode();

        void switchToOnlineMode();
    }

    /**
     * Chooses the offline, junior or standard menu. In the online case it needs a course: the
     * default course id is tried first, then whichever key the HashMap iterates first. With an
     * empty map it shows an error, passes error code 3 to handleCommonErrors and returns false.
     */
    private boolean setBottomNavItems() {
        int navMenu;
        CourseData courseData = null;
        // The offline menu needs both a user that passes the offline check and the stored
        // switch-mode flag; it skips the course lookup, so courseData stays null for the planner
        // check.
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) {
            navMenu = R.menu.menu_bottom_navigation_offline_mode;
        } else {
            int defaultCourseId = getDefaultCourseId();
            courseData = courseDataHashMap.get(defaultCourseId);
            if (courseData == null) {
                for (Integer courseIndex : courseDataHashMap.keySet()) {
                    courseData = courseDataHashMap.get(courseIndex); // get first item from hash map
                    break;
                }

                if (courseData == null) {
                    String message = "Invalid Course, Please try again"; // invalid course
                    showLongToast(message);
                    AppData res = new AppData().setErrorCode(3);
                    handleCommonErrors(res);
                    return false;
                }
            }
            if(QuavodorApplication.getInstance().isJunior()) {
                navMenu = R.menu.menu_bottom_navigation_junior;
            } else {
                navMenu = R.menu.menu_bottom_navigation;
            }
        }
        mBottomNavTabs.inflateMenu(navMenu);
        // Chat and planner items are removed unless their feature checks pass, which changes the
        // item count that setMnEyeMenu works from.
        if (!SharedPrefUtils.isDoubtOnChatActivated()) {
            mBottomNavTabs.getMenu().removeItem(R.id.menu_chat);
        }
        if (!Utils.isPlannerEnabled(courseData)) {
            mBottomNavTabs.getMenu().removeItem(R.id.menu_test_planner);
        }
        disableShiftMode(mBottomNavTabs);
        mBottomNavTabs.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                selectFragment(item);
                return true;
            }
        });

        // The profile item is removed from every menu variant after the listener is set, so it is
        // never shown as a tab.
        mBottomNavTabs.getMenu().removeItem(R.id.menu_profile);
        setMnEyeMenu();
        MenuItem item_study = mBottomNavTabs.getMenu().findItem(R.id.menu_study);
        // Always loads the study tab first. setTabSelection or the deep-link handler may then
        // replace it.
        selectFragment(item_study);
        return true;
    }

    public void moveToFragment(int fragmentId) {
        MenuItem item = mBottomNavTabs.getMenu().findItem(fragmentId);
        if (item != null) {
            selectFragment(item);
        }
    }

    /**
     * Pads the menu to five slots with disabled, untitled items so the scan button has room among
     * the tabs. The menu orders items by the order value given. For example, 3 remaining items
     * give a count of 2, adding placeholders at orders 200 and 500.
     */
    private void setMnEyeMenu() {
        Menu menu = mBottomNavTabs.getMenu();
        if (showMnEye()) {
            int disabledMenuCount = 5 - mBottomNavTabs.getMenu().size();
            fabMnEye.show();
            switch (disabledMenuCount) {
                case 2:
                    menu.add(0, 0, 200, "").setEnabled(false);
                    menu.add(0, 0, 500, "").setEnabled(false);
                    break;
                case 3:
                    menu.add(0, 0, 100, "").setEnabled(false);
                    break;
                case 1:
                    menu.add(0, 0, 200, "").setEnabled(false);
                    break;
            }
        } else {
            fabMnEye.hide();
        }
    }

    /**
     * Maps a menu item to its fragment setter. The offline-mode item needs a network connection;
     * it clears the switch-mode flag and restarts this screen in a new task. After the switch the
     * item is looked up by id again and checked.
     */
    private void selectFragment(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_profile:
                setProfileFragment();
                break;
            case R.id.menu_ana:
                setUpAskAndAnsFragment();
                break;
            case R.id.menu_test_planner:
                setTestPlannerFragment();
                break;
            case R.id.menu_study:
                setDashboardFragment();
                break;
            case R.id.menu_chat:
                setDoubtsFragment();
                break;

            case R.id.menu_switch_offline_mode:
                if (!Utils.isNetworkConnected(this)) {
                    showLongToast("No Internet Access! Please check your network settings and try again.");
                    break;
                }
                SharedPrefUtils.setSwitchMode(false);
                openActivityClearTask(BottomTabParentActivity.class, null);
                finish();
        }
        mBottomNavTabs.getMenu().findItem(item.getItemId()).setChecked(true);

    }

    // keep labels of all bottom nav items visible
    public void disableShiftMode(BottomNavigationView view) {
        // Also called from initDataAndViews after setBottomNavItems has already applied it; the
        // repeat does not change anything.
        view.setLabelVisibilityMode(1);
    }

    /**
     * Reloads from AccountManager only when the map is empty, so a non-empty cached map is
     * returned as is.
     */
    public HashMap<Integer, CourseData> getCourseDataHashMap() {
        if (courseDataHashMap.isEmpty()) {
            courseDataHashMap = accountManager.getFilteredCourseIdList();
        }
        return courseDataHashMap;
    }

    /* if available, return the currently selected course
        else return the first course tagged "#21#", or 0 if there is none */
    public int getDefaultCourseId() {
        // Course ids are parsed with a fallback of 0, so a missing or non-numeric id is looked up
        // as key 0. The tag search follows HashMap iteration order, which is unspecified, so which
        // tagged course comes first is not fixed.
        courseDataHashMap = getCourseDataHashMap();
        String courseIdString = QuavodorApplication.getInstance().getCourseId();
        int courseId = 0;
        if (courseDataHashMap.containsKey(Utils.parseInt(courseIdString, 0))) {
            courseId = Utils.parseInt(courseIdString, 0);
        } else {
            for (Integer courseKey : courseDataHashMap.keySet()) {
                CourseData courseData = courseDataHashMap.get(courseKey);
                if (courseData.getCourseTags().contains("#21#")) {
                    courseId = Utils.parseInt(courseData.getCourseId(), 0);
                    break;
                }
            }
        }
        return courseId;
    }

    /**
     * setMargins takes raw pixels, so the 308 left margin is not scaled by screen density. The
     * toolbar variant below does the same for R.id.appbar.
     */
    private void setMarginAndPadding(boolean isClassUpgradeAllowed) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isClassUpgradeAllowed) {
            params.setMargins(308, 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        mBottomNavTabs.setLayoutParams(params);
        mBottomNavTabs.requestLayout();
    }

    private void setMarginAndPaddingInToolbar(boolean isClassUpgradeAllowed) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isClassUpgradeAllowed) {
            params.setMargins(308, 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        View container = findViewById(R.id.appbar);
        container.setLayoutParams(params);
        container.requestLayout();
    }

    private void registerReceiver() {
        // Any "action_question_posted" local broadcast switches to the doubts tab, ignoring the
        // intent's content.
        getStatsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setDoubtsFragment();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_question_posted");
        LocalBroadcastManager.getInstance(this).registerReceiver(getStatsReceiver, filter);
    }

    private void unregisterReceiver() {

        try {
            if (getStatsReceiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(getStatsReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the tab index extra from the intent once it has been handled,
     * so that it isn't applied again.
     */
    private void resetBundle() {
        // TextUtils.isEmpty treats a null and an empty extra the same, so only a non-empty tab
        // value is removed.
        String value = getIntent().getStringExtra("current_tab_index");
        if (getIntent().getExtras() != null && !TextUtils.isEmpty(value)) {
            getIntent().removeExtra("current_tab_index");
        }
    }

    // ================================IN APP UPDATE===========================

    private Task<AppUpdateInfo> appUpdateInfoTask;
    private AppUpdateManager mAppUpdateManager;
    private LinearLayout cardContainer;


    /**
     * Creates the update manager that checkAppUpdateResumeState later reuses. Only an available
     * update that allows the immediate type starts the full-screen flow, and its result returns to
     * onActivityResult with REQUEST_APP_UPDATE.
     */
    private void checkAppImmediateUpdate() {
        mAppUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                ) {
                    Log.e("aa - imm", "crt if");
                    try {
                        mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, BottomTabParentActivity.this, REQUEST_APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("aa - imm", "crt else");
                }
            }
        });
    }

    /**
     * Requests fresh update info from the manager created in checkAppImmediateUpdate, so each
     * resume checks the current availability.
     */
    private void checkAppUpdateResumeState() {
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // An update that is still in progress when the user comes back restarts the
                // immediate flow, so its screen reappears. Any other availability only logs.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    Log.e("aa - imm", "resume if");
                    try {
                        mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, BottomTabParentActivity.this, REQUEST_APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("aa - imm", "resume else");
                }
            }
        });
    }

    /**
     * Shown once: a missing or blank first name falls back to "User", and the "mn_eye_dashboard"
     * flag is saved once the prompt reports state 6, which stops it from appearing again.
     */
    private void showFabOnBoarding(View view) {
        if (!com.quavodor.school.modules.account.utils.SharedPrefUtils.isOnBoardingShown("mn_eye_dashboard")) {
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            String firstName ="User";
            if (profileData != null && !TextUtils.isEmpty(profileData.getFirstName())) {
                firstName = profileData.getFirstName();
            }
            new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(view)
                    .setPrimaryText("Hey, " + firstName)
                    .setSecondaryText("Check out this awesome feature MNEye. Just scan your NCERT Textbook and see the magic")
                    .setBackgroundColour(getResources().getColor(R.color.color_primary))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            if (state == 6) {
                                com.quavodor.school.modules.account.utils.SharedPrefUtils.setOnBoardingShown("mn_eye_dashboard", true);
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Never shown on 10-inch tablets, offline, or for junior users. Otherwise it is a substring
     * test of the grade id on the stored config text; for example, grade 9 with config "8,9,10"
     * gives true.
     */
    private boolean showMnEye() {
        boolean isVisible = false;
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        if (!checkIsTablet10Inch()) {
            if (profileData != null && !TextUtils.isEmpty(SharedPrefUtils.getMnEyeConfig())) {
                isVisible = SharedPrefUtils.getMnEyeConfig().contains("" + profileData.getGradeId());
                if (CommonUtils.isUserOffline() || QuavodorApplication.getInstance().isJunior()) {
                    isVisible = false;
                }
            }
        }
        return isVisible;
    }

    /**
     * Paddings in dp numbers derived in initDataAndViews, added to the card's measured height for
     * DashboardCardChange.
     */
    int staticPadding;
    int recyclerViewCommonPadding;

    /**
     * With the remote config flag off, the card container is hidden. If the card is already
     * visible, the padding is reported at once. Otherwise the card is built and animated in, and
     * the padding is reported when the animation ends.
     */
    public void showStickyInAppNotification(DashboardCardChange dashboardFragment) {

        if (FirebaseRemoteConfig.getInstance().getBoolean("show_in_app_sticky_notification")) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.card_up);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    cardContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Recyclerview dynamic padding to be applied after animation ends
                    if (dashboardFragment != null) {
                        dashboardFragment.onChange(cardContainer.getMeasuredHeight() + staticPadding + recyclerViewCommonPadding);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (cardContainer.getVisibility() != View.VISIBLE) {
                // The inflated card is added to cardContainer before the activity-wide
                // findViewById calls, so the lookups resolve to the new card's text views.
                View view = getLayoutInflater().inflate(R.layout.sticky_notification_layout, null);
                cardContainer.removeAllViews();
                cardContainer.addView(view);
                tvTitle = findViewById(R.id.tvTitle);
                tvSubTitle = findViewById(R.id.tvSubTitle);
                tv_action_button = findViewById(R.id.tv_action_button);
                tvTitle.setText(FirebaseRemoteConfig.getInstance().getString("sticky_notification_title"));
                tvSubTitle.setText(FirebaseRemoteConfig.getInstance().getString("sticky_notification_sub_title"));
                tv_action_button.setText(FirebaseRemoteConfig.getInstance().getString("sticky_notification_action"));
                cardContainer.setOnClickListener(v -> {
                    try {
                        String cn = FirebaseRemoteConfig.getInstance().getString("sticky_notification_campaign_name");
                        if (!TextUtils.isEmpty(cn)){
                            // Spaces in the campaign name become underscores before tracking; for
                            // example, "Exam Week" is tracked as "Exam_Week". A blank name skips
                            // tracking. Any exception, including from opening the action URL, is
                            // caught and ignored.
                            cn = cn.trim().replaceAll(" ", "_");
                            if (!TextUtils.isEmpty(cn)){
                                Utils.trackWebEngageEvent("" + cn);
                                sendFireBaseAnalyticsEvent("" + cn);
                            }
                        }

                        openActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FirebaseRemoteConfig.getInstance().getString("sticky_notification_action_url"))));
                    } catch (Exception e){

                    }

                });

                // INVISIBLE keeps the card in layout so it can be measured; onAnimationStart makes
                // it visible and onAnimationEnd reads its height.
                cardContainer.setVisibility(View.INVISIBLE);
                cardContainer.startAnimation(anim);
            } else {
                if (dashboardFragment != null) {
                    dashboardFragment.onChange(cardContainer.getMeasuredHeight() + staticPadding + recyclerViewCommonPadding);
                }
            }
        } else {
            cardContainer.setVisibility(View.GONE);
        }
    }

    private TextView tvTitle,tvSubTitle,tv_action_button;

    @Override
    public void onClick(View v) {
        // Only the support button uses this listener; it opens chat conversations filtered to the
        // "mn_chat_app" tag with the title "Message Us".
        if(v.getId() == R.id.fabSupport) {
            List<String> tags = new ArrayList<>();
            tags.add("mn_chat_app");
            Freshchat.showConversations(this, (new ConversationOptions()).filterByTags(tags, "Message Us"));
        }
    }

    private void registerTokenForChat() {
        // The token is fetched on a background runner because getToken blocks while it waits for
        // the network.
        QuavodorApplication.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // Uses the separately named "freshchat" FirebaseApp, so the token is issued for
                // that app's setup rather than the default one. An IOException is printed and no
                // token is set.
                FirebaseApp freshchatFirebaseApp = FirebaseApp.getInstance("freshchat"); // Retrieve the 'freshchat' FirebaseApp instance
                try {
                    String FCM_PARAM = "FCM";
                    String refreshedToken = FirebaseInstanceId.getInstance(freshchatFirebaseApp).getToken("YOUR_FCM_SENDER_ID", FCM_PARAM);
                    Freshchat.getInstance(getApplicationContext()).setPushRegistrationToken(refreshedToken);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
