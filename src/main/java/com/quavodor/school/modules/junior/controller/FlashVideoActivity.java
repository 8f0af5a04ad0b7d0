/*
 * Loads a flash video's slide-show data, optionally fetches its linked activities JSON, then opens
 * PuzzleWebViewActivity with the result and closes itself. onCreate reads the ids from the intent
 * and issues the first request. The "get_flash_videos" response stores slideShowData and either
 * chains an activities request or goes straight to setData. The "get_activities" response adds its
 * JSON to that same stored object, so it depends on the first response having arrived. setData
 * also checks the puzzle library version and schedules removal of the cached library directory
 * when it is reported out of date.
 */
package com.quavodor.school.modules.junior.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.controller.activities.PuzzleWebViewActivity;
import com.quavodor.school.modules.content.model.data.PuzzleItemData;
import com.quavodor.school.modules.content.model.data.PuzzleReference;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.content.model.parser.ContentParser;
import com.quavodor.school.modules.junior.model.SlideShowData;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;

import org.json.JSONException;

public class FlashVideoActivity extends BaseActivity implements OnAPIResponseListener {

    /*
     * Some details about SLO, Subject etc. Required to construct paths
     */
    private int textBookId, subjectId, chapterId, sloId;

    /*
     * The id of the flash video to load; also passed to the content parser.
     */
    private int videoId;

    /**
     * Null until the "get_flash_videos" response arrives; setData and the "get_activities" branch
     * both read it afterwards.
     */
    private SlideShowData slideShowData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProgressDialog(this);
        // Intent data must be read before the request is built, because getFlashVideos uses
        // videoId and the four path ids.
        getIntentData();
        getFlashVideos();
    }

    private void getIntentData() {
        Bundle b = getIntent().getExtras();
        // Without extras every id keeps its default of 0, and the request is still sent with those
        // zeros.
        if(b == null) {
            return;
        }
        videoId = b.getInt("passed_video_id", 0);
        subjectId = b.getInt("subjectId", 0);
        textBookId = b.getInt("textbookID", 0);
        chapterId = b.getInt("chapter1d", 0);
        sloId = b.getInt("passedSloId", 0);
    }

    @Override
    public void onAPIResponse(AppData result, String identifier) {
        // The dialog is hidden on every response, including a null result, which returns without
        // finishing or showing anything.
        hideProgressDialog();
        if (result == null) {
            return;
        }
        if (result.isSucceeded()) {
            switch(identifier) {
                case "get_flash_videos":
                    slideShowData = (SlideShowData) result;
                    String activityId = slideShowData.getActivitiesId();
                    // When an activities id is present, setData waits for a second request; for
                    // example, an empty id skips it and opens the puzzle view right away.
                    if(!TextUtils.isEmpty(activityId)) {
                        getActivities(activityId);
                    } else {
                        setData();
                    }
                    break;
                case "get_activities":
                    String activityJson = (String) result.getData();
                    // A null or empty body leaves slideShowData's activity JSON unchanged, but the
                    // puzzle view still opens.
                    if(!TextUtils.isEmpty(activityJson)) {
                        slideShowData.setActivityJson(activityJson);
                    }
                    setData();
                    break;
            }

        } else {
            // Unsuccessful results go to BaseActivity's shared handler, and this activity stays
            // open.
            handleCommonErrors(result);
        }
    }

    @Override
    public void onInternalServerError(String errorMsg, String identifier) {
        showShortToast(errorMsg);
        hideProgressDialog();
        // Server and parsing failures both show the message and close the screen, because there is
        // nothing to display.
        finish();
    }

    @Override
    public void onAPIParsingException(JSONException e, String identifier) {
        showShortToast(e.getMessage());
        hideProgressDialog();
        finish();
    }

    private void getFlashVideos() {
        showProgressDialog(this);
        // A new parser and manager are built for each request, with this activity as the listener,
        // so the reply comes back through onAPIResponse.
        ContentParser contentParser = new ContentParser(videoId);
        ContentManager contentManager = new ContentManager(contentParser, this);
        // The identifier must match the case label in onAPIResponse. The ids are turned into
        // strings by concatenation, so a subjectId of 12 becomes "12".
        contentManager.getFlashVideos("get_flash_videos", videoId,
                OfflineUtils.getOfflineParamsQueryString("" + subjectId, "" + textBookId, "" + chapterId, "" + sloId));
    }

    private void getActivities(String activitiesId) {
        showProgressDialog(this);
        ContentParser contentParser = new ContentParser(videoId);
        ContentManager contentManager = new ContentManager(contentParser, this);
        contentManager.getActivities("get_activities", activitiesId,
                OfflineUtils.getOfflineParamsQueryString("" + subjectId, "" + textBookId, "" + chapterId, "" + sloId));
    }

    private void setData() {
        String puzzleLibVersion = slideShowData.getLibraryVersion();
        PuzzleItemData puzzleItemData = new PuzzleItemData();
        puzzleItemData.setLibraryVersion(puzzleLibVersion);
        // The new version is saved before deletion is scheduled, so later calls see it as current
        // and don't schedule deletion again.
        if(SharedPrefUtils.isPuzzleLibNotUpToDate(puzzleItemData)) {
            SharedPrefUtils.putPuzzleLibVersion(puzzleItemData);
            deletePuzzleLib();
        }

        Bundle data = new Bundle();

        PuzzleReference puzzleReference = new PuzzleReference();
        puzzleReference.setPuzzleLibVersion(puzzleLibVersion);
        // These keys and value types (Parcelable reference, Serializable slide show) must match
        // what PuzzleWebViewActivity reads from its extras.
        data.putParcelable("puzzleReference", puzzleReference);

        data.putSerializable("slideShowData", slideShowData);


        openActivity(PuzzleWebViewActivity.class, data);
        // Finishing removes this loading screen from the back stack, so leaving the puzzle view
        // returns to the screen before it.
        finish();
    }



    private void deletePuzzleLib() {
        Runnable deletionTask = new Runnable() {
            @Override
            public void run() {
                File puzzleLibFile;
                String orgPath;
                // getExternalFilesDir can return null. The prefix then becomes empty, which yields
                // the paths "/puzzles_lib" and "/puzzles_lib_about_to_delete".
                File externalLocalDir = getExternalFilesDir(null);
                if (externalLocalDir != null) {
                    orgPath = externalLocalDir.getAbsolutePath();
                } else {
                    orgPath = "";
                }

                puzzleLibFile = new File(orgPath + "/" + "puzzles_lib");
                File toDeleteDir = new File(orgPath + "/" + "puzzles_lib_about_to_delete");
                // Rename first so the old lib is out of the way before deletion; fall back to deleting in place
                boolean mSuccess = puzzleLibFile.renameTo(toDeleteDir);
                if(mSuccess) {
                    // After the rename, the old contents are deleted under the temporary name,
                    // which leaves the original puzzles_lib path free.
                    FileUtils.deleteDirectory(toDeleteDir);
                    MLog.e("Puzzle lib ", "dir deleted after rename");
                } else {
                    FileUtils.deleteDirectory(puzzleLibFile);
                    MLog.e("Puzzle lib ", "dir deleted org dir");
                }
            }
        };
        // The task is handed to the application's runInBackground instead of running inline in
        // setData.
        QuavodorApplication.getInstance().runInBackground(deletionTask);
    }
}
