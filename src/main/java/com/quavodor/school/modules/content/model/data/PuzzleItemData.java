/*
 * Describes one puzzle entry: its id, title, template path, library version, thumbnail URL and
 * index. Every setter returns this, so an entry can be built in one chained expression.
 */
package com.quavodor.school.modules.content.model.data;

public class PuzzleItemData {

    private int puzzleId;
    private String title;
    private String templatePath;
    /**
     * Kept as a string, so it is stored and returned exactly as given, with no numeric parsing.
     */
    private String libraryVersion;
    private String thumbUrl;
    /**
     * Starts at 0, like puzzleId, when no setter is called.
     */
    private int index;

    public int getPuzzleId() {
        return puzzleId;
    }

    public PuzzleItemData setPuzzleId(int puzzleId) {
        this.puzzleId = puzzleId;
        return this;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public PuzzleItemData setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
        return this;
    }

    public String getLibraryVersion() {
        return libraryVersion;
    }

    public PuzzleItemData setLibraryVersion(String libraryVersion) {
        this.libraryVersion = libraryVersion;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public PuzzleItemData setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PuzzleItemData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public PuzzleItemData setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }
}
