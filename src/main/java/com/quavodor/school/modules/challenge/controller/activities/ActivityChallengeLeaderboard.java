/*
 * Shows a header radio group that switches between a leaderboard pager and a challenges pager,
 * each with its own tab strip and container layout. onCreate inflates the layout and sets up the
 * toolbar. It then finds the radio views, and only then runs initData, which reads the topic list,
 * id list and a JSON test map from the intent extras and builds the leaderboard pager. Both pagers
 * get a fresh LeaderBoardChallengesPagerAdapter built from the same shared test map and id list.
 * They differ only in the title list and fragment key. Two flags record which pager was last
 * built, so that checking the same button again does not rebuild it.
 */
package com.quavodor.school.modules.challenge.controller.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.challenge.controller.adapters.LeaderBoardChallengesPagerAdapter;
import com.quavodor.school.modules.challenge.model.data.SLOModel;
import com.quavodor.school.modules.challenge.model.data.SetsModel;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActivityChallengeLeaderboard extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private RadioGroup mRgHeader;
    private RadioButton mLeaderBoardRadioBtn, mUserChallengesRadioBtn;
    /**
     * Assigned only here, so the guards in onCheckedChanged always let the pager rebuild logic
     * run.
     */
    private boolean mIsNetworkCallReq = true;

    /**
     * Passed as the last LeaderBoardChallengesPagerAdapter argument: the challenges pager passes 1
     * and the leaderboard pager passes 0.
     */
    private static final int CHALLENGE_FRAGMENT_KEY = 1;
    private static final int LEADERBOARD_FRAGMENT_KEY = 0;

    private ArrayList<SLOModel> mSloModelArrayList;
    private ArrayList<String> mSLOsTopicList;
    private ArrayList<String> mSloIdList;
    private ArrayList<String> mLeaderBoardPageTitleList;
    /**
     * A LinkedHashMap, so the order of the keys in the JSON extra is kept when it is handed to
     * both adapters.
     */
    LinkedHashMap<String,ArrayList<SetsModel>> testIdsMap;
    /**
     * Only one of these two flags is true after a pager is built; the flag for the other pager is
     * cleared so that switching back rebuilds that pager.
     */
    private boolean mIsLeaderBoardChecked = false;
    private boolean mIsUserChallengesChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.fragment_challenge_bottom_sheet);
        setupToolbar();
        setOnClickListeners();
        // Must follow setOnClickListeners, because initData checks mLeaderBoardRadioBtn, which is
        // looked up there.
        initData();
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            setTitle("Leaderboard");
        }
        if(SharedPrefUtils.getSwitchMode()){
            CommonUtils.setToolbarOfflineMode(this,"");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.depth_enter_start,R.anim.depth_exit_start);
    }

    /**
     * Fills the leaderboard titles, checks the leaderboard button, then reads the
     * "param_slo_list", "param_slo_id_list" and "param_test_map" extras. It parses the map with a
     * TypeToken, because a plain class literal would lose the generic String to ArrayList of
     * SetsModel types. Finally it builds the leaderboard pager.
     */
    private void initData(){
        mLeaderBoardPageTitleList = new ArrayList<>();
        fillLeaderBoardTitleList();
        mLeaderBoardRadioBtn.setChecked(true);
        Bundle extras = getIntent().getExtras();
        mSLOsTopicList = (ArrayList<String>) extras.getSerializable("param_slo_list");
        mSloIdList = (ArrayList<String>) extras.getSerializable("param_slo_id_list");
        Gson gson = new Gson();String jsonString = extras.getString("param_test_map");
        testIdsMap = gson.fromJson(jsonString, new TypeToken<LinkedHashMap<String,ArrayList<SetsModel>>>(){}.getType());
        setLeaderBoardPagerAdapter();
    }

    private void setOnClickListeners() {
        mRgHeader = (RadioGroup) findViewById(R.id.rg_header);
        mRgHeader.setOnCheckedChangeListener(this);
        mLeaderBoardRadioBtn = (RadioButton) findViewById(R.id.rb_leaderboard);
        mUserChallengesRadioBtn = (RadioButton) findViewById(R.id.rb_my_challenges);
    }

    /**
     * These three titles become the leaderboard pages. Their order matches the School, City and
     * Country analytics labels that onPageSelected picks by position 0, 1 and 2.
     */
    private void fillLeaderBoardTitleList() {
        mLeaderBoardPageTitleList.add("School");
        mLeaderBoardPageTitleList.add("City");
        mLeaderBoardPageTitleList.add("Country");
    }

    /**
     * Example: while the leaderboard is shown, tapping My Challenges finds
     * mIsUserChallengesChecked false, builds the challenges pager and swaps the flags. Tapping My
     * Challenges again would skip the rebuild. The WebEngage screen name is logged on every
     * change, whether or not a pager was built.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ActionBar mActionBar = getSupportActionBar();
        Analytics analytics = WebEngage.get().analytics();
        switch (checkedId) {

            case R.id.rb_leaderboard:
                if (mActionBar != null) {
                    mActionBar.setTitle("Leaderboard");
                }
                if(mIsNetworkCallReq) {
                    if (!mIsLeaderBoardChecked) {
                        setLeaderBoardPagerAdapter();
                    }
                    mIsLeaderBoardChecked = true;
                    mIsUserChallengesChecked = false;
                }
                analytics.screenNavigated("Challenge_Leaderboard");
                break;

            case R.id.rb_my_challenges:
                if (mActionBar != null) {
                    mActionBar.setTitle("My Challenges");
                }
                if(mIsNetworkCallReq){
                    if(!mIsUserChallengesChecked) {
                        setChallengePagerAdapter();
                    }
                    mIsLeaderBoardChecked = false;
                    mIsUserChallengesChecked = true;
                }
                analytics.screenNavigated("Challenge_Topics");
                break;

        }
    }

    /**
     * Replaces the adapter on pager_leaderboard, links the leaderboard tabs to it, shows the
     * leaderboard container and hides the challenge one, then returns to the first page.
     */
    private void setLeaderBoardPagerAdapter() {
        LeaderBoardChallengesPagerAdapter pagerAdapter = new LeaderBoardChallengesPagerAdapter(getSupportFragmentManager(), testIdsMap,
                mSloIdList, mLeaderBoardPageTitleList,LEADERBOARD_FRAGMENT_KEY);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager_leaderboard);
        viewPager.setAdapter(pagerAdapter);
        setUpTabs(viewPager);
        findViewById(R.id.rl_leaderboard_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_challenge_layout).setVisibility(View.GONE);
        viewPager.setCurrentItem(0);
        // A limit of 3 keeps the pages on both sides of the current one alive, so all three titles
        // stay in memory.
        viewPager.setOffscreenPageLimit(3);
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Home Screen","Drawer","Leaderboard"),this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Leaderboard","Slider","School"),ActivityChallengeLeaderboard.this);
                } else if (position == 1) {
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Leaderboard","Slider","City"),ActivityChallengeLeaderboard.this);
                }else{
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Leaderboard","Slider","Country"), ActivityChallengeLeaderboard.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The challenges tab strip is the default, and only pager_leaderboard swaps in
     * leaderboard_tabs. Any other pager id, including pager_challenges, is therefore linked to
     * challenges_tabs.
     */
    private void setUpTabs(ViewPager viewPager) {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.challenges_tabs);

        switch (viewPager.getId()){
            case R.id.pager_leaderboard:
                tabLayout = (TabLayout) findViewById(R.id.leaderboard_tabs);
                break;
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Mirrors setLeaderBoardPagerAdapter, but uses mSLOsTopicList as page titles, fragment key 1,
     * the challenges container and an offscreen limit of 5.
     */
    private void setChallengePagerAdapter() {

        LeaderBoardChallengesPagerAdapter pagerAdapter = new LeaderBoardChallengesPagerAdapter(getSupportFragmentManager(), testIdsMap,
                mSloIdList, mSLOsTopicList,CHALLENGE_FRAGMENT_KEY);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager_challenges);
        viewPager.setAdapter(pagerAdapter);
        setUpTabs(viewPager);
        findViewById(R.id.rl_challenge_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_leaderboard_layout).setVisibility(View.GONE);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(5);
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Home Screen","Drawer","My Challenges"),ActivityChallengeLeaderboard.this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("MY Challenges","Slider",mSLOsTopicList.get(position)),ActivityChallengeLeaderboard.this);
                }else if(position == 1) {
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("MY Challenges","Slider",mSLOsTopicList.get(position)),ActivityChallengeLeaderboard.this);
                }else if(position == 2){
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("MY Challenges","Slider",mSLOsTopicList.get(position)),ActivityChallengeLeaderboard.this);
                }else if(position == 3){
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("MY Challenges","Slider",mSLOsTopicList.get(position)),ActivityChallengeLeaderboard.this);
                }else{
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("MY Challenges","Slider",mSLOsTopicList.get(position)),ActivityChallengeLeaderboard.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Rebuilds mSLOsTopicList from the titles of mSloModelArrayList in order, and returns early
     * without touching the list when the model list is null. setTopicTitles gets each model with
     * its 1-based position, so the third model receives 3.
     */
    private void setTopicData() {
        if (mSloModelArrayList == null) {
            return;
        }
        mSLOsTopicList = new ArrayList<String>();
        int count = mSloModelArrayList.size();
        for (int i = 0; i < count; i++) {
            SLOModel sloModel = mSloModelArrayList.get(i);
            setTopicTitles(sloModel, i + 1);
            mSLOsTopicList.add(mSloModelArrayList.get(i).getTitle());
        }
    }

    private void setTopicTitles(SLOModel sloModel, final int number) {
    }
}
