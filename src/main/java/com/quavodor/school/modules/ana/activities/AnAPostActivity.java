/*
 * Lets a user write a new question or an answer to an existing one, from typed text, voice input
 * or one attached image, and sends it to the server. The launching extras set the mode: `isAnswer`
 * picks the prompts, the toasts and which server call `submit` makes. An answer is posted in one
 * call. A question first goes through a similar-question search, then possibly the
 * similar-questions screen, then subject and chapter selection, and only then the final post in
 * `askQuestion`. Image capture, gallery picking, the image editor and speech results all come back
 * through `onActivityResult`, which keeps `attachedImagePath` and the preview bitmap in step;
 * `hasImage` on that preview decides whether a file is uploaded.
 */
package com.quavodor.school.modules.ana.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.ana.fragments.QuestionBottomSheetFragment;
import com.quavodor.school.modules.ana.model.manager.AnAManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.askandanswer.controller.ImageEditActivitty;
import com.quavodor.school.modules.askandanswer.model.data.AddAsnwerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.doubts.controller.activities.AnASimilarQuestionsActivity;
import com.quavodor.school.modules.doubts.model.data.AnAFilterData;
import com.quavodor.school.modules.feed.controller.ImageViewerActivity;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides acting as a screen, the activity receives permission results through
 * `PermissionListener` and server replies through `OnAPIResponseListener`; the replies are routed
 * by the tag string passed when each request was made.
 */
