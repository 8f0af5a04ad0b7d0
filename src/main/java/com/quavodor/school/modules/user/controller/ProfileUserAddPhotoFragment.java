/*
 * Lets the user set a new profile picture. A tap builds an ImageCropHelper bound to the host
 * activity and to this fragment, and the host forwards activity results through onPhotoResult. The
 * helper then answers through setProfilePic, which shows the bitmap, stores it on the application
 * object and starts an upload through AuthManager. This fragment is the upload's listener, and it
 * reports failures as toasts only while still attached.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.app_init_auth.controller.ImageCropHelper;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.user.util.ProfileUtils;

import org.json.JSONException;

/**
 * Onboarding page: add a profile photo. The photo is taken or picked and cropped through
 * ImageCropHelper, shown here and uploaded as the profile picture.
 */
public class ProfileUserAddPhotoFragment extends Fragment implements ImageCropHelper.CropHelperCallback,
		OnAPIResponseListener {

	private ImageView ivUserImage;
	/**
	 * Null until the first tap. A new helper is built on every tap, so results always go to the
	 * most recent one.
	 */
	private ImageCropHelper imageCropHelper;

	public static ProfileUserAddPhotoFragment newInstance(String title) {
		ProfileUserAddPhotoFragment fragment = new ProfileUserAddPhotoFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.s_profile_add_photo, container, false);
		ivUserImage = (ImageView) view.findViewById(R.id.profile_pic);
		ProfileUtils.setProfilePic(ivUserImage);
		view.findViewById(R.id.add_photo_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast needs the host to be a BaseActivity. The width is read at tap time,
				// after layout, so it is the drawn size of the picture rather than 0.
				imageCropHelper = new ImageCropHelper((BaseActivity) getActivity())
						.setCropHelperCallback(ProfileUserAddPhotoFragment.this)
						.setProfilePicWidth(ivUserImage.getWidth());
				imageCropHelper.showProfilePicOptions();
			}
		});
		return view;
	}

	/**
	 * The host activity hands its results here while a photo is being chosen.
	 */
	public void onPhotoResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive before any tap, or after recreation has reset the field to null, are
		// dropped.
		if (imageCropHelper != null) {
			imageCropHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void setProfilePic(Bitmap croppedBitmap, String imagePath) {
		ivUserImage.setImageBitmap(croppedBitmap);
		// Stored before the upload starts, so the application holds the new bitmap even if the
		// upload later fails.
		QuavodorApplication.getInstance().setUserProfilePicBitmap(croppedBitmap);
		new AuthManager(new AuthParser(), this).updateProfilePicture("UPLOAD_USER_PROFILE_PIC",
				QuavodorApplication.getInstance().getLoggedInUserId(), imagePath);
	}

	@Override
	public void onAPIResponse(AppData appData, String requestTag) {
		// A null or successful response shows nothing. getActivity is checked because the answer
		// can arrive after the fragment has detached.
		if (getActivity() != null && appData != null && !appData.isSucceeded()) {
			ProfileUtils.showToast(getActivity(), appData.getErrorMessage());
		}
	}

	@Override
	public void onAPIParsingException(JSONException e, String requestTag) {
	}

	@Override
	public void onInternalServerError(String requestTag, String message) {
		if (getActivity() != null) {
			ProfileUtils.showToast(getActivity(), "Sorry, the photo could not be uploaded");
		}
	}
}
