/*
 * Posts the device's latitude and longitude to the logged-in user's location endpoint, passing the
 * caller's tag to the inherited postData.
 */
package com.quavodor.school.modules.user.model.manager;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;

import java.util.HashMap;
import java.util.Map;

public class LocationManager extends Manager {

    public LocationManager(ApiParser apiParser, OnAPIResponseListener onAPIResponseListener) {
        super(apiParser, onAPIResponseListener);
    }

    public void sendLocation(String tag,String lat,String longi){
        // Nothing is sent when no profile is loaded. Otherwise the URL is API_UPDATE_PRFOILE
        // followed by the user id and "/location", and lat and longi are forwarded unchanged next
        // to a fixed source of "lat-long-gps".
        if(QuavodorApplication.getInstance().getNewProfileData()!=null) {
            int id = QuavodorApplication.getInstance().getNewProfileData().getUserId();
            String url = CommonConstants.API_UPDATE_PRFOILE + id + "/location";

            Map<String, String> params = new HashMap<>();
            params.put("source", "lat-long-gps");

            params.put("latitude", lat);
            params.put("longitude", longi);

            postData(url, null, params, tag);
        }
    }
}
