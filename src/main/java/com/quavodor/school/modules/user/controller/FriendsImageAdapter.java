/*
 * A fixed four-slot BaseAdapter. getCount returns the array length, and getView reuses or inflates
 * the icon item view and sets that slot's drawable. getItem and getItemId return null and 0, so
 * item clicks carry no data.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavodor.school.R;

/**
 * The friends row of the about screen: one picture per friend slot, the default picture while the
 * friends are not known.
 */
public class FriendsImageAdapter extends BaseAdapter {

	/**
	 * Four slots, all with the same default drawable; changing the row length means changing this
	 * array.
	 */
	private final int[] mFriendImages = { R.drawable.default_image, R.drawable.default_image,
			R.drawable.default_image, R.drawable.default_image };

	private Context context;

	public FriendsImageAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * position indexes mFriendImages directly, so getCount must stay equal to the array length.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is no recycled view. A null parent means the item root's
			// own layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.profile_social_media_icons_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.social_media_icon_imgv);
		icon.setImageResource(mFriendImages[position]);
		return convertView;
	}

	@Override
	public int getCount() {
		return mFriendImages.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
