/*
 * Builds one fragment per page title and returns the same number of pages as there are titles.
 * mType is fixed at construction and picks the fragment class used for every page. Each fragment
 * receives its position and title through setArgs.
 */
package com.quavodor.school.modules.challenge.controller.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quavodor.school.modules.challenge.controller.fragments.LeaderBoardFragment;
import com.quavodor.school.modules.challenge.controller.fragments.UserChallengesFragment;
import com.quavodor.school.modules.challenge.model.data.SetsModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LeaderBoardChallengesPagerAdapter extends FragmentStatePagerAdapter {

	

		private ArrayList<String> mPageTitleList;
		private static final int LEADERBOARD_FRAGMENT_KEY = 0;
		private static final int CHALLENGE_FRAGMENT_KEY = 1;
		private final LinkedHashMap<String, ArrayList<SetsModel>> testIdsMap;
		private final ArrayList<String> mSloIdList;
		private int mType;

		public LeaderBoardChallengesPagerAdapter(final FragmentManager fm,
				final LinkedHashMap<String, ArrayList<SetsModel>> testIds,
				ArrayList<String> sloIdList,
				final ArrayList<String> pageTitleList, int type) {
			super(fm);
			this.mPageTitleList = pageTitleList;
			mType = type;
			this.testIdsMap = testIds;
			this.mSloIdList = sloIdList;
		}

		@Override
		public Fragment getItem(int position) {
			// Type 0 builds leaderboard pages from the position and title only. Type 1 builds user
			// challenge pages that also get the test id map and slo id list. Any other type gives
			// a blank Fragment.
			if (mType == LEADERBOARD_FRAGMENT_KEY) {
				LeaderBoardFragment fragment = new LeaderBoardFragment();
				fragment.setArgs(position, getPageTitle(position).toString());
				return fragment;
			} else if (mType == CHALLENGE_FRAGMENT_KEY) {
				UserChallengesFragment fragment = new UserChallengesFragment();
				fragment.setArgs(testIdsMap, mSloIdList, position, getPageTitle(position).toString());
				return fragment;
			}

			return new Fragment();
		}

		@Override
		public int getCount() {
			// A null title list yields no pages, so getPageTitle is never reached with it.
			return mPageTitleList == null ? 0 : mPageTitleList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mPageTitleList.get(position);
		}
	}
