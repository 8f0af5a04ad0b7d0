/*
 * Keeps the application's board and grade lists current and acts on the app version status. Board
 * data is pulled from the server only when the cache is empty or at least a day old by server
 * time; offline, or after a failed, erroring or unparsable board or grade request, it is parsed
 * from the bundled JSON instead. A board response triggers one grade request for all of its board
 * ids, and a grade response writes the combined list through SaveBoardGradeData and sets the
 * fetched flag in shared preferences. The version status can store an ad bundle on the
 * application.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.upgrade.model.data.AppVersionStatusData;
import com.quavodor.school.application.upgrade.model.manager.VersionUpgradeManager;
import com.quavodor.school.application.upgrade.model.parser.VersionUpgradeParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.SaveBoardGradeData;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.account.model.data.Grade;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.BoardData;
import com.quavodor.school.modules.app_init_auth.model.data.GradeData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Background job that refreshes the board and grade lists and requests the mobile config and the
 * app version status. Results come back through onAPIResponse, keyed by request tag.
 */
public class AppMetaDataSyncService extends JobIntentService implements OnAPIResponseListener {
    public static final String TAG = "AppMetaDataSyncService";

    @Override
    protected void onHandleWork(Intent intent) {
        // Each work item with a non-null intent issues the requests. A null intent does none.
        if (intent != null) {
            getBoardGradeData();
            getMobileConfig();
            getVersionUpgradeData();
        }
    }

    private void getMobileConfig() {
        AccountManager mAccountManager = new AccountManager(new UserApiParser(),this);
        mAccountManager.getConfig("MOBILE_CONFIG");
    }

    private void getVersionUpgradeData() {
        VersionUpgradeManager mVersionUpgradeManager = new VersionUpgradeManager( new VersionUpgradeParser(),this);
        mVersionUpgradeManager.getVersionUpgradeData("TAG_APP_VERSION_UPDATE");
    }

    private void getBoardGradeData() {

        // A cache younger than a day is reused as it is: it is copied into SaveBoardGradeData and
        // no request is made.
        if (!getBoardGradeDataFetchStatus()) {
            keepBoardGradeData();
            return;
        }

        // Online, only the board list is requested here; the grade request follows from the board
        // response in onAPIResponse.
        if (Utils.isInternetConnected(this)) {
            AuthManager authManager = new AuthManager(new AuthParser(), this);
            authManager.pullBoardFromServer("YOUR_BOARD");
        } else {
            fetchBoardGradeDataFromAssetFile();
        }
    }

    // Returns true when no board data is cached or the cached data is at least a day old
    private boolean getBoardGradeDataFetchStatus() {
        AuthManager authManager = new AuthManager();
        ArrayList<BoardData> boardData = authManager.getBoardList();

        // Missing or empty board data always counts as due for a fetch. Only the first board's
        // modified time, in milliseconds, is checked.
        if (boardData != null && !boardData.isEmpty()) {
            boolean isFetched = true;
            BoardData data = boardData.get(0);
            long currentTime = data.getModified();
            Date date = new Date(currentTime);
            Date serverCurrentTime = new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
            // Example: modified at 10:00 one day and server time 11:00 the next gives 25 hours,
            // toDays gives 1, and the method returns true; server time 20:00 the same day gives 0
            // days and false. A modified time at or after server time skips this block and also
            // gives false.
            if (serverCurrentTime.after(date)) {
                long millis = Math.abs(serverCurrentTime.getTime() - date.getTime());
                int days = (int) TimeUnit.MILLISECONDS.toDays(millis);
                if (days > 0) {
                    isFetched = false;
                } else {
                    isFetched = true;
                }
            }
            return !isFetched;
        } else {
            return true;
        }
    }

