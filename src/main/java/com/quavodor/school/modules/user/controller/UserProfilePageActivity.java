/*
 * Shows the signed-in user's own profile screen: name, class, badge/points/friend counters, a
 * swipeable rank and school pager, the user's activity feed, and "people you may know" cards, all
 * tinted with a theme color stored in preferences. onCreate binds the views, asks the server for
 * the user's activities, builds the pager and applies the theme. Every server reply comes back
 * through onAPIResponse keyed by a string tag, and the replies chain: the activities reply fills
 * the list, then triggers the friend request and suggestion request, whose reply fills the counter
 * and the suggestion cards. Profile fields come from the application-wide NewProfileData. The feed
 * is cached in shared preferences so onResume and the verification callbacks can rebuild the list
 * from it.
 */
package com.quavodor.school.modules.user.controller;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.utils.FeedDashBoardUtils;
import com.quavodor.school.data.InitApiData;
import com.quavodor.school.modules.app_init_auth.controller.AskForParentDetailActivity;
import com.quavodor.school.modules.app_init_auth.controller.ImageCropHelper;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.profile.ProfileActivity;
import com.quavodor.school.modules.profile.ProfileEditActivity;
import com.quavodor.school.modules.user.model.data.APIResponseData;
import com.quavodor.school.modules.user.model.data.Feed;
import com.quavodor.school.modules.user.model.data.FriendsData;
import com.quavodor.school.modules.user.model.data.UpdateProfileData;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.BitmapUtils;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.quavodor.school.widget.AutoFontFitTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Implements four callback roles: ListCallBack delivers suggestion-card actions to setCallBack,
 * textSizeChangeListener makes the three counters share one size through setTextSize,
 * OnAPIResponseListener receives every request started here, and CropHelperCallback hands back the
 * cropped photo through setProfilePic.
 */
