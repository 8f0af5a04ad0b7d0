/*
 * Prepares the local template files a puzzle screen needs, then opens that screen. On create it
 * resolves the app's external files directory, makes a puzzles_lib folder there and copies two
 * HTML frame files from assets into it. If the offline user check passes and an activity_templates
 * folder exists under the file manager's root, that folder is copied into puzzles_lib. Otherwise a
 * zip is fetched through FileDownloaderService, and progress, completion and errors come back
 * through the registered receiver. After download the zip is extracted on a background thread and
 * deleted, the puzzle bundle is forwarded to PuzzleWebViewActivity and the screen finishes; errors
 * show a Retry button that reruns setup.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.download.FileDownloaderService;
import com.quavodor.school.application.downloader.FileDownloadReceiver;
import com.quavodor.school.application.downloader.data.UnzipFilesUtils;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.model.data.PuzzleReference;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CopyFolderTask;
import com.quavodor.school.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class AssetDownloadActivity extends BaseActivity implements
		FileDownloadReceiver.FileDownloaderListener {
	/**
	 * setUpLibFiles may append a "?v=<puzzle lib version>" query to this URL, so version 3
	 * requests ".../html_templates.zip?v=3".
	 */
	private static final String PUZZLE_LIB_DOWNLOAD_URL = CommonConstants.MN_DOMAIN_NAME
			+ "/img/study_content/html_templates/html_templates.zip";
	/**
	 * Absolute path of getExternalFilesDir(null); every copy, download and extract target is built
	 * as sdCardPath + "/puzzles_lib".
	 */
	String sdCardPath;
	public static final int REQUEST_CODE_PUZZLE_LIB_DOWNLOAD = 2585;
	private ProgressBar progressBar;
	private TextView tv_progress;
	private Button btnAction;
	FileDownloadReceiver fileDownloadReceiver;
	
	@Override
	protected void onResume() {
		super.onResume();
		//Register FileDownloaderReceiver to receive messages.
		// A receiver is registered on resume when none is held and removed in onStop; download
		// progress, completion and error reach this screen only through it.
		if (fileDownloadReceiver == null) {
			fileDownloadReceiver = new FileDownloadReceiver(this);
			registerReceiver(fileDownloadReceiver, new IntentFilter(
					"com.quavodor.FILE_DOWNLOAD_RECEIVER"));
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		//Unregister FileDownloaderReceiver
		if (fileDownloadReceiver != null) {
			unregisterReceiver(fileDownloadReceiver);
			fileDownloadReceiver = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeScreenOrientationForTablet10Inch(this);
		setContentView(R.layout.activity_asset_download);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		btnAction = (Button) findViewById(R.id.btnAction);
		// initSdCard must run before setUpLibFiles because both the copy destination and the
		// download target are built from sdCardPath.
		initSdCard();
		Utils.trackWebEngageEvent("Open asset download screen");
		setUpLibFiles();
	}
	
	public void onSkip(View view){
		finish();
	}

	/**
	 * Chooses between copying a local template folder and downloading the zip. The version tag
	 * stays empty when there is no "puzzleBundle" or no "puzzleReference" parcelable, so the URL
	 * is then requested with no query. Both the copy-success path and the unzip path end in
	 * navigateToPuzzleScreen.
	 */
	private void setUpLibFiles() {
		PuzzleReference puzzle = null;
		String puzzleHashTag = "";

		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getBundle("puzzleBundle") != null) {
			puzzle = getIntent().getExtras()
					.getBundle("puzzleBundle")
					.getParcelable("puzzleReference");
			if (puzzle != null) {
				puzzleHashTag = "?v=" + puzzle.getPuzzleLibVersion();
			}
		}
		// A local copy is tried only when OfflineUtils.validateUser() returns true; in every other
		// case the zip is downloaded.
		if (OfflineUtils.validateUser()) {
			tv_progress
					.setText("Extracting important support files to render content clearly");
			progressBar.setIndeterminate(true);

			File puzzleLibDir = FileManager.getInstance()
					.getRootDir();
			if (puzzleLibDir != null) {
				String localPath = puzzleLibDir.getAbsolutePath()
						+ File.separator + "activity_templates";
				File puzzleTemplatePath = new File(localPath);
				// CopyFolderTask reports its result through callBack's onPostExecute.
				if (puzzleTemplatePath.exists()) {
					// copy from these files to provided destination
					new CopyFolderTask(localPath, sdCardPath
							+ "/puzzles_lib", callBack).execute();
				} else {
					// puzzle lib not found..
					downloadFile(puzzleHashTag);
				}
			} else {
				// card not found
				showLongToast("Please check SD Card");
				downloadFile(puzzleHashTag);
			}

		} else {
			downloadFile(puzzleHashTag);

		}
	}

	private void downloadFile(String puzzleHashTag) {
		// The zip is saved inside puzzles_lib. Its path comes back in onDownloadCompleted, where
		// it is extracted into the same folder and then deleted.
		FileDownloaderService.downloadFile(this, PUZZLE_LIB_DOWNLOAD_URL
				+ puzzleHashTag, sdCardPath + "/puzzles_lib/html_templates.zip",
				"html_templates.zip");
	
	}

	private void initSdCard() {
		File dir = getExternalFilesDir(null);
		if (dir != null) {
			sdCardPath = dir.getAbsolutePath();
		}
		if (sdCardPath == null) {
			// something is wrong..no sd card or permission issue
			showLongToast("Something went wrong, check sd card");
			finish();
		}
		// mkdir creates only the puzzles_lib folder itself, under the external files directory
		// resolved above.
		File file = new File(sdCardPath + "/puzzles_lib/");
		if (!file.exists()) {
			file.mkdir();
		}
		if (file.exists()) {
			file.getAbsolutePath();
		}
		// Asset copy failures are only printed, and setup continues without those frame files.
		try {
			FileUtils.copyFileFromAsset(AssetDownloadActivity.this,
					"swf/html5_video_frame.html", sdCardPath
							+ "/puzzles_lib/html5_video_frame.html");
			FileUtils.copyFileFromAsset(AssetDownloadActivity.this,
					"puzzle/puzzle_frame.html", sdCardPath
							+ "/puzzles_lib/puzzle_frame.html");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDownloadCompleted(final String filePath) {
		// unzip in a background process
		tv_progress.setText("Installing files...");
		// Extraction runs off the UI thread. unzipFile switches back with runOnUiThread for both
		// its error and its navigation because both update views.
		QuavodorApplication.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				unzipFile(filePath);
				Utils.trackWebEngageEvent("Download Successful");
			}
		});
	}

	private void unzipFile(String filePath) {
		// unzip to the mentioned place.
		try {
			// Extraction errors are logged and reported with a retry; the zip is deleted either
			// way.
			UnzipFilesUtils.extractZipFiles(filePath, sdCardPath + "/puzzles_lib");
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e("Unzip", e.getMessage());
			FileUtils.deleteFile(filePath);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onError("Installing files failed");
				}
			});
			return;
		}
		// On success the zip is also removed after extraction, so only the unpacked files remain.
		FileUtils.deleteFile(filePath);
		// start puzzle webview
		navigateToPuzzleScreen();
	}

	/**
	 * Call UI Callback to navigate on Puzzle Activity.
	 */
	private void navigateToPuzzleScreen() {
		// Posted to the UI thread because unzipFile calls this from the background runnable;
		// callBack calls it too.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv_progress.setText("Hurray! Its done.");
				if (getIntent().getExtras() != null
						&& getIntent().getExtras().getBundle("puzzleBundle") != null) {
					Bundle bundle = getIntent().getExtras()
							.getBundle("puzzleBundle");
					// "breakLoop" is set to true on the forwarded bundle before
					// PuzzleWebViewActivity opens; with no puzzleBundle the screen just finishes.
					bundle.putBoolean("breakLoop", true);
					openActivity(PuzzleWebViewActivity.class, bundle);
				}
				finish();
			}
		});
	}

	@Override
	public void onError(final String message) {
		// Reached from the receiver and from unzipFile's failure path. Replaces the progress text
		// and turns btnAction into a Retry that reruns setUpLibFiles from the start, local-copy
		// check included.
		tv_progress.setText(message);
		btnAction.setVisibility(View.VISIBLE);
		btnAction.setText("Retry");
		btnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setUpLibFiles();
				btnAction.setVisibility(View.GONE);
			}
		});
		Utils.trackWebEngageEvent("Download Error");
	}

	/**
	 * A failed folder copy shows a toast only; it does not fall back to a download or show Retry.
	 */
	private CopyFolderTask.CallBack callBack = new CopyFolderTask.CallBack() {
		@Override
		public void onPostExecute(Boolean result) {
			if (result) {
				navigateToPuzzleScreen();
			} else {
				showLongToast("Activity lib setup failed");
			}
		}
	};

	@Override
	public void onPreparingDownload(long downloaded, long total) {
		// For any total, including 0, the bar stays indeterminate and no byte counts are shown.
		if(total == 0){
			progressBar.setIndeterminate(true);
			return;
		}else{
			progressBar.setIndeterminate(true);
		}
	}

	@Override
	public void onProgress(long downloaded, long total, String percent) {
		// The counts and percent are not used; each update only resets the message and keeps the
		// bar indeterminate.
		tv_progress
		.setText("Downloading important support files to render content clearly");
		progressBar.setIndeterminate(true);
	}
	
	
}
