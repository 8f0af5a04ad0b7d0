/*
 * Reads and writes the local notification table through the ORMLite DAO from getHelper(), scoping
 * many queries to the signed-in profile held by QuavodorApplication. Incoming pushes are filtered
 * by isToShowNotification (receiver, type, existing rows, textbook) and stored by
 * savePushNotificationData, which converts and upserts them, reusing an existing row id for
 * publish notifications. Listing, counting and deletion queries narrow rows by user id, the
 * textbook id derived from the profile's grade, read status, type and testStcMapId. Database
 * exceptions are caught inside the query methods and come back as null, 0 or false.
 */
package com.quavodor.school.modules.challenge.model.manager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.data.PushNotificationData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.model.constants.ChallengeConstants;
import com.quavodor.school.modules.challenge.model.constants.ChallengeConstants.NOTIFICATION_TYPE;
import com.quavodor.school.modules.challenge.model.data.NotificationData;
import com.quavodor.school.modules.challenge.model.data.UserProfileData;

import java.sql.SQLException;
import java.util.List;

public class ChallengeNotificationDaoManager extends Manager {

	/**
	 * Returns every stored notification for all users and textbooks; a SQLException yields null
	 * rather than an empty list.
	 */
	public List<NotificationData> getNotificationData() {
		try {
			return getHelper().getNotificationDao().queryForAll();
		} catch (SQLException e) {
			return null;
		}
	}

