/*
 * Opens the database through SQLiteOpenHelper, builds the tables in onCreate and adds columns in
 * onUpgrade only when they are missing. open and getDatabase lazily cache one writable handle in
 * mDb. mn_lession_progress and lp_progress_sendUrl are the tables that
 * LessionProgressConsumptionDao and QuavodorLpProgressUrlSaveDao read and write. deleteLogoutData
 * clears all five tables through the cached handle, so it deletes nothing unless open or
 * getDatabase has already succeeded.
 */
package com.quavodor.school.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavodor.school.common.MLog;

/**
 * Owns the quavodor-school database file and the schema of its five tables.
 */
public class QuavodorDatabaseHelper extends SQLiteOpenHelper {

	// Log tag for the helper class
	private static final String TAG = "MERTINATON-QuavodorDatabaseHelper-";

	// The name and version of the database that we will use for this app
	private static final String DATABASE_NAME = "quavodor-school";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade with the old and new numbers on the
	 * next open; a new install gets only onCreate.
	 */
	private static final int DATABASE_VERSION =5;
	private SQLiteDatabase mDb;

	/**
	 * Caches the first writable handle; if getWritableDatabase throws, mDb stays null and the next
	 * call tries again.
	 */
	public void open() {

		if (this.mDb != null) {

		} else {
			try {
				this.mDb = getWritableDatabase();

			} catch (Exception e) {

			}
		}

	}

