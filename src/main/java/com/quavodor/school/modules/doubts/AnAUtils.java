/*
 * Static helpers shared by the ask-and-answer screens. They cover a global finish broadcast that
 * closes each activity registered for it, avatar loading that opens a profile on tap, lookup of
 * the current user id, pulling a question id out of site links, whitespace cleanup of answers, and
 * sharing a question link through the system chooser. The class also holds public mutable statics
 * that screens read and write directly, so their values last for the life of the process.
 */
package com.quavodor.school.modules.doubts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertAnswerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.askandanswer.utils.InitListener;
import com.quavodor.school.modules.user.util.ProfileUtils;

import java.util.List;

public class AnAUtils {
	public static final String SEARCH = "search";
	private static List<AskandAnswerExpertQuestionList> list;
	public static final String ASK_ANSWER_SCREEN_KEY = "ask_ans";
	public static final int QUESTION_LIMIT = 15;
	public static final int ANSWER_LIMIT = 20;
	/**
	 * Public mutable statics written and read by callers directly, with no synchronization.
	 */
	public static boolean isClosed = false;
	private static InitListener initListener2;
	private static InitListener initListener3;
	private static String NUMBER_OF_ANSWERS = "";
	private static final int SIZE_DEFAULT = 1048;
	private static final int SIZE_LIMIT = 2096;
	private static int noOfInappAttempt = -1;
	public static int questionScreenQuestionFlaged = -1;
	public static int removeLocation = -1;

	/**
	 * The receiver casts its context to Activity, so it must be registered from an Activity. The
	 * caller owns the returned receiver and must unregister it, or Android reports it as leaked
	 * when the activity is destroyed.
	 */
	public static BroadcastReceiver registerReceivers(Context context){


		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.meritnaton.ACTION_FINISH");

		// Finishes the receiving activity when the finish action is broadcast
		BroadcastReceiver myBroadCastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Activity activity = (Activity) context;
				activity.finish();

			}
		};
		context.registerReceiver(myBroadCastReceiver, intentFilter);
		return myBroadCastReceiver;

	}

	/**
	 * Each receiver created by registerReceivers, in any activity, finishes its activity when this
	 * global broadcast arrives.
	 */
	public static void sendBroadCast(Context context){

		Intent intent = new Intent();
		intent.setAction("com.meritnaton.ACTION_FINISH");
		context.sendBroadcast(intent);

	}

	/**
	 * AQuery loads the avatar with memory and file caching, no target width and the default image
	 * as fallback. The callback sets whatever bitmap arrives and logs only for position 0. A tap
	 * opens the profile for the user's id cast to int.
	 */
	public static void setUserImage(int aquevId, AQuery aquery, final AskandAnswerUserData askandAnswerUserData,
									final int position, final Context ctx) {
		aquery.id(aquevId).image(askandAnswerUserData.getUserImageUrl(), true, true, 0,
				R.drawable.default_image, new BitmapAjaxCallback() {
					@Override
					public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
						if (position == 0) {
							MLog.d("DEBUG123-", "imageee_urll===" + url + "bitmap==" + bm + "namee1=="
									+ askandAnswerUserData.getUserFullName());
						}
						iv.setImageBitmap(bm);
					}
				});
		aquery.id(aquevId).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileUtils.goToOtherUsersProfile(ctx,(int) askandAnswerUserData.getId());
			}
		});

	}

	/**
	 * Returns "-1" when no profile is loaded, so callers always get a non-null String.
	 */
	public static String getUserId() {
		if (QuavodorApplication.getInstance().getNewProfileData() != null) {
			return String.valueOf(QuavodorApplication.getInstance()
					.getNewProfileData().getUserId());
		} else {
			return "-1";
		}
	}

	/**
	 * It parses the string.
	 *
	 * @param parseString
	 * @return discussId.
	 */
	public static String parseHtmlString(String parseString) {
		if (parseString == null) {

			return null;
		}

		String discussId = null;
		String[] arrayUrl = CommonConstants.MN_DOMAIN_NAME.split("www.");
		String urlWithoutWWWW = "";
		for ( int i=0;i<arrayUrl.length;i++) {
			urlWithoutWWWW += arrayUrl[i];
		}

		if (parseString.contains(CommonConstants.MN_DOMAIN_NAME+"/ask-answer")
				|| parseString.contains(urlWithoutWWWW+"/ask-answer")) {
			int indexAnswerSlash = parseString.lastIndexOf('/');
			if (indexAnswerSlash >=0) {
				discussId = parseString.substring((indexAnswerSlash+1), parseString.length());
			}


		} else if (parseString.contains(CommonConstants.MN_DOMAIN_NAME+"/discuss/question")
				|| parseString.contains(urlWithoutWWWW+"/discuss/question")) {
			String[] strings = parseString.split("/");
			if (strings.length > 0) {
				discussId = strings[5];// 6 th index contains qid.
			}

		}


		return discussId;
	}

	/**
	 * Picks the original or the processed HTML, deletes lines holding only spaces or tabs,
	 * collapses each whitespace run to one space, and trims. For example, "a\n \n  b " becomes "a
	 * b".
	 */
	public static String getAnswerData(AskandAnswerExpertAnswerData answerData,
									   boolean isOrginalHtml) {
		final String rawString = isOrginalHtml ? answerData.getHtmlOrg() : answerData.getHtml();
		String replace = rawString.replaceAll("(?m)^[ \t]*\r?\n", "");
		replace = replace.replaceAll("\\s+", " ");
		return replace.trim();
	}

	/**
	 * Removes only trailing '\n' characters, not spaces or '\r', so "ab\n\n" becomes "ab". Null or
	 * empty text is returned unchanged.
	 */
	public static CharSequence noTrailingwhiteLines(CharSequence text) {
		if (text != null && text.length() > 0) {
			while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
				text = text.subSequence(0, text.length() - 1);
			}
		}
		return text;
	}

	/**
	 * A link that lacks the site domain gets it prepended; one that already contains it is shared
	 * as is, inside a fixed message through the system chooser.
	 */
	public static void shareQuestionUrl(Activity ctx, String shortUrl) {
		String shareUrl = shortUrl;
		if (!shortUrl.contains(CommonConstants.MN_DOMAIN_NAME))
			shareUrl = CommonConstants.MN_DOMAIN_NAME + shortUrl;

		String shareBody = "Hey! I found this question quite interesting. Check it out - " + shareUrl;
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sharingIntent.setType("text/plain");
		ctx.startActivity(Intent.createChooser(sharingIntent, "Share with"));
	}
}
