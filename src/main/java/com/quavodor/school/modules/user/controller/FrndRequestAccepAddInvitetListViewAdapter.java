/*
 * Renders one fixed row per entry of the string array, inflating the accept-request layout or the
 * add-friend layout with a visible "Add" button, depending on the tag. Only the array's length is
 * used; no row shows the strings themselves.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.quavodor.school.R;

public class FrndRequestAccepAddInvitetListViewAdapter extends BaseAdapter {

	private Context mContext;
	private final String[] mSettingItems;
	private LayoutInflater mInflater;
	private String tag;

	public FrndRequestAccepAddInvitetListViewAdapter(Context context, String[] settingItems, String tag) {
		mContext = context;
		mSettingItems = settingItems;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return mSettingItems.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Unknown tags produce no row view
		if (tag.equalsIgnoreCase("accept_frnd")) {
			v = mInflater.inflate(R.layout.profile_accept_frnd_req_notification, parent, false);
		} else if (tag.equalsIgnoreCase("add_frnd")) {
			// The add layout's button is made visible and labelled "Add" here.
			v = mInflater.inflate(R.layout.profile_add_frnd_req_notification, parent, false);
			Button profile_invite_add_frnd__btn = (Button) v.findViewById(R.id.profile_invite_add_frnd__btn);
			profile_invite_add_frnd__btn.setVisibility(View.VISIBLE);
			profile_invite_add_frnd__btn.setText("Add");
		}
		return v;
	}
}
