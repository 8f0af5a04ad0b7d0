/*
 * Shows a user's badge summary: gold, silver and bronze totals, points and rank, above a grid of
 * individual badges filled by ProfileUserBadgesAdapter. newInstance stores the RewardsAndBadges
 * data in the fragment arguments and onCreateView reads it back. A tap on a grid cell is forwarded
 * to the host activity through BadgesCallBacks.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.modules.user.model.data.RewardsAndBadges;

public class ProfileUserBadgesFragment extends Fragment {
	private GridView gridView;
	private ProfileUserBadgesAdapter profileUserBadgesAdapter;
	private BadgesCallBacks badgesCallBacksHandler;
	/**
	 * The data travels as a Serializable under the "badges_data" key, which onCreateView reads
	 * back from the arguments.
	 */
	public static ProfileUserBadgesFragment newInstance(RewardsAndBadges badges) {
		ProfileUserBadgesFragment fragment = new ProfileUserBadgesFragment();
		Bundle bundle = new Bundle();

		bundle.putSerializable("badges_data", badges);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement BadgesCallBacks, or this cast throws ClassCastException
		// when the fragment attaches.
		badgesCallBacksHandler=(BadgesCallBacks) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.s_profile_badges, container, false);
		RewardsAndBadges badges = (RewardsAndBadges) getArguments()
				.getSerializable("badges_data");

		TextView goldCount = (TextView) view
				.findViewById(R.id.tv_gold_count);

		TextView silverCount = (TextView) view
				.findViewById(R.id.tv_silver_count);

		TextView bronzeCount = (TextView) view
				.findViewById(R.id.tv_bronze_count);
		// Each total gets a suffix label, so a gold total of 4 displays as "4 Gold".
		goldCount.setText(badges.getDetailedBadges().getTotalGold() + " Gold");

		silverCount.setText(badges.getDetailedBadges().getTotalSilver()
				+ " Silver");

		bronzeCount.setText(badges.getDetailedBadges().getTotalBronze()
				+ " Bronze");

		// The rewards answer's points and rank, which the badges page is also for.
		((TextView) view.findViewById(R.id.tv_points)).setText(badges.getTotalPoints() + " Points");
		((TextView) view.findViewById(R.id.tv_rank)).setText("Rank #" + badges.getRank());

		gridView = (GridView) view.findViewById(R.id.user_badges_gridView);

		profileUserBadgesAdapter = new ProfileUserBadgesAdapter(getActivity(),
				badges);

		gridView.setAdapter(profileUserBadgesAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A grid position equals the index in the detailed badge list, so the host
				// receives the index of the tapped badge.
				badgesCallBacksHandler.openBadgeDetail(position);
			}
		});
		return view;
	}
}
