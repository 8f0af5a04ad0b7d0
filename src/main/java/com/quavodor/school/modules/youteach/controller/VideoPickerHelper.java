/*
 * Lets a BaseActivity obtain a video file from a content picker or from the camera, with
 * permission checks on the way. showMediaOptions opens a fragment that calls back
 * getVideoFromGallery or getVideoFromCamera. Each of these checks permissions and may ask for
 * them. permissionGranted then resumes the flow, using the request tag and the
 * isPermissionToAccessGallery flag to decide where. The camera path needs camera permission and
 * then storage permission, and records into a file kept in videoFileFromCamera. The host activity
 * must forward its onActivityResult, which turns the result into a File, possibly null, and passes
 * it to the callback.
 */
package com.quavodor.school.modules.youteach.controller;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.UserPermission;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.youteach.controller.fragments.SelectMediaOptionsFragment;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class VideoPickerHelper implements BaseActivity.PermissionListener, SelectMediaOptionsFragment.CallBack {


    public final static String _MP4 = ".mp4";
    public final static String _3GP = ".3gp";

    /**
     * Set once, when the class is initialised, from a device check: one device type gets ".3gp",
     * all others ".mp4".
     */
    public final static String VIDEO_FORMAT = getVideoFormat();


    /**
     * Matches the extension as a substring anywhere in the path, so "/a.mp4/clip" also returns
     * true.
     */
    public static boolean isVideoFormatSupportedInYouTeach(String selectedPath) {
        if (selectedPath == null)
            return false;

        if (selectedPath.contains(_MP4) || selectedPath.contains(_3GP)) {
            return true;
        }
        return false;
    }

    private static String getVideoFormat() {
        if (Utils.isThis7InchLenovoTab()) {
            return _3GP;
        }
        return _MP4;
    }

    /**
     * Tells permissionGranted which flow a storage grant (tag 0) should resume. Only the gallery
     * path sets it to true, and only when storage permission is missing; the camera path clears
     * it, and so does its own use.
     */
    private boolean isPermissionToAccessGallery = false;

    private VideoPickerHelperCallback callback;

    private File videoFileFromCamera;

    public VideoPickerHelper setCallback(VideoPickerHelperCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface VideoPickerHelperCallback {

        void onVideoSelected(File videoFile);
    }

    /**
     * onActivityResult compares against these codes, so the host must pass the request code
     * through unchanged.
     */
    private static final int REQUEST_FOR_VIDEO_FILE_FROM_STORAGE = 1000;
    private static final int REQUEST_FOR_VIDEO_FILE_FROM_CAMERA = 1001;


    BaseActivity baseActivity;

    public VideoPickerHelper(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    // permission request tags: 0 = storage, 1 = camera
    @Override
    public void getVideoFromGallery() {
        // The gallery path needs only storage permission.
        boolean permission = baseActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission) {
            chooseVideoFromGallery();
        } else {
            isPermissionToAccessGallery = true;
            UserPermission userPermission = new UserPermission();
            Drawable drawable = new IconicsDrawable(baseActivity).icon(MaterialDesignIconic.Icon.gmi_camera_monochrome_photos).color(Color.WHITE);
            userPermission.setIcon(drawable);
            userPermission.setRequestMessage("To record/upload a video, we need camera and storage access. Please allow these permissions to continue");
            // Tag 0 sends a later grant to the storage branch of permissionGranted, where the flag
            // set above selects the gallery.
            userPermission.setPermissionGrantListener(this).setManifestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).setPermissionRequestTag(0);
            baseActivity.showPermissionReason(userPermission);
        }
    }

    @Override
    public void getVideoFromCamera() {
        isPermissionToAccessGallery = false;
        // Camera permission is checked first; when it is granted through tag 1, permissionGranted
        // calls checkStoragePermission, so storage is checked second.
        boolean permission = baseActivity.checkPermission(Manifest.permission.CAMERA);
        if (permission) {
            checkStoragePermission();
        } else {
            UserPermission userPermission = new UserPermission();
            Drawable drawable = new IconicsDrawable(baseActivity).icon(MaterialDesignIconic.Icon.gmi_camera).color(Color.WHITE);
            userPermission.setIcon(drawable);
            userPermission.setRequestMessage("To record/upload a video, we need camera and storage access. Please allow these permissions to continue");
            userPermission.setPermissionGrantListener(this).setManifestPermission(Manifest.permission.CAMERA).setPermissionRequestTag(1);
            baseActivity.showPermissionReason(userPermission);
        }
    }

    public void showMediaOptions() {
        SelectMediaOptionsFragment fragment = SelectMediaOptionsFragment.newInstance();
        fragment.setCallBack(this);
        fragment.show(baseActivity.getSupportFragmentManager(), "dialog");
    }


    private void checkStoragePermission() {
        boolean permission = baseActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission) {
            openCamera();
        } else {
            // Code 0 is used here while isPermissionToAccessGallery is false, so granting it leads
            // to openCamera rather than the gallery.
            baseActivity.requestPermission(VideoPickerHelper.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, "Allow app to access photos, media and storage permissions ?\nGo to permission setting");
        }
    }

    /**
     * Takes the first configured locale on API 24 and above, and the single legacy locale field
     * below that; it is used only for the timestamp in file names.
     */
    private Locale getLocale() {
        Resources res = baseActivity.getResources();
        Configuration config = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getSystemLocale(config);
        } else {
            return getSystemLocaleLegacy(config);
        }
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    private String getVideoFileName() {
        String ext = VIDEO_FORMAT;
        String name = "tmp" + ext;
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null) {
            Random mrandom = new Random();
            // nextInt(1000) returns 0 to 999, so the suffix is always a four-digit number from
            // 1000 to 1999.
            String random = "" + (mrandom.nextInt(1000) + 1000);
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date());
            // Names take the form VID_, then the user id, a yyyyMMdd_HHmmss timestamp, the random
            // suffix and the extension. Without profile data, every recording uses the same "tmp"
            // name and writes over the previous one.
            name = "VID_" + newProfileData.getUserId() + "_" + timeStamp + "_" + random + ext;
        }
        return name;
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoFileFromCamera = getTempFile(baseActivity);
        // The authority is the package name plus ".provider", so it has to match a FileProvider
        // declared for this app and covering the youTeach directory.
        Uri uri = FileProvider.getUriForFile(baseActivity, baseActivity.getApplicationContext().getPackageName() + ".provider", videoFileFromCamera);
        // Grants read and write access on the Uri to every activity that can handle the capture
        // intent, so whichever camera app is chosen can write the recording there.
        List<ResolveInfo> resInfoList = baseActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            baseActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        baseActivity.startActivityForResult(intent, REQUEST_FOR_VIDEO_FILE_FROM_CAMERA);
    }


    /**
     * Builds a new file name on every call, inside the app-specific external "youTeach" directory;
     * mkdir creates only that one level.
     */
    private File getTempFile(Context context) {
        File dir = context.getExternalFilesDir("youTeach");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return new File(dir, getVideoFileName());
    }

    @Override
    public void permissionGranted(int permissionCode) {
        // Tag 0 is storage: it opens the gallery if the gallery flow asked, and the camera
        // otherwise. Tag 1 is camera: it continues to the storage check.
        if (permissionCode == 0) {
            if (isPermissionToAccessGallery) {
                isPermissionToAccessGallery = false;
                chooseVideoFromGallery();
            } else {
                openCamera();
            }
        } else if (permissionCode == 1) {
            checkStoragePermission();
        }
    }

    @Override
    public void permissionDenied(int permissionCode) {

    }

    private void chooseVideoFromGallery() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        baseActivity.startActivityForResult(intent, REQUEST_FOR_VIDEO_FILE_FROM_STORAGE);
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int permissionCode) {
        // A permanent denial of either permission sends the user to the app's settings screen.
        if (permissionCode == 0 || permissionCode == 1) {
            baseActivity.openAppInfoActivity();
        }
    }


    /**
     * Calls the callback for every request code, including ones this helper did not start; in
     * those cases it passes null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File videoFile = null;
        if (resultCode == Activity.RESULT_OK) {
            // If the result is not RESULT_OK, or the data or its Uri is missing, videoFile stays
            // null and only the camera fallback below can replace it.
            if (data != null && data.getData() != null) {
                switch (requestCode) {
                    case REQUEST_FOR_VIDEO_FILE_FROM_STORAGE:
                        try {
                            Uri selectedVideoUri = data.getData();
                            // An empty path or any exception while resolving it leaves videoFile
                            // null; the exception is printed, not rethrown.
                            String selectedImagePath = Utils.getFilePath(baseActivity, selectedVideoUri);
                            if (!TextUtils.isEmpty(selectedImagePath))
                                videoFile = new File(selectedImagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case REQUEST_FOR_VIDEO_FILE_FROM_CAMERA:
                        try {
                            Uri uri = data.getData();
                            // The recorded file is rebuilt from the Uri's last path segment under
                            // the "youTeach" directory, and is used only when such a file exists.
                            String path = uri.getLastPathSegment();
                            if (!TextUtils.isEmpty(path)) {
                                File rebuilt = new File(baseActivity.getExternalFilesDir("youTeach"), path);
                                if (rebuilt.exists())
                                    videoFile = rebuilt;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
        if (callback != null) {
            // camera apps may return no data; fall back to the file passed as output
            if (videoFile == null && requestCode == REQUEST_FOR_VIDEO_FILE_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
                callback.onVideoSelected(videoFileFromCamera);
            } else {
                callback.onVideoSelected(videoFile);
            }
        }
    }
}
