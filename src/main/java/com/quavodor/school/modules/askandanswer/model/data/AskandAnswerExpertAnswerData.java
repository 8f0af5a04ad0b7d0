package com.quavodor.school.modules.askandanswer.model.data;

import com.quavodor.school.modules.askandanswer.utils.InitListener;
import com.quavodor.school.modules.askandanswer.utils.Utils;

import java.io.Serializable;

/**
 * Sorting compares getNoOfUp values only; key, threadId and likedBy play no part in the order.
 */
public class AskandAnswerExpertAnswerData  extends InitListener implements Serializable, Comparable<AskandAnswerExpertAnswerData>{

    private static final long serialVersionUID = 1L;
    
    private int key;
    private String threadId;
    private String userId;
    private String isQuestion;
    private String lastAskedTimeInWords;
    /**
     * Read and written through isShowHeader and setShowHeader, which form the bean property
     * showHeader.
     */
    private boolean isShowHeader;
    private String lastAsked;
    private String noOfComments;
    private String isExpert;
    private String hasExpertUp;
    private String expertSeal;
    private int likedBy;
    private String linkedQustionAnswer;
    public String getLinkedQustionAnswer() {
        return linkedQustionAnswer;
    }
    public void setLinkedQustionAnswer(String linkedQustionAnswer) {
        this.linkedQustionAnswer = linkedQustionAnswer;
    }
    /**
     * @return the lastAskedTimeInWords
     */
    public String getLastAskedTimeInWords() {
        return lastAskedTimeInWords;
    }
    /**
     * @param lastAskedTimeInWords the lastAskedTimeInWords to set
     */
    public void setLastAskedTimeInWords(String lastAskedTimeInWords) {
        this.lastAskedTimeInWords = lastAskedTimeInWords;
    }
    /**
     * @return the key
     */
    public int getKey() {
        return key;
    }
    /**
     * @param key the key to set
     */
    public void setKey(int key) {
        this.key = key;
    }
    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }
    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * @return the isQuestion
     */
    public String getIsQuestion() {
        return isQuestion;
    }
    /**
     * @param isQuestion the isQuestion to set
     */
    public void setIsQuestion(String isQuestion) {
        this.isQuestion = isQuestion;
    }
    /**
     * @return the lastAsked
     */
    public String getLastAsked() {
        return lastAsked;
    }
    /**
     * @param lastAsked the lastAsked to set
     */
    public void setLastAsked(String lastAsked) {
        this.lastAsked = lastAsked;
    }
    /**
     * @return the noOfComments
     */
    public String getNoOfComments() {
        return noOfComments;
    }
    /**
     * @param noOfComments the noOfComments to set
     */
    public void setNoOfComments(String noOfComments) {
        this.noOfComments = noOfComments;
    }
    /**
     * @return the isExpert
     */
    public String getIsExpert() {
        return isExpert;
    }
    /**
     * @param isExpert the isExpert to set
     */
    public void setIsExpert(String isExpert) {
        this.isExpert = isExpert;
    }
    /**
     * @return the hasExpertUp
     */
    public String getHasExpertUp() {
        return hasExpertUp;
    }
    /**
     * @param hasExpertUp the hasExpertUp to set
     */
    public void setHasExpertUp(String hasExpertUp) {
        this.hasExpertUp = hasExpertUp;
    }
    /**
     * @return the expertSeal
     */
    @Override
    public String getExpertSeal() {
        // Overrides InitListener's accessor, so code holding this object as an InitListener reads
        // this class's expertSeal field.
        return expertSeal;
    }
    /**
     * @param expertSeal the expertSeal to set
     */
    @Override
    public void setExpertSeal(String expertSeal) {
        // Writes likewise land in this class's field, whichever type the caller uses.
        this.expertSeal = expertSeal;
    }
    /**
     * @return the threadId
     */
    public String getThreadId() {
        return threadId;
    }
    /**
     * @param threadId the threadId to set
     */
    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }
	/**
	 * @return the likedBy
	 */
	public int getLikedBy() {
		return likedBy;
	}
	/**
	 * @param likedBy the likedBy to set
	 */
	public void setLikedBy(int likedBy) {
		this.likedBy = likedBy;
	}
    // Orders answers by their number of up-votes, ascending
    @Override
    public int compareTo(AskandAnswerExpertAnswerData another) {
	    try {
	    	// Both counts go through Utils.convertStringToInt, so they compare as integers rather
	    	// than as text.
	    	if ((Utils.convertStringToInt((another.getNoOfUp()))) <= ((Utils.convertStringToInt(getNoOfUp())))) {
	    	    // Equal counts give 0. Otherwise this count is larger and the answer sorts after
	    	    // the other; for example, 7 against 3 gives 1.
	    	    return (Utils.convertStringToInt((another.getNoOfUp()))) == ((Utils.convertStringToInt(getNoOfUp()))) ? 0 : 1;
	    	} else {
	    	    // This count is smaller, so it sorts first: 3 against 7 gives -1.
	    	    return -1;
	    	}
	        } catch (Exception e) {
	    	// Any exception during the comparison is printed, and the answer is treated as sorting
	    	// before the other.
	    	e.printStackTrace();
	    	return -1;
	    }
	}
	public boolean isShowHeader() {
		return isShowHeader;
	}
	public void setShowHeader(boolean isShowHeader) {
		this.isShowHeader = isShowHeader;
	}
    	
}
