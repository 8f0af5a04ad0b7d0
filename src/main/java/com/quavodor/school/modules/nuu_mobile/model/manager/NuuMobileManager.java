/*
 * Builds and sends the two offer requests: an IMEI check through the inherited getData and a
 * free-trial activation through postData. Both put the logged-in user's id into a URL template
 * from CommonConstants. The caller's tag is passed on unchanged so the response can be matched
 * later; the module's parser recognises only the tags "CHECK_NUU_OFFER" and "ACTIVATE_NUU_OFFER".
 */
package com.quavodor.school.modules.nuu_mobile.model.manager;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.account.model.data.CourseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NuuMobileManager extends Manager {

    public NuuMobileManager(ApiParser parser, OnAPIResponseListener listener) {
        super(parser, listener);
    }

    public NuuMobileManager(){	}

    /**
     * @param dao : for db operations in manager
     */
    public NuuMobileManager(Dao dao){
        super(dao);
    }

    public void checkNuuOffer(final String tag, final String imeiNo) {
        int userId = QuavodorApplication.getInstance().getLoggedInUserId();
        // imeiNo must be non-null, because String.replace throws NullPointerException on a null
        // replacement; it is inserted into the URL without encoding.
        getData(CommonConstants.API_VERIFY_IMEI.replace("<UID>", "" + userId).replace("<IMEI>", imeiNo), null, tag);
    }

    public void activateFreeTrial(final String tag, final String imeiNo, final List<CourseData> courseDataList) {
        Map<String, String> data = new HashMap<>();
        data.put("imei", imeiNo);
        // Each course becomes an indexed form key, for example course_id[0] and course_id[1] for
        // two courses; an empty list sends only the imei field, and a null list throws.
        for (int i = 0; i < courseDataList.size(); i++) {
            data.put("course_id[" + i +"]", "" + courseDataList.get(i).getCourseId());
        }
        int userId = QuavodorApplication.getInstance().getLoggedInUserId();
        postData(CommonConstants.API_ACTIVATE_FREE_TRIAL_IMEI.replace("<UID>", "" + userId), null, data, tag);
    }
}
