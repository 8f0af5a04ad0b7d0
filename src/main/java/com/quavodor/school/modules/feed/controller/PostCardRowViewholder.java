/*
 * Caches the child views of a feed post card for a RecyclerView adapter. The constructor looks up
 * each view once by id, so binding a recycled row only sets content on these public fields.
 * findViewById returns null for an id that is not in the inflated layout, and the matching field
 * then stays null.
 */
package com.quavodor.school.modules.feed.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.modules.askandanswer.utils.EllipsizingTextView;

public class PostCardRowViewholder extends RecyclerView.ViewHolder {

	public RelativeLayout rlMain;
	public RelativeLayout rlActivity;
	public CircleImageView profile_image;
	public TextView activity_text, schoolname, date, like_count, share_count, tvPostedQuesUser, tvPostedQuesUserschoolname, tvPostedQuesdate, comment_count;
	public ImageView ivShare, close, ivPostedclose, ivLike,ivComment ;
	public EllipsizingTextView content;
	public View included_view;
	public CircleImageView ivPostedQues;
	public RelativeLayout rlPost;
	public RelativeLayout child_layout;
	public CardView cvQuestion;
	public RecyclerView staggeredGridRecycleView;
	/**
	 * The constructor does not assign this field, so it stays null until the code that binds this
	 * holder sets it.
	 */
	public FeedGridImageAdapter feedGridImageAdapter;
	public View viewColor;
	public NetworkImageView ivVideoThumbnail;
	/**
	 * The constructor does not assign this field either, so it is null until it is set from
	 * outside this class.
	 */
	public RecyclerView.LayoutManager mLayoutManager;


	public PostCardRowViewholder(View itemView) {
		super(itemView);

		// Each lookup without a cast relies on the generic findViewById to infer the field type; a
		// view of another class under that id throws ClassCastException at the assignment.
		rlMain = itemView.findViewById(R.id.rlMain);
		rlActivity = itemView.findViewById(R.id.rlActivity);
		child_layout = itemView.findViewById(R.id.child_layout);
		profile_image = itemView.findViewById(R.id.UserImage);
		activity_text = itemView.findViewById(R.id.activity_text);
		schoolname = itemView.findViewById(R.id.schoolname);
		close = itemView.findViewById(R.id.close);
		ivPostedclose = itemView.findViewById(R.id.ivPostedclose);
		date = itemView.findViewById(R.id.date);
		content = itemView.findViewById(R.id.content);
		like_count = itemView.findViewById(R.id.like_count);
		ivShare = itemView.findViewById(R.id.ivShare);
		share_count = itemView.findViewById(R.id.share_count);
		included_view = itemView.findViewById(R.id.included_view);
		tvPostedQuesUser = itemView.findViewById(R.id.tvPostedQuesUser);
		tvPostedQuesUserschoolname = itemView.findViewById(R.id.tvPostedQuesUserschoolname);
		tvPostedQuesdate = itemView.findViewById(R.id.tvPostedQuesdate);
		ivPostedQues = itemView.findViewById(R.id.ivPostedQues);
		rlPost = itemView.findViewById(R.id.rlPost);
		viewColor = itemView.findViewById(R.id.viewColor);
		ivVideoThumbnail = itemView.findViewById(R.id.ivVideoThumbnail);
		staggeredGridRecycleView = itemView.findViewById(R.id.staggeredGridRecycleView);
		// The comment count text is looked up under the tv_comment_feed id, which does not match
		// the field name.
		comment_count = (TextView) itemView.findViewById(R.id.tv_comment_feed);
		ivLike = itemView.findViewById(R.id.ivLike);
		ivComment = itemView.findViewById(R.id.ivComment);
		cvQuestion = itemView.findViewById(R.id.cvQuestion);

	}
}
