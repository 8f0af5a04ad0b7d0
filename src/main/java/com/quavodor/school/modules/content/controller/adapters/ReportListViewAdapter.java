/*
 * Turns a ReportData into the rows of a test report list. initData flattens every question of
 * every section of every part, keeps only those matching the report type, and getCount and getItem
 * then read that flat list. getView builds each row from scratch: one sub-view per question part,
 * with AND labels between parts and OR labels between groups. Each sub-view shows an outcome
 * smiley, an HTML options table and a solution that switches between ellipsized text and a full
 * WebView, with the choice remembered per position in showWebView. Images in the solution load
 * through a static cache, or through a background task that redraws the text once the image
 * arrives.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.model.data.QuestionPart;
import com.quavodor.school.modules.content.model.data.ReportData;
import com.quavodor.school.modules.content.model.data.TestReportQuestionSummaryData;
import com.quavodor.school.modules.content.model.data.TestSectionQuestion;
import com.quavodor.school.modules.content.widgets.EllipsizingTextView;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List adapter for the report screen; its rows are display-only and all interaction happens
 * through listeners on child views.
 */
public class ReportListViewAdapter extends BaseAdapter {
    public static String TAG = "DEBUG123-ReportListViewAdapter";

    private Activity activity;
    /**
     * Source tree walked by initData, nested as parts, then sections, then questions.
     */
    private ReportData reportData;
    private LayoutInflater layoutInflater;
    /**
     * Flat, filtered question list that backs getCount and getItem; initData clears it and refills
     * it on each call.
     */
    private List<TestSectionQuestion> testSectionQuestionList;
    /**
     * Per-question percentage data; when it is null, initData sets hideCurrectUserPercentage and
     * no percentage line is shown.
     */
    private TestReportQuestionSummaryData questionsSummary;
    private boolean hideCurrectUserPercentage = false;
    /**
     * Static image cache keyed by the full source URL, shared by every adapter instance and every
     * ImageGetter created here.
     */
    public static HashMap<String, Drawable> hashMapImages = new HashMap<String, Drawable>();
    /**
     * Pixel width that caps the width of loaded images in ImageGetterAsyncTask.
     */
    public int deviceWidth;
    /**
     * One flag per list position; true means the full solution WebView is showing instead of the
     * ellipsized text.
     */
    private List<Boolean> showWebView = null;
    /**
     * HTML appended to the solution text after an image finishes loading, when
     * ImageGetterAsyncTask re-renders the view.
     */
    private static final String ELLIPSIS2 = "...<font color = '#4476b1'>(more)</font>";
    /**
     * Report type codes accepted by initData; any other value leaves the question list empty.
     */
    private final int ALL = 0, CORRECT = 1, INCORRECT = 2, SKIPPED = 3;
    /**
     * Ellipsized solution text keyed by position, handed to EllipsizingTextView through its static
     * setHashMap holder.
     */
    @SuppressLint("UseSparseArrays") 
    public HashMap<Integer, Spanned> hashMapElicpseText = new HashMap<Integer, Spanned>();

    /**
     * Captures the summary once from reportData, registers the ellipsis map, then builds the list
     * for reportType without clearing any caches.
     */
    public ReportListViewAdapter(Activity activity, ReportData reportData, int reportType ,int deviceWidth) {
        super();
        this.activity = activity;
        this.reportData = reportData;
        this.deviceWidth = deviceWidth;
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        testSectionQuestionList = new ArrayList<TestSectionQuestion>();
        this.questionsSummary = reportData.getQuestionsSummary();
        EllipsizingTextView.setHashMap(hashMapElicpseText);
        this.showWebView  = new ArrayList<Boolean>();
        this.initData(reportType, false);        
    }

