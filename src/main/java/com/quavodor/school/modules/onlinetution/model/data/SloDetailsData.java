/*
 * ORMLite-mapped row keyed by sloId; classId and chapterId tie it to its class and chapter, and
 * every annotated field is a column. Because sloId is the key, a concept has at most one row, even
 * if several lists save it.
 */
package com.quavodor.school.modules.onlinetution.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * One concept (SLO) of a chapter, saved from the chapter lists: its title, thumbnail, order and
 * whether it has practice questions and a worksheet.
 */
@DatabaseTable(tableName = "slo_details_table")
public class SloDetailsData extends AppData {

    /**
     * The key is supplied by the caller, not generated. Saving an sloId that already exists either
     * conflicts or overwrites, depending on which DAO call is used.
     */
    @DatabaseField(id = true)
    private int sloId;
    @DatabaseField
    private int classId;
    @DatabaseField
    private int chapterId;
    @DatabaseField
    private String name;
    /**
     * A sort key. Ordering ascending puts flows 3, 1, 2 in the order 1, 2, 3.
     */
    @DatabaseField
    private int flow;
    @DatabaseField
    private String sloDefaultThumbnail;
    /**
     * hasPracticeQuestion and hasWorksheet are ints, not booleans, so readers must test them as
     * numbers; the column stores whatever int is set.
     */
    @DatabaseField
    private int hasPracticeQuestion;
    @DatabaseField
    private int hasWorksheet;
    /**
     * The two question counts are stored separately; neither is derived from the other.
     */
    @DatabaseField
    private int noOfLogInQuestion;
    @DatabaseField
    private int noOfLoggedOutQuestion;

    public int getSloId() {
        return sloId;
    }

    public void setSloId(int sloId) {
        this.sloId = sloId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public String getSloDefaultThumbnail() {
        return sloDefaultThumbnail;
    }

    public void setSloDefaultThumbnail(String sloDefaultThumbnail) {
        this.sloDefaultThumbnail = sloDefaultThumbnail;
    }

    public int getHasPracticeQuestion() {
        return hasPracticeQuestion;
    }

    public void setHasPracticeQuestion(int hasPracticeQuestion) {
        this.hasPracticeQuestion = hasPracticeQuestion;
    }

    public int getHasWorksheet() {
        return hasWorksheet;
    }

    public void setHasWorksheet(int hasWorksheet) {
        this.hasWorksheet = hasWorksheet;
    }

    public int getNoOfLogInQuestion() {
        return noOfLogInQuestion;
    }

    public void setNoOfLogInQuestion(int noOfLogInQuestion) {
        this.noOfLogInQuestion = noOfLogInQuestion;
    }

    public int getNoOfLoggedOutQuestion() {
        return noOfLoggedOutQuestion;
    }

    public void setNoOfLoggedOutQuestion(int noOfLoggedOutQuestion) {
        this.noOfLoggedOutQuestion = noOfLoggedOutQuestion;
    }

}
