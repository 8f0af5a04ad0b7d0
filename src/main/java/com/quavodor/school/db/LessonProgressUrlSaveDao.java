/*
 * Stores records that link a user id to a URL, a JSON body and the subject, textbook, chapter and
 * lesson ids, through ORMLite's LPProgressSendStatusDataNew DAO. add inserts one record, getUrl
 * and getPostParamJson list one field of a user's records, getLessonDataForUrl maps a URL back to
 * its ids, and delete removes records by JSON body. Caught SQLExceptions are printed, and the
 * methods then do nothing or return what they have built so far.
 */
package com.quavodor.school.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.data.LPProgressSendStatusDataNew;
import com.quavodor.school.data.LessonProgressDataNew;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LessonProgressUrlSaveDao extends Manager {

   public void add(LPProgressSendStatusDataNew progressSendStatusDataNew) {
	   
	   try {
		   getHelper().getLpProgressSendStatusDao().create(progressSendStatusDataNew);

		} catch (SQLException e) {
			e.printStackTrace();

		}
		
		
		}  

	/**
	 * Removes every record whose postParamJson equals the argument exactly, so duplicates all go
	 * at once; a null argument does nothing.
	 */
	public void delete(String PostParamJson) {

		if (PostParamJson != null) {
			
			try {
				DeleteBuilder<LPProgressSendStatusDataNew, Integer> deleteBuilder = getHelper().getLpProgressSendStatusDao()
						.deleteBuilder();
				deleteBuilder.where().eq("postParamJson", PostParamJson);
				deleteBuilder.delete();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one entry per record of the user in query order, including null bodies; a user with no
	 * records gets an empty list.
	 */
	public List<String> getPostParamJson(long userId) {

		List<String> lpProgressPostParams = new ArrayList<String>();

		try {

			QueryBuilder<LPProgressSendStatusDataNew, Integer> statusQb = getHelper()
					.getLpProgressSendStatusDao().queryBuilder();
			statusQb.where().eq("mnUserId", userId);
			
			List<LPProgressSendStatusDataNew> paramList = statusQb.query();

			for (int i = 0; i < paramList.size(); i++) {

				String postParamJson = paramList.get(i).getPostParamJson();
				lpProgressPostParams.add(postParamJson);
			}

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return lpProgressPostParams;

	}

	/**
	 * Runs the same mnUserId query as getPostParamJson but collects the url field instead.
	 */
	public List<String> getUrl(long userId) {

		List<String> urlList = new ArrayList<String>();

		try {

			QueryBuilder<LPProgressSendStatusDataNew, Integer> statusQb = getHelper()
					.getLpProgressSendStatusDao().queryBuilder();		
			statusQb.where().eq("mnUserId", userId);
			List<LPProgressSendStatusDataNew> paramList = statusQb.query();

			for (int i = 0; i < paramList.size(); i++) {

				String url = paramList.get(i).getUrl();
				urlList.add(url);
			}

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return urlList;

	}

	/**
	 * Never returns null: with no match the fresh object comes back with no ids set. When several
	 * records share the URL, each loop pass overwrites the ids, so the last record wins. Status is
	 * never set on the result.
	 */
	public LessonProgressDataNew getLessonDataForUrl(String url) {

		LessonProgressDataNew lessonProgressDataNew = new LessonProgressDataNew();

		try {

			QueryBuilder<LPProgressSendStatusDataNew, Integer> statusQb = getHelper()
					.getLpProgressSendStatusDao().queryBuilder();
			statusQb.where().eq("url", url);
			
			
			List<LPProgressSendStatusDataNew> paramList = statusQb.query();

			for (LPProgressSendStatusDataNew lpProgressSendStatusDataNew : paramList) {
				int textBookId = lpProgressSendStatusDataNew.getTextbookId();
				int subjectId = lpProgressSendStatusDataNew.getSubjectId();
				int chapterId = lpProgressSendStatusDataNew.getChapterId();
				int lessonId = lpProgressSendStatusDataNew.getLessonId();

				lessonProgressDataNew.setTextbookId(textBookId);
				lessonProgressDataNew.setSubjectId(subjectId);
				lessonProgressDataNew.setChapterId(chapterId);
				lessonProgressDataNew.setLessonId(lessonId);
			}

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return lessonProgressDataNew;
	}

}
