/*
 * Holds one notice: its category and subcategory, content id and type, title, download flag,
 * creation time and subject, plus an optional nested list of notices of the same class. It can be
 * listed on the dashboard as a notice-board item. It is Parcelable so it can pass between Android
 * components: the Parcel constructor, called through CREATOR, rebuilds what writeToParcel wrote,
 * including the nested list.
 */
package com.quavodor.school.modules.noticeboard.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.dashboard.model.data.DashboardItem;

import java.util.ArrayList;

public class NoticeBoardData extends AppData implements DashboardItem, Parcelable {

    private String id;
    private String categoryId;
    private String categoryName;
    private String subcategoryId;
    private String subCategoryName;
    private String flow;
    private String contentId;
    private String noticeTitle;
    /**
     * The download flag is a String, not a boolean, and is copied through the parcel as is.
     */
    private String isDownloadable;
    /**
     * Content kind code; in NoticeBoardConstants these codes run from 1 for PDF to 5 for web URL.
     */
    private int contentType;
    private long created;
    private String subjectId;

    /**
     * Child notices of the same class. It may be null, and writeTypedList and createTypedArrayList
     * carry a null list through the parcel as null.
     */
    private ArrayList<NoticeBoardData> noticeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getIsDownloadable() {
        return isDownloadable;
    }

    public void setIsDownloadable(String isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public ArrayList<NoticeBoardData> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(ArrayList<NoticeBoardData> noticeList) {
        this.noticeList = noticeList;
    }

    public String getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(String subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that differs from their declaration order. A Parcel
        // holds no field names, so the Parcel constructor must read them in exactly this order,
        // and a new field must be added at the same place in both methods.
        dest.writeString(this.categoryId);
        dest.writeString(this.subcategoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.noticeTitle);
        dest.writeString(this.isDownloadable);
        dest.writeInt(this.contentType);
        dest.writeLong(this.created);
        dest.writeString(this.subjectId);
        dest.writeString(this.subCategoryName);
        dest.writeString(this.id);
        dest.writeString(this.flow);
        dest.writeString(this.contentId);
        // Each child is written through its own writeToParcel, so the nested lists are flattened
        // recursively.
        dest.writeTypedList(this.noticeList);
    }

    public NoticeBoardData() {
    }

    /**
     * Reads values back in the order they were written, so the first string becomes categoryId and
     * the second becomes subcategoryId. Swapping two reads of the same type would put values into
     * the wrong fields without any error.
     */
    protected NoticeBoardData(Parcel in) {
        this.categoryId = in.readString();
        this.subcategoryId = in.readString();
        this.categoryName = in.readString();
        this.noticeTitle = in.readString();
        this.isDownloadable = in.readString();
        this.contentType = in.readInt();
        this.created = in.readLong();
        this.subjectId = in.readString();
        this.subCategoryName = in.readString();
        this.id = in.readString();
        this.flow = in.readString();
        this.contentId = in.readString();
        // Uses this class's CREATOR for each child, mirroring writeTypedList.
        this.noticeList = in.createTypedArrayList(NoticeBoardData.CREATOR);
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.NOTICE_BOARD_FLOW;
    }

    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.NOTICE_BOARD;
    }



    /**
     * Android finds this static field by name to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<NoticeBoardData> CREATOR = new Parcelable.Creator<NoticeBoardData>() {
        @Override
        public NoticeBoardData createFromParcel(Parcel source) {
            return new NoticeBoardData(source);
        }

        @Override
        public NoticeBoardData[] newArray(int size) {
            return new NoticeBoardData[size];
        }
    };
}
