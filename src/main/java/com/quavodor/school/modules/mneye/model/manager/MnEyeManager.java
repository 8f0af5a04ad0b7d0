/*
 * Builds the SLO search and image upload requests through the Manager base class, which receives
 * the parser and the response listener. getSloDetails posts the search term with a fixed output of
 * "videos" and the current profile's grade filter, tagged "OCR_SLO_SEARCH". uploadImage forwards
 * form fields, files and headers to uploadFiles.
 */
package com.quavodor.school.modules.mneye.model.manager;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MnEyeManager extends Manager {
    public MnEyeManager(ApiParser parser, OnAPIResponseListener listener) {
        super(parser, listener);
    }

    public void getSloDetails(String data) {
        String url = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v2/book_content/_search" ;
        Map map = new HashMap();
        map.put("term", data);
        map.put("output", "videos");
        // Concatenating with an empty string turns the grade id into text, whatever its type.
        map.put("filters[gradeId]", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());

        postData(url, null, map, "OCR_SLO_SEARCH");
    }


    public void uploadImage(String url, Map<String, String> map,
                            Map<String, File> multiPartData, Map<String, String> headerParams){
        // The caller's url is not used as the upload endpoint; it is passed to uploadFiles as a
        // separate argument.
        uploadFiles("https://upload.example/file/upload", null, map,multiPartData, url, headerParams);
    }
}
