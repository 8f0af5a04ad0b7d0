/*
 * Shows a test's topics split into a strong tab and a weak tab. onCreate reads the subject color,
 * wires the tabs to the pager, shows a progress dialog, builds the toolbar and asks TestManager
 * for the topic report. onAPIResponse keeps the returned map in listHashMap, adds one tab for each
 * non-empty group with its count, and attaches a pager adapter with one page per tab. getTopicList
 * and getSubjectColorId expose the stored map and the color.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.TestManager;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.TopicWiseReportData;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class TopicWiseReportActivity extends BaseActivity
        implements OnAPIResponseListener, BaseActivity.onProgressDialogDismissListener {
    private int subjectColorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        // The layout must contain app_bar_layout, toolbar, tab_layout and viewpager, because they
        // are looked up below without null checks.
        setContentView(R.layout.test_attempt_history_activity);
        subjectColorId = getIntent().getIntExtra("subjectColorId", -1);
        // Run before the request, so tabLayout and viewPager are set by the time the response
        // arrives.
        setUpTabLayout();
        showProgressDialog(this);
        TestManager testManager = new TestManager(new TestParser(), TopicWiseReportActivity.this);
        setupToolbar();
        // The tag must match the one checked in onAPIResponse; testId and testUserId default to
        // -1.
        testManager.doTopicWiseReport("TOPIC_WISE_REPORT_TAG", getIntent().getIntExtra("testId", -1), getIntent().getIntExtra("testUserId", -1));


    }

    @Override
    protected void setupToolbar() {
        AppBarLayout oAppBarLayout = findViewById(R.id.app_bar_layout);
        // The app bar takes the subject color. In offline mode both the toolbar and the app bar
        // switch to the offline theme color.
        oAppBarLayout.setBackgroundColor(getResources().getColor(subjectColorId));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The shared offline flag is cleared before validateUser is consulted.
        OfflineUtils.isValidOfflineUser = false;
        if (OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()    ) {
            if (toolbar != null) {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
                oAppBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
            }
        }

    }

    private void setUpTabLayout() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // The pager and the tabs are synced in both directions: a swipe selects the matching tab,
        // and a tab selection moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Both fields are assigned in setUpTabLayout and used again when the response arrives.
     */
    ViewPager viewPager;
    TabLayout tabLayout;



    /**
     * The page count is fixed at construction to the number of tabs that were added.
     */
    public class TopicWiseViewPagerAdapter extends FragmentStatePagerAdapter {


        int noofTabs;

        public TopicWiseViewPagerAdapter(FragmentManager fm, int noofTabs) {
            super(fm);
            this.noofTabs = noofTabs;
        }


        @Override
        public Fragment getItem(int position) {
            // Position 0 is the first tab shown, which is the weak list when there are no strong
            // topics.
            return TopicWisereportFragment.create(position);

        }

        @Override
        public int getCount() {
            return noofTabs;
        }

    }

    /**
     * Keyed 0 for strong and 1 for weak as received. Key 0 is rewritten below so that it always
     * holds the first tab's list. Null until a successful response.
     */
    private HashMap<Integer, ArrayList<TopicWiseReportData>> listHashMap;

    public HashMap<Integer, ArrayList<TopicWiseReportData>> getTopicList() {
        return listHashMap;
    }

    public int getSubjectColorId() {
        return subjectColorId;
    }

    @Override
    public void onAPIResponse(AppData response, String requestTag) {
        hideProgressDialog();
        if (null != response) {
            if (response.isSucceeded()) {
                if ("TOPIC_WISE_REPORT_TAG".equals(requestTag)) {
                    listHashMap = (HashMap<Integer, ArrayList<TopicWiseReportData>>) response.getData();
                    // Boxed to Integer keys, matching the map's declared key type.
                    ArrayList<TopicWiseReportData> strongTopics = listHashMap.get(new Integer(0));
                    ArrayList<TopicWiseReportData> weakTopics = listHashMap.get(new Integer(1));
                    if (strongTopics != null && strongTopics.size() > 0) {
                        tabLayout.addTab(tabLayout.newTab().setText("Strong Topics (" + strongTopics.size() + ")"));
                        if (weakTopics == null) {
                            listHashMap.put(0, strongTopics);
                        }

                    }
                    if (weakTopics != null && weakTopics.size() > 0) {
                        tabLayout.addTab(tabLayout.newTab().setText("Weak Topics (" + weakTopics.size() + ")"));
                        // When only weak topics exist, key 0 is overwritten with the weak list so
                        // that page 0, the only tab, shows them. For example, no strong topics and
                        // 4 weak ones give a single tab, "Weak Topics (4)", backed by key 0.
                        if (strongTopics == null || strongTopics.size() == 0)
                        listHashMap.put(0,weakTopics);
                    }
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    // The adapter's count comes from the tab count, so a map whose lists are all
                    // empty yields an adapter with zero pages.
                    if (listHashMap.size() > 0) {
                        TopicWiseViewPagerAdapter adapter = new TopicWiseViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                        viewPager.setAdapter(adapter);

                    }


                }
            }
        }

    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        // A parse failure only hides the dialog; no tabs or pages are added.
        hideProgressDialog();
    }

    @Override
    public void onInternalServerError(String errorMessage, String requestTag) {
        hideProgressDialog();
    }

    @Override
    public void progressDialogDismissed() {

    }

}
