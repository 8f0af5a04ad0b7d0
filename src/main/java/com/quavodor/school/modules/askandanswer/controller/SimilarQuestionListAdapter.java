/*
 * Binds a list of questions, each with an optional answer, into ListView rows, reaching the row's
 * child views through AQuery. getView reuses or inflates a row and hides the answer area. It fills
 * the answer metadata and text only when an answer exists, then always fills the question's
 * metadata, text, re-ask button and click handlers. Answer HTML is rendered with an ImageGetter
 * that serves drawables from a static cache and otherwise starts an AsyncTask to download them.
 * When a download finishes and the text view is still bound to the same position, the text is
 * rebuilt with a "(more)" suffix. Ellipsized spans are keyed by position in a map handed to
 * EllipsizingTextView.
 */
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
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.androidquery.AQuery;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertAnswerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.askandanswer.utils.EllipsizingTextView;
import com.quavodor.school.modules.askandanswer.utils.SimilarQuestionUtils;
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.utils.CommonUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimilarQuestionListAdapter extends ArrayAdapter<AskandAnswerExpertQuestionList> {

	/**
	 * Ellipsized answer text keyed by list position; when an entry exists, setAnswerElippsedData
	 * shows it directly instead of rebuilding the HTML.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Spanned> hashMapElicpseText = new HashMap<Integer, Spanned>();
	private Context context;
	private int resource;
	private LayoutInflater layoutInflater;    
	private ReaskListener reaskListener;
	/**
	 * Static cache of downloaded drawables keyed by absolute source URL, shared by every adapter
	 * instance; entries are only added here, and a malformed URL is stored as null, which lookups
	 * treat the same as a miss.
	 */
	public static HashMap <String,Drawable> hashMapImages = new HashMap<String, Drawable>();
	private List <AskandAnswerExpertQuestionList> expertAnswerList;
	private Map <String, AskandAnswerUserData> userMap; 
	private AskandAnswerInitData askandAnswerInitData;
	/**
	 * Point at the views of the row currently being bound; getView overwrites them before
	 * processQuesData and setQuestionData read them, so they are only meaningful during one
	 * getView call.
	 */
	private NetworkImageView quesIv;
	private TextView questionTv;

	/**
	 * The superclass gets no items, so getCount is overridden to size the list from the init data.
	 * The reaskListener argument is stored as a ReaskListener, so its type must implement that
	 * interface.
	 */
	@SuppressLint("UseSparseArrays")	
	public SimilarQuestionListAdapter(Context context, int resource,
			AskandAnswerInitData askandAnswerInitData, ListView listView, SimilarQuestionUtils reaskListener) {
		super(context, resource);
		this.context = context;
		this.resource = resource;
		this.askandAnswerInitData = askandAnswerInitData;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		expertAnswerList = askandAnswerInitData.getQuestionList ();
		userMap = askandAnswerInitData.getUsersMap();
		this.reaskListener = reaskListener;
		EllipsizingTextView.setHashMap(hashMapElicpseText);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	

		// HashMap.equals compares entries, not identity, so a registered map with equal contents
		// counts as a match; otherwise this adapter's map is registered again before binding.
		if (!EllipsizingTextView.getHashMap().equals(hashMapElicpseText)) {
			EllipsizingTextView.setHashMap(hashMapElicpseText);
		}

		// A recycled row keeps the visibility, text, tags and listeners of its last position, so
		// each of these is reset or overwritten below.
		if (convertView == null) {
			convertView = layoutInflater.inflate(resource, parent, false);
		}
		
		ImageView answerTagImage = (ImageView) convertView.findViewById(R.id.answer_tagimage);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Margins are in pixels: tablets get a top margin of 6 and a right margin of 10, phones
		// only a right margin of 5.
		if(CommonUtils.isTablet(context)){			
			params.setMargins(0, 6, 10, 0);
			answerTagImage.setLayoutParams(params);
		}else{			
			params.setMargins(0, 0, 5, 0);
			answerTagImage.setLayoutParams(params);
			}
		
		// Both answer sections are hidden first, so a row recycled from an answered question shows
		// no stale answer when this one has none.
		final AQuery aQuery = new AQuery(convertView);

		(aQuery.id(R.id.answerDescLayoutId)).gone();
		(aQuery.id(R.id.answerLayoutID)).gone();
		
		quesIv = (NetworkImageView) convertView.findViewById(R.id.ivQuesImage);
		questionTv = (TextView) convertView.findViewById(R.id.questionViewId);
		final FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.answerLayoutID);
		// Setting the number of lines
		((EllipsizingTextView) aQuery.id(R.id.answerViewId).getView()).setMaxLines(3);
		// The position tag lets ImageGetterAsyncTask check, once its download completes, that this
		// text view has not since been recycled for another row.
		aQuery.id(R.id.answerViewId).getView().setTag(R.id.answerViewId, position);
		
		final AskandAnswerExpertQuestionList askandAnswerExpertQuestionList = expertAnswerList.get(position);
		final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData =  askandAnswerExpertQuestionList.getQuestion();		
		AskandAnswerExpertAnswerData answerData = askandAnswerExpertQuestionList.getAnswer();
		if(answerData !=null){
			(aQuery.id(R.id.answerDescLayoutId)).visible();
			(aQuery.id(R.id.answerLayoutID)).visible();
			setAnswerMetaData(aQuery, answerData);
			setAnswerData(aQuery, answerData, position,frameLayout);			
		}else{
			(aQuery.id(R.id.answerDescLayoutId)).gone();
			(aQuery.id(R.id.answerLayoutID)).gone();
		}
		// The question part is bound for every row, after the answer part.
		setQuestionMetaData(aQuery, askandAnswerExpertQuestionData, position);
		setQuestionData(aQuery, askandAnswerExpertQuestionData, position);
		convertView.setBackgroundColor(Color.TRANSPARENT);
		return convertView;
	}

	/**
	 * Looks up the asker in userMap. An unknown user still gets the asked time with an empty name,
	 * but no user image is set; names are cut at 15 characters here and at 20 for answers.
	 */
	public void setQuestionMetaData(AQuery aQuery, AskandAnswerExpertQuestionData askandAnswerExpertQuestionData, int position){
		String userName="";
		String userId = askandAnswerExpertQuestionData.getUserId();
		AskandAnswerUserData askandAnswerUserData =  userMap.get(userId);
		if(askandAnswerUserData!=null){			
			userName = Utils.getTruncatedUserName(askandAnswerUserData.getUserFullName(), askandAnswerUserData.getFirstName(),
					askandAnswerUserData.getLastName(), 15);
		}
		Utils.setAskedTime(aQuery, askandAnswerExpertQuestionData, userName);
		if(askandAnswerUserData !=null){
			if(askandAnswerUserData.getUserImageUrl()!=null){
				Utils.setUserImage(R.id.questionUserImage, aQuery, askandAnswerUserData, position, context);	
			}
		}		
	}
	/**
	 * processQuesData must run first because questionText is read back from the view it fills, so
	 * the re-ask handler receives the displayed text rather than the raw HTML. Both the title and
	 * the question image open the detail screen with the full list and this position.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	public void setQuestionData(final AQuery aQuery, final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData, final int position){
		processQuesData(askandAnswerExpertQuestionData);
		String questionText = aQuery.id(R.id.questionViewId).getText().toString();
		addAnswerButtonClick(aQuery, askandAnswerExpertQuestionData, questionText);
		String userId = askandAnswerExpertQuestionData.getUserId();
		AskandAnswerUserData askandAnswerUserData =  userMap.get(userId);	
		Utils.setCommentTextData(aQuery, askandAnswerExpertQuestionData, context,"similar_questionss",
				askandAnswerInitData.getQuestionList(), position, askandAnswerUserData);
		
		aQuery.id(R.id.questionViewId).clicked(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				Utils.openQuestionDetailActivity(context, askandAnswerExpertQuestionData,
						askandAnswerInitData.getQuestionList(), position);				
			}
		});
		
		quesIv.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Utils.openQuestionDetailActivity(context, askandAnswerExpertQuestionData,
						askandAnswerInitData.getQuestionList(), position);				
			}
		});
	}

	/**
	 * Example: "What is this?<img src=\"a.png\">" splits into "What is this?", which is shown as
	 * text, and the first parsed image URL, a.png, goes into quesIv. Text before the first tag is
	 * only shown when it contains no src=". HTML without "<img" is shown as text with its tags
	 * removed.
	 */
	private void processQuesData(AskandAnswerExpertQuestionData quesData) {
		String ques = quesData.getHtml();
		// Hidden up front so that a recycled row shows an image only when this question's HTML
		// yields one.
		quesIv.setVisibility(View.GONE);
		if(ques.contains("<img")) {
			 String[] separated = ques.split("<img");
			 if(!(separated[0].contains("src=\"")))
			 {
				 questionTv.setVisibility(View.VISIBLE);
				 String answer = CommonUtils.removeHTMLTags(separated[0]);		 
				 questionTv.setText(Html.fromHtml(answer.trim()));
			 }
			 ArrayList<String> imageUrls = CommonUtils.parseImageTag(ques);
				if(imageUrls.size() > 0) {
					quesIv.setVisibility(View.VISIBLE);
					quesIv.setImageUrl(imageUrls.get(0), QuavodorApplication.getInstance().getImageLoader());
				}
		} 
		else {		
			String question = CommonUtils.removeHTMLTags(ques);
			questionTv.setText(Html.fromHtml(question, null,null));
			quesIv.setVisibility(View.GONE);
		}
	}


	public void addAnswerButtonClick(AQuery aQuery, final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData, 
			final String questionText){ 

		// An expert seal of "0" shows a "Re-Ask" button that reports this question to the
		// listener; any other value makes it invisible, so it still takes up its space.
		if(askandAnswerExpertQuestionData.getExpertSeal().equalsIgnoreCase(String.valueOf(0))){
			aQuery.id(R.id.addanswerButtonId).visible();
			aQuery.id(R.id.addanswerButtonId).text("Re-Ask");
			aQuery.id(R.id.addanswerButtonId).clicked(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					reaskListener.reaskClick(askandAnswerExpertQuestionData.getId(), 
							questionText, askandAnswerExpertQuestionData);					
				}
			});
		}else{
			aQuery.id(R.id.addanswerButtonId).invisible();
		}
	}

	/**
	 * Example: "3" gives "3 Answers"; zero, a negative number or non-numeric text gives
	 * NO_ANSWERS. The click handler that opens the detail screen is attached only when the shown
	 * text differs from NO_ANSWERS.
	 */
	public void setCommentTextData(AQuery aQuery,
			final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData, final int position) {
		aQuery.id(R.id.addanswerLayoutId).visible();
		String comments;
		try{
			int answers = Integer.parseInt(askandAnswerExpertQuestionData.getNoOfComments());
			if(answers > 0){
				comments = answers+" "+"Answers";
				aQuery.id(R.id.commentId).textColor(context.getResources().getColor(R.color.answers_none));
			}else{
				comments = CommonConstants.NO_ANSWERS;
				aQuery.id(R.id.commentId).textColor(context.getResources().getColor(R.color.answers_some));
			}
		} catch (NumberFormatException e) {
			comments = CommonConstants.NO_ANSWERS;
			aQuery.id(R.id.commentId).textColor(context.getResources().getColor(R.color.answers_some));
		}
		aQuery.id(R.id.commentId).text(comments);		

		if(!aQuery.id(R.id.commentId).getText().toString().
				equalsIgnoreCase(CommonConstants.NO_ANSWERS)){
			aQuery.id(R.id.commentId).clicked(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {					
					Utils.openQuestionDetailActivity(context, askandAnswerExpertQuestionData,
							askandAnswerInitData.getQuestionList(), position);
				}
			});
		}
	}

	/**
	 * The tag image prefers the certified badge when getHasExpertUp is "1", falls back to the
	 * expert badge when the expert seal is "1", and is hidden otherwise. The posted time is
	 * written only when getLastAsked is non-null.
	 */
	public void setAnswerMetaData(AQuery aQuery, AskandAnswerExpertAnswerData answerData) {
		String userName="";
		String userId = answerData.getUserId();
		AskandAnswerUserData askandAnswerUserData =  userMap.get(userId);
		if(askandAnswerUserData!=null){			
			userName = Utils.getTruncatedUserName(askandAnswerUserData.getUserFullName(), askandAnswerUserData.getFirstName(),
					askandAnswerUserData.getLastName(), 20);
		}
		aQuery.id(R.id.answer_user_name).text(userName);
		if(answerData.getLastAsked()!=null){
			aQuery.id(R.id.answer_text_desc).text(" posted "+CommonUtils.getAskedQuestionTimeInteval(answerData.getLastAsked()));
		}
		
		if(answerData.getHasExpertUp().equalsIgnoreCase("1")){
			aQuery.id(R.id.answer_tagimage).visible();
			aQuery.id(R.id.answer_tagimage).image(R.drawable.certified_answers);
		}else if((answerData.getExpertSeal()).equalsIgnoreCase("1")){
			aQuery.id(R.id.answer_tagimage).visible();
			aQuery.id(R.id.answer_tagimage).image(R.drawable.expert_answer);
		}else{
			aQuery.id(R.id.answer_tagimage).gone();
		}
	}

	public void setAnswerData(AQuery aQuery,
			AskandAnswerExpertAnswerData askandAnswerExpertAnswerData, int position, FrameLayout frameLayout) {
		
			// When the answer layout holds exactly two children, the second one is hidden before
			// the text is set.
			if(((ViewGroup)aQuery.id(R.id.answerLayoutID).getView()).getChildCount()  == 2){		
				((ViewGroup)aQuery.id(R.id.answerLayoutID).getView()).getChildAt(1).setVisibility(View.GONE);
			}
			setAnswerElippsedData(aQuery, position, askandAnswerExpertAnswerData);			
			setAnswerClick(aQuery, position, askandAnswerExpertAnswerData);
	}

	String data="<img alt=\"\" src=\"http://www.learning.example/app/webroot/img/shared/content_ck_images/images/mathmlequation3457284795810769197.png\" style=\"width: 319px; height: 961px;\" /><math xmlns=\"http://www.w3.org/1998/Math/MathML\"><msub><mn>222</mn><mn>2222</mn></msub></math>";
	WebView webView = null;
	HashMap<Integer, Spanned> hashMapAsyncTask = new HashMap<Integer, Spanned>();

	/**
	 * Relative sources get the fixed site host prepended so cache keys are absolute. A cached
	 * drawable is returned at once; on a miss, a download task starts and null is returned, so
	 * Html falls back to its default placeholder until the task re-renders the text.
	 */
	public Html.ImageGetter getImageHTML(final String data , final int position , final TextView textView ,final ProgressBar progressBar){

		Html.ImageGetter imageGetterNotNull = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				if (source == null) {
					return null;
				}
				if (!source.contains("http")){
					source = "http://www.learning.example" + source;
				}

				Drawable drawable = hashMapImages.get(source);
				if (drawable != null) {

					MLog.d("DEBUG123-","drawable22__iff=="+drawable+"position=="+position);
					return drawable;

				} else {
					new ImageGetterAsyncTask(position ,data,textView,progressBar).execute(source);
					return null;

				} 

			}
		};
		return imageGetterNotNull; 
	} 

	/**
	 * Downloads one image off the UI thread, scales it, caches it and then re-renders the answer
	 * HTML in the text view that asked for it.
	 */
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

		int position; 
		String data;
		TextView textView;
		ProgressBar progressBar;
		public ImageGetterAsyncTask(int position ,String data , TextView textView , ProgressBar progressBar){
			this.position = position; 
			this.data=data;
			this.textView=textView;
			this.progressBar = progressBar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the row's progress bar while the download runs; onPostExecute hides it again.
			if(progressBar.getVisibility() == View.GONE){
				progressBar.setVisibility(View.VISIBLE);
			}
		}	    	
		@Override	     	 
		protected Drawable doInBackground(String... params) { 
			String source = params[0]; 
			Drawable drawable = null;
			try {
				drawable = Drawable.createFromStream(new URL(source).openStream(), "src name");    	 	

				// Example: at density 2, a 100x50 image becomes 200x100, then 180x80 after
				// subtracting 20 from each side. Because finalWidth equals currentwidth,
				// finalHeight comes out as currentHeight, so the bounds are 180x80.
				float density= SimilarQuestionListAdapter.this.context.getResources().getDisplayMetrics().density;
				int  currentwidth  = (int) (density * drawable.getIntrinsicWidth());
				int  currentHeight = (int) (density * drawable.getIntrinsicHeight());

				if(currentwidth>20)
					currentwidth=currentwidth-20;
				if(currentHeight>20)
					currentHeight =currentHeight -20;

				int finalWidth = currentwidth; 
				// If the adjusted width is 0, the height is kept without dividing.
				int finalHeight = currentwidth != 0 ? currentHeight*finalWidth/currentwidth : currentHeight; 
				drawable.setBounds(0, 0, finalWidth, finalHeight); 	 
				hashMapImages.put(source,  drawable); 				
			} catch (MalformedURLException e) {
				e.printStackTrace();
				hashMapImages.put(source, null);				
			} catch (IOException e) { 
				e.printStackTrace();
			} catch (NullPointerException e) { 
				e.printStackTrace();
			} catch (Exception e) { 
				e.printStackTrace();
			}

			// Null on any failure, which makes onPostExecute skip the re-render.
			return drawable;
		} 

		@Override
		protected void onPostExecute(Drawable result) {
			
			if(progressBar.getVisibility() == View.VISIBLE){
				progressBar.setVisibility(View.GONE);
			}
			
			// The text is re-rendered only if the image loaded and the view's position tag still
			// matches. The endsWith check keeps the suffix from being appended twice, and the new
			// getter now finds this image in the cache.
			if(result!=null && Integer.valueOf(position).equals(textView.getTag(R.id.answerViewId))){			
				String data2 = data.endsWith(ELLIPSIS2) ? data : data + ELLIPSIS2;
				// This tag makes later binds of this view to this position append the "(more)" suffix.
				textView.setTag(position);
				Html.ImageGetter imageGetter = getImageHTML(data2, position, textView , progressBar);
				Spanned html  = Html.fromHtml(data2, imageGetter, null);
				textView.setText(html);
			}

		} 

	}

	/**
	 * "..." followed by "(more)" in a coloured font; setAnswerClick looks for "more" in the shown
	 * text to decide whether to open the full answer.
	 */
	private static final String ELLIPSIS2 = "...<font color = '#4476b1'>(more)</font>";

	String stringOrg = "Kindly refer the following link.<br /><a "
			+ "href=\"http://www.learning.example/ask-answer/question/"
			+ "i-did-not-understand-how-a-beam-balance-works/measurement"
			+ "/2586372\" target=\"blank\">http://www.demo.example/ask-answer/question/"
			+ "i-did-not-understand-how-a-beam-balance-works/measurement"
			+ "/2586372</a><br /> <br /> It used to measure the mass of an object.";



	/**
	 * A stored ellipsized span for this position is reused as is; otherwise the answer HTML is
	 * built, given the "(more)" suffix when an earlier download tagged the view, and rendered with
	 * the image getter.
	 */
	public void setAnswerElippsedData(final AQuery aQuery, final int position,
			final AskandAnswerExpertAnswerData askandAnswerExpertAnswerData ){
	
		aQuery.id(R.id.answerViewId).getTextView().setMovementMethod(LinkMovementMethod.getInstance());

		if(hashMapElicpseText.get(position)!=null){			
			Spanned data = hashMapElicpseText.get(position);			
			aQuery.id(R.id.answerViewId).text(data);

		}else{

			String data = Utils.getAnswerData(askandAnswerExpertAnswerData, false);
			if(position>280){
				MLog.e("DEBUG123-","original__data==="+(data));
			}

			// A tag equal to this position means an image load already finished for it, so the
			// "(more)" suffix is appended.
			if(Integer.valueOf(position).equals(aQuery.id(R.id.answerViewId).getTextView().getTag())){								
				data = data+ELLIPSIS2;
			}

			// The getter receives the row's live text view and progress bar, so a later download
			// can update both.
			Html.ImageGetter imageGetter = getImageHTML(data, position, aQuery.id(R.id.answerViewId).getTextView(),aQuery.id(R.id.anserLoad_progressBar).getProgressBar());		



			Spanned html;
			if( imageGetter != null){
				html = Html.fromHtml(data, imageGetter, null);
			}
			else
			{
				html = Html.fromHtml(data);   
			}

			// Trailing blank lines are trimmed before the span is shown.
			html = (Spanned) Utils.noTrailingwhiteLines(html);			
			aQuery.id(R.id.answerViewId).text(html);	

			// Only answers whose data reports no image pass the getter, the position and the raw
			// HTML to EllipsizingTextView.
			if(!askandAnswerExpertAnswerData.isImageContained()){
				((EllipsizingTextView) aQuery.id(R.id.answerViewId).getView()).setImageGetter(imageGetter, position, data, askandAnswerExpertAnswerData);
			}

		}
		// The link click listener is attached in both branches.
		Utils.setTextViewLinkClickListener(aQuery.id(R.id.answerViewId).getTextView(), context);	
		
	}



	/**
	 * Taps do nothing while CommonConstants.isUrlClick is set. Otherwise the full answer, with
	 * backslashes removed, opens in WebViewActivity when it contains "<img" or "mathml", or when
	 * the shown text contains "more". The header is the user name joined with the " posted ..."
	 * text, and context must be an Activity for the cast to succeed.
	 */
	public void setAnswerClick(final AQuery aQuery, final int position,
			final AskandAnswerExpertAnswerData askandAnswerExpertAnswerData){

		aQuery.id(R.id.answerViewId).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View textView) {
							
				String string = Utils.getAnswerData(askandAnswerExpertAnswerData, true);	
				string = string.replace("\\", "");
				
					if(!CommonConstants.isUrlClick){
						if(string.contains("<img") || string.contains("mathml")){
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.putExtra("webdata", string);	
							
							 intent.putExtra("webheaderdata",aQuery.id(R.id.answer_user_name).getText().toString() +aQuery.id(R.id.answer_text_desc).getText().toString());
							((Activity)context).startActivityForResult(intent, CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
							((Activity)context).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
						else if(aQuery.id(R.id.answerViewId).getText().toString().contains("more")){
							
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.putExtra("webdata", string);
							
							 intent.putExtra("webheaderdata",aQuery.id(R.id.answer_user_name).getText().toString() +aQuery.id(R.id.answer_text_desc).getText().toString());
							 
							((Activity)context).startActivityForResult(intent, CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
							((Activity)context).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
					}
				
			}
		});
	}


	/**
	 * The count is read from the init data's question list on each call, because the superclass
	 * was given no items.
	 */
	@Override
	public int getCount() {		

		return askandAnswerInitData.getQuestionList().size();
	}

	/**
	 * Receives the question id, the displayed question text and the question object when a
	 * "Re-Ask" button is tapped.
	 */
	public interface ReaskListener{
		/*
		 * Interface to reask the question
		 */
		public void reaskClick(String questionId, String questionText, 
				AskandAnswerExpertQuestionData question);
	}

}
