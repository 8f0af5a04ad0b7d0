/*
 * Holds one search result as plain strings, together with view state for its list row: flags for
 * whether an image is contained, whether a web view is shown and whether the info icon or option
 * was pressed, plus a reference to a View. Every field is read and written through a plain getter
 * and setter with no validation or conversion. Ids, counts and flags such as hasLp therefore stay
 * strings, and callers must parse them themselves.
 */
package com.quavodor.school.modules.search.model.data;

import android.view.View;

import com.quavodor.school.application.model.data.AppData;

public class SearchData extends AppData  {
    
    /**
     * A fixed serialVersionUID keeps Java serialization treating instances as the same class
     * version across builds, whatever fields are added; change it only to declare an incompatible
     * layout on purpose.
     */
    private static final long serialVersionUID = -6808226432943661215L;
    /**
     * title starts as the empty string while every other string field here starts null, so
     * getTitle returns null only after setTitle(null).
     */
    private String title="";
    private String content;
    private String featureId;
    private String featureName;
    private String link;
    private String curriculumId;
    private String gradeId;
    private String curriculumName;
    private String gradeName;
    private String subjectId;
    private String textbookId;
    private String chapterId;
    private String sloId;
    private String subjectName;
    private String textbookName;
    private String chapterName;
    /**
     * The availability flags from hasCurr to isSolutionPaid are kept as strings, so callers must
     * compare them as text or parse them; nothing here checks their contents.
     */
    private String hasCurr;
    private String hasLp;
    private String hasChapterTest;
    private String hasModelTest;
    private String textBookFlow;
    private String chapterFlow;
    private String hasBoardTest;
    private String isSolutionPaid;
    private String thumbNail;
    private String userType;
    private String userId;
    /**
     * noofdown, noofup and noofcomments are stored as text, so no arithmetic or range check
     * happens here.
     */
    private String noofdown;
    private String noofup;
    private String noofcomments;
    private String expertseal;
    private String hasexpertup;
    private String isexpert;
    private String contentId;
    private String lastAsked;
    private String userName;
    private String fName;
    private String lName;
    private String isAvatar;
    
    /**
     * The truncated fields are independent of title and content: setting one pair never updates
     * the other, so both must be set to stay consistent.
     */
    private String truncated_title;
    private String truncated_content;
    
    /**
     * Holding an Android View keeps that View and the Context it belongs to reachable for as long
     * as this object is referenced.
     */
    private View storeView;
    
    /**
     * Primitive boolean fields default to false; the explicit false on isInfoIconPressed and
     * isOptionPressed has the same effect.
     */
    private boolean isImageContained;
    
    private boolean showWebView;
    
    private boolean isInfoIconPressed = false;
    private boolean isOptionPressed = false;
    
	public boolean isShowWebView() {
		return showWebView;
	}
	public void setShowWebView(boolean showWebView) {
		this.showWebView = showWebView;
	}
	public boolean isImageContained() {
		return isImageContained;
	}
	/**
	 * The setter drops the is prefix while the getter keeps it, so bean-style tools see the
	 * property as imageContained.
	 */
	public void setImageContained(boolean isImageContained) {
		this.isImageContained = isImageContained;
	}
	public boolean isInfoIconPressed() {
		return isInfoIconPressed;
	}
	public void setInfoIconPressed(boolean isInfoIconPressed) {
		this.isInfoIconPressed = isInfoIconPressed;
	}
	public boolean isOptionPressed() {
		return isOptionPressed;
	}
	public void setOptionPressed(boolean isOptionPressed) {
		this.isOptionPressed = isOptionPressed;
	}
	public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getFeatureId() {
        return featureId;
    }
    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }
    public String getFeatureName() {
        return featureName;
    }
    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }
    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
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
    public String getSloId() {
        return sloId;
    }
    public void setSloId(String sloId) {
        this.sloId = sloId;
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
    public String getTextBookFlow() {
        return textBookFlow;
    }
    public void setTextBookFlow(String textBookFlow) {
        this.textBookFlow = textBookFlow;
    }
    public String getChapterFlow() {
        return chapterFlow;
    }
    public void setChapterFlow(String chapterFlow) {
        this.chapterFlow = chapterFlow;
    }
    public String getHasBoardTest() {
        return hasBoardTest;
    }
    public void setHasBoardTest(String hasBoardTest) {
        this.hasBoardTest = hasBoardTest;
    }
    public String getIsSolutionPaid() {
        return isSolutionPaid;
    }
    public void setIsSolutionPaid(String isSolutionPaid) {
        this.isSolutionPaid = isSolutionPaid;
    }
    public String getThumbNail() {
        return thumbNail;
    }
    public void setThumbNail(String thumbNail) {
        this.thumbNail = thumbNail;
    }
    public String getUserType() {
        return userType;
    }
    public void setUserType(String userType) {
        this.userType = userType;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getNoofdown() {
        return noofdown;
    }
    public void setNoofdown(String noofdown) {
        this.noofdown = noofdown;
    }
    public String getNoofup() {
        return noofup;
    }
    public void setNoofup(String noofup) {
        this.noofup = noofup;
    }
    public String getNoofcomments() {
        return noofcomments;
    }
    public void setNoofcomments(String noofcomments) {
        this.noofcomments = noofcomments;
    }
    public String getExpertseal() {
        return expertseal;
    }
    public void setExpertseal(String expertseal) {
        this.expertseal = expertseal;
    }
    public String getHasexpertup() {
        return hasexpertup;
    }
    public void setHasexpertup(String hasexpertup) {
        this.hasexpertup = hasexpertup;
    }
    public String getIsexpert() {
        return isexpert;
    }
    public void setIsexpert(String isexpert) {
        this.isexpert = isexpert;
    }
    public String getContentId() {
      return contentId;
    }
    public void setContentId(String contentId) {
      this.contentId = contentId;
    }
    public String getLastAsked() {
      return lastAsked;
    }
    public void setLastAsked(String lastAsked) {
      this.lastAsked = lastAsked;
    }
    public String getUserName() {
      return userName;
    }
    public void setUserName(String userName) {
      this.userName = userName;
    }
    /**
     * These accessors follow the field name exactly, giving getfName and setfName with a lowercase
     * letter after get and set.
     */
    public String getfName() {
      return fName;
    }
    public void setfName(String fName) {
      this.fName = fName;
    }
    public String getlName() {
      return lName;
    }
    public void setlName(String lName) {
      this.lName = lName;
    }
    public String getIsAvatar() {
      return isAvatar;
    }
    public void setIsAvatar(String isAvatar) {
      this.isAvatar = isAvatar;
    }
    /**
     * The underscore in the field name is kept in the accessors, as in getTruncated_title and
     * setTruncated_title.
     */
    public String getTruncated_title() {
      return truncated_title;
    }
    public void setTruncated_title(String truncated_title) {
      this.truncated_title = truncated_title;
    }
    public String getTruncated_content() {
      return truncated_content;
    }
    public void setTruncated_content(String truncated_content) {
      this.truncated_content = truncated_content;
    }
        
    /**
     * Returns the same View object last passed to setStoreView; nothing here clears it, so it
     * stays until the setter is called with another value or null.
     */
    public View getStoreView() {
		return storeView;
	}
	public void setStoreView(View storeView) {
		this.storeView = storeView;
	}
}
