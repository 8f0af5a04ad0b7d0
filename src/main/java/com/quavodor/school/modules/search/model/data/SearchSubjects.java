/*
 * Serializable holder for a list of SearchSubject entries; the list is stored and returned by
 * reference and stays null until set.
 */
package com.quavodor.school.modules.search.model.data;

import java.io.Serializable;
import java.util.List;

public class SearchSubjects implements Serializable { 

	private static final long serialVersionUID = 1L;
	private List<SearchSubject> subjectList;

	public List<SearchSubject> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(List<SearchSubject> subjectList) {
		this.subjectList = subjectList;
	}
	 
 
}
