/*
 * Mutable holder of an app id and name.
 */
package com.quavodor.school.application.analytics.mnAnalytics.data;

public class PackageData {
    private String appId;
    private String appName;

    public String getAppId() {
        return appId;
    }

    /**
     * Returns this so setters chain, as in new PackageData().setAppId(id).setAppName(name).
     */
    public PackageData setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public PackageData setAppName(String appName) {
        this.appName = appName;
        return this;
    }

}
