/*
 * Holds settings for the video feature: a date window, size limits, links, HTML upload steps and
 * eligible grades. Its setters return the same instance, so calls can be chained. Field
 * initializers give three numeric defaults, and setDefaultValues fills in the rest. Until that
 * method is called, a new object has null links and an empty grade list.
 */
package com.quavodor.school.modules.youteach.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;

public class YouTeachConfig extends AppData {
    /**
     * Key string naming this config; its value equals the constant's name.
     */
    public static final String YOU_TEACH_CONFIG = "YOU_TEACH_CONFIG";

    /**
     * Both dates stay 0 unless set, because setDefaultValues does not touch them.
     */
    private long startDate;
    private long endDate;
    /**
     * These three initial values match what setDefaultValues assigns, so on a new object that
     * method leaves them unchanged.
     */
    private int minComSize = 10;
    private int trimLength = 2;
    private String knowMoreUrl;
    private String adVideo;
    private int maxFileSize = 100;
    /**
     * getEligibleGrades returns this same list, so a caller that edits it changes the config.
     * setEligibleGrades replaces the reference without copying.
     */
    private ArrayList<Integer> eligibleGrades = new ArrayList<>();
    private String banner;
    private String stepsToUpload;


    public int getMaxFileSize() {
        return maxFileSize;
    }

    public YouTeachConfig setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public int getTrimLength() {
        return trimLength;
    }

    public YouTeachConfig setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        return this;
    }

    public int getMinComSize() {
        return minComSize;
    }

    public YouTeachConfig setMinComSize(int minComSize) {
        this.minComSize = minComSize;
        return this;
    }

    public long getStartDate() {
        return startDate;
    }

    public YouTeachConfig setStartDate(long startDate) {
        this.startDate = startDate;
        return this;
    }

    public long getEndDate() {
        return endDate;
    }

    public YouTeachConfig setEndDate(long endDate) {
        this.endDate = endDate;
        return this;
    }

    public String getKnowMoreUrl() {
        return knowMoreUrl;
    }

    public YouTeachConfig setKnowMoreUrl(String knowMoreUrl) {
        this.knowMoreUrl = knowMoreUrl;
        return this;
    }

    public String getAdVideo() {
        return adVideo;
    }

    public YouTeachConfig setAdVideo(String adVideo) {
        this.adVideo = adVideo;
        return this;
    }
    public ArrayList<Integer> getEligibleGrades() {
        return eligibleGrades;
    }

    public YouTeachConfig setEligibleGrades(ArrayList<Integer> eligibleGrades) {
        this.eligibleGrades = eligibleGrades;
        return this;
    }

    public String getBanner() {
        return banner;
    }

    public YouTeachConfig setBanner(String banner) {
        this.banner = banner;
        return this;
    }

    public String getStepsToUpload() {
        return stepsToUpload;
    }

    public YouTeachConfig setStepsToUpload(String stepsToUpload) {
        this.stepsToUpload = stepsToUpload;
        return this;
    }

    /**
     * Resets the numeric limits, links and upload-steps HTML, then appends grades 6 through 16
     * (eleven values) to the existing list without clearing it. A second call therefore leaves
     * each grade in the list twice. If setEligibleGrades stored null earlier, the add throws
     * NullPointerException.
     */
    public YouTeachConfig setDefaultValues() {
        minComSize = 10;
        maxFileSize = 100;
        trimLength = 2;
        knowMoreUrl = "https://www.learnhub.example/youteach/";
        adVideo = "https://cdn.learnhub.example/img/shared/ugc/youteach/youteach_ad.mp4";
        banner = "http://cdn.learnhub.example/img/shared/ugc/youteach/image/2020/04/1585817468_app_banner.jpg";
        // Stored as HTML markup, with each numbered step as a table row inside paragraph tags.
        stepsToUpload = "<p><b>PARTICIPATE IN 3 SIMPLE STEPS</b></p><p><tr><td>1 </td><td>Pick a concept you love the most</td></tr></p>\n" +
                "<p><tr><td>2 </td><td>Record a video explaining it in your way (you can use creativity or video editing tools to make the video awesome)</td></tr></p>" +
                "<p><tr><td>3 </td><td>Upload it on Learnhub (using the upload button below)</td></tr></p>";
        int[] grades = {6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
        for(int i=0;i<grades.length;i++) {
            int grade = grades[i];
            eligibleGrades.add(grade);
        }

        return this;
    }
}
