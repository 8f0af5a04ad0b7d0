/*
 * Parcelable holder for one file entry. It is built empty and filled with setters, then carried on
 * its own or inside NoticeBoardDetailData's list. Its Parcel constructor and writeToParcel must
 * stay in step: the int flow first, then title, url, uploadId, uploadfileName and ext as strings.
 */
package com.quavodor.school.modules.noticeboard.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

/**
 * A file of a notice (document, image or video link), or the file to download from the
 * download API.
 */
public class NoticeBoardUploadItems extends AppData implements Parcelable {

    /**
     * An int ordering value. Nothing in this class sorts by it or checks it.
     */
    private int flow;
    private String title;
    private String url;
    private String uploadId;
    private String uploadfileName;
    /**
     * Stored exactly as given; it is not checked against uploadfileName.
     */
    private String ext;

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadfileName() {
        return uploadfileName;
    }

    public void setUploadfileName(String uploadfileName) {
        this.uploadfileName = uploadfileName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public NoticeBoardUploadItems() {
    }

    /**
     * Called for every list item when NoticeBoardDetailData's Parcel constructor runs
     * createTypedArrayList. Reading out of order would shift every string into the wrong field.
     */
    protected NoticeBoardUploadItems(Parcel in) {
        flow = in.readInt();
        title = in.readString();
        url = in.readString();
        uploadId = in.readString();
        uploadfileName = in.readString();
        ext = in.readString();
    }

    /**
     * Also passed by NoticeBoardDetailData to createTypedArrayList, so changing how items are
     * built here affects notices as well.
     */
    public static final Creator<NoticeBoardUploadItems> CREATOR = new Creator<NoticeBoardUploadItems>() {
        @Override
        public NoticeBoardUploadItems createFromParcel(Parcel in) {
            return new NoticeBoardUploadItems(in);
        }

        @Override
        public NoticeBoardUploadItems[] newArray(int size) {
            return new NoticeBoardUploadItems[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because only plain values are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flow);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(uploadId);
        dest.writeString(uploadfileName);
        dest.writeString(ext);
    }
}
