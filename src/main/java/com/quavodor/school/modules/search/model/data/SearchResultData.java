/*
 * Gathers one search response for display: separate SearchData lists for tests, chapters and
 * questions, each paired with a count and a weight, plus two FeatureNcertAndStudy records, feature
 * subject and curriculum lists, a category id and a load-more flag. It extends AppData and only
 * stores what its setters receive. Lists are kept by reference as passed, so later changes a
 * caller makes to a list show through the getter. Counts and weights are Strings, so any ordering
 * by weight must parse them first.
 */
package com.quavodor.school.modules.search.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.List;

public class SearchResultData extends AppData  {
 
	private static final long serialVersionUID = -1740806728231451440L;
	public boolean isInLoadMoreState() {
		return isInLoadMoreState;
	}
	public void setIsInLoadMoreState(boolean isInLoadMoreState) {
		this.isInLoadMoreState = isInLoadMoreState;
	}
	/**
	 * Starts false, so a freshly built result reports that it is not loading more until
	 * setIsInLoadMoreState(true) is called.
	 */
	private boolean isInLoadMoreState;
	private String testCount;
	private String testWeight;
	
	/**
	 * Test results: testCount and testWeight describe this list, just as the chapter and question
	 * counts and weights below pair with their own lists.
	 */
	private List<SearchData> testDataList;
	
	
	
	public String getTestCount() {
		return testCount;
	}
	public void setTestCount(String testCount) {
		this.testCount = testCount;
	}
	public String getTestWeight() {
		return testWeight;
	}
	public void setTestWeight(String testWeight) {
		this.testWeight = testWeight;
	}
	
	public List<SearchData> getTestDataList() {
		return testDataList;
	}
	public void setTestDataList(List<SearchData> testDataList) {
		this.testDataList = testDataList;
	}
	/**
	 * Both slots have the same type; whoever fills this object decides which record goes into
	 * which.
	 */
	private FeatureNcertAndStudy featureNcert;
	private FeatureNcertAndStudy featureStudy;
	private List<FeatureSubject> fetureSubjectList;
	private List<FeatureCurriculum> featureCurriculumList;
	private List<SearchData> chapterDataList;
	private List<SearchData> questionDataList;
	
	private String chapterCount;
	private String questionCount;
	private String chapterWeight;
	private String questionWeight;
	/**
	 * Defaults to "1" rather than null, so a result whose producer never sets it still returns "1"
	 * from getPriorityWeightCategory.
	 */
	private String priorityWeightCategory = "1";
	private String categoryId;
	
	
	
	

	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public FeatureNcertAndStudy getFeatureNcert() {
		return featureNcert;
	}
	public void setFeatureNcert(FeatureNcertAndStudy featureNcert) {
		this.featureNcert = featureNcert;
	}
	public FeatureNcertAndStudy getFeatureStudy() {
		return featureStudy;
	}
	public void setFeatureStudy(FeatureNcertAndStudy featureStudy) {
		this.featureStudy = featureStudy;
	}
	public List<FeatureSubject> getFetureSubjectList() {
		return fetureSubjectList;
	}
	public void setFetureSubjectList(List<FeatureSubject> fetureSubjectList) {
		this.fetureSubjectList = fetureSubjectList;
	}
	public List<FeatureCurriculum> getFeatureCurriculumList() {
		return featureCurriculumList;
	}
	public void setFeatureCurriculumList(
			List<FeatureCurriculum> featureCurriculumList) {
		this.featureCurriculumList = featureCurriculumList;
	}
	public List<SearchData> getChapterDataList() {
		return chapterDataList;
	}
	public void setChapterDataList(List<SearchData> chapterDataList) {
		this.chapterDataList = chapterDataList;
	}
	public List<SearchData> getQuestionDataList() {
		return questionDataList;
	}
	public void setQuestionDataList(List<SearchData> questionDataList) {
		this.questionDataList = questionDataList;
	}
	public String getChapterCount() {
		return chapterCount;
	}
	public void setChapterCount(String chapterCount) {
		this.chapterCount = chapterCount;
	}
	public String getQuestionCount() {
		return questionCount;
	}
	public void setQuestionCount(String questionCount) {
		this.questionCount = questionCount;
	}
	public String getChapterWeight() {
		return chapterWeight;
	}
	public void setChapterWeight(String chapterWeight) {
		this.chapterWeight = chapterWeight;
	}
	public String getQuestionWeight() {
		return questionWeight;
	}
	public void setQuestionWeight(String questionWeight) {
		this.questionWeight = questionWeight;
	}
	public String getPriorityWeightCategory() {
		return priorityWeightCategory;
	}
	public void setPriorityWeightCategory(String priorityWeightCategory) {
		this.priorityWeightCategory = priorityWeightCategory;
	}
	
    
	
	
}
