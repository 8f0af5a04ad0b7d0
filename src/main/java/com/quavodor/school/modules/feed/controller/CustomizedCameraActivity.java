package com.quavodor.school.modules.feed.controller;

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
 * Takes a photo with the device camera for a post and gives it back as a file Uri in the
 * "ImageArrayLists" extra. Cancels when there is no camera or no photo.
 */
public class CustomizedCameraActivity extends BaseActivity {

    private static final String TAG = "CustomizedCameraActivity";
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CAPTURE);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            ArrayList<Uri> uriList = new ArrayList<Uri>();
            uriList.add(Uri.fromFile(file));
            Intent result = new Intent();
            result.putParcelableArrayListExtra("ImageArrayLists", uriList);
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            MLog.e(TAG, "photo not saved " + e.getMessage());
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
