/*
 * Binds the user's own questions into list rows: each row shows the asker's name, posting time and
 * picture, the question text with its first embedded image, and click handlers that open the
 * question detail screen. getView inflates or reuses a row, hides the answer sections, then calls
 * setQuestionMetaData and setQuestionData, which relies on the quesIv and questionTv fields that
 * getView has just assigned. The public answer helpers render an expert answer as HTML, with
 * images fetched by ImageGetterAsyncTask into the static hashMapImages cache. Parsed answer text
 * is cached per position in hashMapElicpseText, which is shared with EllipsizingTextView through a
 * static setter.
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

import com.android.volley.toolbox.NetworkImageView;
import com.androidquery.AQuery;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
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
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Built without a backing array, so the row count comes from getCount and each row's data from
 * expertAnswerList in getView.
 */
public class MyQuestionsListAdapter extends ArrayAdapter<AskandAnswerExpertQuestionList>{
	private int resource;
	private Context context;
    /**
     * Overwritten on every getView call and read later by processQuesData and the image click
     * listener, so they always refer to the row bound most recently.
     */
    private NetworkImageView quesIv;
    private TextView questionTv;
	private AskandAnswerInitData askandAnswerInitData;
	private LayoutInflater layoutInflater;
	private List<AskandAnswerExpertQuestionList> expertAnswerList;
	private Map<String,AskandAnswerUserData> userMap;
	/**
	 * Static cache of sized drawables keyed by absolute image URL, shared by every instance of
	 * this adapter. get returns null both for a missing key and for a stored null, so getImageHTML
	 * starts a download in either case.
	 */
	public static HashMap<String, Drawable> hashMapImages = new HashMap<String, Drawable>();
    ListView listView;
    
    /**
     * Appended to answer HTML so that Html.fromHtml shows a coloured "(more)" label;
     * setAnswerClick looks for "more" in the rendered text.
     */
    private static final String ELLIPSIS2 = "...<font color = '#4476b1'>(more)</font>";
    /**
     * Per-position cache of rendered answer text; setAnswerElippsedData shows an entry as it is
     * instead of parsing the HTML again.
     */
    @SuppressLint("UseSparseArrays") public HashMap<Integer, Spanned> hashMapElicpseText = new HashMap<Integer, Spanned>();
    HashMap<Integer, Spanned> hashMapAsyncTask = new HashMap<Integer, Spanned>();
    String stringOrg = "Kindly refer the following link.<br /><a href=\"http://www.learning-portal.example/ask-answer/question/i-did-not-understand-how-a-beam-balance-works/measurement/2586372\" target=\"blank\">http://www.demo-site.example/ask-answer/question/i-did-not-understand-how-a-beam-balance-works/measurement/2586372</a><br /> <br /> It used to measure the mass of an object.";
    
