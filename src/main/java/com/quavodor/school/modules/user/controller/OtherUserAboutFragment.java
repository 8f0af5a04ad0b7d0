/*
 * onCreateView reads a UserProfile from the fragment arguments. Only when both it and its Profile
 * exist does it fill three text views. join merges pairs of fields so that a missing half leaves
 * no stray comma, and without arguments the layout's own texts stay.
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
import com.quavodor.school.modules.user.model.data.Profile;
import com.quavodor.school.modules.user.model.data.UserProfile;

/**
 * About tab of another user's profile: name, board and class, and where the user lives, from the
 * profile passed to the screen ("passedProfile").
 */
public class OtherUserAboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.s_otheruser_about, container, false);
		UserProfile userProfile = getArguments() == null ? null
				: (UserProfile) getArguments().getSerializable("passedProfile");
		Profile profile = userProfile == null ? null : userProfile.getProfile();
		if (profile != null) {
			((TextView) view.findViewById(R.id.about_name_tv)).setText(profile.getName());
			((TextView) view.findViewById(R.id.about_class_tv)).setText(join(profile.getCurriculumName(), profile.getGradeName()));
			((TextView) view.findViewById(R.id.about_place_tv)).setText(join(profile.getCityName(), profile.getStateName()));
		}
		return view;
	}

	/**
	 * Examples: (A, B) gives "A, B"; (null, B) gives B; (A, empty) gives A; both null or empty
	 * gives an empty string.
	 */
	private static String join(String first, String second) {
		if (TextUtils.isEmpty(first)) {
			return second == null ? "" : second;
		}
		return TextUtils.isEmpty(second) ? first : first + ", " + second;
	}
}