public class AnAPostActivity extends BaseActivity implements
        BaseActivity.PermissionListener, OnAPIResponseListener{

    /**
     * Request codes used with `startActivityForResult`; `onActivityResult` switches on these
     * together with `ImageEditActivitty.REQUEST_EDIT_IMAGE`, so two equal codes would send a
     * result down the wrong branch.
     */
    private final int REQUEST_CODE_FOR_CAMERA = 1;
    private final int REQUEST_CODE_FOR_GALLERY = 2;
    private final int REQ_CODE_SPEECH_INPUT = 2585;
    /**
     * Filled from the `is_answer` extra in `getIntentData`; it stays false when the activity is
     * started without extras, which means question mode.
     */
    private Boolean isAnswer = false;
    private final int ASK_SUBJECT_CHAPTER_REQUEST_CODE = 1987;
    private final int SIMILAR_QUESTION_DISPLAY_REQ_CODE = 1988;
    private ImageView ivImage;
    private EditText etAddQuesAns;
    private TextView submit;
    private ImageView ivDelete;
    private TextView tvQuestion;
    private RelativeLayout attachedImageHolder;
    private CardView cvAddQuestion;
    private NetworkImageView IvQues;
    private RelativeLayout que_image_container;
    /**
     * In answer mode this holds the image URL of the question being answered; it feeds the
     * full-screen viewer and the answer analytics event.
     */
    private String quesImagPath;
    /**
     * Path of the file currently shown in the preview; it is set from the intent extra, the camera
     * temp file, a gallery pick or a saved edit, and read when building the upload map.
     */
    private String attachedImagePath;
    /**
     * Kept as a string from the extras; `submit` turns it into an int with `Integer.parseInt`, so
     * a missing or non-numeric id throws there.
     */
    private String questionId;
    private String questionAskerId;
    private Toolbar toolbar;
    /**
     * Subject, chapter and textbook choice returned by the subject chooser; `trackBusinessEvent`
     * reads it again after the final question post succeeds.
     */
    AnAFilterData anAFilterData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tablet orientation is adjusted before the layout is inflated.
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.ana_post_activity);
        // Must run before `getIntentData`, because that method writes to the views and the toolbar
        // that are looked up here, and the toolbar is only assigned inside `initToolbar` at the
        // end of this method.
        initializeUi();
        getIntentData();
    }

    private void initializeUi() {
        que_image_container   = (RelativeLayout)findViewById(R.id.que_image_container);
        ivImage = (ImageView) findViewById(R.id.iv_images);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        attachedImageHolder = (RelativeLayout) findViewById(R.id.attachedImageHolder);
        submit = (TextView) findViewById(R.id.tv_submit);
        cvAddQuestion = (CardView) findViewById(R.id.cv_question);
        etAddQuesAns = (EditText) findViewById(R.id.et_add_answer);
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        IvQues = (NetworkImageView) findViewById(R.id.iv_question);
        // Tapping the question image opens the shared image viewer with a one-item URL list under
        // `imageUrls`; without an image URL the tap does nothing.
        IvQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(quesImagPath)) {
                    Bundle args = new Bundle();
                    ArrayList<String> imgArray = new ArrayList<>();
                    imgArray.add(quesImagPath);
                    args.putStringArrayList("imageUrls", imgArray);
                    openActivity(ImageViewerActivity.class, args);
                }
            }
        });
        findViewById(R.id.tvVoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceInput();
            }
        });
        // Permissions are requested one at a time: write storage first with code 0, then camera
        // with code 1, and only when both are held is the camera or gallery chooser shown. A grant
        // resumes the chain in `permissionGranted`.
        findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(AnAPostActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, "Allow app to access photos, media and storage permissions ?\nGo to permission setting");
                } else if (!checkPermission(Manifest.permission.CAMERA)) {
                    requestPermission(AnAPostActivity.this, Manifest.permission.CAMERA, 1, "Allow app to access camera ?\nGo to permission setting");
                } else {
                    selectImage();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is blocked only when both the trimmed text is empty and the preview
                // holds no bitmap; either one on its own is enough to continue.
                if(TextUtils.isEmpty(etAddQuesAns.getText().toString().trim()) && !hasImage(ivImage)){
                    if(isAnswer) {
                        showShortToast("Please write your answer to proceed");
                    }
                    else{
                        showShortToast("Please ask your question to proceed");
                    }
                }
                else{
                    submit();
                }

            }
        });
        // Clearing the bitmap is what removes the attachment: `hasImage` then returns false, so
        // `submit` and `askQuestion` build no image map even though `attachedImagePath` still
        // holds the old path.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachedImageHolder.setVisibility(View.GONE);
                ivImage.setImageBitmap(null);
            }
        });
        initToolbar();
    }

    /**
     * One fixed file name in the app's external files directory, so each camera capture overwrites
     * the previous one; the camera result and a saved edit both read the image back from here.
     */
    private File getTempFile() {
        return new File(getExternalFilesDir(null), "image_edit.png");
    }

    private void submit(){
        CommonUtils.hideMyKeyboard(this);
        // Line breaks are sent as HTML, for example "a\nb" becomes "a <br/>b";
        // `gotoSimilarQuestionActivity` and `askQuestion` repeat the same conversion on the same
        // field.
        String question = etAddQuesAns.getText().toString().trim().replaceAll("\n", " <br/>");

        // When offline, only a toast is shown and no request or progress dialog is started.
        if (NetworkUtils.isConnected(this)) {
            HashMap<String, File> imageMap = null;
            if(hasImage(ivImage)){
                imageMap = new HashMap<String, File>();
                // The upload sends the file the preview was last decoded from.
                String path = attachedImagePath;
                imageMap.put("image[0]",new File(path));
                // An image-only post gets placeholder text, so the two-character check below
                // passes even when the user typed nothing.
                if(isAnswer && TextUtils.isEmpty(question)){
                    question = "Please find this answer";
                }
                else if(!isAnswer && TextUtils.isEmpty(question)){
                    question = "Solve this";
                }
            }
            // Posts of one character are refused, for example "x" gives the "atleast 2 characters"
            // toast; text of two or more characters goes through.
            if (!TextUtils.isEmpty(question) && question.length() > 1) {
                // The dialog is hidden again in `onAPIResponse`, `onInternalServerError` or
                // `onAPIParsingException`.
                showProgressDialog(this);
                // An answer is posted directly under the tag `ASKANSWER_ADD_USER_ANSWER_TAG`; a
                // question is first sent as a search under `ASKANSWER_ASK_QUESTION_TAG`, and its
                // reply decides the next screen.
                if (isAnswer) {
                    AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
                    askAnswerManager.addUserAnswer("ASKANSWER_ADD_USER_ANSWER_TAG", Integer.parseInt(questionId),
                            question, imageMap);
                } else {
                    AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
                    askAnswerManager.searchAskAnswer("ASKANSWER_ASK_QUESTION_TAG", 0, 5,
                            question, imageMap, "ASK");
                }

            } else {
                if (isAnswer) {
                    showLongToast("Your answer should contain atleast 2 characters");
                } else {
                    showLongToast("Your question should contain atleast 2 characters");
                }
            }

        } else {
            CommonUtils.showToast(this, "No Internet Access! Please check your network settings and try again.");
        }
    }

    /**
     * The camera is given a content URI for the temp file instead of a file path.
     * `FileProvider.getUriForFile` throws `IllegalArgumentException` when no provider with the
     * authority "package name + .provider" covers that file.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getTempFile();
        Uri outputFileUri = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider", file);

        // Each activity that can handle the capture intent gets read and write access to the URI,
        // so whichever camera app opens can write the photo into the file.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, outputFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // With `EXTRA_OUTPUT` set, the camera writes the full image to the temp file, and the
        // result branch reads that file rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, REQUEST_CODE_FOR_CAMERA);
    }

    /**
     * Question-mode text is applied first and replaced only when the extras ask for answer mode; a
     * launch without extras stays in question mode.
     */
    private  void getIntentData(){
        cvAddQuestion.setVisibility(View.GONE);
        etAddQuesAns.setHint("Write your question here or Tap on the camera icon to upload image of your question");
        toolbar.setTitle("Ask Question");
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            // `getBoolean` gives false when the key is absent.
            isAnswer = bundle.getBoolean("is_answer");
            if(isAnswer){
                questionId = bundle.getString("questionId_addanswer");
                questionAskerId = bundle.getString("QUES_OWNER_ID");
                final String question = bundle.getString("question_data");
                if(bundle.containsKey("ques_img_uri")){
                    que_image_container.setVisibility(View.VISIBLE);
                    this.quesImagPath =  bundle.getString("ques_img_uri");
                    // In answer mode `ques_img_uri` is a remote URL loaded through the
                    // application's shared image loader, whereas in question mode below the same
                    // key holds a local file path.
                    IvQues.setImageUrl(quesImagPath, QuavodorApplication.getInstance().getImageLoader());
                }
                else{
                    que_image_container.setVisibility(View.GONE);
                }
                // `Html.fromHtml` removes the markup in the stored question before the first
                // character is capitalised for display.
                tvQuestion.setText(Utils.makeFirstCharCapital(Html.fromHtml(question).toString()));
                cvAddQuestion.setVisibility(View.VISIBLE);
                etAddQuesAns.setHint("Write your answer here or Tap on the camera icon to upload image of your answer");
                toolbar.setTitle("Your Answer");
                // The click handler captures the raw question string, markup included, and passes
                // it to the bottom sheet.
                tvQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDetailQuestionInBottomSheet(question);
                    }
                });
                // With `openCamera` set, the same two-step permission chain runs, but it ends in
                // the camera directly and skips the chooser; `permissionGranted` reads the same
                // extra to make that choice after a grant.
                boolean openCamera = bundle.getBoolean("openCamera",false);
                if (openCamera) {
                    if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, "Allow app to access photos, media and storage permissions ?\nGo to permission setting");
                    } else if (!checkPermission(Manifest.permission.CAMERA)) {
                        requestPermission(this, Manifest.permission.CAMERA, 1, "Allow app to access camera ?\nGo to permission setting");
                    } else {
                        openCamera();
                    }
                }
            }
            else {
                // Question mode can be prefilled with draft text, with the cursor placed at its
                // end.
                if (bundle.containsKey("question_data")) {
                    String question = bundle.getString("question_data");
                    if (!TextUtils.isEmpty(question)) {
                        etAddQuesAns.setText(question);
                        etAddQuesAns.setSelection(question.length());
                    }
                }
                if (bundle.containsKey("ques_img_uri")) {
                    String imgUri = bundle.getString("ques_img_uri");
                    if (!TextUtils.isEmpty(imgUri)) {
                        Utils.hideKeyboardOnLoadingScreen(this);
                        // Decodes the local file directly and records its path, so an image passed
                        // in by the caller is uploaded exactly as if it had been picked here.
                        Bitmap img = BitmapFactory.decodeFile(imgUri);
                        attachedImagePath = imgUri;
                        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ivImage.setImageBitmap(null);
                        ivImage.setImageBitmap(img);
                        attachedImageHolder.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void openDetailQuestionInBottomSheet(String question) {
        QuestionBottomSheetFragment bottomSheetFragment = QuestionBottomSheetFragment.newInstance(question);
        bottomSheetFragment.show(getSupportFragmentManager(), "bottomSheetDialog");
    }

    /**
     * Any title set here is replaced in `getIntentData`; the second `setTitleTextColor` call
     * overrides the first one.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.cross);
        toolbar.setTitle(" ");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close icon finishes without setting a result.
                        AnAPostActivity.this.finish();
                    }
                });
    }

    /**
     * Code 0 means storage was granted, and camera may still be missing, so that is requested next
     * with code 1. Once both are held, the `openCamera` launch extra chooses between going
     * straight to the camera and showing the camera or gallery chooser.
     */
    @Override
    public void permissionGranted(int requestCode) {
        Bundle extras = getIntent().getExtras();
        switch (requestCode) {
            case 0:
                if (!checkPermission(Manifest.permission.CAMERA)) {
                    requestPermission(this, Manifest.permission.CAMERA, 1, "Allow app to access camera ?\nGo to permission setting");
                } else if (extras != null && extras.getBoolean("openCamera", false)) {
                    openCamera();
                } else {
                    selectImage();
                }
                break;
            case 1:
                if (extras != null && extras.getBoolean("openCamera", false)) {
                    openCamera();
                } else {
                    selectImage();
                }
                break;
        }
    }

    /**
     * A denial only shows the matching message; nothing is retried, and the action that asked for
     * the permission is dropped.
     */
    @Override
    public void permissionDenied(int requestCode) {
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
     * Asks the system recognizer for free-form speech in the device's default locale; the text
     * comes back under `REQ_CODE_SPEECH_INPUT`.
     */
    private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        if(isAnswer){
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak your answer ...");
        }
        else{
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Ask your question ...");
        }

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            showLongToast("Voice recognition isn't working");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All result handling runs inside one try, so any exception in a branch, such as a null
        // intent or a bad extra, ends as a toast with its message.
        try {
        switch (requestCode) {
            case REQUEST_CODE_FOR_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The new photo is shown at once from the temp file, and then the editor is
                    // opened on the same file.
                    Bitmap img = BitmapFactory.decodeFile(getTempFile().getPath());
                    attachedImagePath = getTempFile().getPath();
                    ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivImage.setImageBitmap(null);
                    ivImage.setImageBitmap(img);

                    attachedImageHolder.setVisibility(View.VISIBLE);

                    String imagePath = getTempFile().getAbsolutePath();
                    showImageEditDialog(imagePath);
                }
                break;
            case REQUEST_CODE_FOR_GALLERY:
                if(resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if(uri != null){
                        // The picked content URI is turned into a file path through MediaStore;
                        // when no path can be found the result is dropped without a message.
                        String path = getRealPathFromURI(uri);
                        if(path == null){
                            return;
                        }
                        // The extension test is case-sensitive, so "photo.jpg" is accepted and
                        // "photo.JPG" is refused.
                        if(!path.endsWith(".jpg") && !path.endsWith(".jpeg")
                                && !path.endsWith(".png")){
                            Toast.makeText(this, "Only jpg, jpeg, png are allowed",Toast.LENGTH_LONG).show();
                            return;
                        }
                        else if(hasImage(ivImage) && path.equals(attachedImagePath)){
                            Toast.makeText(this, "Please select a different image other than the one already attached",Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Unlike the camera branch, the editor is opened on the gallery file's own
                        // path.
                        Bitmap img = BitmapFactory.decodeFile(path);
                        attachedImagePath = path;
                        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ivImage.setImageBitmap(img);
                        ivImage.setVisibility(View.VISIBLE);

                        showImageEditDialog(path);
                    }
                }
                break;
            case REQ_CODE_SPEECH_INPUT:
                if (resultCode == RESULT_OK && null != data) {
                    // Only the top recognition result is used, and it replaces the whole text
                    // instead of being appended.
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if(result != null && !result.isEmpty()) {
                        etAddQuesAns.setText(result.get(0));
                        etAddQuesAns.setSelection(result.get(0).length());
                    }
                }
                break;
            case ASK_SUBJECT_CHAPTER_REQUEST_CODE: {
                try {
                    if (resultCode == RESULT_OK) {
                        // A missing extra leaves `anAFilterData` null, and the inner catch turns
                        // the resulting exception into a toast before any request is sent.
                        anAFilterData = data.getParcelableExtra("anAFilterData");
                        // The final post uses the chosen subject, chapter and textbook ids; the
                        // tracking event below is sent when the request starts, not after it
                        // succeeds.
                        askQuestion(anAFilterData.getSelectedSubjectId(), anAFilterData.getSelectedChapterId(),anAFilterData.getSelectedTextBookId());
                        Map<String, Object> eventValues = new HashMap<>();
                        eventValues.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
                        eventValues.put("SubjectId", anAFilterData.getSelectedSubjectId());
                        eventValues.put("Chapter", anAFilterData.getSelectedChapterId());
                        Utils.trackWebEngageEvent("Asked Question ", eventValues);
                    }
                }catch (Exception e){
                    Toast.makeText(this, e.getMessage(),Toast.LENGTH_LONG).show();
                }
                break;
            }
            case SIMILAR_QUESTION_DISPLAY_REQ_CODE:{
                // An OK result from the similar-questions screen continues to subject and chapter
                // selection; any other result leaves the user on this screen with the draft
                // unchanged.
                if(resultCode == RESULT_OK) {
                    askForSubjectAndChapterForQuestion();
                }
                break;
            }
            case ImageEditActivitty.REQUEST_EDIT_IMAGE:{
                // A saved edit is re-read from the camera temp file, whatever the source of the
                // image was; a discarded edit clears the preview, so the image is no longer
                // uploaded.
                if(resultCode == RESULT_OK && data != null){
                    boolean save = data.getBooleanExtra("Result", false);
                    if (save) {
                        Bitmap img = BitmapFactory.decodeFile(getTempFile().getPath());
                        attachedImagePath = getTempFile().getPath();
                        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ivImage.setImageBitmap(null);
                        ivImage.setImageBitmap(img);

                        attachedImageHolder.setVisibility(View.VISIBLE);
                    }
                    else{
                        ivImage.setImageBitmap(null);
                    }
                }
                else if(resultCode == 404 ){
                    Exception ex = (Exception) data.getSerializableExtra("SizeError");
                    showLongToast(ex.getMessage());
                }
                break;
            }
        }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the editor as an activity; its result comes back under
     * `ImageEditActivitty.REQUEST_EDIT_IMAGE`.
     */
    private void showImageEditDialog(String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putString("imagePath",imagePath);
        openActivityForResult(ImageEditActivitty.class, bundle, ImageEditActivitty.REQUEST_EDIT_IMAGE);
    }

    public void loadImageGallery() {

        CommonUtils.hideKeyBoard(etAddQuesAns, this);
        // Read permission is requested with code 2; `permissionGranted` has no branch for code 2.
        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermission(AnAPostActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 2, "Allow app to access photos, media and storage permissions ?\nGo to permission setting");
        } else {
            // `ACTION_PICK` on the images collection returns a content URI, which
            // `getRealPathFromURI` turns into a file path.
            Intent i = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, REQUEST_CODE_FOR_GALLERY);
        }
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        // The progress dialog is hidden first, whatever the tag. A null or unsuccessful reply does
        // nothing more, and the draft stays as it is.
        hideProgressDialog();
        if (data != null && data.isSucceeded()) {
            switch (tag) {
                // Reply to the final question post from `askQuestion`: on success the event is
                // tracked, the server message is shown and the screen closes; otherwise only the
                // message is shown.
                case "ANA_ASK_QUESTION":
                    AddAsnwerData asnwerData = (AddAsnwerData) data;
                    if (asnwerData.isStatus()) {
                        trackBusinessEvent(asnwerData);
                        showLongToast(asnwerData.getMessage());
                        finish();
                    } else {
                        showLongToast(asnwerData.getMessage());
                    }
                    break;
                // Reply to the similar-question search: a non-empty list opens the
                // similar-questions screen, and a null or empty one goes straight to subject and
                // chapter selection.
                case "ASKANSWER_ASK_QUESTION_TAG": {
                    AddAsnwerData askAnswerData = (AddAsnwerData) data;
                    AskandAnswerInitData questionData = askAnswerData.getAskandAnswerInitData();
                    if (questionData != null && !questionData.getQuestionList().isEmpty()) {
                        gotoSimilarQuestionActivity(questionData);
                    } else {
                        askForSubjectAndChapterForQuestion();
                    }
                    break;
                }
                case "ASKANSWER_ADD_USER_ANSWER_TAG": {
                    // The cast relies on the parser returning `AskandAnswerInitData` for this tag,
                    // while the other two tags are cast to `AddAsnwerData`.
                    AskandAnswerInitData askandAnswerInitData = (AskandAnswerInitData) data;
                    showLongToast(askandAnswerInitData.getMessage());
                    if (askandAnswerInitData.isStatus()) {
                        // On success the launching intent is returned as the result data with
                        // `RESULT_OK`; on failure the user stays here with the server message.
                        setResult(RESULT_OK, getIntent());
                        trackAnswerEventInWE();
                        finish();
                        CommonUtils.hideMyKeyboard(this);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds the question-asked event from the JSON string returned by the server plus profile and
     * subject data. If the string fails to parse, the question fields are left out but the rest of
     * the event is still sent. `optInt` puts 0 for any field that is missing.
     */
    private void trackBusinessEvent(AddAsnwerData data) {

        JSONObject obj = new JSONObject();

        JSONObject questionDataJsonObject = null;
        try {
            questionDataJsonObject = new JSONObject(data.getAskQuestionJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        try {

            if (questionDataJsonObject != null) {
                obj.put("QuestionId", questionDataJsonObject.optInt("questionId"));
                obj.put("QuestionText", "" + questionDataJsonObject.optString("keywords"));
                obj.put("Grade", questionDataJsonObject.optInt("gradeId"));
                obj.put("SubjectId", questionDataJsonObject.optInt("subjectId"));
                obj.put("ChapterId", questionDataJsonObject.optInt("chapterId"));
            }

            if(newProfileData!=null){

                // A school id of 0 and a school name that is empty or the literal text "null" are
                // both left out of the event.
                if(newProfileData.getSchoolId() != 0){
                    obj.put("SchoolId",newProfileData.getSchoolId());
                }

                if(!TextUtils.isEmpty(newProfileData.getSchoolName()) && !newProfileData.getSchoolName().equalsIgnoreCase("null")){
                    obj.put("SchoolName",newProfileData.getSchoolName()+"");
                }
                obj.put("AskedBy",newProfileData.getUserId());

            }
            // Subject and chapter names are present only when the subject chooser returned data
            // during this screen's lifetime.
            if (anAFilterData != null) {
                obj.put("SubjectName", anAFilterData.getSubjectName() + "");
                obj.put("ChapterName", anAFilterData.getChapterName() + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.trackWebEngageBusinessEvent("AnA_question_asked", obj);
    }


    /**
     * Records an answer event with the question id, the asker id when known, the question text and
     * the question image URL when there is one.
     */
    private void trackAnswerEventInWE() {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        eventValues.put("Question ID", questionId);
        if (!TextUtils.isEmpty(questionAskerId))
            eventValues.put("AskerUserId", questionAskerId);
        if (!TextUtils.isEmpty(tvQuestion.getText().toString().trim())) {
            // The length test uses the untrimmed text: a 150-character question is sent as its
            // first 98 characters, while 99 characters or fewer are sent whole after trimming.
            if (tvQuestion.getText().toString().length() > 99) {
                eventValues.put("Question Text", tvQuestion.getText().toString().substring(0, 98));
            } else {
                eventValues.put("Question Text", tvQuestion.getText().toString().trim());
            }
        }
        if (!TextUtils.isEmpty(quesImagPath)) {
            eventValues.put("ImageURL", quesImagPath);
        }
        Utils.trackWebEngageEvent("Answered Question", eventValues);
    }

    private void gotoSimilarQuestionActivity(AskandAnswerInitData askandAnswerInitData) {
        Bundle args = new Bundle();
        // The full search result is handed over through the application instance; the bundle
        // carries only the `hideAskAnyWay` flag.
        QuavodorApplication.getInstance().setAskandAnswerInitData(askandAnswerInitData);
        String question = etAddQuesAns.getText().toString().trim().replaceAll("\n", " <br/>");
        for (AskandAnswerExpertQuestionList questionList : askandAnswerInitData.getQuestionList()) {
            String questionText = CommonUtils.removeHTMLTags(questionList.getQuestion().getHtml());
            // The flag is set when the draft matches a returned question ignoring case, after HTML
            // tags are removed from the returned question and both sides are trimmed; for example
            // "What is gravity?" matches "<p>what is gravity?</p>".
            if (question.trim().equalsIgnoreCase(questionText.trim())) {
                args.putBoolean("hideAskAnyWay", true);
                break;
            }
        }
        openActivityForResult(AnASimilarQuestionsActivity.class, args, SIMILAR_QUESTION_DISPLAY_REQ_CODE);
    }

    /**
     * A server error or a parsing error only shows its message and hides the progress dialog, so
     * the draft and the attached image stay for a retry.
     */
    @Override
    public void onInternalServerError(String errormsg, String tag) {
        showLongToast(errormsg);
        hideProgressDialog();
    }

    @Override
    public void onAPIParsingException(JSONException jsone, String tag) {
        showLongToast(jsone.getMessage());
        hideProgressDialog();
    }

    ////////////////// common methods ///////////////////////

    private void askForSubjectAndChapterForQuestion() {
        // Opened without extras; its result returns under `ASK_SUBJECT_CHAPTER_REQUEST_CODE`
        // carrying `anAFilterData`.
        openActivityForResult(AnaSubjectChapterActivity.class, null, ASK_SUBJECT_CHAPTER_REQUEST_CODE);
    }

    private void askQuestion(int subjectId, int chapterId, int textbookId) {
        showProgressDialog(this);
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        // These fallback values are sent only when no profile is loaded; otherwise the profile's
        // board and grade are used.
        int boardId = 1,gradeId = 10;
        if (newProfileData != null) {
            boardId = newProfileData.getBoardId();
            gradeId = newProfileData.getGradeId();
        }

        HashMap<String, File> imageMap = null;
        // The text and the image are read again from the screen at this point, so whatever the
        // field and preview hold after the search and subject steps is what gets posted.
        String question = etAddQuesAns.getText().toString().trim().replaceAll("\n", " <br/>");
        if(hasImage(ivImage)){
            imageMap = new HashMap<String, File>();
            String path = attachedImagePath;
            imageMap.put("image[0]",new File(path));
            if(TextUtils.isEmpty(question)){
                question = "Solve this";
            }
        }

        AnAManager anAManager = new AnAManager(new AskAnswerParser(), this);
        // The last argument is passed as the fixed string "forceAsk", and the reply arrives under
        // the tag `ANA_ASK_QUESTION`.
        anAManager.askQuestion("ANA_ASK_QUESTION", question,
                imageMap, boardId,  gradeId,  subjectId,  textbookId, chapterId, "forceAsk");
    }

    /**
     * A null drawable, or a `BitmapDrawable` whose bitmap is null, counts as no image; any other
     * non-null drawable counts as an image.
     */
    private boolean hasImage(@NonNull ImageView view) {
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable)drawable).getBitmap() != null;
        }

        return hasImage;
    }

    private void selectImage() {

        final CharSequence[] items = { "USE CAMERA", "PICK FROM GALLERY"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("UPLOAD IMAGE");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is matched by its label text, so the labels in `items` and in these
                // comparisons must stay identical.
                if (items[item].equals("USE CAMERA")) {
                    openCamera();
                } else if (items[item].equals("PICK FROM GALLERY")) {
                    loadImageGallery();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * With no cursor, the URI's own path is returned. When the `DATA` column is absent or the
     * cursor is empty, null is returned, and the gallery branch treats that as a silent abort. The
     * cursor is closed in every case.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String res = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if(cursor == null) {
            res = contentUri.getPath();
        } else {
            try {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && column_index >= 0) {
                    res = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }
        return res;
    }
}