	public QuavodorDatabaseHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);

	}

	// Creates all tables of the app
	@Override
	public void onCreate(SQLiteDatabase db) {

		// "if not exists" lets onUpgrade rerun onCreate on an existing database: tables already
		// there are kept as they are and only missing ones are created.
		db.execSQL("create table if not exists mn_user_table(" + "user_mn_id integer primary key not null, "
							+ "user_push_notification_status integer "
							+ ",user_fb_id double , "
							+ "user_fb_json text, " + "user_email text not null, "
							+ "user_passphrase text , "
							+ "user_user_name text , "
							+ "user_first_name text not null, "
							+ "user_last_name text, "
							+ "user_is_fb_connected text, "
							+ "user_profile_image_web_link text, "
							+ "user_profile_fb_image_web_link text, "
							+ "user_type integer not null, "
							+ "user_active_profile integer, "
							+ "user_cookie BLOB );");

		db.execSQL("create table if not exists mn_user_profile_table("
				+ "_id integer primary key autoincrement, "
				+ "user_profile_mn_userid integer not null, "
				+ "user_profile_grade_id integer not null, "
				+ "user_profile_grade integer not null, "
				+ "user_profile_curr text not null, "
				+ "user_profile_curr_id text not null, "
				+ "user_profile_json text,"
				+ "user_profile_json_checksum text,"
				+ "user_profile_schoolName text,"
				+ "user_profile_friendCount integer not null,"
				+ "user_profile_badgepoints integer not null,"
				+ "user_profile_badgeRank integer not null,"
				+ "user_profile_badgecount integer not null);");

		// The primary key is (sub_id, le_id, ch_id) and leaves out txtbook_id, so two textbooks
		// sharing those three ids cannot both have a row; the second insert raises a constraint
		// error.
		db.execSQL("create table if not exists mn_lession_progress("
				+ "sub_id integer not null, " 
				+ "le_id integer not null, "
				+ "txtbook_id double ," 
				+ "ch_id integer not null, "
				+ "status integer, " 
				+ "time_spent double , "
				+ "primary key(sub_id,le_id,ch_id)"
				+ ");");
		db.execSQL("create table if not exists mn_user_profile_table_rating("
				 + "user_profile_mn_userid integer primary key not null, "
				 +"isated integer not null, "
				 + "rating integer not null, "
				 + "installation_no integer not null);");
		// The key allows one stored URL per user, subject, chapter and lesson; url itself is not
		// unique.
		db.execSQL("create table if not exists lp_progress_sendUrl("
				+ "user_mn_id integer not null, " 
				+ "subjectid double ," 
				+ "chapterId double ,"
				+ "lessonId double ,"
				+ "txtbook_id double ,"
				+ "url text ,  " 
				+ "primary key(user_mn_id,subjectid,chapterId,lessonId)"
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MLog.e(TAG, "olderversion odified ");

		MLog.e(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", " + "which will destroy all old data");
		
		if(oldVersion < 3){
			onCreate(db);
			MLog.e(TAG,"olderversion is less than 3 ");
		}
		// The hasColumn guard lets this step run even when the column already exists, for example
		// when an older mn_user_table lacked it but onCreate built any missing tables with it.
		if(oldVersion < 4){
			//adding column for push notification
			MLog.e(TAG,"olderversion is less than 5 ");
			String uoTable="ALTER TABLE mn_user_table ADD COLUMN user_push_notification_status INTEGER DEFAULT 0";
			if (!hasColumn(db, "mn_user_table", "user_push_notification_status")) db.execSQL(uoTable);
		}
		
		// These column additions sit outside the version checks and run on any upgrade,
		// whatever oldVersion is, but each column is added only when it is missing. Existing rows
		// get the DEFAULT value, or null where none is given.
		String upTable ="ALTER TABLE mn_user_profile_table"+" ADD COLUMN user_profile_schoolName text ";
		 // Each ALTER runs only when hasColumn reports the column absent, so repeating an upgrade
		 // does not fail on a duplicate column.
		 if (!hasColumn(db, "mn_user_profile_table", "user_profile_schoolName")) db.execSQL(upTable);
		 upTable ="ALTER TABLE mn_user_profile_table"+" ADD COLUMN user_profile_friendCount  INTEGER DEFAULT 0 ";
		 if (!hasColumn(db, "mn_user_profile_table", "user_profile_friendCount")) db.execSQL(upTable);
		 upTable ="ALTER TABLE mn_user_profile_table"+" ADD COLUMN user_profile_badgepoints  INTEGER DEFAULT 0 ";
		 if (!hasColumn(db, "mn_user_profile_table", "user_profile_badgepoints")) db.execSQL(upTable);
		 upTable ="ALTER TABLE mn_user_profile_table"+" ADD COLUMN user_profile_badgeRank  INTEGER DEFAULT 0";
		 if (!hasColumn(db, "mn_user_profile_table", "user_profile_badgeRank")) db.execSQL(upTable);
		 upTable ="ALTER TABLE mn_user_profile_table"+" ADD COLUMN user_profile_badgecount  INTEGER DEFAULT 0";
		 if (!hasColumn(db, "mn_user_profile_table", "user_profile_badgecount")) db.execSQL(upTable);

	}

	/**
	 * A LIMIT 0 query returns no rows, but its cursor still lists the table's column names, so
	 * getColumnIndex returns -1 only when the column is absent. The finally block closes the
	 * cursor even if the lookup throws.
	 */
	private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
		Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		try {
			return c.getColumnIndex(column) != -1;
		} finally {
			c.close();
		}
	}

	public SQLiteDatabase getDatabase() {
		if (this.mDb != null) {

		} else {
			try {
				this.mDb = getWritableDatabase();

			} catch (Exception e) {

			}
		}

		// Returns null when getWritableDatabase threw and no earlier handle was cached.
		return this.mDb;
	}

	public void deleteLogoutData() {
		// Each count stays 0 when mDb is null; otherwise it is the number of rows removed, since a
		// null where clause deletes every row.
		int urlTable = 0 ,userTable=0,profileTable=0,lessonTable=0,ratingTable=0;
		if (this.mDb != null) {
			userTable = this.mDb.delete("mn_user_table", null, null);
			profileTable = this.mDb.delete("mn_user_profile_table", null, null);
			lessonTable = this.mDb.delete("mn_lession_progress", null, null);
			ratingTable = this.mDb.delete("mn_user_profile_table_rating", null, null);
			urlTable = this.mDb.delete("lp_progress_sendUrl", null, null);
		}
	
		MLog.e(TAG, "Delete "+userTable );
		MLog.e(TAG, "Delete "+profileTable );
		MLog.e(TAG, "Delete "+lessonTable );
		MLog.e(TAG, "Delete "+ratingTable );
		MLog.e(TAG, "Delete "+ urlTable);
	}

}
