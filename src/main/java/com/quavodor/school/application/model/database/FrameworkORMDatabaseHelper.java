/*
 * Keeps the app's single SQLite database through OrmLite. getHelper hands out one shared instance
 * and counts its callers; each table getter builds a DAO for its mapped class on first use and
 * keeps it in a field; close shuts the connection only when the count returns to zero. On a new
 * install onCreate builds the tables listed in createTables. On an upgrade, onUpgrade enters a
 * fall-through chain at the stored version and runs every later step in order, then reruns
 * onCreate to add any table still missing. The clear methods empty groups of tables and give each
 * table its own try, so one failure does not stop the rest.
 */
package com.quavodor.school.application.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.downloader.data.DownloadState;
import com.quavodor.school.application.fcm_push.FCMNotificationHandling;
import com.quavodor.school.data.LPProgressSendStatusDataNew;
import com.quavodor.school.data.LessonProgressDataNew;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.modules.account.model.data.BordGradeCourseMap;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.ChapterDownloadStatusTable;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.data.SubjectCourseMap;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookChapterMapping;
import com.quavodor.school.modules.account.model.data.TextbookCourseMap;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.app_init_auth.model.data.BoardData;
import com.quavodor.school.modules.app_init_auth.model.data.BoardGradeMappingData;
import com.quavodor.school.modules.app_init_auth.model.data.GradeData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.challenge.model.data.NotificationData;
import com.quavodor.school.modules.dashboard.calender_poc.Model.data.Events;
import com.quavodor.school.modules.dashboard.model.data.AttendanceData;
import com.quavodor.school.modules.dashboard.model.data.BatchData;
import com.quavodor.school.modules.dashboard.model.data.LiveClassCourseMap;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.dashboard.model.data.UpcomingClassData;
import com.quavodor.school.modules.doubts.model.ChatMessageInfo;
import com.quavodor.school.modules.doubts.model.QuestionStatus;
import com.quavodor.school.modules.doubts.model.RateData;
import com.quavodor.school.modules.doubts.model.data.RateExpertTableData;
import com.quavodor.school.modules.mnOffline.model.data.ProductAccessData;
import com.quavodor.school.modules.mnOffline.model.data.PurchaseDetailData;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.onlinetution.model.data.LiveClassNotificationData;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsData;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsDataOnlineTution;
import com.quavodor.school.modules.onlinetution.model.data.TestDetailData;
import com.quavodor.school.modules.purchase.model.data.AccessData;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.modules.test_planner.model.data.PlannerNotificationData;
import com.quavodor.school.modules.user.model.data.OnlineTutionData;
import com.quavodor.school.modules.user.model.data.ProductInfo;
import com.quavodor.school.modules.user.model.data.ProductInfoDetail;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The constructor is private, so getHelper is the only way to obtain an instance, and getHelper
 * calls must be balanced by close calls.
 */
