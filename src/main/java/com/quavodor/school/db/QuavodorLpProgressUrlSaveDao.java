/*
 * Writes and reads the lp_progress_sendUrl table with raw SQLite calls, linking a user and a
 * lesson's subject, chapter, lesson and textbook ids to a URL. add inserts one row, getLpUrl lists
 * a user's URLs, getLessonDataforUrl maps a URL back to its ids, and delete(String) and deleteData
 * remove one URL's rows or all rows. Every method except delete(String) goes through
 * QuavodorApplication's database; delete(String) uses the mDb handle the base constructor stored.
 */
package com.quavodor.school.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.LessionProgressData;
import com.quavodor.school.data.LpProgressSendstatusData;

import java.util.ArrayList;
import java.util.List;

public class QuavodorLpProgressUrlSaveDao extends
		QuavodorCommonDAO<LpProgressSendstatusData> {

	String TAG = "QuavodorLpProgressUrlSaveDao";

	public QuavodorLpProgressUrlSaveDao(Context context) {
		super(context);
		
	}

	@Override
	public long add(LpProgressSendstatusData data) {
		// data must not be null, because its getters are called with no check.
		ContentValues initialValues = new ContentValues();

		initialValues.put("user_mn_id", data.getMnUserId());
		initialValues.put("subjectid", data.getSubject());
		initialValues.put("chapterId", data.getChapterId());
		initialValues.put("lessonId", data.getLessonId());
		initialValues.put("txtbook_id", data.getTextbookId());
		initialValues.put("url", data.getUrl());
		
		long rowId = 0;
		// A second row for the same user, subject, chapter and lesson breaks the primary key;
		// insertOrThrow then throws and the catch leaves rowId at 0.
		try {
			rowId = QuavodorApplication.getInstance().getSQLiteDatabase()
					.insertOrThrow("lp_progress_sendUrl", null, initialValues);
		} catch (SQLException e) {

		}
		MLog.e("DEBUG123-" + TAG, "effected rows" + rowId);
		return rowId;

	}

	/**
	 * Returns one URL per row of that user, in cursor order; getString yields null for a row whose
	 * url column is null.
	 */
	public List<String> getLpUrl(long userId) {

		List<String> urlData = new ArrayList<String>();
		String query = "SELECT  * FROM lp_progress_sendUrl where user_mn_id = "
				+userId;
		Cursor cursor = QuavodorApplication.getInstance().getSQLiteDatabase()
				.rawQuery(query, null);

		while (cursor.moveToNext()) {
			String columnIndex_url = cursor.getString(cursor
					.getColumnIndex("url"));
			MLog.e("DEBUG123-" + TAG, "current status url "+ columnIndex_url);
			urlData.add(columnIndex_url);

		}
		cursor.close();

		return urlData;
 

	}
	
	
	/**
	 * The URL is passed as a bound argument, not concatenated. The double columns are read with
	 * getInt, so a stored 7.0 comes back as 7. The last matching row wins, and with no match an
	 * object with no ids set is returned.
	 */
	public LessionProgressData getLessonDataforUrl(String Url) {

		LessionProgressData urlLessonId = new LessionProgressData();
		String query = "SELECT  * FROM lp_progress_sendUrl where url = ?";
		Cursor cursor = QuavodorApplication.getInstance().getSQLiteDatabase()
				.rawQuery(query, new String[] { Url });
		
		MLog.e("DEBUG123-" + TAG, " getLessonDataforUrl " + cursor.getCount());
		while (cursor.moveToNext()) {
			
			int columnIndex_subjectid = cursor.getInt(cursor
					.getColumnIndex("subjectid"));
			int columnIndex_textbookid = cursor.getInt(cursor
					.getColumnIndex("txtbook_id"));
			int columnIndex_chapterid = cursor.getInt(cursor
					.getColumnIndex("chapterId"));
			int columnIndex_lessonid = cursor.getInt(cursor
					.getColumnIndex("lessonId"));
			
			urlLessonId.setSubjectid(columnIndex_subjectid);
			urlLessonId.setTextbookid(columnIndex_textbookid);
			urlLessonId.setChapterId(columnIndex_chapterid);
			urlLessonId.setLessionId(columnIndex_lessonid);
			

		}
		cursor.close();

		return urlLessonId;

	}
	
	
	public void deleteData() {
		
		  QuavodorApplication.getInstance().getSQLiteDatabase() .delete("lp_progress_sendUrl", null, null);
		 }
	
	
	/**
	 * Returns true when at least one row was removed, for example one row holding that URL. A null
	 * URL returns false without touching the database.
	 */
	public boolean delete(String url) {

		boolean returnvalues = false;
		if (url != null) {

			returnvalues = (mDb.delete("lp_progress_sendUrl", "url = ?",
					new String[] { url }) > 0);
		}
		return returnvalues;
	}
	

	/**
	 * delete(data) always returns false and getById always returns null; they only fill in the
	 * abstract base.
	 */
	@Override
	public boolean delete(LpProgressSendstatusData data) {
		return false;
	}

	@Override
	public LpProgressSendstatusData getById(long id) {

		return null;
	}

}
