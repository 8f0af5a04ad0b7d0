/*
 * Stores one grade as an ORMLite row in the grade table and also sends it through a Parcel, which
 * BoardData relies on when it writes its grade list. Every field is both a column and part of the
 * Parcel, and the constructor and writeToParcel share one fixed field order.
 */
package com.quavodor.school.modules.app_init_auth.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * A grade as the YOUR_GRADE answer lists it, one row per grade id. Which boards offer it is kept
 * in BoardGradeMappingData.
 */
@DatabaseTable(tableName = "grade")
public class GradeData extends AppData implements Parcelable {

    /**
     * The key comes from the data and is never generated; a second save with the same gradeId
     * addresses the existing row.
     */
    @DatabaseField(id = true)
    private int gradeId;

    @DatabaseField
    private String gradeName;

    /**
     * Like modified, a long column that starts at 0 on a new object until a setter gives it a
     * value.
     */
    @DatabaseField
    private long created;

    @DatabaseField
    private long modified;

    public GradeData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GradeData(Parcel in) {
        // Reads strictly in the order writeToParcel writes: int, String, long, long; a mismatch
        // would put the created value into modified or read past the data.
        gradeId = in.readInt();
        gradeName = in.readString();
        created = in.readLong();
        modified = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the Parcel format, and BoardData's createTypedArrayList reads grades
        // back through CREATOR in this same order.
        dest.writeInt(gradeId);
        dest.writeString(gradeName);
        dest.writeLong(created);
        dest.writeLong(modified);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by BoardData through createTypedArrayList(GradeData.CREATOR) to rebuild each grade of a
     * board's list.
     */
    public static final Creator<GradeData> CREATOR = new Creator<GradeData>() {
        @Override
        public GradeData createFromParcel(Parcel in) {
            return new GradeData(in);
        }

        @Override
        public GradeData[] newArray(int size) {
            return new GradeData[size];
        }
    };

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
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
}
