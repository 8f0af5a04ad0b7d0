/*
 * Static helpers for the older ask and answer list rows and screens. They bind names, times and
 * answer counts into a row through AQuery, wire the add-answer and answer-count clicks to the post
 * and question screens, and manage list footers and adapter refreshes. Opening a question records
 * the list and row position and resets the flag state in static fields; when the list screen
 * returns, removeFlagedObject drops that row only if the flag state became 1. The rest prepares
 * pictures for upload, escapes TeX and packs posted question values into a Bundle.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.costum.android.widget.LoadMoreListView;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.askandanswer.controller.FilterParentAdapter;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.doubts.AnAUtils;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;
import com.quavodor.school.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the older ask and answer list screens. The user id, html and broadcast helpers are
 * shared with the doubts screens through AnAUtils.
 */
public class Utils extends AnAUtils {

	/**
	 * Keys of the posted question values, in the order of the response array.
	 */
	private static final String[] QUESTION_KEYS = {"curriculumId", "gradeId", "textbookId", "subjectId", "chapterId", "questionText"};
	/**
	 * Upper bound for the longer image side after sampling, used by calculateBitmapSampleSize.
	 */
	private static final int IMAGE_SIZE_LIMIT = 1048;
	/**
	 * The list and row the question screen was opened from, so a question flagged there can be
	 * taken off the list on return.
	 */
	private static List<AskandAnswerExpertQuestionList> openedFromList;

