/*
 * Runs the upload as two chained requests on one service instance. onStartCommand sends the files
 * tagged UPLOAD_FILE. When that tag succeeds, onAPIResponse builds the post from the stored
 * details and the file names the server returned, then sends it tagged UPLOAD_VIDEO. A failed
 * reply, an unreadable reply or a server error stops the service, and success of the second
 * request broadcasts and stops it. START_NOT_STICKY means the system does not restart the service
 * with a null intent after killing it.
 */
package com.quavodor.school.modules.youteach.model.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.youteach.model.constants.YouTeachConstants;
import com.quavodor.school.modules.youteach.model.parser.YouTeachVideoParser;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a YouTeach video in the background: first the video and thumbnail files, then the post
 * with the details from the upload screen. When the post is made it broadcasts
 * "com.quavodor.school.action.video_uploaded".
 */
public class UploadVideoService extends Service implements OnAPIResponseListener {

    private static final String TAG = "UploadVideoService";
    public static final String ACTION_VIDEO_UPLOADED = "com.quavodor.school.action.video_uploaded";

    /**
     * The details of the upload now in progress. They are set only in the first reply's callback
     * and read when the post is built.
     */
    private Bundle videoDetails;

    /**
     * details holds "file", "thumbnail", "title", "isCommentsAllowed", "gradeId" and "subjectId".
     */
    public static void uploadFileOnServer(Context context, Bundle details) {
        Intent intent = new Intent(context, UploadVideoService.class);
        // With null details the service starts without extras, and onStartCommand then stops it at
        // once.
        if (details != null) {
            intent.putExtras(details);
        }
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without extras there is nothing to upload, so the service stops before making any
        // request.
        if (intent == null || intent.getExtras() == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final Bundle details = intent.getExtras();
        String thumbnail = details.getString("thumbnail");
        // The wrapper stores the details only when a reply arrives and then hands over to the
        // service's own listener methods, so both requests share one handling path.
        new YouTeachVideoManager(new YouTeachVideoParser(this), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData appData, String requestTag) {
                videoDetails = details;
                UploadVideoService.this.onAPIResponse(appData, requestTag);
            }

            @Override
            public void onAPIParsingException(JSONException e, String requestTag) {
                UploadVideoService.this.onAPIParsingException(e, requestTag);
            }

            @Override
            public void onInternalServerError(String url, String requestTag) {
                UploadVideoService.this.onInternalServerError(url, requestTag);
            }
        }).uploadVideoFiles(
                YouTeachConstants.UPLOAD_FILE, new File(details.getString("file", "")),
                thumbnail != null ? new File(thumbnail) : null);
        return START_NOT_STICKY;
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // A null reply, or one not marked succeeded, ends the whole upload, whichever of the two
        // requests it answers.
        if (appData == null || !appData.isSucceeded()) {
            MLog.e(TAG, "upload failed: " + (appData != null ? appData.getErrorMessage() : null));
            stopSelf();
            return;
        }
        if (YouTeachConstants.UPLOAD_FILE.equals(requestTag)) {
            // The reply data holds the stored names in the order the files were sent: index 0 is
            // the video and index 1 the thumbnail.
            JSONArray files = (JSONArray) appData.getData();
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("title", videoDetails.getString("title", ""));
            // Comments default to allowed ("1") when the upload screen did not set the value.
            postParams.put("isCommentsAllowed", videoDetails.getString("isCommentsAllowed", "1"));
            postParams.put("gradeId", videoDetails.getString("gradeId", ""));
            postParams.put("subjectId", videoDetails.getString("subjectId", ""));
            postParams.put("fileName", fileName(files, 0));
            // Without a thumbnail the array has a single entry, so fileName returns "" for index
            // 1.
            postParams.put("thumbnailFile", fileName(files, 1));
            // A new manager with this service as its listener, so the UPLOAD_VIDEO reply comes
            // straight back to onAPIResponse.
            new YouTeachVideoManager(new YouTeachVideoParser(this), this)
                    .postUploadedVideo(YouTeachConstants.UPLOAD_VIDEO, postParams);
        } else if (YouTeachConstants.UPLOAD_VIDEO.equals(requestTag)) {
            sendBroadcast(new Intent(ACTION_VIDEO_UPLOADED));
            stopSelf();
        }
    }

    /**
     * An uploaded entry is either the stored name or an object holding it under "fileName".
     */
    private String fileName(JSONArray files, int index) {
        if (files == null || index >= files.length()) {
            return "";
        }
        // Both shapes give the same result: [{"fileName":"a.mp4"}] and ["a.mp4"] each yield
        // "a.mp4".
        if (files.optJSONObject(index) != null) {
            return files.optJSONObject(index).optString("fileName");
        }
        return files.optString(index);
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        MLog.e(TAG, "upload reply unreadable: " + e.getMessage());
        stopSelf();
    }

    @Override
    public void onInternalServerError(String url, String requestTag) {
        // A server error is not logged here; the service simply stops.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
