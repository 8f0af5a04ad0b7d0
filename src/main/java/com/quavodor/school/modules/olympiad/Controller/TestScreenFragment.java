/*
 * Shows one test question with its answer controls, and records the learner's answer, review flag
 * and bookmark on the question's own data object. create packs the question and its context ids
 * into the fragment arguments, onCreate unpacks them, and onCreateView builds the page. That page
 * loads the question and four options into WebViews, sets up the flag and bookmark icons, then
 * picks an answer area by question type. Taps change the QuestionHistoryData held by
 * testQuestionData in place, as a choice string whose format depends on the type: one digit,
 * comma-joined digits, or "|"-joined row#column cells. Taps also report analytics through the
 * hosting TestScreenActivity, so the fragment must live in that activity or the casts in its
 * listeners throw ClassCastException.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.utilities.HtmlparsingUtil;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.content.model.parser.ContentParser;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.TestConstants;
import com.quavodor.school.modules.olympiad.model.QuestionHistoryData;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;
import com.quavodor.school.utils.FileUtils;


/**
 * Each instance shows the single page at pageNumber. Fields taken from the arguments are filled in
 * onCreate, and the view fields are filled in onCreateView, so the helpers that restore and change
 * selections may only run once onCreateView has found the buttons, rows and WebViews.
 */
public class TestScreenFragment extends Fragment {
    private Button btnOptionA;
    private Button btnOptionB;
    private Button btnOptionC;
    private Button btnOptionD;
    /**
     * The "1" default is replaced in onCreate by the argument value, which must not be null
     * because onCreateView calls equalsIgnoreCase on it. Only testType "1", in any case, can leave
     * the review flag visible.
     */
    private String testType = "1";
    private RelativeLayout rlOptionA;
    private RelativeLayout rlOptionB;
    private RelativeLayout rlOptionC;
    private RelativeLayout rlOptionD;
    private int testCategory;
    /**
     * The question every answer, flag and bookmark tap edits in place, through the
     * QuestionHistoryData it holds. It comes from the arguments bundle read in onCreate.
     */
    TestQuestionData testQuestionData;
    private boolean passed_from_pq;
    private int chapterId;
    private int subjectId;
    private int textbookId;

    /**
     * Text returned by FileUtils.getMathJaxFile in onCreate. It is put in front of any question or
     * option HTML that contains "<math" and left out of all other content.
     */
    private String mathJx;
    int pageNumber;
    private View dividerVW;
    /**
     * Kept as fields, unlike wvQuestion, because setUpClickListeners attaches touch listeners to
     * these four after onCreateView has looked them up.
     */
    WebView wvOption1, wvOption2, wvOption3, wvOption4;

