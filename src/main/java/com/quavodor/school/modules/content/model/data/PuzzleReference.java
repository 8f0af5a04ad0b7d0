/*
 * Points at one puzzle by textbook, subject, chapter and puzzle ids plus a puzzle library version,
 * and can travel inside an Android Parcel. Setters return this for chaining. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.quavodor.school.modules.content.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PuzzleReference implements Parcelable{
    int textBookId;
    int subjectId;
    int puzzleId;
    int chapterId;
    String puzzleLibVersion;

    public String getPuzzleLibVersion() {
        return puzzleLibVersion;
    }

    public PuzzleReference setPuzzleLibVersion(String puzzleLibVersion) {
        this.puzzleLibVersion = puzzleLibVersion;
        return this;
    }

    public int getPuzzleId() {
        return puzzleId;
    }

    public PuzzleReference setPuzzleId(int puzzleId) {
        this.puzzleId = puzzleId;
        return this;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public PuzzleReference setSubjectId(int subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public int getTextBookId() {
        return textBookId;
    }

    public PuzzleReference setTextBookId(int textBookId) {
        this.textBookId = textBookId;
        return this;
    }

    public int getChapterId() {
        return chapterId;
    }

    public PuzzleReference setChapterId(int chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public PuzzleReference(){

    }
    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The written order is subjectId, textBookId, chapterId, puzzleId, then the version, which
        // is not the declaration order. The Parcel constructor reads in exactly this order, so any
        // change must be made to both.
        parcel.writeInt(subjectId);
        parcel.writeInt(textBookId);
        parcel.writeInt(chapterId);
        parcel.writeInt(puzzleId);
        parcel.writeString(puzzleLibVersion);

    }

    /**
     * Android finds this static field by name to unparcel the class; newArray only allocates the
     * array.
     */
    public static final Creator<PuzzleReference> CREATOR = new Creator<PuzzleReference>() {
        @Override
        public PuzzleReference createFromParcel(Parcel in) {
            return new PuzzleReference(in);
        }

        @Override
        public PuzzleReference[] newArray(int size) {
            return new PuzzleReference[size];
        }
    };

    protected PuzzleReference(Parcel in) {
        subjectId = in.readInt();
        textBookId = in.readInt();
        chapterId = in.readInt();
        puzzleId = in.readInt();
        puzzleLibVersion = in.readString();
    }
}
