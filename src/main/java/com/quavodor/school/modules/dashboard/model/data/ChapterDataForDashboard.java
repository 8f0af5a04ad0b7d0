/*
 * Holds one chapter's display data for a recently-studied dashboard row: its id, name, image
 * paths, test and video counts, lesson count, revision-note flag and SLO id list. It can cross
 * Android component boundaries as a Parcelable, where the Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. As a DashboardItem it always reports
 * RECENTLY_STUDIED (1) as its type and RECENTLY_STUDIED_FLOW (1) as its flow, whatever its field
 * values.
 */
package com.quavodor.school.modules.dashboard.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;

import java.util.List;

public class ChapterDataForDashboard extends AppData implements Parcelable,DashboardItem {

    private String imgUrl;
    private String chapterId;
    private String chapterName;
    private String ncertSols;
    private String thumbnailPath;
    private String thumbnailUrl;
    /**
     * The test counts are stored as Strings, while the video and lesson counts are ints.
     */
    private String noOfMcqTest;
    private String noOfWrittenTest;
    /**
     * The int fields read 0 when never set; the String and list fields read null.
     */
    private int noOfVideosCount ;
    private String fullImagePath;
    private int noOfLessons;
    private String hasRevisionNotes;
    private List<String> sloIdsList;


    public ChapterDataForDashboard() {

    }

    /**
     * The read order must mirror writeToParcel field for field, with each readInt matching a
     * writeInt. Moving one read without the matching write shifts every later field, for example
     * putting the noOfLessons int where fullImagePath is expected.
     */
    protected ChapterDataForDashboard(Parcel in) {
        imgUrl = in.readString();
        chapterId = in.readString();
        chapterName = in.readString();
        ncertSols = in.readString();
        thumbnailPath = in.readString();
        thumbnailUrl = in.readString();
        noOfMcqTest = in.readString();
        noOfWrittenTest = in.readString();
        noOfVideosCount = in.readInt();
        fullImagePath = in.readString();
        noOfLessons = in.readInt();
        hasRevisionNotes = in.readString();
        // Reads what writeStringList wrote, so the list comes back as a new ArrayList rather than
        // the sender's instance.
        sloIdsList = in.createStringArrayList();
    }

    /**
     * Android unparcels through this static CREATOR, which must be public for that to work.
     */
    public static final Creator<ChapterDataForDashboard> CREATOR = new Creator<ChapterDataForDashboard>() {
        @Override
        public ChapterDataForDashboard createFromParcel(Parcel in) {
            return new ChapterDataForDashboard(in);
        }

        @Override
        public ChapterDataForDashboard[] newArray(int size) {
            return new ChapterDataForDashboard[size];
        }
    };

    public int getNoOfLessons() {
        return noOfLessons;
    }

    public void setNoOfLessons(int noOfLessons) {
        this.noOfLessons = noOfLessons;
    }

    public String getHasRevisionNotes() {
        return hasRevisionNotes;
    }

    public void setHasRevisionNotes(String hasRevisionNotes) {
        this.hasRevisionNotes = hasRevisionNotes;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getFullImagePath() {
        return fullImagePath;
    }

    public void setFullImagePath(String fullImagePath) {
        this.fullImagePath = fullImagePath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getNcertSols() {
        return ncertSols;
    }

    public void setNcertSols(String ncertSols) {
        this.ncertSols = ncertSols;
    }

    public String getNoOfMcqTest() {
        return noOfMcqTest;
    }

    public void setNoOfMcqTest(String noOfMcqTest) {
        this.noOfMcqTest = noOfMcqTest;
    }

    public String getNoOfWrittenTest() {
        return noOfWrittenTest;
    }

    public void setNoOfWrittenTest(String noOfWrittenTest) {
        this.noOfWrittenTest = noOfWrittenTest;
    }

    public int getNoOfVideosCount() {
        return noOfVideosCount;
    }

    public void setNoOfVideosCount(int noOfVideosCount) {
        this.noOfVideosCount = noOfVideosCount;
    }

    public List<String> getSloIdsList() {
        return sloIdsList;
    }

    public void setSloIdsList(List<String> sloIdsList) {
        this.sloIdsList = sloIdsList;
    }

    /**
     * Writes thirteen values in field order; the Parcel constructor depends on that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imgUrl);
            dest.writeString(chapterId);
            dest.writeString(chapterName);
            dest.writeString(ncertSols);
            dest.writeString(thumbnailPath);
            dest.writeString(thumbnailUrl);
            dest.writeString(noOfMcqTest);
            dest.writeString(noOfWrittenTest);
            dest.writeInt(noOfVideosCount);
            dest.writeString(fullImagePath);
            dest.writeInt(noOfLessons);
            dest.writeString(hasRevisionNotes);
            dest.writeStringList(sloIdsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getDashBoardItemFlow() {
        return DASHBOARD_ITEM_FLOW.RECENTLY_STUDIED_FLOW;
    }

    @Override
    public int getDashboardItemType() {
        return DASHBOARD_ITEM_TYPE.RECENTLY_STUDIED;
    }
}
