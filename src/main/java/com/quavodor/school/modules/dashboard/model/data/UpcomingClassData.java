/*
 * Stores one live class session as an ORMLite row keyed by a string id taken as given, and offers
 * it to two dashboard lists. As a DashboardItem it reports the ongoing class card; as a
 * DashboardTopHeaderItem it reports the upcoming class entry. Its ids are strings, unlike the int
 * ids of LiveClassCourseMap and DailyDoseTestData. Comparing courseId with those needs a
 * conversion, e.g. "12" against 12.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_TYPE;

/**
 * A live class session from the upcoming classes API, kept in its own table. It shows as an
 * upcoming class card in the top header and, while it is on, as the ongoing class card.
 */
@DatabaseTable(tableName = "mn_upcoming_class_table")
public class UpcomingClassData extends AppData implements DashboardItem, DashboardTopHeaderItem {

    /**
     * id = true makes this the primary key as given, not generated, so the table holds at most one
     * row per session id.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String classId;
    @DatabaseField
    private String title;
    /**
     * Nothing here compares startTime and endTime with the clock. The object cannot tell by itself
     * whether the session is on, and the card types it reports are the same before, during and
     * after the session.
     */
    @DatabaseField
    private long startTime;
    @DatabaseField
    private long endTime;
    @DatabaseField
    private String chapterName;
    @DatabaseField
    private String courseId;
    @DatabaseField
    private String subjectId;
    @DatabaseField
    private String chapterId;
    @DatabaseField
    private String classType;
    @DatabaseField
    private String teacherId;
    /**
     * Held as text with no parsing here, so callers must compare it as a string.
     */
    @DatabaseField
    private String isFreeClass;
    @DatabaseField
    private String thumbNailImgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getIsFreeClass() {
        return isFreeClass;
    }

    public void setIsFreeClass(String isFreeClass) {
        this.isFreeClass = isFreeClass;
    }

    public String getThumbNailImgUrl() {
        return thumbNailImgUrl;
    }

    public void setThumbNailImgUrl(String thumbNailImgUrl) {
        this.thumbNailImgUrl = thumbNailImgUrl;
    }

    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.ONGOING_CLASS_CARD;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_TYPE.ONGOING_CLASS_CARD;
    }

    /**
     * The header type and flow come from the TOP_HEADER constants, while the list item methods use
     * DASHBOARD_ITEM_TYPE. Both interfaces are answered from the same stored fields.
     */
    @Override
    public int getDashboardTopHeaderItemType() {
        return TOP_HEADER_ITEM_TYPE.UPCOMING_CLASS;
    }

    @Override
    public int getDashBoardTopHeaderItemFlow() {
        return TOP_HEADER_ITEM_FLOW.UPCOMING_CLASS;
    }
}
