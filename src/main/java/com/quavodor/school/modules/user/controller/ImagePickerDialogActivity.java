/*
 * Shows a profile-photo chooser dialog and turns the chosen source (Facebook picture, camera or
 * gallery) into a cropped, resized image file whose path is returned to the caller. The dialog's
 * click callback selects the source and asks for runtime permissions first; permission results
 * re-enter the same flow by request code 0, 1 or 2. Every source ends at the crop screen, and the
 * crop result is read back from the shared temp file. It is then scaled down and written on a
 * background thread, and the handler finishes with result code 12 and a "path" extra. The
 * isClickable flag blocks double launches until the next onResume.
 */
package com.quavodor.school.modules.user.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.user.controller.cropimage.CropImageActivity;
import com.quavodor.school.modules.user.model.listeners.ProfileTakePhotoListener;
import com.quavodor.school.modules.user.util.FbUtils;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ImagePickerDialogActivity extends BaseActivity implements ProfileTakePhotoListener, FbUtils.QuavodorFbCallbackHandler, BaseActivity.PermissionListener {

    public static final String IMAGE_CAPTURE_PATH_KEY = "image_capture_path_key";
    public static final String CROP_IMAGE_PATH_KEY = "crop_img_path";
    /**
     * Result code sent to the caller with the "path" extra once the final image is saved.
     */
    protected final int RESULT_IMAGE =  12;
    public static final int PICK_IMAGE_FROM_CAMERA_REQUEST_ID = 10;
    private final int PICK_IMAGE_FROM_GALLERY_REQUEST_ID = 11;
    public static final int CROP_IMAGE_REQUEST_ID = 13;
    private String TAG = "ImagePickerDialogActivity";
    private TextView mCapture;
    private TextView mBrowse;
    private boolean isFbImageInProgress = false;
    private boolean fbButtonClicked;
    private boolean isClickable = true;
    AlertDialog imagePickerDialog;
    private UiLifecycleHelper uiHelper;
    protected boolean isResumed;
    /**
     * Static, so it survives this instance; reset in onCreate and set to true once a camera or
     * gallery image returns successfully.
     */
    public static boolean isImagePicked=false;
    private Dialog dialog;
    private Target profileTarget;

    /**
     * Receives the background writer's message on the thread that created the activity, so
     * setResult, finish and the toast run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String path = msg.getData().getString("path");
            // A null path means writeImage failed; the dialog stays open and no result is set.
            if(path != null){
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(RESULT_IMAGE, intent);
                finish();
            }else{
                Toast.makeText(ImagePickerDialogActivity.this, "Error in Capture Image", Toast.LENGTH_LONG).show();
            }

        }
    };
    private int clickedItemId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each new instance so a value left over from an earlier pick does not leak
        // into this one.
        isImagePicked = false;

        imagePickerDialog = ProfileUtils.showSelectProfilePhotoDialog(this);
        // The dialog and the activity share one lifetime: dismissing the chooser in any way closes
        // the activity.
        imagePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        initializeFacebookUiHelper(savedInstanceState);
    }

    @Override
    public void ProfileTakePhotoClick(int whichWasClicked) {

        clickedItemId = whichWasClicked;

        switch(whichWasClicked){
            case 0:
                 if (isClickable) {
                    getFbProfileImage();
                    isClickable = false;
                 }
                 break;

            case 1:
                 if (isClickable) {

                     // Camera needs storage first (request code 0), then camera (request code 1);
                     // permissionGranted continues the same chain when each grant arrives.
                     if (!checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                         requestPermission(ImagePickerDialogActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", 0,
                                 "This app wants to access external storage permissions. Please on it to access");

                     } else {
                         // Called for its side effect of creating the app folder on external
                         // storage; the returned File is not needed here.
                         getTempFile();

                         if (!checkPermission("android.permission.CAMERA")) {
                             requestPermission(ImagePickerDialogActivity.this, "android.permission.CAMERA", 1,
                                     "This app wants to access camera permissions. Please on it to access");
                         } else {
                             openCamera();
                         }
                     }
                 }
                break;

            case 2:
                 if (isClickable) {
                    if (!checkPermission("android.permission.READ_EXTERNAL_STORAGE")) {
                        requestPermission(ImagePickerDialogActivity.this,"android.permission.READ_EXTERNAL_STORAGE", 2,
                                "This app wants to access external storage permissions. Please on it to access");
                    }else {
                        startImageBrowseIntent();
                        isClickable = false;
                    }
                 }
                 break;

            case 3:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog's dismiss listener also calls finish, so closing happens through both paths.
        super.onBackPressed();
        if(imagePickerDialog != null && imagePickerDialog.isShowing()){
            imagePickerDialog.dismiss();
        }
    }

    private void getFbProfileImage() {

        if (NetworkUtils.isConnected(ImagePickerDialogActivity.this)) {
            // Makes onActivityResult forward results to the Facebook helper until the permission
            // step succeeds.
            fbButtonClicked = true;
                 Session.getActiveSession();
                 Session.openActiveSession(this, true, callback);
        } else {
            Toast.makeText(this,"No Internet Access! Please check your network settings and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closes the screen when the user touches outside its window bounds.
        if(MotionEvent.ACTION_OUTSIDE == event.getAction()){
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /****
     * getting the location of temp image to be used to capture image from camera or to use for crop activity
     */
    private File getTempFile() {
        // Every source shares this single file, <external storage>/<package name>/image.png, so
        // each new pick overwrites the previous one.
        File path = new File(Environment.getExternalStorageDirectory(), getPackageName());

        if (!path.exists()) {
            path.mkdir();
        }
        return new File(path, "image.png");
    }

    /**
     * getting image to be used from gallery
     */
    private void startImageBrowseIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_FROM_GALLERY_REQUEST_ID);
    }

    private void LaunchCropActivity(String path){
        Intent intent = new Intent(ImagePickerDialogActivity.this,CropImageActivity.class);
        intent.putExtra(CROP_IMAGE_PATH_KEY, path);
        startActivityForResult(intent, CROP_IMAGE_REQUEST_ID);
    }

    /**
     * Handles three result chains in order: camera result goes to crop, crop result goes to resize
     * and write, and gallery result is checked for an image extension and then sent to crop. The
     * Facebook helper also receives the result while a login is pending.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        if(fbButtonClicked) {
            uiHelper.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        }

        if (requestCode == PICK_IMAGE_FROM_CAMERA_REQUEST_ID && resultCode == RESULT_OK) {
            isImagePicked = true;
            LaunchCropActivity(getTempFile().getAbsolutePath());
        }

        if (requestCode == CROP_IMAGE_REQUEST_ID && resultCode == RESULT_OK) {
            // The crop result is read back from the shared temp file, whatever path the crop
            // screen was launched with.
            File f = getTempFile();
            try{
                // Both bounds come from 100dp, so the decoded bitmap stays near that pixel size on
                // any screen density.
                int maxImageSize = CommonUtils.convertDpToPixel(100f,getApplicationContext());
                Bitmap captureBmp = CommonUtils.decodeSampledBitmapFromFile(f.getPath(), maxImageSize, maxImageSize);

                if(captureBmp == null){
                    Toast.makeText(this, "Error capture in image", Toast.LENGTH_SHORT).show();
                    return;
                }

                MLog.d("onActivityResult ",f.getPath()+ "\t"+captureBmp + "  "+captureBmp);
                writeImageInSeprateThread(captureBmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Gallery results come back as a content URI, which is resolved to a file path through the
        // media DATA column.
        if (requestCode == PICK_IMAGE_FROM_GALLERY_REQUEST_ID && resultCode == RESULT_OK && null != imageReturnedIntent) {
            isImagePicked = true;
            try {
                Uri selectedImage = imageReturnedIntent.getData();
                MLog.e("DEBUG123-","picture data" + selectedImage);
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                MLog.e("DEBUG123-","picture data" + selectedImage);
                String picturePath = null;
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0) {
                            picturePath = cursor.getString(columnIndex);
                        }
                    }
                } finally {
                    cursor.close();
                }
                MLog.e("DEBUG123-","picture path"+picturePath);
                // The last dot-separated part is the extension. For example,
                // "/sdcard/DCIM/a.photo.JPG" splits into three parts, giving "JPG", which matches
                // regardless of case.
                String[] arr = picturePath.split("\\.");

                if(arr == null || arr.length == 0){
                    Toast.makeText(this, "Error selecting image", Toast.LENGTH_SHORT).show();
                    return;
                }

                String ext = arr[arr.length - 1];

                if(ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")){
                    LaunchCropActivity(picturePath);
                }else{
                    Toast.makeText(this, "Selected file is not an image", Toast.LENGTH_SHORT).show();
                }
            }catch(NullPointerException e){
                this.finish();
                Toast.makeText(this, "This image may not be exist on your device physically.", Toast.LENGTH_SHORT).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Runs on a worker thread, so errors are shown through runOnUiThread. The bitmap is
     * PNG-encoded at quality 100 into memory and written to a new timestamped file. Returns the
     * path, or null on any write error.
     */
    private String writeImage(Bitmap bmp) {
        String path = null;

        if (bmp != null) {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            File file = getFile(this);
            try {
                file.createNewFile();
                FileOutputStream fo = new FileOutputStream(file);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (final Exception e) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(ImagePickerDialogActivity.this, "error = " + e.toString(), Toast.LENGTH_LONG).show();
                    }
                });
                return null;
            }
            path = file.getPath();

            if(path == null){
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(ImagePickerDialogActivity.this, "External Storage is not available", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        return path;
    }

    private File getFile(Context context) {
        // The millisecond timestamp gives each save a new name, for example
        // "1700000000000_image.jpg", so earlier results are not overwritten.
        return new File(CommonUtils.getImageDirectory(context), Calendar.getInstance().getTimeInMillis() + "_image.jpg");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHelper != null) {
            uiHelper.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (uiHelper != null) {
            uiHelper.onResume();
        }
        isResumed = true;
        // Re-enables the options when returning from camera, gallery or Facebook, which all
        // disabled them to stop repeat launches.
        isClickable = true;
        isFbImageInProgress = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (uiHelper != null) {
            uiHelper.onPause();
        }
        isResumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        MLog.e("DEBUG123-"+TAG,"getting call back ");
        // The callback is removed on its first call, so later session changes do not start the
        // permission request again.
        Session.getActiveSession().removeCallback(callback);
        // Permissions are requested only while the screen is resumed and the session is open;
        // other states are ignored.
        if (isResumed && state.isOpened()) {
            FbUtils.requsetPermission(this, this,this);
        }
    }

    private void initializeFacebookUiHelper(Bundle savedInstanceState) {
        // Initialize facebook to create helper
        uiHelper = new UiLifecycleHelper(ImagePickerDialogActivity.this, callback);
        uiHelper.onCreate(savedInstanceState);
    }

    /**
     * We should not save bitmap on MainThread so thats why we are using separate thread for it.
     */
    private void writeImageInSeprateThread(final Bitmap bmp){
        new Thread(){
            @Override
            public void run() {
                String path = writeImage(bmp);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("path",path);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onUserPermissionSuccess(GraphUser user) {
        // Login is done, so later activity results are no longer forwarded to the Facebook helper.
        fbButtonClicked = false;
        downloadUserProfilePic(FbUtils.getFbProfileImageUrl());
    }

    private void downloadUserProfilePic(String url) {
        if (NetworkUtils.isConnected(this)){
            Picasso.with(QuavodorApplication.getInstance().getApplicationContext())
                    .load(url)
                    .into(profileTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            if (bitmap != null) {
                                saveImage(bitmap);
                                LaunchCropActivity(getTempFile().getAbsolutePath());
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
        }
    }

    public void saveImage( Bitmap finalBitmap) {

        File myDir = getTempFile();


        try {
            myDir.getParentFile().mkdirs();

            FileOutputStream out = new FileOutputStream(myDir);
            // Written as PNG at quality 80 to the same temp file that the crop screen is given
            // next.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void openCamera() {
        Intent i = new Intent(ImagePickerDialogActivity.this, ImageCaptureActivity.class);
        startActivityForResult(i, PICK_IMAGE_FROM_CAMERA_REQUEST_ID);
        // Blocks a second tap until onResume runs after the camera returns.
        isClickable = false;
    }



    @Override
    public void permissionGranted(int resultCode) {
        switch (resultCode) {
            case 0: {

                getTempFile();
                if (!checkPermission("android.permission.CAMERA")) {
                    requestPermission(ImagePickerDialogActivity.this, "android.permission.CAMERA", 1,
                            "This app wants to access camera permissions. Please on it to access");
                } else {
                    openCamera();
                }

                break;
            }

            case 1: {
                openCamera();
                break;
            }

            case 2: {
                startImageBrowseIntent();
                isClickable = false;
                break;
            }
        }
    }

    @Override
    public void permissionDenied(int resultCode) {
        handlePermissionDeniel(resultCode);
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int resultCode) {
        handlePermissionDeniel(resultCode);
    }

    /**
     * Request code 0 is shared by the camera flow's storage request, so clickedItemId picks which
     * message to show.
     */
    private void handlePermissionDeniel(int resultCode) {
        switch (resultCode) {
            case 0:
                if(clickedItemId == 1){
                    showShortToast("This app wants to access camera permissions. Please on it to access");
                }else{
                    showShortToast("This app wants to access external storage permissions. Please on it to access");
                }

                break;
            case 1:
                showShortToast("This app wants to access camera permissions. Please on it to access");
                break;
            case 2:
                showShortToast("This app wants to read data from storage. Please switch on Storage Permissions from app permission settings");
                break;

        }
    }

}
