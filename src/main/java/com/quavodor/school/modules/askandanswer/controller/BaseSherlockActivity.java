/*
 * An AppCompatActivity base that closes itself when the app-wide logout action is broadcast. The
 * receiver is registered in onCreate and removed in onDestroy, and a flag makes removal happen at
 * most once. onSetContentView sets the layout and turns a RelativeLayout with the back_btn_rl id
 * into a back button that finishes the screen.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavodor.school.R;

public class BaseSherlockActivity extends AppCompatActivity {
	private BroadcastReceiver broadcastReceiver;
	private boolean bReceiversRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceivers();
	}

	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
		bReceiversRegistered = true;
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
	}

	/**
	 * The flag and null check stop a second unregisterReceiver call, which would throw
	 * IllegalArgumentException.
	 */
	private void unregisterReceivers() {
		if (bReceiversRegistered && broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
			bReceiversRegistered = false;
			broadcastReceiver = null;
		}
	}

	/**
	 * The back button is searched for in the given view, not in the new layout, so that view must
	 * already contain a RelativeLayout with back_btn_rl.
	 */
	public void onSetContentView(int layout, View view){
		setContentView(layout);
		RelativeLayout btnBack = (RelativeLayout) view.findViewById(R.id.back_btn_rl);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
