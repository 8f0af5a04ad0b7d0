/*
 * Pass-through activity with no layout of its own. onCreate builds an ACTION_IMAGE_CAPTURE intent
 * aimed at a FileProvider uri and launches the camera for a result. onActivityResult copies the
 * camera's result code to the caller and finishes. Only the code goes back; the photo exists only
 * in the file.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;

import java.io.File;

/**
 * Takes a profile photo with the device camera into the picker's temp file (image.png in the
 * app's folder on external storage) and returns RESULT_OK when the photo was taken.
 */
public class ImageCaptureActivity extends BaseActivity {

    private static final String TAG = "ImageCaptureActivity";
    private static final int REQUEST_IMAGE_CAPTURE = 701;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = new File(Environment.getExternalStorageDirectory(), getPackageName());
        folder.mkdirs();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(folder, "image.png"));
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (RuntimeException e) {
            MLog.e(TAG, "no file provider: " + e.getMessage());
        }
        // When no app handles the intent, the toast is shown and the activity finishes without
        // setResult, so the caller sees RESULT_CANCELED.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(captureIntent, REQUEST_IMAGE_CAPTURE);
        } else {
            showShortToast("No camera available");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // Any code the camera returns, OK or cancelled, is passed on unchanged.
            setResult(resultCode);
            finish();
        }
    }
}
