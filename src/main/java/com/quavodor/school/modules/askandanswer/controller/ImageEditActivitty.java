/*
 * Full-screen image editor: it shows the file named by the "imagePath" extra, downsampled to
 * screen size, and lets the user rotate, crop and save it. Rotation only changes the ImageView's
 * rotation property. On Crop or Save, the view is drawn into a bitmap, turned by that angle and
 * written as JPEG to image_edit.png in the app's external files directory. Crop reads that file,
 * and onActivityResult reloads the cropped result, saves it over the same file and shows it. Close
 * and Save both return RESULT_OK, with a boolean "Result" extra telling them apart.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageEditActivitty extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_EDIT_IMAGE = 1012;

    private ImageView ivSave;
    private ImageView ivRotateLeft;
    private ImageView ivRotateRight;
    private ImageView ivCrop;
    private ProgressBar progressBar;
    private String imagePath;
    /**
     * Latest cropped bitmap; it is set on the main thread in handleCrop and read by the background
     * save thread started there.
     */
    Bitmap selectedBitmap = null;
    private ImageView ivToEdit;

    private ImageView imgvCloseIcon;
    private Button btnGenerateKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initializeUi sets the layout and finds the views, and getIntentData sets
        // imagePath, and setListenerss needs both.
        setFullScreenMode();
        initializeUi();
        getIntentData();
        setListenerss();
    }

    private void setListenerss() {
        imgvCloseIcon.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        ivRotateLeft.setOnClickListener(this);
        ivRotateRight.setOnClickListener(this);
        ivCrop.setOnClickListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        Bitmap bitmap = decodeSampledBitmapFromPath(imagePath, width, height);
        ivToEdit.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivToEdit.setImageBitmap(bitmap);
    }

    private void initializeUi() {
        changeScreenOrientationForTablet10Inch(ImageEditActivitty.this);
        setContentView(R.layout.activity_image_edit);
        imgvCloseIcon = findViewById(R.id.ivClose);
        ivSave = findViewById(R.id.ivSave);
        ivToEdit = findViewById(R.id.ivToEdit);
        ivRotateLeft = findViewById(R.id.ivleftRotate);
        ivRotateRight = findViewById(R.id.ivRightRotate);
        ivCrop = findViewById(R.id.ivCrop);
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            imagePath = extras.getString("imagePath");
        }
    }

    /**
     * Two-pass decode: the first pass, with inJustDecodeBounds, only fills outWidth and outHeight
     * without allocating pixels; the second decodes at the computed sample size. BitmapFactory
     * returns null when the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmapFromPath(String imagePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        return bitmap;
    }

    /**
     * Scales by the shorter side: landscape images compare height with reqHeight, others compare
     * width with reqWidth, rounded to the nearest integer. A 4000x3000 photo on a 1080x1920 screen
     * gives round(3000/1920) = 2, so it decodes at 2000x1500. The result can be 0, e.g. a 1000x200
     * image against 800x600 gives round(200/600) = 0, which the decoder treats like 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Returns a bitmap sized to the rotated bounds, so 90 or 270 degrees swaps width and height;
     * with filtering on, edges are smoothed, and for an angle of 0 the source itself may be
     * returned.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    private void gotoCropActivity(String img) {

        // The crop input is the temp file just written; the output always goes to "cropped" in the
        // cache directory, replacing any earlier crop, and the result comes back to
        // onActivityResult under Crop.REQUEST_CROP.
        Uri imageUri = Uri.fromFile(new File(img));
        File cacheDir = getCacheDir();
        File outputFile = new File(cacheDir, "cropped");
        Uri cropUri = Uri.fromFile(outputFile);

        Crop.of(imageUri, cropUri).start(this, Crop.REQUEST_CROP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                onResultBack(false);
                break;
            case R.id.ivleftRotate:
                // Rotation accumulates without wrapping, so three left taps give -270;
                // rotateBitmap accepts any angle.
                ivToEdit.setRotation(ivToEdit.getRotation() - 90f);
                break;
            case R.id.ivRightRotate:
                ivToEdit.setRotation(ivToEdit.getRotation() + 90f);
                ivToEdit.invalidate();
                break;
            case R.id.ivCrop:
                // View.draw paints the content without the view's own rotation, which the parent
                // applies, so the snapshot is turned by getRotation to match the screen; it covers
                // the whole view, including the empty margins left by FIT_CENTER, and saveImage
                // finishes before Crop reads the file.
                Bitmap bitmap = rotateBitmap(takeScreenshot(ivToEdit), ivToEdit.getRotation());
                saveImage(bitmap);
                gotoCropActivity(getTempFile().getPath());
                break;
            case R.id.ivSave:
                Bitmap bitmap1 = rotateBitmap(takeScreenshot(ivToEdit), ivToEdit.getRotation());
                saveImage(bitmap1);
                onResultBack(true);
                break;
            default:
                break;
        }
    }

    private void onResultBack(boolean value) {
        Intent intent = new Intent(ImageEditActivitty.this, AnAPostActivity.class);
        intent.putExtra("Result", value);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public Bitmap takeScreenshot(View v) {
        // Returns null when v is null or the bitmap can't be made, for example when the view has
        // not been laid out and its width or height is 0; RGB_565 drops transparency and uses two
        // bytes per pixel.
        Bitmap screenshot = null;
        try {
            if (v != null) {
                screenshot = Bitmap.
                        createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(screenshot);
                v.draw(canvas);
            }
        } catch (Exception e) {
        }
        return screenshot;
    }

    /**
     * Always overwrites the same temp file, as JPEG at quality 90; failures are only printed, so
     * callers are not told that the write failed.
     */
    public void saveImage(Bitmap bitmap) {
        File imageFile = getTempFile();
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private File getTempFile() {
        File file = getExternalFilesDir(null);
        return new File(file, "image_edit.png");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Crop results are handled here; other request codes go to the superclass alone.
        if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                handleCrop(resultCode, data);
            } else if (resultCode == Crop.RESULT_ERROR && data != null) {
                Throwable exc = Crop.getError(data);
                if (exc != null) showLongToast(exc.getMessage());
            }
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                        Crop.getOutput(result));
                // undo the view rotation so the saved file keeps the original orientation
                selectedBitmap = rotateBitmap(selectedBitmap, -ivToEdit.getRotation());
            } catch (IOException e) {
                // On IOException, selectedBitmap keeps its earlier value, which is null before any
                // crop.
                e.printStackTrace();
            }
            if (selectedBitmap != null) {
                // The JPEG write runs on a new thread so the cropped image is shown without
                // waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveImage(selectedBitmap);
                    }
                }).start();
                ivToEdit.setImageBitmap(selectedBitmap);
            } else
                showLongToast("problem in image cropping");
        } else if (resultCode == Crop.RESULT_ERROR) {
            showLongToast(Crop.getError(result).getMessage());
        }
    }

    private String saveToFile(String destinationPath, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destinationPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
        }
        return destinationPath;
    }
}