    /**
     * Takes the question list and user map once from the init data; getCount, however, reads the
     * question list again on each call.
     */
    public MyQuestionsListAdapter(Context cntext, int resource, AskandAnswerInitData askandAnswerInitData, ListView listView) {
    	super(cntext, resource);
    	this.context = cntext; 
		this.resource = resource;
		this.askandAnswerInitData = askandAnswerInitData;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		expertAnswerList = askandAnswerInitData.getQuestionList();
		userMap = askandAnswerInitData.getUsersMap();
		this.listView = listView;
		// EllipsizingTextView keeps one static map, so this registers this adapter's cache as the
		// current one.
		EllipsizingTextView.setHashMap(hashMapElicpseText);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Another adapter may have registered its own map in the shared static slot. This puts
		// this adapter's map back before a row is bound; equals compares contents, so a map with
		// equal entries is left in place.
		if (!EllipsizingTextView.getHashMap().equals(hashMapElicpseText)) {
			EllipsizingTextView.setHashMap(hashMapElicpseText);
		}
		if (convertView == null) {
			convertView = layoutInflater.inflate(resource, parent, false);
		}
		ImageView answerTagImage = (ImageView)convertView.findViewById(R.id.answer_tagimage);
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams
		    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels: tablets get top 6 and right 10, other devices get right 5 only.
		if (CommonUtils.isTablet(context)) {
			params.setMargins(0, 6, 10, 0);
			answerTagImage.setLayoutParams(params);
		}else {
			params.setMargins(0, 0, 5, 0);
			answerTagImage.setLayoutParams(params);
		}
		AQuery aQuery = new AQuery(convertView);
		// Hiding the answer sections before binding and again afterwards keeps them hidden even if
		// a setter changes their visibility.
		aQuery.id(R.id.answerDescLayoutId).gone();
		aQuery.id(R.id.answerLayoutID).gone();
		quesIv = (NetworkImageView) convertView.findViewById(R.id.ivQuesImage);
		questionTv = (TextView) convertView.findViewById(R.id.questionViewId);
        FrameLayout layout =(FrameLayout) convertView.findViewById(R.id.answerLayoutID);
		((EllipsizingTextView) aQuery.id(R.id.answerViewId).getView()).setMaxLines(3);
		// position indexes expertAnswerList, which must hold at least getCount() entries.
		AskandAnswerExpertQuestionList answerExpertQuestionList = expertAnswerList.get(position);
		AskandAnswerExpertQuestionData askandAnswerExpertQuestionData = answerExpertQuestionList.getQuestion();
		askandAnswerExpertQuestionData.getAnswerData();
		setQuestionMetaData(aQuery, askandAnswerExpertQuestionData, position);
		setQuestionData(aQuery, askandAnswerExpertQuestionData,position);
		aQuery.id(R.id.answerDescLayoutId).gone();
		aQuery.id(R.id.answerLayoutID).gone();
		// Makes every row transparent, including reused rows.
		convertView.setBackgroundColor(Color.TRANSPARENT);
		return convertView;
	}

	/**
	 * Looks up the asker in userMap by user id. If there is no entry, the name stays empty and no
	 * picture is set, but the asked time is still shown. Names are truncated to 15 characters here
	 * and to 20 for answers.
	 */
	public void setQuestionMetaData(AQuery aQuery,
			AskandAnswerExpertQuestionData askandAnswerExpertQuestionData, int position) {
		String userFullName = "";
		String userId = askandAnswerExpertQuestionData.getUserId();
		AskandAnswerUserData askandAnswerUserData = userMap.get(userId);
		if (askandAnswerUserData != null) {
			String userFirstName = askandAnswerUserData.getFirstName();
			String userLastName = askandAnswerUserData.getLastName();
			userFullName = Utils.getTruncatedUserName(askandAnswerUserData.getUserFullName(), userFirstName, userLastName, 15);
		}
		
		Utils.setAskedTime(aQuery, askandAnswerExpertQuestionData, userFullName);
		if (askandAnswerUserData != null) {
			// A user picture is requested only when the user has a non-null image URL.
			if (askandAnswerUserData.getUserImageUrl() != null) {
				Utils.setUserImage(R.id.questionUserImage, aQuery, askandAnswerUserData, position, context);
			}
		}
	}
	
