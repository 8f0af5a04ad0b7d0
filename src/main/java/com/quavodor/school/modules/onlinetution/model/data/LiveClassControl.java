/*
 * Single-field AppData bean that holds a package name as text. It stays null until setPackageId
 * runs, so readers should check it before use.
 */
package com.quavodor.school.modules.onlinetution.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * Where live classes run when they are handed to another app: that app's package.
 */
public class LiveClassControl extends AppData {

    private String packageId;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

}
