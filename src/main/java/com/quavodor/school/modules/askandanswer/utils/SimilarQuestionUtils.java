/*
 * Shows a list of questions held in the application's init data and lets the user either re-ask
 * one of them or post the pending question anyway. The constructor styles the list and reads the
 * pending question's images and attributes from the Activity's intent, then sorts the question
 * list and binds it with a footer holding the "ask anyway" and "done" buttons. Both ask paths go
 * through handleAskAnywayButtonClick, which shows a wait dialog and sends the question through
 * AskAnswerManager with this object as listener. The response comes back to onAPIResponse and is
 * routed to success or failure, both of which dismiss the dialog.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.askandanswer.controller.SimilarQuestionListAdapter;
import com.quavodor.school.modules.askandanswer.model.data.AddAsnwerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;

/** 
 * The Class SimilarQuestionUtils.
 */
public class SimilarQuestionUtils implements
									View.OnClickListener, SimilarQuestionListAdapter.ReaskListener, OnAPIResponseListener {
	

	/** The context. */
	private Context context;
	
	/** The a query. */
	private AQuery aQuery;
	
	/**  Map of images . */
	private HashMap<String, File> imagesHashMap;
	/** The response attributes.
	 *  At index first, second,third, fourth and fifth current value of 
	 *  cuurr board,grade,book,subject and chapter is stored 
	 *  and at index sixth questionText. */
	private String[] responseAttributes;
	/** The login loader wait dialog. */
	private Dialog loginLoaderWaitDialog;



	
	/**
	 * The context must be an Activity, because getIntentData casts it to read the launching intent
	 * and the click handlers cast it to finish it.
	 */
	public SimilarQuestionUtils(Context cntx, AQuery aQuery) {
		this.context = cntx;
		this.aQuery = aQuery;

		loginLoaderWaitDialog = CommonUtils.createDialog(context);

		// A colour of 0 is fully transparent, so the list background and its scroll cache show the
		// layout behind them.
		aQuery.id(R.id.similarquestionlist).getListView().setBackgroundColor(0);
		aQuery.id(R.id.similarquestionlist).getListView().setCacheColorHint(0);
		aQuery.id(R.id.similarquestionlist).getListView()
				.setFooterDividersEnabled(false);

		
		getIntentData();
	}
	
	/**
	 * Delegates to Utils.removeFlagedObject with the question list view; no adapter method is
	 * called here directly.
	 */
	public void notifyAdapter() {
		Utils.removeFlagedObject(aQuery.id(R.id.similarquestionlist)
				.getListView());
	}

	/**
	 * Get data passed from calling Activity.
	 */
	public void getIntentData() {
		// The launching intent must carry extras: if getExtras returns null, the next line throws
		// a NullPointerException.
		Bundle bundle = ((Activity) context).getIntent().getExtras();
		// Stored Question Posting Data Retrieving.
		imagesHashMap = (HashMap<String, File>) bundle.getSerializable("images_map");
		// onClick reads indices 0 to 5, so this array needs at least six entries in the layout
		// given in the field comment.
		responseAttributes = bundle.getStringArray("basicarray");
		AskandAnswerInitData askandAnswerInitData = QuavodorApplication
				.getInstance().getAskandAnswerInitData();

		setList(askandAnswerInitData);
		
	}

	public void setList(AskandAnswerInitData askandAnswerInitData) {
		ListView listView = aQuery.id(R.id.similarquestionlist).getListView();

		// With no init data the user only sees a toast and no footer is added, so neither footer
		// button is available.
		if (askandAnswerInitData == null) {
			CommonUtils.showToast(context, context.getResources().getString(
					R.string.NO_RESULT_FOUND));
		} else {

			// Sorts in place by the elements' natural ordering, which relies on getQuestionList
			// returning an ArrayList whose elements are Comparable; otherwise a ClassCastException
			// is thrown.
			Collections
					.sort((ArrayList) askandAnswerInitData
							.getQuestionList());

			SimilarQuestionListAdapter searchAdapter = new SimilarQuestionListAdapter(
					context, R.layout.askandanswer_rowitem,
					askandAnswerInitData, listView, this);

			// The footer is added before setAdapter because older Android versions do not allow
			// footers to be added after an adapter has been set.
			addListFooterView(listView);

			listView.setAdapter(searchAdapter);

		}
	}

	/**
	 * Adds the list footer view.
	 *
	 * @param listView the list view
	 */
	public void addListFooterView(ListView listView) {

		View view = CommonUtils.getLayoutInflater(context).inflate(R.layout.similarquestions_footer_item, null);
		// Passing false makes the footer row unselectable, so only its buttons react to taps.
		listView.addFooterView(view, null, false);

		clickFooterViewButtons(view);
	}

	/**
	 * Click footer view buttons.
	 *
	 * @param view the view
	 */
	public void clickFooterViewButtons(View view) {
		
		view.findViewById(R.id.footerBackId).setBackgroundColor(0);
		view.findViewById(R.id.similarquestion_askanywhere).setOnClickListener(this);
		view.findViewById(R.id.similarquestion_done).setOnClickListener(this);
	}
	 
	/**
	 * Handle ask anyway button click.
	 *
	 * @param questionID the question id
	 * @param questionText the question text
	 * @param isSuggestionClicked the is suggestion clicked
	 * @param refrer the refrer
	 * @param curriculumId the curriculum id
	 * @param gradeId the grade id
	 * @param subjectId the subject id
	 * @param chapterId the chapter id
	 * @param textbookId the textbook id
	 * @param m_ask whether the question is re-asked
	 */
	public void handleAskAnywayButtonClick(String questionID, String questionText, boolean isSuggestionClicked, String refrer,
			String curriculumId, String gradeId, String subjectId, String chapterId, String textbookId, boolean m_ask) {
	
		// The dialog is dismissed again in success, failure, onInternalServerError and
		// onAPIParsingException.
		if (loginLoaderWaitDialog != null && !loginLoaderWaitDialog.isShowing())
			loginLoaderWaitDialog.show();
		int id;
		// A null id becomes 0, the same value onClick sends as "0" for a new question; a
		// non-numeric id throws NumberFormatException.
		if(questionID != null) {
			id = Integer.parseInt(questionID);
		} else {
			id = 0;
		}
		AskAnswerParser askAnswerParser = new AskAnswerParser(
				Utils.convertStringToInt(curriculumId),
				Utils.convertStringToInt(gradeId),
				Utils.convertStringToInt(textbookId), id,
				Utils.convertStringToInt(subjectId),
				Utils.convertStringToInt(chapterId), questionText,
				isSuggestionClicked, refrer);
		AskAnswerManager askAnswerManager = new AskAnswerManager(askAnswerParser, this);
		
		// This tag must match the one checked in onAPIResponse, or the reply is ignored and the
		// wait dialog stays up.
		askAnswerManager.askQuestion("ASKANSWER_ASK_QUESTION_TAG", Utils.convertStringToInt(curriculumId),
			Utils.convertStringToInt(gradeId),
			Utils.convertStringToInt(textbookId), id,
			Utils.convertStringToInt(subjectId),
			Utils.convertStringToInt(chapterId), questionText,
			isSuggestionClicked, refrer, imagesHashMap, m_ask);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.similarquestion_askanywhere) {
			Utils.setGAEvent(GAConstants.CATEGORY_ANA_ASk_QUESTION, GAConstants.ACTION_ANA_SIMILAR_QUESTION_FOUND,
					GAConstants.LABEL_ANA_ASK_ANYWAY, context);
			// The array order is board, grade, book, subject, chapter, text, while the parameters
			// expect curriculum, grade, subject, chapter, textbook, so index 2 goes last and
			// indices 3 and 4 move up.
			handleAskAnywayButtonClick("0", responseAttributes[5], false, "forceAsk", responseAttributes[0],
					responseAttributes[1], responseAttributes[3],
					responseAttributes[4], responseAttributes[2]
							, false);

		} else if (v.getId() == R.id.similarquestion_done) {
			Utils.setGAEvent(GAConstants.CATEGORY_ANA_ASk_QUESTION, GAConstants.ACTION_ANA_SIMILAR_QUESTION_FOUND,
					GAConstants.LABEL_ANA_DONE, context);
			// Done only broadcasts and closes the screen, with no network call.
			Utils.sendBroadCast(context);
			((Activity) context).finish();
		}
	}
	
	/**
	 * Success. Executes when question is successfully posted by user.
	 *
	 * @param Message returned Message.
	 * @param askandAnswerInitData the returned init data
	 * @param responseArray the response array
	 */
	private void success(String Message, AskandAnswerInitData askandAnswerInitData, String[] responseArray) {
		if (loginLoaderWaitDialog != null	&& loginLoaderWaitDialog.isShowing()) {
			loginLoaderWaitDialog.dismiss();
		}
		MLog.e("DEBUG123-SimilarQuestionUtils", "in message"+ Message);
		
		// A null message leaves the Activity open and sends no broadcast, although the dialog has
		// already been dismissed.
		if (Message != null) {
			CommonUtils.showToast(context, Message);
			Activity mActivity = (Activity) context;
			Utils.sendBroadCast(context);
			sendBroadcast(mActivity, responseArray);
			mActivity.finish();
		}
	}

	/**
	 * Posts a local "question_posted" broadcast carrying the response fields and an "ask" key.
	 * Because putExtras runs after the "questionId" extra, a "questionId" key in the bundle
	 * replaces "1". The "message" extra is set last, so it always wins. LocalBroadcastManager
	 * delivers only to receivers registered with it in this process.
	 */
	private void sendBroadcast(Activity mActivity, String[] responseArray) {
		Bundle mBundle = Utils.getBundle(responseArray);
		mBundle.putString("ask", "askvalue");
		
		Intent intent = new Intent();
		intent.putExtra("questionId", "1");
		intent.putExtras(mBundle);
		intent.setAction("question_posted");
		intent.putExtra("message", "question_posted");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

	}
	
	
	/**
	 * Failure. Executes when any error occured while posting the question.
	 *
	 * @param Message the message
	 */
	private void failure(String Message) {
		if (loginLoaderWaitDialog != null && loginLoaderWaitDialog.isShowing()) {
			loginLoaderWaitDialog.dismiss();
		}
		// The Activity stays open after a failure, so the user can try again.
		CommonUtils.showToast(context, Message);

	}
	
	/**
	 * Re-asking uses the chosen question's own ids rather than responseAttributes, and marks the
	 * request as a suggestion with referrer "ask" and m_ask true.
	 */
	@Override
	public void reaskClick(String questionID, String questionText, AskandAnswerExpertQuestionData askandAnswerExpertQuestionData) {
		Utils.setGAEvent(GAConstants.CATEGORY_ANA_ASk_QUESTION, GAConstants.ACTION_ANA_SIMILAR_QUESTION_FOUND,
				GAConstants.LABEL_ANA_REASK, context);
		handleAskAnywayButtonClick(questionID, questionText, true, "ask", askandAnswerExpertQuestionData.getCurriculumId(),
				askandAnswerExpertQuestionData.getGradeId(), askandAnswerExpertQuestionData.getSubjectId(),
				askandAnswerExpertQuestionData.getChapterId(), askandAnswerExpertQuestionData.getTextbookId(), true);
	}
	
	@Override
	public void onAPIResponse(AppData data, String requestTag) {
		// Responses for any other tag are ignored.
		if(requestTag.equals("ASKANSWER_ASK_QUESTION_TAG")) {
			if (data != null && ((AddAsnwerData) data).isStatus() ) {
				success(((AddAsnwerData) data).getMessage(), ((AddAsnwerData) data).getAskandAnswerInitData(), ((AddAsnwerData) data).getResponseArray());
			} else {
				// Null data and a false status both end up here; with null data the toast gets a
				// null message.
				failure(data != null ? ((AddAsnwerData) data).getMessage() : null);
			}
		}
	}

	/**
	 * Server errors and parsing errors only dismiss the dialog and show a toast, leaving the
	 * screen open.
	 */
	@Override
	public void onInternalServerError(String message, String requestTag) {
		if (loginLoaderWaitDialog != null && loginLoaderWaitDialog.isShowing())
			loginLoaderWaitDialog.dismiss();
		CommonUtils.showToast(context, message);
	}

	@Override
	public void onAPIParsingException(JSONException exception, String requestTag) {
		if (loginLoaderWaitDialog != null && loginLoaderWaitDialog.isShowing())
			loginLoaderWaitDialog.dismiss();
		CommonUtils.showToast(context, exception.getMessage());		
	}

}