	/*
	 * Deletes all the notifications from local database whose notification id
	 * matches the notification id passed in the argument
	 */
	public int deleteNotificationData(String notificationId) {

		// Returns the number of rows removed, so 0 means either that nothing matched or that the
		// delete threw.
		try {
			DeleteBuilder<NotificationData, Integer> deleteBuilder = getHelper()
					.getNotificationDao().deleteBuilder();
			deleteBuilder.where().eq("notificationId", notificationId);
			return deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Counts unread rows addressed to the current user for the textbook derived from the profile's
	 * grade; 0 without a profile or on a database error.
	 */
	public int getUnReadNotificationsCount() {
		int count = 0;
		try {
			NewProfileData profileData = QuavodorApplication.getInstance()
					.getNewProfileData();
			if (profileData == null) {
				return count;
			}
			// The textbook id comes from the grade, so a grade change changes which rows are
			// counted.
			int userTextBookId = ChallengeUtility.getUserTextBookId(profileData
					.getGradeId());
			Where<NotificationData, Integer> where = getHelper().getNotificationDao().queryBuilder().where();

			where.and(
					where.eq("notificationReadStatus", ChallengeConstants.NOTIFICATION_READ_STATUS.UNREAD.ordinal()),  
					where.eq("notifiedByUserTextBookId", userTextBookId),
					where.eq("userId", profileData.getUserId()));
			
			// countOf returns a long; the cast assumes the count fits in an int.
			count = (int)where.countOf();			
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		return count;
	}

	/*
	 * Fetches the next "limit" set of notifications from
	 * starting offset "offset" based on the query parameters
	 * passed to the method.
	 */
	public List<NotificationData> getNextnNotifications(int offset, int limit, int textBookId, int userId) {

		// Filters by the user and textbook passed in rather than the loaded profile, and applies
		// no ordering, so row order across pages is whatever the database returns.
		try {
			Dao<NotificationData, Integer> dao = getHelper().getNotificationDao();
			QueryBuilder<NotificationData, Integer> queryBuilder = dao.queryBuilder();
			Where<NotificationData, Integer> where = queryBuilder.where();
			
			where.and(
					where.eq("userId", userId),
					where.eq("notifiedByUserTextBookId", textBookId));
			// Example: offset 20 and limit 10 return rows 21 through 30 of the filtered set.
			if(offset == 0){
				queryBuilder.offset(0L).limit((long)limit);
			}else{
				queryBuilder.offset((long)offset).limit((long)limit);
			}
			PreparedQuery<NotificationData> preparedQuery = queryBuilder.prepare();
			return dao.query(preparedQuery);

		} catch (SQLException e) {
		}
		// Reached only when the query threw a SQLException; the caller then sees null.
		return null;
	}

	/*
	 * Saves the push notification data into local database
	 */
	public static void savePushNotificationData(PushNotificationData pushData) {

		// This converted row is what gets saved; for publish pushes its id is replaced first so
		// the upsert overwrites the stored publish row for the test instead of adding a second
		// one.
		NotificationData notificationData = ChallengeUtility
				.getNotificationDataFromPushData(pushData);

		ChallengeNotificationDaoManager notificationDaoManager = new ChallengeNotificationDaoManager();

		if (pushData.getNotificationType() == ChallengeConstants.NOTIFICATION_TYPE.PUBLISH
				.ordinal()) {

			List<NotificationData> notificationDataList = notificationDaoManager
					.getNotificationData(pushData.getTestStcMapId(),
							pushData.getNotificationType());
			// getNotificationData(String, int) turns an empty result into null, so a non-null list
			// has at least one element and get(0) is reached only when a matching row exists.
			if (notificationDataList != null) {
				notificationData.setNotificationId(notificationDataList.get(0)
						.getNotificationId());
			}
		}

		notificationDaoManager.saveDataOrUpdate(notificationData);
	}

	public void saveDataOrUpdate(NotificationData notificationData) {

		try {
			Dao<NotificationData, Integer> notificationDao = getHelper().getNotificationDao();
			// createOrUpdate inserts when the id is not in the table and updates otherwise, which
			// is what lets savePushNotificationData overwrite a row by reusing its id.
			notificationDao.createOrUpdate(notificationData);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return;
	}

	/*
	 * Checks if if the notification type should be shown to the user
	 */
	public boolean isToShowNotification(PushNotificationData pushData) {

		// Checks run in a fixed order: missing push or profile, wrong receiver, then TOP_IN and
		// TOP_OUT are accepted before the duplicate and textbook checks, so those two types show
		// even if already stored or sent for another textbook.
		if (pushData == null) {
			return false;
		}

		NewProfileData profileData = QuavodorApplication.getInstance()
				.getNewProfileData();

		if (profileData == null) {
			return false;
		}

		if (profileData.getUserId() != pushData.getReceiverId()) {
			return false;
		}

		if (pushData.getNotificationType() == NOTIFICATION_TYPE.TOP_IN.ordinal()
				|| pushData.getNotificationType() == NOTIFICATION_TYPE.TOP_OUT
						.ordinal()) {
			return true;
		}

		// Any other type is rejected when a matching row for the same test is already stored, so a
		// repeated push is not shown twice.
		if (doesNotificationExistForTest(pushData)) {
			return false;
		}

		int userTextBookId = ChallengeUtility.getUserTextBookId(profileData
				.getGradeId());
		// A push whose textbook id differs from the one derived from the profile's grade is
		// dropped.
		if (pushData.getTextBookId() != userTextBookId) {
			return false;
		}

		return true;
	}

	public boolean doesNotificationExistForTest(PushNotificationData pushData) {

		try {
			NewProfileData profileData = QuavodorApplication.getInstance()
					.getNewProfileData();
			if (profileData == null) {
				return false;
			}
			Dao<NotificationData, Integer> notificationDao = getHelper().getNotificationDao();
			QueryBuilder<NotificationData, Integer> queryBuilder = notificationDao.queryBuilder();
			Where<NotificationData, Integer> where = queryBuilder.where();

			where.and(
					where.eq("testStcMapId", pushData.getTestStcMapId()),
					where.eq("userId", profileData.getUserId()));

			// For WIN, LOSS, TIE, REMIND and PUBLISH the sender must also match, so the same test
			// from a different challenger counts as new; other types match on test, user and type
			// alone.
			int notificationType = pushData.getNotificationType();

			if (notificationType == NOTIFICATION_TYPE.WIN.ordinal()
					|| notificationType == NOTIFICATION_TYPE.LOSS.ordinal()
					|| notificationType == NOTIFICATION_TYPE.TIE.ordinal()
					|| notificationType == NOTIFICATION_TYPE.REMIND.ordinal()
					|| notificationType == NOTIFICATION_TYPE.PUBLISH.ordinal()) {

				where.and().eq("notifiedByUserId", pushData.getSenderUserId());
			}

			where.and();
			where.eq("notificationType", notificationType);

			// Each no-argument and() joins the clause before it to the next eq, so every condition
			// added above must hold for a row to match.
			List<NotificationData> notificationDataList = queryBuilder.query();

			if ((notificationDataList != null)
					&& (notificationDataList.size() > 0)) {
				return true;
			}

		} catch (Exception e) {
			// Any exception, not only SQLException, falls through to false, so the push is treated
			// as new.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Copies the user's current profile image URL onto every row that user sent, across all
	 * receivers, so stored notifications show the latest avatar.
	 */
	public void updateNotificationDataUserAvatarUrl(UserProfileData profileData) {

		try {
			Dao<NotificationData, Integer> notificationDao = getHelper()
					.getNotificationDao();
			UpdateBuilder<NotificationData, Integer> updateBuilder = notificationDao
					.updateBuilder();
			updateBuilder.where().eq("notifiedByUserId",
					profileData.getUserId());
			updateBuilder.updateColumnValue("userAvatarUrl",
					profileData.getProfileImageUrl());
			updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Returns the first notification data which has the same testStcMapId,
	 * notifiedByUserId, userId, notificationType
	 */
	public NotificationData getNotificationData(String testStcMapId,
			String currentUserId, String notifiedByUserId, int notificationType) {

		// Rows are matched against the loaded profile's user id; with several matches the first
		// one returned by the database is used, and null covers no profile, no match or a
		// SQLException.
		try {
			NewProfileData profileData = QuavodorApplication.getInstance()
					.getNewProfileData();

			if (profileData == null) {
				return null;
			}

			Dao<NotificationData, Integer> notificationDao = getHelper()
					.getNotificationDao();
			QueryBuilder<NotificationData, Integer> queryBuilder = notificationDao
					.queryBuilder();
			Where<NotificationData, Integer> where = queryBuilder.where();
			where.and(
					where.eq("testStcMapId", testStcMapId),
					where.eq("userId", profileData.getUserId()),
					where.eq("notifiedByUserId", notifiedByUserId),
					where.eq("notificationType", notificationType));
			List<NotificationData> notificationDataList = queryBuilder.query();
			if ((notificationDataList != null)
					&& (notificationDataList.size() > 0)) {
				return notificationDataList.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * Returns all the notification data which has the same testStcMapId,
	 * userId, notificationType, or null if there is none
	 */
	public List<NotificationData> getNotificationData(String testStcMapId,
			int notificationType) {

		try {
			QueryBuilder<NotificationData, Integer> queryBuilder = getHelper()
					.getNotificationDao().queryBuilder();
			Where<NotificationData, Integer> where = queryBuilder.where();
			NewProfileData profileData = QuavodorApplication.getInstance()
					.getNewProfileData();

			if (profileData == null) {
				return null;
			}

			where.and(
					where.eq("testStcMapId", testStcMapId),
					where.eq("notificationType", notificationType),
					where.eq("userId", profileData.getUserId()));

			List<NotificationData> notificationDataList = queryBuilder.query();

			// An empty list is turned into null, so callers need to test only for null before
			// reading elements.
			if ((notificationDataList != null)
					&& (notificationDataList.size() > 0)) {
				return notificationDataList;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * Returns the first publish or remind notification data which has the same
	 * testStcMapId, userId and textbook id
	 */
	public NotificationData getNotificationDataForTestId(String testStcMapId) {

		// Restricted to the profile's textbook and to PUBLISH or REMIND rows, so WIN, LOSS and
		// other types for the same test never match.
		try {
			QueryBuilder<NotificationData, Integer> queryBuilder = getHelper()
					.getNotificationDao().queryBuilder();
			Where<NotificationData, Integer> where = queryBuilder.where();
			NewProfileData profileData = QuavodorApplication.getInstance()
					.getNewProfileData();

			if (profileData == null) {
				return null;
			}

			int textbookId = ChallengeUtility.getUserTextBookId(profileData
					.getGradeId());

			where.and(
					where.eq("testStcMapId", testStcMapId),
					where.eq("userId", profileData.getUserId()),
					where.eq("notifiedByUserTextBookId", textbookId),
					where.in("notificationType",
							String.valueOf(NOTIFICATION_TYPE.PUBLISH.ordinal()),
							String.valueOf(NOTIFICATION_TYPE.REMIND.ordinal())));

			List<NotificationData> notificationDataList = queryBuilder.query();
			if ((notificationDataList != null)
					&& (notificationDataList.size() > 0)) {
				return notificationDataList.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same three conditions as getUnReadNotificationsCount and sorts descending by the
	 * modified column.
	 */
	public List<NotificationData> getUnreadNotifications() {
		try {
			NewProfileData profileData = QuavodorApplication.getInstance()
					.getNewProfileData();
			if (profileData == null) {
				return null;
			}
			int userTextBookId = ChallengeUtility.getUserTextBookId(profileData
					.getGradeId());
			Dao<NotificationData, Integer> dao = getHelper().getNotificationDao();
			QueryBuilder<NotificationData, Integer> queryBuilder = dao.queryBuilder();
			Where<NotificationData, Integer> where = queryBuilder.where();
			where.and(
					where.eq("notificationReadStatus",
							ChallengeConstants.NOTIFICATION_READ_STATUS.UNREAD
									.ordinal()),
					where.eq("notifiedByUserTextBookId", userTextBookId),
					where.eq("userId", profileData.getUserId()));
			queryBuilder.orderBy("modified", false);
			PreparedQuery<NotificationData> preparedQuery = queryBuilder.prepare();
			return dao.query(preparedQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null means no profile or an exception; an empty match comes back from dao.query as an
		// empty list.
		return null;
	}

	/**
	 * Remove all the publish/remind notifications which
	 * have a test_stc_map_id in the submittedTestId array
	 * 
	 * @param submittedTestId
	 *            : Array for test_stc_map_id of which the notification are to
	 *            be removed
	 * @return number of tuples which have been deleted form the local sqlite
	 *         database. return 0 if the operation failed.
	 */
	public int deletePlayedNotifications(String[] submittedTestId) {

		int count = 0;
		if (submittedTestId == null || submittedTestId.length == 0) {
			return count;
		}
		try {
			NewProfileData profileData = QuavodorApplication.getInstance()
					.getNewProfileData();
			if (profileData == null) {
				return 0;
			}
			int userTextBookId = ChallengeUtility.getUserTextBookId(profileData
					.getGradeId());

			// Rows are selected first and then deleted as a collection, so the count is what
			// dao.delete reports for exactly those rows.
			Dao<NotificationData, Integer> dao = getHelper().getNotificationDao();

			QueryBuilder<NotificationData, Integer> queryBuilder = dao.queryBuilder();
			Where<NotificationData, Integer> where = queryBuilder.where();

			where.and(
					where.eq("userId", profileData.getUserId()),
					where.eq("notifiedByUserTextBookId", userTextBookId),
					where.in("notificationType",
							String.valueOf(NOTIFICATION_TYPE.PUBLISH.ordinal()),
							String.valueOf(NOTIFICATION_TYPE.REMIND.ordinal())),

					where.in("testStcMapId", submittedTestId));

			PreparedQuery<NotificationData> preparedQuery = queryBuilder.prepare();

			// Example: ids {"a","b"} with one PUBLISH row for "a" and one REMIND row for "b" under
			// the current user and textbook delete 2 rows, while a WIN row for "a" is kept.
			List<NotificationData> ret = dao.query(preparedQuery);
			if (ret == null) {
				return 0;
			}
			count = dao.delete(ret);
			Log.d("Count", "" + count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// count stays 0 if anything throws before dao.delete completes.
		return count;
	}

	public NotificationData getUnreadNotificationForTestId(
			PushNotificationData pushData) {
		try {
			Dao<NotificationData, Integer> dao = getHelper()
					.getNotificationDao();

			QueryBuilder<NotificationData, Integer> queryBuilder = dao
					.queryBuilder();

			// Returns null early when ChallengeUtility.areGradesSame rejects the push's textbook
			// id; the query then filters on the push's receiver id rather than the loaded profile,
			// and no textbook column is queried.
			if (!ChallengeUtility.areGradesSame(pushData.getTextBookId())) {
				return null;
			}

			Where<NotificationData, Integer> where = queryBuilder.where();

			where.and(
					where.eq("testStcMapId", pushData.getTestStcMapId()),
					where.eq("userId", pushData.getReceiverId()),
					where.eq("notificationType", pushData.getNotificationType()),
					where.eq("notificationReadStatus", ChallengeConstants.NOTIFICATION_READ_STATUS.UNREAD.ordinal()));

			PreparedQuery<NotificationData> preparedQuery = queryBuilder.prepare();

			List<NotificationData> notificationDataList = dao.query(preparedQuery);

			if ((notificationDataList == null)
					|| (notificationDataList.size() == 0)) {
				return null;
			}

			// The first unread row of the push's type for this test and receiver.
			return notificationDataList.get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
