/*
 * Fills each list row with a question and, when it has one, its latest answer, both taken from the
 * question list in AskandAnswerInitData, with names looked up in that object's user map. getView
 * first assigns the shared quesIv and questionTv fields from the recycled row. It then sets
 * question metadata, then the answer, then the question text, and processQuesData writes into
 * those two fields, so it only works after that assignment. Answer HTML is rendered with an
 * ImageGetter that starts an ImageGetterAsyncTask for each image missing from the static
 * hashMapImages cache. When the download finishes, the task re-renders the text only if the
 * TextView is still tagged with the same position. The position-keyed hashMapElicpseText is handed
 * to EllipsizingTextView, and a Spanned found there for a position is shown in place of newly
 * rendered answer text.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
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
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.utils.CommonUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * super is built without an item list, so the row count comes from the overridden getCount, which
 * reads the question list straight from the init data.
 */
public class ExpertAnswerAdapter extends ArrayAdapter<AskandAnswerExpertQuestionList> implements FilterParentAdapter {

	/**
	 * HTML suffix that adds a coloured "(more)" marker to answer text; setAnswerClick opens
	 * plain-text answers only when the shown text contains "more", which this suffix supplies.
	 */
	private static final String ELLIPSIS2 = "...<font color = '#4476b1'>(more)</font>";
	private LayoutInflater layoutInflater;
	private List<AskandAnswerExpertQuestionList> expertAnswerList;
	private Map<String, AskandAnswerUserData> userMap;
	private Context context;
	private int resource;
	private AskandAnswerInitData askandAnswerInitData;
	private NetworkImageView quesIv;
	private TextView questionTv;
	/**
	 * Static cache from absolute image URL to scaled drawable, shared by every adapter instance; a
	 * malformed URL stores null, which get returns just as for a missing key.
	 */
	public static HashMap<String, Drawable> hashMapImages = new HashMap<String, Drawable>();
	ListView listView;
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Spanned> hashMapElicpseText = new HashMap<Integer, Spanned>();
	String data = "<img alt=\"\" src=\"http://www.studyportal.example/app/webroot/img/shared/content_ck_images/images/mathmlequation3457284795810769197.png\" style=\"width: 319px; height: 961px;\" /><math xmlns=\"http://www.w3.org/1998/Math/MathML\"><msub><mn>222</mn><mn>2222</mn></msub></math>";
	HashMap<Integer, Spanned> hashMapAsyncTask = new HashMap<Integer, Spanned>();

	String stringOrg = "Kindly refer the following link.<br /><a href=\"http://www.studyportal.example/ask-answer/question/i-did-not-understand-how-a-beam-balance-works/measurement/2586372\" target=\"blank\">http://www.studyportal-demo.example/ask-answer/question/i-did-not-understand-how-a-beam-balance-works/measurement/2586372</a><br /> <br /> It used to measure the mass of an object.";

	private static final String MTAG = "DEBUG123-";

