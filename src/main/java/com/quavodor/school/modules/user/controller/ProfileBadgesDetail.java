/*
 * Sets the badge detail layout through onSetContentView after
 * changeScreenOrientationForTablet10Inch; setUpActionBar has no branch for this type, so no top
 * bar is added.
 */
package com.quavodor.school.modules.user.controller;

import android.os.Bundle;

import com.quavodor.school.R;

public class ProfileBadgesDetail extends ProfileBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeScreenOrientationForTablet10Inch(this);
		onSetContentView(R.layout.s_profile_badges_detail);
	}
}
