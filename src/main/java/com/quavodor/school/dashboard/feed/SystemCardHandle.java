/*
 * Handles taps on the feed's system cards and the phone and email verification that some of them
 * start. OnClickUpdateProfileCard routes a tapped view either to an activity launch or to a
 * verification request. The request's reply arrives in onAPIResponse, which opens an OTP dialog;
 * onverify later marks the cached profile as verified and asks the stored FeedDashBoardUtils to
 * drop the card. editEmail and openEditProfileActivity make a field editable and send its value as
 * a profile update whose reply also lands in onAPIResponse. The progress and OTP dialogs are kept
 * in fields so every callback can dismiss them.
 */
package com.quavodor.school.dashboard.feed;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.utils.FeedDashBoardUtils;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.user.controller.AddYourSchoolActivity;
import com.quavodor.school.modules.user.controller.EditProfileActivity;
import com.quavodor.school.modules.user.controller.FindFrndsFromSocialMediaActivity;
import com.quavodor.school.modules.user.controller.UpdateUserAddressActivity;
import com.quavodor.school.modules.user.model.data.APIResponseData;
import com.quavodor.school.modules.user.model.data.Profile;
import com.quavodor.school.modules.user.model.data.UserProfile;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import org.json.JSONException;

/**
 * <h3> SystemCardHandle</h3>
 * <p>
 * This class contains the all functions required for system card views</p>
 * <p>
 * Different-different cases are handle here onClick function</p>
 *
 */
public class SystemCardHandle implements OnAPIResponseListener {

   /**
    * Per instance: the screen this handler was made for.
    */
   public Context context;
   /**
    * Progress dialog shown while a verification request is in flight. Every response callback and
    * onverify dismiss it if it is still showing.
    */
   private android.app.Dialog dialog;
   /**
    * Set only by OnClickUpdateProfileCard. OnSucessfullyVerified needs it to remove the verified
    * card, so nothing is refreshed if no card tap came first.
    */
   private FeedDashBoardUtils feedDashboardUtils;
   /**
    * OTP dialog returned by ProfileUtils.showVerificationDialog. It is kept so onverify and the
    * response callbacks can close it.
    */
   private AlertDialog numberEmailVerificationDialog;

   /**
    * <h3>SystemCardHandle</h3>
    * <p>
    * Parameterized Constructor of SystemCardHandle, accept context as an
    * argument</p>
    *
    * @param context is a Context Object
    */
   public SystemCardHandle( Context context ) {
      // The context is used for toasts, dialogs, activity launches and preference writes. The
      // phone-verification tap path also casts it to BottomTabParentActivity.
      this.context = context;
      MLog.e( "DEBUG123-", "verifycontext:::::::::::constructor" + context );
   }

