/*
 * ORMLite row of textbook_chapter_mapping pairing one textbook id with one chapter id.
 */
package com.quavodor.school.modules.account.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * Which textbook a chapter is listed in.
 */
@DatabaseTable(tableName = "textbook_chapter_mapping")
public class TextbookChapterMapping extends AppData {

    /**
     * Generated on insert. No unique constraint covers the textbook and chapter pair, so the same
     * pair can be stored more than once, and counts over this table include such repeats.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int textbookId;

    @DatabaseField
    private int chapterId;

    public int getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(int textbookId) {
        this.textbookId = textbookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }
}
