/*
 * Holds the views of one feed row, looking each one up once in the constructor so binding code can
 * read them as public fields. FeedViewPagerFragment creates it twice over: for the page it
 * inflates, and for the outer card row that contains the pager. FeedUtils fills the fields from
 * feed data and may register a broadcast receiver, which it records on the holder. A field whose
 * id is absent from the inflated layout stays null, so binding code must only touch views that the
 * bound layout provides.
 */
package com.quavodor.school.modules.feed.controller;

import android.content.BroadcastReceiver;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.dashboard.feed.views.CirclePageIndicator;
import com.quavodor.school.dashboard.feed.views.CustomViewPager;

public class FeedRowViewholder extends RecyclerView.ViewHolder {
    /**
     * profile_image is bound to the UserImage id, and ivPostedQues to the image of the user who
     * posted the question.
     */
    public CircleImageView profile_image, ivPostedQues;
    public TextView like_count, continue1;
    public TextView schoolname, tvPostedQuesUser, tvPostedQuesUserschoolname;
    public TextView date, tvPostedQuesdate, answerCount;
    public TextView activity_text;
    public TextView share_count;
    public TextView badge_iv;
    public RelativeLayout rlMain;
    public RelativeLayout child_layout, rlQues;
    public LinearLayout answer_layout, like_layout;
    public LinearLayout view_more_layout;
    public CardView cvQuestion;
    /**
     * content and answer are EllipsizingTextView widgets from the ask-and-answer module rather
     * than plain TextViews.
     */
    public com.quavodor.school.modules.askandanswer.utils.EllipsizingTextView content, answer;
    /**
     * viewpager and feed_indicator are found only when the row layout contains the swipeable
     * pages; in a page layout they can be null.
     */
    public CustomViewPager viewpager;
    public ImageView ivShare, ivLike, videoIconIv, close;
    public View included_view;
    public CirclePageIndicator feed_indicator;
    public NetworkImageView ansIv, ivVideoThumbnail;
    /** The receiver FeedUtils.setHeaderData registered when it last bound this holder. */
    public BroadcastReceiver postCardReceiver;

    /**
     * Every lookup searches within v, so the holder reflects whichever layout v was inflated from,
     * whether that is an outer card row or a single page.
     */
    public FeedRowViewholder(View v) {
        super(v);

        this.rlMain = (RelativeLayout) v.findViewById(R.id.rlMain);
        this.child_layout = (RelativeLayout) v.findViewById(R.id.child_layout);
        this.profile_image = (CircleImageView) v.findViewById(R.id.UserImage);
        this.activity_text = (TextView) v.findViewById(R.id.activity_text);
        this.schoolname = (TextView) v.findViewById(R.id.schoolname);
        this.close = (ImageView) v.findViewById(R.id.close);
        this.date = (TextView) v.findViewById(R.id.date);
        this.content = (com.quavodor.school.modules.askandanswer.utils.EllipsizingTextView) v.findViewById(R.id.content);
        this.like_count = (TextView) v.findViewById(R.id.like_count);
        this.ivLike = (ImageView) v.findViewById(R.id.ivLike);
        this.like_layout = (LinearLayout) v.findViewById(R.id.like_layout);
        this.answer = (com.quavodor.school.modules.askandanswer.utils.EllipsizingTextView) v.findViewById(R.id.answer);
        // The field name differs from its id: view_more_layout maps to llViewMore.
        this.view_more_layout = (LinearLayout) v.findViewById(R.id.llViewMore);
        this.answer_layout = (LinearLayout) v.findViewById(R.id.answer_layout);
        this.badge_iv = (TextView) v.findViewById(R.id.badge_iv);
        this.viewpager = (CustomViewPager) v.findViewById(R.id.viewpager);
        this.ivShare = (ImageView) v.findViewById(R.id.ivShare);
        this.share_count = (TextView) v.findViewById(R.id.share_count);
        this.feed_indicator = (CirclePageIndicator) v.findViewById(R.id.feed_indicator);
        this.included_view = v.findViewById(R.id.included_view);
        this.continue1 = (TextView) v.findViewById(R.id.continue1);
        this.tvPostedQuesUser = (TextView) v.findViewById(R.id.tvPostedQuesUser);
        this.tvPostedQuesUserschoolname = (TextView) v.findViewById(R.id.tvPostedQuesUserschoolname);
        this.tvPostedQuesdate = (TextView) v.findViewById(R.id.tvPostedQuesdate);
        this.ivPostedQues = (CircleImageView) v.findViewById(R.id.ivPostedQues);
        this.rlQues = (RelativeLayout) v.findViewById(R.id.rlQues);
        this.answerCount = (TextView) v.findViewById(R.id.answerCount);
        this.ivVideoThumbnail = (NetworkImageView) v.findViewById(R.id.ivVideoThumbnail);
        this.cvQuestion = (CardView) v.findViewById(R.id.cvQuestion);
        this.videoIconIv = (ImageView) v.findViewById(R.id.videoIconIv);
        this.ansIv = (NetworkImageView) v.findViewById(R.id.ansIv);
    }


}
