/*
 * Holds one chapter's record in two forms: as an ORMLite row of the "Chapter" table, and as an
 * Android Parcelable. Fields marked with DatabaseField are the persisted columns. The other fields
 * are set at runtime through setters and never reach the table. These include the textbook name
 * and id, time and statistics values, progress data, objective details, the offline icon path and
 * the pressed state. The Parcel constructor and writeToParcel are a matched pair that read and
 * write the same fields in the same order and types. CREATOR is the entry point Android uses to
 * rebuild an instance from a Parcel.
 */
package com.quavodor.school.modules.account.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.test_planner.model.data.ProgressStatsData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ORMLite maps this class to the table named "Chapter". It also declares Serializable and
 * Parcelable, so an instance can be written either with Java serialization or into an Android
 * Parcel.
 */
@DatabaseTable(tableName="Chapter")
public class ChapterData extends AppData implements Serializable,Parcelable {

/**
 * Fixed stream version for Java serialization; changing it makes previously serialized instances
 * fail to deserialize with InvalidClassException.
 */
private static final long serialVersionUID = 1839045755539892126L;

    /**
     * Local primary key that ORMLite fills in when the row is created, separate from chapterId; it
     * is package-private, so classes in this package can read it directly.
     */
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    private int chapterNo;

    /**
     * chapterId is an ordinary column with no unique constraint, so two rows can hold the same
     * chapterId; only id identifies a row.
     */
    @DatabaseField
    private int chapterId;

    @DatabaseField
    private int chapterTextbookId;

    /**
     * textbookName has no DatabaseField and is not written to the Parcel, so it is null after a
     * load from the table or after unparceling, until setTextBookName is called.
     */
    public String getTextbookName() {
        return textbookName;
    }

    /**
     * Setter for textbookName; note the capital B, which differs from the getter's spelling.
     */
    public void setTextBookName(String textbookName) {
        this.textbookName = textbookName;
    }

    private String textbookName;

    /**
     * chapterName is parceled with writeString, so a null name survives the Parcel round trip as
     * null.
     */
    @DatabaseField
    private String chapterName;

    @DatabaseField
    private int flow;

    @DatabaseField
    private int hasChapterTest;

    @DatabaseField
    private int hasPretest;

    @DatabaseField
    private int hasPaper;

    @DatabaseField
    private int hasTranslation;

    @DatabaseField
    private int hasRevisionNotes;

    @DatabaseField
    private int hasPracticeQues;

    @DatabaseField
    private int hasSolvedExamples;

    @DatabaseField
    private int hasAccess;

    @DatabaseField
    private int hasLp;

    @DatabaseField
    private int isExtra;

    @DatabaseField
    private int hasCurr;

    /**
     * Runtime-only and distinct from the persisted chapterTextbookId; setChapterTextbookId writes
     * chapterTextbookId, not this field.
     */
    private int textbookId;

    public int getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(int textbookId) {
        this.textbookId = textbookId;
    }


    @DatabaseField
    private int isFree;

    @DatabaseField
    private int isSolutionPaid;

    @DatabaseField
    private int isActive;

    @DatabaseField
    private int listingTextbookId;

    @DatabaseField
    private int hasBoardPaperQuestion;

    @DatabaseField
    private int hasSolvedPaperQuestion;

    @DatabaseField
    private int hasPuzzle;

    @DatabaseField
    private int numberOfLessons;

    @DatabaseField
    private int noOfWrittenTest;

    @DatabaseField
    private int noOfMCQTest;

    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private int videoCount;

    /**
     * The fields from here through isTextBook are not table columns. All of them are written to
     * and read from the Parcel, so they survive passing an instance through a Parcel but not a
     * save and reload from the database.
     */
    private long avgTimeSpentLp;

    private long timeSpentLp;

    private long avgTimeSpentRn;

    private long timeSpentRn;

    private int tgTestStcMapId;

    private int diagState;

    /**
     * The only double in the class, carried through the Parcel with writeDouble and readDouble.
     */
    private double chapterHotness;

    private int totalQ;

    private long duration;

