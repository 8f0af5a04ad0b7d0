/*
 * Base for launcher screens that queues AppMetaDataSyncService work, passing the number 2000, each
 * time an instance is created. Any exception thrown while queuing is printed and swallowed, so the
 * launcher still opens.
 */
package com.quavodor.school.application.upgrade.controller;

import android.content.Intent;
import android.os.Bundle;

import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.user.controller.AppMetaDataSyncService;

public abstract class BaseLauncherActivity extends BaseActivity {
    public static final String TAG = "BaseLauncherActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAppMetaDataSyncService();
    }

    private void startAppMetaDataSyncService() {
        try {
            AppMetaDataSyncService.enqueueWork(this, AppMetaDataSyncService.class, 2000, new Intent(this, AppMetaDataSyncService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
