/*
 * Keeps the board, grade, board-to-grade mapping and user profile tables in the local ORMLite
 * database in step with the server, and builds the HTTP requests for login, logout, registration
 * and profile updates. Save methods clear a table before inserting a new list, and read methods
 * turn SQLException into empty lists, null, "" or -1 rather than throwing. The logged-in user is
 * tracked by the isUserLoggedIn column of the profile table, and the profile setters also update
 * the copy held by QuavodorApplication. Network methods only build a URL and parameters and hand
 * them to the inherited getData, postData, uploadFiles or postJSONRequest, passing the caller's
 * tag through unchanged.
 */
package com.quavodor.school.modules.app_init_auth.model.maneger;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.constant.UserConstant;
import com.quavodor.school.modules.app_init_auth.model.data.BoardData;
import com.quavodor.school.modules.app_init_auth.model.data.BoardGradeMappingData;
import com.quavodor.school.modules.app_init_auth.model.data.GradeData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AuthManager extends Manager {

	/**
	 * Used for network calls; the parser and listener go straight to Manager.
	 */
	public AuthManager(ApiParser apiParser, OnAPIResponseListener listener) {
		super(apiParser, listener);
	}

	public AuthManager() {
	}

	/**
	 * Used when a specific DAO is handed to Manager; the methods here still reach their DAOs
	 * through getHelper().
	 */
	public AuthManager(Dao dao) {
		super(dao);
	}

	/**
	 * Returns a fresh list on every call, so callers may change it freely; it is empty when the
	 * table has no rows or the query throws.
	 */
	public ArrayList<BoardData> getBoardList() {

		ArrayList<BoardData> boardList = new ArrayList<BoardData>();
		try {
			List<BoardData> list = getHelper().getBoardDao()
					.queryForAll();
			if (list != null && list.size() > 0) {
				boardList.addAll(list);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return boardList;
	}

	/**
	 * A null or empty list leaves the table as it is. Otherwise the table is wiped first, and each
	 * row whose insert fails is logged and skipped, so the table can end up holding only part of
	 * the list.
	 */
	public void saveBoardList(ArrayList<BoardData> boardList) {
		if (boardList != null && boardList.size() > 0) {
			clearBoardsTable();
			for (BoardData boardData : boardList) { 
				try {
					Dao<BoardData, Integer> boardDataDao = getHelper()
							.getBoardDao();
					boardDataDao.create(boardData);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	public void clearBoardsTable() {
		try {
			TableUtils.clearTable(getHelper().getConnectionSource(),
					BoardData.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the name of the first row matching gradeId, or "" when no row matches or the query
	 * fails.
	 */
	public String getGradeName(int gradeId) {
		List<GradeData> list = null;
		try {
			list = getHelper().getGradeDao().queryForEq("gradeId", gradeId);
			if (list != null && list.size() > 0) {
				return list.get(0).getGradeName();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return "";
	}

	public ArrayList<GradeData> getGradeList() {

		ArrayList<GradeData> gradeList = new ArrayList<GradeData>();
		try {
			List<GradeData> list = getHelper().getGradeDao().queryForAll();
			if (list != null && list.size() > 0) {
				gradeList.addAll(list);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return gradeList;
	}

	/**
	 * Same replace-all rule as saveBoardList: nothing changes for a null or empty list, and a
	 * failed insert drops only that row.
	 */
	public void saveGradeList(ArrayList<GradeData> gradeList) {
		if (gradeList != null && gradeList.size() > 0) {
			clearGradeTable();
			for (GradeData gradeData : gradeList) {
				try {
					Dao<GradeData, Integer> gradeDataDao = getHelper()
							.getGradeDao();
					gradeDataDao.create(gradeData);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}	
	}

	public void clearGradeTable() {
		try {
			TableUtils.clearTable(getHelper().getConnectionSource(), GradeData.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs the clear and the inserts on one thread-bound connection opened with a savepoint. The
	 * finally block commits only if the savepoint was created, then always releases the
	 * connection.
	 */
	public void saveBoardGradeMapping(ArrayList<BoardGradeMappingData> mappingList) {
		Savepoint savePoint=null;
		DatabaseConnection dbCon =null;
		try {
			dbCon = getHelper().getBoardGradeMappingDao().startThreadConnection();
			savePoint = dbCon.setSavePoint(null);
			// A null or empty list still opens and commits the savepoint, but the existing
			// mappings are left in place.
			if (mappingList != null && mappingList.size() > 0) {
				clearBoardGradeMappingTable();
				for (BoardGradeMappingData boardGradeMappingData : mappingList) {
					
					try {
						Dao<BoardGradeMappingData, Integer> boardGradeMappingDao = getHelper()
								.getBoardGradeMappingDao();
						boardGradeMappingDao.create(boardGradeMappingData);
					} catch (SQLException e) {
						// a row that fails to insert is skipped
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}finally {
			try {
				if(savePoint != null) {
					dbCon.commit(savePoint);
				}
				getHelper().getBoardGradeMappingDao().endThreadConnection(dbCon);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}

	public void clearBoardGradeMappingTable() {
		try {
			TableUtils.clearTable(getHelper().getConnectionSource(),
					BoardGradeMappingData.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Filters the curriculum list to selectable, active entries. The response is handled by
	 * whoever receives the tag, not here.
	 */
	public void pullBoardFromServer(String tag) {
		String url = CommonConstants.MN_DOMAIN_NAME
				+ "/contentapi/v1/curriculum?filters[isSelectable]=1&filters[isActive]=1";
		getData(url, null, tag);
	}
	
	public void pullGradeFromServer(String tag, String boardId) {
		// boardId is appended to the query string exactly as given, with no encoding.
		String url = CommonConstants.MN_DOMAIN_NAME
				+ "/contentapi/v1/grades?filters[curriculumId]="+boardId;
		getData(url, null, tag);
	}

	/**
	 * -1 is the value getLoggedInUserId returns when nobody is logged in, so that case returns
	 * null without a query. It also returns null when the id has no row or the query throws.
	 */
	public NewProfileData getUserProfile(int userId) {
		NewProfileData newProfileData = null;
		if (userId == -1) {
			return newProfileData;
		}
		try {
			newProfileData = getHelper().getProfileDataDao().queryForId(userId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return newProfileData;
	}

	/**
	 * The application-wide profile is replaced only after the insert succeeds; if create throws,
	 * the cached profile is left unchanged.
	 */
	public void saveUserProfile(NewProfileData profileData) {

		try {
			getHelper().getProfileDataDao().create(profileData);
			QuavodorApplication.getInstance().setNewProfileData(profileData);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void updateUserProfile(NewProfileData profileData) {

		try {
			getHelper().getProfileDataDao().update(profileData);
			QuavodorApplication.getInstance().setNewProfileData(profileData);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * count starts at -1, so a failed query reads as logged out. Any row flagged isUserLoggedIn
	 * gives true.
	 */
	public boolean isUserLoggedIn() {

		long count = -1;
		try {
			count = getHelper().getProfileDataDao().queryBuilder()
					.where().eq("isUserLoggedIn", true).countOf();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (count <= 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * If more than one row is flagged, the first one returned wins. The result is -1 when no row
	 * is flagged or the query fails.
	 */
	public int getLoggedInUserId() {

		int userId = -1;
		List<NewProfileData> list = null;
		try {
			list = getHelper().getProfileDataDao().queryForEq(
					"isUserLoggedIn", true);

			if (list != null && list.size() > 0) {
				userId = list.get(0).getUserId();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return userId;
	}
	
	/**
	 * Clears the flag on every profile except loggedInUserId. The given user's own flag is not set
	 * here, so it has to be true already for that user to count as logged in.
	 */
	public void updateLoggedInUserInUserProfileTable(int loggedInUserId) {

		try {
			UpdateBuilder<NewProfileData, Integer> dbUserProfile = getHelper()
					.getProfileDataDao().updateBuilder();
			dbUserProfile.updateColumnValue("isUserLoggedIn", false);
			dbUserProfile.where().not().eq("userId", loggedInUserId);
			
			dbUserProfile.update();

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Resets both flags on every row, with no where clause, and then drops the cached profile.
	 * After this, isUserLoggedIn returns false and getLoggedInUserId returns -1.
	 */
	public void updateAllProfileLoggedOut() {
		try {
			UpdateBuilder<NewProfileData, Integer> dbUserProfile = getHelper().getProfileDataDao().updateBuilder();
			dbUserProfile.updateColumnValue("isUserLoggedIn", false);
			dbUserProfile.updateColumnValue("isProfileDetailFetched", false);
			dbUserProfile.update();
			QuavodorApplication.getInstance().setNewProfileData(null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the credentials as form fields with login set to "1", plus the current network type.
	 */
	public void doLogin(String tag, String username, String password) {
		String url = UserConstant.API_LOGIN;
		Map<String, String> postParamsMap = new HashMap<String, String>();
		postParamsMap.put("username", username);
		postParamsMap.put("password", password);
		postParamsMap.put("login", "1");
		postParamsMap.put("networkType", Utils.getAvailableNetworkType(QuavodorApplication.getInstance().getApplicationContext()));
		postData(url, null, postParamsMap, tag);	
	}

	public void logout(String tag) {
		logout(tag, null);
	}

	/**
	 * A null params map sends the logout request with no form fields; logoutApp passes a filled
	 * map instead.
	 */
	private void logout(String tag, Map<String, String> params) {
		postData(CommonConstants.USER_LOGOUT, null,
				params, tag);
	}

	/**
	 * A null tag falls back to "LOGOUT" so the request always carries a tag.
	 */
	public void logoutUser(String tag) {
		if (tag == null) {
			tag = "LOGOUT";
		}
		logout(tag);
	}
	
	/**
	 * Adds the user and device fields to the logout request. The user id comes from the
	 * application object, not from the profile table, and deviceType is "Tab" or "Phone" depending
	 * on CommonUtils.isTablet.
	 */
	public void logoutApp(Context context, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",
				"" + QuavodorApplication.getInstance().getLoggedInUserId());
		params.put("appId", "com.quavodor.school");
		params.put("deviceId", CommonUtils.getUniqueDeviceId(context));
		params.put("source", "1");
		params.put("osVersion", "Android " + android.os.Build.VERSION.RELEASE);
		params.put("appVersion", CommonUtils.getVersion(context));
		if (CommonUtils.isTablet(context)) {
			params.put("deviceType", "Tab");
		} else {
			params.put("deviceType", "Phone");
		}
		params.put("isLogOut", "1");
		params.put("pushNotificationStatus", "0");
		logout(tag, params);
	}

	/**
	 * The type parameter asks for several sections of the user record in one GET.
	 */
	public void getUserProfileData(String tag, int userId) {
		String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"
				+ userId + "?type=profile,school,rewards,friend_count,parent,subscription";
		getData(url, null, tag);
	}

	public void facebookLogin(String tag, String token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", token);
		params.put("networkType", Utils.getAvailableNetworkType(QuavodorApplication.getInstance().getApplicationContext()));
		postData(UserConstant.API_FB_CONNECT, null, params, tag);
	}
	
	public void meRequest(String tag) {
		getData(UserConstant.API_ME_REQUEST, null, tag);
	}

	/**
	 * Changes the caller's postParams map by adding networkType. The customref header is added
	 * only when a stored referrer string exists; for example, a referrer "abc" gives the header
	 * value "playStoreReferrer=abc".
	 */
	public void doRegister(String tag, Map<String, String> postParams, Activity activity) {
		postParams.put("networkType", Utils.getAvailableNetworkType(QuavodorApplication.getInstance().getApplicationContext()));
		Map<String, String> headerParams=Utils.getApiRequestHeader(activity);
		String refrralstr = SharedPrefUtils.getReferrerString(activity);
		if(!TextUtils.isEmpty(refrralstr)){
			headerParams.put("customref", "playStoreReferrer="+refrralstr);
		}
		postData(UserConstant.API_REGISTER, headerParams, postParams, tag);
	}

	public void updateProfileValue(String tag, int userId, Map<String, String> req) {
		String url = CommonConstants.API_UPDATE_PRFOILE + userId;
		postData(url, null, req, tag);
	}
	
	/**
	 * Sends the image as a multipart file field named user_image with an empty map of text fields.
	 * The path is wrapped in a File without checking that the file exists.
	 */
	public void updateProfilePicture(String apiTag, int userId, String picturePath) {
		HashMap<String, File> fParams = new HashMap<String, File>();
		fParams.put("user_image", new File(picturePath));

		String furl = CommonConstants.API_UPDATE_PRFOILE + userId
				+ "?version=2";

		uploadFiles(furl, null, new HashMap<String, String>(),
				fParams, apiTag);
	}
	
	
	/**
	 * Unlike updateProfileValue, this sends the cover picture URL to the version=2 form of the
	 * profile endpoint.
	 */
	public void updateCoverPicture(String apiTag, int userId, String url) {
		Map<String, String> req = new HashMap<String, String>();
		req.put("cover_picture", url);
		String purl = CommonConstants.API_UPDATE_PRFOILE + userId
				+ "?version=2";
		postData(purl, null, req, apiTag);
	}

	public void forgotPassword(String apiTag, String email) {
		String url = CommonConstants.USER_FORGOT_PASSWORD;
		Map<String, String> req = new HashMap<String, String>();
		req.put("username", email);
		postData(url, null, req, apiTag);
	}
	
	/**
	 * Only non-empty fields go into the request. For example, a profile with just a mother name
	 * and a father mobile number posts exactly mother_name and father_mobile. The user id comes
	 * from the application object, not from the argument.
	 */
	public void saveParentContactInfo(String apiTag, NewProfileData newProfileData) {
		String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/" + QuavodorApplication.getInstance().getLoggedInUserId() + "?type=parent&version=2";
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(newProfileData.getMotherName())) {
			params.put("mother_name", newProfileData.getMotherName());
		}
		if (!TextUtils.isEmpty(newProfileData.getMotherMobileNumber())) {
			params.put("mother_mobile", newProfileData.getMotherMobileNumber());
		}
		if (!TextUtils.isEmpty(newProfileData.getMotherEmail())) {
			params.put("mother_email", newProfileData.getMotherEmail());
		}
		if (!TextUtils.isEmpty(newProfileData.getFatherName())) {
			params.put("father_name", newProfileData.getFatherName());
		}
		if (!TextUtils.isEmpty(newProfileData.getFatherMobileNumber())) {
			params.put("father_mobile", newProfileData.getFatherMobileNumber());
		}
		if (!TextUtils.isEmpty(newProfileData.getFatherEmail())) {
			params.put("father_email", newProfileData.getFatherEmail());
		}
		if (!TextUtils.isEmpty(newProfileData.getGuardianName())) {
			params.put("guardian_name", newProfileData.getGuardianName());
		}
		if (!TextUtils.isEmpty(newProfileData.getGuardianMobileNumber())) {
			params.put("guardian_mobile", newProfileData.getGuardianMobileNumber());
		}
		if (!TextUtils.isEmpty(newProfileData.getGuardianEmail())) {
			params.put("guardian_email", newProfileData.getGuardianEmail());
		}
		postData(url, null, params, apiTag);
	}
	
public void updateEmail(String apiTag, String email) {
		
		String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/" + QuavodorApplication.getInstance().getLoggedInUserId() + "?version=2";
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		postData(url, null, params, apiTag);
		
	}

/**
 * Loads the mappings for the board, keeps only grade ids of 4 or more, and loads those grades with
 * an IN query. For example, mapped ids 2, 4 and 5 load grades 4 and 5. The result is null when the
 * board has no mappings or a query fails.
 */
public List<GradeData> getAllGradesOfABoard(int boardId) {
	try {

		QueryBuilder<BoardGradeMappingData, Integer> queryBuilder1 = getHelper()
				.getBoardGradeMappingDao().queryBuilder();
		queryBuilder1.where().eq("boardId", boardId);
		List<BoardGradeMappingData> gradeList = queryBuilder1.query();
		
		if (gradeList != null && gradeList.size() > 0) {
			// collect the mapped grade ids from grade 4 upwards and load their grade data
			List<Integer> gradeIds = new ArrayList<Integer>();
			for (int i = 0; i < gradeList.size(); i++) {
				if(gradeList.get(i).getGradeId()>=4){
					gradeIds.add(gradeList.get(i).getGradeId());
				}
			}
			QueryBuilder<GradeData, Integer> queryBuilder2 = getHelper()
					.getGradeDao().queryBuilder();
			queryBuilder2.where().in("gradeId", gradeIds);
			return queryBuilder2.query();
		}

	} catch (SQLException e) {
		e.printStackTrace();
	}
	return null;
}

/**
 * Groups the mapping table by boardId, so each result row is a board id and its grade ids joined
 * by commas, for example ["3", "4,5,6"].
 */
public ArrayList<BoardData> getAllBoardGradeData() {
	ArrayList<BoardData> boardDatas = new ArrayList<BoardData>();

	String rawQuery = null;
	try {

		rawQuery = getHelper().getBoardGradeMappingDao().queryBuilder()
				.groupBy("boardId").selectRaw("boardId,GROUP_CONCAT(gradeId)")
				.groupBy("boardId").prepareStatementString();

		List<String[]> results = getHelper()
				.getBoardGradeMappingDao().queryRaw(rawQuery).getResults();
		if (results != null & !results.isEmpty()) {

			for (String[] strings : results) {
				if (strings != null && strings.length > 0) {
					int boardId = Utils.parseInt(strings[0], 0);			
					

					// Mapped boards with no row in the board table are left out of the result.
					BoardData boardData = getBoardData(boardId);
					if (boardData != null) {

						String gradeIds = strings[1];
						String[] gradeIdArray = gradeIds.split(",");
						
						if (gradeIdArray != null && gradeIdArray.length > 0) {
							ArrayList<Integer> gradeIdList = new ArrayList<Integer>();
							for (String gradeId : gradeIdArray) {
								// A grade id that will not parse becomes 0, which is then looked
								// up like any other id.
								gradeIdList.add(Utils.parseInt(gradeId, 0));
							}
							ArrayList<GradeData> gradeDatas = getGradeDataList(gradeIdList);
							boardData.setGradeList(gradeDatas);
						}
						boardDatas.add(boardData);
					}
					MLog.d("dsds", "sdsds");
				}

			}
		}
	} catch (SQLException e) {
		e.printStackTrace();
	}
	return boardDatas;
}

/**
 * Returns the first board with this id, or null when there is none or the query fails; unlike the
 * SQLException handlers elsewhere, this one catches every Exception.
 */
public BoardData getBoardData(int boardId) {
	try {
		QueryBuilder<BoardData, Integer> queryBuilder = getHelper()
				.getBoardDao().queryBuilder();
		queryBuilder.where().eq("boardId", boardId);
		List<BoardData> boardList = queryBuilder.query();
		if (boardList != null && boardList.size() > 0) {
			BoardData boardData = boardList.get(0);
			return boardData;
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return null;
}

public GradeData getGradeData(int gradeId) {
	try {
		QueryBuilder<GradeData, Integer> queryBuilder = getHelper()
				.getGradeDao().queryBuilder();
		queryBuilder.where().eq("gradeId", gradeId);
		List<GradeData> gradesList = queryBuilder.query();
		if (gradesList != null && gradesList.size() > 0) {
			GradeData gradeData = gradesList.get(0);
			return gradeData;
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return null;
}

/**
 * Loads every grade whose id is in gradeIds. Ids with no matching row are simply missing from the
 * result, so it can be shorter than the input.
 */
public ArrayList<GradeData> getGradeDataList(ArrayList<Integer> gradeIds) {

	ArrayList<GradeData> gradeList = new ArrayList<GradeData>();
	try {
		List<GradeData> list = getHelper().getGradeDao()
				.queryBuilder().where().in("gradeId", gradeIds).query();
		if (list != null && list.size() > 0) {
			gradeList.addAll(list);
		}

	} catch (SQLException e) {
		e.printStackTrace();
	}
	return gradeList;
}

/**
 * The where clause limits the grouped query to one board, so at most one row comes back. Its
 * comma-joined grade ids are split, parsed with 0 as the fallback, and loaded. Unlike
 * getAllGradesOfABoard, no grade ids are filtered out.
 */
public List<GradeData> getMappedGradesOfABoard(int boardId) {

	try {

		QueryBuilder<BoardGradeMappingData, Integer> queryBuilder1 = getHelper()
				.getBoardGradeMappingDao().queryBuilder();
		queryBuilder1.where().eq("boardId", boardId);
		String rawQuery = queryBuilder1.selectRaw("boardId,GROUP_CONCAT(gradeId)")
				.groupBy("boardId").prepareStatementString();

		List<String[]> results = getHelper()
				.getBoardGradeMappingDao().queryRaw(rawQuery).getResults();
		if (results != null & !results.isEmpty()) {
			for (String[] strings : results) {
				if (strings != null && strings.length > 0) {
					

					
						String gradeIds = strings[1];
						String[] gradeIdArray = gradeIds.split(",");
						
						if (gradeIdArray != null && gradeIdArray.length > 0) {
							ArrayList<Integer> gradeIdList = new ArrayList<Integer>();
							for (String gradeId : gradeIdArray) {
								gradeIdList.add(Utils.parseInt(gradeId, 0));
							}
							return getGradeDataList(gradeIdList);
						}
					
					
				}

			}
		}

	} catch (SQLException e) {
		e.printStackTrace();
	}
	return null;
}

/**
 * Reads the user id from the application's cached profile before the try block, so a missing
 * cached profile throws here instead of being logged.
 */
public void sendDeviceDetails(Context context) {

	int userId = QuavodorApplication.getInstance().getNewProfileData().getUserId();

	String apiURL = CommonConstants.MN_DOMAIN_NAME + "/userapi/v1/users/" + userId;

	// The Build fields are joined with "" so that a null value is sent as the text "null" rather
	// than failing.
	String manufacturer = Build.MANUFACTURER;
	String brand = Build.BRAND + "";
	String product = Build.PRODUCT + "";
	String model = Build.MODEL + "";

	try {

		JSONObject jObjectParent = new JSONObject();
		JSONObject jObjectDevice = new JSONObject();

		jObjectDevice.put("manufacturer", manufacturer + "");
		jObjectDevice.put("brand", brand + "");
		jObjectDevice.put("product", product + "");
		jObjectDevice.put("model", model);
		int netConnection = NetworkUtils.getConnectionType(context);
		String conection = "";

		// Anything other than Wi-Fi or mobile, including no connection, is reported as "NA".
		if (netConnection == NetworkUtils.TYPE_WIFI) {
			conection = "WIFI";

		} else if (netConnection == NetworkUtils.TYPE_MOBILE) {
			conection = "MOBILE_DATA";

		} else {
			conection = "NA";
		}

		jObjectDevice.put("netConnection", conection);
		jObjectDevice.put("networkType", "" + NetworkUtils.getNetworkType(context));
		jObjectDevice.put("carrier", "" + NetworkUtils.getCarrierName(context));

		// The body has a single key, metadata_device, that holds the device object. It is posted
		// under the fixed tag POST_DEVICE_DETAILS, regardless of what the caller passes.
		jObjectParent.put("metadata_device", jObjectDevice);

		postJSONRequest(apiURL, null, jObjectParent, "POST_DEVICE_DETAILS");

	} catch (Exception e) {
		MLog.e("Exception", e.getMessage());
	}

}

public void checkSession(String tag) {

	// A plain GET with no parameters; the outcome reaches whoever handles the tag.
	String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/v1/users/_check_shared_session";

	getData(url, null, tag);
}

}
