/*
 * Lists notifications, each showing its text (bold while unread), the sender's avatar, and a time:
 * the clock time if it is today, otherwise the date. refresh() pages through the local
 * notification table 20 at a time, filtered by a type chosen from the user's grade. It appends
 * each page and keeps the whole list sorted newest-modified first. When scrolling stops on the
 * last row and the previous page was full, another page is loaded. A missing avatar URL is
 * requested from the server. The reply is loaded into the row only if that row still shows the
 * same sender, and the URL is also saved to the table. mContext must be an Activity, because the
 * error handlers cast it.
 */
package com.quavodor.school.modules.challenge.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.model.constants.ChallengeConstants;
import com.quavodor.school.modules.challenge.model.data.NotificationData;
import com.quavodor.school.modules.challenge.model.data.UserProfileData;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationDaoManager;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationManager;
import com.quavodor.school.modules.challenge.model.parser.NotificationParser;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;

public class NotificationListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, OnAPIResponseListener {
	private final Context mContext;
	private static final int NUMBER_OF_RECORDS_TO_FETCH = 20;
	/**
	 * Set by refresh(): stays true only while each page comes back full.
	 */
	private boolean moreItemsAvailableToLoad = true;
	private ListView mListView;
	/**
	 * Row count reported before any list is set. Those rows get null from getItem and are left
	 * unfilled.
	 */
	int count = 10;
	private ArrayList<NotificationData> notificationList;

	public NotificationListAdapter(Context mContext, ListView listView) {
		super();
		this.mContext = mContext;
		this.mListView = listView;
	}

	@Override
	public int getCount() {
		if (notificationList == null) {
			return count;
		} else {
			return notificationList.size();

		}

	}

	@Override
	public NotificationData getItem(int i) {
		// Positions past the end, or a missing list, give null and not an exception.
		return notificationList == null || notificationList.size() <= i ? null
				: notificationList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		if (rowView == null) {
			rowView = View.inflate(mContext,
					R.layout.layout_notification_row, null);
			holder = new ViewHolder();
			holder.imgUserAvatar = (ImageView) rowView
					.findViewById(R.id.img_challenger_avatar);
			holder.txtNotification = (TextView) rowView
					.findViewById(R.id.txt_notification);
			holder.txtNotificationPostTime = (TextView) rowView
					.findViewById(R.id.txt_notification_time);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		setDataInViews(holder, position);
		return rowView;
	}

	private void setDataInViews(ViewHolder holder, int position) {
		NotificationData notificationData = getItem(position);
		if (notificationData == null) {
			return;
		}
		holder.txtNotification.setText(notificationData.getNotificationText());
		// Unread is detected by comparing the stored status with the UNREAD constant's ordinal.
		if (notificationData.getNotificationReadStatus() == ChallengeConstants.NOTIFICATION_READ_STATUS.UNREAD.ordinal()) {
			holder.txtNotification.setTypeface(null, Typeface.BOLD);
		} else {
			holder.txtNotification.setTypeface(null, Typeface.NORMAL);
		}
		getProfileImageUrl(notificationData, position, holder);
		// The created field holds epoch milliseconds as text. If it cannot be parsed, the
		// exception is caught and the time label keeps whatever it showed before.
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"EEE MMM dd HH:mm:ss zzz yyyy");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(Long.parseLong(notificationData
					.getCreated()));
			format.format(calendar.getTime());
			Date date = calendar.getTime();
			// isToday compares the date against the device's current day.
			boolean today = DateUtils.isToday(Long.parseLong(notificationData
					.getCreated()));
			if (today) {
				holder.txtNotificationPostTime.setText(Utils
						.convertDateObjectInFormat(date, "hh:mm a"));
			} else {
				holder.txtNotificationPostTime.setText(Utils
						.convertDateObjectInFormat(date, "dd/MM/yy"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void getProfileImageUrl(NotificationData notificationData,
			int position, ViewHolder holder) {
		// A row recycled from another user's notification drops that avatar and its pending load, and is
		// tagged with this row's user, so a late reply for the row it showed before is not loaded into it.
		if (!Objects.equals(notificationData.getNotifiedByUserId(), holder.imgUserAvatar.getTag())) {
			Picasso.with(mContext).cancelRequest(holder.imgUserAvatar);
			holder.imgUserAvatar.setImageDrawable(null);
			holder.imgUserAvatar.setTag(notificationData.getNotifiedByUserId());
		}
		if (notificationData.getUserAvatarUrl() == null
				|| notificationData.getUserAvatarUrl().trim().equals("")) {
			fetchProfileImageUrl(notificationData.getNotifiedByUserId(),
					position, holder);
		} else {
			Utils.fetchImageFromNetwork(notificationData.getUserAvatarUrl(),
					holder.imgUserAvatar);
		}

	}

	private void fetchProfileImageUrl(String notifiedByUserId, int position,
			ViewHolder holder) {
		NotificationParser notificationParser = new NotificationParser();
		// The position and image view travel inside the parser, so the reply can be matched back
		// to the row that asked for it.
		notificationParser.setNotifiedIndex(position);
		notificationParser.setUserProfileImageView(holder.imgUserAvatar);
		ChallengeNotificationManager notificationManger = new ChallengeNotificationManager(
				notificationParser, NotificationListAdapter.this);
		notificationManger.setShouldCacheTheResponse(true);
		// This tag string must match the case in onAPIResponse, or the reply is ignored.
		notificationManger.getProfileImageUrlForUserId(notifiedByUserId,
				"get_user_profile_tag");
	}

	public ArrayList<NotificationData> getNotificationList() {
		return notificationList;
	}

	/**
	 * Sorts the given list in place, so the caller's list is reordered as well.
	 */
	public void setNotificationList(ArrayList<NotificationData> list) {
		this.notificationList = list;
		sortNotificationList();
	}

	/**
	 * Updates list with next n No of entries.
	 */
	public void refresh() {
		ChallengeNotificationDaoManager daoManager = new ChallengeNotificationDaoManager();
		final int grade = QuavodorApplication.getInstance()
				.getNewProfileData().getGradeId();
		int notificationType = 0;
		// Grades 6 to 8 and grades 9 and 10 each map to their own type code. Every other grade
		// uses 0.
		if (grade >= 6 && grade <= 8) {
			notificationType = Integer.parseInt("2007");
		} else if (grade == 9 || grade == 10) {
			notificationType = Integer.parseInt("2005");

		}
		// The offset is getCount(), the number of rows already held, so each call fetches the page
		// after those rows.
		ArrayList<NotificationData> list = (ArrayList<NotificationData>) daoManager
				.getNextnNotifications(getCount(),
						NUMBER_OF_RECORDS_TO_FETCH, notificationType,
						QuavodorApplication.getInstance()
								.getNewProfileData().getUserId());
		if (notificationList == null) {
			notificationList = list;
		} else {
			notificationList.addAll(list);
		}

		// A page shorter than 20, or none at all, is taken to mean the table is exhausted.
		if (list != null && list.size() >= NUMBER_OF_RECORDS_TO_FETCH) {
			moreItemsAvailableToLoad = true;
		} else {
			moreItemsAvailableToLoad = false;
		}
		sortNotificationList();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == SCROLL_STATE_IDLE) {
			// Acts only when the last row is visible after scrolling stops.
			if (mListView.getLastVisiblePosition() >= mListView.getCount() - 1) {

				// The last child's loader view spins while a page is loading. When nothing more is
				// available, that whole row is hidden instead.
				View lastVisibleView = mListView.getChildAt(mListView
						.getChildCount() - 1);
				final View loadingView = lastVisibleView
						.findViewById(R.id.view_loader);
				// Check if there are more items available for loading.
				if (moreItemsAvailableToLoad) {
					loadElements();
					Animation animation = AnimationUtils.loadAnimation(mContext,
							R.anim.rotate_anim);
					loadingView.startAnimation(animation);
				} else {
					lastVisibleView.setVisibility(View.GONE);
				}
			}
		}
	}

	private void loadElements() {
		// refresh() reads the table at once on this thread, and the list is notified right away. It
		// is notified again 1 s later on the thread that created this Handler.
		refresh();
		notifyDataSetChanged();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				NotificationListAdapter.this.notifyDataSetChanged();
			}
		}, 1000);
	}

