/*
 * Runs a timed multiple-choice test. The questions arrive as a parcelable list in the launching
 * intent, and each question and its four options are shown as HTML in WebViews, with MathML
 * content typeset by MathJax. Control moves in a chain: loading a question makes its page call
 * questionLoaded through the "Android" JavaScript bridge, which loads the options, and each option
 * page calls optionLoaded; once all four flags are set the options appear and a 10-second
 * countdown starts. A tap, or the countdown reaching zero, scores the answer and advances
 * currentQuestionIndex; after the last question the finish-test request posts every recorded
 * response and opens the score screen. The index, the load flags, the timer objects and the score
 * are shared by all of these steps, which run on the UI thread.
 */
package com.quavodor.school.modules.challenge.controller.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.controller.utils.LoaderUtility;
import com.quavodor.school.modules.challenge.model.data.NotificationData;
import com.quavodor.school.modules.challenge.model.data.QuestionModel;
import com.quavodor.school.modules.challenge.model.data.TestUserModel;
import com.quavodor.school.modules.challenge.model.listener.ForfeitChallengeObserver;
import com.quavodor.school.modules.challenge.model.manager.TopicManager;
import com.quavodor.school.modules.challenge.model.parser.TopicParser;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * *****************************************************************************
 * The activity for displaying the test questions
 * On click of an answer or time out move to the next question
 ** ***************************************************************************
 */
