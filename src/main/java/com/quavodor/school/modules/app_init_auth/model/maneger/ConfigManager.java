/*
 * Defines the Remote Config key names the app reads for the app-blocker screen, the in-app sticky
 * notification, support contact numbers, the marketing banner and chat support. It also holds a
 * static map of fallback values for those keys, filled once when the class loads. As a Manager, it
 * can request the server config endpoint and pass the caller's class name through getData.
 * printConfigInLogs dumps some live Firebase Remote Config values when its flag is on.
 * DEFAULT_CONFIG_MAP is public, static and mutable, so every user shares one copy.
 */
package com.quavodor.school.modules.app_init_auth.model.maneger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;

import java.util.HashMap;

public class ConfigManager extends Manager{
    public static final String TAG = "ConfigManager: ";
    /**
     * Gate for printConfigInLogs; it starts false, so that method logs nothing unless this is
     * switched on.
     */
    private static boolean printConfigLog = false;
    public static final String SYNC_RC_TOPIC = "MN_APP_SYNC_RC";
    /**
     * These key strings serve both as the parameter names read from FirebaseRemoteConfig and as
     * the keys of DEFAULT_CONFIG_MAP, so changing one changes which value is looked up.
     */
    public static final String APP_BLOCKER_STAGE = "app_blocker_stage";
    public static final String APP_BLOCKER_TITLE = "app_blocker_title";
    public static final String APP_BLOCKER_SUB_TITLE = "app_blocker_sub_title";
    public static final String APP_BLOCKER_ACTION_BUTTON_TEXT = "app_blocker_action_button_text";
    public static final String APP_BLOCKER_SKIP_BUTTON_TEXT = "app_blocker_skip_button_text";
    public static final String SHOW_IN_APP_STICKY_NOTIFICATION = "show_in_app_sticky_notification";
    public static final String STICKY_NOTIFICATION_TITLE = "sticky_notification_title";
    public static final String STICKY_NOTIFICATION_SUB_TITLE = "sticky_notification_sub_title";
    public static final String STICKY_NOTIFICATION_ACTION = "sticky_notification_action";
    public static final String STICKY_NOTIFICATION_ACTION_URL = "sticky_notification_action_url";
    public static final String STICKY_NOTIFICATION_CAMPAIGN_NAME = "sticky_notification_campaign_name";
    public static final String FREE_USER_CONTACT_NO = "free_user_contact_info";
    public static final String PAID_USER_CONTACT_NO = "paid_user_contact_info";
    public static final String MARKETING_BANNER_JSON = "marketing_banner_json";
    public static final String FRESH_CHAT_SUPPORT = "fresh_chat_support";

    public static final String CONFIG_STALE = "mn_config_stale";
    /**
     * Values have mixed types: Integer for the blocker stage, Boolean for the two flags and String
     * for the rest, so readers must ask for the matching type; CONFIG_STALE has no entry here.
     */
    public static final HashMap<String, Object> DEFAULT_CONFIG_MAP = new HashMap<>();

    public ConfigManager(ApiParser apiParser, OnAPIResponseListener onAPIResponseListener) {
        super(apiParser, onAPIResponseListener);
    }

    public ConfigManager() {
    }

    static {
        // Runs once at class load, so the map is full before any constructor or static method is
        // used; the defaults keep the blocker at stage 0, the sticky notification off, chat
        // support on and the campaign name empty.
        DEFAULT_CONFIG_MAP.put(APP_BLOCKER_STAGE, 0);
        DEFAULT_CONFIG_MAP.put(APP_BLOCKER_TITLE, "We're better than ever");
        DEFAULT_CONFIG_MAP.put(APP_BLOCKER_SUB_TITLE, "Please update the Example App");
        DEFAULT_CONFIG_MAP.put(APP_BLOCKER_ACTION_BUTTON_TEXT, "Update App");
        DEFAULT_CONFIG_MAP.put(APP_BLOCKER_SKIP_BUTTON_TEXT, "Skip for now");
        DEFAULT_CONFIG_MAP.put(PAID_USER_CONTACT_NO, "+910000000001");
        DEFAULT_CONFIG_MAP.put(FREE_USER_CONTACT_NO, "+910000000002");
        DEFAULT_CONFIG_MAP.put(MARKETING_BANNER_JSON, "{\"banners\":[{\"index\":1,\"img\":\"https://cdn.school.example/img/shared/ugc/user/image/2020/12/1608782550_card-1.png\",\"url\":\"tel:000-00000000\"},{\"index\":2,\"img\":\"https://cdn.school.example/img/shared/ugc/user/image/2020/12/1608782723_card-2.png\",\"url\":\"pgp_web_engage://dashboard?tabName=STORE\"}]}");
        DEFAULT_CONFIG_MAP.put(SHOW_IN_APP_STICKY_NOTIFICATION, false);
        DEFAULT_CONFIG_MAP.put(STICKY_NOTIFICATION_TITLE, "APEX - 4");
        DEFAULT_CONFIG_MAP.put(STICKY_NOTIFICATION_SUB_TITLE, "Duration - 210 minutes");
        DEFAULT_CONFIG_MAP.put(STICKY_NOTIFICATION_ACTION, "Take Test");
        DEFAULT_CONFIG_MAP.put(STICKY_NOTIFICATION_ACTION_URL, "mnWebEngage://dashboard?tabIndex=STUDY");
        DEFAULT_CONFIG_MAP.put(STICKY_NOTIFICATION_CAMPAIGN_NAME, "");
        DEFAULT_CONFIG_MAP.put(FRESH_CHAT_SUPPORT, true);
    }

    public void getConfig(String className) {
        // The endpoint is MN_DOMAIN_NAME with "/mobileapi/config" appended; the second argument is
        // passed as null and className goes to getData unchanged.
        getData(CommonConstants.MN_DOMAIN_NAME + "/mobileapi/config", null, className);
    }

    public static void printConfigInLogs() {
        // Reads from the FirebaseRemoteConfig singleton, the stage as a long and the others as
        // strings, and logs each under TAG plus the key, for example "ConfigManager:
        // app_blocker_title"; only six of the keys are printed.
        if(printConfigLog) {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            MLog.e(TAG + APP_BLOCKER_STAGE, " " + firebaseRemoteConfig.getLong(APP_BLOCKER_STAGE));
            MLog.e(TAG + APP_BLOCKER_TITLE, " " + firebaseRemoteConfig.getString(APP_BLOCKER_TITLE));
            MLog.e(TAG + APP_BLOCKER_SUB_TITLE, " " + firebaseRemoteConfig.getString(APP_BLOCKER_SUB_TITLE));
            MLog.e(TAG + APP_BLOCKER_ACTION_BUTTON_TEXT, " " + firebaseRemoteConfig.getString(APP_BLOCKER_ACTION_BUTTON_TEXT));
            MLog.e(TAG + APP_BLOCKER_SKIP_BUTTON_TEXT, " " + firebaseRemoteConfig.getString(APP_BLOCKER_SKIP_BUTTON_TEXT));
            MLog.e(TAG + STICKY_NOTIFICATION_CAMPAIGN_NAME, " " + firebaseRemoteConfig.getString(STICKY_NOTIFICATION_CAMPAIGN_NAME));
        }
    }
}
