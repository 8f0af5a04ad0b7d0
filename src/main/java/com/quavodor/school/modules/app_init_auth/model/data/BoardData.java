/*
 * Stores one board as an ORMLite row in the board table, while its grade list travels only inside
 * a Parcel. Values come in through the setters and reach the table when a DAO saves the object.
 * The Parcel constructor and writeToParcel must keep the same field order, so that a board passed
 * between components is rebuilt with its grades intact.
 */
package com.quavodor.school.modules.app_init_auth.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;

/**
 * A board (curriculum) as the YOUR_BOARD answer lists it. AuthManager stores one row per board id
 * and attaches the mapped grades when it builds the board-grade list.
 */
@DatabaseTable(tableName = "board")
public class BoardData extends AppData implements Parcelable {

    /**
     * The key comes from the data and is never generated, so saving another BoardData with the
     * same boardId targets the same row.
     */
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

    public BoardData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BoardData(Parcel in) {
        boardId = in.readInt();
        boardName = in.readString();
        displayOrder = in.readInt();
        created = in.readLong();
        modified = in.readLong();
        // A null list written by writeTypedList comes back as null, not as an empty list, so
        // readers still have to check for null.
        gradeList = in.createTypedArrayList(GradeData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(boardId);
        dest.writeString(boardName);
        dest.writeInt(displayOrder);
        dest.writeLong(created);
        dest.writeLong(modified);
        // Must stay last and in this order: the Parcel holds no field names, so any reordering
        // shifts every value read in the constructor.
        dest.writeTypedList(gradeList);
    }

    @Override
    public int describeContents() {
        // Zero, because none of the written fields carries a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; the Parcel machinery uses it to rebuild boards, and
     * to build arrays of boards, from the stream.
     */
    public static final Creator<BoardData> CREATOR = new Creator<BoardData>() {
        @Override
        public BoardData createFromParcel(Parcel in) {
            return new BoardData(in);
        }

        @Override
        public BoardData[] newArray(int size) {
            return new BoardData[size];
        }
    };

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
