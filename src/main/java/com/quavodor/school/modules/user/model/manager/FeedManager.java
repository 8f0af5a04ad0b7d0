/*
 * Builds request URLs and form parameters for the feed, its notifications, comments, likes,
 * deletion, abuse reports, post creation and test-answer uploads. Each call is passed to the
 * inherited getData, postData, putData or uploadFiles together with the caller's requestTag. Post
 * creation and answer upload work in two phases: they store the params, tag, destination and
 * expected image count in fields, start one DowngradeImageService job per image, and
 * onReceiveResult collects the returned files until every job has answered, then uploads once.
 * Because this state lives on the instance, each new upload resets it, and only one upload at a
 * time can run per FeedManager.
 */
package com.quavodor.school.modules.user.model.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.feed.controller.DowngradeImageService;
import com.quavodor.school.modules.feed.controller.ServiceResultReceiver;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.olympiad.TestConstants;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedManager extends Manager implements ServiceResultReceiver.Receiver{

	/**
	 * Set only by createPost, and read again when the last image callback builds the post URL.
	 */
	String schoolId;
	// "0" means no test upload is in progress; images belong to a post
	String testId = "0";
	String requestTag;
	/**
	 * Form fields of the pending upload, kept so onReceiveResult can send them after every image
	 * has come back.
	 */
	Map<String, String> params;
	/**
	 * Replaced with a new map at the start of each upload; keys look like "images[0]" for posts or
	 * "file[0]" for tests.
	 */
	Map<String, File> fileParams = new HashMap<String, File>();
	/**
	 * A new receiver is made for each upload on a Handler created on the calling thread, so that
	 * thread must have a Looper, or new Handler() throws.
	 */
	private ServiceResultReceiver mReceiver;
	/**
	 * size is the number of images expected and counter the number of callbacks so far; the upload
	 * fires when the two are equal.
	 */
	int size = 0;
	int counter = 0;

	public FeedManager() {
		super();
	}

	public FeedManager(ApiParser parser, OnAPIResponseListener apiResponseListener) {
		super(parser, apiResponseListener);
	}

	public void login(String requestTag) {
		// Posts fixed authentication form fields; only requestTag comes from the caller.
		String url = "https://www.school-portal.example/userapi/users/authenticate";
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", "student@school-portal.example");
		params.put("password", "PASSWORD_PLACEHOLDER");
		params.put("login", "1");
		postData(url, null, params, requestTag);
	}

	public void getActivities(String requestTag, String userId,int offset,int limit) {
		// Uses a fixed http host instead of MN_DOMAIN_NAME; the current time in milliseconds makes
		// every request URL distinct.
		String url = "http://www.school-portal.example/corephp/uf/activity.json?uid="+userId+"&resource=2&limit="+limit+"&offset="+offset+"&time="+System.currentTimeMillis();
		getData(url, null, requestTag);
	}

	public void getUserFeed(String requestTag, String userId,int offset,int limit) {
		String url = CommonConstants.MN_DOMAIN_NAME+"/corephp/uf/feed.json?uid="+userId+"&resource=2&limit="+limit+"&offset="+offset+"&time="+System.currentTimeMillis()+"&version=1";
		getData(url, null, requestTag);
	}

	public void getPosts(String requestTag, String userId,int offset,int count,String filter) {
		// filter is appended without URL encoding, so it must already be safe to place in a query
		// string.
		String url = CommonConstants.MN_DOMAIN_NAME+"/corephp/uf/posts.json/"+userId+"/?time="+System.currentTimeMillis()+"&offset="+offset+"&count="+count+"&filter="+filter;
		getData(url, null, requestTag);
	}

	public void getSchoolPosts(String requestTag, String userId,int offset,int count) {
		String url = CommonConstants.MN_DOMAIN_NAME+"/corephp/uf/posts.json/"+userId+"/?time="+System.currentTimeMillis()+"&offset="+offset+"&count="+count+"&filter=school";
		getData(url, null, requestTag);
	}

	public void getGradePosts(String requestTag, String userId,int offset,int count,String schoolId) {
		// The value passed as schoolId is sent as the gradeId query parameter, alongside the fixed
		// filter=school.
		String url = CommonConstants.MN_DOMAIN_NAME+"/corephp/uf/posts.json/"+userId+"/?time="+System.currentTimeMillis()+"&offset="+offset+"&count="+count+"&filter=school"+"&gradeId="+schoolId;
		getData(url, null, requestTag);
	}
	
	public void getSectionPosts(String requestTag, String userId,int offset,int count,String schoolId,String sectionName) {
		String url = CommonConstants.MN_DOMAIN_NAME+"/corephp/uf/posts.json/"+userId+"/?time="+System.currentTimeMillis()+"&offset="+offset+"&count="+count+"&filter=school"+"&gradeId="+schoolId+"&section="+sectionName;
		getData(url, null, requestTag);
	}

	public void getFeedPostComments(String requestTag, int feedid) {
		// The limit of 100 and last_id=0 are fixed, so only the first batch of comments is asked
		// for.
		String url = CommonConstants.MN_DOMAIN_NAME+"/userapi/objects/"+feedid+"/comments?limit=100&last_id=0";
		getData(url, null, requestTag);
	}

	public void getFeedPostLike(String requestTag, int feedid) {
		// Asks for the likers list with a fixed offset of 0 and limit of 100.
		String url = CommonConstants.MN_DOMAIN_NAME+"/userapi/objects/"+feedid+"?op_code=likers&offset=0&limit=100";
		getData(url, null, requestTag);
	}

	public void getNewNotificationsCount(String requestTag) {
		String url = CommonConstants.MN_DOMAIN_NAME+"/userfeedapi/notifications/notificationCount";
		getData(url, null, requestTag);
	}

	public void putNotified(String requestTag) {
		String url = CommonConstants.MN_DOMAIN_NAME+"/userfeedapi/notifications/notified";
		// A PUT with no form parameters; the path alone names the action.
		putData(url, null,null, requestTag);
	}

	public void getFeedNotifications(String requestTag) {
		String url = CommonConstants.MN_DOMAIN_NAME+"/userfeedapi/notifications";
		getData(url, null, requestTag);
	}

	public void putAllNotificationRead(String requestTag) {
		String url = CommonConstants.MN_DOMAIN_NAME+"/userfeedapi/notifications/read";
		putData(url, null,null, requestTag);
	}

	public void putNotificationRead(String requestTag,String checkedNotificationId) {
		// The notification id is inserted as a path segment before /read.
		String url = CommonConstants.MN_DOMAIN_NAME+"/userfeedapi/notifications"+"/"+checkedNotificationId+"/read";
		putData(url, null,null, requestTag);
	}

	public void getFeedItemInfo(String requestTag,String postId) {
		String url = CommonConstants.MN_DOMAIN_NAME+"/corephp/uf/post.json/"+postId;
		getData(url, null, requestTag);
	}

	public void createComment(String requestTag, String comment,int objectId,int postId,int oType) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("objectId", objectId+"");
		params.put("postId", postId+"");
		params.put("oType", oType+"");
		params.put("comment", comment);
		String url = CommonConstants.MN_DOMAIN_NAME+"/userapi/objects/"+objectId+"/comments";
		postData(url, null, params, requestTag);
	}

	/**
	 * Pairs the two arrays by index into indexed keys, for example mongoId {"a","b"} gives
	 * mongoId[0]=a and mongoId[1]=b. collectionName must be at least as long as mongoId or the
	 * loop throws ArrayIndexOutOfBoundsException, and any extra entries are ignored.
	 */
	public void deletCard(String requestTag,String userId,String[] mongoId,String[] collectionName) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("userId", userId+"");
		for (int i = 0; i < mongoId.length; i++) {
			params.put("collectionName["+i+"]", collectionName[i]);
			params.put("mongoId["+i+"]", mongoId[i]);
		}
		String url = CommonConstants.MN_FEED_DELETE_API;
		postData(url, null, params, requestTag);
	}

	public void likeTextbook(String requestTag,int itemId,int oType,int sid,String url,String like) {
		Map<String,String> params = new HashMap<String,String>();
		// Curriculum and grade are read from the application's current profile at call time, so
		// that profile must already be loaded.
		params.put("curriculumId", QuavodorApplication.getInstance().getNewProfileData().getBoardId()+"");
		params.put("gradeId", QuavodorApplication.getInstance().getNewProfileData().getGradeId()+"");
		params.put("itemId", itemId+"");
		params.put("like", like);
		params.put("oType", oType+"");
		params.put("sid", sid+"");
		params.put("url", url);
		String urls = CommonConstants.MN_TEXTBOOK_LIKE;
		postData(urls, null, params, requestTag);
	}
	
	public void likeAnAData(String requestTag,int messageId,int questionId,String userId,String rating,String androidIsQuestion) {
		Map<String,String> params = new HashMap<String,String>();
		// isActivity is always "1"; isQuestion and rating are passed through as the caller gives
		// them.
		params.put("isActivity", "1");
		params.put("isQuestion", androidIsQuestion);
		params.put("messageId", messageId+"");
		params.put("questionId", questionId+"");
		params.put("rating", rating);
		params.put("userId", userId);
		String url = CommonConstants.MN_ASK_LIKE;
		postData(url, null, params, requestTag);
	}

	/**
	 * Does the same as deletCard, but takes lists and an int userId, with collectionName listed
	 * before mongoId; a shorter collectionName list throws IndexOutOfBoundsException.
	 */
	public void deleteCard(String requestTag, int userId,
			List<String> collectionName, List<String> mongoId) {
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("userId", String.valueOf(userId));
		for (int i = 0; i < mongoId.size(); i++) {
			params.put("collectionName["+i+"]", collectionName.get(i));
			params.put("mongoId["+i+"]", mongoId.get(i));
		}
		String url = CommonConstants.MN_FEED_DELETE_API;
		postData(url, null, params, requestTag);
	}
	
	public void deActivatePost(String requestTag, int postId){
		// postId is appended directly to the constant, and the request carries no form parameters.
		String url = CommonConstants.SCHOOL_POSTS_DEACTIVATE+postId+"?op_code=deactivate";
		postData(url, null, null, requestTag);
	}

	public void abuse(String requestTag, int postId, String reasonId,
			int userId) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("reason_id", reasonId);
		params.put("user_id", userId+"");
		String url = CommonConstants.USER_FEED_REPORT_ABUSE+postId+"/abuse";
		postData(url, null, params, requestTag);
	}

	/**
	 * cardUserId takes the first element of the card's user id array, so an empty array throws;
	 * collectionName[] is always "feed".
	 */
	public void deletePostCard(String requestTag, FeedCardData feedCardData,String filter) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("userId",QuavodorApplication.getInstance().getNewProfileData().getUserId()+"");
		params.put("postId",feedCardData.getPostId()+"");
		params.put("collectionName[]", "feed");
		params.put("filter",filter+"");
		params.put("schoolId",QuavodorApplication.getInstance().getNewProfileData().getSchoolId()+"");
		params.put("cardUserId",feedCardData.getUserId()[0]+"");
		String URL = CommonConstants.DELETE_POST_CARD;
		postData(URL, null, params, requestTag);
	}

	public void like(String requestTag,int objectId,int userId,int oType,int postId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("objectId", objectId+"");
		// The userId argument is sent under the postId key, and the postId argument under
		// postUserId.
		params.put("postId", userId+"");
		params.put("postUserId", postId+"");
		params.put("oType", oType+"");
		String url = CommonConstants.MN_POST_CARD_LIKE+objectId+"/like";
		postData(url, null, params, requestTag);
	}

	public void unLike(String requestTag,int objectId,int userId,int oType) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("objectId", objectId+"");
		// As in like, userId is sent under the postId key; no postUserId is sent.
		params.put("postId", userId+"");
		params.put("oType", oType+"");
		String url = CommonConstants.MN_POST_CARD_LIKE+objectId+"/unlike";
		postData(url, null, params, requestTag);
	}
	
	/**
	 * testId must not be "0", because onReceiveResult treats "0" as a post upload and would send
	 * to the post URL with whatever schoolId was left over.
	 */
	public void uploadAnswers(Context context,String requestTag, String testId, int userId, List<Uri> imageList,boolean isCustomCamera) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("testId", testId);
		params.put("testUserId", userId+"");
		// All upload state is set before any service starts, so every callback reads this upload's
		// params, tag and destination.
		this.testId = testId;
		this.params = params;
		this.requestTag = requestTag;
		mReceiver = new ServiceResultReceiver(new Handler());
		mReceiver.setReceiver(this);
		// Resetting counter and setting size here means a leftover count from an earlier upload
		// cannot trigger this one early.
		size = imageList.size();
		counter = 0;
		// A new map rather than a cleared one, so files gathered for an earlier upload are never
		// sent with this one.
		Map<String, File> fileParams = new HashMap<String, File>();
		this.fileParams = fileParams;
		for (int i = 0; i < imageList.size(); i++) {
			// The index i goes to the service and comes back as position, which sets the file's
			// key and keeps the images in order whatever order they finish in.
			if(isCustomCamera){
				DowngradeImageService.startDowngradeCustomCameraImage(context,getPathCustomCam(imageList.get(i).toString()), i, mReceiver);
			}
			else{
				DowngradeImageService.startDowngradeGalleryImage(context, imageList.get(i), i, mReceiver);
			}
		}
		// With no images no callback ever arrives, so the upload is sent at once with an empty
		// file map.
		if(imageList.size() == 0){
			uploadFiles(TestConstants.FINISH_UPLOAD, null, params, fileParams, requestTag);
		}
	}
	
	public void createPost(Context context,String requestTag, String message, String gradeId, String schoolId,int oType,List<Uri> imageList,boolean isCustomCamera) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("story", message);
		params.put("gradeId", gradeId);
		params.put("isLink", "0");
		params.put("oType",oType+"");
		params.put("section","");
		this.schoolId = schoolId;
		// Setting testId to "0" sends callbacks down the post branch, with "images[n]" keys and
		// the post URL.
		this.testId = "0";
		this.params = params;
		this.requestTag = requestTag;
		mReceiver = new ServiceResultReceiver(new Handler());
		mReceiver.setReceiver(this);
		size = imageList.size();
		counter = 0;
		Map<String, File> fileParams = new HashMap<String, File>();
		this.fileParams = fileParams;
		for (int i = 0; i < imageList.size(); i++) {
			if(isCustomCamera){
				DowngradeImageService.startDowngradeCustomCameraImage(context,getPathCustomCam(imageList.get(i).toString()), i, mReceiver);
			}
			else{
				DowngradeImageService.startDowngradeGalleryImage(context, imageList.get(i), i, mReceiver);
			}
		}
		if(imageList.size() == 0){
			// The destination is API_CREATE_POST, then schoolId, then "/posts"; the same URL is
			// built again in onReceiveResult when images are present.
			uploadFiles(CommonConstants.API_CREATE_POST+schoolId+"/posts", null, params, fileParams, requestTag);
		}
	}

	// Strips the "file://" scheme prefix from the URI string
	public String getPathCustomCam(String uriPath) {
		String filePath = uriPath.substring(7).toString();
		return filePath;
	}

	@Override
	public void onReceiveResult(int position, Bundle resultData) {
		// Every callback counts, even one without a file, so an image that fails still lets the
		// upload go ahead, just without that index.
		counter ++;
		// The key "imageFile" has to match the one the service puts in the result Bundle; a
		// missing entry gives null and no file is added.
		File file = (File) resultData.getSerializable("imageFile");
		if(file != null){
			if(!testId.equals("0")){
				// For example, position 2 becomes "file[2]" for a test or "images[2]" for a post;
				// a repeated position replaces the earlier file under the same key.
				fileParams.put("file"+"["+position+"]",file);
			}
			else{
				fileParams.put("images"+"["+position+"]",file);
			}
		}
		// Upload once every downgraded image has been received
		if(size == counter){
			// The equality check fires exactly once per upload; any extra callbacks push counter
			// past size and do not upload again.
			if(!testId.equals("0")){
				uploadFiles(TestConstants.FINISH_UPLOAD, null, params, fileParams, requestTag);
			}
			else{
				uploadFiles(CommonConstants.API_CREATE_POST+schoolId+"/posts", null, params, fileParams, requestTag);
			}
		}
	}
}
