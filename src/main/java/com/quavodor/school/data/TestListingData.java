/*
 * Carries one test's listing entry, both as an ORMLite row and as an in-memory object. Six
 * annotated fields are persisted to the te_test_details table, keyed by test_id. The remaining
 * fields, such as access flags, dates, error details and the attempts list, exist only on the
 * instance and in Java serialization. Every value passes through plain getters and setters with no
 * checks or parsing. Several accessor names differ from the field they wrap; for example,
 * getDuration reads max_time.
 */
package com.quavodor.school.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * ORMLite builds rows through the implicit no-arg constructor, so adding a constructor with
 * parameters needs an explicit no-arg one alongside it.
 */
@DatabaseTable(tableName = "te_test_details")
public class TestListingData implements Serializable{
    
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3288870124815531888L;
    
	/**
	 * Primary key column: ORMLite uses it for id-based lookups, updates and deletes, so each
	 * stored row needs a distinct test_id.
	 */
	@DatabaseField(id = true, columnName = "test_id")
    private String test_id; 
	/**
	 * Without columnName, ORMLite names the column after the Java field, so renaming testname,
	 * max_marks, max_time, total_questions or maxAttempt also renames its column.
	 */
	@DatabaseField
    private String testname;
	@DatabaseField
    private String max_marks;
	@DatabaseField
    private String max_time;
	@DatabaseField
	private String total_questions;
    /**
     * From here on, only maxAttempt is annotated, so the other values are not filled in when a row
     * is read back from the database.
     */
    private String isLogged;
    private String errorMessage = null;
    private String testfeature = "";
    private String testActualName;
    private String testExpirationId;
    private String testGradeId;
    private String testCanStart;
    @DatabaseField
    private String maxAttempt;
    private String IsAssigned;
    /**
     * Boxed Boolean: setPressed(null) is accepted, and unboxing that null in a condition throws
     * NullPointerException.
     */
    private Boolean pressed = false;
    private String isPaid;
    private String hasAccess;
    private String testModified;
    private int errorCode;
    private boolean lastExpandedRow = false;
    private int testIndex;
    /**
     * Null until setAttemptsList is called; getAttemptsList hands back this same reference, so
     * edits through it change this object.
     */
    private List<TestAttempts> attempts = null;
    private String Location;
    
    private String testDisplayName;
    private String testStartDate;
    private String testEndDate;
    
    /**
     * @return the noOfQuestions
     */
    public String getNoOfQuestions() {
        // Reads the persisted total_questions column as stored text, so any numeric use must parse
        // it.
        return total_questions;
    }
    /**
     * @param total_questions the noOfQuestions to set
     */
    public void setNoOfQuestions(String total_questions) {
        this.total_questions = total_questions;
    }
	public boolean isLastExpandedRow() {
		return lastExpandedRow;
	}
	public void setLastExpandedRow(boolean lastExpandedRow) {
		this.lastExpandedRow = lastExpandedRow;
	}
	public int getTestIndex() {
		return testIndex;
	}
	public void setTestIndex(int testIndex) {
		this.testIndex = testIndex;
	}
	public String getTestDisplayName() {
		return testDisplayName;
	}
	public void setTestDisplayName(String testDisplayName) {
		this.testDisplayName = testDisplayName;
	}
	public Boolean getPressed() {
		return pressed;
	}
	public void setPressed(Boolean pressed) {
		this.pressed = pressed;
	}
	public String getTestStartDate() {
		return testStartDate;
	}
	public void setTestStartDate(String testStartDate) {
		this.testStartDate = testStartDate;
	}
	public String getTestEndDate() {
		return testEndDate;
	}
	public void setTestEndDate(String testEndDate) {
		this.testEndDate = testEndDate;
	}
	public String getTestid() {
		return test_id;
	}    
	public void setTestid(String id) {
		this.test_id = id;
	}
	public String getTestname() {
		return testname;
	}
	public void setTestname(String testname) {
		this.testname = testname;
	}
	public String getTestmarks() {
		return max_marks;
	}
	public void setTestmarks(String max_marks) {
		this.max_marks = max_marks;
	}
	public String getDuration() {
		return max_time;
	}
	public void setDuration(String max_time) {
		this.max_time = max_time;
	}
	public String getIsLogged() {
		return isLogged;
	}
	public void setIsLogged(String isLogged) {
		this.isLogged = isLogged;
	}
	public String getIsPaid() {
		return isPaid;
	}
	public void setIsPaid(String isPaid) {
		this.isPaid = isPaid;
	}
	public String getHasAccess() {
		return hasAccess;
	}
	public void setHasAccess(String hasAccess) {
		this.hasAccess = hasAccess;
	}
    public String getTestmaxAttempts() {
    	// Wraps the persisted maxAttempt column, which sits apart from the other annotated fields.
    	return maxAttempt;
    }
    public void setTestmaxAttempts(String testmaxattempts) {
    	maxAttempt = testmaxattempts;
    }
    public String getTestModified() {
    	return testModified;
    }
    public void setTestModified(String testModified) {
    	this.testModified = testModified;
    }
	public String getTestFeature() {
		return testfeature;
	}
	public void setTestfeature(String parseString) {
		testfeature = parseString;
	}
	public String getIsAssigned() {
		return IsAssigned;
	}
	public void setIsAssigned(String isAssigned) {
		IsAssigned = isAssigned;
	}
	public String getTestActualName() {
		return testActualName;
	}
	public void setTestActualName(String testActualName) {
		this.testActualName = testActualName;
	}
	public String getTestExpirationId() {
		return testExpirationId;
	}
	public void setTestExpirationId(String testExpirationId) {
		this.testExpirationId = testExpirationId;
	}
	public String getTestGradeId() {
		return testGradeId;
	}
	public void setTestGradeId(String testGradeId) {
		this.testGradeId = testGradeId;
	}
	public String getTestCanStart() {
		return testCanStart;
	}
	public void setTestCanStart(String testCanStart) {
		this.testCanStart = testCanStart;
	}
	public List<TestAttempts> getAttemptsList() {
		return attempts;
	}
	public void setAttemptsList(List<TestAttempts> attempts) {
		this.attempts = attempts;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public int getErrorCode() {
		// Zero when never set, since int fields default to 0.
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	
}
