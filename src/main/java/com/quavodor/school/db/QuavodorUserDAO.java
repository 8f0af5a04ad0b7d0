/*
 * Stores users in the SQLite table mn_user_table, one row per user keyed by the user_mn_id column,
 * and maps rows to QuavodorUser objects. Writes go through add, which inserts only when getById
 * finds no row for the id. They also go through updateUser and the narrower update methods, which
 * change columns in the row matching an id and report success only when exactly one row changed.
 * Reads run a query and pass the cursor to getQuavodorUserList, which walks and closes it, turning
 * each row into a user with cursorToQuavodorUser. Callers get the one shared instance held in a
 * static field.
 */
package com.quavodor.school.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.DataConstants;
import com.quavodor.school.data.QuavodorUser;

import java.util.ArrayList;
import java.util.List;

public class QuavodorUserDAO extends QuavodorCommonDAO<QuavodorUser> {

    private static QuavodorUserDAO quavodorUserDAO = null;

    private QuavodorUserDAO(Context ctx) {
        super(ctx);
    }

    /**
     * Only the first call's context builds the instance; later calls return that instance and do
     * not use their context argument.
     */
    public static QuavodorUserDAO getQuavodorUserDAO(Context ctx) {
        if (null == quavodorUserDAO) {
            quavodorUserDAO = new QuavodorUserDAO(ctx);
        }

        return quavodorUserDAO;
    }

    /*
     * For getting a user by Quavodor user id
     *
     * @param mnUserId Quavodor user id
     *
     * @return QuavodorUser user, or null if not stored
     */
    @Override
    public QuavodorUser getById(long mnUserId) {
        // The id is concatenated into the where clause as a number, e.g. 42 gives "user_mn_id =
        // 42"; if several rows matched, only the first in cursor order is returned.
        Cursor cursor = this.mDb.query(
                "mn_user_table",
                QuavodorUserModelConstants.USER_ALL_COLUMNS,
                "user_mn_id" + " = "
                        + mnUserId, null, null, null, null);

        List<QuavodorUser> list = getQuavodorUserList(cursor);
        return !list.isEmpty() ? list.get(0) : null;
    }

    public QuavodorUser getMnUser() {
        // There is no selection or ordering, so this returns whichever row the cursor yields
        // first, or null when the table is empty; the row count is written to the log.
        Cursor cursor = this.mDb.query(
                "mn_user_table",
                QuavodorUserModelConstants.USER_ALL_COLUMNS, null, null,
                null, null, null);

        List<QuavodorUser> list = getQuavodorUserList(cursor);
        MLog.e("DEBUG123-QuavodorUser", "USER table" + list.size());
        return !list.isEmpty() ? list.get(0) : null;
    }

    /*
     * For adding a user if not already stored
     *
     * @param mnUser user
     *
     * @return long row id, or -1
     */
    @Override
    public long add(QuavodorUser mnUser) {
        // Stays -1 when mnUser is null or a row with the same id already exists, so -1 covers
        // those cases and a failed insert, which SQLiteDatabase.insert also reports as -1.
        long id = -1;
        if (null != mnUser) {
            // Example: if user 42 is already stored, getById returns it and the method returns -1
            // without touching the row; updateUser is the path for changing it.
            QuavodorUser tempQuavodorUser = getById(mnUser.getQuavodorUserId());
            if (tempQuavodorUser == null) {
                ContentValues cv = new ContentValues();
                cv.put("user_mn_id",
                        mnUser.getQuavodorUserId());
                cv.put("user_push_notification_status",
                        mnUser.getPushNotificationStatus());
                cv.put("user_email",
                        mnUser.getEmail());
                cv.put("user_passphrase",
                        mnUser.getPassphrase());
                cv.put("user_fb_json",
                        mnUser.getFbUserJson());
                cv.put("user_fb_id",
                        mnUser.getFbUserId());
                cv.put("user_first_name",
                        mnUser.getFirstName());
                cv.put("user_last_name",
                        mnUser.getLastName());
                cv.put("user_profile_image_web_link",
                        mnUser.getProfileImageWebLink());
                cv.put("user_profile_fb_image_web_link",
                        mnUser.getProfileFbImageLink());
                // Stored as the text "true" or "false"; cursorToQuavodorUser reads it back through
                // the String overload of setFbConnected.
                cv.put("user_is_fb_connected",
                        mnUser.getFbConnected().toString());
                // getCode turns the enum into the stored number, which cursorToQuavodorUser passes
                // to USER_TYPE.getValue; a null user type throws here.
                cv.put("user_type", mnUser
                        .getUserType().getCode());
                cv.put("user_user_name",
                        mnUser.getUserName());
                cv.put("user_active_profile",
                        mnUser.getActiveUserprofileId());
                cv.put("user_cookie",
                        mnUser.getCookie());
                id = mDb.insert("mn_user_table", null, cv);
            }
        }
        return id;
    }

