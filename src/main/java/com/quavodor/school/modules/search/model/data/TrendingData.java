/*
 * Describes one trending-search entry: chapter, subject and textbook names, the ids needed to open
 * it, an slo id, two flow strings, a position index and integer flags for which content kinds
 * exist. TrendingSearchResult holds a list of these. Int fields start at 0 and String fields at
 * null until they are set.
 */
package com.quavodor.school.modules.search.model.data;

import com.quavodor.school.application.model.data.AppData;

public class TrendingData extends AppData  {
	private static final long serialVersionUID = 2446647006090423937L;
	private String chapterName;
	/**
	 * An int here, unlike the String featureId in FeatureNcertAndStudy, so values from the two
	 * models need a conversion before they can be compared.
	 */
	private int featureId;
	private String sloFlow;
	public String getSloFlow() {
		return sloFlow;
	}

	public void setSloFlow(String sloFlow) {
		this.sloFlow = sloFlow;
	}

	public String getTextBookFlow() {
		return textBookFlow;
	}

	public void setTextBookFlow(String textBookFlow) {
		this.textBookFlow = textBookFlow;
	}

	private String textBookFlow;
	private int sloId;
	/**
	 * Availability flags held as ints. An unset flag reads 0, so a missing value and an explicit 0
	 * look the same.
	 */
	private int hasNCRT;
	private int hasStudyMaterial;
	private int hasTest;
	/**
	 * Position of the entry as set by whoever fills the list; nothing in this class ties it to the
	 * entry's actual place in that list.
	 */
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getSloId() {
		return sloId;
	}

	public void setSloId(int sloId) {
		this.sloId = sloId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getFeatureId() {
		return featureId;
	}

	public void setFeatureId(int featureId) {
		this.featureId = featureId;
	}




	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getTextBookName() {
		return textBookName;
	}

	public void setTextBookName(String textBookName) {
		this.textBookName = textBookName;
	}

	private String subjectName;
	private String textBookName;

	public int getHasStudyMaterial() {
		return hasStudyMaterial;
	}

	public void setHasStudyMaterial(int hasStudyMaterial) {
		this.hasStudyMaterial = hasStudyMaterial;
	}

	public int getHasTest() {
		return hasTest;
	}

	public void setHasTest(int hasTest) {
		this.hasTest = hasTest;
	}

	public int getHasNCRT() {
		return hasNCRT;
	}

	public void setHasNCRT(int hasNCRT) {
		this.hasNCRT = hasNCRT;
	}

	private String  textBookId;
	private String  chapterId;
	private String subjectId;
	private String curriculumnId;
	private String gradeId;

	public String getTextBookId() {
		return textBookId;
	}

	public void setTextBookId(String textBookId) {
		this.textBookId = textBookId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * The accessors use the spelling curriculumnId. Anything that matches fields or properties by
	 * name must use that spelling, not curriculumId as in FeatureNcertAndStudy.
	 */
	public String getCurriculumnId() {
		return curriculumnId;
	}

	public void setCurriculumnId(String curriculumId) {
		this.curriculumnId = curriculumId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
}
