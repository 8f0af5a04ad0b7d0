/*
 * Holds one textbook record that is stored as a row of the ORMLite "Textbook" table, passed
 * between Android components as a Parcelable, and shown as an item in a subject detail list.
 * Fields marked with DatabaseField are persisted, while bgColorCode, metaData, itemType,
 * offlineIconImgPath and the two lists are not columns, so they get values only from setters or,
 * for some of them, from a parcel. The parcel constructor and writeToParcel must handle the same
 * fields in the same order, because a Parcel carries no field names. CREATOR rebuilds instances
 * from a parcel, and the public no-argument constructor serves ORMLite and plain callers.
 */
package com.quavodor.school.modules.account.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.content.model.data.SubjectDetailItem;

import java.io.Serializable;
import java.util.List;

/**
 * Only fields that carry DatabaseField become columns of this table; the unannotated fields below
 * live only in memory.
 */
@DatabaseTable(tableName = "Textbook")
public class TextbookData extends AppData implements Serializable ,Parcelable, SubjectDetailItem {
    
    /**
     * Keep this value fixed: Java serialization rejects a stream whose stored serialVersionUID
     * differs from the class's value with InvalidClassException.
     */
    private static final long serialVersionUID = 9064571445359354202L;

    /**
     * Neither a column nor written to the parcel, so a copy built through CREATOR has this as null
     * until setBgColorCode is called.
     */
    private String bgColorCode;
    /**
     * Starts as an empty string, so getMetaData returns "" rather than null until a caller sets
     * it; a parcel copy also starts at "" again because the parcel constructor leaves it alone.
     */
    private String metaData = "";
    /**
     * Value returned by getSubjectDetailItemType; defaults to 3, can be replaced by setItemType,
     * and is not parceled, so a parcel copy reverts to 3.
     */
    private int itemType = 3;
    
    /**
     * Without a columnName, ORMLite names each column after its field, so renaming an annotated
     * field changes the column it maps to in existing databases.
     */
    @DatabaseField
    private String fileName;
    
    /**
     * Primary key column "textbookId": ORMLite uses it for id-based queries and updates, so two
     * objects with the same textbookId refer to the same row.
     */
    @DatabaseField(id=true,columnName="textbookId")
    private int textbookId;
    
    @DatabaseField
    private int courseId;
    
    @DatabaseField
    private String name;
    
    @DatabaseField
    private String title;
    
    @DatabaseField
    private int flow;
    
    /**
     * These has* values are plain ints; nothing in this class limits them to particular values, so
     * callers decide what each number means.
     */
    @DatabaseField
    private int hasFat;
    
    @DatabaseField
    private int hasLp;
    
    @DatabaseField
    private int hasCurr;
    
    @DatabaseField
    private int hasPuzzle;
    
    @DatabaseField
    private int hasRevisionNotes;
    
    @DatabaseField
    private int isSolutionPaid;
    
    @DatabaseField
    private String textbookSolutionName;
    
    @DatabaseField
    private int hasTranslation;
    
    @DatabaseField
    private int hasChapterTest;
    
    @DatabaseField
    private int hasModelTest;
    
    @DatabaseField
    private int hasBoardTest;
    
    @DatabaseField
    private int hasProficiencyTest;
    
    @DatabaseField
    private int hasTestGenerator;
    
    @DatabaseField
    private int hasLiveTestSeries;
    
    @DatabaseField
    private int hasAccess;
    
    /**
     * The column name comes from the field name as spelled here, curriculunId, so the spelling
     * must stay as is to keep matching stored rows.
     */
    @DatabaseField
    private int curriculunId;
    
    @DatabaseField
    private int gradeId;
    
    @DatabaseField
    private int subjectId;
    
    @DatabaseField
    private int hasTextbookSolution;
    
    @DatabaseField
    private int userCurriculunId;
    
    @DatabaseField
    private int userGradeId;
    
    @DatabaseField
    private int hideInAskAns;
    
    @DatabaseField
    private int hasOnlineTuition;
    
    /**
     * Persisted as a boolean column, but carried through the parcel as a single byte, 1 for true
     * and 0 for false.
     */
    @DatabaseField
    private boolean isAvailableOffline;
    
    @DatabaseField
    private int hasPracticeQues;
    
    /**
     * Not a column, yet still written to and read from the parcel, so it survives a parcel round
     * trip but not a database reload.
     */
    private String offlineIconImgPath;
    
    /**
     * Neither list is a column; both travel only through the parcel as typed lists of their own
     * Parcelable element types.
     */
    private List<TextbookCourseMap> courseMapList;
    
    private List<ChapterData> chapterDataList;
    
    /**
     * These counts are persisted and parceled after the two lists, so they sit at the end of the
     * parcel layout.
     */
    @DatabaseField
    private int lpVideoCount;
    
