/*
 * Holds a string-to-string map that starts empty, alongside four public string constants that this
 * class itself never reads.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.HashMap;

public class ChatConfig extends AppData{

    public static final String CHAT_CONFIG = "microChatConfig";
    public static final String ASK = "ask";
    public static final String MN_CHAT = "mn_chat";
    public static final String ZENDESK = "zendesk";

    HashMap<String, String> gradeIdChatMap = new HashMap<String, String>();

    public HashMap<String, String> getGradeIdChatMap() {
        return gradeIdChatMap;
    }

    /**
     * Stores the given map reference as it is, so a null argument makes getGradeIdChatMap return
     * null.
     */
    public void setGradeIdChatMap(HashMap<String, String> gradeIdChatMap) {
        this.gradeIdChatMap = gradeIdChatMap;
    }
}
