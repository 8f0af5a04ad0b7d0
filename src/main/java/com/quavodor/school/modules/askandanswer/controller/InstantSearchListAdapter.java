/*
 * Feeds instant-search hits into a ListView, one row per entry of the HTML list taken from the
 * data passed to the constructor. Each row renders that hit's HTML as the question text and hides
 * the answer-related views; tapping the text opens the question screen with the id cut from the
 * end of the hit's URL. Images in HTML rendered through getImageHTML come from a static cache
 * keyed by absolute URL. On a cache miss an ImageGetterAsyncTask downloads and scales the image,
 * stores it in the cache, and re-renders the text so the next lookup finds it. The constructor and
 * getView both give EllipsizingTextView this adapter's own map.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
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
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.askandanswer.model.data.AskAnswerInstantSearch;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.askandanswer.utils.EllipsizingTextView;
import com.quavodor.school.modules.askandanswer.utils.ImageTagUtils;
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.utils.CommonUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstantSearchListAdapter extends ArrayAdapter<AskAnswerInstantSearch> implements FilterParentAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
	/**
	 * HTML suffix added to the text when it is re-rendered after an image download, shown as a
	 * coloured "(more)" after three dots.
	 */
	private static final String ELLIPSIS2 = "...<font color = '#4476b1'>(more)</font>";
	private Context context;
	private int resource;
	private Map<String, AskandAnswerUserData> userMap;
	
	private LayoutInflater layoutInflater;
	private AskAnswerInstantSearch askandAnswerInitData;
	private List<AskAnswerInstantSearch> htmlList;
	/**
	 * Static, so all adapter instances share it; keys are image URLs after the base-address prefix
	 * in getDrawable is applied.
	 */
	public static HashMap<String, Drawable> hashMapImages = new HashMap<String, Drawable>();
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Spanned> hashMapElicpseText = new HashMap<Integer, Spanned>();
	HashMap<Integer, Spanned> hashMapAsyncTask = new HashMap<Integer, Spanned>();
	int count;
	ListView listView;
	String stringOrg = "Kindly refer the following link.<br /><a href=\"http://www.schoolsite.example/ask-answer/question/i-did-not-understand-how-a-beam-balance-works/measurement/2586372\" target=\"blank\">http://www.demo.example/ask-answer/question/i-did-not-understand-how-a-beam-balance-works/measurement/2586372</a><br /> <br /> It used to measure the mass of an object.";
	private String searchKeyword;
	

	public InstantSearchListAdapter(Context context, int resource,
			AskAnswerInstantSearch askandAnswerInitData, ListView listView, String searchKeyword) {
		super(context, resource);
		this.context = context;
		this.resource = resource;
		this.askandAnswerInitData = askandAnswerInitData;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		htmlList = askandAnswerInitData.getHtmlList();
		this.listView = listView;
		this.searchKeyword = searchKeyword;
		EllipsizingTextView.setHashMap(hashMapElicpseText);
	}
	@Override
	public int getItemViewType(int position) {
		return TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		// Falls back to ArrayAdapter's own count when the HTML list is null or empty; that count
		// starts at zero because the constructor passes no objects to super.
		return (htmlList != null && !htmlList.isEmpty()) ? htmlList.size() : super.getCount();
	}

	@Override
	public View getView(final int position, View convertedView, ViewGroup parentView){
		// The map is held statically by EllipsizingTextView, so another adapter may have replaced
		// it; equals compares contents, and a mismatch puts this adapter's map back before any row
		// is drawn.
		if(!EllipsizingTextView.getHashMap().equals(hashMapElicpseText)){
			EllipsizingTextView.setHashMap(hashMapElicpseText);
		}
		int type = getItemViewType(position);
		ViewHolder viewHolder ;
		AQuery aQuery;
		
		// Row recycling: a new row is inflated once and gets a ViewHolder carrying an AQuery bound
		// to that row, so reused rows skip the findViewById lookups.
		if (convertedView == null) {
			convertedView = layoutInflater.inflate(resource, parentView, false);
			viewHolder = new ViewHolder();
			viewHolder.bindViews(convertedView);
			aQuery = new AQuery(convertedView);
			viewHolder.aQuery = aQuery;
			convertedView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertedView.getTag();
		}
		ImageView ansTagImage = viewHolder.ansTagImage;
		
		LinearLayout.LayoutParams tagImageParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		aQuery = viewHolder.aQuery;
		if(type == TYPE_ITEM){
			aQuery.id(R.id.search_askaquestionButtonId).clicked(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				}
			});
			((EllipsizingTextView) aQuery.id(R.id.answerViewId).getView()).setMaxLines(3);
			FrameLayout answerFrameLayout = (FrameLayout) convertedView.findViewById(R.id.answerLayoutID);
			final AskAnswerInstantSearch instanSearchHtmlList = htmlList.get(position);
			
			// Fills the question text before the hides below, so each row shows only the rendered
			// search hit.
			setQuestionData(aQuery,instanSearchHtmlList,position,viewHolder);
			
			aQuery.id(R.id.question_user_name).gone();
			aQuery.id(R.id.question_text_desc).gone();
			aQuery.id(R.id.answer_tagimage).gone();
			aQuery.id(R.id.answer_text_desc).gone();
			aQuery.id(R.id.addanswerLayoutId).gone();
			aQuery.id(R.id.answerDescLayoutId).gone();
			aQuery.id(R.id.questionUserImage).gone();
			aQuery.id(R.id.answerLayoutID).gone();
		}else{
			aQuery.id(R.id.search_askaquestionButtonId).clicked(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					CommonUtils.openActivity(context,searchKeyword, AskQuestionActivity.class, false,
							null, 1);
				}
			});
		}
		// A colour of 0 is fully transparent, which clears any background a recycled row had.
		convertedView.setBackgroundColor(0);
		return convertedView;
	}
	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	public void setQuestionData(AQuery aQuery,final AskAnswerInstantSearch instanSearchHtmlList,int position,ViewHolder viewHolder){
		Spanned span;
		// ImageTagUtils is the image getter for Html.fromHtml, bound to the question TextView it
		// will draw into.
		ImageTagUtils imgTag = new ImageTagUtils(aQuery.id(R.id.questionViewId).getView(),context);
		
		// Backslashes are removed before parsing, so escaped quotes in the stored HTML become
		// plain quotes.
		span = Html.fromHtml(instanSearchHtmlList.getHtml().replace("\\", ""), imgTag, null);
		
		aQuery.id(R.id.questionViewId).text(span);
		// Reads back the text actually set on the view, then sets it again with trailing blank
		// lines removed by Utils.noTrailingwhiteLines.
		Spanned span2 = (Spanned)aQuery.id(R.id.questionViewId).getTextView().getText();
		aQuery.id(R.id.questionViewId).getTextView().setText(Utils.noTrailingwhiteLines(span2));
		aQuery.id(R.id.questionViewId).getTextView().setTextColor(Color.BLACK);
		aQuery.id(R.id.questionViewId).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url =  instanSearchHtmlList.getUrl();
				// convert url to question id and pass to QuestionScreenActivity (url has id at the end)
				String id = getQuestionIdFromUrl(url);
				CommonUtils.openActivity(context, id, QuestionScreenActivity.class, false,
						null, 1);
			}
		});
	}
	// the question id is the last path segment of the url
	private String getQuestionIdFromUrl(String url) {
		// With no '/' in the URL, the whole URL is returned as the id. For example, "a/b/123"
		// gives "123".
		String id = url;
		int question_urlindex = url.lastIndexOf('/');
		if(question_urlindex != -1){
			id = url.substring(question_urlindex+1);
		}
		return id;
	}
		public Html.ImageGetter getImageHTML(final String data,
				final int position, final TextView textView,
				final ProgressBar progressBar) {
			 Html.ImageGetter imgGetter = new Html.ImageGetter(){

				@Override
				public Drawable getDrawable(String source) {
					// Relative sources are turned into absolute URLs before the cache lookup, so
					// the cache key matches the key the download task uses.
					if(!source.contains("http")){
						source = "http://www.schoolsite.example"+source;
					}
					Drawable drawable = hashMapImages.get(source);
					
					// A miss returns null to Html.fromHtml right away. The download then runs in
					// the background and triggers a fresh render when it finishes.
					if(drawable==null){
						// not cached yet: load it in the background and redraw the text when done
						new ImageGetterAsyncTask( position, data, textView, progressBar).execute(source);
					}
					else {
						MLog.d("DEBUG123-","drawable22__iff=="+
								drawable+"position=="+position);
					}
					return drawable;
				}
				 
			 };
			return imgGetter;
		}

		public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

			int position;
			String data;
			TextView textView;
			ProgressBar progressBar;
			public ImageGetterAsyncTask(int position , String data , TextView textView,ProgressBar progressBar){
				this.position = position;
				this.data = data;
				this.textView = textView;
				this.progressBar=progressBar;
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Shows the row's progress bar while the download runs; onPostExecute hides it
				// again.
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected Drawable doInBackground(String... params) {
				String source = params[0];
				Drawable drawable = null;
				try {
					drawable = Drawable.createFromStream(new URL(source).openStream(), "src name");
					// Scales by screen density and then takes 20 pixels off each side that is over
					// 20. For example, density 2.0 and a 100x50 image give 200x100, then 180x80.
					// Since finalWidth equals currentwidth, finalHeight stays 80.
					float factor = context.getResources().getDisplayMetrics().density;
					int currentwidth = (int)(drawable.getIntrinsicWidth()*factor);
					int currentHeight = (int)(drawable.getIntrinsicHeight()*factor);
					if (currentwidth > 20) {
						currentwidth = currentwidth - 20;
					}
					if (currentHeight > 20) {
						currentHeight = currentHeight - 20;
					}
					int finalWidth = currentwidth; 
					int finalHeight = (currentHeight*finalWidth / currentwidth);
					drawable.setBounds(0, 0, finalWidth, finalHeight);
					// The cache key is the same absolute source that getDrawable looked up, so the
					// re-render in onPostExecute finds this drawable.
					hashMapImages.put(source, drawable);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					// A malformed URL is recorded as a null entry for that source. Any other
					// failure leaves the cache untouched and returns null.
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
				if (progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.GONE);
				}
				// Re-renders only on success, using the stored HTML plus the "(more)" suffix. The
				// new getter reads the now-cached drawable. Any images still missing from the
				// cache start their own tasks.
				if(result != null){
					String textViewText = data + InstantSearchListAdapter.ELLIPSIS2;
					// Marks the TextView as holding re-rendered content, through the view tag.
					textView.setTag("flagged");
					Html.ImageGetter imgGetter = getImageHTML(textViewText,
							position, textView, progressBar);
					Spanned imgSpan = Html.fromHtml(textViewText, imgGetter,
							null);
					textView.setText(imgSpan);
				}
			}

		}

	/**
	 * Holds the AQuery for a row and its answer tag image, so recycled rows reuse both instead of
	 * rebuilding them.
	 */
	class ViewHolder{
		AQuery aQuery;
		ImageView ansTagImage;
		public void bindViews(View convertView){
			ansTagImage = (ImageView) convertView.findViewById(R.id.answer_tagimage);
		}
	}
}
