/*
 * Checks off the main thread whether offline data exists for a request's API URL and hands the
 * result to a callback on the main thread. doInBackground asks a new OfflineManager for a file
 * path and puts it, with the request, into an MnResponse. onPostExecute then passes that response
 * to SuperTabTaskCallback.
 */
package com.quavodor.school.application.model.manager;

import android.os.AsyncTask;

import com.quavodor.school.application.model.data.MnRequest;
import com.quavodor.school.application.model.data.MnResponse;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.mnOffline.model.manager.OfflineManager;

public class SuperTabTask extends AsyncTask<Void, Void, MnResponse> {

    private MnRequest mnRequest;
    private SuperTabTaskCallback superTabTaskCallback;
    private static final String TAG = "SuperTabTask";

    public SuperTabTask(MnRequest mnRequest, SuperTabTaskCallback superTabTaskCallback) {
        super();
        this.mnRequest = mnRequest;
        this.superTabTaskCallback = superTabTaskCallback;
    }
    
    @Override
    protected MnResponse doInBackground(Void ... voids) {
        MnResponse mnResponse = null;
        // A null request skips the lookup and yields null, which the callback still receives.
        if (mnRequest != null) {
            OfflineManager offlineManager = new OfflineManager();
            offlineManager.setRequestTag(mnRequest.getRequestTag()); 
            String filePath = offlineManager.isDataAvailable(mnRequest.getApiUrl());
            mnResponse = new MnResponse();
            // A null path means no offline file was found, and the response then carries only the
            // request.
            if(filePath != null) {
                MLog.e(TAG, "offline path " + filePath);
                mnResponse.setOfflineDataFilePath(filePath);
            }
            return mnResponse.setMnRequest(mnRequest);
        }
        return mnResponse;
    }
    
    @Override
    protected void onPostExecute(MnResponse mnResponse) {
        super.onPostExecute(mnResponse);
        // With no callback set, the result is dropped.
        if (superTabTaskCallback != null) {
            superTabTaskCallback.onSuperTabTaskResponse(mnResponse);
        }
    }
    
}
