/*
 * Onboarding screen offering two ways to fill in a profile: the Facebook image opens
 * FriendsActivity, and the underlined "Fill profile manually" text opens
 * ProfileOnboardingFlowpagerAcitvity. Both click listeners are wired in onCreate after the layout
 * is set. App event logging follows the resume and pause pair.
 */
package com.quavodor.school.modules.user.controller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.modules.user.util.ProfileUtils;

@SuppressLint("NewApi")
public class ProfileOnboardingActivity extends ProfileBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProfileUtils.removeActivityTitle(this);
		onSetContentView(R.layout.s_profile_onboarding);
		// Both helpers call findViewById, so they must run after onSetContentView.
		setSpaanable();
		initUi();
	}

	@Override
	public void initUi() {
		ImageView mConnectWithFacebookImgv = (ImageView) findViewById(R.id.connect_with_facebook_imgv);
		mConnectWithFacebookImgv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ProfileUtils.launchActivity(ProfileOnboardingActivity.this, FriendsActivity.class);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}

	private void setSpaanable() {
		TextView spannable_tv = (TextView) findViewById(R.id.spannable_tv);

		SpannableString ss =new SpannableString("Fill profile manually");  
		// The underline covers the whole string, from index 0 to its length of 21 characters.
		ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
		spannable_tv.setText(ss, TextView.BufferType.SPANNABLE);

		spannable_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				ProfileUtils.launchActivity(ProfileOnboardingActivity.this, ProfileOnboardingFlowpagerAcitvity.class);
			}
		});
	}
}