	/**
	 * expertAnswerList and userMap are read once here, while getCount and the click handlers call
	 * getQuestionList() again on each use.
	 */
	public ExpertAnswerAdapter(Context context, int resource,
			AskandAnswerInitData askandAnswerInitData,ListView listView) {
		super(context, resource);
		this.context = context;
		this.resource = resource;
		this.askandAnswerInitData = askandAnswerInitData;
		// The thread policy is replaced with one that permits everything, so StrictMode reports no
		// violations on the calling thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		this.layoutInflater = ((LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE));
		this.expertAnswerList = this.askandAnswerInitData.getQuestionList();
		this.userMap = this.askandAnswerInitData.getUsersMap();
		this.listView=listView;
		EllipsizingTextView.setHashMap(hashMapElicpseText);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// After the activity resumes, the flag is cleared and the shared map is handed to
		// EllipsizingTextView again.
		if(AskandAnswerActivity.activityResumed){
			AskandAnswerActivity.activityResumed=false;
			EllipsizingTextView.setHashMap(hashMapElicpseText);


		}
		// Map.equals compares entries, so the map is re-set only when EllipsizingTextView holds
		// one with different contents.
		if(!EllipsizingTextView.getHashMap().equals(hashMapElicpseText)){
			EllipsizingTextView.setHashMap(hashMapElicpseText);
		}
		// A null convertView means no row is being recycled, so a new one is inflated; otherwise
		// the old row's views are reused and every field below must be overwritten.
		if (null == convertView) {			
			convertView = layoutInflater.inflate(resource, parent, false);
		}
		// These fields are reassigned for every row, and processQuesData and setQuestionData
		// always act on the row bound most recently.
		quesIv = (NetworkImageView) convertView.findViewById(R.id.ivQuesImage);
		questionTv = (TextView) convertView.findViewById(R.id.questionViewId);
		ImageView answerTagImage = (ImageView) convertView.findViewById(R.id.answer_tagimage);

		//Adjusts the margins of answer_tagimage
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		);
		// Tablets get a 6 top and 10 right margin, other devices only 5 right; the values are raw
		// pixels and are not scaled by density.
		if (CommonUtils.isTablet(context)) { 
			params.setMargins(0, 6, 10, 0);
			answerTagImage.setLayoutParams(params);
			
		}
		else{
			params.setMargins(0, 0, 5, 0);
			answerTagImage.setLayoutParams(params);
		}
		final AQuery aQuery = new AQuery(convertView);
		((EllipsizingTextView) aQuery.id(R.id.answerViewId).getView()).setMaxLines(3);
		//logic to view last answer (if question is not having any answer, answer view should be hiddne)
		FrameLayout frameLayout=(FrameLayout)convertView.findViewById(R.id.answerLayoutID);
		// Question metadata is set before the answer, and the question text last.
		final AskandAnswerExpertQuestionList answerExpertQuestionList = expertAnswerList.get(position);
		final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData = answerExpertQuestionList.getQuestion();
		AskandAnswerExpertAnswerData answerData = answerExpertQuestionList.getAnswer();
		setQuestionMetaData(aQuery, askandAnswerExpertQuestionData, position, answerData);
		// With no answer, both answer layouts are hidden so a recycled row shows no leftover
		// answer.
		if (answerData != null) {
			aQuery.id(R.id.answerDescLayoutId).visible();
			aQuery.id(R.id.answerLayoutID).visible();
			setAnswerMetaData(aQuery, answerData);
			setAnswerData(aQuery, answerData, position, frameLayout);
		} else {
			aQuery.id(R.id.answerDescLayoutId).gone();
			aQuery.id(R.id.answerLayoutID).gone();
		}

