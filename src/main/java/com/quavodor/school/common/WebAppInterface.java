/*
 * Bridges a WebView page to native screens: its @JavascriptInterface methods are called from the
 * page's script when a video or image is tapped. Each constructor stores a different set of
 * subject, chapter, textbook, SLO and feature identifiers; fields it leaves unset stay 0 or null,
 * and the tracking done on each video launch reads them. showVideo chooses a player by file
 * extension, network state and user type, while imagePath opens an image viewer for one picture.
 */
package com.quavodor.school.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.feed.controller.ImageViewerActivity;
import com.quavodor.school.modules.junior.controller.FlashVideoActivity;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebAppInterface {
	private Context mContext;
	int mSubjectId;
	int mChapterId;
	int videoId;
	String chapterName;
	String featureId;
	String from_where;
	int mTextBookId;
	int sloId;
	/** Instantiate the interface and set the context */
	public WebAppInterface(Context c) {
		mContext = c;
	}
	public WebAppInterface(Context c, String featureId) {
		mContext = c;
		this.featureId = featureId;
	}
	public WebAppInterface(Context c, int subjectId, int chapterId, int textBookid, int sloid) {
		mSubjectId = subjectId;
		mTextBookId = textBookid;
		mChapterId = chapterId;
		sloId = sloid;
		mContext = c;
	}
	public WebAppInterface(Context c, int subjectId, int chapterId, int textBookid, int sloid,String fromWhere, String featureId, String chapterName) {
		mSubjectId = subjectId;
		mTextBookId = textBookid;
		mChapterId = chapterId;
		sloId = sloid;
		from_where = fromWhere;
		this.featureId = featureId;
		this.chapterName = chapterName;
		mContext = c;
	}

	@JavascriptInterface
	public void showVideo(String videoTitle, String videoid, String videoPath) {	
		String videoType = null;

		// A path ending in the FileType.MNPOC marker has it removed first, so the extension is
		// taken from the underlying file name.
		if (videoPath.endsWith(FileManager.FileType.MNPOC))
			videoType = FileUtils.getFileExtension(videoPath.replace(FileManager.FileType.MNPOC, ""));
		else
			videoType = FileUtils.getFileExtension(videoPath);

		// An empty id keeps the videoId from an earlier call; a non-numeric one makes parseInt
		// throw NumberFormatException.
		if(!TextUtils.isEmpty(videoid)) {
			videoId = Integer.parseInt(videoid);
		}

		CommonConstants.CURRENT_PAGE_CATEGORY currentPageCategory = SharedPrefUtils.getCurrentPageType();
		AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(currentPageCategory.toString(),"Content_Page","Video Tap"), mContext);

		// MP4 plays in VideoActivity when the user is a valid offline user or the device is
		// online; OGG is rejected; any other extension goes to the flash player, for junior users
		// only.
		if (videoType.equalsIgnoreCase(FileManager.VideoFileType.MP4)) {
			if (OfflineUtils.isValidOfflineUser)
				launchVideoActivity(videoPath);
			else if (NetworkUtils.isConnected(mContext))
				launchVideoActivity(videoPath);
			else
				Toast.makeText(mContext, "No Internet Access! Please check your network settings and try again.",Toast.LENGTH_LONG).show();
		}
		else if (videoType.equalsIgnoreCase(FileManager.VideoFileType.OGG)) {
			Toast.makeText(mContext, "This video isn't supported yet", Toast.LENGTH_LONG).show();
		}
		else {
			if (QuavodorApplication.getInstance().isJunior()) {
				launchFlashVideoActivity();
			} else {
				Toast.makeText(mContext, "Your device doesn't support flash videos", Toast.LENGTH_LONG).show();
			}
		}

	}

	private void launchFlashVideoActivity() {
		Bundle bundle = new Bundle();
		trackWebEngageEvent();
		Intent i = new Intent(mContext, FlashVideoActivity.class);
		bundle.putInt("passed_video_id", videoId);
		bundle.putInt("subjectId", mSubjectId);
		bundle.putInt("textbookID", mTextBookId);
		bundle.putInt("chapter1d", mChapterId);
		bundle.putInt("passedSloId", sloId);
		// NEW_TASK is needed because the stored Context may not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtras(bundle);
		mContext.startActivity(i);
	}

	private void launchVideoActivity(String videoPath) {
		Bundle bundle = new Bundle();
		trackWebEngageEvent();
		Intent i = new Intent(mContext, VideoActivity.class);
		// Stored as a Serializable String; VideoActivity reads it back with getString under the
		// same key.
		bundle.putSerializable("passedVideoPath", videoPath);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtras(bundle);
		mContext.startActivity(i);
		// The internal VIEW_VIDEO event is sent only on this path, after the activity is started,
		// carrying the same identifiers the constructor stored.
		InternalTrackingManager.getInstance().sendInternalTracking(InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("VIEW_VIDEO")
				.setSubjectId(mSubjectId).setTextBookId(mTextBookId)
				.setChapterId(mChapterId)
				.setSloId(sloId)
				.setVideoId(videoId)
				.setFeatureId(featureId)
				);
	}

	private void trackWebEngageEvent(){
		Map<String, Object> videoItem = new HashMap<String, Object>();
		videoItem.put("CourseId", QuavodorApplication.getInstance().getCourseId());
		videoItem.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
		videoItem.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
		// Zero ids and empty names count as absent and are left out; subject, chapter and SLO go
		// in as strings and textbook as a number, so an mSubjectId of 12 is stored as "12".
		if(mSubjectId!=0)
			videoItem.put("SubjectId", ""+mSubjectId);
		if(mChapterId!=0)
			videoItem.put("Chapter", ""+mChapterId);
		if(mTextBookId!=0)
			videoItem.put("Textbook", mTextBookId);
		if(sloId!=0)
			videoItem.put("Slo ID", ""+sloId);
		if(!TextUtils.isEmpty(chapterName))
			videoItem.put("Chapter Name", chapterName);
		if(!TextUtils.isEmpty(from_where))
			videoItem.put("Played_From", from_where);
		Utils.trackWebEngageEvent("Played a video", videoItem);
	}

	@JavascriptInterface
	public void imagePath(String imagePath) {	

		CommonConstants.CURRENT_PAGE_CATEGORY currentPageCategory = SharedPrefUtils.getCurrentPageType();
		AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(currentPageCategory.toString(),"Content_Page","Image Tap"), mContext);

		// Viewing works online, or offline for a user that OfflineUtils.validateUser accepts.
		if (NetworkUtils.isConnected(mContext) || OfflineUtils.validateUser()) {
			ArrayList<String> imagePathList = new ArrayList<String>();
			imagePathList.add(imagePath.replace("file://", ""));
			Bundle b = new Bundle();
			b.putStringArrayList("imageUrls", imagePathList);
			// The Context must be a BaseActivity here, or the cast on the next line throws
			// ClassCastException.
			b.putInt("imgBgColor", Color.WHITE);			
			((BaseActivity) mContext).openActivity(ImageViewerActivity.class, b);
		} else {
			Toast.makeText(mContext, "No Internet Access! Please check your network settings and try again.",Toast.LENGTH_LONG).show();
		}
	}

	public String getFrom_where() {
		return from_where;
	}
	/**
	 * Lets the caller set or change Played_From after construction; it is read again on each video
	 * launch.
	 */
	public void setFrom_where(String from_where) {
		this.from_where = from_where;
	}
}
