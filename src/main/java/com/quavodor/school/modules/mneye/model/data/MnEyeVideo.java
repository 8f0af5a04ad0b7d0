/*
 * Read-only holder for one video entry. All four values are set once by the constructor and only
 * read back through getters, so showing a changed video needs a new instance.
 */
package com.quavodor.school.modules.mneye.model.data;

/**
 * One video of a found SLO: its number in the list, caption, video and thumbnail URLs.
 */
public class MnEyeVideo {
    /**
     * Given by the caller and kept as is. Nothing here checks that it is unique or that numbering
     * starts at any particular value.
     */
    private int number;
    private String caption;
    private String videoUrl;
    private String thumbUrl;

    public MnEyeVideo(int number, String caption, String videoUrl, String thumbUrl) {
        this.number = number;
        this.caption = caption;
        this.videoUrl = videoUrl;
        this.thumbUrl = thumbUrl;
    }

    public int getNumber() {
        return number;
    }

    public String getCaption() {
        return caption;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
