/*
 * Shows one already-answered test question for review. The question, its four options and its
 * solution are rendered as HTML in separate WebViews, and the answer widgets are picked by
 * question type. A fragment is built through create, which packs the question and page number into
 * arguments that onCreate reads back. onCreate also scans the solution for video markers and asks
 * TestManager for their details, with this fragment as the listener. onAPIResponse then turns
 * those markers into clickable thumbnails and reloads the solution view; correct answers come from
 * the question's answer string and the learner's picks from its last resumed history.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.HtmlparsingUtil;
import com.quavodor.school.modules.content.model.data.VideoDataStudyMaterial;
import com.quavodor.school.modules.olympiad.TestConstants;
import com.quavodor.school.modules.olympiad.TestManager;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.AndroidJavascriptBridge;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;
import com.quavodor.school.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Implements OnAPIResponseListener so that the video lookup started in onCreate reports back to
 * onAPIResponse in this fragment.
 */
public class ViewSolutionsReportFragmentNew extends Fragment implements OnAPIResponseListener
{

    /**
     * The question under review. setAnsweroption rewrites its answer string in place, and
     * onAPIResponse rewrites its solution string in place, so later readers see the rewritten
     * forms.
     */
    TestQuestionData testQuestionData;
    int pageNumber;
    /**
     * Contents of the MathJax file, placed before any HTML that contains a <math tag so the
     * formulas can be typeset.
     */
    private String mathJx;
    /**
     * Kept as a field, unlike the question view, because onAPIResponse reloads the solution after
     * video details arrive.
     */
    WebView wvSolution;
    WebView wvOption1;
    WebView wvOption2;
    WebView wvOption3;
    WebView wvOption4;
    private Button btnOptionA, btnOptionB, btnOptionC, btnOptionD;
    private RelativeLayout rlOptionA, rlOptionB, rlOptionC, rlOptionD;
    private boolean passed_from_pq;
    /**
     * Working copy of the solution text while video markers are swapped for thumbnails, one id at
     * a time.
     */
    private String solution;
    /**
     * Comma-separated video ids found in the solution, for example "12,7", or an empty string when
     * there are none.
     */
    private String videoIdsFromContent;
    /**
     * Set in onAttach, which runs before onCreate uses it to read the MathJax file.
     */
    private Context context;
    private ProgressBar progressbar;

    /**
     * Factory for the fragment. The keys "PageNumber" and "QuestionData" must match the ones
     * onCreate reads, or the question arrives as null.
     */
    public static ViewSolutionsReportFragmentNew create(TestQuestionData testQuestionData, int pageNumber) {
        ViewSolutionsReportFragmentNew fragment = new ViewSolutionsReportFragmentNew();
        Bundle args = new Bundle();
        args.putInt("PageNumber", pageNumber);
        args.putSerializable("QuestionData", testQuestionData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment must be built through create.
        testQuestionData = (TestQuestionData) getArguments().getSerializable("QuestionData");
        pageNumber = getArguments().getInt("PageNumber");
        // Needs the context captured in onAttach; reading it here works because attach comes first
        // in the fragment lifecycle.
        mathJx = FileUtils.getMathJaxFile(context);

        // fetchVideoIdsFromAllSlos returns an empty string rather than null when the solution has
        // no video markers.
        videoIdsFromContent = fetchVideoIdsFromAllSlos(testQuestionData);

        if (videoIdsFromContent != null) {
            // The response comes back to onAPIResponse under this same tag string, which its
            // switch must match exactly.
            new TestManager(new TestParser(), this).fetchStudyContentVideos(videoIdsFromContent, "get_videos_req_tag");
        }
    }


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.test_viewsolutions_viewpager_fragment, container, false);
        progressbar = view.findViewById(R.id.progressBar);

        // The spinner stays up until the solution WebView reports that its page has finished; the
        // WebViewClient set at the end of this method does that.
        showProgress(true);
        btnOptionA = view.findViewById(R.id.btnOptionA);
        btnOptionB = view.findViewById(R.id.btnOptionB);
        btnOptionC = view.findViewById(R.id.btnOptionC);
        btnOptionD = view.findViewById(R.id.btnOptionD);

