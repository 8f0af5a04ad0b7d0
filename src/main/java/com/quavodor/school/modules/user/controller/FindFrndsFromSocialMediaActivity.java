/*
 * Screen that offers social media icons for finding friends, centred on Facebook. Tapping the
 * Facebook image goes through onIconClick, which shows a dialog from ProfileUtils and then checks
 * the login type stored in SharedPrefUtils. A friend list delivered through the
 * OnAPIResponseListener callback onAPIResponse goes to set, which forwards a non-empty list to
 * FbFriendsListActivity and dismisses the dialog. The dialog field is shared by onIconClick, set
 * and onBackPressed, and set expects onIconClick to have created it first.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.user.model.data.FrndsFromSocialMedia;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class FindFrndsFromSocialMediaActivity extends Activity implements
		OnAPIResponseListener {

	/**
	 * Created anew on each Facebook icon tap and null until the first tap, which onBackPressed
	 * checks before dismissing it.
	 */
	private Dialog dialog;

	private GridView mGridView;

	private ImageView mProfilSocialMediaFbImgv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.changeScreenOrientationForTablet10Inch(this);
		setContentView(R.layout.s_profile_find_frnds_from_social_media);
		// initializeUI must run before setListener, because setListener calls a method on the
		// mGridView that initializeUI looks up.
		initializeUI();
		setListener();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	private void initializeUI() {
		mGridView = (GridView) findViewById(R.id.pofile_social_media_grid_vv);
		mProfilSocialMediaFbImgv = (ImageView) findViewById(R.id.pofile_social_media_fb_imvg);
	}

	/**
	 * Grid adapter with one cell per entry in mSocialMediaIcons; getItem and getItemId carry no
	 * data, so a cell is identified only by its position.
	 */
	public class FindFrndsFromSocialMediaAdapter extends BaseAdapter {

		/**
		 * Two entries, both the Facebook share drawable, so getCount reports 2 cells.
		 */
		private final int[] mSocialMediaIcons = { R.drawable.fb_share,
				R.drawable.fb_share };

		private Context context;

		public FindFrndsFromSocialMediaAdapter(Context context) {
			super();
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Only a freshly inflated cell gets its icon set; a recycled convertView is returned
			// as it came in.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.profile_social_media_icons_item, null);
				ImageView icon = (ImageView) convertView
						.findViewById(R.id.social_media_icon_imgv);
				// Position indexes the icon array directly and is valid from 0 to getCount() - 1.
				icon.setImageResource(mSocialMediaIcons[position]);
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return mSocialMediaIcons.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	private void setAdapter() {
		mGridView.setAdapter(new FindFrndsFromSocialMediaAdapter(
				FindFrndsFromSocialMediaActivity.this));
	}

	/**
	 * Takes the clicked View and switches on its id; ids other than the Facebook image do nothing.
	 */
	public void onIconClick(View v) {
		switch (v.getId()) {
		case R.id.pofile_social_media_fb_imvg:
			dialog = ProfileUtils
					.createDialog(FindFrndsFromSocialMediaActivity.this);
			dialog.show();
			// The dialog is shown before the login check, so it is already visible when a response
			// reaches set, which dismisses it.
			checkLoginType();
			break;
		}

	}

	private void setListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

			}
		});
	}

	private void checkLoginType() {
		// The stored login value is mapped to the enum; only FACEBOOK goes straight to
		// getFriendList, and any other type goes through facebookLogin.
		CommonConstants.LOGIN_API_TYPE type = CommonConstants.LOGIN_API_TYPE.getValue(SharedPrefUtils
				.getLoginType());
		if (type == CommonConstants.LOGIN_API_TYPE.FACEBOOK) {
			getFriendList();
		} else {
			facebookLogin();
		}
	}

	private void facebookLogin() {
		// When offline a toast is shown and getFriendList is not called.
		if (NetworkUtils.isConnected(FindFrndsFromSocialMediaActivity.this)) {
			getFriendList();
		} else {
			Toast.makeText(
					FindFrndsFromSocialMediaActivity.this,
					"No Internet Access! Please check your network settings and try again.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getFriendList() {

		if (!NetworkUtils.isConnected(FindFrndsFromSocialMediaActivity.this)) {
			Toast.makeText(
					FindFrndsFromSocialMediaActivity.this,
					"No Internet Access! Please check your network settings and try again.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onAPIParsingException(JSONException exception, String message) {

	}

	@Override
	public void onAPIResponse(AppData data, String message) {
		// A null AppData is ignored; otherwise the payload is cast without a check to a list of
		// FrndsFromSocialMedia.
		if (data != null) {
			ArrayList<FrndsFromSocialMedia> socialFriendList = (ArrayList<FrndsFromSocialMedia>) data
					.getData();
			set(socialFriendList);

		}
	}

	@Override
	public void onInternalServerError(String strMessage,
			String httpStatusMessage) {
		// Only strMessage is shown; the HTTP status message is not displayed.
		ProfileUtils.showToast(FindFrndsFromSocialMediaActivity.this, strMessage);
	}

	@Override
	public void onBackPressed() {
		// The activity is finished first, then the dialog, if one was created, is made cancelable
		// and dismissed.
		super.onBackPressed();
		if (dialog != null) {
			dialog.setCancelable(true);
			dialog.dismiss();
		}
	}

	public void set(ArrayList<FrndsFromSocialMedia> friendsList) {
		// A null or empty list launches nothing and only closes the dialog.
		if (friendsList != null && friendsList.size() > 0) {
			Bundle bundle = new Bundle();
			// The list is stored under "key", the name FbFriendsListActivity must read it back
			// with.
			bundle.putSerializable("key",
					friendsList);
			ProfileUtils.launchActivity(FindFrndsFromSocialMediaActivity.this,
					FbFriendsListActivity.class, bundle);
		}
		dialog.dismiss();
	}
}
