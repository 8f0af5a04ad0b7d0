/*
 * Drives the loading screen shown after sign-in through a chain of account requests, then opens
 * the dashboard. onCreate starts a shimmer label and a looping video, reads the request tag and
 * sends the first request. Each reply comes back through onAPIResponse keyed by its tag, and each
 * handler sends the next request: me, rewards, purchase orders, course ids, then subjects. The
 * storage-permission callbacks with code 6 and the offline checks can instead leave for offline
 * navigation or skip straight to the course-id request. The userProfileData and accountManager
 * fields carry state between steps, so a later handler relies on an earlier one having filled
 * them.
 */
package com.quavodor.school.modules.account.controller;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.facebook.Session;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.widgets.shimmerviews.Shimmer;
import com.quavodor.school.application.widgets.shimmerviews.ShimmerTextView;
import com.quavodor.school.dashboard.feed.utils.Utils;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.modules.app_init_auth.controller.NewLoginActivity;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.data.Grade;
import com.quavodor.school.modules.account.model.data.UserProfileData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.OfflineManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PostAuthActivity extends BaseActivity implements OnAPIResponseListener,BaseActivity.PermissionListener {
	
	private AccountManager accountManager;
	private UserProfileData userProfileData;
	/**
	 * Chooses the first request in getData; it stays null when the intent has no extras.
	 */
	private String requestTag;
	private VideoView videoView;
	MediaController mediaController;
	Shimmer shimmer;
	ShimmerTextView tv;
	/**
	 * Starts the loader visuals before the intent is read and the first request is sent, so they
	 * show while the chain runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFullScreenMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_auth);
		startShimmer();
		playLoaderVideo();
		getIntentvalues();
		getData();
	}

	/**
	 * On the first call shimmer is null, so a new Shimmer starts on the label; a later call while
	 * it is animating only cancels it.
	 */
	private void startShimmer() {
		tv = (ShimmerTextView) findViewById(R.id.shimmer_tv);
		if (shimmer != null && shimmer.isAnimating())
			shimmer.cancel();
		else {
			shimmer = new Shimmer();
			shimmer.start(tv);
		}
	}
	private void playLoaderVideo() {
		videoView =(VideoView)findViewById(R.id.videoView);
		// Builds a URI to the raw resource in this app's own package, so no file access is needed.
		Uri uriVideo = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loader_video);
		mediaController= new MediaController(this);
		mediaController.setAnchorView(videoView);
		// The MediaController is anchored but never attached, so the video shows no playback
		// controls.
		videoView.setMediaController(null);
		videoView.setVideoURI(uriVideo);
		videoView.start();
		// Looping can only be set on the MediaPlayer once it is prepared.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);
			}
		});
		
	}

	private void getIntentvalues() {
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			// When the extras exist but lack the key, the tag defaults to REWARDS_AND_BADGES.
			requestTag=bundle.getString("REQUEST_TAG","REWARDS_AND_BADGES");
		}
	}

	/**
	 * Tags are those passed to AccountManager requests in this class. A null reply leaves for the
	 * tab screen, and a failed one goes to handleCommonErrors.
	 */
	@Override
	public void onAPIResponse(AppData data, String requestTag) {
		if (data != null) {			
			if (data.isSucceeded()) {
				switch (requestTag) {					
					// The profile must be stored before the purchase-order reply arrives, because
					// handlePurchaseOrderData writes into it.
					case "REWARDS_AND_BADGES":
						handleProfileData(data);
						accountManager.doPurchaseApiOrderSearch("PURCHASE_ORDER_SEARCH_API", "" + getAccountData().getQuavodorUserID());
						break;
					case "PURCHASE_ORDER_SEARCH_API":
						handlePurchaseOrderData(data);
						getCourseData();					
						break;		
					// Merges the ids from this reply with those of purchased courses, then asks
					// for course data with the merged list.
					case "BOARD_GRADE_PRODUCT_COURSEID_API":
						String allCourseIds = handleBoardGradeProductCourseData(data);
						accountManager.doBoardGradeCourseIds("BOARD_GRADE_COURSEID_API", getAccountData().getBoardId(), getAccountData().getGradeId(), allCourseIds);
						break;
					case "BOARD_GRADE_COURSEID_API":
						getSubjectsData(data);
						break;
					// Last step: saves account, profile and subject data, opens the post-login
					// screen and closes this one.
					case "COMPLETE_SUBJECT_API":
						handleSubjectsData();
						navigateToDashboard();
						finish();
						break;
					// Reply to the request sent by getMeData.
					case "quavodor_me":
						AccountData accountData = (AccountData) data;
						handleMeData(accountData);
						break;					
				}			
		    }else{
				handleCommonErrors(data);
			}
		}else{
			finish();
			openActivity(BottomTabParentActivity.class, null);
		}
	}
	
	
	/**
	 * Only shows the message; no further request is sent.
	 */
	public void onInternalServerError(String errorMsg,String requestTag) {
		showShortToast(errorMsg);
	}

	public void onAPIParsingException(JSONException e,String requestTag) {
		showShortToast(e.getMessage());
	}

	/**
	 * Code 6 is the storage-permission request made by getCourseData and getSubjectsData. Once
	 * granted, the flow restarts from the course-data step.
	 */
	@Override
	public void permissionGranted(
			int permissionReqCode) {
		switch (permissionReqCode) {
			case 6:
				QuavodorApplication.getInstance().getHelper().clearListingTable();
				getCourseData();
				break;
		}
	}

	@Override
	public void permissionDenied(
			int permissionReqCode) {
		// Without the permission, the course-id request is sent at once with no ids, skipping the
		// offline check in makeCourseData.
		switch (permissionReqCode) {
			case 6:
				makeCourseDataCall();
				break;
		}
	}

	@Override
	public void permissionDeniedAndToldToNeverAsk(
			int permissionReqCode) {
		switch (permissionReqCode) {
			case 6:
				makeCourseDataCall();
				break;
		}
	}

	/**
	 * Runs OfflineUtils.validateUser first, then starts the activity class held in CommonConstants
	 * in a new task.
	 */
	private void navigateToDashboard() {
		OfflineUtils.validateUser();
		Intent postLoginActivityIntent = new Intent(this, CommonConstants.ON_POST_LOGIN_ACTIVITY);
		postLoginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		this.startActivity(postLoginActivityIntent);
	}
	
	private void makeSubjectData() {
		OfflineUtils.validateUser();
		// Offline path: the product is not activated, the root directory exists without a product
		// file, and the logged-in user, turned into a string, passes
		// OfflineManager.isThisValidUser. Then navigation is handed to OfflineUtils and this
		// screen closes. Otherwise the listing table is cleared and subjects are requested for the
		// saved board, grade and course ids.
		if(!SharedPrefUtils.isProductActivated() && FileManager.getInstance().isRootDirExist()
	    		&& !FileManager.getInstance().isProductFileExist()  && OfflineManager.isThisValidUser(""+SharedPrefUtils.getLoggedInUser())){
			OfflineUtils.startNavigation(this);
	    	finish();
	    }else{
	    	QuavodorApplication.getInstance().getHelper().clearListingTable();
			AccountData accountObj =  accountManager.getAccountData();
			String courseIds = getCourseIds();
			accountManager.doSubjectApiDataCall("COMPLETE_SUBJECT_API", accountObj.getBoardId(), accountObj.getGradeId(),courseIds);
	    }
	}
	
	/**
	 * Uses the same offline test as makeSubjectData, one step earlier in the chain.
	 */
	private void makeCourseData() {
		OfflineUtils.validateUser();
		if (!SharedPrefUtils.isProductActivated() && FileManager.getInstance().isRootDirExist()
				&& !FileManager.getInstance().isProductFileExist()  && OfflineManager.isThisValidUser(""+SharedPrefUtils.getLoggedInUser())) {
			OfflineUtils.startNavigation(this);
			finish();
		} else {
			makeCourseDataCall();
		}
	}

	/**
	 * Joins the stored course ids, without duplicates, into one comma-separated string. Ids 3, 3,
	 * 7 give "3,7", and an empty list gives "".
	 */
	private String getCourseIds() {
		List<CourseData> courseDataList = accountManager.getCourseIdList();
		ArrayList<String> courseIdList = new ArrayList<>();
		String courseIds = "";

		if (courseDataList.size() > 0) {
			for(CourseData courseData : courseDataList){
				if(!courseIdList.contains(courseData.getCourseId()))
					courseIdList.add(courseData.getCourseId());
			}
			courseIds = TextUtils.join(",",courseIdList);
		}

		return courseIds;
	}

	private void getData(){
		accountManager = new AccountManager(new UserApiParser(),this);
		CommonUtils.setBottomTabSelectedPos(0);	
		// The comparison ignores case; a null tag matches neither branch and leads to the me
		// request.
		if("REWARDS_AND_BADGES".equalsIgnoreCase(requestTag)){
			getProfileData();			
		}else if("profile".equalsIgnoreCase(requestTag)){
			getPurchaseOrderHistory();
		} else {
			getMeData();
		}
	}
	
	/**
	 * To get Purchase Order API
	 */
	private void getPurchaseOrderHistory() {
		 // Loads the stored profile first, since the purchase-order handler updates this field.
		 userProfileData = QuavodorApplication.getInstance().getUserProfileData();
		
		 accountManager.doPurchaseApiOrderSearch("PURCHASE_ORDER_SEARCH_API", ""+getAccountData().getQuavodorUserID());		
	}
	
	
    
	/*To get Rewards and Badges*/
	private void getProfileData(){
    	// The rewards request is sent only when saved account data exists.
    	AccountData accountData = new AccountManager().getAccountData();
    	if (accountData != null) {
    		accountManager.doUserRewardsCall("REWARDS_AND_BADGES", accountData.getQuavodorUserID());
    	}
		
	}
	
	private void getMeData(){
		accountManager.meRequest("quavodor_me");
	}
	
	/**
	 * Reads the stored account with a new AccountManager on every call.
	 */
	private AccountData getAccountData() {
		 AccountData accountData = new AccountManager().getAccountData();
		return accountData;
	}
	
	private void handleProfileData(AppData data) {
		// The reply for the rewards tag is taken to be a UserProfileData.
		userProfileData = (UserProfileData) data;
    	accountManager.saveDataorUpdateProfileData(userProfileData);
    	if (accountManager == null) {
			accountManager = new AccountManager(new UserApiParser(), this);
		}
	}
	
	private void handlePurchaseOrderData(AppData data) {
		String boardGradeCourseIdDetails = "";
		// When the reply has no order list, the saved foundation course details become "".
		if (data.getData() != null) {
			JSONArray orderList = (JSONArray) data.getData();
			boardGradeCourseIdDetails = accountManager.getBoardGradeCourseIdDetails(orderList);
		}
		userProfileData.setFoundationCourseDetails(boardGradeCourseIdDetails);
		accountManager.saveDataorUpdateProfileData(userProfileData);
	}
	
	/**
	 * Merge example: ids ["12","15"] from the reply plus purchased "15,20" give "12,15,20". Ids
	 * already present are skipped, and an empty purchased string adds nothing.
	 */
	private String handleBoardGradeProductCourseData(AppData appData) {
		List<String> listAllCourseIds = new ArrayList<>();
		if (appData.getData() != null) {
			listAllCourseIds = (ArrayList<String>) appData.getData();
		}
		
		String purchaseCourseIds = accountManager.getBoardGradeCourseId(""+getAccountData().getBoardId(),
				""+getAccountData().getGradeId(),userProfileData.getFoundationCourseDetails());

		if(!purchaseCourseIds.equals("")) {
			List<String> listPurchaseCourseIds = new ArrayList<>(Arrays.asList(purchaseCourseIds.split(",")));
			for (int j = 0; j < listPurchaseCourseIds.size(); j++) {
				if (!listAllCourseIds.contains(listPurchaseCourseIds.get(j)))
					listAllCourseIds.add(listPurchaseCourseIds.get(j));
			}
		}
		String allCourseIds = "";
		if(listAllCourseIds.size() > 0)
			allCourseIds = TextUtils.join(",",listAllCourseIds);

		return allCourseIds;
	}

	/**
	 * Sends an empty id string, unlike the merged list built in handleBoardGradeProductCourseData.
	 */
	private void makeCourseDataCall(){
		accountManager.doBoardGradeCourseIds("BOARD_GRADE_COURSEID_API", getAccountData().getBoardId(), getAccountData().getGradeId(),"");
	}
	
	private void getCourseData(){
		if(checkPermission("android.permission.READ_EXTERNAL_STORAGE")){
			makeCourseData();
		}else {
			// The answer comes back through the PermissionListener callbacks with code 6.
			requestPermission((PermissionListener) this, "android.permission.READ_EXTERNAL_STORAGE", 6,"This app wants to read data from storage. Please switch on Storage Permissions from app permission settings");
		}
	}
	
	/**
	 * Saves any returned course list before the subject request, because makeSubjectData reads
	 * course ids through accountManager.
	 */
	private void getSubjectsData(AppData data) {		
		List<CourseData> courseDataList = new ArrayList<>();
		if(data.getData()!=null){
			courseDataList = (List<CourseData>) data.getData();
			accountManager.createUpdateCourseData(courseDataList);
		}

		if(checkPermission("android.permission.READ_EXTERNAL_STORAGE")){
			makeSubjectData();
		}else {
			requestPermission((PermissionListener) this, "android.permission.READ_EXTERNAL_STORAGE", 6,"This app wants to read data from storage. Please switch on Storage Permissions from app permission settings");
		}
    }

	private void handleSubjectsData() {		
		if (accountManager == null) {
			accountManager = new AccountManager(new UserApiParser(), this);
		}
		accountManager.setAccountData();
		accountManager.setProfileData();	
		accountManager.setSubjectData();			
	}
	
	private void handleMeData(AccountData accountData){
		new Utils().trackingOnLogin(this,false,"FACEBOOK",accountData.getBoardId(),accountData.getGradeId(),accountData.getQuavodorUserID());
		// Grades below 6 are rejected and the user is sent back to login.
		if(accountData.getGradeId()>=6){
			List<Board> boardList = QuavodorApplication.getInstance().getCurrentBoardList();			
			for(Board board : boardList){
				// Stops at the first board with a matching id, whether or not a grade there
				// matched, so board and grade names stay unset if nothing matches.
				if(board.getId().intValue() == accountData.getBoardId()){
					List<Grade> gradeList = board.getGradeList();
					for(Grade grade : gradeList){
						if(grade.getId().intValue() == accountData.getGradeId()){
							accountData.setBoard(board.getName());
							accountData.setGrade(grade.getName());
							break;
						}
					}
					break;
				}
			}

			QuavodorApplication.getInstance().setAccountData(accountData);
			SharedPrefUtils.putUserId((accountData.getQuavodorUserID()));
			accountManager.saveDataorUpdateRegisterData(accountData);
			// Continues the chain with the rewards request.
			getProfileData();
		}else{
			// Any exception while clearing preferences, the dialog or the Facebook session is
			// ignored, so logout and the redirect below still run.
			try{
				SharedPrefUtils.removeSharedPref();
				hideProgressDialog();	
				Session.getActiveSession().closeAndClearTokenInformation();
			}catch(Exception e){

			}
			
			logout();
			showLongToast("App supports only grade VI to XII");			
			// Opens login with the task cleared, so this loader cannot be returned to.
			openActivityClearTask(NewLoginActivity.class,null);
			finish();
		}
	}

	/**
	 * Uses a new local AccountManager rather than the field.
	 */
	private void logout(){
		AccountManager accountManager = new AccountManager(new UserApiParser(),this);
		accountManager.logout("fb_log_out_on_error");
	}
}
