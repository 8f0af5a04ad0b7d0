/*
 * Carries the descriptive fields of one post resource as plain strings: size, directory, file
 * name, properties, and a thumbnail with its own properties. No field has an initializer, so each
 * reads as null until set. The class does no parsing, joining or validation of its own.
 */
package com.quavodor.school.modules.feed.model.data;

import com.quavodor.school.application.model.data.AppData;

public class PostUserObjectResource extends AppData {

    /**
     * Height and width are held as text, not numbers, so any caller that needs arithmetic must
     * parse them and deal with null or non-numeric values.
     */
    private String height;
    private String width;
    /**
     * The directory and the file name are stored separately, and nothing in this class combines
     * them into one path.
     */
    private String resourceDir;
    private String resourceFile;
    private String resourceProperties;
    /**
     * The thumbnail has its own properties string, kept apart from resourceProperties, and the two
     * are set independently.
     */
    private String resourceThumb;
    private String thumbProperties;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getResourceDir() {
        return resourceDir;
    }

    public void setResourceDir(String resourceDir) {
        this.resourceDir = resourceDir;
    }

    public String getResourceFile() {
        return resourceFile;
    }

    public void setResourceFile(String resourceFile) {
        this.resourceFile = resourceFile;
    }

    public String getResourceProperties() {
        return resourceProperties;
    }

    public void setResourceProperties(String resourceProperties) {
        this.resourceProperties = resourceProperties;
    }

    public String getResourceThumb() {
        return resourceThumb;
    }

    public void setResourceThumb(String resourceThumb) {
        this.resourceThumb = resourceThumb;
    }

    public String getThumbProperties() {
        return thumbProperties;
    }

    public void setThumbProperties(String thumbProperties) {
        this.thumbProperties = thumbProperties;
    }
}
