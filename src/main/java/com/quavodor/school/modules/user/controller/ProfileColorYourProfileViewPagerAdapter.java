/*
 * Builds one ViewPager page per theme, each page a profile card tinted with that theme's colour
 * and filled with the user's name, grade and rank from the application's profile data. Tapping any
 * page sends that colour to the server through UserManager, with this adapter as the reply
 * listener, and themeSelected blocks further taps until the reply arrives. On success the colour
 * and a selected flag go to shared preferences, a "Change Theme Color" broadcast is sent and the
 * hosting Activity finishes. On any failure resetThemeSelection re-enables taps. If the
 * application holds no picture yet, it is fetched while the last page is built and set on the
 * views stored in arrayImageView.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.user.model.data.Theme;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.HashMap;

import org.json.JSONException;

public class ProfileColorYourProfileViewPagerAdapter extends PagerAdapter implements OnAPIResponseListener {

    private Context context;
    private Boolean isOnboarding;
    private LayoutInflater inflater;
    /**
     * Themes keyed by page position; every lookup uses get(position), so the keys must run from 0
     * to size-1.
     */
    private HashMap<Integer, Theme> theme_list;
    /**
     * Sized once in the constructor from the theme count; each built page stores its picture view
     * here at its own position, so the image callback can reach them all.
     */
    private ImageView[] arrayImageView;
    private Boolean themeSelected = false;
    private Bitmap userImageBitmap;
    private ImageView ivUserImage;
    private ProgressBar progressBar;
    private TextView title_skip_tv;
    /**
     * Colour of the tapped theme, kept until the server reply so onAPIResponse can save the value
     * that was sent.
     */
    private String choosenColor;
    /**
     * Passed to GradientDrawable.setStroke, which takes the width in pixels.
     */
    private final static int DRAWABLE_STROKE_WIDTH = 2;

    public  ProfileColorYourProfileViewPagerAdapter(Context context, Boolean isOnboarding,ProgressBar progressBar) {
        this.context                = context;
        this.isOnboarding           = isOnboarding;
        this.theme_list             = QuavodorApplication.getInstance().getTheme_list();
        this.arrayImageView         = new ImageView[theme_list.size()];
        this.progressBar            = progressBar;
    }

    @Override
    public int getCount() {
        // Reads the application's theme map on every call rather than the field kept by the
        // constructor.
        return QuavodorApplication.getInstance().getTheme_list().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's root is a LinearLayout, and instantiateItem returns that same view as the
        // page key, so a plain identity check is enough.
        return view == ((LinearLayout) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The map is read again on every page build, so the colour lookups below see the
        // application's current themes.
        this.theme_list = QuavodorApplication.getInstance().getTheme_list();
        inflater        = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view       = inflater.inflate(R.layout.profile_color_your_profile_view_item, container, false);

        LinearLayout urColorLayout   = (LinearLayout)view.findViewById(R.id.profile_ur_color_ll);
        LinearLayout upperLayout     = (LinearLayout)view.findViewById(R.id.profile_color_upper_ll);
        TextView userRankTv          = (TextView)view.findViewById(R.id.profile_color_user_rank_tv);
        TextView classRankTv         = (TextView)view.findViewById(R.id.profile_color_user_classrank_tv);
        TextView userNameTv          = (TextView)view.findViewById(R.id.profile_color_user_name_tv);
        TextView userclasstv         = (TextView)view.findViewById(R.id.profile_color_user_class_tv);
        TextView userrankTv          = (TextView)view.findViewById(R.id.profile_color_user_rank_tv);
        ivUserImage                  =(ImageView)view.findViewById(R.id.userImage);

        // A picture the application already holds is shown unchanged; only the network path below
        // crops its result with CommonUtils.cirCularBitMap.
        if(QuavodorApplication.getInstance().getUserProfilePicBitmap() != null) {
            ivUserImage.setImageBitmap(QuavodorApplication.getInstance().getUserProfilePicBitmap());
        }

        arrayImageView[position] =ivUserImage;
        View holoCircleView = view.findViewById(R.id.profile_non_holo_circle_shape_vv);
        View librarycircleview = view.findViewById(R.id.profile_holo_circle_shape_vv);
        // Both circle backgrounds must be shape drawables in the layout, or these casts throw
        // ClassCastException.
        GradientDrawable gd1 = (GradientDrawable) librarycircleview.getBackground();
        GradientDrawable gd2 = (GradientDrawable) holoCircleView.getBackground();
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // anything it can't read, so every theme's getRgb must return such a string.
        view.setBackgroundColor(Color.parseColor(theme_list.get(position).getRgb()));
        urColorLayout.setBackgroundColor(Color.parseColor(theme_list.get(position).getRgb()));
        userRankTv.setTextColor(Color.parseColor(theme_list.get(position).getRgb()));
        classRankTv.setTextColor(Color.parseColor(theme_list.get(position).getRgb()));
        upperLayout.setBackgroundColor(Color.parseColor(theme_list.get(position).getRgb()));
        gd1.setStroke(DRAWABLE_STROKE_WIDTH,Color.parseColor(theme_list.get(position).getRgb()));
        gd2.setColor(Color.parseColor(theme_list.get(position).getRgb()));
        gd2.setStroke(DRAWABLE_STROKE_WIDTH,Color.parseColor(theme_list.get(position).getRgb()));
        // The first name alone is shown as stored. A last name that is null or the literal text
        // "null" is skipped; otherwise the full name is title-cased and passed to
        // CommonUtils.ellipsize with a limit of 15.
        String name = QuavodorApplication.getInstance().getNewProfileData().getFirstName();
        if(QuavodorApplication.getInstance().getNewProfileData().getLastName() != null && !QuavodorApplication.getInstance().getNewProfileData().getLastName().equalsIgnoreCase("null")) {
            name = name + " " + QuavodorApplication.getInstance().getNewProfileData().getLastName() ;
            MLog.e("DEBUG123-","user full name" + name);
            name = CommonUtils.ucwords(name.trim()).trim();
            name = CommonUtils.ellipsize(name, 15);
        }
        userNameTv.setText(name);
        userclasstv.setText("Class " + QuavodorApplication.getInstance().getNewProfileData().getGradeName());
        // The rank goes through ProfileUtils.truncateNumber and is prefixed with "#".
        userrankTv.setText("#" + ProfileUtils.truncateNumber(QuavodorApplication.getInstance().getNewProfileData().getRank()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first tap on any page sends an update. themeSelected is reset only when
                // the update fails, so other taps do nothing.
                if(!themeSelected) {
                    // The progress bar gets wrap-content height while the request runs;
                    // resetThemeSelection gives it back a fixed small height.
                    progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    themeSelected                   = true;
                    // ProfileUtils.mBgColor is indexed by the same page position, so it needs at
                    // least as many entries as there are themes.
                    ProfileUtils.profile_theme_color = ProfileUtils.mBgColor[position];
                    choosenColor            = theme_list.get(position).getRgb();
                    UserManager mgr = new UserManager(new UserParser(),
                            ProfileColorYourProfileViewPagerAdapter.this);
                    // Replies are matched by this tag in onAPIResponse and both error callbacks.
                    // Integer.parseInt throws NumberFormatException if the stored user id isn't
                    // numeric.
                    mgr.updateThemeSelected("UPDATE_THEME_TASKID",
                            Integer.parseInt(ProfileUtils.getUserId()), theme_list.get(position).getRgb());

                }
            }
        });

        // Load the profile picture once, when the last page is built, and apply it to every page
        if ((QuavodorApplication.getInstance().getUserProfilePicBitmap() == null) && (position == (theme_list.size() - 1))) {
            ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
            String userImageUrl = QuavodorApplication.getInstance().getNewProfileData()
                    .getUserImageUrlOriginal();

            // A null or blank URL skips the fetch, and each page keeps whatever picture its layout
            // shows.
            if(userImageUrl != null && !userImageUrl.trim().equalsIgnoreCase("")) {

                imageLoader.get(userImageUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap bitmap = response.getBitmap();
                        // Volley's ImageLoader can call onResponse first with a null bitmap while
                        // the request is still loading, then again with the image, so the null
                        // call is ignored.
                        if (bitmap == null) {
                            return;
                        }
                        for (int i = 0; i < theme_list.size(); i++) {
                            // The circular crop is recomputed for each stored view.
                            arrayImageView[i].setImageBitmap(CommonUtils.cirCularBitMap(bitmap));
                        }
                    }

                    // Load errors are ignored, and the pages keep their current picture.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            }
        }
        // ViewPager requires the page to be added to the container here, and the returned view is
        // the key later given to isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }

    /**
     * Removes the same LinearLayout that instantiateItem added, so container must be the ViewPager
     * itself.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    @Override
    public void onAPIResponse(AppData result, String tag) {
        // Only the theme-update tag is handled; replies with any other tag are ignored.
        switch (tag) {

            case "UPDATE_THEME_TASKID":
                // Only a non-null result with data counts as success. Otherwise nothing is saved,
                // the screen stays open and a theme can be chosen again.
                if (result != null && result.getData() != null) {
                    // The saved colour is choosenColor, the value stored at tap time, not read
                    // from the reply.
                    SharedPrefUtils.putUserProfileThemeColor(QuavodorApplication.getInstance()
                            .getApplicationContext(), choosenColor);

                    SharedPrefUtils.putIsProfileThemeSelected(QuavodorApplication.getInstance()
                            .getApplicationContext(),true);

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOnboarding", isOnboarding);

                    // context is cast to Activity to finish it, so the adapter must be created
                    // with an Activity context.
                    context.sendBroadcast(new Intent("Change Theme Color"));

                    ((Activity)context).finish();
                } else {
                    resetThemeSelection();
                }
                break;
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        // Parsing failures of the theme request unlock the pages the same way a failed response
        // does.
        if ("UPDATE_THEME_TASKID".equals(tag)) {
            resetThemeSelection();
        }
    }

    @Override
    public void onInternalServerError(String axiomErrorCode, String tag) {
        // Server errors on the theme request also unlock the pages.
        if ("UPDATE_THEME_TASKID".equals(tag)) {
            resetThemeSelection();
        }
    }

    /**
     * Undoes the tap state: taps are accepted again, the progress bar goes back to the height
     * CommonUtils.convertPixelsToDp gives for 10, and a toast reports the failure.
     */
    private void resetThemeSelection() {
        themeSelected = false;
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) CommonUtils.convertPixelsToDp(10.0f, context)));
        ProfileUtils.showToast(context, "Sorry, something went wrong");
    }

}
