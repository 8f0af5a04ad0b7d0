/*
 * Holds one multiple choice question with its HTML, a list of option HTML, the correct answer, the
 * option picked and a solution, and can be passed by Java serialization or as an Android Parcel.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, so both
 * must change together.
 */
package com.quavodor.school.modules.content.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class McQuestion implements Serializable, Parcelable{
	
	private static final long	serialVersionUID	= -8781911360240285420L;
	private Integer				questionId;
	private String				questionHtml;
	private List<String>		optionsHtml;
	private int					answer;
	private int					choosenOption;
	private String				solution;
	private boolean				isImageContained;
	private int					questionIndex;
	
	public McQuestion() {
		super();
		// -1 marks that no option has been chosen on a newly built question; the Parcel
		// constructor instead restores whatever value was written.
		this.choosenOption=-1;
	}

	protected McQuestion(Parcel in) {
		questionId = (Integer) in.readValue(Integer.class.getClassLoader());
		questionHtml = in.readString();
		// createStringArrayList pairs with writeStringList and rebuilds the option list as a new
		// ArrayList.
		optionsHtml = in.createStringArrayList();
		answer = in.readInt();
		choosenOption = in.readInt();
		solution = in.readString();
		questionIndex = in.readInt();
		// The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
		// back as true.
		isImageContained = in.readByte() != 0;
	}

	public int getQuestionIndex() {
		return questionIndex;
	}
	
	public void setQuestionIndex(int index) {
		questionIndex = index;
	}
	
	public boolean isImageContained() {
		return isImageContained;
	}

	public void setImageContained(boolean isImageContained) {
		this.isImageContained = isImageContained;
	}
	
	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public int getChoosenOption() {
		return choosenOption;
	}

	public void setChoosenOption(int choosenOption) {
		this.choosenOption = choosenOption;
	}

	public Integer getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Integer questionId) {
		this.questionId = questionId;
	}

	public String getQuestionHtml() {
		return questionHtml;
	}

	public void setQuestionHtml(String questionHtml) {
		this.questionHtml = questionHtml;
	}

	public List<String> getOptionsHtml() {
		return optionsHtml;
	}

	public void setOptionsHtml(List<String> optionsHtml) {
		this.optionsHtml = optionsHtml;
	}

	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	/**
	 * Used by the Parcel constructor of Lesson, through createTypedArrayList, to rebuild its
	 * question list.
	 */
	public static final Creator<McQuestion> CREATOR = new Creator<McQuestion>() {
		@Override
		public McQuestion createFromParcel(Parcel in) {
			return new McQuestion(in);
		}

		@Override
		public McQuestion[] newArray(int size) {
			return new McQuestion[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(questionId);
		dest.writeString(questionHtml);
		dest.writeStringList(optionsHtml);
		dest.writeInt(answer);
		dest.writeInt(choosenOption);
		dest.writeString(solution);
		dest.writeInt(questionIndex);
		dest.writeByte((byte) (isImageContained ? 1 : 0));
	}
}
