/*
 * Hosts a TestListFragmentNew for the current course inside the test-prep layout, under a toolbar
 * whose title depends on the "testFeature" intent extra. onCreate runs in a fixed order: initUi
 * inflates the layout, getIntentData reads testFeature, then setupToolbar and addFragment both use
 * it, so reading the extra must stay ahead of them. The fragment is added only on a fresh start,
 * because after recreation the fragment manager restores the existing one.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.Controller.TestListFragmentNew;
import com.quavodor.school.utils.SharedPrefUtils;

public class TestPrepCoursesActivity extends BaseActivity {

    private String testFeature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
        getIntentData();
        setupToolbar();
        if (savedInstanceState == null)
            addFragment();
    }

    private void addFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // The fragment gets the course id held by the application singleton, the testFeature read
        // from the intent, and two fixed arguments.
        TestListFragmentNew testListFragment = TestListFragmentNew.newInstance(Integer.valueOf(QuavodorApplication.getInstance().getCourseId()).intValue(), testFeature, 6, null);
        fragmentTransaction.add(R.id.fragmentTestPrepCourses, testListFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_test_prep);
    }


    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Only the "testFeature" key is read and other keys are ignored. If the key exists
            // with a null value, getString returns the text "null"; if it is absent, testFeature
            // stays null.
            for (String key : extras.keySet()) {
                switch (key) {
                    case "testFeature":
                        testFeature = extras.getString("testFeature", "null");
                        break;
                }
            }
        }
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);

        // Offline users in switch mode get the offline theme colour on the toolbar.
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) {
            if (toolbar != null)
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
        }

        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // Example: testFeature "5" gives "Sample Papers"; any other value, including null or
            // "null", gives "Solved Papers".
            if ("5".equals(testFeature))
                supportActionBar.setTitle("Sample Papers" );
            else
                supportActionBar.setTitle("Solved Papers" );
        }
    }

}
