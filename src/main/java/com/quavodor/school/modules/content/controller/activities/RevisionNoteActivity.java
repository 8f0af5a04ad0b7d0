/*
 * Shows the revision note for one textbook chapter, either as HTML in a WebView or, for PDF notes,
 * through an external viewer or a browser choice dialog. onCreate reads the subject, chapter and
 * textbook ids from the intent and the grade and board ids from the application profile, builds
 * the UI, then calls loadContentData, which either parses a cached response or asks
 * StudyModuleManager to fetch one with this activity as listener. Parsed content is kept in the
 * application singleton and read back by setUpData into chapRevNote, which the HTML, PDF and
 * dialog paths all read. Picking another chapter in the toolbar spinner changes mChapterId and
 * reruns loadContentData, and a logout broadcast finishes the screen.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.FeatureTabViewCallbackHandler;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.WebAppInterface;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.adapters.RevisionNoteAdapter;
import com.quavodor.school.modules.content.model.constants.ContentConstants;
import com.quavodor.school.modules.content.model.data.ChapterRevisionNote;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as the listener for API replies, spinner selections and feature tab callbacks. It
 * implements ByPassPageViewTracking and also sends its own PAGEVIEW event in onResume, carrying
 * the chapter ids.
 */
public class RevisionNoteActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking, AdapterView.OnItemSelectedListener, FeatureTabViewCallbackHandler, OnAPIResponseListener {
    public Spinner textbookSpinner;
    /**
     * Index of mChapterId within mUpdatedChapList, found in setUpSpinner. If no chapter matches,
     * it keeps its previous value, which starts at 0.
     */
    private int recievedSpinnerPosition;
    private ArrayList<ChapterSlosData> mSloDataForChapter;
    private ChapterRevisionNote chapRevNote;
    /**
     * Final HTML handed to the WebView, kept so onDestroy can drop it.
     */
    private String data;
    private WebView webView;
    private int mCuricullumId, mSubjectId, mGradeId, mTextBookId, mChapterId;
    private LinearLayout lineDiv;
    private List<ChapterData> mUpdatedChapList;
    private ArrayList<ChapterSlosData> mSlosDataList;
    private SubjectData mCurrentSub;
    private TextView mSpinnerTv;
    private Handler handler;
    private Dialog mDialog;
    private ProgressBar mProgressBar;
    private BroadcastReceiver broadcastReceiver;
    private boolean bReceiversRegistered = false;
    protected String TAG = "RevisionNoteActivity";
    /**
     * Set in getIntentValues so the first onItemSelected call is ignored. That call comes from
     * setSelection in setUpSpinner and would otherwise reload the chapter that is already showing.
     */
    private boolean first = false;
    /**
     * Markup read once in onCreate and put in front of any note that contains math markup.
     */
    private String mMathJx;

    /**
     * Only ever set to false. The flag shadows the parameter of the same name in loadContentData,
     * and only that parameter is read there.
     */
    private boolean isLoadSpinner=true;
    /**
     * Builds the spinner only on the first successful API reply, so later chapter loads keep the
     * existing adapter and selection.
     */
    private boolean isFirstTimeActivityLoaded=true;

    /**
     * Shared by the buttons of the PDF dialog. Each branch ends by closing the dialog and
     * finishing the activity, so the screen never stays empty behind it.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_cancel_pdf_dialog:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    finish();
                    break;

                case R.id.button_ok_pdf_dialog:
                case R.id.tv_open_in_browser:
                    // For PDF notes, getRevisionNotesHtml holds the document location, which is
                    // appended to the viewer URL and opened as a web page.
                    String url = "http://docs.google.com/viewer?url=" + chapRevNote.getRevisionNotesHtml();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(url), "text/html");
                    startActivity(i);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while a note is being read.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FileManager.getInstance().clearFolder();
        // The order matters: the receiver and the intent ids must be in place before the UI
        // exists, and setUpActionBar must find the spinner before loadContentData can call
        // setUpSpinner on it.
        initMathJaxObj();
        registerReceivers();
        getIntentValues();
        initializeUi();
        setupToolbar();
        setUpActionBar();
        loadContentData(isLoadSpinner);
    }


    private void initMathJaxObj() {
        mMathJx = FileUtils.getMathJaxFile(this);
    }

    /**
     * Prefers the content held in the application singleton and casts it to ChapterRevisionNote.
     * If that is null, it falls back to the copy stored in shared preferences, which may finish
     * the activity.
     */
    private void setUpData() {
        QuavodorContent result = QuavodorApplication.getInstance().getContent();
        if (result != null) {
            chapRevNote = (ChapterRevisionNote) result;
        } else {
            chapRevNote = getChapterRevisionNoteObj();
        }
    }

