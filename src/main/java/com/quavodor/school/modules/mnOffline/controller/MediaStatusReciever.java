/*
 * Reacts to storage mount and unmount broadcasts. It checks whether the offline data directory for
 * the current profile's board and grade exists, then updates the shared
 * OfflineUtils.isValidOfflineUser flag to match.
 */
package com.quavodor.school.modules.mnOffline.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;

import java.io.File;

public class MediaStatusReciever extends BroadcastReceiver {

    public MediaStatusReciever() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Intents with no extras are ignored, and so are broadcasts that arrive before a profile
        // is loaded.
        if (bundle != null) {
            String action = intent.getAction();
            FileManager mFileManager = FileManager.getInstance();
            NewProfileData data = QuavodorApplication.getInstance().getNewProfileData();
            if (data == null)
                return;
            int grade = data.getGradeId();
            String offlineDataPath = mFileManager.getBoardGradeDirPath(data.getBoardId(), grade);

            // An unmount only matters while the user is still marked valid and the directory is
            // gone: the flag is cleared and the app restarts at BottomTabParentActivity. If the
            // directory is missing and the user is already invalid, control falls to the else-if,
            // which needs the directory to exist, so nothing happens.
            if (!new File(offlineDataPath).exists() && OfflineUtils.isValidOfflineUser) {
                if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                    OfflineUtils.isValidOfflineUser = false;
                    Toast.makeText(context, "SD card removed.", Toast.LENGTH_LONG).show();
                    Intent notificationIntent = new Intent(context, BottomTabParentActivity.class);
                    // NEW_TASK is needed because a receiver's context is not an activity, and
                    // CLEAR_TASK drops the existing back stack.
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(notificationIntent);
                }
            } else if (new File(offlineDataPath).exists() && action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                // The flag is cleared first, so validateUser decides afresh whether the user is
                // valid now that the card is present.
                OfflineUtils.isValidOfflineUser = false;
                OfflineUtils.validateUser();
                Toast.makeText(context, "SD card inserted.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
