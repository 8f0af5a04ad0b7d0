/*
 * Lets a BaseActivity user take a photo or pick one from the gallery, asks for camera and storage
 * permissions as needed, optionally crops it with the Crop library, saves a scaled JPEG and hands
 * the result to a CropHelperCallback. The host must pass its onActivityResult calls here, because
 * every step after the camera, picker or cropper is launched resumes in that method. Camera shots
 * are downscaled and written out on a worker thread, then either sent to the square cropper or
 * delivered. Gallery picks go straight to the cropper. Results come back through guiHandler, which
 * reads the selectedBitmap stored before a non-crop write began.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;

import androidx.core.content.FileProvider;

import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.UserPermission;
import com.quavodor.school.application.utilities.Utils;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class ImageCropHelper implements BaseActivity.PermissionListener {

    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    public static final int PICK_IMAGE_FROM_CAMERA_REQUEST_ID = 10;

    /**
     * Positions of the two rows added by getPicOptions, compared with the tapped index in
     * changePicFrom.
     */
    private final int CAMERA = 0,
            GALLERY = 1;
    /**
     * Set when storage permission is asked for on behalf of the gallery, so that a grant with tag
     * 0 opens the picker instead of the camera; cleared on that grant.
     */
    private boolean isPermissionToAccessGallery = false;

    private BaseActivity baseActivity;
    /**
     * When true, camera shots are delivered uncropped, gallery picks are cropped freely rather
     * than square, and the chooser title says Cover Picture.
     */
    private boolean notToCrop;
    /**
     * Camera shots are decoded at twice this width.
     */
    private int profilePicWidth;
    /**
     * Path of the last JPEG written, stored by guiHandler.
     */
    private String imagePath;
    private CropHelperCallback cropHelperCallback;
    /**
     * Bitmap that guiHandler scales and delivers when a write finishes without cropping; it must
     * be set before writeImageInSeparateThread is called with false.
     */
    private Bitmap selectedBitmap;

    public void setNotToCrop(boolean notToCrop) {
        this.notToCrop = notToCrop;
    }

    public ImageCropHelper setCropHelperCallback(CropHelperCallback cropHelperCallback) {
        this.cropHelperCallback = cropHelperCallback;
        return this;
    }

    public ImageCropHelper setProfilePicWidth(int profilePicWidth) {
        this.profilePicWidth = profilePicWidth;
        return this;
    }


    public ImageCropHelper(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Must be called from the host activity's onActivityResult; request codes not listed are
     * ignored. Camera and crop results carry the flow on, and a gallery pick starts the cropper
     * with its output at cacheDir/cropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            case PICK_IMAGE_FROM_CAMERA_REQUEST_ID:
                if (resultCode == Activity.RESULT_OK) {
                    File f = getTempFile(baseActivity);

                    try {
                        // For Selected Bitmap Size
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the bounds are read, so no pixels are allocated; outWidth and
                        // outHeight give the aspect ratio.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(f.getPath(), options);
                        int width = profilePicWidth * 2;
                        // Keeps the shot's aspect ratio with integer division: for profilePicWidth
                        // 200 and a 4000x3000 photo, width is 400 and height is 400*3000/4000 =
                        // 300.
                        int height = (width * options.outHeight) / options.outWidth;

                        Bitmap mSelected = Utils.decodeSampledBitmapFromFile(f.getPath(), width, height);
                        if (mSelected == null) {
                            baseActivity.showLongToast("Error capture in image");
                            return;
                        }

                        // Hidden again by guiHandler once the background write reports back.
                        baseActivity.showProgressDialog(baseActivity);
                        // Without cropping, the bitmap is kept for guiHandler to deliver.
                        // Otherwise the saved file goes to the cropper, and selectedBitmap is set
                        // later by setProfilePic.
                        if (notToCrop) {
                            selectedBitmap = mSelected;
                            writeImageInSeparateThread(mSelected, false);
                        } else {
                            writeImageInSeparateThread(mSelected, true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case Crop.REQUEST_PICK:
                if (resultCode == Activity.RESULT_OK) {

                    // Every pick crops into this same cache file, so each crop replaces the
                    // previous output.
                    Uri destination = Uri.fromFile(new File(baseActivity.getCacheDir(), "cropped"));
                    if (notToCrop) {
                        Crop.of(result.getData(), destination).start(baseActivity);
                    } else {
                        Crop.of(result.getData(), destination).asSquare().start(baseActivity);
                    }
                }
                break;
            case Crop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    handleCrop(resultCode, result);
                } else if (resultCode == Crop.RESULT_ERROR) {
                    // On a crop error, the result is read for an Exception under SizeError, and
                    // its message is shown.
                    Exception exceededMaxSize = (Exception) result.getSerializableExtra("SizeError");
                    baseActivity.showLongToast(exceededMaxSize.getMessage());
                }
                break;
        }
    }

    /**
     * Entry point. It shows a two-row chooser, passes the tapped row index to changePicFrom and
     * dismisses the dialog.
     */
    public void showProfilePicOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        builder.setTitle("Select Profile Picture");

        if (notToCrop) {
            builder.setTitle("Select Cover Picture");
        }

        builder.setAdapter(getPicOptions(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changePicFrom(which);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private ArrayAdapter<String> getPicOptions() {
        ArrayAdapter<String> picOptionsAdapter = new ArrayAdapter<String>(baseActivity, android.R.layout.select_dialog_item);
        picOptionsAdapter.add("Capture a Photo");
        picOptionsAdapter.add("Your Photos");
        return picOptionsAdapter;
    }

    /**
     * The camera needs CAMERA permission and then storage permission before openCamera runs; the
     * gallery needs only storage permission. A missing permission shows a reason screen. Its
     * outcome returns through permissionGranted or permissionDeniedAndToldToNeverAsk with the tag
     * set here.
     */
    private void changePicFrom(int which) {
        switch (which) {
            case CAMERA:
                if (baseActivity.checkPermission(Manifest.permission.CAMERA)) {
                    checkStoragePermission();
                } else {
                    UserPermission permission = new UserPermission();
                    permission.setIcon(new IconicsDrawable(baseActivity).icon(MaterialDesignIconic.Icon.gmi_camera).color(Color.WHITE));
                    permission.setRequestMessage("To take picture please allow camera and photos permission");
                    // tag 1: camera permission request
                    permission.setPermissionGrantListener(this)
                            .setManifestPermission(Manifest.permission.CAMERA)
                            .setPermissionRequestTag(1);
                    baseActivity.showPermissionReason(permission);
                }
                break;
            case GALLERY:
                if (baseActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Crop.pickImage(baseActivity);
                } else {
                    isPermissionToAccessGallery = true;
                    UserPermission permission = new UserPermission();
                    permission.setIcon(new IconicsDrawable(baseActivity).icon(MaterialDesignIconic.Icon.gmi_camera_monochrome_photos).color(Color.WHITE));
                    permission.setRequestMessage("To take picture please allow photos and storage permission");
                    // tag 0: storage permission request
                    permission.setPermissionGrantListener(this)
                            .setManifestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setPermissionRequestTag(0);
                    baseActivity.showPermissionReason(permission);
                }
                break;
        }


    }

    /**
     * Asks for storage with tag 0 directly. On this path isPermissionToAccessGallery is false, so
     * a grant leads to openCamera.
     */
    private void checkStoragePermission() {
        if (baseActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openCamera();
        } else {
            baseActivity.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, "Allow app to access photos, media and storage permissions ?\nGo to permission setting");
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size shot into the temp file through a content URI from
        // this FileProvider authority (package name plus .provider). onActivityResult reads that
        // file back.
        Uri fileUri = FileProvider.getUriForFile(baseActivity, baseActivity.getApplicationContext().getPackageName() + ".provider", getTempFile(baseActivity));
        List<ResolveInfo> resInfoList =
                baseActivity.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Every app that can handle the capture intent gets read and write access to the URI,
        // since which one will run is not known in advance.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            baseActivity.grantUriPermission(packageName, fileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        baseActivity.startActivityForResult(intent, PICK_IMAGE_FROM_CAMERA_REQUEST_ID);
    }

    /**
     * Loads the cropped output URI into a bitmap and passes it to setProfilePic; a failed load
     * shows a toast.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            Bitmap myBitmap = null;
            try {
                myBitmap = MediaStore.Images.Media.getBitmap(baseActivity.getContentResolver(), Crop.getOutput(result));
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (myBitmap != null) {
                setProfilePic(myBitmap);
            } else {
                baseActivity.showLongToast("problem in image cropping");
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            baseActivity.showLongToast(Crop.getError(result).getMessage());
        }
    }

    /**
     * Tag 1 (camera) goes on to the storage check. Tag 0 (storage) opens the picker or the camera,
     * depending on isPermissionToAccessGallery.
     */
    @Override
    public void permissionGranted(int requestTag) {
        switch (requestTag) {
            case 1:
                checkStoragePermission();
                break;
            case 0:
                if (isPermissionToAccessGallery) {
                    isPermissionToAccessGallery = false;
                    Crop.pickImage(baseActivity);
                } else {
                    openCamera();
                }
                break;
        }
    }

    @Override
    public void permissionDenied(int requestTag) {

    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestTag) {
        // Both tags open the app info screen, where the user can grant the permission by hand.
        switch (requestTag) {
            case 0:
            case 1:
                baseActivity.openAppInfoActivity();
                break;
        }
    }

    /**
     * Stores the bitmap for guiHandler, then saves it and delivers it without cropping.
     */
    private void setProfilePic(Bitmap mBitmap) {
        selectedBitmap = mBitmap;
        baseActivity.showProgressDialog(baseActivity);
        writeImageInSeparateThread(mBitmap, false);
    }

    private File getTempFile(Context context) {
        //it will return <external storage>/<package name>/image.tmp
        final File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!path.exists()) {
            path.mkdir();
        }
        return new File(path, "image.tmp");
    }

    /**
     * Created with the looper of the thread that constructs this helper, so results posted from
     * the worker thread are handled there. A null path means the write failed. openCrop true sends
     * the saved file to the square cropper; otherwise selectedBitmap is scaled to 300x300 and
     * passed to the callback with the saved path.
     */
    Handler guiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            baseActivity.hideProgressDialog();
            String tempPath = msg.getData().getString("path");
            boolean isItRowImage = msg.getData().getBoolean("openCrop");

            if (tempPath != null) {
                imagePath = tempPath;

                if (isItRowImage) {
                    gotoCropActivity(tempPath);
                } else {
                    Bitmap bitmap = getResizedBitmap(selectedBitmap, 300, 300);
                    cropHelperCallback.setProfilePic(bitmap, tempPath);
                }

            } else {
                baseActivity.showLongToast("Error in Capture Image");
            }
        }
    };


    /**
     * Saves bmp on a new thread and posts the resulting path (or null) and the openCrop flag to
     * guiHandler. Callers show the progress dialog first, and the handler hides it.
     */
    public void writeImageInSeparateThread(final Bitmap bmp, final boolean isItRowImage) {
        new Thread() {
            @Override
            public void run() {

                String tempPath = writeImage(bmp);

                Message msg = new Message();
                Bundle b = new Bundle();

                b.putString("path", tempPath);
                b.putBoolean("openCrop", isItRowImage);

                msg.setData(b);
                guiHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Always square; only the camera path with notToCrop false comes here.
     */
    private void gotoCropActivity(String imagePath) {
        Uri source = Uri.fromFile(new File(imagePath));
        Uri destination = Uri.fromFile(new File(baseActivity.getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(baseActivity);
    }

    /**
     * Scales to 600 pixels wide, keeping the aspect ratio, compresses to JPEG quality 95 in memory
     * and writes it to a new timestamped file under getImageDirectory. Returns the file path, or
     * null for a null bitmap or a failed write; on a failed write the error is first shown on the
     * UI thread.
     */
    private String writeImage(Bitmap bmp) {

        if (bmp == null) {
            return null;
        }

        int newWidth = 600;
        // For example, a 1200x900 bitmap becomes 600 by 600*900/1200 = 450.
        int newHeight = (newWidth * bmp.getHeight()) / bmp.getWidth();
        bmp = getResizedBitmap(bmp, newWidth, newHeight);


        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
        File f = getFile(baseActivity);

        FileOutputStream fo;
        try {
            f.createNewFile();
            fo = new FileOutputStream(f);
            fo.write((bytes.toByteArray()));
            fo.close();
        } catch (final Exception e) {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    baseActivity.showLongToast("error = " + e.toString());
                }
            });
            return null;
        }
        String tempPath = f.getPath();

        if (tempPath == null) {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    baseActivity.showLongToast("External Storage is not available");
                }
            });
        }
        return tempPath;
    }

    private File getFile(Context context) {
        // The name is the current time in milliseconds plus _image.jpg, so saves made at different
        // times go to different files.
        return new File(getImageDirectory(context), Calendar.getInstance().getTimeInMillis() + "_image.jpg");
    }

    /**
     * Creates the directory if it is absent; mkdir makes only the last level of the path.
     */
    public File getImageDirectory(Context paramContext) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Android/data/" + paramContext.getPackageName());
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Receives the final 300x300 bitmap and the path of the saved JPEG.
     */
    public interface CropHelperCallback {
        public void setProfilePic(Bitmap bitmap, String imagePath);
    }
}
