/*
 * Each set and show method inflates a layout, wires its clicks to dismiss the given AlertDialog
 * and call a listener or start a request, and installs the view with setView, so the caller
 * creates the dialog first and passes it in. The class change keeps state on this builder across
 * two picker round trips. The board row starts BoardDialogActivity, and getData with REQUEST_BOARD
 * stores the board. The class row then starts GradeDialogActivity, and getData with REQUEST_GRADE
 * sends both ids through UserManager with the context as listener.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.user.model.data.UpdateProfileData;
import com.quavodor.school.modules.user.model.listeners.ProfileTakePhotoListener;
import com.quavodor.school.modules.user.model.listeners.ProfileThemeUpdateCancelListener;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the profile dialogs (theme update progress, photo source, Facebook disconnect, code
 * verification, class change) with a title bar in the profile theme colour. The class change
 * dialog opens the board and class pickers; the activity hands their results back through
 * getData.
 */
public class ProfileDialogBuilder extends AlertDialog.Builder {

	/** Request codes of the class and board pickers (the profile page reads 1 as the class). */
	public static final int REQUEST_GRADE = 1;
	public static final int REQUEST_BOARD = 2;

	private Context context;
	private ProfileTakePhotoListener profileTakePhotoListener;
	private ProfileThemeUpdateCancelListener profileThemeUpdateCancelListener;
	/**
	 * -1 until a board result arrives; the class row will not open while it is negative.
	 */
	private int selectedBoardPos = -1;
	/**
	 * Kept as text from the result extras and parsed to an int only when the class result is sent.
	 */
	private String selectedBoardId;
	private String selectedBoardName;

	public ProfileDialogBuilder(Context context) {
		super(context);
		this.context = context;
	}

	public ProfileDialogBuilder(Context context, boolean isCancelable) {
		this(context);
		setCancelable(isCancelable);
	}

	/**
	 * A coloured custom title view in place of the plain title; returns this so calls chain.
	 */
	public ProfileDialogBuilder setTitle(int color, String title) {
		View titleView = LayoutInflater.from(context).inflate(R.layout.profile_dialog_title_view, null);
		TextView titleTv = (TextView) titleView.findViewById(R.id.dialog_title_tv);
		titleTv.setText(title);
		titleView.setBackgroundColor(color);
		setCustomTitle(titleView);
		return this;
	}

	public void setProfilkeTakePhotoListener(ProfileTakePhotoListener listener) {
		this.profileTakePhotoListener = listener;
	}

	/**
	 * Same name as the photo overload but takes the theme cancel listener; the argument type picks
	 * the method.
	 */
	public void setProfilkeTakePhotoListener(ProfileThemeUpdateCancelListener listener) {
		this.profileThemeUpdateCancelListener = listener;
	}

