/*
 * Builds its two-button layout in code, with no layout resource. The camera button starts an image
 * capture aimed at a FileProvider URI for the image file. On success, onActivityResult decodes
 * that file at reduced size, runs TextRecognizer over it and finishes with the text. The gallery
 * button finishes at once and leaves the picking to the caller.
 */
package com.quavodor.school.modules.android_vision.Ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;

import java.io.File;

/**
 * Photo of a question for a doubt. The picture is taken with the device camera into
 * image_edit.png of the app's files folder (where DoubtQuestionScreen reads it), its text is read
 * with the Vision text recognizer, and the screen returns "ocr_result". Choosing the gallery
 * instead returns "is_gallery" true.
 */
public class OCrCustomCameraActivity extends BaseActivity {

    private static final String TAG = "OCrCustomCameraActivity";
    /**
     * Request code that onActivityResult checks, so results of any other request are ignored here.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        Button cameraButton = new Button(this);
        cameraButton.setText("Take a photo");
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        Button galleryButton = new Button(this);
        galleryButton.setText("Choose from gallery");
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with RESULT_OK rather than a cancel, so the caller must read is_gallery
                // to tell this result apart from a photo.
                Intent result = new Intent();
                result.putExtra("is_gallery", true);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        layout.addView(cameraButton);
        layout.addView(galleryButton);
        setContentView(layout);
    }

    /**
     * Returns the same path on every call, so each new photo overwrites the previous one and
     * readText always reads the latest.
     */
    private File getImageFile() {
        // getExternalFilesDir can return null when shared storage is unavailable. The File is then
        // just the relative name image_edit.png.
        return new File(getExternalFilesDir(null), "image_edit.png");
    }

    private void openCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The authority is the package name plus ".provider" and must match a provider
            // declared with that authority. Otherwise getUriForFile throws
            // IllegalArgumentException, which the catch below logs.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", getImageFile());
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write into the content URI it was handed.
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (RuntimeException e) {
            MLog.e(TAG, "no file provider: " + e.getMessage());
        }
        // resolveActivity returns null when no installed app handles image capture. In that case
        // only a toast is shown and the screen stays open.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(captureIntent, REQUEST_IMAGE_CAPTURE);
        } else {
            showShortToast("No camera available");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture falls through this check, so the screen stays open with no result
        // set.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Intent result = new Intent();
            // readText runs here on the main thread, so decoding and recognition delay the finish
            // until they complete.
            result.putExtra("ocr_result", readText(getImageFile()));
            // Set to false explicitly so the caller can use the same extra to tell a photo from a
            // gallery choice.
            result.putExtra("is_gallery", false);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * The text blocks of the picture, one per line, or "" when none is found.
     */
    private String readText(File imageFile) {
        // Asks BitmapHelper for a bitmap sampled to fit 1024 by 1024. The null check below covers
        // a file that is missing or cannot be decoded.
        Bitmap bitmap = BitmapHelper.decodeSampledBitmap(imageFile.getPath(), 1024, 1024);
        TextRecognizer recognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        StringBuilder text = new StringBuilder();
        try {
            // isOperational is false while the recognizer's native files are not yet on the
            // device. The method then returns "" instead of failing.
            if (bitmap != null && recognizer.isOperational()) {
                SparseArray<TextBlock> blocks = recognizer.detect(new Frame.Builder().setBitmap(bitmap).build());
                // Blocks are joined in SparseArray key order with a newline between them. For
                // example, the blocks "x = 2" and "find y" give "x = 2\nfind y".
                for (int i = 0; i < blocks.size(); i++) {
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append(blocks.valueAt(i).getValue());
                }
            }
        } finally {
            // In finally so the recognizer's native resources are freed even when detect throws.
            recognizer.release();
        }
        return text.toString();
    }
}
