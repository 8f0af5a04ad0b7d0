/*
 * Dispatches on the intent action. Live class and test planner alarms go to a new instance of the
 * matching receiver with the same context and intent. Anything else, including a null intent,
 * resends the lesson progress rows saved for the logged-in user through QuavodorServices, one
 * request per row.
 */
package com.quavodor.school.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.common.MLog;
import com.quavodor.school.db.LessonProgressUrlSaveDao;
import com.quavodor.school.intentervices.QuavodorServices;
import com.quavodor.school.modules.onlinetution.controller.LiveClassNotificationReceiver;
import com.quavodor.school.modules.test_planner.controller.TpNotificationReceiver;

import java.util.List;

/**
 * Receives every alarm the app sets. Live class and test planner alarms go to their own
 * receivers by action; the daily alarm (no action, see CommonUtils.settingALarm) sends the lesson
 * progress that could not be sent before.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmManagerBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is accepted and handled like the daily alarm.
        String action = intent == null ? null : intent.getAction();
        MLog.e(TAG, "alarm " + action);
        if (LiveClassNotificationReceiver.ACTION_LIVE_CLASS_NOTIFICATION.equals(action)) {
            new LiveClassNotificationReceiver().onReceive(context, intent);
        } else if (TpNotificationReceiver.ACTION_SHOW_TEST_PLANNER_NOTIFICATION.equals(action)) {
            new TpNotificationReceiver().onReceive(context, intent);
        } else {
            sendSavedLessonProgress(context);
        }
    }

    private void sendSavedLessonProgress(Context context) {
        int userId = QuavodorApplication.getInstance().getLoggedInUserId();
        // -1 means there is no logged-in user, so nothing is sent.
        if (userId == -1) {
            return;
        }
        LessonProgressUrlSaveDao saveDao = new LessonProgressUrlSaveDao();
        // Both lists come from the same rows in the same order.
        List<String> postParams = saveDao.getPostParamJson(userId);
        List<String> urls = saveDao.getUrl(userId);
        QuavodorServices services = new QuavodorServices(context);
        // Index i of each list forms one saved request. The loop stops at the shorter list, so an
        // index is never out of range.
        for (int i = 0; i < postParams.size() && i < urls.size(); i++) {
            services.saveLpProgressStatus(postParams.get(i), urls.get(i));
        }
    }
}
