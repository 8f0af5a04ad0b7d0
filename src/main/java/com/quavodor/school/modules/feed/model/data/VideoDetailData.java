/*
 * Carries one video's id, thumbnail, mobile playback path and title as plain properties on an
 * AppData subclass. Nothing is validated: the id defaults to 0 and each string stays null until it
 * is set.
 */
package com.quavodor.school.modules.feed.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * A video shown on a feed video card.
 */
public class VideoDetailData extends AppData {

    private int id;
    private String thumbnail;
    /**
     * Only this one playback path is held, and there is no other path field to fall back on when
     * it is null.
     */
    private String videoPathMobile;
    private String videoTitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideoPathMobile() {
        return videoPathMobile;
    }

    public void setVideoPathMobile(String videoPathMobile) {
        this.videoPathMobile = videoPathMobile;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
