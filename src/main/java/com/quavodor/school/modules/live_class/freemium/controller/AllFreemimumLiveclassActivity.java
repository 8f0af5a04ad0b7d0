/*
 * Shows free live classes as a two-tab pager, upcoming and past, under a white toolbar whose back
 * arrow acts as the back button. onCreate inflates the layout and finds the views, then sets up
 * the toolbar, then adds the tabs and the pager adapter, and last records a view event. The tab
 * strip and the pager are linked both ways: swiping a page moves the selected tab, and picking a
 * tab moves the page. The nested item type constants name row kinds, and the list fragment reads
 * them to size grid cells.
 */
package com.quavodor.school.modules.live_class.freemium.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.live_class.freemium.controller.adapters.AllFreemiumLiveClassPagerAdapter;
import com.quavodor.school.utils.CommonUtils;

import java.util.HashMap;

public class AllFreemimumLiveclassActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar progressBar;

    /**
     * Row kinds for live class lists; on 10-inch tablets the fragment gives
     * LIVE_CLASS_CARD_DASHBOARD rows half the grid width and every other kind one column.
     */
    public interface LiveClassFreemiumItemType {
        int LIVE_CLASS_CARD_DASHBOARD = 0;
        int TEACHER_PROFILE_DETAIL_CARD = 1;
        int TEACHER_PROFILE_TOP_CARD = 2;
        int LIVE_CLASS_QUIZ_RESULT = 3;
        int LIVE_CLASS_ATTEND = 4;
        int LIVE_CLASS_NOT_ATTEND = 5;
        int LIVE_CLASS_DESCRIPTION = 6;
        int LIVE_CLASS_VIEW_ALL_CARD_DASHBOARD = 7;
        int LIVE_CLASS_CARD_HEADER = 8;
        int LIVE_CLASS_DOWNLOADS_NOTES = 9;
        int LIVE_CLASS_QUIZ_RESULT_HEADER = 10;
        int LIVE_CLASS_ENTER_CLASS_CARD = 11;
        int LIVE_CLASS_COURSE_ENROLMENT_CARD = 12;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        // intiUi must run first: it sets the content view, and the later steps look up views
        // inside it, so calling them earlier would give null views.
        intiUi();
        setUpToolbar();
        setUpTabs();
        trackFreemiumViewAllLiveClassWebEngageEvent();

    }

    private void setUpToolbar(){
        Toolbar toolbar = findViewById(R.id.tlbSearch);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        toolbar.setTitle("Free Live Class");
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void intiUi() {
        setContentView(R.layout.activity_all_freemium_live_classes);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tab strip stays hidden until setUpTabs has added the tabs.
        tabLayout.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(this, progressBar);
        viewPager = (ViewPager) findViewById(R.id.viewPagerLiveClass);
    }

    private void setUpTabs() {
        hideProgressBar(progressBar);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setText("UPCOMING CLASSES"));
        tabLayout.addTab(tabLayout.newTab().setText("PAST CLASSES"));
        // The tabs are added before this line, so getTabCount is 2 when it is passed to the pager
        // adapter.
        final AllFreemiumLiveClassPagerAdapter adapter = new AllFreemiumLiveClassPagerAdapter(this,getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This listener moves the selected tab when the user swipes; the tab listener below does
        // the reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    protected void trackFreemiumViewAllLiveClassWebEngageEvent() {
        HashMap<String, Object> attributes = new HashMap<>();
        // Sends the event name Freemium_View_All with an empty attribute map.
        Utils.trackWebEngageEvent("Freemium_View_All",attributes);
    }
}
