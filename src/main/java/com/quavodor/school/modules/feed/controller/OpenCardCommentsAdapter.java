/*
 * Shows a list of feed comments in an AdapterView, one row per comment with the author's name,
 * comment text, age and profile picture. The adapter keeps the list reference given to its
 * constructor, not a copy, so both add methods write into the caller's list and then call
 * notifyDataSetChanged to redraw. Rows are recycled: getView inflates the layout only when no
 * convertView is offered, and it keeps the row's child views in a ViewHolder stored as the view's
 * tag.
 */
package com.quavodor.school.modules.feed.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.feed.model.data.FeedItemComment;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;

import java.util.List;

public class OpenCardCommentsAdapter extends BaseAdapter {
	private List<FeedItemComment> comments;
	private Context context;
	/**
	 * Shared loader taken from the application singleton; each row's NetworkImageView uses it to
	 * fetch the profile picture.
	 */
	private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();

	public OpenCardCommentsAdapter(Context context, List<FeedItemComment> comments) {
		this.context = context;
		this.comments = comments;
	}

	public void addAllComments(List<FeedItemComment> comments){
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}
	
	public void addComment(FeedItemComment comment){
		this.comments.add(comment);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public FeedItemComment getItem(int i) {
		return comments.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so it follows the row's place in the list rather than which
		// comment is shown.
		return i;
	}
	
	class ViewHolder {
		public TextView tvName,tvComment,tvTimeStamp;
		public NetworkImageView userPic;

		public ViewHolder(View view) {
			tvName = (TextView) view.findViewById(R.id.tvName);
			tvComment = (TextView) view.findViewById(R.id.tvComment);
			tvTimeStamp = (TextView) view.findViewById(R.id.tvTimeStamp);
			userPic = (NetworkImageView) view.findViewById(R.id.img_user_pro_pic);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.e_comment, null);
			// The holder is attached only once, here; later calls that pass this recycled view
			// read it back from the tag instead of repeating findViewById.
			convertView.setTag(new ViewHolder(convertView));
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		final FeedItemComment feedItemComment = getItem(position);
		holder.tvName.setText(feedItemComment.getFeedUser().getFullName());
		holder.tvComment.setText(feedItemComment.getStory());
		holder.tvTimeStamp.setText(CommonUtils.getActionAge(String.valueOf(CommonUtils.formatDate(feedItemComment.getCreated()))));
		holder.userPic.setImageUrl(feedItemComment.getFeedUser().getProfileImageLink(), imageLoader);
		holder.userPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read again when the picture is tapped; if there is no user then, the
                // tap does nothing.
                if ( feedItemComment.getFeedUser() != null ){
                	ProfileUtils.goToOtherUsersProfile(context, feedItemComment.getFeedUser().getUserId());
                }
            }
		});
		return convertView;
	}
}
