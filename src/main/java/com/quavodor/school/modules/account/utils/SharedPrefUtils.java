/*
 * Static helpers that read and write app-private SharedPreferences, most reaching a context
 * through QuavodorApplication.getInstance(). Each value lives in its own named preferences file,
 * and reads fall back to a fixed default when nothing is stored. writeObject instead persists one
 * content object by Java serialization to a file under the app's private directory.
 */
package com.quavodor.school.modules.account.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.model.data.QuavodorContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

public class SharedPrefUtils {
    private static final String TAG = null;

    private static final String HINT = "HINT";

    public static int getLoggedInUser() {
        SharedPreferences applicationSharedPrefs = QuavodorApplication.getInstance().getApplicationContext()
                .getSharedPreferences("com.quavodor.school..quavodor-user", Context.MODE_PRIVATE);

        // Returns -1 when no user id has been stored.
        return applicationSharedPrefs.getInt("mnUserId", -1);
    }

    public static CommonConstants.CURRENT_PAGE_CATEGORY getCurrentPageType() {
        SharedPreferences applicationSharedPrefs = QuavodorApplication.getInstance().getApplicationContext()
                .getSharedPreferences("com.quavodor.school..quavodor-app-state", Context.MODE_PRIVATE);

        // When nothing is stored, the STUDY_MATERIAL content code is used as the default and
        // mapped through CURRENT_PAGE_CATEGORY.getValue.
        int pageType = applicationSharedPrefs.getInt("mnPageType",
                CommonConstants.CONTENT_TYPE.STUDY_MATERIAL.getCode());

        return CommonConstants.CURRENT_PAGE_CATEGORY.getValue(pageType);
    }

    /**
     * Keeps only the newest object: plain files in textbooksolution are deleted before it is
     * written to Myfile. File.delete cannot remove a non-empty subdirectory, so one would remain.
     * mkdir simply returns false when the directory already exists.
     */
    public static void writeObject(QuavodorContent obj, Context context) {
        File dir = context.getDir("textdir", Context.MODE_PRIVATE);
        File dir2 = new File(dir, "textbooksolution");
        MLog.e("DEBUG123-" + TAG, "check file exists" + dir2.exists());
        if (dir2.exists()) {

            if (dir2.isDirectory()) {
                String[] children = dir2.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir2, children[i]).delete();
                }
            }

        }
        dir2.mkdir();
        try {
            String myfilename = "Myfile";
            File myfile = new File(dir2, myfilename);
            FileOutputStream fileOutputStream = new FileOutputStream(myfile);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // obj must be Serializable. Otherwise NotSerializableException is thrown and, like any
            // other failure here, only printed, never rethrown.
            objectOutputStream.writeObject(obj);
            objectOutputStream.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public static String getUserProfileThemeColor(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_profile_theme_color", context.MODE_PRIVATE);
        // The default is the color_primary ARGB int in lowercase hex. For example, 0xFF3F51B5
        // becomes "#ff3f51b5", with eight digits because the alpha byte is included.
        String THEME_COLOR = "#" +Integer.toHexString(ContextCompat.getColor(context, R.color.color_primary));
        return sharedPreferences.getString("user_profile_theme_color_key",THEME_COLOR);
    }

    public static void setShowSubscriptionAlert(boolean show){
        Context context = QuavodorApplication.getInstance().getApplicationContext();

        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences("subscription_alert", context.MODE_PRIVATE).edit();
        sharedPreferences.putBoolean("show_subscription_alert",show);
        // apply commits to disk asynchronously, but the new value is visible to readers of the
        // same file at once.
        sharedPreferences.apply();
    }

    public static boolean isShowSubscriptionAlert(){
        Context context = QuavodorApplication.getInstance().getApplicationContext();
        context.getSharedPreferences("subscription_alert", context.MODE_PRIVATE);
        // The stored flag is not consulted; the alert is always reported as off.
        return false;
    }


    /**
     * All onboarding keys share the HINT file and read as false until setOnBoardingShown stores
     * true.
     */
    public static boolean isOnBoardingShown(String onBoardingKey) {
        return QuavodorApplication.getInstance().getApplicationContext()
                .getSharedPreferences(HINT, Context.MODE_PRIVATE)
                .getBoolean(onBoardingKey, false);
    }

    public static void setOnBoardingShown(String onBoardingKey, boolean shown) {
        SharedPreferences.Editor sh = QuavodorApplication.getInstance().getApplicationContext()
                .getSharedPreferences(HINT, Context.MODE_PRIVATE).edit();

        sh.putBoolean(onBoardingKey, shown);
        sh.apply();
    }
}
