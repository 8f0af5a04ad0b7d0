/*
 * Serializable record of one chapter: id, number, name, an optional Lesson list, a Boolean pressed
 * state and many int flags, each exposed through a plain getter and setter with no validation or
 * derived values.
 */
package com.quavodor.school.modules.askandanswer.model.data;

import com.quavodor.school.modules.content.model.data.Lesson;

import java.io.Serializable;
import java.util.List;

public class Chapter implements Serializable {

    /**
     * An explicit id ties the serialized form to this value; changing it makes previously written
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1839045755539892126L;

    /**
     * This and the other int flag fields default to 0 until their setters run; the class gives no
     * meaning to particular values.
     */
    private int hasCurr;
    /**
     * Null until setLessioList runs; the getter returns the stored list itself, so a caller that
     * modifies it changes this chapter's list.
     */
    private List<Lesson> lessioList;
    private int chapterId;
    private int chapterNo;
    private int hasLp;
    private String chapterName;
    /**
     * Boxed Boolean starting at false; setPressed accepts null, after which unboxing the
     * getPressed result throws NullPointerException.
     */
    private Boolean pressed = false;
    private int hasPuzzle;
    private int hasTranslation;
    private int hasPretest;
    private int hasRevisionNotes;
    private int hasPracticeQues;
    private int hasSolvedExamples;
    /**
     * Capitalised field; setHasChapterTest assigns it without this. because the lowercase
     * parameter does not shadow it.
     */
    private int HasChapterTest;
    private int hasPaper;
    private int hasFat;
    private int isFree;
    private int hasAccess;

    public Boolean getPressed() {
        return pressed;
    }

    public void setPressed(Boolean pressed) {
        this.pressed = pressed;
    }


    public int getHasChapterTest() {
        return HasChapterTest;
    }

    public void setHasChapterTest(int hasChapterTest) {
        HasChapterTest = hasChapterTest;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getHasPretest() {
        return hasPretest;
    }

    public void setHasPretest(int hasPretest) {
        this.hasPretest = hasPretest;
    }

    public int getHasPaper() {
        return hasPaper;
    }

    public void setHasPaper(int hasPaper) {
        this.hasPaper = hasPaper;
    }

    public int getHasTranslation() {
        return hasTranslation;
    }

    public void setHasTranslation(int hasTranslation) {
        this.hasTranslation = hasTranslation;
    }

    public int getHasRevisionNotes() {
        return hasRevisionNotes;
    }

    public void setHasRevisionNotes(int hasRevisionNotes) {
        this.hasRevisionNotes = hasRevisionNotes;
    }

    public int getHasPracticeQues() {
        return hasPracticeQues;
    }

    public void setHasPracticeQues(int hasPracticeQues) {
        this.hasPracticeQues = hasPracticeQues;
    }

    public int getHasSolvedExamples() {
        return hasSolvedExamples;
    }

    public void setHasSolvedExamples(int hasSolvedExamples) {
        this.hasSolvedExamples = hasSolvedExamples;
    }

    public int getHasAccess() {
        return hasAccess;
    }

    public void setHasAccess(int hasAccess) {
        this.hasAccess = hasAccess;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getHasLp() {
        return hasLp;
    }

    public void setHasLp(int hasLp) {
        this.hasLp = hasLp;
    }

    public int getHasCurr() {
        return hasCurr;
    }

    public void setHasCurr(int hasCurr) {
        this.hasCurr = hasCurr;
    }

    public List<Lesson> getLessioList() {
        return lessioList;
    }

    public void setLessioList(List<Lesson> lessioList) {
        // Keeps the caller's list reference rather than a copy.
        this.lessioList = lessioList;
    }


}
