/*
 * Settings screen listing seven fixed labels. A tap passes the row position to lauchActivity,
 * which starts a screen, shows the feedback sheet or logs out. The top bar takes the theme color
 * stored in SharedPrefUtils, applied in onCreate and again whenever onThemeColorChange is called.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

public class ProfileSettingsActivity extends ProfileBaseActivity {

	private ListView mList;
	private SettingsListViewAdapter mAdapter;

	private int themeColor;

	/**
	 * lauchActivity switches on the list position, so the entries must stay in this order.
	 */
	private final String[] mSettingItems = {
			"Account Settings",
			"Privacy Settings",
			"Edit Profile",
			"Notifications",
			"Feedback",
			"Terms and Conditions",
			"Logout"
	};

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProfileUtils.removeActivityTitle(this);
		onSetContentView(R.layout.s_profile_settings);
		mList = (ListView) findViewById(R.id.listview);

		// The adapter receives the same array, so list positions match the indexes that
		// lauchActivity switches on.
		mAdapter = new SettingsListViewAdapter(this, mSettingItems);
		mList.setAdapter(mAdapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				lauchActivity(position);
			}
		});

		// Runs after onSetContentView because it looks up the top bar view.
		setColorTheme();
	}


	@Override
	public void onThemeColorChange(){
		setColorTheme();
	}


	private void setColorTheme() {

		String profileColorCode = SharedPrefUtils.getUserProfileThemeColor(this);
		// Color.parseColor throws IllegalArgumentException for text it cannot parse, so the stored
		// value must be a form such as "#RRGGBB" or "#AARRGGBB".
		themeColor = Color.parseColor(profileColorCode);

		RelativeLayout account_settings_topbar_rl = (RelativeLayout) findViewById(R.id.account_settings_topbar_rl);
		account_settings_topbar_rl.setBackgroundColor(themeColor);
	}

	/**
	 * Positions 0 to 3 open a screen, Feedback shows the feedback sheet and Logout signs the user
	 * out. Terms and Conditions reaches the default case and does nothing.
	 */
	private void lauchActivity(int position) {

		// Positions 0 and 1 both start ProfileAccountSettingsActivity, 2 starts
		// EditProfileActivity, and 3 starts UserProfilePageActivity.
		switch (position) {
		case 0:
		{
			Intent profileAccountSettingsActivityIntent = new Intent(this, ProfileAccountSettingsActivity.class);
			startActivity(profileAccountSettingsActivityIntent);
		}
		break;
		case 1:
		{
			Intent profileAccountSettingsActivityIntent = new Intent(this, ProfileAccountSettingsActivity.class);
			startActivity(profileAccountSettingsActivityIntent);
		}
		break;
		case 2:
		{
			Intent profileAccountSettingsActivityIntent = new Intent(this, EditProfileActivity.class);
			startActivity(profileAccountSettingsActivityIntent);
		}
		break;
		case 3: //Notifications
		{
			Intent profileAccountSettingsActivityIntent = new Intent(this, UserProfilePageActivity.class);
			startActivity(profileAccountSettingsActivityIntent);
		}
		break;
		case 4: //Feedback
			// Shown through the support fragment manager under the tag "feedback".
			FragmentFeedbackBottomSheet.newInstance().show(getSupportFragmentManager(), "feedback");
			break;
		case 6: //Logout
			logoutUser();
			break;

		default:
			break;
		}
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
}
