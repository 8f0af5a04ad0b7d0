package com.quavodor.school.utils;

/**
 * Keys and file names used for shared preferences.
 *
 */
public class SharedPrefConstants {

    /**
     * These values are stored on the device as preference keys or file names. Changing a string
     * orphans whatever was saved under the old one, so rename the constant, not its value.
     */
    public static final String CACHE_ORDER_STUDY_MATERIAL = "cacheOrderSM";
    public static final String CACHE_ORDER_REV_NOTE = "cacheOrderRN";
    public static final String CACHE_ORDER_NCERT = "cacheOrderNcert";
    public static final String CACHE_SIZE_STUDY_MATERIAL = "cacheSizeSM";
    public static final String CACHE_SIZE_REV_NOTE = "cacheSizeRN";
    public static final String CACHE_SIZE_NCERT = "cacheSizeNcert";
    /**
     * The value is "cache_update", which is spelled differently from the constant name, so search
     * by value when tracing stored data.
     */
    public static final String CACHE_UPATION="cache_update";

    
    public static final String DEEP_LINK_PREFIX = "deepLinkPrefix";
    public static final String DEEP_LINK_WIZIQ = "deepLinkwiziq";
    public static final String DEEP_LINK_LEARNTRON = "deepLinklearntron";
    public static final String DEEP_LINK_CRYSTAL = "deepLinkcrystal";
    
    /**
     * Ends with a dot, and constants built from it keep that dot. With ".quavodor-user"
     * appended it gives "com.quavodor.school..quavodor-user", with two dots. With
     * "feed_timestamp" appended it gives "com.quavodor.school.feed_timestamp", with one.
     */
    public static final String APP_SCOPE = "com.quavodor.school.";
    /**
     * Shared Prefs for user
     */
    public static final String MN_USER = APP_SCOPE + ".quavodor-user";
    public static final String MN_USER_Demo_SCREEN_SHOWN = "demo_screen";
    /**
     * This also has two dots, like MN_USER. Adding or dropping one changes the stored name.
     */
    public static final String MN_USER_CHECKSUM = APP_SCOPE + ".quavodor-checksum";
    public static final String MN_USER_INFO_CALL = "userinfo_call";
    public static final String MN_CONTENT_CHECKSUM = "mn_contentchecksum";
    public static final String MN_PROFILE_CHECKSUM = "mn_profilechecksum";
    
    /**
     * This keys is used to store app state either it is in background or not
     * And text is to be display on Quiz engine page
     */
    public static final String MN_APP_STATE = APP_SCOPE + ".quavodor-app-state";
    public static final String IMAGE_QUESTION_DEFAULT_TEXT = "image_question_default_text";


    /**
     * This key is used for tracking user when he is coming first time else Jumps
     * direct to our app
     */
    public static final String MN_USER_OLD = "isOlduser";

    /**
     * this is key of boolean dui to user swae mute state gloabaly in
     * youteach content in youtube video
     */
    public static final String YOUTEACH_AD_VIDEO_MUTE_STATE = "youteach_ad_video_mute_state";

    /**
     * This key is used to  display subscription alert
     */
    public static final String SUBSCRIPTION_ALERT = "subscription_alert";
    public static final String SHOW_SUBSCRIPTION_ALERT = "show_subscription_alert";

    /**
     * When application is install in mobile ,its install time is store
     * for how many day left to subscriptoin
     * i.e KEY is CURRENT_TIME
     *
     * this is package id - it is basically course Id
     * i.e key is PACKAGE_ID
     *
     * For how many class has been given
     * i.e key is SHOW_TOTAL_CLASSES and show attended
     * i.e key is SHOW_ATTENDED_CLASSES
     *
     * Next class on which Date
     * i.e key is SHOW_LIVE_CLASS
     */
    public static final String CURRENT_TIME = "current_time";
    public static final String PACKAGE_ID = "packageId";
    public static final String SHOW_TOTAL_CLASSES = "show_total_classes";
    public static final String SHOW_TOTAL_CLASSES_TILL_DATE = "show_classes_tilldate";
    public static final String SHOW_ATTENDED_CLASSES = "show_attended_classes";
    public static final String SHOW_LIVE_CLASS = "showLiveClass";
    public static final String SESSION_CURRENT_TIME = "session_currenttime";

    public static final String MN_USER_TYPE = APP_SCOPE + ".quavodor-user_type";

    public static final String MN_LOGIN_TYPE = "mnLoginType";

    public static final String MN_MERITNATIONCONTENT = "meritnationcontent";

    /**
     * Short generic values such as "content" and "rating" must stay distinct from every other key
     * saved in the same preferences file, or one value overwrites the other.
     */
    public static final String MN_CONTENT = "content";

