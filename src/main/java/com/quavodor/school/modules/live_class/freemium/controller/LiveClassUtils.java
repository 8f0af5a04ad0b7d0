/*
 * Helpers that open class or web links inside the app and send analytics events for recorded
 * classes. The custom-tab launcher and the three web-view launchers share one pattern. Each reads
 * the application cookie, turns the encoded "%7c" or "%7C" into "|", and attaches the value as a
 * cookie query parameter only when isQuavodorUrl accepts the host. The web-view launchers cast the
 * given context to BaseActivity, so callers must pass one, and they check connectivity before
 * either starting an activity or showing a toast. formatNumber turns counts into short labels with
 * k or m suffixes.
 */
package com.quavodor.school.modules.live_class.freemium.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.WebViewActivityNew;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.onlinetution.controller.WebViewActivity;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public class LiveClassUtils {

    /**
     * Open urls in New Tabs
     *
     * @param context
     * @param url
     */
    public static void openCustomTabs(Context context, String url) {

        // Without a cookie nothing opens at all; the method logs and returns.
        Cookie cookie = QuavodorApplication.getInstance().getCooKie();
        String cookieVal = "";
        if (cookie != null) {
            cookieVal = cookie.getValue();

        } else {
            MLog.d("cookie", "  Cookie is null");
            return;
        }

        if (!TextUtils.isEmpty(cookieVal)) {
            // replaceAll takes a regex, but "%7c" has no special characters, so both case forms of
            // the encoded pipe are replaced literally. An empty value skips this step.
            cookieVal = cookieVal.replaceAll("%7c", "|");
            cookieVal = cookieVal.replaceAll("%7C", "|");
        }

        // The cookie parameter is always present but carries the value only for a Quavodor host
        // and is empty otherwise. The package name and version code follow as appId and
        // appVersionCode.
        String urlStr = url + "?cookie=" + (isQuavodorUrl(url) ? cookieVal : "")
                + "&appId=" + context.getPackageName()
                + "&appVersionCode=" + Utils.getAppVersionCode(context);

        // The title is hidden and the URL bar may hide while scrolling. The toolbar takes the
        // primary dark color, and a back-arrow bitmap replaces the close button.
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        // Title
        intentBuilder.setShowTitle(false);

        intentBuilder.enableUrlBarHiding();
        // URL bar color
        int colorInt = ContextCompat.getColor(context, R.color.color_primary_dark);
        intentBuilder.setToolbarColor(colorInt);

        // Close button
        Bitmap closeButtonIcon =
                BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_back_white_24dp);
        intentBuilder.setCloseButtonIcon(closeButtonIcon);

        CustomTabsIntent customTabsIntent = intentBuilder.build();

        customTabsIntent.launchUrl(context, Uri.parse(urlStr));
    }

    public static void goToWebViewActivity(Context context, SessionData sessionData, Boolean isTarget, String webUrl) {

        if (Utils.isInternetConnected(context)) {

            // The cast throws ClassCastException if context is not a BaseActivity.
            Intent yourClassIntent = new Intent((BaseActivity) context, WebViewActivity.class);

            // Set the attendee url
            String urlTarget = TextUtils.isEmpty(webUrl) ? sessionData.getSmapAttendeeUrl() : webUrl;

            // A non-empty webUrl wins over the session's attendee URL. The cookie is appended with
            // a plain "?cookie=" only for a Quavodor host when a cookie exists; otherwise the URL
            // passes through unchanged.
            Cookie cookie = QuavodorApplication.getInstance().getCooKie();
            if (isQuavodorUrl(urlTarget) && cookie != null) {
                String cookieUrl = "?cookie=";
                String cookieValue = cookie.getValue();
                if (!TextUtils.isEmpty(cookieValue)) {
                    cookieValue = cookieValue.replaceAll("%7c", "|");
                    cookieValue = cookieValue.replaceAll("%7C", "|");
                }
                cookieUrl += cookieValue;
                urlTarget += cookieUrl;
            }

            yourClassIntent.putExtra("webUrl", urlTarget);

            // With isTarget, the class id and smap id travel as extras and sendWebEngageTracking
            // is called; otherwise only webUrl is passed.
            if (isTarget) {
                yourClassIntent.putExtra("sessionId", sessionData.getClassId());
                yourClassIntent.putExtra("smapId", sessionData.getSmapId());
                sendWebEngageTracking(sessionData);
            }

            ((BaseActivity) context).openActivity(yourClassIntent);
        } else {
            ((BaseActivity) context).showLongToast("No Internet Access! Please check your network settings and try again.");
        }
    }

    public static void goToWebViewActivity(Context context, FreemiumLiveClassData sessionData, Boolean isTarget, String webUrl) {

        if (Utils.isInternetConnected(context)) {

            Intent yourClassIntent = new Intent((BaseActivity) context, WebViewActivity.class);

            // Set the attendee url
            String urlTarget = TextUtils.isEmpty(webUrl) ? sessionData.getSmapAttendeeUrl() : webUrl;

            // Unlike the SessionData overload, this one rejects an empty URL with a toast before
            // any cookie work, and it makes no tracking call for targets.
            if (TextUtils.isEmpty(urlTarget)) {
                ((BaseActivity) context).showLongToast("Invalid Url");
                return;
            }

            Cookie cookie = QuavodorApplication.getInstance().getCooKie();
            if (isQuavodorUrl(urlTarget) && cookie != null) {
                String cookieUrl = "?cookie=";
                String cookieValue = cookie.getValue();
                if (!TextUtils.isEmpty(cookieValue)) {
                    cookieValue = cookieValue.replaceAll("%7c", "|");
                    cookieValue = cookieValue.replaceAll("%7C", "|");
                }
                cookieUrl += cookieValue;
                urlTarget += cookieUrl;
            }

            yourClassIntent.putExtra("webUrl", urlTarget);

            if (isTarget) {
                yourClassIntent.putExtra("sessionId", sessionData.getClassId());
                yourClassIntent.putExtra("smapId", sessionData.getSmapId());
            }

            ((BaseActivity) context).openActivity(yourClassIntent);
        } else {
            ((BaseActivity) context).showLongToast("No Internet Access! Please check your network settings and try again.");
        }
    }

    public static void goToNewWebViewActivity(Context context, String webUrl) {

        // The URL check comes before the connectivity check, so an empty URL shows "Invalid URL"
        // even when offline.
        if(TextUtils.isEmpty(webUrl)){
            ((BaseActivity) context).showLongToast("Invalid URL");
            return;
        }

        if (Utils.isInternetConnected(context)) {

            // Opens WebViewActivityNew with only the webUrl extra and no session ids.
            Intent yourClassIntent = new Intent((BaseActivity) context, WebViewActivityNew.class);

            String urlTarget = webUrl;

            Cookie cookie = QuavodorApplication.getInstance().getCooKie();
            if (isQuavodorUrl(urlTarget) && cookie != null) {
                String cookieUrl = "?cookie=";
                String cookieValue = cookie.getValue();
                if (!TextUtils.isEmpty(cookieValue)) {
                    cookieValue = cookieValue.replaceAll("%7c", "|");
                    cookieValue = cookieValue.replaceAll("%7C", "|");
                }
                cookieUrl += cookieValue;
                urlTarget += cookieUrl;
            }

            yourClassIntent.putExtra("webUrl", urlTarget);

            ((BaseActivity) context).openActivity(yourClassIntent);
        } else {
            ((BaseActivity) context).showLongToast("No Internet Access! Please check your network settings and try again.");
        }
    }
    private static boolean isQuavodorUrl(String url) {
        // A URL without a scheme or host gives a null host and counts as foreign. A match needs
        // the exact domain or a subdomain with a dot before it, so a host that merely ends in the
        // same letters without the dot fails. Locale.ROOT keeps the lowercasing independent of the
        // device language.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("quavodor.com") || host.endsWith(".quavodor.com");
    }

    public static void sendWebEngageTracking(SessionData sessionData) {
    }


    /**
     * Track session data for Watch recording
     *
     * @param sessionData
     */
    public static void trackWebEngageWatchRecordingEvent(SessionData sessionData) {
        // Builds one "Watch Recording" event. Subject, chapter and class ids become strings
        // through "" concatenation, and the course name is looked up by the application's current
        // course id. Start and entry times become Date objects from epoch milliseconds, with the
        // entry time taken from ServerTimerHelper.
        Map eventDataMap = new HashMap<String, Object>();
        eventDataMap.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        AccountManager accountManager = new AccountManager();
        String courseName = accountManager.getCourseNameById(QuavodorApplication.getInstance().getCourseId());
        eventDataMap.put("Course_Name", courseName);
        // Grade and board come from the application's current profile, not from the session.
        eventDataMap.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        eventDataMap.put("SubjectId", "" + sessionData.getSubjectId());
        eventDataMap.put("Chapter", "" + sessionData.getChapterId());
        eventDataMap.put("Class ID", "" + sessionData.getClassId());
        eventDataMap.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        eventDataMap.put("SubjectName", sessionData.getSubjectId());
        eventDataMap.put("Chapter Name", sessionData.getChapterName());
        eventDataMap.put("TeacherId", sessionData.getTeacherId());
        eventDataMap.put("TeacherName", sessionData.getTeacherDisplayName());
        eventDataMap.put("BatchId", sessionData.getBatchId());
        eventDataMap.put("ClassStartTime", new Date(sessionData.getStartTime()));
        eventDataMap.put("ClassDuration", sessionData.getDuration());
        eventDataMap.put("ClassEnteredTime", new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis()));
        eventDataMap.put("Platform", sessionData.getSmapAttendeeUrl());
        Utils.trackWebEngageEvent("Watch Recording", eventDataMap);
    }

    public static void trackWebEngageWatchRecordingEvent(FreemiumLiveClassData sessionData) {
        Map eventDataMap = new HashMap<String, Object>();
        eventDataMap.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        AccountManager accountManager = new AccountManager();
        String courseName = accountManager.getCourseNameById(QuavodorApplication.getInstance().getCourseId());
        eventDataMap.put("Course_Name", courseName);
        eventDataMap.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        eventDataMap.put("SubjectId", "" + sessionData.getSubjectId());
        eventDataMap.put("Chapter", "" + sessionData.getChapterId());
        eventDataMap.put("Class ID", "" + sessionData.getClassId());
        eventDataMap.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        eventDataMap.put("SubjectName", sessionData.getSubjectId());
        eventDataMap.put("Chapter Name", sessionData.getChapterName());
        // Teacher fields default to 0 and a single space when the class has no ProfessorData. The
        // teacher id string is parsed with Utils.parseInt, which is passed 0 as the fallback.
        int teacherId = 0;
        String teacherName = " ";
        ProfessorData professorData = sessionData.getProfessorData();
        if (professorData != null) {
            teacherId = Utils.parseInt(professorData.getTeacherId(), 0);
            teacherName = professorData.getTeacherName();
        }
        eventDataMap.put("TeacherId", teacherId);
        eventDataMap.put("TeacherName", teacherName);
        eventDataMap.put("BatchId", sessionData.getBatchId());
        eventDataMap.put("ClassStartTime", new Date(sessionData.getStartTime()));
        eventDataMap.put("ClassDuration", sessionData.getDuration());
        eventDataMap.put("ClassEnteredTime", new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis()));
        eventDataMap.put("Platform", sessionData.getSmapAttendeeUrl());
        Utils.trackWebEngageEvent("Watch Recording", eventDataMap);
    }

    public static String formatNumber(long count) {
        // Counts of 99999 and above are truncated by integer division, not rounded: 150000 gives
        // "150k", 2999999 gives "2m", and 99999 itself gives "99k".
        if (count >= 99999L) {
            long millions = count / 1000000L;
            String formatted;
            if (Math.abs(millions) >= 1L) {
                formatted = millions + "m";
            } else {
                long thousands = count / 1000L;
                formatted = Math.abs(thousands) >= 1L ? thousands + "k" : "" + count;
            }
            return formatted;
        }
        // suffix per power of one thousand
        char[] suffixes = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        double value = count;
        int exponent = (int) Math.floor(Math.log10(value));
        int group = exponent / 3;
        if (exponent >= 3 && group < 7) {
            String formatted = new DecimalFormat("#.0").format(value / Math.pow(10.0, group * 3));
            return (formatted.endsWith(".0") ? formatted.replace(".0", "") : formatted) + suffixes[group];
        }
        // Values under 1000 end here, as do 0 and negatives. For those, log10 gives negative
        // infinity or NaN, so after the int cast the exponent fails the >= 3 test; e.g. 999 gives
        // "999".
        return new DecimalFormat("#,##0").format(count);
    }
}
