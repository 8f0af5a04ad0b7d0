/*
 * Builds the version status URL from the app's package name and version code and sends it as a GET
 * request. The answer comes back through the parser and listener passed to the constructor.
 */
package com.quavodor.school.application.upgrade.model.manager;

import android.content.Context;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;

/**
 * Asks the server how it treats the installed version of the app.
 */
public class VersionUpgradeManager extends Manager {

    /**
     * Both placeholders are replaced on each call. For package com.example.app with version code
     * 42, the query becomes appId=com.example.app&appVersionCode=42.
     */
    public static final String API_APP_VERSION_STATUS = CommonConstants.MN_DOMAIN_NAME
            + "/mobileapi/app_version_status?appId=<APP_ID>&appVersionCode=<VERSION_CODE>";

    public VersionUpgradeManager(ApiParser apiParser, OnAPIResponseListener onAPIResponseListener) {
        super(apiParser, onAPIResponseListener);
    }

    public void getVersionUpgradeData(String requestTag) {
        Context context = QuavodorApplication.getInstance().getApplicationContext();
        // Uses the application context, so no Activity is needed. No request header map is passed.
        getData(API_APP_VERSION_STATUS.replace("<APP_ID>", context.getPackageName())
                .replace("<VERSION_CODE>", "" + Utils.getAppVersionCode(context)), null, requestTag);
    }
}
