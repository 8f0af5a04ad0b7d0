/*
 * Describes one attachment choice by an id, display text and icon string, with setters that return
 * this so they chain. The nested OPTION_ID codes for camera, gallery and file have package access
 * only.
 */
package com.quavodor.school.modules.doubts.model.data;

public class AttachmentOption {
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public AttachmentOption setId(String id) {
        this.id = id;
        return this;
    }

    public String getText() {
        return text;
    }

    public AttachmentOption setText(String text) {
        this.text = text;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public AttachmentOption setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    private String icon;

    interface OPTION_ID {
        int CAMERA = 0;
        int GALLERY = 1;
        int FILE = 2;
    }
}
