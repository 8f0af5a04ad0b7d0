/*
 * Holds one subject record that ORMLite stores in the "Subject" table through the fields marked
 * @DatabaseField. The book lists, chapter list, course map, stats, selection flag and the
 * courseIdFoundation, courseIdJee and courseIdAipmt ids and labels are kept in memory only. The
 * object also moves between Android components as a Parcelable: writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR passes each parcel to
 * that constructor. As a DashboardItem it reports a fixed flow of 3 and a type that depends on
 * whether the application runs in junior mode.
 */
package com.quavodor.school.modules.account.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.data.DashboardItem;
import com.quavodor.school.modules.junior.model.JuniorPQSubjectStats;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Subject")
public class SubjectData extends AppData implements Serializable,
        DashboardItem,Parcelable {

    /**
     * Pins the serialization version, so java.io serialization checks this value instead of one
     * computed from the class shape.
     */
    private static final long serialVersionUID = -6582658229327385745L;

    public String getCourseIdlabel() {
        return courseIdlabel;
    }

    public void setCourseIdlabel(String courseIdlabel) {
        this.courseIdlabel = courseIdlabel;
    }

    public String getCourseIdFoundationLabel() {
        return courseIdFoundationLabel;
    }

    public void setCourseIdFoundationLabel(String courseIdFoundationLabel) {
        this.courseIdFoundationLabel = courseIdFoundationLabel;
    }

    public String getCourseIdJeeLabel() {
        return courseIdJeeLabel;
    }

    public void setCourseIdJeeLabel(String courseIdJeeLabel) {
        this.courseIdJeeLabel = courseIdJeeLabel;
    }

    public String getCourseIdAipmtLabel() {
        return courseIdAipmtLabel;
    }

    public void setCourseIdAipmtLabel(String courseIdAipmtLabel) {
        this.courseIdAipmtLabel = courseIdAipmtLabel;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseIdFoundation() {
        return courseIdFoundation;
    }

    public void setCourseIdFoundation(int courseIdFoundation) {
        this.courseIdFoundation = courseIdFoundation;
    }

    public int getCourseIdJee() {
        return courseIdJee;
    }

    public void setCourseIdJee(int courseIdJee) {
        this.courseIdJee = courseIdJee;
    }

    public int getCourseIdAipmt() {
        return courseIdAipmt;
    }

    public void setCourseIdAipmt(int courseIdAipmt) {
        this.courseIdAipmt = courseIdAipmt;
    }

    public int getSubjectFlow() {
        return SubjectFlow;
    }

    public void setSubjectFlow(int subjectFlow) {
        SubjectFlow = subjectFlow;
    }

    public int getHasChapterTest() {
        return hasChapterTest;
    }

    public void setHasChapterTest(int hasChapterTest) {
        this.hasChapterTest = hasChapterTest;
    }

    public int getHasModelTest() {
        return hasModelTest;
    }

    public void setHasModelTest(int hasModelTest) {
        this.hasModelTest = hasModelTest;
    }

    public int getHasLiveTestSeries() {
        return hasLiveTestSeries;
    }

    public void setHasLiveTestSeries(int hasLiveTestSeries) {
        this.hasLiveTestSeries = hasLiveTestSeries;
    }

    public int getHasTestGenerator() {
        return hasTestGenerator;
    }

    public void setHasTestGenerator(int hasTestGenerator) {
        this.hasTestGenerator = hasTestGenerator;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHasAccess() {
        return hasAccess;
    }

    public void setHasAccess(int hasAccess) {
        this.hasAccess = hasAccess;
    }

    /**
     * Reads the isFree column, even though the accessor pair is named IsOpen; setIsOpen writes
     * that same field.
     */
    public int getIsOpen() {
        return isFree;
    }

    public void setIsOpen(int isFree) {
        this.isFree = isFree;
    }

    public boolean isHasRevisionNotes() {
        return hasRevisionNotes;
    }

    public void setHasRevisionNotes(boolean hasRevisionNotes) {
        this.hasRevisionNotes = hasRevisionNotes;
    }

    public List<TextbookData> getTextBookList() {
        return textBookList;
    }

    public void setTextBookList(List<TextbookData> textBookList) {
        this.textBookList = textBookList;
    }

    public boolean isHasNcertSolution() {
        return hasNcertSolution;
    }

    public void setHasNcertSolution(boolean hasNcertSolution) {
        this.hasNcertSolution = hasNcertSolution;
    }

    public boolean isHasStudyMaterial() {
        return hasStudyMaterial;
    }

    public void setHasStudyMaterial(boolean hasStudyMaterial) {
        this.hasStudyMaterial = hasStudyMaterial;
    }

    /**
     * Int view of the boolean flag, matching the 1/0 int flags the other has* getters return, e.g.
     * true gives 1. It coexists with isHasStudyMaterial because the two names differ.
     */
    public int getHasStudyMaterial() {
        if (hasStudyMaterial) {
            return 1;
        }
        return 0;
    }

    /**
     * Same boolean-to-int conversion as getHasStudyMaterial: true gives 1, false gives 0.
     */
    public int getHasNcertSolution() {
        if (hasNcertSolution) {
            return 1;
        }
        return 0;
    }

    /**
     * Same conversion for hasRevisionNotes, so callers can treat all has* values as ints.
     */
    public int getHasRevisionNotes() {
        if (hasRevisionNotes) {
            return 1;
        }
        return 0;
    }

    public int getHasTextBookSolutions() {
        return hasTextBookSolutions;
    }

    public void setHasTextBookSolutions(int hasTextBookSolutions) {
        this.hasTextBookSolutions = hasTextBookSolutions;
    }

    public int getHasBoardPaper() {
        return hasBoardPaper;
    }

    public void setHasBoardPaper(int hasBoardPaper) {
        this.hasBoardPaper = hasBoardPaper;
    }

    public List<TextbookData> getTextBookSolutions() {
        return TextBookSolutions;
    }

    public void setTextBookSolutions(List<TextbookData> textBookSolutions) {
        TextBookSolutions = textBookSolutions;
    }

    @DatabaseField
    private int hasAccess;
    /**
     * Stored as an int column, not a boolean; only getIsOpen and setIsOpen touch it.
     */
    @DatabaseField
    private int isFree;
    /**
     * Not a column. It is parcelled with writeTypedList, so its elements travel through
     * TextbookData's own Parcelable code.
     */
    private List<TextbookData> textBookList;
    /**
     * Not a column. It is parcelled with the untyped writeList and rebuilt with SubjectCourseMap's
     * class loader.
     */
    private List<SubjectCourseMap> courseMapList;
    @DatabaseField
    private int hasTextBookSolutions;

    @DatabaseField
    private int hasBoardPaper;
    @DatabaseField
    private boolean hasRevisionNotes;
    @DatabaseField
    private boolean hasNcertSolution;
    @DatabaseField
    private boolean hasStudyMaterial;
    @DatabaseField
    private int hasChapterTest;
    @DatabaseField
    private int hasModelTest;
    @DatabaseField
    private int hasLiveTestSeries;
    @DatabaseField
    private int hasTestGenerator;
    @DatabaseField
    private int SubjectFlow;
    @DatabaseField
    private int hideInAskAns;
    @DatabaseField
    private int courseId;
    @DatabaseField
    private int hasOnlineTuition;

    /**
     * Not persisted but parcelled, so a selection survives passing the object between components,
     * though not a database round trip.
     */
    private boolean isSelected;
    private int courseIdFoundation;
    private int courseIdJee;
    private int courseIdAipmt;

    private String courseIdlabel;
    private String courseIdFoundationLabel;
    private String courseIdJeeLabel;
    private String courseIdAipmtLabel;


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getHasOnlineTuition() {
        return hasOnlineTuition;
    }

    public void setHasOnlineTuition(int hasOnlineTuition) {
        this.hasOnlineTuition = hasOnlineTuition;
    }

    public JuniorPQSubjectStats getPqSubjectStats() {
        return pqSubjectStats;
    }

    public void setPqSubjectStats(JuniorPQSubjectStats pqSubjectStats) {
        this.pqSubjectStats = pqSubjectStats;
    }

    public List<ChapterData> getChapterDataList() {
        return chapterDataList;
    }

    public void setChapterDataList(List<ChapterData> chapterDataList) {
        this.chapterDataList = chapterDataList;
    }

    private JuniorPQSubjectStats pqSubjectStats;
    private List<ChapterData> chapterDataList;

    /**
     * A book list separate from textBookList and from the int hasTextBookSolutions flag, though it
     * is parcelled the same way as textBookList.
     */
    private List<TextbookData> TextBookSolutions;

    @Override
    public int getDashBoardItemFlow() {
        // Constant flow value, the same for every subject regardless of its data.
        return 3;
    }

    @Override
    public int getDashboardItemType() {
        // Asks the application singleton at call time, so the same object can report 4 in junior
        // mode and 3 otherwise if the mode changes.
        if (QuavodorApplication.getInstance().isJunior()) {
            return 4;
        } else {
            return 3;
        }
    }

    public List<SubjectCourseMap> getCourseMapList() {
        return courseMapList;
    }

    public void setCourseMapList(List<SubjectCourseMap> courseMapList) {
        this.courseMapList = courseMapList;
    }


    public int getHideInAskAns() {
        return hideInAskAns;
    }

    public void setHideInAskAns(int hideInAskAns) {
        this.hideInAskAns = hideInAskAns;
    }

    /**
     * With generatedId, ORMLite treats an id of 0 as unset and lets the database assign one on
     * insert. Because id is parcelled, a copy keeps its row id.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int subjectId;
    @DatabaseField
    private String name;
    @DatabaseField
    private int chapterCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    /**
     * ORMLite needs a no-argument constructor to build objects when it reads rows.
     */
    public SubjectData() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field written to the parcel holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: each line must match the read at the same position
        // in SubjectData(Parcel), or every later field is read from the wrong bytes.
        dest.writeInt(this.id);
        dest.writeInt(this.subjectId);
        dest.writeString(this.name);
        dest.writeInt(this.hasAccess);
        dest.writeInt(this.isFree);
        // writeTypedList can write a null list, and createTypedArrayList reads it back as null, so
        // a missing list stays null after the trip.
        dest.writeTypedList(this.textBookList);
        dest.writeList(this.courseMapList);
        dest.writeInt(this.hasTextBookSolutions);
        dest.writeInt(this.hasBoardPaper);
        // Booleans travel as one byte, 1 or 0, and the constructor turns them back with != 0.
        dest.writeByte(this.hasRevisionNotes ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasNcertSolution ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasStudyMaterial ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hasChapterTest);
        dest.writeInt(this.hasModelTest);
        dest.writeInt(this.hasLiveTestSeries);
        dest.writeInt(this.hasTestGenerator);
        dest.writeInt(this.SubjectFlow);
        dest.writeInt(this.hideInAskAns);
        dest.writeInt(this.courseId);
        dest.writeInt(this.hasOnlineTuition);
        // isSelected is written here, between hasOnlineTuition and the three extra course ids; the
        // reads must follow the same order.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.courseIdFoundation);
        dest.writeInt(this.courseIdJee);
        dest.writeInt(this.courseIdAipmt);
        dest.writeString(this.courseIdlabel);
        dest.writeString(this.courseIdFoundationLabel);
        dest.writeString(this.courseIdJeeLabel);
        dest.writeString(this.courseIdAipmtLabel);
        // The stats object goes through Java serialization rather than Parcelable, so
        // JuniorPQSubjectStats must be Serializable for this write to work.
        dest.writeSerializable(this.pqSubjectStats);
        dest.writeTypedList(this.chapterDataList);
        dest.writeTypedList(this.TextBookSolutions);
    }

    /**
     * Mirrors writeToParcel field for field. When adding a field, add the write and the read at
     * the same position in both methods.
     */
    protected SubjectData(Parcel in) {
        this.id = in.readInt();
        this.subjectId = in.readInt();
        this.name = in.readString();
        this.hasAccess = in.readInt();
        this.isFree = in.readInt();
        this.textBookList = in.createTypedArrayList(TextbookData.CREATOR);
        // The list is created here before readList fills it, so courseMapList is never null after
        // unparcelling, even if it was null when written.
        this.courseMapList = new ArrayList<SubjectCourseMap>();
        in.readList(this.courseMapList, SubjectCourseMap.class.getClassLoader());
        this.hasTextBookSolutions = in.readInt();
        this.hasBoardPaper = in.readInt();
        this.hasRevisionNotes = in.readByte() != 0;
        this.hasNcertSolution = in.readByte() != 0;
        this.hasStudyMaterial = in.readByte() != 0;
        this.hasChapterTest = in.readInt();
        this.hasModelTest = in.readInt();
        this.hasLiveTestSeries = in.readInt();
        this.hasTestGenerator = in.readInt();
        this.SubjectFlow = in.readInt();
        this.hideInAskAns = in.readInt();
        this.courseId = in.readInt();
        this.hasOnlineTuition = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.courseIdFoundation = in.readInt();
        this.courseIdJee = in.readInt();
        this.courseIdAipmt = in.readInt();
        this.courseIdlabel = in.readString();
        this.courseIdFoundationLabel = in.readString();
        this.courseIdJeeLabel = in.readString();
        this.courseIdAipmtLabel = in.readString();
        // The cast relies on the writer having put a JuniorPQSubjectStats or null at this
        // position; null reads back as null.
        this.pqSubjectStats = (JuniorPQSubjectStats) in.readSerializable();
        // Uses ChapterData.CREATOR, matching the writeTypedList call for chapterDataList.
        this.chapterDataList = in.createTypedArrayList(ChapterData.CREATOR);
        this.TextBookSolutions = in.createTypedArrayList(TextbookData.CREATOR);
    }

    /**
     * Android finds this static field by its name CREATOR to rebuild SubjectData objects and
     * arrays of them from a Parcel.
     */
    public static final Creator<SubjectData> CREATOR = new Creator<SubjectData>() {
        @Override
        public SubjectData createFromParcel(Parcel source) {
            return new SubjectData(source);
        }

        @Override
        public SubjectData[] newArray(int size) {
            return new SubjectData[size];
        }
    };
}
