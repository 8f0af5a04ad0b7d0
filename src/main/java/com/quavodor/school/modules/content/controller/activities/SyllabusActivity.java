/*
 * Shows the test name and duration from a TestListingData, passed in the launching intent under
 * the "syllabusdata" serializable extra, in editable fields of the syllabus layout. onCreate fixes
 * the orientation before inflating the layout, then binds the fields; the chapter field is looked
 * up but never filled.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.EditText;

import com.quavodor.school.R;
import com.quavodor.school.data.TestListingData;

public class SyllabusActivity extends Activity{

	private EditText testname;
	private EditText duration;
	private EditText chaptername;
	private TestListingData testinfo; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeScreenOrientationForTablet10Inch(this);

		setContentView(R.layout.s_syllabus_screen);

		Bundle extras = new Bundle();

		// getExtras() must be non-null and hold this key, and the cast expects a TestListingData
		// to have been stored under it.
		testinfo = (TestListingData) getIntent().getExtras().getSerializable("syllabusdata");

		testname = (EditText) findViewById(R.id.edit_testname);
		duration = (EditText) findViewById(R.id.edit_duration);
		chaptername = (EditText) findViewById(R.id.edit_chaptername);

		testname.setText(testinfo.getTestname());
		duration.setText(testinfo.getDuration());

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	public void changeScreenOrientationForTablet10Inch(Activity activity){
		//Orientation for tablet
		Configuration config =activity.getResources().getConfiguration();
		// smallestScreenWidthDp is the narrower screen side, so it does not change with rotation:
		// 600dp and wider requests sensor landscape in both inner branches, narrower screens
		// request sensor portrait.
		if (config.smallestScreenWidthDp >= 600){
			if(config.smallestScreenWidthDp >= 720)
				activity.setRequestedOrientation
				(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
			else
				activity.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
		}
		else {			
			activity.setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT );
		}
	}
}
