/*
 * Runs a capture, recognise and search loop. resetMnEye launches the camera, which writes a photo
 * to a fixed file. onActivityResult decodes that photo and turns it into text with readText.
 * searchPage then sends the text through MnEyeManager, with SloSearchParser as the parser.
 * isSearching and searchTimer are shared by the network callback and the timeout. Whichever of the
 * two runs first clears isSearching, hides the progress bar and picks the screen, and the other
 * then does nothing. Every screen is a fragment swapped into one container.
 */
package com.quavodor.school.modules.mneye.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.mneye.model.data.MnEyeSlo;
import com.quavodor.school.modules.mneye.model.manager.MnEyeManager;
import com.quavodor.school.modules.mneye.utils.MnEyeUtil;
import com.quavodor.school.modules.mneye.utils.Timer;
import com.quavodor.school.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * MnEye: the user photographs a page of the NCERT textbook with the device camera, its text is
 * read with the Vision text recognizer and searched for the matching topics (SLOs). One match
 * opens its results at once, several are listed first. The introduction shows until the user
 * starts, and again with a message when nothing is found.
 */
public class MnEyeActivity extends BaseActivity implements OnAPIResponseListener {

    private static final String TAG = "MnEyeActivity";
    /**
     * Request code that ties the camera launch in resetMnEye to the check in onActivityResult. A
     * result with any other code, or a cancelled capture, is ignored.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 601;
    private static final int SEARCH_TIMEOUT_SECONDS = 20;
    private static final String OCR_SLO_SEARCH = "OCR_SLO_SEARCH";

    private ProgressBar progressBar;
    private MnEyeUtil mnEyeUtil;
    private Timer searchTimer;
    /**
     * True only while one search is waiting for its answer or its timeout. The first to see it
     * true sets it to false, so the result screen is chosen once per search.
     */
    private boolean isSearching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mn_eye);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mnEyeUtil = new MnEyeUtil(this);
        // The first screen is always the introduction. A scan starts only when resetMnEye is
        // called.
        showFragment(IntroFragment.getInstance(this));
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before the timer stops. A response or timeout that still arrives
        // after destruction therefore returns early instead of changing fragments.
        isSearching = false;
        stopTimer();
        super.onDestroy();
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment is already in the container, so only one screen shows
        // at a time. commit runs later, which is why executePendingTransactions is called wherever
        // a fragment is used straight after being shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.flMnEyeContainer, fragment).commit();
    }

    /**
     * Starts a new scan: opens the camera for a photo of the page.
     */
    public void resetMnEye() {
        mnEyeUtil.webengageTrackScreenTap();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The camera app is asked to write the full-size photo through the FileProvider
            // authority of the package name plus ".provider". If the provider cannot give a URI,
            // the intent goes out without EXTRA_OUTPUT, and the camera returns only a small bitmap
            // in the result extras.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", getImageFile());
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (RuntimeException e) {
            MLog.e(TAG, "no file provider: " + e.getMessage());
        }
        // resolveActivity is null when no app handles image capture. In that case a toast is shown
        // instead of starting the intent.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(captureIntent, REQUEST_IMAGE_CAPTURE);
        } else {
            showShortToast("No camera available");
        }
    }

    private File getImageFile() {
        // Every scan uses the same file name, so each photo replaces the previous one.
        return new File(getExternalFilesDir(null), "mneye_page.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // The written file is tried first. If it cannot be decoded, the bitmap in the "data"
            // extra is used. If neither gives a bitmap, searchPage still runs, with an empty
            // string as the text.
            Bitmap bitmap = BitmapFactory.decodeFile(getImageFile().getPath());
            if (bitmap == null && data != null && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            searchPage(bitmap == null ? "" : readText(mnEyeUtil.resizeBitmap(bitmap, 1024, true)));
        }
    }

    /**
     * The text blocks of the page, separated by spaces.
     */
    private String readText(Bitmap bitmap) {
        // A new recognizer is built for each page and released in the finally block, so its
        // resources are freed even when detect throws.
        TextRecognizer recognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        StringBuilder text = new StringBuilder();
        try {
            // When the recognizer is not operational, the page reads as empty text and no error is
            // raised.
            if (recognizer.isOperational()) {
                SparseArray<TextBlock> blocks = recognizer.detect(new Frame.Builder().setBitmap(bitmap).build());
                for (int i = 0; i < blocks.size(); i++) {
                    // Each block gets a leading space, and its line breaks become spaces, so the
                    // result is one line. For example, the blocks "Cell\nwall" and "Mitosis" give
                    // " Cell wall Mitosis " once the trailing space is added.
                    text.append(" ").append(blocks.valueAt(i).getValue().replace('\n', ' '));
                }
            }
        } finally {
            recognizer.release();
        }
        return text.append(" ").toString();
    }

    /**
     * Searches the page text when it reads as English, else shows that nothing was found.
     */
    public void searchPage(String pageText) {
        // A page that does not read as English goes straight to the no-result screen without a
        // network call. With no connection, only a toast is shown and the current screen stays.
        if (!mnEyeUtil.isEnglish(pageText)) {
            showNoResult();
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            showShortToast("No Internet Access! Please check your network settings and try again.");
            return;
        }
        // The flag is raised before the timer starts and before the request is sent, so both the
        // callback and the timeout can see it.
        isSearching = true;
        progressBar.setVisibility(View.VISIBLE);
        // The timeout does its work through runOnUiThread and acts only if isSearching is still
        // true at that point. A search that has already been answered is left alone.
        searchTimer = new Timer(SEARCH_TIMEOUT_SECONDS, new Timer.TimeoutListener() {
            @Override
            public void onTimeout() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSearching) {
                            isSearching = false;
                            progressBar.setVisibility(View.GONE);
                            showNoResult();
                        }
                    }
                });
            }
        });
        searchTimer.start();
        // The text is trimmed, so the spaces that readText adds around the page are not part of
        // the query.
        new MnEyeManager(new SloSearchParser(), this).getSloDetails(pageText.trim());
    }

    /**
     * Setting the field to null after exit makes a second call do nothing. That happens when
     * onDestroy follows onAPIResponse.
     */
    private void stopTimer() {
        if (searchTimer != null) {
            searchTimer.exit();
            searchTimer = null;
        }
    }

    private void showNoResult() {
        mnEyeUtil.webengageTrackNoResultFound(null);
        // After the replace, executePendingTransactions attaches the fragment at once, so its view
        // exists before the message is set. If the view is still null, the message is skipped and
        // the plain introduction shows.
        final IntroFragment introFragment = IntroFragment.getInstance(this);
        showFragment(introFragment);
        getSupportFragmentManager().executePendingTransactions();
        if (introFragment.getView() != null) {
            introFragment.setTitleText("No topic found for this page. Try again with the page held steady.");
        }
    }

    /**
     * Shows the results of one matched topic.
     */
    public void showSloDetail(MnEyeSlo slo) {
        try {
            // The SLO's stored JSON is parsed again to build the detail screen. If it does not
            // parse, the stack trace is printed and the current screen stays.
            showFragment(SloDetailFragment.getInstnace(new JSONObject(slo.getSloJson())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // An answer that arrives after the timeout or after onDestroy is dropped here.
        if (!isSearching) {
            return;
        }
        isSearching = false;
        stopTimer();
        progressBar.setVisibility(View.GONE);
        ArrayList<MnEyeSlo> sloList = null;
        // Anything other than a succeeded AppData whose data is an ArrayList counts as no result.
        // The cast is unchecked and depends on the parser putting only MnEyeSlo objects in the
        // list.
        if (appData != null && appData.isSucceeded() && appData.getData() instanceof ArrayList) {
            sloList = (ArrayList<MnEyeSlo>) appData.getData();
        }
        if (sloList == null || sloList.isEmpty()) {
            showNoResult();
        } else if (sloList.size() == 1) {
            showSloDetail(sloList.get(0));
        } else {
            // The list goes both to getInstance and to setData. setData runs only after
            // executePendingTransactions, so by then the fragment has been attached.
            SloListingFragment sloListingFragment = SloListingFragment.getInstance(sloList);
            showFragment(sloListingFragment);
            getSupportFragmentManager().executePendingTransactions();
            sloListingFragment.setData(sloList);
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        // Parse failures and server errors go through onAPIResponse with null. They stop the timer
        // and show the no-result screen the same way, but only while a search is in progress.
        onAPIResponse(null, requestTag);
    }

    @Override
    public void onInternalServerError(String requestTag, String message) {
        onAPIResponse(null, requestTag);
    }

    /**
     * Reads the matched topics: the "data" array of the search answer, one SLO per element.
     */
    static class SloSearchParser implements ApiParser {
        @Override
        public AppData parseApiResponse(String url, String response, String tag) throws JSONException {
            AppData appData = new AppData();
            ArrayList<MnEyeSlo> sloList = new ArrayList<>();
            // A response without a DATA array gives an empty list, which the activity shows as no
            // result. A body that is not a JSON object, or an element that is not one, throws
            // JSONException.
            JSONArray data = new JSONObject(response).optJSONArray(DATA);
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject slo = data.getJSONObject(i);
                    // Each MnEyeSlo keeps the element's whole JSON text, which showSloDetail
                    // parses again. A missing sloTitle becomes the empty string.
                    sloList.add(new MnEyeSlo(slo.optString("sloTitle"), slo.toString()));
                }
            }
            appData.setData(sloList);
            return appData;
        }
    }
}
