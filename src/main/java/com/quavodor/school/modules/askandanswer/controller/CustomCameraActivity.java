/*
 * Launches the system image capture intent once, on first creation only, and writes the returned
 * bitmap as a JPEG into the cache directory. The caller reads a one-item Uri list from the result
 * extra. Every path that does not produce a file ends with RESULT_CANCELED. canTakeMore decides
 * whether the camera starts at all, and resultKey names the extra that carries the answer.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Takes a photo with the device camera for a question and gives it back as a file Uri in the
 * "camera_images" extra. Cancels when there is no camera, no photo, or the question already has
 * its two images ("camera_selected_image_count").
 */
public class CustomCameraActivity extends BaseActivity {

    private static final String TAG = "CameraActivity";
    private static final int REQUEST_CAPTURE = 1;
    private static final int MAX_IMAGES = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so rotating while the camera is open does not launch it a second
        // time; the result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (canTakeMore() && intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CAPTURE);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /** Whether the caller still has room for a photo: a question takes at most two. */
    protected boolean canTakeMore() {
        // A missing extra counts as zero, so counts 0 and 1 pass and 2 or more cancel.
        return getIntent().getIntExtra("camera_selected_image_count", 0) < MAX_IMAGES;
    }

    /** The extra that carries the photo's Uri back to the caller. */
    protected String resultKey() {
        return "camera_images";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The request sets no output Uri, so the camera app returns only a small Bitmap under
            // the "data" extra.
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            // The millisecond timestamp gives each photo its own file name.
            File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            ArrayList<Uri> uriList = new ArrayList<Uri>();
            uriList.add(Uri.fromFile(file));
            Intent result = new Intent();
            // The Uri is wrapped in a one-item list, so the caller reads it with
            // getParcelableArrayListExtra.
            result.putParcelableArrayListExtra(resultKey(), uriList);
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            MLog.e(TAG, "photo not saved " + e.getMessage());
            setResult(RESULT_CANCELED);
        }
        // Reached after both success and a write failure, so the activity always closes once the
        // camera returns.
        finish();
    }
}
