/*
 * Maps a job tag to a job instance for the job library. Each call to create builds a new object
 * for the matching tag.
 */
package com.quavodor.school.application;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.quavodor.school.application.fcm_push.TriggerScheduledNotificationJob;
import com.quavodor.school.modules.onlinetution.model.manager.HidePersistentNotificationJob;

public class QuavodorJobCreator implements JobCreator {

  @Override
  public Job create(String tag) {
    switch (tag) {
      case "job_hide_persistent_notification_tag":
        return new HidePersistentNotificationJob();

      case "job_trigger_scheduled_notification_tag":
        return new TriggerScheduledNotificationJob();

      // An unknown tag returns null instead of throwing an exception.
      default:
        return null;
    }
  }
}