   /**
    * <h3>OnClickUpdateProfileCard</h3>
    * <p>
    * Called when a view has been clicked.Different-different cases are
    * handle here</p>
    *
    */
   public void OnClickUpdateProfileCard( View view,
           FeedDashBoardUtils feedDashBoardUtils ) {
      // The utils object is stored on every tap so that a later successful verification can
      // refresh the feed it belongs to.
      this.feedDashboardUtils = feedDashBoardUtils;
      // Each card lists its label, its inner layout and its outer layout, so a tap on any of them
      // behaves the same. Ids not listed do nothing.
      switch ( view.getId() ) {
         
         case R.id.profile_add_school_msg_label_tv:
         case R.id.add_school_card_msg_ll:
         case R.id.add_school_card_ll:

            // launch AddYourSchoolActivity
            ProfileUtils.launchActivity( context,
                    AddYourSchoolActivity.class );
            break;

         // These three views of the mobile card start phone verification. The log call below casts
         // context to BottomTabParentActivity, so this path needs that activity as its context.
         case R.id.profile_verify_msg_label_tv:
         case R.id.verify_head_layout_inner_ll:
         case R.id.verify_head_layout_inner:
            //check current activity
            MLog.e( "DEBUG123-", "verifycontext:::::::::::verifying numberon " + ( ( BottomTabParentActivity ) context )
                    .isFinishing() );
            verifyPhoneNumber();

            break;
            
            case R.id.email_profile_verify_msg_label_tv:
         case R.id.email_verify_head_layout_inner_ll:
         case R.id.email_verify_head_layout_inner:
            verifyEmailId();

            break;

         case R.id.parent_detail_card_ll:
         case R.id.parent_detail_card_msg_ll:
         case R.id.parent_detail_card_msg_tv:
            // launch EditProfileActivity
            Intent intent = new Intent( context, EditProfileActivity.class );
            // show focus on ParentDetail section of the activity
            intent.putExtra( "parentIntent", "showParentDetailsFocus" );
            // The intent is started here directly, rather than through
            // ProfileUtils.launchActivity, because it has to carry the parentIntent extra.
            context.startActivity( intent );
            break;

         case R.id.find_friends_card_ll:
         case R.id.find_friends_card_msg_ll:
         case R.id.find_friends_card_msg_tv:
            // launch FindFriendsActivity
            ProfileUtils.launchActivity( context,
                    FindFrndsFromSocialMediaActivity.class );
            break;

         case R.id.add_address_card_ll:
         case R.id.add_address_card_msg_ll:
         case R.id.add_address_card_msg_tv:
            // launch UpdateUserAddressActivity
            ProfileUtils.launchActivity( context,
                    UpdateUserAddressActivity.class );
            break;

      }
   }

   /**
    * <h3>verifyPhoneNumber</h3>
    * <p>
    * Called when Verify Mobile Number system card view is clicked.Make API
    * call and live OTP SYSTEM DIALOG.</p>
    *
    */
   private void verifyPhoneNumber() {
      MLog.e( "DEBUG123-", "verifycontext:::::::::::verifying numberin " + context );
      // Without a network connection only a toast is shown and no dialog opens. Otherwise the
      // progress dialog opens before the request is sent. The tag "VERIFY_PHONE" routes the reply
      // to the matching case in onAPIResponse on this instance. The user id must be numeric, or
      // Integer.parseInt throws.
      if ( NetworkUtils.isConnected( context ) ) {
         dialog = ProfileUtils.createDialog( context );
         dialog.show();
         new FriendsManager( new FriendsParser(), this )
                 .getPhone_EmailVerify( "VERIFY_PHONE",
                         Integer.parseInt( ProfileUtils.getUserId() ),
                         "phone", false, "" );

      } else {
         Toast.makeText( context,
                 "No Internet Access! Please check your network settings and try again.",
                 Toast.LENGTH_SHORT ).show();
      }
   }
   
   private void verifyEmailId() {
      // This mirrors verifyPhoneNumber, but with tag "VERIFY_EMAIL" and type "email". The reply is
      // handled by the VERIFY_EMAIL case of onAPIResponse.
      if ( NetworkUtils.isConnected( context ) ) {
         dialog = ProfileUtils.createDialog( context );
         dialog.show();
         new FriendsManager( new FriendsParser(), this )
                 .getPhone_EmailVerify( "VERIFY_EMAIL",
                         Integer.parseInt( ProfileUtils.getUserId() ),
                         "email", false, "" );

      } else {
         Toast.makeText( context,
                 "No Internet Access! Please check your network settings and try again.",
                 Toast.LENGTH_SHORT ).show();
      }
   }

   /**
    * <h3>createVerificationDialogue</h3>
    * <p>
    * Shows the OTP verification dialog for the mobile number or the
    * email id.</p>
    *
    */
   private void createVerificationDialogue( String verifyMsg,
           int taskCodeId ) {
      // The returned dialog replaces any earlier reference, so only the most recent OTP dialog can
      // be dismissed by the callbacks.
      numberEmailVerificationDialog = ProfileUtils.showVerificationDialog(
              context, verifyMsg, taskCodeId, context );
   }

