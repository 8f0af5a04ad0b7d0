/*
 * Hooks the app into the WebEngage push lifecycle. On receipt it styles every notification, then
 * reads control keys from the custom-data bundle. These keys can hide the notification, toggle
 * planner or doubt-chat settings in shared preferences, force a profile resync, or turn a
 * live-class message into a scheduled job instead of a shown notification. On click it routes the
 * "screen" key to a fun-fact page, a product page or a custom tab, and returns true when it
 * handled the click itself. The shown, dismissed and action-button callbacks only log.
 */
package com.quavodor.school.application.webengage;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.fcm_push.TriggerScheduledNotificationJob;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.purchase.controller.ProductDetailActivity;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.webengage.sdk.android.actions.render.PushNotificationData;
import com.webengage.sdk.android.callbacks.PushNotificationCallbacks;

public class PushNotificationCallbacksImpl implements PushNotificationCallbacks {
    private static final String TAG = "WebEngPushImpl";

    @Override
    public PushNotificationData onPushNotificationReceived(Context context, PushNotificationData notificaionData) {
        notificaionData.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificaionData.setVibrateFlag(true);
        notificaionData.setAccentColor(context.getResources().getColor(R.color.color_primary_dark));
        notificaionData.setSmallIcon(getNotificationIcon());
        notificaionData.setLargerIcon(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.app_icon));

