/*
 * Holds the views of one RecyclerView row for suggested people: a header, a parent container, a
 * container for the people entries and a progress bar, each looked up once when the holder is
 * built.
 */
package com.quavodor.school.modules.feed.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;

public class PeopleYpuMayKnowRowViewholder extends RecyclerView.ViewHolder {
	/**
	 * Fields are package-private, so adapters in this package set them directly.
	 */
	ProgressBar mProgressBarWithAnimation;
	LinearLayout llPeopleYouMayKnowHeader, llParentLayout, llAddPeple;

	public PeopleYpuMayKnowRowViewholder(View itemView) {
		super(itemView);
		llPeopleYouMayKnowHeader = (LinearLayout) itemView.findViewById(R.id.people_you_may_know_tv_ll);
		llParentLayout = (LinearLayout) itemView.findViewById(R.id.people_you_may_know_tv__parent__ll);
		llAddPeple = itemView.findViewById(R.id.people_you_may_know_ll);
		mProgressBarWithAnimation = (ProgressBar) itemView.findViewById(R.id.animated_progressBar);
	}
}
