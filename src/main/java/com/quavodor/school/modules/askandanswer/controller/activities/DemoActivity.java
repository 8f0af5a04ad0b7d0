/*
 * An activity with no state, listeners or logic of its own; it only shows the
 * material_activity_demo layout.
 */
package com.quavodor.school.modules.askandanswer.controller.activities;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.quavodor.school.R;

public class DemoActivity extends AppCompatActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_activity_demo);
	}

}
