/*
 * Holds one usage event as an ORMLite-mapped row: each @DatabaseField becomes a column, the id is
 * generated by the database on insert, and the other fields are plain values written through the
 * setters and read back through the getters. On a fresh object ints and longs are 0 and strings
 * are null, so any field a caller never sets is stored with that value. ORMLite builds objects
 * through a no-argument constructor when reading rows; the class declares none, so the compiler's
 * default one serves. The fields cover context (user, curriculum, grade, course, network, screen,
 * referrer), content reached, test results and counts, and card and button details.
 */
package com.quavodor.school.application.analytics.mnAnalytics.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One usage event kept in the "tracking" table until InternalTrackingManager has posted it.
 * Setters return this so an event can be filled in one chain. 0 and null mean "not set" and are
 * left out of the post.
 */
@DatabaseTable(tableName = "tracking")
public class TrackingData {

    /**
     * ORMLite fills this from the database when the row is created; on an object not yet stored it
     * is 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 0 until synced; synced rows are deleted.
     */
    @DatabaseField
    private int syncStatus;

    /**
     * A long, so a millisecond clock reading, far above the int limit of 2,147,483,647, fits
     * without overflow; the setter stores whatever unit the caller passes.
     */
    @DatabaseField
    private long timeStamp;

    /**
     * Kept as the caller gives it; no check limits it to a set of values.
     */
    @DatabaseField
    private String oType;

    @DatabaseField
    private int userId;

    @DatabaseField
    private int curriculumId;

    @DatabaseField
    private int gradeId;

    @DatabaseField
    private int courseId;

    @DatabaseField
    private String membership;

    @DatabaseField
    private String networkType;

    @DatabaseField
    private String screenName;

    @DatabaseField
    private String referrer;

    /**
     * An int, so a time in any unit up to 2,147,483,647 fits; larger values would have to be
     * capped by the caller before setting.
     */
    @DatabaseField
    private int referrerTimeSpent;

    @DatabaseField
    private int subjectId;

    @DatabaseField
    private int textBookId;

    @DatabaseField
    private int chapterId;

    @DatabaseField
    private int sloId;

    @DatabaseField
    private int videoId;

    @DatabaseField
    private int questionId;

    /**
     * A String column rather than an int, so the number is stored as the caller wrote it,
     * including any non-numeric text, and null rather than 0 marks it unset.
     */
    @DatabaseField
    private String questionNumber;

    @DatabaseField
    private String questionPageNumber;

    @DatabaseField
    private int testId;

    @DatabaseField
    private int testQuestionId;

    @DatabaseField
    private int testUserId;

    @DatabaseField
    private String textName;

    @DatabaseField
    private String cardType;

    @DatabaseField
    private String cardFilter;

    @DatabaseField
    private int cardOwnerId;

    /**
     * Long like timeStamp, so clock readings fit; creationTime and actionTime are separate columns
     * and nothing here checks their order.
     */
    @DatabaseField
    private long creationTime;

    @DatabaseField
    private long actionTime;

    @DatabaseField
    private String btype;

    @DatabaseField
    private int buttonId;

    @DatabaseField
    private String featureId;

    /**
     * The three time fields and the three counts below are independent ints; no total is derived
     * or checked, so e.g. noOfAttemptQ need not equal any sum of the others.
     */
    @DatabaseField
    private int correctTime;

    @DatabaseField
    private int inCorrectTime;

    @DatabaseField
    private int skippedTime;

    @DatabaseField
    private int noOfIncorrectQ;

    @DatabaseField
    private int noOfSkippedQ;

    @DatabaseField
    private int noOfAttemptQ;

    /**
     * Scores and marks are Strings, so a value like "7.5" or "7/10" is stored unchanged with no
     * parsing or rounding.
     */
    @DatabaseField
    private String marksObtained;

    /**
     * Several chapter ids in one String column; its format is whatever the caller writes, since
     * nothing here splits or checks it.
     */
    @DatabaseField
    private String manyChapterIds;

    @DatabaseField
    private int practiceTestUserId;

    /**
     * A String, unlike the int time fields above, so its unit and format come only from the
     * caller.
     */
    @DatabaseField
    private String testTime;

    @DatabaseField
    private int qiscorr;

    @DatabaseField
    private int qisskpd;

