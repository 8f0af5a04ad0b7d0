/*
 * Static helpers shared by the profile screens: launching activities with extras, building themed
 * dialogs through ProfileDialogBuilder, sizing ListViews to fit every row, formatting names and
 * counts, and showing the profile picture. Most dialog helpers read the theme color string from
 * SharedPrefUtils and pass it to Color.parseColor, so a stored value that method cannot parse
 * makes them throw before any dialog appears. Profile data is read from the QuavodorApplication
 * singleton, and setProfilePic stores the downloaded bitmap there so that later calls and
 * setUpdatedProfilePic reuse it. registerThemeColorChangeReceivers returns the receiver it
 * registers, and the caller must later pass that same object to
 * unRegisterThemeColorChangeReceivers.
 */
package com.quavodor.school.modules.user.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.FeedShareWithMNFriendsActivity;
import com.quavodor.school.dashboard.feed.model.Card;
import com.quavodor.school.modules.dashboard.controller.fragments.FeedFragment;
import com.quavodor.school.modules.profile.UserProfileActivity;
import com.quavodor.school.modules.user.controller.BadgesPointsRankLeaderBoardPagerAcitvity;
import com.quavodor.school.modules.user.controller.CountryDialogActivity;
import com.quavodor.school.modules.user.controller.EditProfileActivity;
import com.quavodor.school.modules.user.controller.ProfileBaseActivity;
import com.quavodor.school.modules.user.controller.ProfileDialogBuilder;
import com.quavodor.school.modules.user.model.listeners.ProfileTakePhotoListener;
import com.quavodor.school.modules.user.model.listeners.ProfileThemeUpdateCancelListener;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

public class ProfileUtils {

	/**
	 * Each entry is an R.color resource id, not an ARGB value, so it must be resolved through the
	 * context's resources before it can be drawn.
	 */
	public static final int[] mBgColor = { R.color.profile_theme_green,
			R.color.profile_theme_blue, R.color.profile_theme_magenta,
			R.color.profile_theme_yellow, R.color.profile_theme_red_light,
			R.color.profile_theme_grey, R.color.profile_theme_green_dark,
			R.color.profile_theme_pink, R.color.profile_theme_black };

	public static final String[] popupMenuStringsArray = { "Change Photo",
			"Change Profile Theme", "Change Class", "Settings", "Share Profile",
			"Find Friends" };

	public static final String[] mBgColorName = { "Green", "Blue", "Magenta",
			"Yellow", "Red Light", "Grey", "Green Dark", "Pink" };

	public static final String OTHER_USER_PROFILE_KEY = "key";
	public static final String OTHER_USER_PROFILE_STATUS_REQ_KEY = "key1";
	public static final String RANK_IN_CLASS_TEXT = "Rank in class";

	public static final int FRIEND_LIST_LIMIT = 15;

	/**
	 * Mutable and static, so one value is shared by every caller in the process; like mBgColor it
	 * holds a resource id, starting at R.color.color_primary.
	 */
	public static int profile_theme_color = R.color.color_primary;

	public static final String ADD_FRND_TAG = "add_frnd";
	public static final String FRIENDS_TAG = "friends";
	public static final String REQUEST_SENT_TAG = "request_sent";
	public static final String ACCEPT_FRND_TAG = "accept_frnd";

	public static void launchActivity(Context context, Class<?> activtyName) {
		Intent intent = new Intent(context, activtyName);
		context.startActivity(intent);
	}

