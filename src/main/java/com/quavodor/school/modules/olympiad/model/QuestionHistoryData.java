/*
 * Records one question's response within a test attempt: chosen option, time taken, marks,
 * negative marks, and correct, skipped and review flags. It can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same eleven
 * values in the same order, so a field added to one must go at the same position in the other.
 * file is not parceled, so an object rebuilt through CREATOR has file null.
 */
package com.quavodor.school.modules.olympiad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class QuestionHistoryData extends AppData implements Parcelable {

	private int testQuestionId, testUserId;
	private boolean isSkipped, review;
	private float negativeMarks, marksObtained;
	/**
	 * The field starts as an empty string, but the Parcel constructor overwrites it with
	 * readString's result, which is null if null was written.
	 */
	private String choosenOption = "";
	private int timeTaken;
	private boolean isCorrect;
	private int testUserResponseId;
	private long modified;
	private String file;

	public QuestionHistoryData() {
	}

	protected QuestionHistoryData(Parcel in) {
		testUserId = in.readInt();
		testQuestionId = in.readInt();
		negativeMarks = in.readFloat();
		choosenOption = in.readString();
		timeTaken = in.readInt();
		marksObtained = in.readFloat();
		testUserResponseId = in.readInt();
		// Booleans travel as single bytes: writeToParcel writes 1 for true and 0 for false, and
		// any nonzero byte reads back as true.
		isCorrect = in.readByte() != 0;
		isSkipped = in.readByte() != 0;
		review = in.readByte() != 0;
		modified = in.readLong();
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public int getTestUserId() {
		return testUserId;
	}

	public void setTestUserId(int testUserId) {
		this.testUserId = testUserId;
	}

	public int getTestQuestionId() {
		return testQuestionId;
	}

	public void setTestQuestionId(int testQuestionId) {
		this.testQuestionId = testQuestionId;
	}

	/**
	 * isSkipped is a primitive boolean, so getIsSkipped autoboxes it and setIsSkipped unboxes its
	 * argument, throwing NullPointerException on null. getIsCorrect and setIsCorrect behave the
	 * same way.
	 */
	public Boolean getIsSkipped() {
		return isSkipped;
	}

	public void setIsSkipped(Boolean isSkipped) {
		this.isSkipped = isSkipped;
	}

	public float getNegativeMarks() {
		return negativeMarks;
	}

	public void setNegativeMarks(float negativeMarks) {
		this.negativeMarks = negativeMarks;
	}

	public String getChoosenOption() {
		return choosenOption;
	}

	public void setChoosenOption(String choosenOption) {
		this.choosenOption = choosenOption;
	}

	public int getTimeTaken() {
		return timeTaken;
	}

	public void setTimeTaken(int timeTaken) {
		this.timeTaken = timeTaken;
	}

	public float getMarksObtained() {
		return marksObtained;
	}

	/**
	 * The int argument widens into the float field, so values set here are whole numbers such as
	 * 2.0f, while the parcel path can carry any float.
	 */
	public void setMarksObtained(int marksObtained) {
		this.marksObtained = marksObtained;
	}

	public Boolean getIsCorrect() {
		return isCorrect;
	}

	public void setIsCorrect(Boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	public int getTestUserResponseId() {
		return testUserResponseId;
	}

	public void setTestUserResponseId(int testUserResponseId) {
		this.testUserResponseId = testUserResponseId;
	}

	public boolean getIsReview() {
		return review;
	}

	public void setIsReview(boolean review) {
		this.review = review;
	}

	public long getModified() {
		return modified;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	@Override
	public String toString() {
		// testUserId and file are not included.
		return "ClassPojo [testQuestionId = " + testQuestionId + ", isSkipped = " + isSkipped + ", negativeMarks = "
				+ negativeMarks + ", choosenOption = " + choosenOption + ", timeTaken = " + timeTaken
				+ ", marksObtained = " + marksObtained + ", isCorrect = " + isCorrect + ", testUserResponseId = "
				+ testUserResponseId + ", review = " + review + ", modified = " + modified + "]";
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances; createFromParcel delegates
	 * to the protected Parcel constructor.
	 */
	public static final Creator<QuestionHistoryData> CREATOR = new Creator<QuestionHistoryData>() {
		@Override
		public QuestionHistoryData createFromParcel(Parcel source) {
			return new QuestionHistoryData(source);
		}

		@Override
		public QuestionHistoryData[] newArray(int size) {
			return new QuestionHistoryData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(testUserId);
		parcel.writeInt(testQuestionId);
		parcel.writeFloat(negativeMarks);
		parcel.writeString(choosenOption);
		parcel.writeInt(timeTaken);
		parcel.writeFloat(marksObtained);
		parcel.writeInt(testUserResponseId);
		parcel.writeByte((byte) (isCorrect ? 1 : 0));
		parcel.writeByte((byte) (isSkipped ? 1 : 0));
		parcel.writeByte((byte) (review ? 1 : 0));
		parcel.writeLong(modified);
	}
}
