/*
 * A plain set of string fields that trackFeedCardsEvents fills and AppTrackingManager.sendEvents
 * sends. Fields left unset stay null.
 */
package com.quavodor.school.dashboard.feed.utils;

/**
 * One content event for the tracking API: its type and the board, grade, subject, textbook,
 * chapter, SLO, question and page it concerns (see AppTrackingManager.sendEvents).
 */
public class ContentEvents {

    private String oType;
    /**
     * trackFeedCardsEvents puts the app board id here.
     */
    private String currId;
    /**
     * Filled only when account data is loaded.
     */
    private String gId;
    private String sId;
    private String tId;
    private String chId;
    private String sloId;
    /**
     * Holds the card's item id in feed card events.
     */
    private String qId;
    /**
     * trackFeedCardsEvents stores the card action code here, not a question number.
     */
    private String qNo;
    /**
     * trackFeedCardsEvents stores the card's position in the feed here.
     */
    private String pageNo;

    public String getoType() {
        return oType;
    }

    public void setoType(String oType) {
        this.oType = oType;
    }

    public String getCurrId() {
        return currId;
    }

    public void setCurrId(String currId) {
        this.currId = currId;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getChId() {
        return chId;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public String getSloId() {
        return sloId;
    }

    public void setSloId(String sloId) {
        this.sloId = sloId;
    }

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public String getqNo() {
        return qNo;
    }

    public void setqNo(String qNo) {
        this.qNo = qNo;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
