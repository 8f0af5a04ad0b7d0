/*
 * Drives a question-detail screen. It fetches one question thread, moves a requested answer to the
 * top of the list, and builds a list header and footer. The header holds the question's HTML and
 * its like, follow and flag controls; the footer holds an add-answer button. Like, unlike, follow,
 * flag and expert rating-down actions go out through AskAnswerManager with a request tag, and
 * every result comes back to onAPIResponse, which dispatches on that tag to update the views and
 * dialogs. The constructor starts the fetch at once, so the host Activity must already show its
 * layout and carry intent extras.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.WebAppInterface;
import com.quavodor.school.modules.askandanswer.controller.AskQuestionActivity;
import com.quavodor.school.modules.askandanswer.controller.QuestionScreenActivity;
import com.quavodor.school.modules.askandanswer.controller.QuestionScreenListAdapter;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertAnswerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.askandanswer.model.data.LikeUnlikeData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class QuestionScreenUtils implements QuestionScreenListSetListener,
		RadioButtonClickListener, OnAPIResponseListener {

	/**
	 * Cast to Activity and to QuestionScreenActivity in several places, so it must be the hosting
	 * QuestionScreenActivity.
	 */
	private Context context;
	private TextView headerText;

	/**
	 * Bound to the activity's layout and used to find the list, the follow views and the
	 * add-answer button, including views inside the list header once it is attached.
	 */
	private AQuery aQuery;
	/**
	 * Read from the intent extras and passed on to the add-answer screen.
	 */
	private String questionId;
	/**
	 * Id of the answer to move to the top of the list; when null or not found, the server's order
	 * is kept.
	 */
	private String answerId;
	/**
	 * Filled by setHeaderData and read by setHeaderBottomLayout, so the header data must be set
	 * before the bottom layout.
	 */
	private Map<String, AskandAnswerUserData> mUserMap;
	/**
	 * Captured once at construction and used to test membership in the liked and followed-by
	 * lists.
	 */
	String userId = Utils.getUserId();

	/**
	 * The asker's names and the final HTML loaded into the question web view; they stay empty
	 * until setHeaderData and loadWebViewData run, and are read when the add-answer button is
	 * clicked.
	 */
	private String mFirstName = "";
	private String mLastName = "";
	private String mData = "";

	/**
	 * The question or answer that the latest flag or rating-down request targets; the flag
	 * response handler applies its result to whichever item was stored last.
	 */
	private InitListener initListener;

	// Dialogs
	private CustomDialog customDialog;
	/**
	 * Created only when an expert-sealed answer is rated down; expertRatingDownSuccess moves it to
	 * its success state.
	 */
	private com.quavodor.school.modules.askandanswer.utils.CustomDialogExpertRating CustomDialogExpertRating;

	/**
	 * Colours the activity's progress bar and then fires the thread request, whose result arrives
	 * later in onAPIResponse.
	 */
	public QuestionScreenUtils(Context context, AQuery aQuery,
			TextView headerText) {
		this.context = context;
		this.aQuery = aQuery;
		CommonUtils.setProgressBarColor((Activity) context,
				(ProgressBar) ((Activity) context)
						.findViewById(R.id.progressBar));
		// getExtras() must be non-null; "questionId" names the thread and "topAnswerId" may be
		// absent.
		questionId = ((Activity) context).getIntent().getExtras()
				.getString("questionId");
		answerId = ((Activity) context).getIntent().getExtras()
				.getString("topAnswerId");
		getQuestionAnswerApiResponse(questionId);

	}

	/**
	 * When a connection is present, shows progress and requests the thread; the result returns
	 * under ASKANSWER_QUESTION_THREAD_TAG and reaches setList. Offline, only a toast appears and
	 * no request is made.
	 */
	public void getQuestionAnswerApiResponse(String questionId) {
		if (NetworkUtils.isConnected(context.getApplicationContext())) {
			showProgress(true);
			AskAnswerManager askAnswerManager = new AskAnswerManager(
					new AskAnswerParser(), QuestionScreenUtils.this);
			askAnswerManager.getQuestionThread(
					"ASKANSWER_QUESTION_THREAD_TAG", questionId, null);
		} else {
			CommonUtils.showToast(
					context,
					"No Internet Access! Please check your network settings and try again.");
		}
	}

	/**
	 * Check if expert has marked answer of this question
	 * @param answerInitData
	 * @return
	 */
	public boolean isOpenQuestion(AskandAnswerInitData answerInitData) {
		boolean isOpenQuestion = false;

		AskandAnswerExpertQuestionData questionData = answerInitData
				.getAskandAnswerExpertQuestionData();
		// Open means neither getHasExpertUp() nor getExpertSeal() equals "1" (ignoring case). For
		// example, hasExpertUp "0" with expertSeal "1" gives false. Both getters must return
		// non-null strings.
		isOpenQuestion = questionData.getHasExpertUp().equalsIgnoreCase("1")
				|| questionData.getExpertSeal().equalsIgnoreCase("1") ? false
				: true;
		return isOpenQuestion;
	}

	/**
	 * Called from onAPIResponse with the parsed thread, or with null data and an optional message
	 * when the fetch failed.
	 */
	@Override
	public void setList(AskandAnswerInitData answerInitData, String errorMessage) {
		// Hides the progress indicator before any outcome is handled.
		showProgress(false);
		// Stays 0 when answerId is null or matches no answer, which leaves the order untouched.
		int topAnsIndex = 0;

		if (answerInitData != null) {
			AskandAnswerExpertAnswerData answerDataFirstIndex = null;

			// The answerId check sits in the loop condition, so without a requested answer the
			// loop never runs.
			for (int i = 0; answerId != null
					&& i < answerInitData.getAskandAnswerExpertQuestionData()
							.getAnswersList().size(); i++) {
				if (answerInitData.getAskandAnswerExpertQuestionData()
						.getAnswersList().get(i).getId().equals(answerId)) {
					topAnsIndex = i;
					break;
				}

			}

			// Swaps only the first entry and the matched one, in place. For example, answers [A,
			// B, C] with answerId matching C at index 2 become [C, B, A]. Index 0 needs no swap.
			if (topAnsIndex > 0) {

				answerDataFirstIndex = answerInitData
						.getAskandAnswerExpertQuestionData().getAnswersList()
						.get(0);

				answerInitData
						.getAskandAnswerExpertQuestionData()
						.getAnswersList()
						.set(0,
								answerInitData
										.getAskandAnswerExpertQuestionData()
										.getAnswersList().get(topAnsIndex));

				answerInitData.getAskandAnswerExpertQuestionData()
						.getAnswersList().set(topAnsIndex, answerDataFirstIndex);
			}

			// The list view comes from the activity layout, so rebuilding reuses the same ListView
			// and the header it already holds.
			ListView listView = aQuery.id(R.id.similarquestionlist).getListView();
			boolean isOpenQuestion = isOpenQuestion(answerInitData);

			// Drops the current child views before the header is refreshed and a new adapter is
			// set.
			listView.removeAllViewsInLayout();
			// The header is inflated only while the ListView has none; any later call finds a
			// header and only refreshes its data from the ListView's tag.
			setListHeaderView(answerInitData, listView, isOpenQuestion);
			// With answers, the adapter gets the data, the open state and this object as listener;
			// with none, it gets only the row layout.
			if (answerInitData.getAskandAnswerExpertQuestionData()
					.getAnswersList().size() > 0) {

				QuestionScreenListAdapter expertAnswerAdapter = new QuestionScreenListAdapter(
						context, R.layout.askandanswer_questionscreen_rowitem,
						answerInitData, isOpenQuestion, this);
				listView.setAdapter(expertAnswerAdapter);
			} else {
				QuestionScreenListAdapter adapter = new QuestionScreenListAdapter(
						context, R.layout.askandanswer_questionscreen_rowitem);
				listView.setAdapter(adapter);
			}

			// setting header data
			setListHeaderView(answerInitData, listView, isOpenQuestion);

		} else {
			// A server message is shown inline in the errorMessage view; without one, a generic
			// no-result toast is shown.
			if (errorMessage != null && errorMessage.length() > 0) {
				aQuery.id(R.id.errorMessage).text(errorMessage).visible();

			} else {
				CommonUtils.showToast(context,
						context.getResources().getString(R.string.NO_RESULT_FOUND));
			}
		}
	}

	/**
	 * Inflates the header once per ListView and keeps its AQuery in the ListView's tag. Every call
	 * then reads that tag back and fills the header, so nothing else may replace the tag, or the
	 * cast to AQuery fails.
	 */
	public void setListHeaderView(AskandAnswerInitData answerInitData,
			ListView listView, boolean isOpenQuestion) {
		LayoutInflater layoutInflater = CommonUtils.getLayoutInflater(context);
		AQuery headerAquery;

		if (listView.getHeaderViewsCount() == 0) {
			View view = layoutInflater.inflate(
					R.layout.ask_questionscreen_header_item, null);

			headerAquery = new AQuery(view);

			AskandAnswerExpertQuestionData questionData = answerInitData
					.getAskandAnswerExpertQuestionData();

			// for flag for threadheader
			if (isOpenQuestion  ) {
				// The flag icon is shown only on open questions asked by someone other than the
				// current user.
				if (!questionData.getUserId().equalsIgnoreCase(
						Utils.getUserId())) {
					headerAquery.id(R.id.flagViewTopId).visible();
				} else {
					headerAquery.id(R.id.flagViewTopId).gone();
				}
			} else {
				headerAquery.id(R.id.flagViewTopId).gone();
			}

			// Runs after the visibility choice: it acts only on a visible icon and switches it to
			// the selected drawable if this user already flagged the question.
			setFlagViewVisibility(headerAquery
					.id(R.id.flagViewTopId).getImageView(), questionData);

			// A null answer and -1 make the question itself the flag target, and "1" tells the
			// dialog it is a question.
			flagViewClick(headerAquery.id(R.id.llFlag).getView(),
					headerAquery.id(R.id.flagViewTopId).getView(),
					answerInitData.getAskandAnswerExpertQuestionData(), null,
					-1, "1");

			// Position -1 keeps setLikedView away from the adapter's boolean1 array, and "1" sends
			// the like request as a question like. There are no unlike or helpful views for the
			// question.
			setLikedView(headerAquery.id(R.id.likeView)
					.getImageView(), headerAquery.id(R.id.likeCountView)
					.getTextView(), answerInitData
					.getAskandAnswerExpertQuestionData(),
					headerAquery.id(R.id.layout_likeView_header).getView(),
					R.id.likeQuestion, headerAquery.id(R.id.likeQuestion)
							.getView(), -1, "1", null, null);

			// Wires the question's follow label, count and click handler; -1 again marks the
			// header rather than a list row.
			setFollowView(headerAquery.id(R.id.follow_static_view_id).getTextView(), 
					headerAquery.id(R.id.tvFollowCount).getTextView(), 
					answerInitData.getAskandAnswerExpertQuestionData(), headerAquery.id(R.id.followLayout).getView(), 
					R.id.followQuestion, headerAquery.id(R.id.followQuestion).getView(), -1, "1");



			// Added before the adapter is set on the first pass from setList.
			listView.addHeaderView(view);

			// Lets later calls reach the header's views without inflating it again.
			listView.setTag(headerAquery);
		}

		headerAquery = (AQuery) listView.getTag();
		setHeaderData(headerAquery, answerInitData, layoutInflater);
	}

	/**
	 * Acts only when the icon is visible (View.VISIBLE is 0). getNoOfInappAttempt() holds
	 * comma-separated user ids; for example, "12,45,78" with current user "45" marks the item
	 * flagged and shows the selected drawable. A null value or the literal "null" means nobody
	 * flagged it. Once isFlaged() is true, the click handlers in flagViewClick open no dialog.
	 */
	public void setFlagViewVisibility(ImageView imageView, InitListener initListener) {
		if (0 == imageView.getVisibility()) {
			String userIdlist = initListener.getNoOfInappAttempt();
			if (userIdlist != null
					&& !userIdlist.equalsIgnoreCase("null")) {
				String[] userIdInappList = userIdlist.split(",");
				if (userIdInappList.length > 0) {
					for (int i = 0; i < userIdInappList.length; i++) {
						if (Utils.getUserId().equalsIgnoreCase(
								userIdInappList[i])) {
							initListener.setFlaged(true);
							imageView.setVisibility(View.VISIBLE);
							imageView.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.flagselected));
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Scales by densityDpi / 160 in float arithmetic; for example, 20 dp at 480 dpi gives 20 × 3 =
	 * 60 px. It is used to keep dialogs 20 dp narrower than the screen.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160F);
		return px;
	}

	/**
	 * Applies the server state only while initListener.getTag() is false. likedResponse sets it
	 * true after a successful like, so a rebind keeps the locally updated icon and count. The
	 * icon's tag is the rating the next click sends: 0 (unlike) when the user already liked, 1
	 * (like) otherwise.
	 */
	public void setLikedView(final ImageView likedImageView,
			final TextView likedTextView, final InitListener initListener,
			View likedLayout, final int progressId, final View progressView,
			final int position, final String isQuestion, final ImageView unlikedImageView,final TextView helpfullTextView) {
		final ArrayList<String> likedList = initListener.getLikedList();
		if (!initListener.getTag()) {
			// getNoOfUp() must be an integer string, or parseInt throws NumberFormatException.
			likedTextView.setText(initListener.getNoOfUp());
			initListener.setLikeCount(Integer.parseInt(initListener
					.getNoOfUp()));
			if (likedList != null && likedList.size() > 0) {
				if (initListener.getLikedList().contains(userId)) {
					if (position != -1) {
						// boolean1 is indexed by list position; -1 stands for the header, which
						// has no entry.
						QuestionScreenListAdapter.boolean1[position] = true;
					}
					likedImageView
							.setBackgroundResource(R.drawable.ic_thumb_up_green_18dp);
					likedImageView.setTag(0);
				} else {
					if (position != -1) {
						QuestionScreenListAdapter.boolean1[position] = false;
					}
					likedImageView
							.setBackgroundResource(R.drawable.ic_thumb_up_grey_800_18dp);
					likedImageView.setTag(1);
				}
			} else {
				// no likes yet
				likedImageView.setTag(1);
				likedImageView
						.setBackgroundResource(R.drawable.ic_thumb_up_grey_800_18dp);
			}
		}
		// Each click sends whatever rating the icon's tag holds at that moment, so the tag must be
		// an Integer.
		likedLayout.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.setGAEvent(GAConstants.CATEGORY_ANA_QUESTION_SCREEN,
						GAConstants.ACTION_ANA_FEED, GAConstants.LABEL_ANA_LIKE,
						context);
				MLog.d("position", "" + position);
				getLikeApiResponse((Integer) likedImageView.getTag(),
						Integer.parseInt(initListener.getId()), likedImageView,
						likedTextView, initListener, progressId, progressView,
						position, isQuestion, unlikedImageView,helpfullTextView);

			}
		});
	}

	/**
	 * Only installs the click handler and sets no initial state; the unliked image's tag must
	 * already hold an Integer, which becomes the rating sent.
	 */
	public void setUnLikedView(final ImageView likedImageView,
			final TextView likedTextView, final InitListener initListener,
			View likedLayout, final int progressId, final View progressView,
			final int position, final String isQuestion, final ImageView unLikedImageView,final TextView helpfullTextView) {

		likedLayout.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.setGAEvent(GAConstants.CATEGORY_ANA_QUESTION_SCREEN,
						GAConstants.ACTION_ANA_FEED,
						GAConstants.LABEL_ANA_UNLIKE,
						context);
				getLikeApiResponse((Integer) unLikedImageView.getTag(),
						Integer.parseInt(initListener.getId()), likedImageView,
						likedTextView, initListener, progressId, progressView,
						position, isQuestion, unLikedImageView,helpfullTextView);
			}
		});
	}

	/**
	 * The follower count shown is the size of the followed-by list, and it is also stored through
	 * setNoOfFollowers. A null or empty list shows "0" with the "Follow" label.
	 */
	public void setFollowView(final TextView FollowTextView,
			final TextView followTextCountView, final InitListener initListener,
			View followLayout, final int progressId, final View progressView,
			final int position, final String isQuestion) {
		final ArrayList<String> followedByList = initListener.getFollowedByList();
		if (!initListener.getTag()) {
			if (followedByList != null && followedByList.size() > 0) {
				followTextCountView.setText(String.valueOf(followedByList.size()));
				initListener.setNoOfFollowers(String.valueOf(followedByList.size()));
				if (initListener.getFollowedByList().contains(userId)) {
					if (position != -1) {
						QuestionScreenListAdapter.boolean1[position] = true;
					}
					FollowTextView.setText("Following");
				} else {
					if (position != -1) {
						QuestionScreenListAdapter.boolean1[position] = false;
					}
					FollowTextView.setText("Follow");
				}
			}else {
				//no followers yet
				followTextCountView.setText("0");
				initListener.setNoOfFollowers("0");
				FollowTextView.setText("Follow");
			}
		}
		// The click reads the label through the activity-level aQuery: "Follow" sends "1" (follow)
		// and anything else sends "0" (unfollow). The result returns under ASKANSWER_FOLLOW_TAG,
		// where the label and count are flipped.
		followLayout.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				aQuery.id(R.id.followQuestion).visible();
				String s =  (aQuery.id(R.id.follow_static_view_id).getText()).equals("Follow")?"1":"0";
				AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), QuestionScreenUtils.this);
				askAnswerManager.followQuestion("ASKANSWER_FOLLOW_TAG", Integer.parseInt(initListener.getId()), s); 
			}
		});
	}

	/**
	 * Offline, only a toast appears. Otherwise the like control's parent is hidden and the
	 * progress view shown, so it cannot be tapped again until the response restores it. The parser
	 * carries the views, the position and the ratings, and the response comes back as
	 * LikeUnlikeData under ASKANSWER_LIKE_UNLIKE_TAG.
	 */
	public void getLikeApiResponse(final int ratingId, final int messageId,
			final ImageView likedImageView, TextView likedTextView,
			InitListener initListener, int progressId, View progressView,
			int position, final String isQuestion, ImageView unlikedImageView,
			TextView helpfullTextView) {
		if (!NetworkUtils.isConnected(context)) {
			CommonUtils.showToast(context,
					"No Internet Access! Please check your network settings and try again.");

		} else {
			((View) likedImageView.getParent()).setVisibility(View.INVISIBLE);
			String androidLikeId = CommonConstants.MN_ASK_LIKE;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put(CommonConstants.USER_ID, Utils.getUserId());
			params.put("messageId", messageId + "");
			params.put("rating", ratingId + "");
			params.put("isQuestion", isQuestion);
			progressView.setVisibility(View.VISIBLE);
			AskAnswerManager askAnswerManager = new AskAnswerManager(
					new AskAnswerParser(messageId, ratingId,
							isQuestion, likedImageView,likedTextView,
							initListener, position,progressView,unlikedImageView,helpfullTextView),QuestionScreenUtils.this);

			askAnswerManager.likeQuestion("ASKANSWER_LIKE_UNLIKE_TAG", messageId, ratingId, isQuestion);
		}

	}

	/**
	 * Starts from the count currently displayed. Rating 0 (unlike) lowers it by one, greys the
	 * icon and sets tag 1; rating 1 (like) raises it, turns it green and sets tag 0. For example,
	 * "5" followed by a like shows "6". Any other rating leaves the views as they are but still
	 * stores the parsed count.
	 */
	public void setlikedApiResponse(final int ratingId,
			final ImageView likedImageView, final TextView likedTextView,
			final InitListener initListener, int position) {
		int likedCount = Integer.parseInt(likedTextView.getText().toString());
		if (ratingId == 0) {
			if (position != -1) {
				QuestionScreenListAdapter.boolean1[position] = false;
			}
			--likedCount;
			likedImageView
					.setBackgroundResource(R.drawable.ic_thumb_up_grey_800_18dp);
			likedImageView.setTag(1);
			likedTextView.setText(likedCount + "");
		} else if (ratingId == 1) {
			if (position != -1) {
				QuestionScreenListAdapter.boolean1[position] = true;
			}
			++likedCount;
			likedImageView
					.setBackgroundResource(R.drawable.ic_thumb_up_green_18dp);
			likedImageView.setTag(0);
			likedTextView.setText(likedCount + "");
		}
		initListener.setLikeCount(likedCount);
	}

	/**
	 * The displayed count works as a net score. A like adds one, a dislike subtracts one, and
	 * switching sides moves it by two. The like icon's tag is 0 when liked and 1 otherwise; the
	 * unlike icon's tag is 0 when disliked and -1 otherwise. likeByCount and unlikeByCount start
	 * from the server's lists and feed the helpful percentage.
	 */
	public void setAnswerLikedApiResponse(final int ratingId,
			final ImageView likedImageView,final TextView likedUnlikedTextView,
			final InitListener initListener, int position, 
			ImageView unLikedImageView, TextView helpfullTextView) {
		int likedCount = Integer.parseInt(likedUnlikedTextView.getText().toString());
		int likeByCount;
		int unlikeByCount;
		ArrayList<String> likedList = initListener.getLikedList();
		ArrayList<String> unlikedList = initListener.getUnLikedList();
		if(position != -1) {
			QuestionScreenListAdapter.boolean1[position] = false;
		}
		if (likedList != null && likedList.size() > 0) {
			likeByCount = initListener.getLikedList().size();
		} else {
			likeByCount = 0;
		}
		if (unlikedList != null && unlikedList.size() > 0) {
			unlikeByCount = initListener.getUnLikedList().size();
		} else {
			unlikeByCount = 0;
		}


		// Rating 0 clears the user's vote. From a like, the score drops by one; from a dislike, it
		// rises by one. Both icons then return to neutral.
		if (ratingId == 0) {

			int currentLikeValue = (int)likedImageView.getTag();
			int currentUnLikeValue = (int)unLikedImageView.getTag();
			if (currentLikeValue == 0) {
				//decrement like count
				--likedCount;
				--likeByCount;
			}else if(currentUnLikeValue == 0){
				//on unlike to null state --> increment like by count
				++likedCount;
				--unlikeByCount;
			}


			likedImageView.setBackgroundResource(R.drawable.ic_sentiment_satisfied_grey_800_18dp);
			likedImageView.setTag(1);
			unLikedImageView.setBackgroundResource(R.drawable.ic_sentiment_dissatisfied_grey_800_18dp);
			unLikedImageView.setTag(-1);
			likedUnlikedTextView.setText(likedCount + "");

		} else if(ratingId == 1){

			// Rating 1 is a like. If the user had disliked, the extra increment undoes the
			// dislike, so a score of 3 becomes 5.
			++likedCount;

			int currentUnLikeValue = (int)unLikedImageView.getTag();

			if (currentUnLikeValue == 0) {
				//incrementing like count and decrementing unlike count 
				++likedCount;
				--unlikeByCount;
			}

			unLikedImageView.setBackgroundResource(R.drawable.ic_sentiment_dissatisfied_grey_800_18dp);
			likedImageView.setBackgroundResource(R.drawable.ic_sentiment_satisfied_green_800_18dp);
			likedImageView.setTag(0);
			unLikedImageView.setTag(-1);
			likedUnlikedTextView.setText(likedCount + "");
			++likeByCount;

		} else if(ratingId == -1){
			// Rating -1 is a dislike. If the user had liked, the extra decrement undoes the like,
			// so a score of 3 becomes 1.
			--likedCount;

			int currentLikeValue = (int)likedImageView.getTag();
			if (currentLikeValue == 0) {
				//decrement like count and do nothing to unlike count
				--likedCount;
				--likeByCount;
			}

			likedImageView.setBackgroundResource(R.drawable.ic_sentiment_satisfied_grey_800_18dp);
			unLikedImageView.setBackgroundResource(R.drawable.ic_sentiment_dissatisfied_red_800_18dp);
			unLikedImageView.setTag(0);
			likedImageView.setTag(1);
			likedUnlikedTextView.setText(likedCount + "");
			++unlikeByCount;
		}

		// Stored in both forms so a later rebind and the empty-text check below see the new score.
		initListener.setLikeCount(likedCount);
		initListener.setNoOfUp(String.valueOf(likedCount));
		int ans ;
		if(likeByCount != 0 && unlikeByCount !=0){
			if(likeByCount > 0 && unlikeByCount > 0) {
				
				// Integer percentage of likers among all voters. For example, 3 likes and 1
				// dislike give 300 / 4 = 75. With 2 of 3, the result truncates to 66.
				ans = (likeByCount*100)/ (likeByCount + unlikeByCount );
				helpfullTextView.setText(ans  +"% users found this answer helpful");
				helpfullTextView.setTextColor(Color.rgb(0, 164, 120));
			}else if(likeByCount > 0 && unlikeByCount <= 0) {
				helpfullTextView.setText("100% users found this answer helpful");
				helpfullTextView.setTextColor(Color.rgb(0, 164, 120));
			}else {
				helpfullTextView.setText("No user found this answer helpful");
				helpfullTextView.setTextColor(Color.rgb(255, 54, 54));
			}
		}else if(likeByCount > 0 && unlikeByCount == 0) {
			helpfullTextView.setText("100% users found this answer helpful");
			helpfullTextView.setTextColor(Color.rgb(0, 164, 120));
		}else {
			// With no likers, a non-zero score shows the not-helpful text, and a zero score clears
			// the text.
			if(!initListener.getNoOfUp().equalsIgnoreCase("0")) {
				helpfullTextView.setText("No user found this answer helpful");
				helpfullTextView.setTextColor(Color.rgb(255, 54, 54));
			}else if(initListener.getNoOfUp().equalsIgnoreCase("0")) {
				helpfullTextView.setText("");
				helpfullTextView.setTextColor(Color.rgb(255, 54, 54));
			}
		}

		// Rating down an expert-sealed answer opens the expert rating dialog. Its choice returns
		// through expertRadioButtonClicked, with this item as the target.
		if (ratingId == -1 && initListener.getExpertSeal().equalsIgnoreCase("1")) {// on response of rating down for expert
			CustomDialogExpertRating = new CustomDialogExpertRating(context,"1");
			CustomDialogExpertRating.setRadioButtonListener(QuestionScreenUtils.this,
					initListener );

			int displayWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();

			// The window width is set after show(): the full screen width minus 20 dp, with the
			// height wrapping its content.
			CustomDialogExpertRating.show();

			//change the width
			CustomDialogExpertRating.getWindow().setLayout(displayWidth - (int)(QuestionScreenUtils.convertDpToPixel(20,context)), 
					LayoutParams.WRAP_CONTENT);
			// The dialog starts in state 0 and is moved to state 1 in expertRatingDownSuccess.
			CustomDialogExpertRating.setExpertRatingDownReason(0);
		}
	}

	/**
	 * Stores the question or the answer in the flag icon's tag, preferring the question when both
	 * are given, then reads it back as an InitListener. If both are null and the tag holds neither
	 * type, initListener stays null and setFlagView throws.
	 */
	public void flagViewClick(View llFlag, View view ,
			AskandAnswerExpertQuestionData questionData, AskandAnswerExpertAnswerData answerData,
			int pos, final String isQuestion) {
		Utils.setGAEvent(GAConstants.CATEGORY_ANA_QUESTION_SCREEN,
				GAConstants.ACTION_ANA_FEED, GAConstants.LABEL_ANA_FLAG,
				context);
		if(questionData !=null ) {
			view.setTag(questionData);
		}else if(answerData != null) {
			view.setTag(answerData);
		}

		InitListener initListener = null;
		Object object = view.getTag();
		if(object instanceof  AskandAnswerExpertQuestionData) {
			initListener =  (AskandAnswerExpertQuestionData) view.getTag();
		}else if(object instanceof AskandAnswerExpertAnswerData){
			initListener =  (AskandAnswerExpertAnswerData) view.getTag();
		}

		final InitListener initListenerSecond = initListener;
		// Lets success() find this icon later and switch it to the selected drawable once the flag
		// request succeeds.
		initListener.setFlagView(view);

		// The icon and the surrounding llFlag layout open the same dialog, and only while the item
		// is not yet flagged.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				/*
				 * Check if event is flagged or not.
				 * If event is not flagged then open flag dialog, else not
				 */
				if (!initListenerSecond.isFlaged()) {
					// Each click replaces the customDialog field, so success() and failure()
					// update the most recently opened dialog.
					customDialog = new CustomDialog(context,isQuestion);
					customDialog.setRadioButtonListener(QuestionScreenUtils.this,
							initListenerSecond);
					/*
					 * set width of the dialog to fill screen. unable to set
					 * from xml Hence setting as per device size.
					 */
					int displayWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();

					customDialog.show();

					//change the width
					customDialog.getWindow().setLayout(displayWidth - (int)(QuestionScreenUtils.convertDpToPixel(20,context)), LayoutParams.WRAP_CONTENT);
					// The dialog opens in state 0; success() moves it to 1 and failure() to 2.
					customDialog.setFlagLayoutVisibility(0);
				}
			}
		});
		//On click ListView item
		llFlag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				/*
				 * Check if event is flagged or not.
				 * If event is not flagged then open flag dialog, else not
				 */
				if (!initListenerSecond.isFlaged()) {
					customDialog = new CustomDialog(context,isQuestion);
					customDialog.setRadioButtonListener(QuestionScreenUtils.this,
							initListenerSecond);
					/*
					 * set width of the dialog to fill screen. unable to set
					 * from xml Hence setting as per device size.
					 */
					int displayWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();

					customDialog.show();

					//change the width
					customDialog.getWindow().setLayout(displayWidth - (int)(QuestionScreenUtils.convertDpToPixel(20,context)), LayoutParams.WRAP_CONTENT);
					customDialog.setFlagLayoutVisibility(0);
				}
			}
		});

	}

	/**
	 * Parses the HTML with Jsoup and uses only the body's plain text as the toolbar title. Null or
	 * the literal "null" leaves the title unchanged.
	 */
	public void setHeaderText(String htmlString) {
	
		if(htmlString != null && !htmlString.equalsIgnoreCase("null")) {
			Document doc = Jsoup.parse(htmlString);
			
			((QuestionScreenActivity)context).setToolBar(doc.body().text());
			
		}
		
		

	}

	// set header of question screen contaning html
	public void setHeaderData(AQuery aQuery,
			AskandAnswerInitData answerInitData, LayoutInflater layoutInflater) {

		// Reads the asker from the thread's user map. When the asker is missing, the name stays
		// empty, the image is not set and the stored first and last names keep their earlier
		// values.
		String askQuestionHtmlContent;

		// Kept in a field because setHeaderBottomLayout looks up the asker again.
		mUserMap = answerInitData.getUsersMap();
		String userName = "";
		Map<String, AskandAnswerUserData> userMap = answerInitData.getUsersMap();

		AskandAnswerExpertQuestionData questionData = answerInitData
				.getAskandAnswerExpertQuestionData();
		String userId = questionData.getUserId();
		AskandAnswerUserData askandAnswerUserData = userMap.get(userId);

		if (askandAnswerUserData != null) {
			// Builds the display name from the full, first and last names and passes 15 as the
			// length limit.
			userName = Utils.getTruncatedUserName(
					askandAnswerUserData.getUserFullName(),
					askandAnswerUserData.getFirstName(),
					askandAnswerUserData.getLastName(), 15);
		}
		if (askandAnswerUserData != null) {
			mFirstName = askandAnswerUserData.getFirstName();
			mLastName = askandAnswerUserData.getLastName();
		}
		if (askandAnswerUserData != null) {
			Utils.setUserImage(R.id.questionUserImage_screen, aQuery,
					askandAnswerUserData, 0, context);
		}

		// The wrapped HTML goes into the web view, while the raw HTML with its backslashes removed
		// becomes the toolbar title.
		askQuestionHtmlContent = processQuesHtml(questionData);
		String data = questionData.getHtml().replace("\\", "");
		setHeaderText(data);
		
		aQuery.id(R.id.question_user_name_screen).text(userName);

		// Produces text such as " asked in <subject>, <interval>", with the interval derived from
		// getLastAsked().
		aQuery.id(R.id.question_text_desc_screen).text(" asked in "+ 
				questionData.getSubjectName() + ", "+
						CommonUtils.getAskedQuestionTimeInteval(questionData.getLastAsked()));
		
		loadWebViewData(aQuery.id(R.id.questionViewId_screen).getWebView(), askQuestionHtmlContent);

		// Must run after mUserMap is set above, since the bottom layout reads it.
		setHeaderBottomLayout(questionData, layoutInflater);
	}

	/**
	 * Wraps the question HTML in a page with a device-width viewport. It then adds a script whose
	 * Large and imageClick functions call showVideo and imagePath on the JavaScript object named
	 * Android, which loadWebViewData adds for non-math content.
	 */
	@SuppressWarnings("deprecation")
	private String processQuesHtml(AskandAnswerExpertQuestionData questionData) {
		String htmlDataString = questionData.getHtml();
		String TEMPLATE_TEST_HEADER = "<html><head>"
				+ "<title>Lesson</title>"
				+ "<meta name='viewport' content='width=device-width'/>" + "</head><body>";
		String TEMPLATE_TEST_HEADER_LAST = "</html>";

		// The body is closed here, and the script is placed after it, before the final closing
		// html tag.
		htmlDataString = TEMPLATE_TEST_HEADER + htmlDataString
				+ "</body>";

		String JS = "<script type='text/javascript'> "
				+"function Large(obj, extension, height, width, vidSrc, path,id){ "
				+" Android.showVideo(extension,vidSrc); "
				+" } function imageClick(src){ "
				+ " Android.imagePath(src); "
				+ " }</script>";

		htmlDataString = htmlDataString + JS + TEMPLATE_TEST_HEADER_LAST;
		// Unused tags are removed and the markup adjusted for the question-detail content type
		// before the page is returned.
		htmlDataString = CommonUtils.removeUnusedTags(htmlDataString);
		htmlDataString = CommonUtils.manipulateHtml(htmlDataString,
				CommonConstants.CONTENT_TYPE.QUESTION__DETAIL_PAGE);

		MLog.d("DEBUG123-", htmlDataString);
		return htmlDataString;
	}

	/**
	 * Takes one of two paths. Content containing "<math" has its TeX double-escaped and is
	 * appended to the asset index.html with closing tags. Other content is wrapped in a black font
	 * tag and loaded with JavaScript and the Android interface enabled. Both paths keep the final
	 * HTML in mData for the add-answer screen.
	 */
	public void loadWebViewData(WebView webView, String loadValue) {
				
		// The font size is applied to the WebView's settings before any content is loaded.
		CommonUtils.setWebViewContentFontSize(webView.getSettings(), context);
	
		String doublequote = Utils.doubleEscapeTeX(loadValue);
		if (loadValue.contains("<math")) {
			String data=FileUtils.getAssetFileAsString(context, "index.html") + "<font color='#000'>" + doublequote
					+ "</font></div></body></html>";
			mData = data;
			try {
				// URLEncoder uses form encoding, which turns spaces into "+". Those are turned
				// back into spaces, while a literal "+" in the content was already encoded as %2B
				// and is left alone.
				webView.loadData(URLEncoder.encode(data, "utf-8")
						.replaceAll("\\+", " "), "text/html; charset=UTF-8",
						null);
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported by the platform, so this branch is not expected to
				// run.
				e.printStackTrace();
			}
		} else {
			String data="<font color='#000'>" + loadValue + "</font>";
			mData=data;
			webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new WebAppInterface(context),"Android");
		}
	}

	/**
	 * The answer count starts from getNoOfComments(), falling back to 0 if that cannot be parsed,
	 * and is overridden by getNoOfAnswers() when that is present and not "null". An unparsable
	 * answer count throws.
	 */
	public void setHeaderBottomLayout(AskandAnswerExpertQuestionData questionData,
			LayoutInflater layoutInflater){
		int answers = 0;
		String number_of_answers;
		try {
			answers = Integer.parseInt(questionData.getNoOfComments());
		} catch (Exception e) {
		}
		if (questionData.getNoOfAnswers() != null
				&& !questionData.getNoOfAnswers().equalsIgnoreCase("null")) {
			answers = Integer.parseInt(questionData.getNoOfAnswers());
		}
		if (answers > 0) {
			number_of_answers = answers + " Answers";
			int color = context.getResources().getColor(R.color.answers_none);
		} else {
			number_of_answers = CommonConstants.NO_ANSWERS;
			int color = context.getResources().getColor(R.color.answers_some);
		}

		// For an expert-sealed question, the top add-answer button is hidden and the footer shows
		// the closed message. Otherwise, the footer shows its own button and the top button stays
		// visible only when answers exist.
		if (questionData.getExpertSeal().equalsIgnoreCase(String.valueOf(1))) {
			aQuery.id(R.id.addanswerButtonId_question).gone();
			addListViewFooterView(layoutInflater, true);
		} else {
			aQuery.id(R.id.addanswerButtonId_question).visible();
			addListViewFooterView(layoutInflater, false);
			if (answers > 0) {
				aQuery.id(R.id.addanswerButtonId_question).visible();
			} else {
				aQuery.id(R.id.addanswerButtonId_question).gone();
			}
		}

		String userId = questionData.getUserId();
		// Depends on mUserMap, set earlier in setHeaderData.
		AskandAnswerUserData askandAnswerUserData = mUserMap.get(userId);

		Utils.setCommentTextData(aQuery, questionData, context,
				"question_screen",
				null, -1, askandAnswerUserData);
		// The top button opens the same add-answer screen as the footer button.
		addAnswerButtonClick(aQuery.id(R.id.addanswerButtonId_question)
				.getView());

	}

	/**
	 * The footer is added only once per list, so its open or closed look is fixed by the first
	 * call. It is added as non-selectable.
	 */
	public void addListViewFooterView(LayoutInflater layoutInflater, boolean isExpertQuestion){
		if (aQuery.id(R.id.similarquestionlist).getListView().getFooterViewsCount() == 0){
			View view = layoutInflater.inflate(
					R.layout.ask_questionscreen_footer_item, null);
			Button addanswerButton = (Button) view
					.findViewById(R.id.addanswerButtonId_question_footer);

			
			TextView conversationClosedtextView = (TextView)view.findViewById(R.id.expert_conversation_closed_id);
			View footerViewDividerLine = view.findViewById(R.id.footerViewDivider);

			if(isExpertQuestion) {
				conversationClosedtextView.setVisibility(View.VISIBLE);
				addanswerButton.setVisibility(View.GONE);
				footerViewDividerLine.setVisibility(View.VISIBLE);
			}else {
				conversationClosedtextView.setVisibility(View.GONE);
				addanswerButton.setVisibility(View.VISIBLE);
				footerViewDividerLine.setVisibility(View.GONE);
			}

		
			addAnswerButtonClick(addanswerButton);
			aQuery.id(R.id.similarquestionlist).getListView()
					.addFooterView(view, null, false);
		}
	}

	/**
	 * The bundle is built at click time, so it carries the names and HTML current at that moment.
	 * The screen is opened with request code 1.
	 */
	public void addAnswerButtonClick(View view) {
		view.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("first_name", mFirstName);
				bundle.putString("last_name", mLastName);
				bundle.putString("question_data", mData);
				bundle.putString("questionId_addanswer", questionId);
				CommonUtils.openActivity(context, "Add Answer",
						AskQuestionActivity.class, true, bundle,
						1);
			}
		});
	}

	/**
	 * Maps the flag dialog's choice to reason 1, 2 or 3. Reason 3 needs non-blank text; without
	 * it, only a toast appears and no request is sent. With nothing checked, a toast asks for a
	 * selection.
	 */
	@Override
	public void radioButtonClicked(int position, EditText editText,
			RadioButton radioOne, RadioButton radioTwo, RadioButton radioThree,
			InitListener initListener,String isQuestion) {
		String textPost;
		if (radioOne.isChecked()) {
			callFlagTask(1,
					"",initListener,isQuestion);
		} else if (radioTwo.isChecked()) {
			callFlagTask(2,  "",initListener,isQuestion);
		} else if (radioThree.isChecked()) {
			textPost = editText.getText().toString();
			if (textPost.trim().length() > 0) {
				callFlagTask(3,  textPost,initListener,isQuestion);
			} else {
				CommonUtils.showToast(context, context.getResources().getString(R.string.FLAGS_OTHER_REASON));

				textPost = context.getResources().getString(R.string.FLAG_OTHER_REASONS);
			}
		} else {
			CommonUtils.showToast(context, context.getResources().getString(R.string.FLAGS_NO_SELECTION_REASON));

		}
	}
	/**
	 * Maps the expert dialog's choice to reason 5, 7 or 9. The third needs non-blank text, or only
	 * a toast appears. With nothing checked, nothing happens.
	 */
	@Override
	public void expertRadioButtonClicked(int position, EditText editText,
			RadioButton radioOne, RadioButton radioTwo, RadioButton radioThree,
			InitListener initListener,String isQuestion) {
		String textPost;
		if (radioOne.isChecked()) {

			callExpertRatingDownTask(5, "",
					initListener, isQuestion);
		} else if (radioTwo.isChecked()) {
			callExpertRatingDownTask(7, "",
				initListener, isQuestion);
		} else if (radioThree.isChecked()) {
			textPost = editText.getText().toString();
			if (textPost.trim().length() > 0) {
				callExpertRatingDownTask(9,
						textPost, initListener, isQuestion);
			} else {
				CommonUtils.showToast(context, context.getResources().getString(R.string.EXPERT_FLAGS_OTHER_REASON));
				
					textPost = context.getResources().getString(R.string.EXPERT_FLAGS_OTHER_REASON);
			}
			
		}
	}

	/**
	 * Stores the target for the response handler before sending. The result returns under
	 * ASKANSWER_FLAG_MARKED_TAG and is handled by setFlagANAData.
	 */
	public void callFlagTask(int inappropriateId, String textPost,InitListener initListener, String isQuestion) {
		this.initListener = initListener;
		if (NetworkUtils.isConnected(context.getApplicationContext())) {
			showProgress(true);
			AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), QuestionScreenUtils.this);
			askAnswerManager.flagQuestionAnswer("ASKANSWER_FLAG_MARKED_TAG",
					initListener.getId(), inappropriateId, textPost,isQuestion); 
		} else {
			CommonUtils.showToast(context, "No Internet Access! Please check your network settings and try again.");

		}
	}

	/**
	 * Sends the item id, reason and text, but not isQuestion. The result returns under
	 * ASKANSWER_EXPERT_RATING_DOWN_TAG and is handled by setExpertRatingDownReason.
	 */
	public void callExpertRatingDownTask(int reasonId, String textPost,
			InitListener initListener,String isQuestion) {
		this.initListener = initListener;
		if (NetworkUtils.isConnected(context.getApplicationContext())) {
			showProgress(true);
			AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), QuestionScreenUtils.this);
			askAnswerManager.expertRatingDownReason("ASKANSWER_EXPERT_RATING_DOWN_TAG",
					initListener.getId(), reasonId, textPost); 
			
		} else {
			CommonUtils.showToast(context, "No Internet Access! Please check your network settings and try again.");

		}
	}

	/**
	 * Marks the item flagged so its dialog will not open again, switches its icon to the selected
	 * drawable and clears its flagger list. It also sets the shared Utils flags:
	 * questionScreenQuestionFlaged when a question was flagged, and isClosed when the server
	 * closed the question. customDialog is set because flag requests start from that dialog.
	 */
	private void success(String Message, InitListener initListener, boolean isClosed, boolean isLike) {
		showProgress(false);
		
		if(initListener instanceof AskandAnswerExpertQuestionData) {
			Utils.questionScreenQuestionFlaged = 1;
		}
		if(isClosed) { //question closed
			Utils.isClosed = true;
		}
		
		initListener.setFlaged(true);
		View flagView = initListener.getFlagView();
		if(flagView != null) {
			((ImageView)flagView).setImageDrawable(context.getResources().getDrawable(R.drawable.flagselected));
		}
		initListener.setNoOfInappAttempt(new String());
		
			customDialog.setFlagLayoutVisibility(1);

	}
	/**
	 * Hides progress, records a closed question in Utils.isClosed, and moves the expert dialog to
	 * state 1.
	 */
	private void expertRatingDownSuccess(String Message, boolean isClosed) {
		showProgress(false);

		if(isClosed) { //question closed
			Utils.isClosed = true;
		}
		CustomDialogExpertRating.setExpertRatingDownReason(1);

	}

	/**
	 * Shared by flag and rating-down failures; it hides progress and, when a flag dialog exists,
	 * moves it to state 2.
	 */
	private void failure(String Message, boolean isLike) {
		showProgress(false);
		
		
		if (customDialog != null) {
			customDialog.setFlagLayoutVisibility(2);
		}
		
    
	}

	/**
	 * Only a "success" message marks the item so setLikedView will not reset it, and only then
	 * applies the new rating. In every case, the progress view is hidden and the like control is
	 * shown and enabled again.
	 */
	public void likedResponse(int ratingId, TextView likedTextView,
			ImageView likedImageView, InitListener initListener, int position,
			View progressView, String Message) {
		if (Message.equalsIgnoreCase("success")) {
			initListener.setTag(true);
			setlikedApiResponse(ratingId, likedImageView, likedTextView,
					initListener, position);
		}
		progressView.setVisibility(View.INVISIBLE);
		((View) likedImageView.getParent()).setVisibility(View.VISIBLE);
		((View) likedImageView.getParent()).setEnabled(true);
	}
	/**
	 * Same as likedResponse, but it applies the answer's net score, both icons and the helpful
	 * text.
	 */
	public void answerLikedResponse(int ratingId, TextView likedTextView,
			ImageView likedImageView, InitListener initListener, int position,
			View progressView, String Message, ImageView unLikedImageView, TextView helpfullTextView) {
		if (Message.equalsIgnoreCase("success")) {
			initListener.setTag(true);
			setAnswerLikedApiResponse(ratingId, likedImageView, likedTextView,
					initListener, position, unLikedImageView, helpfullTextView);
		}
		progressView.setVisibility(View.INVISIBLE);
		((View) likedImageView.getParent()).setVisibility(View.VISIBLE);
		((View) likedImageView.getParent()).setEnabled(true);
	}

	/**
	 * Dispatches on the request tag. Successful like, flag and rating-down results go to their
	 * handlers. A failed like restores its controls with the counts unchanged, and a failed flag
	 * or rating-down moves the flag dialog to its failure state. Thread data reaches setList even
	 * when the call did not succeed, so its error message can be shown.
	 */
	@Override
	public void onAPIResponse(AppData appData, String requestTag) {
		if(appData != null && appData.isSucceeded()) {
			if(requestTag == "ASKANSWER_LIKE_UNLIKE_TAG") {
				
				setLikeUnlikeData((LikeUnlikeData) appData);
			}
			
			if(requestTag == "ASKANSWER_FLAG_MARKED_TAG") {
				setFlagANAData(((LikeUnlikeData) appData).getJsonResponse());
			}
			
			if(requestTag == "ASKANSWER_EXPERT_RATING_DOWN_TAG") {
				// The rating-down result is expected as a plain String in getData().
				String status = (String)((LikeUnlikeData) appData).getData();
				setExpertRatingDownReason(status);
			}
		} else if (requestTag == "ASKANSWER_LIKE_UNLIKE_TAG" && appData != null) {
			LikeUnlikeData likeUnlikeData = (LikeUnlikeData) appData;
			likedResponse(likeUnlikeData.getRatingId(), likeUnlikeData.getLikedTextView(),
					likeUnlikeData.getLikedImageView(), likeUnlikeData.getInitListener(),
					likeUnlikeData.getPosition(), likeUnlikeData.getProgressView(), "error");
		} else if (requestTag == "ASKANSWER_FLAG_MARKED_TAG"
				|| requestTag == "ASKANSWER_EXPERT_RATING_DOWN_TAG") {
			failure("error", false);
		}
		
		if (requestTag == "ASKANSWER_QUESTION_THREAD_TAG") {
			if (appData != null) {
				setList((AskandAnswerInitData) appData,
						((AskandAnswerInitData) appData).getErrorMessage());
			} else {
				setList(null, null);
			}
		}
		// Applies the follow result by flipping the label and moving the count by one. For
		// example, count "4" with label "Follow" becomes "5" and "Following". The count text must
		// parse as an integer.
		if(requestTag == "ASKANSWER_FOLLOW_TAG") {
			aQuery.id(R.id.followQuestion).invisible();
			int followCount = Integer.parseInt(String.valueOf(aQuery.id(R.id.tvFollowCount).getText()));
			if((aQuery.id(R.id.follow_static_view_id).getText()).equals("Follow")) {
				followCount = followCount + 1;
				aQuery.id(R.id.follow_static_view_id).text("Following");
			}else {
				followCount = followCount - 1;
				aQuery.id(R.id.follow_static_view_id).text("Follow");
			}
			aQuery.id(R.id.tvFollowCount).text(String.valueOf(followCount));
		}

	}

	/**
	 * Only the thread fetch reports this error, and it does so inline through setList; other tags
	 * are ignored here.
	 */
	@Override
	public void onInternalServerError(String message, String requestTag) {
		if (requestTag == "ASKANSWER_QUESTION_THREAD_TAG") {
			setList(null, message);
		}
	}

	@Override
	public void onAPIParsingException(JSONException e, String requestTag) {
		
	}


	/**
	 * Parses the flag result as JSON. An "error" key means failure, a "success" key means success,
	 * and a "closed" key as well marks the question closed. A result with neither key changes
	 * nothing. Null, "null", empty or unparsable text ends in failure.
	 */
	private void setFlagANAData(String result) {

		if (result != null && !result.equalsIgnoreCase("null") && !result.isEmpty()) {
			try {
				JSONObject response = new JSONObject(result);
				if (response.has("error")) {
					failure("error",false);
				}
				else if (response.has("success")){
					//in expert flow the Question can be closed
					if(response.has("closed")) {//question is closed
						success("success", initListener, true, false);
					}else {//question is open
						success("success", initListener, false, false);
					}	
				}

			} catch (JSONException e) {
				e.printStackTrace();
				failure("error",false);
				return;
			}
		} else {
			failure("error",false);
		}

	}

	/**
	 * Compares the whole result string without JSON parsing: "error" means failure and "success"
	 * means success. Any other non-empty text changes nothing.
	 */
	private void setExpertRatingDownReason(String result) {

		if (result != null && !result.equalsIgnoreCase("null") && !result.isEmpty()) {
			try {
				if (result.equalsIgnoreCase("error")) {
					failure("error",false);
				}
				else if (result.equalsIgnoreCase("success")){
					//in expert flow the Question can be closed
					if(result.equalsIgnoreCase("closed")) {//question is closed
						expertRatingDownSuccess("success", true);
					}else {//question is open
						expertRatingDownSuccess("success", false);
					}	
				}

			}catch (Exception e) {
				e.printStackTrace();
				failure("error",false);
			}
		} else {
			failure("error",false);
		}

	}
	/**
	 * Any response containing "success" counts as success. It is routed to the question path when
	 * getIsQuestion() is "1" and to the answer path otherwise. Every other response, including
	 * null, restores the like controls through the error path.
	 */
	private void setLikeUnlikeData(LikeUnlikeData likeUnlikeData) {
		
		String json = likeUnlikeData.getJsonResponse();
		if (json != null && json.contains("success") ) {
			
			if(likeUnlikeData.getIsQuestion().equals("1")) {
				//question like unlike
				likedResponse(likeUnlikeData.getRatingId(), likeUnlikeData.getLikedTextView(),
						likeUnlikeData.getLikedImageView(), likeUnlikeData.getInitListener(), 
						likeUnlikeData.getPosition(), likeUnlikeData.getProgressView(), "success");
			
			}else {
				//answer like unlike
				json =likeUnlikeData.getJsonResponse();
				//Set liked response
				answerLikedResponse(likeUnlikeData.getRatingId(), likeUnlikeData.getLikedTextView(), 
						likeUnlikeData.getLikedImageView(), likeUnlikeData.getInitListener(), 
						likeUnlikeData.getPosition(), likeUnlikeData.getProgressView(), 
						"success", likeUnlikeData.getUnLikedImageView(), likeUnlikeData.getHelpfullTextView());
				
				
			}
			
			
		} else if (json != null && json.equalsIgnoreCase("error")) {
			likedResponse(likeUnlikeData.getRatingId(), likeUnlikeData.getLikedTextView(),
					likeUnlikeData.getLikedImageView(), likeUnlikeData.getInitListener(), 
					likeUnlikeData.getPosition(), likeUnlikeData.getProgressView(), "error");
		}  else {
			likedResponse(likeUnlikeData.getRatingId(), likeUnlikeData.getLikedTextView(),
					likeUnlikeData.getLikedImageView(), likeUnlikeData.getInitListener(), 
					likeUnlikeData.getPosition(), likeUnlikeData.getProgressView(), "error");
		}
	}
	
	/**
	 * All progress display goes through this one helper for the context's activity.
	 */
	private void showProgress(boolean show) {
		CommonUtils.showProgress(context, show);
	}
}
