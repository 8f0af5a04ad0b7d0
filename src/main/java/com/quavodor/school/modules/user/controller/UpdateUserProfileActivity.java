/*
 * A profile update screen built on ProfileBaseActivity that, as shown, only removes its activity
 * title after the base setup.
 */
package com.quavodor.school.modules.user.controller;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quavodor.school.modules.user.util.ProfileUtils;

public class UpdateUserProfileActivity extends ProfileBaseActivity {

    private ListView mList;
    private final String[] mSettingItems = {"Account Settings","Privacy Settings"};
    private ProgressBar progressBar;
    private int progressStatus = 0;
    private Handler myHandler = new Handler();
    private static int myProgress;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so ProfileBaseActivity's own onCreate work is done
        // before the title is removed.
        ProfileUtils.removeActivityTitle(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



}
