/*
 * Links one board id to one grade id as a row in board_grade_mapping, keyed by a generated id so
 * that each pair stored makes a new row.
 */
package com.quavodor.school.modules.app_init_auth.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * One board-grade pair. AuthManager groups these rows by boardId to find the grades of each board.
 */
@DatabaseTable(tableName = "board_grade_mapping")
public class BoardGradeMappingData extends AppData {

    /**
     * Filled in by the database on insert; nothing makes the boardId and gradeId pair unique, so
     * storing the same pair twice gives two rows.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int boardId;

    @DatabaseField
    private int gradeId;

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }
}
