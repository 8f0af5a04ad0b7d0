/*
 * Shows a user's badges in a ViewPager with a single page. onCreate reads the user id, image URL
 * and theme colour from the launching intent, registers a logout receiver, sends the
 * rewards-and-badges request and sets up the toolbar. The result comes back through the
 * OnAPIResponseListener callbacks. A success builds the pager adapter around the returned
 * RewardsAndBadges and hides the spinner, while each failure path hides the spinner and shows a
 * toast. openBadgeDetail opens a detail dialog that uses the shared themeColor. The logout
 * receiver is unregistered in onDestroy.
 */
package com.quavodor.school.modules.user.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.user.model.data.RewardsAndBadges;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import org.json.JSONException;

public class BadgesPointsRankLeaderBoardPagerAcitvity extends ProfileBaseActivity implements  BadgesCallBacks, OnAPIResponseListener {


    /**
     * Returned by the adapter's getCount. getItem only has a case for position 0, so raising this
     * also needs matching cases there.
     */
    private static final int NUMBER_OF_PAGES = 1;
    private BadgesPointsRankLeaderBoardFragmentPagerAdapter mMyFragmentPagerAdapter;
    private ViewPager mViewPager;
    private String userId;
    private String userImage;
    private ProgressBar badges_progressBar;
    private BroadcastReceiver broadcastReceiver;
    private boolean bReceiversRegistered = false;
    /**
     * Zero means no colour came with the intent. setColorTheme then replaces it with the stored
     * profile colour.
     */
    private int themeColor = 0;

     @Override
    public void onCreate(Bundle savedInstanceState) {
        ProfileUtils.removeActivityTitle(this);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The extras must be present. A missing "userId" key reads as 0 through getInt, which
        // gives the string "0".
        userId = String.valueOf(extras.getInt("userId"));
        userImage = extras.getString("userImage");
        if (userImage != null) {
            // Appends the current time in milliseconds as a query string, so each launch gets a
            // distinct URL. For example "a.png" becomes "a.png?12345", and anything keyed on the
            // URL sees a new entry.
            userImage = userImage + "?" + System.currentTimeMillis();
        }
        themeColor = extras.getInt("themeColor");
        changeScreenOrientationForTablet10Inch(this);
        onSetContentView(R.layout.s_profile_badges_points_rank_leaderboard);
        badges_progressBar = (ProgressBar) findViewById(R.id.badges_progressBar);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The receiver is registered before the request starts, so a logout broadcast closes the
        // screen even while badges are loading.
        registerReceivers();
        // The result is delivered to onAPIResponse under the tag "REWARD_AND_BADAGES". When
        // offline, the spinner is hidden at once and the pager never gets an adapter.
        getBadgesDeatils();
        setColorTheme();
        setupToolbar();
    }

    @Override
    protected void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Badges");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onThemeColorChange() {
        setColorTheme();
    }

    private void setColorTheme() {
        // Color.parseColor turns the stored string into an ARGB int. For example "#3F51B5" becomes
        // 0xFF3F51B5. A string it cannot parse makes it throw.
        if (themeColor == 0)
            themeColor = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(this));
    }


    @Override
    public void openBadgeDetail(int badgeId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final FragmentManager fm = getSupportFragmentManager();
        // Finds a detail dialog that is already showing under the same tag, so that only one stays
        // open.
        Fragment prev = fm.findFragmentByTag("DETAILED_BADGES_FRAG");
        if (prev != null) {// check if the fragment is already open.
            ft.remove(prev);
        }
        // show() adds the new dialog in its own transaction. The pending ft, committed on the next
        // line, removes only the earlier instance found above.
        BadgeInDetailFragment.newInstance(badgeId, themeColor).show(fm, "DETAILED_BADGES_FRAG");
        ft.commit();
    }
    //method to make server call for rewards and badges
    private void getBadgesDeatils() {
        if (NetworkUtils.isConnected(this)) {
            // This request tag must match the case label in onAPIResponse. Renaming one without
            // the other leaves the result unhandled and the spinner visible.
            new UserManager(new UserParser(), this).getRewardsAndBadges("REWARD_AND_BADAGES", userId);
        } else {
            ProfileUtils.showToast(this, "No Internet Access! Please check your network settings and try again.");
            badges_progressBar.setVisibility(View.GONE);
        }
    }
    public void onClickCompareWithFrnds(View view){
        //launch new activities here
        ProfileUtils.launchActivity(this, ProfileRankPointsComparisionWithSelectedUserActivity.class);
    }
    /********methods to override  OnAPIResponseListener ***************/
    @Override
    public void onAPIResponse(AppData appData, String requestTag) {

        // A null result and an unsuccessful result share the failure branch.
        if (appData != null && appData.isSucceeded()) {
            // A switch on a String calls hashCode on requestTag, so requestTag must be non-null
            // here.
            switch (requestTag) {
                case "REWARD_AND_BADAGES":
                    //update adapter
                    mMyFragmentPagerAdapter = new BadgesPointsRankLeaderBoardFragmentPagerAdapter(getSupportFragmentManager(),(RewardsAndBadges)appData
                    );
                    mViewPager.setAdapter(mMyFragmentPagerAdapter);
                    badges_progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            badges_progressBar.setVisibility(View.GONE);
            ProfileUtils.showToast(this, "Unable to load badges. Please try again.");
        }

    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        badges_progressBar.setVisibility(View.GONE);
        ProfileUtils.showToast(this, message);
    }

    @Override
    public void onAPIParsingException(JSONException jsonException, String requestTag) {
        badges_progressBar.setVisibility(View.GONE);
        // The toast shows the exception's toString, which is its class name followed by its
        // message.
        ProfileUtils.showToast(this, jsonException.toString());
    }

    /*********  Fragment Pager adapter  ***********/
    private static class BadgesPointsRankLeaderBoardFragmentPagerAdapter extends FragmentPagerAdapter {


        /**** VARIABLES ****/
         RewardsAndBadges rewardsAndBadges;

        /***** CONSTRUCTORS ****/

        public BadgesPointsRankLeaderBoardFragmentPagerAdapter(FragmentManager fm, RewardsAndBadges badges) {
            super(fm);
            rewardsAndBadges = badges;
        }

        /***** OVERRIDDEN METHODS *****/
        @Override
        public Fragment getItem(int position) {
            // Only position 0 yields a fragment. It wraps the same RewardsAndBadges object passed
            // to the constructor.
            switch (position) {
                case 0:
                    return ProfileUserBadgesFragment.newInstance(rewardsAndBadges);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return NUMBER_OF_PAGES;
        }
    }

    /******  Register receivers and broadcasting methods ******/
    private void unregisterReceivers() {
        // Both the flag and the null check must hold, so a second call does nothing and cannot
        // unregister twice.
        if (bReceiversRegistered) {
            if(broadcastReceiver != null){
                unregisterReceiver(broadcastReceiver);
                bReceiversRegistered = false;
                broadcastReceiver = null;
            }
        }
    }

    private void registerReceivers() {
        final IntentFilter inf = new IntentFilter();
        // The flag is set before registration. unregisterReceivers relies on it together with the
        // non-null receiver.
        bReceiversRegistered = true;
        inf.addAction("com.meritnaton.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with the logout action closes this screen, whatever its extras.
                finish();
            }
        };
        registerReceiver(broadcastReceiver, inf);
    }


    @Override
    protected void onDestroy() {
        // The receiver is released before super.onDestroy, while the activity can still unregister
        // it.
        unregisterReceivers();
        super.onDestroy();
        System.gc();
    }

}
