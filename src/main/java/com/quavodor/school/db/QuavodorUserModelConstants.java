/*
 * Defines the SQL table names, column names and create-table statements for three tables: a user
 * table, a lesson-progress table and a table of lesson-progress URLs waiting to be sent. Each
 * statement is built by concatenating the column constants, so every column name is written once
 * and shared by the schema and by any code that uses the constants. Each statement starts with
 * "create table if not exists", so running it against a database that already has the table
 * changes neither the table nor its rows. USER_ALL_COLUMNS repeats the user table's fifteen column
 * names in the same order as its create statement.
 */
package com.quavodor.school.db;

/**
 * Holds only static fields and no methods, so every value is set when the class loads.
 */
public class QuavodorUserModelConstants {
	
	//======================================
	// Constants for Table mn_user_table
	//======================================	
    public static final String TABLE_USER = "mn_user_table";
    
    /**
     * Primary key of the user table; the same name is reused as the first key column of the send
     * table, so both tables store the user id under one column name.
     */
    public static final String USER_MN_USER_ID = "user_mn_id";
    public static final String USER_MN_USER_PUSH_NOTIFICATION_STATUS = "user_push_notification_status";
    /**
     * Declared as a double column in the create statement below, not as text.
     */
    public static final String USER_FB_USER_ID = "user_fb_id";
    public static final String USER_FB_USER_JSON = "user_fb_json";
    /**
     * Email and first name are the only text columns declared not null, so an insert into the user
     * table must supply both, along with the user id and the user type.
     */
    public static final String USER_EMAIL = "user_email";
    public static final String USER_PASSPHRASE = "user_passphrase";
    public static final String USER_USER_NAME = "user_user_name";
    public static final String USER_FIRST_NAME = "user_first_name";
    public static final String USER_LAST_NAME = "user_last_name";
    public static final String USER_IS_FB_CONNECTED = "user_is_fb_connected";
    public static final String USER_PROFILE_IMAGE_WEB_LINK = "user_profile_image_web_link";
    public static final String USER_PROFILE_FB_IMAGE_WEB_LINK = "user_profile_fb_image_web_link";
    public static final String USER_TYPE = "user_type";
    public static final String USER_ACTIVE_PROFILE_ID = "user_active_profile";
    /**
     * Declared BLOB, the only binary column in the user table.
     */
    public static final String USER_COOKIE = "user_cookie";
    
    //Lesson Progress
    public static final String TABLE_LESSION_PROGRESS = "mn_lession_progress";
    /**
     * sub_id, le_id and ch_id together form the composite primary key of the lesson progress
     * table, so at most one row exists for each subject, lesson and chapter combination; the
     * textbook id is not part of the key.
     */
    public static final String LESSION_SUBJECT_PROGRESS_ID = "sub_id";
    public static final String LESSION_PROGRESS_TEXTBOOK_ID = "txtbook_id";
    public static final String LESSION_PROGRESS_CHAPTERID = "ch_id";
    public static final String LESSION_PROGRESS_ID = "le_id";
    public static final String LESSION_PROGRESS_STATUS = "status";
    public static final String LESSION_PROGRESS_TIME_SPENT = "time_spent";
  
    //====Table for lessonprogress url =====
    public static final String LP_PROGRESS_SUBJECTID = "subjectid";
    public static final String LP_PROGRESS_CHAPTERID = "chapterId";
    public static final String LP_PROGRESS_LESSONID = "lessonId";
    public static final String LP_PROGRESS_URL = "url";
    /**
     * Table name for pending progress URLs; its create statement is TABLE_LP_PROGRESS_SEND_STATUS
     * below.
     */
    public static final String LP_PROGRESS_TABLE_SEND = "lp_progress_sendUrl";
    
