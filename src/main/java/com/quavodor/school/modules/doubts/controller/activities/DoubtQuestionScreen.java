/*
 * Lets a student compose a question from typed text, speech or a photo and then post it to an
 * expert. A photo comes from the OCR camera screen or the gallery and passes through
 * ImageEditActivitty. The edited image is read back from one temp file, and that same file is
 * uploaded. submit() first sends a search tagged "ASKANSWER_ASK_QUESTION_TAG". onAPIResponse then
 * opens the similar-questions screen or the subject/chapter filter, and the filter result drives
 * askQuestion, which posts "ANA_ASK_QUESTION". State shared across these steps: the ImageView's
 * bitmap (whether an image is attached), scannedText (OCR fallback) and textToSend (default text
 * for image-only questions).
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.android_vision.Ocr.OCrCustomCameraActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.askandanswer.controller.ImageEditActivitty;
import com.quavodor.school.modules.askandanswer.model.data.AddAsnwerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.doubts.model.data.AnAFilterData;
import com.quavodor.school.modules.user.model.manager.PushNotificationManager;
import com.quavodor.school.modules.user.model.parser.PushNotificationParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;

/**
 * Receives permission results through BaseActivity.PermissionListener and server replies through
 * OnAPIResponseListener. Permission request codes 0 (storage write), 1 (camera) and 2 (storage
 * read) are a separate channel from the activity-result codes below.
 */
public class DoubtQuestionScreen extends BaseActivity implements BaseActivity.PermissionListener, OnAPIResponseListener {

