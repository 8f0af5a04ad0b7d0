/*
 * Keeps lesson progress through ORMLite, using the LessonProgressDataNew DAO from the helper the
 * Manager base class provides. update sets the status of the row that matches all four ids and
 * calls add when no row changed. persistLessonProgress inserts a whole list inside one
 * callBatchTasks call. The read methods filter by subject, textbook and chapter, and
 * getLessonStatus also by lesson. Exceptions caught here are printed and not rethrown, so failures
 * show up as empty lists, the default status or a returned argument with nothing written.
 */
package com.quavodor.school.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.LessonProgressDataNew;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LessonProgressDao extends Manager{

	public LessonProgressDao() {
	}

	/**
	 * Returns the same progressData object that was passed in, whether a row was updated, inserted
	 * or nothing was written.
	 */
	public LessonProgressDataNew update(LessonProgressDataNew progressData) {
		UpdateBuilder<LessonProgressDataNew, Integer> updateBuilder;
		try {
			updateBuilder = getHelper().getLessonProgressDataDao()
					.updateBuilder();

			// The four eq calls run first as arguments and each adds a clause to this Where;
			// and(...) then joins those four clauses into one AND expression.
			Where<LessonProgressDataNew, Integer> where = updateBuilder
					.where();
			where.and(where.eq("subjectId", progressData.getSubjectId()),
					where.eq("textbookId", progressData.getTextbookId()),
					where.eq("chapterId", progressData.getChapterId()),
					where.eq("lessonId", progressData.getLessonId()));

			// updateColumnValue limits the UPDATE to the status column; the id columns are used
			// only to match rows.
			updateBuilder.updateColumnValue("status",
					progressData.getStatus());

			// Insert the row when no existing progress entry matched
			int rowId = updateBuilder.update();
			if (rowId == 0) {
				add(progressData);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return progressData;

	}

	/**
	 * create inserts the object as a new row; a failure such as a duplicate key is printed here
	 * and the caller is not told.
	 */
	public void add(LessonProgressDataNew progressData) {
		try {
			getHelper().getLessonProgressDataDao().create(progressData);
		} catch (SQLException e) {
			e.printStackTrace();

		}
	}

	/**
	 * callBatchTasks runs the callable as one batch, letting ORMLite group the creates instead of
	 * committing each insert on its own. If a create throws, the exception leaves call() and is
	 * caught below, so the rest of the list is not inserted.
	 */
	public void persistLessonProgress(
			final List<LessonProgressDataNew> progressDataNewList) {

		try {
			QuavodorApplication
					.getInstance()
					.getHelper()
					.getLessonProgressDataDao()
					.callBatchTasks(new Callable<SloDetailsData>() {

						@Override
						public SloDetailsData call() throws Exception {
							for (LessonProgressDataNew lpData : progressDataNewList) {
								QuavodorApplication
										.getInstance()
										.getHelper()
										.getLessonProgressDataDao()
										.create(lpData);
							}
							return null;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clearing is left to the helper's clearLessonProgressTable, and no exception is caught here.
	 */
	public void deleteData() {
		getHelper().clearLessonProgressTable();
	}

	public List<LessonProgressDataNew> getLessonData(long chapterId,
			long subjectID, long txtBookId, int mNo) {

		List<LessonProgressDataNew> lessonProgressDataList = new ArrayList<LessonProgressDataNew>();

		try {

			// Retrieved list
			List<LessonProgressDataNew> allUrls = getHelper()
					.getLessonProgressDataDao().queryForAll();
			MLog.e("DEBUG123-", "chapterid id:::::::::::" + allUrls.size());

			QueryBuilder<LessonProgressDataNew, Integer> statusQb = getHelper()
					.getLessonProgressDataDao().queryBuilder();
			Where<LessonProgressDataNew, Integer> where = statusQb.where();

			// In ORMLite, eq returns the same Where object, so w1, w2 and w3 are one instance; the
			// argument count only tells and how many pending clauses to join, here three.
			Where<LessonProgressDataNew, Integer> w1 = where.eq("subjectId",
					subjectID);
			Where<LessonProgressDataNew, Integer> w2 = where.eq("textbookId",
					txtBookId);

			Where<LessonProgressDataNew, Integer> w3 = where.eq("chapterId",
					chapterId);

			where.and(w1, w2, w3);

			List<LessonProgressDataNew> statusList = statusQb.query();
			if (statusList != null) {
				// mNo == 0 returns only lessons with status 1, otherwise all lessons
				if (mNo == 0) {
					// Each match is copied into a new object with only status, lessonId and
					// chapterId set; the subject and textbook ids are left unset on the copies.
					for (int i = 0; i < statusList.size(); i++) {

						LessonProgressDataNew progressDataNew = statusList
								.get(i);
						if (progressDataNew.getStatus() == 1) {
							LessonProgressDataNew lessonData = new LessonProgressDataNew();

							int status = progressDataNew.getStatus();
							int lessonId = progressDataNew.getLessonId();
							int chapterid = progressDataNew.getChapterId();

							lessonData.setStatus(status);
							lessonData.setLessonId(lessonId);
							lessonData.setChapterId(chapterid);
							lessonProgressDataList.add(lessonData);
						}
					}

				} else {
					for (int i = 0; i < statusList.size(); i++) {

						LessonProgressDataNew progressDataNew = statusList
								.get(i);
						LessonProgressDataNew lessonData = new LessonProgressDataNew();

						int status = progressDataNew.getStatus();
						int lessonId = progressDataNew.getLessonId();
						int chapterid = progressDataNew.getChapterId();

						lessonData.setStatus(status);
						lessonData.setLessonId(lessonId);
						lessonData.setChapterId(chapterid);
						lessonProgressDataList.add(lessonData);

					}
				}
			}

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return lessonProgressDataList;
	}

	/**
	 * The last matching row's status wins. If the query throws, the default 2 is returned, so an
	 * error and a missing row give the same value.
	 */
	public int getLessonStatus(long chapterId, long subjectID, long txtBookId,
			long lessonID) {

		// 2 is returned when no matching row exists
		int status = 2;

		try {
			QueryBuilder<LessonProgressDataNew, Integer> statusQb = getHelper()
					.getLessonProgressDataDao().queryBuilder();
			Where<LessonProgressDataNew, Integer> where = statusQb.where();

			Where<LessonProgressDataNew, Integer> w1 = where.eq("subjectId",
					subjectID);
			Where<LessonProgressDataNew, Integer> w2 = where.eq("textbookId",
					txtBookId);

			Where<LessonProgressDataNew, Integer> w3 = where.eq("chapterId",
					chapterId);
			Where<LessonProgressDataNew, Integer> w4 = where.eq("lessonId",
					lessonID);

			where.and(w1, w2, w3, w4);

			List<LessonProgressDataNew> lpDatas = statusQb.query();

			for (int i = 0; i < lpDatas.size(); i++) {

				LessonProgressDataNew progressDataNew = lpDatas.get(i);
				status = progressDataNew.getStatus();

			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Filters on the status argument, whatever it is, together with subject, textbook and chapter,
	 * and returns the queried entities themselves with all their fields rather than copies. On
	 * SQLException the empty list created above is returned.
	 */
	public List<LessonProgressDataNew> getLessonWith1Status(long chapterId,
			long subjectID, long txtBookId, int status) {

		List<LessonProgressDataNew> statusList = new ArrayList<LessonProgressDataNew>();
		try {

			// Retrieved list
			List<LessonProgressDataNew> allUrls = getHelper()
					.getLessonProgressDataDao().queryForAll();
			MLog.e("DEBUG123-", "chapterid id:::::::::::" + allUrls.size());

			QueryBuilder<LessonProgressDataNew, Integer> statusQb = getHelper()
					.getLessonProgressDataDao().queryBuilder();
			Where<LessonProgressDataNew, Integer> where = statusQb.where();

			where.and(where.eq("subjectId", subjectID),
					where.eq("textbookId", txtBookId),
					where.eq("chapterId", chapterId),
					where.eq("status", status));

			statusList = statusQb.query();

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return statusList;
	}

}
