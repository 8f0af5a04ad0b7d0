/*
 * Binds feed card rows. It fills a FeedRowViewholder's header with the actor name, the
 * aggregated-user link, school, age and avatar, its body by card oType (question-and-answer,
 * badge, video or textbook), its footer text and its like button. All of this is read from the
 * shared FeedData. setHeaderData has to run before setCardData and the private handlers, because
 * it stores the Context, FeedData and fragment index in fields that those methods, their click
 * listeners and the inner span classes read later. Each header bind swaps the holder's broadcast
 * receiver, which merges incoming UserData into FeedData's user map. writeObject and getObject
 * save and load a FeedData by Java serialization in a private app file.
 */
package com.quavodor.school.modules.feed.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spannable.Factory;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.data.FeedCardType;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.common.VideoActivity;
import com.quavodor.school.dashboard.feed.model.CustomFeed;
import com.quavodor.school.dashboard.feed.utils.Constants;
import com.quavodor.school.modules.dashboard.controller.fragments.FeedPagerFragment;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;
import com.quavodor.school.modules.doubts.controller.activities.NavigationFeedActivity;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.feed.model.data.NCERTData;
import com.quavodor.school.modules.feed.model.data.UserData;
import com.quavodor.school.modules.user.controller.NcertActivity;
import com.quavodor.school.modules.user.model.data.AnswerData;
import com.quavodor.school.modules.user.model.data.QuestionData;
import com.quavodor.school.modules.user.model.manager.FeedManager;
import com.quavodor.school.modules.user.model.parser.FeedParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance holds the state of the latest bind, so the listeners created by earlier binds read
 * whatever context and feedData the fields hold when they are tapped.
 */
public class FeedUtils {
	/**
	 * Set by setHeaderData. The casts in setHeaderData and in the like listener require it to be a
	 * NavigationFeedActivity.
	 */
	Context context;
	/**
	 * The FeedPagerFragment at fragmentIndex. It is set only when the activity has a feed
	 * fragment. openEarnThisPopup does nothing while it is null.
	 */
	CustomFeed.BadgesCallBacks badgesCallBacksHandler;
	/**
	 * Shared image loader from the application singleton, taken once when this instance is
	 * created.
	 */
	ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
	/**
	 * Pager page of the bound feed fragment. setCardData copies it into a final local for its like
	 * listener.
	 */
	int fragmentIndex;
	/**
	 * Row holder of the latest setCardData call. handleAnAdata and handleNcertData draw the like
	 * icon and count into it.
	 */
	FeedRowViewholder outerView;
	/**
	 * Latest FeedData passed to setHeaderData. The handlers, the aggregated-user span and the
	 * broadcast receiver all look up users, questions and answers in it.
	 */
	FeedData feedData;
	/**
	 * Same receiver the holder keeps. It is replaced on every header bind.
	 */
	BroadcastReceiver broadcastReceiverPostCard;
	/**
	 * Number of characters truncate keeps before appending "...". With 20, a 25-character book
	 * name becomes its first 20 characters plus "...", 23 in all.
	 */
	int footerTruncationLimit = 20;