        rlOptionA = view.findViewById(R.id.rlOptionA);
        rlOptionB = view.findViewById(R.id.rlOptionB);
        rlOptionC = view.findViewById(R.id.rlOptionC);
        rlOptionD = view.findViewById(R.id.rlOptionD);


        TextView tvQuestionNumber = view.findViewById(R.id.tvQuestionNumber);
        tvQuestionNumber.setText("Question No. " + testQuestionData.getTestQuestionFlow());


        TextView tvRightPercent = view.findViewById(R.id.tvRightPercent);

        WebView wvQuestion = view.findViewById(R.id.wvQuestion);
        wvOption1 = view.findViewById(R.id.wvOption1);
        wvOption2 = view.findViewById(R.id.wvOption2);
        wvOption3 = view.findViewById(R.id.wvOption3);
        wvOption4 = view.findViewById(R.id.wvOption4);
        wvSolution = view.findViewById(R.id.wvSolution);

        // Every WebView gets the same settings: JavaScript on for MathJax and the video click
        // handler, UTF-8 text, no caching, and file and content access. A change here should be
        // made to all six views.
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

        // Content with a <math tag gets the MathJax file and closing tags in front of it; other
        // content is loaded bare. Both forms pass through manipulateHtml and load with a null base
        // URL. The same pattern repeats for each option and for the solution.
        if (testQuestionData.getQuestion().contains("<math")) {
            String p = mathJx + "</div></body></html>";
            p = p + testQuestionData.getQuestion();
            wvQuestion.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
        } else {
            String p = "";
            p = p + testQuestionData.getQuestion();
            wvQuestion.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
        }
        if (testQuestionData.getOption1().contains("<math")) {
            String p = mathJx + "</div></body></html>";
            p = p + testQuestionData.getOption1();
            wvOption1.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
        } else {
            String p = "";
            p = p + testQuestionData.getOption1();
            wvOption1.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
        }

        if (testQuestionData.getOption2().contains("<math")) {
            String p = mathJx + "</div></body></html>";
            p = p + testQuestionData.getOption2();
            wvOption2.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
        } else {
            String p = "";
            p = p + testQuestionData.getOption2();
            wvOption2.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
        }

        if (testQuestionData.getOption3().contains("<math")) {
            String p = mathJx + "</div></body></html>";
            p = p + testQuestionData.getOption3();
            wvOption3.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
        } else {
            String p = "";
            p = p + testQuestionData.getOption3();
            wvOption3.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
        }

        if (testQuestionData.getOption4().contains("<math")) {
            String p = mathJx + "</div></body></html>";
            p = p + testQuestionData.getOption4();
            wvOption4.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
        } else {
            String p = "";
            p = p + testQuestionData.getOption4();
            wvOption4.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
        }

        // This first render shows the solution with any [[VIDEO:n]] markers still as text;
        // onAPIResponse reloads it once they are replaced.
        if (testQuestionData.getSolution().contains("<math")) {
            String p = mathJx + "</div></body></html>";
            p = p + testQuestionData.getSolution();
            wvSolution.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
        } else {
            String p = "";
            p = p + testQuestionData.getSolution();
            wvSolution.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
        }

        LinearLayout llRadioOptions = view.findViewById(R.id.llRadioOptions);
        ListView rvDecimalRadioOptions = view.findViewById(R.id.rvDecimalRadioOptions);
        LinearLayout llMatrixMatch = view.findViewById(R.id.llMatrixMatch);
        // Single and multiple choice use the four option rows. radioButtonHandling colours the
        // buttons by the correct answer, and choosenOptionHandling outlines the options the
        // learner picked.
        if (testQuestionData.getType() == TestConstants.Q_TYPE_SINGLE_CHOICE || testQuestionData.getType() == TestConstants.Q_TYPE_MULTIPLE_CHOICE) {
            llRadioOptions.setVisibility(View.VISIBLE);
            rvDecimalRadioOptions.setVisibility(View.GONE);
            llMatrixMatch.setVisibility(View.GONE);
            radioButtonHandling();
            choosenOptionHandling();
        } else if (testQuestionData.getType() == TestConstants.Q_TYPE_0_9_CHOICE){
            llRadioOptions.setVisibility(View.GONE);
            rvDecimalRadioOptions.setVisibility(View.VISIBLE);
            llMatrixMatch.setVisibility(View.GONE);
            // Answers of the 0 to 9 type are listed through TestScreenFragmentRVAdapter in a
            // ListView instead of the option rows.
            TestScreenFragmentRVAdapter adapter = new TestScreenFragmentRVAdapter(testQuestionData, getContext(),
                    true);
            rvDecimalRadioOptions.setAdapter(adapter);
        }else if (testQuestionData.getType() == TestConstants.Q_TYPE_MATRIX_MATCH){
            llRadioOptions.setVisibility(View.GONE);
            rvDecimalRadioOptions.setVisibility(View.GONE);
            llMatrixMatch.setVisibility(View.VISIBLE);
            // Must run before llView. It expands the answer so that each row#column pair appears
            // on its own, which is the form llView searches for when it ticks cells.
            setAnsweroption();
            llView(llMatrixMatch, testQuestionData.getColumn1(), testQuestionData.getColumn2());
        }else if (testQuestionData.getType() == TestConstants.Q_TYPE_DESCRIPTIVE){
            // Descriptive questions hide all three answer widgets, leaving only the question and
            // the solution.
            llRadioOptions.setVisibility(View.GONE);
            rvDecimalRadioOptions.setVisibility(View.GONE);
            llMatrixMatch.setVisibility(View.GONE);
        }


