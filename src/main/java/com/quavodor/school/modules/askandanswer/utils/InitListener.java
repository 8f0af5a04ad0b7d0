/*
 * Base data object for a question or an answer row. Server fields such as the id, html, counts and
 * like and follow lists sit beside screen-only state such as likeCount, tag, flaged,
 * imageContained and the flag view. Subclasses supply the expert seal accessors. The ellipsizing
 * text view writes imageContained after drawing, and flagView is transient so the view is left out
 * when the object is serialized.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.view.View;

import com.quavodor.school.modules.doubts.model.data.AnaCardTypeData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * State shared by a question and an answer: the post itself, its likes, follows and flag. The
 * json fields are filled by Gson or ParseUtil; the rest is screen state. Each subclass keeps its
 * own expertSeal field, since Gson allows one field of a name per class chain.
 */
public abstract class InitListener extends AnaCardTypeData implements Serializable {

    /**
     * Declared explicitly so the serialized form does not depend on a computed default id.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String html;
    private String htmlOrg;
    /**
     * Counts are held as strings as received; Utils.convertStringToInt turns such a string into 0
     * when it is null or not a number.
     */
    private String noOfUp;
    private String noOfInappAttempt;
    private String subjectName;
    private String noOfFollowers;
    /**
     * These lists may be null until set. The getters return the stored list itself, so changes
     * made through them change this object.
     */
    private ArrayList<String> likedList;
    private ArrayList<String> unLikedList;
    private ArrayList<String> followedByList;
    private int likeCount;
    /**
     * Set once a like or follow answer came back, so the row is no longer redrawn from the list.
     */
    private boolean tag;
    /**
     * Screen state of the flag action; the view that shows it is kept in flagView.
     */
    private boolean flaged;
    /**
     * Written by EllipsizingTextView after a redraw of stale text: true when the html of the shown
     * text contains "img".
     */
    private boolean imageContained;
    /**
     * Transient, so Java serialization skips the view; after deserialization it is null until set
     * again.
     */
    private transient View flagView;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getHtmlOrg() {
        return htmlOrg;
    }

    public void setHtmlOrg(String htmlOrg) {
        this.htmlOrg = htmlOrg;
    }

    public String getNoOfUp() {
        return noOfUp;
    }

    public void setNoOfUp(String noOfUp) {
        this.noOfUp = noOfUp;
    }

    public String getNoOfInappAttempt() {
        return noOfInappAttempt;
    }

    public void setNoOfInappAttempt(String noOfInappAttempt) {
        this.noOfInappAttempt = noOfInappAttempt;
    }

    /**
     * Abstract because each subclass declares its own expertSeal field, so callers reach it
     * without knowing the subclass.
     */
    public abstract String getExpertSeal();

    public abstract void setExpertSeal(String expertSeal);

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getNoOfFollowers() {
        return noOfFollowers;
    }

    public void setNoOfFollowers(String noOfFollowers) {
        this.noOfFollowers = noOfFollowers;
    }

    public ArrayList<String> getLikedList() {
        return likedList;
    }

    public void setLikedList(ArrayList<String> likedList) {
        this.likedList = likedList;
    }

    public ArrayList<String> getUnLikedList() {
        return unLikedList;
    }

    public void setUnLikedList(ArrayList<String> unLikedList) {
        this.unLikedList = unLikedList;
    }

    public ArrayList<String> getFollowedByList() {
        return followedByList;
    }

    public void setFollowedByList(ArrayList<String> followedByList) {
        this.followedByList = followedByList;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean getTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public boolean isFlaged() {
        return flaged;
    }

    public void setFlaged(boolean flaged) {
        this.flaged = flaged;
    }

    public boolean isImageContained() {
        return imageContained;
    }

    public void setImageContained(boolean imageContained) {
        this.imageContained = imageContained;
    }

    public View getFlagView() {
        return flagView;
    }

    public void setFlagView(View flagView) {
        this.flagView = flagView;
    }
}
