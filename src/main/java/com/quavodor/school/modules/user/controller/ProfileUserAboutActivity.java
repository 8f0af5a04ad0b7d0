/*
 * About screen that fills the ll2 container by asking FriendsImageAdapter for each item view and
 * appending it directly, so every item is created at once rather than through a scrolling list.
 * App event logging follows the resume and pause pair.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;

public class ProfileUserAboutActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_profile_about_user);

		LinearLayout linearLayout2 = (LinearLayout) this.findViewById(R.id.ll2);
		FriendsImageAdapter imageAdapter2 = new FriendsImageAdapter(this);
		for (int i = 0; i < imageAdapter2.getCount(); i++) {
			// Passing null for convertView and parent makes the adapter create each view fresh,
			// outside any AdapterView.
			linearLayout2.addView(imageAdapter2.getView(i, null, null));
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