	public static void launchActivityWithClearingStack(Context context,
			Class<?> activtyName) {
		Intent intent = new Intent(context, activtyName);
		// CLEAR_TASK only takes effect together with NEW_TASK; the pair empties the current task,
		// so the target becomes its only activity and Back does not return to the caller.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	public static void launchActivity(Context context, Class<?> activtyName,
			Bundle bundle) {
		Intent intent = new Intent(context, activtyName);
		// A null bundle starts the activity with no extras instead of failing.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}
	
	
	public static void launchActivity(Context context,
			Class<?> activtyName, String UserSelectedCountry,
			String UserSelectedState, String UserSelectedCity,
			String UserSelectedCountryId, String UserSelectedStateId,
			String UserSelectedCityId , String OnBoardingSplashActivity) {

		Intent intent = new Intent(context, activtyName);
		intent.putExtra("UserSelectedCountry", UserSelectedCountry);
		intent.putExtra("UserSelectedState", UserSelectedState);
		intent.putExtra("UserSelectedCity", UserSelectedCity);
		// This extra is added only when non-null, so the receiver can tell the two kinds of call
		// apart with hasExtra; the location extras below are put even when their values are null.
		if(OnBoardingSplashActivity != null){
			intent.putExtra("OnBoardingSplashActivity", OnBoardingSplashActivity);
		}
		intent.putExtra("UserSelectedCountryId", UserSelectedCountryId);
		intent.putExtra("UserSelectedStateId", UserSelectedStateId);
		intent.putExtra("UserSelectedCityId", UserSelectedCityId);
		context.startActivity(intent);

	}
	
	public static SpannableString makeSpannableString(String str) {

		SpannableString spannableString = new SpannableString(str);

		UnderlineSpan underlineSpan = new UnderlineSpan();

		// The single UnderlineSpan covers the whole text, from 0 to its length, with no span
		// flags; an empty string gets a zero-length span.
		spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
		
		return spannableString;
		
	}

	public static void launchActivity(Context context, Class<?> activtyName,
			int id) {
		Bundle mBundle = new Bundle();
		Intent intent = new Intent(context, activtyName);
		// The id travels under the key "aaa", so the started activity must read that exact key; no
		// other extras are added.
		intent.putExtra("aaa", id);
		context.startActivity(intent);
	}

	public static class Helper {

		/**** Sets the height of the ListView so that all of its items are shown. ****/
		public static void getListViewSize(ListView myListView) {
			ListAdapter myListAdapter = myListView.getAdapter();
			if (myListAdapter == null) {
				return;
			}
			// measure every item to get the total height
			int totalHeight = 0;
			// Each row is built fresh with a null convertView and measured with a 0 spec
			// (UNSPECIFIED), so it reports its natural, wrap-content height.
			for (int size = 0; size < myListAdapter.getCount(); size++) {
				View listItem = myListAdapter.getView(size, null, myListView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			// The ListView must already have layout params, meaning it sits in a parent layout, or
			// this returns null and the next line throws.
			ViewGroup.LayoutParams params = myListView.getLayoutParams();
			// Adds one divider between each pair of rows; for example 3 rows of 100px with a 2px
			// divider give 300 + 2 × 2 = 304px.
			params.height = totalHeight
					+ (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
			myListView.setLayoutParams(params);
		}
	}

	public static class ActivitiessHelper {

		/**** Sets the height of the ListView so that all of its items are shown. ****/
		public static void getListViewSize(ListView myListView, Context context) {
			ListAdapter myListAdapter = myListView.getAdapter();
			if (myListAdapter == null) {
				return;
			}
			// measure every item to get the total height
			int totalHeight = 0;
			for (int size = 0; size < myListAdapter.getCount(); size++) {
				View listItem = myListAdapter.getView(size, null, myListView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = myListView.getLayoutParams();
			// Same row sum as Helper, plus the blank_layout_height dimension in pixels, truncated
			// to an int, as extra space below the last row.
			params.height = totalHeight
					+ (int) context.getResources().getDimension(
							R.dimen.blank_layout_height) + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
			myListView.setLayoutParams(params);
		}
	}

	public static void removeActivityTitle(Activity activity) {
	}

	public static class ActivitiessHelper1 {
		public static void getListViewSize(ListView friendList, Context context) {
			ListAdapter myListAdapter = friendList.getAdapter();
			if (myListAdapter == null) {
				return;
			}
			// measure every item to get the total height
			int totalHeight = 0;
			for (int size = 0; size < myListAdapter.getCount(); size++) {
				View listItem = myListAdapter.getView(size, null, friendList);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = friendList.getLayoutParams();
			// The cast binds before the division, so the dimension is truncated first and then
			// halved with integer division: a 45.5px dimension becomes 45 and then 22px.
			params.height = totalHeight
					+ (int) context.getResources().getDimension(
							R.dimen.blank_layout_height)/2 + (friendList.getDividerHeight() * (myListAdapter.getCount() - 1));
			friendList.setLayoutParams(params);
		}
	}
	
	/**
	 * Package-private, unlike the other helpers; it pads with the blank_layout_heigh_in_size_0
	 * dimension instead.
	 */
	static class ActivitiessHelper2 {
		
		public static void getListViewSize(ListView friendList, Context context) {
			ListAdapter myListAdapter = friendList.getAdapter();
			if (myListAdapter == null) {
				return;
			}
			// measure every item to get the total height
			int totalHeight = 0;
			for (int size = 0; size < myListAdapter.getCount(); size++) {
				View listItem = myListAdapter.getView(size, null, friendList);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = friendList.getLayoutParams();
			params.height = totalHeight
					+ (int) context.getResources().getDimension(
							R.dimen.blank_layout_heigh_in_size_0) + (friendList.getDividerHeight() * (myListAdapter.getCount() - 1));
			friendList.setLayoutParams(params);
		}
	}

	public static void showFacebookDisconnectDialog(Context context) {
		ProfileDialogBuilder builder = new ProfileDialogBuilder(context);

		builder.setTitle("Disconnect Facebook?");
		// The dialog is created before the builder fills in its custom layout, and the builder
		// gets this same AlertDialog; show() comes last so the dialog opens with its content in
		// place.
		AlertDialog alert = builder.create();
		builder.setFacebookDisconnectDialog(R.layout.profile_dialog_view,
				context, alert);

		alert.show();

	}

	public static AlertDialog showProgressDialog(Context context) {

		// The stored theme color is a string such as "#FF4CAF50"; the parsed int sets the title
		// color here and is passed on to the progress view.
		int color = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(context));
		ProfileDialogBuilder builder = new ProfileDialogBuilder(context , true);

		builder.setTitle(color ,"Updating Theme");

		AlertDialog alert = builder.create();
		builder.showProgressUpdateThemeView(
				R.layout.profile_theme_updating_progress_dialog_view,
				context, alert , color);

		alert.show();
		
		// The listener is attached after show(), and the cast makes the context implement
		// ProfileThemeUpdateCancelListener; any other context throws ClassCastException while the
		// dialog is already on screen.
		builder.setProfilkeTakePhotoListener((ProfileThemeUpdateCancelListener)context);
		// The dialog is returned so the caller can dismiss it when the work ends.
		return alert;

	}
	

	public static AlertDialog showSelectProfilePhotoDialog(Context context) {
		
		int color = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(context));
		ProfileDialogBuilder builder = new ProfileDialogBuilder(context);

		builder.setTitle(color ,"Select Profile Photo");
		
		AlertDialog alert = builder.create();
		builder.selectProfilePhotoView(R.layout.profile_select_photo_dialog_view,
				context, alert );
		
		alert.show();
		
		// As with the theme dialog, the context must implement ProfileTakePhotoListener, or the
		// cast fails after the dialog is shown.
		builder.setProfilkeTakePhotoListener((ProfileTakePhotoListener)context); 
		return alert;
		
	}

	public static void setCrossIconToEditText(EditText rootView, Context context) {
		// The four slots are left, top, right and bottom, so the close icon goes to the right end
		// and any other compound drawables on the field are cleared.
		rootView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.search_close_black), null);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();

	}

	public static AlertDialog showVerificationDialog(Context context , String code , int id) {
		
		int color = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(context));
		ProfileDialogBuilder builder = new ProfileDialogBuilder(context);
		
		builder.setTitle(color ,"Verify your code");
		MLog.e("DEBUG123-", "show varification dialog");
		
		AlertDialog alert = builder.create();
		// The context is passed twice, both as the activity argument and as the last argument,
		// which the two-context variant below fills with its separate em context.
		builder.setVerifyNumberCustomView(R.layout.verify_number_dialog_view,
				context, alert , code , id , color  ,  context );
		
		alert.show();
		
		return alert;
		
	}
	
	public static AlertDialog showVerificationDialog(Context context , String code , int id , Context em) {
		
		// Here the theme color, the builder and the soft keyboard all use em, while context is
		// used only as the builder's second argument.
		int color = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(em));
		ProfileDialogBuilder builder = new ProfileDialogBuilder(em);
		
		builder.setTitle(color ,"Verify your code");
		MLog.e("DEBUG123-", "show varification dialog email");
		
		AlertDialog alert = builder.create();
		builder.setVerifyNumberCustomView(R.layout.verify_number_dialog_view,
				context, alert ,  code , id , color , em );
		
		((InputMethodManager)em.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
		
		alert.show();
		return alert;
		
		
	}

	public static String getUserId() {
		String userId = ""; 
		// The profile data's user id is preferred; the logged-in user id is the fallback, and
		// either one is turned into a String.
		if(QuavodorApplication.getInstance() != null
				&& QuavodorApplication.getInstance().getNewProfileData() != null) {
			userId = String.valueOf(QuavodorApplication.getInstance().getNewProfileData().getUserId());
		}else {
			userId = String.valueOf(QuavodorApplication.getInstance().getLoggedInUserId());
		}
		
		return userId;
	}
	
	public static Dialog createDialog(Context context)
	{
		Dialog dialog = new  Dialog(context , R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dialog_loader);
		// Back and touches outside do not dismiss this loader, so the caller must dismiss it
		// itself.
		dialog.setCancelable(false);
		return dialog;
	}
	
	public static int darker (int color, double factor) {
	    int a = Color.alpha( color );
	    int r = Color.red( color );
	    int g = Color.green( color );
	    int b = Color.blue( color );

	    // Alpha is kept, and each color channel is scaled and truncated toward zero: 0xFF804020
	    // with factor 0.5 gives 0xFF402010. Math.max only clamps from below, at 0.
	    return Color.argb( a,
	            Math.max( (int)(r * factor), 0 ),
	            Math.max( (int)(g * factor), 0 ),
	            Math.max( (int)(b * factor), 0 ) );
	}

	 public static  boolean isSdCardPresent(){
	 
	  // MEDIA_MOUNTED means external storage is present with read and write access.
	  return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	 }
	 
	 public  static String findPath(){
	 
	  if(isSdCardPresent()){
	 
	    // The path ends with "/" so a file name can be appended directly; when storage is not
	    // mounted the result is null.
	    String path = Environment.getExternalStorageDirectory().toString()+"/";
	     return path;
	  }else{
	     return null;
	  }
	 }
	 
	 public static void WriteLogToFile(String log){
		 

      String path = findPath();
      File file;     
        
        try {
             file = new File(path + "MN_LOG_FILE.txt");
             if(!file.exists()){

                  // The file is created on the first call, and later calls append to it because
                  // the stream below opens it in append mode.
                  file.createNewFile();   
                }
          FileOutputStream fos = new FileOutputStream(file, true);
          // Each call opens a new ObjectOutputStream on the appended file, so each entry is
          // written as a serialized String object with a newline in front, not as plain text.
          ObjectOutputStream os = new ObjectOutputStream(fos);
          os.writeObject("\n" + log.toString());
          os.close();

        }
        catch (Exception e) {
            // Any exception is printed and not rethrown, so a failed log write never interrupts
            // the caller.
            e.printStackTrace();
        } 
        
        
        
   }
	
	
	public static BroadcastReceiver registerThemeColorChangeReceivers(Context context){
		IntentFilter intentFilter = new IntentFilter();
		// The same receiver handles both actions, the theme change and the logout broadcast.
		intentFilter.addAction("Change Theme Color");
		intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
		
		BroadcastReceiver myReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// The theme update runs for both actions, so a logout broadcast also refreshes the
				// theme before finishing. The onReceive context here is the one the receiver was
				// registered with, so that context must be a CountryDialogActivity, a
				// BadgesPointsRankLeaderBoardPagerAcitvity or a ProfileBaseActivity, or the last
				// cast throws.
				if(context instanceof CountryDialogActivity){
					((CountryDialogActivity) context).onThemeColorChange();
				}else if (context instanceof BadgesPointsRankLeaderBoardPagerAcitvity) {
					((BadgesPointsRankLeaderBoardPagerAcitvity) context).onThemeColorChange();
				}else{
					((ProfileBaseActivity)context).onThemeColorChange();
				}
				if(intent.getAction().equals("com.meritnaton.ACTION_LOGOUT")){
					// Each cast is made only when it matches the context's type, and the empty
					// catch swallows any other exception.
					try {
						MLog.e("DEBUG123-", "logout from base activity");
						if (context instanceof ProfileBaseActivity) ((ProfileBaseActivity)context).finish();
						if (context instanceof CountryDialogActivity) ((CountryDialogActivity)context).finish();
						
					} catch (Exception e) {
					}
				}
			}
		};
		// With no handler given, onReceive runs on the main thread; the receiver stays registered
		// until unRegisterThemeColorChangeReceivers is called with the returned object, and the
		// context must not be destroyed before then.
		context.registerReceiver(myReceiver, intentFilter);
		
		return myReceiver;
	}
	
	public static void unRegisterThemeColorChangeReceivers(Context context, BroadcastReceiver myReceiver){
		// Android throws IllegalArgumentException if this receiver is not registered with this
		// context, so calling this twice for one registration fails.
		context.unregisterReceiver(myReceiver);
	}
	
	public static String getNameString(){
		StringBuilder name = new StringBuilder();
		try {
			// A part is added only when it is non-null, non-empty and not the literal text "null"
			// in any letter case, and each part gets a leading space: first "A" and last "B" give
			// " A B", and first "A" with last "null" gives " A".
			if(QuavodorApplication.getInstance().getNewProfileData().getFirstName() != null){
				if(QuavodorApplication.getInstance().getNewProfileData().getFirstName().length() !=0){
					if(!QuavodorApplication.getInstance().getNewProfileData().getFirstName().toLowerCase().equals("null")){
						name.append(" "+ QuavodorApplication.getInstance().getNewProfileData().getFirstName());
					}
				}
			}
		} catch (Exception e) {
			// An exception, for example when there is no profile data, only leaves this part out;
			// append("") adds nothing.
			name.append("");
		}
		
		try {
			if(QuavodorApplication.getInstance().getNewProfileData().getLastName() != null){
				if(QuavodorApplication.getInstance().getNewProfileData().getLastName().length() != 0){
					if(!QuavodorApplication.getInstance().getNewProfileData().getLastName().toLowerCase().equals("null")){
						name.append(" "+ QuavodorApplication.getInstance().getNewProfileData().getLastName());
					}
				}
			}
		} catch (Exception e) {
			name.append("");
		}
		
		return name.toString();
	}
	
	public static String getNameStringInit(){
		StringBuilder name = new StringBuilder();
		try {
			if(QuavodorApplication.getInstance().getNewProfileData().getFirstName() != null){
				if(QuavodorApplication.getInstance().getNewProfileData().getFirstName().length() !=0){
					if(!QuavodorApplication.getInstance().getNewProfileData().getFirstName().toLowerCase().equals("null")){
						name.append(" "+ QuavodorApplication.getInstance().getNewProfileData().getFirstName());
						// Returns as soon as a usable first name is found, so the last name is
						// used only when the first is missing: first "" and last "B" give " B".
						return name.toString();
					}
				}
			}
		} catch (Exception e) {
			name.append("");
		}
		
		try {
			if(QuavodorApplication.getInstance().getNewProfileData().getLastName() != null){
				if(QuavodorApplication.getInstance().getNewProfileData().getLastName().length() != 0){
					if(!QuavodorApplication.getInstance().getNewProfileData().getLastName().toLowerCase().equals("null")){
						name.append(" "+ QuavodorApplication.getInstance().getNewProfileData().getLastName());
					}
				}
			}
		} catch (Exception e) {
			name.append("");
		}
		
		return name.toString();
	}
	
	public static void setProfilePic(final ImageView imgProfilePic){
		Bitmap userProfilePicBitmap = QuavodorApplication.getInstance().getUserProfilePicBitmap();
		// Only the first call downloads the image; the cached application bitmap is reused after
		// that.
		if(userProfilePicBitmap == null){
			// Picasso loads the original-size image URL. The result goes to the Target below, not
			// to the ImageView directly, so the bitmap can also be cached.
			Picasso.with(QuavodorApplication.getInstance().getApplicationContext())
			.load(QuavodorApplication.getInstance().getNewProfileData().getUserImageUrlOriginal())
			.into(new Target() {

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}

				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					// The bitmap is cached first, so later calls and setUpdatedProfilePic take the
					// cached branch.
					QuavodorApplication.getInstance().setUserProfilePicBitmap(bitmap);
							imgProfilePic
									.setImageBitmap(bitmap);

				}

				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
					imgProfilePic
					.setImageResource(R.drawable.default_image);

				}
			});
		}else{
			imgProfilePic
			.setImageBitmap(userProfilePicBitmap);
		}
	}
	
	public static void setUpdatedProfilePic(ImageView imgProfilePic){
		Bitmap userProfilePicBitmap = QuavodorApplication.getInstance().getUserProfilePicBitmap();
		if(userProfilePicBitmap != null){
			imgProfilePic.setImageBitmap(userProfilePicBitmap);
		}else {
			// With no cached bitmap, the view's current image is set again; this needs the view to
			// hold a BitmapDrawable, or the cast throws ClassCastException.
			Bitmap bitmap = ((BitmapDrawable)imgProfilePic.getDrawable()).getBitmap();
			imgProfilePic.setImageBitmap(bitmap);
		}
	}
	
	public static void goToLoggedInUsersProfile(Context mContext){
		Intent myProfileIntent = new Intent(mContext , UserProfileActivity.class);
		myProfileIntent.putExtra("userId", QuavodorApplication.getInstance().getNewProfileData().getUserId());
		// The isLoggedInUser flag is set only here; goToOtherUsersProfile leaves it out, so the
		// profile screen reads its default value for other users.
		myProfileIntent.putExtra("isLoggedInUser", true);
		mContext.startActivity(myProfileIntent);
	}
	
	public static void goToOtherUsersProfile(Context mContext , int id){
		Intent myProfileIntent = new Intent(mContext , UserProfileActivity.class);
		myProfileIntent.putExtra("userId", id);
		mContext.startActivity(myProfileIntent);
	}
	
	public static String truncateNumber(long friendsCount) {
        int FILTER = 1000;
        // The long is cast to int, so counts beyond the int range wrap before any test.
        int number = (int) friendsCount;
        // 1000³ = 1,000,000,000 still fits in an int. The tests are strict, so exactly 1,000,000
        // is not over the M threshold and goes through the K branch as 1000.
        if (number > (FILTER * FILTER * FILTER)) {
            return String.valueOf(CommonUtils.round(number / (FILTER * FILTER * FILTER))
            ) + "B";
        }

        if (number > (FILTER * FILTER)) {
            return String.valueOf(CommonUtils.round(number / (FILTER * FILTER))) + "M";
        }
        if (number >= (FILTER * 10)) {
            // Integer division drops the fraction before CommonUtils.round sees it: 15,700 becomes
            // 15 and then gets the "K" suffix. Counts below 10,000, such as 9,999, are returned in
            // full.
            return String.valueOf(CommonUtils.round(number / FILTER)) + "K";
        }

        return String.valueOf(number);
    }

	/**
	 * Opens the class change dialog; the activity passes the picker results to the returned
	 * builder (getData).
	 */
	public static ProfileDialogBuilder showClassChangeDialog(Activity activity) {
		int color = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(activity));
		ProfileDialogBuilder builder = new ProfileDialogBuilder(activity);
		builder.setTitle(color, "Change Class");
		AlertDialog alert = builder.create();
		builder.setClassChangeView(R.layout.profile_class_change_dialog_view, activity, alert);
		alert.show();
		// The builder is returned, not the AlertDialog, so the dialog is reached only through the
		// builder.
		return builder;
	}

	/**
	 * Boy or girl: shown on the edit screen and saved as "M" or "F".
	 */
	public static void setSelectGenderDialog(final EditProfileActivity activity) {
		// The tapped index picks the code: 0 ("Boy") gives "M" and 1 ("Girl") gives "F", so this
		// array and the labels must stay in the same order.
		final String[] genderCodes = {"M", "F"};
		new AlertDialog.Builder(activity).setTitle("Select Gender")
				.setItems(new String[]{"Boy", "Girl"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The screen's gender is set before the network check, so it changes even
						// offline, when the server is not updated and only the toast appears.
						activity.setGender(genderCodes[which]);
						if (NetworkUtils.isConnected(activity)) {
							// The parser and the update call get the same form key and code, and
							// the activity is passed as the second argument; the request goes out
							// under the tag "USER_UPDATE_PROFILE_TAG".
							new UserManager(new UserParser("data[profile][gender]", genderCodes[which]), activity)
									.UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][gender]", genderCodes[which]);
						} else {
							showToast(activity, "No Internet Access! Please check your network settings and try again.");
						}
					}
				}).show();
	}

	/**
	 * Asks for the old password and the new one twice, and sends them when the new ones match.
	 */
	public static void showChangePasswordDialog(final Activity activity) {
		// Inflated with a null root, so the layout's root params are ignored and the AlertDialog
		// supplies the frame.
		final View view = activity.getLayoutInflater().inflate(R.layout.profile_change_password_dialog_view, null);
		final AlertDialog alert = new AlertDialog.Builder(activity).setTitle("Change Password").setView(view).create();
		// The submit button is a view in the custom layout, not a dialog button, so the dialog
		// stays open after a validation error and closes only on success.
		view.findViewById(R.id.change_password_submit_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPwd = ((EditText) view.findViewById(R.id.old_password_et)).getText().toString().trim();
				String newPwd = ((EditText) view.findViewById(R.id.new_password_et)).getText().toString().trim();
				String confirmPwd = ((EditText) view.findViewById(R.id.confirm_password_et)).getText().toString().trim();
				// Values are trimmed first, so an entry of only spaces counts as empty. An empty
				// confirmation is caught by the equality test: new "abc" with confirm "" shows the
				// mismatch toast.
				if (oldPwd.isEmpty() || newPwd.isEmpty()) {
					showToast(activity, "Please enter your old and new password");
				} else if (!newPwd.equals(confirmPwd)) {
					showToast(activity, "New passwords do not match");
				} else if (!NetworkUtils.isConnected(activity)) {
					showToast(activity, "No Internet Access! Please check your network settings and try again.");
				} else {
					// The request goes out through makeDeviceInfoCallSetup under the
					// "CHANGE_PASSWORD" tag, with all three values, and the result comes back to
					// the anonymous listener.
					new UserManager(new UserParser(), new OnAPIResponseListener() {
						@Override
						public void onAPIResponse(AppData appData, String requestTag) {
							// Success needs non-null data, isSucceeded(), and a data value other
							// than "failed"; only then is the dialog dismissed. A null response
							// shows nothing and leaves the dialog open.
							if (appData != null && appData.isSucceeded() && !"failed".equals(appData.getData())) {
								alert.dismiss();
								showToast(activity, "Password changed successfully");
							} else if (appData != null) {
								showToast(activity, appData.getErrorMessage());
							}
						}

						@Override
						public void onAPIParsingException(JSONException e, String requestTag) {
							showToast(activity, "Sorry, something went wrong");
						}

						@Override
						public void onInternalServerError(String requestTag, String message) {
							showToast(activity, "Sorry, something went wrong");
						}
					}).makeDeviceInfoCallSetup("CHANGE_PASSWORD", oldPwd, newPwd, confirmPwd);
				}
			}
		});
		alert.show();
	}

	/**
	 * Share a feed card with friends in the app or on Facebook (through the feed screen).
	 */
	public static void setSharingDialog(final Context context, final Card card, final String questionText,
			final String jsonString, final TextView shareCountTextView) {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.select_friends_share, null);
		final AlertDialog alert = new AlertDialog.Builder(context).setView(dialogView).create();
		// The girl_ll view starts the in-app friends share screen and passes the card as its JSON
		// string.
		dialogView.findViewById(R.id.girl_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				Intent intent = new Intent(context, FeedShareWithMNFriendsActivity.class);
				intent.putExtra("jsonString", jsonString);
				context.startActivity(intent);
			}
		});
		// The boy_ll view shares through Facebook, but only by way of a FeedFragment in the
		// hosting activity.
		dialogView.findViewById(R.id.boy_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// The first attached FeedFragment gets the card, text and count view. If the
				// context is not a FragmentActivity, or no FeedFragment is found, the dialog just
				// closes and nothing is shared.
				if (context instanceof FragmentActivity) {
					for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
						if (fragment instanceof FeedFragment) {
							((FeedFragment) fragment).shareWithFb(card, questionText, shareCountTextView);
							return;
						}
					}
				}
			}
		});
		alert.show();
	}
}