   /**
    * <h3>OnSucessfullyVerified</h3>
    * <p>
    * Called when either Verify Mobile Number , Email Id is verified
    * succesfully. Refreshes the adapter to remove the verified card.</p>
    *
    */
   public void OnSucessfullyVerified( String cardTag ) {
      if ( feedDashboardUtils == null
              && ( context instanceof BottomTabParentActivity ) ) {
      }
      // The card tag must match a tag given in GenerateSystemCards.addSystemCard, such as
      // "mobile_card_tag" or "email_card_tag".
      if ( feedDashboardUtils != null ) {
         MLog.d( "data", "" + feedDashboardUtils );
         feedDashboardUtils.refreshAdapterToRemoveVerifiedCard( cardTag );
      }
   }

   /**
    * <h3>onverify</h3>
    * <p>
    * Dismisses the open dialogs and marks the mobile number or email id
    * of the cached profile as verified.</p>
    *
    */
   public void onverify( String tabFlow, AlertDialog skipDialog,
           android.app.Dialog topTabLoaderDialog ) {

      // The progress, OTP and skip dialogs are each closed only if present and showing. This
      // happens before the profile update for every tabFlow value.
      if ( dialog != null && dialog.isShowing() ) {
         dialog.dismiss();
      }
      if ( numberEmailVerificationDialog != null
              && numberEmailVerificationDialog.isShowing() ) {
         numberEmailVerificationDialog.dismiss();
      }
      if ( skipDialog != null && skipDialog.isShowing() ) {
         skipDialog.dismiss();
      }

      // tabFlow must be non-null. Values other than the two handled here only close the dialogs.
      if ( tabFlow.equalsIgnoreCase( "VERIFY_PHONE_OTP" ) ) {
         UserProfile usertProfile = QuavodorApplication.getInstance()
                 .getUserProfile();
         if ( usertProfile != null ) {
            Profile profile = usertProfile.getProfile();
            if ( profile != null ) {
               // Setting "1" stops GenerateSystemCards.arrangeCards from adding the mobile card,
               // since that check only passes for null, "null" or "0". This is true once the
               // profile has been written back to shared preferences.
               profile.setIsMobileVerified( "1" );
            }
            // The same profile object is set back, even when it is null, and the whole user
            // profile is then saved to shared preferences.
            usertProfile.setProfile( profile );
            SharedPrefUtils.writeProfileObject( usertProfile, context );
         }
         OnSucessfullyVerified( "mobile_card_tag" );
      }
      else if ( tabFlow.equalsIgnoreCase( "VERIFY_EMAIL_OTP" ) ) {
         UserProfile usertProfile = QuavodorApplication.getInstance()
                 .getUserProfile();
         if ( usertProfile != null ) {
            Profile profile = usertProfile.getProfile();
            if ( profile != null ) {
               // arrangeCards adds the email card only when isActive is "2". Setting "1" therefore
               // removes it from the next card list.
               profile.setIsActive( "1" );
            }
            usertProfile.setProfile( profile );
            SharedPrefUtils.writeProfileObject( usertProfile, context );
         }
         OnSucessfullyVerified( "email_card_tag" );
      }

   }

