/*
 * Sends business events to the WebEngage REST API as JSON POST requests through the inherited
 * Manager request path. The account licence code and API key are read once from the application's
 * manifest meta-data in a static initializer. The endpoint URL is then built from the licence
 * code, and sendBusinessEvent adds the key as a bearer token.
 */
package com.quavodor.school.application.webengage;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebEngageAPIManager extends Manager {

    private static String licenceCode = "";
    private static String apiKey = "";

    static {
        // This block must stay above the URL field. Static initializers run in source order, so
        // moving the URL field first would build the URL before the licence code is read.
        initWebEngageLicenceCode();
    }

    private static String TRIGGER_THE_BUSINESS_EVENT_API = "https://api.webengage.com/v2/accounts/"+licenceCode+"/business/save-event";

    private static void initWebEngageLicenceCode() {
        try {
            ApplicationInfo app = QuavodorApplication.getInstance().getPackageManager().getApplicationInfo(QuavodorApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            // Missing meta-data keys fall back to the same values as the field initializers. A
            // null metaData bundle throws here, and the general catch below swallows the
            // exception.
            licenceCode = bundle.getString("com.webengage.sdk.android.key","");
            apiKey = bundle.getString("com.webengage.sdk.android.api.key","");
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e("ApplicationObject", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (Exception nullPointer) {
            nullPointer.printStackTrace();
        }
    }


    public WebEngageAPIManager(ApiParser parser, OnAPIResponseListener responseListener) {
        super(parser, responseListener);
    }

    public WebEngageAPIManager() {
        super();
    }

    public WebEngageAPIManager(Dao dao) {
        super(dao);
    }

    public void sendBusinessEvent(String requestTag, JSONObject requestParams) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(TRIGGER_THE_BUSINESS_EVENT_API);

        Map<String, String> headersMap = new HashMap<String, String>();
        headersMap.put("authorization", "Bearer "+apiKey);
        headersMap.put("cache-control", "no-cache");
        headersMap.put("content-type", "application/json");

        postJSONRequest(urlBuilder.toString(),headersMap,requestParams,requestTag);
    }


}
