/*
 * Defines the table names, column names, column arrays and create-table statements for two tables:
 * a per-user profile table and a per-user rating table. Each create statement concatenates the
 * column constants, and each array names a subset of those same constants, so renaming one
 * constant changes the schema and every array that lists it together. Both statements use "create
 * table if not exists", so running them when the table already exists changes nothing.
 * USER_PROFILE_ALL_COLUMNS follows the profile statement's column order exactly.
 */
package com.quavodor.school.db;

public class UserProfileModelConstants {
		
    //======================================
   	// Constants for Table mn_user_profile_table
   	//======================================	   
    public static final String TABLE_USER_PROFILE = "mn_user_profile_table";
    public static final String TABLE_USER_PROFILE_RATING = "mn_user_profile_table_rating";
    
    /**
     * Primary key of the rating table, so that table holds at most one row per user id. In the
     * profile table it is only a not-null column, so several profile rows may share one user id.
     */
    public static final String USER_PROFILE_MN_USER_ID = "user_profile_mn_userid";
    /**
     * Autoincrementing primary key of the profile table, so the database assigns a new value when
     * an insert leaves it out.
     */
    public static final String USER_PROFILE_ID = "_id";
    public static final String USER_PROFILE_GRADE_ID = "user_profile_grade_id";
    public static final String USER_PROFILE_GRADE = "user_profile_grade";
    public static final String USER_PROFILE_CURR = "user_profile_curr";
    public static final String USER_PROFILE_CURR_ID = "user_profile_curr_id";
    /**
     * The JSON text and its checksum are both nullable text columns, so a profile row can exist
     * before either is stored.
     */
    public static final String USER_PROFILE_JSON = "user_profile_json";
    public static final String USER_PROFILE_JSON_CHECKSUM = "user_profile_json_checksum";
    public static final String USER_PROFILE_SCHOOL = "user_profile_schoolName";
    public static final String USER_PROFILE_FRIEND_COUNT = "user_profile_friendCount";
    public static final String USER_PROFILE_BADGE_POINT = "user_profile_badgepoints";
    public static final String USER_PROFILE_BADGE_RANK = "user_profile_badgeRank";
    public static final String USER_PROFILE_BADGE_COUNT = "user_profile_badgecount";
    
    /**
     * A column of the rating table only; it is declared integer not null there but is left out of
     * USER_PROFILE_ALL_RATINGS_COLUMNS and has its own one-element array below.
     */
    public static final String USER_INSTALLATION_NUMBER = "installation_no";
    
    /**
     * The value "isated" is the exact column name used both in the rating create statement and in
     * the ratings column array.
     */
    public static final String USER_RATED = "isated";
    public static final String USER_RATING = "rating";
    
    /**
     * Lists three of the rating table's four columns, leaving out installation_no, so a query that
     * uses only this array does not return that column.
     */
    public static String[] USER_PROFILE_ALL_RATINGS_COLUMNS = {USER_PROFILE_MN_USER_ID,
                                                            USER_RATED,
                                                            USER_RATING};
    
    /**
     * Builds "create table if not exists mn_user_profile_table_rating(user_profile_mn_userid
     * integer primary key not null, isated integer not null, rating integer not null,
     * installation_no integer not null);". Every column is not null, so an insert must give all
     * four values.
     */
    public static final String DATABASE_CREATE_USER_PROFILE_RATING_TABLE = "create table if not exists " +
                                                            TABLE_USER_PROFILE_RATING  + "(" + 
                                                            USER_PROFILE_MN_USER_ID + " integer primary key not null, " +
                                                            USER_RATED + " integer not null, " +
                                                            USER_RATING + " integer not null, " +
                                                            USER_INSTALLATION_NUMBER + " integer not null);";
    
    /**
     * A one-element array, letting the installation number be read without the other rating
     * columns.
     */
    public static String[] USER_PROFILE_INSTALLATION_NUMBER_COLUMN =  {USER_INSTALLATION_NUMBER};
    
    /**
     * Thirteen names in the same order as the profile create statement below, starting with the
     * _id key.
     */
    public static String[] USER_PROFILE_ALL_COLUMNS = {USER_PROFILE_ID,
                                                       USER_PROFILE_MN_USER_ID,
						            		               USER_PROFILE_GRADE_ID,
						            		               USER_PROFILE_GRADE,
						            		               USER_PROFILE_CURR,
						            		               USER_PROFILE_CURR_ID,
						            		               USER_PROFILE_JSON,
						            		               USER_PROFILE_JSON_CHECKSUM,
						            		               USER_PROFILE_SCHOOL,
						            		               USER_PROFILE_FRIEND_COUNT,
						            		               USER_PROFILE_BADGE_POINT,
						            		               USER_PROFILE_BADGE_RANK,
						            		               USER_PROFILE_BADGE_COUNT};
    
    /**
     * The user id, grade, curriculum, friend count and badge columns are all not null, so an
     * insert must supply each of them; only the JSON, checksum and school columns may be null. The
     * curriculum id is declared text while the grade id is integer.
     */
    public static final String DATABASE_CREATE_USER_PROFILE_TABLE = "create table if not exists " +
                                                       TABLE_USER_PROFILE + "(" + 
            												USER_PROFILE_ID + " integer primary key autoincrement, " +
            												USER_PROFILE_MN_USER_ID + " integer not null, " +
                                                            USER_PROFILE_GRADE_ID + " integer not null, " +
                                                            USER_PROFILE_GRADE + " integer not null, " +
                                                            USER_PROFILE_CURR + " text not null, " +
                                                            USER_PROFILE_CURR_ID + " text not null, " +
                                                            USER_PROFILE_JSON + " text," +
                                                            USER_PROFILE_JSON_CHECKSUM + " text," +
                                                            USER_PROFILE_SCHOOL + " text," +
                                                            USER_PROFILE_FRIEND_COUNT + " integer not null," +
                                                            USER_PROFILE_BADGE_POINT + " integer not null," +
                                                            USER_PROFILE_BADGE_RANK + " integer not null," +
                                                            USER_PROFILE_BADGE_COUNT + 
                                                            " integer not null" + ");" ;
    
    //=================================
  	// Constants for Table Ends Here
  	//=================================		               	

}