    @DatabaseField
    private int qtimetaken;

    /**
     * A String id, while testId is an int; both can be set on one event and are stored separately.
     */
    @DatabaseField
    private String orgTestId;

    @DatabaseField
    private String testName;

    @DatabaseField
    private String testMarks;

    @DatabaseField
    private String testScore;

    @DatabaseField
    private String testFeature;

    @DatabaseField
    private String lessonTimeSpend;

    /**
     * The database id, 0 until ORMLite has inserted the row.
     */
    public int getId() {
        return id;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Only changes the object; nothing reaches the table until the object is written through
     * ORMLite.
     */
    public TrackingData setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public String getOType() {
        return oType;
    }

    public TrackingData setOType(String oType) {
        this.oType = oType;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public TrackingData setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public int getCurriculumId() {
        return curriculumId;
    }

    public TrackingData setCurriculumId(int curriculumId) {
        this.curriculumId = curriculumId;
        return this;
    }

    public int getGradeId() {
        return gradeId;
    }

    public TrackingData setGradeId(int gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public int getCourseId() {
        return courseId;
    }

    public TrackingData setCourseId(int courseId) {
        this.courseId = courseId;
        return this;
    }

    public String getMembership() {
        return membership;
    }

    public TrackingData setMembership(String membership) {
        this.membership = membership;
        return this;
    }

    public String getNetworkType() {
        return networkType;
    }

    public TrackingData setNetworkType(String networkType) {
        this.networkType = networkType;
        return this;
    }

    public String getScreenName() {
        return screenName;
    }

    public TrackingData setScreenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

    public String getReferrer() {
        return referrer;
    }

    public TrackingData setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    public int getReferrerTimeSpent() {
        return referrerTimeSpent;
    }

    public TrackingData setReferrerTimeSpent(int referrerTimeSpent) {
        this.referrerTimeSpent = referrerTimeSpent;
        return this;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public TrackingData setSubjectId(int subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public int getTextBookId() {
        return textBookId;
    }

    public TrackingData setTextBookId(int textBookId) {
        this.textBookId = textBookId;
        return this;
    }

    public int getChapterId() {
        return chapterId;
    }

    public TrackingData setChapterId(int chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public int getSloId() {
        return sloId;
    }

    public TrackingData setSloId(int sloId) {
        this.sloId = sloId;
        return this;
    }

    public int getVideoId() {
        return videoId;
    }

    /**
     * Stores the String feature id; it returns this like the other setters, so it can sit anywhere
     * in a chain.
     */
    public TrackingData setFeatureId(String featureId) {
        this.featureId = featureId;
        return this;
    }

    public TrackingData setVideoId(int videoId) {
        this.videoId = videoId;
        return this;
    }

    public int getQuestionId() {
        return questionId;
    }

    public TrackingData setQuestionId(int questionId) {
        this.questionId = questionId;
        return this;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    public TrackingData setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
        return this;
    }

    public String getQuestionPageNumber() {
        return questionPageNumber;
    }

    public TrackingData setQuestionPageNumber(String questionPageNumber) {
        this.questionPageNumber = questionPageNumber;
        return this;
    }

    public int getTestId() {
        return testId;
    }

    public TrackingData setTestId(int testId) {
        this.testId = testId;
        return this;
    }

    public int getTestQuestionId() {
        return testQuestionId;
    }

    public TrackingData setTestQuestionId(int testQuestionId) {
        this.testQuestionId = testQuestionId;
        return this;
    }

    public int getTestUserId() {
        return testUserId;
    }

    public TrackingData setTestUserId(int testUserId) {
        this.testUserId = testUserId;
        return this;
    }

    public String getTextName() {
        return textName;
    }

    public TrackingData setTextName(String textName) {
        this.textName = textName;
        return this;
    }

    public String getCardType() {
        return cardType;
    }

    public TrackingData setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public String getCardFilter() {
        return cardFilter;
    }

    public TrackingData setCardFilter(String cardFilter) {
        this.cardFilter = cardFilter;
        return this;
    }

    public int getCardOwnerId() {
        return cardOwnerId;
    }

    public TrackingData setCardOwnerId(int cardOwnerId) {
        this.cardOwnerId = cardOwnerId;
        return this;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public TrackingData setCreationTime(long creationTime) {
        this.creationTime = creationTime;
        return this;
    }

    public long getActionTime() {
        return actionTime;
    }

    public TrackingData setActionTime(long actionTime) {
        this.actionTime = actionTime;
        return this;
    }

    public String getBtype() {
        return btype;
    }

    public TrackingData setBtype(String btype) {
        this.btype = btype;
        return this;
    }

    public int getButtonId() {
        return buttonId;
    }

    public TrackingData setButtonId(int buttonId) {
        this.buttonId = buttonId;
        return this;
    }

    public int getCorrectTime() {
        return correctTime;
    }

    public TrackingData setCorrectTime(int correctTime) {
        this.correctTime = correctTime;
        return this;
    }

    public int getInCorrectTime() {
        return inCorrectTime;
    }

    public TrackingData setInCorrectTime(int inCorrectTime) {
        this.inCorrectTime = inCorrectTime;
        return this;
    }

    public int getSkippedTime() {
        return skippedTime;
    }

    public TrackingData setSkippedTime(int skippedTime) {
        this.skippedTime = skippedTime;
        return this;
    }

    public int getNoOfIncorrectQ() {
        return noOfIncorrectQ;
    }

    public TrackingData setNoOfIncorrectQ(int noOfIncorrectQ) {
        this.noOfIncorrectQ = noOfIncorrectQ;
        return this;
    }

    public int getNoOfSkippedQ() {
        return noOfSkippedQ;
    }

    public TrackingData setNoOfSkippedQ(int noOfSkippedQ) {
        this.noOfSkippedQ = noOfSkippedQ;
        return this;
    }

    public int getNoOfAttemptQ() {
        return noOfAttemptQ;
    }

    public TrackingData setNoOfAttemptQ(int noOfAttemptQ) {
        this.noOfAttemptQ = noOfAttemptQ;
        return this;
    }

    public String getMarksObtained() {
        return marksObtained;
    }

    public TrackingData setMarksObtained(String marksObtained) {
        this.marksObtained = marksObtained;
        return this;
    }

    public String getManyChapterIds() {
        return manyChapterIds;
    }

    public TrackingData setManyChapterIds(String manyChapterIds) {
        this.manyChapterIds = manyChapterIds;
        return this;
    }

    public int getPracticeTestUserId() {
        return practiceTestUserId;
    }

    public TrackingData setPracticeTestUserId(int practiceTestUserId) {
        this.practiceTestUserId = practiceTestUserId;
        return this;
    }

    public String getTestTime() {
        return testTime;
    }

    public TrackingData setTestTime(String testTime) {
        this.testTime = testTime;
        return this;
    }

    public int getQiscorr() {
        return qiscorr;
    }

    public TrackingData setQiscorr(int qiscorr) {
        this.qiscorr = qiscorr;
        return this;
    }

    public int getQisskpd() {
        return qisskpd;
    }

    public TrackingData setQisskpd(int qisskpd) {
        this.qisskpd = qisskpd;
        return this;
    }

    public int getQtimetaken() {
        return qtimetaken;
    }

    public TrackingData setQtimetaken(int qtimetaken) {
        this.qtimetaken = qtimetaken;
        return this;
    }

    public String getOrgTestId() {
        return orgTestId;
    }

    public TrackingData setOrgTestId(String orgTestId) {
        this.orgTestId = orgTestId;
        return this;
    }

    public String getTestName() {
        return testName;
    }

    public TrackingData setTestName(String testName) {
        this.testName = testName;
        return this;
    }

    public String getTestMarks() {
        return testMarks;
    }

    public TrackingData setTestMarks(String testMarks) {
        this.testMarks = testMarks;
        return this;
    }

    public String getTestScore() {
        return testScore;
    }

    public TrackingData setTestScore(String testScore) {
        this.testScore = testScore;
        return this;
    }

    public String getTestFeature() {
        return testFeature;
    }

    public TrackingData setTestFeature(String testFeature) {
        this.testFeature = testFeature;
        return this;
    }

    public String getLessonTimeSpend() {
        return lessonTimeSpend;
    }

    public TrackingData setLessonTimeSpend(String lessonTimeSpend) {
        this.lessonTimeSpend = lessonTimeSpend;
        return this;
    }

}
