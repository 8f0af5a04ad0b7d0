/*
 * Dashboard row holding a header title and a list of videos. Its row kind is whatever code the
 * constructor receives, so one class serves several header and list rows.
 */
package com.quavodor.school.modules.youteach.model.data;

import java.util.ArrayList;

public class YouTeach_DashboardVideoData implements YouTeachDashboardItem{

    /**
     * Empty rather than null by default, like the list below, so a row built without setters reads
     * an empty title and an empty list.
     */
    private String headerTitle = "";
    private ArrayList<YouTeachVideoData> videoArrayList = new ArrayList<>();
    private int videoType;

    /**
     * No check is made on the code; passing TOP_VIDEOS makes getYouTeachDashboardItemType return
     * 3.
     */
    public YouTeach_DashboardVideoData(int videoType){
        this.videoType = videoType;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public YouTeach_DashboardVideoData setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
        return this;
    }

    public ArrayList<YouTeachVideoData> getVideoArrayList() {
        return videoArrayList;
    }

    public void setVideoArrayList(ArrayList<YouTeachVideoData> videoArrayList) {
        this.videoArrayList = videoArrayList;
    }

    @Override
    public int getYouTeachDashboardItemType() {
        return this.videoType;
    }
}
