/*
 * SLO entry for a chapter that can be sent between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair that writes and reads fourteen scalar
 * fields and then the chapterDetails list, in one fixed order. CREATOR uses that constructor to
 * rebuild instances. Fields outside the pair are reachable only through getters and setters and do
 * not survive a parcel round trip.
 */
package com.quavodor.school.modules.content.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

import java.util.List;

public class ChapterSlosData extends AppData implements Parcelable {

	/**
	 * zoneId, score, hasPracticeQuestion, hasWorksheet, sloDefaultThumbnail, practiceTestId and
	 * chapterIds are not parcelled, so after unparcelling they hold null or 0.
	 */
	private String zoneId;
	private int score, sloFlow, isActive, gloId, sloNumber, noOfLogInQuestion,
			noOfLoggedOutQuestion, noOfActivity, noOfRevisionNotes,
			noOfPracticeQuestion,isUpdate;
	private int hasPracticeQuestion, hasWorksheet;
	private String sloDefaultThumbnail, sloId, sloCode, sloName, sloTitle;
	private String practiceTestId;
	private List<Integer> chapterIds;
	private List<ChapterDetails> chapterDetails;

	
	public int getHasPracticeQuestion() {
		return hasPracticeQuestion;
	}

	public void setHasPracticeQuestion(int hasPracticeQuestion) {
		this.hasPracticeQuestion = hasPracticeQuestion;
	}

	public int getHasWorksheet() {
		return hasWorksheet;
	}

	public void setHasWorksheet(int hasWorksheet) {
		this.hasWorksheet = hasWorksheet;
	}

	public String getPracticeTestId() {
		return practiceTestId;
	}

	public void setPracticeTestId(String practiceTestId) {
		this.practiceTestId = practiceTestId;
	}

	
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	
	public String getSloDefaultThumbnail() {
		return sloDefaultThumbnail;
	}

	public void setSloDefaultThumbnail(String sloDefaultThumbnail) {
		this.sloDefaultThumbnail = sloDefaultThumbnail;
	}

	public String getSloId() {
		return sloId;
	}

	public void setSloId(String sloId) {
		this.sloId = sloId;
	}

	public int getGloId() {
		return gloId;
	}

	public void setGloId(int gloId) {
		this.gloId = gloId;
	}

	public int getSloNumber() {
		return sloNumber;
	}

	public void setSloNumber(int sloNumber) {
		this.sloNumber = sloNumber;
	}

	public int getSloFlow() {
		return sloFlow;
	}

	public void setSloFlow(int sloFlow) {
		this.sloFlow = sloFlow;
	}

	public String getSloCode() {
		return sloCode;
	}

	public void setSloCode(String sloCode) {
		this.sloCode = sloCode;
	}

	public String getSloName() {
		return sloName;
	}

	public void setSloName(String sloName) {
		this.sloName = sloName;
	}

	public int getIsActive() {
		return isActive;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public String getSloTitle() {
		return sloTitle;
	}

	public void setSloTitle(String sloTitle) {
		this.sloTitle = sloTitle;
	}

	public int getNoOfLogInQuestion() {
		return noOfLogInQuestion;
	}

	public void setNoOfLogInQuestion(int noOfLogInQuestion) {
		this.noOfLogInQuestion = noOfLogInQuestion;
	}

	public int getNoOfLoggedOutQuestion() {
		return noOfLoggedOutQuestion;
	}

	public void setNoOfLoggedOutQuestion(int noOfLoggedOutQuestion) {
		this.noOfLoggedOutQuestion = noOfLoggedOutQuestion;
	}

	public int getNoOfActivity() {
		return noOfActivity;
	}

	public void setNoOfActivity(int noOfActivity) {
		this.noOfActivity = noOfActivity;
	}

	public int getNoOfRevisionNotes() {
		return noOfRevisionNotes;
	}

	public void setNoOfRevisionNotes(int noOfRevisionNotes) {
		this.noOfRevisionNotes = noOfRevisionNotes;
	}

	public int getNoOfPracticeQuestion() {
		return noOfPracticeQuestion;
	}

	public void setNoOfPracticeQuestion(int noOfPracticeQuestion) {
		this.noOfPracticeQuestion = noOfPracticeQuestion;
	}

	public List<Integer> getChapterIds() {
		return chapterIds;
	}

	public void setChapterIds(List<Integer> chapterIds) {
		this.chapterIds = chapterIds;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public List<ChapterDetails> getChapterDetails() {
		return chapterDetails;
	}

	public void setChapterDetails(List<ChapterDetails> chapterDetails) {
		this.chapterDetails = chapterDetails;
	}

	
	
	/**
	 * Static accessor for the same CREATOR instance.
	 */
	public static Creator<ChapterSlosData> getCREATOR() {
		return CREATOR;
	}

	/**
	 * No-argument constructor for building an instance field by field with the setters.
	 */
	public ChapterSlosData (){
		
	}

	/**
	 * Reads in exactly the order writeToParcel writes: strings with readString, ints with readInt,
	 * then the list. Adding a field to only one side, or at a different position, shifts every
	 * later read. For example, an extra int written before sloCode would make sloCode read data
	 * meant for another field.
	 */
	public ChapterSlosData(Parcel in) {

		sloId = in.readString();
		gloId = in.readInt();
		sloNumber = in.readInt();
		sloFlow = in.readInt();
		sloCode = in.readString();
		sloName = in.readString();
		sloTitle = in.readString();
		isActive = in.readInt();
		noOfLogInQuestion = in.readInt();
		noOfLoggedOutQuestion = in.readInt();
		noOfActivity = in.readInt();
		noOfRevisionNotes = in.readInt();
		noOfPracticeQuestion = in.readInt();
		isUpdate = in.readInt();
		// ChapterDetails must supply a CREATOR for this call, and a list written as null comes
		// back as null.
		chapterDetails = in
				.createTypedArrayList(ChapterDetails.CREATOR);
	}

	@Override
	public int describeContents() {
		// 0 means no file descriptors are written.
		return 0;
	}

	/**
	 * Writes only this class's own fields, and nothing held by AppData is written here.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sloId);
		dest.writeInt(gloId);
		dest.writeInt(sloNumber);
		dest.writeInt(sloFlow);
		dest.writeString(sloCode);
		dest.writeString(sloName);
		dest.writeString(sloTitle);
		dest.writeInt(isActive);
		dest.writeInt(noOfLogInQuestion);
		dest.writeInt(noOfLoggedOutQuestion);
		dest.writeInt(noOfActivity);
		dest.writeInt(noOfRevisionNotes);
		dest.writeInt(noOfPracticeQuestion);
		dest.writeInt(isUpdate);
		// This is the last write and must stay matched to createTypedArrayList at the end of the
		// constructor.
		dest.writeTypedList(chapterDetails);
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild instances from a Parcel, so it
	 * must keep this name and stay declared on this class.
	 */
	public static final Parcelable.Creator<ChapterSlosData> CREATOR = new Parcelable.Creator<ChapterSlosData>() {

		@Override
		public ChapterSlosData createFromParcel(Parcel in) {
			return new ChapterSlosData(in);
		}

		@Override
		public ChapterSlosData[] newArray(int size) {
			// Used when an array is needed, and its entries start as null.
			return new ChapterSlosData[size];
		}
	};

}
