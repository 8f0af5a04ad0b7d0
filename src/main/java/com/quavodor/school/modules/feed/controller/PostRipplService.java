/*
 * Sends a new school feed post, or an upload of test answers, to the server in the background
 * after the compose screen has closed. PostToSchool starts it with an intent that carries the
 * story text, the image URIs and flags. onStartCommand builds a FeedManager with itself as the
 * listener and calls uploadAnswers or createPost, depending on the "uploadAnswers" extra. The
 * listener callbacks first broadcast HIDE_POST_LOADER. On success they broadcast CARD_POSTED, with
 * the new FeedData attached for regular posts, and then stop the service. The last start intent is
 * kept in a field so the callback can tell which kind of request it is answering.
 */
package com.quavodor.school.modules.feed.controller;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.user.model.manager.FeedManager;
import com.quavodor.school.modules.user.model.parser.FeedParser;

import java.util.ArrayList;

import org.json.JSONException;

public class PostRipplService extends Service implements OnAPIResponseListener {

    /**
     * Last intent passed to onStartCommand; onAPIResponse reads its "uploadAnswers" extra, so a
     * later start command changes which branch the callback takes.
     */
    Intent intent;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {

            // Start and retry are handled the same way, rebuilding the whole request from the
            // intent's extras, so a retry intent must carry the same extras as the original.
            if (!TextUtils.isEmpty(intent.getAction())
                    && (intent.getAction().equals(ACTION.START_FOREGROUND_ACTION)
                    || intent.getAction().equals(ACTION.RETRY_ACTION))) {

                // Supplies grade and school ids for a regular post; PostToSchool checks that this
                // profile is non-null with a nonzero school id before starting one.
                final NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();

                String stoy = intent.getStringExtra("story");
                boolean isFromCustomCamera = intent.getBooleanExtra("fromCustomCamera",false);
                // Passed through as is; it is null when the extra is missing.
                ArrayList<Uri> uriArrayList = intent.getParcelableArrayListExtra("ImageList");
                boolean isUploadAnswers = intent.getBooleanExtra("uploadAnswers", false);
                // Answer uploads send testId and testUserId with the images; regular posts send
                // the story with the grade and school ids.
                if(isUploadAnswers){
                    new FeedManager(new FeedParser(), this)
                            .uploadAnswers(this, "CREATE_POST",
                                    intent.getStringExtra("testId"), intent.getIntExtra("testUserId", 0), uriArrayList, isFromCustomCamera);
                }else {
                    // The ids are turned into strings by concatenation, so grade id 7 is sent as
                    // "7".
                    new FeedManager(new FeedParser(), this)
                            .createPost(this, "CREATE_POST", stoy, newProfileData.getGradeId() + "", newProfileData.getSchoolId() + "", 33, uriArrayList, isFromCustomCamera);
                }

            } else if (ACTION.CANCEL_ACTION.equals(intent.getAction())) {
                // Passing true also removes the foreground notification before the service stops.
                stopForeground(true);
                stopSelf();
            }
        }
        // Stored for every intent, including cancel and unrecognised actions.
        this.intent = intent;
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onAPIResponse(AppData _appData, String theCallingRequestType) {
        // The loader is hidden on every outcome, even null data, before any CARD_POSTED broadcast.
        hideProgressDialog();
        if (_appData == null) {
            return;
        }
        // An answer upload broadcasts CARD_POSTED only if it succeeded, with no feed data
        // attached.
        if(intent.getBooleanExtra("uploadAnswers", false)){
            if (_appData.isSucceeded()) {
                Intent intent = new Intent();
                intent.setAction("com.quavodor.school.CARD_POSTED");
                sendBroadcast(intent);
            }
            stopSelf();
        }else {

            if (_appData.isSucceeded()) {
                // Cast assumes the createPost response holds a FeedData; it travels as a
                // Serializable under "FeedData" so receivers get the created post.
                FeedData feedData = (FeedData) _appData.getData();
                Intent intent = new Intent();
                intent.setAction("com.quavodor.school.CARD_POSTED");
                Bundle bundle = new Bundle();
                bundle.putSerializable("FeedData", feedData);
                intent.putExtras(bundle);
                sendBroadcast(intent);
                stopSelf();
            }
        }


    }


    /**
     * Pairs with the SHOW_POST_LOADER broadcast that PostToSchool sends when it starts this
     * service.
     */
    private void hideProgressDialog() {
        Intent intent = new Intent("com.quavodor.school.HIDE_POST_LOADER");
        sendBroadcast(intent);

    }

    @Override
    public void onInternalServerError(String _errorMsg, String theCallingRequestType) {
        // On errors the loader is hidden and the service stops; no failure broadcast is sent.
        hideProgressDialog();
        stopSelf();
    }

    @Override
    public void onAPIParsingException(JSONException e, String theCallingRequestType) {
        hideProgressDialog();
        stopSelf();
    }

    /**
     * Action strings compared in onStartCommand; start and retry trigger an upload, and cancel
     * stops the service.
     */
    public interface ACTION {
        public static String MAIN_ACTION = "com.quavodor.rippl.action.main";
        public static String START_FOREGROUND_ACTION = "com.quavodor.rippl.action.startforeground";
        public static String RETRY_ACTION = "com.quavodor.rippl.action.retry";
        public static String CANCEL_ACTION = "com.quavodor.rippl.action.cancel";
    }


    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }


}
