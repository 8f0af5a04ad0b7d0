/*
 * Runs resumable file downloads on the IntentService worker thread, handling queued intents one at
 * a time. downloadFile queues a start intent; onHandleIntent sends start and retry intents to
 * makeDownloadRequest and uses cancel intents to dismiss the notification. makeDownloadRequest
 * loads or creates a DownloadState row keyed by URL, requests the remaining byte range and writes
 * at the saved offset, saving state as it goes so a retry can resume. Each stage is sent both as a
 * broadcast read by FileDownloadReceiver and as a notification whose id is the URL's hash. On
 * completion the zip is extracted, its state row and file are deleted, and a subject API call
 * follows, handled in onAPIResponse.
 */
package com.quavodor.school.application.downloader;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import com.quavodor.school.utils.AndroidHttpClient;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.downloader.data.DownloadState;
import com.quavodor.school.application.downloader.data.UnzipFilesUtils;
import com.quavodor.school.application.fcm_push.FCMNotificationHandling;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.model.parser.SolutionParser;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;

public class FileDownloaderService extends IntentService implements OnAPIResponseListener {
	/**
	 * Minimum gap in milliseconds between progress reports. getSpeedMessage also divides by it, so
	 * speed is computed as if exactly this much time passed since the last report.
	 */
	private final long PUBLISH_PROGRESS_INTERVAL=5*1000;
	/**
	 * Wall-clock time of the last progress report; starting at 0 makes the first check pass at
	 * once.
	 */
	private long lastProgressPublishTime=0;
	/**
	 * Byte count at the previous speed calculation. It starts at 0, so on a resumed download the
	 * first speed figure also counts the bytes fetched before.
	 */
	private long lastDownloadedBytes=0;
	private final int BUFFER_SIZE = 1024;

	public interface ACTION{
		String START_DOWNLOAD_ACTION="com.quavodor.action.START_DOWNLOAD";
		String CANCEL_ACTION="com.quavodor.action.CANCEL_DOWNLOAD";
		String RETRY_ACTION="com.quavodor.action.RETRY_DOWNLOAD";
	}

	/**
	 * State codes saved in DownloadState and sent as the broadcast state extra;
	 * FileDownloadReceiver switches on these same values.
	 */
	public interface FILE_DOWNLOAD_LIFE_CYCLE_STATE{
		int PREPARING=0;
		int DOWNLOADING=1;
		int ERROR=2;
		int COMPLETED=3;
	}


	public FileDownloaderService(String name) {
		super(name);
	}

	public FileDownloaderService() {
		this("FileDownloaderService");
	}

