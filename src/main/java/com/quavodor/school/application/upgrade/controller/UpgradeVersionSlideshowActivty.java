/*
 * Shows the images of the AppVersionStatusData passed as the "data" extra in a full-screen pager,
 * reusing ScreenPagerAdapter. Because this activity is not UpgradeVersionPagerActivity, the
 * adapter adds no click listener, so tapping a page does nothing.
 */
package com.quavodor.school.application.upgrade.controller;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.upgrade.model.data.AppVersionStatusData;

public class UpgradeVersionSlideshowActivty extends BaseActivity {

    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeUi();
    }

    private void initializeUi() {
        setContentView(R.layout.activity_upgrade_version_page_detail);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        getBundleArguments();
    }

    private void getBundleArguments() {
        // Without extras the pager is left with no adapter and shows nothing.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            AppVersionStatusData appData = (AppVersionStatusData) b.getSerializable("data");
            viewPager.setAdapter(new ScreenPagerAdapter(this, appData));
        }
    }
}
