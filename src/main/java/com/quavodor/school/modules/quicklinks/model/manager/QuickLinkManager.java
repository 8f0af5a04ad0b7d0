/*
 * Keeps a per-profile history of recently opened chapter links in a local ORMLite table, and turns
 * a stored link back into a screen launch. Every query and delete is narrowed by whereOfProfile to
 * the current user, board and grade from the application's profile, the course id parsed from the
 * application, and link type 0. addRecentQuickLinkData upserts rows by subject, textbook and
 * chapter. The getRecentStudied overloads read newest first by timeStamp, and
 * deleteLeastRecentStudied trims everything past the newest N. redirect dispatches on content
 * type, builds a Bundle and opens either the chapter features screen or the textbook solution
 * screen through the calling BaseActivity.
 */
package com.quavodor.school.modules.quicklinks.model.manager;

import android.content.Context;
import android.os.Bundle;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.activities.NewTextBookSolutionActivity;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.utils.CommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own: each database method reads the course id and profile from
 * QuavodorApplication on every call, so results follow whichever profile is active at that moment.
 */
public class QuickLinkManager extends Manager {

    public QuickLinkManager(ApiParser apiParser,
                    OnAPIResponseListener APIResponseListener) {
        super(apiParser, APIResponseListener);
    }

    public QuickLinkManager() {
        super();
    }

    public QuickLinkManager(Dao dao) {
        super(dao);
    }

    /**
     * Upserts a link. If a row with the same profile filter, subject, textbook and chapter exists,
     * the incoming object takes that row's id and replaces it through update; otherwise a new row
     * is created.
     */
    public void addRecentQuickLinkData(QuickLinkData quickLinkData) {

        QueryBuilder<QuickLinkData, Integer> queryBuilder = null;
        List<QuickLinkData> recentItem = null;

        try {

            String courseIdInString = QuavodorApplication.getInstance()
                            .getCourseId();
            NewProfileData newProfileData = QuavodorApplication
                            .getInstance().getNewProfileData();
            // A null or non-numeric course id such as "abc" leaves courseId at 0, so the filter
            // then matches rows stored with course 0 instead of failing.
            int courseId = 0;
            if (courseIdInString != null) {
                try {
                    courseId = Integer.parseInt(courseIdInString);
                } catch (Exception e) {
                }
            }

            queryBuilder = getHelper().getQuickLinkDao().queryBuilder();
            whereOfProfile(queryBuilder.where(), newProfileData, courseId).and()
                            .eq("subjectId",
                                            quickLinkData.getSubjectId())
                            .and()
                            .eq("textbookId",
                                            quickLinkData.getTextbookId())
                            .and()
                            .eq("chapterId",
                                            quickLinkData.getChapterId());

            recentItem = queryBuilder.query();
            if (recentItem != null && recentItem.size() > 0) {
                // Copying the found id onto the incoming object is what makes update overwrite the
                // existing row with the incoming fields instead of adding a duplicate; if several
                // rows match, only the first is used.
                quickLinkData.setId(recentItem.get(0).getId());
                getHelper().getQuickLinkDao().update(quickLinkData);
            } else {
                getHelper().getQuickLinkDao().create(quickLinkData);
            }

        } catch (SQLException e) {
            // The SQLException is printed and swallowed, so the caller gets no sign that the write
            // failed.
            e.printStackTrace();
        }
    }