public class UserProfilePageActivity extends ProfileBaseActivity implements PeopleYouMayKnowAdapter.ListCallBack,
        AutoFontFitTextView.textSizeChangeListener, OnAPIResponseListener, ImageCropHelper.CropHelperCallback {
    private static final int RESULT_IMAGE = 12;
    ProfileActivitiesAdapter myActivitiesAdapter, frndsActivitiesAdapter;
    /**
     * Scratch array refilled on every setTextSize call with the three counters' current pixel
     * sizes.
     */
    float size[];
    float textSize = 0;
    /**
     * Background shape of the friend request counter badge, recolored with the theme in
     * initializeUi and setColorTheme.
     */
    GradientDrawable bgGradient_profile_non_holo_circle_shape_vv;
    /**
     * Background shape of the notification counter badge, which only setColorTheme colors, always
     * with a white 2 px stroke.
     */
    GradientDrawable bgGradient_profile_non_holo_circle_shape_vv1;
    LinearLayout userprofile_page_topbar_3dots_ll, userprofile_page_topbar_parent_ll, userprofile_page_topbar_frnd_req_no_ll,
            userprofile_page_noification_counter_ll, userprofile_page_topbar_notification_no_lll, user_profile_page_ll, user_profile_page_ll1
            , userprofile_page_tfrnd_req_counter_ll;
    RelativeLayout userprofile_page_topbar_frnd_req_no_rl;
    LinearLayout imgsvx, imgsvx1;

    RelativeLayout imgswqsd1;
    private TextView school_name_tv, school_address_tv;
    /**
     * Static, so other classes can reach it without a reference to the activity; it holds the view
     * bound by whichever instance last ran initializeUi.
     */
    public static ImageView mUserProfilePicImgv;
    private TextView mUserClass_tv, frndReqCounter_tv, notificationCounter_tv, mUserName_tv;
    private AutoFontFitTextView mUserBadgesCountr_edtv, mUserFrndsCountrtv, mUserMeritPointsCountr_edtv;
    private TextView user_profile_page_points_label_edtv, user_profile_page_frnds_label_tv, user_profile_page_badges_label_edtv;
    private LinearLayout profile_page_user_scrollview_child_container_ll;
    private ViewPager mPager;
    private TextView frndsAcivities_tv, myAcivities_tv;
    private ListView mMyActivitiesListView;
    private ProgressBar mFeedProgressBar, mFeedProgressBarLoadMore;
    private PageIndicatorFragmentAdapter mAdapter;
    private CirclePageIndicator mRankSchoolIndicator;
    /**
     * Feed last given to initializeMyAcitivitiesListView; while it is null onResume does not
     * rebuild the list, so it doubles as the "list has been built" flag.
     */
    private Feed myActivitiesFeedInstance;
    private String schoolName;
    private String schoolAddress;
    public static final String FRIENDS_KEY = "friends";
    private Button load_more_frnds_activitites_btn, load_more_my_activitites_btn;
    private View vertical_separator_1, vertical_separator_2, points_separator_view, activities_feed_container_separator_view, _activities_feed_container_separator_view;
    /**
     * ARGB int parsed from the stored theme string in setColorTheme; the load-more touch listener
     * and the handler read it to restore the button color.
     */
    private int themeColor;
    /**
     * Path that reduceImageSizeAndCreateFile parses as a Uri and also opens directly as a file.
     */
    private String imagePath;
    private Bitmap newBitmap;
    /**
     * Multipart file parts keyed by form field name; reduceImageSizeAndCreateFile fills the single
     * "user_image" entry before savePic posts it.
     */
    private HashMap<String, File> mFileMap;
    private LinearLayout head;
    private LinearLayout secondary_head;
    EditText mobile_no;
    private ProgressBar progressBar;
    private PeopleYouMayKnowAdapter people_adapter;
    int id;
    private LocalBroadcastManager localBroadcastManager;
    private Dialog dialog;
    private AlertDialog numberEmailVerificationDialog;
    /**
     * One URL per feed entry, kept parallel to the feed so onResume and refrshActivitiesAdapter
     * can rebuild the adapter without a new request.
     */
    private String[] feedPicUrls;
    private LinearLayout blank_ll, blank_ll2;
    private EditText emailEditText;
    private BroadcastReceiver changeThemebroadcastReceiver;
    private boolean changeThemebReceiversRegistered = false;
    private View user_profile_page_frnds_acivity_seperator_v, user_profile_page_myacivity_seperator_v;
    private ProfileDialogBuilder profileDialogBuilder;
    private ImageCropHelper imageCropHelper;
    /**
     * Board and grade are read when the instance is constructed, so the application's
     * NewProfileData must already exist by then; onActivityResult overwrites them later.
     */
    private String BoardName = QuavodorApplication.getInstance().getNewProfileData().getBoardName();
    private String GradeName = QuavodorApplication.getInstance().getNewProfileData().getGradeName();
    /**
     * Reset to true on every onResume.
     */
    private boolean isImageClickable = true;
    /**
     * Payload that savePic hands to postImage together with mFileMap.
     */
    UpdateProfileData updateddata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is set before the layout is inflated.
        changeScreenOrientationForTablet10Inch(UserProfilePageActivity.this);
        onSetContentView(R.layout.s_user_profile_page);
        // The crop helper has to exist before setListeners, which sets its width and hands it the
        // click on the photo.
        imageCropHelper = new ImageCropHelper(UserProfilePageActivity.this)
                .setCropHelperCallback(UserProfilePageActivity.this);
        initializeUi();

        // The reply arrives in onAPIResponse under the tag GET_USER_ACTIVITIES, which builds the
        // activity list and then asks for friend suggestions.
        if (NetworkUtils.isConnected(this))
            new UserManager(new UserParser(), this).getUserActivities("GET_USER_ACTIVITIES", ProfileUtils.getUserId());
        else
            ProfileUtils.showToast(this, "No Internet Access! Please check your network settings and try again.");
        // showProgress checks the network again, so offline the user sees both the short message
        // above and a long toast, and the spinner is hidden.
        showProgress();
        setListeners();

        // The pager must be built before setColorTheme, because setColorTheme calls
        // mAdapter.getCount() and would fail on a null adapter.
        add_Rank_School_SwippableIndicatorView();
        // false applies the stored color at once, with no fade animation.
        setColorTheme(false);
        ProfileUtils.setProfilePic(mUserProfilePicImgv);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics registration here pairs with the unregister call in onStop, so it covers
        // exactly the time the screen is visible.
        AnalyticsHelper.registerGA(this, "Test_Consumption");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.UnregisterGA(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isImageClickable = true;
        // The listener is static on AutoFontFitTextView. Clearing it and setting it again makes
        // this instance the one that receives setTextSize whenever any counter refits its text.
        AutoFontFitTextView.setTextSizeChangeListener( null );
        AutoFontFitTextView.setTextSizeChangeListener( this );
        // Re-reading the profile on every resume shows edits made on other screens, such as a
        // changed class or name.
        setProfileData();
        // The list is rebuilt from the feed cached in preferences rather than the field, so
        // changes written to the cache while away are shown.
        if (myActivitiesFeedInstance != null) {
            Feed feed = SharedPrefUtils.getUserActivityObject(UserProfilePageActivity.this);
            initializeMyAcitivitiesListView(feed, feedPicUrls);
        }
    }

    /**
     * Click handler named in the layout, hence the public signature with a View argument; it opens
     * the overflow menu anchored to the tapped view.
     */
    public void on3DotsClick(View v) {
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(GAConstants.PP_CATEGORY, GAConstants.PP_ACTION_MY_PROFILE, GAConstants.PP_LABEL_MY_PROFILE_TOP_THREE_DOTS), UserProfilePageActivity.this);
        PopupMenu popup = new PopupMenu(UserProfilePageActivity.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.profile_3dots_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            private String settings, changePhoto, changeClass;


            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Items are matched by their visible title text, so renaming a title in the menu
                // resource stops that item from doing anything.
                settings = new String("Settings");
                changeClass = new String("Change Class");
                changePhoto = new String("Change Photo");
                if (item.getTitle().equals(settings)) {
                    openActivity(ProfileActivity.class);
                } else if (item.getTitle().equals(changeClass)) {
                    launchProfileEditActivity(R.id.llClass);
                } else if (item.getTitle().equals(changePhoto)) {
                    // The width is set again at click time because by now the image view has been
                    // laid out, unlike when setListeners ran during onCreate.
                    if (imageCropHelper != null) {
                        imageCropHelper.setProfilePicWidth(mUserProfilePicImgv.getWidth());
                        imageCropHelper.showProfilePicOptions();
                    }
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Profile", "Photo", "Photo"),
                            UserProfilePageActivity.this);
                }
                // Every item, matched or not, is reported as handled.
                return true;
            }
        });
        popup.show();

    }

    /**
     * The bundle carries the view id of the row to open for editing; for example "Change Class"
     * passes R.id.llClass.
     */
    private void launchProfileEditActivity(int clickedProfileItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("clicked_profile_item_to_edit_key", clickedProfileItem);
        openActivity(ProfileEditActivity.class, bundle);
    }

    // Save the Pic
    private void savePic() {
        // The order is required: reduceImageSizeAndCreateFile builds mFileMap and newBitmap, and
        // postImage reads the map. onAPIResponse then shows newBitmap when a
        // POST_PROFILE_PIC_REQUEST_TAG reply succeeds.
        reduceImageSizeAndCreateFile();
        UserManager userManager = new UserManager(new UserParser(), this);
        userManager.postImage(this, updateddata, mFileMap);
    }

    // Reduce image size and write it to a cache file
    private void reduceImageSizeAndCreateFile() {
        mFileMap = new HashMap<String, File>();
        mFileMap.clear();
        String tempFileUri = "";

        Uri selectedImageUri = Uri.parse(imagePath);

        try {
            // BitmapFactory decodes only every n-th pixel in each dimension, rounded down to a
            // power of two. With a sample size of 4, a 4000 x 3000 photo decodes to 1000 x 750, so
            // far less memory is used.
            int sampleSize = BitmapUtils.calculateBitmapSampleSize(this, selectedImageUri);
            InputStream is = new FileInputStream(imagePath);
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = sampleSize;
            Bitmap b = BitmapFactory.decodeStream(is, null, bitmapOptions);
            // Rotation is applied after decoding, so the saved file and newBitmap are upright.
            b = BitmapUtils.getRotatedBitmap(b, selectedImageUri);
            newBitmap = b;
            // Written as PNG into the cache directory under a time-based name.
            tempFileUri = saveToFile(getCacheFilename(this), b);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This runs even after an IOException. In that case tempFileUri is still the empty string
        // and the map holds a File built from it.
        mFileMap.put("user_image", new File(tempFileUri));
    }


    /**
     * Produces <cacheDir>/<current millis>.png, so two calls in the same millisecond share a name.
     */
    private String getCacheFilename(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/" + new Date().getTime() + ".png";

    }

    /**
     * Returns destinationPath whether or not the write worked, because any exception is swallowed.
     * The quality value 100 has no effect for lossless PNG.
     */
    private String saveToFile(String destinationPath, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destinationPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
        }

        return destinationPath;
    }

    /**
     * Uses a directory named after the package at the external storage root, creating it if it is
     * absent, and always returns the same image.png inside it.
     */
    private File getTempFile() {
        File imageFile = new File(Environment.getExternalStorageDirectory(), getPackageName());
        if (!imageFile.exists()) imageFile.mkdir();//if the path is not exist then create the path
        return new File(imageFile, "image.png");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a grade pick, the grade first falls back to the application's value and is then
        // replaced by the returned extra. If data or its extras are null, the exception is printed
        // and the fallback stays.
        if (requestCode == ProfileDialogBuilder.REQUEST_GRADE) {
            GradeName = QuavodorApplication.getInstance().getNewProfileData().getGradeName();
            if (profileDialogBuilder != null) {
                profileDialogBuilder.getData(data, requestCode);
            }
            try {
                GradeName = data.getExtras().getString("askanswer_chapter_intent");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_FRIENDS_COUNT && resultCode == Activity.RESULT_OK) {
            int frndReqCount = data.getIntExtra("friend_request_count", 0);
            frndReqCounter_tv.setText(String.valueOf(frndReqCount));
        } else {
            BoardName = QuavodorApplication.getInstance().getNewProfileData().getBoardName();
            try {
                BoardName = data.getExtras().getString("SelectedBoardName");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The dialog builder sees every result and is left to pick out the codes it owns.
        if (profileDialogBuilder != null) {
            profileDialogBuilder.getData(data, requestCode);
        }
        // Every result is also forwarded to the crop helper, which reacts to its own pick and crop
        // codes.
        imageCropHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the feed spinner only when online; offline the spinner is hidden and a long toast is
     * shown.
     */
    private void showProgress() {
        if (NetworkUtils.isConnected(this)) {
            mFeedProgressBar.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(UserProfilePageActivity.this, "No Internet Access! Please check your network settings and try again.",
                    Toast.LENGTH_LONG).show();
            mFeedProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Joins first and last name with one space and skips a last name that is null or the literal
     * text "null" in any case. For example "X" and "null" give "X", while a null first name and
     * "Y" give " Y" with a leading space.
     */
    private String getNameString() {
        StringBuilder nameBuilder = new StringBuilder();
        NewProfileData mNewProfileData = QuavodorApplication.getInstance().getNewProfileData();
        String fname = mNewProfileData.getFirstName();
        String Lname = mNewProfileData.getLastName();
        if (fname != null) {
            nameBuilder.append("" + fname);
        }
        if (Lname != null && !Lname.equalsIgnoreCase("null")) {
            nameBuilder.append(" " + Lname);
        }
        return nameBuilder.toString();
    }

    public void loadFrndReqSentRecievedSuggesttion() {
        if (NetworkUtils.isConnected(UserProfilePageActivity.this)) {
            FriendsManager manager = new FriendsManager(new FriendsParser(), UserProfilePageActivity.this);
            // The user id is parsed with Integer.parseInt, so a non-numeric id throws here. The
            // reply comes back under FRIENDS_REQUEST_RECEIVED_SUGGESTIONS.
            manager.getFriendsRequestReceivedSuggestions("FRIENDS_REQUEST_RECEIVED_SUGGESTIONS", Integer.parseInt(ProfileUtils.getUserId()));
        }

    }


    /**
     * Called after a successful code verification. It requires myActivitiesAdapter to exist
     * whenever a cached feed is found, since it empties the current list before rebuilding it from
     * the cache.
     */
    private void refrshActivitiesAdapter() {
        Feed feed = SharedPrefUtils.getUserActivityObject(UserProfilePageActivity.this);
        if (feed != null) {
            // Clearing and notifying first empties the visible rows before the adapter is
            // replaced.
            myActivitiesAdapter.getFinalFeedList().clear();
            myActivitiesAdapter.notifyDataSetChanged();
            initializeMyAcitivitiesListView(feed, feedPicUrls);
        }
    }


    private void addParentDetails() {
        final EditText edtv = (EditText) findViewById(R.id.user_profile_update_profile_edtv);
        // Stores the parent-detail card layout id in the field, while the click below opens the
        // update screen with the school layout id.
        id = R.layout.profile_page_parent_detail_card_view;
        edtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileUtils.launchActivity(UserProfilePageActivity.this, UpdateUserProfileActivity.class, R.layout.profile_update_school_view);

            }
        });
    }

    private void setListeners() {
        // During onCreate the image has not been laid out, so this width is usually 0;
        // on3DotsClick sets the real width before showing options from the menu.
        imageCropHelper.setProfilePicWidth(mUserProfilePicImgv.getWidth());
        mUserProfilePicImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageCropHelper.showProfilePicOptions();
            }
        });


    }


    /**
     * Must run before any other method touches a view, since every view field is bound here.
     */
    private void initializeUi() {
        //Buttons
        load_more_frnds_activitites_btn = (Button) findViewById(R.id.load_more_frnds_activitites_btn);
        load_more_my_activitites_btn = (Button) findViewById(R.id.load_more_my_activities_btn);
        //TextView
        school_name_tv = (TextView) findViewById(R.id.school_name_tv);
        school_address_tv = (TextView) findViewById(R.id.school_address_tv);
        //Views
        vertical_separator_1 = findViewById(R.id.vertical_separator_1);
        vertical_separator_2 = findViewById(R.id.vertical_separator_2);
        points_separator_view = findViewById(R.id.points_separator_view);
        _activities_feed_container_separator_view = findViewById(R.id._activities_feed_container_separator_view);
        //User Activities List View
        mMyActivitiesListView = (ListView) findViewById(R.id.my_activity_feed_listvv);
        //Progress Bars
        mFeedProgressBar = (ProgressBar) findViewById(R.id.profile_feed_progressBar);
        mFeedProgressBarLoadMore = (ProgressBar) findViewById(R.id.profile_feed_progressBarLoadMore);
        mUserProfilePicImgv = (ImageView) findViewById(R.id.user_profile_pic_imgv);
        profile_page_user_scrollview_child_container_ll = (LinearLayout) findViewById(R.id.profile_page_user_scrollview_child_container_ll);
        user_profile_page_ll = (LinearLayout) findViewById(R.id.profile_usr_name_pic_parent_ll);
        user_profile_page_ll1 = (LinearLayout) findViewById(R.id.user_profile_page_ll);
        userprofile_page_topbar_3dots_ll = (LinearLayout) findViewById(R.id.userprofile_page_topbar_3dots_ll);
        userprofile_page_topbar_frnd_req_no_ll = (LinearLayout) findViewById(R.id.userprofile_page_topbar_frnd_req_no_ll);
        userprofile_page_topbar_parent_ll = (LinearLayout) findViewById(R.id.userprofile_page_topbar_parent_ll);
        imgsvx = (LinearLayout) findViewById(R.id.imgsvx);
        userprofile_page_topbar_frnd_req_no_rl = (RelativeLayout) findViewById(R.id.imgswqsd);
        imgswqsd1=(RelativeLayout)findViewById(R.id.imgswqsd1);
        imgsvx1=(LinearLayout)findViewById(R.id.imgsvx1);
        userprofile_page_topbar_notification_no_lll = (LinearLayout) findViewById(R.id.userprofile_page_topbar_notification_no_lll);


        // profile_theme_color is a color resource id. These first backgrounds are replaced by the
        // stored preference color when setColorTheme runs at the end of onCreate.
        user_profile_page_ll.setBackgroundResource(ProfileUtils.profile_theme_color);
        userprofile_page_topbar_3dots_ll.setBackgroundResource(ProfileUtils.profile_theme_color);
        userprofile_page_topbar_frnd_req_no_ll.setBackgroundResource(ProfileUtils.profile_theme_color);
        userprofile_page_topbar_parent_ll.setBackgroundResource(ProfileUtils.profile_theme_color);
        imgsvx.setBackgroundResource(ProfileUtils.profile_theme_color);
        userprofile_page_topbar_frnd_req_no_rl.setBackgroundResource(ProfileUtils.profile_theme_color);
        userprofile_page_topbar_notification_no_lll.setBackgroundResource(ProfileUtils.profile_theme_color);
        imgswqsd1.setBackgroundResource(ProfileUtils.profile_theme_color);
        imgsvx1.setBackgroundResource(ProfileUtils.profile_theme_color);
        userprofile_page_tfrnd_req_counter_ll = (LinearLayout) findViewById(R.id.userprofile_page_tfrnd_req_counter_ll);
        // The cast requires the counter's background to be a GradientDrawable (a shape drawable);
        // any other background type throws ClassCastException.
        bgGradient_profile_non_holo_circle_shape_vv = (GradientDrawable) userprofile_page_tfrnd_req_counter_ll.getBackground();
        bgGradient_profile_non_holo_circle_shape_vv.setColor(getResources().getColor(ProfileUtils.profile_theme_color));
        userprofile_page_noification_counter_ll = (LinearLayout) findViewById(R.id.userprofile_page_noification_counter_ll);
        bgGradient_profile_non_holo_circle_shape_vv1 = (GradientDrawable) userprofile_page_noification_counter_ll.getBackground();
        LinearLayout ll = (LinearLayout) findViewById(R.id.profile_percentage_ll);
        ll.setBackgroundColor(getResources().getColor(ProfileUtils.profile_theme_color));
        // The same local variable is reused for three bars that all get the resource theme color.
        ll = (LinearLayout) findViewById(R.id.user_profile_update_profile_edtv_ll);
        ll.setBackgroundColor(getResources().getColor(ProfileUtils.profile_theme_color));
        ll = (LinearLayout) findViewById(R.id.update_profile_ll);
        ll.setBackgroundColor(getResources().getColor(ProfileUtils.profile_theme_color));
        mUserFrndsCountrtv = (AutoFontFitTextView) findViewById(R.id.user_profile_page_frnds_countr_edtv);
        user_profile_page_frnds_label_tv = (TextView) findViewById(R.id.user_profile_page_frnds_label_edtv);
        mUserBadgesCountr_edtv = (AutoFontFitTextView) findViewById(R.id.user_profile_page_badges_countr_edtv);
        user_profile_page_badges_label_edtv = (TextView) findViewById(R.id.user_profile_page_badges_label_edtv);
        mUserMeritPointsCountr_edtv = (AutoFontFitTextView) findViewById(R.id.user_profile_page_merit_points_countr_edtv);
        user_profile_page_points_label_edtv = (TextView) findViewById(R.id.user_profile_page_points_label_edtv);
        user_profile_page_frnds_acivity_seperator_v = findViewById(R.id.user_profile_page_frnds_acivity_seperator_v);

        frndsAcivities_tv = (TextView) findViewById(R.id.user_profile_page_frnds_acivity_tv);
        myAcivities_tv = (TextView) findViewById(R.id.user_profile_page_my_acivity_tv);
        frndReqCounter_tv = (TextView) findViewById(R.id.userprofile_page_tfrnd_req_counter_tv);
        notificationCounter_tv = (TextView) findViewById(R.id.userprofile_page_noification_counter_tv);

        mUserName_tv = (TextView) findViewById(R.id.profile_page_user_name_tv);
        mUserClass_tv = (TextView) findViewById(R.id.profile_page_user_class_tv);

        // Junior users do not see the friends, badges and points row at all.
        if (QuavodorApplication.getInstance().isJunior())
            findViewById(R.id.frnds_badge_points_ll).setVisibility(View.GONE);
        else findViewById(R.id.frnds_badge_points_ll).setVisibility(View.VISIBLE);

    }

    private void setColorTheme(Boolean animate) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything else, such as "#12345".
        themeColor = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(UserProfilePageActivity.this));
        // LinearLayout does not override View.getSolidColor, which returns 0, so the animation
        // starts from fully transparent rather than from the current background.
        Integer colorFrom = userprofile_page_topbar_parent_ll.getSolidColor();
        Integer colorTo = this.themeColor;
        if (animate) {
            // ArgbEvaluator blends each channel over the animation, so the alpha rises from 0 to
            // the target's alpha while the colors move toward the theme.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    load_more_my_activitites_btn.setBackgroundColor((Integer) animator.getAnimatedValue());
                    // The second setBackgroundColor wins, so on every frame the button shows
                    // ProfileUtils.darker of the frame color with factor 0.9, not the plain value
                    // set just above.
                    int lighterColor = ProfileUtils.darker((Integer) animator.getAnimatedValue(), 0.9);
                    load_more_my_activitites_btn.setBackgroundColor(lighterColor);
                    userprofile_page_topbar_parent_ll.setBackgroundColor((Integer) animator.getAnimatedValue());
                    user_profile_page_ll.setBackgroundColor((Integer) animator.getAnimatedValue());
                    user_profile_page_ll1.setBackgroundColor((Integer) animator.getAnimatedValue());
                    school_name_tv.setTextColor((Integer) animator.getAnimatedValue());
                    mUserBadgesCountr_edtv.setTextColor((Integer) animator.getAnimatedValue());
                    mUserFrndsCountrtv.setTextColor((Integer) animator.getAnimatedValue());
                    user_profile_page_frnds_label_tv.setTextColor((Integer) animator.getAnimatedValue());
                    user_profile_page_badges_label_edtv.setTextColor((Integer) animator.getAnimatedValue());
                    mUserMeritPointsCountr_edtv.setTextColor((Integer) animator.getAnimatedValue());
                    user_profile_page_points_label_edtv.setTextColor((Integer) animator.getAnimatedValue());
                    vertical_separator_1.setBackgroundColor((Integer) animator.getAnimatedValue());
                    vertical_separator_2.setBackgroundColor((Integer) animator.getAnimatedValue());
                    points_separator_view.setBackgroundColor((Integer) animator.getAnimatedValue());
                    _activities_feed_container_separator_view.setBackgroundColor((Integer) animator.getAnimatedValue());

                    userprofile_page_topbar_frnd_req_no_rl.setBackgroundColor((Integer) animator.getAnimatedValue());
                    imgswqsd1.setBackgroundColor((Integer) animator.getAnimatedValue());
                    imgsvx.setBackgroundColor((Integer) animator.getAnimatedValue());
                    imgsvx1.setBackgroundColor((Integer) animator.getAnimatedValue());
                    userprofile_page_noification_counter_ll.setBackgroundColor((Integer) animator.getAnimatedValue());
                    userprofile_page_topbar_3dots_ll.setBackgroundColor((Integer) animator.getAnimatedValue());
                    userprofile_page_topbar_frnd_req_no_ll.setBackgroundColor((Integer) animator.getAnimatedValue());


                    bgGradient_profile_non_holo_circle_shape_vv1.setColor((Integer) animator.getAnimatedValue());
                    // The white 2 px border is set again on every frame together with the fill.
                    bgGradient_profile_non_holo_circle_shape_vv1.setStroke(2, Color.parseColor("#FFFFFF"));
                    bgGradient_profile_non_holo_circle_shape_vv.setColor((Integer) animator.getAnimatedValue());
                    if (mRankSchoolIndicator != null) {
                        mRankSchoolIndicator.setFillColor((Integer) animator.getAnimatedValue());
                        mRankSchoolIndicator.setStrokeColor((Integer) animator.getAnimatedValue());
                    }
                    mAdapter.getCount();
                    // The adapter's two fragment references stay null until the pager has created
                    // those pages, hence the checks.
                    PageIndicatorFragment tag1 = mAdapter.tag1;
                    PageIndicatorFragment tag2 = mAdapter.tag2;
                    if (tag1 != null) {
                        tag1.setTheme((Integer) animator.getAnimatedValue());
                    }
                    if (tag2 != null) {
                        tag2.setTheme((Integer) animator.getAnimatedValue());
                    }

                }

            });
            // The fade runs for 400 ms.
            colorAnimation.setDuration(400);
            colorAnimation.start();
        } else {
            // Unlike the animated path, the load-more button gets the plain theme color here.
            load_more_my_activitites_btn.setBackgroundColor(themeColor);
            userprofile_page_topbar_parent_ll.setBackgroundColor(themeColor);
            user_profile_page_ll.setBackgroundColor(themeColor);
            user_profile_page_ll1.setBackgroundColor(themeColor);
            school_name_tv.setTextColor(themeColor);
            mUserBadgesCountr_edtv.setTextColor(themeColor);
            mUserFrndsCountrtv.setTextColor(themeColor);
            user_profile_page_frnds_label_tv.setTextColor(themeColor);
            user_profile_page_badges_label_edtv.setTextColor(themeColor);
            mUserMeritPointsCountr_edtv.setTextColor(themeColor);
            user_profile_page_points_label_edtv.setTextColor(themeColor);
            vertical_separator_1.setBackgroundColor(themeColor);
            vertical_separator_2.setBackgroundColor(themeColor);
            points_separator_view.setBackgroundColor(themeColor);
            _activities_feed_container_separator_view.setBackgroundColor(themeColor);
            userprofile_page_topbar_frnd_req_no_rl.setBackgroundColor(themeColor);
            imgswqsd1.setBackgroundColor(themeColor);
            imgsvx.setBackgroundColor(themeColor);
            imgsvx1.setBackgroundColor(themeColor);
            userprofile_page_noification_counter_ll.setBackgroundColor(themeColor);
            userprofile_page_topbar_3dots_ll.setBackgroundColor(themeColor);
            userprofile_page_topbar_frnd_req_no_ll.setBackgroundColor(themeColor);
            bgGradient_profile_non_holo_circle_shape_vv1.setColor(themeColor);
            bgGradient_profile_non_holo_circle_shape_vv1.setStroke(2, Color.parseColor("#FFFFFF"));
            bgGradient_profile_non_holo_circle_shape_vv.setColor(themeColor);
            if (mRankSchoolIndicator != null) {
                mRankSchoolIndicator.setFillColor(themeColor);
                mRankSchoolIndicator.setStrokeColor(themeColor);
            }
            mAdapter.getCount();
            PageIndicatorFragment tag1 = mAdapter.tag1;
            PageIndicatorFragment tag2 = mAdapter.tag2;
            if (tag1 != null) {
                tag1.setTheme(themeColor);
            }
            if (tag2 != null) {
                tag2.setTheme(themeColor);
            }
        }
    }

    @Override
    public void onThemeColorChange() {
        // Theme changes made while the screen exists fade in instead of switching at once.
        setColorTheme(true);
    }

    private void setProfileData() {

        final NewProfileData mNewProfileData = QuavodorApplication.getInstance().getNewProfileData();

        // Names longer than 20 characters keep their first 19 and gain "...". A 25-character name
        // shows as 22 characters, while a name of exactly 20 is shown whole.
        if (getNameString().length() > 20) {
            String updatedName = getNameString().substring(0, 19) + "...";
            mUserName_tv.setText(updatedName);
        } else
            mUserName_tv.setText(getNameString());
        // Shown as board and grade joined by a hyphen, for example "B-G"; a null field prints as
        // "null".
        mUserClass_tv.setText(mNewProfileData.getBoardName() + "-" + mNewProfileData.getGradeName());

        int Badgecount = mNewProfileData.getBadgeCount();
        mUserBadgesCountr_edtv.setText(ProfileUtils.truncateNumber(Badgecount));

        long point = mNewProfileData.getPoints();
        mUserMeritPointsCountr_edtv.setText(ProfileUtils.truncateNumber(point));

        int frndcount = mNewProfileData.getFriendCount();
        mUserFrndsCountrtv.setText(ProfileUtils.truncateNumber(frndcount));

        try {
            schoolName = mNewProfileData.getSchoolName();
            // School names longer than 20 keep all 20 characters plus "...", one more than the
            // user name rule keeps. A null name leaves the label unchanged.
            if (schoolName != null) {
                if (schoolName.length() > 20) {
                    schoolName = schoolName.substring(0, 20) + "...";
                }
                school_name_tv.setText(schoolName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            schoolAddress = mNewProfileData.getSchoolAddress();
            if (schoolAddress != null) {
                // Addresses longer than 60 characters are cut to 60 plus "...". A null address is
                // still passed to setText, which shows an empty label.
                if (schoolAddress.length() > 60) {
                    schoolAddress = schoolAddress.substring(0, 60) + "...";
                }
            }
            school_address_tv.setText(schoolAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks one of two list sizing helpers depending on whether the cached feed is empty, so it
     * must only run after writeActivityObject has stored a feed.
     */
    private void resizeList() {


        if (SharedPrefUtils.getUserActivityObject(UserProfilePageActivity.this).getFeed().size()==0) {


            ProfileUtils.ActivitiessHelper.getListViewSize(mMyActivitiesListView,UserProfilePageActivity.this);
        }
        else {

            ProfileUtils.ActivitiessHelper1.getListViewSize(mMyActivitiesListView,UserProfilePageActivity.this);
        }
    }

    public void removeAddMoreBtn(String listType) {
        // The match ignores case, and any other value hides the my-activities button instead.
        if (listType.equalsIgnoreCase("friends_activity")) {
            load_more_frnds_activitites_btn.setVisibility(View.GONE);
        } else {
            load_more_my_activitites_btn.setVisibility(View.GONE);
        }
    }

    public void initializeMyAcitivitiesListView(Feed feed, String[] urlList) {
        // Both values are kept in fields so onResume and refrshActivitiesAdapter can rebuild the
        // list later.
        myActivitiesFeedInstance = feed;
        feedPicUrls = urlList;
        //System store user activities data
        SharedPrefUtils.writeActivityObject(myActivitiesFeedInstance, UserProfilePageActivity.this);

        LayoutInflater inflater = getLayoutInflater();
        // Header and footer are added only on the first build. The ListView keeps them across
        // later setAdapter calls, so adding them again would stack duplicates.
        if (myActivitiesAdapter == null) {
            ViewGroup header = (ViewGroup) inflater.inflate(R.layout.profile_people_you_may_know_view_container,
                    mMyActivitiesListView,
                    false);
            // This tag and the next are overwritten with the string "my_activity" further down.
            mMyActivitiesListView.setTag(header);
            mMyActivitiesListView.addHeaderView(header);

            ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.profile_page_blank_card,
                    mMyActivitiesListView,
                    false);
            mMyActivitiesListView.setTag(footer);
            mMyActivitiesListView.addFooterView(footer);

            blank_ll = ((LinearLayout) footer.findViewById(R.id.email_verify_head_layout_inner_l));
            blank_ll.setVisibility(View.GONE);


            blank_ll2 = ((LinearLayout) footer.findViewById(R.id.email_verify_head_layout_inner_l2));

            // Whether the empty-feed card shows is decided only on the first build and not
            // re-checked on later rebuilds.
            if (myActivitiesFeedInstance.getFeed().size() == 0)
                blank_ll.setVisibility(View.VISIBLE);


        }
        MLog.d("getSystemCardFrequencyNumber", "getSystemCardFrequencyNumber-->\t" + myActivitiesFeedInstance.getFeed().size());
        // A fresh adapter is created on every call and replaces the old one.
        myActivitiesAdapter = new ProfileActivitiesAdapter(UserProfilePageActivity.this, feedPicUrls, myActivitiesFeedInstance, "my_activity");
        mFeedProgressBar.setVisibility(View.GONE);
        mMyActivitiesListView.setVisibility(View.VISIBLE);
        mMyActivitiesListView.setTag("my_activity");
        // More than five entries shows the load-more button: 6 shows it, 5 hides it.
        if (myActivitiesAdapter.getFinalFeedList().size() > 5) {
            load_more_my_activitites_btn.setVisibility(View.VISIBLE);
        } else
            load_more_my_activitites_btn.setVisibility(View.GONE);
        load_more_frnds_activitites_btn.setVisibility(View.GONE);
        mMyActivitiesListView.setAdapter(myActivitiesAdapter);
        mFeedProgressBar.setVisibility(View.GONE);
        // Each call replaces the previous touch listener. Pressing darkens the button, cancel
        // restores it, and release restores it and posts message 1 to the handler. Returning false
        // lets normal click handling continue.
        load_more_my_activitites_btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int lighterColor = ProfileUtils.darker(themeColor, 0.9);
                    load_more_my_activitites_btn.setBackgroundColor(lighterColor);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    load_more_my_activitites_btn.setBackgroundColor(themeColor);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    load_more_my_activitites_btn.setBackgroundColor(themeColor);
                    mFeedProgressBarLoadMore.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(1);

                }
                return false;
            }
        });


        // Sizing runs after the adapter is set so the computed height includes the new rows.
        resizeList();


    }

    private void add_Rank_School_SwippableIndicatorView() {


        // This local string shadows the int themeColor field and is passed to the pager adapter
        // unparsed.
        String themeColor = SharedPrefUtils.getUserProfileThemeColor(UserProfilePageActivity.this);


        String rank = null;

        try {
            // If reading the rank throws, rank stays null and the first title is null.
            rank = String.valueOf(QuavodorApplication.getInstance().getNewProfileData().getRank());
        } catch (Exception e) {
        }
        String point = "Rank in class";

        // Applies the same school name and address truncation as setProfileData, so the pager
        // receives the shortened text.
        try {
            schoolName = QuavodorApplication.getInstance().getNewProfileData().getSchoolName();
            if (schoolName != null) {
                if (schoolName.length() > 20) {
                    schoolName = schoolName.substring(0, 20) + "...";
                }
                school_name_tv.setText(schoolName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            schoolAddress = QuavodorApplication.getInstance().getNewProfileData().getSchoolAddress();
            if (schoolAddress != null) {
                if (schoolAddress.length() > 60) {
                    schoolAddress = schoolAddress.substring(0, 60) + "...";
                }
            }
            school_address_tv.setText(schoolAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Titles and contents are handed to the adapter positionally, index 0 with index 0 and
        // index 1 with index 1.
        String[] EMK_titles = {rank, point};
        String[] EMK_contents = {schoolName, schoolAddress};

        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's layout parameters from XML are not
        // applied.
        View swipableIndicatorView = inflater.inflate(R.layout.profile_page_indicator, null);
        // Setting a listener makes the view clickable, so taps on the pager area are consumed even
        // though the handler does nothing.
        swipableIndicatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // With a school name the adapter also receives the content array; without one it gets only
        // the titles.
        if (QuavodorApplication.getInstance().getNewProfileData().getSchoolName() != null) {
            mAdapter = new PageIndicatorFragmentAdapter(getSupportFragmentManager(), EMK_titles, EMK_contents, themeColor);

        } else {
            mAdapter = new PageIndicatorFragmentAdapter(getSupportFragmentManager(), EMK_titles, themeColor);
        }
        mPager = (ViewPager) swipableIndicatorView.findViewById(R.id.pager_people_you_may_know);
        mPager.setAdapter(mAdapter);
        mRankSchoolIndicator = (CirclePageIndicator) swipableIndicatorView.findViewById(R.id.rank_school_indicator);
        mRankSchoolIndicator.setViewPager(mPager);
        /*
        Hide indicator if only single children
         */
        if (mAdapter.getCount() > 1) {
            mRankSchoolIndicator.setVisibility(View.VISIBLE);
        } else {
            mRankSchoolIndicator.setVisibility(View.GONE);
        }


        // Inserted as the second child, which requires the container to already hold at least one
        // child; otherwise addView throws IndexOutOfBoundsException.
        profile_page_user_scrollview_child_container_ll.addView(swipableIndicatorView, 1);

    }

    /**
     * The views found here live in the list header added by initializeMyAcitivitiesListView, so
     * this only finds them once that header exists.
     */
    private void addPeopleYouMayKnow() {
        LinearLayout tvllLayout = (LinearLayout) findViewById(R.id.people_you_may_know_tv_ll);
        progressBar = (ProgressBar) findViewById(R.id.animated_progressBar);

        // Cards come from the static suggestion list shared through FeedDashBoardUtils, not from
        // the server reply itself.
        if (FeedDashBoardUtils.mFrndSuggested.size() > 0) {
            if (tvllLayout != null) {
                tvllLayout.setVisibility(View.VISIBLE);
                LinearLayout tv_parent_ll = (LinearLayout) findViewById(R.id.people_you_may_know_tv__parent__ll);
                tv_parent_ll.setVisibility(View.VISIBLE);
                LinearLayout llLayout = (LinearLayout) findViewById(R.id.people_you_may_know_ll);
                llLayout.removeAllViews();
                people_adapter = new PeopleYouMayKnowAdapter(UserProfilePageActivity.this, FeedDashBoardUtils.mFrndSuggested, progressBar);
                people_adapter.setListCallBackListener(UserProfilePageActivity.this);
                MLog.e("DEBUG123-", "SuggestedFrnCount" + FeedDashBoardUtils.mFrndSuggested.size());
                // Each suggestion gets a fresh view from the adapter with no view to reuse and no
                // parent, and the views are stacked in a plain LinearLayout rather than a list.
                for (int i = 0; i < people_adapter.getCount(); i++) {
                    View v = people_adapter.getView(i, null, null);
                    llLayout.addView(v);
                }

            }

        } else {
            tvllLayout.setVisibility(View.GONE);
            LinearLayout tv_parent_ll = (LinearLayout) findViewById(R.id.people_you_may_know_tv__parent__ll);
            tv_parent_ll.setVisibility(View.GONE);
            LinearLayout llLayout = (LinearLayout) findViewById(R.id.people_you_may_know_ll);
            llLayout.removeAllViews();

        }

        // The header's height changed, so the list is resized again.
        resizeList();
    }

    public void OnClickFrnds(View v) {
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Profile", "Friends", "Stats"), UserProfilePageActivity.this);
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(GAConstants.PP_CATEGORY, GAConstants.PP_ACTION_MY_PROFILE, GAConstants.PP_LABEL_MY_PROFILE_FRIENDS), UserProfilePageActivity.this);
        Intent friends = new Intent(UserProfilePageActivity.this, FriendsActivity.class);
        friends.putExtra("showFriends", true);
        friends.putExtra(FRIENDS_KEY, "friends");
        // Started for a result so onActivityResult can update the friend request counter when the
        // friends screen returns.
        UserProfilePageActivity.this.startActivityForResult(friends, REQUEST_CODE_FRIENDS_COUNT);


    }

    public void OnClickBadges(View v) {
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Profile", "Bagdes", "Stats"), UserProfilePageActivity.this);
        Intent pointsRankLeaderBordPager = new Intent(UserProfilePageActivity.this, BadgesPointsRankLeaderBoardPagerAcitvity.class);
        // Integer.parseInt throws if the stored user id is not numeric.
        pointsRankLeaderBordPager.putExtra("userId", Integer.parseInt(ProfileUtils.getUserId()));
        pointsRankLeaderBordPager.putExtra("userImage", QuavodorApplication.getInstance().getNewProfileData().getUserImageUrlOriginal());
        pointsRankLeaderBordPager.putExtra("themeColor", themeColor);
        startActivity(pointsRankLeaderBordPager);
    }

    public void OnClickPoints(View v) {
        // Only records an analytics event.
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Profile", "Points", "Stats"), UserProfilePageActivity.this);

    }


    public void OnClickPrivacySettingCard(View v) {
        ProfileUtils.launchActivity(UserProfilePageActivity.this, ProfileAccountSettingsActivity.class);
    }


    /**
     * Each card has three tappable ids (card, message container, message text), so a tap anywhere
     * on a card takes the same path. switch on R.id values works here because they are
     * compile-time constants in an app module.
     */
    public void OnClickUpdateProfileCard(View onclickView) {
        switch (onclickView.getId()) {
            case R.id.add_school_card_ll:
            case R.id.add_school_card_msg_ll:
            case R.id.profile_add_school_msg_label_tv:
                ProfileUtils.launchActivity(UserProfilePageActivity.this, AddYourSchoolActivity.class);
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                        GAConstants.CATEGORY_FEED, GAConstants.ACTION_FEED_SYSTEM_CARD,
                        GAConstants.LABEL_FEED_SYSTEM_CARD_ADD_SCHOOL), UserProfilePageActivity.this);

                break;

            case R.id.parent_detail_card_ll:
            case R.id.parent_detail_card_msg_ll:
            case R.id.parent_detail_card_msg_tv:
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                        GAConstants.CATEGORY_FEED, GAConstants.ACTION_FEED_SYSTEM_CARD,
                        GAConstants.LABEL_FEED_SYSTEM_CARD_ADD_PARENT_DETAILS), UserProfilePageActivity.this);
                openActivity(AskForParentDetailActivity.class, null);
                break;

            case R.id.add_address_card_ll:
            case R.id.add_address_card_msg_ll:
            case R.id.add_address_card_msg_tv:
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                        GAConstants.CATEGORY_FEED, GAConstants.ACTION_FEED_SYSTEM_CARD,
                        GAConstants.LABEL_FEED_SYSTEM_CARD_ADD_ADDRESS), UserProfilePageActivity.this);
                launchProfileEditActivity(R.id.llAddress);
                break;
            case R.id.verify_head_layout_inner:
            case R.id.verify_head_layout_inner_ll:
            case R.id.profile_verify_msg_label_tv:
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                        GAConstants.CATEGORY_FEED, GAConstants.ACTION_FEED_SYSTEM_CARD,
                        GAConstants.LABEL_FEED_SYSTEM_CARD_VERIFY_MOBILE), UserProfilePageActivity.this);
                verifyPhoneNumber();
                break;

            case R.id.email_verify_head_layout_inner:
            case R.id.email_verify_head_layout_inner_ll:
            case R.id.email_profile_verify_msg_label_tv:
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
                        GAConstants.CATEGORY_FEED, GAConstants.ACTION_FEED_SYSTEM_CARD,
                        GAConstants.LABEL_FEED_SYSTEM_CARD_VERIFY_EMAIL), UserProfilePageActivity.this);
                verifyEmailId();
                break;

            case R.id.find_friends_card_ll:
            case R.id.find_friends_card_msg_ll:
            case R.id.find_friends_card_msg_tv:
                ProfileUtils.launchActivity(UserProfilePageActivity.this, FindFrndsFromSocialMediaActivity.class);
                break;

            default:
                break;
        }

    }


    public void onUpdateProfileSuccess() {
        Toast.makeText(UserProfilePageActivity.this, "Sucessfully Updated", Toast.LENGTH_LONG).show();
    }


    public void OnUpdateProfileFailure(String errorMassage) {

        // Only closes the progress dialog; the error message is not shown.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

    }

    /**
     * Runs on the main thread; message 1 comes from releasing the load-more button.
     */
    public Handler handler = new Handler() {


        @Override
        public void handleMessage(Message message) {

            if (message.what == 1) {
                load_more_my_activitites_btn.setBackgroundColor(themeColor);

                // Both visibility changes happen inside this one message, with the adapter work
                // run on the main thread between them.
                mFeedProgressBarLoadMore.setVisibility(View.VISIBLE);

                // Five more entries are appended per press.
                myActivitiesAdapter.addMoreItems(5, mMyActivitiesListView);
                mFeedProgressBarLoadMore.setVisibility(View.GONE);
                resizeList();

            }

        }
    };

    @Override
    public void setTextSize() {
        // The three counters are forced to the smallest of their fitted sizes. For sizes 48, 40
        // and 44 px, the ascending sort puts 40 first and all three get 40 px.
        size = new float[3];
        size[0] = mUserBadgesCountr_edtv.getTextSize();
        size[1] = mUserMeritPointsCountr_edtv.getTextSize();
        size[2] = mUserFrndsCountrtv.getTextSize();
        Arrays.sort(size);
        textSize = size[0];
        // getTextSize returns pixels, so the size is set back in pixel units to avoid rescaling.
        mUserBadgesCountr_edtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mUserMeritPointsCountr_edtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mUserFrndsCountrtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void subjcetChanged(InitApiData initApiData) {


    }

    public void setBoardGradeCombination(String boardGradeCombination) {
        // Replaces the "board-grade" text set by setProfileData.
        mUserClass_tv.setText(boardGradeCombination);
    }


    private void verifyEmailId() {

        // The blocking dialog opens before the request and is dismissed at the top of
        // onAPIResponse. On success the VERIFY_EMAIL reply opens the code entry dialog.
        if (NetworkUtils.isConnected(UserProfilePageActivity.this)) {
            dialog = ProfileUtils.createDialog(UserProfilePageActivity.this);
            dialog.show();
            FriendsManager manager = new FriendsManager(new FriendsParser(), UserProfilePageActivity.this);
            manager.getPhone_EmailVerify("VERIFY_EMAIL", Integer.parseInt(ProfileUtils.getUserId()), "email", false, "");
        } else {
            Toast.makeText(UserProfilePageActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }

    }

    private void verifyPhoneNumber() {

        // Same flow as verifyEmailId, with tag VERIFY_PHONE and type "phone".
        if (NetworkUtils.isConnected(UserProfilePageActivity.this)) {
            dialog = ProfileUtils.createDialog(UserProfilePageActivity.this);
            dialog.show();
            FriendsManager manager = new FriendsManager(new FriendsParser(), UserProfilePageActivity.this);
            manager.getPhone_EmailVerify("VERIFY_PHONE", Integer.parseInt(ProfileUtils.getUserId()), "phone", false, "");
        } else {
            Toast.makeText(UserProfilePageActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }

    }


    private void createVerificationDialogue(String type, int emailOrMobilecode) {
        // Kept in a field so onVerifyEmailOtp and onVerifyPhoneOtp can dismiss it after a correct
        // code.
        numberEmailVerificationDialog = ProfileUtils.showVerificationDialog(UserProfilePageActivity.this, type, emailOrMobilecode);

    }

    @Override
    public void setCallBack(String friendsId, String value) {
        // Only "invite" actions are handled; any other value does nothing.
        if (value.equals("invite")) {

            int sizeSuggestion = FeedDashBoardUtils.mFrndSuggested.size();
            for (int i = 0; i < sizeSuggestion; i++) {
                if (friendsId.equals(String.valueOf(FeedDashBoardUtils.mFrndSuggested.get(i).getId()))) {
                    // Removes the first suggestion whose id matches and rebuilds the cards. The
                    // break is required because the loop bound was taken before removal, so
                    // continuing would run past the shortened list.
                    FeedDashBoardUtils.mFrndSuggested.remove(i);
                    addPeopleYouMayKnow();
                    Toast.makeText(UserProfilePageActivity.this, "Friend Request Sent", Toast.LENGTH_LONG).show();
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }


    /**
     * Despite its name, this makes the phone field editable in place and submits it on the Done
     * action or Enter key.
     */
    public void openEditProfileActivity(View v) {

        final EditText phoneEditText = (EditText) findViewById(R.id.profile_verify_edit_mobileno__etv);
        phoneEditText.setEnabled(true);
        phoneEditText.requestFocus();
        phoneEditText.setSelection(phoneEditText.getText().length());
        phoneEditText.setCursorVisible(true);
        CommonUtils.showKeyBoard(phoneEditText, this);
        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, final int actionId, KeyEvent keyEvent) {
                // For an IME action keyEvent is null, hence the null check before reading the key
                // code.
                if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    phoneEditText.setEnabled(false);
                    phoneEditText.setCursorVisible(false);
                    String phoneNumber = textView.getText().toString();
                    CommonUtils.hideKeyBoard(phoneEditText, UserProfilePageActivity.this);
                    // An empty entry re-enables and refocuses the field instead of sending
                    // anything.
                    if (phoneNumber.equals("")) {
                        ProfileUtils.showToast(UserProfilePageActivity.this, "Please fill some text in above field before updating your information..");
                        phoneEditText.setEnabled(true);
                        phoneEditText.requestFocus();
                        phoneEditText.setFocusable(true);
                        phoneEditText.setFocusableInTouchMode(true);
                    } else {
                        // A request is sent only when the text differs from the stored mobile
                        // number; the parser is told which form field and value it is updating.
                        if (!QuavodorApplication.getInstance().getNewProfileData().getMobileNumber().equals(phoneNumber))
                            new UserManager(new UserParser("data[profile][mobile]", phoneNumber), UserProfilePageActivity.this).UpadateProfile("UPDATE_USER_PROFILE_TAG", "data[profile][mobile]", phoneNumber);
                    }
                }
                // Returning false leaves the default editor action handling in place.
                return false;
            }
        });

    }

    /**
     * Same flow as openEditProfileActivity, for the email field, which is kept in a field so a
     * failed reply can reset its text.
     */
    public void editEmail(View v) {

        emailEditText = (EditText) findViewById(R.id.email_profile_verify_edit_mobileno__etv);
        emailEditText.setEnabled(true);
        emailEditText.requestFocus();
        emailEditText.setCursorVisible(true);
        emailEditText.setSelection(emailEditText.getText().length());
        CommonUtils.showKeyBoard(emailEditText, this);
        emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, final int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    CommonUtils.hideKeyBoard(emailEditText, UserProfilePageActivity.this);
                    emailEditText.setEnabled(false);
                    String emailAddress = textView.getText().toString();
                    emailEditText.setCursorVisible(false);

                    if (emailAddress.equals("")) {
                        ProfileUtils.showToast(UserProfilePageActivity.this, "Please fill some text in above field before updating your information..");
                        emailEditText.setEnabled(true);
                        emailEditText.requestFocus();
                        emailEditText.setFocusable(true);
                        emailEditText.setFocusableInTouchMode(true);
                    } else {
                        if (!QuavodorApplication.getInstance().getNewProfileData().getEmail().equals(emailAddress))
                            new UserManager(new UserParser("data[profile][email]", emailAddress), UserProfilePageActivity.this).UpadateProfile("UPDATE_USER_PROFILE_TAG", "data[profile][email]", emailAddress);
                    }
                }
                return false;
            }
        });
    }

    public void openThemeChangeActivity() {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isOnboarding", false);
        // isOnboarding false opens the theme picker as a settings change rather than the sign-up
        // flow.
        ProfileUtils.launchActivity(UserProfilePageActivity.this, ProfileOnboardingThemeActivity.class, bundle);
    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        // Dialogs are closed first for every reply, so they close whether the request worked or
        // not.
        hideProgressDialog();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (appData != null && appData.isSucceeded()) {
            if (tag.equals("UPDATE_USER_PROFILE_TAG")) {
                Toast.makeText(UserProfilePageActivity.this, "Your profile info has been updated..", Toast.LENGTH_SHORT).show();
            } else if (tag.equals("UPDATE_PROFILE_CALL")) {
                onUpdateProfileSuccess();
            } else if (tag.equalsIgnoreCase("GET_USER_ACTIVITIES")) {
                Feed feed = (Feed) appData;
                if (feed != null) {
                    // The array is sized to the feed, and each entry gets the same fixed image
                    // URL. Because it is exactly the right size, toArray fills and returns that
                    // same array.
                    feedPicUrls = new String[feed.getFeed().size()];
                    ArrayList<String> sr = new ArrayList<String>();
                    for (int i = 0; i < feed.getFeed().size(); i++) {
                        sr.add("http://images.example/img/shared/userimages/userimage_1.jpg");
                    }
                    feedPicUrls = sr.toArray(feedPicUrls);
                    initializeMyAcitivitiesListView(feed, feedPicUrls);
                    // The suggestions request is made only after the feed is shown, since the
                    // suggestion cards live in the list header built by
                    // initializeMyAcitivitiesListView.
                    loadFrndReqSentRecievedSuggesttion();
                }
            } else if (tag.equalsIgnoreCase("FRIENDS_REQUEST_RECEIVED_SUGGESTIONS")) {
                FriendsData data = (FriendsData) appData.getData();
                if (data != null) {
                    // The counter changes only when at least one request arrived, so a previous
                    // value stays when there are none.
                    if (data.getFriendRequestReceived() != null && data.getFriendRequestReceived().size() > 0) {
                        frndReqCounter_tv.setText(String.valueOf(data.getFriendRequestReceived().size()));
                    }
                    if (data.getFriendSuggestions() != null && data.getFriendSuggestions().size() > 0) {
                        // Cards are built only when the reply has suggestions and the shared
                        // static list is also non-empty.
                        if (FeedDashBoardUtils.mFrndSuggested.size() > 0) {
                            addPeopleYouMayKnow();
                        }
                    }
                }
            } else if (tag.equalsIgnoreCase("VERIFY_EMAIL")) {
                APIResponseData responseData = (APIResponseData) appData.getData();
                if (responseData.getStatus().equalsIgnoreCase("success")) {
                    // The type and code passed decide which verification dialog ProfileUtils
                    // shows.
                    createVerificationDialogue("email", 23);

                } else {
                    Toast.makeText(UserProfilePageActivity.this, "Sorry, something went wrong", Toast.LENGTH_LONG).show();
                }
            } else if (tag.equalsIgnoreCase("VERIFY_PHONE")) {
                APIResponseData responseData = (APIResponseData) appData.getData();
                if (responseData.getStatus().equalsIgnoreCase("success")) {
                    createVerificationDialogue("phone", 29);

                } else {
                    Toast.makeText(UserProfilePageActivity.this, "Sorry, something went wrong", Toast.LENGTH_LONG).show();

                }
            }
            // Checked separately after the tag chain, still only for successful replies.
            if (tag.equalsIgnoreCase("POST_PROFILE_PIC_REQUEST_TAG")) {
                mUserProfilePicImgv.setImageBitmap(newBitmap);
            }
        } else if (appData != null && appData.getData() != null && !appData.isSucceeded()) {
            // On a failed reply with data, the data is read as a String. When it is "failed", the
            // server's error message is shown, and one specific error code also puts the stored
            // email back into the email field.
            if (((String) appData.getData()).equals("failed")) {
                Toast.makeText(UserProfilePageActivity.this, appData.getErrorMessage(), Toast.LENGTH_LONG).show();
                if (appData.getErrorCode() == 140054) {
                    if (emailEditText != null) {
                        emailEditText.setText(QuavodorApplication.getInstance().getNewProfileData().getEmail());
                    }
                }
            }
        } else {
            // A null reply, or a failed one without data, goes to the base class's shared error
            // handling.
            handleCommonErrors(appData);
        }
    }

    @Override
    public void onInternalServerError(String errorTitle, String tag) {

        Toast.makeText(UserProfilePageActivity.this, errorTitle, Toast.LENGTH_LONG).show();
        hideProgressDialog();
        // The null checks allow this to run even when the spinners have not been bound.
        if (mFeedProgressBar != null) {
            mFeedProgressBar.setVisibility(View.GONE);
        }
        if (mFeedProgressBarLoadMore != null) {
            mFeedProgressBarLoadMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {

        // The exception text itself is shown to the user.
        Toast.makeText(UserProfilePageActivity.this, e.toString(), Toast.LENGTH_LONG).show();
        hideProgressDialog();
        if (mFeedProgressBar != null) {
            mFeedProgressBar.setVisibility(View.GONE);
        }
        if (mFeedProgressBarLoadMore != null) {
            mFeedProgressBarLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * A "success" code in any case closes the code dialog, marks the email verified (1) in the
     * shared profile, saves it through AuthManager, and rebuilds the activity list from the cache.
     * Any other code only shows a toast.
     */
    public void onVerifyEmailOtp(String successCode) {
        if (successCode.equalsIgnoreCase("success")) {
            if (numberEmailVerificationDialog != null && numberEmailVerificationDialog.isShowing()) {
                numberEmailVerificationDialog.dismiss();
            }
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            if (profileData != null) {
                profileData.setIsEmailVerified(1);
                AuthManager manager = new AuthManager();
                manager.updateUserProfile(profileData);
            }
            refrshActivitiesAdapter();
            Toast.makeText(UserProfilePageActivity.this, "Email successfully verified", Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(UserProfilePageActivity.this, "OOPS! Invalid code", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors onVerifyEmailOtp for the phone, except the success toast appears before the list is
     * rebuilt.
     */
    public void onVerifyPhoneOtp(String successCode) {
        if (successCode.equalsIgnoreCase("success")) {
            if (numberEmailVerificationDialog != null && numberEmailVerificationDialog.isShowing()) {
                numberEmailVerificationDialog.dismiss();
            }
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            if (profileData != null) {
                profileData.setIsMobileVerified(1);
                AuthManager manager = new AuthManager();
                manager.updateUserProfile(profileData);
            }
            Toast.makeText(UserProfilePageActivity.this, "Phone successfully verified", Toast.LENGTH_LONG).show();
            refrshActivitiesAdapter();
        } else {
            Toast.makeText(UserProfilePageActivity.this, "OOPS! Invalid code", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setProfilePic(Bitmap croppedBitmap, String base64OfOriginalBitmap) {
        // The cropped bitmap is shown at once, while the uncropped original is what gets uploaded.
        mUserProfilePicImgv.setImageBitmap(croppedBitmap);
        uploadUserImage(base64OfOriginalBitmap);

    }

    private void uploadUserImage(String base64Image) {
        AuthManager authManager = new AuthManager(new AuthParser(), this);
        // A successful reply under UPLOAD_USER_PROFILE_PIC matches none of onAPIResponse's tag
        // branches, so only the dialogs are closed.
        authManager.updateProfilePicture("UPLOAD_USER_PROFILE_PIC", getAppUserId(), base64Image);
        sendGAEvents("Sign Up", "Upload", "User Image");
    }

    public int getAppUserId() {
        // Prefers the user id from the shared profile and falls back to the application's
        // logged-in id when the profile data is null.
        return (QuavodorApplication.getInstance() != null && QuavodorApplication.getInstance()
                .getNewProfileData() != null) ? QuavodorApplication.getInstance()
                .getNewProfileData().getUserId() : QuavodorApplication.getInstance().getLoggedInUserId();
    }
}
