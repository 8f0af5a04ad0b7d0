/*
 * Collects what one feed response needs: a list of FeedCardData, a nested AnAData, and
 * integer-keyed maps of NCERT, user, video detail and post detail records. Every collection starts
 * empty rather than null. Getters return the held objects themselves, so a caller that fills a
 * returned map or list fills this instance. Setters replace a whole collection instead of merging
 * into it.
 */
package com.quavodor.school.modules.feed.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedData extends AppData {

    private List<FeedCardData> cards = new ArrayList<>();

    /**
     * The nested AnAData is built with its own empty question and answer maps, so a fresh FeedData
     * can be walked two levels deep without null checks.
     */
    private AnAData anaData = new AnAData();

    private HashMap<Integer, NCERTData> ncertData = new HashMap<>();

    private HashMap<Integer, UserData> userData = new HashMap<>();

    private HashMap<Integer, VideoDetailData> videoDetailData = new HashMap<>();

    private HashMap<Integer, PostDetailData> postDetailData = new HashMap<>();

    /**
     * cardCount is stored apart from cards; nothing here keeps it equal to cards.size(). It stays
     * 0 until setCardCount is called, even when cards holds items.
     */
    private int cardCount;
    public HashMap<Integer, PostDetailData> getPostDetailData() {
        return postDetailData;
    }

    public void setPostDetailData(HashMap<Integer, PostDetailData> postDetailData) {
        this.postDetailData = postDetailData;
    }



    public HashMap<Integer, VideoDetailData> getVideoDetailData() {
        return videoDetailData;
    }

    public void setVideoDetailData(HashMap<Integer, VideoDetailData> videoDetailData) {
        this.videoDetailData = videoDetailData;
    }


    public List<FeedCardData> getCards() {
        return cards;
    }

    public void setCards(List<FeedCardData> cards) {
        this.cards = cards;
    }

    public AnAData getAnaData() {
        return anaData;
    }

    public void setAnaData(AnAData anaData) {
        this.anaData = anaData;
    }

    public HashMap<Integer, NCERTData> getNcertData() {
        return ncertData;
    }

    public void setNcertData(HashMap<Integer, NCERTData> ncertData) {
        this.ncertData = ncertData;
    }

    public HashMap<Integer, UserData> getUserData() {
        return userData;
    }

    public void setUserData(HashMap<Integer, UserData> userData) {
        this.userData = userData;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }
}