    /**
     * Returns up to count rows for the active profile, newest timeStamp first. It returns null
     * when no profile is loaded, and also null when the query throws, because the exception is
     * only printed; an empty list means there is no matching history.
     */
    public List<QuickLinkData> getRecentStudied(long count) {

        QueryBuilder<QuickLinkData, Integer> queryBuilder = null;
        List<QuickLinkData> quickLinkDataList = null;

        try {
            String courseIdInString = QuavodorApplication.getInstance()
                            .getCourseId();
            NewProfileData newProfileData = QuavodorApplication
                            .getInstance().getNewProfileData();
            int courseId = 0;
            if (newProfileData == null) {
                return null;
            }

            if (courseIdInString != null) {
                try {
                    courseId = Integer.parseInt(courseIdInString);
                } catch (Exception e) {
                }
            }
            queryBuilder = getHelper().getQuickLinkDao().queryBuilder();

            // orderBy and limit are set before the where clause, which is fine because ORMLite
            // builds the SQL only when query runs.
            queryBuilder.orderBy("timeStamp", false);
            queryBuilder.limit(count);
            whereOfProfile(queryBuilder.where(), newProfileData, courseId);

            quickLinkDataList = queryBuilder.query();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return quickLinkDataList;
    }

    /**
     * Works like the overload above with an extra subjectId match. For example, subjectId 5 and
     * count 3 give the three newest rows for subject 5 under the profile filter.
     */
    public List<QuickLinkData> getRecentStudied(int subjectId, long count) {

        QueryBuilder<QuickLinkData, Integer> queryBuilder = null;
        List<QuickLinkData> quickLinkDataList = null;

        try {
            String courseIdInString = QuavodorApplication.getInstance()
                            .getCourseId();
            NewProfileData newProfileData = QuavodorApplication
                            .getInstance().getNewProfileData();
            int courseId = 0;
            if (newProfileData == null) {
                return null;
            }
            if (courseIdInString != null) {
                try {
                    courseId = Integer.parseInt(courseIdInString);
                } catch (Exception e) {
                }
            }

            queryBuilder = getHelper().getQuickLinkDao().queryBuilder();

            queryBuilder.orderBy("timeStamp", false);
            queryBuilder.limit(count);
            whereOfProfile(queryBuilder.where(), newProfileData, courseId).and()
                            .eq("subjectId",
                                            subjectId);

            quickLinkDataList = queryBuilder.query();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return quickLinkDataList;
    }

    /**
     * Trims history to the newest limit rows for the active profile. With 12 matching rows and
     * limit 10, the two oldest by timeStamp are deleted, and rows of other users, courses, boards,
     * grades or link types are untouched.
     */
    public void deleteLeastRecentStudied(long limit) {
        try {
            String courseIdInString = QuavodorApplication.getInstance()
                            .getCourseId();
            NewProfileData newProfileData = QuavodorApplication
                            .getInstance().getNewProfileData();
            int courseId = 0;
            if (courseIdInString != null) {
                try {
                    courseId = Integer.parseInt(courseIdInString);
                } catch (Exception e) {
                }
            }

            // ids of the newest entries that are kept
            QueryBuilder<QuickLinkData, Integer> queryBuilder = getHelper()
                            .getQuickLinkDao().queryBuilder();
            queryBuilder.orderBy("timeStamp", false);
            queryBuilder.limit(limit);
            // Only the id column is selected, so the builder can serve as the single-column
            // subquery for the NOT IN clause below.
            queryBuilder.selectColumns("id");

            whereOfProfile(queryBuilder.where(), newProfileData, courseId);

            DeleteBuilder<QuickLinkData, Integer> queryDeleteBuilder = getHelper()
                            .getQuickLinkDao().deleteBuilder();
            // The delete uses the same user, course and link type filter. Every such row whose id
            // is not among the kept ids is removed.
            whereOfProfile(queryDeleteBuilder.where(), newProfileData, courseId)
                            .and().not().in("id", queryBuilder);

            // The subquery and the delete run as one statement; any exception, not only
            // SQLException, is printed and swallowed.
            queryDeleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Narrows where to the links of type 0 stored for the profile's user, board and grade and the
     * given course.
     */
    private static Where<QuickLinkData, Integer> whereOfProfile(Where<QuickLinkData, Integer> where,
                    NewProfileData newProfileData, int courseId) throws SQLException {
        // newProfileData must be non-null. The conditions are joined with AND in the order userId,
        // courseId, boardId, gradeId, linkType, and the Where is returned after the last eq so
        // callers can keep chaining with and().
        return where.eq("userId",
                                        newProfileData.getUserId()).and()
                        .eq("courseId", courseId)
                        .and()
                        .eq("boardId",
                                        newProfileData.getBoardId()).and()
                        .eq("gradeId",
                                        newProfileData.getGradeId()).and()
                        .eq("linkType", 0);
    }

    /**
     * Study material, chapter test and revision notes share the chapter features screen. NCERT and
     * textbook solutions share the textbook solution screen and differ only in subtitle. Any other
     * content type does nothing.
     */
    public void redirect(Context context, QuickLinkData quickData) {
        switch (quickData.getContentType()) {
        case QuickLinkData.CONTENT_TYPE_STUDY_MATERIAL:
            handleStudyMaterial(context, quickData);
            break;
        case QuickLinkData.CONTENT_TYPE_CHAPTER_TEST:
            handleChapterTest(context, quickData);
            break;
        case QuickLinkData.CONTENT_TYPE_REVISION_NOTES:
            handleRevisionNotes(context, quickData);
            break;
        case QuickLinkData.CONTENT_TYPE_NCERT_SOLUTIONS:
            handleNcertSolutions(context, quickData);
            break;
        case QuickLinkData.CONTENT_TYPE_TEXTBOOK_SOLUTIONS:
            handleTextbookSolution(context, quickData);
            break;
        default:
            break;
        }
    }

    private void handleStudyMaterial(Context context, QuickLinkData quickData) {
        openChapterFeatureActivity(context, quickData);
    }

    private void handleChapterTest(Context context, QuickLinkData quickData) {
        openChapterFeatureActivity(context, quickData);
    }

    private void handleRevisionNotes(Context context, QuickLinkData quickData) {
        openChapterFeatureActivity(context, quickData);
    }

    /**
     * Builds the feature tab list from the has flags in a fixed order, adding each only when its
     * flag equals exactly 1. For example, hasLp 1 and hasChapterTest 1 with all other flags 0 give
     * [Study Material, TESTS]. Ids are passed as strings built by concatenation, and the context
     * must be a BaseActivity or the cast throws ClassCastException.
     */
    private void openChapterFeatureActivity(Context context,
                    QuickLinkData quickData) {
        Bundle bundle = new Bundle();
        ArrayList<String> featureList = new ArrayList<String>();
        if (quickData.getHasLp() == 1) {
            featureList.add("Study Material");
        }
        if (quickData.getHasPuzzles() == 1) {
            featureList.add("Activities");
        }
        // Popular Questions is also left out when CommonUtils reports the user offline, so the
        // same stored link shows one fewer tab without a connection.
        if (quickData.getHasPopularQuestions() == 1
                        && !CommonUtils.isUserOffline()) {
            featureList.add("Popular Questions");
        }
        if (quickData.getHasRevisionNotes() == 1) {
            featureList.add("Revision Notes");
        }
        if (quickData.getHasOnlineTuition() == 1) {
            featureList.add("Online Tuition");
        }
        if (quickData.getHasChapterTest() == 1) {
            featureList.add("TESTS");
        }
        if (quickData.getHasBoardPaperQuestion() == 1) {
            featureList.add("Board Paper Questions");
        }
        if (quickData.getHasChapterVideos() == 1) {
            featureList.add("Videos");
        }
        bundle.putStringArrayList("chapterFeaturekey", featureList);
        bundle.putString("chapterNameKey", quickData.getChapterName());
        bundle.putString("chapterImageUrlKey", quickData.getImageUrl());
        bundle.putString("subjectId", quickData.getSubjectId() + "");
        bundle.putString("textbookID", quickData.getTextbookId() + "");
        bundle.putString("chapter1d", quickData.getChapterId() + "");
        bundle.putString("boardId", quickData.getBoardId() + "");
        bundle.putString("gradeId", quickData.getGradeId() + "");
        bundle.putInt("openFromQuickLink", 1);
        bundle.putInt("contentType", quickData.getContentType());
        // hasAccess is put as 1 for every link, whatever the stored row holds.
        bundle.putInt("hasAccess", 1);
        bundle.putInt("hasPractice", quickData.getHasPractice());
        bundle.putInt("hasWorksheet", quickData.getHasWorksheet());
        bundle.putString("passed_slo_ids", quickData.getSloIds());

        ((BaseActivity) context).openActivity(ChapterFeaturesActivity.class,
                        bundle);
    }

    /**
     * Passes ids as ints, unlike the string ids used for the chapter features screen. The chapter
     * and textbook ids each go under two differently spelled keys, curriculumId repeats the board
     * id, and the title fills both chapter name keys.
     */
    private void handleTextbookSolution(Context context, QuickLinkData quickData) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("passed_from_search", false);
        bundle.putString("passedChapterName",
                        quickData.getTitle());

        bundle.putInt("subjectId",
                        quickData.getSubjectId());
        bundle.putInt("chapter1d", quickData
                        .getChapterId());
        bundle.putInt("gradeId", quickData.getGradeId());
        bundle.putInt("boardId", quickData.getBoardId());
        bundle.putInt("curriculumId",
                        quickData.getBoardId());
        bundle.putInt("textbookID",
                        quickData.getTextbookId());
        bundle.putString("title", quickData.getTitle());
        bundle.putString("imageUrl",
                        quickData.getImageUrl());
        bundle.putString("subTitle", "Textbook Solutions");
        bundle.putString("chapterName",
                        quickData.getTitle());
        bundle.putInt("textbookId",
                        quickData.getTextbookId());
        bundle.putInt("chapterId", quickData
                        .getChapterId());

        ((BaseActivity) context).openActivity(
                        NewTextBookSolutionActivity.class, bundle);
    }

    /**
     * Builds the same bundle as handleTextbookSolution except for the subTitle value.
     */
    private void handleNcertSolutions(Context context, QuickLinkData quickData) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("passed_from_search", false);
        bundle.putString("passedChapterName",
                        quickData.getTitle());
        bundle.putInt("subjectId",
                        quickData.getSubjectId());
        bundle.putInt("chapter1d", quickData
                        .getChapterId());
        bundle.putInt("gradeId", quickData.getGradeId());
        bundle.putInt("boardId", quickData.getBoardId());
        bundle.putInt("curriculumId",
                        quickData.getBoardId());
        bundle.putInt("textbookID",
                        quickData.getTextbookId());
        bundle.putString("title", quickData.getTitle());
        bundle.putString("imageUrl",
                        quickData.getImageUrl());
        bundle.putString("subTitle", "NCERT Solutions");
        bundle.putString("chapterName",
                        quickData.getTitle());
        bundle.putInt("textbookId",
                        quickData.getTextbookId());
        bundle.putInt("chapterId", quickData
                        .getChapterId());

        ((BaseActivity) context).openActivity(
                        NewTextBookSolutionActivity.class, bundle);
    }

    /**
     * Looks up the stored row matching the profile filter plus the given link's subject, textbook
     * and chapter, and returns the first match's SLO ids as stored, which may be null. It returns
     * the empty string when nothing matches or the query throws an SQLException.
     */
    public String getRecentQuickLinkData(QuickLinkData quickLinkData) {

        QueryBuilder<QuickLinkData, Integer> queryBuilder = null;
        List<QuickLinkData> recentItem = null;

        try {

            String courseIdInString = QuavodorApplication.getInstance()
                            .getCourseId();
            NewProfileData newProfileData = QuavodorApplication
                            .getInstance().getNewProfileData();
            int courseId = 0;
            if (courseIdInString != null) {
                try {
                    courseId = Integer.parseInt(courseIdInString);
                } catch (Exception e) {
                }
            }

            queryBuilder = getHelper().getQuickLinkDao().queryBuilder();
            whereOfProfile(queryBuilder.where(), newProfileData, courseId).and()
                            .eq("subjectId",
                                            quickLinkData.getSubjectId())
                            .and()
                            .eq("textbookId",
                                            quickLinkData.getTextbookId())
                            .and()
                            .eq("chapterId",
                                            quickLinkData.getChapterId());

            recentItem = queryBuilder.query();
            if (recentItem != null && recentItem.size() > 0) {
                return recentItem.get(0).getSloIds();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "";
    }
}
