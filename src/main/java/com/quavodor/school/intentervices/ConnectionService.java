/*
 * Runs lesson-progress network calls as queued background work, in one of two modes chosen from
 * the intent's extras. The fetch mode downloads progress from the given URL and rebroadcasts the
 * raw reply under the job's action string. The send mode rebuilds a form map from a JSON string
 * and posts it. Both modes go through StudyModuleManager with this service as listener, and the
 * tag passed with each call picks the branch in onAPIResponse. The url and postParamJson fields
 * carry the job's extras into that callback, where a successful send sets the stored lesson
 * record's status to 1 and deletes the saved request.
 */
package com.quavodor.school.intentervices;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.LessonProgressDataNew;
import com.quavodor.school.db.LessonProgressDao;
import com.quavodor.school.db.LessonProgressUrlSaveDao;
import com.quavodor.school.init.ParseUtil;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionService extends JobIntentService implements OnAPIResponseListener {

    private static final String TAG = "ConnectionService";
    /**
     * Set for each job in onHandleWork and read back in onAPIResponse.
     */
    private String postParamJson;
    private String url;
    private String mAction;

    /**
     * Job id 1000 is passed for every enqueue, as JobIntentService expects one id per service
     * class; any exception while enqueueing is printed and that work is dropped.
     */
    public static void enqueueWork(Context context, Intent work) {
        try {
            ConnectionService.enqueueWork(context, ConnectionService.class, 1000, work);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onHandleWork(Intent intent) {

        this.url = null;
        // Defaults to 0 when the extra is absent; saveLpProgressStatus sets 2, which forces the
        // send branch.
        int lpCheck = intent.getIntExtra("lpcheck", 0);
        String action = intent.getStringExtra("action");

        url = intent.getStringExtra("url");
        postParamJson = intent.getStringExtra("postParam");


        // The job fetches only when lpcheck is 0 and the action matches. For example, an intent
        // from reqLessonsProgressStatus has no lpcheck, so the value is 0, and it carries this
        // action, so it fetches. Every other combination, including a missing action, takes the
        // send branch.
        if (lpCheck == 0 && action != null && action.equals("com.meritnaton.ACTION_LESSION_PROGRESS")) {
            mAction = intent.getStringExtra("action");
            MLog.e("DEBUG123-ConnectionService", "URL" + intent.getStringExtra("url"));
            new StudyModuleManager(new StudyModuleParser(), this).getLessionProgressDataFromServer(intent.getStringExtra("url"), "lp_progress_data_tag1");
        }else {
            // postData is null when the JSON string is empty or does not parse, and that null is
            // passed on to sendLPDataToServer.
            Map<String, String> postData = parsePostParamJson(postParamJson);
            new StudyModuleManager(new StudyModuleParser(), this).sendLPDataToServer(postData, "lp_progress_data_tag2");
        }
    }

    /**
     * The keys are those that StudyModuleManager saved the post under. Missing keys become "" through
     * optString.
     */
    private Map<String, String> parsePostParamJson(String postParamJsonStr) {
        // The map is created only after the JSON parses, so both an empty string and a
        // JSONException return null.
        Map<String, String> postData = null;
        try {
            if (!TextUtils.isEmpty(postParamJsonStr)) {
                JSONObject postParamJson = new JSONObject(postParamJsonStr);
                postData = new HashMap<>();
                postData.put("testObjData[topicTestResult]", postParamJson.optString("testObjData[topicTestResult]"));
                postData.put("urlData", postParamJson.optString("urlData"));
                postData.put("status", postParamJson.optString("status"));
                postData.put("lessons", postParamJson.optString("lessons"));
                postData.put("userId", postParamJson.optString("userId"));
            } else {
                MLog.d(TAG, "post param json string is null");
            }
        } catch (JSONException e) {
            MLog.d(TAG, e.getMessage());
        }
        return postData;
    }


    @Override
    public void onAPIResponse(AppData appData, String tagName) {
        // A null payload ends handling for both tags, with no broadcast and no database change.
        if (appData == null || appData.getData() == null) {
            MLog.e(ConnectionService.TAG, "AppData is null");
            return;
        }
        switch (tagName) {
            case "lp_progress_data_tag1":

                String data = (String) appData.getData();
                // Reuses the fetch job's action string, so receivers filtering on that action get
                // the raw server text as the "response" extra.
                Intent i = new Intent(mAction);
                i.putExtra("response", data);
                sendBroadcast(i);
                break;
            case "lp_progress_data_tag2":

                // Local storage changes only on a SUCCESS parse result; any other result leaves
                // the saved request in place.
                if (ParseUtil.contentConsumptionParseUtil((String) appData.getData()).getResult() == CommonConstants.API_CALL_RESULT.SUCCESS) {
                    MLog.e("DEBUG123-ConnectionService", "checking the value");
                    LessonProgressUrlSaveDao lpUrlDao = new LessonProgressUrlSaveDao();
                    // Looks up the stored lesson record by this job's url. When nothing matches,
                    // only the saved request is deleted.
                    LessonProgressDataNew lessonProgressData = lpUrlDao.getLessonDataForUrl(url);
                    if (lessonProgressData != null) {
                        lessonProgressData.setStatus(1);
                        LessonProgressDao lpdao = new LessonProgressDao();
                        lpdao.update(lessonProgressData);
                    }

                    LessonProgressUrlSaveDao lessonProgressUrlSaveDao = new LessonProgressUrlSaveDao();
                    lessonProgressUrlSaveDao.delete(postParamJson);
                }
        }
    }

    /**
     * Server and parsing errors are only logged, and the saved request is kept.
     */
    @Override
    public void onInternalServerError(String msg, String tagName) {
        MLog.e(ConnectionService.TAG, msg);
    }

    @Override
    public void onAPIParsingException(JSONException e, String tagname) {
        MLog.e(ConnectionService.TAG, e.getMessage());
    }
}
