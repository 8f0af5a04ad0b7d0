/*
 * Builds a two-tab comparison screen. onCreate sets the layout through onSetContentView and gives
 * the pager an adapter that creates a rank fragment at position 0 and a points fragment otherwise.
 * It then binds the TabLayout, so each tab takes its label from getPageTitle.
 */
package com.quavodor.school.modules.user.controller;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.modules.user.util.ProfileUtils;

/**
 * Compares the user's ranks and points with a friend's, in a rank tab and a points tab.
 */
public class ProfileRankPointsComparisionWithSelectedUserActivity extends ProfileBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so whatever it changes is already in place when
		// ProfileBaseActivity does its own setup.
		ProfileUtils.removeActivityTitle(this);
		super.onCreate(savedInstanceState);
		onSetContentView(R.layout.s_profile_rank_points_comparision);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new RankPointsPagerAdapter(getSupportFragmentManager()));
		((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
	}

	/**
	 * Static, so it holds no reference to the activity. FragmentPagerAdapter keeps created
	 * fragments in the manager and calls getItem only the first time a position is needed.
	 */
	private static class RankPointsPagerAdapter extends FragmentPagerAdapter {

		RankPointsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 gives the points tab; getCount of 2 limits positions to 0
			// and 1.
			return position == 0 ? new ProfileUserRankFragment() : new ProfileUserPointsFragment();
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return position == 0 ? "Rank" : "Points";
		}
	}
}
