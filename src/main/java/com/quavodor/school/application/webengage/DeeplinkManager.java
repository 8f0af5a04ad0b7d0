/*
 * Builds the chapter lookup URL for one textbook and chapter, and fetches it through the inherited
 * Manager request path with the caller's tag. The constructors only pass their arguments to
 * Manager, so the parser and listener that receive the response are whichever ones the caller
 * chose.
 */
package com.quavodor.school.application.webengage;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;

public class DeeplinkManager extends Manager {
    public DeeplinkManager(ApiParser parser, OnAPIResponseListener responseListener) {
        super(parser, responseListener);
    }

    public DeeplinkManager() {
        super();
    }

    public DeeplinkManager(Dao dao) {
        super(dao);
    }

    public void getChapterData(String requesTag, String textbookId, String chapterId) {
        StringBuilder sb = new StringBuilder();
        sb.append(CommonConstants.MN_DOMAIN_NAME).append("/contentapi/v1/chapters?");
        sb.append("filters[textbookId]=").append(textbookId);
        sb.append("&filters[id]=").append(chapterId);
        // The projection names every field that DeeplinkParser reads, including
        // textbookDetails.hasOnlineTuition. Dropping a field here leaves that key missing from the
        // parsed records.
        sb.append("&mn=1&projection=id,hasAccess,hasLp,noOfMCQTest,noOfWrittenTest,hasRevisionNotes,name,fullImgUrl,textbookDetails.hasOnlineTuition,hasPuzzle");
        getData(sb.toString(), null, requesTag);
    }
}
