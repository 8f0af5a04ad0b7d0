/*
 * Collects the details for a video whose file path the caller passes in, then returns them as the
 * activity result. onCreate rejects an empty path and starts thumbnail extraction on a background
 * thread. It builds the grade and subject lists from fixed JSON, wires the spinners and post
 * button, and then checks the session. The spinner listeners store the chosen positions in fields
 * that the post button reads, and the lookup maps turn the chosen names back into ids. Posting
 * finishes with RESULT_OK plus extras, and confirming a discard finishes with RESULT_CANCELED.
 */
package com.quavodor.school.modules.youteach.controller.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTeachVideoDetailsActivity extends BaseActivity implements OnAPIResponseListener {

    /**
     * videoFilePath comes from the launching intent. thumbnailFilePath is assigned inside
     * generateThumbnail, which runs on a background thread.
     */
    private String videoFilePath, thumbnailFilePath;
    private AppCompatSpinner gradeSpinner, subjectSpinner;
    private Button postVideoBtn;
    private EditText etVideoTitle;
    private SwitchCompat switchComment;
    /**
     * Spinner labels in JSON order, so a spinner position indexes straight into these arrays.
     */
    private String gradeArray[], subjectArray[];
    /**
     * gradeIdMap maps name to id and gradeNameMap maps id to name. If two entries shared a name or
     * id, the later one would replace the earlier.
     */
    HashMap<String, Integer> gradeIdMap = new HashMap<>();
    HashMap<Integer, String> gradeNameMap = new HashMap<>();
    HashMap<String, Integer> subjectIdMap = new HashMap<>();
    /**
     * Both start at 0, the first entry of each list. For subjects that entry is the "Select
     * Subject" placeholder, which posting refuses.
     */
    int selectedGradeIndex = 0, selectedSubjectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youteach_video_details_layout);
        videoFilePath = getIntent().getStringExtra("videoFilePath");
        // The activity cannot work without a video, so it shows a toast, closes, and returns
        // before any view setup runs.
        if (TextUtils.isEmpty(videoFilePath)) {
            showLongToast("Invalid Video");
            finish();
            return;
        } else {
            initThumbnail();
        }
        // Must run before setupViews, because the spinner adapters and getUserGradeIndex read
        // gradeArray and subjectArray.
        initClassSubjectArrayList();
        setupToolbar();
        setupViews();
        postVideoBtn.setOnClickListener(postVideoButtonClickListener);
        // The reply arrives in onAPIResponse with the request tag "SESSION_CHECK".
        checkUserSession();
    }

    private void checkUserSession() {
        new AuthManager(new AuthParser(), this).checkSession("SESSION_CHECK");
    }

    @Override
    public void onBackPressed() {
        // Yes cancels the result and closes. No only dismisses the dialog and stays on the screen.
        DialogInterface.OnClickListener onYesBtn = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_CANCELED);
                finish();
            }
        };
        DialogInterface.OnClickListener onNoBtn = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        showPopupMessage("Are you sure you want to discard this video upload?", "Alert!", "Yes", "No", onYesBtn, onNoBtn);
    }

    @Override
    protected void setupToolbar() {
        Toolbar tlbMyProfile = (Toolbar) findViewById(R.id.tlbSearch);
        tlbMyProfile.setTitle("VIDEO DETAILS");
        tlbMyProfile.setTitleTextColor(Color.WHITE);
        tlbMyProfile.setNavigationIcon(R.drawable.arrow_back);
        tlbMyProfile.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initClassSubjectArrayList() {
        // Grades and subjects come from fixed JSON text here, not from the server. In the subject
        // list, id 0 is the "Select Subject" prompt.
        String grade = "[{\"gradeId\":6,\"gradeName\":\"Class 6\"},{\"gradeId\":7,\"gradeName\":\"Class 7\"},{\"gradeId\":8,\"gradeName\":\"Class 8\"},{\"gradeId\":9,\"gradeName\":\"Class 9\"},{\"gradeId\":10,\"gradeName\":\"Class 10\"},{\"gradeId\":11,\"gradeName\":\"Class 11-Science\"},{\"gradeId\":12,\"gradeName\":\"Class 12-Science\"},{\"gradeId\":13,\"gradeName\":\"Class 11-Commerce\"},{\"gradeId\":14,\"gradeName\":\"Class 11-Humanities\"},{\"gradeId\":15,\"gradeName\":\"Class 12-Commerce\"},{\"gradeId\":16,\"gradeName\":\"Class 12-Humanities\"}]";
        String subject = "[{\"subjectId\":0,\"subjectName\":\"Select Subject\"},{\"subjectId\":1,\"subjectName\":\"Math\"},{\"subjectId\":2,\"subjectName\":\"Science\"},{\"subjectId\":7,\"subjectName\":\"English\"},{\"subjectId\":3,\"subjectName\":\"Hindi\"},{\"subjectId\":8,\"subjectName\":\"Social Science\"},{\"subjectId\":4,\"subjectName\":\"Physics\"},{\"subjectId\":5,\"subjectName\":\"Chemistry\"},{\"subjectId\":6,\"subjectName\":\"Biology\"},{\"subjectId\":17,\"subjectName\":\"Accountancy\"},{\"subjectId\":16,\"subjectName\":\"Economics\"},{\"subjectId\":18,\"subjectName\":\"Business Studies\"},{\"subjectId\":40,\"subjectName\":\"History\"},{\"subjectId\":47,\"subjectName\":\"Geography\"},{\"subjectId\":27,\"subjectName\":\"Political Science\"},{\"subjectId\":48,\"subjectName\":\"French\"},{\"subjectId\":22,\"subjectName\":\"Sociology\"},{\"subjectId\":23,\"subjectName\":\"Psychology\"}]";
        try {
            JSONArray gradJsonArray = new JSONArray(grade);
            JSONArray subJsonArray = new JSONArray(subject);
            gradeArray = new String[gradJsonArray.length()];
            subjectArray = new String[subJsonArray.length()];

            for (int i = 0; i < gradJsonArray.length(); i++) {
                JSONObject item = gradJsonArray.getJSONObject(i);
                // Prefixing with "" turns the value into a String. The same is done wherever names
                // are stored.
                gradeIdMap.put("" + item.getString("gradeName"), item.getInt("gradeId"));
                gradeNameMap.put(item.getInt("gradeId"), item.getString("gradeName"));
                gradeArray[i] = "" + item.getString("gradeName");
            }

            for (int i = 0; i < subJsonArray.length(); i++) {
                JSONObject item = subJsonArray.getJSONObject(i);
                subjectIdMap.put("" + item.getString("subjectName"), item.getInt("subjectId"));
                subjectArray[i] = "" + item.getString("subjectName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the slow frame extraction off the UI thread, so onCreate continues setting up views
     * while the file is written.
     */
    private void initThumbnail() {
        QuavodorApplication.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                generateThumbnail();
            }
        });
    }

    private void generateThumbnail() {
        // App-specific external storage. getExternalFilesDir can return null when that storage is
        // unavailable, so mkdir is guarded.
        File file = getExternalFilesDir("youTeach/sentVideo/thumbnail");

        if (file != null && !file.exists()) {
            file.mkdir();
        }

        String imageName = new File(videoFilePath).getName();

        // Keeps only the text before the first dot. For example, "lecture.part1.mp4" splits into
        // "lecture", "part1" and "mp4", giving "lecture.jpg". A name with no dot is used as it is,
        // with no ".jpg" added.
        if (imageName.contains(".")) {
            String[] imgarr = imageName.split("\\.");
            imageName = imgarr[0] + ".jpg";
        }

        thumbnailFilePath = file.getAbsolutePath() + "/" + imageName;
        // MINI_KIND asks for the smaller of the platform's thumbnail sizes, taken from a frame of
        // the video.
        saveImage(ThumbnailUtils.createVideoThumbnail(videoFilePath,
                MediaStore.Video.Thumbnails.MINI_KIND));
    }

    private void saveImage(Bitmap finalBitmap) {
        File file = new File(thumbnailFilePath);
        // Removes a thumbnail left by an earlier video with the same base name, so the new frame
        // takes its place.
        if (file.exists())
            file.delete();

        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 out of 100; flush and close follow so the bytes reach the file.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        gradeSpinner = findViewById(R.id.gradeSpinner);
        subjectSpinner = findViewById(R.id.subjectSpinner);
        postVideoBtn = findViewById(R.id.postVideoBtn);
        etVideoTitle = findViewById(R.id.etVideoTitle);
        switchComment = findViewById(R.id.switchComment);

        // Each adapter shows one array. The position the user picks is what the listeners below
        // record.
        ArrayAdapter<String> gradeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, gradeArray);
        gradeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gradeSpinner.setAdapter(gradeAdapter);

        ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subjectArray);
        subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(subjectAdapter);

        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedGradeIndex = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is attached before the selection is set, so the preselected grade is
        // reported through onItemSelected like a user choice.
        gradeSpinner.setSelection(getUserGradeIndex());

        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSubjectIndex = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Finds the profile's grade name by its id, then searches gradeArray for it. For example,
     * gradeId 9 gives "Class 9", found at index 3. With no profile, or an id missing from the
     * list, the name lookup yields null and nothing matches, so it returns 0 ("Class 6").
     */
    private int getUserGradeIndex() {
        NewProfileData userData = QuavodorApplication.getInstance().getNewProfileData();
        if (userData != null) {
            for (int i = 0; i < gradeArray.length; i++) {
                if (gradeArray[i].equals(gradeNameMap.get(userData.getGradeId()))) {
                    return i;
                }
            }
        }
        return 0;
    }

    View.OnClickListener postVideoButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in this order and only the first failure is reported: connectivity, then
            // a non-blank title, then a real subject.
            if (!Utils.isInternetConnected(YouTeachVideoDetailsActivity.this)) {
                showLongToast("No Internet Access! Please check your network settings and try again.");
            } else if (etVideoTitle.getText().toString().trim().length() == 0) {
                showLongToast("Enter Video Title");
            } else if (selectedSubjectIndex == 0) {
                showLongToast("Select a Subject");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", "" + etVideoTitle.getText().toString().trim());
                // Every extra is a String. The switch becomes "1" or "0".
                bundle.putString("isCommentsAllowed", "" + (switchComment.isChecked() ? 1 : 0));
                bundle.putString("file", "" + videoFilePath);
                bundle.putString("thumbnail", "" + thumbnailFilePath);
                // Turns the position back into an id through the name. For example, index 3 gives
                // "Class 9", then "9"; subject index 3 gives "English", then "7".
                bundle.putString("gradeId", "" + gradeIdMap.get(gradeArray[selectedGradeIndex]));
                bundle.putString("subjectId", "" + subjectIdMap.get(subjectArray[selectedSubjectIndex]));
                bundle.putString("subjectName", "" + subjectArray[selectedSubjectIndex]);
                final Intent intent = new Intent();
                intent.putExtras(bundle);
                // The result goes to whichever screen launched this one for a result, and the
                // activity closes at once.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // A successful session check needs nothing further. Any other reply, including a null one,
        // goes to the shared error handling in the base class.
        if (appData != null && appData.isSucceeded()) {

        } else {
            handleCommonErrors(appData);
        }
    }

    @Override
    public void onInternalServerError(String serverMsg, String requestTag) {
        // Server and parsing failures are only shown as a long toast; the screen stays open.
        showLongToast(serverMsg);
    }

    @Override
    public void onAPIParsingException(JSONException ex, String requestTag) {
        showLongToast(ex.getMessage());
    }
}
