/*
 * ORMLite entity for the downloading_state table that records a download's URL, file path, byte
 * progress and state code. It also implements Parcelable and Serializable, so a row can be passed
 * between Android components. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.quavodor.school.application.downloader.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "downloading_state")
public class DownloadState implements Serializable, Parcelable {

    /**
     * Assigned by ORMLite when the row is inserted, so it stays 0 on a freshly constructed object.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    /**
     * Unique, so the table holds at most one row per URL; inserting a second row with the same URL
     * fails.
     */
    @DatabaseField(unique = true)
    private String downloadUrl;

    @DatabaseField
    private String downloadFilePath;

    /**
     * Starts at 0 for a new record, like totalBytes below.
     */
    @DatabaseField
    private long downloadedBytesSoFar = 0;

    @DatabaseField
    private long totalBytes = 0;

    @DatabaseField
    private int downloadState;

    public DownloadState() {}

    /**
     * Must read _id, url, path, downloaded bytes, total bytes and state in the same order
     * writeToParcel writes them. Reordering either side silently swaps values.
     */
    protected DownloadState(Parcel in) {
        _id = in.readInt();
        downloadUrl = in.readString();
        downloadFilePath = in.readString();
        downloadedBytesSoFar = in.readLong();
        totalBytes = in.readLong();
        downloadState = in.readInt();
    }

    public static final Creator<DownloadState> CREATOR = new Creator<DownloadState>() {
        @Override
        public DownloadState createFromParcel(Parcel in) {
            return new DownloadState(in);
        }

        @Override
        public DownloadState[] newArray(int size) {
            return new DownloadState[size];
        }
    };

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public long getDownloadedBytesSoFar() {
        return downloadedBytesSoFar;
    }

    public void setDownloadedBytesSoFar(long downloadedBytesSoFar) {
        this.downloadedBytesSoFar = downloadedBytesSoFar;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(_id);
        parcel.writeString(downloadUrl);
        parcel.writeString(downloadFilePath);
        parcel.writeLong(downloadedBytesSoFar);
        parcel.writeLong(totalBytes);
        parcel.writeInt(downloadState);
    }
}