    @Override
    public boolean delete(QuavodorUser mnUser) {
        // The int id is boxed, so the null check in delete(Integer) never rejects it on this path.
        Integer userId = mnUser.getQuavodorUserId();
        return delete(userId);
    }

    public void deleteAll() {
        // Clears every row through the application's shared database handle rather than mDb, and
        // reports nothing about how many rows were removed.
        QuavodorApplication.getInstance().getSQLiteDatabase().delete("mn_user_table", null, null);
    }

    /**
     * Overwrites every stored column except the id with the object's values, so null fields clear
     * their columns; user_mn_id is only the match key.
     */
    public boolean updateUser(QuavodorUser mnUser) {
        ContentValues cv = new ContentValues();
        cv.put("user_email",
                mnUser.getEmail());
        cv.put("user_push_notification_status",
                mnUser.getPushNotificationStatus());

        cv.put("user_fb_id",
                mnUser.getFbUserId());
        cv.put("user_fb_json",
                mnUser.getFbUserJson());
        cv.put("user_first_name",
                mnUser.getFirstName());
        cv.put("user_last_name",
                mnUser.getLastName());
        cv.put("user_profile_image_web_link",
                mnUser.getProfileImageWebLink());
        cv.put("user_profile_fb_image_web_link",
                mnUser.getProfileFbImageLink());
        cv.put("user_is_fb_connected",
                mnUser.getFbConnected().toString());
        cv.put("user_type",
                mnUser.getUserType().getCode());
        cv.put("user_user_name",
                mnUser.getUserName());
        cv.put("user_active_profile",
                mnUser.getActiveUserprofileId());
        cv.put("user_passphrase",
                mnUser.getPassphrase());
        cv.put("user_cookie",
                mnUser.getCookie());

        int updatedRows = mDb.update(
                "mn_user_table",
                cv,// values
                "user_mn_id" + " = "
                        + mnUser.getQuavodorUserId(), null);
        // Zero rows means no stored user has this id, and the result is false. The result is also
        // false if several rows matched, even though they were all changed.
        if (updatedRows != 1) {
            return false;
        }
        return true;
    }

    /**
     * Changes only the push notification column of the row for userId; returns true only when
     * exactly one row changed.
     */
    public boolean updatePushnotificationStatus(int userId, int pushNotificationStatus) {
        ContentValues cv = new ContentValues();
        cv.put("user_push_notification_status",
                pushNotificationStatus);
        int updatedRows = mDb.update(
                "mn_user_table",
                cv,// values
                "user_mn_id" + " = "
                        + userId, null);
        if (updatedRows != 1) {
            return false;
        }
        return true;
    }

    /**
     * Writes just the Facebook id and JSON, leaving the rest of the row as stored.
     */
    public boolean updateFbUserJson(QuavodorUser mnUser) {
        ContentValues cv = new ContentValues();
        cv.put("user_fb_id",
                mnUser.getFbUserId());
        cv.put("user_fb_json",
                mnUser.getFbUserJson());
        int updatedRows = mDb.update(
                "mn_user_table",
                cv,// values
                "user_mn_id" + " = "
                        + mnUser.getQuavodorUserId(), null);
        if (updatedRows != 1) {
            return false;
        }
        return true;
    }

    /**
     * Sets the active profile column only; returns true only when exactly one row changed.
     */
    public boolean updateUserActiveProfile(int userId, int activeProfileId) {
        ContentValues cv = new ContentValues();
        cv.put("user_active_profile",
                activeProfileId);
        int updatedRows = mDb.update(
                "mn_user_table",
                cv,// values
                "user_mn_id" + " = "
                        + userId, null);
        if (updatedRows != 1) {
            return false;
        }
        return true;
    }