    @DatabaseField
    private int ncertVideoCount;
    
    @DatabaseField
    private int solvedPaperVideoCount;
    
    @DatabaseField
    private int lpCount;
    
    @DatabaseField
    private int revisionNotesCount;
    
    @DatabaseField
    private int chapterTestCount;
    
    @DatabaseField
    private int samplePaperCount;
    
    @DatabaseField
    private int liveTestSeriesCount;

    /**
     * Stored separately from chapterDataList; setting one does not update the other, so the count
     * and the list size can differ.
     */
    @DatabaseField
    private int chapterCount;
    
    /**
     * get metadata
     *
     * @return the data member metaData
     */
    public String getMetaData() {
        return metaData;
    }

    /**
     * set metadata
     *
     * @param meta the data member metaData to set
     */
    public void setMetaData(String meta) {
        metaData = meta;
    }
    
    public String getBgColorCode() {
        return bgColorCode;
    }

    
    public void setBgColorCode(String bgColorCode) {
        this.bgColorCode = bgColorCode;
    }

    
    public String getOfflineIconImgPath() {
        return offlineIconImgPath;
    }

    
    public void setOfflineIconImgPath(String offlineIconImgPath) {
        this.offlineIconImgPath = offlineIconImgPath;
    }

    public int getHasPracticeQues() {
        return hasPracticeQues;
    }

    public void setHasPracticeQues(int hasPracticeQues) {
        this.hasPracticeQues = hasPracticeQues;
    }

    
    /**
     * Getter for the persisted offline flag; a fresh instance reports false because the boolean
     * field defaults to false.
     */
    public boolean isAvailableOffline() {
        return isAvailableOffline;
    }

    
    public void setAvailableOffline(boolean isAvailableOffline) {
        this.isAvailableOffline = isAvailableOffline;
    }

    public int getHasOnlineTuition() {
        return hasOnlineTuition;
    }

