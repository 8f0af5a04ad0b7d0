/*
 * Runs a question search screen where the query can come from typed text, speech recognition or a
 * photo, and shows matching questions in a list. Typed and spoken text go through
 * performQuickSearch, which waits 400 ms before sending. An image goes from the camera or gallery
 * through ImageEditActivitty and is then uploaded as the query. Every search is sent through
 * askAnswerManager under "ASKANSWER_ASK_QUESTION_TAG", and onAPIResponse fills questionsList for
 * the adapter and picks one of three view states. Each entry point sets selectedSearchMode, which
 * onAPIResponse and askThisAsQuestion read to choose the analytics event, whether to add a
 * trailing null entry, and what to pass on when posting a new question.
 */
package com.quavodor.school.modules.ana.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.ana.adapters.AnASearchAdapter;
import com.quavodor.school.modules.ana.model.manager.AnAManager;
import com.quavodor.school.modules.askandanswer.controller.ImageEditActivitty;
import com.quavodor.school.modules.askandanswer.model.data.AddAsnwerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.utils.CommonUtils;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

public class AnASearchActivity extends BaseActivity implements OnAPIResponseListener, BaseActivity.PermissionListener {

    /**
     * Request codes for startActivityForResult; the camera and gallery codes also serve as
     * permission request codes, so permissionGranted and onActivityResult share them. All case
     * labels in onActivityResult, including ImageEditActivitty.REQUEST_EDIT_IMAGE, must stay
     * distinct or the switch will not compile.
     */
    private static final int REQUEST_CODE_FOR_CAMERA = 1;
    private static final int REQUEST_CODE_FOR_GALLERY = 2;
    private final int REQ_CODE_SPEECH_INPUT = 2585;
    private ProgressBar progressBar;
    private EditText searchEditText;
    private LinearLayout noResults;
    private LinearLayout initialHint;
    private TextView tvVoice;
    private TextView tv_camera;
    private LinearLayout actionButtonHolder;
    private RecyclerView rcvSearchQuestions;
    private AnASearchAdapter anASearchAdapter;
    /**
     * Results shown by anASearchAdapter. onAPIResponse replaces the contents in place and may
     * append a null entry at the end, so code reading this list must allow for null items and for
     * that entry being counted by size().
     */
    List<AskandAnswerExpertQuestionList> questionsList = new ArrayList<>();
    private Animation slideRightToCenterAnim;
    private AskAnswerManager askAnswerManager;
    /**
     * Last recognized phrase, kept after the search so onAPIResponse can attach it to the voice
     * results event.
     */
    String voiceText;
    /**
     * Starts at 0, which matches no SEARCH_MODE, so until a search starts onAPIResponse sends no
     * results event and treats the mode as non-image.
     */
    private int selectedSearchMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_ana_search);
        slideRightToCenterAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_center);
        // The activity is passed in as the response listener, so search results come back through
        // onAPIResponse and the two error callbacks below.
        askAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
        initViews();
        initToolBar();
        initRecyclerView();
        // 0 is not a SEARCH_STATE value, so this hides the hint, list and empty view together; the
        // delayed runnable in initViews shows the hint one second later.
        changeSearchState(0);
        // A "voiceSearch" extra set to true opens speech recognition at once instead of the soft
        // keyboard.
        boolean isVoiceSearch = getIntent().getBooleanExtra("voiceSearch", false);
        if (isVoiceSearch) {
            startVoiceInput();
        } else {
            Utils.showKeyboard(this);
        }
        // Tag type 1 records that the search screen was opened; -1 fills the subject and count
        // fields, which do not apply yet.
        trackAnaSearch(1, -1, -1, -1, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.hideKeyboardOnLeavingScreen(this, searchEditText);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * States for changeSearchState; each one makes exactly one of the hint, result list and empty
     * view visible.
     */
    private interface SEARCH_STATE {
        int INITIAL = 1;
        int RESULTS = 2;
        int NO_RESULTS = 3;
    }

    /**
     * Values for selectedSearchMode, telling which kind of input started the current search.
     */
    private interface SEARCH_MODE {
        int TEXT = 1;
        int IMAGE = 2;
        int VOICE = 3;
    }

    private void changeSearchState(int type) {
        switch (type) {
            case SEARCH_STATE.INITIAL:
                initialHint.setVisibility(View.VISIBLE);
                rcvSearchQuestions.setVisibility(View.GONE);
                noResults.setVisibility(View.GONE);
                break;
            case SEARCH_STATE.RESULTS:
                initialHint.setVisibility(View.GONE);
                rcvSearchQuestions.setVisibility(View.VISIBLE);
                noResults.setVisibility(View.GONE);
                break;
            case SEARCH_STATE.NO_RESULTS:
                initialHint.setVisibility(View.GONE);
                rcvSearchQuestions.setVisibility(View.GONE);
                noResults.setVisibility(View.VISIBLE);
                break;

            // Any other value, such as the 0 passed from onCreate, hides all three views.
            default:
                initialHint.setVisibility(View.GONE);
                rcvSearchQuestions.setVisibility(View.GONE);
                noResults.setVisibility(View.GONE);
                break;
        }
    }

    private void initRecyclerView() {
        rcvSearchQuestions.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcvSearchQuestions.setLayoutManager(linearLayoutManager);
        // Runs when the adapter's ask-anyway action fires. It tracks tag type 5 with a 1/0 flag
        // for whether any item is listed and the list size, which includes the trailing null entry
        // if present. It then passes a null view so askThisAsQuestion skips its own event.
        anASearchAdapter = new AnASearchAdapter(this, questionsList, new AnASearchAdapter.AskQuestionCallBack() {
            @Override
            public void onAskItAsQuestion() {
                trackAnaSearch(5, -1, questionsList.size() > 0 ? 1 : 0, questionsList.size(), "");
                askThisAsQuestion(null);
                Utils.trackWebEngageEvent("Search Ask Anyway");
            }
        });
        rcvSearchQuestions.setAdapter(anASearchAdapter);
    }

    /**
     * Launches the system speech recognizer in free-form mode with the device locale; the
     * recognized text comes back in onActivityResult under REQ_CODE_SPEECH_INPUT.
     */
    private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Ask your question ...");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
            // The mode switches to VOICE only after the launch succeeds; if no recognizer activity
            // exists, the toast is shown and the previous mode stays.
            selectedSearchMode = SEARCH_MODE.VOICE;
        } catch (ActivityNotFoundException a) {
            showLongToast("Voice recognition isn't working");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first entry of the results list is used.
                    if (results != null && !results.isEmpty()) {
                        voiceText = results.get(0);
                        if (!TextUtils.isEmpty(voiceText)) {
                            // The watcher is detached while the text is set, because it would
                            // otherwise switch the mode to TEXT and start its own search for the
                            // same text. The search is started directly so the mode stays VOICE,
                            // and the watcher is reattached afterwards.
                            searchEditText.removeTextChangedListener(searchWatcher);
                            searchEditText.setText(voiceText);
                            searchEditText.setSelection(voiceText.length());
                            // The cross icon is set by hand because the detached watcher will not
                            // swap it in.
                            searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0, R.drawable.ic_cross_in_circle, 0);
                            performQuickSearch(voiceText, false);
                            searchEditText.addTextChangedListener(searchWatcher);
                        }
                    }
                }
                break;
            }
            case REQUEST_CODE_FOR_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera was given the temp file as EXTRA_OUTPUT in openCamera, so the
                    // path is taken from that file rather than from the returned intent.
                    String filePath = getTempFile().getAbsolutePath();
                    showImageEditDialog(filePath);
                }
                break;
            case REQUEST_CODE_FOR_GALLERY:
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String filePath = getRealPathFromURI(selectedImage);
                        // An image whose path cannot be resolved is dropped with no message.
                        if (filePath == null) {
                            return;
                        }
                        // The extension test is case-sensitive: "photo.jpg" passes, but
                        // "photo.JPG" gets the toast.
                        if (filePath.endsWith(".jpg") || filePath.endsWith(".jpeg") || filePath.endsWith(".png")) {
                            showImageEditDialog(filePath);
                        } else {
                            Toast.makeText(this, "Only jpg, jpeg, png are allowed", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case ImageEditActivitty.REQUEST_EDIT_IMAGE:
                if (resultCode == RESULT_OK && data != null) {
                    boolean isPostQuestionClicked = data.getBooleanExtra("Result", false);
                    if (isPostQuestionClicked) {
                        // Whether the picture came from the camera or the gallery, the upload
                        // sends the temp file as the "image[0]" part with the fixed query text
                        // "Solve this".
                        HashMap<String, File> map = new HashMap<>();
                        map.put("image[0]", new File(getTempFile().getPath()));
                        showProgressDialog(this);
                        changeSearchState(SEARCH_STATE.RESULTS);
                        selectedSearchMode = SEARCH_MODE.IMAGE;
                        // A single space has length 1, so the watcher swaps in the cross icon but
                        // does not start a text search, which needs more than one character, and
                        // the mode stays IMAGE.
                        searchEditText.setText(" ");
                        askAnswerManager.searchAskAnswer("ASKANSWER_ASK_QUESTION_TAG", 0, 10, "Solve this", map, "SEARCH");
                        Utils.trackWebEngageEvent("Image posted for search");
                    }
                } else if (resultCode == 404) {
                    Exception exception = (Exception) data.getSerializableExtra("SizeError");
                    showLongToast(exception.getMessage());
                }
                break;
        }
    }

    /**
     * Resolves a content Uri to a file path through the media DATA column. With no cursor, the
     * Uri's own path is returned; with an empty cursor or no DATA column, the result is null. The
     * cursor is closed in finally even if reading throws.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String path = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            try {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && column_index >= 0) {
                    path = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Shows the microphone icon for an empty field and the clear cross for any text. It searches
     * only from two characters up: typing "p" only swaps the icon, while "ph" starts a debounced
     * TEXT search.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_mic_black_24dp, 0);
            } else {
                searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_cross_in_circle, 0);
                if (s.length() > 1) {
                    selectedSearchMode = SEARCH_MODE.TEXT;
                    performQuickSearch(s.toString(), false);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Used for keyboard submissions: hides the keyboard, marks the mode as TEXT and passes the
     * flag on so the search is tracked as tag type 4.
     */
    private void performSearch(String runningText, boolean isKeyboardIconClicked) {
        Utils.hideKeyboardOnLeavingScreen(this, searchEditText);
        selectedSearchMode = SEARCH_MODE.TEXT;
        performQuickSearch(runningText, isKeyboardIconClicked);
    }

    /**
     * Runnable posted by the last performQuickSearch call, kept so the next call can remove it
     * before it runs.
     */
    private Runnable pendingSearch;

    private void performQuickSearch(String runningText, boolean isKeyboardIconClicked) {
        // Switches to the results view at once, before the request is sent, so the hint or empty
        // view disappears as soon as typing starts.
        changeSearchState(SEARCH_STATE.RESULTS);
        // Cancelling by tag stops requests already sent, and the runnable posted by the previous
        // call is removed, so only the latest text is searched 400 ms later.
        askAnswerManager.cancelRequestByTag("ASKANSWER_ASK_QUESTION_TAG");
        progressBar.removeCallbacks(pendingSearch);
        // The progress bar appears only when the runnable runs, not on each keystroke. progressBar
        // serves only as the view to post on, so its visibility does not affect the delay.
        pendingSearch = new Runnable() {
            @Override
            public void run() {
                showProgressBar(progressBar);
                startInstantSearchSearch(runningText, isKeyboardIconClicked);
            }
        };
        progressBar.postDelayed(pendingSearch, 400);
    }

    /**
     * Last typed query that was tracked; it starts empty so the first typed search is always
     * tracked.
     */
    private String previousSearchText = "";

    private void startInstantSearchSearch(String runningSearch, boolean isKeyboardIconClicked) {
        // Uses the same tag that performQuickSearch cancels, so a newer query can stop this
        // request.
        askAnswerManager.searchAskAnswer("ASKANSWER_ASK_QUESTION_TAG", 0, 10, runningSearch, null, "SEARCH");
        // 4: search submitted from the keyboard, 2: search while typing
        int tagType = isKeyboardIconClicked ? 4 : 2;
        if (tagType == 4) {
            trackAnaSearch(tagType, -1, -1, -1, runningSearch);
        } else {
            // Typed searches are tracked only when the text differs, ignoring case, from the last
            // tracked one: "Ph" after "ph" sends no event. Keyboard submissions skip this check
            // and leave previousSearchText unchanged.
            if (previousSearchText != null &&
                    !previousSearchText.equalsIgnoreCase("null") &&
                    !previousSearchText.equalsIgnoreCase(runningSearch)) {
                previousSearchText = runningSearch;
                trackAnaSearch(tagType, -1, -1, -1, runningSearch);
            }
        }
    }

    /**
     * Treats a tap release on the right-hand icon as a button: the microphone when the field is
     * empty, clear when it is not. Returning true consumes that touch so the cursor does not move;
     * other touches fall through to normal editing.
     */
    private View.OnTouchListener editTextTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit area starts one drawable width plus the mn_12dp dimension left of the
                // field's right edge. For example, with the right edge at 1000, a 60-pixel icon
                // and the dimension at 36 pixels, the threshold is 904, so a release at x 910
                // counts as a tap.
                int leftEdgeOfRightDrawable = searchEditText.getRight()
                        - (searchEditText.getCompoundDrawables()[2].getBounds().width()
                        + (int) getResources().getDimension(R.dimen.mn_12dp));

                if (event.getRawX() >= leftEdgeOfRightDrawable) {
                    if (searchEditText.getText().toString().length() == 0) {
                        startVoiceInput();
                    } else {
                        // Clearing hides the progress bar, cancels any request already sent and
                        // empties the list. Clearing the text fires the watcher with length 0,
                        // which only swaps the microphone icon back.
                        hideProgressBar(progressBar);
                        askAnswerManager.cancelRequestByTag("ASKANSWER_ASK_QUESTION_TAG");
                        changeSearchState(SEARCH_STATE.INITIAL);
                        searchEditText.getText().clear();
                        questionsList.clear();
                        anASearchAdapter.notifyDataSetChanged();
                    }
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Handles the separate voice and camera buttons; the camera button first offers a choice
     * between camera and gallery.
     */
    private View.OnClickListener otherModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvVoice:
                    startVoiceInput();
                    Utils.trackWebEngageEvent("Voice Search");
                    break;
                case R.id.tv_camera:
                    selectImage();
                    break;
            }
        }
    };

    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        noResults = findViewById(R.id.noResults);
        initialHint = findViewById(R.id.initialHint);
        tvVoice = findViewById(R.id.tvVoice);
        tv_camera = findViewById(R.id.tv_camera);
        actionButtonHolder = findViewById(R.id.actionButtonHolder);
        rcvSearchQuestions = findViewById(R.id.rcvSearchQuestions);

        tvVoice.setOnClickListener(otherModeClickListener);
        tv_camera.setOnClickListener(otherModeClickListener);

        searchEditText = findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(searchWatcher);
        searchEditText.setOnEditorActionListener(searchAction);
        searchEditText.setOnTouchListener(editTextTouchListener);

        TextView tvHint = findViewById(R.id.tvHint);
        // The hint starts hidden and is shown after one second, together with the slide-in
        // animation of the action buttons.
        initialHint.setVisibility(View.GONE);
        actionButtonHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                initialHint.setVisibility(View.VISIBLE);
                actionButtonHolder.startAnimation(slideRightToCenterAnim);
            }
        }, 1000);
    }

    /**
     * Acts only on the keyboard's search action. It returns true for that action even when the
     * trimmed text is shorter than two characters, so the key is consumed without searching; other
     * actions get default handling.
     */
    private TextView.OnEditorActionListener searchAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v.getText().toString().trim().length() > 1) {
                    performSearch(v.getText().toString().trim(), true);
                    Map<String, Object> params = new HashMap<>();
                    params.put("Search Text", v.getText().toString().trim());
                    Utils.trackWebEngageEvent("Searched Question", params);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * One fixed file in the app's external files directory, used by the camera capture, the image
     * upload and askThisAsQuestion alike.
     */
    private File getTempFile() {
        return new File(getExternalFilesDir(null),"image_edit.png");
    }

    /**
     * Hands the image path to ImageEditActivitty; its result arrives in onActivityResult under
     * REQUEST_EDIT_IMAGE.
     */
    private void showImageEditDialog(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", path);
        openActivityForResult(ImageEditActivitty.class, bundle, ImageEditActivitty.REQUEST_EDIT_IMAGE);
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for the app, or getUriForFile throws.
        Uri imageLocationUri = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider",
                getTempFile());
        final PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfoList =
                pm.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // Write and read access to the Uri is granted to every activity that can handle the
        // capture intent, so whichever camera app opens can save into the temp file.
        for (ResolveInfo resolveInfo: resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, imageLocationUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageLocationUri);
        startActivityForResult(cameraIntent, REQUEST_CODE_FOR_CAMERA);
        Map<String, Object> params = new HashMap<>();
        params.put("Image Search Mode", "Camera");
        Utils.trackWebEngageEvent("Image Search", params);
    }

    public void loadImageGallery() {
        // Checks storage read permission before opening the picker. When it is missing, the
        // request uses the gallery code, and a grant comes back through permissionGranted, which
        // calls this method again.
        if (checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_FOR_GALLERY);
            Map<String, Object> params = new HashMap<>();
            params.put("Image Search Mode", "Gallery");
            Utils.trackWebEngageEvent("Image Search", params);
        } else {
            requestPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    REQUEST_CODE_FOR_GALLERY,
                    "Allow app to access photos, media and storage permissions ?\nGo to permission setting");
        }
    }

    private void selectImage() {
        Utils.hideKeyboardOnLeavingScreen(this, searchEditText);
        // The chosen item is matched by its label, so the strings in items and the checks below
        // must stay identical.
        final CharSequence[] items = {"USE CAMERA", "PICK FROM GALLERY"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("UPLOAD IMAGE");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("USE CAMERA")) {
                    checkCameraPermission();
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

    private void checkCameraPermission() {
        // Same pattern as loadImageGallery: a grant later returns through permissionGranted under
        // the camera code and reopens the camera.
        if (checkPermission(Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            requestPermission(this, Manifest.permission.CAMERA,
                    REQUEST_CODE_FOR_CAMERA, "Allow app to access camera ?\nGo to permission setting");
        }
    }

    @Override
    public void permissionGranted(int requestCode) {
        // Resumes the action that was waiting on a permission, chosen by the request code it was
        // asked under.
        switch (requestCode) {
            case REQUEST_CODE_FOR_CAMERA:
                openCamera();
                break;
            case REQUEST_CODE_FOR_GALLERY:
                loadImageGallery();
                break;
        }
    }

    @Override
    public void permissionDenied(int requestCode) {

    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int request) {
        // Only the camera request shows the settings dialog; a gallery request that is denied for
        // good gets no message. "Allow" opens the app info page so the permission can be granted
        // by hand.
        switch (request) {
            case REQUEST_CODE_FOR_CAMERA:
                new MaterialStyledDialog.Builder(this)
                        .setIcon(new IconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_camera).color(Color.WHITE))
                        .withDialogAnimation(true)
                        .setTitle("Permission")
                        .setHeaderColor(R.color.color_primary)
                        .setDescription("To use camera, please allow Camera permission from app setting.")
                        .setPositiveText("Allow")
                        .withDarkerOverlay(true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                showLongToast("Allow Camera permission");
                                openAppInfoActivity();
                            }
                        })
                        .setNegativeText("Deny")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        // Both progress indicators are hidden first. A null or failed response, or any other tag
        // such as the tracking requests from trackAnaSearch, leaves the view unchanged.
        hideProgressBar(progressBar);
        hideProgressDialog();
        if(appData == null || !appData.isSucceeded()) {
            return;
        }
        switch (tag) {
            case "ASKANSWER_ASK_QUESTION_TAG":
                AddAsnwerData addAsnwerData = (AddAsnwerData) appData;
                AskandAnswerInitData askandAnswerInitData = addAsnwerData.getAskandAnswerInitData();
                boolean isExactMatch = false;
                Map<String, Object> params = new HashMap<>();
                // A missing or empty question list shows the empty view and records 0 questions
                // found.
                if (askandAnswerInitData == null || askandAnswerInitData.getQuestionList() == null ||
                        askandAnswerInitData.getQuestionList().isEmpty()) {
                    changeSearchState(SEARCH_STATE.NO_RESULTS);
                    params.put("Question Found", 0);
                } else {
                    questionsList.clear();
                    questionsList.addAll(askandAnswerInitData.getQuestionList());
                    String htmlDesc;
                    // Looks for a result whose text, after removeHTMLTags and trimming, equals the
                    // field's trimmed text ignoring case. For example, the query "what is ph?"
                    // matches " What is pH? ". The loop stops at the first match.
                    for (AskandAnswerExpertQuestionList question : askandAnswerInitData.getQuestionList()) {
                        htmlDesc = CommonUtils.removeHTMLTags(question.getQuestion().getHtml());
                        if (searchEditText.getText().toString().trim().equalsIgnoreCase(htmlDesc.trim())) {
                            isExactMatch = true;
                            break;
                        }
                    }
                    // Without an exact match, and except for image searches, a null entry is added
                    // after the results, so the adapter gets one more item than the server
                    // returned.
                    if (!isExactMatch && selectedSearchMode != SEARCH_MODE.IMAGE) {
                        questionsList.add(null);
                    }
                    anASearchAdapter.notifyDataSetChanged();
                    params.put("Question Found", 1);
                }
                // One results event is sent, chosen by the current mode; with mode 0, no event is
                // sent.
                if (selectedSearchMode == SEARCH_MODE.TEXT) {
                    Utils.trackWebEngageEvent("Text Search Results", params);
                } else if (selectedSearchMode == SEARCH_MODE.IMAGE) {
                    Utils.trackWebEngageEvent("Image Search Results", params);
                } else if (selectedSearchMode == SEARCH_MODE.VOICE) {
                    if (!TextUtils.isEmpty(voiceText)) {
                        params.put("Voice Search Text", voiceText);
                    }
                    Utils.trackWebEngageEvent("Voice Search Results", params);
                }
                break;
        }
    }

    @Override
    public void onInternalServerError(String strErrorMsg, String tag) {
        hideProgressBar(progressBar);
        hideProgressDialog();
        showLongToast(strErrorMsg);
        // Server and parsing errors both hide the indicators, show the message and return to the
        // initial hint.
        changeSearchState(SEARCH_STATE.INITIAL);
    }

    @Override
    public void onAPIParsingException(JSONException jsonExce, String tag) {
        hideProgressBar(progressBar);
        hideProgressDialog();
        showLongToast(jsonExce.getMessage());
        changeSearchState(SEARCH_STATE.INITIAL);
    }

    /**
     * Opens the post screen for a new question. In image mode it passes the temp file path;
     * otherwise it passes the trimmed field text, which is left out when empty. The event fires
     * only when a view is passed, so the adapter callback, which passes null, sends its own event
     * instead.
     */
    public void askThisAsQuestion(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_answer", false);
        if (selectedSearchMode == SEARCH_MODE.IMAGE) {
            if (!TextUtils.isEmpty(getTempFile().getPath())) {
                bundle.putString("ques_img_uri", getTempFile().getPath());
            }
        } else {
            String questionText = searchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(questionText)) {
                bundle.putString("question_data", questionText);
            }
        }
        openActivity(AnAPostActivity.class, bundle);
        if (view != null) {
            Utils.trackWebEngageEvent("No Result Post Question");
        }
    }

    /**
     * Creates a new AnAManager with this activity as listener for each call. Responses arrive
     * under "ASKANSWER_SEARCH_TRACKING_TAG", which onAPIResponse does not handle; -1 marks values
     * that are not known at the call site.
     */
    private void trackAnaSearch(int tagType, int subjectId, int totalResultsShowed, int totalResultsAvailable, String searchString) {
        AnAManager anAManager = new AnAManager(new AskAnswerParser(), this);
        anAManager.trackAnaSearch("ASKANSWER_SEARCH_TRACKING_TAG", tagType, subjectId, totalResultsShowed, totalResultsAvailable, searchString);
    }
}