    /**
     * Returns false for a null user or when not exactly one row matched; only the cookie column is
     * written, so the rest of the user stays stored.
     */
    public boolean removeSession(QuavodorUser user) {
        if (user != null) {
            Integer mnUserId = user.getQuavodorUserId();
            ContentValues cv = new ContentValues();
            // overwrite the stored session cookie with an empty placeholder
            cv.put("user_cookie",
                    new byte[5]);
            int updatedRows = mDb.update(
                    "mn_user_table",
                    cv,// values
                    "user_mn_id" + " = "
                            + mnUserId, null);
            if (updatedRows == 1) {
                return true;
            }
            return false;
        }
        else {
            return false;
        }
    }

    /*
     * For deleting a user
     *
     * @param id Quavodor user id
     *
     * @return boolean
     */
    public boolean delete(Integer id) {
        // Returns true only when at least one row was removed; the id is concatenated into the
        // where clause as a number.
        return id != null
                && mDb.delete("mn_user_table",
                "user_mn_id" + "=" + id, null) > 0;
    }

    /*
     * For creating user list from cursor
     *
     * @param cursor cursor
     *
     * @return List<QuavodorUser> user list
     */
    private List<QuavodorUser> getQuavodorUserList(Cursor cursor) {
        QuavodorUser mnUser = null;
        List<QuavodorUser> mnUsers = new ArrayList<QuavodorUser>();
        if (null != cursor) {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // adds nothing and an empty list comes back.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mnUser = cursorToQuavodorUser(cursor);
                mnUsers.add(mnUser);
                cursor.moveToNext();
            }

        }
        // The cursor is closed here, so callers must not use it after passing it in.
        cursor.close();
        return mnUsers;
    }

    /*
     * For reading a user from the current cursor row
     *
     * @param cursor cursor
     *
     * @return QuavodorUser user
     */
    private QuavodorUser cursorToQuavodorUser(Cursor cursor) {
        // getColumnIndex gives -1 for a name absent from the query, so USER_ALL_COLUMNS must
        // include every column read below.
        QuavodorUser mnUser = new QuavodorUser();
        mnUser.setQuavodorUserId(cursor.getInt(cursor
                .getColumnIndex("user_mn_id")));

        mnUser.setPushNotificationStatus(cursor
                .getInt(cursor
                        .getColumnIndex("user_push_notification_status")));

        mnUser.setEmail(cursor.getString(cursor
                .getColumnIndex("user_email")));
        mnUser.setFbUserJson(cursor
                .getString(cursor
                        .getColumnIndex("user_fb_json")));

        mnUser.setFbConnected(cursor
                .getString(cursor
                        .getColumnIndex("user_is_fb_connected")));
        mnUser.setProfileImageWebLink(cursor.getString(cursor
                .getColumnIndex("user_profile_image_web_link")));
        mnUser.setProfileFbImageLink(cursor.getString(cursor
                .getColumnIndex("user_profile_fb_image_web_link")));
        mnUser.setFbUserId(cursor.getLong(cursor
                .getColumnIndex("user_fb_id")));

        mnUser.setFirstName(cursor
                .getString(cursor
                        .getColumnIndex("user_first_name")));
        mnUser.setLastName(cursor
                .getString(cursor
                        .getColumnIndex("user_last_name")));
        mnUser.setUserName(cursor
                .getString(cursor
                        .getColumnIndex("user_user_name")));
        mnUser.setPassphrase(cursor.getString(cursor
                .getColumnIndex("user_passphrase")));
        mnUser.setCookie(cursor
                .getBlob(cursor
                        .getColumnIndex("user_cookie")));
        mnUser.setUserType(DataConstants.USER_TYPE.getValue(cursor.getInt(cursor
                .getColumnIndex("user_type"))));
        mnUser.setActiveUserprofileId(cursor
                .getInt(cursor
                        .getColumnIndex("user_active_profile")));

        // Both checksum fields are left unset, so a user read back has null for them.
        return mnUser;
    }

}
