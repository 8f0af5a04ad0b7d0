/*
 * Carries one notice between screens. It is built empty, filled through setters, and moved through
 * Intents or Bundles as a Parcelable. writeToParcel and the Parcel constructor are a matched pair:
 * each must handle exactly the same fields in the same order, ending with the typed list of
 * NoticeBoardUploadItems, which is rebuilt through that class's CREATOR. If the two drift apart by
 * even one field, every later value is read from the wrong place.
 */
package com.quavodor.school.modules.noticeboard.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;

/**
 * One notice as the detail API gives it: where it is filed, its texts, its content type and the
 * files uploaded with it.
 */
public class NoticeBoardDetailData extends AppData implements Parcelable {

    private int id;
    private String catId;
    private String subCatId;
    private String categoryName;
    private String subCategoryName;
    private String title;
    private String shortDescription;
    /**
     * Kept as a raw int and passed through unchanged; nothing in this class interprets it.
     */
    private int contentType;
    /**
     * A String rather than a boolean, so readers compare its text. This class never parses it.
     */
    private String isDownloadable;
    /**
     * May be null when no files were set. writeTypedList writes a null marker in that case and
     * createTypedArrayList turns it back into null, so a null list stays null after parcelling
     * instead of becoming empty.
     */
    private ArrayList<NoticeBoardUploadItems> noticeBoardUploadItemsDataArrayList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getIsDownloadable() {
        return isDownloadable;
    }

    public void setIsDownloadable(String isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    public ArrayList<NoticeBoardUploadItems> getNoticeBoardUploadItemsDataArrayList() {
        return noticeBoardUploadItemsDataArrayList;
    }

    public void setNoticeBoardUploadItemsDataArrayList(ArrayList<NoticeBoardUploadItems> noticeBoardUploadItemsDataArrayList) {
        this.noticeBoardUploadItemsDataArrayList = noticeBoardUploadItemsDataArrayList;
    }

    /**
     * Needed for building the object through setters. Until a setter is called, every field is 0
     * or null.
     */
    public NoticeBoardDetailData() {
    }

    /**
     * Reads in the same order writeToParcel writes: the int id, then six strings, the int
     * contentType, the string isDownloadable and the list. A new field has to be added at the same
     * position here and in writeToParcel.
     */
    protected NoticeBoardDetailData(Parcel in) {
        id = in.readInt();
        catId = in.readString();
        subCatId = in.readString();
        categoryName = in.readString();
        subCategoryName = in.readString();
        title = in.readString();
        shortDescription = in.readString();
        contentType = in.readInt();
        isDownloadable = in.readString();
        // Rebuilds each list item through NoticeBoardUploadItems.CREATOR, so that class's own read
        // and write order must also stay in step.
        noticeBoardUploadItemsDataArrayList = in.createTypedArrayList(NoticeBoardUploadItems.CREATOR);
    }

    /**
     * Android rebuilds instances from a Parcel through this field. It must stay public, static,
     * final and named CREATOR to be found.
     */
    public static final Creator<NoticeBoardDetailData> CREATOR = new Creator<NoticeBoardDetailData>() {
        @Override
        public NoticeBoardDetailData createFromParcel(Parcel in) {
            return new NoticeBoardDetailData(in);
        }

        @Override
        public NoticeBoardDetailData[] newArray(int size) {
            return new NoticeBoardDetailData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(catId);
        dest.writeString(subCatId);
        dest.writeString(categoryName);
        dest.writeString(subCategoryName);
        dest.writeString(title);
        dest.writeString(shortDescription);
        dest.writeInt(contentType);
        dest.writeString(isDownloadable);
        // Writes each item through its own writeToParcel, which is the counterpart of
        // createTypedArrayList in the Parcel constructor. The flags argument is not used.
        dest.writeTypedList(noticeBoardUploadItemsDataArrayList);
    }
}
