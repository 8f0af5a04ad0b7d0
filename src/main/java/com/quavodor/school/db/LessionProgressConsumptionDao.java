/*
 * Stores and reads per-lesson progress in the mn_lession_progress table through raw Android SQLite
 * calls on the database returned by QuavodorApplication. update changes the status of the row that
 * matches subject, textbook, chapter and lesson ids, and falls back to add when nothing matched,
 * so callers can use it whether or not the lesson was stored before. getLessionData lists a
 * chapter's lessons, filtered or not by status, and getLessionStatus reads one lesson's status.
 * deleteData empties the whole table.
 */
package com.quavodor.school.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.LessionProgressData;

import java.util.ArrayList;
import java.util.List;

public class LessionProgressConsumptionDao extends
		QuavodorCommonDAO<LessionProgressData> {

	protected static final String TAG = "LessionProgressConsumptionDao";

	public LessionProgressConsumptionDao(Context context) {
		super(context);

	}

	@Override
	public long add(LessionProgressData data) {
		// rowId stays 0 when data is null or when the insert throws, so 0 is what a caller sees
		// for either case.
		long rowId = 0;
		if (data != null) {

			ContentValues initialValues = new ContentValues();
			initialValues.put("sub_id", data.getSubjectid());
			initialValues.put("le_id", data.getLessionId());
			initialValues.put("ch_id", data.getChapterId());
			initialValues.put("status", data.getStatus());
			initialValues.put("txtbook_id", data.getTextbookid());

			// insertOrThrow raises android.database.SQLException on a constraint failure, such as
			// a second row with the same (sub_id, le_id, ch_id) primary key; the catch leaves
			// rowId at 0.
			try {
				rowId = QuavodorApplication.getInstance()
						.getSQLiteDatabase()
						.insertOrThrow("mn_lession_progress", null, initialValues);
			} catch (SQLException e) {
			}
			MLog.e("DEBUG123-" + TAG, "effected rows" + rowId);
		}
		return rowId;
	}

	/**
	 * Only the status column is rewritten, and only on a row whose four ids all match, because the
	 * where clause joins them with AND; the database update call returns the number of rows
	 * changed.
	 */
	public void update(LessionProgressData data) {
		if (data != null) {
			ContentValues initialValues = new ContentValues();
			int rowId = 0;
			initialValues.put("status", data.getStatus());

			rowId = QuavodorApplication
					.getInstance()
					.getSQLiteDatabase()
					.update("mn_lession_progress", initialValues,
							"sub_id = " + data.getSubjectid() + " AND txtbook_id = " + data.getTextbookid() + " AND ch_id = "
									+ data.getChapterId() + " AND le_id = " + data.getLessionId(), null);
			// Insert the row when no existing progress entry matched
			if(rowId==0){
				// The row id from add is not used, so the caller of update cannot tell an insert
				// from an update.
				add(data);	
			}
			MLog.e("DEBUG123-" + TAG, "updated data" + rowId);
		}
	}


	/**
	 * delete and getById fill in the abstract base: delete always returns false and getById always
	 * returns null.
	 */
	@Override
	public boolean delete(LessionProgressData data) {
		return false;
	}

	@Override
	public LessionProgressData getById(long id) {

		return null;
	}

	/**
	 * Rows are matched on subject, textbook and chapter only, so every stored lesson of that
	 * chapter is read. The returned objects carry just lesson id, chapter id and status; their
	 * subject and textbook ids are not set.
	 */
	public List<LessionProgressData> getLessionData(long chapterId,
			long subjectID,long txtBookId, int mNo) {
	
		List<LessionProgressData> lessionProgressDatas = new ArrayList<LessionProgressData>();

		String query = "SELECT * FROM mn_lession_progress where sub_id = "
				+ subjectID + " AND txtbook_id = " + txtBookId + " AND ch_id=" + chapterId;
		MLog.e("DEBUG123-" + TAG, "select query" + query);
		Cursor cursor = QuavodorApplication.getInstance().getSQLiteDatabase()
				.rawQuery(query, null);
		MLog.e("DEBUG123-" + TAG, "cursor size" + cursor.getCount());

		// mNo == 0 returns only lessons with status 1, otherwise all lessons
		if (mNo == 0) {
			while (cursor.moveToNext()) {
				// columnIndex_status holds the status value read from the row, not a column index.
				int columnIndex_status = cursor.getInt(cursor
						.getColumnIndex("status"));
				if (columnIndex_status == 1) {
					LessionProgressData lessionProgressData = new LessionProgressData();

					int lessonId = cursor.getInt(cursor
							.getColumnIndex("le_id"));
					int chapterid = cursor.getInt(cursor
							.getColumnIndex("ch_id"));

					lessionProgressData.setLessionId(lessonId);
					lessionProgressData.setChapterId(chapterid);
					lessionProgressData.setStatus(columnIndex_status);

					lessionProgressDatas.add(lessionProgressData);
				}

			}
		} else {
			while (cursor.moveToNext()) {
				int columnIndex_status = cursor.getInt(cursor
						.getColumnIndex("status"));
				LessionProgressData lessionProgressData = new LessionProgressData();

				int lessonId = cursor.getInt(cursor.getColumnIndex("le_id"));
				int chapterid = cursor.getInt(cursor.getColumnIndex("ch_id"));

				lessionProgressData.setLessionId(lessonId);
				lessionProgressData.setChapterId(chapterid);
				lessionProgressData.setStatus(columnIndex_status);
				MLog.e("DEBUG123-"+TAG,"columnIndex_status" + columnIndex_status +" lessonId "+lessonId);
				lessionProgressDatas.add(lessionProgressData);
			}

		}

		cursor.close();
		return lessionProgressDatas;
	}

	/**
	 * The loop keeps the status of the last row read, so with several matches the last one wins
	 * and with none the default stays. For example, a lesson stored with status 1 returns 1, while
	 * a lesson never stored returns 2.
	 */
	public int getLessionStatus(long chapterId, long subjectID,long txtBookId,
			long lessonID) {

		String query = "SELECT * FROM mn_lession_progress where sub_id = "
				+ subjectID + " AND txtbook_id = "+txtBookId+" AND ch_id=" + chapterId
				+ " AND le_id = " + lessonID;
		MLog.e("DEBUG123-" + TAG, "select query" + query);
		Cursor cursor = QuavodorApplication.getInstance().getSQLiteDatabase()
				.rawQuery(query, null);
		MLog.e("DEBUG123-" + TAG, "cursor size" + cursor.getCount());

		// 2 is returned when no matching row exists
		int status = 2;

		while (cursor.moveToNext()) {

			int columnIndex_status = cursor.getInt(cursor
					.getColumnIndex("status"));
			status = columnIndex_status;

		}

		cursor.close();
		return status;
	}

	/**
	 * A null where clause removes every row, for all subjects, textbooks and chapters.
	 */
	public void deleteData() {

		QuavodorApplication.getInstance().getSQLiteDatabase()
				.delete("mn_lession_progress", null, null);
	}

}
