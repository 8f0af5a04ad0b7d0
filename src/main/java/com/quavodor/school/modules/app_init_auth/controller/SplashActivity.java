/*
 * Launch screen that sets up SDKs and starts background asset downloading. It then routes the user
 * to the app blocker, login, intro or dashboard once Firebase Remote Config values can be read.
 * When the stored config is stale, onCreate forces a fetch and waits; onComplete, onCanceled and a
 * 20-second fallback timer can all reach startApp, and its executedOnce flag lets only the first
 * call through. Otherwise cached values are activated and startApp runs at once. Request codes
 * 100, 102 and 6543 link the login, intro and blocker screens back to onActivityResult.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.Settings;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallback;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatImageLoader;
import com.freshchat.consumer.sdk.FreshchatImageLoaderRequest;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.downloader.QuavodorAssetDownloadService;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.upgrade.controller.AppBlockerActivity;
import com.quavodor.school.application.upgrade.controller.BaseLauncherActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.PushNotificationData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.ConfigManager;
import com.quavodor.school.modules.mnOffline.controller.OfflineIntroVideoActivity;
import com.quavodor.school.modules.user.model.manager.PushNotificationManager;
import com.quavodor.school.modules.user.model.parser.PushNotificationParser;
import com.quavodor.school.utils.SharedPrefUtils;

import org.json.JSONException;

public class SplashActivity extends BaseLauncherActivity implements OnCompleteListener<Void>, OnCanceledListener, MnActivityLifecycleCallbacks.BypassLevelCheck {

    private LottieAnimationView animationView;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Cache age in seconds that fetch accepts: 12 * 60 * 60 = 43200. onCreate sets it to 0 for a
     * stale cache so the fetch goes to the server.
     */
    private long cacheExpiration = 12 * 60 * 60; // 12 hours in seconds

    //Fallback Timeout
    CountDownTimer timeOutTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        QuavodorApplication.getInstance().getHelper().getWritableDatabase();

        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);

        Settings.sdkInitialize(getApplicationContext());

        // Freshchat takes its app id, key and domain from string resources. The image loader
        // registered below returns null from get and leaves fetch, load and loadInto empty.
        FreshchatConfig freshchatConfig = new FreshchatConfig(getString(R.string.freshchat_app_id),getString(R.string.freshchat_app_key));
        freshchatConfig.setDomain(getString(R.string.freshchat_app_domain));
        Freshchat.setImageLoader(new FreshchatImageLoader() {
            @Override
            public Bitmap get(FreshchatImageLoaderRequest freshchatImageLoaderRequest) {
                return null;
            }

            @Override
            public void fetch(FreshchatImageLoaderRequest freshchatImageLoaderRequest) {

            }

            @Override
            public void load(FreshchatImageLoaderRequest freshchatUriLoaderRequest, ImageView imageView) {

            }

            @Override
            public void loadInto(FreshchatImageLoaderRequest freshchatImageLoaderRequest, ImageView imageView, FreshchatCallback freshchatCallback) {

            }
        });
        Freshchat.getInstance(getApplicationContext()).init(freshchatConfig);

        Utils.initSingularSDK(this);

        changeScreenOrientationForTablet10Inch(this);
        sendScreenView("SplashScreen");

        // 1 Start OfflineAssetDownload In Background
        Intent i = new Intent(this, QuavodorAssetDownloadService.class);
        // Starting the download service before the intro check means downloading begins even when
        // this screen finishes right away.
        startService(i);

        // 2 show the offline intro video if required
        if (SharedPrefUtils.isShowOfflineVideoIntroScreen()) {
            // When the offline intro is due, it replaces this screen in a new, cleared task.
            // onCreate then returns before the layout, referrer and Remote Config steps, so
            // startApp is not reached from here.
            startActivity(new Intent(this, OfflineIntroVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            return;
        }

        // 3 otherwise show activity layout
        setContentView(R.layout.activity_splash);

        //--------------- For animation lottie ---------------
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        animationView.setAnimation("lottie/loader_anim.json");
        //----------------------------------------------------

        // Capture the Play Store install referrer
        try {
            // Exceptions from starting the referrer lookup go to Crashlytics and launch continues.
            initInstallReferer();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        //----------------------------------------------------
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        //Add the Default config of all App version constants - Default App fallback config
        mFirebaseRemoteConfig.setDefaultsAsync(ConfigManager.DEFAULT_CONFIG_MAP);

        // Stale cache: fetch now and wait for completion; otherwise activate already fetched values
        if(SharedPrefUtils.isRemoteConfigCacheStale()) {
            cacheExpiration = 0; //Let's Force FetchNow because this is stale
            // Both listeners are bound to this activity. The timer is cancelled before it is
            // restarted so that only one fallback is pending; after 20000 ms it calls startApp
            // even if the fetch has not finished.
            mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, this).addOnCanceledListener(this);
            cancelTimeOutTimer();
            startTimeOutTimer();
        }else {
            // Applies values fetched on an earlier launch, starts a background fetch that honours
            // the 12-hour expiration, and launches without waiting for it.
            mFirebaseRemoteConfig.activate();
            mFirebaseRemoteConfig.fetch(cacheExpiration);
            startApp();
        }
    }

    private void startTimeOutTimer() {
        timeOutTimer = null;
        // Ticks every 1000 ms, but only onFinish acts. If another path already ran startApp, its
        // guard turns this call into a no-op.
        timeOutTimer = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                startApp();
            }
        };
        timeOutTimer.start();
    }

    private void cancelTimeOutTimer(){
        if(timeOutTimer != null) {
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
    }

    @Override
    public void onComplete(Task<Void> task) {
        // After config data is successfully fetched, it must be activated before newly fetched
        // values are returned.
        mFirebaseRemoteConfig.activate();

        //----------------------------------------------------------
        MLog.e("ConfigManager: ","New Config fetched and params updated: ");
        QuavodorApplication.getInstance().runOnUiThreadDelay(this::startApp,3000);
        //----------------------------------------------------------

        try {
            task.getResult();

            SharedPrefUtils.changeRemoteConfigCacheState(false);//Make Cache Status is Not Stale
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onCanceled() {
        startApp();
    }

    /**
     * executedOnce admits the first startApp call. blockApp becomes false only when the blocker
     * screen returns RESULT_OK.
     */
    boolean executedOnce = false;
    boolean blockApp = true;

    private void startApp(){
        // Guard trace: the first call has executedOnce false and passes, and later calls from the
        // timer or the delayed onComplete return early. Once blockApp is false, the guard no
        // longer applies, so the call from onActivityResult runs again.
        ConfigManager.printConfigInLogs();

        // 1 check for App Blocked or Not
        // If Blocker of any state is set on (Greater than 0), open the app blocker screen
        // In case of AppBlocker OFF, continue with ApP

        if ((executedOnce || isFinishing()) && blockApp) {
            return;
        }
        executedOnce = true; //block execution for more than once activating in case of slowInternet
        // Stops the 20-second fallback from firing after startup has already proceeded.
        cancelTimeOutTimer();// Cancel fallBack Timer, if onComplete() is called while processing in startApp() method


        // On the re-run after the blocker returns RESULT_OK, blockApp is false and this branch is
        // skipped. A logged-in user then goes to notification, deep-link or dashboard routing. A
        // logged-out user goes to login if already onboarded (code 100), or otherwise to the intro
        // (code 102).
        if(FirebaseRemoteConfig.getInstance().getLong("app_blocker_stage") > 0 && blockApp) {
            openActivityForResult(new Intent(this, AppBlockerActivity.class), 6543);
        } else {
            // 2 check if user is logged in
            if (new AuthManager().isUserLoggedIn()) {
                // 3 decide navigation
                openDashboardOrHandleNotification();
            } else {
                if(SharedPrefUtils.isUserOnBoarded()) {//already viewed the app intro
                    openActivityForResult(NewLoginActivity.class, null, 100);
                }else {//app intro is not viewed yet. show it now
                    openActivityForResult(AppIntroActivity.class, null, 102);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        animationView.cancelAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        animationView.playAnimation();
    }

    /**
     * A serializable push_data extra takes precedence. Next comes an ACTION_VIEW intent with a
     * data string, which is passed as deep_data; anything else gets plain navigation. In the first
     * two cases the bundle goes to AppNavigationManager as the dashboard bundle, together with the
     * stored profile.
     */
    private void openDashboardOrHandleNotification() {
        String action = getIntent().getAction();
        String mountainUriPath = getIntent().getDataString();

        Bundle notificationBundle = getIntent().getExtras();
        if(notificationBundle != null && notificationBundle.getSerializable("push_data") != null) {
            PushNotificationData data = (PushNotificationData) notificationBundle.getSerializable("push_data");
            gaEventTracking(data, this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("push_data", data);

            NewProfileData studentProfileData = QuavodorApplication.getInstance().getNewProfileData();

            AppNavigationManager navigationManager = new AppNavigationManager();
            navigationManager.setDashBoardBundle(bundle);
            navigationManager.navigate(this, studentProfileData);
        } else if (Intent.ACTION_VIEW.equals(action) && mountainUriPath != null) {
            Bundle bundle = new Bundle();
            bundle.putString("deep_data", mountainUriPath);

            NewProfileData studentProfileData = QuavodorApplication.getInstance().getNewProfileData();

            AppNavigationManager navigationManager = new AppNavigationManager();
            navigationManager.setDashBoardBundle(bundle);
            navigationManager.navigate(this, studentProfileData);
        } else {
            navigateForLoggedInUser();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login (100) and intro (102) share one branch: RESULT_OK continues to navigation for a
        // logged-in user, and any other result closes the splash. For the blocker (6543),
        // RESULT_OK clears blockApp and reruns startApp; otherwise the screen closes. Other
        // request codes are ignored.
        switch(requestCode) {

            case 100: // login
            case 102: // app intro

                if(resultCode == RESULT_OK) {
                    //navigate to dashboard flow
                    navigateForLoggedInUser();
                } else {
                    finish();
                }
                break;

            case 6543: // app blocker
                if(resultCode == RESULT_OK) {
                    blockApp = false;
                    startApp();

                }else {
                    finish();
                }
        }
    }

    private void navigateForLoggedInUser() {
        //last stored data of logged in user
        NewProfileData studentProfileData = QuavodorApplication.getInstance().getNewProfileData();
        AppNavigationManager manager = new AppNavigationManager();
        manager.navigate(this, studentProfileData);
    }

    /**
     * Posts tracking with the notification type, message id and 1, but only when the type is
     * non-empty. The listener ignores every reply, and any exception is printed and swallowed so
     * that navigation still proceeds.
     */
    private void gaEventTracking(final PushNotificationData data, final Context context) {

        try {
            if (!TextUtils.isEmpty(data.getMNotificationType())) {
                PushNotificationManager manager = new PushNotificationManager(new PushNotificationParser(), new OnAPIResponseListener() {
                    @Override
                    public void onAPIResponse(AppData response, String requestType) {

                    }

                    @Override
                    public void onInternalServerError(String requestType, String message) {

                    }

                    @Override
                    public void onAPIParsingException(JSONException je, String requestType) {

                    }
                });
                manager.postNotificationTracking("track_notifications", data.getMNotificationType(), data.getMessageIdStr(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initInstallReferer() {
        // Returns early once a referrer string has been saved, so the install referrer service is
        // asked only until one is stored.
        if(!TextUtils.isEmpty(SharedPrefUtils.getReferrerString(this))) {
            return;
        }
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        if(referrerClient == null) return;
        try {
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        // Only the OK code reads the referrer; other setup codes store nothing.
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            setInstallRefererData(referrerClient);
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    if(referrerClient != null) {
                        referrerClient.endConnection();
                    }
                }
            });

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void setInstallRefererData(InstallReferrerClient referrerClient) {
        try {
            // The string is stored only when both the details and the string are non-null. If the
            // client throws, the exception is printed and nothing is stored, so the next launch
            // asks again.
            ReferrerDetails response = referrerClient.getInstallReferrer();
            if(response != null) {
                String respStr = response.getInstallReferrer();
                if(respStr != null) {
                    SharedPrefUtils.setReferrerString(this, respStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
