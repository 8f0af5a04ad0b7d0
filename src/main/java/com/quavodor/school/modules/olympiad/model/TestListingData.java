/*
 * Describes one test in a listing. ORMLite persists its id, name, question count, marks, duration
 * and attempt limit in new_test_details, keyed by test_id. Many more fields cover access,
 * scheduling, notes, errors and list display and exist only in memory. Most numeric values are
 * kept as Strings, so callers must parse them. Accessor names often differ from field names:
 * getNoOfQuestions reads total_questions, getTestmarks reads max_marks and getDuration reads
 * max_time. As a LiveClassItem it reports 3 for both flow and type.
 */
package com.quavodor.school.modules.olympiad.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;
import com.quavodor.school.modules.onlinetution.model.data.CardTypeData;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "new_test_details")
public class TestListingData extends CardTypeData implements Serializable,Cloneable,
LiveClassItem{

	/**
	 * A fixed serialVersionUID keeps the stream version stable across builds, so serialized copies
	 * are matched by this number rather than by a computed class hash.
	 */
	private static final long serialVersionUID = -3288870124815531888L;

	/**
	 * test_id is the primary key column and is read and written through getTestid and setTestid.
	 * Changing it on a stored object makes a later save target a different row.
	 */
	@DatabaseField(columnName = "test_id", id = true)
	private String test_id;
	@DatabaseField
	private String testname;
	@DatabaseField
	private String total_questions;
	@DatabaseField
	private String max_marks;
	@DatabaseField
	private String maxAttempt;	
	private String type;
	private String testStartDate;
	private String testEndDate;
	/**
	 * hasAccess starts as a single space rather than null or empty, so a fresh object passes both
	 * a null check and an isEmpty() check.
	 */
	private String hasAccess=" ";
	private String IsAssigned;
	private String isLogged;	
	private String isPaid;
	@DatabaseField
	private String max_time;
	private String testActualName;
	private String testCanStart;
	private String testExpirationId;
	private String testGradeId;
	private String testModified;
	private String testfeature = "";
	private String errorMessage = null;
	private String Location;
	/**
	 * pressed is a boxed Boolean starting at false. setPressed(null) is accepted, after which
	 * unboxing getPressed() throws NullPointerException.
	 */
	private Boolean pressed = false;
	private boolean lastExpandedRow = false;
	private String testDisplayName;
	/**
	 * attempts starts null, not as an empty list, so callers of getAttemptsList must check for
	 * null before iterating.
	 */
	private List<AttemptHistoryData> attempts = null;
	private int testIndex;
	private int errorCode;

	private String classId;
	private String courseId;
	/**
	 * testCardType is typed Object and nothing here limits what it holds, so readers must cast it.
	 */
	private Object testCardType;
	private int testCategory;
	private String postNotes;
	private int difficultyLevel;
	private String preNotes;
	private String postNotesVideoUrl;
	private String postNotesVideoThumbnailUrl;
	private boolean isShowCardTitle;

	public boolean isShowCardTitle() {
		return isShowCardTitle;
	}

	public void setShowCardTitle(boolean showCardTitle) {
		isShowCardTitle = showCardTitle;
	}

	public String getPostNotesVideoUrl() {
		return postNotesVideoUrl;
	}

	public void setPostNotesVideoUrl(String postNotesVideoUrl) {
		this.postNotesVideoUrl = postNotesVideoUrl;
	}

	public String getPostNotesVideoThumbnailUrl() {
		return postNotesVideoThumbnailUrl;
	}

	public void setPostNotesVideoThumbnailUrl(String postNotesVideoThumbnailUrl) {
		this.postNotesVideoThumbnailUrl = postNotesVideoThumbnailUrl;
	}

	public int getTestCategory() {
		return testCategory;
	}

	public void setTestCategory(int testCategory) {
		this.testCategory = testCategory;
	}

	public String getPostNotes() {
		return postNotes;
	}

	public void setPostNotes(String postNotes) {
		this.postNotes = postNotes;
	}

	public int getDifficultyLevel() {
		return difficultyLevel;
	}

	public void setDifficultyLevel(int difficultyLevel) {
		this.difficultyLevel = difficultyLevel;
	}

	public String getPreNotes() {
		return preNotes;
	}

	public void setPreNotes(String preNotes) {
		this.preNotes = preNotes;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public Object getTestCardType() {
		return testCardType;
	}

	public void setTestCardType(Object testCardType) {
		this.testCardType = testCardType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNoOfQuestions() {
		return total_questions;
	}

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

	public void setTestid(String testid) {
		this.test_id = testid;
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

	public void setTestmarks(String testmarks) {
		this.max_marks = testmarks;
	}

	public String getDuration() {
		return max_time;
	}

	public void setDuration(String duration) {
		this.max_time = duration;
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
		return maxAttempt;
	}

	public void setTestmaxAttempts(String maxAttempt) {
		this.maxAttempt = maxAttempt;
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

	public void setTestfeature(String testfeature) {
		this.testfeature = testfeature;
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

	public List<AttemptHistoryData> getAttemptsList() {
		return attempts;
	}

	public void setAttemptsList(List<AttemptHistoryData> attempts) {
		this.attempts = attempts;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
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

	@Override
	public Object clone(){
		// If super.clone() throws CloneNotSupportedException, the stack trace is printed and a new
		// TestListingData with only default field values is returned instead of a copy. Nothing
		// here deep-copies the attempts list or testCardType.
		Object obj = null;
		try{
			obj = super.clone();
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
			obj = new TestListingData();
		}
		return obj;
	}

	@Override
	public int getLiveClassItemFlow() {
		return 3;
	}

	@Override
	public int getLiveClassItemType() {
		return 3;
	}

}
