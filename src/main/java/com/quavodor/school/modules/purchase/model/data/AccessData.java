/*
 * Maps one row of order_search_access through ORMLite. The row holds the user, curriculum, course
 * and subject an access entry covers, plus the isLive and isDoubtsOnChat flags. Both flags are
 * stored as ints rather than booleans, so readers compare their values themselves.
 */
package com.quavodor.school.modules.purchase.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * One access entry of an order found by the order search. ProductManager reads isDoubtsOnChat
 * from these rows to tell whether doubts on chat are paid for.
 */
@DatabaseTable(tableName = "order_search_access")
public class AccessData extends AppData {

    /**
     * ORMLite generates this on insert. It has no getter or setter, so the rest of the code never
     * reads it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int userId;

    @DatabaseField
    private int curriculumId;

    @DatabaseField
    private int courseId;

    @DatabaseField
    private int subjectId;

    /**
     * Nothing in this class fixes which int value means set. It stores whatever value it is given.
     */
    @DatabaseField
    private int isLive;

    @DatabaseField
    private int isDoubtsOnChat;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(int curriculumId) {
        this.curriculumId = curriculumId;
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

    public int getIsDoubtsOnChat() {
        return isDoubtsOnChat;
    }

    public void setIsDoubtsOnChat(int isDoubtsOnChat) {
        this.isDoubtsOnChat = isDoubtsOnChat;
    }
}