	/**
	 * processQuesData runs first and sets the question text and image on the current row. Both the
	 * text and the image then open the same detail screen, with the full list and the captured
	 * position.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" }) public void setQuestionData(AQuery aQuery,
			final AskandAnswerExpertQuestionData askandAnswerExpertQuestionData, final int position) {
		processQuesData(askandAnswerExpertQuestionData);
		String userId = askandAnswerExpertQuestionData.getUserId();
		AskandAnswerUserData askandAnswerUserData = userMap.get(userId);
		Utils.setCommentTextData(aQuery,askandAnswerExpertQuestionData, context, CommonConstants.MYQUESTIONS,
				askandAnswerInitData.getQuestionList(), position, askandAnswerUserData);
		aQuery.id(R.id.questionViewId).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.openQuestionDetailActivity(context, askandAnswerExpertQuestionData, askandAnswerInitData.getQuestionList(), position);
			}
		});
		quesIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.openQuestionDetailActivity(context, askandAnswerExpertQuestionData, askandAnswerInitData.getQuestionList(), position);
			}
		});
	}
	/**
	 * Example: for html "Why?<img src=\"a.png\">", splitting on "<img" gives "Why?" as the first
	 * part, which has no src=\" and so is shown as text; then the first URL found by parseImageTag
	 * is loaded into the image view. HTML without "<img" is shown as text only, with its tags
	 * removed.
	 */
	private void processQuesData(AskandAnswerExpertQuestionData quesData) {
    	String ques = quesData.getHtml();
    	// Hidden by default, so a reused row shows no earlier image unless this question has one.
    	quesIv.setVisibility(View.GONE);
        if(ques.contains("<img")) {
            String[] separated = ques.split("<img");
            if(!separated[0].contains("src=\"")){
            	questionTv.setVisibility(View.VISIBLE);
            	String answer = CommonUtils.removeHTMLTags(separated[0]) ;
                questionTv.setText(Html.fromHtml(answer.trim()));
            }
            
            ArrayList<String> imageUrls = CommonUtils.parseImageTag(ques);
            if (imageUrls.size() > 0) {
            	quesIv.setVisibility(View.VISIBLE);
                quesIv.setImageUrl(imageUrls.get(0),QuavodorApplication.getInstance().getImageLoader());
            }
         }else{
            //question without image
            String question = CommonUtils.removeHTMLTags(ques);
            questionTv.setText(Html.fromHtml(question,null,null));
            quesIv.setVisibility(View.GONE);
        }
    }
	/**
	 * The badge favours hasExpertUp over expertSeal. With hasExpertUp "0" and expertSeal "1", the
	 * expert_answer drawable is shown; when neither equals "1", ignoring case, the badge is
	 * hidden. The posting-time text is set only when getLastAsked is non-null.
	 */
	public void setAnswerMetaData(AQuery aQuery,
			AskandAnswerExpertAnswerData askandAnswerExpertAnswerData) {
		String userFullName = "";
		String userId = askandAnswerExpertAnswerData.getUserId();
		AskandAnswerUserData askandAnswerUserData = userMap.get(userId);
		if (askandAnswerUserData != null) {
			String userFirstName = askandAnswerUserData.getFirstName();
			String userLastName = askandAnswerUserData.getLastName();
			userFullName = Utils.getTruncatedUserName(askandAnswerUserData.getUserFullName(), userFirstName, userLastName, 20);
		}
		
		aQuery.id(R.id.answer_user_name).text(userFullName);
		if (askandAnswerExpertAnswerData.getLastAsked() != null) {
			aQuery.id(R.id.answer_text_desc).text(" posted "+CommonUtils.getAskedQuestionTimeInteval(askandAnswerExpertAnswerData.getLastAsked()));
		}
		if (askandAnswerExpertAnswerData.getHasExpertUp().equalsIgnoreCase("1")) {
			aQuery.id(R.id.answer_tagimage).visible();
			aQuery.id(R.id.answer_tagimage).image(R.drawable.certified_answers);
		} else if (askandAnswerExpertAnswerData.getExpertSeal().equalsIgnoreCase("1")) {
			aQuery.id(R.id.answer_tagimage).visible();
			aQuery.id(R.id.answer_tagimage).image(R.drawable.expert_answer);
		} else {
			aQuery.id(R.id.answer_tagimage).gone();
		}
	}
	/**
	 * Logs an analytics event on every bind. When the answer frame holds exactly two children, the
	 * second one is hidden; then the text is rendered and the click handler is attached.
	 */
	public void setAnswerData(AQuery aQuery,
			final AskandAnswerExpertAnswerData askandAnswerExpertAnswerData,
			final int position, final FrameLayout frameLayout) {
		AnalyticsHelper.trackGAEvent(new GAAnalytics(),new GAEvent(GAConstants.CATEGORY_ANA_MY_QUESTIONS,GAConstants.ACTION_ANA_FEED,GAConstants.LABEL_ANA_EXPERT_ANSWER),context);

		if (((ViewGroup)aQuery.id(R.id.answerLayoutID).getView()).getChildCount() == 2) {
			((ViewGroup)aQuery.id(R.id.answerLayoutID).getView()).getChildAt(1).setVisibility(View.GONE);
		}
		setAnswerElippsedData(aQuery, position, askandAnswerExpertAnswerData);
		setAnswerClick(aQuery, position, askandAnswerExpertAnswerData);
	}
	// Returns a cached image, or starts loading it in the background and re-renders the text when it arrives
	public Html.ImageGetter getImageHTML(final String data, final int position,final TextView textView,final ProgressBar progressBar) {
		// A source without "http" is treated as a site-relative path and gets the host prefix. On
		// a cache miss, every call starts its own download, so rendering the same HTML twice
		// before a download ends fetches that image twice. Returning null lets Html.fromHtml fall
		// back to its own placeholder image.
		final Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				if (!source.contains("http")) {
					source = "http://www.learning-portal.example" + source;
				}
				Drawable drawable = hashMapImages.get(source);
				if (drawable != null) {
					MLog.d("DEBUG123-", "drawable22__iff==" + drawable + "position==" + position);
				} else {
					new ImageGetterAsyncTask(position, data, textView, progressBar).execute(source);
					drawable = null;
				}
				return drawable;
			}
			
		};
		return imageGetter;
	}
	
	/**
	 * Downloads one image off the UI thread, sizes it by screen density, caches it, and renders
	 * the answer text again if the TextView still shows the same position.
	 */
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

		int position;
		String data;
		TextView textView;
		ProgressBar progressBar;
		
		public ImageGetterAsyncTask(int position, String data,TextView textView,ProgressBar progressBar) {
			this.position = position;
			this.data = data;
			this.textView = textView;
			this.progressBar = progressBar;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner stays visible while the download runs and is hidden again in
			// onPostExecute.
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			Drawable drawable = null;
			try {
				URL url = new URL(source);
				InputStream content = url.openStream();
				// If the stream cannot be decoded, createFromStream returns null and the
				// NullPointerException catch leaves the result null.
				drawable = Drawable.createFromStream(content, "src name");
				// Example: a 100x50 image at density 2 scales to 200x100, and 20 is taken from
				// each side to give 180x80. Because width equals adjustedWidth, height works out
				// to adjustedHeight: 80*180/180 = 80. A side of 20 or less is not reduced.
				float scale = context.getResources().getDisplayMetrics().density;
				int originalWidth = drawable.getIntrinsicWidth();
				int originalHeight = drawable.getIntrinsicHeight();
				int scaledWidth = (int) (originalWidth * scale);
				int scaledHeight = (int) (originalHeight * scale);
				int adjustedWidth = scaledWidth > 20 ? scaledWidth - 20 : scaledWidth;
				int adjustedHeight = scaledHeight > 20 ? scaledHeight - 20 : scaledHeight;
				int width = adjustedWidth;
				int height = (adjustedHeight * width / adjustedWidth);
				drawable.setBounds(0, 0, width, height);
				// The drawable is cached only after its bounds are set, so later getDrawable calls
				// return it already sized.
				hashMapImages.put(source, drawable);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// A malformed URL stores a null entry, which getImageHTML treats the same as a
				// missing key.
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
			// Runs on the UI thread after the download, whether or not it succeeded.
			if (progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
			}
			// setAnswerElippsedData tags the view with its position under the answerViewId key. A
			// view reused for another position fails this check, so text for one row is never
			// drawn into another.
			if (result != null && Integer.valueOf(position).equals(textView.getTag(R.id.answerViewId))) {
				// Renders the text again with the "(more)" suffix. The tag tells
				// setAnswerElippsedData to add the same suffix on later binds of this position.
				// Images already cached are served without a new download.
				String data2 = data.endsWith(ELLIPSIS2) ? data : data + ELLIPSIS2;
				textView.setTag(position);
				Html.ImageGetter imageGetter = getImageHTML(data2,position, textView, progressBar);
				Spanned htmlSpan = Html.fromHtml(data2, imageGetter, null);
				textView.setText(htmlSpan);
			}

		}

	}
	
	String data = "<img alt=\"\" src=\"http://www.learning-portal.example/app/webroot/img/shared/content_ck_images/images/mathmlequation3457284795810769197.png\" style=\"width: 319px; height: 961px;\" /><math xmlns=\"http://www.w3.org/1998/Math/MathML\"><msub><mn>222</mn><mn>2222</mn></msub></math>";

	/**
	 * The position tag is set before any rendering, because ImageGetterAsyncTask checks it when
	 * its download ends. A cached Spanned for this position skips parsing entirely.
	 */
	public void setAnswerElippsedData(AQuery aQuery, int position,
			AskandAnswerExpertAnswerData askandAnswerExpertAnswerData) {
		aQuery.id(R.id.answerViewId).getTextView().setMovementMethod(LinkMovementMethod.getInstance());
		aQuery.id(R.id.answerViewId).getTextView().setTag(R.id.answerViewId, position);
		if (hashMapElicpseText.get(position) != null) {
			Spanned data = hashMapElicpseText.get(position);
			aQuery.id(R.id.answerViewId).text(data);
		} else {
			String data = Utils.getAnswerData(askandAnswerExpertAnswerData,false);
			// Removes every backslash, so an escaped \" in the payload becomes ".
			data = data.replace("\\", "");
			if (position > 280) {
				MLog.d("DEBUG123-", "original__data===" + data);
			}
			// A tag equal to this position is set only by the image task, which marks text that
			// should end with "(more)".
			if (Integer.valueOf(position).equals(aQuery.id(R.id.answerViewId).getTextView().getTag())) {
				data += ELLIPSIS2;
			}
			Html.ImageGetter imageGetter = getImageHTML(data, position,aQuery.id(R.id.answerViewId).getTextView(),aQuery.id(R.id.anserLoad_progressBar).getProgressBar());
			Spanned htmlSpan = Html.fromHtml(data, imageGetter, null);
			// Trailing blank lines from block tags are trimmed before display.
			htmlSpan=(Spanned) Utils.noTrailingwhiteLines(htmlSpan);
			aQuery.id(R.id.answerViewId).text(htmlSpan);
			// The getter, position and HTML are passed to EllipsizingTextView only when
			// isImageContained is false for the answer.
			if (!askandAnswerExpertAnswerData.isImageContained()) {
				((EllipsizingTextView) aQuery.id(R.id.answerViewId).getView()).setImageGetter(imageGetter, position,data,askandAnswerExpertAnswerData);
			}
		}
		// The link listener is set on every bind, whether the text came from the cache or was
		// parsed fresh.
		Utils.setTextViewLinkClickListener(aQuery.id(R.id.answerViewId).getTextView(), context);

	}
	
	/**
	 * Fetches the full answer, with the true flag, only when the user taps. Nothing happens while
	 * CommonConstants.isUrlClick is set. WebViewActivity opens when the HTML has images or MathML,
	 * or when the shown text contains "more". context must be an Activity, because it is cast to
	 * start the result activity.
	 */
	public void setAnswerClick(final AQuery aQuery, final int position, final AskandAnswerExpertAnswerData askandAnswerExpertAnswerData ) {
		aQuery.id(R.id.answerViewId).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String string = Utils.getAnswerData(askandAnswerExpertAnswerData,true);
				string = string.replace("\\", "");
				if (!CommonConstants.isUrlClick) {
					if (string.contains("<img") || string.contains("mathml")) {
						Intent intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("webdata", string);
						intent.putExtra("webheaderdata", aQuery.id(R.id.answer_user_name).getText()
								.toString() + aQuery.id(R.id.answer_text_desc).getText().toString().replace("\\", ""));
						((Activity) context).startActivityForResult(intent, CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
						((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}else {
						if (aQuery.id(R.id.answerViewId).getText().toString().contains("more")) {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.putExtra("webdata", string);
							intent.putExtra("webheaderdata", aQuery.id(R.id.answer_user_name).getText()
									.toString() + aQuery.id(R.id.answer_text_desc).getText().toString().replace("\\", ""));
							((Activity) context).startActivityForResult(intent, CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
							((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					}

				}
			}
		});
	}

	/**
	 * Reads the list size on every call, so the count follows whatever list the init data holds at
	 * that moment.
	 */
	@Override
	public int getCount() {
		return askandAnswerInitData.getQuestionList().size();
	}

}
