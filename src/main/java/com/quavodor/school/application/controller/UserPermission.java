/*
 * Holds one runtime-permission request as plain mutable fields: the dialog part (title, message,
 * icon) has void setters that can't be chained, the request part (permission name, request code,
 * listener) has setters returning this, and the header colour has no setter. Strings, icon and
 * listener stay null and the request tag stays 0 until set, so a caller must fill each part it
 * needs before handing the object on.
 */
package com.quavodor.school.application.controller;

import android.graphics.drawable.Drawable;

import com.quavodor.school.R;

/**
 * What BaseActivity.showPermissionReason needs to explain a runtime permission before asking for
 * it: the texts and icon of the dialog, the permission, the request code and the listener that
 * gets the outcome. Setters of the request part return this for chaining.
 */
public class UserPermission {

    private String title;
    private String requestMessage;
    private Drawable icon;
    /** A colour resource, as MaterialStyledDialog.Builder.setHeaderColor takes it. */
    private int headerColor = R.color.color_primary;
    /**
     * A permission name such as android.Manifest.permission.CAMERA; null until set.
     */
    private String manifestPermission;
    /**
     * Request code; stays 0 if never set, so two requests left unset share the same code.
     */
    private int permissionRequestTag;
    /**
     * Receives the outcome of the request; null until set.
     */
    private BaseActivity.PermissionListener permissionGrantListener;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRequestMessage() {
        return requestMessage;
    }

    public void setRequestMessage(String requestMessage) {
        this.requestMessage = requestMessage;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public String getManifestPermission() {
        return manifestPermission;
    }

    public UserPermission setManifestPermission(String manifestPermission) {
        this.manifestPermission = manifestPermission;
        return this;
    }

    public int getPermissionRequestTag() {
        return permissionRequestTag;
    }

    public UserPermission setPermissionRequestTag(int permissionRequestTag) {
        this.permissionRequestTag = permissionRequestTag;
        return this;
    }

    public BaseActivity.PermissionListener getPermissionGrantListener() {
        return permissionGrantListener;
    }

    public UserPermission setPermissionGrantListener(BaseActivity.PermissionListener permissionGrantListener) {
        this.permissionGrantListener = permissionGrantListener;
        return this;
    }
}
