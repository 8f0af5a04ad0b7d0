/*
 * Displays another user's profile screen on top of ProfileBaseActivity and paints it with the
 * profile theme color. onCreate removes the title, sets the layout through onSetContentView and
 * keeps the scroll container. initUi, an override of the base class method, looks up the header,
 * top bar, counter badges, labels and separators and applies ProfileUtils.profile_theme_color to
 * each. Depending on the view, it is used as a background resource, a solid background color, a
 * drawable fill or a text color. The public click handlers open the friends, points, account
 * settings and update profile screens through ProfileUtils.launchActivity; OnClickBadges does
 * nothing. addPeopleYouMayKnow builds rows from PeopleYouMayKnowAdapter and appends them to a
 * layout.
 */
package com.quavodor.school.modules.user.controller;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.viewpagerindicator.CirclePageIndicator;

public class FriendProfileActivity extends ProfileBaseActivity {

    public static final String TAG = "MyActivity";

    PageIndicatorFragmentAdapter mAdapter;
    ViewPager mPager;
    CirclePageIndicator mRankSchoolIndicator;

    LinearLayout profile_page_user_scrollview_child_container_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileUtils.removeActivityTitle(this);
        // The layout goes in through the base class onSetContentView, and the view lookups below
        // depend on it being set first.
        onSetContentView(R.layout.s_friend_profile_activity);
        // findViewById returns null before content is set, so this lookup has to follow
        // onSetContentView.
        profile_page_user_scrollview_child_container_ll = (LinearLayout) findViewById(R.id.profile_page_user_scrollview_child_container_ll);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activateApp in onResume so the event logger sees when this screen leaves the
        // foreground.
        AppEventsLogger.deactivateApp(this);
    } 

    @Override
    protected void onResume() {
        super.onResume();   
        AppEventsLogger.activateApp(this);
    }
    

    @Override
    public void initUi() {
        LinearLayout user_profile_page_ll = (LinearLayout)findViewById(R.id.profile_usr_name_pic_parent_ll);

        LinearLayout  profile_page_user_name_textView=(LinearLayout)findViewById(R.id.user_profile_page_ll);
        LinearLayout  userprofile_page_topbar_3dots_ll=(LinearLayout)findViewById(R.id.userprofile_page_topbar_3dots_ll);
        LinearLayout  userprofile_page_topbar_frnd_req_no_ll=(LinearLayout)findViewById(R.id.userprofile_page_topbar_frnd_req_no_ll);
        LinearLayout  userprofile_page_topbar_parent_ll=(LinearLayout)findViewById(R.id.userprofile_page_topbar_parent_ll);
        LinearLayout  imgsvx=(LinearLayout)findViewById(R.id.imgsvx);
        RelativeLayout userprofile_page_topbar_frnd_req_no_rl=(RelativeLayout)findViewById(R.id.imgswqsd);
        RelativeLayout imgswqsd1=(RelativeLayout)findViewById(R.id.imgswqsd1);
        LinearLayout imgsvx1=(LinearLayout)findViewById(R.id.imgsvx1);
        
        LinearLayout userprofile_page_topbar_notification_no_lll = (LinearLayout)findViewById(R.id.userprofile_page_topbar_notification_no_lll);
        // profile_theme_color is a resource id, not an ARGB value. It is handed to
        // setBackgroundResource directly and resolved through getResources().getColor wherever a
        // color int is required.
        user_profile_page_ll.setBackgroundResource(ProfileUtils.profile_theme_color);
        profile_page_user_name_textView.setBackgroundResource(ProfileUtils.profile_theme_color);
        userprofile_page_topbar_3dots_ll.setBackgroundResource(ProfileUtils.profile_theme_color);
        userprofile_page_topbar_frnd_req_no_ll.setBackgroundResource(ProfileUtils.profile_theme_color);
        userprofile_page_topbar_parent_ll.setBackgroundResource(ProfileUtils.profile_theme_color);
        imgsvx.setBackgroundResource(ProfileUtils.profile_theme_color);
        userprofile_page_topbar_frnd_req_no_rl.setBackgroundResource(ProfileUtils.profile_theme_color);
        userprofile_page_topbar_notification_no_lll.setBackgroundResource(ProfileUtils.profile_theme_color);
        imgswqsd1.setBackgroundResource(ProfileUtils.profile_theme_color);
        imgsvx1.setBackgroundResource(ProfileUtils.profile_theme_color);

        LinearLayout userprofile_page_tfrnd_req_counter_ll = (LinearLayout) findViewById(R.id.userprofile_page_tfrnd_req_counter_ll);
        // The counter layout's background must be a GradientDrawable, or this cast throws
        // ClassCastException. setColor changes the fill while keeping the shape.
        final GradientDrawable bgGradient_profile_non_holo_circle_shape_vv = (GradientDrawable) userprofile_page_tfrnd_req_counter_ll.getBackground();
        bgGradient_profile_non_holo_circle_shape_vv.setColor(getResources().getColor(ProfileUtils.profile_theme_color));

        LinearLayout userprofile_page_noification_counter_ll = (LinearLayout) findViewById(R.id.userprofile_page_noification_counter_ll);
        // Same fill treatment for the notification counter badge as for the friend request badge
        // above.
        final GradientDrawable bgGradient_profile_non_holo_circle_shape_vv1 = (GradientDrawable) userprofile_page_noification_counter_ll.getBackground();
        bgGradient_profile_non_holo_circle_shape_vv1.setColor(getResources().getColor(ProfileUtils.profile_theme_color));

        LinearLayout update_profile_ll = (LinearLayout)findViewById(R.id.profile_percentage_ll);
        // setBackgroundColor needs a color int, so the resource id is resolved first.
        update_profile_ll.setBackgroundColor(getResources().getColor(ProfileUtils.profile_theme_color));

        LinearLayout user_profile_update_profile_edtv_ll = (LinearLayout)findViewById(R.id.user_profile_update_profile_edtv_ll);
        user_profile_update_profile_edtv_ll.setBackgroundColor(getResources().getColor(ProfileUtils.profile_theme_color));

        LinearLayout update_profile_ll1=(LinearLayout)findViewById(R.id.update_profile_ll);
        update_profile_ll1.setBackgroundColor(getResources().getColor(ProfileUtils.profile_theme_color));

        // The friends, badges and points counters and their labels are all drawn in the theme
        // color as text.
        EditText user_profile_page_frnds_countr_edtv=(EditText)findViewById(R.id.user_profile_page_frnds_countr_edtv);
        user_profile_page_frnds_countr_edtv.setTextColor(getResources().getColor(ProfileUtils.profile_theme_color));

        EditText user_profile_page_frnds_label_edtv=(EditText)findViewById(R.id.user_profile_page_frnds_label_edtv);
        user_profile_page_frnds_label_edtv.setTextColor(getResources().getColor(ProfileUtils.profile_theme_color));

        EditText user_profile_page_badges_countr_edtv=(EditText)findViewById(R.id.user_profile_page_badges_countr_edtv);
        user_profile_page_badges_countr_edtv.setTextColor(getResources().getColor(ProfileUtils.profile_theme_color));

        EditText user_profile_page_badges_label_edtv=(EditText)findViewById(R.id.user_profile_page_badges_label_edtv);
        user_profile_page_badges_label_edtv.setTextColor(getResources().getColor(ProfileUtils.profile_theme_color));

        EditText user_profile_page_points_countr_edtv=(EditText)findViewById(R.id.user_profile_page_points_countr_edtv);
        user_profile_page_points_countr_edtv.setTextColor(getResources().getColor(ProfileUtils.profile_theme_color));

        EditText user_profile_page_points_label_edtv=(EditText)findViewById(R.id.user_profile_page_points_label_edtv);
        user_profile_page_points_label_edtv.setTextColor(getResources().getColor(ProfileUtils.profile_theme_color));

        // The separators take the theme color as a plain background.
        View user_profile_page_frnds_acivity_seperator_v=findViewById(R.id.user_profile_page_frnds_acivity_seperator_v);
        user_profile_page_frnds_acivity_seperator_v.setBackgroundColor(getResources().getColor(ProfileUtils.profile_theme_color));

        View user_profile_page_myacivity_seperator_v=findViewById(R.id.user_profile_page_myacivity_seperator_v);
        user_profile_page_myacivity_seperator_v.setBackgroundColor(getResources().getColor(ProfileUtils.profile_theme_color));

        View user_profile_page_msgs_separator_v=findViewById(R.id.user_profile_page_msgs_separator_v);
        user_profile_page_msgs_separator_v.setBackgroundColor(getResources().getColor(ProfileUtils.profile_theme_color));

        View vertical_separator_1=findViewById(R.id.vertical_separator_1);
        vertical_separator_1.setBackgroundColor(getResources().getColor(ProfileUtils.profile_theme_color));
        View vertical_separator_2=findViewById(R.id.vertical_separator_2);
        vertical_separator_2.setBackgroundColor(getResources().getColor(ProfileUtils.profile_theme_color));
    }

   /**
    * Passes null for both convertView and parent, so the adapter inflates a new row for every
    * position from 0 to getCount() - 1. Rows are appended in that order, and each call adds
    * another full set.
    */
   private void addPeopleYouMayKnow(){
        LinearLayout ga = (LinearLayout)findViewById(R.id.people_you_may_know_ll);
        PeopleYouMayKnowAdapter adapter = new PeopleYouMayKnowAdapter(FriendProfileActivity.this);

        for (int i=0; i<adapter.getCount();i++){
            View view1 = adapter.getView(i, null, null);
            ga.addView(view1);
        }
    }

  
    public void OnClickFrnds(View view) {
        // Each handler opens its target screen through ProfileUtils.launchActivity with this
        // activity as the context.
        ProfileUtils.launchActivity(FriendProfileActivity.this, OtherUserFriendsActivity.class);
    }
    /**
     * Empty body, so a badges tap has no effect.
     */
    public void OnClickBadges(View view) {
    }

    public void OnClickPoints(View view) {
        // Points taps open the badges, points, rank and leaderboard pager screen.
        ProfileUtils.launchActivity(FriendProfileActivity.this, BadgesPointsRankLeaderBoardPagerAcitvity.class);
    }

   
    public void OnClickPrivacySettingCard(View view) {
        // The privacy settings card opens the account settings screen.
        ProfileUtils.launchActivity(FriendProfileActivity.this, ProfileAccountSettingsActivity.class);
    }

    
    public void OnClickUpdateProfileCard(View view) {
        // The update profile card opens the profile editing screen.
        ProfileUtils.launchActivity(FriendProfileActivity.this, UpdateUserProfileActivity.class);
    }
}