    private int avgPerQuestion;

    private int videoViewCount;

    private int hasOnlineTuition;

    private boolean isTextBook;

    public double getChapterHotness() {
        return chapterHotness;
    }

    public void setChapterHotness(double chapterHotness) {
        this.chapterHotness = chapterHotness;
    }

    public int getTotalQ() {
        return totalQ;
    }

    public void setTotalQ(int totalQ) {
        this.totalQ = totalQ;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getAvgPerQuestion() {
        return avgPerQuestion;
    }

    public void setAvgPerQuestion(int avgPerQuestion) {
        this.avgPerQuestion = avgPerQuestion;
    }

    public int getVideoViewCount() {
        return videoViewCount;
    }

    public void setVideoViewCount(int videoViewCount) {
        this.videoViewCount = videoViewCount;
    }

    public ProgressStatsData getProgressStatsData() {
        return progressStatsData;
    }

    public void setProgressStatsData(ProgressStatsData progressStatsData) {
        this.progressStatsData = progressStatsData;
    }

    /**
     * progressStatsData is neither a column nor parceled, so it is null after unparceling or a
     * database load.
     */
    private ProgressStatsData progressStatsData;

    public long getTimeSpentLp() {
        return timeSpentLp;
    }

    public void setTimeSpentLp(long timeSpentLp) {
        this.timeSpentLp = timeSpentLp;
    }

    public long getAvgTimeSpentRn() {
        return avgTimeSpentRn;
    }

    public void setAvgTimeSpentRn(long avgTimeSpentRn) {
        this.avgTimeSpentRn = avgTimeSpentRn;
    }

    public long getTimeSpentRn() {
        return timeSpentRn;
    }

    public void setTimeSpentRn(long timeSpentRn) {
        this.timeSpentRn = timeSpentRn;
    }

    public int getTgTestStcMapId() {
        return tgTestStcMapId;
    }

    public void setTgTestStcMapId(int tgTestStcMapId) {
        this.tgTestStcMapId = tgTestStcMapId;
    }

    public int getDiagState() {
        return diagState;
    }

    public void setDiagState(int diagState) {
        this.diagState = diagState;
    }

    public long getAvgTimeSpentLp() {
        return avgTimeSpentLp;
    }

    public void setAvgTimeSpentLp(long avgTimeSpentLp) {
        this.avgTimeSpentLp = avgTimeSpentLp;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getHasPuzzle() {
        return hasPuzzle;
    }

    /**
     * Unlike the other setters, this one returns the same instance, so calls can be chained, e.g.
     * chapter.setHasPuzzle(1).setChapterName("x").
     */
    public ChapterData setHasPuzzle(int hasPuzzle) {
        this.hasPuzzle = hasPuzzle;
        return this;
    }

    public int getHasBoardPaperQuestion() {
        return hasBoardPaperQuestion;
    }

    public void setHasBoardPaperQuestion(int hasBoardPaperQuestion) {
        this.hasBoardPaperQuestion = hasBoardPaperQuestion;
    }

    public int getHasSolvedPaperQuestion() {
        return hasSolvedPaperQuestion;
    }

    public void setHasSolvedPaperQuestion(int hasSolvedPaperQuestion) {
        this.hasSolvedPaperQuestion = hasSolvedPaperQuestion;
    }

    public int getHasOnlineTuition() {
        return hasOnlineTuition;
    }

    public void setHasOnlineTuition(int hasOnlineTuition) {
        this.hasOnlineTuition = hasOnlineTuition;
    }

    public int getNoOfWrittenTest() {
        return noOfWrittenTest;
    }

    public void setNoOfWrittenTest(int noOfWrittenTest) {
        this.noOfWrittenTest = noOfWrittenTest;
    }

    public int getListingTextbookId() {
        return listingTextbookId;
    }

    public void setListingTextbookId(int listingTextbookId) {
        this.listingTextbookId = listingTextbookId;
    }

    public int getNoOfMCQTest() {
        return noOfMCQTest;
    }

    public void setNoOfMCQTest(int noOfMCQTest) {
        this.noOfMCQTest = noOfMCQTest;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean getIsTextBook() {
        return isTextBook;
    }

    public void setIsTextBook(boolean isTextBook) {
        this.isTextBook = isTextBook;
    }

    /**
     * Reads numberOfLessons, whose setter is setNumberOfLessons; the getter and setter names do
     * not match.
     */
    public int getNoOfLessons() {
        return numberOfLessons;
    }

    public void setNumberOfLessons(int numberOfLessons) {
        this.numberOfLessons = numberOfLessons;
    }

    public int getIsSolutionPaid() {
        return isSolutionPaid;
    }

    public void setIsSolutionPaid(int isSolutionPaid) {
        this.isSolutionPaid = isSolutionPaid;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getHasChapterTest() {
        return hasChapterTest;
    }

    public void setHasChapterTest(int hasChapterTest) {
        this.hasChapterTest = hasChapterTest;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getHasPretest() {
        return hasPretest;
    }

    public void setHasPretest(int hasPretest) {
        this.hasPretest = hasPretest;
    }

    public int getHasPaper() {
        return hasPaper;
    }

    public void setHasPaper(int hasPaper) {
        this.hasPaper = hasPaper;
    }

    public int getHasTranslation() {
        return hasTranslation;
    }

    public void setHasTranslation(int hasTranslation) {
        this.hasTranslation = hasTranslation;
    }

    public int getHasRevisionNotes() {
        return hasRevisionNotes;
    }

    public void setHasRevisionNotes(int hasRevisionNotes) {
        this.hasRevisionNotes = hasRevisionNotes;
    }

    public int getHasPracticeQues() {
        return hasPracticeQues;
    }

    public void setHasPracticeQues(int hasPracticeQues) {
        this.hasPracticeQues = hasPracticeQues;
    }

    public int getHasSolvedExamples() {
        return hasSolvedExamples;
    }

    public void setHasSolvedExamples(int hasSolvedExamples) {
        this.hasSolvedExamples = hasSolvedExamples;
    }

    public int getHasAccess() {
        return hasAccess;
    }

    public void setHasAccess(int hasAccess) {
        this.hasAccess = hasAccess;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getHasLp() {
        return hasLp;
    }

    public void setHasLp(int hasLp) {
        this.hasLp = hasLp;
    }

    public int getHasCurr() {
        return hasCurr;
    }

    public void setHasCurr(int hasCurr) {
        this.hasCurr = hasCurr;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsExtra() {
        return isExtra;
    }

    public void setIsExtra(int isExtra) {
        this.isExtra = isExtra;
    }

    /**
     * Starts as an empty list, so a fresh or unparceled instance returns a non-null list. It is
     * neither a column nor parceled, so any contents are lost in both round trips.
     */
    ArrayList<ChapterSlosData> chapterSloDetails = new ArrayList<ChapterSlosData>();
    /**
     * pressed is not a column but is parceled as one byte, so the flag survives unparceling.
     */
    private boolean pressed = false;

    public ChapterData() {
    }

    public String getOfflineIconImgPath() {
        return offlineIconImgPath;
    }

    public void setOfflineIconImgPath(String offlineIconImgPath) {
        this.offlineIconImgPath = offlineIconImgPath;
    }

    /**
     * offlineIconImgPath is neither a column nor parceled.
     */
    private String offlineIconImgPath;

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * this object.
     */
    public ArrayList<ChapterSlosData> getChapterSloDetails() {
        return chapterSloDetails;
    }

    /**
     * Stores the reference as given; passing null makes getChapterSloDetails return null
     * afterwards.
     */
    public void setChapterSloDetails(ArrayList<ChapterSlosData> chapterSloDetails) {
        this.chapterSloDetails = chapterSloDetails;
    }

    public void setPressed(boolean press) {
        pressed = press;
    }

    public boolean getPressed() {
        return pressed;
    }

    /**
     * Returns 0 until ORMLite creates the row or a Parcel supplies the value.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChapterTextbookId(){
        return chapterTextbookId;
    }

    /**
     * Writes chapterTextbookId despite the parameter name; the separate runtime textbookId field
     * is left untouched.
     */
    public void setChapterTextbookId(int textbookId){
        this.chapterTextbookId = textbookId;
    }

    public int getLiveTestSeriesCount() {
        return liveTestSeriesCount;
    }

    public void setLiveTestSeriesCount(int liveTestSeriesCount) {
        this.liveTestSeriesCount = liveTestSeriesCount;
    }

    public int getSamplePaperCount() {
        return samplePaperCount;
    }

    public void setSamplePaperCount(int samplePaperCount) {
        this.samplePaperCount = samplePaperCount;
    }

    public int getChapterTestCount() {
        return chapterTestCount;
    }

    public void setChapterTestCount(int chapterTestCount) {
        this.chapterTestCount = chapterTestCount;
    }

    public int getRevisionNotesCount() {
        return revisionNotesCount;
    }

    public void setRevisionNotesCount(int revisionNotesCount) {
        this.revisionNotesCount = revisionNotesCount;
    }

    public int getLpCount() {
        return lpCount;
    }

    public void setLpCount(int lpCount) {
        this.lpCount = lpCount;
    }

    public int getSolvedPaperVideoCount() {
        return solvedPaperVideoCount;
    }

    public void setSolvedPaperVideoCount(int solvedPaperVideoCount) {
        this.solvedPaperVideoCount = solvedPaperVideoCount;
    }

    public int getNcertVideoCount() {
        return ncertVideoCount;
    }

    public void setNcertVideoCount(int ncertVideoCount) {
        this.ncertVideoCount = ncertVideoCount;
    }

    /**
     * Backed by the field lPVideoCount, with a capital P, which is the name to search for in the
     * Parcel code.
     */
    public int getLpVideoCount() {
        return lPVideoCount;
    }

    public void setLpVideoCount(int lPVideoCount) {
        this.lPVideoCount = lPVideoCount;
    }

    /**
     * These count columns are declared after their accessors but are still persisted. They are
     * parceled last, after the two boolean bytes.
     */
    @DatabaseField
    private int liveTestSeriesCount;

    @DatabaseField
    private int samplePaperCount;

    @DatabaseField
    private int chapterTestCount;

    @DatabaseField
    private int revisionNotesCount;

    @DatabaseField
    private int lpCount;

    @DatabaseField
    private int solvedPaperVideoCount;

    @DatabaseField
    private int ncertVideoCount;

    @DatabaseField
    private int lPVideoCount;

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. A Parcel is read in sequence
     * with no field names, so each read must match the write at the same position in both type and
     * order. Adding, removing or reordering one field on only one side shifts every later value,
     * for example an int read into a string slot. Field initializers run first, so fields that are
     * not read keep their defaults.
     */
    protected ChapterData(Parcel in) {
        // Replaced by the byte read further down; the value that counts is the one from the
        // Parcel.
        pressed = false;
        id = in.readInt();
        chapterNo = in.readInt();
        chapterId = in.readInt();
        chapterTextbookId = in.readInt();
        chapterName = in.readString();
        flow = in.readInt();
        hasChapterTest = in.readInt();
        hasPretest = in.readInt();
        hasPaper = in.readInt();
        hasTranslation = in.readInt();
        hasRevisionNotes = in.readInt();
        hasPracticeQues = in.readInt();
        hasSolvedExamples = in.readInt();
        hasAccess = in.readInt();
        hasLp = in.readInt();
        isExtra = in.readInt();
        hasCurr = in.readInt();
        isFree = in.readInt();
        isSolutionPaid = in.readInt();
        isActive = in.readInt();
        listingTextbookId = in.readInt();
        hasBoardPaperQuestion = in.readInt();
        hasSolvedPaperQuestion = in.readInt();
        hasPuzzle = in.readInt();
        numberOfLessons = in.readInt();
        noOfWrittenTest = in.readInt();
        noOfMCQTest = in.readInt();
        imageUrl = in.readString();
        videoCount = in.readInt();
        avgTimeSpentLp = in.readLong();
        timeSpentLp = in.readLong();
        avgTimeSpentRn = in.readLong();
        timeSpentRn = in.readLong();
        tgTestStcMapId = in.readInt();
        diagState = in.readInt();
        chapterHotness = in.readDouble();
        totalQ = in.readInt();
        duration = in.readLong();
        avgPerQuestion = in.readInt();
        videoViewCount = in.readInt();
        hasOnlineTuition = in.readInt();
        // Booleans arrive as one byte each, and any nonzero byte is treated as true.
        pressed = in.readByte() != 0;
        isTextBook = in.readByte() != 0;
        liveTestSeriesCount = in.readInt();
        samplePaperCount = in.readInt();
        chapterTestCount = in.readInt();
        revisionNotesCount = in.readInt();
        lpCount = in.readInt();
        solvedPaperVideoCount = in.readInt();
        ncertVideoCount = in.readInt();
        lPVideoCount = in.readInt();
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them, and the flags
     * argument is ignored. To add a field, append its write here and its read at the same position
     * in the constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(chapterNo);
        parcel.writeInt(chapterId);
        parcel.writeInt(chapterTextbookId);
        parcel.writeString(chapterName);
        parcel.writeInt(flow);
        parcel.writeInt(hasChapterTest);
        parcel.writeInt(hasPretest);
        parcel.writeInt(hasPaper);
        parcel.writeInt(hasTranslation);
        parcel.writeInt(hasRevisionNotes);
        parcel.writeInt(hasPracticeQues);
        parcel.writeInt(hasSolvedExamples);
        parcel.writeInt(hasAccess);
        parcel.writeInt(hasLp);
        parcel.writeInt(isExtra);
        parcel.writeInt(hasCurr);
        parcel.writeInt(isFree);
        parcel.writeInt(isSolutionPaid);
        parcel.writeInt(isActive);
        parcel.writeInt(listingTextbookId);
        parcel.writeInt(hasBoardPaperQuestion);
        parcel.writeInt(hasSolvedPaperQuestion);
        parcel.writeInt(hasPuzzle);
        parcel.writeInt(numberOfLessons);
        parcel.writeInt(noOfWrittenTest);
        parcel.writeInt(noOfMCQTest);
        parcel.writeString(imageUrl);
        parcel.writeInt(videoCount);
        parcel.writeLong(avgTimeSpentLp);
        parcel.writeLong(timeSpentLp);
        parcel.writeLong(avgTimeSpentRn);
        parcel.writeLong(timeSpentRn);
        parcel.writeInt(tgTestStcMapId);
        parcel.writeInt(diagState);
        parcel.writeDouble(chapterHotness);
        parcel.writeInt(totalQ);
        parcel.writeLong(duration);
        parcel.writeInt(avgPerQuestion);
        parcel.writeInt(videoViewCount);
        parcel.writeInt(hasOnlineTuition);
        // Each boolean is stored as one byte, 1 for true and 0 for false, matching the != 0 test
        // when reading.
        parcel.writeByte((byte) (pressed ? 1 : 0));
        parcel.writeByte((byte) (isTextBook ? 1 : 0));
        parcel.writeInt(liveTestSeriesCount);
        parcel.writeInt(samplePaperCount);
        parcel.writeInt(chapterTestCount);
        parcel.writeInt(revisionNotesCount);
        parcel.writeInt(lpCount);
        parcel.writeInt(solvedPaperVideoCount);
        parcel.writeInt(ncertVideoCount);
        parcel.writeInt(lPVideoCount);
    }

    /**
     * Returns 0 because nothing written here holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling a ChapterData,
     * so its name and type must stay as they are.
     */
    @SuppressWarnings("unused")
    public static final Creator<ChapterData> CREATOR = new Creator<ChapterData>() {
        @Override
        public ChapterData createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the values in writeToParcel
            // order.
            return new ChapterData(in);
        }

        @Override
        public ChapterData[] newArray(int size) {
            // Allocates an array of the requested size with all slots null, for reading arrays of
            // ChapterData from a Parcel.
            return new ChapterData[size];
        }
    };
}
