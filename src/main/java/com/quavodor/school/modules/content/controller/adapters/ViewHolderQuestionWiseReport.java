/*
 * Renders one row of a topic test report: the question and its options as HTML in one WebView, and
 * the solution both as a collapsed three-line text view and as a full WebView.
 * getQuestionWiseReport fills a holder from an McQuestion, and showHideSolutionView chooses which
 * solution view is shown, using a per-position flag list kept on the hosting
 * TopicTestReportActivity. Solution images are fetched through getImageHTML, which starts
 * ImageGetterAsyncTask on a cache miss. The task fills the static hashMapImages cache and then
 * re-renders the text so the second pass finds the image.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.quavodor.school.R;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.controller.activities.TopicTestReportActivity;
import com.quavodor.school.modules.content.model.data.McQuestion;
import com.quavodor.school.modules.content.widgets.EllipsizingTextView;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class ViewHolderQuestionWiseReport {

	/**
	 * Appended to the solution text when it is re-rendered after an image download, so the
	 * collapsed view ends with a coloured "(more)" marker.
	 */
	private static final String ELLIPSIS2 = "...<font color = '#4476b1'>(more)</font>";
	public View questionView;
	public TextView textViewQuesHeading;
	public TextView textViewRightUserPercentage;
	public ImageView imageViewSmily;
	public WebView webViewForQuesAndAnswer;
	public WebView webViewForSolution;
	public EllipsizingTextView ellipsizingTextView;
	public Context ctx;
	public int deviceWidth;
	/**
	 * Shared by every holder and kept for the life of the process, keyed by the absolute image
	 * URL; getDrawable reads it and doInBackground writes it.
	 */
	public static HashMap<String, Drawable> hashMapImages = new HashMap<String, Drawable>();

	/**
	 * The ctx passed here must be a TopicTestReportActivity, because showHideSolutionView and its
	 * listeners cast it to reach showWebView.
	 */
	public ViewHolderQuestionWiseReport(View view, Context context,int deviceWidth2) {
		super();
		textViewQuesHeading = (TextView) view
				.findViewById(R.id.textViewQuesHeading);
		textViewRightUserPercentage = (TextView) view
				.findViewById(R.id.textViewRightUserPercentage);
		imageViewSmily = (ImageView) view.findViewById(R.id.imageViewSmily);
		webViewForQuesAndAnswer = (WebView) view
				.findViewById(R.id.webViewForQuesAndAnswer);
		webViewForSolution = (WebView) view
				.findViewById(R.id.webViewForSolution);
		ellipsizingTextView = (EllipsizingTextView) view
				.findViewById(R.id.textViewForSolution);
		// Limits the collapsed solution to three lines; tapping it opens the full WebView.
		ellipsizingTextView.setMaxLines(3);
		textViewRightUserPercentage.setVisibility(View.GONE);
		ctx = context;
		deviceWidth = deviceWidth2;

		questionView = view;
		setWebViewSize();
	}

	private void setWebViewSize() {
		WebSettings webViewSettingsForQuesAndAnswer = webViewForQuesAndAnswer
				.getSettings();
		CommonUtils.setWebViewContentFontSize(webViewSettingsForQuesAndAnswer,
				ctx);

		WebSettings webViewSettingsForSolution = webViewForSolution
				.getSettings();
		CommonUtils.setWebViewContentFontSize(webViewSettingsForSolution, ctx);

	}

	/**
	 * Binds the given holder rather than this one, while ctx and deviceWidth come from this
	 * instance. The position is zero-based and only used for the heading and image tasks.
	 */
	public ViewHolderQuestionWiseReport getQuestionWiseReport(
			ViewHolderQuestionWiseReport vhqwrNew, int position,
			McQuestion mcQuestions) {

		String solution = "";
		// Set the question heading. Question number is 'position+1'
		int question_number = position + 1;
		// Get the Right Answser for each question
		int correct_option = mcQuestions.getAnswer() - 1;
		// Get the Option chosen by user
		int user_selected_option = mcQuestions.getChoosenOption();
		// Is the user answer incorrect
		boolean incorrect_choice = false;
		// A skipped question (chosen option -1) also counts as incorrect here, so its options use
		// the incorrect-branch layout, but no option is marked wrong because no index j equals -1.
		if (correct_option != user_selected_option)
			incorrect_choice = true;

		vhqwrNew.textViewQuesHeading.setText("Q" + question_number);

		// Set the smily accordingly

		if (mcQuestions.getChoosenOption() == -1) {
			vhqwrNew.imageViewSmily.setImageResource(R.drawable.smiley_skipped);
		} else if (incorrect_choice) {
			vhqwrNew.imageViewSmily
					.setImageResource(R.drawable.smiley_incorrect);
		} else if (!incorrect_choice) {
			vhqwrNew.imageViewSmily.setImageResource(R.drawable.smiley_correct);

		}

		// Generate the string containing the Question and its options

		StringBuilder stringBuilderQuestionAndAnswers = new StringBuilder();
		stringBuilderQuestionAndAnswers.append(mcQuestions.getQuestionHtml());

		// Add the Options
		stringBuilderQuestionAndAnswers
				.append("<table cellpadding='5'>");
		List<String> Questions_Options = mcQuestions.getOptionsHtml();
		// Labels are indexed by option position j, so they cover up to twelve options.
		String[] Options_Enumurator = { "(A) ", "(B) ", "(C) ", "(D) ",
				"(E) ", "(F) ", "(G) ", "(H) ", "(I) ", "(J) ", "(K) ",
				"(L) " };
		// Example: getAnswer() 2 gives correct_option 1; if the user chose 0, row 0 gets
		// wrong.png, row 1 gets right.png with "(B) ", and the other rows are grey.
		for (int j = 0; j < Questions_Options.size(); j++) {
			String single_ques_option = Questions_Options.get(j);
			if (incorrect_choice) {

				if (correct_option == j) {

					stringBuilderQuestionAndAnswers.append("<tr><td valign='top'>")
							.append("<img height=\"15\" width=\"15\" src=\"right.png\"/></td>"
									+ "<td valign='top'><b>"
									+ Options_Enumurator[j] + "</b></td>");
					stringBuilderQuestionAndAnswers
							.append("<td valign='top'><span style=\"font-weight:bold;\">"+ single_ques_option + "</span></td></tr>");
					MLog.e("DEBUG123-", "Options_String "+ stringBuilderQuestionAndAnswers.toString());
				} else if (user_selected_option == j) {
					stringBuilderQuestionAndAnswers.append("<tr><td valign='top'>")
							.append("<img height=\"15\" width=\"15\" src=\"wrong.png\"/></td>"
									+ "<td valign='top'><b>"
									+ Options_Enumurator[j] + "</b></td>");
					stringBuilderQuestionAndAnswers
							.append("<td valign='top'><span style=\"font-weight:bold;\">" + single_ques_option + "</span></td></tr>");
				} else {
					stringBuilderQuestionAndAnswers
							.append("<tr><td valign='top'></td>"
									+ "<td valign='top'><p style=\"color:gray\">"
									+ Options_Enumurator[j] + "</p></td>");
					stringBuilderQuestionAndAnswers.append("<td valign='top'><span style=\"color:gray\">"
									+ single_ques_option + "</span></td></tr>");
				}
			} else {
				if (correct_option == j) {

					stringBuilderQuestionAndAnswers
							.append("<tr><td valign='top'>")
							.append("<img height=\"15\" width=\"15\" src=\"right.png\"/></td>"
									+ "<td valign='top'><b>"
									+ Options_Enumurator[j] + "</b></td>");
					stringBuilderQuestionAndAnswers.append("<td valign='top'><span style=\"font-weight:bold;\">"
							+ single_ques_option + "</span></td></tr>");

				} else {
					stringBuilderQuestionAndAnswers
							.append("<tr><td valign='top'></td>"
									+ "<td valign='top'><p style=\"color:gray\">"
									+ Options_Enumurator[j] + "</p></td>");
					stringBuilderQuestionAndAnswers
							.append("<td valign='top'><span style=\"color:gray\">"
									+ single_ques_option + "</span></td></tr>");

				}
			}

		}
		stringBuilderQuestionAndAnswers.append("</table>");

		// The asset base URL lets the relative right.png and wrong.png images resolve from the
		// app's assets folder.
		vhqwrNew.webViewForQuesAndAnswer.loadDataWithBaseURL("file:///android_asset/",
				stringBuilderQuestionAndAnswers.toString().trim(),
				"text/html", "utf-8", null);

		// Strip hint markers from the solution
		solution = mcQuestions.getSolution().trim()
				.replace("\n", "&nbsp;").replace("[[mn:hint]]", "")
				.replace("[[/mn:hint]]", "");
		mcQuestions.setSolution(solution);
		// The ProgressBar created here is only toggled by the download task and is never attached
		// to a layout.
		Html.ImageGetter imgGetter = getImageHTML(mcQuestions.getSolution(),
				position, vhqwrNew.ellipsizingTextView,
				new ProgressBar(ctx));
		Spanned span = Html.fromHtml(mcQuestions.getSolution(), imgGetter,
				null);
		vhqwrNew.ellipsizingTextView.setText(span);
		// The image getter and solution are passed to the ellipsizing view only when the question
		// is not flagged as containing an image.
		if (!mcQuestions.isImageContained()) {
			vhqwrNew.ellipsizingTextView.setImageGetter(imgGetter, position,
					mcQuestions.getSolution(),mcQuestions);
		}
		WebSettings webSettings = vhqwrNew.webViewForSolution.getSettings();
		CommonUtils.setWebViewContentFontSize(webSettings, ctx);
		vhqwrNew.webViewForSolution.freeMemory();
		webSettings.setDefaultTextEncodingName("utf-8");

		webSettings.getLoadsImagesAutomatically();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		String solForWeb=solution;
		// The MathJax file content is prepended only when the solution holds a <math element, so
		// plain solutions load without the script.
		if (solution.contains("<math")) {
			solForWeb = FileUtils.getMathJaxFile(ctx) + solution;
		}
		vhqwrNew.webViewForSolution.loadDataWithBaseURL(null, solForWeb,
				"text/html", "utf-8", null);
		MLog.e("DEBUG123-", "CorrectSolution"+ mcQuestions.getSolution().trim());
		return vhqwrNew;

	}

	/**
	 * Visibility depends on the activity's showWebView list, indexed by position. This keeps the
	 * expanded or collapsed choice across recycled rows, and the two listeners change both the
	 * views and that flag.
	 */
	public void showHideSolutionView(
			final ViewHolderQuestionWiseReport viewHolderForQuesReport,
			final int position) {
		// Pads the list with false up to and including position, so get and set on position cannot
		// go out of range; a new row starts collapsed.
		while (((TopicTestReportActivity) ctx).showWebView.size() <= position) {
			((TopicTestReportActivity) ctx).showWebView.add(false);
		}
		if (((TopicTestReportActivity) ctx).showWebView.get(position)) {
			viewHolderForQuesReport.webViewForSolution.setVisibility(View.VISIBLE);
			viewHolderForQuesReport.ellipsizingTextView.setVisibility(View.GONE);
		} else {
			viewHolderForQuesReport.webViewForSolution.setVisibility(View.GONE);
			viewHolderForQuesReport.ellipsizingTextView.setVisibility(View.VISIBLE);
		}
		viewHolderForQuesReport.ellipsizingTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewHolderForQuesReport.webViewForSolution.setVisibility(View.VISIBLE);
				viewHolderForQuesReport.ellipsizingTextView.setVisibility(View.GONE);
				((TopicTestReportActivity) ctx).showWebView.set(position, true);
				
			}
		});
		
		viewHolderForQuesReport.webViewForSolution.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The touch collapses the solution only on finger lift. Returning false lets
					// the WebView still handle the same event, for example for scrolling.
					if(event.getAction()==MotionEvent.ACTION_UP){
						viewHolderForQuesReport.webViewForSolution.setVisibility(View.GONE);
						viewHolderForQuesReport.ellipsizingTextView.setVisibility(View.VISIBLE);
						((TopicTestReportActivity) ctx).showWebView.set(position, false);
					}
					return false;
				}
			});

	}

	// HTML Getter for View holder;

	public Html.ImageGetter getImageHTML(final String data,final int position,
			final TextView textView, final ProgressBar prog) {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// Absolute http(s) URLs, and every source for an offline user, are used as given;
				// other relative sources are prefixed with the site domain constant.
				if (source.contains("http") || OfflineUtils.isValidOfflineUser) {
					// https of http image url
				} else {
					source = CommonConstants.MN_DOMAIN_NAME + source;
				}
				Drawable drawableFromHash = hashMapImages.get(source);
				// A failed download stores null, and get() cannot tell that from a missing key, so
				// such a source starts another download each time it is rendered.
				if (drawableFromHash != null) {
					return drawableFromHash; // found this image drawable in
					// Hashmap
				} else {
					// Download this image and add it in the Hash Map
					new ImageGetterAsyncTask(position, data, textView, prog)
							.execute(source);
					// Returning null makes Html.fromHtml leave the image out for now;
					// onPostExecute renders the text again once the image is cached.
					return null;
				}
			}
		};
		return imgGetter;

	}

	// Asynchronous Image Downloader class for view holder
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		String data;
		TextView textView;
		int position;
		ProgressBar progressBar;

		public ImageGetterAsyncTask(int position, String data,TextView tv, ProgressBar progressBar) {
			this.position = position;
			this.data = data;
			this.textView = tv;
			this.progressBar = progressBar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			Drawable d = null;
			try {
				URL url = new URL(source);
				InputStream is = FirebasePerfUrlConnection.openStream(url);
				d = Drawable.createFromStream(is, "src name");
				int intrinsicWidth,intrinsicHeight,scaledWidth,scaledHeight;
				// Sizes are converted to pixels by screen density, then shrunk to fit the device
				// width with the aspect ratio kept. Example: a 400x200 image at density 2 on a 720
				// px screen becomes 800x400, then 710x355.
				float densityMultiplier = ctx.getResources().getDisplayMetrics().density;
				intrinsicWidth = (int) (d.getIntrinsicWidth() * densityMultiplier);
				intrinsicHeight = (int) (d.getIntrinsicHeight() * densityMultiplier);
				scaledWidth = intrinsicWidth;
				if (intrinsicWidth > deviceWidth) {
					scaledWidth = deviceWidth - 10;
				}
				
				scaledHeight=(scaledWidth*intrinsicHeight)/intrinsicWidth;
				d.setBounds(0, 0, scaledWidth, scaledHeight);
				hashMapImages.put(source, d);

			} catch (Exception e) {
				hashMapImages.put(source, null);
			}
			return d;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// set the image after downloading !
			if (progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
			}
			if (result != null) {
				// The "flagged" tag marks the view as having been re-rendered with images. The new
				// getter now finds the drawable in hashMapImages, so it returns it at once instead
				// of starting another task.
				String htmlImageContent = data + ELLIPSIS2;
				textView.setTag("flagged");
				Spanned span = Html.fromHtml(htmlImageContent,
						getImageHTML(htmlImageContent, position, textView,
								progressBar), null);
				textView.setText(span);
			}
		}
	}

}
