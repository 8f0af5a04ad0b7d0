/*
 * Fetches an update APK and hands it to the system installer. getApkDownloadUrl asks the API for a
 * download link, and onAPIResponse takes the link from a response tagged "apk_download_url_tag"
 * and calls downloadApk. downloadApk clears the old file, registers the completion receiver and
 * queues the download with the system DownloadManager. When every queued id has finished, the
 * receiver unregisters itself and updateApp starts installing the file. Every step uses one path,
 * the app's external "apk" folder plus the package name and ".apk", and the context must be a
 * BaseActivity because each step casts it to hide the progress dialog.
 */
package com.quavodor.school.modules.mnOffline.model.manager;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

public class AppUpdateManager extends Manager implements OnAPIResponseListener {

	private Context context;
	/* download variables */
	private DownloadManager downloadManager;
	private long refid;
	private Uri Download_Uri;
	/* download variables */
	private boolean isShowUpdatePopup;

	public AppUpdateManager() {

	}

	public AppUpdateManager(Context context) {
		super();
		this.context = context;
	}

	public AppUpdateManager(Context context, ApiParser apiParser,
			OnAPIResponseListener iResponseListener) {
		super(apiParser, iResponseListener);
		this.context = context;
	}

	/**
	 * Ids of the downloads this manager has queued; installation starts only once the receiver has
	 * removed all of them.
	 */
	ArrayList<Long> list = new ArrayList<Long>();
	BroadcastReceiver onComplete = new BroadcastReceiver() {
		public void onReceive(Context ctxt, Intent intent) {
			((BaseActivity) context).hideProgressDialog();
			// Get extra data included in the Intent
			long referenceId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			Log.e("IN", "" + referenceId);
			// referenceId is a primitive long, so it boxes to Long and is removed by value rather
			// than by index; an id not in the list, including -1 when the extra is absent, leaves
			// the list unchanged.
			list.remove(referenceId);
			if (list.isEmpty()) {
				Log.e("INSIDE", "" + referenceId);
				ctxt.unregisterReceiver(onComplete);
				// A new manager with no context is enough here, because updateApp adopts the
				// receiver's context when its own is null.
				AppUpdateManager appUpdateManager = new AppUpdateManager();
				appUpdateManager.updateApp(ctxt);
			}
		}
	};

	/**
	 * Removes any earlier file at the download path, so the file updateApp later opens is the new
	 * download and not one left from before.
	 */
	private void clearApkFolder() {
		File file = new File(context.getExternalFilesDir("apk") + "/" 
				+ context.getApplicationContext().getPackageName() + ".apk");
		if(file.exists())
			file.delete();
	}
	
	private void downloadApk(String downloadUrl) {
		clearApkFolder();
		if (isShowUpdatePopup)
			((BaseActivity) context).showProgressDialog(context);
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The receiver is registered before enqueue, so a download that finishes quickly still
		// reaches it.
		context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		Download_Uri = Uri.parse(downloadUrl);
		list.clear();
		DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		request.setTitle("Downloading " + getApkName(downloadUrl));
		request.setDescription("Downloading " + getApkName(downloadUrl));
		request.setVisibleInDownloadsUi(true);

		File destinationDirectory = context.getExternalFilesDir("apk");

		// Nothing is queued unless external storage is mounted and the folder exists; in that case
		// no id is added and no install follows.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (destinationDirectory != null) {
				request.setDestinationInExternalFilesDir(context, "apk", context.getApplicationContext().getPackageName() + ".apk");
				try {
					refid = downloadManager.enqueue(request);
					list.add(refid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} 
		Log.e("OUT", "" + refid);
	}

	public void updateApp(Context appContext) {
		if (context == null)
			context = appContext;
		((BaseActivity) context).hideProgressDialog();
		String url = context.getExternalFilesDir("apk") + "/" + context.getApplicationContext().getPackageName() + ".apk";
		File file = new File(url);
		if (file.exists()) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
				Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
				intent.setData(apkUri);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(intent);
			}
			else {
				Uri uri = Uri.fromFile(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	public void getApkDownloadUrl(String downloadPageUrl) {
		try {
			getData(CommonConstants.API_UPDATE_APP, null, downloadPageUrl);
		} catch (Exception e) {

		}
	}

	@Override
	public void onAPIResponse(AppData data, String tag) {
		((BaseActivity) context).hideProgressDialog();
		if (data != null && data.isSucceeded()) {
			switch (tag) {
				case "apk_download_url_tag":
					String downloadUrl = (String) data.getData();
					if (TextUtils.isEmpty(downloadUrl)) {
						Toast.makeText(context, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
					} else {
						downloadApk(downloadUrl);
					}
					break;
			}
		}
	}

	@Override
	public void onInternalServerError(String errorMessage, String tag) {
		// Errors are shown as a toast only when isShowUpdatePopup is set; the dialog is hidden
		// either way.
		if (isShowUpdatePopup)
			Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
		((BaseActivity) context).hideProgressDialog();
	}

	@Override
	public void onAPIParsingException(JSONException exception, String tag) {
		if (isShowUpdatePopup)
			Toast.makeText(context, exception.getMessage(), Toast.LENGTH_LONG)
					.show();
		((BaseActivity) context).hideProgressDialog();
	}

	public String getApkName(String downloadUrl) {
		String apkName = "";
		int index = downloadUrl.lastIndexOf('/');
		if (index == -1) {
			return downloadUrl;
		} else {
			apkName = downloadUrl.substring(index + 1);
		}
		return apkName;
	}

	private void launchAppOnPlayStore() {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.quavodor.school")));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id=com.quavodor.school")));
		} catch (Exception e) {
		}
	}
}