    /**
     * The order matches the create statement column for column, from user_mn_id first to
     * user_cookie last.
     */
    public static String[] USER_ALL_COLUMNS = {USER_MN_USER_ID,
                                               USER_MN_USER_PUSH_NOTIFICATION_STATUS,
    											USER_FB_USER_ID,
                                               USER_FB_USER_JSON,
                                               USER_EMAIL,
                                               USER_PASSPHRASE,
                                               USER_USER_NAME,
                                               USER_FIRST_NAME,
                                               USER_LAST_NAME,
                                               USER_IS_FB_CONNECTED,
                                               USER_PROFILE_IMAGE_WEB_LINK,
                                               USER_PROFILE_FB_IMAGE_WEB_LINK,
                                               USER_TYPE,
                                               USER_ACTIVE_PROFILE_ID,
                                               USER_COOKIE};
    
    /**
     * Concatenation yields text that starts "create table if not exists mn_user_table(user_mn_id
     * integer primary key not null, user_push_notification_status integer ," and ends "user_cookie
     * BLOB );"; the spaces and commas inside each literal are what separate the column
     * definitions, so they must be kept when a column is added or edited.
     */
    public static final String DATABASE_CREATE_USER_TABLE = "create table if not exists " +
            TABLE_USER  + "(" + 
            USER_MN_USER_ID + " integer primary key not null, " +
            USER_MN_USER_PUSH_NOTIFICATION_STATUS + " integer ," +
            USER_FB_USER_ID  + " double , " +
            USER_FB_USER_JSON + " text, " +
            USER_EMAIL + " text not null, " +
            USER_PASSPHRASE + " text , " +
            USER_USER_NAME + " text , " +
            USER_FIRST_NAME + " text not null, " +
            USER_LAST_NAME + " text, " +
            USER_IS_FB_CONNECTED + " text, " +
            USER_PROFILE_IMAGE_WEB_LINK + " text, " +
            USER_PROFILE_FB_IMAGE_WEB_LINK + " text, " +
            USER_TYPE + " integer not null, " +
            USER_ACTIVE_PROFILE_ID + " integer, " +
            USER_COOKIE + " BLOB " + ");";
   
   
    /**
     * The columns appear in the order subject, lesson, textbook, chapter, which differs from the
     * order the constants are declared in; status and time spent carry no not-null rule, so they
     * may be left empty.
     */
    public static final String DATABASE_LESSION_PROGRESS_TABLE = "create table if not exists " +
    TABLE_LESSION_PROGRESS + "(" + 
    LESSION_SUBJECT_PROGRESS_ID + " integer not null, " +
    LESSION_PROGRESS_ID  + " integer not null, " +
    LESSION_PROGRESS_TEXTBOOK_ID + " double ," +
    LESSION_PROGRESS_CHAPTERID + " integer not null, " +
    LESSION_PROGRESS_STATUS + " integer, " +
    LESSION_PROGRESS_TIME_SPENT + " double , " +
    "primary key("+LESSION_SUBJECT_PROGRESS_ID+","+LESSION_PROGRESS_ID+","+LESSION_PROGRESS_CHAPTERID+")"+ ");";
    
    
    /**
     * The key spans the user id plus the subject, chapter and lesson ids, so a second row with the
     * same four values conflicts with the first. These ids are declared double here but integer in
     * the lesson progress table, and the textbook id reuses the txtbook_id column name.
     */
    public static final String TABLE_LP_PROGRESS_SEND_STATUS= "create table if not exists " +
    LP_PROGRESS_TABLE_SEND + "(" +
    USER_MN_USER_ID + " integer not null, " +
    LP_PROGRESS_SUBJECTID + " double ," +
    LP_PROGRESS_CHAPTERID + " double ," +
    LP_PROGRESS_LESSONID + " double ," +
    LESSION_PROGRESS_TEXTBOOK_ID + " double ," +
    LP_PROGRESS_URL + " text ," +
    "  primary key("+USER_MN_USER_ID+","+LP_PROGRESS_SUBJECTID+","+LP_PROGRESS_CHAPTERID+","+LP_PROGRESS_LESSONID+")"+
    ");";
    
    
    //=================================
  	// Constants for Table Ends Here
  	//=================================		
}
