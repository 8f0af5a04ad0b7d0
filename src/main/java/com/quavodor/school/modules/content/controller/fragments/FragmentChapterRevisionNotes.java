/*
 * Shows a chapter's revision notes in a fragment, getting them either through StudyModuleManager,
 * whose answer comes back in onAPIResponse, or from cached text parsed on the spot. It then
 * renders the HTML in a WebView or reveals a PDF panel. The loaded content is kept in the
 * application singleton and read back by setUpData into chapRevNote, which both the render path
 * and the click handler use. The arguments written by newInstance carry the ids and feature flags
 * that getBundleData and markAsRecentStudied read. A one-second Timer counts viewing time while
 * the page is visible; each time it stops, the count is broadcast locally, sent to the server when
 * allowed, and then reset.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.IBaseController;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.WebAppInterface;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.model.constants.ContentConstants;
import com.quavodor.school.modules.content.model.data.ChapterRevisionNote;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.content.model.data.DataBundle;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.quicklinks.model.data.QuickLinkData;
import com.quavodor.school.modules.quicklinks.model.manager.QuickLinkManager;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.webengage.sdk.android.WebEngage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Serves as the controller of its layout and as the listener for its own StudyModuleManager
 * requests, so fetch results return through the callbacks near the end of this class.
 */
public class FragmentChapterRevisionNotes extends Fragment implements IBaseController, OnAPIResponseListener {

    private BroadcastReceiver broadcastReceiver;
    private boolean bReceiversRegistered = false;

    public Spinner textbookSpinner;

    protected String TAG = "RevisionNoteActivity";

    private ChapterRevisionNote chapRevNote;
    /**
     * Stays 0 unless the passed DataBundle carries a non-null slo id.
     */
    private int sloId =0;
    private boolean first = false;
    private int recievedSpinnerPosition;
    private boolean isLoadSpinner = true;

    private WebView webView;
    private TextView mSpinnerTv;
    private ProgressBar mProgressBar;
    private Dialog mDialog;
    private SubjectData mCurrentSub;
    View rootView;
    private LinearLayout lineDiv;
    private ArrayList<ChapterSlosData> mSlosDataList;
    private ArrayList<ChapterSlosData> mSloDataForChapter;
    /**
     * Ids parsed from the DataBundle strings; grade and curriculum come from the profile and stay
     * 0 when no profile is loaded. They feed the fetch, the cache parse and all tracking events.
     */
    private int mSubjectId,mGradeId,mCuricullumId,mTextBookId,mChapterId;

    /**
     * Lets a network success call setUpSpinner only once per fragment instance, even if content is
     * fetched again.
     */
    private boolean isFirstTimeActivityLoaded = true;

    /**
     * A null timer means no counting is in progress; startTimer and stopTimer both rely on this.
     */
    private Timer timer;
    private boolean timerStoppedOnPause = false;
    /**
     * Raised by the timer thread and reset to 0 by stopTimer, so it only ever holds the seconds
     * since the last start.
     */
    private long timeSpentInSeconds;
    /**
     * Written on the worker thread in setUpRevNoteHtml and read in the UI runnable that thread
     * posts; if the getter throws, it keeps its earlier value.
     */
    private String data;
    private Handler handler;


    /**
     * Prefix read once in onCreateView and added only to notes that contain MathML.
     */
    private String mMathJx;

    FragmentActivity fragmentActivity;


