/*
 * Sends chat-related API requests through the Manager base class; its only request reports a chat
 * notification as delivered by posting the notification id.
 */
package com.quavodor.school.modules.chat;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;

import java.util.HashMap;
import java.util.Map;

public class ChatManager extends Manager {

    public ChatManager(ApiParser apiParser, OnAPIResponseListener onAPIResponseListener) {
        super(apiParser, onAPIResponseListener);
    }

    public ChatManager(){

    }

    public ChatManager(Dao dao) {
        super(dao);
    }

    /**
     * Posts one field, notificationId, to mark_delivered under MN_DOMAIN_NAME, tagged with
     * requestTag so the response can be matched to this call.
     */
    public void sendMnChatNotificationTracking(String requestTag,String notificationId){
        Map<String, String> postMap = new HashMap<>();
        postMap.put("notificationId",notificationId);
        String requestUrl = CommonConstants.MN_DOMAIN_NAME + "/mnchatapi/v1/mark_delivered";
        postData(requestUrl,null,postMap,requestTag);
    }

}