	@Override
	public void onAPIResponse(AppData appData, String tag) {
		// Any failed or missing response goes to the module's shared error handling. Successful
		// replies with other tags are ignored.
		if (appData != null && appData.isSucceeded()) {
			switch (tag) {
			case "get_user_profile_tag":
				UserProfileData data = (UserProfileData) appData;
				setProfileImage(data);
				updateUserAvatarUrlInNotificationTable(data);
				break;
			default:
				break;
			}
		} else {
			ChallengeUtility.handleChallengeModuleCommonErrors("", appData,
					(Activity) mContext);
		}

	}

	private void updateUserAvatarUrlInNotificationTable(UserProfileData data) {
		ChallengeNotificationDaoManager daoManager = new ChallengeNotificationDaoManager();
		daoManager.updateNotificationDataUserAvatarUrl(data);

	}

	private void setProfileImage(UserProfileData data) {
		// Loaded only while the row that asked still shows a notification of this user.
		if (data.getUserId().equals(data.getImgView().getTag())) {
			Utils.fetchImageFromNetwork(data.getProfileImageUrl(),
					data.getImgView());
		}
	}

	@Override
	public void onInternalServerError(String tag, String errorMessage) {
		ChallengeUtility.handleChallengeModuleCommonErrors(tag, null,
				(Activity) mContext);
	}

	@Override
	public void onAPIParsingException(JSONException e, String tag) {
		ChallengeUtility.handleChallengeModuleCommonErrors("", null,
				(Activity) mContext);
	}

	private static class ViewHolder {
		ImageView imgUserAvatar;
		TextView txtNotification;
		TextView txtNotificationPostTime;
	}

	private void sortNotificationList() {
		// Sort list on basis of modified date.
		Collections.sort(notificationList, new Comparator<NotificationData>() {

			@Override
			public int compare(NotificationData lhs, NotificationData rhs) {
				// Arguments are compared in reverse, so the most recently modified notification
				// comes first.
				return rhs.getModified().compareTo(lhs.getModified());
			}

		});
	}
}