public class QuestionnaireActivity extends BaseActivity
        implements View.OnTouchListener, OnAPIResponseListener, Observer {

  private static final String TAG = "QuestionnaireActivity" ;

  /**
   * THe progress bar in activity
   */
  private ProgressBar mHorizontalProgressBar ;

  /**
   * THe text views showing the time remaining and score
   */
  private TextView mTimeRemainingTv, mScoreTv ;

  /**
   * The handler for changing the color of the progress bar
   */
  private Handler mHandler ;

  /**
   * Timer & TimerTask instance for handler
   */
  private Timer mTimer ;
  /**
   * Posts one tick to mHandler every 100 ms; a new instance is made each time
   * startTimerOnOptionsLoad runs, and cancelTimer sets it to null.
   */
  private TimerTask timerTask ;


  /**
   * The web views to display the question and options
   */
  private WebView mQuestionWv, mOptionOneWv, mOptionTwoWv, mOptionThreeWv, mOptionFourWv ;

  /**
   * The linear layouts to set the background color when answer is selected
   */
  private LinearLayout mOtionOneLl, mOtionTwoLl, mOtionThreeLl, mOtionFourLl ;

  /**
   * The progress of the question timer
   */
  private int mProgress = 100 ;

  /**
   * Boolean telling whether the options from web view are loaded or not
   */
  private boolean
      isOptionOneLoaded,
      isOptionTwoLoaded,
      isOptionThreeLoaded,
      isOptionFourLoaded ;

  /**
   * TimeTask bool set when the timer has to be cancelled
   */
  private boolean mIsCancelled ;

  /**
   * The timer elapsed time
   */
  private int timeElapsed = 0 ;

  /**
   * The total score for the test
   */
  private int mTotalScore = 0 ;

  /**
   * The index of the current question
   */
  private int currentQuestionIndex ;

  /**
   * The time left in test
   */
  private int mTimeLeft ;

  /**
   * The position of the selected answer
   */
  private int mSelectedAnswerPos ;

  /**
   * The invalid position for the selected answer
   */
  private int INVALID_POS = -1;

  /**
   * The loader utility to show loading progress wheel
   */
  LoaderUtility mLoaderUtility ;

  /**
   * The HTML wrappers for the question web view
   */
  private static final String
      HTML_START =
      "<html><head><style type='text/css'>html,body {margin: 0;padding: 0;width: 100%;height: 100%;}html {display: table;}body {display: table-cell;vertical-align: middle;text-align: center;}</style></head><body><p> <link href='http://fonts.googleapis.com/css?family=Roboto' rel='stylesheet' type='text/css'>\n  <style>\n    body {\n      font-family: 'Roboto', sans-serif;\n      font-size: 20px;\n      \n    }\n  </style>",
      HTML_END = "</p></body></html>" ;

  /**
   * Style prefix placed after mMathJx for MathML questions, which carry no HTML_START; plain
   * questions use HTML_START instead.
   */
  private static final String
      QUESTION_HTML_STYLE =
      "<style type='text/css'>html,body {margin: 0;padding: 0;width: 100%;height: 100%;}html {display: table;}body {display: table-cell;vertical-align: middle;text-align: center;}</style> "
      + "<link href='http://fonts.googleapis.com/css?family=Roboto' rel='stylesheet' type='text/css'>\n"
      + "  <style>\n"
      + "    body {\n"
      + "      font-family: 'Roboto', sans-serif;\n"
      + "      font-size: 20px;\n"
      + "      \n"
      + "    }\n"
      + "  </style>";

  /**
   * Used with WebView.loadData for MathML pages, whose markup is URL-encoded before loading.
   */
  private final String mimeType = "text/html; charset=UTF-8" ;

  /**
   * THe mathjax string
   */
  private String mMathJx ;

  /**
   * The test question list and test user id
   */
  private ArrayList<QuestionModel> mTestQuestionList ;
  /**
   * Comes from the "testUserId" extra or, when that is missing or blank, from the start-test
   * response; makeCallToStartTestAPI checks it to decide which. It is sent with every finish-test
   * request.
   */
  private String mTestUserId ;

  /**
   * Static, so it is shared by all instances and readable through getCurrentTestId while a test
   * runs; it is set when the first question loads and cleared on finish, on cancel and in
   * onDestroy.
   */
  private static String mCurrentTestStcMapId = "";


  @Override protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    changeScreenOrientationForTablet10Inch(this);

    setContentView(R.layout.activity_questionnaire);

    // The MathJax prefix must be read before initViewAndData, because that call may load the first
    // question directly and MathML pages begin with mMathJx.
    getMathJxObj();

    initViewAndData();

    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Registered here and removed in onDestroy, so a forfeit notification or the finish broadcast
    // can end this screen at any time while it exists.
    addObserver();
  }

  private void addObserver() {
    ForfeitChallengeObserver.getSharedInstance().addObserver(this);
    // Any local broadcast with this action closes the activity through mLocalBroadcastReceiver.
    LocalBroadcastManager.getInstance(this).
        registerReceiver(mLocalBroadcastReceiver,
            new IntentFilter("finish_questionnaire_activity"));
  }

  /**
   * Sends a "finish_activity" local broadcast; only receivers registered elsewhere for that action
   * react to it.
   */
  private void finishTimerActivity() {
    Intent i = new Intent();
    i.setAction("finish_activity");
    LocalBroadcastManager.getInstance(this).sendBroadcast(i);
  }

  @Override protected void onResume() {
    super.onResume();
  }

  /**
   * Function to get the mathjx object
   */
  private void getMathJxObj() {
    // Read once; every MathML question and option page is built by appending its encoded markup to
    // this string.
    mMathJx = FileUtils.getMathJaxFile(this);
  }

  /**
   *******************************************************************************
   * Function to initialise view and data for the activity
   * 1.  Get the intent
   * 2.  Set the time left value for the questionnaire
   * 3.  Initialise the text and progress view
   * 4.  Set the view for the webviews for initial settings
   * 5.  Make Start Test API
  ********************************************************************************
   */
  private void initViewAndData() {

    /**
     * Get test question list
     */
    mTestQuestionList = getIntent().getParcelableArrayListExtra("QuestionModel");

    // Without a question list nothing below runs, so the views stay unset and no test is started.
    if (mTestQuestionList == null) {
      return;
    }

    mTestUserId = getIntent().getStringExtra("testUserId");

    /**
     * Set the time left for questionnaire
     */
    mTimeLeft = (10 * mTestQuestionList.size()) + 10 ;

    mTimeRemainingTv = findViewById(R.id.txt_time_remaining) ;

    mScoreTv = findViewById(R.id.txt_score) ;

    mHorizontalProgressBar = findViewById(R.id.pb_question_timer) ;

    mQuestionWv = findViewById(R.id.wv_question) ;

    mOptionOneWv = findViewById(R.id.wv_option_one) ;

    mOptionTwoWv = findViewById(R.id.wv_option_two) ;

    mOptionThreeWv = findViewById(R.id.wv_option_three) ;

    mOptionFourWv = findViewById(R.id.wv_option_four) ;

    mOtionOneLl = findViewById(R.id.ll_questionaire_option_one) ;

    mOtionTwoLl = findViewById(R.id.ll_questionaire_option_two) ;

    mOtionThreeLl = findViewById(R.id.ll_questionaire_option_three) ;

    mOtionFourLl = findViewById(R.id.ll_questionaire_option_four) ;

    // All five WebViews get the same settings and the same JavaScript bridge, so any of them can
    // call back into this activity.
    setWebViewSettings(mQuestionWv);

    setWebViewSettings(mOptionOneWv);

    setWebViewSettings(mOptionTwoWv);

    setWebViewSettings(mOptionThreeWv);

    setWebViewSettings(mOptionFourWv);

    // Starts the chain that loads the first question, either directly or after the start-test
    // response arrives.
    makeCallToStartTestAPI();

   MLog.e(TAG,mTestQuestionList.get(0).getQuestion());
  }


  /**
   * The JS function called when an option has loaded
   */
  @JavascriptInterface
  public void optionLoaded(int optionNo) {
    MLog.e(TAG, "OptionLoaded==" + optionNo);
    MLog.e(TAG, "" + (currentQuestionIndex + 1));
    // optionNo is the zero-based rank among non-empty options, not the on-screen slot: if option
    // two is empty, option one reports 0, option three reports 1 and option four reports 2, and
    // the fourth flag is then set by markMissingOptionsLoaded.
    switch (optionNo) {
      case 0:
        isOptionOneLoaded = true;
        break;
      case 1:
        isOptionTwoLoaded = true;
        break;
      case 2:
        isOptionThreeLoaded = true;
        break;
      case 3:
        isOptionFourLoaded = true;
        break;
    }

    // JavaScript interface calls arrive on a WebView background thread, so showing the options and
    // starting the countdown (which touch views and create a looper-bound Handler) are posted to
    // the UI thread.
    if(allOptionsLoaded())
        QuestionnaireActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showOptions(View.VISIBLE);
            startTimerOnOptionsLoad();
          }
        });


  }

  /**
   * The JS function called when the question has loaded
   */
  @JavascriptInterface
  public void questionLoaded() {
    MLog.e(TAG, "questionLoaded==");
    // This callback also runs on the bridge thread, and option loading touches views and posts a
    // delayed Handler, so it is moved to the UI thread.
    QuestionnaireActivity.this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        loadOptionsForCurrentQuestion();
      }
    });
  }

  /**
   * The webview settings setters
   */
  @SuppressLint({
      "NewApi", "SetJavaScriptEnabled"
  }) private void setWebViewSettings(WebView webView) {

    WebSettings webSet;
    webSet = webView.getSettings();
    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.freeMemory();
    // Exposes this activity to page scripts as window.Android, the object on which the generated
    // scripts call optionLoaded and questionLoaded.
    webView.addJavascriptInterface(this, "Android");
    webSet.setDefaultTextEncodingName("utf-8");
    webSet.getLoadsImagesAutomatically();
    // JavaScript is needed both for MathJax and for the load callbacks; without it no option ever
    // reports loaded and the countdown never starts.
    webSet.setJavaScriptEnabled(true);
    webSet.setAllowFileAccess(true);
    webSet.setAllowContentAccess(true);
    webSet.setUseWideViewPort(false);
    webSet.setLoadWithOverviewMode(true);
    webSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
    webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);

    // Only the question view gets a custom client, whose onPageFinished returns early for the
    // blank pages loaded while switching questions.
    if(webView.getId() == R.id.wv_question){
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
          if(view.getId() == R.id.wv_question
              && (url.contains("about:blank") || url.equals(""))){
            return;
          }
          super.onPageFinished(view, url);
        }
      });
    }
  }

  /**
   * The function to check all options loaded or not
   */
  private boolean allOptionsLoaded() {
    // The flags are set by optionLoaded callbacks and by markMissingOptionsLoaded; until all four
    // are true, touches are ignored and no countdown starts.
    return isOptionOneLoaded && isOptionTwoLoaded && isOptionThreeLoaded && isOptionFourLoaded ;
  }

  /**
   * Function to reset all options load bool for next question
   */
  private void resetOptionsLoadBool() {
    // Clears the flags so the next question waits for its own options, and restores the default
    // drawable and white background in place of the colours set by setAnswerBackground.
    isOptionOneLoaded = false ;
    isOptionTwoLoaded = false ;
    isOptionThreeLoaded = false ;
    isOptionFourLoaded = false ;
    mOtionOneLl.setBackgroundResource(R.drawable.webview_option_background);
    mOptionOneWv.setBackgroundColor(getResources().getColor(R.color.white));
    mOtionTwoLl.setBackgroundResource(R.drawable.webview_option_background);
    mOptionTwoWv.setBackgroundColor(getResources().getColor(R.color.white));
    mOtionThreeLl.setBackgroundResource(R.drawable.webview_option_background);
    mOptionThreeWv.setBackgroundColor(getResources().getColor(R.color.white));
    mOtionFourLl.setBackgroundResource(R.drawable.webview_option_background);
    mOptionFourWv.setBackgroundColor(getResources().getColor(R.color.white));
  }


  /**
   *******************************************************************************
   * Function to load options for current question
   * 1. Set the touch listener on the option webviews.
   * 2. After a delay load option one, two, three and four data into each webview.
   *******************************************************************************
   */
  private void loadOptionsForCurrentQuestion() {
    // Reattaches the touch listener that onTouch removed after the previous answer.
    setAnswersOnTouchListener(this);
    // The options load 3 seconds after the question reports loaded; the bound check inside repeats
    // because the index may have changed during the wait.
    new Handler().postDelayed(new Runnable(){
      @Override
      public void run() {
        if(currentQuestionIndex < mTestQuestionList.size() && currentQuestionIndex > INVALID_POS){
          loadOptionsForQuestion(mTestQuestionList.get(currentQuestionIndex));
        }
      }
    }, 3000);
  }

  /**
   * Function to check weather the text has mathml
   */
  private boolean textHasMathMl(String text){
    // A plain substring test: any text containing "<math" counts, whether or not it is well-formed
    // MathML.
    if(text.contains("<math")){
      return true;
    }else{
      return false;
    }
  }

  /**
   * Function to set the on touch listener
   */
  private void setAnswersOnTouchListener(View.OnTouchListener onTouchListener) {
    mOptionOneWv.setOnTouchListener(onTouchListener);
    mOptionTwoWv.setOnTouchListener(onTouchListener);
    mOptionThreeWv.setOnTouchListener(onTouchListener);
    mOptionFourWv.setOnTouchListener(onTouchListener);
  }

  /**
   * Each non-empty option increments optionCount, and the count before the increment is written
   * into that option's script as its callback number, so callbacks number 0 upward in loading
   * order.
   */
  private void loadOptionsForQuestion(QuestionModel question) {

    if (question == null) {
      return;
    }

    int optionCount = 0 ;

    /**
     * Load the webview with option 1 data and increment the option count
     */
    optionCount =
        loadOptionDataAndUpdateCount(optionCount, question.getOptionOne(), "", mOptionOneWv);

    /**
     * Load the webview with option 2 data and increment the option count
     */
    optionCount =
        loadOptionDataAndUpdateCount(optionCount, question.getOptionTwo(), "", mOptionTwoWv);

    /**
     * Load the webview with option 3 data and increment the option count
     */
    optionCount =
        loadOptionDataAndUpdateCount(optionCount, question.getOptionThree(), "", mOptionThreeWv);

    /**
     * Load the webview with option 4 data and increment the option count
     */
    optionCount =
        loadOptionDataAndUpdateCount(optionCount, question.getOptionFour(), "", mOptionFourWv);

    /**
     * Hide all the options
     */
    showOptions(View.GONE);

    /**
     * Handle the option count with missing value
     */
    switch (optionCount) {
      // Only the first optionCount slots are shown, counted from option one, whichever options
      // were actually empty.
      case 1:
        mOtionOneLl.setVisibility(View.VISIBLE);
        mOptionOneWv.setVisibility(View.VISIBLE);
        break ;

      case 2:
        mOtionOneLl.setVisibility(View.VISIBLE);
        mOptionOneWv.setVisibility(View.VISIBLE);
        mOtionTwoLl.setVisibility(View.VISIBLE);
        mOptionTwoWv.setVisibility(View.VISIBLE);
        break ;

      case 3:
        mOtionOneLl.setVisibility(View.VISIBLE);
        mOptionOneWv.setVisibility(View.VISIBLE);
        mOtionTwoLl.setVisibility(View.VISIBLE);
        mOptionTwoWv.setVisibility(View.VISIBLE);
        mOtionThreeLl.setVisibility(View.VISIBLE);
        mOptionThreeWv.setVisibility(View.VISIBLE);
        break ;

      case 4:
        mOtionOneLl.setVisibility(View.VISIBLE);
        mOptionOneWv.setVisibility(View.VISIBLE);
        mOtionTwoLl.setVisibility(View.VISIBLE);
        mOptionTwoWv.setVisibility(View.VISIBLE);
        mOtionThreeLl.setVisibility(View.VISIBLE);
        mOptionThreeWv.setVisibility(View.VISIBLE);
        mOtionFourLl.setVisibility(View.VISIBLE);
        mOptionFourWv.setVisibility(View.VISIBLE);
        break ;

      case 5 :
        /**
         * Show all the options
         */
        showOptions(View.VISIBLE);

        break ;

      default:
        break ;
    }

    // Empty options get no callback script, so their flags are set here; otherwise
    // allOptionsLoaded would stay false and the countdown would not start.
    markMissingOptionsLoaded(optionCount);

  }

  /**
   * Function to mark the options without data as loaded, as they never report back
   */
  private void markMissingOptionsLoaded(int optionCount) {
    // Flag n is forced true when fewer than n options had text: with optionCount 2, flags three
    // and four are set here while flags one and two wait for their callbacks.
    isOptionOneLoaded = isOptionOneLoaded || optionCount < 1 ;
    isOptionTwoLoaded = isOptionTwoLoaded || optionCount < 2 ;
    isOptionThreeLoaded = isOptionThreeLoaded || optionCount < 3 ;
    isOptionFourLoaded = isOptionFourLoaded || optionCount < 4 ;
  }

  /**
   * Function to load individual options and update the count for that option
   */
  private int loadOptionDataAndUpdateCount(int optionCount, String optionText, String test, WebView mOptionOneWv) {
    String recent = test;
    // The plain-or-MathML choice is made from the raw text, because after URL encoding the
    // processed page no longer contains "<math" literally.
    boolean isPlainHtml = !TextUtils.isEmpty(optionText) && !optionText.contains("<math");
    if (!TextUtils.isEmpty(optionText)) {
      textHasMathMl(optionText);
      optionText = getOptionTextAfterProcessing(optionCount, optionText, recent);
    }
    // Plain pages use loadDataWithBaseURL, which takes raw markup; URL-encoded MathML pages and
    // empty options use loadData, which leaves an empty option's view blank.
    if (isPlainHtml) {
      mOptionOneWv.loadDataWithBaseURL(null, optionText, "text/html", "UTF-8", null);
    } else {
      mOptionOneWv.loadData(optionText, mimeType, null);
    }
    // Counts the processed text, so any non-empty option adds one, and null or blank text leaves
    // the count unchanged.
    return updateOptionCount(optionCount, optionText);
  }

  /**
   * Function to append old string according to MathML or not
   */
  private String getOptionTextAfterProcessing(int optionCount, String optionText, String test) {
    if (optionText.contains("<math")) {
      try {
        // loadData without base64 expects URL-style escaped data, so the MathML is encoded;
        // URLEncoder turns spaces into '+', and the replacement turns them back into spaces while
        // literal plus signs stay escaped.
        test = URLEncoder.encode(optionText, "utf-8").replaceAll("\\+", " ");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      // The encoded markup follows the MathJax prefix, then closing tags and a script that queues
      // optionLoaded behind MathJax's pending typesetting, so the callback fires only once the
      // formula is rendered.
      test = mMathJx + test;
      test = test + "</div>";
      test = test + "<script type=\"text/javascript\">"
          + "MathJax.Hub.Queue(function () {"
          + "Android.optionLoaded(" + optionCount + ""
          + ");});</script></body></html>";
    } else {
      // Plain options get the same closing tags and an immediate callback, since nothing needs
      // typesetting.
      test = optionText;
      test = test + "</div>";
      test = test
          + "<script type=\"text/javascript\">"
          + "Android.optionLoaded(" + optionCount + ");"
          + "</script></body></html>";
    }
    return test;
  }

  private int updateOptionCount(int optionCount, String test) {
    // For example, "  " trims to empty and keeps a count of 2 at 2, while "x" raises it to 3.
    return test != null && !test.trim().equals("") ? optionCount + 1 : optionCount;
  }

  /**
   * Function to set the time remaining text and its color
   */
  private void setColorAndText(int color, String text) {
    mTimeRemainingTv.setTextColor(color);
    mTimeRemainingTv.setText(text);
  }


  /**
   * Function to start the timer for the question
   */
  private void startTimerOnOptionsLoad() {

    // The handler is created once, on the UI thread, and reused for every question.
    if (mHandler == null) {
      initializeHandler();
    }

    // Cleared before scheduling, so ticks from the new task are not dropped because of a flag left
    // set by the previous cancelTimer.
    mIsCancelled = false ;

    timerTask = new TimerTask() {

      @Override public void run() {

        // A run already under way when cancelTimer sets the flag returns without posting.
        if (mIsCancelled) {
          return ;
        }

        // The tick only posts an empty message; all progress and view updates happen in
        // handleMessage on the UI thread.
        Message msg = mHandler.obtainMessage() ;
        msg.sendToTarget();
      }
    };

    mTimer = new Timer() ;

    // The first tick comes after 500 ms, then one every 100 ms; 100 ticks take the bar from 100 to
    // 0, so a question lasts about 10.5 seconds.
    mTimer.schedule(timerTask, 500, 100);

  }

  /**
   * Function to initialize the handler
   * The handler handles the seconds and time left of the timer
   */
  private void initializeHandler() {

    // A no-argument Handler binds to the looper of the thread that creates it, which is the UI
    // thread here, so handleMessage may update views.
    mHandler = new Handler() {

      @Override public void handleMessage(Message msg) {

        // Shows the current value, then decrements it: on the first tick the bar shows 100 and
        // mProgress becomes 99.
        mHorizontalProgressBar.setProgress(mProgress--);
        timeElapsed = timeElapsed + 100;

        // Every tenth tick refreshes the seconds label: after tick 10 mProgress is 90 and the
        // label shows 9, after tick 20 it shows 8, and after tick 100 it shows 0.
        if (timeElapsed == 1000) {
          setProgressAsPerRange(mProgress);
          timeElapsed = 0 ;
        }

        // On expiry without a tap, the next question is loaded (scored from the label, which now
        // reads 0) or the test is finished, and then the ticks stop.
        if (mProgress == 0) {
          // For indexes 0 to 3 the expiry advances to the next question; from index 4 onward it
          // sends the finish request directly.
          if (currentQuestionIndex < 4) {
            loadNextQuestion();
          } else {
            makeCallToFinishTestAPI("finish_test_tag");
          }
          // loadNextQuestion does not restart the timer; a new one starts only when the next
          // question's options have all reported loaded.
          cancelTimer();
        }
      }
    };
  }

  /**
   * The tag decides how onAPIResponse reacts: "finish_test_tag" opens the score screen, while
   * "cancel_test_tag" broadcasts a progress update and closes.
   */
  private void makeCallToFinishTestAPI(String tag) {
    // When offline, the activity closes without sending anything, so the answers recorded so far
    // are not submitted.
    if (!NetworkUtils.isConnected(this)) {
      Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    // hideLoader is called from onAPIResponse and from both error callbacks.
    showLoader();
    new TopicManager(new TopicParser(), this)
        .requestFinishTest(getFinishTestRequestMap(), tag);
  }

  private Map<String, String> getFinishTestRequestMap() {
    Intent intent = getIntent();
    String testStcMapId = intent.getStringExtra("test_id");
    // Prefers the "test_id" extra and falls back to "testStcMapId" when it is null or blank; the
    // chosen id is sent under three keys.
    if(testStcMapId == null || testStcMapId.trim().equals("")){
      testStcMapId = intent.getStringExtra("testStcMapId");
    }
    Map<String, String> map = new HashMap<>();
    map.put("testId", testStcMapId);
    map.put("test_id", testStcMapId);
    map.put("testStcMapId", testStcMapId);
    map.put("textbookID", "" + ChallengeUtility
        .getUserTextBookId(QuavodorApplication.getInstance().getNewProfileData().getGradeId()));
    map.put("testExpirationId", "0");
    map.put("testUserId", mTestUserId);
    // Every question's response, serialised as one JSON string.
    map.put("full_qestion_resp", getQuestionResponseMap(testStcMapId, mTestUserId));
    // The "timeLeft" entry carries mTotalScore, here and in each per-question map.
    map.put("timeLeft", "" + mTotalScore);
    return map;
  }

  /**
   * Builds a JSON object keyed by question id; if an id repeats, only the later question's details
   * are kept, since HashMap.put replaces the value.
   */
  private String getQuestionResponseMap(String testId, String testUserId) {
    HashMap<String, HashMap> map = new HashMap<>();
    for (int i = 0; i < mTestQuestionList.size(); i++) {
      QuestionModel questionModel = mTestQuestionList.get(i);
      String questionId = questionModel.getQuestionId();
      // Question numbers are 1-based: the first list item is sent as currentQuestion "1".
      HashMap questionDetails = getQuestionDetailMap(testId, testUserId, questionModel, (i + 1));
      map.put(questionId, questionDetails);
    }
    return (new JSONObject(map)).toString();
  }

  private HashMap<String, Object> getQuestionDetailMap(String testId, String testUserId,
      QuestionModel questionModel, int questionNo) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("test_id", testId);
    map.put("testId", testId);
    map.put("testExpirationId", "0");
    map.put("testUserId", testUserId);
    // A nested map, so JSONObject serialises it as an inner object.
    map.put("questionResponse", getQuestionAndAnswerResponseMap(questionModel));
    map.put("currentQuestion", "" + questionNo);
    map.put("timeLeft", mTotalScore);
    map.put("isReview", "0");
    map.put("testSource", "0");
    return map;
  }

  /**
   * The answer, time taken and skipped flag come from the model as setQuestionResponseDetails left
   * them; a question that timed out keeps whatever values its model already held.
   */
  private HashMap<String, String> getQuestionAndAnswerResponseMap(QuestionModel questionModel) {
    HashMap<String, String> map = new HashMap<>();
    map.put("TestQuestionId", questionModel.getQuestionId());
    map.put("TestQuestionAnswer", "" + questionModel.getChoosenOption());
    map.put("TestQuestionTimeTaken", "" + questionModel.getTimeTakenToAnswerQuesiton());
    map.put("TestQuestionisSkipped", "" + questionModel.getSkipped());
    return map;
  }

  /**
   * Shared by the timeout path and by the 2-second post after a tap.
   */
  private void loadNextQuestion() {
    // Scored before the index is incremented, so computeScore still sees the question just
    // answered and its remaining seconds.
    computeScore();
    resetDataForNextQuestion();
    // The index now equals the list size, meaning the last question has just been handled, so the
    // finish request is sent instead of loading another question.
    if(currentQuestionIndex == mTestQuestionList.size()){
      makeCallToFinishTestAPI("finish_test_tag");
      cancelTimer();
      return;
    }
    // When the new index is the final question, the bonus screen shows for 3 seconds before that
    // question loads; computeScore later doubles its points.
    if (isLastQuestion()) {
      showBonusQuestionUIAndLoadNextQuestion();
    } else if(currentQuestionIndex < mTestQuestionList.size() && currentQuestionIndex > INVALID_POS){
      QuestionModel question = mTestQuestionList.get(currentQuestionIndex);
      loadQuestionData(question.getQuestion());
    }
  }

  /**
   * Does nothing when no timer is running, so a second call has no further effect.
   */
  private void cancelTimer(){
    if(mTimer != null){
      // Set first, so a tick already executing returns instead of posting.
      mIsCancelled = true;
      mTimer.cancel();
      // purge drops cancelled tasks from the timer's queue; the Timer is then discarded, and the
      // next question gets a new one.
      mTimer.purge();
      if(timerTask != null){
        timerTask.cancel();
        timerTask = null;
      }
      mTimer = null;
    }
  }

  private void showBonusQuestionUIAndLoadNextQuestion() {
    findViewById(R.id.rl_question).setVisibility(View.GONE);
    findViewById(R.id.ll_bonus_question).setVisibility(View.VISIBLE);
    // The question view is blanked so the finished question is not seen when the layout returns;
    // below SDK 18 clearView is used, and later versions load about:blank.
    mQuestionWv.loadUrl("about:blank");
    if(Build.VERSION.SDK_INT<18)
      mQuestionWv.clearView();
    else
      mQuestionWv.loadUrl("about:blank");
    // After 3 seconds the question layout returns and the final question loads, with the index
    // bound checked again in case it changed meanwhile.
    new Handler().postDelayed(new Runnable(){
      public void run() {
        findViewById(R.id.rl_question).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_bonus_question).setVisibility(View.GONE);
        if(currentQuestionIndex < mTestQuestionList.size() && currentQuestionIndex > INVALID_POS){
          QuestionModel question = mTestQuestionList.get(currentQuestionIndex);
          loadQuestionData(question.getQuestion());
        }
      }
    }, 3000);

  }

  /**
   * True when the index points at the final list item, for example index 4 in a list of 5.
   */
  private boolean isLastQuestion() {
    return currentQuestionIndex == (mTestQuestionList.size() - 1);
  }

  /**
   * The flags and backgrounds are reset before the increment, so they are clean for the question
   * about to load.
   */
  private void resetDataForNextQuestion() {
    /*
    * Reset all the options load bool
    */
    resetOptionsLoadBool() ;

    resetProgress() ;

    showOptions(View.GONE) ;

    // The only place the index advances; every read of the current question goes through this
    // value.
    currentQuestionIndex ++ ;

    // Re-enables the option views that lockAnswerAndProcessNextQuestion disabled.
    setOptionsEnabled(true);

    // Blank pages clear the previous options so they are not visible while the next question's
    // options load.
    mOptionOneWv.loadUrl("about:blank");
    mOptionTwoWv.loadUrl("about:blank");
    mOptionThreeWv.loadUrl("about:blank");
    mOptionFourWv.loadUrl("about:blank");

    if(Build.VERSION.SDK_INT<18){
      mOptionOneWv.clearView();
      mOptionTwoWv.clearView();
      mOptionThreeWv.clearView();
      mOptionFourWv.clearView();
    }else{
      mOptionOneWv.loadUrl("about:blank");
      mOptionTwoWv.loadUrl("about:blank");
      mOptionThreeWv.loadUrl("about:blank");
      mOptionFourWv.loadUrl("about:blank");
    }

  }

  private void setOptionsEnabled(boolean enabled) {
    mOptionOneWv.setEnabled(enabled);
    mOptionTwoWv.setEnabled(enabled);
    mOptionThreeWv.setEnabled(enabled);
    mOptionFourWv.setEnabled(enabled);
  }

  /**
   * Each option has a container layout and a WebView, and both must change together for the option
   * to appear or disappear.
   */
  private void showOptions(int visibility) {
    mOtionOneLl.setVisibility(visibility);
    mOptionOneWv.setVisibility(visibility);
    mOtionTwoLl.setVisibility(visibility);
    mOptionTwoWv.setVisibility(visibility);
    mOtionThreeLl.setVisibility(visibility);
    mOptionThreeWv.setVisibility(visibility);
    mOtionFourLl.setVisibility(visibility);
    mOptionFourWv.setVisibility(visibility);
  }

  /**
   * Restores the full bar and the label "10"; the label must hold digits because computeScore and
   * setQuestionResponseDetails parse it as the seconds left.
   */
  private void resetProgress() {
    mProgress = 100 ;
    mTimeRemainingTv.setText("10");
    mTimeRemainingTv.setTextColor(getResources().getColor(R.color.ten_seconds));
    mHorizontalProgressBar.setProgress(100);
  }

  /**
   * A correct answer earns the whole seconds shown on the label: a correct tap while it reads 7
   * adds 7, or 14 on the final question.
   */
  private void computeScore() {

    // mSelectedAnswerPos holds the last tapped position (1 to 4); a timeout does not change it
    // before this comparison.
    if (mSelectedAnswerPos == getCorrectAnswerPos()) {

      // Parses the label text, which resetProgress and setProgressAsPerRange always fill with
      // digits.
      int time = Integer.parseInt( mTimeRemainingTv.getText().toString() ) ;

      if (currentQuestionIndex == (mTestQuestionList.size() - 1)) {
        mTotalScore = mTotalScore + (time * 2);
      } else {
        mTotalScore = mTotalScore + time;
      }

      mScoreTv.setText("" + mTotalScore);

    }
  }

  /**
   * Passes the score, plus the context extras received in the launching intent, on to
   * ScoreActivity.
   */
  private void showScoreActivity() {

    NotificationData data = getIntent().getParcelableExtra("NotificationData");

    Intent intent = new Intent(this, ScoreActivity.class);
    intent.putExtra("score", mTotalScore);
    intent.putExtra("is_from_push", getIntent().getBooleanExtra("is_from_push", false));
    intent.putExtra("NotificationData", (Parcelable) data);
    intent.putExtra("testStcMapId", getIntent().getStringExtra("testStcMapId"));
    intent.putExtra("is_last_set", getIntent().getIntExtra("is_last_set", 0));
    intent.putExtra("is_from_notificaiton", getIntent().getBooleanExtra("is_from_notificaiton", false));
    intent.putExtra("slo_title", getIntent().getStringExtra("slo_title"));
    intent.putExtra("set_name", getIntent().getStringExtra("set_name"));
    startActivity(intent);

  }

  /**
   * Maps progress to a seconds label in steps of 10: 90 down to 81 shows 9, 10 down to 1 shows 1,
   * and 0 shows 0. Values above 90 match no branch and leave the label alone, which is why "10"
   * from resetProgress stays during the first second.
   */
  private void setProgressAsPerRange(int progress) {

    if (progress == 0) {
      setColorAndText(getResources().getColor(R.color.one_second), "0");
    }
    else if (progress > 80 && progress <= 90) {
      setColorAndText(getResources().getColor(R.color.nine_seconds), "9");
    }
    else if (progress > 70 && progress <= 80) {
      setColorAndText(getResources().getColor(R.color.eight_seconds), "8");
    }
    else if (progress > 60 && progress <= 70) {
      setColorAndText(getResources().getColor(R.color.seven_seconds), "7");
    }
    else if (progress > 50 && progress <= 60) {
      setColorAndText(getResources().getColor(R.color.six_seconds), "6");
    }
    else if (progress > 40 && progress <= 50) {
      setColorAndText(getResources().getColor(R.color.five_seconds), "5");
    }
    else if (progress > 30 && progress <= 40) {
      setColorAndText(getResources().getColor(R.color.four_seconds), "4");
    }
    else if (progress > 20 && progress <= 30) {
      setColorAndText(getResources().getColor(R.color.three_second), "3");
    }
    else if (progress > 10 && progress <= 20) {
      setColorAndText(getResources().getColor(R.color.two_seconds), "2");
    }
    else if (progress > 0 && progress <= 10) {
      setColorAndText(getResources().getColor(R.color.one_second), "1");
    }

  }


  @Override protected void onDestroy() {

    super.onDestroy();

    mProgress = 100 ;

    // Stops the ticks so the handler no longer updates views after the activity is gone.
    cancelTimer();

    // Balances addObserver from onCreate, so the shared observer keeps no reference to this
    // destroyed instance.
    removeObservers();

    // Clears the static id so getCurrentTestId no longer reports this test.
    setCurrentTestId("");
  }

  private void removeObservers() {
    ForfeitChallengeObserver.getSharedInstance().deleteObserver(this);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
  }

  /**
   * Lock the answer and process for next question
   */
  private void lockAnswerAndProcessNextQuestion(int option, View view) {

    // Stored first, so computeScore (run 2 seconds later by loadNextQuestion) compares against
    // this tap.
    mSelectedAnswerPos = option ;

    int correctAnswerPos = getCorrectAnswerPos() ;

    // Past the end of the list there is no question to answer, so the tap is ignored.
    if (correctAnswerPos == INVALID_POS) {
      return ;
    }

    // Records the answer in the question model for the finish request.
    setQuestionResponseDetails(option);

    /**
    * If correct answer hide rest otherwise mark selected wrong and hide rest
    */
    hideRestOptions(correctAnswerPos, mSelectedAnswerPos, view) ;

    // A correct tap colours only the tapped option; a wrong one colours it as incorrect and also
    // marks the right option.
    if (correctAnswerPos == mSelectedAnswerPos) {
      setAnswerBackground(mSelectedAnswerPos, R.color.correct_answer_bg_color);
    } else {
      setAnswerBackground(mSelectedAnswerPos, R.color.incorrect_answer_bg_color);
      setAnswerBackground(correctAnswerPos, R.color.correct_answer_bg_color);
    }

    // Disabling the options, together with the listener removal in onTouch, keeps further taps
    // from scoring again during the 2-second pause.
    setOptionsEnabled(false);


    /**
     * Cancel the timer
     */
    cancelTimer();

    /**
     * Load the next question after 2 secs
     */

    new Handler().postDelayed(new Runnable() {

      // The next question loads 2 seconds later, leaving the highlighted result on screen until
      // then.
      @Override public void run() {

        loadNextQuestion();
      }
    }, 2000) ;

  }

  private void setQuestionResponseDetails(int option) {
    if(currentQuestionIndex >= mTestQuestionList.size()){
      return;
    }
    QuestionModel questionModel = mTestQuestionList.get(currentQuestionIndex);
    questionModel.setChoosenOption(option);
    // For example, a tap while the label reads 7 gives a time taken of 10 − 7 = 3 seconds; skipped
    // is set to 0 because an answer was given.
    int timeTakenToAnswerQuesiton = 10 - Integer.parseInt(mTimeRemainingTv.getText().toString());
    questionModel.setTimeTakenToAnswerQuesiton(timeTakenToAnswerQuesiton);
    questionModel.setSkipped(0);
  }

  /**
   * Positions 1 to 4 map to option slots; any other value, such as INVALID_POS, changes nothing.
   */
  private void setAnswerBackground(int selectedAnswerPos, int color) {

    switch (selectedAnswerPos) {

      case 1:
        mOtionOneLl.setBackgroundColor(getResources().getColor(color));
        mOptionOneWv.setBackgroundColor(getResources().getColor(color));
        break ;

      case 2:
        mOtionTwoLl.setBackgroundColor(getResources().getColor(color));
        mOptionTwoWv.setBackgroundColor(getResources().getColor(color));
        break ;

      case 3:
        mOtionThreeLl.setBackgroundColor(getResources().getColor(color));
        mOptionThreeWv.setBackgroundColor(getResources().getColor(color));
        break ;

      case 4:
        mOtionFourLl.setBackgroundColor(getResources().getColor(color));
        mOptionFourWv.setBackgroundColor(getResources().getColor(color));
        break ;

      default:
        break ;
    }

  }

  /**
   * Returns the value compared with the tapped position 1 to 4, or INVALID_POS past the list end,
   * which makes callers skip scoring.
   */
  private int getCorrectAnswerPos() {

    if (currentQuestionIndex >= mTestQuestionList.size()) {
      return INVALID_POS ;
    }

    return mTestQuestionList.get(currentQuestionIndex).getAnswer() ;

  }

  /**
   * showCorrectOption hides the other WebViews; for a wrong answer, showSelectedOption then makes
   * the tapped one visible again.
   */
  private void hideRestOptions(int correctAnswerPos, int mSelectedAnswerPos, View view) {

    if (correctAnswerPos == mSelectedAnswerPos) {

      /**
       * Hide all except correct
       */
      showCorrectOption(correctAnswerPos);

    } else {

      /**
       * Hide all except correct and selected
       */
      showCorrectOption(correctAnswerPos);
      showSelectedOption(mSelectedAnswerPos);

    }
  }

  private void showSelectedOption(int mSelectedAnswerPos) {

    switch (mSelectedAnswerPos) {

      case 1:
        mOtionOneLl.setVisibility(View.VISIBLE);
        mOptionOneWv.setVisibility(View.VISIBLE);
        break;

      case 2:
        mOtionTwoLl.setVisibility(View.VISIBLE);
        mOptionTwoWv.setVisibility(View.VISIBLE);
        break;

      case 3:
        mOtionThreeLl.setVisibility(View.VISIBLE);
        mOptionThreeWv.setVisibility(View.VISIBLE);
        break;

      case 4:
        mOtionFourLl.setVisibility(View.VISIBLE);
        mOptionFourWv.setVisibility(View.VISIBLE);
        break;
    }

  }

  /**
   * Only the other options' WebViews are hidden and their containers turned transparent, so the
   * containers keep their place in the layout; a value outside 1 to 4 leaves everything as it is.
   */
  private void showCorrectOption(int correctAnswerPos) {

    switch (correctAnswerPos) {

      case 1:
        mOptionOneWv.setVisibility(View.VISIBLE);
        mOptionTwoWv.setVisibility(View.GONE);
        mOtionTwoLl.setBackgroundColor(Color.TRANSPARENT);
        mOptionThreeWv.setVisibility(View.GONE);
        mOtionThreeLl.setBackgroundColor(Color.TRANSPARENT);
        mOptionFourWv.setVisibility(View.GONE);
        mOtionFourLl.setBackgroundColor(Color.TRANSPARENT);
        break;

      case 2:
        mOptionOneWv.setVisibility(View.GONE);
        mOtionOneLl.setBackgroundColor(Color.TRANSPARENT);
        mOptionTwoWv.setVisibility(View.VISIBLE);
        mOptionThreeWv.setVisibility(View.GONE);
        mOtionThreeLl.setBackgroundColor(Color.TRANSPARENT);
        mOptionFourWv.setVisibility(View.GONE);
        mOtionFourLl.setBackgroundColor(Color.TRANSPARENT);
        break;

      case 3:
        mOptionOneWv.setVisibility(View.GONE);
        mOtionOneLl.setBackgroundColor(Color.TRANSPARENT);
        mOptionTwoWv.setVisibility(View.GONE);
        mOtionTwoLl.setBackgroundColor(Color.TRANSPARENT);
        mOptionThreeWv.setVisibility(View.VISIBLE);
        mOptionFourWv.setVisibility(View.GONE);
        mOtionFourLl.setBackgroundColor(Color.TRANSPARENT);
        break;

      case 4:
        mOptionOneWv.setVisibility(View.GONE);
        mOtionOneLl.setBackgroundColor(Color.TRANSPARENT);
        mOptionTwoWv.setVisibility(View.GONE);
        mOtionTwoLl.setBackgroundColor(Color.TRANSPARENT);
        mOptionThreeWv.setVisibility(View.GONE);
        mOtionThreeLl.setBackgroundColor(Color.TRANSPARENT);
        mOptionFourWv.setVisibility(View.VISIBLE);
        break;

    }

  }


  /**
   * Overridden function to handle the on touch of the options in webview
   * Lock the touched answer and move on to the next question
   */
  @Override public boolean onTouch(View v, MotionEvent event) {
    // Taps that arrive before every option has loaded are consumed without action.
    if(allOptionsLoaded()) {
      boolean isChecked = false;
      // Only the press acts, so the move and up events of the same gesture do not answer again.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        if (v.getId() == R.id.wv_option_one) {
          lockAnswerAndProcessNextQuestion(1, v);
          isChecked = true;
        } else if (v.getId() == R.id.wv_option_two) {
          lockAnswerAndProcessNextQuestion(2, v);
          isChecked = true;
        } else if (v.getId() == R.id.wv_option_three) {
          lockAnswerAndProcessNextQuestion(3, v);
          isChecked = true;
        } else if (v.getId() == R.id.wv_option_four) {
          lockAnswerAndProcessNextQuestion(4, v);
          isChecked = true;
        }
      }
      MLog.e(TAG, "Set listener to null");
      // After an answer the listener is removed until loadOptionsForCurrentQuestion reattaches it
      // for the next question.
      if(isChecked)
        setAnswersOnTouchListener(null);
    }
    // Always consumes the event, so the option WebViews do not scroll or handle the touch
    // themselves while the listener is set.
    return true;
  }

  @Override
  public void onBackPressed() {
    // Back does not close the screen directly; ChallengeUtility shows an exit dialog instead.
    ChallengeUtility.showExitTestDialog(this);
  }

  private void makeCallToStartTestAPI() {
    // A missing or blank user id means no test session exists yet, so one is requested with the
    // first question's testStcMapId, and the reply arrives as "start_test_tag".
    if(mTestUserId == null || mTestUserId.trim().equals("")) {
      if(mTestQuestionList != null && mTestQuestionList.size() != 0 && NetworkUtils.isConnected(this)){
        showLoader();
        new TopicManager(new TopicParser(), this).requestStartTest(mTestQuestionList.get(0).getTestStcMapId());
      }else{
        ChallengeUtility.showToast(this, "Unable to start test, please try again later.");
      }
    }else{
      // When a user id was already supplied, the first question loads at once.
      loadQuestionData(mTestQuestionList.get(0).getQuestion());
      setCurrentTestId(mTestQuestionList.get(0).getTestStcMapId());
    }
  }

  @Override public void onAPIResponse(AppData data, String tag) {
    hideLoader();
    // Any null or failed response, whatever its tag, goes to the common error handler and closes
    // the activity.
    if (data == null || !data.isSucceeded()) {
      ChallengeUtility.handleChallengeModuleCommonErrors("", data, this);
      finish();
      return;
    }

    switch (tag) {

      // The start reply supplies the user id that every later finish request sends; then the first
      // question loads.
      case "start_test_tag":
        TestUserModel testUserModel = (TestUserModel) data;
        mTestUserId = testUserModel.getTestUserId();
        loadQuestionData(mTestQuestionList.get(0).getQuestion());
        setCurrentTestId(mTestQuestionList.get(0).getTestStcMapId());
        break;

      // Shows the server message, opens the score screen and broadcasts "test_finished".
      case "finish_test_tag":
        ChallengeUtility.showToast(this, data.getData().toString());
        showScoreActivity();
        setCurrentTestId("");
        notifyToUpdateNotification();
        break;

      // Reached after a forfeit: the cancel reply broadcasts a progress update and closes the
      // screen.
      case "cancel_test_tag":
        handleCancelTestResponse();
        setCurrentTestId("");
        break;

      default:
        break;
    }
  }

  private void notifyToUpdateNotification() {
    Intent i = new Intent("");
    i.setAction("test_finished");
    LocalBroadcastManager.getInstance(this).sendBroadcast(i);
  }

  private void handleCancelTestResponse() {
    notifyChallengeHomeProgressUpdate();
    finish();
  }

  /**
   * Broadcasts "activity_resuming" with this test's testStcMapId so that listeners can refresh the
   * challenge progress.
   */
  private void notifyChallengeHomeProgressUpdate() {
    Intent i = new Intent("");
    i.setAction("activity_resuming");
    i.putExtra("message", "activity_resuming");
    i.putExtra("testStcMapId", getIntent().getStringExtra("testStcMapId"));
    LocalBroadcastManager.getInstance(this).sendBroadcast(i);
  }

  /**
   * The loader utility is created on first use and reused afterwards.
   */
  private void showLoader() {
    if (mLoaderUtility == null) {
      mLoaderUtility = new LoaderUtility(this);
    }
    mLoaderUtility.showLoader(this);
  }

  /**
   * hideLoader can run before any showLoader, for example on an early error, and the null check
   * covers that.
   */
  private void hideLoader() {
    if (mLoaderUtility == null) {
      return;
    }
    mLoaderUtility.hideLoader();
  }


  /**
   * Server errors close the activity after the common handler has reported them.
   */
  @Override public void onInternalServerError(String tag, String message) {
    ChallengeUtility.handleChallengeModuleCommonErrors(tag, null, this);
    hideLoader();
    finish();
  }

  @Override public void onAPIParsingException(JSONException jsonException, String tag) {
    ChallengeUtility.handleChallengeModuleCommonErrors("", null, this);
    hideLoader();
    finish();
  }

  /**
   * Submits the answers with the cancel tag, so the reply closes the screen instead of showing the
   * score.
   */
  public void callFinishTestAPIOnUserCancelAction(){
    makeCallToFinishTestAPI("cancel_test_tag");
  }

  /*
   * Finish the test when the challenge is forfeited.
   */
  @Override
  public void update(Observable o, Object arg) {
    // Only notifications from ForfeitChallengeObserver end the test this way.
    if (o instanceof ForfeitChallengeObserver) {
      callFinishTestAPIOnUserCancelAction();
    }
  }

  /**
   * Function to load the question data on the question web view
   */
  private void loadQuestionData(String test) {
    // Builds the question page: MathML is URL-encoded and typeset by MathJax as the options are,
    // and plain text is wrapped in HTML_START; either way the page script calls questionLoaded,
    // which starts loading the options.
    String contentText = "";
    if (test.contains("<math")) {
      String formula;
      try {
        // If encoding fails, the formula is dropped and the page holds only the prefix, the style
        // and the callback.
        formula = URLEncoder.encode(test, "utf-8").replaceAll("\\+", " ");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        formula = "";
      }
      // The callback is queued behind MathJax typesetting, so options start loading only once the
      // question is rendered.
      contentText = mMathJx + QUESTION_HTML_STYLE + formula + "</div>";
      contentText = contentText + "<script type=\"text/javascript\">"
          + "MathJax.Hub.Queue(function () {"
          + "Android.questionLoaded(" + "" + ");});</script></body></html>";
      mQuestionWv.loadData(contentText, mimeType, null);
    } else {
      // Plain pages call questionLoaded as soon as the script runs.
      contentText = HTML_START + test + "<script type=\"text/javascript\">"
          + "Android.questionLoaded(" + "" + ");"
          + "</script></p></body></html>";
      mQuestionWv.loadDataWithBaseURL(null, contentText, "text/html", "UTF-8", null);
    }
  }

  /**
   * Static, so a call replaces the value seen by every instance and by any caller of
   * getCurrentTestId.
   */
  public static void setCurrentTestId(String currentTestStcMapId){
    mCurrentTestStcMapId = currentTestStcMapId;
  }

  public static String getCurrentTestId(){
    return mCurrentTestStcMapId;
  }

  private void setTimeLeft(QuestionModel questionModel, int timeLeft) {}

  /**
   * Local intent receiver to finish activity
   */
  private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("finish_questionnaire_activity")) {
        QuestionnaireActivity.this.finish();
      }
    }
  };
}
