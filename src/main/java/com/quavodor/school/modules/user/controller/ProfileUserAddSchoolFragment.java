/*
 * Shows the chosen school and opens AddSchoolActivity to change it. The name is read back from the
 * application's NewProfileData on every resume, so a choice made on that screen appears when the
 * user returns.
 */
package com.quavodor.school.modules.user.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.user.util.ProfileUtils;

/**
 * Onboarding page: add your school. Shows the school already chosen and opens the school search.
 */
public class ProfileUserAddSchoolFragment extends Fragment {

	private TextView tvSchoolName;

	/**
	 * The title goes into the arguments Bundle, which the framework keeps across recreation;
	 * onCreateView does not read it.
	 */
	public static ProfileUserAddSchoolFragment newInstance(String title) {
		ProfileUserAddSchoolFragment fragment = new ProfileUserAddSchoolFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.s_profile_add_school, container, false);
		tvSchoolName = (TextView) view.findViewById(R.id.school_name_tv);
		view.findViewById(R.id.add_school_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileUtils.launchActivity(getActivity(), AddSchoolActivity.class);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
		// A missing profile or an empty name leaves the text as it is instead of clearing it, so a
		// name shown earlier stays on screen.
		if (profileData != null && !TextUtils.isEmpty(profileData.getSchoolName())) {
			tvSchoolName.setText(profileData.getSchoolName());
		}
	}
}
