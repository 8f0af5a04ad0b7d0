/*
 * List adapter over an array of rank or points labels. The row layout depends on which fragment
 * owns the adapter. For ProfileUserRankFragment each row shows the label once, and for
 * ProfileUserPointsFragment it shows the same label in both a "your" and an "other" text view. The
 * count is the array length, and getItem and getItemId both return the position itself.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavodor.school.R;

public class ProfileRankPointsAdapter extends BaseAdapter {
	
	/**
	 * Must be non-null; getCount reads its length and getView indexes it by position.
	 */
	private String[] ranksPointsLabel;
	private Context context;
	private Fragment fragment;
	
	private int[] bgColor = {R.color.profile_find_frnds_card_bg,
			R.color.profile_add_address_card_bg,
			R.color.profile_add_marks_card_bg,
			R.color.profile_add_school_card_bg};

	public ProfileRankPointsAdapter(Context context,String[]ranksPointsLabel,Fragment fragment){
		this.context = context;
		this.ranksPointsLabel = ranksPointsLabel;
		this.fragment = fragment;
	}

	public int getCount() {
		return ranksPointsLabel.length;
	}

	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		// A new row is inflated on every call and convertView is not reused. A fragment of any
		// other type, including null, matches neither branch, and the method then returns null.
		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vv = null;
		if(fragment instanceof ProfileUserRankFragment){
			// Inflated with a null parent, so the root's layout parameters from XML are not
			// applied until the list adds the row.
			vv = vi.inflate(R.layout.profile_rank_and_points_adapter_item, null);
			
			TextView rankLabelTv = (TextView) vv.findViewById(R.id.rank_points_labeltv);
			rankLabelTv.setText(ranksPointsLabel[position]);
		}else if(fragment instanceof ProfileUserPointsFragment){
			vv = vi.inflate(R.layout.profile_rank_and_points_comparion_with_selected_user_adapter_item, null);
			
			TextView rankYourLabelTv = (TextView) vv.findViewById(R.id.rank_points_your_labeltv);
			rankYourLabelTv.setText(ranksPointsLabel[position]);
			
			TextView rankotherLabelTv = (TextView) vv.findViewById(R.id.rank_points_other_labeltv);
			rankotherLabelTv.setText(ranksPointsLabel[position]);
		}
		return vv;
	}

}