    //RATING
    public static final String MN_RATING = "rating";

    public static final String MN_USER_ID = "mnUserId";

    public static final String MN_CONTENT_TYPE = "mnContentType";
    public static final String MN_PAGE_TYPE = "mnPageType";

    /**
     * Shared Prefs for Feed Timestamp
     */
    public static final String FEED_TIMESTAMP = "feed_time";
    public static final String FEED_TIME_DATA = APP_SCOPE + "feed_timestamp";
    public static final String ATTENDANCE_DATA = "attendence_data";

    public static final String LESSIONS_PROGRESS_DATA = APP_SCOPE + "lession_data";

    /**
     * This is to maintain Updated subject button functionality.
     */
    public static final String MN_SUBJECT_UPDATED_PREF = APP_SCOPE + ".quavodor-isSubjectUpdated";
    public static final String MN_SUBJECT_ISUPDATED = "issubjectupdated";

    /**
     * This is to maintain User courses purchase flag.
     */
    public static final String COURSE_PURCHASE_STATUS = APP_SCOPE + "coursePurchaseStatus";
    public static final String HASCOURSE_PURCHASE = "coursepurchase";
    public static final String IS_APP_VERSION_UPDATED = "is_app_version_updated";
    public static final String IS_APP_VERSION_UPDATED_VALUE = "app_version_updated_value";

    /**
     * This is to maintain time for last activity.
     */
    public static final String USER_CURRENT_TIME_PFEF = APP_SCOPE + "currentTime";


    /**
     * Shared Prefs for User_preference_dialog
     */
    public static final String USER_PREF_DIALOG = "user_pref_dialog";
    public static final String USER_PREF_DIALOG_DATA = "user_pref_dialog_data";
    
    public static final String APP_DASHBOARD_CHOICE = "app_dashboard_choice";
    public static final String APP_DASHBOARD_CHOICE_DATA = "app_dashboard_choice_data";

    /**
     * Shared Preference for push notifications
     */
    public static final String PUSHSUpported = "push_supported";
    public static final String PUSH_NOTIFICATION_CHOICE = "push_notification";
    /**
     * The value is "com.quavodor.school.isPushSupported", which is a different string from
     * PUSHSUpported ("push_supported"). The two never read each other's data.
     */
    public static final String ISPUSH_SUPPORTED = APP_SCOPE + "isPushSupported";

    /**
     * Shared Preference for saving errorMessage recieved from serive
     */
    public static final String ERROR_MESSAGE = "errorMessage";

    /**
     * Sheared Preference For facebook session
     */
    public static final String FACEBOOK_SESSION = "session";

    /**
     * Shared Preference for App Version
     */
    public static final String APP_VERSION = "save_app_version";
    public static final String APP_VERSION_DATA = "appVersion_data";
    public static final String APP_UPGRADED = "app_upgraded";
    public static final String APP_UPGRADED_DATA = "app_upgraded_data";

    /**
     * Shared Preference for Installation
     */
    public static final String MN_INSTALLATION = "quavodorInstallation";

    /**
     * Shared Preference for Rate me and cacel
     */
    public static final String MN_INSTALLATION_RATED_CANCELED = "installation_rated";

    /**
     * shared Preference theme color
     */
    public static final String THEME_PREFS_NAME = "user_profile_theme_color";
    public static final String THEME_PREFS_KEY = "user_profile_theme_color_key";
    
    /**
     * For Chat with Expert live status
     */
    public static final String CHAT_EXPERT = "chat_expert";
    public static final String CHAT_EXPERT_WAITING_TIME = "chat_expert_waiting_time";
    public static final String CHAT_EXPERT_IMAGE_TEXT = "chat_expert_image_text";
    
    /**
     * For LiveClass Channel
     */
    public static final String LIVE_CLASS_CONTROL = "live_class_control";
    
     /**
     * For location
     */
     public static final String LOCATION_LONGITUDE = "location_longitude";
     public static final String LOCATION_LATITUDE = "location_latitude";
     public static final String LOCATION_REMINDER = "location_reminder";
     public static final String LOCATION_UPDATED_TIME = "location_updated_time";
    
     public static final String GCM_PROPERTY_REG_ID="registration_id";
     /**
      * Its value "appVersion" differs from APP_VERSION_DATA ("appVersion_data"), so these keys do
      * not share stored data.
      */
     public static final String GCM_PROPERTY_APP_VERSION="appVersion";

     /**
      * The stored key is just "received", so it must not clash with another "received" key in the
      * same file.
      */
     public static final String LESSION_DATA_RECIEVED = "received";
}