public class FrameworkORMDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name that SQLiteOpenHelper opens in the app's database directory. Renaming it would
     * open a new empty database instead of upgrading the existing one.
     */
    private static final String DATABASE_NAME = "quavodor-db";

    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * the stored one is lower. Raising it to 37 also needs a new case 36 in onUpgrade, with the
     * closing break moved below the new step.
     */
    private static final int DATABASE_VERSION = 36;

    /**
     * Shared instance created lazily by getHelper. Nothing in this class sets it back to null, so
     * after the last close the same object is handed out again.
     */
    static FrameworkORMDatabaseHelper frameworkORMDatabaseHelper = null;

    /**
     * Number of getHelper calls not yet matched by close. An AtomicInteger, so close can decrement
     * it without holding the getHelper lock.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    /**
     * DAO fields start as null and are filled by their getter on first use. close sets most of
     * them back to null once the last user releases the helper. The second type argument is the id
     * type: Integer here, and String for the rate-expert and upcoming-class tables.
     */
    private Dao<AccountData, Integer> accountDao = null;

    private Dao<CourseData, Integer> courseDao = null;
    private Dao<BordGradeCourseMap, Integer> boardGradeCourseMapDao = null;
    private Dao<SubjectData, Integer> userSubjectDao = null;
    private Dao<TextbookData, Integer> userTextBookDao = null;
    private Dao<ChapterData, Integer> userChapterDao = null;
    private Dao<TextbookChapterMapping, Integer> userTxtbookChapterMapping = null;
    private Dao<TextbookCourseMap, Integer> userTextbookCourseMap = null;
    private Dao<SubjectCourseMap, Integer> userSubjectCourseMap = null;
    private Dao<LPProgressSendStatusDataNew, Integer> mLpProgressSendStatusDao = null;
    private Dao<LessonProgressDataNew, Integer> mLessonProgressDataDao = null;
    private Dao<SessionData, Integer> sessionDao = null;
    private Dao<SloDetailsData, Integer> sloDetailDao = null;
    private Dao<SloDetailsDataOnlineTution, Integer> sloDetailOnlineTutionDao = null;
    private Dao<TestDetailData, Integer> testDetailDao = null;
    private Dao<NotificationData, Integer> notificationDao = null;
    private Dao<ChapterDownloadStatusTable, Integer> chapterDownloadStatusTableIDao = null;
    private Dao<OnlineTutionData, Integer> onlineTuitionDao = null;
    private Dao<DownloadState, Integer> downloadStatesDao = null;
    private Dao<QuickLinkData, Integer> quickLinkDao = null;
    private Dao<ProductInfo, Integer> productInfoDao = null;
    private Dao<ProductInfoDetail, Integer> productInfoDetailDao = null;
    private Dao<TrackingData, Integer> trackingDataDao = null;
    private Dao<BoardData, Integer> boardDao = null;
    private Dao<GradeData, Integer> gradeDao = null;
    private Dao<BoardGradeMappingData, Integer> boardGradeMappingDao = null;
    private Dao<NewProfileData, Integer> profileDataDao = null;
    private Dao<PurchaseDetailData, Integer> pruchaseDataDao = null;
    private Dao<MicroProduct, Integer> microProductsDao = null;

    private Dao<ProductAccessData, Integer> productAccessDao = null;
    private Dao<PlannerNotificationData, Integer> plannerNotificationDao = null;
    private Dao<QuestionStatus, Integer> questionStatusDao = null;
    private Dao<ChatMessageInfo, Integer> chatMessageInfoDao = null;
    private Dao<RateData, Integer> rateDataIntegerDao = null;
    /**
     * The id type is String, unlike the Integer ids of the other DAOs, so lookups by id on this
     * table take a String key.
     */
    private Dao<RateExpertTableData, String> rateExpertTableDataDao = null;
    private Dao<AccessData, Integer> orderSearchAccessDao = null;
    /**
     * Another String-keyed DAO. Lookups by id pass a String.
     */
    private Dao<UpcomingClassData, String> upcomingClassDao = null;
    private Dao<ProfessorData, Integer> professorDataDao = null;
    private Dao<AttendanceData, Integer> attendanceDataDao = null;
    private Dao<BatchData, Integer> batchDataIntegerDao = null;
    private Dao<LiveClassCourseMap, Integer> liveClassCourseMapDao = null;
    private Dao<Events, Integer> EventsDao = null;
    private Dao<LiveClassNotificationData, Integer> liveClassNotificationDataDao = null;

    /**
     * The null cursor factory makes SQLiteOpenHelper use its default cursors.
     */
    private FrameworkORMDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized, so two threads cannot both see null and build two helpers. The context is used
     * only by the first call; later calls ignore theirs. Each call raises usageCounter. For
     * example, three callers push it to 3, and the connection stays open until the third close
     * brings it back to 0.
     */
    public static synchronized FrameworkORMDatabaseHelper getHelper(Context context) {
        if (frameworkORMDatabaseHelper == null) {
            frameworkORMDatabaseHelper = new FrameworkORMDatabaseHelper(context);
        }
        usageCounter.incrementAndGet();
        return frameworkORMDatabaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            createTables(connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(FrameworkORMDatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Every call uses createTableIfNotExists, so running it against an existing database only adds
     * tables that are absent and leaves existing ones and their rows alone. The first class that
     * fails to create throws, and no class after it in the list is created.
     */
    private void createTables(ConnectionSource connectionSource) throws SQLException {

        TableUtils.createTableIfNotExists(connectionSource, CourseData.class);
        TableUtils.createTableIfNotExists(connectionSource, BordGradeCourseMap.class);
        TableUtils.createTableIfNotExists(connectionSource, SubjectData.class);
        TableUtils.createTableIfNotExists(connectionSource, TextbookData.class);
        TableUtils.createTableIfNotExists(connectionSource, ChapterData.class);
        TableUtils.createTableIfNotExists(connectionSource, TextbookChapterMapping.class);
        TableUtils.createTableIfNotExists(connectionSource, LPProgressSendStatusDataNew.class);
        TableUtils.createTableIfNotExists(connectionSource, LessonProgressDataNew.class);
        TableUtils.createTableIfNotExists(connectionSource, ChapterDownloadStatusTable.class);
        TableUtils.createTableIfNotExists(connectionSource, NotificationData.class);
        TableUtils.createTableIfNotExists(connectionSource, ChapterDownloadStatusTable.class);
        TableUtils.createTableIfNotExists(connectionSource, OnlineTutionData.class);
        TableUtils.createTableIfNotExists(connectionSource, SessionData.class);
        TableUtils.createTableIfNotExists(connectionSource, SloDetailsData.class);
        TableUtils.createTableIfNotExists(connectionSource, SloDetailsDataOnlineTution.class);
        TableUtils.createTableIfNotExists(connectionSource, TestDetailData.class);
        TableUtils.createTableIfNotExists(connectionSource, DownloadState.class);
        TableUtils.createTableIfNotExists(connectionSource, SubjectCourseMap.class);
        TableUtils.createTableIfNotExists(connectionSource, TextbookCourseMap.class);
        TableUtils.createTableIfNotExists(connectionSource, QuickLinkData.class);
        TableUtils.createTableIfNotExists(connectionSource, ProductInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, ProductInfoDetail.class);
        TableUtils.createTableIfNotExists(connectionSource, TrackingData.class);
        TableUtils.createTableIfNotExists(connectionSource, BoardData.class);
        TableUtils.createTableIfNotExists(connectionSource, GradeData.class);
        TableUtils.createTableIfNotExists(connectionSource, BoardGradeMappingData.class);
        TableUtils.createTableIfNotExists(connectionSource, NewProfileData.class);
        TableUtils.createTableIfNotExists(connectionSource, AccountData.class);
        TableUtils.createTableIfNotExists(connectionSource, PurchaseDetailData.class);
        TableUtils.createTableIfNotExists(connectionSource, MicroProduct.class);
        TableUtils.createTableIfNotExists(connectionSource, ProductAccessData.class);
        TableUtils.createTableIfNotExists(connectionSource, Events.class);
        TableUtils.createTableIfNotExists(connectionSource, PlannerNotificationData.class);
        TableUtils.createTableIfNotExists(connectionSource, PlannerNotificationData.class);
        TableUtils.createTableIfNotExists(connectionSource, LiveClassNotificationData.class);
        TableUtils.createTableIfNotExists(connectionSource, QuestionStatus.class);
        TableUtils.createTableIfNotExists(connectionSource, ChatMessageInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, RateData.class);
        TableUtils.createTableIfNotExists(connectionSource, RateExpertTableData.class);
        TableUtils.createTableIfNotExists(connectionSource, AccessData.class);
        TableUtils.createTableIfNotExists(connectionSource, UpcomingClassData.class);
        TableUtils.createTableIfNotExists(connectionSource, ProfessorData.class);
        TableUtils.createTableIfNotExists(connectionSource, AttendanceData.class);
        TableUtils.createTableIfNotExists(connectionSource, BatchData.class);
        TableUtils.createTableIfNotExists(connectionSource, LiveClassCourseMap.class);
    }

    /**
     * Marks the stored profile as not yet fetched and writes it back through AuthManager. When
     * there is no profile nothing happens. Any exception is printed and ignored, so the upgrade
     * chain goes on. Versions 14 and 16 repeat these same steps inline.
     */
    private void allowProfileSync() {
        try {
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            if (profileData != null) {
                profileData.setProfileDetailFetched(false);
                new AuthManager().updateUserProfile(profileData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        // Entry is chosen by oldVersion, and with no break until the end every later case also
        // runs. For example, oldVersion 33 runs the steps to 34, 35 and 36 and then breaks;
        // oldVersion 2 runs every step. A stored version with no case here (1, 24, 25, or 36 and
        // above) skips the switch and goes straight to onCreate.
        switch (oldVersion) {
            //db version changed from version2 to version3.
            case 2:
                versionThreeChanges();
            //db version changed from version3 to version4.
            case 3:
                versionFourChanges();
            //db version changed from version4 to version5.
            case 4:
                versionFiveChanges();
            //db version changed from version5 to version6.
            case 5:
                versionSixChanges();
            //db version changed from version6 to version7.
            case 6:
                versionSevenChanges();
            //db version changed from version7 to version8.
            case 7:
                versionEightChanges();
            //db version changed from version8 to version9
            case 8:
                versionNineChanges(connectionSource);
            //db version changed from 9 to 10
            case 9:
                versionTenChanges();
            //db version changed from 10 to 11
            case 10:
                versionElevenChanges();
            case 11:
                version12Changes();
            case 12:
                version13Changes();
            case 13:
                version14Changes();
            case 14:
                version15Changes();
            case 15:
                version16Changes();
            case 16:
                version17Changes();
            case 17:
                version18Changes();
            case 18:
                version19Changes();
            case 19:
                version20Changes();
            case 20:
                version21Changes();
            case 21:
                version22Changes();
            case 22:
                version23Changes();
            // Cases 23 and 26 share one entry point, so a database at 23 goes straight to the
            // version-27 step. Nothing is done for 24, 25 or 26, and there is no case 24 or 25.
            case 23:
            case 26:
                version27Changes();
            case 27:
                version28Changes();
            case 28:
                // For 28 to 29 the only change is re-marking the profile for a fresh fetch. The
                // same is done again for 30 to 31 below.
                allowProfileSync();
            case 29:
                version30Changes();
            case 30:
                allowProfileSync();
            case 31:
                version32Changes();
            case 32:
                version33Changes();
            case 33:
                version34Changes();
            case 34:
                version35Changes();
            case 35:
                version36Changes();
                // Must stay after the last step. Any case added later needs to sit above it, or
                // the chain stops early.
                break;
        }
        // Recreates any mapped table that a step dropped and adds tables for classes that are new
        // since the stored version. createTableIfNotExists leaves existing tables as they are.
        onCreate(db, connectionSource);
    }

    /**
     * Adds loggedInUserId to the rate-expert table and stamps every existing row with the current
     * user. If the ALTER throws, for example because the column already exists, the UPDATE in the
     * same try is skipped.
     */
    private void version36Changes() {
        try {
            // The user id is read before any SQL runs, so the value written comes from the app's
            // current login state, not from the database.
            int userId = QuavodorApplication.getInstance().getLoggedInUserId();
            getRateExpertTableDataDao().executeRaw("ALTER TABLE `RateExpertTableData` ADD COLUMN loggedInUserId INTEGER;");
            // The id is joined into the statement text. With a user id of 42 it reads UPDATE
            // `RateExpertTableData` SET loggedInUserId = 42; and the missing WHERE clause makes it
            // apply to all rows.
            String sql = "UPDATE `RateExpertTableData` SET loggedInUserId = " + userId + ";";
            getRateExpertTableDataDao().executeRaw(sql);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the board-grade mapping, board and grade tables. Each is in its own try, so one
     * failed clear still lets the other two run. The rows are deleted, but the tables stay.
     */
    private void version35Changes() {
        try {
            TableUtils.clearTable(getConnectionSource(), BoardGradeMappingData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), BoardData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), GradeData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The freemium config is set outside the try. It runs even when the ALTER fails, and an
     * exception it throws is not caught here, so it would end onUpgrade.
     */
    private void version34Changes() {
        SharedPrefUtils.setFreemiumClassConfig(1);
        try {
            getProfileDataDao().executeRaw("ALTER TABLE `new_profile` ADD COLUMN onBoardLiveClass INTEGER;");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two independent steps: add the recording flag to the session table, then remove every
     * notification channel through the application context. A failure in the first does not stop
     * the second.
     */
    private void version33Changes() {
        try {
            getSessionDao().executeRaw("ALTER TABLE `session_info_table` ADD COLUMN hasMnRecording BOOLEAN;");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FCMNotificationHandling.deleteAllNotificationChannels(QuavodorApplication.getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void version32Changes() {
        try {
            getProfileDataDao().executeRaw("ALTER TABLE `new_profile` ADD COLUMN coverPicture VARCHAR");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each table's columns are in their own try, but the columns for one table share a try. The
     * first failing ALTER in a group skips the rest of that group. For example, if Textbook
     * already has lpVideoCount, the eight Textbook columns after it are not attempted.
     */
    private void version30Changes() {
        try {
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN featureId VARCHAR;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSubjectDao().executeRaw("ALTER TABLE `Subject` ADD COLUMN chapterCount INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getTextBookDao().executeRaw("ALTER TABLE `Textbook` ADD COLUMN lpVideoCount INTEGER;");
            getTextBookDao().executeRaw("ALTER TABLE `Textbook` ADD COLUMN ncertVideoCount INTEGER;");
            getTextBookDao().executeRaw("ALTER TABLE `Textbook` ADD COLUMN solvedPaperVideoCount INTEGER;");
            getTextBookDao().executeRaw("ALTER TABLE `Textbook` ADD COLUMN lpCount INTEGER;");
            getTextBookDao().executeRaw("ALTER TABLE `Textbook` ADD COLUMN revisionNotesCount INTEGER;");
            getTextBookDao().executeRaw("ALTER TABLE `Textbook` ADD COLUMN chapterTestCount INTEGER;");
            getTextBookDao().executeRaw("ALTER TABLE `Textbook` ADD COLUMN samplePaperCount INTEGER;");
            getTextBookDao().executeRaw("ALTER TABLE `Textbook` ADD COLUMN liveTestSeriesCount INTEGER;");
            getTextBookDao().executeRaw("ALTER TABLE `Textbook` ADD COLUMN chapterCount INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getChapterDao().executeRaw("ALTER TABLE `Chapter` ADD COLUMN liveTestSeriesCount INTEGER;");
            getChapterDao().executeRaw("ALTER TABLE `Chapter` ADD COLUMN samplePaperCount INTEGER;");
            getChapterDao().executeRaw("ALTER TABLE `Chapter` ADD COLUMN chapterTestCount INTEGER;");
            getChapterDao().executeRaw("ALTER TABLE `Chapter` ADD COLUMN revisionNotesCount INTEGER;");
            getChapterDao().executeRaw("ALTER TABLE `Chapter` ADD COLUMN lpCount INTEGER;");
            getChapterDao().executeRaw("ALTER TABLE `Chapter` ADD COLUMN solvedPaperVideoCount INTEGER;");
            getChapterDao().executeRaw("ALTER TABLE `Chapter` ADD COLUMN ncertVideoCount INTEGER;");
            getChapterDao().executeRaw("ALTER TABLE `Chapter` ADD COLUMN lPVideoCount INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The table name is in single quotes here while most statements use backticks. SQLite
            // accepts a quoted string in an identifier position as the table name.
            getQuickLinkDao().executeRaw("ALTER TABLE 'QuickLinkData' ADD COLUMN hasChapterVideos INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ten tracking columns in one try, so an early failure skips the later ones. The QuickLinkData
     * column is in a separate try and runs either way.
     */
    private void version28Changes() {
        try {
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN qiscorr INTEGER;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN qisskpd INTEGER;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN qtimetaken INTEGER;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN testMarks VARCHAR;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN testName VARCHAR;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN testScore VARCHAR;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN testTime VARCHAR;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN orgTestId VARCHAR;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN lessonTimeSpend VARCHAR;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN testFeature VARCHAR;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getQuickLinkDao().executeRaw("ALTER TABLE 'QuickLinkData' ADD COLUMN hasBoardPaperQuestion INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The trials column and the two QuickLinkData columns are in separate tries. Within the
     * QuickLinkData try, sloIds must succeed before hasBoardPaperQuestion is attempted.
     */
    private void version27Changes() {
        try {
            getRateExpertTableDataDao().executeRaw("ALTER TABLE `RateExpertTableData` ADD COLUMN trials INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getQuickLinkDao().executeRaw("ALTER TABLE 'QuickLinkData' ADD COLUMN sloIds VARCHAR");
            getQuickLinkDao().executeRaw("ALTER TABLE 'QuickLinkData' ADD COLUMN hasBoardPaperQuestion INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Nine tracking columns in one try. If, say, manyChapterIds already exists, none of the other
     * eight are added.
     */
    private void version23Changes() {
        try {
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN manyChapterIds VARCHAR;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN practiceTestUserId INTEGER;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN correctTime INTEGER;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN inCorrectTime INTEGER;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN skippedTime INTEGER;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN noOfIncorrectQ INTEGER;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN noOfSkippedQ INTEGER;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN noOfAttemptQ INTEGER;");
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN marksObtained VARCHAR;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds quick-link, textbook, SLO-detail and profile columns, and empties the grade and board
     * tables. Each group has its own try, so a failure in one leaves the others to run.
     */
    private void version22Changes() {
        try {
            getQuickLinkDao().executeRaw("ALTER TABLE 'QuickLinkData' ADD COLUMN hasWorksheet INTEGER");
            getQuickLinkDao().executeRaw("ALTER TABLE 'QuickLinkData' ADD COLUMN hasPractice INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getTextBookDao().executeRaw("ALTER TABLE 'Textbook' ADD COLUMN hasPracticeQues INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside any try, so it always runs before the grade and board tables are
        // emptied, and an exception from it would end onUpgrade.
        SharedPrefUtils.putBoardGradeDataFetched(false);
        try {
            TableUtils.clearTable(getConnectionSource(), GradeData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), BoardData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSloDetailsDao().executeRaw("ALTER TABLE 'slo_details_table' ADD COLUMN sloDefaultThumbnail VARCHAR");
            getSloDetailsDao().executeRaw("ALTER TABLE 'slo_details_table' ADD COLUMN hasPracticeQuestion INTEGER");
            getSloDetailsDao().executeRaw("ALTER TABLE 'slo_details_table' ADD COLUMN hasWorksheet INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getProfileDataDao().executeRaw("ALTER TABLE `new_profile` ADD COLUMN isInternationalUser BOOLEAN");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void version21Changes() {
        try {
            getTextBookDao().executeRaw("ALTER TABLE `live_class_notification_table` ADD COLUMN courseId INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Textbook and Chapter columns are in separate tries, so either one can be added even if
     * the other already exists.
     */
    private void version20Changes() {
        try {
            getTextBookDao().executeRaw("ALTER TABLE `Textbook` ADD COLUMN isAvailableOffline BOOLEAN;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getChapterDao().executeRaw("ALTER TABLE `Chapter` ADD COLUMN videoCount INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void version19Changes() {
        try {
            getProfileDataDao().executeRaw("ALTER TABLE `new_profile` ADD COLUMN userTypeVerification INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the SLO details table outright. The onCreate call at the end of onUpgrade recreates it
     * through createTables. The two chapter tables are then emptied in one try, so a failed clear
     * of ChapterData leaves the download-status table untouched.
     */
    private void version18Changes() {
        try { getSloDetailsDao().executeRaw("DROP TABLE slo_details_table");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), ChapterData.class);
            TableUtils.clearTable(getConnectionSource(), ChapterDownloadStatusTable.class );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The hasPuzzle ALTER and the two table clears share a try. If the ALTER fails, ChapterData
     * and ChapterDownloadStatusTable keep their rows.
     */
    private void version17Changes() {
        try { getSloDetailsDao().executeRaw("ALTER TABLE `slo_details_table` ADD COLUMN id INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Chapter column and both clears run only while each earlier statement in this block
        // has succeeded.
        try { getChapterDao().executeRaw("ALTER TABLE 'Chapter' ADD COLUMN hasPuzzle INTEGER");
            TableUtils.clearTable(getConnectionSource(), ChapterData.class);
            TableUtils.clearTable(getConnectionSource(), ChapterDownloadStatusTable.class );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getQuickLinkDao().executeRaw("ALTER TABLE 'QuickLinkData' ADD COLUMN hasPuzzles INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First re-marks the profile for a fresh fetch, the same as allowProfileSync. Then it adds tag
     * and course-id columns to the purchase, product-info and micro-product tables, and two flags
     * to Chapter. Each table has its own try.
     */
    private void version16Changes() {
        try {
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            if (profileData != null) {
                profileData.setProfileDetailFetched(false);
                new AuthManager().updateUserProfile(profileData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getPurchaseDetailDao().executeRaw("ALTER TABLE `PurchaseDetail` ADD COLUMN productTags VARCHAR;");
            getPurchaseDetailDao().executeRaw("ALTER TABLE `PurchaseDetail` ADD COLUMN courseIds VARCHAR;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getProductInfodao().executeRaw("ALTER TABLE `ProductInfo` ADD COLUMN productTags VARCHAR;");
            getProductInfodao().executeRaw("ALTER TABLE `ProductInfo` ADD COLUMN courseIds VARCHAR;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getMicroProductsDao().executeRaw("ALTER TABLE 'micro_products_new' ADD COLUMN courseIds VARCHAR;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getChapterDao().executeRaw("ALTER TABLE `Chapter` ADD COLUMN hasBoardPaperQuestion INTEGER;");
            getChapterDao().executeRaw("ALTER TABLE `Chapter` ADD COLUMN hasSolvedPaperQuestion INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the older micro_products table, then prunes purchased products. The pruning is wrapped
     * in its own try because it goes through manager classes, and an exception from them would
     * otherwise leave onUpgrade.
     */
    private void version15Changes() {
        try {
            getMicroProductsDao().executeRaw("DROP TABLE micro_products");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            filterPurchasedProducts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only when the multi-grade product list holds two or more entries; a null list, an
     * empty list or a single entry changes nothing. A purchase is deleted when no access record
     * matches its board, grade and product, or when one matches but its course is not found. For
     * example, with two purchases where the first's access record points to course 7 and course 7
     * is missing, the first is deleted.
     */
    private void filterPurchasedProducts() {
        ProductManager productManager = new ProductManager();
        List<PurchaseDetailData> purchaseDetailData = productManager.getMultiGradeProducts();
        if (purchaseDetailData != null && purchaseDetailData.size() > 1) {
            ProductAccessData productAccessData;
            ProductManager manager = new ProductManager();
            AccountManager accountManager = new AccountManager();
            for (PurchaseDetailData data : purchaseDetailData) {
                // Looks up access for this exact board, grade and product combination. The result
                // is null when the purchase has no access row.
                productAccessData = manager.geProductBoardGradeWise(data.getBoardId(), data.getGradeId(), data.getProductId());
                if (productAccessData != null) {
                    // The course id is turned into a String by joining it with an empty string,
                    // because getCourseData takes a String.
                    CourseData courseData = accountManager.getCourseData(productAccessData.getCourseId() + "");
                    if (courseData == null) {
                        manager.deleteProduct(data);
                    }
                } else {
                    manager.deleteProduct(data);
                }
            }
        }
    }

    /**
     * The isPaidCourse column and the profile refresh are in separate tries, so the profile is
     * re-marked even when the column already exists.
     */
    private void version14Changes() {
        try {
            getCourseDao().executeRaw("ALTER TABLE `mn_user_course` ADD COLUMN isPaidCourse BOOLEAN;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            if (profileData != null) {
                profileData.setProfileDetailFetched(false);
                new AuthManager().updateUserProfile(profileData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seven micro-product columns in one try; the first failure skips the rest. For installs older
     * than 15, step 15 later drops this micro_products table.
     */
    private void version13Changes() {
        try {
            getMicroProductsDao().executeRaw("ALTER TABLE `micro_products` ADD COLUMN productShortDesc VARCHAR;");
            getMicroProductsDao().executeRaw("ALTER TABLE `micro_products` ADD COLUMN productDesc VARCHAR;");
            getMicroProductsDao().executeRaw("ALTER TABLE `micro_products` ADD COLUMN startDateTimeStamp INTEGER;");
            getMicroProductsDao().executeRaw("ALTER TABLE `micro_products` ADD COLUMN endDateTimeStamp INTEGER;");
            getMicroProductsDao().executeRaw("ALTER TABLE `micro_products` ADD COLUMN userId INTEGER;");
            getMicroProductsDao().executeRaw("ALTER TABLE `micro_products` ADD COLUMN isPurchased INTEGER;");
            getMicroProductsDao().executeRaw("ALTER TABLE `micro_products` ADD COLUMN subscriptionType VARCHAR;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getTrackingDataDao().executeRaw("ALTER TABLE `tracking` ADD COLUMN videoId INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getProductInfodao().executeRaw("ALTER TABLE `ProductInfo` ADD COLUMN productName VARCHAR;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Eight profile contact columns share one try, so they are added together or stop at the first
     * failure. The subject, textbook and course columns each have their own try.
     */
    private void version12Changes() {
        try {
            getProfileDataDao().executeRaw("ALTER TABLE `new_profile` ADD COLUMN nuuOfferStatus INTEGER;");
            getProfileDataDao().executeRaw("ALTER TABLE `new_profile` ADD COLUMN motherMobileNumber VARCHAR;");
            getProfileDataDao().executeRaw("ALTER TABLE `new_profile` ADD COLUMN fatherMobileNumber VARCHAR;");
            getProfileDataDao().executeRaw("ALTER TABLE `new_profile` ADD COLUMN motherEmail VARCHAR;");
            getProfileDataDao().executeRaw("ALTER TABLE `new_profile` ADD COLUMN fatherEmail VARCHAR;");
            getProfileDataDao().executeRaw("ALTER TABLE `new_profile` ADD COLUMN guardianName VARCHAR;");
            getProfileDataDao().executeRaw("ALTER TABLE `new_profile` ADD COLUMN guardianMobileNumber VARCHAR;");
            getProfileDataDao().executeRaw("ALTER TABLE `new_profile` ADD COLUMN guardianEmail VARCHAR;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSubjectDao().executeRaw("ALTER TABLE `Subject` ADD COLUMN hasOnlineTuition INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getTextBookDao().executeRaw("ALTER TABLE `Textbook` ADD COLUMN hasOnlineTuition INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getCourseDao().executeRaw("ALTER TABLE `mn_user_course` ADD COLUMN courseTags VARCHAR;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The DAO returned by the getter is also stored in its field, so later callers reuse it until
     * close clears it.
     */
    private void versionElevenChanges() {
        try {
            trackingDataDao = getTrackingDataDao();
            trackingDataDao.executeRaw("ALTER TABLE `tracking` ADD COLUMN btype VARCHAR;");
            trackingDataDao.executeRaw("ALTER TABLE `tracking` ADD COLUMN buttonId VARCHAR;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves a logged-in user's account row into the profile table. Only the first row of the
     * account table is used; if the table is empty or the query fails, no profile is saved. The
     * tracking and notification columns after the if block are added whether or not anyone is
     * logged in.
     */
    private void versionNineChanges(ConnectionSource cs) {
        AccountData oldData = null;
        if (CommonUtils.isUserLoggedIn()) {
            try {
                List<AccountData> accountDataList = getAccountDao().queryForAll();
                if (accountDataList.size() > 0) {
                    oldData = accountDataList.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The profile table is created here instead of waiting for the final onCreate,
                // because saveUserProfile below writes into it during this step.
                TableUtils.createTableIfNotExists(cs, NewProfileData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (oldData != null) {
                NewProfileData profileData = new NewProfileData();
                profileData.setUserId(oldData.getQuavodorUserID());
                profileData.setBoardId(oldData.getBoardId());
                profileData.setGradeId(oldData.getGradeId());
                // The copied profile starts as logged in but not yet fetched, so the rest of the
                // profile is loaded later.
                profileData.setProfileDetailFetched(false);
                profileData.setUserLoggedIn(true);
                profileData.setEmail(oldData.getEmail());
                profileData.setPassword(oldData.getPassword());
                // The stored login type maps to 1 for Facebook and 0 for email. Any other stored
                // type leaves the profile's login type at whatever NewProfileData sets by default.
                if (SharedPrefUtils.getLoginType() == CommonConstants.LOGIN_API_TYPE.FACEBOOK.getCode()) {
                    profileData.setLoginType(1);
                } else if (SharedPrefUtils.getLoginType() == CommonConstants.LOGIN_API_TYPE.EMAIL.getCode()) {
                    profileData.setLoginType(0);
                }
                AuthManager authManager = new AuthManager();
                authManager.saveUserProfile(profileData);
            }
        }
        // Tracking columns are added in one try whether or not a user is logged in. If networkType
        // already exists, membership is skipped.
        try {
            trackingDataDao = getTrackingDataDao();
            trackingDataDao.executeRaw("ALTER TABLE `tracking` ADD COLUMN networkType VARCHAR;");
            trackingDataDao.executeRaw("ALTER TABLE `tracking` ADD COLUMN membership VARCHAR;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getNotificationDao().executeRaw("ALTER TABLE `mn_notification_data_table` ADD COLUMN mNotificationType VARCHAR;");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds listingTextbookId to Chapter and keeps the DAO it used in its field.
     */
    private void versionTenChanges() {
        try {
            userChapterDao = getChapterDao();
            userChapterDao.executeRaw("ALTER TABLE `Chapter` ADD COLUMN listingTextbookId INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps 3, 4 and 5 all run the same block. A database at version 2 therefore runs it three
     * times; on the second and third runs the ALTERs fail on columns that already exist and are
     * caught, while the three tables are dropped and recreated again.
     */
    private void versionFiveChanges() {
        commonChangesForOldVersion2and3and4();
    }

    private void versionFourChanges() {
        commonChangesForOldVersion2and3and4();
    }

    private void versionThreeChanges() {
        commonChangesForOldVersion2and3and4();
    }

    /**
     * Adds three Textbook columns, then drops and recreates the SLO details, subject and chapter
     * tables, losing their rows. The drops pass true to ignore errors, so a missing table does not
     * throw. connectionSource here is the field inherited from OrmLiteSqliteOpenHelper.
     */
    private void commonChangesForOldVersion2and3and4() {
        try {
            userTextBookDao = getTextBookDao();
            userTextBookDao.executeRaw("ALTER TABLE `Textbook` ADD COLUMN fileName VARCHAR;");
            userTextBookDao.executeRaw("ALTER TABLE `Textbook` ADD COLUMN hideInAskAns INTEGER;");
            userTextBookDao.executeRaw("ALTER TABLE `Textbook` ADD COLUMN courseId INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TableUtils.dropTable(connectionSource, SloDetailsData.class, true);
            TableUtils.createTableIfNotExists(connectionSource, SloDetailsData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TableUtils.dropTable(connectionSource, SubjectData.class, true);
            TableUtils.createTableIfNotExists(connectionSource, SubjectData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TableUtils.dropTable(connectionSource, ChapterData.class, true);
            TableUtils.createTableIfNotExists(connectionSource, ChapterData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No schema change for 5 to 6, 6 to 7 or 7 to 8. The chain falls through these three steps
     * without effect.
     */
    private void versionSixChanges() {

    }

    private void versionSevenChanges() {

    }

    private void versionEightChanges() {

    }

    /**
     * Deletes every account row but keeps the table. Errors are printed, not thrown.
     */
    public void clearAccountTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), AccountData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties sixteen tables: the subject, textbook and chapter listings, sessions and tests,
     * lesson progress and its send status, download status, tuition, course maps, and grades and
     * boards. Unlike clearListingTable, it also clears progress, session and board-grade data.
     * Each clear has its own try, so a failure on one table does not keep the rest from being
     * emptied.
     */
    public void clearContentTables() {
        try {
            TableUtils.clearTable(getConnectionSource(), SubjectData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), TextbookData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), ChapterData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), SessionData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), SloDetailsData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), SloDetailsDataOnlineTution.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), TestDetailData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), TextbookChapterMapping.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), LPProgressSendStatusDataNew.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), LessonProgressDataNew.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), ChapterDownloadStatusTable.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), OnlineTutionData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), SubjectCourseMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TableUtils.clearTable(getConnectionSource(), TextbookCourseMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), GradeData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), BoardData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the micro-product table. A failure is printed and ignored.
     */
    public void clearMicroProductTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), MicroProduct.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the AccessData table, the one reached through getOrderSearchAccessDao.
     */
    public void clearAccessTable(){
        try {

            TableUtils.clearTable(getConnectionSource(), AccessData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the ProductAccessData table that filterPurchasedProducts reads from during the
     * version-15 step.
     */
    public void clearProductAccessTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), ProductAccessData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears product info, its details and purchase details, each in its own try.
     * clearPurchaseDetailTable also empties PurchaseDetailData, together with the
     * board-grade-course map.
     */
    public void clearProductDetailTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), ProductInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), ProductInfoDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), PurchaseDetailData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Empties the upcoming-class and professor tables together, each in its own try.
     */
    public void clearUpcomingClassTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), UpcomingClassData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TableUtils.clearTable(getConnectionSource(), ProfessorData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does in one call what clearBatchInfo, clearAttendanceInfo and clearLiveClassCourseMap do
     * separately.
     */
    public void clearBatchesTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), BatchData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TableUtils.clearTable(getConnectionSource(), AttendanceData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TableUtils.clearTable(getConnectionSource(), LiveClassCourseMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears only the batch table and leaves attendance and the live-class map alone.
     */
    public void clearBatchInfo() {
        try {
            TableUtils.clearTable(getConnectionSource(), BatchData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void clearAttendanceInfo(){
        try {
            TableUtils.clearTable(getConnectionSource(), AttendanceData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void clearLiveClassCourseMap(){
        try {
            TableUtils.clearTable(getConnectionSource(), LiveClassCourseMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears sessions, online-tuition SLO details and test details. The regular SLO details table
     * is not touched here; clearListingTable and clearContentTables clear that one.
     */
    public void clearSessionData() {
        try {
            TableUtils.clearTable(getConnectionSource(), SessionData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), SloDetailsDataOnlineTution.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), TestDetailData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clearSessionData already catches its own errors, so the OnlineTutionData clear always runs
     * after it.
     */
    public void clearOnlineTuitionTable() {
        try {
            clearSessionData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), OnlineTutionData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only lesson progress. The table recording which progress has been sent,
     * LPProgressSendStatusDataNew, keeps its rows.
     */
    public void clearLessonProgressTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), LessonProgressDataNew.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the seven listing tables: subjects, textbooks, chapters, their course maps, SLO
     * details and chapter download status. Sessions, progress, boards and grades stay.
     */
    public void clearListingTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), SubjectData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), SubjectCourseMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), TextbookData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TableUtils.clearTable(getConnectionSource(), TextbookCourseMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TableUtils.clearTable(getConnectionSource(), ChapterData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), SloDetailsData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), ChapterDownloadStatusTable.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy getter: the first call asks OrmLite for the DAO and stores it, and later calls return
     * the stored one. If getDao throws, the field stays null and the next call tries again. The
     * getters below follow the same pattern.
     */
    public Dao<AccountData, Integer> getAccountDao() throws SQLException {
        if (accountDao == null) {
            accountDao = getDao(AccountData.class);
        }
        return accountDao;
    }

    /**
     * Used by the raw ALTERs on the micro-product tables in steps 13, 15 and 16 of onUpgrade.
     */
    public Dao<MicroProduct, Integer> getMicroProductsDao() throws SQLException {
        if (microProductsDao == null) {
            microProductsDao = getDao(MicroProduct.class);
        }
        return microProductsDao;
    }

    public Dao<NewProfileData, Integer> getProfileDataDao() throws SQLException {
        if (profileDataDao == null) {
            profileDataDao = getDao(NewProfileData.class);
        }
        return profileDataDao;
    }

    public Dao<BoardGradeMappingData, Integer> getBoardGradeMappingDao() throws SQLException {
        if (boardGradeMappingDao == null) {
            boardGradeMappingDao = getDao(BoardGradeMappingData.class);
        }
        return boardGradeMappingDao;
    }

    public Dao<BoardData, Integer> getBoardDao() throws SQLException {
        if (boardDao == null) {
            boardDao = getDao(BoardData.class);
        }
        return boardDao;
    }

    public Dao<GradeData, Integer> getGradeDao() throws SQLException {
        if (gradeDao == null) {
            gradeDao = getDao(GradeData.class);
        }
        return gradeDao;
    }

    /**
     * Used by most upgrade steps that add tracking columns. versionNineChanges and
     * versionElevenChanges also assign its result to the field directly.
     */
    public Dao<TrackingData, Integer> getTrackingDataDao() throws SQLException {
        if (trackingDataDao == null) {
            trackingDataDao = getDao(TrackingData.class);
        }
        return trackingDataDao;
    }

    public Dao<QuickLinkData, Integer> getQuickLinkDao() throws SQLException {
        if (quickLinkDao == null) {
            quickLinkDao = getDao(QuickLinkData.class);
        }
        return quickLinkDao;
    }

    public Dao<OnlineTutionData, Integer> getOnlineTutiondao() throws SQLException {
        if (onlineTuitionDao == null) {
            onlineTuitionDao = getDao(OnlineTutionData.class);
        }
        return onlineTuitionDao;
    }

    public Dao<ChapterDownloadStatusTable, Integer> getChapterDownLoadStatusDao() throws SQLException {
        if (chapterDownloadStatusTableIDao == null) {
            chapterDownloadStatusTableIDao = getDao(ChapterDownloadStatusTable.class);
        }
        return chapterDownloadStatusTableIDao;
    }

    public Dao<CourseData, Integer> getCourseDao() throws SQLException {
        if (courseDao == null) {
            courseDao = getDao(CourseData.class);
        }
        return courseDao;
    }

    public Dao<BordGradeCourseMap, Integer> getBoardGradeCourseMapDao() throws SQLException {
        if (boardGradeCourseMapDao == null) {
            boardGradeCourseMapDao = getDao(BordGradeCourseMap.class);
        }
        return boardGradeCourseMapDao;
    }

    public Dao<SessionData, Integer> getSessionDao() throws SQLException {
        if (sessionDao == null) {
            sessionDao = getDao(SessionData.class);
        }
        return sessionDao;
    }

    public Dao<LiveClassNotificationData, Integer> getLiveClassNotificationDao() throws SQLException {
        if (liveClassNotificationDataDao == null) {
            liveClassNotificationDataDao = getDao(LiveClassNotificationData.class);
        }
        return liveClassNotificationDataDao;
    }

    /**
     * Also used in the version-18 step to drop the SLO details table by raw SQL.
     */
    public Dao<SloDetailsData, Integer> getSloDetailsDao() throws SQLException {
        if (sloDetailDao == null) {
            sloDetailDao = getDao(SloDetailsData.class);
        }
        return sloDetailDao;
    }

    public Dao<TestDetailData, Integer> getTestDetailsDao() throws SQLException {
        if (testDetailDao == null) {
            testDetailDao = getDao(TestDetailData.class);
        }
        return testDetailDao;
    }

    public Dao<SubjectData, Integer> getSubjectDao() throws SQLException {
        if (userSubjectDao == null) {
            userSubjectDao = getDao(SubjectData.class);
        }
        return userSubjectDao;
    }

    public Dao<TextbookData, Integer> getTextBookDao() throws SQLException {
        if (userTextBookDao == null) {
            userTextBookDao = getDao(TextbookData.class);
        }
        return userTextBookDao;
    }

    public Dao<ChapterData, Integer> getChapterDao() throws SQLException {
        if (userChapterDao == null) {
            userChapterDao = getDao(ChapterData.class);
        }
        return userChapterDao;
    }

    public Dao<TextbookChapterMapping, Integer> getChapterTextBookMappingDao() throws SQLException {
        if (userTxtbookChapterMapping == null) {
            userTxtbookChapterMapping = getDao(TextbookChapterMapping.class);
        }
        return userTxtbookChapterMapping;
    }

    public Dao<SubjectCourseMap, Integer> getSubjectCourseMappingDao() throws SQLException {
        if (userSubjectCourseMap == null) {
            userSubjectCourseMap = getDao(SubjectCourseMap.class);
        }
        return userSubjectCourseMap;
    }

    public Dao<TextbookCourseMap, Integer> getTextBookCourseMappingDao() throws SQLException {
        if (userTextbookCourseMap == null) {
            userTextbookCourseMap = getDao(TextbookCourseMap.class);
        }
        return userTextbookCourseMap;
    }

    public Dao<LPProgressSendStatusDataNew, Integer> getLpProgressSendStatusDao() throws SQLException {
        if (mLpProgressSendStatusDao == null) {
            mLpProgressSendStatusDao = getDao(LPProgressSendStatusDataNew.class);
        }
        return mLpProgressSendStatusDao;
    }

    public Dao<LessonProgressDataNew, Integer> getLessonProgressDataDao() throws SQLException {
        if (mLessonProgressDataDao == null) {
            mLessonProgressDataDao = getDao(LessonProgressDataNew.class);
        }
        return mLessonProgressDataDao;
    }

    public Dao<NotificationData, Integer> getNotificationDao() throws SQLException {
        if (notificationDao == null) {
            notificationDao = getDao(NotificationData.class);
        }
        return notificationDao;
    }

    public Dao<DownloadState, Integer> getDownloadStatesDao() throws SQLException {
        if (downloadStatesDao == null) {
            downloadStatesDao = getDao(DownloadState.class);
        }
        return downloadStatesDao;
    }


    public Dao<ProductAccessData, Integer> getProductAccessDao() throws SQLException {
        if (productAccessDao == null) {
            productAccessDao = getDao(ProductAccessData.class);
        }
        return productAccessDao;
    }
    public Dao<PlannerNotificationData, Integer> getPlannerNotificationDao() throws SQLException {
        if (plannerNotificationDao == null) {
            plannerNotificationDao = getDao(PlannerNotificationData.class);
        }
        return plannerNotificationDao;
    }
    @Override
    public void close() {
        // The connection closes only when this call brings the counter to exactly 0. Calls must
        // pair with getHelper: an unmatched close drives the count below zero, and the helper
        // stays open, because later getHelper and close pairs then move the count between -1 and 0
        // without reaching zero on a close.
        if (usageCounter.decrementAndGet() == 0) {
            super.close();
            // Nulling the DAOs means that after a later getHelper call the getters fetch fresh
            // DAOs instead of returning ones tied to the closed connection.
            accountDao = null;
            sessionDao = null;
            sloDetailDao = null;
            testDetailDao = null;
            downloadStatesDao = null;
            sloDetailOnlineTutionDao = null;
            courseDao = null;
            userSubjectDao = null;
            userTextBookDao = null;
            userChapterDao = null;
            userTxtbookChapterMapping = null;
            userTextbookCourseMap = null;
            userSubjectCourseMap = null;
            mLpProgressSendStatusDao = null;
            mLessonProgressDataDao = null;
            notificationDao = null;
            chapterDownloadStatusTableIDao = null;
            onlineTuitionDao = null;
            quickLinkDao = null;
            productInfoDao = null;
            productInfoDetailDao = null;
            trackingDataDao = null;
            boardGradeMappingDao = null;
            boardDao = null;
            gradeDao = null;
            profileDataDao = null;
            microProductsDao = null;
            productAccessDao = null;
            EventsDao = null;
            plannerNotificationDao = null;
            liveClassNotificationDataDao = null;
            questionStatusDao = null;
            chatMessageInfoDao = null;
            rateDataIntegerDao = null;
            rateExpertTableDataDao = null;
            orderSearchAccessDao = null;
            upcomingClassDao = null;
            professorDataDao = null;
            attendanceDataDao = null;
            batchDataIntegerDao =null;
            liveClassCourseMapDao = null;

        }
    }

    public Dao<SloDetailsDataOnlineTution, Integer> getSloDetailsOnlineTutionDao() throws SQLException {
        if (sloDetailOnlineTutionDao == null) {
            sloDetailOnlineTutionDao = getDao(SloDetailsDataOnlineTution.class);
        }
        return sloDetailOnlineTutionDao;
    }

    public Dao<ProductInfo, Integer> getProductInfodao() throws SQLException {
        if (productInfoDao == null) {
            productInfoDao = getDao(ProductInfo.class);
        }
        return productInfoDao;
    }

    public Dao<ProductInfoDetail, Integer> getProductInfoDetaildao() throws SQLException {
        if (productInfoDetailDao == null) {
            productInfoDetailDao = getDao(ProductInfoDetail.class);
        }
        return productInfoDetailDao;
    }

    public Dao<PurchaseDetailData, Integer> getPurchaseDetailDao() throws SQLException {
        if (pruchaseDataDao == null) {
            pruchaseDataDao = getDao(PurchaseDetailData.class);
        }
        return pruchaseDataDao;
    }

    /**
     * Clears purchase details together with the board-grade-course map, each in its own try.
     */
    public void clearPurchaseDetailTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), PurchaseDetailData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(getConnectionSource(), BordGradeCourseMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Dao<Events, Integer> getEventssDao() throws SQLException {
        if (EventsDao == null) {
            EventsDao = getDao(Events.class);
        }
        return EventsDao;
    }

    public Dao<QuestionStatus, Integer> getQuesStatusDao() throws SQLException {
        if (questionStatusDao == null) {
            questionStatusDao = getDao(QuestionStatus.class);
        }
        return questionStatusDao;
    }

    public Dao<ChatMessageInfo, Integer> getChatInfoDao() throws SQLException {
        if (chatMessageInfoDao == null) {
            chatMessageInfoDao = getDao(ChatMessageInfo.class);
        }
        return chatMessageInfoDao;
    }

    public Dao<RateData, Integer> getRateDataIntegerDao() throws SQLException {
        if (rateDataIntegerDao == null) {
            rateDataIntegerDao = getDao(RateData.class);
        }
        return rateDataIntegerDao;
    }

    public Dao<AccessData, Integer> getOrderSearchAccessDao() throws SQLException {
        if (orderSearchAccessDao == null) {
            orderSearchAccessDao = getDao(AccessData.class);
        }
        return orderSearchAccessDao;
    }

    /**
     * Keyed by String. Also used in the version-27 and version-36 upgrade steps to add the trials
     * and loggedInUserId columns.
     */
    public Dao<RateExpertTableData, String> getRateExpertTableDataDao() throws SQLException {
        if (rateExpertTableDataDao == null) {
            rateExpertTableDataDao = getDao(RateExpertTableData.class);
        }
        return rateExpertTableDataDao;
    }

    /**
     * Keyed by String like the rate-expert DAO, so lookups by id pass a String.
     */
    public Dao<UpcomingClassData, String> getUpcomingClassDao() throws SQLException {
        if (upcomingClassDao == null) {
            upcomingClassDao = getDao(UpcomingClassData.class);
        }
        return upcomingClassDao;
    }

    public Dao<ProfessorData, Integer> getProfessordataDao() throws SQLException {
        if (professorDataDao == null) {
            professorDataDao = getDao(ProfessorData.class);
        }
        return professorDataDao;
    }

    public Dao<AttendanceData, Integer> getAttendanceData() throws SQLException {
        if (attendanceDataDao == null) {
            attendanceDataDao = getDao(AttendanceData.class);
        }
        return attendanceDataDao;
    }

    public Dao<BatchData, Integer> getbatchInfoDao() throws SQLException {
        if (batchDataIntegerDao == null) {
            batchDataIntegerDao = getDao(BatchData.class);
        }
        return batchDataIntegerDao;
    }

    public Dao<LiveClassCourseMap, Integer> getLiveClassMap() throws SQLException {
        if (liveClassCourseMapDao == null) {
            liveClassCourseMapDao = getDao(LiveClassCourseMap.class);
        }
        return liveClassCourseMapDao;
    }

}
