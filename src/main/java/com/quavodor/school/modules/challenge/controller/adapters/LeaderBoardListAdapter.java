/*
 * Binds leaderboard rows, each showing an avatar, name, rank and a shortened count of challenges
 * won. The signed-in user's row is drawn in purple and other rows in grey. Tapping the name or
 * avatar opens that user's profile, and tapping the count shows a pop-up with the exact total. The
 * pop-up layout and its PopUpListViewRow are built again on each getCount call, and a click uses
 * whichever pair was built last.
 */
package com.quavodor.school.modules.challenge.controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.challenge.model.data.LeaderBoardUserDataModel;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.widget.PopUpListViewRow;

import java.util.ArrayList;

public class LeaderBoardListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<LeaderBoardUserDataModel> mDataList;
	private PopUpListViewRow popUpListViewRow;
	private LinearLayout customLayout;
	private final int TEN_THOUSAND = 10000;
	private final int TEN_LAC = 1000000;
	private final int TEN_CRORE = 100000000;
	/**
	 * Indexed by how many times onward modifyTotalChallengesWon has divided by 1000: index 0 gives
	 * 'k', index 1 gives 'm', and so on.
	 */
	private char[] suffixes = { 'k', 'm', 'b', 't' };
	private boolean hasRankFixed;
	private int rank;

	public LeaderBoardListAdapter(Context context, ArrayList<LeaderBoardUserDataModel> dataList) {
		mDataList = dataList;
		mContext = context;
	}

	@Override
	public int getCount() {
		// The pop-up is created here so it exists before any row can be clicked. It is replaced on
		// every count query.
		customLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_up_layout, null);
		popUpListViewRow = new PopUpListViewRow(mContext, customLayout, customLayout);
		return mDataList.size();
	}

	@Override
	public LeaderBoardUserDataModel getItem(int position) {
		// A null list gives null instead of throwing, although getCount does not guard against it
		// in the same way.
		if (mDataList == null) return null;
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view = convertView;
		// A recycled view without a holder tag is treated like a missing one and inflated fresh.
		if (view == null || (view.getTag() == null)) {
			view = LayoutInflater.from(mContext).inflate(R.layout.leaderboard_user_stat_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.bindViews(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		updateRowView(viewHolder, position);
		return view;
	}

	private void updateRowView(ViewHolder viewHolder, int position) {
		handleClickEvents(viewHolder, position);
		Utils.fetchImageFromNetwork(mDataList.get(position).getUserImageUrl(), viewHolder.userAvatarIv);
		int size = mDataList.size();
		// Rows are matched to the signed-in user by comparing the row's user id string with the
		// profile's user id turned into a string.
		if (mDataList.get(position).getUserId().equals(String.valueOf(QuavodorApplication.getInstance()
				.getNewProfileData().getUserId()))) {
			handleUserRowView(viewHolder);
		} else {
			handleOtherUsersRowView(viewHolder);
		}
		// Starts at suffix index 0, so the first scale by 1000 is labelled 'k'.
		String result = modifyTotalChallengesWon(mDataList.get(position).getTotalWin(), 0);
		viewHolder.numOfChallengesWonTv.setText(result);
		viewHolder.userAvatarNameTv.setText(mDataList.get(position).getUserName());
		viewHolder.userRankTv.setText(String.valueOf(mDataList.get(position).getRank()));
	}

	private void handleClickEvents(ViewHolder viewHolder, final int position) {
		viewHolder.userAvatarNameTv.setOnClickListener(clickListener(position));
		viewHolder.userAvatarIv.setOnClickListener(clickListener(position));
		viewHolder.numOfChallengesWonTv.setOnClickListener(clickListener(position));
	}

	/**
	 * A new listener is built for each view and position. It switches on the clicked view's id, so
	 * one listener works for all three views.
	 */
	private View.OnClickListener clickListener(final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_search_adapter_user_avatar:
				case R.id.tv_search_adapter_user_name:
					ProfileUtils.goToOtherUsersProfile(mContext, Integer.parseInt(mDataList.get(position).getUserId()));
					break;
				case R.id.txt_num_of_challenges:
					popUpListViewRow.show(v);
					((TextView) customLayout.findViewById(R.id.tvTotalWin)).setText(""+mDataList.get(position).getTotalWin());
					break;
				default:
					break;
				}

			}
		};
	}

	// Shortens large counts using the k/m/b/t suffixes, one level per recursion.
	private String modifyTotalChallengesWon(double totalChallengesWon, int type) {
		// Counts below 1000 are shown as whole numbers with no suffix.
		if (totalChallengesWon < 1000) {
			return "" + (int) totalChallengesWon;
		}
		// Truncates to whole hundreds, then divides by 10.0 to give thousands with one decimal:
		// 12345 becomes 123, then 12.3.
		double scaled = ((long) totalChallengesWon / 100) / 10.0;
		boolean isRound = scaled * 10.0 % 10.0 == 0;
		// A value of 100 or more, a round value, or any value above 9.99 is cut to a whole number,
		// so 12.3 shows as "12k" and 15.0 as "15k". Only values below 10 keep the decimal: 1234
		// shows as "1.2k". A value of 1000 or more goes up one suffix instead: 1500000 gives
		// 1500.0, which becomes "1.5m".
		return scaled < 1000 ? (scaled > 99.9 || isRound || (!isRound && scaled > 9.99) ? (int) scaled * 10 / 10 : "" + scaled) + ""
				+ suffixes[type] : modifyTotalChallengesWon(scaled, type + 1);
	}

	private void handleOtherUsersRowView(ViewHolder viewHolder) {
		viewHolder.numOfChallengesWonTv.setTextColor(mContext.getResources().getColor(R.color.avatar_name_gray_color));
		viewHolder.userAvatarNameTv.setTextColor(mContext.getResources().getColor(R.color.avatar_name_gray_color));
		viewHolder.userRankTv.setTextColor(mContext.getResources().getColor(R.color.avatar_name_gray_color));
		viewHolder.viewSeparator.setBackgroundColor(mContext.getResources().getColor(R.color.pb_circular_stroke_color));
	}

	private void handleUserRowView(ViewHolder viewHolder) {
		viewHolder.numOfChallengesWonTv.setTextColor(mContext.getResources().getColor(R.color.challenge_purple_color));
		viewHolder.userAvatarNameTv.setTextColor(mContext.getResources().getColor(R.color.challenge_purple_color));
		viewHolder.userRankTv.setTextColor(mContext.getResources().getColor(R.color.challenge_purple_color));
		viewHolder.viewSeparator.setBackgroundColor(mContext.getResources().getColor(R.color.challenge_purple_color));
	}

	/**
	 * Swaps in the new list and redraws the rows from it.
	 */
	public void notifyUpdatedDataToAdapter(ArrayList<LeaderBoardUserDataModel> leaderBoardData) {
		this.mDataList = leaderBoardData;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		private TextView userAvatarNameTv;
		private TextView numOfChallengesWonTv;
		private ImageView userAvatarIv;
		private TextView userRankTv;
		private View viewSeparator;

		public void bindViews(View view) {
			userAvatarIv = (ImageView) view.findViewById(R.id.iv_search_adapter_user_avatar);
			userAvatarNameTv = (TextView) view.findViewById(R.id.tv_search_adapter_user_name);
			numOfChallengesWonTv = (TextView) view.findViewById(R.id.txt_num_of_challenges);
			userRankTv = (TextView) view.findViewById(R.id.txt_user_rank);
			viewSeparator = view.findViewById(R.id.viewSeparator);
		}
	}
}
