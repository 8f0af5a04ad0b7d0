/*
 * Maps one row of the ORMLite table "ProductAcess" to an AppData object, with each annotated field
 * as one int column. The primary key is generated by the database and has no accessor. Callers
 * therefore identify rows by their product, user and scope ids. Nothing here makes any combination
 * of those ids unique.
 */
package com.quavodor.school.modules.mnOffline.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * One access entry of a paid order: the course, board, grade and subject that a product opens to
 * the user. ProductManager decides from these rows whether a course is paid.
 */
@DatabaseTable(tableName = "ProductAcess")
public class ProductAccessData extends AppData {

    /**
     * id is filled in by the database when the row is inserted. It has no getter or setter, so
     * only ORMLite reads and writes it, through the field.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * productId is not unique. One product may have many rows, one for each course, board, grade
     * and subject it covers.
     */
    @DatabaseField
    private int productId;

    @DatabaseField
    private int userId;

    @DatabaseField
    private int boardId;

    @DatabaseField
    private int gradeId;

    @DatabaseField
    private int courseId;

    @DatabaseField
    private int subjectId;

    /**
     * isLive is an int, not a boolean, and no range is applied to it here. Read it as whatever
     * value the writer stored.
     */
    @DatabaseField
    private int isLive;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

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

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }
}
