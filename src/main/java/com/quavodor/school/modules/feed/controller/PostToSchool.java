/*
 * Lets the user write a school feed post, or, when launched with "uploadAnswers", pick images to
 * upload as test answers. Images reach one GridImageAdapter from several places: an initial
 * "ImageArrayLists" extra, a multi-image share intent, a gallery pick (request 22) or the custom
 * camera (request 23). Gallery and camera first pass permission checks; the camera needs the
 * camera permission and then storage, and the results resume through permissionGranted. On send,
 * the text, images and flags are packed into an intent for PostRipplService, SHOW_POST_LOADER is
 * broadcast and the activity finishes, leaving the network work to the service. Launch flags can
 * make the first resume open the gallery or camera at once.
 */
package com.quavodor.school.modules.feed.controller;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.validator.FormValidatorBuilder;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Acts as the grid adapter's callback, an API listener and the permission listener for
 * BaseActivity's permission requests.
 */
public class PostToSchool extends BaseActivity implements GridImageAdapter.GridImageAdapterCallBack, OnAPIResponseListener, BaseActivity.PermissionListener {

    private RelativeLayout imageSelectorContainer;
    private EditText etText;
    private ImageView ivCamera;
    private ImageView ivPhoto;
    private ImageView ivSend;
    /**
     * Set from the launch extra and also sent to the service; both openKeyboardOnPostToSchool and
     * onActivityResult clear it, so it stays true only until the pending camera launch runs.
     */
    private boolean fromCustomCamera = false;
    private boolean fromGalleryClickedOnDashboard = false;

