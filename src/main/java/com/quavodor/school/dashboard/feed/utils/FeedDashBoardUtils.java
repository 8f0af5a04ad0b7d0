/*
 * Loads the feed and keeps the parsed FeedData, removes verified profile cards from it, and builds
 * the people-you-may-know section from friend suggestions. fetchFeedData must complete through
 * taskListenerCallback before refreshAdapterToRemoveVerifiedCard has anything to work on. A
 * successful suggestions API response replaces the static suggestion list and calls
 * addPeopleYouMayKnow. An "invite" callback removes one suggestion and rebuilds the section
 * without the progress container. The suggestion list, the target layout and the feed adapter are
 * static, so they are shared by every instance.
 */
package com.quavodor.school.dashboard.feed.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.Model;
import com.quavodor.school.dashboard.feed.model.Card;
import com.quavodor.school.dashboard.feed.model.FeedData;
import com.quavodor.school.dashboard.feed.model.FeedModel;
import com.quavodor.school.modules.feed.controller.FeedAdapter;
import com.quavodor.school.modules.user.controller.PeopleYouMayKnowAdapter;
import com.quavodor.school.modules.user.model.data.FriendsData;
import com.quavodor.school.modules.user.model.data.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class FeedDashBoardUtils implements PeopleYouMayKnowAdapter.ListCallBack,
		OnAPIResponseListener, Model.TaskListener {
	
	private View mProgressView;
	private ProgressBar mProgressBar;
	/**
	 * Shared by all instances. refreshAdapterToRemoveVerifiedCard notifies it only when it is
	 * non-null.
	 */
	private static FeedAdapter sExpertAnswerAdapter;
	private ProgressBar mProgressBarWithAnimation ;
	private View mProgressViewLoadMore;
	private int mTotalCount ;
	private PeopleYouMayKnowAdapter mPeopleAdapter ;
	public  static int sCardSize ;
	private int mCount ;
	private AQuery aQuery ;
	/**
	 * Static target container. addPeopleYouMayKnow does nothing at all while this is null.
	 */
	public static LinearLayout layout ;
	private Context mContext;
	private ImageButton challengeButton;
	/**
	 * Static and shared by all instances. onAPIResponse replaces it with the response's list, and
	 * setCallBack removes invited users from it.
	 */
	public static List<User> mFrndSuggested = new ArrayList<User>();
	/**
	 * Tags the feed request so that taskListenerCallback accepts only that request's result.
	 */
	private static final int FEED_TASK_ID = 2;
	private FeedData mFeedData;

	public FeedDashBoardUtils() {
	}

	public FeedDashBoardUtils(Context context, AQuery aQuery) {
		this.mContext = context;
		this.aQuery = aQuery;
	}

	/**
	 * Requests the user's feed. The parsed FeedData arrives in taskListenerCallback.
	 */
	public void fetchFeedData() {
		// Until the callback stores a FeedData, mFeedData stays null and card removal is a no-op.
		new FeedModel(this, FEED_TASK_ID).getFeedResponse();
	}

	@Override
	public void taskListenerCallback(int taskId, Object result) {
		// Results with another task id, or of another type, are ignored and the previous mFeedData
		// is kept.
		if (taskId == FEED_TASK_ID && result instanceof FeedData) {
			mFeedData = (FeedData) result;
		}
	}

	/**
	 * Drops the profile card that asked for the detail just saved: "address" removes the address
	 * card, anything else the parent detail card.
	 */
	public void refreshAdapterToRemoveVerifiedCard(String verifiedDetail) {
		if (mFeedData == null) {
			return;
		}
		// The match ignores case, so "Address" and "ADDRESS" also select the address card layout.
		int layoutId = "address".equalsIgnoreCase(verifiedDetail) ? R.layout.profile_page_add_address_card_view
				: R.layout.profile_page_parent_detail_card_view;
		// Removing through the iterator allows deletion during the walk and removes every card
		// with that layout, not only the first. The list returned by getCards must support
		// removal.
		Iterator<Card> iterator = mFeedData.getCards().iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getLayoutInflatingId() == layoutId) {
				iterator.remove();
			}
		}
		// The adapter is notified once, after all removals.
		if (sExpertAnswerAdapter != null) {
			sExpertAnswerAdapter.notifyDataSetChanged();
		}
	}

	private void hideProgress() {
		if (mProgressBar != null && mProgressBar.isShown()) {
			mProgressBar.setVisibility(View.GONE);
			return;
		}
	}

	/**
	 * When addProgressBar is true, a fresh progress container goes to index 0 of the layout. Then
	 * the suggestion rows are rebuilt, or the section is hidden when there are no suggestions. Any
	 * exception inside is caught and dropped, so a failure partway leaves whatever views were
	 * already changed.
	 */
	public void addPeopleYouMayKnow(boolean addProgressBar) {
		try {
			if(layout != null)
			{
				if (addProgressBar && layout != null) {
					LayoutInflater inflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View progressView = inflater.inflate(R.layout.profile_people_you_may_know_view_container,
							null, false);
					mProgressBarWithAnimation = (ProgressBar) progressView
							.findViewById(R.id.animated_progressBar);
					// If the first child already has the container's id, it is removed before the
					// new one is inserted, so repeated calls keep a single container at the top.
					View v = layout.getChildAt(0);
					if (v != null) {
						int id = v.getId();

						if (id == progressView.getId()) {
							layout.removeViewAt(0);
						}
					}

					layout.addView(progressView, 0);
					// This hides mProgressBar, not the animated bar inside the container just
					// added.
					hideProgress();
				}

				LinearLayout noFriendsToBefoundLayout = (LinearLayout) aQuery.id(
						R.id.people_you_may_know_tv_ll).getView();

				if (mFrndSuggested.size() > 0 ) {

					if(noFriendsToBefoundLayout != null)
					{
						noFriendsToBefoundLayout.setVisibility(View.VISIBLE);
						LinearLayout peopleKnowContainerLayout = (LinearLayout) aQuery
								.id(R.id.people_you_may_know_tv__parent__ll).getView();
						peopleKnowContainerLayout.setVisibility(View.VISIBLE);
						LinearLayout peopleKnowMayLayout = (LinearLayout) aQuery.id(
								R.id.people_you_may_know_ll).getView();
						peopleKnowMayLayout.removeAllViews();

						// A new adapter is built on each call, with the current suggestions and
						// the animated progress bar. That bar is null if no container has been
						// inflated yet.
						mPeopleAdapter = new PeopleYouMayKnowAdapter(mContext,
								mFrndSuggested, mProgressBarWithAnimation);

						mPeopleAdapter.setListCallBackListener(this);
						MLog.e("DEBUG123-","SuggestedFrnCount FeedDashBoardUtils" + mFrndSuggested.size());

						// Rows come from calling the adapter's getView directly with no
						// convertView and no parent, and are added to a plain LinearLayout. Every
						// row is therefore created fresh on each rebuild.
						for (int i = 0; i < mPeopleAdapter.getCount(); i++) {
							View item = mPeopleAdapter.getView(i, null, null);
							peopleKnowMayLayout.addView(item);
						}
					}
				} else {
					// With no suggestions, both the header and the container are hidden and old
					// rows are cleared.
					if(noFriendsToBefoundLayout != null)
					{
						noFriendsToBefoundLayout.setVisibility(View.GONE);

						LinearLayout peopleKnowMayLayout = (LinearLayout) aQuery.id(
								R.id.people_you_may_know_ll).getView();
						LinearLayout peopleKnowContainerLayout = (LinearLayout) aQuery
								.id(R.id.people_you_may_know_tv__parent__ll).getView();
						peopleKnowContainerLayout.setVisibility(View.GONE);

						peopleKnowMayLayout.removeAllViews();
					}
				}


				if (mPeopleAdapter != null)
					mPeopleAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void setCallBack(String request, String params) {
		// params must not be null. The request is compared with each user id as a String, so "17"
		// matches the user whose id is 17. Only the first match is removed before the list is
		// rebuilt and the toast is shown.
		if (params.equals("invite")) {

			for (int i = 0; i < mFrndSuggested.size(); i++) {
				if (request.equals(String.valueOf(mFrndSuggested.get(i).getId()))) {
					mFrndSuggested.remove(i);
					addPeopleYouMayKnow(false);
					Toast.makeText(mContext,Constants.SENT_FRIENT_REQUEST, Toast.LENGTH_LONG).show();
					break;
				}
			}

		}
	}



	@Override
	public void onAPIResponse(AppData appData, String apiName) {

		// A null or unsuccessful response is ignored without any change to the UI.
		if (appData == null) {
			return;
		}

		boolean success = appData.isSucceeded();

		if (!success) {


			return;
		}

		Object data = appData.getData();
		String log = String.valueOf(data);
		// Switching on a String throws a NullPointerException if apiName is null. Every API name
		// other than the suggestions one is ignored.
		switch (apiName) {

		case "FRIENDS_REQUEST_RECEIVED_SUGGESTIONS":
			FriendsData mFriendsData = (FriendsData) data ;
			if (mFriendsData != null) {
				// The old suggestions are cleared first, so an empty response leaves the list
				// empty and only hides the progress bar.
				mFrndSuggested.clear();
				if (mFriendsData.getFriendSuggestions() != null && mFriendsData.getFriendSuggestions().size() >0) {
					// The response's own list becomes the shared list, so later removals in
					// setCallBack change that list too.
					mFrndSuggested = mFriendsData
							.getFriendSuggestions();
					MLog.e("DEBUG123-","addpeople calling test::::::::::taskListenerCallback" );
					addPeopleYouMayKnow(true);
				} else {
					hideProgress();
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Server errors and parsing errors are received but cause no change.
	 */
	@Override
	public void onInternalServerError(String error, String errorMessage) {
	}

	@Override
	public void onAPIParsingException(JSONException e, String errorMessage) {

	}



}
