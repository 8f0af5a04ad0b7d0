package com.quavodor.school.modules.askandanswer.model.data;

import com.quavodor.school.modules.doubts.model.data.AnaCardTypeData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class AskandAnswerInitData extends AnaCardTypeData implements Serializable{

    private static final long serialVersionUID = 1L;
    private AskandAnswerExpertQuestionData questionData;
    /**
     * Created empty here and never replaced, since setQuestionList only adds. getQuestionList
     * returns this same list, so callers mutate it directly.
     */
    private List<AskandAnswerExpertQuestionList> questionList = new ArrayList<AskandAnswerExpertQuestionList>();
    private Map<String, AskandAnswerUserData> usersMap = new HashMap<String, AskandAnswerUserData>();
    private String TOTALQUESTIONS;
    private String message;
    private boolean status;
    
    /**
     * Raw TreeSet using natural ordering. Elements must be mutually comparable or add throws
     * ClassCastException, and duplicates are dropped.
     */
    private TreeSet mSeparatorsSet = new TreeSet();

    /**
     * Positions are appended in call order; duplicates are kept.
     */
    private ArrayList<Integer> searchListPos = new ArrayList<Integer>();

    public ArrayList<Integer> getSearchListPos() {
        return searchListPos;
    }

    public void addSearchListPos(Integer searchListPos) {
        this.searchListPos.add(searchListPos);
    }

    public int getQuestionsFetched() {
        return questionsFetched;
    }

    public void setQuestionsFetched(int questionsFetched) {
        this.questionsFetched = questionsFetched;
    }

    /**
     * Starts at -1 rather than 0, so 0 can only come from setQuestionsFetched.
     */
    private int questionsFetched = -1;
    /**
     * @return the tOTALQUESTIONS
     */
    public String getTOTALQUESTIONS() {
        return TOTALQUESTIONS;
    }
    /**
     * @return the mSeparatorsSet
     */
    public TreeSet getmSeparatorsSet() {
        return mSeparatorsSet;
    }
    /**
     * @param mSeparatorsSet the mSeparatorsSet to set
     */
    public void setmSeparatorsSet(TreeSet mSeparatorsSet) {
        this.mSeparatorsSet = mSeparatorsSet;
    }
    /**
     * @param tOTALQUESTIONS the tOTALQUESTIONS to set
     */
    public void setTOTALQUESTIONS(String tOTALQUESTIONS) {
        this.TOTALQUESTIONS = tOTALQUESTIONS;
    }
    /**
     * @return the questionData
     */
    public AskandAnswerExpertQuestionData getAskandAnswerExpertQuestionData() {
        return questionData;
    }
    /**
     * @param questionData the questionData to set
     */
    public void setAskandAnswerExpertQuestionData(AskandAnswerExpertQuestionData questionData) {
        this.questionData = questionData;
    }
    /**
     * @return the questionList
     */
    public List<AskandAnswerExpertQuestionList> getQuestionList() {
        return questionList;
    }
    /**
     * @param questionList the question to add
     */
    public void setQuestionList(AskandAnswerExpertQuestionList questionList) {
        // Appends to the end; despite the name, nothing is replaced.
        this.questionList.add(questionList);
    }

    /**
     * @param questionList the question to add
     * @param i the position where question will be added
     */
    public void setQuestionList(AskandAnswerExpertQuestionList questionList, int i) {
        // Inserts at i and shifts later entries. An i equal to the size appends, and an i outside
        // 0..size throws IndexOutOfBoundsException.
        this.questionList.add(i, questionList);
    }

    /**
     * @return the usersMap
     */
    public Map<String, AskandAnswerUserData> getUsersMap() {
        return usersMap;
    }
    /**
     * @param key the key of the user
     * @param usersMap the user data to put
     */
    public void setUsersMap(String key, AskandAnswerUserData usersMap) {
        // Puts one user; a key already present has its previous user replaced.
        this.usersMap.put(key, usersMap);
    }
    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }
    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }
    /**
     * @return the status
     */
    public boolean isStatus() {
        return status;
    }
    /**
     * @param status the status to set
     */
    public void setStatus(boolean status) {
        this.status = status;
    }
    
    
}