    /**
     * Puts every input into the arguments Bundle that onCreate reads back. A fragment made with
     * the plain constructor has no arguments, so onCreate would fail on getArguments(). The
     * question goes in through putSerializable, which requires TestQuestionData to be
     * Serializable. The int ids are stored as given, and the keys here must match those in
     * onCreate.
     */
    public static TestScreenFragment create(TestQuestionData questionData, int pageNumber, String testType, int testCategory, int subjectId, int textbookId, int chapterId) {
        TestScreenFragment fragment = new TestScreenFragment();
        Bundle args = new Bundle();
        args.putInt("PageNumber", pageNumber);
        args.putString("testType", testType);
        args.putInt("testCategory", testCategory);
        args.putInt("subjectId", subjectId);
        args.putInt("textbookId", textbookId);
        args.putInt("chapterId", chapterId);
        args.putSerializable("QuestionData", questionData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those used in create. A missing int key reads back as 0 and a missing
        // string key as null.
        testQuestionData = (TestQuestionData) getArguments().getSerializable("QuestionData");
        pageNumber = getArguments().getInt("PageNumber");
        testType = getArguments().getString("testType");
        testCategory = getArguments().getInt("testCategory");
        subjectId = getArguments().getInt("subjectId");
        textbookId = getArguments().getInt("textbookId");
        chapterId = getArguments().getInt("chapterId");
        // Read once per fragment creation and reused for the question and all four options in
        // onCreateView.
        mathJx = FileUtils.getMathJaxFile(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.test_screen_viewpager_fragment, container, false);
        ViewGroup fragmentReference = (ViewGroup) rootView.findViewById(R.id.fragment_reference);
        // The container is tagged with this fragment and its first child with "fragment:" plus the
        // page, e.g. "fragment:3" for pageNumber 3. The layout must give fragment_reference at
        // least one child, or getChildAt(0) returns null and setTag throws.
        fragmentReference.setTag(this);
        fragmentReference.getChildAt(0).setTag("fragment:" + pageNumber);
        dividerVW = rootView.findViewById(R.id.dividerVW);
        btnOptionA = (Button) rootView.findViewById(R.id.btnOptionA);
        btnOptionB = (Button) rootView.findViewById(R.id.btnOptionB);
        btnOptionC = (Button) rootView.findViewById(R.id.btnOptionC);
        btnOptionD = (Button) rootView.findViewById(R.id.btnOptionD);
        rlOptionA = (RelativeLayout) rootView.findViewById(R.id.rlOptionA);
        rlOptionB = (RelativeLayout) rootView.findViewById(R.id.rlOptionB);
        rlOptionC = (RelativeLayout) rootView.findViewById(R.id.rlOptionC);
        rlOptionD = (RelativeLayout) rootView.findViewById(R.id.rlOptionD);
        TextView tvQuestionNumber = (TextView) rootView.findViewById(R.id.tvQuestionNumber);
        // Shows the question's flow number as given, e.g. a flow value of 5 reads "Question No.
        // 5".
        tvQuestionNumber.setText("Question No. " + testQuestionData.getTestQuestionFlow());
        WebView wvQuestion = (WebView) rootView.findViewById(R.id.wvQuestion);
         wvOption1 = (WebView) rootView.findViewById(R.id.wvOption1);
         wvOption2 = (WebView) rootView.findViewById(R.id.wvOption2);
         wvOption3 = (WebView) rootView.findViewById(R.id.wvOption3);
         wvOption4 = (WebView) rootView.findViewById(R.id.wvOption4);



        // The question and the four options each get the same settings: JavaScript on, UTF-8
        // default text encoding, high render priority, no cache, and file and content access
        // allowed. This lets HTML loaded with a null base URL run its scripts and refer to local
        // files.
        wvQuestion.getSettings().setJavaScriptEnabled(true);
        wvQuestion.getSettings().setDefaultTextEncodingName("utf-8");
        wvQuestion.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvQuestion.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvQuestion.getSettings().setAllowFileAccess(true); // Loading Local Files
        wvQuestion.getSettings().setAllowContentAccess(true);

        wvOption1.getSettings().setJavaScriptEnabled(true);
        wvOption1.getSettings().setDefaultTextEncodingName("utf-8");
        wvOption1.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvOption1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvOption1.getSettings().setAllowFileAccess(true); // Loading Local Files
        wvOption1.getSettings().setAllowContentAccess(true);

        wvOption2.getSettings().setJavaScriptEnabled(true);
        wvOption2.getSettings().setDefaultTextEncodingName("utf-8");
        wvOption2.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvOption2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvOption2.getSettings().setAllowFileAccess(true); // Loading Local Files
        wvOption2.getSettings().setAllowContentAccess(true);

        wvOption3.getSettings().setJavaScriptEnabled(true);
        wvOption3.getSettings().setDefaultTextEncodingName("utf-8");
        wvOption3.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvOption3.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvOption3.getSettings().setAllowFileAccess(true); // Loading Local Files
        wvOption3.getSettings().setAllowContentAccess(true);

        wvOption4.getSettings().setJavaScriptEnabled(true);
        wvOption4.getSettings().setDefaultTextEncodingName("utf-8");
        wvOption4.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvOption4.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvOption4.getSettings().setAllowFileAccess(true); // Loading Local Files
        wvOption4.getSettings().setAllowContentAccess(true);


        // Content with any "<math" text is prefixed with mathJx and the fixed closing string, and
        // other content is loaded as it is. Both paths go through HtmlparsingUtil.manipulateHtml
        // and load as UTF-8 HTML. The question and each option must be non-null, since contains is
        // called on them first.
        if (testQuestionData.getQuestion().contains("<math")) {
            String mathFullHtml = mathJx + "</div></body></html>";
            mathFullHtml = mathFullHtml + testQuestionData.getQuestion();
            wvQuestion.loadDataWithBaseURL(null,HtmlparsingUtil.manipulateHtml(mathFullHtml), "text/html", "UTF-8", null);
        } else {
            String mathFullHtml = "";
            mathFullHtml = mathFullHtml + testQuestionData.getQuestion();
            wvQuestion.loadDataWithBaseURL(null,HtmlparsingUtil.manipulateHtml(mathFullHtml), "text/html", "UTF-8", null);
        }

        // Options 1 and 2 are always loaded and their rows stay as the layout defines them. Only
        // options 3 and 4 can hide their rows when empty.
        if (testQuestionData.getOption1().contains("<math")) {
            String mathFullHtml = mathJx + "</div></body></html>";
            mathFullHtml = mathFullHtml + testQuestionData.getOption1();
            wvOption1.loadDataWithBaseURL(null,HtmlparsingUtil.manipulateHtml(mathFullHtml), "text/html", "UTF-8", null);
        } else {
            String mathFullHtml = "";
            mathFullHtml = mathFullHtml + testQuestionData.getOption1();
            wvOption1.loadDataWithBaseURL(null,HtmlparsingUtil.manipulateHtml(mathFullHtml), "text/html", "UTF-8", null);
        }

        if (testQuestionData.getOption2().contains("<math")) {
            String mathFullHtml = mathJx + "</div></body></html>";
            mathFullHtml = mathFullHtml + testQuestionData.getOption2();
            wvOption2.loadDataWithBaseURL(null,HtmlparsingUtil.manipulateHtml(mathFullHtml), "text/html", "UTF-8", null);
        } else {
            String mathFullHtml = "";
            mathFullHtml = mathFullHtml + testQuestionData.getOption2();
            wvOption2.loadDataWithBaseURL(null,HtmlparsingUtil.manipulateHtml(mathFullHtml), "text/html", "UTF-8", null);
        }

        if (testQuestionData.getOption3().contains("<math")) {
            String mathFullHtml = mathJx + "</div></body></html>";
            mathFullHtml = mathFullHtml + testQuestionData.getOption3();
            wvOption3.loadDataWithBaseURL(null,HtmlparsingUtil.manipulateHtml(mathFullHtml), "text/html", "UTF-8", null);
        } else {
            // Example: an option 3 of "" keeps mathFullHtml as "", so TextUtils.isEmpty is true
            // and the whole rlOptionC row is hidden, giving a three-option question. An option
            // containing "<math" takes the branch above and is never hidden.
            String mathFullHtml = "";
            String getOption3 = "";
            mathFullHtml = mathFullHtml + testQuestionData.getOption3();
            getOption3 = mathFullHtml;
            if(TextUtils.isEmpty(getOption3)) {
                rlOptionC.setVisibility(View.GONE);
            }else {
                // Set back to VISIBLE explicitly so a row with text always shows, whatever
                // visibility the layout gave it.
                rlOptionC.setVisibility(View.VISIBLE);
                wvOption3.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(mathFullHtml), "text/html", "UTF-8", null);
            }
        }

        if (testQuestionData.getOption4().contains("<math")) {
            String mathFullHtml = mathJx + "</div></body></html>";
            mathFullHtml = mathFullHtml + testQuestionData.getOption4();
            wvOption4.loadDataWithBaseURL(null,HtmlparsingUtil.manipulateHtml(mathFullHtml), "text/html", "UTF-8", null);
        } else {
            String mathFullHtml = "";
            String getOption4 = "";
            mathFullHtml = mathFullHtml + testQuestionData.getOption4();
            getOption4 = mathFullHtml;
            // Same rule as option 3: an empty, non-math option 4 hides the rlOptionD row, so a
            // question with options 3 and 4 both empty shows two rows.
            if(TextUtils.isEmpty(getOption4)) {
                rlOptionD.setVisibility(View.GONE);
            }else {
                rlOptionD.setVisibility(View.VISIBLE);
                wvOption4.loadDataWithBaseURL(null, HtmlparsingUtil.manipulateHtml(mathFullHtml), "text/html", "UTF-8", null);
            }
        }

        ImageView flag = (ImageView) rootView.findViewById(R.id.flag);


        // The flag is hidden when testType is not "1", or the category is planner, daily dose or
        // pre-board. For example, testType "2" with any category hides it. Its icon and click
        // listener are still set below, so they apply only when the flag is shown.
        if (!testType.equalsIgnoreCase("1") || testCategory == TEST_CATEGORY.PLANNER_TESTS) {
            flag.setVisibility(View.GONE);
        }

        if (testCategory == TEST_CATEGORY.DAILY_DOSE_TESTS || testCategory == TEST_CATEGORY.PRE_BOARD_TESTS) {
            flag.setVisibility(View.GONE);
        }

        // The red icon means isReview is true on the saved history. A question with no history
        // starts with the plain icon.
        if (testQuestionData.getLastresumedQuestionHistory() != null) {
            if (testQuestionData.getLastresumedQuestionHistory().getIsReview()) {
                flag.setImageResource(R.drawable.red_flag);
            } else {
                flag.setImageResource(R.drawable.flag);
            }
        } else {
            flag.setImageResource(R.drawable.flag);
        }
        // Each tap flips isReview on the history and swaps the icon to match. When no history
        // exists yet, one is created with isReview true, so the first tap on a fresh question
        // always flags it. Later answer taps reuse that history, keeping the flag.
        flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TestScreenActivity) getActivity()).sendGAEvents("Test", "Test_Content", "Flag");
                if (testQuestionData.getLastresumedQuestionHistory() != null) {
                    if (testQuestionData.getLastresumedQuestionHistory().getIsReview()) {
                        testQuestionData.getLastresumedQuestionHistory().setIsReview(false);
                        flag.setImageResource(R.drawable.flag);
                    } else {
                        testQuestionData.getLastresumedQuestionHistory().setIsReview(true);
                        flag.setImageResource(R.drawable.red_flag);
                    }
                } else {
                    QuestionHistoryData qhData = new QuestionHistoryData();
                    qhData.setIsReview(true);
                    testQuestionData.setLastresumedQuestionHistory(qhData);
                    flag.setImageResource(R.drawable.red_flag);
                }
            }
        });

        // Declared final so the click listener below can change its icon.
        final ImageView bookmark = (ImageView) rootView.findViewById(R.id.bookmark);

        // The bookmark shows only when the current course has the bookmark feature and the
        // category is daily dose. Its icon is yellow when the question is already bookmarked and
        // blue-grey otherwise.
        boolean isBookMarkFeature = new AccountManager().isCurrentCourseHasBookMarkFeature();
        if(isBookMarkFeature){
            if(testCategory == TEST_CATEGORY.DAILY_DOSE_TESTS){
                bookmark.setVisibility(View.VISIBLE);
                if (testQuestionData.isBookmark()) {
                    bookmark.setImageResource(R.drawable.ic_bookmark_yellow_500_36dp);
                } else {
                    bookmark.setImageResource(R.drawable.ic_bookmark_blue_grey_200_36dp);
                }
            }else {
                bookmark.setVisibility(View.GONE);
            }
        }else {
            bookmark.setVisibility(View.GONE);
        }

        // A tap on an unbookmarked question marks the data, turns the icon yellow and sends a
        // bookmarkContent request. A tap on a question already bookmarked does nothing, so a
        // bookmark cannot be removed from this screen.
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TestScreenActivity) getActivity()).sendGAEvents("Test", "Test_Content", "Flag");
                if (!testQuestionData.isBookmark()) {
                    testQuestionData.setBookmark(true);
                    bookmark.setImageResource(R.drawable.ic_bookmark_yellow_500_36dp);
                    ContentManager mContentManager = new ContentManager(new ContentParser(), (TestScreenActivity) getActivity());
                    // Sends the question id, the value of getSloMap(), and the subject, textbook
                    // and chapter ids turned into strings, e.g. subjectId 12 becomes "12". The
                    // ContentManager is built with the hosting activity, so that activity must be
                    // a TestScreenActivity.
                    mContentManager.bookmarkContent("request_tag_bookmark_content", 3, testQuestionData.getId(), subjectId + "", textbookId + "", chapterId + "", testQuestionData.getSloMap(), false);
                }
            }
        });


        RelativeLayout rlMarks = (RelativeLayout) rootView.findViewById(R.id.rlMarks);
        if (passed_from_pq) {
            rlMarks.setVisibility(View.GONE);
        }

        LinearLayout llRadioOptions = (LinearLayout) rootView.findViewById(R.id.llRadioOptions);
        ListView rvDecimalRadioOptions = (ListView) rootView.findViewById(R.id.rvDecimalRadioOptions);
        LinearLayout llMatrixMatch = (LinearLayout) rootView.findViewById(R.id.llMatrixMatch);
        // Exactly one answer area is chosen by type. Single and multiple choice use the four
        // option rows, 0-9 choice uses the list, matrix match uses the grid, and descriptive hides
        // all three with no answer control. A type matching none of these leaves the three areas
        // as the layout defines them and wires no taps.
        if (testQuestionData.getType() == TestConstants.Q_TYPE_SINGLE_CHOICE || testQuestionData.getType() == TestConstants.Q_TYPE_MULTIPLE_CHOICE) {
            llRadioOptions.setVisibility(View.VISIBLE);
            rvDecimalRadioOptions.setVisibility(View.GONE);
            llMatrixMatch.setVisibility(View.GONE);
            // Restores highlighting from any saved choice before the option taps are wired. Only
            // these two types get option listeners, so on other types the option buttons and
            // WebViews do nothing when tapped.
            radioButtonHandling();
            setUpClickListeners();

        } else if (testQuestionData.getType() == TestConstants.Q_TYPE_0_9_CHOICE) {
            llRadioOptions.setVisibility(View.GONE);
            rvDecimalRadioOptions.setVisibility(View.VISIBLE);
            llMatrixMatch.setVisibility(View.GONE);

            // The adapter receives the same testQuestionData, so whatever it records lands on the
            // object the rest of this fragment edits.
            TestScreenFragmentRVAdapter rvAdapter = new TestScreenFragmentRVAdapter(testQuestionData, getContext(),false);
            rvDecimalRadioOptions.setAdapter(rvAdapter);
        } else if (testQuestionData.getType() == TestConstants.Q_TYPE_MATRIX_MATCH) {
            llRadioOptions.setVisibility(View.GONE);
            rvDecimalRadioOptions.setVisibility(View.GONE);
            llMatrixMatch.setVisibility(View.VISIBLE);
            // Must run before llView, which marks a cell checked only if its "row#column" tag
            // appears in the choice string. Grouped entries such as "1#1,2" must first be split
            // into single cells for those tags to match.
            setChoosenoption();
            llView(llMatrixMatch,testQuestionData.getColumn1(),testQuestionData.getColumn2());

        } else if (testQuestionData.getType() == TestConstants.Q_TYPE_DESCRIPTIVE) {
            llRadioOptions.setVisibility(View.GONE);
            rvDecimalRadioOptions.setVisibility(View.GONE);
            llMatrixMatch.setVisibility(View.GONE);
            // Checked for null because findViewById returns null when the inflated layout has no
            // dividerVW.
            if(dividerVW != null){
                dividerVW.setVisibility(View.GONE);
            }


        }
        return rootView;
    }

    /**
     * Rewrites a saved matrix-match choice so each "|" entry holds one cell. Example: "1#1,2|2#3"
     * splits into "1#1,2" and "2#3". The first has two parts after "#", so it becomes "1#1|1#2"
     * and the string becomes "1#1|1#2|2#3". An entry with a single part, such as "2#3", is left
     * unchanged.
     */
    private void setChoosenoption() {
        // When history exists, its choice must be non-null because equals is called on it. Every
        // "|" entry must hold a "#" with text after it, or mSplit[1] throws
        // ArrayIndexOutOfBoundsException.
        if(testQuestionData.getLastresumedQuestionHistory() != null && !testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("")) {
            String[] mSplitChoosenOptions = testQuestionData.getLastresumedQuestionHistory().getChoosenOption().split("\\|");
            for (int j = 0; j< mSplitChoosenOptions.length;j++) {
                String[] mSplit = mSplitChoosenOptions[j].split("#");
                String mnumber = mSplit[0];
                String mletter = mSplit[1];
                String[] mSplitLetter = mletter.split(",");
                if (mSplitLetter.length > 1 ) {
                    String newtag = "";
                    for (int i = 0; i < mSplitLetter.length;i++){

                           // Builds one "row#part|" piece per comma part. The trailing "|" is cut
                           // off by the substring below, so "1#1|1#2|" becomes "1#1|1#2".
                           newtag = newtag +  mnumber + "#" + mSplitLetter[i] + "|";

                    }
                    // Replaces the grouped entry in the current stored string, which earlier
                    // passes may already have rewritten. The split array still comes from the
                    // string as it was before the loop.
                    String uChoosenOption = testQuestionData.getLastresumedQuestionHistory().getChoosenOption().replace(mSplitChoosenOptions[j], newtag.substring(0,newtag.length()-1));
                    testQuestionData.getLastresumedQuestionHistory().setChoosenOption(uChoosenOption);
                }


            }
        }
    }

    /**
     * Builds the matrix-match grid into llMatrixMatch. Rows are horizontal LinearLayouts, and each
     * cell is a TextView wrapped in a vertical LinearLayout. Row 0 and column 0 hold the labels,
     * and every other cell is a checkbox whose tag "row#column" is the unit stored in the
     * history's choice string.
     */
    public void llView(LinearLayout llMatrixMatch, String  column1,String  column2) {

        // column1 gives the column count and column2 the row count. Both must parse as integers,
        // or Integer.valueOf throws NumberFormatException. Both must be at most 11, since each
        // label array has 12 entries indexed up to the count.
        int numCol = Integer.valueOf(column1);
        int numRow = Integer.valueOf(column2);
        String[] letters = {"", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        String[] num = {"", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};

        // The bounds are inclusive to make room for the label row and column. Example: column1 "4"
        // and column2 "4" give 5 rows of 5 views. Row 0 shows "", P, Q, R and S, column 0 shows A,
        // B, C and D, and the 16 answer cells are tagged "1#1" to "4#4".
        for (int i = 0; i <= numRow; i++) {
            LinearLayout linearLayout2 = new LinearLayout(getActivity());
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int j = 0; j <= numCol; j++) {
                LinearLayout lll = new LinearLayout(getActivity());
                LinearLayout.LayoutParams llllp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llllp.setMargins(5, 5, 5, 5);
                lll.setOrientation(LinearLayout.VERTICAL);
                lll.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Replaces the params set just above, so the cell wrapper ends up with llllp and
                // its 5-pixel margins on every side.
                lll.setLayoutParams(llllp);

                TextView tv = new TextView(getActivity());
                // Width 30 is in pixels, not dp. With single-line text and end ellipsizing, a
                // label longer than the cell is cut short with an ellipsis.
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
                        30,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                tvlp.setMargins(5, 0, 5, 5);
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setLayoutParams(tvlp);
                // The tag joins row index i and column index j with "#", the same format
                // setChoosenoption produces, so restore and toggling both work on these exact
                // strings.
                tv.setTag(i +"#" +j);

                // The corner cell is blank, the label row and column take their text from the two
                // arrays, and only inner cells get a checkbox background.
                if (i == 0 && j == 0) {
                    tv.setText("");
                } else if (i == 0 || j == 0) {
                    if (i == 0) {
                        tv.setText(letters[j]);
                    } else {
                        tv.setText(num[i]);
                    }
                } else {
                    if(testQuestionData.getLastresumedQuestionHistory() != null && !testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("")) {
                        // A cell counts as checked when its tag occurs anywhere in the stored
                        // choice string. For example, with "1#2|3#1", cells "1#2" and "3#1" show
                        // checked.
                        if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains(String.valueOf(tv.getTag()))) {
                            tv.setBackground(getActivity().getResources().getDrawable(R.drawable.checkbox_checked));
                        } else {
                            tv.setBackground(getActivity().getResources().getDrawable(R.drawable.checkbox_unchecked));
                        }
                    }else {
                        tv.setBackground(getActivity().getResources().getDrawable(R.drawable.checkbox_unchecked));
                    }
                }
                // Each tap toggles the cell's tag in the history's choice string and swaps its
                // checkbox drawable to match, editing testQuestionData in place.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mTag = String.valueOf(v.getTag());
                        if(testQuestionData.getLastresumedQuestionHistory() != null && !testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("")) {

                           // On removal, "|tag" is tried first to handle middle and last entries,
                           // then "tag|" for the first entry, then the bare tag for a sole entry.
                           // Example: with "1#1|2#3", tapping 2#3 leaves "1#1", and tapping 1#1
                           // leaves "2#3". Tapping the only cell leaves "".
                           if(testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains(mTag)){
                                 if(testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains("|"+mTag)) {
                                     testQuestionData.getLastresumedQuestionHistory().setChoosenOption(testQuestionData.getLastresumedQuestionHistory().getChoosenOption().replace("|"+mTag,""));
                                 }else if(testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains(mTag+"|")){
                                     testQuestionData.getLastresumedQuestionHistory().setChoosenOption(testQuestionData.getLastresumedQuestionHistory().getChoosenOption().replace(mTag+"|",""));
                                 }else {
                                     testQuestionData.getLastresumedQuestionHistory().setChoosenOption(testQuestionData.getLastresumedQuestionHistory().getChoosenOption().replace(mTag, ""));
                                 }

                                tv.setBackground(getActivity().getResources().getDrawable(R.drawable.checkbox_unchecked));
                           }else {
                               // A new cell is appended after "|", keeping tap order. For example,
                               // "1#1" plus a tap on cell 2#3 gives "1#1|2#3".
                               testQuestionData.getLastresumedQuestionHistory().setChoosenOption(testQuestionData.getLastresumedQuestionHistory().getChoosenOption() + "|" + mTag);
                               tv.setBackground(getActivity().getResources().getDrawable(R.drawable.checkbox_checked));
                           }

                        }else {
                            // Reached when there is no history or the stored value is empty, which
                            // includes after the last cell is cleared. An existing history is
                            // reused so its other values are kept; otherwise a new one is made.
                            QuestionHistoryData qhData = testQuestionData.getLastresumedQuestionHistory() != null ? testQuestionData.getLastresumedQuestionHistory() : new QuestionHistoryData();
                            qhData.setChoosenOption(mTag);
                            testQuestionData.setLastresumedQuestionHistory(qhData);
                            tv.setBackground(getActivity().getResources().getDrawable(R.drawable.checkbox_checked));
                        }
                    }
                });
                // The cell is added to its row, and the row is added to the grid only after all
                // its cells, so each row holds numCol + 1 cells.
                lll.addView(tv);
                linearLayout2.addView(lll);

            }
            llMatrixMatch.addView(linearLayout2);

        }


    }

    /**
     * Wires two triggers per option, a button click and a touch release on its WebView. Both call
     * clickListener with the option's number and with that option's button and row passed first.
     */
    private void setUpClickListeners() {
        btnOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TestScreenActivity) getActivity()).sendGAEvents("Test", "Test_Content", "Answer_Selection");
                clickListener(btnOptionA, btnOptionB, btnOptionC, btnOptionD, "1", rlOptionA, rlOptionB, rlOptionC, rlOptionD);
            }
        });

        wvOption1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the release of a touch counts. The listener returns false, so the WebView
                // still receives the whole gesture for its own handling, and a touch that ends
                // inside it after a scroll also counts as a selection.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ((TestScreenActivity) getActivity()).sendGAEvents("Test", "Test_Content", "Answer_Selection");
                    clickListener(btnOptionA, btnOptionB, btnOptionC, btnOptionD, "1", rlOptionA, rlOptionB, rlOptionC, rlOptionD);

                }
                return false;
            }
        });

        btnOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TestScreenActivity) getActivity()).sendGAEvents("Test", "Test_Content", "Answer_Selection");
                clickListener(btnOptionB, btnOptionA, btnOptionC, btnOptionD, "2", rlOptionB, rlOptionA, rlOptionC, rlOptionD);
            }
        });
        wvOption2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    ((TestScreenActivity) getActivity()).sendGAEvents("Test", "Test_Content", "Answer_Selection");
                    clickListener(btnOptionB, btnOptionA, btnOptionC, btnOptionD, "2", rlOptionB, rlOptionA, rlOptionC, rlOptionD);

                }
                return false;
            }
        });

        btnOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TestScreenActivity) getActivity()).sendGAEvents("Test", "Test_Content", "Answer_Selection");
                clickListener(btnOptionC, btnOptionA, btnOptionB, btnOptionD, "3", rlOptionC, rlOptionA, rlOptionB, rlOptionD);
            }
        });

        wvOption3.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    ((TestScreenActivity) getActivity()).sendGAEvents("Test", "Test_Content", "Answer_Selection");
                    clickListener(btnOptionC, btnOptionA, btnOptionB, btnOptionD, "3", rlOptionC, rlOptionA, rlOptionB, rlOptionD);

                }
                return false;
            }
        });

        btnOptionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TestScreenActivity) getActivity()).sendGAEvents("Test", "Test_Content", "Answer_Selection");
                // For option D the other rows are passed in a different order than for the others.
                // This has no effect, because onButtonClick restyles those three rows identically.
                clickListener(btnOptionD, btnOptionA, btnOptionB, btnOptionC, "4", rlOptionD, rlOptionA, rlOptionC, rlOptionB);
            }
        });

        wvOption4.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    ((TestScreenActivity) getActivity()).sendGAEvents("Test", "Test_Content", "Answer_Selection");
                    clickListener(btnOptionD, btnOptionA, btnOptionB, btnOptionC, "4", rlOptionD, rlOptionA, rlOptionC, rlOptionB);

                }
                return false;
            }
        });
    }

    /**
     * Restores the option highlighting from a saved choice when the page is built. When a choice
     * exists, only the chosen options are restyled, and the rest keep the backgrounds the layout
     * gives them.
     */
    private void radioButtonHandling() {
        if (testQuestionData.getLastresumedQuestionHistory() != null && !testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("")) {
            if (testQuestionData.getType() == TestConstants.Q_TYPE_SINGLE_CHOICE) {
                // Single choice needs an exact match, so a stored value other than "1" to "4"
                // highlights nothing. Multiple choice tests each digit with contains, so "1,3"
                // highlights options A and C.
                if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("1")) {
                    btnOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_with_black_filled));
                    rlOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                } else if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("2")) {
                    btnOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_with_black_filled));
                    rlOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                } else if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("3")) {
                    btnOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_with_black_filled));
                    rlOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                } else if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("4")) {
                    btnOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_with_black_filled));
                    rlOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                }
            } else if (testQuestionData.getType() == TestConstants.Q_TYPE_MULTIPLE_CHOICE) {
                if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains("1")) {
                    btnOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_with_black_filled));
                    rlOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                }
                if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains("2")) {
                    btnOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_with_black_filled));
                    rlOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                }
                if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains("3")) {
                    btnOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_with_black_filled));
                    rlOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                }
                if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains("4")) {
                    btnOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_with_black_filled));
                    rlOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                }
            }
        } else { // No option selected yet
            // With no history, or an empty saved choice, all four rows and buttons are set to the
            // unattempted look.
            rlOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
            rlOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
            rlOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
            rlOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));

            btnOptionA.setBackground(getActivity().getResources().getDrawable(R.drawable.notattempted_option));
            btnOptionB.setBackground(getActivity().getResources().getDrawable(R.drawable.notattempted_option));
            btnOptionC.setBackground(getActivity().getResources().getDrawable(R.drawable.notattempted_option));
            btnOptionD.setBackground(getActivity().getResources().getDrawable(R.drawable.notattempted_option));
        }
    }

    /**
     * Dispatches by question type. Single choice goes to the nine-argument onButtonClick, and
     * multiple choice goes to the three-argument one. Any other type ignores the tap.
     */
    public void clickListener(Button selectedOption, Button b2, Button b3, Button b4, String option, RelativeLayout selectedRLOption, RelativeLayout rl2, RelativeLayout rl3, RelativeLayout rl4) {
        if (testQuestionData.getType() == TestConstants.Q_TYPE_SINGLE_CHOICE) {
            onButtonClick(selectedOption, b2, b3, b4, option, selectedRLOption, rl2, rl3, rl4);
        } else if (testQuestionData.getType() == TestConstants.Q_TYPE_MULTIPLE_CHOICE) {
            onButtonClick(selectedOption, option, selectedRLOption);
        }


    }

    /**
     * Single-choice tap: the choice string holds one option number or "". Tapping the current
     * choice clears it. Tapping a different one stores it, fills its button and row, and resets
     * the other three.
     */
    public void onButtonClick(Button selectedOption, Button b2, Button b3, Button b4, String option, RelativeLayout selectedRLOption, RelativeLayout rl2, RelativeLayout rl3, RelativeLayout rl4) {
        if (testQuestionData.getLastresumedQuestionHistory() != null) {
            // A history whose choice is "" never equals an option number, so it takes the else
            // branch and simply stores the tapped option.
            if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals(option)) {
                //clicked on already selected option
                testQuestionData.getLastresumedQuestionHistory().setChoosenOption("");
                // Only the tapped option is reset here. The other three keep whatever styling they
                // already have.
                selectedOption.setBackground(getActivity().getResources().getDrawable(R.drawable.notattempted_option));
                selectedRLOption.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
            } else {
                //clicked on another option
                testQuestionData.getLastresumedQuestionHistory().setChoosenOption(option);
                selectedOption.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_with_black_filled));
                selectedRLOption.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
                b2.setBackground(getActivity().getResources().getDrawable(R.drawable.notattempted_option));
                b3.setBackground(getActivity().getResources().getDrawable(R.drawable.notattempted_option));
                b4.setBackground(getActivity().getResources().getDrawable(R.drawable.notattempted_option));
                rl2.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
                rl3.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
                rl4.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
            }
        } else {
            //no option selected till now for this question
            QuestionHistoryData qhData = new QuestionHistoryData();
            // The new history holds only the tapped option. Its styling then matches the else
            // branch above.
            qhData.setChoosenOption(option);
            testQuestionData.setLastresumedQuestionHistory(qhData);
            selectedOption.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_with_black_filled));
            selectedRLOption.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
            b2.setBackground(getActivity().getResources().getDrawable(R.drawable.notattempted_option));
            b3.setBackground(getActivity().getResources().getDrawable(R.drawable.notattempted_option));
            b4.setBackground(getActivity().getResources().getDrawable(R.drawable.notattempted_option));
            rl2.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
            rl3.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
            rl4.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
        }
    }

    /**
     * Multiple-choice toggle for type 2, keeping the selection as a comma-joined list of option
     * numbers in tap order. From "1,3", tapping 3 leaves "1", tapping 1 leaves "3", and tapping 2
     * gives "1,3,2". Once the list is emptied, the next tap reuses the history, or creates one if none exists.
     */
    public void onButtonClick(Button selectedOption, String option, RelativeLayout selectedRLOption) {
        // The option is always one digit from "1" to "4", as setUpClickListeners passes it, so
        // contains(option) checks membership without one option matching inside another.
        if (testQuestionData.getLastresumedQuestionHistory() != null && !testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("")) {
            if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains(option)) {
                //clicked on already selected option
                if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains("," + option)) {
                    testQuestionData.getLastresumedQuestionHistory().setChoosenOption(testQuestionData.getLastresumedQuestionHistory().getChoosenOption().replace("," + option, ""));
                } else if (testQuestionData.getLastresumedQuestionHistory().getChoosenOption().contains(option + ",")) {
                    testQuestionData.getLastresumedQuestionHistory().setChoosenOption(testQuestionData.getLastresumedQuestionHistory().getChoosenOption().replace(option + ",", ""));
                } else {
                    testQuestionData.getLastresumedQuestionHistory().setChoosenOption(testQuestionData.getLastresumedQuestionHistory().getChoosenOption().replace(option, ""));
                }
                selectedOption.setBackground(getActivity().getResources().getDrawable(R.drawable.notattempted_option));
                selectedRLOption.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangleshape));
            } else {
                //clicked on another option
                testQuestionData.getLastresumedQuestionHistory().setChoosenOption(testQuestionData.getLastresumedQuestionHistory().getChoosenOption() + "," + option);
                selectedOption.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_with_black_filled));
                selectedRLOption.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
            }
        } else {
            //no option selected till now for this question
            QuestionHistoryData qhData = testQuestionData.getLastresumedQuestionHistory() != null ? testQuestionData.getLastresumedQuestionHistory() : new QuestionHistoryData();
            // Reusing an existing history keeps a review flag set earlier through the flag icon. A
            // brand-new history is made only when none exists.
            qhData.setChoosenOption(option);
            testQuestionData.setLastresumedQuestionHistory(qhData);
            selectedOption.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_with_black_filled));
            selectedRLOption.setBackground(getActivity().getResources().getDrawable(R.drawable.blackborderrectangleshape));
        }

    }


}