		setQuestionData(aQuery, askandAnswerExpertQuestionData, position);
		convertView.setBackgroundColor(Color.TRANSPARENT);
		return convertView;
	}

	/**
	 * Turns on JavaScript and plugins, prefers cached content over the network, and makes the
	 * WebView unable to take focus.
	 */
	private void setWbViewSettings(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

	}

	/**
	 * The asker's name is cut to 15 characters, while setAnswerMetaData uses 20. An unknown user
	 * id leaves the name empty, and the image is set only when both the user and its image URL
	 * exist.
	 */
	public void setQuestionMetaData(AQuery aQuery,
			AskandAnswerExpertQuestionData askandAnswerExpertQuestionData,int position, AskandAnswerExpertAnswerData answerData) {
		String userName = "";
		String userId = askandAnswerExpertQuestionData.getUserId();
		AskandAnswerUserData askandAnswerUserData = userMap.get(userId);
		if (null != askandAnswerUserData) {
			userName = Utils.getTruncatedUserName(
					askandAnswerUserData.getUserFullName(),
					askandAnswerUserData.getFirstName(),
					askandAnswerUserData.getLastName(), 15);
		}
		Utils.setAskedTime(aQuery, askandAnswerExpertQuestionData, userName);
		if(askandAnswerUserData!=null && askandAnswerUserData.getUserImageUrl()!=null){
			Utils.setUserImage(R.id.questionUserImage, aQuery,askandAnswerUserData,position,context);
		}

	}
	//Shows the plain text of an HTML header in the given view
	public void setHeaderText(TextView textView, String headertext){
		// Skips both null and the literal text "null" in any letter case; otherwise the HTML is
		// parsed and only its body text is shown.
		if(headertext!=null && !headertext.equalsIgnoreCase("null")){

			Document document = Jsoup.parse (headertext);	// Get a Jsoup document
			textView.setText(document.body().text());					
	}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	public void setQuestionData(final AQuery aQuery,
			final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData, final int position) {
		// Must run first because it reads quesIv and questionTv, which getView set for this row.
		processQuesData(askandAnswerExpertQuestionData);
		String userId=askandAnswerExpertQuestionData.getUserId();
		AskandAnswerUserData askAndAnswerUserData=userMap.get(userId);
		Utils.setCommentTextData(aQuery, askandAnswerExpertQuestionData,context, 
				"openQuestions",askandAnswerInitData.getQuestionList(),position,askAndAnswerUserData);
		// Tapping either the question text or its image opens the detail screen for the same
		// position.
		aQuery.id(R.id.questionViewId).clicked(new View.OnClickListener() {
			@Override
			public void onClick (View arg0) {					
				Utils.openQuestionDetailActivity(context, askandAnswerExpertQuestionData,askandAnswerInitData.getQuestionList(),position);
			}
		});
		
		quesIv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Utils.openQuestionDetailActivity(context, askandAnswerExpertQuestionData,askandAnswerInitData.getQuestionList(),position);				
			}});
	}

	private void processQuesData(AskandAnswerExpertQuestionData quesData) {
		String ques = quesData.getHtml();
		// Hidden first so a recycled row never keeps a previous question's image.
		quesIv.setVisibility(View.GONE);

		if (ques.contains("<img")) {
			// TO parse text before image tag
			String[] separated = ques.split("<img");
			// For "What is this?<img src=...>" the first piece is "What is this?" and is shown as
			// text. When that piece itself contains src=", the text view is not changed.
			if (!separated[0].contains("src=\"")) {
				questionTv.setVisibility(View.VISIBLE);
				String answer = CommonUtils.removeHTMLTags(separated[0]);
				questionTv.setText(Html.fromHtml(answer.trim()));
			}

			// TO parse img tag
			ArrayList<String> imageUrls = CommonUtils.parseImageTag(ques);
			if (imageUrls.size() > 0) {
				quesIv.setVisibility(View.VISIBLE);
				quesIv.setImageUrl(imageUrls.get(0),
						QuavodorApplication.getInstance().getImageLoader());
			}
		} else {
			// Without an image, tags are stripped and fromHtml then turns entities such as &amp;
			// into plain characters.
			String question = CommonUtils.removeHTMLTags(ques);
			questionTv.setText(Html.fromHtml(question, null, null));
			quesIv.setVisibility(View.GONE);

		}

	}

	public void setAnswerMetaData(AQuery aQuery,
			AskandAnswerExpertAnswerData answerData) {

		String userName = "";
		String userId = answerData.getUserId();
		AskandAnswerUserData askandAnswerUserData = userMap.get(userId);
		if (null != askandAnswerUserData) {
			userName = Utils.getTruncatedUserName(
					askandAnswerUserData.getUserFullName(),
					askandAnswerUserData.getFirstName(),
					askandAnswerUserData.getLastName(), 20);
		}
		aQuery.id(R.id.answer_user_name).text(userName);
		
		// The "posted" description is written only when the answer has a last-asked time.
		if (answerData.getLastAsked() != null) {
			aQuery.id(R.id.answer_text_desc).text(" posted "
					+ CommonUtils.getAskedQuestionTimeInteval(answerData
							.getLastAsked()));

		}
		//Added for tagging certified answers
		if(answerData.getHasExpertUp().equalsIgnoreCase("1")){
			aQuery.id(R.id.answer_tagimage).visible();
			aQuery.id(R.id.answer_tagimage).image(R.drawable.certified_answers);

		}else if(answerData.getExpertSeal().equalsIgnoreCase("1")){
			aQuery.id(R.id.answer_tagimage).visible();
			aQuery.id(R.id.answer_tagimage).image(R.drawable.expert_answer);
		}else{
			aQuery.id(R.id.answer_tagimage).gone();
		}

	}

	public void setAnswerData(final AQuery aQuery,
			final AskandAnswerExpertAnswerData askandAnswerExpertAnswerData,
			final int position, FrameLayout frameLayout) {
		// When the answer layout holds two children, the second is hidden and only the first stays
		// visible.
		if(((ViewGroup)aQuery.id(R.id.answerLayoutID).getView()).getChildCount()==2){

			((ViewGroup)aQuery.id(R.id.answerLayoutID).getView()).getChildAt(1).setVisibility(View.GONE);
		}
		setAnswerElippsedData(aQuery, position, askandAnswerExpertAnswerData);
		// setAnswerClick for answer elipse text and answer web view.
		setAnswerClick(aQuery, position, askandAnswerExpertAnswerData);
	}

	/**
	 * The returned getter serves drawables from hashMapImages. On a miss it starts a download task
	 * and returns null for now, and the task re-renders the text once the image arrives.
	 */
	public Html.ImageGetter getImageHTML(final String data,
			final int position,final TextView textView, final ProgressBar progressBar) {

		return new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// A source with no "http" in it is taken as site-relative and given the site
				// prefix, so "/img/a.png" becomes an absolute URL.
				if(!source.contains("http")){
					source="http://www.studyportal.example"+source;
				}
				Drawable drawable = hashMapImages.get(source);
				if(drawable!=null){
					MLog.d(MTAG, "drawable22__iff==" + drawable + "position==" +position);

				}else{
					new ImageGetterAsyncTask(position, data, textView,progressBar).execute(source);

				}

				return drawable;
			}
		};
	}

	/******************ImageGetterAsyncTask starts ******************************/
	
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		/**
		 * position names the row this download belongs to, and data is the HTML to render again
		 * once the image is cached.
		 */
		int position;
		String data;
		TextView textView;
		ProgressBar progressBar;
		public ImageGetterAsyncTask(int position, String data,TextView textView, ProgressBar progressBar) {
			this.position = position;
			this.data = data;
			this.textView = textView;
			this.progressBar=progressBar;

		}	

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressBar.getVisibility()==View.GONE){
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Drawable doInBackground(String... params) {
			Drawable drawable = null;
			String source = params[0];
			try {
				drawable = Drawable.createFromStream(new URL(source)
				.openStream(), "src name");
				// Scales by screen density, then trims 20 px from each side. A 100x50 image at
				// density 2 becomes 200x100, then 180x80. finalHeight always equals currentHeight,
				// since finalWidth equals currentwidth. Sides of 20 or less are left unshrunk.
				float density = context.getResources()
						.getDisplayMetrics().density;
				int currentwidth = (int) (drawable
						.getIntrinsicWidth() * density);
				int currentHeight = (int) (drawable
						.getIntrinsicHeight() * density);

				if (currentwidth > 20) {
					currentwidth = currentwidth - 20;
				}
				if (currentHeight > 20) {
					currentHeight = currentHeight - 20;
				}

				int finalWidth = currentwidth;
				int finalHeight = currentHeight;
				drawable.setBounds(0, 0, finalWidth, finalHeight);
				// Caching here lets the getter built in onPostExecute find the image and return it
				// at once.
				hashMapImages.put(source, drawable);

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
			return drawable;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// The progress bar is hidden whether or not the download succeeded.
			if(progressBar.getVisibility()==View.VISIBLE){
				progressBar.setVisibility(View.GONE);
			}
			// The TextView may have been recycled for another row; its keyed tag holds the row
			// last bound, so results for a different position are dropped.
			if(result!=null && Integer.valueOf(position).equals(textView.getTag(R.id.answerViewId))){

				String data1 = null;

				// The suffix adds the "(more)" marker. A tag equal to this row's position makes
				// setAnswerElippsedData append the same suffix.
				data1 = data.endsWith(ELLIPSIS2) ? data : data+ ELLIPSIS2;
				textView.setTag(position);

				// A new getter is built for the re-render; images already cached are returned at
				// once, and any still missing start tasks of their own.
				Html.ImageGetter imageGetter=getImageHTML(data1, position,textView,progressBar);
				Spanned html = Html.fromHtml(data1,imageGetter, null);
				textView.setText(html);

			}
		}
	}

	/****************ImageGetterAsyncTask ends******************************/
	
	public void setAnswerElippsedData(AQuery aQuery, final int position,
			AskandAnswerExpertAnswerData askandAnswerExpertAnswerData) {
		// Lets links inside the answer text respond to taps.
		aQuery.id(R.id.answerViewId).getTextView().setMovementMethod(LinkMovementMethod.getInstance());
		// Records which row this view now shows, so ImageGetterAsyncTask can drop late results for
		// older rows.
		aQuery.id(R.id.answerViewId).getTextView().setTag(R.id.answerViewId, position);
		// A stored Spanned takes precedence: it is shown as is, and no getter is passed to
		// EllipsizingTextView.
		if(hashMapElicpseText.get(position)!=null){
			Spanned data = hashMapElicpseText.get(position);
			aQuery.id(R.id.answerViewId).text(data);			
		}else{

			String data = Utils.getAnswerData(askandAnswerExpertAnswerData, false);
			// TO REMOVE THE ESCAPE CHARACTERS \" FROM DATA
			data = data.replace("\\", "");
			if(position>280){
				MLog.d(MTAG, "original__data===" + data);
			}
			// The plain tag equals the position after onPostExecute re-rendered this view for the
			// same row; the "(more)" suffix is then added here as well.
			if(Integer.valueOf(position).equals(aQuery.id(R.id.answerViewId).getTextView().getTag())){
				data = data+ELLIPSIS2;

			}
			Html.ImageGetter imageGetter=getImageHTML(data, position,aQuery.id(R.id.answerViewId).getTextView(),aQuery.id(R.id.anserLoad_progressBar).getProgressBar());
			Spanned html = Html.fromHtml(data,imageGetter, null);
			// Trailing blank lines produced by fromHtml are trimmed before display.
			Spanned html1=(Spanned)Utils.noTrailingwhiteLines(html);
			aQuery.id(R.id.answerViewId).text(html1);
			// EllipsizingTextView receives the getter, position and HTML only when the answer is
			// not marked as holding an image.
			if(!askandAnswerExpertAnswerData.isImageContained()){
				((EllipsizingTextView) aQuery.id(R.id.answerViewId).getView()).setImageGetter(imageGetter,position,data,askandAnswerExpertAnswerData);
			}
		}
		Utils.setTextViewLinkClickListener(aQuery.id(R.id.answerViewId).getTextView(), context);
	}




	public void setAnswerClick(final AQuery aQuery, int position,
			final AskandAnswerExpertAnswerData askandAnswerExpertAnswerData) {
		aQuery.id(R.id.answerViewId).clicked(new View.OnClickListener() {


			@Override
			public void onClick(View view) {

				// Answer text is fetched with true here, unlike the false used when building the
				// ellipsized preview.
				String string =  Utils.getAnswerData(askandAnswerExpertAnswerData, true);
				string = string.replace("\\", "");
				Intent intent ;
				// While CommonConstants.isUrlClick is true, the tap is ignored.
				if(!CommonConstants.isUrlClick){
					// Answers with an image tag or "mathml" always open WebViewActivity; others
					// open it only when the shown text contains "more", for example after
					// ELLIPSIS2 was appended.
					if(string.contains("<img")||string.contains("mathml")){
						intent=new Intent(context,	WebViewActivity.class);
						intent.putExtra("webdata", string);
						// The header passed on is the answerer's name followed by the "posted"
						// description, with backslashes removed.
						String headerText=aQuery.id(R.id.answer_user_name).getText().toString()+aQuery.id(R.id.answer_text_desc).getText().toString().replace("\\", "");
						intent.putExtra("webheaderdata",headerText);
						((Activity)context).startActivityForResult(intent, CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
						((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);		
					}
					else{
						if(aQuery.id(R.id.answerViewId).getText().toString().contains("more")){
							intent=new Intent(context,WebViewActivity.class);
							intent .putExtra("webdata",string);
							String headerText=aQuery.id(R.id.answer_user_name).getText().toString()+aQuery.id(R.id.answer_text_desc).getText().toString().replace("\\", "");
							intent.putExtra("webheaderdata", headerText);
							((Activity)context).startActivityForResult(intent,CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
							((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);	
						}

					}


				}

			}
		});
	}


	@Override
	public int getCount() {

		// Reads the list on every call, so rows follow the current size of the init data's
		// question list.
		return askandAnswerInitData.getQuestionList().size();
	}

}
