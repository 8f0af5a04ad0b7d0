/*
 * Carries one NCERT question's like state, counts and HTML text as plain fields with getters and
 * setters.
 */
package com.quavodor.school.modules.feed.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * Like and solution counts of an NCERT question shown in the feed.
 */
public class NCERTData extends AppData {

    /**
     * An int id, while the ids of feed comments and notifications are Strings.
     */
    private int id;
    private boolean isLiked;
    /**
     * Both counts are 0 when never set.
     */
    private int noOfLikes;
    private int noOfSolutions;
    /**
     * Holds HTML markup as given; this class neither parses nor escapes it.
     */
    private String questionHtml;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public int getNoOfLikes() {
        return noOfLikes;
    }

    public void setNoOfLikes(int noOfLikes) {
        this.noOfLikes = noOfLikes;
    }

    public int getNoOfSolutions() {
        return noOfSolutions;
    }

    public void setNoOfSolutions(int noOfSolutions) {
        this.noOfSolutions = noOfSolutions;
    }

    public String getQuestionHtml() {
        return questionHtml;
    }

    public void setQuestionHtml(String questionHtml) {
        this.questionHtml = questionHtml;
    }
}