   /**
    * <h3>editEmail</h3>
    * <p>
    * Enables the email field for editing and updates the profile email
    * when the edit is confirmed.</p>
    *
    */
   public void editEmail( final EditText emailEditText ) {
      // The field is made editable with the cursor at the end of its text, and the keyboard is
      // shown. Each call installs a new editor listener in place of the previous one.
      emailEditText.setEnabled( true );
      emailEditText.requestFocus();
      emailEditText.setCursorVisible( true );
      emailEditText.setSelection( emailEditText.getText().length() );
      CommonUtils.showKeyBoard( emailEditText, context );
      emailEditText
              .setOnEditorActionListener( new TextView.OnEditorActionListener() {
                 @TargetApi( Build.VERSION_CODES.JELLY_BEAN )
                 public boolean onEditorAction( TextView v, int actionId,
                         KeyEvent event ) {
                    // Both the IME done action and a hardware Enter key confirm the edit. The
                    // field is disabled before its text is read.
                    if ( actionId == EditorInfo.IME_ACTION_DONE
                            || ( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ) {
                       CommonUtils.hideKeyBoard( emailEditText, context );
                       emailEditText.setEnabled( false );
                       String emailEdittext = v.getText().toString();
                       emailEditText.setCursorVisible( false );

                       // condition to check whether user has entered any text or not  
                       if ( emailEdittext.equals( "" ) ) {
                          // An empty value is not sent. Instead a toast asks for text, and the
                          // field is made editable and focused again.
                          ProfileUtils
                                  .showToast(
                                          context,
                                          "Please fill some text in above field before updating your information.." );
                          emailEditText.setEnabled( true );
                          emailEditText.requestFocus();
                          emailEditText.setFocusable( true );
                          emailEditText.setFocusableInTouchMode( true );
                       } else {
                          // hit api to update user Email

                          new UserManager( new UserParser(
                                  "data[profile][email]",
                                  emailEdittext ),
                                  SystemCardHandle.this )
                                  .UpadateProfile(
                                          "USER_UPDATE_PROFILE_TAG",
                                          "data[profile][email]",
                                          emailEdittext );
                       }
                    }
                    // Returning false leaves the action unconsumed, so the default editor handling
                    // still runs.
                    return false;
                 }
              } );
   }

   /**
    * Works like editEmail, but sends the value under "data[profile][mobile]". It uses the same
    * request tag, so onAPIResponse handles its reply the same way.
    */
   public void openEditProfileActivity( final EditText phoneEditText ) {
      phoneEditText.setEnabled( true );
      phoneEditText.requestFocus();
      phoneEditText
              .setSelection( phoneEditText.getText().length() );
      phoneEditText.setCursorVisible( true );
      CommonUtils.showKeyBoard( phoneEditText, context );
      phoneEditText
              .setOnEditorActionListener( new TextView.OnEditorActionListener() {
                 @TargetApi( Build.VERSION_CODES.JELLY_BEAN )
                 public boolean onEditorAction( TextView v,
                         int actionId, KeyEvent event ) {

                    if ( actionId == EditorInfo.IME_ACTION_DONE
                            || ( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ) {
                       phoneEditText.setEnabled( false );
                       phoneEditText.setCursorVisible( false );

                       CommonUtils.hideKeyBoard( phoneEditText,
                               context );

                       String contactNumber = v.getText().toString();
                       if ( contactNumber.equals( "" ) ) {
                          ProfileUtils
                                  .showToast(
                                          context,
                                          "Please fill some text in above field before "
                                          + "updating your information.." );
                          phoneEditText.setEnabled( true );
                          phoneEditText.requestFocus();
                          phoneEditText.setFocusable( true );
                          phoneEditText
                                  .setFocusableInTouchMode( true );
                       } else {
                          new UserManager( new UserParser(
                                  "data[profile][mobile]",
                                  contactNumber ),
                                  SystemCardHandle.this )
                                  .UpadateProfile(
                                          "USER_UPDATE_PROFILE_TAG",
                                          "data[profile][mobile]",
                                          contactNumber );
                       }

                    }
                    return false;
                 }
              } );
   }

   /**
    * <h3>onAPIResponse</h3>
    * <p>
    * Called when see if response from server is okay and on the other hand
    * if response is "failed" or we are getting error from server AND based
    * on Request tag case is handling.</p>
    *
    */
   @Override
   public void onAPIResponse( AppData appData, String request_tag ) {

      // The open dialogs are closed first, whatever the outcome of the request.
      if ( dialog != null && dialog.isShowing() ) {
         dialog.dismiss();
      }
      if ( numberEmailVerificationDialog != null
              && numberEmailVerificationDialog.isShowing() ) {
         numberEmailVerificationDialog.dismiss();
      }
      if ( dialog != null && dialog.isShowing() ) {
         dialog.dismiss();
      }
      // The success path needs both non-null data and the succeeded flag. A tag with no matching
      // case does nothing.
      if ( appData.getData() != null && appData.isSucceeded() ) {
         switch ( request_tag ) {
            case "VERIFY_PHONE":

               APIResponseData apiPhoneData_data = ( APIResponseData ) appData
                       .getData();
               // For the two verification tags, the data must be an APIResponseData. Only a status
               // of "success", in any case, opens the OTP dialog; any other status shows a generic
               // toast.
               if ( apiPhoneData_data.getStatus().equalsIgnoreCase(
                               "success" ) ) {

                  createVerificationDialogue( "phone", 29 );

               } else {
                  Toast.makeText( context, "Sorry, something went wrong",
                          Toast.LENGTH_LONG ).show();
               }
               break;
               
            case "VERIFY_EMAIL":
               APIResponseData apiEmailData_data = ( APIResponseData ) appData
                       .getData();
               if ( apiEmailData_data.getStatus().equalsIgnoreCase(
                               "success" ) ) {

                  createVerificationDialogue( "email", 23 );

               } else {
                  Toast.makeText( context, "Sorry, something went wrong",
                          Toast.LENGTH_LONG ).show();
               }
               break;

            case "USER_UPDATE_PROFILE_TAG":

               // The returned profile's email is copied into the stored auto-login account data.
               // That data is then set on the application and saved. This runs for both the email
               // and the mobile update.
               UserProfile userDetailPojo = ( UserProfile ) appData
                       .getData();
               AccountManager acntManager = new AccountManager(
                       new UserApiParser(), this );

               AccountData acntData = acntManager.getAutoLoginDataFromAccount();

               acntData.setEmail( userDetailPojo.getProfile().getEmail() );

               QuavodorApplication.getInstance().setAccountData(
                       acntData );
               acntManager.saveDataorUpdate( acntData );

               Toast.makeText( context,
                       "Profile updated successfully", Toast.LENGTH_LONG )
                       .show();
               break;

         }
      } else {
         // On failure a toast is shown only when the data is the String "failed". The data must be
         // a String for this cast. Other failures close the dialogs and show nothing.
         if ( appData.getData() != null && !appData.isSucceeded()
                 && ( ( String ) appData.getData() )
         .equals( "failed" ) ) {
            Toast.makeText( context, appData.getErrorMessage(),
                    Toast.LENGTH_LONG ).show();
         }
      }
   }

   /**
    * <h3>onInternalServerError</h3>
    * <p>
    * If we received Some internal server error then this function will call</p>
    *
    */
   @Override
   public void onInternalServerError( String errorMessage, String request_tag ) {
      // Server errors only close the open dialogs. No message is shown and no card state changes.
      if ( dialog != null && dialog.isShowing() ) {
         dialog.dismiss();
      }

      if ( numberEmailVerificationDialog != null
              && numberEmailVerificationDialog.isShowing() ) {
         numberEmailVerificationDialog.dismiss();
      }
      if ( dialog != null && dialog.isShowing() ) {
         dialog.dismiss();
      }
   }

   /**
    * <h3>onAPIParsingException</h3>
    * <p>
    * If Exception occur during parsing then call this function</p>
    *
    */
   @Override
   public void onAPIParsingException( JSONException exception,
           String request_tag ) {
      // Parsing failures are handled the same way as server errors: the dialogs close and nothing
      // else happens.
      if ( dialog != null && dialog.isShowing() ) {
         dialog.dismiss();
      }
      if ( numberEmailVerificationDialog != null
              && numberEmailVerificationDialog.isShowing() ) {
         numberEmailVerificationDialog.dismiss();
      }
      if ( dialog != null && dialog.isShowing() ) {
         dialog.dismiss();
      }
   }

}
