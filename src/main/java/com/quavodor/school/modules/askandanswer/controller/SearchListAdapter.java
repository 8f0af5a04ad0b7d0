/*
 * Fills the search result list from the init data's question list, where a null entry becomes an
 * "ask a question" row and any other entry becomes a question card, with its answer shown if there
 * is one. Answer HTML is parsed through an ImageGetter that serves drawables from a static URL
 * cache or starts an ImageGetterAsyncTask. When the download finishes, the task parses the row's
 * HTML again, but only if the text view is still tagged with the same position. Rendered answer
 * text per position is held in hashMapElicpseText, the same map instance handed to
 * EllipsizingTextView. The text view's plain tag marks truncated text, which gets the "(more)"
 * suffix.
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
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.GAConstants;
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
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * super is called without items, so the ArrayAdapter's own storage stays empty; the count and the
 * rows come from the init data's question list.
 */
public class SearchListAdapter extends ArrayAdapter<AskandAnswerExpertQuestionList> implements FilterParentAdapter{

	private Context context;
	private int resource;
	private LayoutInflater layoutInflater;
	private List<AskandAnswerExpertQuestionList> expertAnswerList;
	private Map<String, AskandAnswerUserData> userMap;
	int count;
	ListView listView;
	private AskandAnswerInitData askandAnswerInitData;
	private String searchKeyword;
	String stringOrg = "Kindly refer the following link.<br /><a href=\"http://www.school.example/ask-answer/question/i-did-not-understand-how-a-beam-balance-works/measurement/2586372\" target=\"blank\">http://www.demo.example/ask-answer/question/i-did-not-understand-how-a-beam-balance-works/measurement/2586372</a><br /> <br /> It used to measure the mass of an object.";

	/**
	 * Static, so every adapter instance shares it and it lasts as long as the class is loaded. It
	 * is keyed by the resolved image URL; a malformed URL is stored with a null value.
	 */
	public static HashMap<String, Drawable> hashMapImages = new HashMap<String, Drawable>();
	
	public SearchListAdapter(Context context, int resource,
			AskandAnswerInitData askandAnswerInitData, ListView listView, String search_keyword) {
		super(context, resource);
		this.context = context;
		this.resource = resource;
		this.askandAnswerInitData = askandAnswerInitData;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		expertAnswerList = askandAnswerInitData.getQuestionList();
		userMap = askandAnswerInitData.getUsersMap();
		this.listView = listView;
		this.searchKeyword = search_keyword;
		// Hands this adapter's per-position text map to EllipsizingTextView; getView installs it
		// again if another map has replaced it since.
		EllipsizingTextView.setHashMap(hashMapElicpseText);
	}

	 private static final int TYPE_ITEM = 0;
	    private static final int TYPE_SEPARATOR = 1;
	    private static final int TYPE_MAX_COUNT = 2;

	    @Override
	    public int getItemViewType(int position) {
	    	// Null entries mark the ask-a-question rows; for example, the list [q1, null] yields
	    	// types 0 and 1.
	    	AskandAnswerExpertQuestionList askandAnswerExpertQuestionList = expertAnswerList.get(position);	        
	    	return askandAnswerExpertQuestionList == null ? TYPE_SEPARATOR : TYPE_ITEM;
	    }
	 
	    @Override
	    public int getViewTypeCount() {
	        // With two types reported, ListView only passes back a convertView inflated for the
	        // same type, which is why the holder cast from getTag matches the row.
	        return TYPE_MAX_COUNT;
	    }
	    
	    /**
	     * ansTagImage is bound only for question rows; ask-a-question rows leave it null, which is
	     * why getView checks it before setting margins.
	     */
	    class ViewHolder {
			AQuery aQuery;
			ImageView ansTagImage;

			public void bindViews(View v) {
				ansTagImage = (ImageView) v.findViewById(R.id.answer_tagimage);
			}
		}
	    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// HashMap.equals compares contents, so the map is installed again only when
		// EllipsizingTextView holds a map with different entries.
		if (!EllipsizingTextView.getHashMap().equals(hashMapElicpseText)){
			EllipsizingTextView.setHashMap(hashMapElicpseText);
		}

		View v = convertView;
		ViewHolder viewHolder = null;
		AQuery aQuery;