	/**
	 * Binds one card's header and returns the UserData shown. It returns null when the card has no
	 * user ids, or when the user map has no entry for the chosen id; in that case the header views
	 * keep whatever an earlier bind left in them.
	 */
	public UserData setHeaderData(FeedRowViewholder holderInner, final Context context, final FeedCardData cardData, FeedData feedData, int index, int fragmentIndex) {
//*********************************************************************************************************************************************
//	HEADER
//*********************************************************************************************************************************************
		this.fragmentIndex = fragmentIndex;
		// A recycled holder still carries the receiver registered on its previous bind. Removing
		// it first keeps one live receiver per holder. IllegalArgumentException signals that it
		// was no longer registered with this context.
		if(holderInner.postCardReceiver != null) {
			try {
				unRegisterpostCardReceivers(context, holderInner.postCardReceiver);
			} catch(IllegalArgumentException e) {
				// already unregistered by the caller
			}
		}
		this.context = context;
		this.feedData = feedData;
		// Requires the context to be a NavigationFeedActivity. When there is no feed fragment,
		// badgesCallBacksHandler keeps the value from an earlier bind.
		if(((NavigationFeedActivity)context).getFeedFragment() != null)
		badgesCallBacksHandler = (FeedPagerFragment) ((NavigationFeedActivity)this.context).getFeedFragment().getFragment(fragmentIndex);
		// Every call replaces the receiver that an earlier bind of this holder registered. The
		// holder and the field keep the current one, to hand to unRegisterpostCardReceivers.
		broadcastReceiverPostCard = holderInner.postCardReceiver = registerPostCardReceivers(this.context);
		// The first id is the header actor. Any further ids become the "& N more" link built in
		// setHeaderMetaData.
		final Integer[] userId = cardData.getUserId();
		if(userId == null || userId.length == 0)
			return null;

		int userid = userId[0];
		// For badge cards with aggregation type 1, the actor is taken from the badge at index in
		// the message list instead of from the first user id. index must be inside that list.
		if(cardData.getoType() == Constants.OTYPE_BADGE && cardData.getAggregationType() == 1){
			List<FeedCardData.BadgeData> data = (List<FeedCardData.BadgeData>)cardData.getMessageDatas();
			userid = data.get(index).getActorId();
		}
		 // Users are keyed by id in FeedData's map, which the post-card receiver can also update
		 // between binds.
		 final UserData userData = feedData.getUserData().get(userid);

		if(userData != null){
			setHeaderMetaData(holderInner, cardData, userData);
			holderInner.schoolname.setVisibility(View.VISIBLE);
			// User type 6 shows a fixed label in place of a school. An empty school name hides the
			// line entirely.
			if(userData.getUserType() == 6)
				holderInner.schoolname.setText("Quavodor Expert");
			else if(userData.getSchoolName().length() == 0)
				holderInner.schoolname.setVisibility(View.GONE);
			else
				holderInner.schoolname.setText(userData.getSchoolName());

			// The timestamp is passed to getActionAge as a decimal string.
			holderInner.date.setText(CommonUtils.getActionAge(String.valueOf(cardData.getTimestamp())));
			//Profile picture data
			if(userData != null && userData.getProfileImageLink() != null){
				holderInner.profile_image.setImageUrl(userData.getProfileImageLink(), imageLoader);
			}
			// The listener is set again on every bind, so a recycled avatar opens the profile of
			// the user bound now.
			holderInner.profile_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(userData != null){
						ProfileUtils.goToOtherUsersProfile(FeedUtils.this.context, userData.getUserId());
					}
				}
			});

		}

		return userData;
	}

	/**
	 * Builds the activity line as the HTML "<b>name</b> & <b>N more </b>action". It adds a span on
	 * the name that opens the first user's profile, and, for several users, a span on "N more"
	 * that opens the aggregated-user list. Any exception, such as one from an empty id array, is
	 * printed, and the TextView keeps its old text.
	 */
	public void setHeaderMetaData(FeedRowViewholder holderInner, final FeedCardData cardData, final UserData userData) {
		try{

			String name = "";
			if(userData != null)
				name = userData.getFullName();

			final Integer[] userId = cardData.getUserId();
			final int userid = userId[0];
			final String more;
			// Both aggregated branches build the same text, counting every id after the first.
			// Three ids give " & <b>2 more </b>". A single id gives one space, which keeps the "N
			// more" span from being added.
			if(userId != null && userId.length == 2)
				more = " & <b>" + (userId.length -1) +" more </b>";
			else if(userId != null && userId.length > 2)
				more = " & <b>" + (userId.length -1) +" more </b>";
			else
				more = " ";

			String action = cardData.getActionLine();
			// Names longer than 44 characters are shortened before the text and span offsets are
			// built, so the offsets match the shown name.
			if(name.length() > 44)
				name = CommonUtils.ellipsize(name, 44);
			String info = "<b>" + name + "</b>" + more + action;

			// Offset of the count in the rendered text. For a four-letter name with two ids, the
			// plain text starts "xxxx & 1 more", the last " & " is at 4, so the count starts at 7.
			final int startIndex = Html.fromHtml("<b>" + name + "</b>" + more).toString().lastIndexOf(" & ") + 3;
			TextView text = holderInner.activity_text;
			Spannable spans = Factory.getInstance().newSpannable(Html.fromHtml(info));
			// fromHtml drops the bold tags, so the rendered name occupies offsets 0 to its length.
			spans.setSpan(new MyClickableSpan(userid), 0, (name.length()),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// With "1 more" (6 characters) starting at 7, this span covers 7 to 13.
			if(more != null && more.length() > 1)
				spans.setSpan(new AggregatedUserSpanClick(cardData), startIndex, startIndex + ((userId.length - 1) + " more").length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setText(spans);
			// LinkMovementMethod is what sends taps inside the TextView to its ClickableSpans.
			text.setMovementMethod(LinkMovementMethod.getInstance());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Adds a span over the first occurrence of tagText in content. The span opens
	 * AggregatedUsersActivity with the card, the whole user map and the oType. The TextView's text
	 * must already be a Spannable, and content must equal that text so the offsets line up. If
	 * tagText is absent, start is -1 and setSpan rejects the range.
	 */
	public void setClickSpan(TextView textView, String content, String tagText, final Context context, final FeedCardData card, final FeedData feedData) {
		Spannable spans = (Spannable) textView.getText();
		int start = content.indexOf(tagText);
		spans.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, AggregatedUsersActivity.class);

				intent.putExtra("cardData", card);
				intent.putExtra("userData", feedData.getUserData());
				intent.putExtra("oType", card.getoType());
				context.startActivity(intent); 

			}
		}, start, start+tagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 *	@return
	 *
	 * returns String Array for NCERT card at index 
	 * 0 -> book, chapter, page and question text
	 * 1 -> book name
	 * 
	 * */

	public String[] getNcertTextBookText(String url, int oType){

		String trim = "";

		String[] splitByDoubleSlash = url.split("/");

		String chapter="", book="" ,pageNo = null , questionNo = null, exerciseNo = "" ;

		StringBuilder sb = new StringBuilder();
		book = splitByDoubleSlash[6];

		// Solution cards show a fixed heading in place of the chapter segment.
		if(oType==Constants.OTYPE_NCERT_SOLUTION)
			chapter = "NCERT Solutions";
		else
			chapter = splitByDoubleSlash[5];

		exerciseNo = splitByDoubleSlash[7];
		
		// The page number is the text between "page" and the first hyphen of the segment, "12" for
		// "page12-qno3". The segment must have a hyphen after the page number for substring to
		// accept the range.
		int indexOfPage = exerciseNo.indexOf("page");
		if(indexOfPage!=-1)
		pageNo = exerciseNo.substring(indexOfPage+4 , exerciseNo.indexOf('-') );
		
		// The question number is everything after "qno", "3" for "page12-qno3".
		int indexOfQuestionNo = exerciseNo.indexOf("qno");
		if(indexOfQuestionNo!=-1)
		questionNo = exerciseNo.substring(indexOfQuestionNo+3 , exerciseNo.length() );
		

		// book and chapter come from the split or from a literal and are never null, so the text
		// always starts with the book, a blank line and the chapter. The page and question parts
		// are added only when found.
		if(book !=null)
			sb.append(book);
		if(chapter!=null)
			sb.append('\n').append('\n').append(chapter);
		if(pageNo!=null)
			sb.append(" Page").append(" "+pageNo);
		if(questionNo!=null)
			sb.append(" Q.No.").append(" "+questionNo);

		// Each run of hyphens becomes one space: "maths-book\n\nchapter-1 Page 12 Q.No. 3" becomes
		// "maths book\n\nchapter 1 Page 12 Q.No. 3".
		trim = sb.toString().replaceAll("(-)+", " ");

		// Capitalising splits only on spaces, so element 0 here becomes "Maths Book\n\nchapter 1
		// Page 12 Q.No. 3", and "chapter" stays lowercase after the newline. Element 1 is the book
		// alone, "Maths Book".
		return new String[]{ setFirstLetterCapital(trim), setFirstLetterCapital(book.replaceAll("(-)+", " ")) };
	}

	/**
	 * Splits on single spaces, upper-cases the first character of each piece and rejoins the
	 * pieces with one space, trimming the end. An empty piece from two adjacent spaces throws on
	 * charAt(0) before anything is appended, so "a  b" becomes "A B".
	 */
	public String setFirstLetterCapital(String s){  
		String[] str = s.split(" ");  

		StringBuffer sb = new StringBuffer();  

		for(int i = 0; i < str.length; i++){  
			try{ 
				sb.append(Character.toUpperCase(str[i].charAt(0))).append(str[i].substring(1)).append(" ");  
			}catch(Exception e){
				e.printStackTrace();
			}
		}  
		return sb.toString().trim();  
	}

	/**
	 * Returns "Name: N Question(s)" when oType is in the question group and "Name: N Answer(s)"
	 * when it is in the answer group, or null for a null user. A count of exactly 1 is singular,
	 * and 0 or more than 1 is plural. A negative count adds nothing after the colon.
	 */
	public String getAskAnswerDesText(UserData userData, int oType) {
		if (userData != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(userData.getFullName()+": ");

			if (Arrays.asList(Constants.OTYPE_GROUP_QUESTION).contains(oType) ) {
				int queAsked = userData.getNoOfQuestionAsked();
				if (queAsked == 1) {
					sb.append(queAsked + " Question");
				} else if(queAsked == 0 || queAsked > 1) {
					sb.append(queAsked + " Questions");
				}
			}

			if (Arrays.asList(Constants.OTYPE_GROUP_ANSWER).contains(oType)) {
				int queAnswered = userData.getNoOfQuestionsAnswered();
				if (queAnswered == 1) {
					sb.append(queAnswered + " Answer");
				} else if(queAnswered == 0 || queAnswered > 1) {
					sb.append(queAnswered + " Answers");
				}
			}
			return sb.toString();
		}
		return null;

	}

	/**
	 * Shows the body views that fit the card's oType and hides the others, then sets the tap
	 * listeners for the body, the badge and the like icon. Only the data object matching the oType
	 * has to be non-null, because each listener reads its own object only under the matching oType
	 * check. setHeaderData must have run first.
	 */
	public void setCardData(final FeedRowViewholder outerView, final FeedRowViewholder innerView, final FeedData feedData, final FeedCardData cardData, final FeedCardData.NcertData ncertData, final FeedCardData.AnaData anaData, final FeedCardData.BadgeData badgeData, final FeedCardData.VideoData videoData, int position) {
		this.outerView = outerView;
		// Captured as a final local, so the like listener keeps this bind's pager page even after
		// a later bind changes the field.
		final int fragmentIndex = this.fragmentIndex;

		if (Arrays.asList(Constants.OTYPE_GROUP_ANA).contains(cardData.getoType()) ) {

			this.outerView.like_layout.setVisibility(View.VISIBLE);
			innerView.cvQuestion.setCardElevation(10);
			innerView.content.setVisibility(View.VISIBLE);
			innerView.badge_iv.setVisibility(View.GONE);
			innerView.ivVideoThumbnail.setVisibility(View.GONE);
			innerView.videoIconIv.setVisibility(View.GONE);

			// The question block shows either way. Only the answer block depends on showAnswer.
			if(cardData.getShowAnswer() == true){
				innerView.answer_layout.setVisibility(View.VISIBLE);
				innerView.rlQues.setVisibility(View.VISIBLE);
			} else{
				innerView.answer_layout.setVisibility(View.GONE);
				innerView.rlQues.setVisibility(View.VISIBLE);
			}

			// Besides the body, this also draws the like icon and count on outerView from the
			// question or the shown answer.
			handleAnAdata(innerView, cardData, anaData); 

		} else if (cardData.getoType() == Constants.OTYPE_BADGE){

			innerView.cvQuestion.setCardElevation(0);
			this.outerView.like_layout.setVisibility(View.GONE);
			innerView.badge_iv.setVisibility(View.VISIBLE);
			innerView.content.setVisibility(View.GONE);
			innerView.answer_layout.setVisibility(View.GONE);
			innerView.rlQues.setVisibility(View.GONE);
			innerView.ivVideoThumbnail.setVisibility(View.GONE);
			innerView.videoIconIv.setVisibility(View.GONE);
			// The badge image name, without its extension, selects the drawable placed above the
			// badge name.
			innerView.badge_iv.setCompoundDrawablesWithIntrinsicBounds( 0, getDrawbleId(badgeData.getBadgeImage()), 0, 0);
			innerView.badge_iv.setText(badgeData.getBadgeName());

			if(position == 0 && this.outerView.viewpager.getCurrentItem() == 0){
				final Integer[] userId = cardData.getUserId();
				final String firstName = feedData.getUserData().get(userId[0]).getFullName();
				final int badges = feedData.getUserData().get(userId[0]).getNoOfBadges();
			}

		} else if(cardData.getoType() == Constants.VIDEO_CARD){

			innerView.cvQuestion.setCardElevation(0);
			innerView.cvQuestion.setCardElevation(0);
			this.outerView.like_layout.setVisibility(View.GONE);
			innerView.ivVideoThumbnail.setVisibility(View.VISIBLE);
			innerView.videoIconIv.setVisibility(View.VISIBLE);
			innerView.badge_iv.setVisibility(View.GONE);
			innerView.content.setVisibility(View.GONE);
			innerView.answer_layout.setVisibility(View.GONE);
			// The fallback drawable is found by name at run time. getIdentifier returns 0 when no
			// such drawable exists, which leaves no default image.
			int drawBleId = context.getResources().getIdentifier("fallback_book", "drawable", context.getPackageName());
			innerView.ivVideoThumbnail.setDefaultImageResId(drawBleId);
			innerView.rlQues.setVisibility(View.GONE);
			final int videoId = videoData.getVideoId();
			// Without a thumbnail URL, the thumbnail view is hidden, and its tap listener, the one
			// that starts playback, cannot be reached.
			if( feedData.getVideoDetailData() != null && feedData.getVideoDetailData().get(videoId) != null && 
					!TextUtils.isEmpty(feedData.getVideoDetailData().get(videoId).getThumbnail()) ){
				innerView.ivVideoThumbnail.setImageUrl(feedData.getVideoDetailData().get(videoId).getThumbnail(), imageLoader);
			} else {
				innerView.ivVideoThumbnail.setVisibility(View.GONE);
			}
			innerView.ivVideoThumbnail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Card taps here log a CARD_CLICK event with the card type, subject, creation
					// time and tap time, the first user id as owner when present, and a fixed
					// filter value.
					TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("CARD_CLICK");
					trackingData.setCardType(FeedCardType.getCardTypeFromOtype(cardData.getoType()));
					trackingData.setSubjectId(cardData.getSubjectId());
					trackingData.setCreationTime(cardData.getTimestamp());
					trackingData.setActionTime(System.currentTimeMillis());
					if(cardData.getUserId() != null && cardData.getUserId().length > 0){
						trackingData.setCardOwnerId(cardData.getUserId()[0]);
					}
					trackingData.setCardFilter("feed_board_grade");
					InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
				
					// Playback starts only when a mobile video path exists, and the VIEW_VIDEO
					// event is sent before the activity starts. FLAG_ACTIVITY_NEW_TASK allows the
					// start from a context that is not an activity.
					if( feedData.getVideoDetailData() != null && feedData.getVideoDetailData().get(videoId) != null && 
							!TextUtils.isEmpty(feedData.getVideoDetailData().get(videoId).getVideoPathMobile())){
						
						InternalTrackingManager.getInstance().sendInternalTracking(InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("VIEW_VIDEO")
								.setVideoId(feedData.getVideoDetailData().get(videoId).getId())
								.setSubjectId(cardData.getSubjectId()));
						
						Bundle b = new Bundle();
						b.putString("passedVideoPath", feedData.getVideoDetailData().get(videoId).getVideoPathMobile());
						Intent intent = new Intent(context, VideoActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(b);
						context.startActivity(intent);
					}
				}
			});
			
		} else if(Arrays.asList(Constants.OTYPE_GROUP_NCERT).contains(cardData.getoType())){
			innerView.cvQuestion.setCardElevation(0);
			this.outerView.like_layout.setVisibility(View.VISIBLE);

			innerView.content.setVisibility(View.VISIBLE);
			innerView.badge_iv.setVisibility(View.GONE);
			innerView.ivVideoThumbnail.setVisibility(View.GONE);
			innerView.videoIconIv.setVisibility(View.GONE);

			innerView.answer_layout.setVisibility(View.GONE);
			innerView.rlQues.setVisibility(View.GONE);
			handleNcertData(innerView, cardData, ncertData, position,this.outerView.viewpager.getCurrentItem());


		}

		// A body tap opens the textbook question for NCERT oTypes or the question detail for
		// question-and-answer oTypes. Other oTypes only log the click.
		innerView.content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("CARD_CLICK");
				trackingData.setCardType(FeedCardType.getCardTypeFromOtype(cardData.getoType()));
				trackingData.setSubjectId(cardData.getSubjectId());
				trackingData.setCreationTime(cardData.getTimestamp());
				trackingData.setActionTime(System.currentTimeMillis());
				if(cardData.getUserId() != null && cardData.getUserId().length > 0){
					trackingData.setCardOwnerId(cardData.getUserId()[0]);
				}
				trackingData.setCardFilter("feed_board_grade");
				InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
			
				if (Arrays.asList(Constants.OTYPE_GROUP_NCERT).contains(cardData.getoType()) ) {
					Intent intent = new Intent(context, NcertActivity.class);
					intent.putExtra("questionId", ncertData.getQuestionId());
					context.startActivity(intent);
				}
				if(Arrays.asList(Constants.OTYPE_GROUP_ANA).contains(cardData.getoType())){

					String id = String.valueOf(anaData.getQuestionId());
					Intent intent = new Intent(context, AnaQuestionDetailActivity.class);
					if(id != null)
						intent.putExtra("questionId", id);
					intent.putExtra("filterid", 1);
					context.startActivity(intent);
				}
			}
		});

		// badge_iv is visible only on badge cards. A tap there opens the badge detail through the
		// fragment callback, then logs the click.
		innerView.badge_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				openEarnThisPopup(badgeData.getBadgeName());
				
				TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("CARD_CLICK");
				trackingData.setCardType(FeedCardType.getCardTypeFromOtype(cardData.getoType()));
				trackingData.setSubjectId(cardData.getSubjectId());
				trackingData.setCreationTime(cardData.getTimestamp());
				trackingData.setActionTime(System.currentTimeMillis());
				if(cardData.getUserId() != null && cardData.getUserId().length > 0){
					trackingData.setCardOwnerId(cardData.getUserId()[0]);
				}
				trackingData.setCardFilter("feed_board_grade");
				InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
			
			}
		});


		// A like tap flips the liked flag and adjusts the count in the FeedData model, redraws
		// outerView with the new values, and then sends the change. This happens only when the
		// device is online. Otherwise a toast is shown and the model stays as it was.
		this.outerView.ivLike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				TrackingData trackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("CARD_LIKE");
				trackingData.setCardType(FeedCardType.getCardTypeFromOtype(cardData.getoType()));
				trackingData.setSubjectId(cardData.getSubjectId());
				trackingData.setCreationTime(cardData.getTimestamp());
				trackingData.setActionTime(System.currentTimeMillis());
				if(cardData.getUserId() != null && cardData.getUserId().length > 0){
					trackingData.setCardOwnerId(cardData.getUserId()[0]);
				}
				trackingData.setCardFilter("feed_board_grade");
				InternalTrackingManager.getInstance().sendInternalTracking(trackingData);
			
				if (Arrays.asList(Constants.OTYPE_GROUP_NCERT).contains(cardData.getoType()) ) {
					// NCERT like state is kept per question id in FeedData and must have an entry
					// for this card.
					NCERTData ncertData2 = feedData.getNcertData().get(ncertData.getQuestionId());
					if (NetworkUtils.isConnected(context)) {

						if (!ncertData2.getIsLiked()) {
							ncertData2.setIsLiked(true);
							ncertData2.setNoOfLikes(ncertData2.getNoOfLikes()+1);

							// Writes go to the holder passed to this setCardData call, so this
							// updates the tapped card's row.
							outerView.ivLike.setImageResource(R.drawable.ic_favorite_18dp);
							outerView.like_count.setVisibility(View.VISIBLE);
							outerView.like_count.setText(""+ncertData2.getNoOfLikes());
							// A new FeedManager is created for each tap and bound to this page's
							// fragment. The last argument is "1" for a like and "0" for an unlike.
							FeedManager feedManager = new FeedManager(new FeedParser(context),(FeedPagerFragment)((NavigationFeedActivity)context).getFeedFragment().getFragment(fragmentIndex));
							feedManager.likeTextbook("LIKE_TXTBOOK_FEED", cardData.getItemId(), cardData.getoType(), cardData.getSubjectId(), cardData.getUrl(), "1");
						} else {

							ncertData2.setIsLiked(false);
							ncertData2.setNoOfLikes(ncertData2.getNoOfLikes()-1);

							outerView.ivLike.setImageResource(R.drawable.ic_favorite_border_black_18dp);
							outerView.like_count.setVisibility(View.VISIBLE);
							outerView.like_count.setText(""+ncertData2.getNoOfLikes());
							FeedManager feedManager = new FeedManager(new FeedParser(context),(FeedPagerFragment)((NavigationFeedActivity)context).getFeedFragment().getFragment(fragmentIndex));
							feedManager.likeTextbook("LIKE_TXTBOOK_FEED", cardData.getItemId(), cardData.getoType(), cardData.getSubjectId(), cardData.getUrl(), "0");
						}

					} else {
						Toast.makeText(context, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
					}
				} else if (Arrays.asList(Constants.OTYPE_GROUP_ANA).contains(cardData.getoType()) ) {

					// With an answer shown, the like targets the card's first answer id. Otherwise
					// it targets the question, matching what handleAnAdata drew.
					if(cardData.getShowAnswer()){
						int answerId = anaData.getAnswerId()[0];
						MLog.e("Top_Id", "" + answerId);
						AnswerData answerData = feedData.getAnaData().getAnswers().get(answerId);
						if (answerData != null) {
							if (NetworkUtils.isConnected(context)) {

								if (!answerData.getIsLiked()) {
									answerData.setIsLiked(true);
									answerData.setNoOfLikes(answerData.getNoOfLikes()+1);

									outerView.ivLike.setImageResource(R.drawable.ic_favorite_18dp);
									outerView.like_count.setVisibility(View.VISIBLE);
									outerView.like_count.setText(""+answerData.getNoOfLikes());
									FeedManager feedManager = new FeedManager(new FeedParser(context),(FeedPagerFragment)((NavigationFeedActivity)context).getFeedFragment().getFragment(fragmentIndex));
									// For an answer, the last flag is "0", and the answer and
									// question ids are sent separately.
									feedManager.likeAnAData("like_ana_ans", answerData.getAnswerId(), anaData.getQuestionId(), ProfileUtils.getUserId(), "1", "0");
								} else {

									answerData.setIsLiked(false);
									answerData.setNoOfLikes(answerData.getNoOfLikes()-1);

									outerView.ivLike.setImageResource(R.drawable.ic_favorite_border_black_18dp);
									outerView.like_count.setVisibility(View.VISIBLE);
									outerView.like_count.setText(""+answerData.getNoOfLikes());
									FeedManager feedManager = new FeedManager(new FeedParser(context),(FeedPagerFragment)((NavigationFeedActivity)context).getFeedFragment().getFragment(fragmentIndex));
									feedManager.likeAnAData("like_ana_ans", answerData.getAnswerId(), anaData.getQuestionId(), ProfileUtils.getUserId(), "0", "0");
								}

							} else {
								Toast.makeText(context, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
							}
						}
					}else {
						QuestionData questionData = feedData.getAnaData().getQuestions().get(anaData.getQuestionId());
						if (questionData != null) {
							if (NetworkUtils.isConnected(context)) {

								if (!questionData.getIsLiked()) {
									questionData.setIsLiked(true);
									questionData.setNoOfLikes(questionData.getNoOfLikes()+1);

									outerView.ivLike.setImageResource(R.drawable.ic_favorite_18dp);
									outerView.like_count.setVisibility(View.VISIBLE);
									outerView.like_count.setText(""+questionData.getNoOfLikes());
									FeedManager feedManager = new FeedManager(new FeedParser(context),(FeedPagerFragment)((NavigationFeedActivity)context).getFeedFragment().getFragment(fragmentIndex));
									// For a question, both id arguments are the question id and
									// the last flag is "1".
									feedManager.likeAnAData("like_ana_ans", questionData.getQuestionId(), questionData.getQuestionId(), ProfileUtils.getUserId(), "1", "1");
								} else {

									questionData.setIsLiked(false);
									questionData.setNoOfLikes(questionData.getNoOfLikes()-1);

									outerView.ivLike.setImageResource(R.drawable.ic_favorite_border_black_18dp);
									outerView.like_count.setVisibility(View.VISIBLE);
									outerView.like_count.setText(""+questionData.getNoOfLikes());
									FeedManager feedManager = new FeedManager(new FeedParser(context),(FeedPagerFragment)((NavigationFeedActivity)context).getFeedFragment().getFragment(fragmentIndex));
									feedManager.likeAnAData("like_ana_ans", questionData.getQuestionId(), questionData.getQuestionId(), ProfileUtils.getUserId(), "0", "1");
								}

							} else {
								Toast.makeText(context, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}
		});

	}

//*********************************************************************************************************************************************
//	ANA DATA
//*********************************************************************************************************************************************
	private void handleAnAdata(FeedRowViewholder holderInner, final FeedCardData cardData, final FeedCardData.AnaData anaData) {

		// Reads questions, answers and users from the feedData field set by setHeaderData. Nothing
		// is bound when the question is missing from the map.
		QuestionData question = feedData.getAnaData().getQuestions().get(anaData.getQuestionId());
		if(question != null){

			if  (question.getAnswerIds() != null) {
				if(question.getAnswerIds().length> 0){
					// The card shows one answer, so the count is of the rest. Three answer ids
					// give "2 more answers", two give "1 more answer", and one hides the line.
					int noOfAnswers = question.getAnswerIds().length -1;
					if( noOfAnswers == 0){
						holderInner.answerCount.setVisibility(View.GONE);
					}
					else if(noOfAnswers == 1){
						holderInner.answerCount.setVisibility(View.VISIBLE);
						holderInner.answerCount.setText(noOfAnswers+" more answer");
					}
					else{
						holderInner.answerCount.setVisibility(View.VISIBLE);
						holderInner.answerCount.setText(noOfAnswers+" more answers");
					}
				} else {
					// With no answers, the count line reads "Add an Answer" and works as a tap
					// target that opens the question detail.
					holderInner.answer_layout.setVisibility(View.VISIBLE);
					holderInner.answerCount.setVisibility(View.VISIBLE);
					holderInner.answer.setText("");
					holderInner.answerCount.setText("Add an Answer");
				}
			} else {
				holderInner.answer_layout.setVisibility(View.VISIBLE);
				holderInner.answer.setText("");
				holderInner.answerCount.setVisibility(View.VISIBLE);
				holderInner.answerCount.setText("Add an Answer");
			}

			final UserData postedQuesUserData = feedData.getUserData().get(question.getUserId());
			if(postedQuesUserData != null){
				holderInner.ivPostedQues.setImageUrl(postedQuesUserData.getProfileImageLink(), imageLoader);
				holderInner.ivPostedQues.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(postedQuesUserData != null){
							ProfileUtils.goToOtherUsersProfile(context, postedQuesUserData.getUserId());
						}
					}
				});

				String name = postedQuesUserData.getFullName();
				// The bold tags are dropped in the rendered text, so the profile span starts at 0
				// and stays within the name.
				Spannable spans = Factory.getInstance().newSpannable(Html.fromHtml("<b>"+ postedQuesUserData.getFullName() +"</b> posted"));
				spans.setSpan(new MyClickableSpan(postedQuesUserData.getUserId()), 0, (name.length() -1),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	

				holderInner.tvPostedQuesUser.setText(spans);
				holderInner.tvPostedQuesUser.setMovementMethod(LinkMovementMethod.getInstance());

				holderInner.tvPostedQuesdate.setText(CommonUtils.getActionAge(String.valueOf(question.getTimestamp())));
				holderInner.tvPostedQuesUserschoolname.setText(postedQuesUserData.getSchoolName());
			}
			// Concatenating with a String turns fromHtml's result into plain text, so only the
			// text of the truncated question remains. Its first three characters, " Q ", receive
			// the rounded orange badge.
			final String content = " Q  " + Html.fromHtml(question.getTextTruncated());

			Spannable questionText = Factory.getInstance().newSpannable(content);
			questionText.setSpan(new RoundedBackgroundSpan(context, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holderInner.content.setText(questionText);

			if(cardData.getShowAnswer()){
				int answerId = anaData.getAnswerId()[0];
				MLog.e("Top_Id", "" + answerId);
				AnswerData answerData = feedData.getAnaData().getAnswers().get(answerId);
				if(answerData != null){
					final String answerContent = " A  " + Html.fromHtml(answerData.getTextTruncated());
					
					Spannable answerText = Factory.getInstance().newSpannable(answerContent);
					// false selects the primary-color background for the answer badge.
					answerText.setSpan(new RoundedBackgroundSpan(context, false), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holderInner.answer.setText(answerText);
					
					String str = answerData.getTextTruncated();

					// Truncated answers end in "...more". The text is rebuilt from the HTML with
					// its last 7 characters colored, and this version replaces the one with the "
					// A " badge set just above.
					if(str.contains("...more")){
						Spannable answerText2 = Factory.getInstance().newSpannable(Html.fromHtml(str));
						answerText2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_primary)), answerText2.length()-7, answerText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holderInner.answer.setText(answerText2);
					}
					// The image comes from the full answer text, not the truncated one, and only
					// its first <img> source is shown.
					if(answerData.getText().contains("<img")){
						ArrayList<String> tagValues = CommonUtils.parseImageTag(answerData.getText());
						if(tagValues.size()>0){
							holderInner.ansIv.setVisibility(View.VISIBLE);
							holderInner.ansIv.setImageUrl(tagValues.get(0), QuavodorApplication.getInstance().getImageLoader());
						}

					} else {
						holderInner.ansIv.setVisibility(View.GONE);
					}
				}
			}

			// Tapping the answer or the count line opens the same question detail screen.
			holderInner.answer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String id = String.valueOf(anaData.getQuestionId());
					Intent intent = new Intent(context, AnaQuestionDetailActivity.class);
					if(id != null)
						intent.putExtra("questionId", id);
					intent.putExtra("filterid", 1);
					context.startActivity(intent);
				}
			});

			holderInner.answerCount.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String id = String.valueOf(anaData.getQuestionId());
					Intent intent = new Intent(context, AnaQuestionDetailActivity.class);
					if(id != null)
						intent.putExtra("questionId", id);
					intent.putExtra("filterid", 1);
					context.startActivity(intent);
				}
			});

			if (question.getSubjectName() != null && question.getSubjectName().trim().length() > 0
					&& !question.getSubjectName().equalsIgnoreCase("null")) {
				if (SubjectDesignConstants.SUBJECT_LINE_MAP.containsKey(question.getSubjectName())) {
					SubjectDesignConstants.SUBJECT_LINE_MAP.get(question.getSubjectName()).intValue();
				} else {
					SubjectDesignConstants.SUBJECT_LINE_MAP.get("default").intValue();
				}
			}

			// The like state drawn here follows the same target the like tap uses: the first
			// answer when showAnswer is set, otherwise the question.
			if(cardData.getShowAnswer()){
				int answerId = anaData.getAnswerId()[0];
				MLog.e("Top_Id", "" + answerId);
				AnswerData answerData = feedData.getAnaData().getAnswers().get(answerId);
				if (answerData != null) {
					if (answerData.getIsLiked()) {
						outerView.ivLike.setImageResource(R.drawable.ic_favorite_18dp);
						outerView.like_count.setVisibility(View.VISIBLE);
						outerView.like_count.setText(""+answerData.getNoOfLikes());
					} else {
						outerView.ivLike.setImageResource(R.drawable.ic_favorite_border_black_18dp);
						outerView.like_count.setVisibility(View.VISIBLE);
						outerView.like_count.setText(""+answerData.getNoOfLikes());
					}
				}
			} else {
				if (question != null) {
					if (question.getIsLiked()) {
						outerView.ivLike.setImageResource(R.drawable.ic_favorite_18dp);
						outerView.like_count.setVisibility(View.VISIBLE);
						outerView.like_count.setText(""+question.getNoOfLikes());
					} else {
						outerView.ivLike.setImageResource(R.drawable.ic_favorite_border_black_18dp);
						outerView.like_count.setVisibility(View.VISIBLE);
						outerView.like_count.setText(""+question.getNoOfLikes());
					}
				}
			}
		}
	}