        // Fires on every finished load of the solution, including the reload in onAPIResponse. The
        // getActivity check skips the UI change once the fragment is detached.
        wvSolution.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (getActivity() != null)
                    showProgress(false);
            }
        });

        return view;
    }

    /**
     * Expands matrix-match answers so that each pair stands alone. Example: "1#2,3|2#4" splits
     * into "1#2,3" and "2#4". The first has two targets, so val becomes "1#2|1#3" and the answer
     * becomes "1#2|1#3|2#4". "2#4" has a single target and is left as it is.
     */
    private void setAnsweroption() {
        try {
            String[] split          = testQuestionData.getAnswer().split("\\|");
            for (int i = 0 ; i < split.length ; i ++){
                String[] split1 = split[i].split("#");
                String s = split1[0];
                String[] split2 = split1[1].split(",");
                String val = "";
                if (split2.length > 1) {
                    for (int j = 0; j < split2.length; j++) {
                        val = val + s + "#" + split2[j] + "|";
                    }
                    // Drops the trailing pipe that the loop leaves after the last pair.
                    val = val.substring(0, val.length() -1);
                    // Replacing only this segment inside the whole answer keeps the other segments
                    // and their order.
                    String ans = testQuestionData.getAnswer().replace(split[i], val);
                    testQuestionData.setAnswer(ans);
                }
            }
        }catch (Exception e){
            // A segment without '#' throws on split1[1]. The exception is recorded and the answer
            // keeps whatever expansions were already made.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Builds a grid of (rows + 1) by (columns + 1) cells, reading the column count from the first
     * argument and the row count from the second. Row 0 holds the column headers P, Q, R and
     * onward, and column 0 holds the row headers A, B, C and onward. Every other cell is ticked or
     * unticked from the answer string. Integer.valueOf throws NumberFormatException on text that
     * is not a number.
     */
    public void llView(LinearLayout sv, String no_of_column, String no_of_row) {
        int n = Integer.valueOf(no_of_column);
        int n_sum = n;
        int m = Integer.valueOf(no_of_row);

        // Index 0 is blank because it belongs to the header corner. The arrays hold labels for at
        // most 11 columns and 11 rows.
        String[] letters = {"", "P", "Q", "R", "S", "T", "U","V","W","X","Y","Z"};
        String[] roman = {"", "A", "B", "C", "D", "E", "F","G","H","I","J","K"};
        // One row per item, plus a header row
        for (int i = 0; i <= m; i++) {
            LinearLayout layout_hori = new LinearLayout(getActivity());
            layout_hori.setOrientation(LinearLayout.HORIZONTAL);
            layout_hori.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // Inner layer
            for (int j = 0; j <= n_sum; j++) {
                LinearLayout layoutNode = new LinearLayout(getActivity());
                LinearLayout.LayoutParams layoutParamsNode
                        = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsNode.setMargins(5, 5, 5, 5);
                layoutNode.setOrientation(LinearLayout.VERTICAL);
                layoutNode.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                        .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layoutNode.setLayoutParams(layoutParamsNode);

                TextView node = new TextView(getActivity());
                LinearLayout.LayoutParams layoutParams
                        = new LinearLayout.LayoutParams(30, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5, 0, 5, 5);
                node.setGravity(Gravity.CENTER);
                node.setSingleLine();
                node.setEllipsize(TextUtils.TruncateAt.END);
                node.setLayoutParams(layoutParams);
                // The tag encodes row#column, the same form as the answer pairs after
                // setAnsweroption.
                node.setTag(i + "#" + j);
                if (i == 0 && j == 0) {
                    node.setText("");
                } else if (i == 0 || j == 0) {
                    if (i == 0) {
                        node.setText(letters[j]);
                    } else if (j == 0) {
                        node.setText(roman[i]);
                    }
                } else {

                    // Ticks a cell if the answer contains its tag as a substring. With the answer
                    // "1#2|1#3", the cells tagged 1#2 and 1#3, row A under Q and R, are ticked.
                    if (testQuestionData.getAnswer().contains(String.valueOf(node.getTag()))) {
                        node.setBackground(getActivity().getResources().getDrawable(R.drawable.checkbox_checked));
                    } else {
                        node.setBackground(getActivity().getResources().getDrawable(R.drawable.checkbox_unchecked));
                    }
                }

                layoutNode.addView(node);
                layout_hori.addView(layoutNode);
            }
            sv.addView(layout_hori);
        }
    }
    /**
     * Outlines the options the learner chose, read from the last resumed history. It first resets
     * all four option rows to the plain border, so only the chosen ones stand out.
     */
    private void choosenOptionHandling() {


        rlOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
        rlOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
        rlOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
        rlOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
        // A missing history or an empty choice leaves every option with the plain border.
        if (null != testQuestionData.getLastresumedQuestionHistory() &&
                !testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("")) {
            // Single choice compares the whole choice string, so only "1" through "4" highlight
            // anything.
            if (testQuestionData.getType() == TestConstants.Q_TYPE_SINGLE_CHOICE) {
                if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("1")) {
                    rlOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                } else if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("2")) {
                    rlOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                } else if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("3")) {
                    rlOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                } else if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("4")) {
                    rlOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                }

            } else if (testQuestionData.getType() == TestConstants.Q_TYPE_MULTIPLE_CHOICE) {
                if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains("1")) {
                    rlOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                }
                if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains("2")) {
                    rlOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                }

                if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains("3")) {
                    rlOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                }

                if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains("4")) {
                    rlOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                }
            }

        } else {

            rlOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
            rlOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
            rlOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
            rlOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));

        }

    }

    /**
     * Marks the correct options. It first gives all four buttons the incorrect style and then
     * switches the correct ones, so every button ends in exactly one of the two states.
     */
    private void radioButtonHandling() {
        btnOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.incorrect_option));
        btnOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.incorrect_option));
        btnOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.incorrect_option));
        btnOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.incorrect_option));
        // Single choice needs an exact "1" to "4" answer; multiple choice looks for each digit, so
        // an answer of "24" marks B and D.
        if (testQuestionData.getType() == TestConstants.Q_TYPE_SINGLE_CHOICE) {
            if (testQuestionData.getAnswer().equals("1")) {
                btnOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.correct_option));
            } else if (testQuestionData.getAnswer().equals("2")) {
                btnOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.correct_option));
            } else if (testQuestionData.getAnswer().equals("3")) {
                btnOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.correct_option));
            } else if (testQuestionData.getAnswer().equals("4")) {
                btnOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.correct_option));
            }

        } else if (testQuestionData.getType() == TestConstants.Q_TYPE_MULTIPLE_CHOICE) {
            if (testQuestionData.getAnswer().contains("1")) {
                btnOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.correct_option));
            }
            if (testQuestionData.getAnswer().contains("2")) {
                btnOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.correct_option));
            }

            if (testQuestionData.getAnswer().contains("3")) {
                btnOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.correct_option));
            }

            if (testQuestionData.getAnswer().contains("4")) {
                btnOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.correct_option));
            }
        }
    }


    /**
     * Errors are ignored. The solution then keeps its first rendering, with any video markers left
     * as text.
     */
    @Override
    public void onInternalServerError(String responseTag, String errorMsg) {

    }

    @Override
    public void onAPIParsingException(JSONException e, String responseTag) {

    }

    @Override
    public void onAPIResponse(AppData appData, String responseTag) {
        // A null or failed response changes nothing on screen.
        if (appData != null && appData.isSucceeded()) {
            switch (responseTag) {
                case "get_videos_req_tag":
                    solution = testQuestionData.getSolution();
                    // Ids are taken again from the current solution in order of appearance, so
                    // each marker is matched to its own entry.
                    List<Integer> list = getVideoIdsFromContent(solution);
                    // The data is cast to a map from video id to details; any other type throws
                    // ClassCastException here.
                    HashMap<Integer, VideoDataStudyMaterial> videoDataStudyMaterialHashMap = (HashMap<Integer, VideoDataStudyMaterial>) appData.getData();
                    for (int i = 0; i < list.size(); i++) {
                        VideoDataStudyMaterial videoDataStudyMaterial = videoDataStudyMaterialHashMap.get(list.get(i));
                        // Ids without details in the map keep their [[VIDEO:n]] marker in the
                        // text.
                        if(videoDataStudyMaterial != null) {
                            String videoPath = videoDataStudyMaterial.getFullVideoPath() + videoDataStudyMaterial.getVideoFileName();
                            String imagePath = videoDataStudyMaterial.getFullVideoPath() + videoDataStudyMaterial.getThumbnailPath();

                            // The thumbnail's onclick calls Android.openVideo with the video path.
                            // It works only through the bridge registered under the name "Android"
                            // below.
                            String videoFrame = " <img class='video-image' width='320' height='240' src='" + imagePath + "' onclick=\"Android.openVideo('" + videoPath + "')\"/> ";
                            solution = solution.replace("[[VIDEO:" + list.get(i) + "]]", videoFrame);
                        }

                        String regex = "\\[\\[3DVIDEO:(\\d+)\\]\\]";
                        // 3D video markers are not rendered; each one becomes plain text. Running
                        // this on every pass gives the same result as running it once.
                        solution = solution.replaceAll(regex, "3D Videos not supported");
                        // Storing the rewritten text back on the question lets the reload below
                        // use it. When the solution has no markers the loop does not run and the
                        // original text is reloaded.
                        testQuestionData.setSolution(solution);
                    }
                    if (testQuestionData.getSolution().contains("<math")) {
                        String p = mathJx + "</div></body></html>";
                        p = p + testQuestionData.getSolution();
                        wvSolution.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
                    } else {
                        String p = "";
                        p = p + testQuestionData.getSolution();
                        wvSolution.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(p), "text/html", "UTF-8", null);
                    }
                    // Registers the bridge that the thumbnails' onclick handlers call, under the
                    // name they use.
                    wvSolution.addJavascriptInterface(new AndroidJavascriptBridge(getActivity()), "Android");
                    break;
            }
        }
    }

    /**
     * Joins the solution's video ids with commas for the lookup request, for example "12,7". It
     * returns an empty string when the solution is empty or has no [[VIDEO: marker.
     */
    private String fetchVideoIdsFromAllSlos(TestQuestionData testQuestionData) {
        String mediaIds = "";
        if (!TextUtils.isEmpty(testQuestionData.getSolution()) && testQuestionData.getSolution().contains("[[VIDEO:")) {
            mediaIds += TextUtils.join(",", getVideoIdsFromContent(testQuestionData.getSolution()));
        }

        return mediaIds;
    }

    /**
     * Collects the numeric ids of every [[VIDEO:n]] marker in order, keeping duplicates:
     * "[[VIDEO:12]] text [[VIDEO:7]]" gives [12, 7]. 3D markers do not match because the pattern
     * requires "[[VIDEO:" directly. A digit run larger than int makes parseInt throw.
     */
    public List<Integer> getVideoIdsFromContent(String str) {
        List<Integer> list = new ArrayList<>();
        String regex = "\\[\\[VIDEO:(\\d+)\\]\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        while (matcher.find()) {
            int id = Integer.parseInt(matcher.group(1));
            list.add(id);
        }
        return list;
    }
    /**
     * The null check covers calls made before onCreateView has found the progress bar.
     */
    private void showProgress(boolean show) {
        if (progressbar == null) {
            return;
        }
        if (show) {
            progressbar.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.GONE);
        }
    }

}
