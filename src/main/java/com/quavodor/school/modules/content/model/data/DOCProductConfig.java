/*
 * Holds one string-to-string map that is created empty, plus a public string constant that the
 * class itself never reads.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.HashMap;

public class DOCProductConfig extends AppData{

    public static final String DOC_CONFIG_FILE_NAME = "doc_chat_product_config";

    private HashMap<String, String> gradeIdDoubtsOnChatMap = new HashMap<String, String>();

    public HashMap<String, String> getGradeIdDoubtsOnChatMap() {
        return gradeIdDoubtsOnChatMap;
    }

    /**
     * Replaces the map reference; passing null leaves the getter returning null.
     */
    public void setGradeIdDoubtsOnChatMap(HashMap<String, String> gradeIdDoubtsOnChatMap) {
        this.gradeIdDoubtsOnChatMap = gradeIdDoubtsOnChatMap;
    }
}