    public void setHasOnlineTuition(int hasOnlineTuition) {
        this.hasOnlineTuition = hasOnlineTuition;
    }

    
    public int getUserCurriculunId() {
        return userCurriculunId;
    }

    
    public void setUserCurriculunId(int userCurriculunId) {
        this.userCurriculunId = userCurriculunId;
    }

    
    public int getUserGradeId() {
        return userGradeId;
    }

    
    public void setUserGradeId(int userGradeId) {
        this.userGradeId = userGradeId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getCurriculunId() {
        return curriculunId;
    }

    public void setCurriculunId(int curriculunId) {
        this.curriculunId = curriculunId;
    }

    public String getTextbookSolutionName() {
        return textbookSolutionName;
    }

    public void setTextbookSolutionName(String textbookSolutionName) {
        this.textbookSolutionName = textbookSolutionName;
    }
    
    public int getTextbookId() {
        return textbookId;
    }
    
    public void setTextbookId(int value) {
        textbookId = value;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String value) {
        name = value;
    }
    
    public int getHasFat() {
        return hasFat;
    }
    
    public void setHasFat(int value) {
        hasFat = value;
    }
    
    public int getHasCurr() {
        return hasCurr;
    }
    
    public void setHasCurr(int value) {
        hasCurr = value;
    }
    
    public int getHasLp() {
        return hasLp;
    }
    
    public void setHasLp(int value) {
        hasLp = value;
    }
    
    public int getHasPuzzle() {
        return hasPuzzle;
    }
    
    public void setHasPuzzle(int value) {
        hasPuzzle = value;
    }
    
    public int getHasRevisionNotes() {
        return hasRevisionNotes;
    }
    
    public void setHasRevisionNotes(int value) {
        hasRevisionNotes = value;
    }

    public int getIsSolutionPaid() {
        return isSolutionPaid;
    }

    public void setIsSolutionPaid(int isSolutionPaid) {
        this.isSolutionPaid = isSolutionPaid;
    }

    public int getHasTranslation() {
        return hasTranslation;
    }

    public void setHasTranslation(int hasTranslation) {
        this.hasTranslation = hasTranslation;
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

    public int getHasBoardTest() {
        return hasBoardTest;
    }

    public void setHasBoardTest(int hasBoardTest) {
        this.hasBoardTest = hasBoardTest;
    }

    public int getHasProficiencyTest() {
        return hasProficiencyTest;
    }

    public void setHasProficiencyTest(int hasProficiencyTest) {
        this.hasProficiencyTest = hasProficiencyTest;
    }

    public int getHasTestGenerator() {
        return hasTestGenerator;
    }

    public void setHasTestGenerator(int hasTestGenerator) {
        this.hasTestGenerator = hasTestGenerator;
    }

    public int getHasLiveTestSeries() {
        return hasLiveTestSeries;
    }

    public void setHasLiveTestSeries(int hasLiveTestSeries) {
        this.hasLiveTestSeries = hasLiveTestSeries;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getHasAccess() {
        return hasAccess;
    }

    public void setHasAccess(int value) {
        hasAccess = value;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }


    /**
     * get the value of title
     *
     * @return the data member title
     */
    public String getTitle() {
        return title;
    }

    /**
     * set the value of title
     *
     * @param title the data member title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * get the value of hasTextbookSolution
     *
     * @return the data member hasTextbookSolution
     */
    public int getHasTextbookSolution() {
        return hasTextbookSolution;
    }

    /**
     * set the value of hasTextbookSolution
     *
     * @param hasTextbookSolution the data member hasTextbookSolution to set
     */
    public void setHasTextbookSolution(int hasTextbookSolution) {
        this.hasTextbookSolution = hasTextbookSolution;
    }
    
    /**
     * Returns the held list object itself, so changes a caller makes to it show up in this
     * instance; it is null until set or read from a parcel.
     */
    public List<ChapterData> getChapterDataList() {
        return chapterDataList;
    }

    public void setChapterDataList(List<ChapterData> chapterDataList) {
        this.chapterDataList = chapterDataList;
    }
    
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
    
    
    public int getCourseId() {
        return courseId;
    }

    
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    
    /**
     * Returns the same list reference stored by setCourseMapList or read from a parcel; null when
     * neither has supplied one.
     */
    public List<TextbookCourseMap> getCourseMapList() {
        return courseMapList;
    }

    
    public void setCourseMapList(List<TextbookCourseMap> courseMapList) {
        this.courseMapList = courseMapList;
    }

    public int getHideInAskAns() {
        return hideInAskAns;
    }

    public void setHideInAskAns(int hideInAskAns) {
        this.hideInAskAns = hideInAskAns;
    }
    
    /**
     * Returns 0 because the parcel holds only strings, ints, a byte and typed lists, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; for example hasFat is the
     * seventh value, after fileName, textbookId, courseId, name, title and flow. Fields it never
     * reads keep their initializers, so bgColorCode stays null, metaData "" and itemType 3.
     */
    protected TextbookData(Parcel in) {
        fileName = in.readString();
        textbookId = in.readInt();
        courseId = in.readInt();
        name = in.readString();
        title = in.readString();
        flow = in.readInt();
        hasFat = in.readInt();
        hasLp = in.readInt();
        hasCurr = in.readInt();
        hasPuzzle = in.readInt();
        hasRevisionNotes = in.readInt();
        isSolutionPaid = in.readInt();
        textbookSolutionName = in.readString();
        hasTranslation = in.readInt();
        hasChapterTest = in.readInt();
        hasModelTest = in.readInt();
        hasBoardTest = in.readInt();
        hasProficiencyTest = in.readInt();
        hasTestGenerator = in.readInt();
        hasLiveTestSeries = in.readInt();
        hasAccess = in.readInt();
        curriculunId = in.readInt();
        gradeId = in.readInt();
        subjectId = in.readInt();
        hasTextbookSolution = in.readInt();
        userCurriculunId = in.readInt();
        userGradeId = in.readInt();
        hideInAskAns = in.readInt();
        hasOnlineTuition = in.readInt();
        // Any nonzero byte becomes true, matching the 1 or 0 written for this flag.
        isAvailableOffline = in.readByte() != 0;
        hasPracticeQues = in.readInt();
        offlineIconImgPath = in.readString();
        // Each list is rebuilt with its element type's CREATOR; a null list written as a -1 length
        // comes back as null rather than empty.
        courseMapList = in.createTypedArrayList(TextbookCourseMap.CREATOR);
        chapterDataList = in.createTypedArrayList(ChapterData.CREATOR);
        lpVideoCount = in.readInt();
        ncertVideoCount = in.readInt();
        solvedPaperVideoCount = in.readInt();
        lpCount = in.readInt();
        revisionNotesCount = in.readInt();
        chapterTestCount = in.readInt();
        samplePaperCount = in.readInt();
        liveTestSeriesCount = in.readInt();
        chapterCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeInt(textbookId);
        dest.writeInt(courseId);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeInt(flow);
        dest.writeInt(hasFat);
        dest.writeInt(hasLp);
        dest.writeInt(hasCurr);
        dest.writeInt(hasPuzzle);
        dest.writeInt(hasRevisionNotes);
        dest.writeInt(isSolutionPaid);
        dest.writeString(textbookSolutionName);
        dest.writeInt(hasTranslation);
        dest.writeInt(hasChapterTest);
        dest.writeInt(hasModelTest);
        dest.writeInt(hasBoardTest);
        dest.writeInt(hasProficiencyTest);
        dest.writeInt(hasTestGenerator);
        dest.writeInt(hasLiveTestSeries);
        dest.writeInt(hasAccess);
        dest.writeInt(curriculunId);
        dest.writeInt(gradeId);
        dest.writeInt(subjectId);
        dest.writeInt(hasTextbookSolution);
        dest.writeInt(userCurriculunId);
        dest.writeInt(userGradeId);
        dest.writeInt(hideInAskAns);
        dest.writeInt(hasOnlineTuition);
        // Parcel has no boolean write on every API level, so the flag is encoded as the byte 1 for
        // true or 0 for false.
        dest.writeByte((byte) (isAvailableOffline ? 1 : 0));
        dest.writeInt(hasPracticeQues);
        dest.writeString(offlineIconImgPath);
        // writeTypedList writes a length of -1 for a null list and then each element through its
        // own writeToParcel, so list elements must all be non-null Parcelable objects of the
        // declared type.
        dest.writeTypedList(courseMapList);
        dest.writeTypedList(chapterDataList);
        dest.writeInt(lpVideoCount);
        dest.writeInt(ncertVideoCount);
        dest.writeInt(solvedPaperVideoCount);
        dest.writeInt(lpCount);
        dest.writeInt(revisionNotesCount);
        dest.writeInt(chapterTestCount);
        dest.writeInt(samplePaperCount);
        dest.writeInt(liveTestSeriesCount);
        dest.writeInt(chapterCount);
    }

    /**
     * ORMLite builds rows through a no-argument constructor before filling columns; here every int
     * starts at 0, the strings at null except metaData "", and itemType at 3.
     */
    public TextbookData() {}
    
    /**
     * Android looks up a public static field named CREATOR to rebuild parceled objects;
     * createFromParcel simply delegates to the protected parcel constructor.
     */
    public static final Parcelable.Creator<TextbookData> CREATOR = new Parcelable.Creator<TextbookData>() {
        @Override
        public TextbookData createFromParcel(Parcel in) {
            return new TextbookData(in);
        }

        @Override
        public TextbookData[] newArray(int size) {
            // Returns an array of the given size filled with nulls, which the Parcel code then
            // fills element by element.
            return new TextbookData[size];
        }
    };

    public int getLpVideoCount() {
        return lpVideoCount;
    }

    
    public void setLpVideoCount( int lpVideoCount ) {
        this.lpVideoCount = lpVideoCount;
    }

    
    public int getNcertVideoCount() {
        return ncertVideoCount;
    }

    
    public void setNcertVideoCount( int ncertVideoCount ) {
        this.ncertVideoCount = ncertVideoCount;
    }

    
    public int getSolvedPaperVideoCount() {
        return solvedPaperVideoCount;
    }

    
    public void setSolvedPaperVideoCount( int solvedPaperVideoCount ) {
        this.solvedPaperVideoCount = solvedPaperVideoCount;
    }

    
    public int getLpCount() {
        return lpCount;
    }

    
    public void setLpCount( int lpCount ) {
        this.lpCount = lpCount;
    }

    
    public int getRevisionNotesCount() {
        return revisionNotesCount;
    }

    
    public void setRevisionNotesCount( int revisionNotesCount ) {
        this.revisionNotesCount = revisionNotesCount;
    }

    
    public int getChapterTestCount() {
        return chapterTestCount;
    }

    
    public void setChapterTestCount( int chapterTestCount ) {
        this.chapterTestCount = chapterTestCount;
    }

    
    public int getSamplePaperCount() {
        return samplePaperCount;
    }

    
    public void setSamplePaperCount( int samplePaperCount ) {
        this.samplePaperCount = samplePaperCount;
    }

    
    public int getLiveTestSeriesCount() {
        return liveTestSeriesCount;
    }

    
    public void setLiveTestSeriesCount( int liveTestSeriesCount ) {
        this.liveTestSeriesCount = liveTestSeriesCount;
    }

    /**
     * Reports only the stored count, not the size of chapterDataList.
     */
    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount( int chapterCount ) {
        this.chapterCount = chapterCount;
    }

    /**
     * Returns itemType, which stays 3 unless setItemType has changed it on this instance.
     */
    @Override
    public int getSubjectDetailItemType() {
        return itemType;
    }
    
    /**
     * Changes the value reported by getSubjectDetailItemType for this instance only; it is lost on
     * a parcel round trip or a database reload.
     */
    public void setItemType(int type) {
        itemType = type;
    }

    /**
     * Returns the constant 0 for every instance; it does not read the persisted flow field, which
     * is exposed through getFlow instead.
     */
    @Override
    public int getSubjectDetailItemFlow() {
        return 0;
    } 
    
}
