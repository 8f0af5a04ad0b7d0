/*
 * Renders one bookmarked question, with its four options and its solution, as HTML in six
 * WebViews. The static factory packs the question data and page number into the fragment's
 * argument Bundle. onCreate unpacks them, takes the host activity as the solution-click handler
 * and reads the MathJax header text. onCreateView then inflates the layout, gives every WebView
 * the same settings and loads each text field into its own WebView, adding the MathJax header to
 * fields that contain MathML. Last, it shows or hides the option containers according to the
 * question type.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.utilities.HtmlparsingUtil;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;
import com.quavodor.school.utils.FileUtils;

import java.util.List;

/**
 * Build instances through create(), because onCreate reads getArguments() without a null check.
 * Keeping the data in the arguments Bundle, not in constructor parameters, lets the framework
 * restore it when it recreates the fragment.
 */
public class BookmarkQuestionsScreenFragment extends Fragment {

    /**
     * Filled in onCreate from the arguments, and read throughout onCreateView, so it is set before
     * any view is built.
     */
    TestQuestionData testQuestionData;
    int pageNumber;
    private OnSolutionClickHandler onSolutionClickHandler;
    /**
     * Header text placed in front of any field that contains "<math" before that field is
     * rendered.
     */
    private String mathJx;
    private List<Integer> videoIdsFromContent;

    Float touchEndY =0f, touchStartY =0f ;
    int minDiff = 50;

