/*
 * Plain serializable model of a feed message: its answer ids, text, solutions, subject colour and
 * tag.
 */
package com.quavodor.school.dashboard.feed.model;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a card's "message" array. A question card with several answers is split into
 * clones of its message, one answer each (see FeedPagerAdapter).
 */
public class Message implements Serializable, Cloneable {

    private List<Integer> answerId;

    private String text;

    private String solutions;

    /**
     * subjectColorId and tag are plain ints, so they read 0 when never set.
     */
    private int subjectColorId;

    private int tag;

    public List<Integer> getAnswerIds() {
        return answerId;
    }

    public void setAnswerId(List<Integer> answerId) {
        this.answerId = answerId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSolutions() {
        return solutions;
    }

    public void setSolutions(String solutions) {
        this.solutions = solutions;
    }

    public int getSubjectColorId() {
        return subjectColorId;
    }

    public void setSubjectColorId(int subjectColorId) {
        this.subjectColorId = subjectColorId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Object.clone copies fields shallowly, so a clone shares this object's answerId list. Give
     * each clone its own list through setAnswerId rather than editing the shared one, or every
     * clone sees the change.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