    /**
     * The same list object is handed to GridImageAdapter at construction.
     */
    private ArrayList<Uri> imageUriList;
    private RecyclerView gridRecycleView;
    private GridImageAdapter gridImageAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags make the first onResume open the gallery or camera right away.
        // openKeyboardOnPostToSchool clears them once used so that coming back does not open the picker again.
        fromCustomCamera = getIntent().getBooleanExtra("FromCustomCamera", false);
        fromGalleryClickedOnDashboard = getIntent().getBooleanExtra("FromGalleryClickedOnDashboard", false);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_post_to_school);

        /*
        * if no image list is passed in the intent, start with an empty grid image list
         */
        if((imageUriList = getIntent().getParcelableArrayListExtra("ImageArrayLists"))==null){
            imageUriList = new ArrayList<>();
        }

        imageSelectorContainer = (RelativeLayout) findViewById(R.id.imageSelectorContainer);
        etText = (EditText) findViewById(R.id.etText);
        // Answer uploads are images only, so the text box is hidden; its empty text is still sent
        // as "story".
        if(getIntent().getBooleanExtra("uploadAnswers",false)){
            etText.setVisibility(View.GONE);
        }
        String message = "Say something rad!\n\n\n";
        etText.setHint(message);
        etText.setHintTextColor(getResources().getColor(R.color.edit_text_hint_color));
        ivSend = (ImageView) findViewById(R.id.ivSend);
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPost();
            }
        });
        ivCamera = (ImageView) findViewById(R.id.ivCamera);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);

        // Three columns, scrolling vertically.
        mLayoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        gridRecycleView = (RecyclerView) findViewById(R.id.staggeredGridRecycleView);
        gridRecycleView.setLayoutManager(mLayoutManager);

        // Passing this as the callback lets the grid ask to open the gallery and to toggle the
        // picker buttons.
        gridImageAdapter = new GridImageAdapter(this,imageUriList,this);
        gridRecycleView.setAdapter(gridImageAdapter);

        setupToolbar();

        sendScreenView("Post to school");

        // Runs after the adapter exists, because shared images are added straight into it.
        handleShareIntent();
    }

    /*
    handle share image intent
     */
    private void handleShareIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only multi-image shares are handled; a single-image ACTION_SEND is ignored here.
        if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent); // Handle multiple images being sent
            }
        }
    }

    void handleSendMultipleImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {
            for(int i=0;i<imageUris.size();i++){
                gridImageAdapter.addImageUri(imageUris.get(i));
                // The URI is added before this check, so the loop stops after index 3. For
                // example, 6 shared images add 4 and show the popup; exactly 4 add all 4 with no
                // popup. Only the shared URIs count toward this cap.
                if(i==3){
                    //only 4 images are allowed
                    if(imageUris.size()>4){
                        String message =  "Only 4 images are allowed ...";
                        showPopupMessage(message, "Oops!", "Ok");
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; after a picker returns, onActivityResult has already cleared the
        // launch flags, so only the keyboard is shown.
        openKeyboardOnPostToSchool();
    }

    /**
     * setup custom toolbar
     */
    @Override
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.ripple_toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        // The same "uploadAnswers" extra also decides the text box visibility in onCreate and the
        // send path in createPost.
        if(getIntent().getBooleanExtra("uploadAnswers",false)){
            toolbar.setTitle("Upload Answers");
        }else{
            toolbar.setTitle("Post to school");
        }
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardOnLeavingScreen(PostToSchool.this, etText);
                finish();
            }
        });
    }

    private void createPost() {
        Utils.hideKeyboardOnLeavingScreen(this, etText);
        // Nothing is sent while offline; only a toast is shown.
        if (Utils.isInternetConnected(this)) {
            if (getIntent().getBooleanExtra("uploadAnswers", false)) {

                // Answer uploads need at least one image, and text is not required.
                if (gridImageAdapter.getGridImagePaths().size()>0) {
                    Intent intent = new Intent(this, PostRipplService.class);
                    intent.setAction(PostRipplService.ACTION.START_FOREGROUND_ACTION);
                    intent.putExtra("story", etText.getText().toString());
                    intent.putExtra("fromCustomCamera", fromCustomCamera);
                    intent.putExtra("uploadAnswers",getIntent().getBooleanExtra("uploadAnswers",false));
                    intent.putExtra("testId",getIntent().getStringExtra("testId"));
                    intent.putExtra("testUserId",getIntent().getIntExtra("testUserId",0));
                    // Cast assumes the adapter returns an ArrayList, which putExtra needs as a
                    // parcelable list.
                    ArrayList<Uri> uriArrayList = (ArrayList<Uri>) gridImageAdapter.getGridImagePaths();
                    intent.putExtra("ImageList",uriArrayList);
                    // The service, not this activity, receives the API callbacks for this request,
                    // so finishing right away does not drop the result.
                    startService(intent);
                    // The loader shown here is hidden by the service's HIDE_POST_LOADER broadcast.
                    Intent broadcast = new Intent("com.quavodor.school.SHOW_POST_LOADER");
                    sendBroadcast(broadcast);
                    finish();
                }else{
                    String message = "No files selected.Please select files to upload";
                    showShortToast(message);
                }

            } else {

                // A post needs images or non-blank text; because of short-circuiting, the
                // validator and its "Please write story" message are used only when the grid is
                // empty.
                if (gridImageAdapter.getGridImagePaths().size() > 0 ||
                        FormValidatorBuilder.buildAppFormValidator(PostToSchool.this).isNotBlank(
                                etText, "Please write story")) {
                    NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                    // A school id of 0 is treated as not set.
                    if(newProfileData != null && newProfileData.getSchoolId() != 0){

                        Intent intent = new Intent(this, PostRipplService.class);
                        intent.setAction(PostRipplService.ACTION.START_FOREGROUND_ACTION);
                        intent.putExtra("story", etText.getText().toString());
                        intent.putExtra("fromCustomCamera", fromCustomCamera);
                        // This is false on this path, so the service calls createPost; the test
                        // extras go along but are not used there.
                        intent.putExtra("uploadAnswers",getIntent().getBooleanExtra("uploadAnswers",false));
                        intent.putExtra("testId",getIntent().getStringExtra("testId"));
                        intent.putExtra("testUserId",getIntent().getIntExtra("testUserId",0));
                        ArrayList<Uri> uriArrayList = (ArrayList<Uri>) gridImageAdapter.getGridImagePaths();
                        intent.putExtra("ImageList",uriArrayList);
                        startService(intent);
                        Intent broadcast = new Intent("com.quavodor.school.SHOW_POST_LOADER");
                        sendBroadcast(broadcast);
                        finish();
                    }else{
                        showShortToast("Please fill your school first");
                    }
                }


            }
        }else{
            String message = "No Internet Access! Please check your network settings and try again.";
            showLongToast(message);
        }

    }

    /**
     * Tells permissionGranted whether a granted request 0 came from the gallery (true) or from the
     * camera's storage step; only openGallery sets it true.
     */
    private boolean isPermissionToAccessGallery = false;

    /**
     * open gallery screen
     */
    public void openGallery(View v) {
        // The gallery needs storage permission, requested with code 0, the same code the camera's
        // storage step uses.
        if(checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            onOpenImageGalleryScreen();
        }else{
            isPermissionToAccessGallery = true;
            String message = "Allow app to access photos, media and storage permissions ?\nGo to permission setting";
            requestPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,0,message);

        }

    }

    public void openCamera(View v) {
        // Camera flow: camera permission (code 1), then storage (code 0), then the custom camera
        // screen.
        if(checkPermission(Manifest.permission.CAMERA)){
            checkStoragePermission();
        }else{
            String message = "Allow app to access camera ?\nGo to permission setting";
            requestPermission(this,Manifest.permission.CAMERA,1,message);
        }
    }


    private void onOpenImageGalleryScreen() {

        Utils.hideKeyboardOnLeavingScreen(this, etText);
        try {
            // ACTION_PICK returns a single image URI in data.getData(); if no app handles it,
            // startActivityForResult throws and the catch ignores it.
            Intent i = new Intent(
                    Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, 22);
        } catch (Exception e) {
        }

    }

    private void onOpenCameraScreen(){
        Utils.hideKeyboardOnLeavingScreen(this, etText);
        Intent intent = new Intent(this, CustomizedCameraActivity.class);
        // Tells the camera screen who launched it; its result comes back under "ImageArrayLists"
        // in onActivityResult.
        intent.putExtra("FromLastActivity","PostToSchool");
        startActivityForResult(intent, 23);
    }

    private void checkStoragePermission(){
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if(checkPermission(permission)){
            onOpenCameraScreen();
        }else{
            String message = "Allow app to access photos, media and storage permissions ?\nGo to permission setting";
            requestPermission(this,permission,0,message);
        }
    }

    @Override
    public void onOpenImageGallery() {
        openGallery(null);
    }

    @Override
    public void hideImagePickingOptions(boolean isVisible) {
        // true hides both picker buttons, and false shows them again.
        if(isVisible){
            ivCamera.setVisibility(View.INVISIBLE);
            ivPhoto.setVisibility(View.INVISIBLE);
        }else{
            ivCamera.setVisibility(View.VISIBLE);
            ivPhoto.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears both launch flags before openKeyboardOnPostToSchool, so coming back from a
        // picker, even after a cancel, shows the keyboard instead of reopening it.
        fromGalleryClickedOnDashboard = false;
        fromCustomCamera = false;
        openKeyboardOnPostToSchool();
        switch (requestCode) {
            case 22:
                // data is read only on RESULT_OK; a cancelled pick adds nothing.
                if (resultCode == RESULT_OK) {
                    //add image from gallery
                    Uri uriImage = data.getData();
                    gridImageAdapter.addImageUri(uriImage);

                }
                break;
            case 23:
                if (resultCode == RESULT_OK) {
                    //add image from customized camera
                    ArrayList<Uri> uriArrayList = data.getParcelableArrayListExtra("ImageArrayLists");
                    // Every image the camera returns is added; this path has no four-image cap.
                    for(int i=0;i<uriArrayList.size();i++){
                        gridImageAdapter.addImageUri(uriArrayList.get(i));
                    }

                }
                break;

            default:
                break;
        }
    }

    private void openKeyboardOnPostToSchool(){
        etText.requestFocus();

        // The gallery flag wins if both are set, and each flag is cleared before its picker opens,
        // so it fires at most once.
        if (fromGalleryClickedOnDashboard) {
            fromGalleryClickedOnDashboard = false;
            openGallery(null);
        }else if(fromCustomCamera){
            fromCustomCamera = false;
            openCamera(null);
        }else {
            Utils.showKeyboard(this);
        }

    }


    @Override
    public void onAPIResponse(AppData _appData, String theCallingRequestType) {
        // Success closes the screen; otherwise handleCommonErrors receives the response, which may
        // be null.
        hideProgressDialog();
        if (_appData != null && _appData.isSucceeded()) {
            finish();
        } else {
            handleCommonErrors(_appData);
        }

    }

    @Override
    public void onInternalServerError(String _errorMsg, String theCallingRequestType) {
        hideProgressDialog();
        showLongToast(_errorMsg);
    }

    @Override
    public void onAPIParsingException(JSONException e, String theCallingRequestType) {
        hideProgressDialog();
    }


    @Override
    public void permissionGranted(int requestCode) {
        switch (requestCode) {
            case 0:
                if(isPermissionToAccessGallery){
                    onOpenImageGalleryScreen();
                }else{
                    onOpenCameraScreen();
                }
                break;
            case 1:
                checkStoragePermission();
        }

    }

    @Override
    public void permissionDenied(int requestCode) {
        // The same message is shown for either request code.
        String message = "Please provide permission to post in feed";
        showPopupMessage(message, "Info", "OK");
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestCode) {

    }
}