    /**
     * Offers to open a PDF note in the browser. It is cancelable by back or by touching outside,
     * and RevisionNotesWebviewClient and onItemSelected also dismiss it.
     */
    private void openDialog() {
        mDialog = new Dialog(RevisionNoteActivity.this, R.style.CustomDialogTheme);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_pdf, null);
        RelativeLayout rlRoot = (RelativeLayout) dialogView.findViewById(R.id.rl_dialog_pdf);
        rlRoot.setVisibility(View.VISIBLE);
        Button msg = (Button) dialogView.findViewById(R.id.tv_open_in_browser);
        msg.setOnClickListener(mClickListener);
        Button btnOk = (Button) dialogView.findViewById(R.id.button_ok_pdf_dialog);
        btnOk.setOnClickListener(mClickListener);
        mDialog.setContentView(dialogView);
        mDialog.show();
    }

    /*
     * @desc: get values from intent bundle
     */
    private void getIntentValues() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Arms the flag that swallows the first spinner callback.
        first = true;
        mSubjectId = bundle.getInt("subjectId", 0);
        // The chapter id is read under the key "chapter1d" exactly as written. If the key is
        // missing, every id defaults to 0.
        mChapterId = bundle.getInt("chapter1d", 0);
        mTextBookId = bundle.getInt("textbookID", 0);
        NewProfileData user = QuavodorApplication.getInstance().getNewProfileData();
        // Without a profile, the grade and curriculum ids stay 0 in both the fetch and the
        // tracking calls.
        if (user != null) {
            mGradeId = user.getGradeId();
            mCuricullumId = user.getBoardId();
        }
        mUpdatedChapList = (ArrayList<ChapterData>) bundle.getSerializable("passedPosition_list");
    }

    @Override
    protected void onResume() {
        super.onResume();
        int timespentInSeconds = 0;
        timespentInSeconds = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
        String internalCampaignName = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
        // Without a referrer name the time spent is reported as 0, so it is never attributed to an
        // unknown source.
        if (internalCampaignName == null) {
            timespentInSeconds = 0;
        }
        TrackingData trackingEvent = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        trackingEvent.setScreenName("revision_notes_chapter_details");
        trackingEvent.setReferrer(internalCampaignName);
        trackingEvent.setReferrerTimeSpent(timespentInSeconds);
        trackingEvent.setCurriculumId(mCuricullumId);
        trackingEvent.setGradeId(mGradeId);
        trackingEvent.setSubjectId(mSubjectId);
        trackingEvent.setTextBookId(mTextBookId);
        trackingEvent.setChapterId(mChapterId);
        InternalTrackingManager.getInstance().sendInternalTracking(trackingEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void unregisterReceivers() {
        // Guarded so a second call, or a call after a failed setup, never unregisters twice.
        if (bReceiversRegistered) {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
                bReceiversRegistered = false;
                broadcastReceiver = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver is released while the context is
        // still valid.
        unregisterReceivers();
        super.onDestroy();
        webView = null;
        data = null;
        if (chapRevNote != null) {
            // Drops the possibly large HTML string held by the shared content object.
            chapRevNote.setRevisionNotesHtml(null);
        }
        System.gc();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the same folder that onCreate cleared, so nothing from this screen is left after
        // back navigation.
        FileManager.getInstance().clearFolder();
    }

    /*
     * @desc: Google Analytics
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so tracking covers only the time the screen
        // is visible.
        AnalyticsHelper.registerGA(this, "Revision_Notes_Screen");
    }

    /*
     * @desc: Google Analytics
     */
    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.UnregisterGA(this);
    }

    /*
     * @desc: register receiver;
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        // The flag is set before registering, and unregisterReceivers checks both the flag and the
        // receiver reference.
        bReceiversRegistered = true;
        intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any logout broadcast closes this screen, whatever its extras.
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    public void initializeUi() {
        changeScreenOrientationForTablet10Inch(RevisionNoteActivity.this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.s_revisionnote, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(this, mProgressBar);
        // setContentView must run before setupToolbar and setUpActionBar, which look up views with
        // findViewById.
        setContentView(view);
        webView = (WebView) view.findViewById(R.id.s_revnote_revisionnote_webview);
        WebSettings settings = webView.getSettings();
        CommonUtils.setWebViewContentFontSize(settings, this);
        // JavaScript is needed for the math markup added in setUpRevNoteHtml and for the "Android"
        // bridge.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.getLoadsImagesAutomatically();
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Note HTML is always loaded fresh instead of from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts can call WebAppInterface methods through the global object named Android.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.setWebViewClient(new RevisionNotesWebviewClient());
        // Consuming the long click stops the WebView's default long-press handling, such as text
        // selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void setUpRevNoteHtml() {
        // The background thread only posts the work back to the UI thread, so reading the HTML and
        // loading the WebView both run on the main thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If reading the HTML fails, the spinner is hidden and the WebView is left
                        // unchanged.
                        try {
                            data = chapRevNote.getHashedRevNoteHtml();
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgressBar(mProgressBar);
                            return;
                        }
                        // Only notes with math markup get the prefix, and the appended tail closes
                        // the div, body and html elements that the prefix is expected to open.
                        if (data.contains("<math")) {
                            data = mMathJx + data + "</div></body></html>";
                        }
                        // With a null base URL, relative links in the note do not resolve against
                        // any server.
                        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                        hideProgressBar(mProgressBar);
                    }
                });
            }
        });
        t.start();
    }

    @Override
    public void onAPIResponse(AppData model, String tag) {
        // Every reply first closes any progress dialog. After that, a null model shows "no data"
        // and finishes, a failed model goes to handleCommonErrors, and a successful reply tagged
        // fetch_rev_notes_data is shown.
        hideProgressDialog();
        if (model != null) {
            QuavodorContent result = (QuavodorContent) model;
            if (model.isSucceeded()) {
                if (tag.equals("fetch_rev_notes_data")) {
                    if (model.isSucceeded()) {
                        handleResponseOnSuccess(result);
                    } else {
                        if (!TextUtils.isEmpty(result.getErrorMessage())) {
                            hideProgressBar(this.mProgressBar);

                            String message = result.getErrorMessage();
                            if (!TextUtils.isEmpty(message) && result.getErrorCode() == 11055) {
                                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                handleErrors(result);
                                finish();
                            }
                        }
                    }
                }
            } else {
                handleCommonErrors(model);
            }
        } else {
            hideProgressBar(this.mProgressBar);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(RevisionNoteActivity.this, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            });
            finish();
        }
    }

   /**
    * Chooses between fetching and cached data. If OfflineUtils.validateUser is true, it always
    * fetches. Otherwise a non-empty cached response is parsed and shown at once, and an empty
    * cache falls back to the same fetch. A fetch reply comes back through onAPIResponse under the
    * tag "fetch_rev_notes_data".
    */
   private void loadContentData(boolean isLoadSpinner) {

        showProgressBar(mProgressBar);
        if (OfflineUtils.validateUser()) {
            StudyModuleManager manager = new StudyModuleManager (new StudyModuleParser(this, mSubjectId, mChapterId, mTextBookId), this);
            manager.
                    fetchRevNotesContent(this, mChapterId, mSubjectId, mGradeId, mCuricullumId, mTextBookId, "fetch_rev_notes_data"
                            , OfflineUtils.getOfflineParamsQueryString("" + mSubjectId, "" + mTextBookId, "" + mChapterId, ""));
        } else {
            String sloDataResponse = QuavodorApplication.getInstance().
                    getCacheManager().getRevNoteContent(this, mSubjectId, mTextBookId, mChapterId);
            if (!TextUtils.isEmpty(sloDataResponse)) {
                StudyModuleParser parser = new StudyModuleParser();
                QuavodorContent obj = null;
                try {
                    // The cached response is parsed against the same query string the API call
                    // would use, built from the chapter, textbook, curriculum, grade and subject
                    // ids plus the offline parameters.
                    obj = parser.parseRevNotesDataResponse(ContentConstants.REVISION_NOTES_API_URL + mChapterId + "&filters[textbookId]=" + mTextBookId + "&filters[curriculum_id]=" + mCuricullumId +
                            "&filters[grade_id]=" + mGradeId + "&filters[subject_id]=" + mSubjectId + "&filters[rn_is_active]=" + 1 + "&mn=1" +
                            OfflineUtils.getOfflineParamsQueryString("" + mSubjectId, "" + mTextBookId, "" + mChapterId, ""), sloDataResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On a JSON error obj stays null and is stored as such, so setUpData then falls
                // back to the shared preferences copy.
                QuavodorApplication.getInstance().setContent(obj);
                setUpData();
                // Chapter switches pass false here, so the spinner the user is working with is not
                // rebuilt.
                if(isLoadSpinner){
                    setUpSpinner();
                }
                setUpRevNoteHtml();
            } else {
                StudyModuleManager manager = new StudyModuleManager (new StudyModuleParser(this, mSubjectId, mChapterId, mTextBookId), this);
                manager.
                        fetchRevNotesContent(this, mChapterId, mSubjectId, mGradeId, mCuricullumId, mTextBookId, "fetch_rev_notes_data"
                                , OfflineUtils.getOfflineParamsQueryString("" + mSubjectId, "" + mTextBookId, "" + mChapterId, ""));
            }
        }
    }

    /**
     * Stores the reply in the singleton before setUpData reads it back. Only users who are not
     * valid offline users get a shared preferences copy, which getChapterRevisionNoteObj uses
     * later.
     */
    private void handleResponseOnSuccess(QuavodorContent success) {
        QuavodorApplication.getInstance().setContent(success);
        if (!OfflineUtils.isValidOfflineUser) {
            SharedPrefUtils.writeObject(success, this);
        }

        setUpData();
        if (isFirstTimeActivityLoaded) {
            setUpSpinner();
            isFirstTimeActivityLoaded = false;
        }

        showPdfDialogOrContent();
    }

    private void showPdfDialogOrContent() {
        // Only a type of exactly "pdf" leaves the HTML path, and a null or empty type renders as
        // HTML.
        if (chapRevNote.getType() != null && chapRevNote.getType().length() != 0 && chapRevNote.getType().equals("pdf")) {
            hideProgressBar(mProgressBar);
            // An online-only user without a network gets a toast and no content.
            if (!OfflineUtils.isValidOfflineUser && !NetworkUtils.isConnected(this)) {
                Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
            } else {
                if(OfflineUtils.isValidOfflineUser) {
                    showProgressBar(mProgressBar);
                    // For offline users the note field holds a local file path, which is opened by
                    // any installed PDF viewer. This screen closes only if a viewer starts.
                    String path = chapRevNote.getRevisionNotesHtml();
                    File pdfFile = new File(path);
                    if (pdfFile.exists()) {
                        Uri path1 = Uri.fromFile(pdfFile);
                        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                        pdfIntent.setDataAndType(path1, "application/pdf");
                        try {
                            startActivity(pdfIntent);
                            finish();
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(this, "No PDF Viewer Installed", Toast.LENGTH_SHORT).show();
                        }
                        hideProgressBar(mProgressBar);
                    }
                } else {
                    // Online users pick in the dialog between the browser and closing the screen.
                    openDialog();
                }
            }
        } else {
            setUpRevNoteHtml();
        }
    }

    @Override
    public void onInternalServerError(String errorMessage, String tag) {
        hideProgressBar(this.mProgressBar);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        hideProgressBar(this.mProgressBar);
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /*
     * @desc : Handle API response errors.
     */
    private void handleErrors(QuavodorContent result) {

        // Code 10002 is handled first, and handling then goes on to the checks below.
        if (result.getErrorCode() == 10002) {
            CommonUtils.handleErrorCases(result, RevisionNoteActivity.this);
        }
        // A non-paid result shows a message and leaves the screen open. An empty data array closes
        // it with "no data".
        if (result.getContentCallResult().getCode() == CommonConstants.API_CALL_RESULT.NOT_PAID_MEMBER.getCode()) {
            freeMember();
        } else if (((ChapterRevisionNote) result).getErrorMessage().equals("Data array is empty")) {
            finish();
            Toast.makeText(this, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
        } else {
            CommonUtils.handleErrorCases(result, RevisionNoteActivity.this);
        }

    }

    /*
     * @desc : Shows the paid member message for a non-paid member.
     */
    public void freeMember() {
        Toast.makeText(this, getResources().getString(R.string.paid_member_msg), Toast.LENGTH_SHORT).show();
    }

    public void setSloDataForChapter(ArrayList<ChapterSlosData> sloDataForChapter) {
        mSloDataForChapter = sloDataForChapter;
    }

    public List<ChapterSlosData> getSloDataForChapter() {
        return mSloDataForChapter;
    }

    /*
     * @desc : set up spinner with previous activity spinner data and position
     */
    private void setUpSpinner() {

        textbookSpinner.setVisibility(View.VISIBLE);
        RevisionNoteAdapter adapter = new RevisionNoteAdapter(this, R.layout.drop_down_view, mUpdatedChapList, getLayoutInflater(), textbookSpinner);
        textbookSpinner.setAdapter(adapter);
        textbookSpinner.getSelectedItemPosition();
        textbookSpinner.setOnItemSelectedListener(this);
        for (ChapterData sub : mUpdatedChapList) {
            if (sub.getChapterId() == this.mChapterId) {
                recievedSpinnerPosition = mUpdatedChapList.indexOf(sub);
                mSpinnerTv.setText(sub.getChapterName());
                break;
            }
        }
        // setSelection raises onItemSelected, which the first flag consumes for this initial
        // selection.
        textbookSpinner.setSelection(recievedSpinnerPosition);
        // With a single chapter there is nothing to switch to, so the arrow background is removed
        // and the touch listener below consumes every touch so the dropdown never opens.
        if (mUpdatedChapList.size() == 1) {
            textbookSpinner.setBackgroundResource(0);
        }
        textbookSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mUpdatedChapList.size() == 1) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /*
    * @desc: sets up the chapter spinner and its label in the action bar
    * */
    private void setUpActionBar() {
        View actionBar = findViewById(R.id.rlActionBarView);
        textbookSpinner = (Spinner) actionBar.findViewById(R.id.ics_spinner);
        // Hidden until setUpSpinner has content for it. Clicks on the text label are forwarded to
        // open the dropdown.
        textbookSpinner.setVisibility(View.GONE);
        mSpinnerTv = (TextView) actionBar.findViewById(R.id.tvSpinnerText);
        mSpinnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textbookSpinner.performClick();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up button logs an analytics event and finishes, unlike the system
                // back key, which clears the folder.
                backButtonClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void backButtonClick() {
        // home click analytics
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Revision_Note_Consumption_Page","Header_Back","Header_Back"),this);
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: with chapters [A, B, C] and C chosen, the label shows C. If C has access 1,
        // mChapterId becomes C's id and the content reloads without rebuilding the spinner. Any
        // other access value closes an open dialog and shows the paid alert.
        ChapterData chap = mUpdatedChapList.get(textbookSpinner.getSelectedItemPosition());
        mSpinnerTv.setText(chap.getChapterName());
        if (!first) {
            if (chap.getHasAccess() == 1) {
                MLog.e(TAG, "calling");
                // Offline users reload without a connectivity check. Other users need a network,
                // and if they have none, mChapterId stays unchanged.
                if(OfflineUtils.isValidOfflineUser) {
                    mChapterId = chap.getChapterId();
                    isLoadSpinner=false;
                    loadContentData(false);
                } else {
                    if (!NetworkUtils.isConnected(this)) {
                        Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
                    } else {
                        mChapterId = chap.getChapterId();
                        isLoadSpinner=false;
                        loadContentData(false);
                    }
                }
            } else {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                CommonUtils.paidAlert(getSupportFragmentManager());
            }
        } else {
                first = false;
            }
        }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Returns RESULT_OK with an empty intent and closes, which is how updateFragmentView ends this
     * screen.
     */
    public void sendBackReturnIntent() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void updateFragmentView() {
        sendBackReturnIntent();
    }

    public class RevisionNotesWebviewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page that finishes loading closes any PDF dialog still showing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Reads the stored note. If none exists it shows a toast, finishes and returns null, so
     * callers must handle a null chapRevNote. Otherwise the note is put back into the singleton
     * for later reads.
     */
    public ChapterRevisionNote getChapterRevisionNoteObj() {
        ChapterRevisionNote result = null;
        result = SharedPrefUtils.getChapterRevisionNote(this);
        if (result == null) {
            Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
            finish();
        } else {
            QuavodorApplication.getInstance().setContent(result);
        }
        return result;
    }
}
