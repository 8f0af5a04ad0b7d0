/*
 * Builds intents for ConnectionService and enqueues them, one method per mode. A progress fetch is
 * identified by its action extra, and a progress save is flagged with lpcheck 2. The stored
 * context serves both as the intent source and as the enqueue target.
 */
package com.quavodor.school.intentervices;

import android.content.Context;
import android.content.Intent;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;

public class QuavodorServices {

    private Context context;

    public QuavodorServices(Context context) {
        this.context = context;
    }

    public void reqLessonsProgressStatus(int boardId, int gradeId) {
        Intent intent = new Intent(context, ConnectionService.class);

        intent.putExtra("action", "com.meritnaton.ACTION_LESSION_PROGRESS");
        // For example, board 3 and grade 7 give
        // ".../contentapi/v1/progress/<userId>?filters[boardId]=3&filters[gradeId]=7", with the
        // logged-in user's id in the path.
        intent.putExtra("url",
                CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/progress/" + QuavodorApplication.getInstance().getLoggedInUserId() + "?filters[boardId]=" + boardId + "&filters[gradeId]=" + gradeId);

        ConnectionService.enqueueWork(context, intent);
    }

    public void saveLpProgressStatus(String postParamJson, String url) {
        Intent intent = new Intent(context, ConnectionService.class);
        // No action extra is set; lpcheck 2 alone routes the job to the send branch.
        intent.putExtra("lpcheck", 2);
        intent.putExtra("postParam", postParamJson);
        intent.putExtra("url", url);

        ConnectionService.enqueueWork(context, intent);
    }
}
