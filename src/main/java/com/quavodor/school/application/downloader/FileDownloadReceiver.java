/*
 * Passes download lifecycle events from the download service to a listener as broadcasts. The
 * service builds an Intent with getIntent and a state code, then adds size, speed, error or path
 * extras under the keys declared here. onReceive reads the state, takes the extras that state uses
 * and calls the one matching listener method. A receiver made with the no-argument constructor has
 * no listener and ignores every broadcast.
 */
package com.quavodor.school.application.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FileDownloadReceiver extends BroadcastReceiver {

	public static final String FILE_DOWNLOAD_ACTION="com.quavodor.FILE_DOWNLOAD_RECEIVER";
	public static final String FILE_DOWNLOAD_STATE="STATE";

	public static final String FILE_PATH="FILE_PATH";
	public static final String ERROR_MESSAGE="ERROR_MESSAGE";
	public static final String FILE_SO_FAR_DOWNLOADED_SIZE="FILE_SO_FAR_DOWNLOADED_SIZE";
	public static final String FILE_TOTAL_SIZE="FILE_TOTAL_SIZE";

	public static final String DOWNLOADING_SPEED_MESSAGE="DOWNLOADING_SPEED_MESSAGE";

	private FileDownloaderListener fileDownloaderListener;

	public FileDownloadReceiver(FileDownloaderListener fileDownloaderListener) {
		super();
		this.fileDownloaderListener = fileDownloaderListener;
	}

	public FileDownloadReceiver() {
	}

	public static Intent getIntent(int fileDownloadState){
		Intent i=new Intent(FILE_DOWNLOAD_ACTION);
		i.putExtra(FILE_DOWNLOAD_STATE, fileDownloadState);
		return i;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents with another action are dropped, and so is everything when there is no listener.
		// A missing state extra reads as -1, which matches no case, so nothing is called.
		if(FILE_DOWNLOAD_ACTION.equals(intent.getAction()) && fileDownloaderListener!=null){
			switch (intent.getIntExtra(FILE_DOWNLOAD_STATE, -1)) {
				case FileDownloaderService.FILE_DOWNLOAD_LIFE_CYCLE_STATE.PREPARING:
					// Missing size extras read as 0, the same value the service sends when the
					// total size is still unknown.
					long fileSoFarDownloadedSize=intent.getLongExtra(FILE_SO_FAR_DOWNLOADED_SIZE,0);
					long fileTotalSizeTosize = intent.getLongExtra(FILE_TOTAL_SIZE, 0);
					fileDownloaderListener.onPreparingDownload(fileSoFarDownloadedSize, fileTotalSizeTosize);
					break;
				case FileDownloaderService.FILE_DOWNLOAD_LIFE_CYCLE_STATE.DOWNLOADING:
					 fileSoFarDownloadedSize=intent.getLongExtra(FILE_SO_FAR_DOWNLOADED_SIZE,0);
					 fileTotalSizeTosize = intent.getLongExtra(FILE_TOTAL_SIZE, 0);
					String downloadingSpeedMessage = intent.getStringExtra(DOWNLOADING_SPEED_MESSAGE);
					fileDownloaderListener.onProgress(fileSoFarDownloadedSize,fileTotalSizeTosize, downloadingSpeedMessage);
					break;
				case FileDownloaderService.FILE_DOWNLOAD_LIFE_CYCLE_STATE.ERROR:
					String errorMessage = intent.getStringExtra(ERROR_MESSAGE);
					// The service sends e.getMessage() on exceptions, which can be null, so a
					// fixed text takes its place.
					if (errorMessage == null)
						errorMessage = "Downloading failed";
					fileDownloaderListener.onError(errorMessage);
					break;
				case FileDownloaderService.FILE_DOWNLOAD_LIFE_CYCLE_STATE.COMPLETED:
					String filePath=intent.getStringExtra(FILE_PATH);
					fileDownloaderListener.onDownloadCompleted(filePath);
					break;
			}
		}
	}

	public interface FileDownloaderListener {
		void onPreparingDownload(long fileSoFarDownloadedSize, long fileTotalSizeTosize);
		void onProgress(long fileSoFarDownloadedSize, long fileTotalSizeTosize, String downloadSpeedMessage);
		void onError(String errorMessage);
		void onDownloadCompleted(String filePath);
	}
}
