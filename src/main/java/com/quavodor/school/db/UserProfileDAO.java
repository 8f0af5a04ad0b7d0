/*
 * Reads and writes user profile rows in mn_user_profile_table through the inherited mDb handle.
 * Each query passes its cursor to getUserProfileList, which turns every row into a UserProfile via
 * cursorToUserProfile and then closes the cursor. Single-row lookups return the first profile
 * found, or null when nothing matched. add checks for an existing row by primary key _id, while
 * updateProfile and the user lookups match on user_profile_mn_userid. One shared instance is
 * handed out by getUserProfileDAO.
 */
package com.quavodor.school.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.user.util.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class UserProfileDAO extends QuavodorCommonDAO<UserProfile> {

    /**
     * The one shared instance, created on the first getUserProfileDAO call; the Context passed to
     * any later call is not used.
     */
    private static UserProfileDAO userProfileDAO = null;

    private UserProfileDAO(final Context ctx) {
        super(ctx);
    }

    public static UserProfileDAO getUserProfileDAO(final Context ctx) {
        if (userProfileDAO == null) {
            userProfileDAO = new UserProfileDAO(ctx);
        }
        return userProfileDAO;
    }

    /**
     * Returns the first stored UserProfile of the given user. Only mnUserId is
     * used in the lookup; gradeId and currId are ignored.
     */
    public UserProfile getUserProfileByUniqueKeys(final int mnUserId, final int gradeId,
            final int currId) {
        // If several rows carry the same mn user id, the first row the cursor yields is returned.
        final Cursor cursor = mDb.query(
                "mn_user_profile_table",
                UserProfileModelConstants.USER_PROFILE_ALL_COLUMNS,
                "user_profile_mn_userid = " + mnUserId, null, null, null, null);
        final List<UserProfile> userProfileList = getUserProfileList(cursor);
        return (!userProfileList.isEmpty() ? userProfileList.get(0) : null);
    }

    /**
     * Looks up by primary key _id and returns null when no row matches.
     */
    @Override
    public UserProfile getById(final long id) {
        UserProfile profile = null;
        MLog.d("DEBUG123-", "User Profile Id asked is--" + id);
        final Cursor cursor = mDb.query(
                "mn_user_profile_table",
                UserProfileModelConstants.USER_PROFILE_ALL_COLUMNS,
                "_id = " + id, null, null, null, null);
        if(cursor==null) {
        	 MLog.d("DEBUG123-", "Cursor is Null");
        }
        final List<UserProfile> userProfileList = getUserProfileList(cursor);
        return (!userProfileList.isEmpty() ? userProfileList.get(0) : profile);
    }
    /**
     * Runs the same mn user id query as getUserProfileByUniqueKeys but takes a long, and returns
     * the first match or null.
     */
    public UserProfile getMnId(final long id) {
        UserProfile profile = null;
        MLog.d("DEBUG123-", "User Profile Id asked is--" + id);
        final Cursor cursor = mDb.query(
                "mn_user_profile_table",
                UserProfileModelConstants.USER_PROFILE_ALL_COLUMNS,
                "user_profile_mn_userid = " + id, null, null, null, null);
        if(cursor==null) {
       	 MLog.d("DEBUG123-", "Cursor is Null");
       }
        final List<UserProfile> userProfileList = getUserProfileList(cursor);
        return (!userProfileList.isEmpty() ? userProfileList.get(0) : profile);
    }

    @Override
    public long add(UserProfile userProfile) {
        // Stays -1 when the profile is null or a row with its _id already exists; otherwise it
        // holds whatever mDb.insert returns.
        long l = -1L;
        if (userProfile != null) {
            // The duplicate guard keys on _id only, so a profile with a new _id but an already
            // stored mn user id is still inserted; addOrUpdate checks the mn user id before
            // calling this.
            UserProfile tempUserProfile = getById(userProfile.getId());
            if (tempUserProfile == null) {
                ContentValues cv = new ContentValues();
                cv.put("user_profile_json_checksum",
                        userProfile.getChecksum());
                cv.put("user_profile_curr",
                        userProfile.getCurricullum());
                cv.put("user_profile_grade",
                        userProfile.getGrade());
                // A null JSON is left out of the values, so that column gets its table default on
                // insert.
                if (userProfile.getJson() != null) {
                cv.put("user_profile_json",
                        userProfile.getJson());
                }
                cv.put("user_profile_curr_id",
                        userProfile.getCurricullumId());
                cv.put("user_profile_grade_id",
                        userProfile.getGradeId());
                cv.put("user_profile_mn_userid",
                        userProfile.getMnUserId());
                cv.put("user_profile_schoolName",
                        userProfile.getSchoolName());
                cv.put("user_profile_friendCount",
                        userProfile.getFrndsCount());
                cv.put("user_profile_badgecount",userProfile.getBadgeCount());
                cv.put("user_profile_badgepoints",userProfile.getBadgePoints());
                cv.put("user_profile_badgeRank",userProfile.getBadgeRank());
                l = mDb.insert("mn_user_profile_table", null,
                        cv);
            }
        }
        return l;
    }
    
    /**
     * Overwrites the stored columns of every row whose mn user id matches, and returns true only
     * when exactly one row changed, so no match or several matches both give false.
     */
    public boolean updateProfile(final UserProfile userProfile) {
        boolean b = false;
        int rows = 0;
        ContentValues cv = new ContentValues();
        MLog.e("MERTINATON-QuavodorCommonDAO-", "updating in the userprofile" + userProfile.getCurricullum());
        MLog.e("MERTINATON-QuavodorCommonDAO-", "updating in the userprofile" + userProfile.getGrade());
        MLog.e("MERTINATON-QuavodorCommonDAO-", "updating in the userprofile" + userProfile.getCurricullum());
        cv.put("user_profile_json_checksum",
                userProfile.getChecksum());
        cv.put("user_profile_curr",
                userProfile.getCurricullum());
        cv.put("user_profile_grade",
                userProfile.getGrade());
        // A null JSON keeps the stored JSON, while the other fields are written even when null.
        if (userProfile.getJson() != null) {
        cv.put("user_profile_json",
                userProfile.getJson());
        }
        cv.put("user_profile_schoolName",
                userProfile.getSchoolName());
        cv.put("user_profile_friendCount",
                userProfile.getFrndsCount());
        cv.put("user_profile_badgecount",userProfile.getBadgeCount());
        cv.put("user_profile_badgepoints",userProfile.getBadgePoints());
        cv.put("user_profile_badgeRank",userProfile.getBadgeRank());
        cv.put("user_profile_curr_id",
                userProfile.getCurricullumId());
        cv.put("user_profile_grade_id",
                userProfile.getGradeId());
        cv.put("user_profile_mn_userid",
                userProfile.getMnUserId());
        rows = mDb.update("mn_user_profile_table", cv,
                "user_profile_mn_userid = " + userProfile.getMnUserId(), null);
        b = (rows == 1);
        return b;
    }

    /**
     * Deletes by the profile's _id, not by its mn user id.
     */
    @Override
    public boolean delete(UserProfile userProfile) {
        long userProfileId = userProfile.getId();
        return delete(Long.valueOf(userProfileId));
    }
    /**
     * Removes every row, using the database handle from QuavodorApplication rather than mDb.
     */
    public void deleteAll() {
    	MLog.e("MERTINATON-QuavodorCommonDAO-", "DELETING delete");
    	 QuavodorApplication.getInstance().getSQLiteDatabase().delete("mn_user_profile_table",null,null);
      }
    /**
     * A null id returns false without touching the table; otherwise true when at least one row
     * with that _id was removed.
     */
    public boolean delete(Long userProfileId) {
        return (userProfileId != null
                && mDb.delete(
                        "mn_user_profile_table",
                        "_id=" + userProfileId, null) > 0);
    }

    /**
     * Replaces only the JSON and checksum of the row with this _id, writing the JSON even when it
     * is null, and returns true only when exactly one row changed.
     */
    public boolean updateUserProfile(int userProfileId,String checksum, String json) {

        ContentValues values = new ContentValues();
        values.put("user_profile_json", json);
        values.put("user_profile_json_checksum", checksum);

        int updatedRowCount = mDb.update(
                "mn_user_profile_table",
                values,
                "_id = " + userProfileId, null);

        return updatedRowCount == 1;

    }

    /**
     * On an empty result moveToFirst leaves the cursor after the last row, so the loop never runs
     * and an empty list comes back; the cursor is closed here, so callers must not use it
     * afterwards.
     */
    private List<UserProfile> getUserProfileList(final Cursor cursor) {
        final List<UserProfile> userProfiles = new ArrayList<UserProfile>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final UserProfile userProfile = cursorToUserProfile(cursor);
                userProfiles.add(userProfile);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return userProfiles;
    }

    /**
     * @return UserProfile for the current row of the given cursor
     */
    private UserProfile cursorToUserProfile(final Cursor cursor) {
        // Columns are found by name, so the order of USER_PROFILE_ALL_COLUMNS does not matter, but
        // each name read below must be among the queried columns.
        final UserProfile userProfile = new UserProfile();
        MLog.d("DEBUG123-", "Nw User Profile Created");
        userProfile.setChecksum(cursor
                .getString(cursor
                        .getColumnIndex("user_profile_json_checksum")));
        userProfile.setCurricullum(cursor
                .getString(cursor
                        .getColumnIndex("user_profile_curr")));
        userProfile.setCurricullumId(cursor
                .getInt(cursor
                        .getColumnIndex("user_profile_curr_id")));
        userProfile.setGrade(cursor
                .getString(cursor
                        .getColumnIndex("user_profile_grade")));
        userProfile
                .setSchoolName(cursor
                        .getString(cursor
                                .getColumnIndex("user_profile_schoolName")));
        userProfile
                .setFrndsCount(cursor
                        .getInt(cursor
                                .getColumnIndex("user_profile_friendCount")));
        // Badge points are read as a long; the other counters are read as ints.
        userProfile.setBadgePoints(cursor
                .getLong(cursor
                        .getColumnIndex("user_profile_badgepoints")));
        userProfile
                .setBadgeCount(cursor
                        .getInt(cursor
                                .getColumnIndex("user_profile_badgecount")));
        userProfile.setBadgeRank(cursor
                .getInt(cursor
                        .getColumnIndex("user_profile_badgeRank")));
        userProfile.setGradeId(cursor
                .getInt(cursor
                        .getColumnIndex("user_profile_grade_id")));
        userProfile.setId(cursor.getInt(cursor
                .getColumnIndex("_id")));
        // The JSON is set only when the column is not null, so a null column leaves the
        // UserProfile's own default in place.
        if (cursor
                .getString(cursor
                        .getColumnIndex("user_profile_json")) != null) {
        userProfile.setJson(cursor
                .getString(cursor
                        .getColumnIndex("user_profile_json")));
        }
        userProfile.setMnUserId(cursor.getInt(cursor
                .getColumnIndex("user_profile_mn_userid")));
        return userProfile;
    }
}
