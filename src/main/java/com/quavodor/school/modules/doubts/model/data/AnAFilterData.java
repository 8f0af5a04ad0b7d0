/*
 * Carries the state of a question filter between screens as a Parcelable. It holds the option
 * lists for board, grade, subject and chapter, the selected ids, the subject, textbook and chapter
 * names, and whether a filter is applied. writeToParcel and the Parcel constructor handle the same
 * thirteen values in the same order, so a new field must be added to both at the same position.
 * The name setters return this for chaining, while the other setters return nothing.
 */
package com.quavodor.school.modules.doubts.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.app_init_auth.model.data.BoardData;
import com.quavodor.school.modules.app_init_auth.model.data.GradeData;

import java.util.ArrayList;
import java.util.List;

public class AnAFilterData implements Parcelable {

    /**
     * The lists start empty for an instance built with the no-argument constructor. An instance
     * read from a parcel gets whatever was written, including null if a null list was written.
     */
    private List<BoardData> boardDataList = new ArrayList<>();

    private List<GradeData> gradeDataList = new ArrayList<>();

    private List<SubjectData> subjectDataList = new ArrayList<>();

    /**
     * Declared as ArrayList rather than List, so its getter and setter use that type too.
     */
    private ArrayList<ChapterData> chapterDataList = new ArrayList<>();

    private int selectedBoardId;
    
    private int selectedGradeId;
    
    private int selectedSubjectId;
    
    private String subjectName;
    
    private int selectedTextBookId;

    private String textbookName;
    
    private int selectedChapterId;

    private String chapterName;

    private boolean isFilterApplied;

    public String getSubjectName() {
        return subjectName;
    }

    public AnAFilterData setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        return this;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public AnAFilterData setTextbookName(String textbookName) {
        this.textbookName = textbookName;
        return this;
    }

    public String getChapterName() {
        return chapterName;
    }

    public AnAFilterData setChapterName(String chapterName) {
        this.chapterName = chapterName;
        return this;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch would shift every later value
     * into the wrong field.
     */
    protected AnAFilterData(Parcel in) {
        boardDataList = in.createTypedArrayList(BoardData.CREATOR);
        gradeDataList = in.createTypedArrayList(GradeData.CREATOR);
        subjectDataList = in.createTypedArrayList(SubjectData.CREATOR);
        chapterDataList = in.createTypedArrayList(ChapterData.CREATOR);
        selectedBoardId = in.readInt();
        selectedGradeId = in.readInt();
        selectedSubjectId = in.readInt();
        subjectName = in.readString();
        selectedTextBookId = in.readInt();
        textbookName = in.readString();
        selectedChapterId = in.readInt();
        chapterName = in.readString();
        // The boolean travels as a byte: written as 1 or 0, and any non-zero byte reads back as
        // true.
        isFilterApplied = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator<AnAFilterData> CREATOR = new Creator<AnAFilterData>() {
        @Override
        public AnAFilterData createFromParcel(Parcel in) {
            return new AnAFilterData(in);
        }

        @Override
        public AnAFilterData[] newArray(int size) {
            return new AnAFilterData[size];
        }
    };

    /**
     * Leaves every id at 0, every name null and every list empty.
     */
    public AnAFilterData() {

    }

    public List<BoardData> getBoardDataList() {
        return boardDataList;
    }

    /**
     * The list setters keep the passed list itself, so later changes by the caller show up here
     * and in any parcel written afterwards.
     */
    public void setBoardDataList(List<BoardData> boardDataList) {
        this.boardDataList = boardDataList;
    }

    public List<GradeData> getGradeDataList() {
        return gradeDataList;
    }

    public void setGradeDataList(List<GradeData> gradeDataList) {
        this.gradeDataList = gradeDataList;
    }

    public List<SubjectData> getSubjectDataList() {
        return subjectDataList;
    }

    public void setSubjectDataList(List<SubjectData> subjectDataList) {
        this.subjectDataList = subjectDataList;
    }

    public ArrayList<ChapterData> getChapterDataList() {
        return chapterDataList;
    }

    public void setChapterDataList(ArrayList<ChapterData> chapterDataList) {
        this.chapterDataList = chapterDataList;
    }

    public int getSelectedBoardId() {
        return selectedBoardId;
    }

    public void setSelectedBoardId(int selectedBoardId) {
        this.selectedBoardId = selectedBoardId;
    }

    public int getSelectedGradeId() {
        return selectedGradeId;
    }

    public void setSelectedGradeId(int selectedGradeId) {
        this.selectedGradeId = selectedGradeId;
    }

    public int getSelectedSubjectId() {
        return selectedSubjectId;
    }

    public void setSelectedSubjectId(int selectedSubjectId) {
        this.selectedSubjectId = selectedSubjectId;
    }

    public int getSelectedChapterId() {
        return selectedChapterId;
    }

    public void setSelectedChapterId(int selectedChapterId) {
        this.selectedChapterId = selectedChapterId;
    }

    public int getSelectedTextBookId() {
        return selectedTextBookId;
    }

    public void setSelectedTextBookId(int selectedTextBookId) {
        this.selectedTextBookId = selectedTextBookId;
    }

    public boolean isFilterApplied() {
        return isFilterApplied;
    }

    public void setFilterApplied(boolean filterApplied) {
        isFilterApplied = filterApplied;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the lists first, then the ids and names in field order, then the flag as a byte; the
     * Parcel constructor must read this same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(boardDataList);
        dest.writeTypedList(gradeDataList);
        dest.writeTypedList(subjectDataList);
        dest.writeTypedList(chapterDataList);
        dest.writeInt(selectedBoardId);
        dest.writeInt(selectedGradeId);
        dest.writeInt(selectedSubjectId);
        dest.writeString(subjectName);
        dest.writeInt(selectedTextBookId);
        dest.writeString(textbookName);
        dest.writeInt(selectedChapterId);
        dest.writeString(chapterName);
        dest.writeByte((byte) (isFilterApplied ? 1 : 0));
    }
}
