/*
 * ORMLite row of textbook_course_map that can also travel in an Intent or Bundle as a Parcelable.
 * writeToParcel writes id, textbookId and courseId as three ints, and CREATOR rebuilds the object
 * through the Parcel constructor, so the generated id survives the trip.
 */
package com.quavodor.school.modules.account.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * Which course a textbook belongs to.
 */
@DatabaseTable(tableName = "textbook_course_map")
public class TextbookCourseMap extends AppData implements Parcelable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int textbookId;

    @DatabaseField
    private int courseId;

    /**
     * The no-argument constructor that ORMLite needs in order to build objects from table rows.
     */
    public TextbookCourseMap() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TextbookCourseMap(Parcel in) {
        id = in.readInt();
        textbookId = in.readInt();
        courseId = in.readInt();
    }

    /**
     * The write order id, textbookId, courseId must match the read order in the Parcel
     * constructor. A new field must be added at the same place in both, or the values shift, for
     * example courseId being read into textbookId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(textbookId);
        dest.writeInt(courseId);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this field by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<TextbookCourseMap> CREATOR = new Creator<TextbookCourseMap>() {
        @Override
        public TextbookCourseMap createFromParcel(Parcel in) {
            return new TextbookCourseMap(in);
        }

        @Override
        public TextbookCourseMap[] newArray(int size) {
            // Returns an array whose slots are all null, as the Creator contract expects.
            return new TextbookCourseMap[size];
        }
    };

    public int getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(int textbookId) {
        this.textbookId = textbookId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