		int type = getItemViewType(position);
		// New views get a holder stored with setTag; recycled views reuse that holder instead of
		// looking their views up again.
		if (convertView == null) {
			
			switch (type) {
            case TYPE_ITEM:
                v = layoutInflater.inflate(resource, parent, false);
        		viewHolder = new ViewHolder();
        		viewHolder.bindViews(v);
        		AQuery aQuery1 = new AQuery(v);
        		viewHolder.aQuery = aQuery1;
                break;
            case TYPE_SEPARATOR:
            	v = layoutInflater.inflate(R.layout.askandanswer_askquestion_rowitem, parent, false);
        		viewHolder = new ViewHolder();
        		aQuery = new AQuery(v);
        		viewHolder.aQuery = aQuery;
                break;
			}			
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		ImageView answerTagImage = viewHolder.ansTagImage;
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		if (answerTagImage != null) {
			// The margins are raw pixel values: 0, 6, 10, 0 on tablets and 0, 0, 5, 0 otherwise.
			// New params are set on every bind.
			if (CommonUtils.isTablet(context)) {
				ll.setMargins(0, 6, 10, 0);
				answerTagImage.setLayoutParams(ll);
			} else {
				ll.setMargins(0, 0, 5, 0);
				answerTagImage.setLayoutParams(ll);
			}
		}
		
		aQuery = viewHolder.aQuery;
		switch (type) {
		case TYPE_ITEM:
			aQuery.id(R.id.search_askaquestionButtonId).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			((EllipsizingTextView)aQuery.id(R.id.answerViewId).getView()).setMaxLines(3);
			FrameLayout fl = (FrameLayout)v.findViewById(R.id.answerLayoutID);
			
			// The position indexes expertAnswerList, the list taken from the init data in the
			// constructor.
			final AskandAnswerExpertQuestionList askandAnswerExpertQuestionList = expertAnswerList.get(position);			
			final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData = askandAnswerExpertQuestionList
					.getQuestion();

			setQuestionMetaData(aQuery, askandAnswerExpertQuestionData, position, viewHolder);


			setQuestionData(aQuery, askandAnswerExpertQuestionData, position, viewHolder);

			AskandAnswerExpertAnswerData askandAnswerExpertAnswerData = askandAnswerExpertQuestionList
					.getAnswer();
			// Recycled rows may have shown the other case before, so each branch sets all three
			// visibilities.
			if (askandAnswerExpertAnswerData != null) {
				aQuery.id(R.id.addanswerLayoutId).gone();
				aQuery.id(R.id.answerDescLayoutId).visible();
				aQuery.id(R.id.answerLayoutID).visible();

				setAnswerMetaData(aQuery, askandAnswerExpertAnswerData);
				
				setAnswerData(aQuery, askandAnswerExpertAnswerData, position, viewHolder, fl);
				
			} else {
				aQuery.id(R.id.addanswerLayoutId).visible();
				aQuery.id(R.id.answerDescLayoutId).gone();
				aQuery.id(R.id.answerLayoutID).gone();
			}
			
			break;
		case TYPE_SEPARATOR:
			aQuery.id(R.id.search_askaquestionButtonId).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					// The search keyword is passed on, so the new question starts from what the
					// user searched for.
					CommonUtils.openActivity(context, searchKeyword, AskQuestionActivity.class, false,
							null, 1);
				}
			});
			break;
		}
		// The background is reset on every bind, recycled rows included.
		v.setBackgroundColor(Color.TRANSPARENT);
		return v;
	}

	public void setQuestionMetaData(AQuery aQuery,
			AskandAnswerExpertQuestionData askandAnswerExpertQuestionData,
			int position, ViewHolder viewHolder) {
		
		MLog.e("DEBUG123-SearchListAdapter", "search list adapter");
		String userfullname = "";
		String userId = askandAnswerExpertQuestionData.getUserId();
		// If no user is found for the id, the name stays empty and no user image is set.
		AskandAnswerUserData userData = userMap.get(userId);
		if(userData!=null){
			// Question authors are truncated at 15, answer authors at 20 in setAnswerMetaData.
			userfullname = Utils.getTruncatedUserName(userData.getUserFullName(), userData.getFirstName(), userData.getLastName(), 15);
		}		
		Utils.setAskedTime(aQuery, askandAnswerExpertQuestionData, userfullname);
		if (userData != null) {
			if (userData.getUserImageUrl() != null) {
				Utils.setUserImage(R.id.questionUserImage, aQuery, userData,
						position, context);
			}
		}

	}
	
	
	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	public void setQuestionData(AQuery aQuery,
			AskandAnswerExpertQuestionData askandAnswerExpertQuestionData,
			int position, ViewHolder viewHolder) {
		
		ImageTagUtils imageget = new ImageTagUtils(aQuery.id(R.id.questionViewId).getView(), context);
		// Backslashes are removed before parsing; inline images come from ImageTagUtils.
		Spanned spanned = Html.fromHtml(askandAnswerExpertQuestionData.getHtml().replace("\\", ""), imageget, null);
		aQuery.id(R.id.questionViewId).text(spanned);
		// The text is read back from the view so that trailing blank lines can be trimmed from
		// what was actually set.
		spanned = (Spanned) aQuery.id(R.id.questionViewId).getTextView().getText();
		aQuery.id(R.id.questionViewId).getTextView().setText(Utils.noTrailingwhiteLines(spanned));
		
		final String userId = askandAnswerExpertQuestionData.getUserId();
		AskandAnswerUserData userData = userMap.get(userId);
		Utils.setCommentTextData(aQuery, askandAnswerExpertQuestionData, context, "filter_search", askandAnswerInitData.getQuestionList(), position, userData);
		// The click passes the whole question list and the position, so the detail screen opens at
		// this question.
		aQuery.id(R.id.questionViewId).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.openQuestionDetailActivity(context,
						askandAnswerExpertQuestionData,askandAnswerInitData.getQuestionList(),
						position);
			}
		});
	}

	public void setAnswerMetaData(AQuery aQuery,
			AskandAnswerExpertAnswerData askandAnswerExpertAnswerData
			) {
		String username = "";
		String userId = askandAnswerExpertAnswerData.getUserId();
		AskandAnswerUserData userData = userMap.get(userId);
		if(userData!=null){
		username = Utils.getTruncatedUserName(userData.getUserFullName(), userData.getFirstName(), userData.getLastName(), 20);
		}
		aQuery.id(R.id.answer_user_name).text(username);
		
		// The time label is set only when lastAsked is non-null.
		if (askandAnswerExpertAnswerData.getLastAsked() != null) {
			aQuery.id(R.id.answer_text_desc).text(" posted "+CommonUtils.getAskedQuestionTimeInteval(askandAnswerExpertAnswerData.getLastAsked()));
		}
		// The expert-up flag is checked first, so it wins over the expert seal when both are "1";
		// the comparison ignores case.
		if (askandAnswerExpertAnswerData.getHasExpertUp().equalsIgnoreCase("1")){
			aQuery.id(R.id.answer_tagimage).visible();
			aQuery.id(R.id.answer_tagimage).image(R.drawable.certified_answers);
		} else if (askandAnswerExpertAnswerData.getExpertSeal().equalsIgnoreCase("1")){
			aQuery.id(R.id.answer_tagimage).visible();
			aQuery.id(R.id.answer_tagimage).image(R.drawable.expert_answer);
		} else {
			aQuery.id(R.id.answer_tagimage).gone();
		}
	}
	public void setAnswerData(final AQuery aQuery,
			final AskandAnswerExpertAnswerData askandAnswerExpertAnswerData,
			final int position, final ViewHolder viewHolder, FrameLayout fl) {
		// An analytics event is sent on every bind of an answered row, including rebinds while
		// scrolling.
		Utils.setGAEvent(GAConstants.CATEGORY_ANA_SEARCH, GAConstants.ACTION_ANA_SEARCH_RESULTS, GAConstants.LABEL_ANA_EXPERT_ANSWER, context);
		
		// When the answer layout holds exactly two children, the second is hidden; any other child
		// count leaves it as is.
		if (((ViewGroup)aQuery.id(R.id.answerLayoutID).getView()).getChildCount() == 2){		
			((ViewGroup)aQuery.id(R.id.answerLayoutID).getView()).getChildAt(1).setVisibility(View.GONE);
		}
		setAnswerElippsedData(aQuery, position, askandAnswerExpertAnswerData);

	
		setAnswerClick(aQuery, position, askandAnswerExpertAnswerData);
	}
	
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Spanned> hashMapElicpseText = new HashMap<Integer, Spanned>();
	HashMap<Integer, Spanned> hashMapAsyncTask = new HashMap<Integer, Spanned>();
	/**
	 * HTML suffix appended to truncated answers; onPostExecute checks endsWith so it is never
	 * added twice.
	 */
	private static final String ELLIPSIS2 = "...<font color = '#4476b1'>(more)</font>";
	
	
	/**
	 * Downloads one image off the main thread. It keeps the row's position, HTML, text view and
	 * spinner so the row can be parsed again once the image is cached.
	 */
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

		int position;
		String data;
		TextView textView;
		ProgressBar progressBar;
		public ImageGetterAsyncTask(int position, String data, TextView textView, ProgressBar progressBar ) {
			this.position = position;
			this.data = data;
			this.textView = textView;
			this.progressBar = progressBar;
		
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner is shown while the image loads and hidden in onPostExecute, whether or
			// not the download worked.
			if (progressBar.getVisibility() == View.GONE){
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected Drawable doInBackground(String... params) {
			// params[0] is the resolved absolute URL passed in by getImageHTML.
			String sourceString = params[0];
			Drawable d = null;

			InputStream is = null;
			try {
				is = new URL(sourceString).openStream();

				d = Drawable.createFromStream(is, "src name");

				// The intrinsic size is scaled by screen density, then 20 px is trimmed from each
				// side that exceeds 20. For example, 100x50 at density 2 gives 200x100, then
				// 180x80.
				float scale = context.getResources().getDisplayMetrics().density;
				float width = d.getIntrinsicWidth() * scale;
				float height = d.getIntrinsicHeight() * scale;
				int width1 = (int) width;
				int height1 = (int) height;
				if (width1 > 20)
					width1 = width1 - 20;
				if (height1 > 20)
					height1 = height1 - 20;
				height1 = height1 * width1 / width1;

				d.setBounds(0, 0, width1, height1);
				

				// Caching by URL lets the next getDrawable call for the same image return at once
				// instead of starting another task.
				hashMapImages.put(sourceString, d);
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
				hashMapImages.put(sourceString, null);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e){
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}

			return d;
		}
		
		@Override
		protected void onPostExecute(Drawable result) {
			if (progressBar.getVisibility() == View.VISIBLE){
				progressBar.setVisibility(View.GONE);
			}
			// Only a successful download is applied, and only while the text view still carries
			// this position under the answerViewId key, because a recycled view may now show
			// another row.
			if (result != null && Integer.valueOf(position).equals(textView.getTag(R.id.answerViewId))){
				if (!data.endsWith(ELLIPSIS2))
					data = data + ELLIPSIS2;
				// The plain tag is replaced, not the keyed position tag. setAnswerElippsedData
				// treats a non-null plain tag as truncated text and appends the suffix.
				textView.setTag("flagged");
				// Parsing again with a new getter now finds this image in the cache; any image
				// still missing starts its own task.
				Html.ImageGetter imageget = getImageHTML(data, position, textView, progressBar);
				Spanned spanned = Html.fromHtml(data, imageget, null);
				textView.setText(spanned);
			}
			
				
		}
	}

	/**
	 * Builds a getter tied to one row. Each cache miss inside it starts a separate download task.
	 */
	public Html.ImageGetter getImageHTML(final String data, final int position, final TextView textView, final ProgressBar progressBar) {
		Html.ImageGetter imageget = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(final String sourceString) {
				
				// relative image paths are resolved against the site host
				String source = sourceString;
				// Sources that do not contain "http" anywhere are prefixed with the site host, so
				// the cache key is always a full URL.
				if (!sourceString.contains("http")){
					source = "http://www.school.example" + sourceString;
				}
				Drawable result = null;
				
				// On a hit the drawable is returned. On a miss, null goes back to Html.fromHtml
				// and a download starts; nothing records downloads already in progress, so
				// repeated misses for one URL each start a task.
				result = hashMapImages.get(source);
				
				if (result != null){
					MLog.d("DEBUG123-", "drawable22__iff=="+result+"position=="+position);
				} else {

					new ImageGetterAsyncTask(position, data, textView, progressBar).execute(source);
				}
			
				return result;
			}
		};
		return imageget;
	}
	
	public void setAnswerElippsedData(final AQuery aQuery, final int position, final AskandAnswerExpertAnswerData askandAnswerExpertAnswerData){
		
			aQuery.id(R.id.answerViewId).getTextView().setMovementMethod(LinkMovementMethod.getInstance());
			TextView answerText = aQuery.id(R.id.answerViewId).getTextView();
			// When the view is rebound to a different position, the plain tag is cleared so an
			// earlier "flagged" mark does not append the suffix to this row.
			if (!Integer.valueOf(position).equals(answerText.getTag(R.id.answerViewId))){
				answerText.setTag(null);
				answerText.setTag(R.id.answerViewId, position);
			}
		// A stored Spanned for this position is shown directly, skipping the HTML fetch and image
		// lookups.
		if (hashMapElicpseText.get(position) != null){
			Spanned spanned = hashMapElicpseText.get(position);
			aQuery.id(R.id.answerViewId).text(spanned);
		} else {
			String data = Utils.getAnswerData(askandAnswerExpertAnswerData, false).replace("\\", "");
			if (position > 280){
				MLog.d("DEBUG123-", "original__data==="+data);
			}
			
			// A non-null plain tag means this same row was flagged as truncated earlier, so the
			// suffix is added before parsing.
			if (aQuery.id(R.id.answerViewId).getTextView().getTag() != null){
				data = data + ELLIPSIS2;
			}
			
				
			Html.ImageGetter imageget = getImageHTML(data, position, aQuery.id(R.id.answerViewId).getTextView(), aQuery.id(R.id.anserLoad_progressBar).getProgressBar());
								
			Spanned spanned = Html.fromHtml(data,imageget ,null);
			spanned = (Spanned) Utils.noTrailingwhiteLines(spanned);
			
			aQuery.id(R.id.answerViewId).text(spanned);
			// Only answers without images hand the getter, position, HTML and data to the
			// ellipsizing view.
			if (!askandAnswerExpertAnswerData.isImageContained()){
				((EllipsizingTextView)aQuery.id(R.id.answerViewId).getView()).setImageGetter(imageget, position, data, askandAnswerExpertAnswerData);
				
			}
		}	
		// The link click listener is set on both paths, cached and freshly parsed.
		Utils.setTextViewLinkClickListener(aQuery.id(R.id.answerViewId).getTextView(), context);
	}
	

	public void setAnswerClick(AQuery aQuery, final int position, final AskandAnswerExpertAnswerData askandAnswerExpertAnswerData){
		
		/* Opens the full answer in a web view when it holds images or MathML,
		 * or when the shown text is truncated. */

		aQuery.id(R.id.answerViewId).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fetched with true, unlike the false used for display, and stripped of
				// backslashes.
				String data = Utils.getAnswerData(askandAnswerExpertAnswerData, true).replace("\\", "");
				MLog.e("DEBUG123-", "Search list on clicked"+data);
				// While the shared isUrlClick flag is set, a tap on the answer does nothing.
				if (CommonConstants.isUrlClick) {

				} else {
					// Answers containing an img tag or "mathml" always open in WebViewActivity.
					if (data.contains("<img") || data.contains("mathml")) {
						Intent myIntent = new Intent(context,
								WebViewActivity.class);
						myIntent.putExtra(
								"webdata",
								data);
	
						// The header is the user name followed by the time label, with backslashes
						// removed from the label.
						String headerdata = aQuery
								.id(R.id.answer_user_name).getText()
								.toString()
								+ aQuery
										.id(R.id.answer_text_desc).getText()
										.toString().replace("\\", "");
						myIntent.putExtra(
								"webheaderdata",
								headerdata);
						((Activity) context).startActivityForResult(myIntent, CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
						((Activity) context).overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else {
						// Other answers open only when the shown text contains "more", which the
						// suffix provides; an answer whose own text contains that word also
						// matches.
						if (!aQuery.id(R.id.answerViewId).getText().toString().contains("more")){
	
						} else
						{
							Intent myIntent = new Intent(context,
									WebViewActivity.class);
							myIntent.putExtra(
									"webdata",
									data);
		
							String headerdata = aQuery
									.id(R.id.answer_user_name).getText()
									.toString()
									+ aQuery
											.id(R.id.answer_text_desc).getText()
											.toString().replace("\\", "");
							myIntent.putExtra(
									"webheaderdata",
									headerdata);
							((Activity) context).startActivityForResult(myIntent, CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
							((Activity) context).overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
					}
				}
			}            		        
		});            
	}	                        
	        
	        
	        
	@Override
	public int getCount() {
		// The count is read from the init data on each call, not from the ArrayAdapter's empty
		// storage.
		return askandAnswerInitData.getQuestionList().size();
	}   

}
