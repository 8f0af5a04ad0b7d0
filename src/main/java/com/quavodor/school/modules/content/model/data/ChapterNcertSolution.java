/*
 * NCERT chapter solution content: the shared QuavodorContent fields plus a list of question pages.
 */
package com.quavodor.school.modules.content.model.data;

import java.util.Collections;
import java.util.List;

public class ChapterNcertSolution extends QuavodorContent {

	private static final long serialVersionUID = 1L;

	private List<NcertQuestionPage> questionPageList;

	public List<NcertQuestionPage> getQuestionPageList() {
		return questionPageList;
	}

	
	/**
	 * Sorts the stored list in place by NcertQuestionPage's natural order, so the list must be set
	 * first.
	 */
	public void sortByPages() {
		Collections.sort(questionPageList);
	}

	
	public void setQuestionPageList(List<NcertQuestionPage> questionPageList) {
		this.questionPageList = questionPageList;
	}

}
