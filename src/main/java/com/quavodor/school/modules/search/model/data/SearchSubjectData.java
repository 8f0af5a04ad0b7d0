/*
 * Wraps a list of SubjectData in an AppData object so a subject lookup can be passed around as one
 * value; the list is stored as given.
 */
package com.quavodor.school.modules.search.model.data;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.account.model.data.SubjectData;

import java.util.List;

@SuppressWarnings("serial")
public class SearchSubjectData extends AppData {
	private List<SubjectData> subjectlist; 


	public List<SubjectData> getSubjectlist() {
		return subjectlist;
	}
	public void setSubjectlist(List<SubjectData> subjectlist) {
		this.subjectlist = subjectlist;
	}

	

}
