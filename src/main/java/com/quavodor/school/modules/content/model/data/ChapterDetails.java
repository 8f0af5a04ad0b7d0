/*
 * Parcelable holder of three values. Rebuilding goes through CREATOR, which calls the Parcel
 * constructor. That constructor and writeToParcel must agree field for field, since a Parcel
 * stores no field names.
 */
package com.quavodor.school.modules.content.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Place of a SLO in one chapter (its flow), or a chapter's cover image for live classes. Parcel
 * order: chapterId, flow, chapterCoverImgUrl.
 */
public class ChapterDetails implements Parcelable {

	private int chapterId;
	private int flow;
	private String chapterCoverImgUrl;

	public ChapterDetails() {
	}

	/**
	 * Reads back by position, so a new field must be added at the same place in writeToParcel.
	 */
	protected ChapterDetails(Parcel in) {
		chapterId = in.readInt();
		flow = in.readInt();
		chapterCoverImgUrl = in.readString();
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getFlow() {
		return flow;
	}

	public void setFlow(int flow) {
		this.flow = flow;
	}

	public String getChapterCoverImgUrl() {
		return chapterCoverImgUrl;
	}

	public void setChapterCoverImgUrl(String chapterCoverImgUrl) {
		this.chapterCoverImgUrl = chapterCoverImgUrl;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(chapterId);
		dest.writeInt(flow);
		dest.writeString(chapterCoverImgUrl);
	}

	/**
	 * Must stay public, static and named CREATOR for Android to find it.
	 */
	public static final Creator<ChapterDetails> CREATOR = new Creator<ChapterDetails>() {
		@Override
		public ChapterDetails createFromParcel(Parcel in) {
			return new ChapterDetails(in);
		}

		@Override
		public ChapterDetails[] newArray(int size) {
			return new ChapterDetails[size];
		}
	};
}
