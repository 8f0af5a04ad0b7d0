package com.quavodor.school.modules.askandanswer.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertAnswerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.askandanswer.utils.EllipsizingTextView;
import com.quavodor.school.modules.askandanswer.utils.ImageTagUtils;
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.utils.CommonUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MyAnswersListAdapter extends ArrayAdapter<AskandAnswerExpertQuestionList>{
	
	private static final String ELLIPSIS2 = "...<font color = '#4476b1'>(more)</font>";
	private Context context;
	private int resource;
	private AskandAnswerInitData askandAnswerInitData;
	private LayoutInflater layoutInflater;
	private Map<String, AskandAnswerUserData> userMap;
	private List<AskandAnswerExpertQuestionList> expertAnswerList;
	private HashMap<Integer,AskandAnswerExpertAnswerData> answerhashMap = new HashMap<Integer, AskandAnswerExpertAnswerData>();
	/**
	 * Static, so the cache is shared by all adapter instances and keyed by the absolute image URL.
	 * No shown code ever removes entries.
	 */
	public static HashMap<String, Drawable> hashMapImages = new HashMap<String, Drawable>();
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Spanned> hashMapElicpseText = new HashMap<Integer, Spanned>();
	HashMap<Integer, Spanned> hashMapAsyncTask = new HashMap<Integer, Spanned>();
	private HashSet<Integer> flaggedPositions = new HashSet<Integer>();
	private ListView listView;
	private static final String TAG = "DEBUG123-ExpertAnswerAdapter";
	String data = "<img alt=\"\" src=\"http://www.school.example/app/webroot/img/shared/content_ck_images/images/mathml"
			+ "equation3457284795810769197.png\" style=\"width: 319px; height: 961px;\" /><math "
			+ "xmlns=\"http://www.w3.org/1998/Math/MathML\"><msub><mn>222</mn><mn>2222</mn></msub></math>";
	String stringOrg = "Kindly refer the following link.<br /><a href=\"http://www.school.example/ask-answer/question/"
			+ "i-did-not-understand-how-a-beam-balance-works/measurement/2586372\" target=\"blank\">"
			+ "http://www.demo.example/ask-answer/question/i-did-not-understand-how-a-beam-balance-works/measurement/2586372"
			+ "</a><br /> <br /> It used to measure the mass of an object.";

	
	public MyAnswersListAdapter(Context context, int resource,
			AskandAnswerInitData askandAnswerInitData,ListView listView) {
		// No object list is passed, so getItem() and the ArrayAdapter list are unused. Rows come
		// from the question list instead.
		super(context, resource);
		this.context = context;
		this.resource = resource;
		this.askandAnswerInitData = askandAnswerInitData;
		// The raw string "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
		expertAnswerList = askandAnswerInitData.getQuestionList();
		userMap = askandAnswerInitData.getUsersMap();
		this.listView = listView;
		// EllipsizingTextView holds a single static map. This adapter installs its own map here
		// and again in getView.
		EllipsizingTextView.setHashMap(hashMapElicpseText);
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup  parent){
		
		//Check if its different hashmap than replace it with this new hashmap
		if(!EllipsizingTextView.getHashMap().equals(hashMapElicpseText)){
				EllipsizingTextView.setHashMap(hashMapElicpseText);
		}
		
		if(convertView == null){
			//inflate resource layout from XML
			convertView = layoutInflater.inflate(resource, parent, false);
		}
		
		ImageView answerTagImage = (ImageView) convertView.findViewById(R.id.answer_tagimage);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(      
				LinearLayout.LayoutParams.WRAP_CONTENT,   // width
				LinearLayout.LayoutParams.WRAP_CONTENT); // height
		// Margins are raw pixels, not dp: 10 right and 6 top on tablets, 5 right on phones.
		if(CommonUtils.isTablet(context)){
			params.setMargins(0, 6, 10, 0);
			answerTagImage.setLayoutParams(params);
		}else{
			params.setMargins(0, 0, 5, 0);
			answerTagImage.setLayoutParams(params);
		}
		//find view using AQuery
		AQuery aQuery = new AQuery(convertView);
		//set to gone for now, if there is data for it, make it visible
		aQuery.id(R.id.answerDescLayoutId).gone();				
		aQuery.id(R.id.answerLayoutID).gone();				
		
		final FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.answerLayoutID);

		//set ellipsizing after 3 lines
		((EllipsizingTextView) aQuery.id(R.id.answerViewId).getView()).setMaxLines(3);
		
		//Get Question Object
		AskandAnswerExpertQuestionList answerExpertQuestionList = expertAnswerList.get(position);
		final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData = answerExpertQuestionList.getQuestion();
		//Get Answer Object
		final AskandAnswerExpertAnswerData answerData = askandAnswerExpertQuestionData.getAnswerData();
		
		setQuestionMetaData(aQuery , askandAnswerExpertQuestionData , position);
		setQuestionData(aQuery , askandAnswerExpertQuestionData , position);

		//If no answer data, set answer data visibility to gone
		//Else set answer data visibility to visible and show answer data
		if(answerData != null){
			aQuery.id(R.id.answerDescLayoutId).visible();				
			aQuery.id(R.id.answerLayoutID).visible();
			setAnswerMetaData(aQuery, answerData);
			setAnswerData(aQuery, answerData,position,frameLayout);
		}else{
			aQuery.id(R.id.answerDescLayoutId).gone();				
			aQuery.id(R.id.answerLayoutID).gone();
		}
		// Resets any background a recycled view may still carry.
		convertView.setBackgroundColor(Color.TRANSPARENT);

		// Sent on every bind, so scrolling back to a row logs the event again.
		AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
				GAConstants.CATEGORY_ANA_MY_ANSWERS, GAConstants.ACTION_ANA_FEED, GAConstants.LABEL_ANA_MY_ANSWER),
				context);
		return convertView;
	}
	
	/**
	 * this method is used to show question asked time, user name
	 * and question user image
	 * */
	public void setQuestionMetaData(AQuery aQuery,
			final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData , final int position) {
		//Get user id off asked question
		String userName = "";
		String userId = askandAnswerExpertQuestionData.getUserId();
		AskandAnswerUserData askandAnswerUserData = userMap.get(userId);
		if(askandAnswerUserData != null){
			// Asker names are truncated to 15 characters, answerer names to 20.
			userName = Utils.getTruncatedUserName(askandAnswerUserData.getUserFullName(),
					askandAnswerUserData.getFirstName(),askandAnswerUserData.getLastName(),
					15);
		}
		//set the time as when it was asked
		Utils.setAskedTime(aQuery , askandAnswerExpertQuestionData, userName);
		//set user image on the questions
		if( askandAnswerUserData != null &&
				askandAnswerUserData.getUserImageUrl() != null){
			Utils.setUserImage(R.id.questionUserImage, aQuery , askandAnswerUserData , position, context);
		}
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	public void setQuestionData(AQuery aQuery, final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData,final int position) {
		
		ImageTagUtils imageTagUtils = new ImageTagUtils(aQuery.id(R.id.questionViewId).getView(),context);
		
		//set question html
		Spanned htmlSpan = Html.fromHtml(askandAnswerExpertQuestionData.getHtml().replace("\\", ""), imageTagUtils, null);
		aQuery.id(R.id.questionViewId).text(htmlSpan);
		// The text is reduced to plain text and parsed again. Only the text survives, so images
		// and formatting from the first parse are dropped.
		Spanned spanned = (Spanned) aQuery.id(R.id.questionViewId).getTextView().getText();
		//this line is must to remove trailing whitelines
		String string = spanned.toString().replace("\\", "").trim(); 
		aQuery.id(R.id.questionViewId).getTextView().setText(Html.fromHtml(string,null,null));
		
		//Set Comment Text Views here
		setCommentTextData(aQuery,askandAnswerExpertQuestionData,position);
		
		aQuery.id(R.id.questionViewId).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//open question detail activity
				Utils.openQuestionDetailActivity(context,
						askandAnswerExpertQuestionData, askandAnswerInitData.getQuestionList(), position );
			}
		});

	}
	
	/**
	 * This method is used to show number of answers to the question
	 * */
	public void setCommentTextData(AQuery aQuery, final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData, final int position) {
		//comment text view
		aQuery.id(R.id.commentId).visible();
		String comments;
		try {
			// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text.
			// Those cases, zero and negatives all show NO_ANSWERS. "3" gives "3 Answers"; "1"
			// gives "1 Answers".
			int answers = Integer.parseInt(askandAnswerExpertQuestionData.getNoOfComments());
			if(answers > 0){
				comments = answers + " Answers";
			}else{
				comments = CommonConstants.NO_ANSWERS;
			}
		} catch (NumberFormatException e) {
			comments = CommonConstants.NO_ANSWERS;
		}
		aQuery.id(R.id.commentId).text(comments);	
		
		//set on click listener to the answer text view
		aQuery.id(R.id.commentId).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//open question detail screen
				Utils.openQuestionDetailActivity(context,
						askandAnswerExpertQuestionData, askandAnswerInitData.getQuestionList(), position );
			}
		});
		
	}
	
	/**
	 * This method is used to show answer meta data(user name and time answered ago) 
	 * */
	public void setAnswerMetaData(AQuery aQuery, final AskandAnswerExpertAnswerData answerData) {
		//Get user name
		String userName = "";
		String userId = answerData.getUserId();
		AskandAnswerUserData askandAnswerUserData = userMap.get(userId);
		if(askandAnswerUserData != null){
			userName = Utils.getTruncatedUserName(askandAnswerUserData.getUserFullName(),
					askandAnswerUserData.getFirstName(), askandAnswerUserData.getLastName(), 
					20);
		}
		//set Answer user name
		aQuery.id(R.id.answer_user_name).text(userName);
		//set Answer asked time
		if(answerData.getLastAsked() != null){
			aQuery.id(R.id.answer_text_desc).text( " posted " + CommonUtils.getAskedQuestionTimeInteval(answerData.getLastAsked()));
		}
		//below code sets the HasExpertUp and ExpertSeal Image
		if (answerData.getHasExpertUp().equalsIgnoreCase("1")) {
			aQuery.id(R.id.answer_tagimage).visible();
			aQuery.id(R.id.answer_tagimage). image(R.drawable.certified_answers);
		} else if (answerData.getExpertSeal().equalsIgnoreCase("1")) {
			aQuery.id(R.id.answer_tagimage).visible();
			aQuery.id(R.id.answer_tagimage). image(R.drawable.expert_answer);
		}else{
			aQuery.id(R.id.answer_tagimage).gone();
		}
	}
	
	/**
	 * This method is used to fill in the data to answer
	 * */
	public void setAnswerData(AQuery aQuery, final AskandAnswerExpertAnswerData askandAnswerExpertAnswerData, final int position, final FrameLayout frameLayout) {
		//answer text view
		if(((ViewGroup)aQuery.id(R.id.answerLayoutID).getView()).getChildCount() == 2){
			((ViewGroup)aQuery.id(R.id.answerLayoutID).getView()).getChildAt(1).setVisibility(View.GONE);
		}
		setAnswerElippsedData(aQuery, position, askandAnswerExpertAnswerData);
		setAnswerClick(aQuery, position, askandAnswerExpertAnswerData);
	}
	
	public Html.ImageGetter getImageHTML(final String data, final int position, final TextView textView, final ProgressBar progressBar){
		
		Html.ImageGetter imageGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				// Any source containing "http" anywhere is used as it is; all others are treated
				// as site-relative paths.
				if(source.contains("http")){
					//leave source as it is
				}else{
					source = "http://www.school.example" + source;
				}

				//check if hashamap contains image then load it from there
				//else call background thread to load image
				if(hashMapImages.get(source) != null ){
					drawable = hashMapImages.get(source);
					MLog.d("DEBUG123-","drawable22__iff==" + drawable +"position==" + position);
				}else{
					//call async task with image source and position where the image is to be put
					ImageGetterAsyncTask imageGetterAsyncTask = new ImageGetterAsyncTask(position,data, textView,progressBar);
					// Every cache miss starts a new task. A URL requested again before its first
					// task finishes is fetched more than once.
					imageGetterAsyncTask.execute(source);
				}
				// Returns null while the image loads in the background; the text is parsed again
				// once it arrives.
				return drawable;
			}
		};
		
		return imageGetter;
	}
	
	public void setAnswerElippsedData(final AQuery aQuery, final int position, final AskandAnswerExpertAnswerData askandAnswerExpertAnswerData) {
		//make the tetxt view clickable
		aQuery.id(R.id.answerViewId).getTextView().setMovementMethod(LinkMovementMethod.getInstance());
		aQuery.id(R.id.answerViewId).getTextView().setTag(R.id.answerViewId, position);
		
		//check if this position is present in hashmap or not
		if(null != hashMapElicpseText.get(position)){
			
			//hashmap already has our elipsed spanned so use it
			Spanned data = hashMapElicpseText.get(position);
			aQuery.id(R.id.answerViewId).text(data);
			
		}else{
			//hashmap does not have our spanned string so create one
			//call image getter with our image source url which returns us the image and
			//then we can use Html.fromHTML() method with image getter to resolve it
			String data = Utils.getAnswerData(askandAnswerExpertAnswerData,false).replace("\\", "");
			//below if is for testing
			if(position>280){
				MLog.d("DEBUG123-","original__data===" + data);
			}
			
			//if this position is already flagged, append the ellipsis string
			if(flaggedPositions.contains(position)){
				data = data + ELLIPSIS2;
			}
			
			Html.ImageGetter imageGetter = getImageHTML(data, position, aQuery.id(R.id.answerViewId).getTextView(), 
					aQuery.id(R.id.anserLoad_progressBar).getProgressBar());
			Spanned htmlSpan = Html.fromHtml(data, imageGetter , null);
			//set answer html
			Spanned htmlSpan2 = (Spanned) Utils.noTrailingwhiteLines(htmlSpan);
			aQuery.id(R.id.answerViewId).text(htmlSpan2);

			//then check if answer has already image then we need not. Since it will be called again when imag is found
			if(!askandAnswerExpertAnswerData.isImageContained()){
				((EllipsizingTextView)aQuery.id(R.id.answerViewId).getView()).setImageGetter(imageGetter ,position, data,askandAnswerExpertAnswerData);
			}
		}
		Utils.setTextViewLinkClickListener(aQuery.id(R.id.answerViewId).getTextView(), context);
	}
	
	public void setAnswerClick(final AQuery aQuery,final int position,final AskandAnswerExpertAnswerData askandAnswerExpertAnswerData) {
		//on clicking the answer text view, i.e more for now
		aQuery.id(R.id.answerViewId).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				String answerText = Utils.getAnswerData(askandAnswerExpertAnswerData,true).replace("\\", "");
				// To verify whether url have been clicked
				if (!CommonConstants.isUrlClick) {
					// Answers with images or MathML always open the full view. Plain answers open
					// it only when the shown text contains "more".
					if (answerText.contains("<img") || answerText.contains("mathml")) {
						Intent webViewIntent = new Intent(context,
								WebViewActivity.class);
						webViewIntent.putExtra("webdata", answerText);
						webViewIntent.putExtra(
								"webheaderdata",
								aQuery.id(R.id.answer_user_name)
										.getText().toString()
										+ aQuery
												.id(R.id.answer_text_desc)
												.getText().toString()
												.replace("\\", ""));
						((Activity) context).startActivityForResult(
								webViewIntent, CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
						((Activity) context)
								.overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
					} else {
						// This matches any displayed text containing "more", not only the (more)
						// suffix.
						if (aQuery.id(R.id.answerViewId).getText()
								.toString()
								.contains("more")) {
							Intent webViewIntent = new Intent(context,
									WebViewActivity.class);
							webViewIntent.putExtra("webdata",
									answerText);
							webViewIntent
									.putExtra(
											"webheaderdata",
											aQuery
													.id(R.id.answer_user_name)
													.getText().toString()
													+ aQuery
															.id(R.id.answer_text_desc)
															.getText().toString()
															.replace("\\", ""));
							((Activity) context).startActivityForResult(
									webViewIntent,
									CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
							((Activity) context)
									.overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
						}
					}
				}
			}
		});
	}

	@Override
	public int getCount() {
		// The count comes from the question list, not from ArrayAdapter's own list. super is given
		// no objects, so add() or clear() on this adapter does not change the rows.
		return askandAnswerInitData.getQuestionList().size();
	}
	
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable>{
		
		int position;
		String data;
		TextView textView;
		ProgressBar progressBar;
		
		public ImageGetterAsyncTask(int position, String data, TextView textView, ProgressBar progressBar) {
			super();
			this.position = position;
			this.data = data;
			this.textView = textView;
			this.progressBar = progressBar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressBar.getVisibility() == View.GONE){
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			Drawable drawable = null;
			try{
				// If the stream cannot be decoded, drawable stays null and the size calls below
				// throw NullPointerException. That is caught, so null is returned and
				// onPostExecute leaves the text unchanged.
				drawable = Drawable.createFromStream(new URL(source).openStream(), "src name");
				
				// adjust the bounds of the image as per the screen dpi
				float densityMultiplier = context.getResources().getDisplayMetrics().density;        

				// Intrinsic size is scaled by screen density, then both sides are reduced by 20
				// pixels. Sides of 20 or less are left unshrunk.
				int w = (int)(drawable.getIntrinsicWidth()*densityMultiplier);
				int h = (int)(drawable.getIntrinsicHeight()*densityMultiplier);
				
				if(w > 20)
					w = w-20;
				if(h > 20)
					h = h-20;
				
				int finalWidth = w;
				// Because finalWidth equals w, this integer expression always gives h. For
				// example, a 100x50 image at density 2.0 becomes 200x100, then 180x80, and 80 *
				// 180 / 180 = 80.
				int finalHeight = h * finalWidth / w;
				
				drawable.setBounds(0, 0, finalWidth, finalHeight );
				//put it in hashmap so that next tym it need not be fetched
				hashMapImages.put(source, drawable);
			}catch (MalformedURLException e) {
				e.printStackTrace();
				// getImageHTML treats a null entry the same as a missing one, so the same URL is
				// fetched again on the next lookup.
				hashMapImages.put(source, null);
			} catch (IOException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return drawable;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			if(progressBar.getVisibility() == View.VISIBLE){
				progressBar.setVisibility(View.GONE);
			}
			// On success the answer is parsed again with the (more) suffix appended. The image is
			// now in hashMapImages, so getDrawable returns it instead of starting another task.
			if(null != result){
				//add elipsed string to the data
				String data2 = data.endsWith(ELLIPSIS2) ? data : data + ELLIPSIS2;
				//set flagged so that the ellipsis string is appended next tym
				flaggedPositions.add(position);
				if(!Integer.valueOf(position).equals(textView.getTag(R.id.answerViewId))){
					return;
				}
				
				//call up the htmlspan again so that it will check if image is there in hashmap or not
				//now image is there in hashmap so the elipsed link will be created
				Html.ImageGetter imageGetter = getImageHTML(data2, position, textView,progressBar);
				Spanned htmlSpan = Html.fromHtml(data2, imageGetter , null);
				textView.setText(htmlSpan);
			}
		}
		
	}

}
