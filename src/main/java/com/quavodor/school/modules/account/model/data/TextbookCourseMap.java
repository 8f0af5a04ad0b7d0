package com.quavodor.school.modules.account.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * Which course a textbook belongs to.
 */
@DatabaseTable(tableName = "textbook_course_map")
public class TextbookCourseMap extends AppData {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int textbookId;

    @DatabaseField
    private int courseId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
