/*
 * Hosts a three-page onboarding ViewPager (add photo, add school, choose colour) with a row of dot
 * buttons that mirror the current page. position_counter is the shared current index: swipes set
 * it through onPageSelected, onSkipClick increments it, and setIndicator redraws the dots and top
 * bar from it. On the colour page the top bar and dots are hidden, and the colour fragment's own
 * pager is moved to its second page. When the counter passes the last page,
 * UserProfilePageActivity is launched. Activity results are forwarded to the add-photo fragment.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.viewpagerindicator.PageIndicator;

public class ProfileOnboardingFlowpagerAcitvity extends ProfileBaseActivity {
    /**
     * Used for the adapter's page count and the number of dots; setIndicator treats index 3, one
     * past the last page, as the end of the flow.
     */
    private static final int NUMBER_OF_PAGES = 3;

    private ViewPager mViewPager;
    private PageIndicatorFragmentAdapter mAdapter;
    private ViewPager mPager;
    private LinearLayout indicator_dots_ll;
    /**
     * Current page index, from 0 to 3; written by swipes and by onSkipClick, read by setIndicator.
     */
    int position_counter;
    private PagerAdapter adapter;
    private PageIndicator mIndicator;
    private int[] flag;
    TextView title_skip_tv;
    private LinearLayout top_bar_view_container_Layout;

    private BadgesPointsRankLeaderBoardFragmentPagerAdapter mMyFragmentPagerAdapter ;

    /**
     * Searches the fragments attached to the activity and returns null if the colour page is not
     * among them.
     */
    public ProfileUserColorFragment getColorFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileUserColorFragment) {
                return (ProfileUserColorFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileUtils.removeActivityTitle(this);
        changeScreenOrientationForTablet10Inch(this);
        onSetContentView(R.layout.s_profile_manual_fb_flow_pager);

        title_skip_tv = (TextView) findViewById(R.id.title_skip_tv);
        top_bar_view_container_Layout = (LinearLayout) findViewById(R.id.top_bar_view);

        indicator_dots_ll = (LinearLayout)findViewById(R.id.indicator_dots_ll);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mMyFragmentPagerAdapter = new BadgesPointsRankLeaderBoardFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mMyFragmentPagerAdapter);
        flag = new int[] { R.drawable.ic_launcher_mn,
                R.drawable.ic_launcher_mn,
                R.drawable.ic_launcher_mn };

        for(int i=0 ; i<NUMBER_OF_PAGES ; i++) {
            ImageButton bgSelectBtn = new ImageButton(this);
            // Each dot is tagged with its page index so setIndicator can find it with
            // findViewWithTag, which compares tags with equals, so boxed Integers match.
            bgSelectBtn.setTag(i);
            bgSelectBtn.setImageResource(R.drawable.profile_pager_dot_selector);
            bgSelectBtn.setBackgroundResource(0);
            bgSelectBtn.setPadding(5, 5, 5, 5);
            // 50 by 50 pixels, not density-scaled.
            bgSelectBtn.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
            // Only the first dot starts selected, matching page 0 at launch.
            if (i == 0){
                bgSelectBtn.setSelected(true);
            }
            indicator_dots_ll.addView(bgSelectBtn);
        }

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                position_counter = position;
                setIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }






    /**
     * Adapter for the onboarding pages: add photo, add school and choose profile colour.
     */
    private static class BadgesPointsRankLeaderBoardFragmentPagerAdapter extends
    FragmentPagerAdapter {

        public BadgesPointsRankLeaderBoardFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only positions 0 to 2 are requested because getCount returns 3; any other position
         * returns null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ProfileUserAddPhotoFragment.newInstance("My Message " + position);

                case 1:
                    return ProfileUserAddSchoolFragment.newInstance("My Message " + position);
                case 2:
                    return ProfileUserColorFragment.newInstance("My Message " + position);
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return NUMBER_OF_PAGES;
        }
    }



    /**
     * Takes a View so it can act as a click handler.
     */
    public void onClickCompareWithFrnds(View v) {
        ProfileUtils.launchActivity(this, ProfileRankPointsComparisionWithSelectedUserActivity.class);
    }

    /**
     * A photo being chosen on the add-photo page comes back here and goes on to that page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every attached add-photo fragment receives each result through onPhotoResult, whatever
        // the request code.
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileUserAddPhotoFragment) {
                ((ProfileUserAddPhotoFragment) fragment).onPhotoResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Each call moves one page on. On the colour page the counter goes from 2 to 3, so
     * setIndicator launches the profile page, and ViewPager clamps setCurrentItem(3) to the last
     * page.
     */
    public void onSkipClick(View view) {

        position_counter++;
        setIndicator();
        mViewPager.setCurrentItem(position_counter);
    }

    /**
     * Clears every dot except the current one, then selects the current one; for counter 3 no dot
     * carries that tag, hence the null check.
     */
    private void setIndicator(){
        for (int i = 0; i < NUMBER_OF_PAGES; i++){
            if (i != position_counter){
                ImageView iv = (ImageView)indicator_dots_ll.findViewWithTag(i);
                iv.setSelected(false);
            }
        }
        ImageView iv = (ImageView)indicator_dots_ll.findViewWithTag(position_counter);
        if (iv != null) {
            iv.setSelected(true);
        }

        // Index 2 is the colour page, which gets the full screen.
        if (position_counter == 2) {
            top_bar_view_container_Layout.setVisibility(LinearLayout.GONE);
            indicator_dots_ll.setVisibility(View.INVISIBLE);
            ProfileUserColorFragment currentColorFragment = getColorFragment();
            if (currentColorFragment != null) {
                currentColorFragment.getViewPager().setCurrentItem(1);
            }
        } else {
            top_bar_view_container_Layout.setVisibility(LinearLayout.VISIBLE);
            indicator_dots_ll.setVisibility(View.VISIBLE);
        }

        // Index 3 can only come from onSkipClick, since swipes stop at 2.
        if (position_counter == 3) {
            ProfileUtils.launchActivity(this, UserProfilePageActivity.class);
        }

    }

}
