/*
 * Board paper solution content: the QuavodorContent fields plus a list of question sections, read
 * and replaced through one getter and setter.
 */
package com.quavodor.school.modules.content.model.data;

import java.util.List;

public class BoardPaperSolution  extends QuavodorContent{

	private static final long serialVersionUID = -4788526737276009438L;

	public List<BoardQuestionsSectionList> getSection() {
		return Section;
	}

	public void setSection(List<BoardQuestionsSectionList> section) {
		Section = section;
	}

	private List<BoardQuestionsSectionList> Section;
	
}
