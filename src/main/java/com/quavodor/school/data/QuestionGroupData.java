package com.quavodor.school.data;

import java.io.Serializable;
import java.util.List;

/**
 * Groups the parts of one question. partdata is null until setPartdata is called, and the list is
 * held by reference, not copied.
 */
public class QuestionGroupData implements Serializable {
	/**
	 * Pojo data class to hold question and its associated parts.
	 */
	private static final long serialVersionUID = 8476321984680406348L;
	/**
	 * Gets or sets List of {@link QuestionPartData}.
	 */
	private List<QuestionPartData> partdata;
/**
 * Gets List of {@link QuestionPartData}.
 */
	public List<QuestionPartData> getPartdata() {
		return partdata;
	}
/**
 * Sets List of {@link QuestionPartData}. 
 * @param - List<QuestionPartData> partdata
 */
	public void setPartdata(List<QuestionPartData> partdata) {
		this.partdata = partdata;
	}
	
	
	

}