	/**
	 * Returns 0 for null, empty or non-numeric text, because every exception is caught, including
	 * the one from trim on null. Surrounding spaces are allowed, so " 12 " gives 12.
	 */
	public static int convertStringToInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static void setGAEvent(String category, String action, String label, Context context) {
		AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(category, action, label), context);
	}

	/**
	 * The full name, else first and last name, cut to maxLength characters with "..." appended.
	 */
	public static String getTruncatedUserName(String fullName, String firstName, String lastName, int maxLength) {
		String userName = fullName;
		// A full name that is null, blank or the literal text "null" falls back to first plus last
		// name, with a missing part treated as empty.
		if (userName == null || userName.trim().length() == 0 || userName.equalsIgnoreCase("null")) {
			userName = (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
		}
		// Trimmed so a missing first or last name leaves no edge space. For example, maxLength 5
		// and "Abcdefgh" gives "Abcde...".
		userName = userName.trim();
		if (userName.length() > maxLength) {
			userName = userName.substring(0, maxLength) + "...";
		}
		return userName;
	}

	/**
	 * Shows the asker's name and "subject, time ago" above a question.
	 */
	public static void setAskedTime(AQuery aQuery, AskandAnswerExpertQuestionData questionData, String userName) {
		aQuery.id(R.id.question_user_name).text(userName);
		String askedTime = CommonUtils.getAskedQuestionTimeInteval(questionData.getLastAsked());
		String subjectName = questionData.getSubjectName();
		// Subject and time are joined as "subject, time" only when both exist; a null time blanks
		// the line even when a subject is known.
		if (subjectName != null && subjectName.length() > 0 && askedTime != null) {
			askedTime = subjectName + ", " + askedTime;
		}
		aQuery.id(R.id.question_text_desc).text(askedTime == null ? "" : askedTime);
	}

	/**
	 * Shows how many answers the question has; tapping the count opens the question.
	 */
	public static void setCommentTextData(AQuery aQuery, final AskandAnswerExpertQuestionData questionData, final Context context,
			String moduleStatus, final List<AskandAnswerExpertQuestionList> questionList, final int position,
			AskandAnswerUserData userData) {
		// A count of 1 gets the singular label; 0 and unparsable counts show "0 Answers".
		int answers = convertStringToInt(questionData.getNoOfComments());
		aQuery.id(R.id.commentId).text(answers + (answers == 1 ? " Answer" : " Answers"));
		// The listener captures this row's list and position so the detail screen can later take
		// this row off the list.
		aQuery.id(R.id.commentId).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openQuestionDetailActivity(context, questionData, questionList, position);
			}
		});
	}

	/**
	 * The add answer button opens the answer screen for this question.
	 */
	public static void addAnswerButtonClick(AQuery aQuery, final AskandAnswerExpertQuestionData questionData, final Context context,
			AskandAnswerUserData userData) {
		aQuery.id(R.id.addanswerButtonId).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AnAPostActivity.class);
				intent.putExtra(CommonConstants.QUESTION_ID_ADD_ANSWER, questionData.getId());
				intent.putExtra("is_answer", true);
				intent.putExtra("QUES_OWNER_ID", questionData.getUserId());
				// The question travels as plain text with its tags removed, plus the first image
				// found in its html, if any, as ques_img_uri.
				intent.putExtra("question_data", CommonUtils.removeHTMLTags(questionData.getHtml()));
				final ArrayList<String> matchedImages = CommonUtils.parseImageTag(questionData.getHtml());
				if (matchedImages.size() > 0) {
					intent.putExtra("ques_img_uri", matchedImages.get(0));
				}
				context.startActivity(intent);
			}
		});
	}

	public static void openQuestionDetailActivity(Context context, AskandAnswerExpertQuestionData questionData,
			List<AskandAnswerExpertQuestionList> questionList, int position) {
		// Records where the question came from and resets the flag state to -1 before opening, so
		// a flag from an earlier visit cannot remove the wrong row.
		openedFromList = questionList;
		removeLocation = position;
		questionScreenQuestionFlaged = -1;
		Intent intent = new Intent(context, AnaQuestionDetailActivity.class);
		intent.putExtra("questionId", questionData.getId());
		context.startActivity(intent);
	}

	/**
	 * Takes the question flagged on the question screen off the list it was opened from.
	 */
	public static void removeFlagedObject(ListView listView) {
		// Only acts when the question screen set the flag state to 1 and a row position was
		// recorded.
		if (questionScreenQuestionFlaged != 1 || removeLocation < 0) {
			return;
		}
		ArrayAdapter adapter = getArrayAdapter(listView);
		// The bound check covers a list that shrank since the question was opened. The row is
		// removed by position from the adapter, and the same item is removed from the recorded
		// list as well.
		if (adapter != null && removeLocation < adapter.getCount()) {
			Object item = adapter.getItem(removeLocation);
			adapter.remove(item);
			if (openedFromList != null) {
				openedFromList.remove(item);
			}
			adapter.notifyDataSetChanged();
		}
		// Both values are reset afterwards, so returning again without a new flag removes nothing.
		questionScreenQuestionFlaged = -1;
		removeLocation = -1;
	}

	/**
	 * Redraws the list after an answer was added, so its answer count shows.
	 */
	public static void notify_List_Adapter_On_Add_Answer(ListView listView) {
		ArrayAdapter adapter = getArrayAdapter(listView);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Unwraps the HeaderViewListAdapter a ListView puts around its adapter when it has headers or
	 * footers. Returns null when the list is null or the real adapter is not an ArrayAdapter.
	 */
	private static ArrayAdapter getArrayAdapter(ListView listView) {
		if (listView == null) {
			return null;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof ArrayAdapter ? (ArrayAdapter) adapter : null;
	}

	/**
	 * My Q&A shows its own tabs; the other modes show the filter bar.
	 */
	public static void setViewVisibility(AQuery aQuery, int mode) {
		if (mode == CommonConstants.ID_MY_QA) {
			aQuery.id(R.id.qaLayoutId).visible();
			aQuery.id(R.id.filterViewId).gone();
		} else {
			aQuery.id(R.id.qaLayoutId).gone();
			aQuery.id(R.id.filterViewId).visible();
		}
	}

	/**
	 * Starts the filtered list with the board, grade, subject and chapter chosen in FilterActivity.
	 */
	public static FilterUtils setFilterData(int requestCode, int resultCode, Intent data, Context context, AQuery aQuery,
			String moduleStatus, int filterViewId, String keyWord, int listViewId, FilterParentAdapter filterParentAdapter,
			String moduleTag) {
		// A missing result intent or missing extras give an empty Bundle, so each id reads as 0.
		Bundle bundle = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
		// The order is board, grade, subject, chapter, as passed to FilterUtils.
		int[] basicParamArray = {bundle.getInt("boardId"), bundle.getInt("gradeId"), bundle.getInt("subjectId"),
				bundle.getInt("chapterId")};
		aQuery.id(filterViewId).image(R.drawable.filter_selected);
		return new FilterUtils(context, aQuery, basicParamArray, moduleStatus, filterParentAdapter, keyWord, listViewId);
	}

	public static void listLoadMoreComplete(ListView listView) {
		if (listView instanceof LoadMoreListView) {
			((LoadMoreListView) listView).onLoadMoreComplete();
		}
	}

	/**
	 * The footer is the view kept in the list's tag (see SearchUtils.setListFooter).
	 */
	public static void addListFooterView(ListView listView) {
		// The list's tag must hold a View or be null; any other tag object fails the cast.
		Object footerView = listView.getTag();
		if (footerView != null) {
			((View) footerView).setVisibility(View.VISIBLE);
			listView.addFooterView((View) footerView);
		}
	}

	public static void removeListFooterView(ListView listView) {
		Object footerView = listView.getTag();
		if (footerView != null) {
			((View) footerView).setVisibility(View.GONE);
			listView.removeFooterView((View) footerView);
		}
	}

	/**
	 * Maps the response array onto QUESTION_KEYS by position, stopping at the shorter of the two;
	 * a null array gives an empty Bundle.
	 */
	public static Bundle getBundle(String[] responseArray) {
		Bundle bundle = new Bundle();
		if (responseArray != null) {
			for (int i = 0; i < responseArray.length && i < QUESTION_KEYS.length; i++) {
				bundle.putString(QUESTION_KEYS[i], responseArray[i]);
			}
		}
		return bundle;
	}

	public static void setTextViewLinkClickListener(TextView textView, Context context) {
		if (textView != null) {
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Escapes quotes and backslashes and drops new lines, so the TeX survives inside the page.
	 */
	public static String doubleEscapeTeX(String str) {
		// Each single quote and backslash gets a backslash before it, and new lines are dropped.
		// For example, a'\b followed by a new line becomes a\'\\b.
		StringBuilder doubleEscapedTeX = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\'' || c == '\\') {
				doubleEscapedTeX.append('\\');
			}
			if (c != '\n') {
				doubleEscapedTeX.append(c);
			}
		}
		return doubleEscapedTeX.toString();
	}

	/**
	 * The power of two that brings the longer side of the image down to about 1048 pixels.
	 */
	public static int calculateBitmapSampleSize(Context context, Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, so outWidth and outHeight are filled without loading
		// pixels. If the stream cannot be opened they are never filled, and the sample size comes
		// back as 1.
		options.inJustDecodeBounds = true;
		InputStream stream = null;
		try {
			stream = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(stream, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		int sampleSize = 1;
		int longerSide = Math.max(options.outWidth, options.outHeight);
		// Doubles until the longer side fits, using integer division. For example, a 4000 pixel
		// side gives 4000 at 1 and 2000 at 2, both over 1048, then 1000 at 4, so the result is 4.
		while (longerSide / sampleSize > IMAGE_SIZE_LIMIT) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * Turns a camera picture upright from its EXIF orientation; other pictures come back as they
	 * are.
	 */
	public static Bitmap getRotatedBitmap(Bitmap bitmap, Uri uri) {
		// EXIF is read from the uri's path, so only a file path uri can give an orientation; an
		// unreadable file returns the bitmap unchanged.
		if (bitmap == null || uri == null || uri.getPath() == null) {
			return bitmap;
		}
		int degrees = 0;
		try {
			ExifInterface exif = new ExifInterface(uri.getPath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degrees = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degrees = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degrees = 270;
			}
		} catch (IOException e) {
			return bitmap;
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Returns a new bitmap rotated by the matrix, with filtering; the input bitmap is left as
		// it is.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
