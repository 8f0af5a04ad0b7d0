/*
 * Shows a student's profile: picture, name, class and school, friend count, and an
 * Activities/Videos tab pair whose content fragment is rebuilt on each tab switch. onCreate
 * decides whether the profile is the signed-in user's own. If it is, it draws from the profile
 * stored in the application. If not, it requests the profile from the server and draws it when
 * onAPIResponse receives the reply. showProfile is the single place that fills the views and sets
 * profileData, which showTab, openFriends and uploadSuccess read afterwards. The video fragment
 * calls back through VideoFragmentCallback, and a video-upload receiver is registered in onCreate
 * and released in onDestroy.
 */
package com.quavodor.school.modules.profile;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.user.controller.FriendsActivity;
import com.quavodor.school.modules.user.controller.OtherUserFriendsActivity;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.youteach.Utils.Utility;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachUploadVideoActivity;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;
import com.quavodor.school.utils.NetworkUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONException;

/**
 * A user's profile: picture, name, class and school, friend count, and the user's activities
 * and videos in two tabs. Started with "userId"; "isLoggedInUser" shows the signed-in user's own
 * profile from the stored data, any other user's profile is fetched from the server.
 */
public class UserProfileActivity extends BaseActivity implements OnAPIResponseListener,
        UserVideoFragment.VideoFragmentCallback {

    /**
     * Request tag for the other-user profile call; onAPIResponse handles a reply only when its tag
     * equals this one.
     */
    private static final String GET_OTHER_USER_PROFILE_DATA = "GET_OTHER_USER_PROFILE_DATA";

    /**
     * Stays 0 when the activity is started without extras.
     */
    private int userId;
    private boolean isLoggedInUser;
    /**
     * Null until showProfile runs, and set to null again if showProfile is given null; the tab,
     * friends and upload paths check or rely on it being set.
     */
    private NewProfileData profileData;
    /**
     * Kept apart from profileData so decrementFrndsCount can lower the shown count without another
     * request.
     */
    private int friendCount;

    private ImageView ivProfilePic;
    private TextView tvUserName, tvClassSchool, tvFriendsCount, tvUploadVideo;
    private ProgressBar progressBar;
    private TabLayout tabLayout;
    /**
     * Handle returned by Utility on registration, needed to unregister the same receiver in
     * onDestroy.
     */
    private BroadcastReceiver videoUploadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getInt("userId");
            isLoggedInUser = extras.getBoolean("isLoggedInUser");
        }
        // Even when the caller passes isLoggedInUser false, an id equal to the signed-in user's
        // switches to the own-profile path: opened with userId 21 while user 21 is signed in, the
        // stored profile is shown, the upload button appears and no request is made.
        NewProfileData loggedInProfile = QuavodorApplication.getInstance().getNewProfileData();
        if (loggedInProfile != null && loggedInProfile.getUserId() == userId) {
            isLoggedInUser = true;
        }

        ivProfilePic = (ImageView) findViewById(R.id.ivProfilePic);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvClassSchool = (TextView) findViewById(R.id.tvClassSchool);
        tvFriendsCount = (TextView) findViewById(R.id.tvFriendsCount);
        tvUploadVideo = (TextView) findViewById(R.id.tvUploadVideo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.llFriends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFriends();
            }
        });
        // Uploading is offered only on the user's own profile; hideUploadButton can remove it
        // later.
        tvUploadVideo.setVisibility(isLoggedInUser ? View.VISIBLE : View.GONE);
        tvUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadVideoClicked();
            }
        });
        videoUploadReceiver = Utility.registerVideoUploadReceivers(this);

        // Three outcomes. The own profile draws at once from stored data; if that data is null,
        // showProfile returns early and the views stay empty. Another user's profile is requested
        // only when online, and its reply arrives in onAPIResponse. Offline, only a toast is shown
        // and nothing is loaded.
        if (isLoggedInUser) {
            showProfile(loggedInProfile);
        } else if (NetworkUtils.isConnected(this)) {
            progressBar.setVisibility(View.VISIBLE);
            new UserManager(new UserParser(), this).getUserProfileData(GET_OTHER_USER_PROFILE_DATA, String.valueOf(userId));
        } else {
            showShortToast("No Internet Access! Please check your network settings and try again.");
        }
    }

    @Override
    protected void onDestroy() {
        // Null-checked because the receiver comes from Utility and is only unregistered if one was
        // returned.
        if (videoUploadReceiver != null) {
            Utility.unRegisterVideoUploadReceivers(this, videoUploadReceiver);
        }
        super.onDestroy();
    }

    private void showProfile(NewProfileData data) {
        // Assigned before the null check so a null profile also clears the previous one.
        profileData = data;
        if (data == null) {
            return;
        }
        tvUserName.setText(data.getFullName());
        // The grade's name as the server gives it ("Class 8"), as the dashboard and the friends lists show it
        String classSchool = TextUtils.isEmpty(data.getGradeName()) ? "" : data.getGradeName();
        if (!TextUtils.isEmpty(data.getSchoolName())) {
            classSchool = classSchool.isEmpty() ? data.getSchoolName() : classSchool + ", " + data.getSchoolName();
        }
        tvClassSchool.setText(classSchool);
        friendCount = data.getFriendCount();
        tvFriendsCount.setText(String.valueOf(friendCount));
        // With no medium image URL the layout's own picture stays.
        if (!TextUtils.isEmpty(data.getUserImageUrlMedium())) {
            Picasso.with(this).load(data.getUserImageUrlMedium()).placeholder(R.drawable.default_image).into(ivProfilePic);
        }
        // Clears old tabs so a second call does not add a second pair.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText("Activities"));
        tabLayout.addTab(tabLayout.newTab().setText("Videos"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is attached after the tabs are added, so the first tab's content is shown
        // by this explicit call.
        showTab(0);
    }

    /**
     * Tab 0 lists the user's activities, tab 1 the user's videos.
     */
    private void showTab(int position) {
        // Requires profileData to be non-null, since both branches read the first name from it.
        // Every caller reaches this only after a profile has been set.
        Fragment fragment;
        if (position == 0) {
            fragment = UserActivitiesFragment.create(userId, profileData.getFirstName(),
                    profileData.getUserImageUrlMedium(), isLoggedInUser);
        } else {
            fragment = new UserVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("userName", profileData.getFirstName());
            bundle.putInt("userId", userId);
            bundle.putBoolean("isLoggedInUser", isLoggedInUser);
            fragment.setArguments(bundle);
        }
        // Replacing into one container keeps only the current tab's fragment.
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity's
        // state has been saved.
        getFragmentManager().beginTransaction().replace(R.id.flTabContent, fragment).commitAllowingStateLoss();
    }

    private void openFriends() {
        Bundle bundle = new Bundle();
        // The own profile opens the user's friends list. Another user's list needs the loaded
        // profile for the name and picture, so a tap before the reply arrives does nothing.
        if (isLoggedInUser) {
            bundle.putBoolean("showFriends", true);
            openActivity(FriendsActivity.class, bundle);
        } else if (profileData != null) {
            bundle.putInt("userId", userId);
            bundle.putString("userName", profileData.getFullName());
            bundle.putString("userImage", profileData.getUserImageUrlMedium());
            openActivity(OtherUserFriendsActivity.class, bundle);
        }
    }

    /**
     * Called by the friends list after this user unfriended someone.
     */
    public void decrementFrndsCount() {
        // The count never goes below zero. At 0 the view is only refreshed.
        if (friendCount > 0) {
            friendCount--;
        }
        tvFriendsCount.setText(String.valueOf(friendCount));
    }

    /**
     * A video upload finished: the videos tab is built again so it lists the new video.
     */
    public void uploadSuccess() {
        // The list is rebuilt only when the Videos tab (position 1) is showing. Another tab builds
        // a fresh fragment anyway when Videos is next selected.
        if (profileData != null && tabLayout.getSelectedTabPosition() == 1) {
            showTab(1);
        }
    }

    @Override
    public void onStarmarked(YouTeachVideoData videoData) {
        showShortToast("Video starred");
    }

    @Override
    public void uploadVideoClicked() {
        openActivity(YouTeachUploadVideoActivity.class, null);
    }

    @Override
    public void hideUploadButton() {
        tvUploadVideo.setVisibility(View.GONE);
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // The spinner is hidden for every reply, whatever its tag.
        progressBar.setVisibility(View.GONE);
        if (GET_OTHER_USER_PROFILE_DATA.equals(requestTag)) {
            // A failed or non-profile reply shows the server's error message. A null reply shows
            // nothing.
            if (appData instanceof NewProfileData && appData.isSucceeded()) {
                showProfile((NewProfileData) appData);
            } else if (appData != null) {
                showShortToast(appData.getErrorMessage());
            }
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        // Parsing failures of any request get the same generic message.
        progressBar.setVisibility(View.GONE);
        showShortToast("Sorry, something went wrong");
    }

    @Override
    public void onInternalServerError(String requestTag, String message) {
        progressBar.setVisibility(View.GONE);
        showShortToast("Sorry, something went wrong");
    }
}
