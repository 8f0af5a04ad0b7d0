/*
 * Stores small app settings and session flags in named SharedPreferences files, and caches a few
 * Serializable objects as files in private app folders. Each preference method opens its file by
 * name, reads or writes one or a few keys, and returns a default when the key is absent. A reader
 * and a writer of one value must therefore agree on both the file name and the key string. Some
 * values are kept per user by appending the current profile's user id to the key or the file name,
 * which ties those methods to the profile QuavodorApplication holds at call time. removeSharedPref
 * clears a fixed list of these files, and each object cache is replaced whenever its writer runs.
 */
package com.quavodor.school.utils;

import com.quavodor.school.modules.user.model.data.UserProfile;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.model.data.BoardPaperSolution;
import com.quavodor.school.modules.content.model.data.ChapterNcertSolution;
import com.quavodor.school.modules.content.model.data.ChapterRevisionNote;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.content.model.data.PuzzleItemData;
import com.quavodor.school.modules.dashboard.model.data.AttendanceData;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.user.model.data.Feed;
import com.quavodor.school.modules.user.model.data.Theme;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static accessors for the app's SharedPreferences files and a few serialised object files.
 * Methods without a Context parameter use the application context from
 * QuavodorApplication.getInstance(). Mode 0 is Context.MODE_PRIVATE. apply() updates memory at
 * once and queues the disk write. Only setFeedbackCount and setNavigationFlow use commit().
 */
public class SharedPrefUtils {
    /**
     * Log tag passed to MLog; it holds null, so the object writers build their tag as the text
     * DEBUG123-null.
     */
    private static final String TAG = null;


    /**
     * Stores the time under current_time in the lession_data file, which also holds the received
     * flag, so removeInstallationTime resets both together. putCacheUpdationtime uses the same key
     * name but a different file, cache_update, so the two values do not overwrite each other.
     */
    public static void putInstallationtime(long time) {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school.lession_data", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting record
        editor.putLong("current_time", time);
        editor.apply();
    }public static void putCurrentTime(long time) {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        // putCurrentTime keeps the session time in its own currentTime file. getCurrentTime reads
        // it back, returning 0 when nothing is stored, and removeSharedPref clears this file.
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school.currentTime", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting record
        editor.putLong("session_currenttime", time);
        editor.apply();
    }
    public static long getCurrentTime() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school.currentTime", 0);
//Getting record
        return prefs.getLong("session_currenttime", 0);
    }

    /**
     * Both coordinates go through one editor and one apply, so the in-memory copy of
     * location_reminder changes both values together. This file also holds the update timer, and
     * removeSharedPref clears it.
     */
    public static void putLatitudeLongitude(String latitude,String longitude) {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("location_reminder", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting record
        editor.putString("location_latitude", latitude);
        editor.putString("location_longitude", longitude);
        editor.apply();
    }
    /**
     * Keeps the timer as an opaque string with no parsing, so the caller chooses its format and
     * getLocationUpdateTimer returns it unchanged.
     */
    public static void putLocationUpdateTimer(String updatedTime) {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("location_reminder", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting record
        editor.putString("location_updated_time", updatedTime);
        editor.apply();
    }
    public static String getLocationUpdateTimer() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("location_reminder", 0);
//Getting record
        return prefs.getString("location_updated_time", "");
    }
    /**
     * The Boolean parameter is unboxed for putBoolean, so passing null throws NullPointerException
     * before anything is written.
     */
    public static void putIsUpdatedLession(Boolean received) {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school.lession_data", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting record
        editor.putBoolean("received", received);
        editor.apply();
    }

    /**
     * Returns 0 when nothing is stored, including right after removeInstallationTime or
     * removeSharedPref has cleared the lession_data file.
     */
    public static long getInstallationtime() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school.lession_data", 0);
//Getting record
        return prefs.getLong("current_time", 0);
    }

    /**
     * False until putIsUpdatedLession(true) runs. The flag shares the lession_data file, so
     * clearing the installation time also resets it.
     */
    public static boolean getIsUpdatedLession() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school.lession_data", 0);
//Getting record
        return prefs.getBoolean("received", false);
    }

    /**
     * The CommonConstants.MYANSWERS value serves as both the file name and the key.
     * putOpenQuestionTabstatus writes the same pair, and the read defaults to false.
     */
    public static boolean getOpenQuestionTabstatus() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(CommonConstants.MYANSWERS, 0);
//Getting record
        return prefs.getBoolean(CommonConstants.MYANSWERS, false);
    }

    public static void putOpenQuestionTabstatus(boolean status) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(CommonConstants.MYANSWERS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting records
        editor.putBoolean(CommonConstants.MYANSWERS, status);
        editor.apply();
    }


    /**
     * Defaults to true, so push counts as supported until putPushSupportedStatus(false) is stored.
     * removeSharedPref clears this file, which restores the true default.
     */
    public static boolean getIsPushSupported() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school.isPushSupported", 0);
        return prefs.getBoolean("push_supported", true);
    }

    /**
     * Like putIsUpdatedLession, the Boolean is unboxed, so null throws NullPointerException and
     * nothing is stored.
     */
    public static void putPushSupportedStatus(Boolean supported) {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school.isPushSupported", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting record
        editor.putBoolean("push_supported", supported);
        editor.apply();
    }

    /**
     * Returns the stored int status, or 0 when absent. clearPurchaseDetails and removeSharedPref
     * both clear this file, which brings the value back to 0.
     */
    public static int getIsCourseisPaid() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school.coursePurchaseStatus", 0);
//Getting record
        return prefs.getInt("coursepurchase", 0);
    }

    public static void putCoursePurchaseStatus(int status) {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school.coursePurchaseStatus", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting Record
        editor.putInt("coursepurchase", status);
        editor.apply();
    }

    /**
     * Stores the signed-in user's id, read back by getLoggedInUser.
     */
    public static void putUserId(int userId) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        // This exact file name, with its doubled dot, is also opened by getLoggedInUser,
        // getLoginType, the three cache-order readers and writers, and removeSharedPref. It must
        // stay spelled identically everywhere.
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-user", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("mnUserId", userId);
        editor.apply();
    }

    /**
     * -1 means no user id is stored. removeSharedPref clears this file, which restores -1 and also
     * empties the cache-order lists kept in the same file.
     */
    public static int getLoggedInUser() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-user", 0);
//Getting record
        return prefs.getInt("mnUserId", -1);
    }

    /**
     * Falls back to the EMAIL login code from CommonConstants.LOGIN_API_TYPE when mnLoginType is
     * absent.
     */
    public static int getLoginType() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-user", 0);
//Getting record
        return prefs.getInt("mnLoginType", CommonConstants.LOGIN_API_TYPE.EMAIL.getCode());
    }

    /**
     * Both checksums default to the string "0" and live in the quavodor-checksum file.
     * removeSharedPref clears that file, so after a reset both read as "0".
     */
    public static String getProfileChecksum() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-checksum", 0);
//Getting record
        return prefs.getString("mn_profilechecksum", "0");
    }

    public static String getContentChecksum() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-checksum", 0);
//Getting record
        return prefs.getString("mn_contentchecksum", "0");
    }

    /**
     * Persists the enum as its integer code, and getCurrentContentType maps it back through
     * CONTENT_TYPE.getValue, defaulting to the NCERT_SOLUTIONS code. A null type throws
     * NullPointerException at type.getCode().
     */
    public static void putCurrentContentType(CommonConstants.CONTENT_TYPE type) {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-app-state", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting record
        editor.putInt("mnContentType", type.getCode());
        editor.apply();
    }

    /**
     * Writes app_upgraded_data into the app_upgraded file, which is not among the files
     * removeSharedPref clears.
     */
    public static void putAppupdated(boolean updated) {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("app_upgraded", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting record
        editor.putBoolean("app_upgraded_data", updated);
        editor.apply();
    }

    public static CommonConstants.CONTENT_TYPE getCurrentContentType() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-app-state", 0);
//Getting record
        return CommonConstants.CONTENT_TYPE.getValue(prefs.getInt("mnContentType", CommonConstants.CONTENT_TYPE.NCERT_SOLUTIONS.getCode()));
    }

    /**
     * Shares the app-state file with the content type but uses its own key, mnPageType, and stores
     * the category's integer code.
     */
    public static void putCurrentPageType(CommonConstants.CURRENT_PAGE_CATEGORY type) {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-app-state", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting record
        editor.putInt("mnPageType", type.getCode());
        editor.apply();
    }

    /**
     * Converts the stored code back through CURRENT_PAGE_CATEGORY.getValue. When mnPageType is
     * absent, the default code is taken from CONTENT_TYPE.STUDY_MATERIAL.
     */
    public static CommonConstants.CURRENT_PAGE_CATEGORY getCurrentPageType() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-app-state", 0);
