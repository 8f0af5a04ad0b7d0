/*
 * Holds one parsed version status answer as plain strings. VersionUpgradeParser fills every field
 * and leaves null where the server sent nothing, empty text or a JSON null. status is always
 * present on success. On a failed answer only the error fields inherited from AppData are set.
 */
package com.quavodor.school.application.upgrade.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * Status of the installed app version as the server reports it ("supported",
 * "partially-supported", "not-supported", "coming-soon" or "advertisement"), with the texts of
 * the upgrade screen. getData() holds the image URLs of its slideshow (ArrayList of String).
 * start_date and end_date bound an advertisement, in epoch seconds.
 */
public class AppVersionStatusData extends AppData {

    private String id;
    private String status;
    private String message;
    private String text;
    private String url;
    /**
     * Kept as text. Reading it as milliseconds needs a parse and a multiplication by 1000, so "60"
     * becomes 60000.
     */
    private String start_date;
    private String end_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
