/*
 * Runs a chosen attachment's Uri and a target File through a file service's writeFile call off the
 * main thread, then reports the file back. The constructor stores the inputs and builds the
 * service from the context. onPreExecute shows a modal progress dialog and doInBackground performs
 * the write. onPostExecute closes the dialog and hands the file path, as a Uri, to the callback.
 * The context is held through a WeakReference, so the task does not keep it reachable.
 */
package com.quavodor.school.modules.doubts;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.applozic.mobicomkit.api.attachment.FileClientService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLConnection;

public class AttachmentAsyncTask extends AsyncTask<Void, Integer, Boolean> {

    AttachmentFileCallback attachmentFileCallback;
    WeakReference<Context> context;
    File file;
    FileClientService fileClientService;
    ProgressDialog progressDialog;
    Uri uri;

    public interface AttachmentFileCallback {
        void onFileChosen(Uri uri);
    }

    public AttachmentAsyncTask(File file, Uri uri, Context context, AttachmentFileCallback attachmentFileCallback) {
        this.context = new WeakReference<>(context);
        this.file = file;
        this.uri = uri;
        // The service is built while the caller still holds the context, so get() returns it here.
        this.fileClientService = new FileClientService(this.context.get());
        this.attachmentFileCallback = attachmentFileCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(this.context.get(), "", "Loading please wait...", true);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String mime = URLConnection.guessContentTypeFromName(this.file.getName());
        FileClientService fileClientService2 = this.fileClientService;
        if (fileClientService2 != null) {
            fileClientService2.writeFile(this.uri, this.file);
        }
        if (mime == null) {
            return true;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        ProgressDialog progressDialog2 = this.progressDialog;
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            this.progressDialog.dismiss();
        }
        // A null file skips the callback, but the dialog has already been dismissed above.
        if (this.file == null) {
            return;
        }
        Uri fileUri = Uri.parse(this.file.getAbsolutePath());
        AttachmentFileCallback attachmentFileCallback2 = this.attachmentFileCallback;
        if (attachmentFileCallback2 != null) {
            attachmentFileCallback2.onFileChosen(fileUri);
        }
    }
}
