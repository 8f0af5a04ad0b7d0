/*
 * Background job that re-sends chat messages saved on the device when its intent carries
 * AL_SYNC_ON_CONNECTIVITY set to true. Each saved message is sent through
 * AskAnswerManager.putChat, with its image file attached as the "image" part when it has one. A
 * saved entry is deleted only from the onAPIResponse callback, so server errors and parsing
 * failures leave it stored for a later run.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.doubts.model.ChatMessageInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SendMessageIntentService extends JobIntentService {

    /**
     * JobIntentService requires the same job id for every enqueue of this class.
     */
    static final int JOB_ID = 101;
    public static final String AL_SYNC_ON_CONNECTIVITY = "AL_SYNC_ON_CONNECTIVITY";

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, SendMessageIntentService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // An intent without the flag, or with it set to false, does nothing.
        if(intent.getBooleanExtra(AL_SYNC_ON_CONNECTIVITY, false)){
            List<ChatMessageInfo> chatList = new AskAnswerManager().getSavedChats();
            if (null != chatList && chatList.size() > 0) {
                for (int i = 0; i < chatList.size(); i++) {
                    // The saved entry is deleted once the server responds to the request.
                    putChatMessage(chatList.get(i));
                }
            }
        }
    }

    private void putChatMessage(final ChatMessageInfo chatMessageInfo) {
        AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData result, String tag) {
                // Deletion happens whenever a response arrives, whether or not that result reports
                // success.
                new AskAnswerManager().deleteChatEntry(chatMessageInfo.getId());
            }

            @Override
            public void onInternalServerError(String msg, String tag) {
            }

            @Override
            public void onAPIParsingException(JSONException e, String tag) {
            }
        });
        // A message with no image is sent with a null file map.
        if(chatMessageInfo.isHasImage()){
            HashMap<String, File> files = new HashMap<>();
            files.put("image",  new File(chatMessageInfo.getImgFilePath()));

            askAnswerManager.putChat("req_tag_put_chat", chatMessageInfo.getQuestionId(), chatMessageInfo.getChatMsg(),files);
        }else {
            askAnswerManager.putChat("req_tag_put_chat", chatMessageInfo.getQuestionId(), chatMessageInfo.getChatMsg(),null);
        }
    }
}
