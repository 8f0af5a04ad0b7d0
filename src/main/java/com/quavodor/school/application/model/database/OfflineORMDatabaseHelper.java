/*
 * Opens and manages an ORMLite SQLite database named from FileManager.testOfflineDbPath, creates
 * eight entity tables and migrates older schema versions. Callers get one shared instance through
 * getHelper and then fetch DAOs from it, each built on first use and then kept. Every getHelper
 * call raises a shared usage count that close lowers, and only when that count reaches zero is the
 * database closed and the instance dropped. An upgrade runs the drops or column additions for the
 * stored version, then reruns onCreate to add any table that is missing.
 */
package com.quavodor.school.application.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quavodor.school.data.TestListingData;
import com.quavodor.school.modules.content.model.data.TestUserResponse;
import com.quavodor.school.modules.content.model.data.TestUsersTable;
import com.quavodor.school.modules.junior.model.JuniorPracticeTestData;
import com.quavodor.school.modules.junior.model.PracticeTestQuestionData;
import com.quavodor.school.modules.junior.model.ResponseSummary;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.olympiad.model.TestStatsData;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class OfflineORMDatabaseHelper extends OrmLiteSqliteOpenHelper {
    
    private static final String DATABASE_NAME = "offline-db";
    /**
     * Raising this makes onUpgrade run with the stored version as oldVersion; the switch there
     * acts only on 2 and 3.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * Shared instance, set by getHelper and cleared by close once the usage count falls to zero;
     * both touch it while holding the class lock.
     */
    static OfflineORMDatabaseHelper offlineORMDatabaseHelper;
    /**
     * Each DAO field starts null, is filled by its getter on first use and is then reused for the
     * life of this helper instance.
     */
    private Dao<TestListingData, Integer> testListTableDao = null;
    private Dao<TestUsersTable, Integer> testUserTableDao = null;
    private Dao<TestUserResponse, Integer> testUserResponseTableDao = null;
    private Dao<TestStatsData, Integer> testStatesDao = null;
    private Dao<JuniorPracticeTestData, Integer> juniorPracticeTestDao = null;
    private Dao<ResponseSummary, Integer> responseSummaryDao = null;
    private Dao<PracticeTestQuestionData, Integer> practiceTestQuesDao = null;
    private Dao<com.quavodor.school.modules.olympiad.model.TestListingData, Integer> newTestListTableDao = null;

    
    private OfflineORMDatabaseHelper(Context context) {
        // The database name joins FileManager.testOfflineDbPath and DATABASE_NAME with a slash, so
        // the file's location follows that path. The context comes only from the getHelper call
        // that builds the instance.
        super(context, FileManager.testOfflineDbPath+"/"+DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // createTableIfNotExists lets onUpgrade rerun this: existing tables and their rows are
        // left alone, and only absent tables are created.
        try {
            TableUtils.createTableIfNotExists(connectionSource, TestListingData.class);
            TableUtils.createTableIfNotExists(connectionSource, TestUsersTable.class);
            TableUtils.createTableIfNotExists(connectionSource, TestUserResponse.class);
            TableUtils.createTableIfNotExists(connectionSource,com.quavodor.school.modules.olympiad.model.TestListingData.class);
            TableUtils.createTableIfNotExists(connectionSource,TestStatsData.class);
            TableUtils.createTableIfNotExists(connectionSource,JuniorPracticeTestData.class);
            TableUtils.createTableIfNotExists(connectionSource,ResponseSummary.class);
            TableUtils.createTableIfNotExists(connectionSource,PracticeTestQuestionData.class);
        }catch(SQLException e){
            e.printStackTrace();
            Log.e(OfflineORMDatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrowing makes opening the database fail instead of leaving the helper with
            // missing tables.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // There is no break: from version 2 both steps run, from 3 only the column additions; any
        // other old version skips both and only gets onCreate.
        switch(oldVersion){
            case 2: 
                versionThreeChanges();
            case 3:
                versionFourChanges();
        }
        // Recreates the tables dropped by versionThreeChanges from the current entity classes and
        // adds any other table that is absent.
        onCreate(sqLiteDatabase, connectionSource);
    }

    private void versionThreeChanges(){
        try {
            // With ignoreErrors set to true, a table that is already absent does not throw; any
            // other failure is printed and the upgrade goes on.
            TableUtils.dropTable(connectionSource, JuniorPracticeTestData.class, true);
            TableUtils.dropTable(connectionSource, ResponseSummary.class, true);
            TableUtils.dropTable(connectionSource, PracticeTestQuestionData.class, true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void versionFourChanges(){
        // Each ALTER runs as raw SQL, and failures are printed and swallowed. The first block
        // stands alone, so a failure on j_practice_test does not stop the
        // practice_response_summary changes; in the second block a failure skips the ALTERs after
        // it. Coming from version 2, these tables were just dropped, so the ALTERs fail and
        // onCreate rebuilds them.
        try {
            getJuniorPracticeTestDao().executeRaw("ALTER TABLE `j_practice_test` ADD COLUMN userId INTEGER;");
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            getResponseSummaryDao().executeRaw("ALTER TABLE `practice_response_summary` ADD COLUMN userId INTEGER;");
            getResponseSummaryDao().executeRaw("ALTER TABLE `practice_response_summary` ADD COLUMN boardId INTEGER;");
            getResponseSummaryDao().executeRaw("ALTER TABLE `practice_response_summary` ADD COLUMN gradeId INTEGER;");
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The first call asks ORMLite's getDao for the class and caches the result in the field, and
     * later calls return that same DAO. The other DAO getters follow the same pattern.
     */
    public Dao<TestListingData, Integer> getTestLisDataDao() throws SQLException {
        if (testListTableDao == null) {
            testListTableDao = getDao(TestListingData.class);
        }
        return testListTableDao;
    }
    
    /**
     * Uses the olympiad TestListingData, a different entity class from the one behind
     * getTestLisDataDao although the simple name is the same.
     */
    public Dao<com.quavodor.school.modules.olympiad.model.TestListingData, Integer> getNewTestLisDataDao() throws SQLException {
        if (newTestListTableDao == null) {
            newTestListTableDao = getDao(com.quavodor.school.modules.olympiad.model.TestListingData.class);
        }
        return newTestListTableDao;
    }
    
    public Dao<TestUsersTable, Integer> getTestUserDataDao() throws SQLException {
        if (testUserTableDao == null) {
            testUserTableDao = getDao(TestUsersTable.class);
        }
        return testUserTableDao;
    }

    public Dao<TestUserResponse, Integer> getTestUserResponseDao() throws SQLException {
        if (testUserResponseTableDao == null) {
            testUserResponseTableDao = getDao(TestUserResponse.class);
        }
        return testUserResponseTableDao;
    }
    
    public Dao<TestStatsData, Integer> getTestStatsDao() throws SQLException {
        if (testStatesDao == null) {
            testStatesDao = getDao(TestStatsData.class);
        }
        return testStatesDao;
    }

    public Dao<JuniorPracticeTestData, Integer> getJuniorPracticeTestDao() throws SQLException {
        if (juniorPracticeTestDao == null) {
            juniorPracticeTestDao = getDao(JuniorPracticeTestData.class);
        }
        return juniorPracticeTestDao;
    }

    public Dao<ResponseSummary, Integer> getResponseSummaryDao() throws SQLException {
        if (responseSummaryDao == null) {
            responseSummaryDao = getDao(ResponseSummary.class);
        }
        return responseSummaryDao;
    }

    public Dao<PracticeTestQuestionData, Integer> getPracticeTestQuestionDao() throws SQLException {
        if (practiceTestQuesDao == null) {
            practiceTestQuesDao = getDao(PracticeTestQuestionData.class);
        }
        return practiceTestQuesDao;
    }

    /**
     * Counts the getHelper calls not yet matched by close. It is static, so it outlives any one
     * helper instance.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    
    @Override
    public void close() {
        synchronized (OfflineORMDatabaseHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                offlineORMDatabaseHelper = null;
            }
        }

    }

    /**
     * Being static and synchronized, it locks the class just as close does. A later caller's
     * context is ignored while an instance exists, and the counter rises on every call, the first
     * included.
     */
    public synchronized static OfflineORMDatabaseHelper getHelper(Context context) {
        if (offlineORMDatabaseHelper == null) {
            offlineORMDatabaseHelper = new OfflineORMDatabaseHelper(context);
        }
        usageCounter.incrementAndGet();
        return offlineORMDatabaseHelper;
    }   

}
