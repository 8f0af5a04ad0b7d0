/*
 * Job that removes a notification by the "notificationId" int in its extras, defaulting to 0. It
 * returns SUCCESS whenever the NotificationManager service is available, even if no notification
 * with that id was showing, and FAILURE otherwise.
 */
package com.quavodor.school.modules.onlinetution.model.manager;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;

public class HidePersistentNotificationJob extends Job {

    public static final String TAG = "job_hide_persistent_notification_tag";

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        boolean success = false;
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            success = true;
            manager.cancel(params.getExtras().getInt("notificationId", 0));
        }
        return success ? Result.SUCCESS : Result.FAILURE;
    }
}
