/*
 * Connects the account and course screens to the remote content, purchase and user APIs, and to
 * the local ORMLite tables that cache courses, subjects, textbooks, chapters, SLO details,
 * products and the signed-in account. Request methods only build a URL or a form map and pass it,
 * with an action name, to the inherited getData or postData, so replies go to the parser and
 * listener this Manager holds. Persistence methods write parsed lists inside DAO batch tasks.
 * setSubjectData then picks a default course and reads the course, subject-course and
 * textbook-course tables back to publish subject lists on the application singleton. Course choice
 * works by matching tags such as #31# and #21# inside each row's courseTags string. Paid-access
 * checks parse a three-object JSON array laid out the way getBoardGradeCourseIdDetails builds it.
 */
package com.quavodor.school.modules.account.model.manager;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.constant.UserConstant;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.modules.account.model.data.BordGradeCourseMap;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.ChapterDownloadStatusTable;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.data.FB_Connect;
import com.quavodor.school.modules.account.model.data.SubjectCourseMap;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookChapterMapping;
import com.quavodor.school.modules.account.model.data.TextbookCourseMap;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.data.UserProfileData;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsData;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;
import com.quavodor.school.modules.user.model.data.ProductInfo;
import com.quavodor.school.modules.user.model.data.ProductInfoDetail;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields of its own except the sync listener, so the database helper, parser and listener
 * all come from Manager. Any instance that only reads or writes tables can be built with the
 * no-argument constructor.
 */
public class AccountManager extends Manager {

    private static final String TAG = "AccountManager";

    /**
     * Use this form before calling a request method, because every request method here passes only
     * a URL, a parameter map and an action name to the inherited getData or postData, never a
     * listener of its own.
     */
    public AccountManager(ApiParser parser,
                          OnAPIResponseListener listener) {
        super(parser, listener);
    }

    /**
     * Used for database-only work. syncMobileConfig shows that a parser and listener can still be
     * attached afterwards through initWebService.
     */
    public AccountManager() {
        super();
    }

    public AccountManager(Dao dao) {
        super(dao);
    }

