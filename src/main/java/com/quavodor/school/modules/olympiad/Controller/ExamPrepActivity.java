/*
 * Builds an exam-prep screen made of a toolbar and a tab strip bound to a ViewPager of test and
 * paper pages. onCreate inflates the layout, copies the intent extras into fields, styles the
 * toolbar, and then builds the tabs. The order matters: setupToolbar reads courseName, and
 * setUpTabs and getTabSelectionIndex read isAitsTab and testFeature, which only getIntentData
 * sets. When the AITS flag is set there are three tabs. Otherwise only the two paper tabs appear,
 * and the page first shown is picked from the feature code.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.Controller.adapters.ExamPrepPagerAdapter;
import com.quavodor.school.utils.SharedPrefUtils;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExamPrepActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String testFeature = "";
    private String courseName = "";
    private boolean isAitsTab;
    private String[] tabTitles = {"TESTS", "SAMPLE PAPERS","SOLVED PAPERS"};
    private List<String> tabList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
        getIntentData();
        setupToolbar();
        setUpTabs();
        WebEngage.get().analytics().screenNavigated("Exam Prep Screen");
    }

    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_exam_prep);
        viewPager = (ViewPager) findViewById(R.id.vpTests);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
    }

    /**
     * Only the three known keys are read, and any other extra is ignored. A missing key leaves its
     * default: an empty string or false.
     */
    private void getIntentData(){
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return;
        for(String key : extras.keySet()){
            switch (key){
                case "testFeature":
                    testFeature = extras.getString("testFeature");
                    break;
                case "courseName":
                    courseName = extras.getString("courseName");
                    break;
                case "passed_is_aits_tab":
                    isAitsTab =extras.getBoolean(key);
                    break;
            }
        }
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tlbSearch);
        // Clears the shared static offline flag before validateUser runs, so the offline colour
        // depends on this check alone.
        OfflineUtils.isValidOfflineUser = false;
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()) {
            if(toolbar != null){
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
            }
        }
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(courseName);
        }
    }

    // Without the AITS tab only the paper tabs are shown
    private void setUpTabs(){
        // Arrays.asList gives a fixed-size view of the array, which is enough because the adapter
        // only reads the titles.
        tabList = Arrays.asList(tabTitles);
        if(!isAitsTab){
            tabTitles = new String[]{"SAMPLE PAPERS", "SOLVED PAPERS"};
            tabList = Arrays.asList(tabTitles);
        }
        ExamPrepPagerAdapter adapter =
                new ExamPrepPagerAdapter(getSupportFragmentManager(), tabList, isAitsTab);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getTabSelectionIndex());
    }

    /**
     * Maps the feature code to a page index in the current tab list. For example, "3" selects
     * SOLVED PAPERS: index 2 with the AITS tab and index 1 without it. "5" selects SAMPLE PAPERS:
     * index 1 or 0. Any other code opens the first page.
     */
    private int getTabSelectionIndex(){
        switch (testFeature){
            case "5":
                return (isAitsTab)?1:0;
            case "3":
                return (isAitsTab)?2:1;
            default:
                return 0;
        }
    }
}
