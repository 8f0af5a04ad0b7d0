/*
 * Holds one test's question payload: the test, test-user and expiration ids, a list of
 * QuestionGroupData groups, and the skipped, review and question-number values as strings, all
 * through plain accessors.
 */
package com.quavodor.school.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.List;

public class TestQuestions extends AppData{
    
	private static final long serialVersionUID = 7899666007096188521L;
	/**
	 * The three ids are boxed Integers that stay null until set; unboxing a null into int throws
	 * NullPointerException.
	 */
	private Integer testId;
    private Integer testUserId;
    private Integer testExpirationId;
    private String skipped;
    /**
     * Starts as an empty string, while skipped and ques_no start as null, so checks must cover
     * both.
     */
    private String isReview = "";
    
    /**
     * Null until setGroupdata is called; the getter returns this same list.
     */
    private List<QuestionGroupData> groupdata;
    
    private String ques_no;

    
    public String getSkipped() {
		return skipped;
	}
	public void setSkipped(String skipped) {
		this.skipped = skipped;
	}
	public String getIsReview() {
		return isReview;
	}
	public void setIsReview(String isReview) {
		this.isReview = isReview;
	}
	public Integer getTestId() {
        return testId;
    }
    public void setTestId(Integer testId) {
        this.testId = testId;
    }
    public Integer getTestUserId() {
        return testUserId;
    }
    public void setTestUserId(Integer testUserId) {
        this.testUserId = testUserId;
    }
    public Integer getTestExpirationId() {
        return testExpirationId;
    }
    public void setTestExpirationId(Integer testExpirationId) {
        this.testExpirationId = testExpirationId;
    }
    public List<QuestionGroupData> getGroupdata() {
        return groupdata;
    }
    public void setGroupdata(List<QuestionGroupData> groupdata) {
        this.groupdata = groupdata;
    }
	public String getQues_no() {
		return ques_no;
	}
	public void setQues_no(String ques_no) {
		this.ques_no = ques_no;
	}
    
}
