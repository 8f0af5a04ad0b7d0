/*
 * Decodes the photo at the path passed in the intent, using CommonUtils with 1024 as both
 * requested dimensions, and builds a square bitmap for the preview. Done writes that bitmap as a
 * PNG and sets the result, while Cancel sets RESULT_CANCELED. A missing path or a failed decode
 * shows a toast and finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.quavodor.school.modules.user.controller.cropimage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.user.controller.ImagePickerDialogActivity;
import com.quavodor.school.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picked photo (path in CROP_IMAGE_PATH_KEY) cut to a circle; Done writes the square
 * round the circle to the picker's temp file and returns RESULT_OK, Cancel returns nothing.
 */
public class CropImageActivity extends BaseActivity {

    private static final int MAX_IMAGE_SIZE = 1024;
    /**
     * Set once in onCreate and read by saveAndReturn. It is never null when Done is tapped,
     * because the buttons are wired only after it is built.
     */
    private Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        String path = getIntent().getStringExtra(ImagePickerDialogActivity.CROP_IMAGE_PATH_KEY);
        Bitmap image = path == null ? null : CommonUtils.decodeSampledBitmapFromFile(path, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
        if (image == null) {
            showShortToast("Error selecting image");
            finish();
            return;
        }
        // Side of the largest centred square. For a 1200x800 image, length is 800 and the square
        // starts at x=(1200-800)/2=200, y=0.
        int length = Math.min(image.getWidth(), image.getHeight());
        Bitmap circle = ImageProcess.cropImageVer2(image, null, image.getHeight(), image.getWidth());
        // The offsets need circle to be at least as large as image in both directions;
        // createBitmap throws IllegalArgumentException when the square falls outside it.
        croppedBitmap = Bitmap.createBitmap(circle, (image.getWidth() - length) / 2,
                (image.getHeight() - length) / 2, length, length);
        ((ImageView) findViewById(R.id.ivCropPreview)).setImageBitmap(croppedBitmap);

        findViewById(R.id.tvCropDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });
        findViewById(R.id.tvCropCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void saveAndReturn() {
        // Writes image.png into a folder named after the package on external storage. mkdirs
        // returns false when the folder already exists, and that result is ignored.
        File folder = new File(Environment.getExternalStorageDirectory(), getPackageName());
        folder.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, "image.png"));
            // PNG is lossless, so the quality argument of 100 has no effect.
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // RESULT_OK is set only after the file has been written and closed; an IOException
            // sets RESULT_CANCELED instead.
            setResult(RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
            showShortToast("Error in Capture Image");
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
