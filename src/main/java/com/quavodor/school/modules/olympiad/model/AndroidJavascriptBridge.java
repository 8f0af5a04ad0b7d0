/*
 * Exposes methods that JavaScript in a WebView can call through @JavascriptInterface. Each method
 * uses the activity passed to the constructor, either to show a short toast or to start another
 * activity. The video screen gets its path under the extra key passedVideoPath, and the image
 * viewer gets its path under imagepath.
 */
package com.quavodor.school.modules.olympiad.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.quavodor.school.common.MLog;
import com.quavodor.school.common.VideoActivity;
import com.quavodor.school.modules.olympiad.Controller.ImageViewWebViewActivity;

public class AndroidJavascriptBridge {

	private static final String TAG = "AndroidJavascriptBridge";
	Activity mContext;

	public AndroidJavascriptBridge(Activity context) {
		mContext = context;
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void toast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void openVideo(String imagePath) {
		Intent intent = new Intent(mContext, VideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("passedVideoPath", imagePath);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void imageClick(String path) {
		MLog.e(TAG, "imagepath...." + path);
		Intent intent = new Intent(mContext, ImageViewWebViewActivity.class);
		// Only the image viewer launch adds FLAG_ACTIVITY_NEW_TASK; openVideo starts its activity
		// without it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("imagepath", path);
		mContext.startActivity(intent);
	}
}