    private void fetchBoardGradeDataFromAssetFile() {
        try {
            String json = CommonUtils.getBoardList(this);
            // An empty or missing asset string leaves the stored lists and the fetched flag
            // unchanged.
            if (!TextUtils.isEmpty(json)) {
                AppData appData = new AuthParser().parseApiResponse("", json, "YOUR_BOARD");
                if (appData != null) {
                    ArrayList<BoardData> boardDataArray = (ArrayList<BoardData>) appData.getData();
                    if (boardDataArray != null && boardDataArray.size() > 0) {
                        String gradeJson = CommonUtils.getModifiedGradeList(this);
                        // The grade parser is given the boards parsed above, and the grade JSON is
                        // parsed under the grade tag.
                        AuthParser authParser = new AuthParser(boardDataArray);
                        AppData gradeAppDtaa = authParser.parseApiResponse("", gradeJson, "YOUR_GRADE");
                        ArrayList gradeDataArray = (ArrayList) gradeAppDtaa.getData();
                        if (gradeDataArray != null) {
                            int size = gradeDataArray.size();
                        }
                    }
                    // Runs whenever the board JSON parsed to a non-null result, even one with no
                    // boards, and the fetched flag is set right after it.
                    keepBoardGradeData();
                    SharedPrefUtils.putBoardGradeDataFetched(true);
                }
            }
        } catch (JSONException e) {
            // A JSON error only logs its message; nothing is written and the flag keeps its value.
            MLog.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        // A null result is ignored for every tag.
        if (data != null) {
            if (data.isSucceeded()) {
                switch (tag) {
                    case "YOUR_BOARD":
                        ArrayList<BoardData> boardDataArray = (ArrayList<BoardData>) data.getData();
                        // The grade parser receives the boards from this response, and the grade
                        // request asks for all of them at once by their comma-separated ids.
                        AuthManager authManager = new AuthManager(new AuthParser(boardDataArray),this);
                        authManager.pullGradeFromServer("YOUR_GRADE", getCommaSepCurrIds(boardDataArray));
                        break;

                    case "YOUR_GRADE":
                        keepBoardGradeData();
                        SharedPrefUtils.putBoardGradeDataFetched(true);
                        break;

                    case "TAG_APP_VERSION_UPDATE":
                        handleAdStatus((AppVersionStatusData) data);
                        break;
                }
            } else if (tag == "YOUR_BOARD" || tag == "YOUR_GRADE") {
                fetchBoardGradeDataFromAssetFile();
            }
        }
    }

    private void handleAdStatus(AppVersionStatusData appVersionStatusData) {
        String status = appVersionStatusData.getStatus();


        // A status not listed here leaves the ad bundle as it was.
        switch (status) {
            case "supported":
                QuavodorApplication.getInstance().setAdBundle(null);
                break;
            case "advertisement":

                String newDateStr = appVersionStatusData.getStart_date();
                String endDateStr = appVersionStatusData.getEnd_date();

                // Start and end dates are parsed as seconds since the epoch, so the current time
                // is converted to seconds. Example: start 1000, end 2000 and now 1500 stores the
                // bundle; now 2001 stores nothing. If either date is missing, nothing is stored.
                long currentDate = System.currentTimeMillis() / 1000L;

                if (newDateStr != null && endDateStr != null && currentDate >= Long.parseLong(newDateStr) && currentDate <= Long.parseLong(endDateStr)) {
                    launchActivity(appVersionStatusData);
                }
                break;
            case "coming-soon":
                launchActivity(appVersionStatusData);
                break;
            case "not-supported":
                launchActivity(appVersionStatusData);
                break;
            case "partially-supported":
                launchActivity(appVersionStatusData);
                break;
        }

    }

    private void launchActivity(AppVersionStatusData appVersionStatusData) {
        // The bundle is stored only when no ad id is saved through Utils or the saved one differs
        // from this status's id, so a status whose id is already saved is not stored again.
        if (Utils.getVersionUpdateAdId(AppMetaDataSyncService.this) == null
                || !Utils.getVersionUpdateAdId(AppMetaDataSyncService.this).equals(appVersionStatusData.getId())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", appVersionStatusData);
            QuavodorApplication.getInstance().setAdBundle(bundle);
        }
    }

    @Override
    public void onInternalServerError(final String message, String tag) {
        // Server errors on the board or grade request fall back to the bundled JSON, just as an
        // unsuccessful response does; parsing errors below do the same.
        if (tag == "YOUR_BOARD" || tag == "YOUR_GRADE") {
            fetchBoardGradeDataFromAssetFile();
        }
    }

    @Override
    public void onAPIParsingException(final JSONException e, String tag) {
        if (tag == "YOUR_BOARD" || tag == "YOUR_GRADE") {
            fetchBoardGradeDataFromAssetFile();
        }
    }

    /**
     * The boards and their grades that AuthManager keeps, as the application's board list
     * (SaveBoardGradeData) that the filters and board pickers read.
     */
    private void keepBoardGradeData() {
        ArrayList<Board> boards = new ArrayList<>();
        for (BoardData boardData : new AuthManager().getAllBoardGradeData()) {
            Board board = new Board();
            board.setId(boardData.getBoardId());
            board.setName(boardData.getBoardName());
            board.setGradeList(new ArrayList<Grade>());
            // Each grade is copied as id and name only, and a board without grades keeps the empty
            // list set above.
            for (GradeData gradeData : boardData.getGradeList()) {
                Grade grade = new Grade();
                grade.setId(gradeData.getGradeId());
                grade.setName(gradeData.getGradeName());
                board.getGradeList().add(grade);
            }
            boards.add(board);
        }
        SaveBoardGradeData.writeBoardGradeData(this, boards);
    }

    /**
     * Example: board ids 3, 7 and 9 give "3,7,9"; a single board gives just its id with no comma;
     * an empty list gives no ids.
     */
    public String getCommaSepCurrIds(ArrayList<BoardData> boardDataArray) {
        String commaSepId = "";
        for (int i = 0; i < boardDataArray.size(); i++) {
            if (i != boardDataArray.size() - 1) {
                commaSepId += boardDataArray.get(i).getBoardId() + ",";
            } else {
                commaSepId += boardDataArray.get(i).getBoardId();
            }
        }
        return commaSepId;
    }
}
