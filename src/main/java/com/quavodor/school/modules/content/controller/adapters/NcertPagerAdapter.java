/*
 * Pages through a list of questions in a ViewPager, one full-width page per question, each with a
 * "Q<n>:" label above a WebView showing the question HTML. instantiateItem inflates and fills a
 * fresh page and adds it to the container, and destroyItem removes it. Questions whose HTML
 * contains a <math tag are wrapped in a MathJax page prefix, read once in the constructor, and
 * closed with closing div, body and html tags. Because getItemPosition returns POSITION_NONE, a
 * notifyDataSetChanged after setQuestionList rebuilds every page.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.quavodor.school.R;
import com.quavodor.school.modules.content.model.data.NcertQuestion;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class NcertPagerAdapter extends PagerAdapter{
		/**
		 * Holds the application context, not the one passed in, so the adapter keeps no reference
		 * to the caller's context.
		 */
		private Context ctx;	
		List<NcertQuestion> list;		
		/**
		 * This field and webview point at the views of the most recently built page; each
		 * instantiateItem overwrites them, so they do not identify any particular page.
		 */
		private TextView mQuestionNo;
		private WebView webview;	
                /**
                 * Read once when the adapter is built and reused as the prefix for every page that
                 * contains math.
                 */
                private String mathJx;
		public NcertPagerAdapter(Context ctx, List<NcertQuestion> list) {		
			this.ctx = ctx.getApplicationContext();
			this.list = list;
                        this.mathJx = FileUtils.getMathJaxFile(ctx);
		}			
		@Override
		public float getPageWidth(int position) {
			return 1.0f;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages act as their own keys, because instantiateItem returns the view it added.
			return view == object;
		}
			
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater li = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = li.inflate(R.layout.e_ncertquestion, null);			
			// The tags let a page's views be found with findViewWithTag, e.g. position 3 gives
			// "mainview3", "view3" and "text3".
			view.setTag("mainview" + position);
			webview = (WebView) view.findViewById(R.id.e_ncertquestionweb);
			CommonUtils.setWebViewContentFontSize(webview.getSettings(), ctx);
			webview.getSettings().setDefaultTextEncodingName("utf-8");
			webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.setTag("view" + position);
			mQuestionNo = (TextView) view.findViewById(R.id.e_ncertquestion_txt);
			mQuestionNo.setTag("text" + position);
                        // The test looks at the question HTML, which is what the page shows.
                        if(list.get(position).getQuesHtml() != null && list.get(position).getQuesHtml().contains("<math")){
                        try {
                            String encodeData = URLEncoder.encode(list.get(position).getQuesHtml(), "utf-8").replaceAll("\\s"," ");
                        }  catch (UnsupportedEncodingException ex) {
                            ex.printStackTrace();
                        }
                        // The prefix opens the page and the trailing tags close it; with a null
                        // base URL the page loads as about:blank.
                        String data = mathJx+list.get(position).getQuesHtml()+"</div></body></html>";
                        webview.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                        }else{
                           
			// Questions without math are loaded as they are; a question whose HTML is null also
			// takes this branch.
			webview.loadDataWithBaseURL(null, list.get(position).getQuesHtml(), "text/html", "UTF-8", null);
                        }
			// Returning true consumes the long press, so the WebView's own text selection does not
			// start.
			webview.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {									
					return true;
				}
			});
			// For example, question number 5 gives the label "Q5:".
			mQuestionNo.setText("Q" + list.get(position).getQuesNo() + ":");			
			// The size is set in pixels because getDimension already converts the resource to
			// pixels, and scaling it again as sp would enlarge it.
			mQuestionNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(
						R.dimen.webview_content_text_size));
			container.addView(view);
			return view;
		}			
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
			
		@Override
		public int getCount() {

			return list.size();
		}	
		/**
		 * Only swaps the list reference; the caller must call notifyDataSetChanged for the pager
		 * to pick up the new list.
		 */
		public void setQuestionList(List<NcertQuestion> items){
			list = items;
		}
		@Override
		public int getItemPosition(Object object) {			
			return POSITION_NONE;
		}
		
}
