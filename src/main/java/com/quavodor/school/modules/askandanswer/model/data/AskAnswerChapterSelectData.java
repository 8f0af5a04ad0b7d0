/*
 * Serializable holder for one chapter selection: chapter and textbook ids, their names and a
 * textbook flag, each read and set through plain accessors with no checks.
 */
package com.quavodor.school.modules.askandanswer.model.data;

import java.io.Serializable;

public class AskAnswerChapterSelectData implements Serializable {

    /**
     * Fixed at 1L; changing it makes instances serialized under this value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int chapterId;
    private int textbookId;
    /**
     * Capitalised field name; setChapterName assigns it without this. because the lowercase
     * parameter does not shadow it.
     */
    private String ChapterName;
    private String textBookName;
    /**
     * Defaults to false until setTextBook runs; the isTextBook/setTextBook pair exposes it as the
     * bean property textBook.
     */
    private boolean isTextBook;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(int textbookId) {
        this.textbookId = textbookId;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String chapterName) {
        ChapterName = chapterName;
    }

    /**
     * @return the isTextBook
     */
    public boolean isTextBook() {
        return isTextBook;
    }

    /**
     * @param isTextBook the isTextBook to set
     */
    public void setTextBook(boolean isTextBook) {
        this.isTextBook = isTextBook;
    }
    /**
     * @return the textBookName
     */
    public String getTextBookName() {
        return textBookName;
    }
    /**
     * @param textBookName the textBookName to set
     */
    public void setTextBookName(String textBookName) {
        this.textBookName = textBookName;
    }
    
    
}