	/**
	 * The extra keys used here are the ones onHandleIntent reads and the retry intent in
	 * publishErrorOnNotification sets.
	 */
	public static void downloadFile(Context context, String downloadUrl,String outputFilePath,String notificationTitle) {
		Intent intent=new Intent(context,FileDownloaderService.class);
		intent.setAction(FileDownloaderService.ACTION.START_DOWNLOAD_ACTION);
		intent.putExtra("downloadUrl", downloadUrl);
		intent.putExtra("outputFilePath", outputFilePath);
		intent.putExtra("notificationTitle", notificationTitle);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Retry follows the same path as start, so a retried download continues from the saved
		// byte count.
		if(intent.getAction().equals(ACTION.START_DOWNLOAD_ACTION) || intent.getAction().equals(ACTION.RETRY_ACTION)){
			makeDownloadRequest(intent.getStringExtra("downloadUrl"), intent.getStringExtra("outputFilePath"), intent.getStringExtra("notificationTitle"));
		}else if(intent.getAction().equals(ACTION.CANCEL_ACTION)){
				NotificationManager mNotifyMgr=(NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
				FCMNotificationHandling.setSilentNotificationChannel(mNotifyMgr);
				String downloadUrl=intent.getStringExtra("downloadUrl");
				// Notification ids are the URL's hash, the same id used for progress and error
				// notifications, so this removes that download's notification.
				if(mNotifyMgr!=null)
					mNotifyMgr.cancel(downloadUrl.hashCode());
				stopSelf();
		}
	}

	private void makeDownloadRequest(String downloadUrl,String outputFilePath,String notificationTitle){
		HttpContext localContext;

		final int MB=1048576;//1048576=1 MB (bytes)

		localContext = new BasicHttpContext();
		// Attaches the application's cookie store to the request context, so its cookies are sent
		// with the download request.
		localContext.setAttribute("http.cookie-store", QuavodorApplication.getInstance().cookieStore);
		HttpGet httpGet = new HttpGet(downloadUrl);
		AndroidHttpClient client = AndroidHttpClient.newInstance(System.getProperty("http.agent"));
		NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		// Uses the silent channel id; setSilentNotificationChannel is called with the manager
		// before the first notify.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "com.quavodor.school.notification_silent");
		mBuilder.setContentTitle(notificationTitle)
				.setContentText("Downloading...")
				.setSmallIcon(R.drawable.ic_cloud_download_white_24dp);
		FCMNotificationHandling.setSilentNotificationChannel(mNotifyMgr);
		// Loads the saved row for this URL or creates one, so a retry resumes from its stored
		// offset and total.
		DownloadState downloadState = getDownloadState(downloadUrl);
		long soFarDownloadedFileSize;
		long totalFileSize;
		soFarDownloadedFileSize = downloadState.getDownloadedBytesSoFar();
		totalFileSize = downloadState.getTotalBytes();
		// The first notification and the PREPARING broadcast carry the stored offset and total, so
		// listeners see resume progress before the request is sent.
		publishDownloadPercentToNotification(downloadUrl,soFarDownloadedFileSize, totalFileSize, mNotifyMgr, mBuilder,"");
		onPreparingDownload(soFarDownloadedFileSize,totalFileSize);
		// The output path is saved so the Retry action built in publishErrorOnNotification can
		// restart the download with the same path.
		downloadState.setDownloadFilePath(outputFilePath);
		downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.PREPARING);
		updateDownloadState(downloadState);
		RandomAccessFile randomAccessFile=null;
		BufferedInputStream inputStream=null;
		try {
			File targetDir = new File(outputFilePath).getParentFile();//as it is a zip file so
			// Free space in the zip's directory, which the size check below compares against the
			// file size.
			long availableSizeToSdcardinBytes = targetDir.getFreeSpace();
			// Requests only the bytes from the saved offset onward; with a known total, the total
			// is the end bound. Example: 4000 of 10000 bytes saved sends bytes=4000-10000.
			if(totalFileSize==0)
				httpGet.setHeader("Range", "bytes="+soFarDownloadedFileSize+ "-");
			else
				httpGet.setHeader("Range", "bytes="+soFarDownloadedFileSize+ "-"+totalFileSize);
			// Sends the request through the Firebase Performance wrapper, which records it as a
			// network trace.
			HttpResponse response = FirebasePerfHttpClient.execute(client, httpGet, localContext);
			// check status code  =====================
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode / 100 != 2) {// to catch http error responses (non-2xx)
				String errorMessage = "Downloading failed, http response code : " + response.getStatusLine().getStatusCode();
				onError(errorMessage);
				// A non-2xx status saves the current offset with ERROR, so Retry resumes from that
				// offset.
				downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.ERROR);
				downloadState.setDownloadedBytesSoFar(soFarDownloadedFileSize);
				updateDownloadState(downloadState);
				publishErrorOnNotification(downloadState,errorMessage,mNotifyMgr,mBuilder,notificationTitle);
				return;
			}
			// A 200 reply carries the whole file, so writing starts again from the beginning.
			if(statusCode==200)
				soFarDownloadedFileSize=0;
			// check storage if file size unknown to compare
			if(totalFileSize==0)
				totalFileSize = Math.max(0, response.getEntity().getContentLength());
			// On resume the stored total is reused. When it is unknown, it comes from
			// Content-Length, which Apache reports as negative when absent (kept as 0), so the check then
			// passes. The whole file size is compared, not only the bytes still to fetch. Example:
			// 300 MB total with 100 MB free reports "200 MB more space required".
			if(totalFileSize>=availableSizeToSdcardinBytes){
				String errorMessage="No enough storage. "+(totalFileSize-availableSizeToSdcardinBytes)/MB+" MB more space required";
				onError(errorMessage);
				downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.ERROR);
				downloadState.setDownloadedBytesSoFar(soFarDownloadedFileSize);
				updateDownloadState(downloadState);
				publishErrorOnNotification(downloadState,errorMessage,mNotifyMgr,mBuilder,notificationTitle);
				return;
			}
			inputStream = new BufferedInputStream(response.getEntity().getContent());
			// Mode "rw" creates the file if it is missing and keeps existing bytes, so seeking to
			// the offset continues after the partial data. After a 200 reply the offset is 0 and
			// writing starts at the beginning.
			randomAccessFile=new RandomAccessFile(outputFilePath,"rw");
			randomAccessFile.seek(soFarDownloadedFileSize);
			byte[] buffer = new byte[BUFFER_SIZE];
			int bytesRead;
			// State is saved before reading starts, so the total taken from Content-Length is kept
			// even if the loop fails on the first read.
			downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.DOWNLOADING);
			downloadState.setDownloadedBytesSoFar(soFarDownloadedFileSize);
			downloadState.setTotalBytes(totalFileSize);
			updateDownloadState(downloadState);
			// Progress is broadcast, shown and saved at most once per interval rather than after
			// every buffer. If an exception occurs, the catch block saves the exact count written
			// so far.
			while ((bytesRead = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
				randomAccessFile.write(buffer, 0, bytesRead);
				soFarDownloadedFileSize+=bytesRead;
				if(isTimeSuitableToPublishProgress()){
					String speedMessage = getSpeedMessage(soFarDownloadedFileSize,totalFileSize);
					onProgress(soFarDownloadedFileSize,totalFileSize, speedMessage);
					publishDownloadPercentToNotification(downloadUrl,soFarDownloadedFileSize, totalFileSize, mNotifyMgr, mBuilder,speedMessage);
					// persistent
					downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.DOWNLOADING);
					downloadState.setDownloadedBytesSoFar(soFarDownloadedFileSize);
					updateDownloadState(downloadState);
				}
			}
			// download completed
			onDownloadCompleted(outputFilePath);
			downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.COMPLETED);
			downloadState.setDownloadFilePath(outputFilePath);
			updateDownloadState(downloadState);
			// A failure from here on makes a retry download the file again from the beginning.
			soFarDownloadedFileSize=0;
			mBuilder.setContentText("Download complete")
					.setProgress(0, 0, false)
					.setOngoing(false)
					.setSmallIcon(R.drawable.ic_cloud_done_white_24dp)
					.setAutoCancel(true);
			// Extraction goes into FileManager's folder. The state row and the zip are removed
			// only after extraction returns; if it throws, the catch block records ERROR.
			UnzipFilesUtils.extractZipFiles(outputFilePath, FileManager.getInstance().FolderName());
			deleteDownloadState(downloadUrl);
			deletezipfile(outputFilePath);
			Log.d(LOG,"Completed..");
			 if (mNotifyMgr != null) {
			 	// Replaces the progress notification with the completed one under the same id.
			 	mNotifyMgr.notify(downloadUrl.hashCode(),mBuilder.build());
			 }

		}catch(Exception e){
			// The message may be null here; FileDownloadReceiver substitutes its default text for
			// a null error.
			onError(e.getMessage());
			publishErrorOnNotification(downloadState, e.getMessage(),mNotifyMgr,mBuilder,notificationTitle);
			downloadState.setDownloadState(FILE_DOWNLOAD_LIFE_CYCLE_STATE.ERROR);
			downloadState.setDownloadedBytesSoFar(soFarDownloadedFileSize);
			updateDownloadState(downloadState);
			e.printStackTrace();
		}finally{
			// The file, the stream and the client are closed whether the download finished,
			// returned early on an error or threw.
			try {
				if(randomAccessFile!=null)
					randomAccessFile.close();
			} catch (IOException e) {
			}
			try {
				if(inputStream!=null)
					inputStream.close();
			} catch (IOException e) {
			}
			client.close();
		}
	}


	private static final String LOG = "FileDownloaderService";

	/**
	 * Builds text such as "512 Kbps ETA 3 minute(s)" from the bytes gained since the previous
	 * call, taking the elapsed time as PUBLISH_PROGRESS_INTERVAL. Example: 2,621,440 more bytes
	 * gives 2560 / 5 = 512; with 94,371,840 bytes left, 94,371,840 / 512 / 1024 = 180 seconds,
	 * shown as 3 minute(s).
	 */
	private String getSpeedMessage(long soFarDownloadedFileSize,long totalFileSize){
		String speedMessage;
		int speedDivisor;
		int remainingTimeDivisor;
		float download_speed_Kbps=((float)(soFarDownloadedFileSize-lastDownloadedBytes))/1024F/(PUBLISH_PROGRESS_INTERVAL/1000F);
		lastDownloadedBytes=soFarDownloadedFileSize;
		int speed=(int)download_speed_Kbps;
		int remaining_seconds=(int)(((float)(totalFileSize-soFarDownloadedFileSize)/download_speed_Kbps)/1024F);
		String speedType,remaining_time_types;
		// Speeds above 1024 switch to the Mbps label using integer division, so 1536 is shown as 1
		// Mbps.
		if(speed>1024){
			speedDivisor=1024;
			speedType=" Mbps ";
		}else{
			speedDivisor=1;
			speedType=" Kbps ";
		}
		speed/=speedDivisor;
		// Picks the largest unit not above the remaining seconds among second, minute, hour, day
		// and week, and truncates the count. For example, 7199 seconds shows as 1 hour(s).
		if(remaining_seconds<60){
			remainingTimeDivisor=1;
			remaining_time_types=" second(s)";
		}else if(remaining_seconds>=60 && remaining_seconds<3600){
			remainingTimeDivisor=60;
			remaining_time_types=" minute(s)";
		}else if(remaining_seconds>=3600 && remaining_seconds<(3600*24)){
			remainingTimeDivisor=3600;
			remaining_time_types=" hour(s)";
		}else if(remaining_seconds>=(3600*24) && remaining_seconds<(3600*24*7)){
			remainingTimeDivisor=3600*24;
			remaining_time_types=" day(s)";
		}else if(remaining_seconds>=(3600*24*7)){
			remainingTimeDivisor=3600*24*7;
			remaining_time_types=" week(s)";
		}else{
			remainingTimeDivisor=1;
			remaining_time_types=" second(s)";
		}
		remaining_seconds/=remainingTimeDivisor;
		speedMessage=speed+speedType+"ETA "+remaining_seconds+remaining_time_types;
		return speedMessage;
	}

	/**
	 * Returns the first saved row for the URL, or creates and inserts a new one. SQL errors are
	 * only logged, so the method always returns a state object and never null.
	 */
	private DownloadState getDownloadState(String downloadUrl) {
		DownloadState downloadState=null;
		try {
			List<DownloadState> downloadStateList = QuavodorApplication.getInstance().getHelper().getDownloadStatesDao().queryForEq("downloadUrl", downloadUrl);
			if(downloadStateList!=null && downloadStateList.size()>0)
				downloadState = downloadStateList.get(0);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(downloadState==null){
			downloadState=new DownloadState();
			downloadState.setDownloadUrl(downloadUrl);
			try {
				QuavodorApplication.getInstance().getHelper().getDownloadStatesDao().create(downloadState);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return downloadState;
	}

	/**
	 * createOrUpdate inserts the row or updates the existing one. SQL errors are logged and
	 * swallowed, so saving state never stops the download.
	 */
	private void updateDownloadState(DownloadState downloadState){
		try {
			QuavodorApplication.getInstance().getHelper().getDownloadStatesDao().createOrUpdate(downloadState);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The percentage is computed in long arithmetic before the int cast: 314,572,800 of
	 * 1,258,291,200 bytes gives 100 × 314,572,800 / 1,258,291,200 = 25. With a total of 0, an
	 * indeterminate bar is shown and the text is left as it was, which avoids dividing by zero.
	 */
	private void publishDownloadPercentToNotification(String downloadUrl, long soFarDownloadedFileSize, long totalFileSize, NotificationManager mNotifyMgr,
													  NotificationCompat.Builder mBuilder, String speedMessage) {
		final int MB=1048576;//1048576=1 MB (bytes)
		if(totalFileSize!=0){
			mBuilder.setProgress(100,(int)(100L*soFarDownloadedFileSize/totalFileSize), false);
			mBuilder.setContentText((int)(soFarDownloadedFileSize/(float)MB)+" MB / "+(int)(totalFileSize/(float)MB)+" MB "+speedMessage);
		}else{
			mBuilder.setProgress(100,0, true);
		}
		// Not ongoing, so the user can swipe the progress notification away.
		mBuilder.setOngoing(false);
		mNotifyMgr.notify(downloadUrl.hashCode(),mBuilder.build());
	}

	/**
	 * Reuses the progress builder and adds Retry and Cancel actions. Retry carries the saved URL
	 * and output path, so onHandleIntent resumes the same download.
	 */
	private void publishErrorOnNotification(DownloadState downloadState, String errorMessage, NotificationManager mNotifyMgr, NotificationCompat.Builder mBuilder,String notificationTitle) {
		mBuilder.setContentText(errorMessage);
		mBuilder.setSmallIcon(R.drawable.ic_warning_white_24dp);
		Intent retryIntent = new Intent(FileDownloaderService.this, FileDownloaderService.class);
		retryIntent.putExtra("downloadUrl", downloadState.getDownloadUrl());
		retryIntent.putExtra("outputFilePath", downloadState.getDownloadFilePath());
		retryIntent.putExtra("notificationTitle", notificationTitle);
		retryIntent.setAction(FileDownloaderService.ACTION.RETRY_ACTION);
		// Both PendingIntents use the URL's hash as request code and differ in action, so
		// FLAG_CANCEL_CURRENT cancels neither the other one nor those of another URL's notification.
		mBuilder.addAction(R.drawable.ic_refresh_white_24dp, "Retry", PendingIntent.getService(FileDownloaderService.this, downloadState.getDownloadUrl().hashCode(), retryIntent, Utils.getImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT)));
		Intent cancelIntent = new Intent(FileDownloaderService.this, FileDownloaderService.class);
		cancelIntent.setAction(FileDownloaderService.ACTION.CANCEL_ACTION);
		cancelIntent.putExtra("downloadUrl", downloadState.getDownloadUrl());
		mBuilder.addAction(R.drawable.ic_close_black_24dp, "Cancel", PendingIntent.getService(FileDownloaderService.this, downloadState.getDownloadUrl().hashCode(), cancelIntent, Utils.getImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT)));
		// Zero max and progress with indeterminate false removes the progress bar from the error
		// notification.
		mBuilder.setProgress(0, 0, false);
		mBuilder.setOngoing(false);
		mNotifyMgr.notify(downloadState.getDownloadUrl().hashCode(), mBuilder.build());
	}

	//////////////////////////////////// Broadcast notification sections ////////////////////////////////////

	private void onDownloadCompleted(String filePath){
		// Each of these four helpers pairs a state code with exactly the extras
		// FileDownloadReceiver reads for that code.
		Intent i= FileDownloadReceiver.getIntent(FILE_DOWNLOAD_LIFE_CYCLE_STATE.COMPLETED);
		i.putExtra(FileDownloadReceiver.FILE_PATH, filePath);
		sendBroadcast(i);
	}

	private void onProgress(long soFarDownloadedFileSize, long totalFileSize, String speedMessage){
		Intent i= FileDownloadReceiver.getIntent(FILE_DOWNLOAD_LIFE_CYCLE_STATE.DOWNLOADING);
		i.putExtra(FileDownloadReceiver.FILE_SO_FAR_DOWNLOADED_SIZE, soFarDownloadedFileSize);
		i.putExtra(FileDownloadReceiver.FILE_TOTAL_SIZE, totalFileSize);
		i.putExtra(FileDownloadReceiver.DOWNLOADING_SPEED_MESSAGE, speedMessage);
		sendBroadcast(i);
	}

	private void onError(String error){
		Intent i= FileDownloadReceiver.getIntent(FILE_DOWNLOAD_LIFE_CYCLE_STATE.ERROR);
		i.putExtra(FileDownloadReceiver.ERROR_MESSAGE, error);
		sendBroadcast(i);
	}

	private void onPreparingDownload(long soFarDownloadedFileSize, long totalFileSize){
		Intent i= FileDownloadReceiver.getIntent(FILE_DOWNLOAD_LIFE_CYCLE_STATE.PREPARING);
		i.putExtra(FileDownloadReceiver.FILE_SO_FAR_DOWNLOADED_SIZE, soFarDownloadedFileSize);
		i.putExtra(FileDownloadReceiver.FILE_TOTAL_SIZE, totalFileSize);
		sendBroadcast(i);
	}

	private synchronized boolean isTimeSuitableToPublishProgress() {
		// Checked after every buffer write. It returns true at most once per interval and records
		// the time, so the first call after a gap of more than five seconds passes.
		if((System.currentTimeMillis() - lastProgressPublishTime) > PUBLISH_PROGRESS_INTERVAL){
			lastProgressPublishTime = System.currentTimeMillis();
			return true;
		}else
		return false;
	}

	@Override
	public void onAPIResponse(AppData appData, String apiTag) {
		// Acts only on a successful reply tagged COMPLETE_SUBJECT_API, the call made in
		// deletezipfile; other tags and failures are ignored, and so are parse and server errors
		// below.
		if(apiTag.equals("COMPLETE_SUBJECT_API") && appData!=null && appData.isSucceeded()){
			if (accountManager == null) {
				accountManager = new AccountManager(new UserApiParser(), this);
			}
			accountManager.setSubjectData();
		}
	}

	@Override
	public void onAPIParsingException(JSONException e, String apiTag) {
		
	}

	@Override
	public void onInternalServerError(String apiTag, String message) {
	}
	/**
	 * Removes every saved row for the URL. Unlike the other database helpers, it passes
	 * SQLException on to the caller; in makeDownloadRequest that exception lands in the catch
	 * block.
	 */
	public static void deleteDownloadState(String downloadUrl) throws SQLException {
		List<DownloadState> downloadStateList = QuavodorApplication.getInstance().getHelper().getDownloadStatesDao().queryForEq("downloadUrl", downloadUrl);
		QuavodorApplication.getInstance().getHelper().getDownloadStatesDao().delete(downloadStateList);

	}

	/**
	 * Set in deletezipfile, or in onAPIResponse when it is still null.
	 */
	private AccountManager accountManager;


	private void deletezipfile(String outputFilePath){
		File file = new File(outputFilePath);
		if(file.exists()) {
			file.delete();
		}
		// After removing the zip, clears the listing table and requests subject data for the
		// current profile's board, grade and course id; the reply tagged COMPLETE_SUBJECT_API is
		// handled in onAPIResponse.
		QuavodorApplication.getInstance().getHelper().clearListingTable();
		accountManager = new AccountManager(new UserApiParser(), this);
		NewProfileData userData = QuavodorApplication.getInstance().getNewProfileData();
		String boardGradeCourseId = accountManager.getBoardGradeCourseId(""+ userData.getBoardId(), "" + userData.getGradeId(), userData.getFoundationCourseDetails());
		accountManager.doSubjectApiDataCall("COMPLETE_SUBJECT_API", userData.getBoardId(), userData.getGradeId(), boardGradeCourseId);
	}

	/**
	 * Queues a fresh download of a course's solution zip. A saved partial offset for that URL has
	 * its row deleted first, so makeDownloadRequest creates a new row and starts at 0. Example:
	 * course 12 is written to path/12.zip.
	 */
	public  void downloadSubject(final Context context, final int courseID) throws IOException {

		String path = FileManager.getInstance().getDirectoriesName();

		SolutionParser solutionParser = new SolutionParser();
		String solutionUrl = solutionParser.getDownloadURL(courseID);
		DownloadState downloadState=getDownloadState(solutionUrl);
		long soFarDownloadedFileSize = downloadState.getDownloadedBytesSoFar();
		downloadState.getTotalBytes();
		if(soFarDownloadedFileSize>0){
			//if a partial download exists, discard its state and download again
				try {
					deleteDownloadState(solutionParser.getDownloadURL(courseID));
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}

				// path is the directory name from FileManager; the subject's zip is written inside it.
				FileDownloaderService.downloadFile(context, solutionParser.getDownloadURL(courseID),
						path + File.separator + courseID + ".zip", "Downloading Subject");
	}


}