    /**
     * The Bundle keys "PageNumber" and "QuestionData" must match the keys onCreate reads back. A
     * mismatch gives a null question or a page number of 0.
     */
    public static BookmarkQuestionsScreenFragment create(TestQuestionData dataObject, int pageNumer) {
        BookmarkQuestionsScreenFragment bookmarkQuestionsScreenFragment = new BookmarkQuestionsScreenFragment();
        Bundle args = new Bundle();
        args.putInt("PageNumber", pageNumer);
        // putSerializable stores the question object itself, so TestQuestionData must stay
        // Serializable for this call to compile.
        args.putSerializable("QuestionData", dataObject);
        bookmarkQuestionsScreenFragment.setArguments(args);

        return bookmarkQuestionsScreenFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        testQuestionData = (TestQuestionData) getArguments().getSerializable("QuestionData");
        pageNumber = getArguments().getInt("PageNumber");

        // The host must be a ChapterQuestionDetailScreenActivity. Hosting this fragment in any
        // other activity throws a ClassCastException here.
        onSolutionClickHandler=(ChapterQuestionDetailScreenActivity) getActivity();
        mathJx = FileUtils.getMathJaxFile(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the container attaches the returned view itself. Attaching
        // it here as well would add it twice.
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.test_viewsolutions_viewpager_fragment, container, false);

        TextView tvQuestionNumber = (TextView) rootView.findViewById( R.id.tvQuestionNumber);
        // The label is the fixed word "Question". pageNumber is not used to number it.
        tvQuestionNumber.setText("Question");

        TextView tvSolution = (TextView) rootView.findViewById(R.id.tvSolution);
        tvSolution.setVisibility(View.VISIBLE);

        WebView wvQuestion = (WebView) rootView.findViewById(R.id.wvQuestion);
        WebView wvOption1 = (WebView) rootView.findViewById(R.id.wvOption1);
        WebView wvOption2 = (WebView) rootView.findViewById(R.id.wvOption2);
        WebView wvOption3 = (WebView) rootView.findViewById(R.id.wvOption3);
        WebView wvOption4 = (WebView) rootView.findViewById(R.id.wvOption4);
        WebView wvSolution = (WebView) rootView.findViewById( R.id.wvSolution);

        // Each of the six WebViews below gets these same six settings: JavaScript on, UTF-8 text,
        // high render priority, no cache, and file and content access allowed. A new WebView added
        // to the layout needs the same block.
        wvQuestion.getSettings().setJavaScriptEnabled(true);
        wvQuestion.getSettings().setDefaultTextEncodingName("utf-8");
        wvQuestion.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvQuestion.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvQuestion.getSettings().setAllowFileAccess(true);
        wvQuestion.getSettings().setAllowContentAccess(true);

        wvOption1.getSettings().setJavaScriptEnabled(true);
        wvOption1.getSettings().setDefaultTextEncodingName("utf-8");
        wvOption1.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvOption1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvOption1.getSettings().setAllowFileAccess(true);
        wvOption1.getSettings().setAllowContentAccess(true);


        wvOption2.getSettings().setJavaScriptEnabled(true);
        wvOption2.getSettings().setDefaultTextEncodingName("utf-8");
        wvOption2.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvOption2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvOption2.getSettings().setAllowFileAccess(true);
        wvOption2.getSettings().setAllowContentAccess(true);



        wvOption3.getSettings().setJavaScriptEnabled(true);
        wvOption3.getSettings().setDefaultTextEncodingName("utf-8");
        wvOption3.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvOption3.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvOption3.getSettings().setAllowFileAccess(true);
        wvOption3.getSettings().setAllowContentAccess(true);



        wvOption4.getSettings().setJavaScriptEnabled(true);
        wvOption4.getSettings().setDefaultTextEncodingName("utf-8");
        wvOption4.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvOption4.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvOption4.getSettings().setAllowFileAccess(true);
        wvOption4.getSettings().setAllowContentAccess(true);


        wvSolution.getSettings().setJavaScriptEnabled(true);
        wvSolution.getSettings().setDefaultTextEncodingName("utf-8");
        wvSolution.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvSolution.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvSolution.getSettings().setAllowFileAccess(true);
        wvSolution.getSettings().setAllowContentAccess(true);

        // Content with MathML gets the MathJax header prepended
        if(testQuestionData.getQuestion().contains("<math")) {
            // The header and the closing tags come first, and the question text is appended after
            // them. For example, a question "<math>x</math>" becomes mathJx +
            // "</div></body></html><math>x</math>" before manipulateHtml runs.
            String assignedBody = mathJx + "</div></body></html>";

            String add = assignedBody + testQuestionData.getQuestion();
            String html = HtmlparsingUtil.manipulateHtml(add);
            // A null base URL makes the WebView load the page as about:blank. The text/html type
            // and UTF-8 encoding match the default encoding set above.
            wvQuestion.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        }
        else{
            // Plain text skips the MathJax header and only passes through manipulateHtml.
            String add = "" + testQuestionData.getQuestion() ;
            String html = HtmlparsingUtil.manipulateHtml(add);
            wvQuestion.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }

        // The same two-way choice repeats for each option, so each field gets the header only if
        // it contains MathML itself, independent of the question.
        if(testQuestionData.getOption1().contains("<math")) {
            String assignedBody = mathJx + "</div></body></html>";

            String add = assignedBody + testQuestionData.getOption1();
            String html = HtmlparsingUtil.manipulateHtml(add);
            wvOption1.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        else{
            String add = "" + testQuestionData.getOption1() ;
            String html = HtmlparsingUtil.manipulateHtml(add);
            wvOption1.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }

        if(testQuestionData.getOption2().contains("<math")) {
            String assignedBody = mathJx + "</div></body></html>";

            String add = assignedBody + testQuestionData.getOption2();
            String html = HtmlparsingUtil.manipulateHtml(add);
            wvOption2.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        else{
            String add = "" + testQuestionData.getOption2() ;
            String html = HtmlparsingUtil.manipulateHtml(add);
            wvOption2.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }

        if(testQuestionData.getOption3().contains("<math")) {
            String assignedBody = mathJx + "</div></body></html>";

            String add = assignedBody + testQuestionData.getOption3();
            String html = HtmlparsingUtil.manipulateHtml(add);
            wvOption3.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        else{
            String add = "" + testQuestionData.getOption3() ;
            String html = HtmlparsingUtil.manipulateHtml(add);
            wvOption3.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }

        if(testQuestionData.getOption4().contains("<math")) {
            String assignedBody = mathJx + "</div></body></html>";

            String add = assignedBody + testQuestionData.getOption4();
            String html = HtmlparsingUtil.manipulateHtml(add);
            wvOption4.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        else{
            String add = "" + testQuestionData.getOption4() ;
            String html = HtmlparsingUtil.manipulateHtml(add);
            wvOption4.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }

        // The solution follows the same rule. Its WebView sits under tvSolution, which was made
        // visible above.
        if(testQuestionData.getSolution().contains("<math")) {
            String assignedBody = mathJx + "</div></body></html>";

            String add = assignedBody + testQuestionData.getSolution();
            String html = HtmlparsingUtil.manipulateHtml(add);
            wvSolution.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        else{
            String add = "" + testQuestionData.getSolution() ;
            String html = HtmlparsingUtil.manipulateHtml(add);
            wvSolution.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        LinearLayout llRadioOptions = (LinearLayout) rootView.findViewById(R.id.llRadioOptions);
        ListView rvDecimalRadioOptions = (ListView) rootView.findViewById(R.id.rvDecimalRadioOptions);
        LinearLayout llMatrixMatch = (LinearLayout) rootView.findViewById(R.id.llMatrixMatch);

        // Types 1 and 2 show only the radio option row and hide the decimal list and the
        // matrix-match block.
        if (testQuestionData.getType() == 1 || testQuestionData.getType() == 2){
            llRadioOptions.setVisibility(View.VISIBLE);
            rvDecimalRadioOptions.setVisibility(View.GONE);
            llMatrixMatch.setVisibility(View.GONE);
        } else if (testQuestionData.getType() == 3) {
            llRadioOptions.setVisibility(View.GONE);
            rvDecimalRadioOptions.setVisibility(View.GONE);
            llMatrixMatch.setVisibility(View.GONE);
        } else if (testQuestionData.getType() == 4) {
            llRadioOptions.setVisibility(View.GONE);
            rvDecimalRadioOptions.setVisibility(View.GONE);
            llMatrixMatch.setVisibility(View.GONE);
        } else if (testQuestionData.getType() == 5) {
            llRadioOptions.setVisibility(View.GONE);
            rvDecimalRadioOptions.setVisibility(View.GONE);
            llMatrixMatch.setVisibility(View.GONE);
        }

        // Any type other than 1 to 5 matches no branch, so the three containers keep the
        // visibility the layout file gives them.
        return rootView;
    }

    /**
     * Callback the host activity provides, which onCreate obtains through the cast. It passes the
     * selected question as TestQuestionData.
     */
    public interface OnSolutionClickHandler {
        public void onSolutionClicked(TestQuestionData selectedMode);
    }
}
