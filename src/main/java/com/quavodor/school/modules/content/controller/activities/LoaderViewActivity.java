/*
 * Shows a cancelable loading dialog for at most four seconds and closes the Activity as soon as
 * that dialog is dismissed, whether by the timeout or by the user cancelling it. A "finish"
 * broadcast also closes it. The receiver is registered in onCreate and unregistered in onDestroy,
 * so the two calls stay paired for each instance.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.quavodor.school.R;

public class LoaderViewActivity extends Activity {
	BroadcastReceiver broadcastReceiver;
	private Dialog processDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loader_view);
		showProgressBar();
		registerReceiver();
	}

	private void registerReceiver() {
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish");
		// This is a context-wide registration, not a LocalBroadcastManager one, so it needs the
		// unregisterReceiver call in onDestroy.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	private void showProgressBar() {
		processDialog = new Dialog(this, R.style.CustomDialogTheme);
		processDialog.setContentView(R.layout.dialog_loader);
		processDialog.setCancelable(true);
		// Because dismissing finishes the Activity, the timeout, a cancel and a back press on the
		// dialog all close the screen.
		processDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		processDialog.show();
		Handler handler = new Handler();
		// The delayed dismiss fires after 4000 ms; hideProgressBar nulls the field in onDestroy so
		// a late run skips the dismiss.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The dialog is cleared in onDestroy if the activity finished earlier
				if (processDialog != null) {
					processDialog.dismiss();
				}
			}
		}, 4000);
	}

	private void hideProgressBar() {
		try {
			if (processDialog != null & processDialog.isShowing()) {
				processDialog.dismiss();
				processDialog = null;
			}
		} catch (Exception exception) {
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the parent onDestroy runs, balancing the registration made in
		// onCreate.
		unregisterReceiver(broadcastReceiver);
		hideProgressBar();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