//Getting record
        return CommonConstants.CURRENT_PAGE_CATEGORY.getValue(prefs.getInt("mnPageType", CommonConstants.CONTENT_TYPE.STUDY_MATERIAL.getCode()));
    }

    /**
     * Rebuilds the list from an indexed layout: cacheSizeSM holds the count, and cacheOrderSM0,
     * cacheOrderSM1 and so on hold the entries. For a stored size of 3 it reads cacheOrderSM0
     * through cacheOrderSM2, and a size of 0 gives an empty list.
     */
    public static List<String> getStudyMaterialCacheOrder() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-user", 0);
        // Only indices below the stored size are read, so entries left behind by a longer earlier
        // list are ignored.
        int size = prefs.getInt("cacheSizeSM", 0);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            list.add(prefs.getString("cacheOrderSM" + i, ""));
        }
        return list;
    }

    /**
     * Same indexed layout as the study-material list, using cacheSizeRN for the count and
     * cacheOrderRN plus an index for each entry.
     */
    public static List<String> getRevNoteCacheOrder() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-user", 0);
        int size = prefs.getInt("cacheSizeRN", 0);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            list.add(prefs.getString("cacheOrderRN" + i, ""));
        }
        return list;
    }


    /**
     * Same indexed layout again, using cacheSizeNcert and cacheOrderNcert plus an index.
     */
    public static List<String> getNcertCacheOrder() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-user", 0);
        int size = prefs.getInt("cacheSizeNcert", 0);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            list.add(prefs.getString("cacheOrderNcert" + i, ""));
        }
        return list;
    }

    /**
     * Writes entries 0 to n-1 and then the new size in one editor. Keys from a longer previous
     * list are not removed, but readers stop at the new size. For example, going from 5 entries to
     * 2 leaves cacheOrderNcert2 to cacheOrderNcert4 stored, while getNcertCacheOrder returns 2
     * items. A null list throws NullPointerException at list.size().
     */
    public static void putNcertCacheOrder(List<String> list) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-user", 0);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < list.size(); i++) {
            // A null element is passed to putString as null, which removes that key, so the reader
            // gets its empty-string default for that index.
            editor.putString("cacheOrderNcert" + i, list.get(i));
        }
        editor.putInt("cacheSizeNcert", list.size());
        editor.apply();
    }


    /**
     * Same write pattern as putNcertCacheOrder under the SM keys. A shorter list leaves old
     * higher-index keys in place, and the reader skips them.
     */
    public static void putStudyMaterialCacheOrder(List<String> list) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-user", 0);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < list.size(); i++) {
            editor.putString("cacheOrderSM" + i, list.get(i));
        }
        editor.putInt("cacheSizeSM", list.size());
        editor.apply();
    }

    /**
     * Same write pattern under the RN keys; the count is written last in the same editor, so the
     * entries and the count are applied together.
     */
    public static void putRevNoteCacheOrder(List<String> list) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-user", 0);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < list.size(); i++) {
            editor.putString("cacheOrderRN" + i, list.get(i));
        }
        editor.putInt("cacheSizeRN", list.size());
        editor.apply();
    }

    /**
     * Stores a boolean under userinfo_call in the quavodorInstallation file. getInstallationNumber
     * reads it with a default of false, and removeSharedPref clears it.
     */
    public static void putInstallationNumber(boolean called) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("quavodorInstallation", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting Record
        editor.putBoolean("userinfo_call", called);
        editor.apply();
    }


    /**
     * clear() removes every key in lession_data, so the received flag from putIsUpdatedLession is
     * reset together with the installation time.
     */
    public static void removeInstallationTime() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school.lession_data", 0);
        prefs.edit().clear().apply();
    }

    /**
     * Defaults to false. The flag lives in the quavodor-user_type file, which removeSharedPref
     * clears.
     */
    public static boolean getIsOldUser() {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-user_type", 0);
//Getting record
        return prefs.getBoolean("isOlduser", false);
    }


    public static void putIsUserOld(boolean value) {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school..quavodor-user_type", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting Record
        editor.putBoolean("isOlduser", value);
        editor.apply();
    }

    /**
     * Clears the whole coursePurchaseStatus file, so getIsCourseisPaid returns 0 afterwards.
     */
    public static void clearPurchaseDetails() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.quavodor.school.coursePurchaseStatus", 0);
        prefs.edit().clear().apply();
    }

    /**
     * Resets a fixed list of preference files by clearing each one. Files not on the list keep
     * their values, such as save_app_version, is_app_version_updated, app_upgraded, CourseId,
     * ONBOARDING, JUNIOR_PREFS and the per-user theme and onboarding files. The serialised object
     * files in textdir, colordir, cookieedir, activitydir and profiledir are left untouched.
     */
    public static void removeSharedPref() {
        Context context = QuavodorApplication.getInstance().getApplicationContext();
        SharedPreferences prefs1 = context.getSharedPreferences("com.quavodor.school.lession_data", 0);
        SharedPreferences prefs2 = context.getSharedPreferences("com.quavodor.school.isPushSupported", 0);
        // Opens a file literally named received, which is separate from the received key inside
        // lession_data; that key is cleared through prefs1.
        SharedPreferences prefs4 = context.getSharedPreferences("received", 0);
        SharedPreferences prefs5 = context.getSharedPreferences("com.quavodor.school..quavodor-user", 0);
        SharedPreferences prefs6 = context.getSharedPreferences("com.quavodor.school..quavodor-checksum", 0);
        SharedPreferences prefs8 = context.getSharedPreferences("user_profile_theme_color_key", 0);
        SharedPreferences prefs9 = context.getSharedPreferences("user_profile_theme_color", 0);
        SharedPreferences prefsQuavodorInstall = context.getSharedPreferences("quavodorInstallation", 0);
        SharedPreferences prefsAppDashboardChoice = context.getSharedPreferences("app_dashboard_choice", 0);
        SharedPreferences prefsFeedServerTimestamp = context.getSharedPreferences("com.quavodor.school.feed_timestamp", 0);
        SharedPreferences prefsLocationReminder = context.getSharedPreferences("location_reminder",0);
        SharedPreferences prefsJuniorPrefs=context.getSharedPreferences("com.quavodor.school..quavodor-user_type",0);
        SharedPreferences prefscurrentTime=context.getSharedPreferences("com.quavodor.school.currentTime",0);
        SharedPreferences prefsCoursePrefs=context.getSharedPreferences("com.quavodor.school.coursePurchaseStatus",0);
        SharedPreferences attendance_data=context.getSharedPreferences("attendence_data",0);
        SharedPreferences subscription_alert=context.getSharedPreferences("subscription_alert",0);
        SharedPreferences referrer=context.getSharedPreferences("install_referrer",0);
        SharedPreferences FCMAccessToken=context.getSharedPreferences("FCMAccessToken",0);




        // Each clear().apply() is a separate edit. apply updates memory at once, so every listed
        // file reads as empty as soon as this method returns, while the disk writes are queued.
        subscription_alert.edit().clear().apply();
        referrer.edit().clear().apply();
        FCMAccessToken.edit().clear().apply();
        prefsJuniorPrefs.edit().clear().apply();

        prefsFeedServerTimestamp.edit().clear().apply();
        prefs1.edit().clear().apply();
        prefs2.edit().clear().apply();
        prefs4.edit().clear().apply();
        prefs5.edit().clear().apply();
        prefs6.edit().clear().apply();
        prefs9.edit().clear().apply();
        prefsQuavodorInstall.edit().clear().apply();
        prefsLocationReminder.edit().clear().apply();
        prefscurrentTime.edit().clear().apply();
        prefsAppDashboardChoice.edit().clear().apply();
        // The theme-color-key file is not cleared but gets the fixed value #CDCDCD under its key,
        // so readers of that file see this color after a reset.
        prefs8.edit().putString("user_profile_theme_color_key", "#CDCDCD").apply();
        prefs8.edit().apply();
        prefsCoursePrefs.edit().clear().apply();


        // cache_update holds the time written by putCacheUpdationtime; clearing it resets that
        // value to absent.
        SharedPreferences prefs1c = context.getSharedPreferences("cache_update", 0);

        prefs1c.edit().clear().apply();

        // Clearing attendence_data makes getAttendanceData fall back to "0" for all three counts.
        attendance_data.edit().clear().apply();
    }

    public static boolean getInstallationNumber() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("quavodorInstallation", 0);
        return prefs.getBoolean("userinfo_call", false);
    }

    /**
     * Reads this package's versionCode from PackageManager, stores it, and then marks the
     * is_app_version_updated flag true. If the package lookup fails, the stored value is 0, which
     * is distinct from the Integer.MIN_VALUE that getAppVersion returns when nothing was ever
     * saved.
     */
    public static void putAppVersionData() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("save_app_version", 0);
        SharedPreferences.Editor editor = prefs.edit();
        int versionCode = 0;
        try {
            // Flags 0 asks for no extra package fields; only versionCode is read from the result.
            PackageInfo pInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            versionCode = pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MLog.e(TAG, "version code" + versionCode);
        editor.putInt("appVersion_data", versionCode);
        editor.apply();
        // Runs after apply, so both files change in this one call. No method in this class writes
        // false back to that flag.
        putAppVersionUpdated();
    }

    private static void putAppVersionUpdated() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("is_app_version_updated", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("app_version_updated_value", true);
        editor.apply();
    }

    /**
     * False until putAppVersionData has run at least once.
     */
    public static boolean isAppVersionUpdated() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("is_app_version_updated", 0);
        return prefs.getBoolean("app_version_updated_value", false);
    }

    /**
     * Stores the dashboard choice in app_dashboard_choice, a file removeSharedPref clears.
     */
    public static void putFeedDashboardChoice(boolean choice) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("app_dashboard_choice", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("app_dashboard_choice_data", choice);
        editor.apply();
    }

    /**
     * Defaults to true when no choice has been stored, including after removeSharedPref.
     */
    public static boolean isFeedBoardDashboard() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("app_dashboard_choice", 0);
        return prefs.getBoolean("app_dashboard_choice_data", true);
    }

    /**
     * Integer.MIN_VALUE marks a version that was never saved, distinct from the 0 that
     * putAppVersionData writes when the lookup fails.
     */
    public static int getAppVersion() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("save_app_version", 0);
        return prefs.getInt("appVersion_data", Integer.MIN_VALUE);
    }

    /**
     * Serialises any QuavodorContent to textdir/textbooksolution/Myfile. Four readers open this
     * same file: getChapterncertsolution, getChapterStudyMaterial, getChapterRevisionNote and
     * getBoardPaperSolution. Each casts to its own type, so only the one matching the last-written
     * type gets an object. The others hit ClassCastException in their catch and return null.
     */
    public static void writeObject(QuavodorContent Chapterncertsolution, Context context) {
        // getDir creates a private app folder for textdir if needed, and the object goes in a
        // textbooksolution subfolder inside it.
        File dir = context.getDir("textdir", Context.MODE_PRIVATE);

        File file = new File(dir, "textbooksolution");
        MLog.e("DEBUG123-" + TAG, "check file exists" + file.exists());
        // Only direct children are deleted, and File.delete fails on a non-empty child folder,
        // which then stays. Myfile itself is overwritten anyway by the FileOutputStream below.
        if (file.exists() && file.isDirectory()) {
            // clears the folder
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                new File(file, children[i]).delete();
            }
        }
        // mkdir returns false without effect when the folder already exists, so the write goes
        // ahead either way.
        file.mkdir();
        try {

            File file1 = new File(file, "Myfile");
            FileOutputStream f = new FileOutputStream(file1);
            // The object and everything it references must be Serializable. Otherwise writeObject
            // throws NotSerializableException, the catch below logs it, and the readers then fail
            // on the incomplete file and return null.
            ObjectOutputStream o = new ObjectOutputStream(f);

            // Write objects to file
            o.writeObject(Chapterncertsolution);

            o.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }public static void writeCookieObject(byte[] cookie, Context context) {
        // Same clear-then-write steps as writeObject, under cookieedir/cookie/cookiefile. The byte
        // array is written as one serialised object, so getCookieObject must read it back with
        // readObject rather than as raw bytes.
        File dir = context.getDir("cookieedir", Context.MODE_PRIVATE);

        File file = new File(dir, "cookie");
        MLog.e("DEBUG123-" + TAG, "check file exists" + file.exists());
        if (file.exists() && file.isDirectory()) {
            // clears the folder
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                new File(file, children[i]).delete();
            }
        }
        file.mkdir();
        try {
            File file1 = new File(file, "cookiefile");
            FileOutputStream f = new FileOutputStream(file1);
            ObjectOutputStream o = new ObjectOutputStream(f);
            // Write objects to file
            o.writeObject(cookie);
            o.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing, cannot be read, or holds something other than a byte
     * array, since any exception lands in the catch.
     */
    public static byte[] getCookieObject(Context context) {
        File dir = context.getDir("cookieedir", Context.MODE_PRIVATE);
        File file = new File(dir, "cookie");
        // mkdir only makes sure the folder exists and does not create cookiefile, so a call before
        // any write still ends in FileNotFoundException and null.
        file.mkdir();
        File file1 = new File(file, "cookiefile");
        try {
            FileInputStream fi = new FileInputStream(file1);
            ObjectInputStream oi = new ObjectInputStream(fi);

            byte[] people = (byte[]) oi.readObject();
            oi.close();

            return people;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the shared Myfile written by writeObject and casts it to ChapterNcertSolution. Returns
     * null when nothing has been written yet or when the last write was a different content type.
     */
    public static ChapterNcertSolution getChapterncertsolution(Context context) {
        File dir = context.getDir("textdir", Context.MODE_PRIVATE);
        File file = new File(dir, "textbooksolution");

        file.mkdir();


        File file1 = new File(file, "Myfile");
        try {
            FileInputStream fi = new FileInputStream(file1);
            ObjectInputStream oi = new ObjectInputStream(fi);

            ChapterNcertSolution people = (ChapterNcertSolution) oi.readObject();
            oi.close();

            return people;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Caches the theme map under colordir/color/ProfileColorList with the same clear-then-write
     * steps as writeObject. Each Theme value must be Serializable for the write to succeed.
     */
    public static void writeProfileColorList(HashMap<Integer, Theme> profileColorListCachedObject, Context context) {
        File dir = context.getDir("colordir", Context.MODE_PRIVATE);

        File file = new File(dir, "color");
        MLog.e("DEBUG123-" + TAG, "check file exists" + file.exists());
        if (file.exists() && file.isDirectory()) {
            // clears the folder
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                new File(file, children[i]).delete();
            }
        }
        file.mkdir();
        try {

            File file1 = new File(file, "ProfileColorList");
            FileOutputStream f = new FileOutputStream(file1);
            ObjectOutputStream o = new ObjectOutputStream(f);

            // Write objects to file
            o.writeObject(profileColorListCachedObject);

            o.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast is unchecked: any serialised HashMap passes here, and a wrong value type fails only
     * later, when an entry is used as a Theme. Failures return null without a stack trace.
     */
    public static HashMap<Integer, Theme> getProfileColorListCachedObject(Context context) {
        File dir = context.getDir("colordir", Context.MODE_PRIVATE);
        File file = new File(dir, "color");

        file.mkdir();

        File file1 = new File(file, "ProfileColorList");
        try {
            FileInputStream fi = new FileInputStream(file1);
            ObjectInputStream oi = new ObjectInputStream(fi);

            HashMap<Integer, Theme> people = (HashMap<Integer, Theme>) oi.readObject();
            oi.close();

            return people;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same shared Myfile as getChapterncertsolution, cast to ChapterStudyMaterial. It gets an
     * object only when the last writeObject call stored that type.
     */
    public static ChapterStudyMaterial getChapterStudyMaterial(Context context) {
        File dir = context.getDir("textdir", Context.MODE_PRIVATE);
        File file = new File(dir, "textbooksolution");

        file.mkdir();


        File file1 = new File(file, "Myfile");
        try {
            FileInputStream fi = new FileInputStream(file1);
            ObjectInputStream oi = new ObjectInputStream(fi);

            ChapterStudyMaterial people = (ChapterStudyMaterial) oi.readObject();
            oi.close();

            return people;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same shared Myfile, cast to ChapterRevisionNote, with null returned on a missing file or a
     * type mismatch.
     */
    public static ChapterRevisionNote getChapterRevisionNote(Context context) {
        File dir = context.getDir("textdir", Context.MODE_PRIVATE);
        File file = new File(dir, "textbooksolution");

        file.mkdir();


        File file1 = new File(file, "Myfile");
        try {
            FileInputStream fi = new FileInputStream(file1);
            ObjectInputStream oi = new ObjectInputStream(fi);

            ChapterRevisionNote people = (ChapterRevisionNote) oi.readObject();
            oi.close();

            return people;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the time in cache_update under current_time. removeSharedPref clears this file near
     * its end.
     */
    public static void putCacheUpdationtime(long time) {
        //Creating sharedPreference file object
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("cache_update", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting record
        editor.putLong("current_time", time);
        editor.apply();
    }

    /**
     * Fourth reader of the shared Myfile, cast to BoardPaperSolution, returning null under the
     * same conditions as the other three.
     */
    public static BoardPaperSolution getBoardPaperSolution(Context context) {
        File dir = context.getDir("textdir", Context.MODE_PRIVATE);
        File file = new File(dir, "textbooksolution");

        file.mkdir();
        File file1 = new File(file, "Myfile");
        try {
            FileInputStream fi = new FileInputStream(file1);
            ObjectInputStream oi = new ObjectInputStream(fi);
            BoardPaperSolution people = (BoardPaperSolution) oi.readObject();
            oi.close();
            return people;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Writes the color string under user_profile_theme_color_key in the user_profile_theme_color
     * file, which removeSharedPref clears.
     */
    public static void putUserProfileThemeColor(Context context, String themeColor) {
        SharedPreferences prefs = context.getSharedPreferences("user_profile_theme_color", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_profile_theme_color_key", themeColor);
        editor.apply();
    }

    /**
     * Builds the string from the color_primary resource. The ARGB int goes through
     * Integer.toHexString, so an opaque color such as 0xFF2196F3 gives #ff2196f3, eight lowercase
     * digits, while a fully transparent 0x002196F3 drops its leading zeros and gives #2196f3.
     */
    public static String getUserProfileThemeColor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_profile_theme_color", 0);
        return ("#" + Integer.toHexString(ContextCompat.getColor(context, R.color.color_primary)));
    }

    /**
     * Both the file name and the key carry the current user's id, for example
     * isProfileThemeSelected_42 for user 42, so each user gets a separate flag.
     * getNewProfileData() must be non-null, or this throws NullPointerException before writing.
     */
    public static void putIsProfileThemeSelected(Context context, boolean bValue) {
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        int uid = profileData.getUserId();
        SharedPreferences prefs = context.getSharedPreferences("isProfileThemeSelected_" + uid, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isProfileThemeSelected_" + uid, bValue);
        editor.apply();
    }

    /**
     * Keeps only the latest Feed in activitydir/activity/UserActivity, using the same
     * clear-then-write steps as writeObject.
     */
    public static void writeActivityObject(Feed feed, Context context) {
        File dir = context.getDir("activitydir", Context.MODE_PRIVATE);

        File file = new File(dir, "activity");
        MLog.e("DEBUG123-" + TAG, "check file exists" + file.exists());
        if (file.exists() && file.isDirectory()) {
            // clears the folder
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                new File(file, children[i]).delete();
            }
        }
        file.mkdir();
        try {
            File file1 = new File(file, "UserActivity");
            FileOutputStream f = new FileOutputStream(file1);
            ObjectOutputStream o = new ObjectOutputStream(f);
            // Write objects to file
            o.writeObject(feed);
            o.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, without logging, when the file is missing or does not deserialise as a Feed.
     */
    public static Feed getUserActivityObject(Context context) {
        File dir = context.getDir("activitydir", Context.MODE_PRIVATE);
        File file = new File(dir, "activity");

        file.mkdir();

        File file1 = new File(file, "UserActivity");
        try {
            FileInputStream fi = new FileInputStream(file1);
            ObjectInputStream oi = new ObjectInputStream(fi);

            Feed feed = (Feed) oi.readObject();
            oi.close();

            return feed;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps only the latest UserProfile, in profiledir/profile/UserProfile, the same way as
     * writeActivityObject.
     */
    public static void writeProfileObject(UserProfile userProfile, Context context) {
        File dir = context.getDir("profiledir", Context.MODE_PRIVATE);
        File file = new File(dir, "profile");
        // Only makes sure the folder exists and deletes nothing. FileOutputStream truncates
        // UserProfile, so the new object replaces the old one.
        file.mkdir();
        try {
            ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(new File(file, "UserProfile")));
            o.writeObject(userProfile);
            o.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The UserProfile written last, or null. A null context reads with the application context.
     */
    public static UserProfile getProfileCachedObject(Context context) {
        if (context == null) {
            context = QuavodorApplication.getInstance().getApplicationContext();
        }
        // No mkdir here: if profiledir/profile was never created, FileInputStream throws and the
        // method returns null.
        File file = new File(new File(context.getDir("profiledir", Context.MODE_PRIVATE), "profile"), "UserProfile");
        try {
            ObjectInputStream oi = new ObjectInputStream(new FileInputStream(file));
            UserProfile userProfile = (UserProfile) oi.readObject();
            oi.close();
            return userProfile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Per-user flag like putIsProfileThemeSelected: the file and the key both end with the user
     * id, and a null profile throws NullPointerException before any write.
     */
    public static void putIsOnboardingSkipped(Context context, boolean bValue) {
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        int uid = profileData.getUserId();
        SharedPreferences prefs = context.getSharedPreferences("isOnboardingSkipped_" + uid, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isOnboardingSkipped_" + uid, bValue);
        editor.apply();
    }

    //key for storing install referrer url
    public static final String REFERRER_FILE_NAME = "install_referrer";
    public static final String REFERRER_KEY = "install_referrer_key";

    /**
     * Stores the referrer string as given. removeSharedPref clears install_referrer, after which
     * getReferrerString returns null.
     */
    public static void setReferrerString(Context context, String referrerUrl) {
        SharedPreferences preferences = context.getSharedPreferences(REFERRER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(REFERRER_KEY, referrerUrl);
        editor.apply();
    }

    /**
     * The null default tells a referrer that was never stored apart from any stored string.
     */
    public static String getReferrerString(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(REFERRER_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(REFERRER_KEY, null);
    }

    private static final String BOARD_GRADE_DATA = "board_grade_data";
    private static final String IS_BOARD_DATA_FETCHED = "board_data_fetched";

    /**
     * False until putBoardGradeDataFetched(true) runs. board_grade_data is not among the files
     * removeSharedPref clears, so the flag survives it.
     */
    public static boolean isBoardGradeDataFetched() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(BOARD_GRADE_DATA, 0);
        return prefs.getBoolean(IS_BOARD_DATA_FETCHED, false);
    }

    public static void putBoardGradeDataFetched(boolean status) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(BOARD_GRADE_DATA, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_BOARD_DATA_FETCHED, status);
        editor.apply();
    }

    static final String USER_CHAT_ENABLED_GRAGES = "USER_CHAT_ENABLED_GRADES";

    /**
     * The file is named OFFLINE_SWITCH_MODE while its key string reads
     * NORMAL_PAINT_MODE_PREFS_KEY. setSwitchMode and getSwitchMode must both use these two
     * constants to reach the same value.
     */
    public static final String OFFLINE_SWITCH_MODE = "OFFLINE_SWITCH_MODE";
    public static final String OFFLINE_SWITCH_MODE_PREFS_KEY = "NORMAL_PAINT_MODE_PREFS_KEY";

    public static final String AUTO_APP_UPDATE_SWITCH_MODE = "AUTO_APP_UPDATE_SWITCH_MODE";
    public static final String AUTO_APP_UPDATE_SWITCH_MODE_PREFS_KEY = "AUTO_APP_UPDATE_MODE_PREFS_KEY";

    public static void setSwitchMode(boolean status) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(OFFLINE_SWITCH_MODE, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(OFFLINE_SWITCH_MODE_PREFS_KEY, status);
        editor.apply();
    }

    /**
     * Defaults to false, so the offline switch is off until set.
     */
    public static boolean getSwitchMode() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(OFFLINE_SWITCH_MODE, 0);
        return prefs.getBoolean(OFFLINE_SWITCH_MODE_PREFS_KEY, false);
    }

    public static void setAutoAppUpdateSwitchMode(boolean status) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(AUTO_APP_UPDATE_SWITCH_MODE, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AUTO_APP_UPDATE_SWITCH_MODE_PREFS_KEY, status);
        editor.apply();
    }

    /**
     * Defaults to true, so automatic app update stays on until setAutoAppUpdateSwitchMode(false)
     * is stored.
     */
    public static boolean getAutoAppUpdateSwitchMode() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(AUTO_APP_UPDATE_SWITCH_MODE, 0);
        return prefs.getBoolean(AUTO_APP_UPDATE_SWITCH_MODE_PREFS_KEY, true);
    }


    /**
     * File and key for the offline product activation flag, which isProductActivated reads with a
     * default of false.
     */
    public static final String OFFLINE_PRODUCT_ACTIVATION_PREFS = "OFFLINE_PRODUCT_ACTIVATION_PREFS";
    public static final String OFFLINE_PRODUCT_ACTIVATION_PREFS_KEY = "OFFLINE_PRODUCT_ACTIVATION_PREFS_KEY";

    public static void setProductActivated(boolean isActivated) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(OFFLINE_PRODUCT_ACTIVATION_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(OFFLINE_PRODUCT_ACTIVATION_PREFS_KEY, isActivated);
        editor.apply();
    }

    public static boolean isProductActivated() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(OFFLINE_PRODUCT_ACTIVATION_PREFS, 0);
        return prefs.getBoolean(OFFLINE_PRODUCT_ACTIVATION_PREFS_KEY, false);
    }

    /**
     * Uses isTgShown as both the file name and the key, and takes the caller's Context rather than
     * the application instance.
     */
    public static void putIsTgShown(Context context, boolean bValue) {
        SharedPreferences prefs = context.getSharedPreferences("isTgShown", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isTgShown", bValue);
        editor.apply();
    }

    public static boolean getIsTgShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("isTgShown", 0);
        return prefs.getBoolean("isTgShown", false);
    }

    /**
     * The Selected and Default course ids share the CourseId file. Both default to the string "0",
     * and removeSharedPref does not clear them.
     */
    public static String getSelectedCourseId() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("CourseId", 0);
        return prefs.getString("Selected", "0");
    }

    public static void setSelectedCourseId(String courseId) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("CourseId", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Selected", courseId);
        editor.apply();
    }

    public static String getDefaultCourseId() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("CourseId", 0);
        String courseId = prefs.getString("Default", "0");
        return courseId;
    }

    public static void setDefaultCourseId(String courseId) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("CourseId", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Default", courseId);
        editor.apply();
    }

    static final String USER_INSIGHT_CONFIG = "user_insight_config";

    /**
     * Interval in days used by shouldSendUserInsight; getUserDataPingInterval returns 1 when none
     * is stored.
     */
    public static void setUserDataPingInterval(int intervalInDays) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(USER_INSIGHT_CONFIG, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("intervalInDays", intervalInDays);
        editor.apply();
    }

    public static int getUserDataPingInterval() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(USER_INSIGHT_CONFIG, 0);
        int intervalInDays = prefs.getInt("intervalInDays", 1);
        return intervalInDays;
    }

    /**
     * Returns true when no sync date was ever stored, or when at least the configured number of
     * days has passed since reSetLastSyncDate. With the default interval of 1 the threshold is
     * 86,400,000 ms; with 3 it is 259,200,000 ms.
     */
    public static boolean shouldSendUserInsight() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(USER_INSIGHT_CONFIG, 0);
        long lastSyncDate = prefs.getLong("lastSyncDate", 0);
        if (lastSyncDate == 0) {
            return true;
        }
        // The 24L makes the product a long so that large intervals do not overflow int; for
        // example, 30 days gives 2,592,000,000, which is above Integer.MAX_VALUE.
        if (Utils.getTodayMillis() - lastSyncDate >= getUserDataPingInterval() * 24L * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Stores Utils.getTodayMillis(), the same clock shouldSendUserInsight compares against, so the
     * stored value and the later check use one time base.
     */
    public static void reSetLastSyncDate() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(USER_INSIGHT_CONFIG, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastSyncDate", Utils.getTodayMillis());
        editor.apply();
    }

    public static final String ONBOARDING = "ONBOARDING";
    public static final String ONBOARDING_KEY = "ONBOARDING_KEY";

    /**
     * False until setOnBoardingStatus(true) runs. The ONBOARDING file is not cleared by
     * removeSharedPref.
     */
    public static boolean isUserOnBoarded() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(ONBOARDING, 0);
        boolean isOnBoarded = prefs.getBoolean(ONBOARDING_KEY, false);
        return isOnBoarded;
    }

    public static void setOnBoardingStatus(boolean status) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(ONBOARDING, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ONBOARDING_KEY, status);
        editor.apply();
    }

    private static final String OTP_STATUS = "OTP_STATUS";

    /**
     * Stores the given status under otp_status_key; calling it with false resets what isOtpSent
     * returns.
     */
    public static void otpSentOnce(boolean status) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(OTP_STATUS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("otp_status_key", status);
        editor.apply();
    }

    public static boolean isOtpSent() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(OTP_STATUS, 0);
        return prefs.getBoolean("otp_status_key", false);
    }

    private static final String PREFS_NAME_CHPATER_UNLOCK_COUNT = "PREFS_NAME_CHPATER_UNLOCK_COUNT";

    private static final String PREFS_KEY_CHPATER_UNLOCK_COUNT = "PREFS_KEY_CHPATER_UNLOCK_COUNT";

    /**
     * Returns the stored count, or 0 when unset. setChapterUnlockCount overwrites the value rather
     * than adding to it, so callers pass the new total.
     */
    public static int getChapterUnlockCount() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(PREFS_NAME_CHPATER_UNLOCK_COUNT, 0);
        return prefs.getInt(PREFS_KEY_CHPATER_UNLOCK_COUNT, 0);
    }

    public static void setChapterUnlockCount(int tempCount) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(PREFS_NAME_CHPATER_UNLOCK_COUNT, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFS_KEY_CHPATER_UNLOCK_COUNT, tempCount);
        editor.apply();
    }

    /**
     * True when more than 3,600,000 ms (one hour) have passed since updateProfileSyncTime. With
     * nothing stored the last time reads as 0, so the first check returns true.
     */
    public static boolean shouldSyncProfileDetail() {
        long eventSyncTime = getLastProfileSyncTime();
        return (System.currentTimeMillis() - eventSyncTime) > 60 * 60 * 1000; // refresh profile data every 1 hr
    }

    /**
     * Records System.currentTimeMillis(), the same clock shouldSyncProfileDetail subtracts from.
     */
    public static void updateProfileSyncTime() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context mContext = mApplication.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences("profileSync", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("profileSyncTime", System.currentTimeMillis());
        editor.apply();
    }

    private static long getLastProfileSyncTime() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context mContext = mApplication.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences("profileSync", 0);
        return prefs.getLong("profileSyncTime", 0);
    }


    /**
     * Looks up the token stored for the logged-in user under TId plus the user id, for example
     * TId42, and returns true when the given token differs from it. With nothing stored the lookup
     * yields the string "null", so any other token returns true. After updateFCMAccessToken stores
     * the same token, it returns false.
     */
    public static boolean isFCMTokenValid(String accesstoken) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context mContext = mApplication.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences("FCMAccessToken", 0);
        String eventSyncTimeString = prefs.getString("TId" + QuavodorApplication.getInstance().getLoggedInUserId(), "null");
        return !eventSyncTimeString.equals(accesstoken);
    }

    /**
     * The key uses getLoggedInUserId() at call time, so a token saved under one user is not found
     * while another user is logged in. removeSharedPref clears the whole FCMAccessToken file.
     */
    public static void updateFCMAccessToken(String accesstoken) {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("FCMAccessToken", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("TId" + QuavodorApplication.getInstance().getLoggedInUserId(), accesstoken);
        editor.apply();
    }

    public static boolean shouldSyncWESubscribeEvent() {
        long eventSyncTime = getLastWESubscribeEventSyncTime();
        // Four days is 345,600,000 ms, which fits in int, so this int arithmetic does not
        // overflow. The first check returns true because the stored default is 0.
        return (System.currentTimeMillis() - eventSyncTime) > 4 * 24 * 60 * 60 * 1000; // refresh data every 4 days
    }

    /**
     * Records System.currentTimeMillis() as the last event sync time read by
     * shouldSyncWESubscribeEvent.
     */
    public static void updateWESubscribeEventSyncTime() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context mContext = mApplication.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences("WESubscribeEventConfig", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("eventSyncTime", System.currentTimeMillis());
        editor.apply();
    }

    private static long getLastWESubscribeEventSyncTime() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context mContext = mApplication.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences("WESubscribeEventConfig", 0);
        return prefs.getLong("eventSyncTime", 0);
    }

    public static final String OFFLINE_MUTII_GRADE_ACTIVATION_PREFS = "OFFLINE_MUTII_GRADE_ACTIVATION_PREFS";
    /**
     * The key string equals OFFLINE_PRODUCT_ACTIVATION_PREFS_KEY, but the file differs, so this
     * flag is independent of isProductActivated.
     */
    public static final String OFFLINE_MUTII_GRADE_ACTIVATION_PREFS_KEY = "OFFLINE_PRODUCT_ACTIVATION_PREFS_KEY";

    public static void setSimultaenousActivated(boolean isActivated) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(OFFLINE_MUTII_GRADE_ACTIVATION_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(OFFLINE_MUTII_GRADE_ACTIVATION_PREFS_KEY, isActivated);
        editor.apply();
    }

    public static boolean getIsSimultaenous() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(OFFLINE_MUTII_GRADE_ACTIVATION_PREFS, 0);
        return prefs.getBoolean(OFFLINE_MUTII_GRADE_ACTIVATION_PREFS_KEY, false);
    }


    /**
     * Defaults to false until setHintForNavigationDrawerShown(true) is stored.
     */
    public static boolean isHintForNavigationDrawerShown() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("navigationDrawerHint", 0);
        return prefs.getBoolean("isShown", false);
    }

    public static void setHintForNavigationDrawerShown(boolean isShown) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("navigationDrawerHint", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isShown", isShown);
        editor.apply();
    }

    /**
     * On the first call, with nothing stored, it saves data's library version and returns false,
     * so the first version seen counts as current. Later calls return true when the stored version
     * differs from data.getLibraryVersion(). For example, stored 1.2 and incoming 1.3 gives true
     * until putPuzzleLibVersion stores 1.3. A null data throws NullPointerException.
     */
    public static boolean isPuzzleLibNotUpToDate(PuzzleItemData data) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("puzzleLibVersionMap", 0);
        String savedVersion = prefs.getString("libVersion", null);
        // TextUtils.isEmpty treats both a missing value and a stored blank string as nothing
        // saved, and either one triggers the seeding write.
        if (TextUtils.isEmpty(savedVersion)) {
            putPuzzleLibVersion(data);
            return false;
        }
        // If the incoming version is null, equals returns false, so the result is true.
        return !savedVersion.equals(data.getLibraryVersion());
    }

    public static void putPuzzleLibVersion(PuzzleItemData data) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("puzzleLibVersionMap", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting record
        editor.putString("libVersion", data.getLibraryVersion());
        editor.apply();
    }

    /**
     * Builds a new AttendanceData from three string counts, each defaulting to "0" when unset or
     * after removeSharedPref clears attendence_data.
     */
    public static AttendanceData getAttendanceData() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("attendence_data", 0);
        AttendanceData attendanceData = new AttendanceData();
        attendanceData.setTotalClasses(prefs.getString("show_total_classes", "0"));
        attendanceData.setTotalClassesTillDate(prefs.getString("show_classes_tilldate", "0"));
        attendanceData.setAttendedClasses(prefs.getString("show_attended_classes", "0"));
        return attendanceData;
    }

    /**
     * All three counts go through one editor and one apply, so readers see them change together.
     * The file name attendence_data must match getAttendanceData and removeSharedPref exactly.
     */
    public static void putAttendanceData(AttendanceData attendanceData) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences("attendence_data", 0);
        SharedPreferences.Editor editor = prefs.edit();

//save total class call result
        editor.putString("show_total_classes", attendanceData.getTotalClasses());

//save total class till date call result
        editor.putString("show_classes_tilldate", attendanceData.getTotalClassesTillDate());

//save attended classes call result
        editor.putString("show_attended_classes", attendanceData.getAttendedClasses());

        editor.apply();
    }


    public static final String PLANNER_CONFIG_PREFS_NAME = "planner_config_prefs_name";
    public static final String PLANNER_CONFIG_PREFS_KEY = "planner_config_prefs_key";

    /**
     * The key is the base key plus the current user's id. The method returns false when no profile
     * is loaded or when no value is stored for that user.
     */
    public static boolean isPlannerActive() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(PLANNER_CONFIG_PREFS_NAME, 0);
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null)
            return prefs.getBoolean(PLANNER_CONFIG_PREFS_KEY + newProfileData.getUserId(), false);
        return false;
    }

    /**
     * userId is appended as given. For isPlannerActive to find it, it must equal the text form of
     * getUserId(); for user 42 the key is planner_config_prefs_key42.
     */
    public static void setPlannerConfig(String userId, boolean status) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(PLANNER_CONFIG_PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PLANNER_CONFIG_PREFS_KEY + userId, status);
        editor.apply();
    }


    public static final String DOUBTS_ON_CHAT_CONFIG_PREFS_NAME = "doubts_on_chat_prefs_name";
    public static final String DOUBTS_ON_CHAT_STATE_KEY = "doubts_on_chat_state_key";
    public static final String DOUBTS_ON_CHAT_MESSAGE_KEY = "doubts_on_chat_message_key";

    /**
     * Defaults to 1, so isDoubtOnChatActivated reports true both for a user with no stored state
     * and when no profile is loaded.
     */
    public static int getDoubtsOnChatConfigState() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(DOUBTS_ON_CHAT_CONFIG_PREFS_NAME, 0);
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null)
            return prefs.getInt(DOUBTS_ON_CHAT_STATE_KEY + newProfileData.getUserId(), 1);
        return 1;
    }

    /**
     * Per-user message stored under the message key plus the user id; null when absent or when no
     * profile is loaded.
     */
    public static String getDoubtsOnChatConfigMessage() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(DOUBTS_ON_CHAT_CONFIG_PREFS_NAME, 0);
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null)
            return prefs.getString(DOUBTS_ON_CHAT_MESSAGE_KEY + newProfileData.getUserId(), null);
        return null;
    }


    /**
     * Any state above 0 counts as activated; 0 or a negative value means off.
     */
    public static boolean isDoubtOnChatActivated() {
        return getDoubtsOnChatConfigState() > 0;
    }

    /**
     * The state is always written, but the message only when non-empty, so a null or blank message
     * keeps the one stored before.
     */
    public static void updateDoubtsOnChatConfig(String userId, int state, String message) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(DOUBTS_ON_CHAT_CONFIG_PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(DOUBTS_ON_CHAT_STATE_KEY + userId, state);
        if (!TextUtils.isEmpty(message))
            editor.putString(DOUBTS_ON_CHAT_MESSAGE_KEY + userId, message);
        editor.apply();
    }

    public static final String DATA_PREFS = "USER_DATA_PREFS";
    public static final String DATA_PREFS_KEY = "USER_DATA_PREFS_KEY";


    /**
     * Reads a per-user flag keyed DATA_PREFS_KEY plus the user id, and returns false when no
     * profile is loaded. The same USER_DATA_PREFS file also holds the unsuffixed key used by the
     * offline video intro methods; here a user id is always appended, so the two do not clash.
     */
    public static boolean isDataFetched() {
        if (QuavodorApplication.getInstance().getNewProfileData() == null) return false;
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();

        if (QuavodorApplication.getInstance().getNewProfileData() == null)
            return false;
        SharedPreferences prefs = applicationContext.getSharedPreferences(DATA_PREFS, 0);
        return prefs.getBoolean(DATA_PREFS_KEY + QuavodorApplication.getInstance().getNewProfileData().getUserId(), false);
    }

    /**
     * Returns without writing when no profile is loaded, so a status set before the profile is
     * available is not kept.
     */
    public static void setDataFetchStatus(boolean status) {
        if (QuavodorApplication.getInstance().getNewProfileData() == null) return;
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(DATA_PREFS, 0);
        if (QuavodorApplication.getInstance().getNewProfileData() == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(DATA_PREFS_KEY + QuavodorApplication.getInstance().getNewProfileData().getUserId(), status);
        editor.apply();
    }

    public static final String JUNIOR_PREFS = "JUNIOR_PREFS";
    public static final String TEMPELATE_VERSION = "TEMPELATE_VERSION";
    public static final String TEMPELATE_ZIP_URL = "TEMPELATE_ZIP_URL";
    public static final String TEMPELATE_DOWNLOADED_VERSION = "TEMPELATE_DOWNLOADED_VERSION";

    /**
     * Each argument is stored only when non-empty, so passing null for one keeps its earlier value
     * while the other is updated.
     */
    public static void putJuniortemplateVersion(String version, String zipUrl) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(JUNIOR_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();

        if (!TextUtils.isEmpty(version))
            editor.putString(TEMPELATE_VERSION, version);
        if (!TextUtils.isEmpty(zipUrl))
            editor.putString(TEMPELATE_ZIP_URL, zipUrl);
        editor.apply();
    }

    /**
     * The available and the downloaded template versions both default to "1.0", so before anything
     * is stored they read as equal.
     */
    public static String getJuniortempelateVersion() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(JUNIOR_PREFS, 0);
        return prefs.getString(TEMPELATE_VERSION, "1.0");
    }

    /**
     * Falls back to CommonConstants.MN_DOMAIN_NAME followed by /pq_layout.zip when no URL is
     * stored.
     */
    public static String getJuniortempelateUrl() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(JUNIOR_PREFS, 0);
        return prefs.getString(TEMPELATE_ZIP_URL, CommonConstants.MN_DOMAIN_NAME + "/pq_layout.zip");
    }


    /**
     * Records the template version that has been downloaded, read back by
     * getJuniortempelateDownloadedVersion.
     */
    public static void putJuniortemplateDownloadedVersion(String version) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(JUNIOR_PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(TEMPELATE_DOWNLOADED_VERSION, version);
        editor.apply();
    }

    public static String getJuniortempelateDownloadedVersion() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(JUNIOR_PREFS, 0);
        return prefs.getString(TEMPELATE_DOWNLOADED_VERSION, "1.0");
    }


    static final String USER_PAID_TEXT_CONFIG = "user_paid_text_cofig";

    public static void setPaidText(String userPaidString) {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(USER_PAID_TEXT_CONFIG, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PaidText", userPaidString);
        editor.apply();
    }

    /**
     * Returns the stored text, or a built-in default sentence when none has been stored.
     */
    public static String getUserPaidText() {
        QuavodorApplication mApplication = QuavodorApplication.getInstance();
        Context applicationContext = mApplication.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(USER_PAID_TEXT_CONFIG, 0);
        String paidText = prefs.getString("PaidText", "Find the most suitable course for you. Our Education Counsellor, Riya will be happy to help :)");
        return paidText;
    }

    /**
     * Stores one string under a caller-chosen key in POSTED_QUES_INFO. This file also holds the
     * fixed keys written by savePostParamsQuestionInfo, so a caller key such as html would replace
     * that entry.
     */
    public static void saveHashMap(String key, String inputString){
Context context1=QuavodorApplication.getInstance().getApplicationContext();
        SharedPreferences pSharedPref = context1.getSharedPreferences("POSTED_QUES_INFO",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pSharedPref.edit();

        editor.putString(key, inputString);
        editor.apply();
    }


    /**
     * Wraps the stored path in a one-entry map from the key to a File. The File is built whether
     * or not anything was stored, and its existence is not checked here.
     */
    public static HashMap<String,File> getHashMap(String key){
        SharedPreferences pSharedPref =QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("POSTED_QUES_INFO",Context.MODE_PRIVATE);
        String filePath = pSharedPref.getString(key, "");
        HashMap<String,File> outputHashMap = new HashMap<>();
        outputHashMap.put(key,new File(filePath));
        return outputHashMap;
    }

    /**
     * Saves the question's fields as strings, so gradeId 9 is stored as "9". It adds the fixed
     * sourceKey connectExpert, the logged-in user id and the profile's subscription status.
     */
    public static void savePostParamsQuestionInfo(String attachmentPath, int curriculumId, int gradeId, int subjectId, int textbookId, int chapterId, String referer) {

        SharedPreferences pSharedPref =QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("POSTED_QUES_INFO",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pSharedPref.edit();

        editor.putString("html", attachmentPath);
        editor.putString("curriculumId",""+curriculumId);
        editor.putString("gradeId",""+gradeId);
        editor.putString("subjectId",""+subjectId);
        editor.putString("textbookId",""+textbookId);
        editor.putString("chapterId",""+chapterId);
        editor.putString("sourceKey", "connectExpert");
        editor.putString("referer",referer);
        editor.putString("userId",QuavodorApplication.getInstance().getLoggedInUserId()+"");
        // getNewProfileData() must be non-null. Otherwise NullPointerException is thrown before
        // apply, and none of the values put into this editor are saved.
        editor.putString("isPaidUser",QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus()+"");
        editor.apply();

    }

    /**
     * Reads the fields saved by savePostParamsQuestionInfo back into a string map. Each absent
     * field falls back to the empty default, and sourceKey is set to connectExpert here rather
     * than read.
     */
    public static Map<String, String> getPostParamsHashMap(){
        SharedPreferences pSharedPref =QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("POSTED_QUES_INFO",Context.MODE_PRIVATE);

        Map<String,String> outputHashMap = new HashMap<>();
        outputHashMap.put("html",pSharedPref.getString("html", ""));
        outputHashMap.put("curriculumId",""+pSharedPref.getString("curriculumId", ""));
        outputHashMap.put("gradeId",""+pSharedPref.getString("gradeId", ""));
        outputHashMap.put("subjectId",""+pSharedPref.getString("subjectId", ""));
        outputHashMap.put("textbookId",""+pSharedPref.getString("textbookId", ""));
        outputHashMap.put("chapterId",""+pSharedPref.getString("chapterId", ""));
        outputHashMap.put("sourceKey", "connectExpert");
        outputHashMap.put("referer",pSharedPref.getString("referer", ""));
        outputHashMap.put("userId",""+pSharedPref.getString("userId", ""));
        outputHashMap.put("isPaidUser",""+pSharedPref.getString("isPaidUser", ""));

        return outputHashMap;
    }

    /**
     * Copies each array element's toString() into a HashSet, so duplicates collapse and order is
     * lost. An element whose get throws JSONException is logged and skipped.
     */
    public static void putDefaultQuestionText(JSONArray defaultTextArray){
            Set<String> textSet = new HashSet<>();
            for (int i = 0; i < defaultTextArray.length(); i++) {
                try {
                    textSet.add(defaultTextArray.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("chat_expert", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // putStringSet replaces the whole stored set, so texts from an earlier call are not kept.
        editor.putStringSet("image_question_default_text",textSet);
        editor.apply();
    }

    /**
     * The three built-in texts are returned only when nothing has been stored. Android documents
     * that the set returned by getStringSet must not be modified.
     */
    public static Set<String> getDefaultQuestionText(){
        Set<String> textSet = new HashSet<>();
        textSet.add("I want to get the solution for this");
        textSet.add("Please help me with this question's solution");
        textSet.add("I need help with this question");
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("chat_expert", 0);
        return prefs.getStringSet("image_question_default_text",textSet);
    }




    private static final String CHAT_NOTIFICATION_MODE_PREF = "CHAT_NOTIFICATION_MODE_PREF";
    private static final String CHAT_NOTIFICATION_MODE = "CHAT_NOTIFICATION_MODE_key";

    public static void setChatQuestionNotificationMode(int mode){

        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(CHAT_NOTIFICATION_MODE_PREF, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(CHAT_NOTIFICATION_MODE,mode);
        editor.apply();
    }

    /**
     * Returns 1 when no mode has been stored.
     */
    public static int getChatQuestionNotificationMode(){
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(CHAT_NOTIFICATION_MODE_PREF, 0);
        return prefs.getInt(CHAT_NOTIFICATION_MODE,1);
    }


    /**
     * Returns 0 when no time has been stored; putChatWaitingTime overwrites the single value.
     */
    public static long getChatWaitingTime() {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("chat_expert", Context.MODE_PRIVATE);
        return prefs.getLong("chat_expert_waiting_time",0);
    }

   public static void putChatWaitingTime(long ticketOpenTime) {

        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("chat_expert", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("chat_expert_waiting_time",ticketOpenTime);
        editor.apply();
    }


    /**
     * Stored in chat_expert next to the default texts; getLastUsedTextIndex returns 0 when unset.
     */
    public static void putLastUsedTextIndex(int index) {

        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("chat_expert", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("chat_expert_image_text",index);
        editor.apply();
    }

    public static int getLastUsedTextIndex(){
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("chat_expert", Context.MODE_PRIVATE);
        return prefs.getInt("chat_expert_image_text",0);
    }



    /**
     * Returns false whenever OfflineUtils reports no onboarding video. Otherwise it reads the flag
     * with a default of true, so the intro shows until setShowOfflineVideoIntroScreenStatus(false)
     * is stored.
     */
    public static boolean isShowOfflineVideoIntroScreen() {
        if (!OfflineUtils.isOfflineOnBoardingVideoAvialble()) return false;
        return QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(OFFLINE_VIDEO_INTRO_SCREEN_PREFS, Context.MODE_PRIVATE).getBoolean(OFFLINE_VIDEO_INTRO_SCREEN_PREFS_KEY, true);
    }

    /**
     * These are the same file and key strings as DATA_PREFS and DATA_PREFS_KEY. The per-user
     * data-fetched keys add a user id, so only this unsuffixed key belongs to the intro screen.
     */
    public static final String OFFLINE_VIDEO_INTRO_SCREEN_PREFS = "USER_DATA_PREFS";
    public static final String OFFLINE_VIDEO_INTRO_SCREEN_PREFS_KEY = "USER_DATA_PREFS_KEY";

    public static void setShowOfflineVideoIntroScreenStatus(boolean value) {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(OFFLINE_VIDEO_INTRO_SCREEN_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(OFFLINE_VIDEO_INTRO_SCREEN_PREFS_KEY, value);
        editor.apply();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static int getFeedbackCount() {
        return QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(USER_SWIPE_COUNT, Context.MODE_PRIVATE).getInt(USER_SWIPE_TYPE, 0);
    }

    public static final String USER_SWIPE_COUNT = "USER_SWIPE_COUNT";
    public static final String USER_SWIPE_TYPE = "mnSwipeCount";

    /**
     * commit writes to disk on the calling thread before returning, and its boolean result is
     * ignored.
     */
    public static void setFeedbackCount(int swipeCount) {
        SharedPreferences.Editor editor = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(USER_SWIPE_COUNT, Context.MODE_PRIVATE).edit();
        editor.putInt(USER_SWIPE_TYPE, swipeCount);
        editor.commit();
    }

    /**
     * Keeps a single cancelled class id; each call replaces the previous one.
     */
    public static void setCanceledLiveClassId(int classId) {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("Cancelled_LiveClass", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting Record
        editor.putInt("classId", classId);
        editor.apply();
    }

    /**
     * -1 means no cancelled class is stored.
     */
    public static int getCanceledLiveClassId() {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("Cancelled_LiveClass", 0);
        int classId = prefs.getInt("classId", -1);
        return classId;
    }

    private static final String MN_EYE_CONFIG_PREFS_NAME = "mn_eye_config_prefs_name";
    private static final String MN_EYE_CONFIG_PREFS_KEY = "mn_eye_config_prefs_key";

    /**
     * Stores the config string as given, with no parsing or validation here.
     */
    public static void setMnEyeConfig(String config) {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(MN_EYE_CONFIG_PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(MN_EYE_CONFIG_PREFS_KEY, config);
        editor.apply();
    }

    public static String getMnEyeConfig() {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(MN_EYE_CONFIG_PREFS_NAME, 0);
        return prefs.getString(MN_EYE_CONFIG_PREFS_KEY, "");
    }

    /**
     * Stores an int flag; shouldShowFreemiumOnBoarding treats only the value 1 as enabled.
     */
    public static void setFreemiumClassConfig(int value) {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("live_class_control", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("isEnabled", value);
        editor.apply();
    }


    /**
     * Any value other than 1, including the unset default 0, gives false.
     */
    public static boolean shouldShowFreemiumOnBoarding() {
        SharedPreferences pref = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("live_class_control", 0); // 0 - for private mode
        return pref.getInt("isEnabled", 0) == 1;
    }

    /**
     * Unsuffixed keys in the doubts-on-chat file. Unlike the per-user state and message, each
     * holds one value for the whole device.
     */
    static String IS_ALLOWED = "isAllowed";
    static String QUESTION_COUNT = "questionCount";

    /**
     * Writes both values in one apply. They share the doubts-on-chat file but not its per-user
     * keys.
     */
    public static void setDOCFreemiumConfig(boolean isAllowed, int count) {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(DOUBTS_ON_CHAT_CONFIG_PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_ALLOWED, isAllowed);
        editor.putInt(QUESTION_COUNT, count);
        editor.apply();
    }

    /**
     * Defaults to false when setDOCFreemiumConfig has never run.
     */
    public static boolean isDOCFreemiumAllowed() {
        SharedPreferences pref = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(DOUBTS_ON_CHAT_CONFIG_PREFS_NAME, 0); // 0 - for private mode
        return pref.getBoolean(IS_ALLOWED, false);
    }

    /**
     * Defaults to 0 when no count has been stored.
     */
    public static int getDOCQuestionCount() {
        SharedPreferences pref = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(DOUBTS_ON_CHAT_CONFIG_PREFS_NAME, 0); // 0 - for private mode
        return pref.getInt(QUESTION_COUNT, 0);
    }

    private static final String DEVICE_INFO_FILE = "DEVICE_INFO_FILE";
    private static final String IS_INFO_SEND = "IS_INFO_SEND_new";

    public static void setDeviceInfoSendStatus(boolean informationAvailable) {
        SharedPreferences pref = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(DEVICE_INFO_FILE, 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_INFO_SEND, informationAvailable);
        editor.apply();
    }

    /**
     * Defaults to false until setDeviceInfoSendStatus(true) is stored.
     */
    public static boolean getDeviceInfoSendStatus() {
        SharedPreferences pref = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(DEVICE_INFO_FILE, 0); // 0 - for private mode
        return pref.getBoolean(IS_INFO_SEND, false);
    }

    private static final String DOMAIN_NAME_CONFIG_PREFS_NAME = "domain_name_config_prefs_name";
    private static final String DOMAIN_NAME_CONFIG_PREFS_KEY = "domain_name_config_prefs_key";

    public static void setDomainNameConfig(String config) {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(DOMAIN_NAME_CONFIG_PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DOMAIN_NAME_CONFIG_PREFS_KEY, config);
        editor.apply();
    }

    /**
     * Falls back to a built-in default domain when no config has been stored.
     */
    public static String getDomainNameConfig() {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences(DOMAIN_NAME_CONFIG_PREFS_NAME, 0);
        return prefs.getString(DOMAIN_NAME_CONFIG_PREFS_KEY, "https://www.learning.example");
    }

    /**
     * Flow codes read from app_nav_pref are 1 for sign-up, 2 for login and 3 for app open. With
     * nothing stored getNavigationFlow returns 3, so isItAppOpenFlow is true by default.
     */
    public static boolean isItLoginFlow(){
        return (getNavigationFlow() == 2);
    }

    public static boolean isItSignUpFlow(){
        return (getNavigationFlow() == 1);
    }

    public static boolean isItAppOpenFlow(){
        return (getNavigationFlow() == 3);
    }

    private static int getNavigationFlow() {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("app_nav_pref", 0);
        return prefs.getInt("APP_NAVIGATION_FLOW", 3);
    }

    /**
     * commit blocks until the value is written to disk. Any int is accepted, and a value other
     * than 1, 2 or 3 makes all three flow checks false.
     */
    public static void setNavigationFlow(int navFlow) {
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("app_nav_pref", 0);
        SharedPreferences.Editor editor = prefs.edit();
        //Putting Record
        editor.putInt("APP_NAVIGATION_FLOW", navFlow);
        editor.commit();
    }


    /**
     * Defaults to true, so the remote config counts as stale until
     * changeRemoteConfigCacheState(false) is stored.
     */
    public static boolean isRemoteConfigCacheStale(){
        return QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("GlobalPref",0).getBoolean("mn_config_stale",true);
    }

    public static void changeRemoteConfigCacheState(boolean state){
        SharedPreferences prefs = QuavodorApplication.getInstance().getApplicationContext().getSharedPreferences("GlobalPref",0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mn_config_stale",state);
        editor.apply();
    }


    /**
     * Equals the GlobalPref file name that the two remote-config methods above use as a literal.
     */
    public final static String GLOBAL_PREF = "GlobalPref";

}
