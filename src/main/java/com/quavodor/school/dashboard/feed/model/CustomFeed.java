/*
 * Binds one message of a feed card onto a page view. The text comes from the Message, the first
 * answer's truncated text comes from the FeedData answer map, and the share footer is set up
 * through ShareLayoutListener. The constructor captures the card, its feed data, the listeners and
 * the card's list position once. setView is then called for each page with that page's index. A
 * page whose message is the load-more entry gets only a label and a click handler.
 */
package com.quavodor.school.dashboard.feed.model;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavodor.school.R;
import com.quavodor.school.dashboard.feed.FeedAdapter;
import com.quavodor.school.dashboard.feed.FeedPagerAdapter;

import java.util.List;

/**
 * Fills one page of a feed card: the message text, its first answer and the share footer. A
 * page whose message is tagged 1 is the "load more" page of a paged card.
 */
public class CustomFeed {
	public interface BadgesCallBacks {
		void openBadgeDetail(int pos);
	}

	/**
	 * Shows the next window of messages of a paged card.
	 */
	public interface LoadMorePageListener {
		void loadMorePages();
	}

	private Context context;
	private FeedData feedData;
	private int layoutId;
	private Card card;
	private FeedPagerAdapter.ShareLayoutListener shareLayoutListener;
	private AQuery aQuery;
	private int cardPosition;
	private FeedAdapter.ViewHolder holder;
	private View convertView;
	private LoadMorePageListener loadMorePageListener;
	private FeedPagerAdapter feedPagerAdapter;

	/**
	 * Leaves every field null. setView then needs a non-null message list passed in, or it reaches
	 * into a null card.
	 */
	public CustomFeed() {
	}

	public CustomFeed(Context context, FeedData feedData, int layoutId, Card card,
			FeedPagerAdapter.ShareLayoutListener shareLayoutListener, AQuery aQuery, int cardPosition,
			FeedAdapter.ViewHolder holder, View convertView, LoadMorePageListener loadMorePageListener) {
		this.context = context;
		this.feedData = feedData;
		this.layoutId = layoutId;
		this.card = card;
		this.shareLayoutListener = shareLayoutListener;
		this.aQuery = aQuery;
		this.cardPosition = cardPosition;
		this.holder = holder;
		this.convertView = convertView;
		this.loadMorePageListener = loadMorePageListener;
	}

	/**
	 * The pager adapter is supplied here and not through the constructor, so it stays null until
	 * this is called.
	 */
	public void setFeedPagerAdapter(FeedPagerAdapter feedPagerAdapter) {
		this.feedPagerAdapter = feedPagerAdapter;
	}

	/**
	 * Binds page position of the card into view. With no list given the card's own messages are
	 * used.
	 */
	public void setView(View view, int position, List<Message> messages) {
		// A null list falls back to the card's own messages. A list passed in is indexed with the
		// same position.
		if (messages == null) {
			messages = card.getMessage();
		}
		// A position past the end, for example position 3 with three messages, does nothing and
		// leaves the view as it was.
		if (messages == null || position >= messages.size()) {
			return;
		}
		Message message = messages.get(position);
		TextView questionView = (TextView) view.findViewById(R.id.questionViewID);
		// Tag 1 is the value of Constants.TAG_MORE_PAGE. Returning here skips the answer text and
		// the share layout for this page.
		if (message.getTag() == 1) {
			questionView.setText(R.string.feed_load_more);
			// The listener is attached again on every bind. With no loadMorePageListener, a click
			// does nothing.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loadMorePageListener != null) {
						loadMorePageListener.loadMorePages();
					}
				}
			});
			return;
		}
		if (message.getText() != null) {
			questionView.setText(Html.fromHtml(message.getText()));
		}
		TextView answerView = (TextView) view.findViewById(R.id.answerViewId);
		// Only the first answer id is shown. It is looked up as a String key, so an answer id of
		// 42 reads the entry stored under "42". A missing entry or a null truncated text leaves
		// answerView unchanged.
		if (answerView != null && message.getAnswerIds() != null && !message.getAnswerIds().isEmpty()
				&& feedData.getMessageDetails() != null) {
			AnswerDetail answerDetail = feedData.getMessageDetails().getAnswerMap()
					.get(String.valueOf(message.getAnswerIds().get(0)));
			if (answerDetail != null && answerDetail.getTextTruncated() != null) {
				answerView.setText(Html.fromHtml(answerDetail.getTextTruncated()));
			}
		}
		// The share footer receives the page position, the card's list position and the card's
		// first mongo id. It is skipped when the card has no mongo ids.
		if (shareLayoutListener != null && card.getMongoIdList() != null && !card.getMongoIdList().isEmpty()) {
			shareLayoutListener.setShareLayout(card.getActionLine(), aQuery, position, cardPosition,
					message.getText(), card.getMongoIdList().get(0));
		}
	}
}
