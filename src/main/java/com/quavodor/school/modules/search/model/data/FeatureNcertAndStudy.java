/*
 * Holds one flat record of catalogue position and content availability: curriculum, grade,
 * subject, textbook and chapter ids with their display names, string flags for which materials
 * exist, and a feature id. SearchResultData carries two of these, one as featureNcert and one as
 * featureStudy. Every field is a String that stays null until its setter runs. The accessors store
 * and return values unchanged, with no parsing or checks.
 */
package com.quavodor.school.modules.search.model.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FeatureNcertAndStudy  implements Serializable{
	private String curriculumId;
	/**
	 * Static accessor for the serialization version. It can read the constant declared below
	 * because the reference sits inside a method body, not in a field initializer.
	 */
	public static long getSerialVersionUID(){
		return serialVersionUID;
	} 
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long    serialVersionUID = -1488584338020000551L;
	private String gradeId;
	private String    textbookId;
	private String  chapterId;
	private String curriculumName;
	private String gradeName;
	private String  subjectName;
	private String  subjectId;
	private String textbookName;
    private String chapterName;
    /**
     * The has-flags and isSolutionPaid are kept as text, so callers compare string values rather
     * than test booleans. A null means the setter was never called.
     */
    private String    hasCurr;
    private String    hasLp;
	private String    hasChapterTest;
	private String    hasModelTest;
	private String isSolutionPaid;
	private String textbookSolutionName;
	private String hasRevisionNotes;
	/**
	 * Held as a String here, while TrendingData keeps its featureId as an int, so copying between
	 * the two needs a conversion.
	 */
	private String featureId;
	public String getTextbookSolutionName() {
		return textbookSolutionName;
	}
	public void setTextbookSolutionName(String textbookSolutionName) {
		this.textbookSolutionName = textbookSolutionName;
	}
	public String getHasRevisionNotes() {
		return hasRevisionNotes;
	}
	public void setHasRevisionNotes(String hasRevisionNotes) {
		this.hasRevisionNotes = hasRevisionNotes;
	}

	
	





	public String getCurriculumId() {
		return curriculumId;
	}
	public void setCurriculumId(String curriculumId) {
		this.curriculumId = curriculumId;
	}
	public String getGradeId() {
		return gradeId;
	}
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
	public String getCurriculumName() {
		return curriculumName;
	}
	public void setCurriculumName(String curriculumName) {
		this.curriculumName = curriculumName;
	}
	public String getGradeName() {
		return gradeName;
	}
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getTextbookId() {
		return textbookId;
	}
	public void setTextbookId(String textbookId) {
		this.textbookId = textbookId;
	}
	public String getChapterId() {
		return chapterId;
	}
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
	
	


	
	
	
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getTextbookName() {
		return textbookName;
	}
	public void setTextbookName(String textbookName) {
		this.textbookName = textbookName;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	
	public String getHasCurr() {
		return hasCurr;
	}
	public void setHasCurr(String hasCurr) {
		this.hasCurr = hasCurr;
	}

	public String getHasLp() {
		return hasLp;
	}
	public void setHasLp(String hasLp) {
		this.hasLp = hasLp;
	}
	public String getHasChapterTest() {
		return hasChapterTest;
	}
	public void setHasChapterTest(String hasChapterTest) {
		this.hasChapterTest = hasChapterTest;
	}
	public String getHasModelTest() {
		return hasModelTest;
	}
	public void setHasModelTest(String hasModelTest) {
		this.hasModelTest = hasModelTest;
	}
	public String getIsSolutionPaid() {
		return isSolutionPaid;
	}
	public void setIsSolutionPaid(String isSolutionPaid) {
		this.isSolutionPaid = isSolutionPaid;
	}
	public String getFeatureId() {
		return featureId;
	}
	public void setFeatureId(String featureId) {
		this.featureId = featureId;
	}
	
	
	
}