//*********************************************************************************************************************************************
//	NCERT DATA
//*********************************************************************************************************************************************
	private void handleNcertData(FeedRowViewholder holderInner,FeedCardData cardData, FeedCardData.NcertData ncertData,  int position, int currentPage) {

		// Requires an entry in the NCERT map for the card's question id. The like count and icon
		// are drawn from that entry before the text.
		NCERTData ncertData2 = feedData.getNcertData().get(ncertData.getQuestionId());
		outerView.like_count.setVisibility(View.VISIBLE);
		outerView.like_count.setText(""+ncertData2.getNoOfLikes());

		if (ncertData2.getIsLiked()) {
			outerView.ivLike.setImageResource(R.drawable.ic_favorite_18dp);
		} else {
			outerView.ivLike.setImageResource(R.drawable.ic_favorite_border_black_18dp);
		}

		// Empty or "null" URLs leave the content view with whatever text it had.
		if(ncertData2 != null && !ncertData.getUrl().equals("") && !ncertData.getUrl().equals("null")){
			String url = ncertData.getUrl();
			// Only element 0 is shown: book, chapter, page and question.
			String stringFromNcertData = getNcertTextBookText(ncertData.getUrl(), cardData.getoType())[0];
			if(stringFromNcertData.replace("\\", "").contains("http://") || stringFromNcertData.replace("\\", "").contains("http://")){
				holderInner.content.setText(stringFromNcertData);
			}else{
				// Backslashes are removed, and the text passes through fromHtml so that entities
				// become characters.
				final String content = Html.fromHtml(stringFromNcertData.replace("\\", "")).toString();
				holderInner.content.setText(content);
			}
		}

		if (cardData.getSubjectName() != null && cardData.getSubjectName().trim().length() > 0
				&& !cardData.getSubjectName().equalsIgnoreCase("null")) {
			if (SubjectDesignConstants.SUBJECT_LINE_MAP.containsKey(cardData.getSubjectName())) {
				SubjectDesignConstants.SUBJECT_LINE_MAP.get(cardData.getSubjectName()).intValue();
			} else {
				SubjectDesignConstants.SUBJECT_LINE_MAP.get("default").intValue();
			}
		}
	}



	/**
	 * Keeps the part before the first dot, so "star.png" looks up the drawable "star". The name
	 * must contain a dot for substring to succeed. An unknown name returns 0.
	 */
	public int getDrawbleId(String imageLink){
		String imageName = imageLink.substring(0, imageLink.indexOf("."));
		int drawBleId = context.getResources().getIdentifier(imageName, "drawable",
				context.getPackageName());
		return drawBleId;
	}

	/**
	 * Maps the badge name, ignoring case, to a position from 0 to 6 in the badge detail view.
	 */
	public void openEarnThisPopup(String badgeName){

		// unknown badge names fall back to the first badge
		int position = 0;

		if( badgeName.equalsIgnoreCase("Dedicated"))
			position = 0;
		else if(badgeName.equalsIgnoreCase("Studious"))
			position = 1;
		else if(badgeName.equalsIgnoreCase("Enthusiast"))
			position = 2;
		else if(badgeName.equalsIgnoreCase("Fun Learner"))
			position = 3;
		else if(badgeName.equalsIgnoreCase("Well Connected"))
			position = 4;
		else if(badgeName.equalsIgnoreCase("Enlightened"))
			position = 5;
		else if(badgeName.equalsIgnoreCase("Autobiographer"))
			position = 6;

		if(badgesCallBacksHandler != null)
			badgesCallBacksHandler.openBadgeDetail(position);

	}

	/**
	 * Overwrites the private app file abc.ser with the serialized FeedData. Everything it holds
	 * must be Serializable. Otherwise writeObject throws NotSerializableException, an IOException
	 * that is only logged here.
	 */
	public void writeObject(FeedData data, Context context) {
		System.out.println("feed_object_write");
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("abc.ser", context.MODE_PRIVATE));
			out.writeObject(data);
			out.close();
		} catch(IOException ex){
			System.out.println("feed_object_write_error=="+ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Reads back what writeObject saved. Any failure, including a missing file or a class that no
	 * longer matches, returns null.
	 */
	public FeedData getObject(Context context) {
		FeedData data = null;
		ObjectInputStream in;
		try {
			in = new ObjectInputStream(context.openFileInput("abc.ser"));
			data = (FeedData) in.readObject();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

	/**
	 * Builds the footer by oType group. NCERT cards give "N solutions for <book>", badge cards
	 * give "<name> has earned N badges", and question-and-answer cards give the first user's
	 * question or answer count. Other oTypes give an empty string.
	 */
	public String getFooterText(FeedCardData cardData, FeedData feedData, int index){
		String footerText = "";
		if(Arrays.asList(Constants.OTYPE_GROUP_NCERT).contains(cardData.getoType())) {
			List<FeedCardData.NcertData> data = (List<FeedCardData.NcertData>)cardData.getMessageDatas();
			String url = data.get(index).getUrl();
			// The book is URL segment 6, as in getNcertTextBookText, with each hyphen turned into
			// a space. "maths-book" with 12 solutions ends up as "12 solutions for Maths Book".
			String nameOfBook = url.split("/")[6].replace("-", " ");
			// the list holds a single int array, so no subject id is ever matched
			if(!Arrays.asList(new int[][]{new int[11]}).contains(cardData.getSubjectId())){
				nameOfBook = setFirstLetterCapital(nameOfBook);
			}
			int queId = data.get(index).getQuestionId();
			int solutions = feedData.getNcertData().get(queId).getNoOfSolutions();
			footerText = (solutions + " solutions for " + truncate(nameOfBook, footerTruncationLimit));
		} else if (cardData.getoType() == Constants.OTYPE_BADGE) {
			List<FeedCardData.BadgeData> data = (List<FeedCardData.BadgeData>)cardData.getMessageDatas();
			// The actor is taken from the badge at index and must have an entry in the user map.
			int actorId = data.get(index).getActorId();
			String name = feedData.getUserData().get(actorId).getFullName();
			int noOfBadges = feedData.getUserData().get(actorId).getNoOfBadges();
			footerText = name + " has earned " + noOfBadges + " badges"; 
		} else if (Arrays.asList(Constants.OTYPE_GROUP_ANA).contains(cardData.getoType())) {
			FeedCardData.AnaData data = (FeedCardData.AnaData) cardData.getMessageDatas().get(index);
			Integer[] userId = cardData.getUserId();

			String userData = feedData.getUserData().get(userId[0]).getFullName();
			int noOfQuesAnswered = feedData.getUserData().get(userId[0]).getNoOfQuestionsAnswered();
			int noOfQuesAsked = feedData.getUserData().get(userId[0]).getNoOfQuestionAsked();
			// Singular only at exactly 1: 0 reads "0 Questions", 1 reads "1 Question".
			if (Arrays.asList(Constants.OTYPE_GROUP_QUESTION).contains(cardData.getoType()) )
				footerText = (userData + ": " + noOfQuesAsked + " Question"+(noOfQuesAsked == 1 ? "" : "s"));
			else
				footerText = (userData + ": " + noOfQuesAnswered + " Answer"+(noOfQuesAnswered == 1 ? "" : "s"));
		}

		return footerText;
	}

	/**
	 * Cuts text to footerTruncationLimit characters and appends "..." only when it is longer than
	 * that. Shorter text is returned unchanged.
	 */
	public String truncate(String text, int limit) {
		if(text.length() > footerTruncationLimit) {
			text = text.substring(0, footerTruncationLimit)+"...";
		}
		return text;
	}

	/**
	 * Opens the given user's profile using the outer instance's current context. It is drawn black
	 * with no underline, so the name looks like plain bold text.
	 */
	class MyClickableSpan extends ClickableSpan {
		int userId;
		public MyClickableSpan(int userAdd) {
			this.userId = userAdd;
		}

		@Override
		public void onClick(View widget) {
			ProfileUtils.goToOtherUsersProfile(context,userId);
		}

		@Override
		public void updateDrawState(TextPaint ds) {				
			ds.setUnderlineText(false);
			ds.setColor(Color.BLACK);
		}
	}

	/**
	 * Opens AggregatedUsersActivity with the card, the outer feedData's whole user map and the
	 * oType. It has the same black, non-underlined style as the name span.
	 */
	class AggregatedUserSpanClick extends ClickableSpan{
		FeedCardData carddata;
		public AggregatedUserSpanClick(FeedCardData carddata) {
			this.carddata = carddata;
		}

		@Override
		public void onClick(View widget) {

			Intent intent = new Intent(context, AggregatedUsersActivity.class);
			intent.putExtra("cardData", carddata);
			intent.putExtra("userData", feedData.getUserData());
			intent.putExtra("oType", carddata.getoType());
			context.startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
			ds.setColor(Color.BLACK);
		}
	}
	
	/**
	 * Listens for the friend-request-sent broadcast and stores the UserData extra in the user map
	 * of the feedData field current at receive time, replacing any entry with that id so the next
	 * bind shows it. From API 33 it is registered as not exported, so only broadcasts from this
	 * app reach it. The caller keeps the returned receiver to unregister it.
	 */
	public BroadcastReceiver registerPostCardReceivers(Context context) {
		IntentFilter intentPostCardsfilter = new IntentFilter("com.quavodor.school.FRIEND_REQUEST_SENT");

		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
                // Expects a "UserData" extra. A broadcast without extras fails at getExtras().
                UserData userData = (UserData)intent.getExtras().getSerializable("UserData");
                feedData.getUserData().put(userData.getUserId(), userData);
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, intentPostCardsfilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, intentPostCardsfilter);
		}

		return receiver;
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException when the receiver is not registered with
	 * this context. setHeaderData catches that case.
	 */
	public void unRegisterpostCardReceivers(Context context, BroadcastReceiver receiver){
		context.unregisterReceiver(receiver);
	}

	/**
	 * Draws the spanned text, " Q " or " A " here, in white on a rounded rectangle: orange for
	 * questions, the primary color for answers.
	 */
	public class RoundedBackgroundSpan extends ReplacementSpan {
	 
	        /**
	         * Corner radius in pixels, used for both x and y.
	         */
	        private int CORNER_RADIUS = 8;
	        private int backgroundColor = 0;
	        private int textColor = 0;
	        
	        public RoundedBackgroundSpan(Context context, boolean isQuestion) {
	            super();
	            if(isQuestion)
	            backgroundColor = context.getResources().getColor(R.color.orange);
	            else
	            backgroundColor = context.getResources().getColor(R.color.color_primary);
	            textColor = context.getResources().getColor(R.color.white);
	        }
	 
	        @Override
	        public int getSize(Paint paint, CharSequence text, int start, int end,
	                Paint.FontMetricsInt fm) {
	            // The width is the text's measured width alone, so the spaces inside " Q " are the
	            // only padding around the letter.
	            return Math.round(paint.measureText(text, start, end));
	        }
	 
	        @Override
	        public void draw(Canvas canvas, CharSequence text, int start, int end,
	                float x, int top, int y, int bottom, Paint paint) {
	     
	            // The rectangle covers the full line height from top to bottom. The paint's color
	            // is changed in place for the box and then again for the text.
	            RectF rect = new RectF(x, top, x + measureText(paint, text, start, end), bottom);
	            paint.setColor(backgroundColor);
	            canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
	            paint.setColor(textColor);
	            canvas.drawText(text, start, end, x, y, paint);
	        }
	    
	        private float measureText(Paint paint, CharSequence text, int start, int end) {
	            return paint.measureText(text, start, end);
	        }
	}

}
