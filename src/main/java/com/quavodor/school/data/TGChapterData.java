/*
 * Plain holder with getter and setter pairs only. Nothing is checked or derived when values are
 * set.
 */
package com.quavodor.school.data;

/**
 * A chapter offered by the test generator, within its textbook.
 */
public class TGChapterData {

    /**
     * A String, while textbookid is an int, so comparing it with int chapter ids elsewhere needs a
     * parse.
     */
    private String chapterId;

    private String chapterName;

    private int textbookid;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getTextbookid() {
        return textbookid;
    }

    public void setTextbookid(int textbookid) {
        this.textbookid = textbookid;
    }

}