    /**
     * Keeps questions in part, section, question order; for example, reportType 2 keeps only
     * questions whose isIncorrect() is true. A true notifyDataSetChange only clears the ellipsis
     * caches; this method never calls notifyDataSetChanged itself.
     */
    public void initData(int reportType, boolean notifyDataSetChange) {
        // Clearing first makes a repeated call replace the list rather than append to it.
        this.testSectionQuestionList.clear();
        for (int i = 0; i < this.reportData.getTestPartList().size(); i++) {
            for (int j = 0; j < this.reportData.getTestPartList().get(i)
                    .getTestSectionsList().size(); j++) {
                for (int k = 0; k < this.reportData.getTestPartList().get(i)
                        .getTestSectionsList().get(j)
                        .getTestSectionQuestionList().size(); k++) {
                    switch (reportType) {
                    case ALL:
                        this.testSectionQuestionList.add(this.reportData.getTestPartList().get(i)
                                        .getTestSectionsList().get(j)
                                        .getTestSectionQuestionList().get(k));
                        break;
                    case CORRECT:
                        if(this.reportData.getTestPartList().get(i)
                                .getTestSectionsList().get(j)
                                .getTestSectionQuestionList().get(k).isCorrect()){
                            this.testSectionQuestionList.add(this.reportData.getTestPartList().get(i)
                                    .getTestSectionsList().get(j)
                                    .getTestSectionQuestionList().get(k));
                        }
                        break;
                    case INCORRECT:
                        if(this.reportData.getTestPartList().get(i)
                                .getTestSectionsList().get(j)
                                .getTestSectionQuestionList().get(k).isIncorrect()){
                            this.testSectionQuestionList.add(this.reportData.getTestPartList().get(i)
                                    .getTestSectionsList().get(j)
                                    .getTestSectionQuestionList().get(k));
                        }
                        break;
                    case SKIPPED:
                        if(this.reportData.getTestPartList().get(i)
                                .getTestSectionsList().get(j)
                                .getTestSectionQuestionList().get(k).isSkipped()){
                            this.testSectionQuestionList.add(this.reportData.getTestPartList().get(i)
                                    .getTestSectionsList().get(j)
                                    .getTestSectionQuestionList().get(k));
                        }
                        break;
                    default:
                        break;
                    }
                    
                }
            }
        }
        // A null summary turns off the percentage line for every part view built afterwards.
        this.hideCurrectUserPercentage = this.questionsSummary == null ? true : false;
        // Inserts false at indices 0 to n-1, so each position of the new list starts with its
        // solution collapsed.
        for(int i = 0,reportQuestionSize = testSectionQuestionList.size(); i < reportQuestionSize;i++){
            this.showWebView.add(i, false);
        }
        // Empties both this map and the one EllipsizingTextView currently holds, then registers
        // this map again, so stale ellipsized text from the old filter is dropped.
        if (notifyDataSetChange) {
            hashMapElicpseText.clear();
            EllipsizingTextView.getHashMap().clear();
            EllipsizingTextView.setHashMap(hashMapElicpseText);
        }
    }
    
    @Override
    public int getCount() {
        return testSectionQuestionList.size();
    }

    @Override
    public TestSectionQuestion getItem(int position) {
        return testSectionQuestionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position, because questions are identified here only by their place
        // in the filtered list.
        return position;
    }
    