    /**
     * This function return a instance of this fragment.
     * @param bundle DataBundle object
     * @return instance of this fragment
     */
    public static FragmentChapterRevisionNotes newInstance(DataBundle bundle) {

        // Each key written here is read back under the same string in getBundleData,
        // setUserVisibleHint or markAsRecentStudied, so renaming one side breaks the other.
        FragmentChapterRevisionNotes chapterRevisionNotesFragment = new FragmentChapterRevisionNotes();
        Bundle arguments = new Bundle();
        arguments.putSerializable("passedContent", bundle);
        arguments.putInt("hasChapterTest", bundle.getHasChapterTest());
        arguments.putInt("hasLp", bundle.getHasLp());
        arguments.putInt("hasRevisionNotes", bundle.getHasRevisionNotes());
        arguments.putInt("hasPopularQuestion", bundle.getHasPopularQuestion());
        arguments.putInt("hasOnlineTuition", bundle.getHasOnlineTuition());
        // Always 0 here, so the recent quick link built later never carries a tuition course.
        arguments.putInt("onlineTuitionCourseId", 0);
        arguments.putInt("hasPuzzle", bundle.getHasPuzzles());
        arguments.putString("title", bundle.getChapterName());
        arguments.putString("subTitle","Revision Notes");
        arguments.putString("imageUrl",bundle.getImageUrl());
        arguments.putBoolean("passedFromSearch", bundle.isPassedFromSearch());
        chapterRevisionNotesFragment.setArguments(arguments);
        arguments.putInt("Board Paper Questions",bundle.getHasBoardPaperQuestion());
        arguments.putInt("VIDEOS",bundle.getHasChapterVideo());
        return chapterRevisionNotesFragment;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: getBundleData must fill the ids before loadContentData uses them, and
        // initUi must create the WebView and progress bar before any result can render.
        fragmentActivity = getActivity();
        rootView = inflater.inflate(R.layout.chapter_revision_notes_layout, container, false);
        mMathJx = FileUtils.getMathJaxFile(getActivity());
        getBundleData();
        initUi();
        loadContentData(isLoadSpinner);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Bundle arguments = getArguments();
        // Becoming visible records the chapter and starts counting. Becoming hidden reports and
        // stops only if a timer is running, so a hide that comes before any show does nothing.
        if (isVisibleToUser) {
            String title = arguments.getString("title","Chapter");
            String subTopic = arguments.getString("subTitle", "Revision Notes");
            String imageUrl = arguments.getString("imageUrl",null);

            markAsRecentStudied(title, subTopic, imageUrl);
            sendWebEngageTracking(title);

            // Has no effect if a timer is already running, so repeated visibility calls do not
            // stack timers.
            startTimer();
        } else if (timer != null) {

            // Both reports must run before stopTimer, because it zeroes the seconds they read.
            notifyProgress();
            sendRevisionNotesTimeSpent();
            stopTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // On pause the seconds so far are reported and the timer stops; onResume starts it again.
        // This way a span already sent is not sent again later.
        if (timer != null) {

            notifyProgress();
            sendRevisionNotesTimeSpent();
            stopTimer();
            timerStoppedOnPause = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a timer that onPause stopped, and only while this page is the visible one,
        // so a page hidden during the pause stays stopped.
        if (timerStoppedOnPause) {
            timerStoppedOnPause = false;
            if (getUserVisibleHint()) {
                startTimer();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any timer still running; stopTimer zeroes its count without reporting it.
        stopTimer();
        super.onDestroy();
    }

    private void sendWebEngageTracking(String title) {

        WebEngage.get().analytics().screenNavigated("Chapter_Revision_Notes");

        Map<String, Object> properties = new HashMap<String, Object>();
        // The subject and chapter ids were just refreshed by markAsRecentStudied, which
        // setUserVisibleHint calls first.
        properties.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        properties.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
        properties.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        properties.put("SubjectId", mSubjectId);
        properties.put("Chapter", mChapterId);
        properties.put("Chapter Name", ""+title);

        Utils.trackWebEngageEvent("View Revision Notes", properties);
    }

    private void markAsRecentStudied(String title, String subTopic, String imageUrl) {

        boolean passedFromSearch;
        Bundle arguments;
        arguments = getArguments();
        passedFromSearch = arguments.getBoolean("passedFromSearch");
        // Pages opened from search are neither added to the recent list nor logged to Firebase.
        if (!passedFromSearch) {
            int hasLp = arguments.getInt("hasLp");
            int hasChapterTest = arguments.getInt("hasChapterTest");
            int hasRevisionNotes = arguments.getInt("hasRevisionNotes");
            int hasPopularQuestion = arguments.getInt("hasPopularQuestion");
            int hasOnlineTuition = arguments.getInt("hasOnlineTuition");
            int onlineTuitionCourseId = arguments.getInt("onlineTuitionCourseId");
            DataBundle bundle = (DataBundle) arguments.getSerializable("passedContent");
            if(bundle != null) {
                // Integer.parseInt throws NumberFormatException if an id string is null or not
                // numeric; the same holds in getBundleData.
                mSubjectId = Integer.parseInt(bundle.getSubjectId());
                mChapterId = Integer.parseInt(bundle.getChapterId());
                mTextBookId = Integer.parseInt(bundle.getTextbookId());
            }
            int vidChapId = arguments.getInt("Board Paper Questions");
            int videos = arguments.getInt("VIDEOS");
            int hasPuzzle = arguments.getInt("hasPuzzle",0);
            // Rebuilds a revision-note quick link from the argument flags and ids, with the title
            // used both as the title and as the chapter name.
            new QuickLinkManager().addRecentQuickLinkData(QuickLinkData.getRevisionNoteLink(QuickLinkData.getRecentTypeInstance(), title, subTopic, imageUrl, title, hasLp, hasChapterTest, hasRevisionNotes,
                    hasPopularQuestion, hasOnlineTuition, onlineTuitionCourseId, mSubjectId, mTextBookId, mChapterId,hasPuzzle,vidChapId,videos));

            Bundle bundleView = new Bundle();
            bundleView.putString(FirebaseAnalytics.Param.ITEM_NAME, ""+title);
            bundleView.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, ""+subTopic);
            bundleView.putString(FirebaseAnalytics.Param.ITEM_ID, ""+mChapterId);

            bundleView.putInt("SubjectId", mSubjectId);
            bundleView.putInt("TextbookId", mTextBookId);
            bundleView.putInt("ChapterId", mChapterId);

            // Logs a Firebase view_item event that carries the chapter name, the sub topic and the
            // three ids.
            Utils.sendFireBaseAnalyticsEvent(getActivity(), "view_item", bundleView);

        }
    }

    @Override
    public void initUi() {
        mProgressBar = rootView.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(fragmentActivity, mProgressBar);
        webView = rootView.findViewById(R.id.s_revnote_revisionnote_webview);
        WebSettings webSettings = webView.getSettings();
        CommonUtils.setWebViewContentFontSize(webSettings, fragmentActivity);
        // JavaScript is enabled so page scripts can run and reach the WebAppInterface bridge
        // registered below under the name Android.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.getLoadsImagesAutomatically();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every load bypasses the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new WebAppInterface(fragmentActivity), "Android");
        webView.setWebViewClient(new RevisionNotesWebviewClient());
        // Returning true consumes long presses, so the WebView's default long-press handling, such
        // as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Tapping the open-in-browser text runs the same path as the OK button of the PDF panel.
        rootView.findViewById(R.id.tv_open_in_browser).setOnClickListener(mClickListener);
    }

    @Override
    public void getBundleData() {

        Bundle bundle = getArguments();
        if(bundle != null) {
            DataBundle passedContent = (DataBundle) bundle.getSerializable("passedContent");
            if (passedContent != null) {
                first=true;
                mSubjectId = Integer.parseInt(passedContent.getSubjectId());
                mChapterId = Integer.parseInt(passedContent.getChapterId());
                mTextBookId = Integer.parseInt(passedContent.getTextbookId());
                // The slo id is optional; without a value sloId stays 0.
                if(passedContent.getSloId() !=null)
                sloId=Integer.parseInt(passedContent.getSloId());
                NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
                // Without a profile, grade and curriculum stay 0 and are sent as 0 in the fetch
                // and the cache parse.
                if(profileData != null) {
                    mGradeId = profileData.getGradeId();
                    mCuricullumId = profileData.getBoardId();
                }
            }
        }
    }

    private void loadContentData(boolean isLoadSpinner) {
        ((BaseActivity)fragmentActivity).showProgressBar(mProgressBar);
        // When OfflineUtils.validateUser() is true the notes are always fetched. Otherwise cached
        // text is used when present, and a fetch is the fallback. Either fetch answers in
        // onAPIResponse under the tag fetch_rev_notes_data.
        if (OfflineUtils.validateUser()) {
            StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(fragmentActivity, mSubjectId, mChapterId,mTextBookId), this);
            String tag = "fetch_rev_notes_data";
            studyModuleManager.fetchRevNotesContent(fragmentActivity, mChapterId, mSubjectId, mGradeId,mCuricullumId, mTextBookId, tag, OfflineUtils.getOfflineParamsQueryString(mSubjectId+"", mTextBookId+"", mChapterId+"", ""));
        }  else {
            String revNoteContent = QuavodorApplication.getInstance().getCacheManager().getRevNoteContent(fragmentActivity, mSubjectId, mTextBookId, mChapterId);
            if (!TextUtils.isEmpty(revNoteContent)) {
                QuavodorContent content = null;
                StudyModuleParser parser = new StudyModuleParser();
                try {
                    // The parser gets the same request URL a fetch would build from the same
                    // filter ids, together with the cached body. If parsing throws, content stays
                    // null and setUpData falls back to the copy saved in SharedPrefUtils.
                    content =  parser.parseRevNotesDataResponse(ContentConstants.REVISION_NOTES_API_URL + mChapterId
                            + "&filters[textbookId]=" + mTextBookId
                            + "&filters[curriculum_id]="+mCuricullumId
                            + "&filters[grade_id]="+mGradeId
                            + "&filters[subject_id]="+mSubjectId
                            + "&filters[rn_is_active]=1"
                            + "&mn=1"+ OfflineUtils.getOfflineParamsQueryString(mSubjectId+"", mTextBookId+"", mChapterId+"", ""), revNoteContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QuavodorApplication.getInstance().setContent(content);
                setUpData();
                // This parameter hides the field of the same name; onCreateView passes the field,
                // which starts as true.
                if(isLoadSpinner) {
                    setUpSpinner();
                }
                showPdfDialogOrContent();
            } else {
                StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(fragmentActivity, mSubjectId, mChapterId, mTextBookId), this);
                String tag = "fetch_rev_notes_data";
                studyModuleManager.fetchRevNotesContent(fragmentActivity, mChapterId, mSubjectId, mGradeId,mCuricullumId, mTextBookId, tag, OfflineUtils.getOfflineParamsQueryString(mSubjectId+ "", mTextBookId+"", mChapterId+"", ""));
            }

        }
    }

    @Override
    public void switchUserMode() {

    }

    @Override
    public void switchToOfflineMode() {

    }

    @Override
    public void switchToOnlineMode() {

    }
    private void setUpSpinner() {
    }
    private void setUpRevNoteHtml() {

        // Reads the note on a worker thread, then returns to the UI thread, because the WebView
        // and the progress bar must be touched there.
        Thread backThread  = new Thread(new Runnable() {
            public void run() {
                try{

                    data=chapRevNote.getHashedRevNoteHtml();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                fragmentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // With no HTML, the progress bar is hidden and the WebView is left as it
                        // was.
                        if (data == null) {
                            ((BaseActivity)fragmentActivity).hideProgressBar(mProgressBar);
                            return;
                        }
                        // For example, a body containing <math gets mMathJx in front and closing
                        // div, body and html tags after it, so the formulas render; notes without
                        // it load unchanged.
                        if(data.contains("<math")) {
                            data = mMathJx + data + "</div></body></html>";
                        }
                        // A null base URL loads the markup with no origin, so relative links in it
                        // have nothing to resolve against.
                        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                        ((BaseActivity)fragmentActivity).hideProgressBar(mProgressBar);
                    }
                });
            }
        });
        backThread.start();


    }

    private void setUpData() {
        // The cast assumes the stored content is a ChapterRevisionNote; any other type throws
        // ClassCastException here.
        chapRevNote = (ChapterRevisionNote) QuavodorApplication.getInstance().getContent();
        if (chapRevNote == null) {
            chapRevNote = getChapterRevisionNoteObj();
        }
    }

    public ChapterRevisionNote getChapterRevisionNoteObj() {
        // Reads the copy that handleResponseOnSuccess saved. On success it is also put back into
        // the singleton so later reads find it there; on failure the user sees a toast and null is
        // returned.
        ChapterRevisionNote chapterRevisionNoteObj = SharedPrefUtils.getChapterRevisionNote(fragmentActivity);
        if (chapterRevisionNoteObj == null) {
            Toast.makeText(fragmentActivity, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
        } else {
            QuavodorApplication.getInstance().setContent(chapterRevisionNoteObj);
        }
        return chapterRevisionNoteObj;
    }

    /**
     * Method to handle the webview.
     */
    public class RevisionNotesWebviewClient extends WebViewClient {

        /**
         * Method handle when URL gets stared to be load.
         *
         * @param view webview component.
         * @param url  URL.
         * @param favicon Favicon of the page.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Method will handle when url is loaded completely.
         *
         * @param view webview component.
         * @param url  URL.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes mDialog, if it is showing, once a page finishes loading.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            // The OK button and the open-in-browser text share one action: open the note's file or
            // link outside the app.
            if (id == R.id.button_ok_pdf_dialog || id == R.id.tv_open_in_browser) {
                String url = chapRevNote.getRevisionNotesHtml();
                // When validateUser is true and a value is present, it is treated as a local file
                // path. If that file does not exist, the only effect is closing the dialog.
                if (OfflineUtils.validateUser() && !TextUtils.isEmpty(url)) {
                    File toOpen = new File(url);
                    if (toOpen.exists()) {

                        // FileProvider needs a provider registered under exactly this authority,
                        // the package name plus .provider, or getUriForFile throws.
                        Uri uriForFile = FileProvider.getUriForFile(fragmentActivity, fragmentActivity.getApplicationContext().getPackageName() + ".provider", toOpen);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Grants read access so the external viewer can open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uriForFile, "application/pdf");

                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(fragmentActivity, "No PDF Viewer Installed", Toast.LENGTH_SHORT).show();
                        }


                        ((BaseActivity)fragmentActivity).hideProgressBar(mProgressBar);

                    }
                } else {
                    // Otherwise the value, remote or empty, is appended to a web document-viewer
                    // address and opened by any app that handles it.
                    String pdfLink = "http://docs.google.com/viewer?url=" + url;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(Uri.parse(pdfLink), "text/html");
                    startActivity(intent);
                }
                // The dialog closes after either branch, whether or not a viewer started.
                if(mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } else if (id == R.id.button_cancel_pdf_dialog) {
                if(mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

        }
    };

    @Override
    public void onAPIResponse(AppData data, String tag) {
        ((BaseActivity)fragmentActivity).hideProgressDialog();
        // Success is routed by tag, and tags other than fetch_rev_notes_data are ignored. A null
        // or failed result hides the bar and passes data, possibly null, to handleCommonErrors.
        if (data != null && data.isSucceeded()) {
            switch (tag) {
                case "fetch_rev_notes_data":
                    handleResponseOnSuccess((QuavodorContent) data);
                    break;
            }
        } else {
            ((BaseActivity)fragmentActivity).hideProgressBar(mProgressBar);
            ((BaseActivity)fragmentActivity).handleCommonErrors(data);
        }
    }

    private void handleResponseOnSuccess(QuavodorContent data) {
        QuavodorApplication.getInstance().setContent(data);
        // Only non-offline users get the result saved; that saved copy is what
        // getChapterRevisionNoteObj falls back to.
        if (!OfflineUtils.isValidOfflineUser) {
            SharedPrefUtils.writeObject(data, fragmentActivity);
        }
        setUpData();
        // Fetches after the first success skip setUpSpinner but still re-render the content.
        if (isFirstTimeActivityLoaded) {
            setUpSpinner();
            isFirstTimeActivityLoaded = false;
        }
        showPdfDialogOrContent();
    }

    private void showPdfDialogOrContent() {
        // Only the exact type pdf opens the panel; a null, empty or other type renders as HTML.
        if (chapRevNote != null && chapRevNote.getType() != null && chapRevNote.getType().length() != 0 && chapRevNote.getType().equals("pdf")) {
            ((BaseActivity)fragmentActivity).hideProgressBar(mProgressBar);
            openDialog();
        } else {
            setUpRevNoteHtml();
        }
    }
    private void openDialog() {
        showPdfView(true);
    }

    private void showPdfView(boolean isShow) {
        if (isShow) {
            // The PDF prompt is a view inside this fragment's layout, shown or hidden here rather
            // than through a Dialog.
            rootView.findViewById(R.id.rl_dialog_pdf).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.rl_dialog_pdf).setVisibility(View.GONE);
        }
    }

    @Override
    public void onInternalServerError(String message, String tag) {
        ((BaseActivity)fragmentActivity).hideProgressBar(mProgressBar);
        // Hides the bar so the spinner does not stay on after a server error, then shows the
        // server's message.
        Toast.makeText(fragmentActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAPIParsingException(JSONException exception, String requestTag) {
        ((BaseActivity)fragmentActivity).hideProgressBar(mProgressBar);
        // Shows the parser's exception message directly to the user.
        Toast.makeText(fragmentActivity, exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

    class RevisionNotesTimeSpent extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread and adds one per tick.
            timeSpentInSeconds = timeSpentInSeconds + 1;
        }
    }

    private void startTimer() {

        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new RevisionNotesTimeSpent();
            // The first tick comes after one second and then one every second, so 3.5 visible
            // seconds count as 3.
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    private void stopTimer() {

        if (timer != null) {
            timer.cancel();
            timer = null;
            // Zeroing here makes the next visible span start counting from nothing.
            timeSpentInSeconds = 0;
        }
    }

    private void notifyProgress() {

        Intent intent = new Intent();
        // Sent only inside this process through LocalBroadcastManager under the action
        // planner_time_spent; any receiver must use these extra keys exactly as spelled, including
        // chapter1d.
        intent.putExtra("contentType", 3);
        intent.putExtra("timeSpentInSeconds", timeSpentInSeconds);
        intent.putExtra("passedSubject", mSubjectId);
        intent.putExtra("textbookID", mTextBookId);
        intent.putExtra("chapter1d", mChapterId);

        intent.setAction("planner_time_spent");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void sendRevisionNotesTimeSpent() {

        // Sends only a positive count, and only if validateUser is false or the switch mode flag
        // is off; for example 42 seconds with validateUser false is sent, while 0 seconds never
        // is.
        if (timeSpentInSeconds > 0
                && ( !OfflineUtils.validateUser() || !SharedPrefUtils.getSwitchMode() )) {
            StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(), this);
            studyModuleManager.sendTimeSpentOnRevisionNotes(mSubjectId, mTextBookId, mChapterId, timeSpentInSeconds);
        }
    }
}
