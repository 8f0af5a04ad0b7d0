/*
 * Builds a bracketed tag for feedback mail from the device's Android release, the app's version
 * name and the current profile's user, board and grade ids. The release and the version name are
 * first looked up in fixed tables and replaced by short codes. When no code is found, each part
 * falls back in its own way.
 */
package com.quavodor.school.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;

import java.util.HashMap;
import java.util.Map;

public class FeedbackMailEncoding {

    /**
     * Both fields are overwritten on every call, so they only hold the values from the most recent
     * tag.
     */
    private String versionCode, appVersion;
    private static final String TAG = "DEBUG123-FeedbackMailEncoding";

    /**
     * The context argument is used only for the fallback version name; the package lookup uses the
     * application instance's context.
     */
    public String feedbackMailEncodingdecoding(Context context){

        HashMap<String, String> androidVersionmap = new HashMap<>();
        androidVersionmap.put("2.3", "AA");
        androidVersionmap.put("2.3.2", "AB");
        androidVersionmap.put("2.3.3", "AC");
        androidVersionmap.put("2.3.7", "AD");
        androidVersionmap.put("3.0", "AE");
        androidVersionmap.put("3.1", "AF");
        androidVersionmap.put("3.2", "AG");
        androidVersionmap.put("4.0", "AH");
        androidVersionmap.put("4.0.2", "AI");
        androidVersionmap.put("4.0.3", "AJ");
        androidVersionmap.put("4.0.4", "AK");
        androidVersionmap.put("4.1", "AL");
        androidVersionmap.put("4.1.2", "AM");
        androidVersionmap.put("4.2", "AN");
        androidVersionmap.put("4.2.2", "AO");
        androidVersionmap.put("4.3", "AP");
        androidVersionmap.put("4.4", "AQ");
        androidVersionmap.put("4.4.2", "AR");
        androidVersionmap.put("4.4.3", "AS");
        androidVersionmap.put("4.4.4", "AT");
        androidVersionmap.put("5.0", "AU");
        androidVersionmap.put("5.0.1", "AV");
        androidVersionmap.put("5.0.2", "AW");
        androidVersionmap.put("5.1.1", "AX");
        androidVersionmap.put("5.1", "AY");
        androidVersionmap.put("L", "AZ");
        androidVersionmap.put("6.0", "AAA");
        androidVersionmap.put("6.0.1", "AAB");
        androidVersionmap.put("6.0.2", "AAC");

        HashMap<String, String> mainappVersionmap = new HashMap<>();
        mainappVersionmap.put("1.4", "A1");
        mainappVersionmap.put("1.5", "A2");
        mainappVersionmap.put("1.6", "A3");
        mainappVersionmap.put("1.6.1", "A4");
        mainappVersionmap.put("1.6.2", "A5");
        mainappVersionmap.put("2.0", "A6");
        mainappVersionmap.put("2.0.1", "A7");
        mainappVersionmap.put("2.1", "A8");
        mainappVersionmap.put("2.2", "A9");
        mainappVersionmap.put("3.0", "A10");
        mainappVersionmap.put("4.0", "A11");

        Map<String,String> otherappVersionmap = new HashMap<String, String>();
        otherappVersionmap.put("1.0", "A1");
        otherappVersionmap.put("1.1", "A2");
        otherappVersionmap.put("1.2", "A3");

        String versionRelease = Build.VERSION.RELEASE;

        MLog.e(TAG, "build release" + versionRelease);

        // An exact release match wins. Otherwise the first three characters are tried and marked
        // with " X". For example, "4.4.1" becomes "4.4" and gives "AQ X". A release with no match
        // either way gives "XX".
        if (androidVersionmap.containsKey(versionRelease)){
            versionCode = androidVersionmap.get(versionRelease);
        }else {
            // Releases shorter than three characters are used whole, so "10" stays "10", finds no
            // entry and ends as "XX".
            String versionSortRelease = versionRelease.length() >= 3 ? versionRelease.substring(0, 3) : versionRelease;
            if (androidVersionmap.containsKey(versionSortRelease)){
                versionCode = androidVersionmap.get(versionSortRelease) + " " + "X";
            }else {
                versionCode = "XX";
            }
        }
        Context context1 = QuavodorApplication.getInstance().getApplicationContext();

        PackageInfo info = null;
        try {
            info = context1.getPackageManager().getPackageInfo(context1.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The package name picks the table, because the two tables give different codes for the
        // same versions.
        if (context1.getPackageName().equals("com.quavodor.school")) {
            appVersion = mainappVersionmap.get(info.versionName);
        }else {
            appVersion = otherappVersionmap.get(info.versionName);
        }

        // A version name missing from the chosen table gives null here, so the raw version name
        // from Utils is used instead.
        if (TextUtils.isEmpty(appVersion)){
            appVersion = Utils.getAppVersionName(context);
        }

        // The result has the form "[release-version-user-board-grade]". For example, release
        // "4.4.2" and main-package version "2.0" give "[AR-A6-" followed by the profile's ids and
        // a closing bracket.
        return "[" + versionCode + "-" + appVersion + "-" + QuavodorApplication.getInstance().getNewProfileData().getUserId() + "-" +
                QuavodorApplication.getInstance().getNewProfileData().getBoardId() + "-" + QuavodorApplication.getInstance().getNewProfileData().getGradeId() + "]";
    }

}