        Bundle bundle = notificaionData.getCustomData();
        // Without custom data, the styled notification is returned as is and none of the control
        // keys apply.
        if(bundle != null) {

            String shouldNotHideField = "isHidden";
            String shouldNotRenderNotificationVal = bundle.getString(shouldNotHideField, null);
            // Only the exact value "1" hides the notification. Nothing later in this method turns
            // rendering back on, so a hidden notification stays hidden.
            if(!TextUtils.isEmpty(shouldNotRenderNotificationVal)) {
                if(shouldNotRenderNotificationVal.equals("1")) {
                    notificaionData.setShouldRender(false);
                }
            }

            String plannerActivationField = "activatePlannerForUserId";
            String plannerActivationKey = bundle.getString(plannerActivationField, null);
            // The value is handed to setPlannerConfig with true. The deactivation block runs after
            // this one, so when both keys are present, its call comes last.
            if(!TextUtils.isEmpty(plannerActivationKey)) {
                SharedPrefUtils.setPlannerConfig(plannerActivationKey, true);
            }

            String plannerDeActivationField = "deactivatePlannerForUserId";
            String plannerDeActivationKey = bundle.getString(plannerDeActivationField, null);
            if(!TextUtils.isEmpty(plannerDeActivationKey)) {
                SharedPrefUtils.setPlannerConfig(plannerDeActivationKey, false);
            }

            String userIdKey = "userId";
            String userId = bundle.getString(userIdKey, null);
            String stateKey = "state";
            String state = bundle.getString(stateKey, null);
            String messageKey = "message";
            String message = bundle.getString(messageKey, null);
            // Only userId gates this update. A missing state goes through Utils.parseInt with 0,
            // and a missing message is passed as null.
            if(!TextUtils.isEmpty(userId)) {
                SharedPrefUtils.updateDoubtsOnChatConfig(userId, Utils.parseInt(state, 0), message);
            }

            String syncDataKey = "syncData";
            String syncData = bundle.getString(syncDataKey, null);
            if(!TextUtils.isEmpty(syncData)) {
                // For "1", the cached profile is marked as not fetched and saved through
                // AuthManager. Then all app content except the account is removed and the
                // remote-config cache flag is set.
                if(syncData.equals("1")) {
                    NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                    newProfileData.setProfileDetailFetched(false);
                    AuthManager authManager = new AuthManager();
                    authManager.updateUserProfile(newProfileData);
                    QuavodorApplication.getInstance().removeAppContentExceptAccount();
                    SharedPrefUtils.changeRemoteConfigCacheState(true);
                }
            }


            //handle Live class call notification
            notificaionData = handleLiveClassPushNotification(bundle, context, notificaionData);
            // Cancellation is checked after the live-class handler, on the same object. Either one
            // can switch rendering off, and neither switches it back on.
            notificaionData = handleLiveClassPushNotificationCancellation(bundle, context, notificaionData);

        }
        return notificaionData;
    }

    /**
     * A non-empty canceledLiveClassId hides the notification and stores the id in shared
     * preferences as an int, parsed with -1 as the second argument.
     */
    private PushNotificationData handleLiveClassPushNotificationCancellation(Bundle bundle, Context context, PushNotificationData notificaionData) {
        String canceledLiveClassIdKey = "canceledLiveClassId";
        String canceledLiveClassId = bundle.getString(canceledLiveClassIdKey, null);
        if(!TextUtils.isEmpty(canceledLiveClassId)) {
            notificaionData.setShouldRender(false);
            SharedPrefUtils.setCanceledLiveClassId(Utils.parseInt(canceledLiveClassId, -1));
        }
        return notificaionData;
    }

    private PushNotificationData handleLiveClassPushNotification(Bundle bundle, Context context, PushNotificationData notificaionData) {
        String isLiveClassCallNotificationKey = "isLiveClassCallNotification";
        String isLiveClassCallNotification = bundle.getString(isLiveClassCallNotificationKey, null);
        String isScheduledKey = "isScheduled";
        String isScheduled = bundle.getString(isScheduledKey, null);
        //trigger live class call notification
        if((!TextUtils.isEmpty(isLiveClassCallNotification) && isLiveClassCallNotification.equals("1")) || (!TextUtils.isEmpty(isScheduled) && isScheduled.equals("1"))) {
            // Either flag equal to "1" turns the push into a silent trigger: it is not shown, and
            // its data goes to a scheduled job instead.
            notificaionData.setShouldRender(false);

            String endTimeKey = "endTime";
            String endTime = bundle.getString(endTimeKey);
            if(!TextUtils.isEmpty(endTime)) {
                long endTimeInMillis = Utils.convertDateStrIntoMillisAndTakeCareOfTimeZone(endTime);
                // The millisecond values are written into the custom-data bundle itself before it
                // is converted, so the job receives them alongside the original strings.
                bundle.putLong("endTimeInMillis", endTimeInMillis);
            }

            String startTimeKey = "startTime";
            String startTime = bundle.getString(startTimeKey);
            if(!TextUtils.isEmpty(startTime)) {
                long startTimeInMillis = Utils.convertDateStrIntoMillisAndTakeCareOfTimeZone(startTime);
                bundle.putLong("startTimeInMillis", startTimeInMillis);
            }

            PersistableBundleCompat persistableBundleCompat = Utils.convertBundleIntoPersistableBundle(bundle);
            // Type 2 is used when only the call flag is "1". When isScheduled is "1", the value is
            // overwritten with 1, even if both flags are set.
            int notificationType = 2;
            persistableBundleCompat.putInt("NOTIFICATION_TYPE", notificationType);

            if(!TextUtils.isEmpty(isScheduled) && isScheduled.equals("1")) {
                notificationType = 1;
                persistableBundleCompat.putInt("NOTIFICATION_TYPE", notificationType);
            }
            //Schedule live class notification
            scheduleNotification(persistableBundleCompat);
        }

        return notificaionData;
    }

    /**
     * The job delay is the time left before startTimeInMillis, or 1000 ms when there is no start
     * time or it has passed, plus 3000 ms. A start 10 s ahead gives 13000 ms, and a start already
     * past gives 4000 ms.
     */
    private void scheduleNotification(PersistableBundleCompat persistableBundleCompat) {
        long startTimeInMillis = persistableBundleCompat.getLong("startTimeInMillis", 0);
        long jobTimeInMills = 1000;
        if(startTimeInMillis > 0) {
            jobTimeInMills = startTimeInMillis - System.currentTimeMillis();
        }
        if(!(jobTimeInMills > 0)) {
            jobTimeInMills = 1000;
        }

        jobTimeInMills = jobTimeInMills + 3000;

        TriggerScheduledNotificationJob.scheduleJob(persistableBundleCompat, jobTimeInMills);
    }

    /**
     * Lollipop and later releases get the notification drawable, and older releases get
     * app_icon_lollipop_below.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification : R.drawable.app_icon_lollipop_below;
    }


    @Override
    public void onPushNotificationShown(Context context, PushNotificationData notificaionData) {
        Log.d(TAG, "Experiment Id : "+notificaionData.getExperimentId());
    }

    @Override
    public boolean onPushNotificationClicked(Context context, PushNotificationData notificaionData) {
        Bundle bundle = notificaionData.getCustomData();

        // Without custom data or a non-empty "screen" value, the method falls through and returns
        // false.
        if(bundle != null) {
            String screenKey = "screen";
            String screenToOpen = bundle.getString(screenKey, null);
            if(!TextUtils.isEmpty(screenToOpen)) {
                switch (screenToOpen) {

                    case "funFact": {
                        Bundle extras = new Bundle();
                        // Each extra is copied even when null. FunFactActivity then hides the
                        // image or leaves the page blank for whichever value is missing.
                        extras.putBoolean("isDeepLinkBundle_splash", true);

                        String imageUrlKey = "imageUrl";
                        String imageUrl = bundle.getString(imageUrlKey, null);

                        String htmlDescriptionKey = "htmlString";
                        String htmlStr = bundle.getString(htmlDescriptionKey, null);

                        extras.putString("imageUrl",imageUrl);
                        extras.putString("funFact",htmlStr);

                        Intent in = new Intent(context, FunFactActivity.class);
                        in.putExtras(extras);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the callback's context need not
                        // be an Activity. Starting an activity from a non-Activity context without
                        // this flag fails.
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(in);

                        return true;
                    }

                    case "product_description": {
                        Bundle extras = new Bundle();
                        extras.putBoolean("isDeepLinkBundle_splash",true);

                        String productIdKey = "productId";
                        String productIdStr = bundle.getString(productIdKey, null);

                        String imageUrlKey = "imageUrl";
                        String imageUrlStr = bundle.getString(imageUrlKey, null);

                        String htmlDescriptionKey = "htmlString";
                        String htmlStr = bundle.getString(htmlDescriptionKey, null);

                        String descUrlKey = "desc_url";
                        String descUrlStr = bundle.getString(descUrlKey, null);
                        // The product id string goes through Utils.parseInt with a second argument
                        // of 0, and the product page receives it as an int extra.
                        extras.putInt("productId", Utils.parseInt(productIdStr,0));
                        extras.putString("imageUrl", imageUrlStr);
                        extras.putString("htmlString", htmlStr);
                        extras.putString("desc_url", descUrlStr);

                        Intent in = new Intent(context, ProductDetailActivity.class);
                        in.putExtras(extras);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(in);

                        return true;
                    }

                    case "custom_tab":{
                        // hasCustomTabUrl reads as "0" when absent and is compared ignoring case,
                        // so only "1" counts.
                        String hasCustomTabUrlExists = bundle.getString("hasCustomTabUrl","0");
                        if(hasCustomTabUrlExists != null && hasCustomTabUrlExists.equalsIgnoreCase("1")) {
                            String customTabUrl = bundle.getString("customTabUrl", null);
                            if(customTabUrl != null) {
                                CommonUtils.openCustomTabs(customTabUrl,context);
                            }
                            // true is returned once the flag is "1", even when customTabUrl is
                            // absent and nothing opens.
                            return true;
                        }
                        return false;
                    }
                }
            }

        }

        // Any screen value without a matching case leaves the switch and reaches this false.
        return false;
    }

    @Override
    public void onPushNotificationDismissed(Context context, PushNotificationData notificaionData) {
        Log.d(TAG, "Experiment Id : "+notificaionData.getExperimentId());
    }

    @Override
    public boolean onPushNotificationActionClicked(Context context, PushNotificationData notificaionData, String buttonId) {
        Log.d(TAG, " , Experiment Id : "+notificaionData.getExperimentId()+" button Id : "+buttonId);
        // Every action-button click is only logged and returns false.
        return false;
    }
}
