/*
 * App data that maps grade id strings to lists of integer subject ids, filled and read through one
 * getter and one setter.
 */
package com.quavodor.school.modules.junior.model;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;
import java.util.HashMap;

public class JuniorGradeCourseSubjectConfig extends AppData {

	private HashMap<String, ArrayList<Integer>> gradeIdSubjectIdMap;
	/**
	 * Key for junior subjects associated to grade.
	 */
	public static final String JUNIOR_SUBJECT_CONFIG = "junior_subject_config";

	public JuniorGradeCourseSubjectConfig(){
		// Starting with an empty map means the getter returns a usable map until the setter is
		// passed null.
		gradeIdSubjectIdMap = new HashMap<String, ArrayList<Integer>>();
	}	
	
	public HashMap<String, ArrayList<Integer>> getGradeIdSubjectIdMap() {
		return gradeIdSubjectIdMap;
	}

	/**
	 * Keeps the caller's map by reference, so later edits to that map show through the getter.
	 */
	public void setGradeIdSubjectIdMap(HashMap<String, ArrayList<Integer>> gradeIdSubjectIdMap) {
		this.gradeIdSubjectIdMap = gradeIdSubjectIdMap;
	}
	

}
