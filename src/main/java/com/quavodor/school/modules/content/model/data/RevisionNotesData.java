/*
 * Holds a revision note's HTML body together with its chapter, file name, document code, content,
 * SLO-map and SLO identifiers and its flags, plus a flow value. It can be passed through an
 * Android Parcel. writeToParcel writes the fields one after another, and the Parcel constructor
 * reads them back in the same sequence. CREATOR calls that constructor.
 */
package com.quavodor.school.modules.content.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Revision note content. The id, paid and active values are all kept as strings. Only the eleven
 * string fields declared here go into a Parcel; flow and anything inherited from
 * QuavodorContent are not written.
 */
public class RevisionNotesData extends QuavodorContent implements Parcelable {

    private String revNoteId;

    /**
     * Holds the note's HTML text itself, which travels in the Parcel with the other strings.
     */
    private String revNotesHtml;

    private String revNoteChapterId;

    private String revNoteFileName;

    private String revNoteDocCode;

    private String isRevNotePaid;

    private String revNoteContentId;

    private String isRevNoteActive;

    private String revNoteSloMapId;

    private String isRevNoteSloMapActive;

    private String sloId;

    /**
     * Not parcelled, so a note rebuilt through CREATOR always has flow 0, whatever it held before
     * writing.
     */
    private int flow;


    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public String getRevNoteId() {
        return revNoteId;
    }

    public void setRevNoteId(String revNoteId) {
        this.revNoteId = revNoteId;
    }

    public String getRevNotesHtml() {
        return revNotesHtml;
    }

    public void setRevNotesHtml(String revNotesHtml) {
        this.revNotesHtml = revNotesHtml;
    }

    public String getRevNoteChapterId() {
        return revNoteChapterId;
    }

    public void setRevNoteChapterId(String revNoteChapterId) {
        this.revNoteChapterId = revNoteChapterId;
    }

    public String getRevNoteFileName() {
        return revNoteFileName;
    }

    public void setRevNoteFileName(String revNoteFileName) {
        this.revNoteFileName = revNoteFileName;
    }

    public String getRevNoteDocCode() {
        return revNoteDocCode;
    }

    public void setRevNoteDocCode(String revNoteDocCode) {
        this.revNoteDocCode = revNoteDocCode;
    }

    public String getIsRevNotePaid() {
        return isRevNotePaid;
    }

    public void setIsRevNotePaid(String isRevNotePaid) {
        this.isRevNotePaid = isRevNotePaid;
    }

    public String getRevNoteContentId() {
        return revNoteContentId;
    }

    public void setRevNoteContentId(String revNoteContentId) {
        this.revNoteContentId = revNoteContentId;
    }

    public String getIsRevNoteActive() {
        return isRevNoteActive;
    }

    public void setIsRevNoteActive(String isRevNoteActive) {
        this.isRevNoteActive = isRevNoteActive;
    }

    public String getRevNoteSloMapId() {
        return revNoteSloMapId;
    }

    public void setRevNoteSloMapId(String revNoteSloMapId) {
        this.revNoteSloMapId = revNoteSloMapId;
    }

    public String getIsRevNoteSloMapActive() {
        return isRevNoteSloMapActive;
    }

    public void setIsRevNoteSloMapActive(String isRevNoteSloMapActive) {
        this.isRevNoteSloMapActive = isRevNoteSloMapActive;
    }

    public String getSloId() {
        return sloId;
    }

    public void setSloId(String sloId) {
        this.sloId = sloId;
    }


    /**
     * Leaves every string field null and flow at 0.
     */
    public RevisionNotesData() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them, starting with revNoteId and ending
     * with sloId. Parcel values carry no names, so a field moved in one method and not the other
     * lands in the wrong field.
     */
    protected RevisionNotesData(Parcel in) {
        revNoteId = in.readString();
        revNotesHtml = in.readString();
        revNoteChapterId = in.readString();
        revNoteFileName = in.readString();
        revNoteDocCode  = in.readString();
        isRevNotePaid  = in.readString();
        revNoteContentId  = in.readString();
        isRevNoteActive  = in.readString();
        revNoteSloMapId  = in.readString();
        isRevNoteSloMapActive  = in.readString();
        sloId  = in.readString();
    }

    /**
     * Android locates this static field by name when it unparcels a RevisionNotesData; newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<RevisionNotesData> CREATOR = new Creator<RevisionNotesData>() {
        @Override
        public RevisionNotesData createFromParcel(Parcel in) {
            return new RevisionNotesData(in);
        }

        @Override
        public RevisionNotesData[] newArray(int size) {
            return new RevisionNotesData[size];
        }
    };

    /**
     * A null field is written as Parcel's null marker, so readString gives null back for it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Adding a field means adding one write here and one read at the same position in the
        // Parcel constructor.
        dest.writeString(revNoteId);
        dest.writeString(revNotesHtml);
        dest.writeString(revNoteChapterId);
        dest.writeString(revNoteFileName);
        dest.writeString(revNoteDocCode);
        dest.writeString(isRevNotePaid);
        dest.writeString(revNoteContentId);
        dest.writeString(isRevNoteActive);
        dest.writeString(revNoteSloMapId);
        dest.writeString(isRevNoteSloMapActive);
        dest.writeString(sloId);

    }

    /**
     * 0 means the parcelled form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
