/*
 * Lets the user write a question or an answer and attach images picked from the gallery or taken
 * with a custom camera. The "questionId" extra picks the mode: the value "Add Answer" (any case)
 * selects answer mode, and any other value is prefilled as question text. In answer mode the Done
 * action shrinks the attached images into PNG files in the cache and posts them with the text
 * through AskAnswerManager; the result comes back in onAPIResponse. In question mode the text and
 * image URIs are passed on to AskquestionSelectActivity. The adapter keeps images in a map keyed
 * by slot, and indexPosition picks the next slot, going 0, 1, 0.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AskQuestionActivity extends BaseActivity implements
        OnAPIResponseListener, BaseActivity.PermissionListener {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick (1) from a camera capture
     * (2). KEY_ASK_QUES_IMAGES is the extra key for the image list passed to
     * AskquestionSelectActivity.
     */
    private static final int REQUEST_CODE_FOR_GALLERY = 1;
    public static final String KEY_ASK_QUES_IMAGES = "ask_ques_images";
    private static final int REQUEST_CODE_FOR_CAMERA = 2;
    private EditText mQuestionEt;
    private GridView mImagesGv;
    private AskAndAnsImagePostAdapter mImagePostAdapter;
    private LinearLayout mImagesLl;
    private ImageView mOpenCameraIv;
    private ImageView mUploadImgIv;
    private LinearLayout mBottomBarLl;
    private View mViewSeparator;
    private ScrollView mQuesTextSv;
    private ImageView mCancelIconIv;
    private LinearLayout mLlCrossIcon;
    private TextView mHeaderText;
    /**
     * Copy of the adapter's image URIs, built when an answer is submitted.
     */
    private ArrayList<Uri> mAskQuesImages;
    /**
     * Maps form field names "image[0]", "image[1]" to compressed cache files. It is rebuilt on
     * each reduceImageSizeAndCreateFile run and stays null until the first run.
     */
    private HashMap<String, File> mFileMap;
    /**
     * Created only in setAddAnswerView, so it is null in question mode; every show and dismiss
     * checks for null first.
     */
    private Dialog mDialog;
    private List<Uri> mImageURIs;
    /**
     * Read from the "questionId_addanswer" extra. In answer mode it goes through Integer.parseInt,
     * so it must be a numeric string there.
     */
    private String mQuestionId;
    /**
     * Set when question mode also receives "questionId_addanswer"; it is forwarded as the
     * "isrepeat" extra.
     */
    private boolean mIsRepeat;
    private BroadcastReceiver mAskQuestionBroadcastReceiver;
    /**
     * BroadCast Receiver
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Keeps onDestroy from unregistering the logout receiver more than once.
     */
    private boolean bReceiversRegistered = false;
    /**
     * Holds the "questionId" extra. It is either the "Add Answer" marker that selects answer mode
     * or text to prefill as the question. Both onStart and the Done handler check it again.
     */
    private String mSearchKeyword;

    private String mFirstName = "";
    private String mLastName = "";
    private String mQuestionData = "";
    /**
     * Event names from the "ask_question" and "ask_ans" extras; onResume tracks the first one that
     * is non-null.
     */
    private String mAskQuesScreenName;
    private String mAskAnsScreenName;
    private ArrayList<String> mUriList;
    /**
     * Last adapter slot filled. It starts at -1, so the first image lands in slot 0. Each add
     * increments it first and wraps it to 0 on reaching 2.
     */
    private int indexPosition = -1;
    /**
     * Set by whichViewToShow just before setupToolbar reads it as the toolbar title.
     */
    String headerText;

    /**
     * Kept as strings defaulting to "0" and parsed to int only when forwarding. A non-numeric
     * value would throw NumberFormatException at that point.
     */
    private String mSubjectId = "0";
    private String mChapterId = "0";

    /**
     * Steps the slot index back by one, so the next image reuses that slot. Example: with two
     * images the index is 1; after a reset it is 0, and the next add goes to slot 1.
     */
    public void resetIndex() {
        indexPosition--;
        MLog.d("indexPosition", " resetIndex()\t" + indexPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initializeUi finds the views and sets the mode before listeners are
        // attached, and initializeAdapter needs mImagesGv. getIntentData runs last, but its values
        // are read only when Done is pressed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_ques_ans_screen);
        mAskQuestionBroadcastReceiver = Utils.registerReceivers(this);
        initializeUi();
        registerReceivers();
        settingListeners();
        initializeAdapter();
        getIntentData();
    }

    /**
     * Walks every extra key and keeps only the four it knows. Bundle.getString returns the given
     * default when the stored value is null or not a String, so an int "subjectId" leaves "0".
     */
    private void getIntentData() {
        Bundle intentData = getIntent().getExtras();
        if (intentData != null) {
            for (String key : intentData.keySet()) {
                switch (key) {
                    case "ask_question":
                        mAskQuesScreenName = intentData.getString("ask_question", null);
                        break;
                    case "ask_ans":
                        mAskAnsScreenName = intentData.getString("ask_ans", null);
                        break;
                    case "subjectId":
                        mSubjectId = intentData.getString("subjectId", "0");
                        break;
                    case "chapter1d":
                        mChapterId = intentData.getString("chapter1d", "0");
                        break;
                }
            }
        }
    }

    private void initializeAdapter() {
        // The adapter gets mImagePostCallback so it can ask the activity to open the gallery or
        // update the Done state.
        if (mImageURIs == null) {
            mImageURIs = new ArrayList<>();
        }
        mImagePostAdapter = new AskAndAnsImagePostAdapter(this, mImagePostCallback);
        mImagesGv.setAdapter(mImagePostAdapter);
        mUriList = new ArrayList<>();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Activation logging and screen tracking run on every resume, not only on the first
        // launch.
        AppEventsLogger.activateApp(this);
        if(mAskQuesScreenName != null){
            trackAddQuesAnsEvent(mAskQuesScreenName);
        }else if(mAskAnsScreenName != null){
            trackAddQuesAnsEvent(mAskAnsScreenName);
        }
    }

    private void trackAddQuesAnsEvent(String eventName) {
        // The JSONException is only printed, so a failure to track never blocks the screen.
        try {
            new com.quavodor.school.dashboard.feed.utils.Utils().trackApplicationEvents(eventName,false,this,null,null,null,null,null,null,null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mSearchKeyword is already set during onCreate, so this picks the add-answer label or the
        // ask-question category for analytics.
        if (mSearchKeyword != null
                && mSearchKeyword.equalsIgnoreCase("Add Answer")) {
            AnalyticsHelper.registerGA(this, GAConstants.LABEL_ANA_ADD_ANSWER);
        } else {
            AnalyticsHelper
                    .registerGA(this, GAConstants.CATEGORY_ANA_ASk_QUESTION);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.UnregisterGA(this);
    }

    @Override
    protected void setupToolbar() {
        // Called from whichViewToShow, after headerText is chosen, with the close icon standing in
        // for the up arrow.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            actionBar.setTitle(headerText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.start_resume:
                String textToShare = mQuestionEt.getText().toString();
                // The text is not trimmed here, so whitespace-only text passes this check even
                // with no images attached.
                if (TextUtils.isEmpty(textToShare) && mImagePostAdapter.getmImageURIsMap().size()==0) {
                    showShortToast(" Please ask your question to proceed");
                } else {
                    handleOnClickDoneButton();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_test_instructions, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem itemAnswer = menu.findItem(R.id.start_resume);
        // Reuses the shared menu resource, relabelling its start_resume item as the Done action.
        itemAnswer.setTitle(getResources().getString(R.string.SIMILARQUESTIONS_DONE));
        return super.onPrepareOptionsMenu(menu);
    }

    private void initializeUi() {
        mQuestionEt = (EditText) findViewById(R.id.et_ask_question_ques_ans);
        mImagesLl = (LinearLayout) findViewById(R.id.ll_ask_question_images);
        mImagesGv = (GridView) findViewById(R.id.gv_ask_question_images);
        mImagesLl.setVisibility(View.VISIBLE);

        mBottomBarLl = (LinearLayout) findViewById(R.id.ll_ask_question_bottom_bar);
        mViewSeparator = findViewById(R.id.view_ask_question_separator);
        mUploadImgIv = (ImageView) findViewById(R.id.iv_ask_question_attach_img);
        mOpenCameraIv = (ImageView) findViewById(R.id.iv_ask_question_open_camera);
        mQuesTextSv = (ScrollView) findViewById(R.id.sv_ask_question_ques_ans_text);

        mBottomBarLl.setVisibility(View.VISIBLE);
        mViewSeparator.setVisibility(View.VISIBLE);

        mQuestionEt.setFilters(new InputFilter[]{CommonUtils.getFilter()});

        attachListeners();
        whichViewToShow();
        checkEditTextData();
    }

    private void whichViewToShow() {
        // Defaults the title to "ask question". The empty catch absorbs the NullPointerException
        // thrown when the intent has no extras, which leaves question mode.
        headerText = getResources().getString(R.string.ask_question);
        try {
            mSearchKeyword = getIntent().getExtras().getString("questionId");
        } catch (Exception e) {
        }
        if (mSearchKeyword != null) {
            if (!mSearchKeyword.equalsIgnoreCase("Add Answer")) {
                mQuestionEt.setText(mSearchKeyword);
                setQuestionView();
                // Extras are non-null here because "questionId" was just read from them.
                Bundle extras = getIntent().getExtras();
                if (extras.containsKey("questionId_addanswer")) {
                    mIsRepeat = true;
                    mQuestionId = extras.getString("questionId_addanswer");
                }
            } else if (mSearchKeyword.equalsIgnoreCase("Add Answer")) {
                setAddAnswerView();
                headerText = getResources().getString(R.string.add_answer);
            }
        } else {
            setQuestionView();
        }
        setupToolbar();
    }

    private void setQuestionView() {
        mImagesLl.setVisibility(View.VISIBLE);
        mBottomBarLl.setVisibility(View.VISIBLE);
        mViewSeparator.setVisibility(View.VISIBLE);
        // Gives the question field at least five lines of height.
        mQuestionEt.setMinLines(5);
    }

    private void attachListeners() {
        mUploadImgIv.setOnClickListener(mClickListener);
        mOpenCameraIv.setOnClickListener(mClickListener);
    }

    /**
     * Trims the text and turns each newline into " <br/>"; for example "a\nb" becomes "a <br/>b".
     * Answer mode needs a network connection and ends asynchronously in onAPIResponse. Question
     * mode simply starts the next screen.
     */
    private void handleOnClickDoneButton() {
        CommonUtils.hideMyKeyboard(this);
        String question_data;
        if (mSearchKeyword != null && mSearchKeyword.equalsIgnoreCase("Add Answer")) {
            question_data = mQuestionEt.getText().toString().trim().replaceAll("\n", " <br/>");
            if (NetworkUtils.isConnected(this)) {
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
                // Copies the map's values in the map's iteration order, so that order decides the
                // upload field indices.
                if (mImagePostAdapter.getImageURIsMap().size() > 0) {
                    ArrayList<Uri> images = new ArrayList<>();
                    for (Map.Entry<Integer, Uri> entry : mImagePostAdapter.getImageURIsMap().entrySet()) {
                        Uri image = entry.getValue();
                        images.add(image);
                    }
                    mAskQuesImages = images;
                    if (null != mAskQuesImages) {
                        // An empty answer with images gets the text "Please find this answer", so
                        // the request never carries blank text alongside images.
                        if (TextUtils.isEmpty(question_data) || question_data.equals("")) {
                            question_data = "Please find this answer";
                        }
              /* reduce image size for answer*/
                        reduceImageSizeAndCreateFile(mAskQuesImages);
                    }
                }
                AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
                // mFileMap holds files from the latest compression run, or null if no answer with
                // images has been sent yet.
                askAnswerManager.addUserAnswer("ASKANSWER_ADD_USER_ANSWER_TAG", Integer.parseInt(mQuestionId), question_data, mFileMap);
            } else {
                CommonUtils.showToast(this, "No Internet Access! Please check your network settings and try again.");
            }
        } else {
            Intent intent = new Intent(this, AskquestionSelectActivity.class);
            intent.putExtra("questionId", mQuestionId);
            intent.putExtra("isrepeat", mIsRepeat);
            intent.putExtra("subjectId",Integer.parseInt(mSubjectId));
            intent.putExtra("chapter1d",Integer.parseInt(mChapterId));
            question_data = mQuestionEt.getText().toString().trim().replaceAll("\n", " <br/>");
            if (TextUtils.isEmpty(question_data) || question_data.equals("")) {
                // An empty question gets the text "Solve this:" before it is forwarded.
                question_data = "Solve this:";
            }
            intent.putExtra("Askquestion", question_data);
            if (mImagePostAdapter.getImageURIsMap().size() > 0) {
                ArrayList<Uri> images = new ArrayList<>();
                for (Map.Entry<Integer, Uri> entry : mImagePostAdapter.getImageURIsMap().entrySet()) {
                    Uri image = entry.getValue();
                    images.add(image);
                }
                intent.putParcelableArrayListExtra(KEY_ASK_QUES_IMAGES, images);
            }
            startActivity(intent);
        }
    }

    /**
     * For each URI it computes a sample size, decodes at that size, fixes rotation and writes a
     * PNG to the cache. If reading fails, the entry is still added, with an empty path, so indices
     * stay in step with the list.
     */
    private void reduceImageSizeAndCreateFile(ArrayList<Uri> uris) {
        mFileMap = new HashMap<>();
        for (int i = 0; i < uris.size(); i++) {
            String filePath = "";
            Uri image = uris.get(i);
            try {
                int mImageSampleSize = Utils.calculateBitmapSampleSize(this, image);
                InputStream is = getContentResolver().openInputStream(image);

                /* scaling matrix*/
                BitmapFactory.Options option = new BitmapFactory.Options();
                // A sample size of 4 decodes at a quarter of the width and height, about 1/16 of
                // the pixels.
                option.inSampleSize = mImageSampleSize;
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, option);

                /* rotating bitmap*/
                bitmap = Utils.getRotatedBitmap(bitmap, image);

                /* saving file*/
                filePath = saveToFile(getCacheFilename(this), bitmap);

                // The stream is closed only when all the steps before it succeed.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFileMap.put("image["+i+"]",new File(filePath));
        }
    }


    private String saveToFile(String fileName, Bitmap bitmap) {
        FileOutputStream out;
        try {
            out = new FileOutputStream(fileName);
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
        }
        // Any write error is swallowed, and the path is returned whether or not the file was
        // written.
        return fileName;
    }

    private String getCacheFilename(Context context) {
        File f = context.getCacheDir();
        // Builds the name from the current time in milliseconds, giving cacheDir + "/" + millis +
        // ".png".
        return f.getAbsolutePath() + "/" + new Date().getTime() + ".png";
    }


    /**
     * Callbacks the image adapter can invoke on this activity.
     */
    public interface IImagePostCallback {
        void loadImageGallery();

        void showHideBottomBar(boolean hide);

        void highlightDoneButton(boolean enable);

    }

    public IImagePostCallback mImagePostCallback = new IImagePostCallback() {
        @Override
        public void loadImageGallery() {
            CommonUtils.hideKeyBoard(mQuestionEt, AskQuestionActivity.this);
            // Without storage read permission it asks with code 2. permissionGranted then opens
            // the gallery for that code.
            if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermission(AskQuestionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 2, "This app wants to read data from storage. Please switch on Storage Permissions from app permission settings");
            } else {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, REQUEST_CODE_FOR_GALLERY);
            }

        }

        @Override
        public void showHideBottomBar(boolean hide) {
            // Either value leaves the bottom bar and separator visible.
            if (!hide) {
                mBottomBarLl.setVisibility(View.VISIBLE);
                mViewSeparator.setVisibility(View.VISIBLE);
            } else {
                mBottomBarLl.setVisibility(View.VISIBLE);
                mViewSeparator.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void highlightDoneButton(boolean enable) {
            // A false argument defers to the text: Done stays enabled only if trimmed text exists.
            if (!enable) {
                if (mQuestionEt.getText().toString().trim().length() == 0) {
                    disableDoneBtn();
                } else {
                    enableDoneBtn();
                }
            } else {
                enableDoneBtn();
            }
        }
    };

    /**
     * onClick Listener
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_ask_question_attach_img:
                    mImagePostCallback.loadImageGallery();
                    break;
                case R.id.iv_ask_question_open_camera:
                    // The camera needs storage write permission (code 0) and then camera
                    // permission (code 1). After each grant, permissionGranted continues the
                    // chain.
                    if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(AskQuestionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, "This app wants to access external storage permissions. Please on it to access");
                    } else if (!checkPermission(Manifest.permission.CAMERA)) {
                        requestPermission(AskQuestionActivity.this, Manifest.permission.CAMERA, 1, "This app wants to access camera permissions. Please on it to access");
                    } else {
                        openCustomCamera();
                    }
                    break;
            }
        }
    };


    private void openCustomCamera() {
        // Caps attachments at two using the adapter's map size. The current count goes to the
        // camera screen as "camera_selected_image_count".
        if (mImagePostAdapter.getImageURIsMap().size() >= 2) {
            showToastInCenter("Only two images are allowed per questions.");
        } else {
            Intent cameraIntent = new Intent(this, CustomCameraActivity.class);
            cameraIntent.putExtra("camera_selected_image_count", mImagePostAdapter.getImageURIsMap().size());
            startActivityForResult(cameraIntent, REQUEST_CODE_FOR_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception in result handling is shown as a toast rather than crashing the screen.
        try {
            if (requestCode == REQUEST_CODE_FOR_GALLERY && resultCode == RESULT_OK && null != data) {
                Uri selectedImgUri = data.getData();
                if (selectedImgUri != null) {
                    String absolutePath = getRealPathFromURI(selectedImgUri);
                    if (absolutePath != null) {
                        // The extension check is case-sensitive, so a path ending in ".JPG" is
                        // rejected.
                        if (absolutePath.endsWith(".jpg")
                                || absolutePath.endsWith(".jpeg")
                                || absolutePath.endsWith(".png")) {
                            // Rejects a URI that is already attached, so one image cannot fill
                            // both slots.
                            if (mImagePostAdapter.getImageURIsMap().containsValue(selectedImgUri)) {
                                showToastInCenter("Please select a different image other than the one already attached.");
                            } else {
                                // Example: with one image in slot 0, the index becomes 1. With two
                                // images at index 1, the next image goes to 2, wraps to 0, and is
                                // passed to the adapter for slot 0.
                                indexPosition++;
                                if (indexPosition >= 2) {
                                    indexPosition = 0;
                                }
                                MLog.d("indexPosition", " onActivityResult after\t" + indexPosition);
                                mImagePostAdapter.updateUriList(selectedImgUri, indexPosition);
                            }
                        } else {
                            showToastInCenter("Only jpg,jpeg,png are allowed");
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_FOR_CAMERA && resultCode == RESULT_OK && data != null) {
                ArrayList<Uri> imageUris = new ArrayList<>();
                imageUris.clear();
                // The empty list is replaced by the "camera_images" extra. Each returned URI takes
                // the next slot with the same wrap rule as the gallery.
                imageUris = data.getParcelableArrayListExtra("camera_images");
                if (imageUris != null) {
                    for (int i = 0; i < imageUris.size(); i++) {
                        indexPosition++;
                        if (indexPosition >= 2) {
                            indexPosition = 0;
                        }
                        mImagePostAdapter.updateUriList(imageUris.get(i), indexPosition);
                    }
                }
            }
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    private void showToastInCenter(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        // Centres the toast on screen instead of using the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Reads the answer-mode extras and creates the progress dialog that handleOnClickDoneButton
     * shows.
     */
    public void setAddAnswerView() {
        Bundle extras = getIntent().getExtras();
        mQuestionId = extras.getString("questionId_addanswer");
        mFirstName = extras.getString("first_name");
        mLastName = extras.getString("last_name");
        mQuestionData = extras.getString("question_data");

        mDialog = CommonUtils.createDialog(this);
        getResources().getString(
                R.string.add_answer);
        mQuestionEt.setHint(getResources().getString(
                R.string.add_answer_edit_text_hint));
        mImagesLl.setVisibility(View.VISIBLE);
        mBottomBarLl.setVisibility(View.VISIBLE);
        mViewSeparator.setVisibility(View.VISIBLE);
    }

    /**
     * This method will check EditText data
     */
    public void checkEditTextData() {
        // Counts only trimmed text, so whitespace alone disables Done.
        if (mQuestionEt.getText().toString().trim().length() > 0) {
            enableDoneBtn();
        } else {
            disableDoneBtn();
        }
    }


    /**
     * Attaches a TextWatcher to the question field
     */
    private void settingListeners() {
        // Reapplies the CommonUtils input filter on every text change callback.
        mQuestionEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                mQuestionEt
                        .setFilters(new InputFilter[]{CommonUtils.getFilter()});
                // Keeps the Done state in step with the trimmed text on each keystroke.
                if (mQuestionEt.getText().toString().trim().length() == 0) {
                    disableDoneBtn();
                } else {
                    enableDoneBtn();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                mQuestionEt
                        .setFilters(new InputFilter[]{CommonUtils.getFilter()});
            }

            @Override
            public void afterTextChanged(Editable s) {
                mQuestionEt
                        .setFilters(new InputFilter[]{CommonUtils.getFilter()});
            }
        });
    }

    /**
     * This method will unregister the receiver
     */
    @Override
    protected void onDestroy() {
        // Unregisters both receivers registered during onCreate.
        super.onDestroy();
        unregisterReceivers();
    }

    /**
     * Registers a receiver that finishes this screen when the user logs out
     */
    private void registerReceivers() {
        // Filter for intents
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
        // The flag is set before registration, and unregisterReceivers checks it.
        bReceiversRegistered = true;

        // register Broadcast receiver for action Filter
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();

            }
        };
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        // unregister the broadcast receiver
        if (bReceiversRegistered && null != mBroadcastReceiver) {
            // Clears the flag and the reference so a repeat call does nothing.
            unregisterReceiver(mBroadcastReceiver);
            bReceiversRegistered = false;
            mBroadcastReceiver = null;
        }
        // This receiver is not nulled after unregistering.
        if (null != mAskQuestionBroadcastReceiver) {
            unregisterReceiver(mAskQuestionBroadcastReceiver);
        }
    }

    private void enableDoneBtn() {
    }

    private void disableDoneBtn() {
    }

    /**
     * Dismisses the dialog, shows the server message, returns RESULT_OK to the caller and closes
     * the screen.
     */
    public void success(String Message) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        Toast.makeText(this, Message, Toast.LENGTH_LONG).show();
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        finish();
        CommonUtils.hideMyKeyboard(this);
    }

    /**
     * Keeps the screen open with the text and images, so Done can be pressed again.
     */
    public void failure(String Message) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        Toast.makeText(this, Message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void permissionGranted(int reqCode) {
        switch (reqCode) {
            case 0:
                if (!checkPermission(Manifest.permission.CAMERA)) {
                    requestPermission(AskQuestionActivity.this, Manifest.permission.CAMERA, 1, "This app wants to access camera permissions. Please on it to access");
                }
                break;
            case 1:
                openCustomCamera();
                break;
            case 2:
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, REQUEST_CODE_FOR_GALLERY);
                break;
            default:
                break;
        }
    }

    @Override
    public void permissionDenied(int reqCode) {
        switch (reqCode) {
            case 0:
                showShortToast("This app wants to access external storage permissions. Please on it to access");
                break;
            case 1:
                showShortToast("This app wants to access camera permissions. Please on it to access");
                break;
            case 2:
                showShortToast("This app wants to access Phone permissions. Please on it to access");
                break;
            default:
                break;
        }
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int reqCode) {
        switch (reqCode) {
            case 0:
                showShortToast("This app wants to access external storage permissions. Please on it to access");
                break;
            case 1:
                showShortToast("This app wants to access camera permissions. Please on it to access");
                break;
            case 2:
                showShortToast("This app wants to access Phone permissions. Please on it to access");
                break;
            default:
                break;
        }
    }

    @Override
    public void onAPIResponse(AppData response, String reqTag) {
        MLog.d("ApiParser", "onAPIResponse" + response);
        if (reqTag.equals("ASKANSWER_ADD_USER_ANSWER_TAG")) {
            if (response != null && ((AskandAnswerInitData) response).isStatus()) {
                success(((AskandAnswerInitData) response).getMessage());
            } else {
                failure(response != null ? ((AskandAnswerInitData) response).getMessage() : "Unable to add answer. Please try again.");
            }
        }
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        // Server and parsing errors only show a toast; the dialog is left as it is.
        showLongToast(message);
        MLog.d("ApiParser", "onInternalServerError message");
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        showLongToast(e.toString());
        MLog.d("ApiParser", "onAPIParsingException message");
    }

    public String getRealPathFromURI(Uri contentUri) {
        String path = null;
        if (contentUri.toString().toLowerCase()
                .startsWith("file://")) {
            path = new File(URI.create(contentUri.toString()
                    .toLowerCase())).getAbsolutePath();
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, projection,
                    null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }
}