    /**
     * Activity-result code for OCrCustomCameraActivity. The returned intent carries "ocr_result"
     * and may carry "is_gallery".
     */
    private final int REQUEST_CODE_FOR_CAMERA = 1;
    /**
     * Activity-result code for the system gallery picker started by loadImageGallery.
     */
    private final int REQUEST_CODE_FOR_GALLERY = 2;
    private RelativeLayout que_image_container, attachedImageHolder;
    private ImageView ivImage, ivDelete;
    private EditText etAddQuesAns;
    private TextView submit;
    /**
     * Activity-result code for the speech recognizer started in startVoiceInput.
     */
    private final int REQ_CODE_SPEECH_INPUT = 2585;
    /**
     * Default text picked in submit() for an image question with no text. askQuestion reuses it
     * without advancing the stored index again.
     */
    String textToSend;
    private String quesImagPath, questionAskerId, questionId;
    /**
     * OCR text returned by the camera screen. It is used as the question text when the input field
     * is empty.
     */
    private String scannedText;
    private Toolbar toolbar;
    /**
     * Default question texts loaded from preferences in getDefaultTexts, in the stored set's
     * iteration order.
     */
    ArrayList<String> textArray = new ArrayList<>();
    /**
     * Result code for DoubtsFilterActivity; a RESULT_OK carries the chosen subject, chapter and
     * textbook.
     */
    private final int ASK_SUBJECT_CHAPTER_REQUEST_CODE = 1987;
    /**
     * Result code for AnASimilarQuestionsActivity; RESULT_OK means the user still wants to ask, so
     * the filter screen opens next.
     */
    private final int SIMILAR_QUESTION_DISPLAY_REQ_CODE = 1988;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the orientation is fixed before the layout is inflated.
        super.changeScreenOrientationForTablet10Inch(DoubtQuestionScreen.this);
        setContentView(R.layout.ask_doubt_activity);
        initializeUi();
        sendFireBaseTokenToServer();
        // The camera is opened only on first creation. A recreated activity, for example after
        // rotation, does not launch it a second time.
        if (savedInstanceState == null) {
            openCameraWithPermission();
        }
        getDefaultTexts();
    }

    private void getDefaultTexts() {
        // A null or empty set leaves textArray empty, so submit() then sets textToSend to null.
        Set<String> stringSet = SharedPrefUtils.getDefaultQuestionText();
        if(stringSet!=null && !stringSet.isEmpty()){
            textArray.addAll(stringSet);
        }
    }

    /**
     * Fetches the Firebase instance token and reports it to the server. Nothing is sent unless the
     * fetch succeeds with a non-empty token.
     */
    private void sendFireBaseTokenToServer() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String token = instanceIdResult.getToken();
                if (!TextUtils.isEmpty(token)) {
                    PushNotificationManager pushNotificationManager = new PushNotificationManager();
                    // The first manager is built with the no-arg constructor only to assemble the
                    // parameters. The second one has a parser and this activity as listener, so
                    // its reply reaches onAPIResponse. No case there handles
                    // "SEND_PUSH_NOTIFICATION_STATUS", so the reply is ignored apart from hiding
                    // the progress dialog.
                    Map<String, String> paramList = pushNotificationManager.getPushParams(DoubtQuestionScreen.this, token, 1, true);
                    pushNotificationManager = new PushNotificationManager(new PushNotificationParser(), DoubtQuestionScreen.this);
                    pushNotificationManager.sendPushNotificationStatus("SEND_PUSH_NOTIFICATION_STATUS", paramList);
                }
            }
        });
    }

    private void initializeUi() {
        ivImage = (ImageView) findViewById(R.id.iv_images);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        attachedImageHolder = (RelativeLayout) findViewById(R.id.attachedImageHolder);
        submit = (TextView) findViewById(R.id.tv_submit);
        etAddQuesAns = (EditText) findViewById(R.id.et_add_answer);

        findViewById(R.id.tvVoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVoiceInput();
            }
        });
        // Asks for storage permission, then camera permission, in that order. Each grant comes
        // back through permissionGranted, which continues the chain until openCamera or
        // selectImage runs.
        findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(DoubtQuestionScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, "Allow app to access photos, media and storage permissions ?\nGo to permission setting");
                } else if (!checkPermission(Manifest.permission.CAMERA)) {
                    requestPermission(DoubtQuestionScreen.this, Manifest.permission.CAMERA, 1, "Allow app to access camera ?\nGo to permission setting");
                } else {
                    openCamera();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when the trimmed text is empty and no bitmap is attached. All other
                // validation happens inside submit().
                if (!TextUtils.isEmpty(etAddQuesAns.getText().toString().trim()) || hasImage(ivImage)) {
                    submit();
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the bitmap makes hasImage false, so submit and askQuestion stop
                // uploading the temp file even though it stays on disk.
                attachedImageHolder.setVisibility(View.GONE);
                ivImage.setImageBitmap(null);
            }
        });
        initToolbar();
    }

    /**
     * Same storage-then-camera chain as the camera button, used for the automatic launch from
     * onCreate.
     */
    private void openCameraWithPermission() {
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(DoubtQuestionScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, "Allow app to access photos, media and storage permissions ?\nGo to permission setting");
        } else if (!checkPermission(Manifest.permission.CAMERA)) {
            requestPermission(DoubtQuestionScreen.this, Manifest.permission.CAMERA, 1, "Allow app to access camera ?\nGo to permission setting");
        } else {
            openCamera();
        }
    }

    /**
     * Single shared image path in the app's external files directory. Camera and edit results are
     * decoded from it, and submit and askQuestion upload it whenever the ImageView holds a bitmap.
     */
    private File getTempFile() {
        return new File(getExternalFilesDir(null), "image_edit.png");
    }

    private void submit() {
        CommonUtils.hideMyKeyboard(this);
        // Line breaks become " <br/>", so "a\nb" is sent as "a <br/>b".
        String text = etAddQuesAns.getText().toString().trim().replaceAll("\n", " <br/>");
        if (TextUtils.isEmpty(text) || text.equals("")) {
            // With no typed text, the OCR result from the camera screen becomes the question.
            text = scannedText;
        }
        if (NetworkUtils.isConnected(this)) {
            HashMap<String, File> imageFile = null;
            if (hasImage(ivImage)) {
                imageFile = new HashMap<>();
                imageFile.put("image[0]", new File(getTempFile().getPath()));
                // Only image questions advance the default-text counter. With three texts and a
                // stored index of 0, getImagetextIndex returns 1, and textArray.get(1 % 3) is
                // used.
                int textIndex = getImagetextIndex();
                textToSend = textArray.isEmpty() ? null : textArray.get(textIndex % textArray.size());
                // Typed or OCR text takes priority; the default text fills in only when both are
                // empty.
                if (TextUtils.isEmpty(text)) {
                    text = textToSend;
                }
            }
            // A one-character question such as "a" is rejected here, and so is a null one when no
            // default text exists.
            if (TextUtils.isEmpty(text) || text.length() < 2) {
                showLongToast("Your question should contain atleast 2 characters");
            } else {
                showProgressDialog(this);
                // Sends the search for similar questions. The reply arrives in onAPIResponse under
                // "ASKANSWER_ASK_QUESTION_TAG", which decides between the similar-questions screen
                // and the filter screen.
                new AskAnswerManager(new AskAnswerParser(), this).searchAskAnswer("ASKANSWER_ASK_QUESTION_TAG", 0, 5, text, imageFile, "ASK");
            }
        } else {
            CommonUtils.showToast(this, "No Internet Access! Please check your network settings and try again.");
        }
    }

    private void openCamera() {
        Intent intent = new Intent(this, OCrCustomCameraActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_CAMERA);
    }

    /**
     * Pre-fills the field from the "question_data" extra and shows the image at the "ques_img_uri"
     * path, placing the cursor at the end of the text. It also overrides the mode-based toolbar
     * title with plain "Ask Question".
     */
    private void getIntentData() {
        etAddQuesAns.setHint("Write your question here or Tap on the camera icon to upload image of your question");
        toolbar.setTitle("Ask Question");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("question_data")) {
                String question = bundle.getString("question_data");
                if (!TextUtils.isEmpty(question)) {
                    etAddQuesAns.setText(question);
                    etAddQuesAns.setSelection(question.length());
                }
            }
            if (bundle.containsKey("ques_img_uri")) {
                String filePath = bundle.getString("ques_img_uri");
                if (!TextUtils.isEmpty(filePath)) {
                    Utils.hideKeyboardOnLoadingScreen(this);
                    Bitmap myBitmap = BitmapFactory.decodeFile(filePath);
                    ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivImage.setImageBitmap(null);
                    ivImage.setImageBitmap(myBitmap);
                    attachedImageHolder.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the toolbar. The close icon finishes the activity without posting anything.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.input_cross);
        toolbar.setTitle(getToolBarTitle());
        toolbar.setTitleTextColor(getResources().getColor(R.color.grey));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private String getToolBarTitle() {

        // Modes 3, 4 and 5 add a bracketed tag; any other stored value gives the plain title.
        switch (SharedPrefUtils.getChatQuestionNotificationMode()) {
            case 3:
                return "Ask Question [Trainee]";
            case 4:
                return "Ask Question [QA]";
            case 5:
                return "Ask Question [Premium]";
        }
        return "Ask Question";
    }

    @Override
    public void permissionGranted(int requestCode) {
        // Extras decide the next step once permission is granted. With "openCamera" set to true,
        // the camera opens directly; otherwise a camera/gallery chooser is shown.
        Bundle bundle = getIntent().getExtras();
        switch (requestCode) {
            case 0:
                // Storage was granted, but the camera permission is still needed, so it is
                // requested under code 1 and this method runs again for that code.
                if (!checkPermission(Manifest.permission.CAMERA)) {
                    requestPermission(DoubtQuestionScreen.this, Manifest.permission.CAMERA, 1, "Allow app to access camera ?\nGo to permission setting");
                } else {
                    if (bundle != null && bundle.getBoolean("openCamera", false)) {
                        openCamera();
                    } else {
                        selectImage();
                    }
                }
                break;
            case 1:
                // Request code 2, the gallery read permission, has no case here. After it is
                // granted, the gallery opens only when loadImageGallery runs again.
                if (bundle != null && bundle.getBoolean("openCamera", false)) {
                    openCamera();
                } else {
                    selectImage();
                }
                break;
        }

    }

    @Override
    public void permissionDenied(int requestCode) {
        // A denial only shows a toast naming the missing permission; nothing is retried.
        switch (requestCode) {
            case 0:
                showShortToast("Allow app to access photos, media and storage permissions ?\nGo to permission setting");
                break;
            case 1:
                showShortToast("Allow app to access camera ?\nGo to permission setting");
                break;
            case 2:
                showShortToast("Allow app to access photos, media and storage permissions ?\nGo to permission setting");
                break;
        }
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestCode) {

        // Same toasts as a plain denial; no settings screen is opened from here.
        switch (requestCode) {
            case 0:
                showShortToast("Allow app to access photos, media and storage permissions ?\nGo to permission setting");
                break;
            case 1:
                showShortToast("Allow app to access camera ?\nGo to permission setting");
                break;
            case 2:
                showShortToast("Allow app to access photos, media and storage permissions ?\nGo to permission setting");
                break;
        }

    }

    /**
     * Starts free-form speech recognition in the device's default locale. The first recognized
     * phrase replaces the input text in onActivityResult.
     */
    private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Ask your question ...");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            showLongToast("Voice recognition isn't working");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The whole dispatch is wrapped so that any exception, such as a null result intent, is
        // shown as a toast rather than crashing.
        try {
            if (requestCode == REQUEST_CODE_FOR_CAMERA && resultCode == RESULT_OK) {
                scannedText = data.getStringExtra("ocr_result");

                // The camera screen can hand off to the gallery picker. Otherwise its captured
                // image is read from the temp file and sent on to the editor.
                if (Boolean.valueOf(data.getBooleanExtra("is_gallery", false))) {
                    loadImageGallery();
                } else {
                    Bitmap myBitmap = BitmapFactory.decodeFile(getTempFile().getPath());
                    ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivImage.setImageBitmap(null);
                    ivImage.setImageBitmap(myBitmap);
                    attachedImageHolder.setVisibility(View.VISIBLE);
                    // Editing starts immediately; the edit result then decides whether the image
                    // stays attached.
                    showImageEditDialog(getTempFile().getAbsolutePath());
                }
            }
            if (requestCode == REQ_CODE_SPEECH_INPUT){
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null && !result.isEmpty()){
                        etAddQuesAns.setText(result.get(0));
                        etAddQuesAns.setSelection(result.get(0).length());
                    }
                }
            }
            // The gallery, edit, filter and similar-question branches form one else-if chain. The
            // camera and speech checks above are separate ifs, but each request code matches only
            // one branch.
            if (requestCode == REQUEST_CODE_FOR_GALLERY && resultCode == RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    // The picked content URI is resolved to a file path so it can be decoded and
                    // passed to the editor.
                    String picturePath = getRealPathFromURI(selectedImage);
                    if (picturePath == null) {
                        return;
                    }
                    // The extension test is case-sensitive, so "photo.JPG" falls into the
                    // rejection branch.
                    if (picturePath.endsWith(".jpg") || picturePath.endsWith(".jpeg") || picturePath.endsWith(".png")) {
                        // we got an image.
                    } else {
                        Toast.makeText(DoubtQuestionScreen.this, "Only jpg, jpeg, png are allowed", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Compares the picked URI with a file URI produced by getImageUri from the
                    // current bitmap, refusing the pick on a match.
                    if (hasImage(ivImage) && selectedImage.equals(getImageUri(ivImage))) {
                        Toast.makeText(DoubtQuestionScreen.this, "Please select a different image other than the one already attached", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Bitmap myBitmap = BitmapFactory.decodeFile(picturePath);
                    ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivImage.setImageBitmap(myBitmap);
                    ivImage.setVisibility(View.VISIBLE);
                    // The editor gets the original gallery path. Its result is later read from the
                    // temp file.
                    showImageEditDialog(picturePath);
                }
            } else if (requestCode == ImageEditActivitty.REQUEST_EDIT_IMAGE) {
                if (resultCode == RESULT_OK && data != null) {
                    // A "Result" of true means the edited image is in the temp file and is shown;
                    // false detaches the image.
                    if (data.getBooleanExtra("Result", false)) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(getTempFile().getPath());
                        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ivImage.setImageBitmap(null);
                        ivImage.setImageBitmap(myBitmap);
                        attachedImageHolder.setVisibility(View.VISIBLE);
                    } else {
                        attachedImageHolder.setVisibility(View.GONE);
                        ivImage.setImageBitmap(null);
                    }
                } else {
                    // The editor signals an oversized image with result code 404 and a serialized
                    // exception under "SizeError", whose message is shown.
                    if (resultCode == 404) {
                        String errorMessage = ((Exception) data.getSerializableExtra("SizeError")).getMessage();
                        showLongToast(errorMessage);
                    }
                }
            }
            else if (requestCode == ASK_SUBJECT_CHAPTER_REQUEST_CODE){
                if (resultCode == RESULT_OK){
                    // The submit label changes to "Done" once the subject and chapter are chosen,
                    // before the question is posted.
                    submit.setText("Done");
                    AnAFilterData anAFilterData = data.getParcelableExtra("anAFilterData");
                    // The filter screen returns its selections in an AnAFilterData parcel, plus a
                    // freemium flag that is only passed on to analytics.
                    askQuestion(anAFilterData.getSelectedSubjectId(),anAFilterData.getSelectedChapterId(),anAFilterData.getSelectedTextBookId(),
                            data.getBooleanExtra("isFreemiumMode",false));
                }
            } else if (requestCode == SIMILAR_QUESTION_DISPLAY_REQ_CODE) {
                if (resultCode == RESULT_OK) {
                    askForSubjectAndChapterForQuestion();
                }
            }

        } catch (Exception e) {
            Toast.makeText(DoubtQuestionScreen.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens ImageEditActivitty as a screen, not a dialog, with the image path under "imagePath".
     * The answer returns under REQUEST_EDIT_IMAGE.
     */
    private void showImageEditDialog(String picturePath) {
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", picturePath);
        openActivityForResult(ImageEditActivitty.class, bundle, ImageEditActivitty.REQUEST_EDIT_IMAGE);
    }

    /**
     * Needs read-storage permission (code 2) before launching the MediaStore picker.
     */
    public void loadImageGallery() {
        // hide keyboard.
        CommonUtils.hideKeyBoard(etAddQuesAns, DoubtQuestionScreen.this);
        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermission(DoubtQuestionScreen.this, Manifest.permission.READ_EXTERNAL_STORAGE, 2, "Allow app to access photos, media and storage permissions ?\nGo to permission setting");
        } else {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, REQUEST_CODE_FOR_GALLERY);
        }
    }


    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        // The progress dialog is hidden for every reply. Replies that are null or not succeeded
        // get no further handling here.
        hideProgressDialog();
        if (data != null && data.isSucceeded()) {
            switch (requestTag) {
                case "ASKANSWER_ASK_QUESTION_TAG":
                    AskandAnswerInitData initData = ((AddAsnwerData) data).getAskandAnswerInitData();
                    // No similar questions skips straight to choosing a subject and chapter for a
                    // new question.
                    if (initData == null || initData.getQuestionList().isEmpty()){
                        askForSubjectAndChapterForQuestion();
                    } else {
                        gotoSimilarQuestionActivity(initData);
                    }
                    break;
                case "ANA_ASK_QUESTION":
                    AddAsnwerData addAnswerData = (AddAsnwerData) data;
                    // On success, the question id is recorded and a local broadcast is sent, then
                    // the user is moved to ConnectingToExpertActivity. finish() keeps Back from
                    // returning to this form.
                    if (addAnswerData.isStatus()) {
                        showLongToast(addAnswerData.getMessage());
                        AskAnswerManager askAnswerManager = new AskAnswerManager();
                        askAnswerManager.enterQuesStatus(addAnswerData.getQuestionId());
                        notifyQuestionPosted();
                        Bundle bundle = new Bundle();
                        bundle.putInt("questionId", addAnswerData.getQuestionId());

                        openActivity(ConnectingToExpertActivity.class, bundle);
                        finish();
                    } else {
                        showLongToast(addAnswerData.getMessage());
                    }
                    break;
                case "ASKANSWER_ADD_USER_ANSWER_TAG":
                    AskandAnswerInitData addCommentData = (AskandAnswerInitData) data;
                    showLongToast(addCommentData.getMessage());
                    if (addCommentData.isStatus()) {
                        // Returns RESULT_OK with the original intent so the caller can react to
                        // the posted answer.
                        setResult(RESULT_OK, getIntent());
                        finish();
                        CommonUtils.hideMyKeyboard(this);
                    }
                    break;
            }

        }
    }

    /**
     * The "action_question_posted" broadcast goes through LocalBroadcastManager, so only receivers
     * registered in this app's process get it.
     */
    private void notifyQuestionPosted() {
        Intent localIntent = new Intent();
        localIntent.setAction("action_question_posted");
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

    private void gotoSimilarQuestionActivity(AskandAnswerInitData askandAnswerInitData) {
        Bundle bundle = new Bundle();
        // The search result is stored on the application object, not in the bundle, for the
        // similar-questions screen to read.
        QuavodorApplication.getInstance().setAskandAnswerInitData(askandAnswerInitData);
        String text = etAddQuesAns.getText().toString().trim().replaceAll("\n", " <br/>");
        // Hides "ask anyway" when the typed text equals a returned question after HTML tags are
        // removed, ignoring case. For example, "What is force?" matches "<p>What is Force?</p>".
        // Only typed text is compared, not OCR text.
        for (AskandAnswerExpertQuestionList askandAnswerExpertQuestionList : askandAnswerInitData.getQuestionList()){
            String question = CommonUtils.removeHTMLTags(askandAnswerExpertQuestionList.getQuestion().getHtml());
            if (text.trim().equalsIgnoreCase(question.trim())){
                bundle.putBoolean("hideAskAnyWay",true);
                break;
            }
        }
        openActivityForResult(AnASimilarQuestionsActivity.class, bundle,SIMILAR_QUESTION_DISPLAY_REQ_CODE);
    }

    @Override
    public void onInternalServerError(String error, String requestTag) {
        showLongToast(error);
        hideProgressDialog();
    }

    @Override
    public void onAPIParsingException(JSONException exception, String requestTag) {
        showLongToast(exception.getMessage());
        hideProgressDialog();
    }

    private void askForSubjectAndChapterForQuestion() {
        // Opens the filter with no extras; its choice returns under
        // ASK_SUBJECT_CHAPTER_REQUEST_CODE.
        openActivityForResult(DoubtsFilterActivity.class,null, ASK_SUBJECT_CHAPTER_REQUEST_CODE);
    }

    private void askQuestion(int subjectId, int chapterId, int textBookId, boolean isFreemiumMode) {
        showProgressDialog(this);
        // These board and grade values are used only when the application has no NewProfileData.
        int gradeId = 10;
        int boardId = 1;
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null) {
            boardId = newProfileData.getBoardId();
            gradeId = newProfileData.getGradeId();
        }
        HashMap<String, File> imageFile = null;
        // The text is rebuilt from the field rather than reused from submit. The fallbacks are OCR
        // text first, then the textToSend chosen during submit.
        String text = etAddQuesAns.getText().toString().trim().replaceAll("\n", " <br/>");
        if (TextUtils.isEmpty(text)) {
            text = scannedText;
        }


        if (hasImage(ivImage)) {
            imageFile = new HashMap<>();
            imageFile.put("image[0]",
                    new File(getTempFile().getPath()));
            // The uploaded image path is also saved in preferences under the same "image[0]" key
            // used for the upload map.
            SharedPrefUtils.saveHashMap("image[0]", getTempFile().getPath());
            if (TextUtils.isEmpty(text))
                text = textToSend;
        }
        AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
        // The reply comes back as "ANA_ASK_QUESTION" in onAPIResponse, which handles the success
        // and failure messages.
        askAnswerManager.askQuestionToExpert("ANA_ASK_QUESTION", text, imageFile, boardId, gradeId, subjectId,textBookId, chapterId, "forceAsk");

        // The analytics event is recorded as soon as the request is sent, before the server
        // replies, so failed posts are counted too.
        Map<String, Object> eventDataMap = new HashMap<>();
        eventDataMap.put("SubjectId", subjectId);
        eventDataMap.put("ChapterId", chapterId);
        eventDataMap.put("QuestionText", text);
        eventDataMap.put("QuestionType", getModeType());
        eventDataMap.put("isFreemiumMode", isFreemiumMode);
        Utils.trackWebEngageEvent("DOC_Question_Posted", eventDataMap);
    }

    /**
     * Any non-null drawable counts as an image; for a BitmapDrawable, its bitmap must also be
     * non-null. Clearing with setImageBitmap(null) therefore makes this false.
     */
    private boolean hasImage(ImageView view) {
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable) drawable).getBitmap() != null;
        }
        return hasImage;
    }

    private void selectImage() {
        final CharSequence[] items = {"USE CAMERA", "PICK FROM GALLERY"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("UPLOAD IMAGE");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The tapped row is identified by comparing its label with the same literals used
                // to build the list.
                if (items[item].equals("USE CAMERA")) {
                    openCamera();
                } else if (items[item].equals("PICK FROM GALLERY")) {
                    loadImageGallery();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private String getRealPathFromURI(Uri contentUri) {
        // Reads the MediaStore DATA column from the first row. If the resolver returns no cursor,
        // the URI's own path is used.
        Cursor cursor = getContentResolver().query(contentUri, null, null,
                null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String s = cursor.getString(index);
            cursor.close();
            return s;
        }
    }

    /**
     * Compresses the current bitmap at JPEG quality 100 into a new randomly named file in internal
     * storage and returns its file URI. Each call writes another file, and any exception,
     * including a non-bitmap drawable, gives null.
     */
    public Uri getImageUri(ImageView image) {
        try {
            Bitmap bm = ((BitmapDrawable) image.getDrawable()).getBitmap();
            File imageFile = new File(getFilesDir(), "Image" + new Random().nextInt() + ".jpeg");
            FileOutputStream fout = openFileOutput(imageFile.getName(), Context.MODE_PRIVATE);

            bm.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();

            String filepath = imageFile.getAbsolutePath();
            return Uri.fromFile(new File(filepath));
        } catch (Exception e) {
            return null;
        }
    }

    // Cycles through the stored default texts used for image-only questions
    private int getImagetextIndex() {
        // Stored values 0 and 1 step up by one, and 2 or more wrap to 0. Successive calls
        // therefore return 1, 2, 0, 1, … and the new value is saved before it is returned.
        int index = SharedPrefUtils.getLastUsedTextIndex();
        if (index < 2) {
            index = index + 1;
            SharedPrefUtils.putLastUsedTextIndex(index);
        } else {
            index = 0;
            SharedPrefUtils.putLastUsedTextIndex(index);
        }
        return index;
    }

    private String getModeType(){
        // Maps the stored mode to an analytics label. Mode 1 becomes "Live" here, although the
        // toolbar title has no case for it, and unknown modes give "NotDefined".
        int notificationMode = SharedPrefUtils.getChatQuestionNotificationMode();
        String type = "NotDefined";
        switch (notificationMode){
            case 1:
                type = "Live";
                break;
            case 3:
                type = "Trainee";
                break;
            case 4:
                type = "QA";
                break;
            case 5:
                type = "Premium";
                break;
        }
        return type;
    }
}