    /**
     * Returning false for every position makes rows neither selectable nor clickable as a whole;
     * taps reach only the solution views' own listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View convertViewOrg, ViewGroup parent) {

        TestSectionQuestion testSectionQuestion = getItem(position);        
        View convertView = null;

        convertView = layoutInflater
                .inflate(R.layout.e_test_report_row, null);
        ViewHolderReportRow viewHolderReportRow = new ViewHolderReportRow(
                convertView);
        convertView.setTag(viewHolderReportRow);
        // Each group's part count and parts are read from that group.
        int noOfGroup = testSectionQuestion.getQuestionGroupList().size();
        ViewHolderQuestionWiseReport viewHolderForQuesReport = null;
        for (int h = 0; h < noOfGroup; h++) {
            int noOfQParts = testSectionQuestion.getQuestionGroupList().get(h).getqPartList().size();
            for (int i = 0; i < noOfQParts; i++) {
                // each question part needs its own view, a view can only be added once
                View qPartView =  layoutInflater
                        .inflate(R.layout.e_question_wise_report, null);
                viewHolderForQuesReport = new ViewHolderQuestionWiseReport(qPartView);
                // Applies the stored solution visibility before the part is filled, so a rebuilt
                // row keeps its expanded or collapsed state.
                this.showHideSolutionView(viewHolderForQuesReport, position);
                viewHolderReportRow.linearLayoutRowContainer
                        .addView(getQuestionWiseReport(
                        		viewHolderForQuesReport,
                                testSectionQuestion.getQuestionGroupList()
                                        .get(h).getqPartList().get(i),
                                ""+testSectionQuestion.getQuestion_flow(),position).questionView);
                // AND goes only between parts of the same group, never after the last one.
                if (i + 1 != noOfQParts) {
                    TextView tvAND = new TextView(activity);
                    tvAND.setText("AND");
                    viewHolderReportRow.linearLayoutRowContainer
                            .addView(tvAND);

                }
            }
            // OR separates groups and is skipped after the last group.
            if (h + 1 != noOfGroup) {
                TextView tvOR = new TextView(activity);
                tvOR.setText("OR");
                viewHolderReportRow.linearLayoutRowContainer.addView(tvOR);
            }
        }
        // Only the last part's holder is kept as the container tag.
        viewHolderReportRow.linearLayoutRowContainer.setTag(viewHolderForQuesReport);
        return convertView;
    }
    
    /**
     * One flag per row position is shared by all parts of that row, so expanding any part's
     * solution marks the whole position as expanded for later rebuilds.
     */
    private void showHideSolutionView(final ViewHolderQuestionWiseReport viewHolderForQuesReport, final int position){
        while (showWebView.size() <= position) showWebView.add(false);
    	// Exactly one of the WebView or the ellipsized text is visible at any time.
    	if(this.showWebView.get(position)){
    		viewHolderForQuesReport.webViewForSolution.setVisibility(View.VISIBLE);
    		viewHolderForQuesReport.ellipsizingTextView.setVisibility(View.GONE);
    	}else{
    		viewHolderForQuesReport.webViewForSolution.setVisibility(View.GONE);
    		viewHolderForQuesReport.ellipsizingTextView.setVisibility(View.VISIBLE);
    	}
    	
    	viewHolderForQuesReport.ellipsizingTextView
    		.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				viewHolderForQuesReport.webViewForSolution.setVisibility(View.VISIBLE);
    				viewHolderForQuesReport.ellipsizingTextView.setVisibility(View.GONE);
    				// Records the expansion so the next getView for this position starts expanded.
    				showWebView.set(position, true);
    			}
    		});	
    	
    	
    	viewHolderForQuesReport.webViewForSolution.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Collapses on finger lift only, so the down and move events of a touch don't
				// switch the views mid-gesture.
				if(event.getAction() == MotionEvent.ACTION_UP){
	    			viewHolderForQuesReport.webViewForSolution.setVisibility(View.GONE);
	    			viewHolderForQuesReport.ellipsizingTextView.setVisibility(View.VISIBLE);
	    			showWebView.set(position, false);
				}
				// Returning false lets the WebView still handle the touch itself.
				return false;
			}
		});
    }

    /**
     * Fills one part's holder: heading, outcome smiley, options table, solution and percentage
     * line, then returns the same holder.
     */
    private ViewHolderQuestionWiseReport getQuestionWiseReport(ViewHolderQuestionWiseReport viewHolderForQuesReport,
            QuestionPart currentQuestionPart, String questionFlow, int position) {

        viewHolderForQuesReport.textViewQuesHeading.setText("Q" + questionFlow);

        boolean isIncorrect = false;
        // Checks run in order: a skipped value of "1" wins; then "0" with a non-empty chosen
        // answer that isn't "null" means incorrect; then "1" means correct; anything else, such as
        // "0" with an empty choice, also shows the skipped icon.
        if (currentQuestionPart.getQuestionIsSkipped().trim().equals("1")) {
        	viewHolderForQuesReport.imageViewSmily
                    .setImageResource(R.drawable.smiley_skipped);
        } else if (currentQuestionPart.getIsAnswerCurrect().trim().equals("0")
                && !currentQuestionPart.getChoosenAnswer().equalsIgnoreCase("")
                && !currentQuestionPart.getChoosenAnswer().equalsIgnoreCase("null")) {
        	viewHolderForQuesReport.imageViewSmily
                    .setImageResource(R.drawable.smiley_incorrect);
            // Only this branch sets isIncorrect, and only then are the chosen options marked with
            // wrong.png.
            isIncorrect = true;
        } else if (currentQuestionPart.getIsAnswerCurrect().trim().equals("1")) {
        	viewHolderForQuesReport.imageViewSmily
                    .setImageResource(R.drawable.smiley_correct);
        } else {
        	viewHolderForQuesReport.imageViewSmily
                    .setImageResource(R.drawable.smiley_skipped);
        }

        StringBuilder sb = new StringBuilder();
        // Question HTML is flattened to plain text here, and the options are appended as an HTML
        // table after it.
        sb.append(Html.fromHtml(currentQuestionPart.getQuestionText()).toString());
        sb.append("<table cellpadding='5'>");
        List<String> options = currentQuestionPart.getOptions();
        // Letter labels, indexed by option position.
        String[] optionABC = new String[] { "(A) ", "(B) ", "(C) ", "(D) ",
                "(E) ", "(F) ", "(G) ", "(H) ", "(I) ", "(J) ", "(K) ", "(L) " };
        // Up to five answer indices; -1 marks an unused slot because no option index is -1.
        int[] correctAnswer = new int[5];
        for (int i = 0; i < correctAnswer.length; i++) {
            correctAnswer[i] = -1;
        }
        // answers are 1-based, option indices are 0-based
        if (currentQuestionPart.getCorrectAnswer().trim().length() == 1) {
            correctAnswer[0] = Integer.valueOf(currentQuestionPart
                    .getCorrectAnswer().trim());
            correctAnswer[0]--;
        } else if (currentQuestionPart.getCorrectAnswer().trim().length() > 1) {
            String[] currectAnswers = currentQuestionPart.getCorrectAnswer()
                    .trim().split(",");
            for (int i = 0; i < currectAnswers.length; i++) {
                correctAnswer[i] = Integer.valueOf(currectAnswers[i].trim());
                correctAnswer[i]--;
            }

        }

        for (int i = 0; i < options.size(); i++) {
            String optionText = Html.fromHtml(options.get(i)).toString();
            if (isIncorrect) {
                // The chosen answer is parsed the same way, into zero-based indices with -1 for
                // unused slots, and this is redone for each option.
                int[] choosenAnswer = new int[5];
                for (int h = 0; h < choosenAnswer.length; h++) {
                    choosenAnswer[h] = -1;
                }

                if (currentQuestionPart.getChoosenAnswer().trim().length() == 1) {
                    choosenAnswer[0] = Integer.valueOf(currentQuestionPart
                            .getChoosenAnswer().trim());
                    choosenAnswer[0]--;
                } else if (currentQuestionPart.getChoosenAnswer().trim()
                        .length() > 1) {
                    String[] choosenAnswers = currentQuestionPart
                            .getChoosenAnswer().trim().split(",");
                    for (int n = 0; n < choosenAnswers.length; n++) {
                        choosenAnswer[n] = Integer.valueOf(choosenAnswers[n]
                                .trim());
                        choosenAnswer[n]--;
                    }
                }

                // The correct-answer test runs first, so an option that was both chosen and
                // correct gets right.png. With chosen "2" and correct "3", index 1 gets wrong.png,
                // index 2 gets right.png and the rest are gray.
                if (correctAnswer[0] == i || correctAnswer[1] == i
                        || correctAnswer[2] == i || correctAnswer[3] == i
                        || correctAnswer[4] == i) {

                    sb
                            .append("<tr><td valign='top'><img height=\"15\" width=\"15\" src=\"right.png\"/></td><td valign='top'><b>"
                                    + optionABC[i] + "</b></td>");
                    sb
                            .append("<td valign='top'><span style=\"font-weight:bold;\">"
                                    + optionText + "</span></td></tr>");
                    MLog.e("DEBUG123-", "Options_String " + sb.toString());

                } else if (choosenAnswer[0] == i || choosenAnswer[1] == i
                        || choosenAnswer[2] == i || choosenAnswer[3] == i
                        || choosenAnswer[4] == i) {

                    sb
                            .append("<tr><td valign='top'><img height=\"15\" width=\"15\" src=\"wrong.png\"/></td><td valign='top'><b>"
                                    + optionABC[i] + "</b></td>");
                    sb
                            .append("<td valign='top'><span style=\"font-weight:bold;\">"
                                    + optionText + "</span></td></tr>");

                } else {
                    sb
                            .append("<tr><td valign='top'></td><td><p style=\"color:gray\">"
                                    + optionABC[i] + "</p></td>");
                    sb
                            .append("<td valign='top'><span style=\"color:gray\">"
                                    + optionText + "</span></td></tr>");
                }
            } else {

                // When the part isn't incorrect, only the correct options are marked and every
                // other option is gray.
                if (correctAnswer[0] == i || correctAnswer[1] == i
                        || correctAnswer[2] == i || correctAnswer[3] == i
                        || correctAnswer[4] == i) {

                    sb
                            .append("<tr><td valign='top'><img height=\"15\" width=\"15\" src=\"right.png\"/></td><td valign='top'><b>"
                                    + optionABC[i] + "</b></td>");
                    sb
                            .append("<td><span style=\"font-weight:bold;\">"
                                    + optionText + "</span></td></tr>");

                } else {
                    sb
                            .append("<tr><td valign='top'></td><td><p style=\"color:gray\">"
                                    + optionABC[i] + "</p></td>");
                    sb
                            .append("<td valign='top'><span style=\"color:gray\">"
                                    + optionText + "</span></td></tr>");
                }
            }
        }
        sb.append("</table>");
        viewHolderForQuesReport.webViewForQuesAndAnswer.loadDataWithBaseURL(
                "file:///android_asset/", sb.toString().trim(), "text/html",
                "utf-8", null);

        // Set Solution
        String solution = currentQuestionPart.getQuestionSolution().trim();
        // Newlines become non-breaking spaces, and the hint markers are removed while the text
        // between them is kept.
        solution = solution.replace("\n", "&nbsp;");
        solution = solution.replace("[[mn:hint]]", "");
        solution = solution.replace("[[/mn:hint]]", "");
        
        String htmlImages = solution;
        Html.ImageGetter imageGetter = getImageHTML(htmlImages, position, viewHolderForQuesReport.ellipsizingTextView, new ProgressBar(activity));
         // fromHtml calls the getter for each img tag; a cache miss returns null now and starts a
         // background load that re-sets the text later.
         Spanned htmlSpan2 = Html.fromHtml(solution,imageGetter, null);
         viewHolderForQuesReport.ellipsizingTextView.setText(htmlSpan2);
        
        MLog.e("Position-Text", position+","+htmlSpan2);
        
        // Gives the view the getter, position and raw solution so it can render the ellipsized
        // text itself.
        viewHolderForQuesReport.ellipsizingTextView.setImageGetter(imageGetter, position, solution, currentQuestionPart);
        
        
        // The same cleaned solution is rendered in full in the WebView that appears when the part
        // is expanded.
        WebSettings webSettings = viewHolderForQuesReport.webViewForSolution.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        
        try{
			viewHolderForQuesReport.webViewForSolution.loadDataWithBaseURL(null, solution, "text/html", "UTF-8", null);
        }catch(Exception e){
        	e.printStackTrace();
        }

        MLog.e("DEBUG123-", "CorrectSolution"
                + currentQuestionPart.getQuestionSolution().trim());
        // set right user percentage
        if(!this.hideCurrectUserPercentage){
        	String questionSummary = this.questionsSummary.getQuestionSummery().get(currentQuestionPart.getQuestionId().trim());
        	if(questionSummary == null || questionSummary.trim().equals("") || questionSummary.trim().equals("0"))
        		viewHolderForQuesReport.textViewRightUserPercentage.setVisibility(View.GONE);
        	else{
        		viewHolderForQuesReport.textViewRightUserPercentage.setVisibility(View.VISIBLE);
        		viewHolderForQuesReport.textViewRightUserPercentage
        			.setText(questionSummary + "% got it right!");
        	}
        }
        return viewHolderForQuesReport;
    }
    
    /**
     * Copies the arguments into finals so the anonymous getter can hand them to
     * ImageGetterAsyncTask. Every cache miss starts its own task, so one source requested twice
     * before its first load finishes is fetched twice.
     */
    public Html.ImageGetter getImageHTML(String data,int position, TextView textView, ProgressBar progressBar){
    	final String data1 = data;
    	final int position1 = position;
    	final TextView textView1 = textView;
    	final ProgressBar progressBar1 = progressBar;
  
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// A source without "http" gets a fixed host prefixed unless the user is a valid
				// offline user; the cache key is the resulting string.
				if (!source.contains("http") && !OfflineUtils.isValidOfflineUser)
					source = "http://www.schoolportal.example" + source;
				Drawable drawable = hashMapImages.get(source);
				// not cached yet: load it in the background and redraw the text afterwards
				if (drawable == null) {
					new ImageGetterAsyncTask(position1,data1,textView1,progressBar1).execute(source);
				}

				return drawable;
			}

		};
		
		return imageGetter;
    }
    
    /**
     * Fetches one image URL off the UI thread, scales it, stores it in hashMapImages, then
     * re-renders the text view on the UI thread.
     */
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
    	int position;
    	String data;
    	TextView textView;
    	ProgressBar progressBar;
    	
    	public ImageGetterAsyncTask(int position,String data,TextView textView,ProgressBar progressBar){
    		this.position = position;
    		this.data = data;
    		this.textView = textView;
    		this.progressBar = progressBar;
    	}
    	
    	@Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shown only while a load is running and is hidden again in
            // onPostExecute.
            if(progressBar.getVisibility() == View.GONE)
            	progressBar.setVisibility(View.VISIBLE);
        }
    	 
        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            Drawable drawable = null;
            InputStream is = null;
			try {
				 is = new URL(source).openStream();
				 drawable = Drawable.createFromStream(is, "src name");
				
				// Scales the intrinsic size by screen density, caps the width at deviceWidth - 10
				// and keeps the aspect ratio. With density 2, a 400x300 image becomes 800x600;
				// with deviceWidth 720, the width becomes 710 and the height 600*710/800 = 532.
				float densityConstant = activity.getResources().getDisplayMetrics().density;
				int currentwidth = (int) (drawable.getIntrinsicWidth() * densityConstant);
				int currentHeight = (int) (drawable.getIntrinsicHeight() * densityConstant);
				int finalWidth = currentwidth;
				if (finalWidth > deviceWidth){
					finalWidth = deviceWidth -10;
				}
				int finalHeight = (currentHeight * finalWidth) / currentwidth;
				drawable.setBounds(0, 0, finalWidth, finalHeight);
				// Caching under the same key that getDrawable looks up lets the re-render in
				// onPostExecute find the image.
				hashMapImages.put(source, drawable);
			}catch (MalformedURLException e) {
				hashMapImages.put(source, null);
            }catch (IOException e) {
    			e.printStackTrace();
    		}catch(Exception e){
    			e.printStackTrace();
    		}
            
            return drawable;
        }
        
        @Override
        protected void onPostExecute(Drawable result) {
        	if(progressBar.getVisibility() == View.VISIBLE)
        		progressBar.setVisibility(View.GONE);
	    	// A null result leaves the text as it was, without the appended ELLIPSIS2.
	    	if(result != null){
	    		String data1 = data+ReportListViewAdapter.ELLIPSIS2;
	    		textView.setTag("flagged");
				// Re-parsing with a new getter finds the freshly cached image, so this pass starts
				// no new load for it.
				Html.ImageGetter imageGetter = getImageHTML(data1, position, textView, progressBar);
				Spanned htmlSpan = Html.fromHtml(data1,imageGetter, null);
				textView.setText(htmlSpan);
	    	}
	    }
    }
    
    /**
     * Holds the views of one question-part sub-view; its constructor limits the solution text to
     * three lines, applies the font size to both WebViews and hides the percentage line when no
     * summary exists.
     */
    class ViewHolderQuestionWiseReport {
        public TextView textViewQuesHeading, textViewRightUserPercentage;
        public ImageView imageViewSmily;
        public WebView webViewForQuesAndAnswer, webViewForSolution;
        public View questionView;
        public EllipsizingTextView ellipsizingTextView;

        public ViewHolderQuestionWiseReport(View v) {
            this.textViewQuesHeading = (TextView) v
                    .findViewById(R.id.textViewQuesHeading);
            this.textViewRightUserPercentage = (TextView) v
                    .findViewById(R.id.textViewRightUserPercentage);
            this.imageViewSmily = (ImageView) v
                    .findViewById(R.id.imageViewSmily);
            this.webViewForQuesAndAnswer = (WebView) v
                    .findViewById(R.id.webViewForQuesAndAnswer);
            this.webViewForSolution= (WebView) v
                    .findViewById(R.id.webViewForSolution);
            this.ellipsizingTextView = (EllipsizingTextView) v.findViewById(R.id.textViewForSolution);
		    this.ellipsizingTextView.setMaxLines(3);
            setWebViewSize();
            
            if(ReportListViewAdapter.this.hideCurrectUserPercentage)
            	this.textViewRightUserPercentage.setVisibility(View.GONE);
            this.questionView = v;
        }
        private void setWebViewSize(){
			CommonUtils.setWebViewContentFontSize(this.webViewForQuesAndAnswer.getSettings(),activity );
			CommonUtils.setWebViewContentFontSize(this.webViewForSolution.getSettings(), activity);
        }
    }

    /**
     * Holds the container that getView fills with part views and AND/OR labels.
     */
    class ViewHolderReportRow {
        public LinearLayout linearLayoutRowContainer;

        public ViewHolderReportRow(View v) {
            linearLayoutRowContainer = (LinearLayout) v
                    .findViewById(R.id.lay_row_container);
        }
    }
	/**
	 * Skips null observers so the base class is called only with a real one.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
