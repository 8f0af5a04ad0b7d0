/*
 * Base for the profile screens: on creation it listens for theme-change and logout broadcasts and
 * becomes HttpUtils' logout listener, and onSetContentView sets the layout and then inserts a top
 * bar chosen by the concrete screen type. Each received broadcast calls onThemeColorChange on the
 * receiving screen, and a logout broadcast also finishes it. The listener slot is reclaimed in
 * onResume and released in onDestroy only if still held, so it follows the most recently created
 * or resumed profile screen.
 */
package com.quavodor.school.modules.user.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.HttpUtils;
import com.quavodor.school.utils.LogoutListener;

public class ProfileBaseActivity extends BaseActivity implements LogoutListener{
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Intent extra key and request code used when opening FriendsActivity on its friend-request
	 * list.
	 */
	public static final String FRIEND_REQ_KEY="friend_req";
	public static final int REQUEST_CODE_FRIENDS_COUNT=3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ProfileUtils.removeActivityTitle(this);
		super.onCreate(savedInstanceState);
		broadcastReceiver = RegisterReciever(this);
		HttpUtils.logoutListener = this;
		setColorForStatusBar(getResources().getColor(R.color.color_primary_dark));
	}

	/**
	 * Registers a receiver for the two actions on the given context and returns it so onDestroy
	 * can unregister it. The theme hook runs for both actions, so a logout broadcast restyles the
	 * screen before finishing it; the last branch casts the receiving context to
	 * ProfileBaseActivity.
	 */
	private BroadcastReceiver RegisterReciever(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Change Theme Color");
		filter.addAction("com.meritnaton.ACTION_LOGOUT");
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

                if(context instanceof CountryDialogActivity){
                    ((CountryDialogActivity)context).onThemeColorChange();
                }else if(context instanceof BadgesPointsRankLeaderBoardPagerAcitvity){
                    ((BadgesPointsRankLeaderBoardPagerAcitvity)context).onThemeColorChange();
                }
                else{
                    ((ProfileBaseActivity)context).onThemeColorChange();
                }

                // Only the logout action finishes the screen; the theme-change action stops after
                // the hook.
                if (intent.getAction().equals("com.meritnaton.ACTION_LOGOUT")) {
                    MLog.e("DEBUG123-", "logout from base activity");
                    ProfileBaseActivity.this.finish();
                }
			}
		};
		context.registerReceiver(receiver, filter);
		return receiver;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another profile screen may have taken the listener slot while this one was in the
		// background, so it is claimed again on every resume.
		HttpUtils.logoutListener = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared on destroy only if this screen is still the listener.
		if (HttpUtils.logoutListener == this)
		HttpUtils.logoutListener = null;
		// The receiver registered in onCreate is removed here so it does not outlive the screen.
		if(broadcastReceiver != null)
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Subclasses set their layout through this, because the top bar goes into the layout's
	 * top_bar_view container, which can only be found after setContentView.
	 */
	public void onSetContentView(int layoutId) {
		this.setContentView(layoutId);
		setUpActionBar();
	}

	/**
	 * Chooses the top bar from the concrete screen type, testing types in order so the first match
	 * wins; BadgesPointsRankLeaderBoardPagerAcitvity and any unlisted type get no top bar.
	 */
	public void setUpActionBar() {
		if (this instanceof UserProfilePageActivity) {
			addTopBarViewToActivity(getLayoutInflater().inflate(R.layout.user_profile_page_screen_top_bar_view, null));

		}else if (this instanceof FriendsActivity || this instanceof OtherUserFriendsActivity) {
			addTopBarViewToActivity(getLayoutInflater().inflate(R.layout.profile_frnd_req_notification_topbar_view, null));

		}else if (this instanceof AddYourSchoolActivity) {
			addTopBarViewToActivity(getLayoutInflater().inflate(R.layout.add_your_school_header_view, null));

		}else if( this instanceof AddSchoolActivity){
			addTopBarViewToActivity(getLayoutInflater().inflate(R.layout.e_addschool_toolbar, null));

		}else if (this instanceof ProfileRankPointsComparisionWithSelectedUserActivity) {
			addTopBarViewToActivity(getLayoutInflater().inflate(R.layout.profile_rank_ponits_topbar_view, null));

		}else if (this instanceof ProfileOnboardingFlowpagerAcitvity) {
			addTopBarViewToActivity(getLayoutInflater().inflate(R.layout.profile_perfect_pager_topbar_view, null));

		}

		else if(this instanceof UpdateUserProfileActivity){
			addTopBarViewToActivity(getLayoutInflater().inflate(R.layout.profile_update_topbar_view, null));

		}else if (this instanceof FbFriendsListActivity) {
			// The invite screen's top bar shows the user's profile picture, set before the bar is
			// attached.
			View view = getLayoutInflater().inflate(R.layout.profile_invite_frnd_topbar_view, null);
			ProfileUtils.setProfilePic((ImageView)view.findViewById(R.id.profile_pic));
			addTopBarViewToActivity(view);

		}else if(this instanceof BadgesPointsRankLeaderBoardPagerAcitvity)
			// no top bar for this screen
			;

		else if(this instanceof ProfileThemeSelectionActivity)
			addTopBarViewToActivity(getLayoutInflater().inflate(R.layout.profile_color_topbar_view, null));

	}

	/**
	 * The current layout must contain a LinearLayout with id top_bar_view; the bar is added and
	 * then stretched to fill it.
	 */
	private void addTopBarViewToActivity(View view) {
		((LinearLayout)findViewById(R.id.top_bar_view)).addView(view);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void onCloseIconClick(View view){
		finish();
	}

	public void onClickBackIcon(View view){
		finish();
	}

	/**
	 * Opens the friends screen on its friend-request view and waits for a result under
	 * REQUEST_CODE_FRIENDS_COUNT.
	 */
	public void onFrndReqstNotifictionClick(View view){
		Intent i = new Intent(this, FriendsActivity.class);
		i.putExtra("showFriends", false);
		i.putExtra(FRIEND_REQ_KEY
				,"friend_request");
		startActivityForResult(i, REQUEST_CODE_FRIENDS_COUNT);
	}

	public void onNotifictionClick(View view){
		Toast.makeText(this, "Notification", Toast.LENGTH_SHORT).show();
		
	}

	/**
	 * Empty here, so a profile screen registered as HttpUtils' logout listener does nothing on
	 * logout unless a subclass overrides this.
	 */
	@Override
	public void logout() {
	}

    /**
     * Called by the broadcast receiver for every received action; empty here, so only subclasses
     * that override it react to theme changes.
     */
    public void onThemeColorChange(){

    }

}
