/*
 * A background service that refreshes the board and grade reference data in two chained API calls.
 * Handling an intent requests the curriculum ids; when that response succeeds, the returned boards
 * are stored on the application object and their ids, joined with commas, drive a second request
 * for grade data. That second response is written out through SaveBoardGradeData. Both steps share
 * this service as the listener, and each response is routed by its request tag; failures, parsing
 * errors and server errors are ignored, so a failed first step means the grade request is never
 * made.
 */
package com.quavodor.school.reciever;

import android.app.IntentService;
import android.content.Intent;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.SaveBoardGradeData;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BoardGradeService extends IntentService implements OnAPIResponseListener{

    /**
     * Android creates services through a public no-argument constructor; the simple class name
     * becomes the IntentService worker thread's name.
     */
    public BoardGradeService() {
        super(BoardGradeService.class.getSimpleName());
    }

    public BoardGradeService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getBoardGradeData();
    }

    private void getBoardGradeData() {
        // The "get_curriculum_ids" tag is what onAPIResponse switches on to start the second step.
        new AccountManager(new UserApiParser(), this)
                .getCurriculumData("get_curriculum_ids");
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        if (appData != null) {
            if (appData.isSucceeded()) {
                // requestTag must not be null here, since switching on a null String throws
                // NullPointerException; unmatched tags fall through without effect.
                switch (requestTag) {
                    case "get_curriculum_ids":
                    if (appData != null) {
                        if (appData.getData() != null) {
                            List<Board> boardList = (ArrayList<Board>) appData
                                .getData();
                            // The board list is stored before the grade request is sent, so it
                            // stays available even if the grade call later fails.
                            QuavodorApplication.getInstance().setCurrentBoardList(boardList);
                            new AccountManager(new UserApiParser(),
                                this).getGradesData(
                                        getCommaSepCurrIds(boardList),"grade_data_tag"
                            );
                        }
                    }
                    break;
                    case "grade_data_tag" :
                        if (appData != null) {
                            if (appData.getData() != null) {
                               ArrayList<Board> boardsData = (ArrayList<Board>) appData
                                .getData();
                                // Only a successful "grade_data_tag" response with non-null data
                                // reaches storage; otherwise the previously saved data is left as
                                // it was.
                                SaveBoardGradeData.writeBoardGradeData(QuavodorApplication.getInstance()
                                    .getApplicationContext(), boardsData);
                            }
                        }

                        break;
                }
            }
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        // Nothing to do
    }

    /**
     * Joins the board ids in list order with a comma only between items: ids 3, 7 and 9 give
     * "3,7,9", one id gives just that id, and an empty list gives an empty string.
     */
    private String getCommaSepCurrIds(List<Board> boardList) {
        String commaSeptCurrIds="";
        for (int i = 0; i < boardList.size(); i++) {
            if (i != boardList.size() - 1) {
                commaSeptCurrIds = commaSeptCurrIds + boardList.get(i).getId()
                        + ",";
            } else {
                commaSeptCurrIds = commaSeptCurrIds
                        + boardList.get(i).getId();
            }
        }
        return commaSeptCurrIds;
    }

    @Override
    public void onInternalServerError(String errorMessage, String requestTag) {
        // Nothing to do
    }
    
}
