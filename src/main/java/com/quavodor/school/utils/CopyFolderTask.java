/*
 * Copies a folder on a background thread through FileUtils.copyFolder and hands the outcome, true
 * or false, to an optional callback on the main thread.
 */
package com.quavodor.school.utils;

import android.os.AsyncTask;

import java.io.File;

public class CopyFolderTask extends AsyncTask<Void, Void, Boolean> {
    private String sourcePath;
    private String destinationPath;
    private CallBack callBack;

    public CopyFolderTask(String sourcePath, String destinationPath, CallBack callBack) {
        this.sourcePath = sourcePath;
        this.destinationPath = destinationPath;
        this.callBack = callBack;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            File src = new File(sourcePath);
            File dest = new File(destinationPath);
            // Any exception from the copy is caught, so a failed copy is reported as false rather
            // than thrown.
            FileUtils.copyFolder(src, dest);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The callback is optional; when it is null the result is dropped.
        if (callBack != null) {
            callBack.onPostExecute(result);
        }
    }

    public interface CallBack {
        void onPostExecute(Boolean result);
    }
}
