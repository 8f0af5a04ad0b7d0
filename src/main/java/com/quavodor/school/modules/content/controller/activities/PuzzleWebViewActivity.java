package com.quavodor.school.modules.content.controller.activities;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.model.data.PuzzleReference;
import com.quavodor.school.modules.junior.model.SlideShowData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class PuzzleWebViewActivity extends BaseActivity {
    private WebView puzzleWebView;
    /**
     * Prefix of the generated puzzle file, named puzzle_<chapterId>.html; for chapter 12 that is
     * puzzle_12.html. The same name is rebuilt in onBackPressed to delete it, so both places must
     * stay in step.
     */
    private final String filename = "puzzle_";
    /**
     * Absolute path of the generated slide-show file, set only in slide-show mode; onBackPressed
     * deletes it when it is non-empty.
     */
    String swfDuplicateTemplateFile;
    /**
     * Token in puzzle_frame.html; every occurrence is replaced with puzzleData.
     */
    private String placeHolderExp = "mn_puzzle_place_holder";
    private String puzzleData;
    private String sdCardPath;
    /**
     * Defaults to 0 when the extra is absent, and always stays 0 in slide-show mode, where it is
     * never read from the intent.
     */
    int chapterId = 0;
    private SlideShowData slideShowData;
    private PuzzleReference puzzleReference;
    /**
     * True only when the slideShowData extra is present and non-null; it picks the template in
     * createPuzzleHtml.
     */
    private boolean isDataTypeHtml5Video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_puzzle_web_view);

        findViewById(R.id.ivCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle hashData = getIntent().getExtras();
        // The mode follows the key's presence alone; if the key is present but its value is null,
        // the screen shows a toast and closes.
        if (hashData.containsKey("slideShowData")) {
            slideShowData = (SlideShowData) hashData.getSerializable("slideShowData");
            if (slideShowData == null) {
                showLongToast("Invalid swf video");
                finish();
                return;
            }
            isDataTypeHtml5Video = true;
        } else {
            chapterId = getIntent().getIntExtra("chapterId", 0);
            puzzleReference = getIntent().getParcelableExtra("puzzleReference");
            puzzleData = getIntent().getStringExtra("puzzleData");
            if (puzzleData == null) {
                showLongToast("Invalid puzzle");
                finish();
                return;
            }
        }

        // getExternalFilesDir returns null when shared storage is not available; the screen then
        // closes before touching any file.
        File extFileDir = getExternalFilesDir(null);
        if (extFileDir != null) {
            sdCardPath = extFileDir.getAbsolutePath();
        }
        if (sdCardPath == null) {
            showLongToast("Something went wrong, check sd card");
            finish();
            return;
        }

        initWebView();
        // The puzzles_lib/img folder is the marker that the library has been downloaded.
        if (isPuzzleLibDownloaded()) {
            setDataInWebView();
            logOpenPageInWebEngage();
        } else {
            // When the launching intent sets breakLoop to true, the download screen is not opened
            // again; either way this activity finishes.
            boolean breakLoop = getIntent().getBooleanExtra("breakLoop", false);
            if (!breakLoop) {
                Bundle bundle = new Bundle();
                // The original extras are nested under "puzzleBundle", and slide-show mode is
                // flagged by putting "dataType" under the "slideShowData" key.
                bundle.putBundle("puzzleBundle", getIntent().getExtras());
                if (isDataTypeHtml5Video) {
                    bundle.putString("slideShowData","dataType");
                }
                openActivity(AssetDownloadActivity.class, bundle);
            }
            finish();
        }
    }

    private boolean isPuzzleLibDownloaded() {
        File extFileDir = getExternalFilesDir(null);
        if (extFileDir != null) {
            sdCardPath = extFileDir.getAbsolutePath();
        }

        File puzzleFolder = new File(sdCardPath + "/puzzles_lib/img");
        return puzzleFolder.exists();
    }

    private void setDataInWebView() {
        // A null or empty path means the template was missing or empty; nothing is loaded and the
        // WebView stays black.
        String puzzleFilePath = createPuzzleHtml();
        if (!TextUtils.isEmpty(puzzleFilePath)) {
            puzzleWebView.loadUrl("file://" + puzzleFilePath);
        }
    }

    private String createPuzzleHtml() {
        if(isDataTypeHtml5Video) {
            return getSwfFrameFile();
        } else {
            return getActivityPuzzleFrameFile();
        }
    }

    private String getActivityPuzzleFrameFile() {
        String puzzleFrameFile = sdCardPath + "/puzzles_lib/puzzle_frame.html";
        File puzzleFrame = new File(puzzleFrameFile);
        if (puzzleFrame.exists()) {
            String content = readFileContent(puzzleFrame);
            if (!TextUtils.isEmpty(content)) {
                // String.replace swaps every occurrence of the token, and the value FileManager
                // returns is used as the path to load.
                String modifiedPuzzleData = content.replace(placeHolderExp, puzzleData);
                FileManager fileManager = FileManager.getInstance();
                return fileManager.writeContentToFile(modifiedPuzzleData, sdCardPath + "/puzzles_lib/", filename + chapterId + ".html");
            }
        }
        return null;
    }

    private String getSwfFrameFile() {
        String html5VideoFrameFile = sdCardPath + "/puzzles_lib/html5_video_frame.html";
        File html5VideoFrame = new File(html5VideoFrameFile);
        // The template is copied from the app assets on first use. If the copy fails, the error is
        // only printed, and the existence check below then returns null.
        if (!html5VideoFrame.exists()) {
            try {
                FileUtils.copyFileFromAsset(this, "swf/html5_video_frame.html", sdCardPath + "/puzzles_lib/html5_video_frame.html");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (html5VideoFrame.exists()) {
            String content = readFileContent(html5VideoFrame);
            if (!TextUtils.isEmpty(content)) {
                // Slide JSON goes in unescaped; empty activity JSON becomes "{ }" so the template
                // always receives an object.
                content = content.replace("mn_swf_slide_place_holder", slideShowData.getSlideJson());
                String activityJson = slideShowData.getActivityJson();
                activityJson = TextUtils.isEmpty(activityJson) ? "{ }" : activityJson;
                content = content.replace("mn_swf_activity_place_holder", activityJson);
                FileManager fileManager = FileManager.getInstance();
                // The file is named swf_<slideShowId>.html; for id 7 that is swf_7.html in
                // puzzles_lib.
                swfDuplicateTemplateFile = fileManager.writeContentToFile(content, sdCardPath + "/puzzles_lib/", "swf_" + slideShowData.getSlideShowId() + ".html");
            }
            // If the template content is empty, this returns whatever the field already held,
            // which is null the first time.
            return swfDuplicateTemplateFile;
        }
        return null;
    }

    /**
     * Reads the file as UTF-8, joins the lines with "\n" and trims the result. After an
     * IOException it returns the text read up to that point, so the caller only checks for
     * emptiness.
     */
    private String readFileContent(File file) {
        BufferedReader br = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
        } catch (IOException e) {
            // return whatever was read so far
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return stringBuilder.toString().trim();
    }

    private void initWebView() {
        puzzleWebView = (WebView) findViewById(R.id.puzzleWebView);
        // Clearing the cache, including disk files, keeps an old copy of a regenerated file with
        // the same name from being shown.
        puzzleWebView.clearCache(true);
        puzzleWebView.setWebViewClient(new WebClient());
        puzzleWebView.setBackgroundColor(Color.parseColor("#000000"));
        WebSettings webSettings = puzzleWebView.getSettings();
        puzzleWebView.freeMemory();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.getLoadsImagesAutomatically();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cached content is used even when expired, and the network is used only when there is no
        // cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // Every console message, not only errors, is logged and also sent as an "Html Puzzle
        // Activity Error" event.
        puzzleWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("puzzle", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                String errorMessage = consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId();
                logErrorInWebEngage(errorMessage);
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * Board and grade come from the profile. The puzzle ids are added only when puzzleReference is
     * set, which never happens in slide-show mode. Chapter is always sent, possibly as 0.
     */
    private void logOpenPageInWebEngage() {
        Map<String, Object> attribute = new HashMap<>();
        attribute.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        attribute.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        if (puzzleReference != null) {
            attribute.put("SubjectId", puzzleReference.getSubjectId());
            attribute.put("Textbook", puzzleReference.getTextBookId());
            attribute.put("activityId", puzzleReference.getPuzzleId());
        }
        attribute.put("Chapter", chapterId);
        Utils.trackWebEngageEvent("Open html5 puzzle screen", attribute);
    }

    private void logErrorInWebEngage(String errorMessage) {
        Map<String, Object> attribute = new HashMap<>();
        attribute.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        attribute.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        if (puzzleReference != null) {
            attribute.put("SubjectId", puzzleReference.getSubjectId());
            attribute.put("Textbook", puzzleReference.getTextBookId());
            attribute.put("activityId", puzzleReference.getPuzzleId());
        }
        attribute.put("Chapter", chapterId);
        attribute.put("Error Message", errorMessage);
        Utils.trackWebEngageEvent("Html Puzzle Activity Error", attribute);
    }

    private void logPuzzleLoadInWebEngage() {
        Map<String, Object> attribute = new HashMap<>();
        attribute.put("Board", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        attribute.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        if (puzzleReference != null) {
            attribute.put("SubjectId", puzzleReference.getSubjectId());
            attribute.put("Textbook", puzzleReference.getTextBookId());
            attribute.put("activityId", puzzleReference.getPuzzleId());
        }
        attribute.put("Chapter", chapterId);
        Utils.trackWebEngageEvent("Puzzle loaded", attribute);
    }

    /**
     * onPageFinished fires for every page that finishes loading, so "Puzzle loaded" can be sent
     * more than once per screen.
     */
    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logPuzzleLoadInWebEngage();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Uri uri = request.getUrl();
            handleError(view, error.getErrorCode(), error.getDescription().toString(), uri);
        }

        /**
         * Older Android versions call this overload instead of the WebResourceRequest one; both
         * pass the failing URL on as a Uri.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            handleError(view, errorCode, description, Uri.parse(failingUrl));
        }

        private void handleError(WebView view, int errorCode, String description, Uri uri) {
            uri.getHost();
            uri.getScheme();
        }
    }

    @Override
    public void onBackPressed() {
        // Deletes puzzle_<chapterId>.html; in slide-show mode chapterId is 0, so it looks for
        // puzzle_0.html before deleting the recorded slide-show file. The close button also comes
        // through here.
        String extStorageDirectory = sdCardPath + "/puzzles_lib/";
        File file = new File(extStorageDirectory, filename + chapterId + ".html");
        if (file.exists()) {
            if (file.delete()) {
                MLog.d("puzzle", filename + chapterId + ".html file deleted");
            } else {
                MLog.d("puzzle", "No file deleted");
            }
        } else {
            MLog.d("puzzle", "No file deleted, " + filename + chapterId + ".html file does not exist");
        }

        if (!TextUtils.isEmpty(swfDuplicateTemplateFile)) {
            File swfDuplicateTemplate = new File(swfDuplicateTemplateFile);
            boolean deleted = swfDuplicateTemplate.exists() && swfDuplicateTemplate.delete();
            if (deleted) {
                MLog.d("puzzle", "swfDuplicateTemplateFilefile deleted");
            } else {
                MLog.d("puzzle", "No swf File  deleted");
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The typeof check calls audioStop only when the page defines a global setSlideShow, so
        // puzzle pages without it raise no script error.
        puzzleWebView.loadUrl("javascript:if(typeof setSlideShow !== 'undefined'){setSlideShow.audioStop()}");
    }
}
