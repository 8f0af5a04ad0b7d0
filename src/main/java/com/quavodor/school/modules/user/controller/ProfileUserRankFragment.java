/*
 * Uses the same layout and adapter as the points tab and differs only in the four rank labels
 * passed along with this fragment.
 */
package com.quavodor.school.modules.user.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;

/**
 * Rank tab of the comparison screen: one row per rank kind.
 */
public class ProfileUserRankFragment extends Fragment {

	/**
	 * One row per entry, in this order, from class rank out to country rank.
	 */
	private static final String[] RANK_LABELS = {"Class Rank", "School Rank", "City Rank", "Country Rank"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_rank_points_list_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.rank_points_listview);
		listView.setAdapter(new ProfileRankPointsAdapter(getActivity(), RANK_LABELS, this));
		return view;
	}
}
