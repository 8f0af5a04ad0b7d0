/*
 * Keeps one ORMLite row per textbook id, holding an int flag about chapter downloads.
 */
package com.quavodor.school.modules.account.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.quavodor.school.application.model.data.AppData;

public class ChapterDownloadStatusTable extends AppData{
    /**
     * The caller assigns this key rather than ORMLite generating it, so each textbookId has at
     * most one row.
     */
    @DatabaseField(id=true, columnName = "textbookId")
    private int textbookId;

    @DatabaseField
    private int hasChapterDownloaded;

    public int getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(int textbookId) {
        this.textbookId = textbookId;
    }

    public int getHasChapterDownloaded() {
        return hasChapterDownloaded;
    }

    public void setHasChapterDownloaded(int hasChapterDownloaded) {
        this.hasChapterDownloaded = hasChapterDownloaded;
    }
}
