package com.quavodor.school.modules.app_init_auth.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;

/**
 * A board (curriculum) as the YOUR_BOARD answer lists it. AuthManager stores one row per board id
 * and attaches the mapped grades when it builds the board-grade list.
 */
@DatabaseTable(tableName = "board")
public class BoardData extends AppData {

    @DatabaseField(id = true)
    private int boardId;

    @DatabaseField
    private String boardName;

    @DatabaseField
    private int displayOrder;

    @DatabaseField
    private long created;

    @DatabaseField
    private long modified;

    private ArrayList<GradeData> gradeList;

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public ArrayList<GradeData> getGradeList() {
        return gradeList;
    }

    public void setGradeList(ArrayList<GradeData> gradeList) {
        this.gradeList = gradeList;
    }

}