    /**
     * Looks the course up under a "board-grade" key in the first object of the JSON array.
     * Example: with app board 3 and mapped grade 7 the key is "3-7", and for the input
     * [{"3-7":"45,46"}] the whole string "45,46" is returned. The flow argument takes no part in
     * the lookup.
     */
    public String getBoardGradeCourseId(String flow, String userGradeId, String boardGradeCourseIds) {
        // "0" is the no-course value that doTextbookDataCall and doSubjectApiDataCall test for. It
        // is returned when the JSON does not parse, the array is empty or the key is absent.
        String courseId = "0";
        int boardId = CommonUtils.getAppBoardId();
        // This parse runs outside the try block, so a non-numeric userGradeId throws
        // NumberFormatException to the caller instead of giving "0".
        int gradeId = CommonUtils.getAppGradeId(boardId, Integer.parseInt(userGradeId));
        String application_flow = "" + boardId + "-" + gradeId;
        try {
            JSONArray jsonArray = new JSONArray(boardGradeCourseIds);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject.has(application_flow)) {
                courseId = jsonObject.getString(application_flow);
            }
        } catch (Exception ignored) {
        }
        return courseId;
    }

    /**
     * Flattens the per-board-grade access list into a three-element JSON array. Index 0 maps
     * "board-grade" to comma-joined course ids, index 1 maps "board-grade" to comma-joined
     * category ids, and index 2 maps a course id to its comma-joined live subject ids. Example:
     * {product_curriculum_id:"3", grade_id:"7", category_id:"11", access:[{course_id:"45",
     * is_live:1, subject_id:"2"}, {course_id:"46"}]} gives [{"3-7":"45,46"}, {"3-7":"11"},
     * {"45":"2"}].
     */
    public String getBoardGradeCourseIdDetails(JSONArray boardGradesArray) {
        ArrayList<String> alCourseIds = new ArrayList<String>();
        JSONObject jBoardGradeCourses = new JSONObject(), jLiveSubjects = new JSONObject(), jBoardGradeSubjectIds = new JSONObject();

        for (int i = 0; i < boardGradesArray.length(); i++) {
            try {
                // getString throws when any of these three keys is missing, and the catch below
                // then skips the whole entry before anything from it is recorded.
                String boardId = boardGradesArray.getJSONObject(i).getString("product_curriculum_id");
                String gradeId = boardGradesArray.getJSONObject(i).getString("grade_id");
                String textbookIds = boardGradesArray.getJSONObject(i).getString("category_id");
                String application_flow = boardId + "-" + gradeId;
                if (boardGradesArray.getJSONObject(i).has("access")) {
                    JSONArray jCourses = boardGradesArray.getJSONObject(i).getJSONArray("access");
                    for (int j = 0; j < jCourses.length(); j++) {
                        String courseId = jCourses.getJSONObject(j).getString("course_id");
                        // Empty course ids and the text "null" are skipped, so they reach none of
                        // the three objects.
                        if (!(courseId.equals("") || courseId.equals("null"))) {
                            // optInt gives 0 when is_live is absent, so such a course counts as
                            // not live and needs no subject_id.
                            if (jCourses.getJSONObject(j).optInt("is_live") != 0) {
                                String subjects = jCourses.getJSONObject(j).getString("subject_id");
                                if (jLiveSubjects.has(courseId)) {
                                    String existingSubjects = jLiveSubjects.getString(courseId);
                                    // Splits the stored list so that a subject string already
                                    // present as one item is not appended again. Example: stored
                                    // "2,5" with subjects "5" stays "2,5", while subjects "7"
                                    // gives "2,5,7".
                                    ArrayList<String> list = new ArrayList(Arrays.asList(existingSubjects.split(",")));
                                    if (!list.contains(subjects))
                                        jLiveSubjects.put(courseId, jLiveSubjects.getString(courseId) + "," + subjects);
                                } else
                                    jLiveSubjects.put(courseId, subjects);
                            }
                            // Course ids are appended without a duplicate check, so a course
                            // listed under two entries of the same board and grade appears twice
                            // in index 0.
                            if (jBoardGradeCourses.has(application_flow))
                                jBoardGradeCourses.put(application_flow, jBoardGradeCourses.getString(application_flow) + "," + courseId);
                            else
                                jBoardGradeCourses.put(application_flow, courseId);

                        }
                    }

                }
                // Category ids are recorded even when the entry has no access array.
                if (!(textbookIds.equals("") || textbookIds.equals("null"))) {
                    if (jBoardGradeSubjectIds.has(application_flow))
                        jBoardGradeSubjectIds.put(application_flow, jBoardGradeSubjectIds.getString(application_flow) + "," + textbookIds);
                    else
                        jBoardGradeSubjectIds.put(application_flow, textbookIds);
                }

            } catch (JSONException e) {
                // Only the failing entry is lost. Anything it had already added before the
                // exception stays, and later entries are still processed.
                e.printStackTrace();
            }
        }
        // The put order fixes the indexes: isPaidForCourseId reads index 0 and
        // getLiveSubjectIdForCourseId reads index 2, so reordering these lines changes both
        // checks.
        JSONArray foundationCourseDetails = new JSONArray();
        foundationCourseDetails.put(jBoardGradeCourses);
        foundationCourseDetails.put(jBoardGradeSubjectIds);
        foundationCourseDetails.put(jLiveSubjects);

        return foundationCourseDetails.toString();
    }

    /**
     * Appends the board id straight after API_SUBJECT and uses the ids as given, unlike
     * doSubjectApiDataCall, which first maps them through CommonUtils.
     */
    public void doSubjectDataCall(String actionName, int boardId, int gradeId) {

        String subjectUrl = UserConstant.API_SUBJECT + boardId + "&filters[gradeId]=" + gradeId;
        MLog.e(TAG, "subject url" + subjectUrl);

        getData(subjectUrl, null, actionName);
    }
    /**
     * A course id of "0" means no course. In that case textbooks are filtered by curriculum and
     * grade instead of by course.
     */
    public void doTextbookDataCall(String actionName, int boardId, int gradeId,String courseId) {

        String subjectUrl;
        subjectUrl = UserConstant.API_TEXTBOOK;
        if(!courseId.equals("0")) {
            subjectUrl+="&filters[course_id]="+courseId;
        }
        else {
            subjectUrl+="&filters[curriculum_id]=" + boardId + "&filters[grade_id]=" + gradeId;
        }

        MLog.e(TAG, "subject url" + subjectUrl);

        getData(subjectUrl, null, actionName);
    }


    /**
     * The board and grade arguments are overwritten. The board always comes from
     * CommonUtils.getAppBoardId, and the grade is the passed grade mapped for that board, so the
     * passed boardId never reaches the URL.
     */
    public void doSubjectApiDataCall(String actionName, int boardId, int gradeId,String courseId) {
        boardId = CommonUtils.getAppBoardId();
        gradeId = CommonUtils.getAppGradeId(boardId, gradeId);
        String subjectUrl;
        subjectUrl = UserConstant.API_SUBJECT_API;
        // Both branches request only active subjects with active textbooks. They differ only in
        // filtering by course or by curriculum and grade.
        if(!courseId.equals("0")) {
            subjectUrl+="?types=number&filters[textbookIsActive]=1&filters[isActive]=1&filters[courseId]="+courseId;
        }
        else {
            subjectUrl+="?types=number&filters[textbookIsActive]=1&filters[isActive]=1&filters[curriculumId]=" + boardId + "&filters[gradeId]=" + gradeId;
        }

        MLog.e(TAG, "subject url" + subjectUrl);

        getData(subjectUrl, null, actionName);
    }

    /**
     * The user id and grade id are both read from the application's current profile at call time.
     */
    public void getJuniorSubjectStats(String actionName) {
        String url = UserConstant.API_JUNIOR_SUBJECT_STATS +
                QuavodorApplication.getInstance().getNewProfileData().getUserId() +
                "?filters[gradeId]=" + QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        getData(url, null, actionName);
    }

    /**
     * Same endpoint as getJuniorSubjectStats, narrowed to one subject.
     */
    public void getJuniorSloStats(String actionName, String subjectId) {
        String url = UserConstant.API_JUNIOR_SUBJECT_STATS +
                QuavodorApplication.getInstance().getNewProfileData().getUserId() +
                "?filters[gradeId]=" + QuavodorApplication.getInstance().getNewProfileData().getGradeId() +
                "&filters[subjectId]=" + subjectId;
        // The subject id is sent twice, once as a filter and once as a plain parameter.
        url += "&subjectId=" + subjectId;
        getData(url, null, actionName);
    }

    /**
     * Posts to the same search endpoint as getPurchaseProduct. Only data[data][type] differs:
     * "paid_info" here, "order_search_info" there.
     */
    public void doPurchaseApiOrderSearch(String actionName, String usedId) {
        String url = UserConstant.API_PURCHASE_ORDER_SEARCH_API;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("data[data][filters][product_active]", "1");
        queryMap.put("data[data][type]", "paid_info");
        queryMap.put("data[data][filters][user_id]", usedId);
        postData(url, null, queryMap, actionName);
    }

    public void getPurchaseProduct(String actionName, String userId) {
        String url = UserConstant.API_PURCHASE_ORDER_SEARCH_API;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("data[data][filters][product_active]", "1");
        queryMap.put("data[data][type]", "order_search_info");
        queryMap.put("data[data][filters][user_id]", userId);
        postData(url, null, queryMap, actionName);
    }

    /**
     * Does nothing unless SharedPrefUtils reports that a profile sync is due. The request goes
     * through a separate AuthManager and an AuthParser, not through this manager's own listener.
     */
    public void syncUserProfile(BaseActivity baseActivity) {
        if (SharedPrefUtils.shouldSyncProfileDetail()) {
            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
            AuthManager authManager = new AuthManager(new AuthParser(), new OnAPIResponseListener() {
                @Override
                public void onAPIResponse(AppData appData, String tag) {
                    // Only failures, including a null reply, reach the activity's common error
                    // handling. Parsing exceptions and server errors are dropped silently.
                    if (appData == null || !appData.isSucceeded()) {
                        baseActivity.handleCommonErrors(appData);
                    }
                }
                @Override
                public void onAPIParsingException(JSONException jException, String tag) {
                }
                @Override
                public void onInternalServerError(String errMsg, String tag) {
                }
            });
            authManager.getUserProfileData("NEW_USER_PROFILE_TAG", newProfileData.getUserId());
        }
    }


    /**
     * Set on each sync call. The anonymous callbacks below read the captured method parameter,
     * which holds the same reference.
     */
    private SyncConfigListener syncConfigListener;
    /**
     * Every outcome, whether a reply, a server error or a parsing failure, ends in
     * onSyncCompleted. A caller waiting on it is therefore released whether or not the config
     * arrived. The reply itself is given to UserApiParser.
     */
    public void syncMobileConfig(SyncConfigListener syncConfigListener) {
        this.syncConfigListener = syncConfigListener;
        initWebService(new UserApiParser(), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData appData, String tag) {
                if(syncConfigListener != null)
                    syncConfigListener.onSyncCompleted();
            }

            @Override
            public void onInternalServerError(String errMsg, String tag) {
                if(syncConfigListener != null)
                    syncConfigListener.onSyncCompleted();
            }
            @Override
            public void onAPIParsingException(JSONException jException, String tag) {
                if(syncConfigListener != null)
                    syncConfigListener.onSyncCompleted();
            }
        });
        getConfig("MOBILE_CONFIG");
    }

    /**
     * Uses the fixed domain constant and a literal path, not a UserConstant URL.
     */
    public void getConfig(String actionName) {
        String url = CommonConstants.MN_DOMAIN_NAME + "/mobileapi/config";
        getData(url, null, actionName);
    }

    public interface SyncConfigListener {
        void onSyncCompleted();
    }

    /**
     * Always reports that no upgradable product is available, without any lookup.
     */
    public boolean isUpgradableProductAvaialable() {
        return false;
    }

    /**
     * Same endpoint as getUpgradedProductInfo, limited to one result.
     */
    public void getUpgradedProducts(String actionName, String userId) {
        String url = UserConstant.GET_UPGRADED_PRODUCTS + userId + "&limit=1";
        getData(url, null, actionName);
    }

    public void getUpgradedProductInfo(String actionName, String userId) {
        String url = UserConstant.GET_UPGRADED_PRODUCTS + userId + "&source=app";
        getData(url, null, actionName);
    }

    /**
     * The product id is sent as the pbmId text and upgradingTo is sent unchanged as upgradedTo.
     */
    public void upgradeProduct(String actionName, int productId, String upgradingTo) {
        String url = UserConstant.UPGRADE_PRODUCT_CONFIRM;
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("data[data][pbmId]", "" + productId);
        queryMap.put("data[data][upgradedTo]", upgradingTo);
        postData(url, null, queryMap, actionName);
    }

    /**
     * As in doSubjectApiDataCall, the board is replaced and the grade is mapped before use. An
     * empty or "0" course id switches to the board and grade filter. The projection always
     * follows, so the URL always carries a '?' part.
     */
    public void doBoardGradeCourseIds(String actionName, int boardId, int gradeId,String courseId) {
        boardId = CommonUtils.getAppBoardId();
        gradeId = CommonUtils.getAppGradeId(boardId, gradeId);
        String url = UserConstant.API_COURSE;
        if(!courseId.equals("") && !courseId.equals("0")) {
            url+= "?filters[courseId]="+courseId;
        }
        else {
            url+= "?filters[board]=" + boardId + "&filters[grade]=" + gradeId;
        }
        url += "&projection=id,course_type,flow,name,displayName,course_tag,is_display,grade,urlName";
        getData(url, null, actionName);
    }

    /**
     * The courseTag argument is sent as the value of the courseId filter. The projection asks for
     * the board-grade mapping of that course.
     */
    public void getBoardGradeCourseMap( String actionName,String courseTag) {
        String url = UserConstant.API_COURSE;

            url+= "?filters[courseId]="+courseTag;

        url += "&projection=id,name,course_board_grade_mapping,course_tag";
        getData(url, null, actionName);
    }


    /**
     * Passes "" as the course id, so the board and grade filter is always used.
     */
    public void doBoardGradeCourseIds(String actionName, int boardId, int gradeId) {
        doBoardGradeCourseIds(actionName, boardId, gradeId,"");
    }

    /**
     * %7c is the URL-encoded '|' that joins the two filter terms. Example: board 3 and mapped
     * grade 7 give filters=curriculum_id:3%7cgrade_id:7.
     */
    public void doBoardGradeProductCourseIds(String actionName, int boardId, int gradeId) {
        boardId = CommonUtils.getAppBoardId();
        gradeId = CommonUtils.getAppGradeId(boardId, gradeId);
        String url = UserConstant.API_PURCHASE_API + "products/?type=advanced" +
                "&filters=" + "curriculum_id:" + boardId + "%7cgrade_id:" + gradeId +
                "&fields=advanced.distinct_course_ids,advanced.id";
        getData(url, null, actionName);
    }

    /**
     * The subject id is appended straight after API_CHAPTERS. The caller's projection text follows
     * the last fixed field with no separator, so it should start with ',' to add fields or with
     * '&' to add parameters.
     */
    public void doSubjectData(String actionName, String subjectId,String projection) {
        String url = UserConstant.API_CHAPTERS + subjectId + "&mn=1"+
                "&projection=textbookDetails,id,hasAccess,isExtra,name,textbookIds,chapterNo,hasRevisionNotes,hasLp,flow,noOfMCQTest" +
                ",noOfWrittenTest,hasCurr,hasAccess,hasPracticeQues,isActive,isExtra,noOfLessons,fullImgUrl,hasBoardPaperQuestion,hasSolvedPaperQuestion,hashtmlActivity,slo.noOfVideo";
        url += projection;
        MLog.e(TAG, "chaptersUrl" + url);
        getData(url, null, actionName);
    }
    /**
     * Same as doSubjectData but also filters by course and asks for the extra count fields. The
     * caller's projection is appended with no separator in the same way.
     */
    public void getChapters(String actionName, String textbookID,String courseId,String projection) {
        String url = UserConstant.API_CHAPTERS + textbookID + "&filters[courseId]=" + courseId + "&mn=1"+
        "&projection=textbookDetails,id,hasAccess,isExtra,name,textbookIds,chapterNo,hasRevisionNotes,hasLp,flow,noOfMCQTest,noOfWrittenTest,hasCurr,hasAccess,hasPracticeQues,isActive,isExtra,noOfLessons,fullImgUrl,hasBoardPaperQuestion,hasSolvedPaperQuestion,hashtmlActivity,slo.noOfVideo,liveTestSeriesCount,samplePaperCount,chapterTestCount,revisionNotesCount,lpCount,solvedPaperVideoCount,ncertVideoCount,lPVideoCount";

        url+= projection;
        MLog.e(TAG, "chaptersUrl" + url);
        getData(url, null, actionName);

    }

    /**
     * No fixed field list is added, so the caller's text alone decides what is projected.
     */
    public void getChapterDetailsWithoutProjection(String actionName, String textbookID, String projection) {
        String url = UserConstant.API_CHAPTERS + textbookID + "&mn=1";
        url += projection;
        MLog.e(TAG, "chaptersUrl" + url);
        getData(url, null, actionName);
    }

    /**
     * Returns null on SQLException and otherwise a list, which may be empty.
     */
    public List<TextbookData> getTextBookListsBySubjectid(int subjectId ) {
        List<TextbookData> textBookDataList = null;
        try {
            QueryBuilder<TextbookData, Integer> textBookDao = getHelper().getTextBookDao().queryBuilder();
            textBookDataList = textBookDao.where().eq("subjectId", subjectId).query();

        } catch (SQLException e) {
        }
        return textBookDataList;
    }

    /**
     * Only subjects whose rows have hasTestGenerator equal to 1 are returned. The courseId
     * argument takes no part in the query.
     */
    public List<TextbookData> getTextBookLists(int subjectId, int courseId) {
        List<TextbookData> textBookDataList = null;
        try {
            QueryBuilder<TextbookData, Integer> textBookDao = getHelper().getTextBookDao().queryBuilder();
            textBookDataList = textBookDao.where().eq("subjectId", subjectId).and().eq("hasTestGenerator", 1).query();

        } catch (SQLException e) {
        }
        return textBookDataList;
    }

    /**
     * Counts rows instead of checking each id. Example: ids [4, 9] with one status row each gives
     * 2 == 2 and true, while a single row gives false. A query failure leaves the list null and
     * also gives false.
     */
    public boolean getChapterDownloadStatus(List<Integer> textBookIdList) {

        List<ChapterDownloadStatusTable> chapterDownloadStatusTables = null;
        try {
            QueryBuilder<ChapterDownloadStatusTable, Integer> chapterDownloadStatusTable = getHelper().getChapterDownLoadStatusDao().queryBuilder();
            chapterDownloadStatusTables = chapterDownloadStatusTable.where().in("textbookId", textBookIdList).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (chapterDownloadStatusTables != null && textBookIdList.size() == chapterDownloadStatusTables.size()) {
            return true;
        }

        return false;
    }

    /**
     * Returns the first row of the whole textbook table in the DAO's own order, or null when the
     * table is empty or the read fails.
     */
    public TextbookData getTextBookData() {
        TextbookData textBookData = null;

        try {
            List<TextbookData> textbookDataList = getHelper().getTextBookDao().queryForAll();

            if (textbookDataList.size() > 0) {
                textBookData = textbookDataList.get(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return textBookData;
    }

    /**
     * True when any cached textbook row was stored for this curriculum and grade. The column name
     * must stay spelled "userCurriculunId" to match the table.
     */
    public boolean isUserFromSameBoard(int curriculumId, int gradeId) {
        boolean isSameBoard = false;
        try {
            QueryBuilder<TextbookData, Integer> textBookDao = getHelper().getTextBookDao().queryBuilder();
            List<TextbookData> textbookDataList = textBookDao.where().eq("userCurriculunId", curriculumId).and().eq("userGradeId", gradeId).query();
            if (textbookDataList != null && textbookDataList.size() > 0) {
                isSameBoard = true;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return isSameBoard;
    }

    public void meRequest(String actionName) {
        String url = UserConstant.API_ME_REQUEST;
        MLog.e(TAG, "meRquestl" + url);
        getData(url, null, actionName);
    }

    /**
     * Re-sends the stored email and password with login=1 and the current network type, using the
     * same parameter names as a normal login.
     */
    public void doAutoLoginRequest(String actionName, AccountData accountDetails) {
        Map<String, String> loginDetailMap = new HashMap<String, String>();
        loginDetailMap.put("username", accountDetails.getEmail());
        loginDetailMap.put("password", accountDetails.getPassword());
        loginDetailMap.put("login", "1");
        loginDetailMap.put("networkType", Utils.getAvailableNetworkType(QuavodorApplication.getInstance().getApplicationContext()));
        postData(UserConstant.API_LOGIN, null, loginDetailMap, actionName);
    }
    /**
     * Searches every board-grade entry in object 0 of the profile's foundation course details.
     * Matching is by exact comma-separated item: with {"3-7":"45,46"}, "46" matches but "4" does
     * not. Malformed JSON gives false.
     */
    public boolean isPaidForCourseId(String courseId) {
        boolean flag = false;
        String foundationCourseDetails = QuavodorApplication.getInstance().getNewProfileData().getFoundationCourseDetails();
        try {
            JSONArray jsonArray = new JSONArray(foundationCourseDetails);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            Iterator<?> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                String application_flow = jsonObject.getString(key);
                ArrayList<String> list = new ArrayList<String>(Arrays.asList(application_flow.split(",")));
                if (list.contains(courseId)) {
                    flag = true;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Matches exact items of the live subject list. Example: live "2,5" gives true for "5" and
     * false for "52". An empty list gives false.
     */
    public boolean isPaidForCourseLiveSubjectId(String courseId, String subjectId) {
        boolean flag = false;
        String liveSubjectIds = getLiveSubjectIdForCourseId(courseId);
        if (!liveSubjectIds.equals("")) {
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(liveSubjectIds.split(",")));
            if (list.contains(subjectId))
                flag = true;
        }
        return flag;
    }

    /**
     * Reads object 2 of the foundation course details, the course-to-live-subjects map. A missing
     * profile, a missing course key, bad JSON or fewer than three objects all give "".
     */
    public String getLiveSubjectIdForCourseId(String courseId) {
        NewProfileData newProfileData=QuavodorApplication.getInstance().getNewProfileData();
        if(newProfileData==null) return "";
        String liveSubjectIds = "";
        String foundationCourseDetails = newProfileData.getFoundationCourseDetails();
        try {
            JSONArray jsonArray = new JSONArray(foundationCourseDetails);
            JSONObject jsonObject = jsonArray.getJSONObject(2);
            if(jsonObject.has(courseId))
            liveSubjectIds=jsonObject.getString(courseId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveSubjectIds;
    }

    /**
     * Returns the first paid course in list order, or null when none is paid. Null entries are
     * skipped.
     */
    private String getPaidCourseId(ArrayList<CourseData> courseDatas) {
        String courseId = null;
        for (int courseCounter = 0; courseCounter < courseDatas.size(); courseCounter++) {
            CourseData courseData = courseDatas.get(courseCounter);
            if (courseData != null && courseData.isPaidCourse()) {
                courseId = courseData.getCourseId();
                break;
            }
        }
        return courseId;
    }

    /**
     * Returns the first course whose tags contain #21#, or null when there is none.
     */
    private String getMainCourseId(ArrayList<CourseData> courseDatas) {
        String courseId = null;
        for (int courseCounter = 0; courseCounter < courseDatas.size(); courseCounter++) {
            CourseData courseData = courseDatas.get(courseCounter);
            if (courseData != null && courseData.getCourseTags().contains("#21#")) {
                courseId = courseData.getCourseId();
                break;
            }
        }
        return courseId;
    }

    /**
     * Counts rows with this id whose tags contain both #31# and #21#. countOf applies the where
     * clause built on the same builder.
     */
    public boolean isItDefaultCourseId(String courseId) {
        boolean isDefaultCourseId = false;
        try {
            QueryBuilder<CourseData, Integer> courseDao = this.getHelper().getCourseDao()
                    .queryBuilder();
            courseDao.where().eq("courseId", courseId).and().like("courseTags", "%#31#%").and()
                    .like("courseTags", "%#21#%");
            long courseCount = courseDao.countOf();
            if (courseCount > 0)
                isDefaultCourseId = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return isDefaultCourseId;
    }

    /**
     * Collects ids from getCourseIdList into a set, so duplicates collapse. Any id that does not
     * parse becomes 0.
     */
    public Set<Integer> getSupportedCourseIds() {
        List<CourseData> courseDataList = getCourseIdList();
        Set<Integer> supportedCourseId = new HashSet<>();
        for (CourseData courseData : courseDataList) {
            supportedCourseId.add(Utils.parseInt(courseData.getCourseId(), 0));
        }
        return supportedCourseId;
    }

    /**
     * Reads the course id held by the application. A null id or a query failure gives false.
     * Otherwise the result is true when that course row carries #32#.
     */
    public boolean isCurrentCourseHasPreBoardFeature() {
        boolean isPreboardCourse = false;
        try {
            String currentCOurseId = QuavodorApplication.getInstance().getCourseId();
            if (currentCOurseId != null) {
                QueryBuilder<CourseData, Integer> courseDao = getHelper().getCourseDao()
                        .queryBuilder();
                courseDao.where().eq("courseId", currentCOurseId).and().like("courseTags", "%#32#%");
                long courseCount = courseDao.countOf();
                if (courseCount > 0)
                    isPreboardCourse = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return isPreboardCourse;
    }

    /**
     * Works on the filtered course map, so grade filtering and test-prep shadowing have already
     * been applied before the #34#, #35# and #36# tags are checked.
     */
    private List<Integer> getDailyDoesCourseIds() {
        List<Integer> coursesIds = new ArrayList<Integer>();
        HashMap<Integer, CourseData> courseIdList = getFilteredCourseIdList();
        if (courseIdList != null) {
            ArrayList<CourseData> courseDataArray = new ArrayList<CourseData>(courseIdList.values());
            for (CourseData courseData : courseDataArray) {
                if (courseData.getCourseTags().contains("#34#")
                        || courseData.getCourseTags().contains("#35#")
                        || courseData.getCourseTags().contains("#36#"))
                    coursesIds.add(Utils.parseInt(courseData.getCourseId(), 0));
            }
        }
        return coursesIds;
    }

    /**
     * True whenever PurchaseManager.isUserPaidForDailyDose returns anything other than -1 for
     * those course ids.
     */
    public boolean isCurrentCourseHasBookMarkFeature() {
        List<Integer> coursesIds = getDailyDoesCourseIds();
        PurchaseManager pamanager = new PurchaseManager();
        return pamanager.isUserPaidForDailyDose(coursesIds) != -1;
    }

    /**
     * The map keeps insertion order, and getFilteredCourseIdList inserts paid courses first, so
     * the first paid course found below is the earliest paid one in courseFlow order. The result
     * stays null when there is neither a paid course nor a #21# course.
     */
    public String getDefaultCourseId() {
        String defaultCourseId = null;
        HashMap<Integer, CourseData> courseIdList = getFilteredCourseIdList();

        ArrayList<CourseData> courseDataArray = new ArrayList<CourseData>(courseIdList.values());
        if (courseDataArray.size() > 0) {
            //returns the first paid courseId
            defaultCourseId = getPaidCourseId(courseDataArray);
            // no paid course: fall back to the main (#21#) course
            if ((TextUtils.isEmpty(defaultCourseId))) {
                defaultCourseId = getMainCourseId(courseDataArray);
            }
        } else {
            //Courses are not defined
            defaultCourseId = "";
        }

        return defaultCourseId;
    }

    /**
     * Order matters here. The default course id is stored on the application first. Then
     * validateUser runs, which must happen before isValidOfflineUser is read. Subject and search
     * lists are rebuilt last.
     */
    public void setSubjectData() {
        QuavodorApplication.getInstance().setDefaultCourseId(getDefaultCourseId());
        OfflineUtils.validateUser();
        FileManager fileManager = FileManager.getInstance();
        String defaultCourseId = "-1";
        // With data version 1 and a valid offline user, the whole course table is replaced by a
        // single generated course with id -1, and subjects are then built for course "-1".
        if (fileManager.getDataVersion() == 1 && OfflineUtils.isValidOfflineUser) {
            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
            List<CourseData> resultCourseData = new ArrayList<CourseData>();
            CourseData courseData = new CourseData();
            courseData.setCourseFlow(1);
            courseData.setCourseId(defaultCourseId);
            courseData.setCourseType("0");
            courseData.setCourseName("Class " + newProfileData.getGradeName());
            resultCourseData.add(courseData);
            createUpdateCourseData(resultCourseData);
        } else {
            defaultCourseId = getDefaultCourseId();
        }
        setApplicationSubjectData(defaultCourseId);
        setSubjectsForSearch();
    }

    /**
     * Returns #31# courses in ascending courseFlow order, with #21# fallbacks appended when
     * needed. On a query failure it returns the empty list it started with.
     */
    public List<CourseData> getCourseIdList() {
        List<CourseData> courseDataList = new ArrayList<CourseData>();
        try {
            QueryBuilder<CourseData, Integer> courseDao = getHelper().getCourseDao().queryBuilder();
            courseDao.where().like("courseTags", "%#31#%");
            courseDao.orderBy("courseFlow", true);
            courseDataList = courseDao.query();
            courseDataList = checkMissingDefaultCourse(courseDataList);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return courseDataList;
    }

    /**
     * Adds to the list it is given and returns that same list. The appended rows need both #21#
     * and #25#, but not #31#.
     */
    private List<CourseData> checkMissingDefaultCourse(List<CourseData> courseDataList) {
        List<CourseData> paidCoursedataList = new ArrayList<CourseData>();
        //collect the courses tagged #21#
        for (int courseCounter = 0; courseCounter < courseDataList.size(); courseCounter++) {
            CourseData courseData = courseDataList.get(courseCounter);
            if (courseData != null && courseData.getCourseTags().contains("#21#")) {
                paidCoursedataList.add(courseData);
            }
        }

        // Only when no #21# course was found is the extra query run. Example: [A#31#, B#31##21#]
        // is returned unchanged.
        if (paidCoursedataList.isEmpty()) {
            try {
                QueryBuilder<CourseData, Integer> courseDao = this.getHelper().getCourseDao().queryBuilder();
                courseDao.where().like("courseTags", "%#21#%").and().like("courseTags", "%#25#%");
                courseDao.orderBy("courseFlow", true);
                courseDataList.addAll(courseDao.query());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return courseDataList;
    }

    /**
     * Returns every #21# course with no ordering and no #31# requirement.
     */
    public List<CourseData> getMainCourseList() {
        List<CourseData> courseDataList = new ArrayList<CourseData>();
        try {
            QueryBuilder<CourseData, Integer> courseDao = this.getHelper().getCourseDao().queryBuilder();
            courseDao.where().like("courseTags", "%#21#%");
            courseDataList = courseDao.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return courseDataList;
    }

    /**
     * Returns null when either id is empty, when no subject row matches, or when a query fails.
     * The solution and textbook lists are limited to textbooks mapped to this course.
     */
    public SubjectData getSubjectByCourseAndSubjectId(String courseId, String subjectId) {
        SubjectData subjectData = null;
        if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(subjectId)) {
            try {
                List<TextbookCourseMap> textbookCourseMaps = this.getHelper().getTextBookCourseMappingDao()
                        .queryBuilder().where().eq("courseId", courseId).query();
                List<Integer> textBookIdList = new ArrayList<Integer>();
                if (textbookCourseMaps != null && textbookCourseMaps.size() > 0) {
                    for (int i = 0; i < textbookCourseMaps.size(); i++) {
                        if (!textBookIdList.contains(textbookCourseMaps.get(i).getTextbookId()))
                            textBookIdList.add(textbookCourseMaps.get(i).getTextbookId());
                    }
                }

                // limit(1) is set before the where clause, so at most one subject row with this
                // subject and course is read.
                List<SubjectData> subjectDataList = this.getHelper().getSubjectDao().queryBuilder().limit((long) 1).where().eq("subjectId", subjectId).and().eq("courseId", courseId).query();
                if (subjectDataList != null && subjectDataList.size() > 0) {
                    subjectData = subjectDataList.get(0);
                    subjectData.setTextBookSolutions(this.setTextBookSolution(subjectData.getSubjectId(), textBookIdList));
                    subjectData.setTextBookList(this.setTextBook(subjectData.getSubjectId(), textBookIdList));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return subjectData;
    }

    /**
     * Gathers the distinct subject and textbook ids mapped to the course. It then walks all
     * subjects in SubjectFlow order and keeps rows that are both mapped and stored under this
     * course. The resulting list, the course id and the Q&A flag are published to the application
     * together.
     */
    public void setApplicationSubjectData(String courseId) {
        try {
            List<SubjectCourseMap> subjectCourseMaps = this.getHelper()
                    .getSubjectCourseMappingDao().queryBuilder().where().eq("courseId", courseId).query();
            List<Integer> subjectIdList = new ArrayList<Integer>();
            boolean hasAnAInCourse = false;
            if (subjectCourseMaps.size() > 0) {
                for (int i = 0; i < subjectCourseMaps.size(); i++) {
                    if (!subjectIdList.contains(subjectCourseMaps.get(i).getSubjectId()))
                        subjectIdList.add(subjectCourseMaps.get(i).getSubjectId());
                }
            }
            List<TextbookCourseMap> textbookCourseMaps = this.getHelper()
                    .getTextBookCourseMappingDao().queryBuilder().where().eq("courseId", courseId).query();
            List<Integer> textBookIdList = new ArrayList<Integer>();
            if (textbookCourseMaps.size() > 0) {
                for (int i = 0; i < textbookCourseMaps.size(); i++) {
                    if (!textBookIdList.contains(textbookCourseMaps.get(i).getTextbookId()))
                        textBookIdList.add(textbookCourseMaps.get(i).getTextbookId());
                }
            }
            ArrayList<SubjectData> subjectDataList = new ArrayList<SubjectData>();
            QueryBuilder<SubjectData, Integer> subjectDao = getHelper().getSubjectDao().queryBuilder();
            List<SubjectData> subjectList = subjectDao.orderBy("SubjectFlow", true).query();

            for (SubjectData subjectData : subjectList) {
                // The id is parsed only after a mapping match succeeds, so a course with no mapped
                // subjects never parses it. Example: "-1" parses to -1 for the generated offline
                // course.
                if (subjectIdList.contains(subjectData.getSubjectId()) && subjectData.getCourseId() == Integer.parseInt(courseId)) {
                    // The flag becomes true as soon as any kept subject has hideInAskAns equal to
                    // 0, and it stays true.
                    if (subjectData.getHideInAskAns() == 0 && !hasAnAInCourse) {
                        hasAnAInCourse = true;
                    }
                    subjectData.setTextBookSolutions(this.setTextBookSolution(subjectData.getSubjectId(), textBookIdList));
                    subjectData.setTextBookList(this.setTextBook(subjectData.getSubjectId(), textBookIdList));
                    subjectDataList.add(subjectData);
                }
            }
            MLog.e(TAG, "SetsubjectData");
            // Nothing is published when a query fails, so the application keeps its previous
            // subject list and course id.
            QuavodorApplication.getInstance().setSubjectDataList(subjectDataList);
            QuavodorApplication.getInstance().setCourseId(courseId);
            QuavodorApplication.getInstance().setHasAnAInCourse(hasAnAInCourse);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same list as setApplicationSubjectData but returns it instead of publishing it.
     * It returns null when a query fails.
     */
    public ArrayList<SubjectData> getSubjectData(String courseId) {
        try {
            List<SubjectCourseMap> subjectCourseMaps = this.getHelper()
                    .getSubjectCourseMappingDao().queryBuilder().where().eq("courseId", courseId).query();
            List<Integer> subjectIdList = new ArrayList<Integer>();
            boolean hasAnAInCourse = false;
            if (subjectCourseMaps.size() > 0) {
                for (int i = 0; i < subjectCourseMaps.size(); i++) {
                    if (!subjectIdList.contains(subjectCourseMaps.get(i).getSubjectId()))
                        subjectIdList.add(subjectCourseMaps.get(i).getSubjectId());
                }
            }
            List<TextbookCourseMap> textbookCourseMaps = this.getHelper()
                    .getTextBookCourseMappingDao().queryBuilder().where().eq("courseId", courseId).query();
            List<Integer> textBookIdList = new ArrayList<Integer>();
            if (textbookCourseMaps.size() > 0) {
                for (int i = 0; i < textbookCourseMaps.size(); i++) {
                    if (!textBookIdList.contains(textbookCourseMaps.get(i).getTextbookId()))
                        textBookIdList.add(textbookCourseMaps.get(i).getTextbookId());
                }
            }
            ArrayList<SubjectData> subjectDataList = new ArrayList<SubjectData>();
            QueryBuilder<SubjectData, Integer> subjectDao = getHelper().getSubjectDao().queryBuilder();
            List<SubjectData> subjectList = subjectDao.orderBy("SubjectFlow", true).query();

            for (SubjectData subjectData : subjectList) {
                if (subjectIdList.contains(subjectData.getSubjectId()) && subjectData.getCourseId() == Integer.parseInt(courseId)) {
                    if (subjectData.getHideInAskAns() == 0 && !hasAnAInCourse) {
                        hasAnAInCourse = true;
                    }
                    subjectData.setTextBookSolutions(this.setTextBookSolution(subjectData.getSubjectId(), textBookIdList));
                    subjectData.setTextBookList(this.setTextBook(subjectData.getSubjectId(), textBookIdList));
                    subjectDataList.add(subjectData);
                }
            }
            MLog.e(TAG, "SetsubjectData");
            return subjectDataList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the search list across all courses. Textbooks may belong to any course, and subjects
     * stored under the listed course ids are left out. Any exception leaves the application's
     * previous search list in place.
     */
    public void setSubjectsForSearch() {
        try {
            List<Integer> textBookIdList = getTextbookIds();
            Integer[] defaultCourseIds = new Integer[]{36, 133, 134, 135, 136, 137, 138, 139, 140, 141};
            List<Integer> defaultCourseIdList = Arrays.asList(defaultCourseIds);


            QueryBuilder<SubjectData, Integer> subjectDao = getHelper().getSubjectDao().queryBuilder();
            List<SubjectData> subjectList = subjectDao.orderBy("SubjectFlow", true).query();
            ArrayList<SubjectData> subjectDataList = new ArrayList<SubjectData>();
            List<Integer> subjectIds = new ArrayList<Integer>();
            if (subjectList != null) {
                for (int i = 0; i < subjectList.size(); i++) {
                    SubjectData subjectData = subjectList.get(i);
                    // Only the first row of each subject id in SubjectFlow order is kept. A
                    // subject stored under several courses therefore appears once, with that first
                    // row's data.
                    if (!subjectIds.contains(subjectList.get(i).getSubjectId()) && !defaultCourseIdList.contains(subjectData.getCourseId())) {
                        subjectIds.add(subjectList.get(i).getSubjectId());
                        subjectData.setTextBookSolutions(this.setTextBookSolution(subjectData.getSubjectId(), textBookIdList));
                        subjectData.setTextBookList(this.setTextBook(subjectData.getSubjectId(), textBookIdList));
                        subjectDataList.add(subjectData);
                    }
                }
            }
            QuavodorApplication.getInstance().setSubjectListForSearch(subjectDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the distinct textbook ids from every mapping row, in query order. An empty table
     * gives an empty list.
     */
    private List<Integer> getTextbookIds() throws SQLException {
        QueryBuilder<TextbookCourseMap, Integer> textBookCourseMap = getHelper().getTextBookCourseMappingDao().queryBuilder();
        List<TextbookCourseMap> textbookCourseMaps = textBookCourseMap.query();
        List<Integer> textBookIdList = new ArrayList<Integer>();
        if (textbookCourseMaps.size() > 0) {
            for (int i = 0; i < textbookCourseMaps.size(); i++) {
                if (!textBookIdList.contains(textbookCourseMaps.get(i).getTextbookId()))
                    textBookIdList.add(textbookCourseMaps.get(i).getTextbookId());
            }
        }
        return textBookIdList;
    }

    /**
     * Selects textbooks of the subject that have hasTextbookSolution equal to 1 or 2, or hasCurr
     * equal to 1. Those with hasCurr set come first, then the rest in ascending flow order. Only
     * ids present in textBookIdList are kept, and any failure gives an empty list.
     */
    public List<TextbookData> setTextBookSolution(int subjectId, List<Integer> textBookIdList) {
        QueryBuilder<TextbookData, Integer> textBookDao = null;
        List<TextbookData> textbooks = new ArrayList<TextbookData>();
        try {
            textBookDao = getHelper().getTextBookDao().queryBuilder();
            Where<TextbookData, Integer> where = textBookDao.orderBy("hasCurr", false).orderBy("flow", true).where();
            // where.and(a, or(...)) combines clauses that were already built on the same Where
            // object, giving subjectId = x AND (one of the three flags).
            List<TextbookData> textbookDataList = where.and(where.eq("subjectId", subjectId), where.or(where.eq("hasTextbookSolution", 1), where.eq("hasTextbookSolution", 2), where.eq("hasCurr", 1))).query();
            if (textbookDataList.size() > 0) {
                for (int i = 0; i < textbookDataList.size(); i++) {
                    if (textBookIdList.contains(textbookDataList.get(i).getTextbookId()))
                        textbooks.add(textbookDataList.get(i));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return textbooks;
    }

    /**
     * Same filtering as setTextBookSolution, but the flags are hasLp, hasRevisionNotes or
     * hasChapterTest, and the order is flow alone.
     */
    public List<TextbookData> setTextBook(int subjectId, List<Integer> textBookIdList) {
        QueryBuilder<TextbookData, Integer> textBookDao = null;
        List<TextbookData> textbooks = new ArrayList<TextbookData>();
        try {
            textBookDao = this.getHelper().getTextBookDao().queryBuilder();
            Where<TextbookData, Integer> where = textBookDao.orderBy("flow", true).where();
            List<TextbookData> textbookDataList = where.and(where.eq("subjectId", subjectId), where.or(where.eq("hasLp", 1), where.eq("hasRevisionNotes", 1), where.eq("hasChapterTest", 1))).query();
            if (textbookDataList.size() > 0) {
                for (int i = 0; i < textbookDataList.size(); i++) {
                    if (textBookIdList.contains(textbookDataList.get(i).getTextbookId()))
                        textbooks.add(textbookDataList.get(i));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return textbooks;
    }

    /**
     * Each of the four writes has its own try block, so a failing batch does not stop the ones
     * after it. The two mapping batches run only for non-empty lists. When isDeletedata is set,
     * clearListingTable runs before anything is written.
     */
    public void persistSubjectData(final List<SubjectData> subjectList, final List<TextbookData> textBookList, final List<SubjectCourseMap> subjectCourseMapList, final List<TextbookCourseMap> textbookCourseMapList, Context context, boolean isDeletedata) {
        if (isDeletedata) {
            QuavodorApplication.getInstance().getHelper().clearListingTable();
        }
        try {
            QuavodorApplication.getInstance().getHelper().getSubjectDao()
                    .callBatchTasks(new Callable<SubjectData>() {
                        @Override
                        public SubjectData call() throws Exception {
                            for (SubjectData subjectObj : subjectList) {
                                List<SubjectData> subjectDatas = getSubjectDataById(subjectObj);
                                // A subject is inserted only when no row with the same subjectId
                                // and courseId exists. Existing subjects are never updated by this
                                // method.
                                if (subjectDatas.isEmpty()) {
                                    QuavodorApplication.getInstance().getHelper()
                                            .getSubjectDao().createOrUpdate(subjectObj);
                                }
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (subjectCourseMapList.size() > 0) {
            try {
                QuavodorApplication.getInstance().getHelper().getSubjectCourseMappingDao()
                        .callBatchTasks(new Callable<TextbookData>() {
                            @Override
                            public TextbookData call() throws Exception {
                                for (SubjectCourseMap subjectCourse : subjectCourseMapList) {
                                    QuavodorApplication.getInstance().getHelper()
                                            .getSubjectCourseMappingDao().createOrUpdate(subjectCourse);
                                }
                                return null;
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            QuavodorApplication.getInstance().getHelper().getTextBookDao()
                    .callBatchTasks(new Callable<TextbookData>() {
                        @Override
                        public TextbookData call() throws Exception {
                            // Unlike subjects, textbooks go through createOrUpdate, so a textbook
                            // with an existing id is overwritten with the new data.
                            for (TextbookData textbook : textBookList) {
                                QuavodorApplication.getInstance().getHelper().getTextBookDao()
                                        .createOrUpdate(textbook);
                                MLog.d("sdsdsd", "sdsd");
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (textbookCourseMapList.size() > 0) {
            try {
                QuavodorApplication.getInstance().getHelper().getTextBookCourseMappingDao()
                        .callBatchTasks(new Callable<TextbookData>() {
                            @Override
                            public TextbookData call() throws Exception {
                                for (TextbookCourseMap courseMap : textbookCourseMapList) {
                                    QuavodorApplication.getInstance().getHelper()
                                            .getTextBookCourseMappingDao().createOrUpdate(courseMap);
                                }
                                return null;
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three independent batches: chapters, textbook-chapter mappings and download statuses. A
     * failure in one does not stop the next.
     */
    public void persistChapterData(final List<ChapterData> chapterList, final List<ChapterDownloadStatusTable> chapterDownloadLiat, final List<TextbookChapterMapping> mappedChapter) {

        try {
            QuavodorApplication.getInstance().getHelper().getChapterDao()
                    .callBatchTasks(new Callable<ChapterData>() {
                        @Override
                        public ChapterData call() throws Exception {
                            for (ChapterData chapters : chapterList) {
                                QueryBuilder<ChapterData, Integer> textBookDao = getHelper().getChapterDao().queryBuilder();
                                // The existence check uses chapterId, chapterTextbookId and
                                // listingTextbookId together, so one chapter can be stored once
                                // for each textbook pairing. An exact repeat is skipped, not
                                // updated.
                                List<ChapterData> checkChapterData = textBookDao.where().eq("chapterId", chapters.getChapterId()).and().eq("chapterTextbookId",chapters.getChapterTextbookId()).and().eq("listingTextbookId", chapters.getListingTextbookId()).query();

                                if (checkChapterData != null && checkChapterData.size() == 0) {

                                    QuavodorApplication.getInstance().getHelper().getChapterDao()
                                            .createOrUpdate(chapters);
                                }


                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            QuavodorApplication.getInstance().getHelper().getChapterTextBookMappingDao()
                    .callBatchTasks(new Callable<TextbookChapterMapping>() {
                        @Override
                        public TextbookChapterMapping call() throws Exception {
                            for (TextbookChapterMapping chapterMapping : mappedChapter) {
                                QuavodorApplication.getInstance().getHelper()
                                        .getChapterTextBookMappingDao().createOrUpdate(chapterMapping);
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            QuavodorApplication.getInstance().getHelper().getChapterDownLoadStatusDao()
                    .callBatchTasks(new Callable<TextbookChapterMapping>() {
                        @Override
                        public TextbookChapterMapping call() throws Exception {
                            for (ChapterDownloadStatusTable chapterDownloadStatus : chapterDownloadLiat) {
                                QuavodorApplication.getInstance().getHelper()
                                        .getChapterDownLoadStatusDao().createOrUpdate(chapterDownloadStatus);
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty ids, ids that do not parse and missing rows all give "". The parsed number is used as
     * the DAO id.
     */
    public String getCourseNameById(String courseId) {
        if (TextUtils.isEmpty(courseId))
            return "";
        String courseName = "";
        try {
            int cId = Integer.parseInt(courseId);
            CourseData courseData = getHelper().getCourseDao().queryForId(cId);
            if (courseData != null) {
                courseName = courseData.getCourseName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return courseName;

    }

    /**
     * Deletes every course row before writing, so on success the table holds exactly this list.
     * setSubjectData relies on this to leave only the generated offline course.
     */
    public void createUpdateCourseData(final List<CourseData> courseList) {
        try {
            Dao courseDao = getHelper().getCourseDao();
            MLog.e(TAG, "profile data deleted" + courseDao.delete(courseDao.queryForAll()));

            // The loop runs inside the try block, so an exception stops the remaining writes after
            // the table has already been emptied.
            for (CourseData course : courseList) {
                QuavodorApplication.getInstance().getHelper()
                        .getCourseDao().createOrUpdate(course);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike createUpdateCourseData, nothing is deleted first: courses are added, or overwritten
     * by id.
     */
    public void addMissingCourseData(List<CourseData> courseList) {
        try {
            for (CourseData course : courseList) {
                QuavodorApplication.getInstance().getHelper()
                        .getCourseDao().createOrUpdate(course);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each mapping with createOrUpdate. The first SQLException stops the loop, and rows
     * written before it remain.
     */
    public void persistBoardGradeCourseMapData(
            final ArrayList<BordGradeCourseMap> boardCourseGradeMapping) {
        try {
            Dao<BordGradeCourseMap, Integer> boardGradeCourseMapDao = getHelper()
                    .getBoardGradeCourseMapDao();
            for (BordGradeCourseMap mapObj : boardCourseGradeMapping) {
                boardGradeCourseMapDao.createOrUpdate(mapObj);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row it read and logs how many were removed. The table itself remains. The
     * delete methods below follow the same pattern for their own tables.
     */
    public void deleteTextBookData() {

        try {
            Dao textBookDao = getHelper().getTextBookDao();
            MLog.e(TAG, "TextBook data deleted" + textBookDao.delete(textBookDao.queryForAll()));

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteSubjectData() {
        try {
            Dao subjectData = getHelper().getSubjectDao();
            MLog.e(TAG, "profile data deleted" + subjectData.delete(subjectData.queryForAll()));

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteChapterData() {
        try {
            Dao chapterData = getHelper().getChapterDao();
            MLog.e(TAG, "Chapter data deleted" + chapterData.delete(chapterData.queryForAll()));

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteMappingData() {
        try {
            Dao chapterTextbookMapping = getHelper().getChapterTextBookMappingDao();
            MLog.e(TAG, "profile data deleted" + chapterTextbookMapping.delete(chapterTextbookMapping.queryForAll()));

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteChapterDownloadStatus() {
        try {
            Dao chapterDownloadStatus = getHelper().getChapterDownLoadStatusDao();
            MLog.e(TAG, "deletedChapterdownloadData" + chapterDownloadStatus.delete(chapterDownloadStatus.queryForAll()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void getCurrentCountryDetail(String actionName) {
        String url = CommonConstants.URL_GET_COUNTRY_DETAIL;
        getData(url, null, actionName);
    }

    public void validatePinCode(String actionName, String pinCode) {
        String validatePincodeURL = CommonConstants.URL_VALIDATE_PINCODE + pinCode;
        // An empty parameter map is passed here, where the other GET requests pass null.
        getData(validatePincodeURL, new HashMap<String, String>(), actionName);
    }

    public void logout(String actionName) {
        String url = CommonConstants.USER_LOGOUT;
        // The logout POST carries no parameters.
        postData(url, null, null, actionName);
    }

    public void getCurriculumData(String actionName) {
        String url = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/curriculum?filters[isSelectable]=1&filters[isActive]=1";
        getData(url, null, actionName);
    }

    /**
     * The curriculum id is added to the URL as given, without encoding.
     */
    public void getGradesData(final String curriculumId, String acitonName) {
        String url = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/grades?filters[curriculumId]=" + curriculumId;
        getData(url, null, acitonName);
    }

    /**
     * persists SLO details
     *
     * @param sloDetailslist
     */
    public void persistSloDetailsData(final List<SloDetailsData> sloDetailslist) {

        // Each row has its own try block, so a row that fails is logged and skipped while the rest
        // of the batch continues.
        try {
            QuavodorApplication.getInstance().getHelper().getSloDetailsDao().callBatchTasks(new Callable<SloDetailsData>() {
                @Override
                public SloDetailsData call() throws Exception {
                    for (SloDetailsData sloDetailsData : sloDetailslist) {
                        try {
                            QuavodorApplication.getInstance().getHelper()
                                    .getSloDetailsDao().createOrUpdate(sloDetailsData);
                        } catch (Exception e) {
                            MLog.d("Topic Exception ", "Topic Exception " +
                                    e.getMessage());
                        }

                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows with sloId 0 are excluded and the rest are returned in flow order. A query failure
     * gives null.
     */
    public List<SloDetailsData> getsloDataforChapter(int chapterId) {
        QueryBuilder<SloDetailsData, Integer> sloDataDao = null;
        List<SloDetailsData> sloDetailsDataList = null;
        try {
            sloDataDao = getHelper().getSloDetailsDao().queryBuilder();
            sloDetailsDataList = sloDataDao.orderBy("flow", true).where().eq("chapterId", chapterId).and().ne("sloId",0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sloDetailsDataList;
    }

    /**
     * Unlike getsloDataforChapter, rows with sloId 0 are included. Each row becomes a
     * ChapterSlosData with its id as text. A failure gives the list built so far, usually empty.
     */
    public ArrayList<ChapterSlosData> getSloByChapterId(int chapterId) {
        ArrayList<ChapterSlosData> chapterSlosDataList = new ArrayList<>();
        QueryBuilder<SloDetailsData, Integer> sloDetailsDao = null;
        try {
            sloDetailsDao = getHelper().getSloDetailsDao().queryBuilder();
            List<SloDetailsData> sloDataList = sloDetailsDao.orderBy("flow", true).where().eq("chapterId", chapterId).query();
            if (sloDataList != null && !sloDataList.isEmpty()) {
                for (SloDetailsData ChapterData : sloDataList) {
                    ChapterSlosData sloData = new ChapterSlosData();
                    sloData.setSloId("" + ChapterData.getSloId());
                    sloData.setSloTitle(ChapterData.getName());
                    sloData.setSloDefaultThumbnail(ChapterData.getSloDefaultThumbnail());
                    sloData.setHasPracticeQuestion(ChapterData.getHasPracticeQuestion());
                    sloData.setHasWorksheet(ChapterData.getHasWorksheet());
                    chapterSlosDataList.add(sloData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterSlosDataList;
    }

    /**
     * The same conversion, limited to one SLO of the chapter.
     */
    public ArrayList<ChapterSlosData> getSloByChapterId(int chapterId, int sloId) {
        ArrayList<ChapterSlosData> chapterSlosDataList = new ArrayList<>();
        QueryBuilder<SloDetailsData, Integer> sloDetailsDao = null;
        try {
            sloDetailsDao = getHelper().getSloDetailsDao().queryBuilder();
            List<SloDetailsData> sloDataList = sloDetailsDao.orderBy("flow", true).where().eq("chapterId", chapterId).and().eq("sloId", sloId).query();
            if (sloDataList != null && !sloDataList.isEmpty()) {
                for (SloDetailsData ChapterData : sloDataList) {
                    ChapterSlosData sloData = new ChapterSlosData();
                    sloData.setSloId("" + ChapterData.getSloId());
                    sloData.setSloTitle(ChapterData.getName());
                    sloData.setSloDefaultThumbnail(ChapterData.getSloDefaultThumbnail());
                    sloData.setHasPracticeQuestion(ChapterData.getHasPracticeQuestion());
                    sloData.setHasWorksheet(ChapterData.getHasWorksheet());
                    chapterSlosDataList.add(sloData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterSlosDataList;
    }

    /**
     * Returns every stored product for any user, or null when the read fails.
     */
    public List<ProductInfo> getPurchasedProductsList() {
        try {
            Dao<ProductInfo, Integer> productInfoDao = getHelper().getProductInfodao();
            return productInfoDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void persistProductInfo(final List<ProductInfo> productInfoList) {
        try {
            // The table is cleared before the batch starts, so if the batch fails the table is
            // left empty or partly filled. Each row has its own try block, so one failed row does
            // not stop the rest.
            TableUtils.clearTable(getHelper().getConnectionSource(), ProductInfo.class);
            QuavodorApplication.getInstance().getHelper().getProductInfodao()
                    .callBatchTasks(new Callable<ProductInfo>() {

                        @Override
                        public ProductInfo call() throws Exception {
                            for (ProductInfo productInfo : productInfoList) {
                                try {
                                    QuavodorApplication.getInstance().getHelper().getProductInfodao().createOrUpdate(productInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses create, not createOrUpdate, and the table is not cleared first, so rows add up across
     * calls. A single failed create ends the batch.
     */
    public void persistProductInfoDetail(final List<ProductInfoDetail> productInfoList) {

        try {
            QuavodorApplication.getInstance().getHelper().getProductInfoDetaildao()
                    .callBatchTasks(new Callable<ProductInfoDetail>() {

                        @Override
                        public ProductInfoDetail call() throws Exception {
                            for (ProductInfoDetail productInfo : productInfoList) {
                                QuavodorApplication.getInstance().getHelper().getProductInfoDetaildao().create(productInfo);
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Limited to the current profile's user. The profile is read outside the try block.
     */
    public List<ProductInfo> getProductList() {
        QueryBuilder<ProductInfo, Integer> productInfoDao = null;
        List<ProductInfo> productInfoList = null;
        int userId = QuavodorApplication.getInstance().getNewProfileData().getUserId();
        try {
            productInfoDao = getHelper().getProductInfodao().queryBuilder();
            productInfoList = productInfoDao.where().eq("userId", userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return productInfoList;
    }

    /**
     * DISTINCT over these five columns gives one row per curriculum and grade of the header
     * product. Fields that are not selected stay unset on the returned objects.
     */
    public List<ProductInfoDetail> getDistinctGradeIds(int productId) {
        QueryBuilder<ProductInfoDetail, Integer> productInfoDetailDaoDao;
        List<ProductInfoDetail> productInfoDetailList = null;
        try {
            productInfoDetailDaoDao = getHelper().getProductInfoDetaildao().queryBuilder().distinct();
            productInfoDetailList = productInfoDetailDaoDao.selectColumns("curriculum_id", "curriculum_name", "grade_id", "grade_name", "headerProductId").where().eq("headerProductId", productId).query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return productInfoDetailList;
    }

    /**
     * Returns the product detail rows for one grade of the header product, or null when the query
     * fails.
     */
    public List<ProductInfoDetail> getCourseLinkedWithGrade(String gradeId, int headerProductId) {
        QueryBuilder<ProductInfoDetail, Integer> productInfoDetailDao;
        List<ProductInfoDetail> productInfoDetailList = null;
        try {
            productInfoDetailDao = getHelper().getProductInfoDetaildao().queryBuilder();
            productInfoDetailList = productInfoDetailDao.where().eq("grade_id", gradeId).and().eq("headerProductId", headerProductId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return productInfoDetailList;
    }

    /**
     * Callers must pass an id that exists, because get(0) throws on an empty result.
     */
    public ProductInfoDetail getProductInfo(String productInfoId) {
        QueryBuilder<ProductInfoDetail, Integer> productInfoDetailDao;
        List<ProductInfoDetail> productInfoDetailList = null;
        try {
            productInfoDetailDao = getHelper().getProductInfoDetaildao().queryBuilder();
            productInfoDetailList = productInfoDetailDao.where().eq("id", productInfoId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return productInfoDetailList.get(0);
    }

    public void getCourseIds(String acitonName, String courseIds) {
        String url = UserConstant.API_COURSE + "?filters[courseId]=" + courseIds;
        getData(url, null, acitonName);
    }


    /**
     * Builds the course map that the default course and daily-dose checks depend on. Paid courses
     * are inserted first and then every course that no paid one shadows. Example: A(id 5, #14#,
     * unpaid), B(id 6, #14#, paid) and C(id 7, #21#, unpaid) give 6→B, 7→C. A is dropped because a
     * paid #14# course exists.
     */
    public HashMap<Integer, CourseData> getFilteredCourseIdList() {
        HashMap<Integer, CourseData> filteredCourseIdList = new LinkedHashMap<Integer, CourseData>();
        HashMap<String, CourseData> isTestPrepCourseIdList = new LinkedHashMap<String, CourseData>();
        // Without a profile the result is empty and no grade filtering runs, since that filtering
        // reads the profile's grade.
        if (QuavodorApplication.getInstance().getNewProfileData() == null) {
            return new HashMap<Integer, CourseData>();
        }
        List<CourseData> courseList = getCourseIdList();

        // Removes and re-flags courses in place, so the passes below see the grade-filtered list.
        // The return value is ignored.
        filterGradeWiseCourse(courseList);
        MLog.d("courseList", "courseList" + courseList);
        for (CourseData course : courseList) {
            if (course.isPaidCourse()) {
                // A course with neither #14# nor #15# has a null key and is not entered in this
                // map, so it shadows no other course.
                String courseTag = getCourseTagData(course);
                if (courseTag != null)
                    isTestPrepCourseIdList.put(courseTag, course);
                // Ids that do not parse all map to key 0, so only the last such course is kept.
                filteredCourseIdList.put(Utils.parseInt(course.getCourseId(), 0), course);
            }
        }
        for (CourseData course : courseList) {
            if (!isPreExists(isTestPrepCourseIdList, course)) {
                // A course already put in the first pass keeps its place, because LinkedHashMap
                // ordering does not change on re-insertion. Paid courses therefore stay ahead of
                // the rest.
                filteredCourseIdList.put(Utils.parseInt(course.getCourseId(), 0), course);
            }
        }
        return filteredCourseIdList;
    }

    /**
     * Grades 9 and 11 drop unpaid test-prep courses tagged #26#, and grades 10 and 12 drop those
     * tagged #27#. Every other grade first marks all test-prep courses unpaid, then drops any that
     * carry #27# or #26#. The paid flag changes only on the objects in memory. The method always
     * returns null.
     */
    private ArrayList<CourseData> filterGradeWiseCourse(List<CourseData> courseList) {
        int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        switch (gradeId) {
            case 9:
            case 11:
                filterCourseList("#26#", false, courseList);
                break;
            case 10:
            case 12:
                filterCourseList("#27#", false, courseList);
                break;
            default:
                filterCourseList("#27#", true, courseList);
                filterCourseList("#26#", true, courseList);
                break;
        }
        return null;
    }

    /**
     * Removes through the iterator so the list can shrink while it is walked. Null entries are
     * kept. With resetPaid set, the paid flag is cleared before the removal test, so a paid
     * test-prep course with the tag is removed too.
     */
    private void filterCourseList(String categoryTag, boolean resetPaid, List<CourseData> courseDatas) {
        Iterator<CourseData> iterator = courseDatas.iterator();
        while (iterator.hasNext()) {
            CourseData course = iterator.next();
            if (course != null) {
                if (resetPaid && isTestPrepCourse(course)) {
                    course.setPaidCourse(false);
                }
                if (!course.isPaidCourse() && isTestPrepCourse(course) && course.getCourseTags().contains(categoryTag)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Courses that are not test-prep are never shadowed. A #13#-only course looks up the null key,
     * which is never stored, so it is always kept.
     */
    private boolean isPreExists(HashMap<String, CourseData> isPaidCourseIdList, CourseData course) {
        if (!isTestPrepCourse(course)) {
            return false;
        }
        return isPaidCourseIdList.get(getCourseTagData(course)) != null;
    }

    /**
     * Counts #13# as well as #14# and #15#, although only #14# and #15# produce a key in
     * getCourseTagData.
     */
    private boolean isTestPrepCourse(CourseData course) {
        return course.getCourseTags().contains("#14#") || course.getCourseTags().contains("#15#") || (course.getCourseTags().contains("#13#"));
    }

    /**
     * True only for a #14# or #15# course that also carries #27#.
     */
    private boolean isMultipleYearCourse(CourseData course) {
        if (!(course.getCourseTags().contains("#14#") || course.getCourseTags().contains("#15#"))) {
            return false;
        } else return course.getCourseTags().contains("#27#");
    }

    /**
     * When a course has both tags, #14# takes precedence.
     */
    private String getCourseTagData(CourseData course) {
        if (course.getCourseTags().contains("#14#")) {
            return "#14#";
        } else if (course.getCourseTags().contains("#15#")) {
            return "#15#";
        }
        return null;
    }


    /**
     * Returns the first row with this id that carries both #31# and #21#, or null when there is
     * none or the query fails.
     */
    public CourseData getCourseData(String courseId) {
        CourseData courseData = null;
        try {
            QueryBuilder<CourseData, Integer> courseDao = this.getHelper().getCourseDao().queryBuilder();
            courseDao.where().eq("courseId", courseId).and().like("courseTags", "%#31#%").and().like("courseTags", "%#21#%");
            List<CourseData> courseDataList = courseDao.query();
            if (courseDataList != null && courseDataList.size() > 0) {
                courseData = courseDataList.get(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return courseData;
    }

    /**
     * Returns the first matching row, since persistChapterData can store one chapter several times
     * under different textbook pairings.
     */
    public ChapterData getChapterDataById(int chapterId) {
        ChapterData chapterData = null;
        QueryBuilder<ChapterData, Integer> chapterDao = null;
        try {
            chapterDao = getHelper().getChapterDao().queryBuilder();
            List<ChapterData> chapterList = chapterDao.where().eq("chapterId", chapterId).query();
            if (chapterList != null && chapterList.size() > 0) {
                chapterData = chapterList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chapterData;
    }

    /**
     * The argument is matched against the textbookId column. A query failure gives null.
     */
    public List<TextbookData> getTextbookDataById(int chapterId) {
        List<TextbookData> textbookData = null;
        QueryBuilder<TextbookData, Integer> textbookDao = null;
        try {
            textbookDao = getHelper().getTextBookDao().queryBuilder();
            textbookData = textbookDao.where().eq("textbookId", chapterId).query();
        } catch (SQLException e) {
        }
        return textbookData;
    }

    /**
     * persistSubjectData uses this as its existence check, matching on subjectId and courseId. A
     * query failure gives null.
     */
    public List<SubjectData> getSubjectDataById(SubjectData subjectObj) {

        List<SubjectData> subjectDatas = null;
        try {
            QueryBuilder<SubjectData, Integer> subjectDao = getHelper()
                    .getSubjectDao().queryBuilder();
            subjectDatas = subjectDao.where().eq("subjectId",
                    subjectObj.getSubjectId()).and().eq("courseId", subjectObj.getCourseId())
                    .query();
        } catch (SQLException e) {
        }
        return subjectDatas;
    }


    /**
     * Returns rows matching both ids, or null when the query fails.
     */
    public List<SubjectCourseMap> getSubjectCourseMapping(SubjectCourseMap subjectCourse) {

        List<SubjectCourseMap> subjectCourseMapping = null;
        try {
            QueryBuilder<SubjectCourseMap, Integer> subjectCourseMapDao = getHelper()
                    .getSubjectCourseMappingDao().queryBuilder();

            subjectCourseMapping = subjectCourseMapDao.where().eq("subjectId",
                    subjectCourse.getSubjectId()).and().eq("courseId",
                    subjectCourse.getCourseId()).query();

        } catch (SQLException e) {
        }
        return subjectCourseMapping;
    }

    /**
     * Returns rows matching both ids, or null when the query fails.
     */
    public List<TextbookCourseMap> getTextBookCourseMapping(TextbookCourseMap courseMap) {
        List<TextbookCourseMap> textbookCourseMapping = null;
        try {

            QueryBuilder<TextbookCourseMap, Integer> textbookCourseMapDao = getHelper()
                    .getTextBookCourseMappingDao().queryBuilder();
            textbookCourseMapping = textbookCourseMapDao.where().eq("textbookId",
                    courseMap.getTextbookId()).and().eq("courseId",
                    courseMap.getCourseId()).query();
        } catch (SQLException e) {
        }

        return textbookCourseMapping;
    }
    
    /**
     * Resolves the application's current course id to its #31# row. It returns null when there is
     * no such row or the query fails.
     */
    public CourseData getCurrentCourseData(){
        CourseData courseData = null;
        try {
            String currentCOurseId = QuavodorApplication.getInstance().getCourseId();
            QueryBuilder<CourseData, Integer> courseDao = getHelper().getCourseDao()
                    .queryBuilder();
            courseDao.where().eq("courseId", currentCOurseId).and().like("courseTags", "%#31#%");
            List<CourseData> courseDatas = courseDao.query();
            if(courseDatas != null && (courseDatas.size() > 0)){
                courseData = courseDatas.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return courseData;
    }
    /**
     * Reads the offline flag of the first row matching both ids. No row, or any exception, gives
     * false.
     */
    public boolean isTextBookAvailableOffline(int subjectId, int textbookId) {
        try {
            QueryBuilder<TextbookData, Integer> textBookDao = this.getHelper().getTextBookDao().queryBuilder();
            List<TextbookData> textbookDataList = textBookDao.where().eq("subjectId", subjectId).and().eq("textbookId", textbookId).query();
            if (textbookDataList != null && textbookDataList.size() > 0) {
                TextbookData textbookdata = textbookDataList.get(0);
                return textbookdata.isAvailableOffline();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * Account of the older sign-in screens (RegistrationActivity, FbRegistrationActivity,
     * FbconnectActivity, PostAuthActivity and the launcher): one stored AccountData row and the
     * UserProfileData row of the same user.
     */

    /**
     * The stored account, or null when there is none.
     */
    public AccountData getAccountData() {
        try {
            // Any SQLException is printed and gives null, the same result as an empty table.
            List<AccountData> list = getHelper().getAccountDao().queryForAll();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns exactly the stored account.
     */
    public AccountData getAutoLoginDataFromAccount() {
        return getAccountData();
    }

    /**
     * Keeps one account: the row of another user is removed first.
     */
    public void saveDataorUpdate(AccountData accountData) {
        // The table is created if it is missing before the stored row is read. Example: with user
        // 10 stored, saving user 12 clears the table and then writes 12, while saving user 10
        // again goes straight to createOrUpdate.
        try {
            Dao<AccountData, Integer> accountDao = getHelper().getAccountDao();
            TableUtils.createTableIfNotExists(getHelper().getConnectionSource(), AccountData.class);
            AccountData stored = getAccountData();
            if (stored != null && stored.getQuavodorUserID() != accountData.getQuavodorUserID()) {
                deleteAccountData();
            }
            accountDao.createOrUpdate(accountData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the account, then makes it the application's current account.
     */
    public void saveDataorUpdateRegisterData(AccountData accountData) {
        saveDataorUpdate(accountData);
        QuavodorApplication.getInstance().setAccountData(accountData);
    }

    /**
     * The application's profile is set only after the write succeeds. A failed write leaves the
     * previous profile in place.
     */
    public void saveDataorUpdateProfileData(UserProfileData userProfileData) {
        try {
            TableUtils.createTableIfNotExists(getHelper().getConnectionSource(), UserProfileData.class);
            Dao<UserProfileData, Integer> profileDao = getHelper().getDao(UserProfileData.class);
            profileDao.createOrUpdate(userProfileData);
            QuavodorApplication.getInstance().setUserProfileData(userProfileData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored account into the application.
     */
    public void setAccountData() {
        // The value can be null, which clears the application's account when nothing is stored.
        QuavodorApplication.getInstance().setAccountData(getAccountData());
    }

    /**
     * Loads the stored profile of the stored account into the application.
     */
    public void setProfileData() {
        // Without a stored account, the application's profile is left as it was. With an account
        // but no matching profile row, queryForId gives null and the profile is set to null.
        AccountData accountData = getAccountData();
        if (accountData == null) {
            return;
        }
        try {
            TableUtils.createTableIfNotExists(getHelper().getConnectionSource(), UserProfileData.class);
            Dao<UserProfileData, Integer> profileDao = getHelper().getDao(UserProfileData.class);
            QuavodorApplication.getInstance().setUserProfileData(profileDao.queryForId(accountData.getQuavodorUserID()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the account table but keeps it, so later reads return null without needing the table
     * to be recreated.
     */
    public void deleteAccountData() {
        try {
            TableUtils.clearTable(getHelper().getConnectionSource(), AccountData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the profile table but keeps it.
     */
    public void deleteProfileData() {
        try {
            TableUtils.clearTable(getHelper().getConnectionSource(), UserProfileData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The password is sent twice, as both password and confirmpassword. Board and grade ids go as
     * text, along with login=1 and the current network type.
     */
    public void doRegister(String actionName, AccountData accountData, String isdCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fullname", accountData.getName());
        params.put("email", accountData.getEmail());
        params.put("isd", isdCode);
        params.put("mobile", accountData.getNumber());
        params.put("password", accountData.getPassword());
        params.put("confirmpassword", accountData.getPassword());
        params.put("curriculumId", accountData.getBoardId() + "");
        params.put("gradeId", accountData.getGradeId() + "");
        params.put("pincode", accountData.getPincode());
        params.put("login", "1");
        params.put("networkType", Utils.getAvailableNetworkType(QuavodorApplication.getInstance().getApplicationContext()));
        postData(UserConstant.API_REGISTER, null, params, actionName);
    }

    /**
     * Asks the server whether the Facebook session belongs to an account.
     */
    public void doFbRegisterRequest(String actionName, FB_Connect fbData) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", fbData.getAccessToken());
        params.put("networkType", Utils.getAvailableNetworkType(QuavodorApplication.getInstance().getApplicationContext()));
        // Only the token and the network type are sent. The reply, handled by the parser, tells
        // whether an account exists.
        postData(UserConstant.API_FB_CONNECT, null, params, actionName);
    }

    /**
     * Registers a new account for the Facebook user with the form of FbRegistrationActivity.
     */
    public void doFbRegister(String actionName, FB_Connect fbData, String isdCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", fbData.getAccessToken());
        params.put("isd", isdCode);
        params.put("mobile", fbData.getMobileNo());
        params.put("pincode", fbData.getPincode());
        params.put("curriculumId", fbData.getBoardId() + "");
        params.put("gradeId", fbData.getGradeId() + "");
        // Shares its endpoint with doFbAccountConnectMNAccount. Only the parameter set, profile
        // fields here and credentials there, tells the two requests apart.
        postData(UserConstant.API_FB_Register, null, params, actionName);
    }

    /**
     * Links the Facebook user to the existing account whose credentials were entered.
     */
    public void doFbAccountConnectMNAccount(String actionName, FB_Connect fbData) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", fbData.getAccessToken());
        params.put("username", fbData.getUserName());
        params.put("password", fbData.getPassword());
        postData(UserConstant.API_FB_Register, null, params, actionName);
    }

    /**
     * The email is sent under the key "username".
     */
    public void doForgotPassword(String actionName, String email) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", email);
        postData(CommonConstants.USER_FORGOT_PASSWORD, null, params, actionName);
    }

    /**
     * The session check of users who signed in before the profile table: the me request.
     */
    public void doOldLoginRequest(String actionName) {
        meRequest(actionName);
    }

    /**
     * Asks for profile, school, rewards and friend count in one request for the given user id.
     */
    public void doUserRewardsCall(String actionName, int userId) {
        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/" + userId + "?type=profile,school,rewards,friend_count";
        getData(url, null, actionName);
    }

    /**
     * Registers this device for notifications under the logged-in user. The app id is a fixed
     * string, and the device type is "Tab" or "Phone" according to CommonUtils.isTablet.
     */
    public void doDeviceInfoRequest(String actionName) {
        Context context = QuavodorApplication.getInstance().getApplicationContext();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + QuavodorApplication.getInstance().getLoggedInUserId());
        params.put("appId", "com.quavodor.school");
        params.put("deviceId", CommonUtils.getUniqueDeviceId(context));
        params.put("osVersion", "Android " + android.os.Build.VERSION.RELEASE);
        params.put("appVersion", CommonUtils.getVersion(context));
        params.put("deviceType", CommonUtils.isTablet(context) ? "Tab" : "Phone");
        postData(CommonConstants.API_NOTIFICATION_DEVICE, null, params, actionName);
    }
}
