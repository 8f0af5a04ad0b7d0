/*
 * Holds the views of one open feed card for a RecyclerView adapter. The constructor looks up each
 * child by id once, so binding code can set the name, timestamp, status text, URL, profile
 * picture, like, comment and share controls and the close button without repeated lookups.
 * findViewById returns null for any id missing from the inflated layout. feedGridImageAdapter and
 * mLayoutManager are not set here and are left to the code that binds the card.
 */
package com.quavodor.school.modules.feed.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;

public class ViewHolderForFeedOpenCard extends RecyclerView.ViewHolder {

    public FeedGridImageAdapter feedGridImageAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    public LinearLayout feedCardContainer, llUserImageNameStatusWrapper, staggeredGridRecycleView, layLike, layComment, layShare;
    public TextView url, name, timestamp;
    public NetworkImageView profilePic;
    public TextView statusMsg;
    public TextView shareFeed, commentFeed, likeFeed;
    public ImageView closeStory;

    public ViewHolderForFeedOpenCard(View itemView) {
        super(itemView);

        name = (TextView) itemView.findViewById(R.id.name);
        timestamp = (TextView) itemView.findViewById(R.id.timestamp);
        statusMsg = (TextView) itemView.findViewById(R.id.txtStatusMsg);
        url = (TextView) itemView.findViewById(R.id.txtUrl);
        profilePic = (NetworkImageView) itemView.findViewById(R.id.profilePic);
        // Typed as a LinearLayout, matching the staggeredLinearLayout id it is found by.
        staggeredGridRecycleView = (LinearLayout) itemView.findViewById(R.id.staggeredLinearLayout);
        llUserImageNameStatusWrapper = (LinearLayout) itemView.findViewById(R.id.llUserImageNameStatusWrapper);
        shareFeed = (TextView) itemView.findViewById(R.id.tv_share_feed);
        commentFeed = (TextView) itemView.findViewById(R.id.tv_comment_feed);
        likeFeed = (TextView) itemView.findViewById(R.id.tv_heart_like_feed);
        closeStory = (ImageView) itemView.findViewById(R.id.img_close_story);
        layLike = (LinearLayout) itemView.findViewById(R.id.lay_like_feed);
        layShare = (LinearLayout) itemView.findViewById(R.id.lay_share_feed);
        layComment = (LinearLayout) itemView.findViewById(R.id.lay_comment_feed);
        feedCardContainer = (LinearLayout) itemView.findViewById(R.id.feedContainer);
    }
}
