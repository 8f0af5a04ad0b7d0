/*
 * Pages through NcertQuestion items in a ViewPager. Each page is a WebView showing the question
 * HTML, a "Solution:" heading and the solution HTML, with a "Q." number label above it. When the
 * solution contains "<math", both parts are prefixed with the MathJax page text from
 * FileUtils.getMathJaxFile and closed with "</div></body></html>". Each time a page is built, a
 * TEXTBOOK_SOLUTION tracking event is sent, with subject, textbook, chapter and page ids added
 * when the Context is a TextBookSolutionActivity.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.modules.content.controller.activities.TextBookSolutionActivity;
import com.quavodor.school.modules.content.model.data.NcertQuestion;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;

import java.util.List;

public class TextbooksolutionPagerAdapter extends PagerAdapter {

    protected static final String TAG = "DEBUG123-TextbooksolutionPagerAdapter";

	private Context ctx;
	private WebView webview;
	private Context mContext;
	private String mathJx;
	List<NcertQuestion> list;
	private TextView mQuestionNo;
	private Dialog loginLoaderWaitDialog;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public TextbooksolutionPagerAdapter(Context context,
			List<NcertQuestion> list) {
		// The application context is used for inflating and font settings. The original context is
		// kept in mContext for the activity check when tracking.
		ctx = context.getApplicationContext();
		this.mContext = context;
		this.list = list;
		// The MathJax text is read once here and reused as the solution prefix on every page.
		mathJx = FileUtils.getMathJaxFile(context);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without a parent and added to the container below. Tags ending in
		// the position let the page's views be found with findViewWithTag.
		View view = inflater.inflate(R.layout.e_ncertquestion, null);
		view.setTag("mainview" + position);

		webview = (WebView) view.findViewById(R.id.e_ncertquestionweb);
		CommonUtils.setWebViewContentFontSize(webview.getSettings(), ctx);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setAllowContentAccess(true);
		webview.setTag("view" + position);
		mQuestionNo = (TextView) view.findViewById(R.id.e_ncertquestion_txt);
		mQuestionNo.setTag("text" + position);
		String content = "";
		String question = "";
		String finalString = "";
		// Only the solution is checked for "<math". If only the question contains MathJax markup,
		// the plain branch is used with no MathJax prefix.
		if (list.get(position).getSolutionsHtml().contains("<math")) {
			content = mathJx + list.get(position).getSolutionsHtml()
					+ "</div></body></html>";
			question = FileUtils.getMathJaxFile(mContext)
					+ list.get(position).getQuesHtml()
					+ "</div></body></html>";
			finalString = question + "<BR/><h3>Solution:</h3><BR/>" + content;
            webview.loadDataWithBaseURL(null,finalString, "text/html",
                    "UTF-8", null);
		} else {
			finalString = list.get(position).getQuesHtml() + "<BR/><h3>Solution:</h3><BR/>"+
					list.get(position).getSolutionsHtml();
			webview.loadDataWithBaseURL(null, finalString, "text/html",
	                "UTF-8", null);
		}
		// Returning true consumes the long press, so the WebView's default long-press handling
		// does not start.
		webview.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		mQuestionNo.setText("Q." + list.get(position).getQuesNo());

		container.addView(view);

		// A tracking object for "TEXTBOOK_SOLUTION" is filled per page and sent at once. It is
		// sent again each time the pager rebuilds that page.
		TrackingData oTrackingData = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("TEXTBOOK_SOLUTION");
		if(null != mContext && mContext instanceof TextBookSolutionActivity) {
			TextBookSolutionActivity oActivity = (TextBookSolutionActivity) mContext;
			oTrackingData.setSubjectId(oActivity.getSubjId());
			oTrackingData.setTextBookId(oActivity.getTextId());
			oTrackingData.setChapterId(oActivity.getChaptId());
			oTrackingData.setQuestionPageNumber(oActivity.getPageNo());
		}

		NcertQuestion oquest = list.get(position);
		oTrackingData.setQuestionId(oquest.getQuesId());
		oTrackingData.setQuestionNumber(oquest.getQuesNo());
		InternalTrackingManager.getInstance().sendInternalTracking(oTrackingData);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object being removed is the page view returned by instantiateItem, which is why
		// isViewFromObject can compare identity.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, which is
		// what lets a new list from setQuestionList take effect.
		return POSITION_NONE;
	}

	/**
	 * Only swaps the list; the caller must call notifyDataSetChanged to refresh the pages.
	 */
	public void setQuestionList(List<NcertQuestion> list) {
		this.list = list;
	}

	@Override
	public float getPageWidth(int position) {
		return 1f;
	}

	private String doubleEscapeTeX(String str) {
		String doubleSapedTeX = "";
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '\'') {
				doubleSapedTeX += "\\";
			}
			if (str.charAt(i) != '\n') {
				doubleSapedTeX += str.charAt(i);
			}
			if (str.charAt(i) == '\\') {
				doubleSapedTeX += "\\";
			}
		}
		return doubleSapedTeX;
	}

}