	/**
	 * Yes closes the Facebook session and forgets its token; No only closes the dialog.
	 */
	public void setFacebookDisconnectDialog(int layoutId, Context context, final AlertDialog alert) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		view.findViewById(R.id.dialog_yes_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the active Facebook session is closed; with none open, Yes just closes the
				// dialog.
				Session session = Session.getActiveSession();
				if (session != null) {
					session.closeAndClearTokenInformation();
				}
				alert.dismiss();
			}
		});
		view.findViewById(R.id.dialog_no_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		alert.setView(view);
	}

	public void showProgressUpdateThemeView(int layoutId, Context context, final AlertDialog alert, int color) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		TextView cancelTv = (TextView) view.findViewById(R.id.dialog_cancel_tv);
		cancelTv.setTextColor(color);
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the listener runs, so the listener sees the dialog already
				// gone.
				alert.dismiss();
				if (profileThemeUpdateCancelListener != null) {
					profileThemeUpdateCancelListener.onclickCancel();
				}
			}
		});
		alert.setView(view);
	}

	/**
	 * Positions as the photo picker reads them: 0 the Facebook picture, 1 the camera, 2 the
	 * gallery, 3 cancel.
	 */
	public void selectProfilePhotoView(int layoutId, Context context, final AlertDialog alert) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		int[] optionIds = {R.id.facebook_photo_tv, R.id.take_photo_tv, R.id.choose_from_gallery_tv,
				R.id.cancel_photo_tv};
		for (int i = 0; i < optionIds.length; i++) {
			// Copied to a final local so each click captures its own index; the array order sets
			// the numbers the listener receives.
			final int position = i;
			view.findViewById(optionIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
					if (profileTakePhotoListener != null) {
						profileTakePhotoListener.ProfileTakePhotoClick(position);
					}
				}
			});
		}
		alert.setView(view);
	}

	/**
	 * The code the user types is sent for the medium ("phone" or "email"); the answer goes to the
	 * profile page when it is the caller, else it is shown as a toast.
	 */
	public void setVerifyNumberCustomView(int layoutId, final Context context, final AlertDialog alert,
			final String medium, int id, int color, final Context em) {
		// em inflates the view and is used for the toasts and the network check; context only
		// decides where the answer goes.
		View view = LayoutInflater.from(em).inflate(layoutId, null);
		final EditText codeEt = (EditText) view.findViewById(R.id.verify_code_et);
		TextView verifyTv = (TextView) view.findViewById(R.id.verify_tv);
		verifyTv.setTextColor(color);
		verifyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeEt.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					ProfileUtils.showToast(em, "Please enter the code");
					return;
				}
				if (!NetworkUtils.isConnected(em)) {
					ProfileUtils.showToast(em, "No Internet Access! Please check your network settings and try again.");
					return;
				}
				// The tag picks the request kind and, in the callback, which profile page method
				// gets the status.
				final String tag = "phone".equals(medium) ? "VERIFY_PHONE_OTP" : "VERIFY_EMAIL_OTP";
				// ProfileUtils.getUserId must give a numeric string, since Integer.parseInt runs
				// on the click before the request is made.
				new FriendsManager(new FriendsParser(), new OnAPIResponseListener() {
					@Override
					public void onAPIResponse(AppData appData, String requestTag) {
						// Stays failed when the data cannot be read as a JSON string. optString
						// gives an empty string when status is absent, which the toast branch
						// treats as not success.
						String status = "failed";
						try {
							status = new JSONObject((String) appData.getData()).optString("status");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The profile page gets the raw status in both cases; other callers get a
						// toast, and only success closes the dialog.
						if (context instanceof UserProfilePageActivity) {
							if (tag.equals("VERIFY_PHONE_OTP")) {
								((UserProfilePageActivity) context).onVerifyPhoneOtp(status);
							} else {
								((UserProfilePageActivity) context).onVerifyEmailOtp(status);
							}
						} else if ("success".equalsIgnoreCase(status)) {
							alert.dismiss();
							ProfileUtils.showToast(em, "Successfully verified");
						} else {
							ProfileUtils.showToast(em, "OOPS! Invalid code");
						}
					}

					@Override
					public void onAPIParsingException(JSONException e, String requestTag) {
						ProfileUtils.showToast(em, "Sorry, something went wrong");
					}

					@Override
					public void onInternalServerError(String requestTag, String message) {
						ProfileUtils.showToast(em, "Sorry, something went wrong");
					}
				}).getPhone_EmailVerify(tag, Integer.parseInt(ProfileUtils.getUserId()), medium, true, code);
			}
		});
		alert.setView(view);
	}

	/**
	 * Board first, then class: each row opens its picker for a result.
	 */
	public void setClassChangeView(int layoutId, final Activity activity, final AlertDialog alert) {
		View view = LayoutInflater.from(activity).inflate(layoutId, null);
		view.findViewById(R.id.change_board_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result arrives in the activity's onActivityResult, which must pass it to
				// getData on this same builder for the board to be kept.
				activity.startActivityForResult(new Intent(activity, BoardDialogActivity.class), REQUEST_BOARD);
			}
		});
		view.findViewById(R.id.change_class_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedBoardPos < 0) {
					ProfileUtils.showToast(activity, "Please select your board first");
					return;
				}
				Intent intent = new Intent(activity, GradeDialogActivity.class);
				// Despite its key name, this extra carries the board's position, not its name.
				intent.putExtra("UserSelectedBoardName", selectedBoardPos);
				activity.startActivityForResult(intent, REQUEST_GRADE);
				// Only the class row closes the dialog; after the board pick it stays open for the
				// class step.
				alert.dismiss();
			}
		});
		alert.setView(view);
	}

	/**
	 * Takes a picker result: the board is kept, the class completes the change, which is shown
	 * on the edit screen and sent to the server.
	 */
	public void getData(Intent data, int requestCode) {
		// A result without extras changes nothing, so a picker that returns no data keeps the
		// earlier state.
		if (data == null || data.getExtras() == null) {
			return;
		}
		if (requestCode == REQUEST_BOARD) {
			// The board position comes under askanswer_chapter_intent. The id is read with get and
			// String.valueOf, so it works whether it was put as a number or as text.
			selectedBoardPos = data.getIntExtra("askanswer_chapter_intent", -1);
			selectedBoardId = String.valueOf(data.getExtras().get("SelectedBoardId"));
			selectedBoardName = data.getStringExtra("SelectedBoardName");
		} else if (requestCode == REQUEST_GRADE && selectedBoardId != null) {
			// For the class result, the same askanswer_chapter_intent key holds the class name,
			// not a position.
			String gradeName = data.getStringExtra("askanswer_chapter_intent");
			String gradeId = data.getStringExtra("SelectedGradeId");
			if (context instanceof EditProfileActivity) {
				((EditProfileActivity) context).updateEditProfileActivityBoardGradeData(selectedBoardName, gradeName);
			}
			// The update is sent only when the host is itself the API listener; its answer arrives
			// tagged UPDATE_PROFILE_CALL.
			if (context instanceof OnAPIResponseListener && NetworkUtils.isConnected(context)) {
				UpdateProfileData updateProfileData = new UpdateProfileData();
				updateProfileData.setBoardId(Integer.parseInt(selectedBoardId));
				updateProfileData.setGradeId(Integer.parseInt(gradeId));
				new UserManager(new UserParser(context, updateProfileData), (OnAPIResponseListener) context)
						.makeProfileUpdateCall(context, "UPDATE_PROFILE_CALL", updateProfileData);
			} else {
				// Reached when offline, and also whenever the context does not implement
				// OnAPIResponseListener.
				Toast.makeText(context, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
