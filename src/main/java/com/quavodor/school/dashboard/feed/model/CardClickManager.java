/*
 * Builds key/value maps for feed card clicks and for cards shown on screen, then posts them to a
 * fixed tracking URL through the inherited postData with the tag "track_feed". Each payload adds
 * the user's grade, subscription code, user id and board, read from the QuavodorApplication
 * singleton, plus the constants deviceType "2" and isLiveCard "0". Feed cards supply their own
 * type, id, timestamp and feature, and system cards send those as empty strings.
 * sendDataForDisplayedCards sends a range of cards in one request keyed by feed position. The
 * response goes to the listener given to the constructor.
 */
package com.quavodor.school.dashboard.feed.model;

import android.content.Context;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;

import java.util.concurrent.ConcurrentHashMap;

public class CardClickManager extends Manager {

    /**
     * String flags sent as the selfRelated value by cardSelfRelated.
     */
    private String SELF_RELATED = "1";
    private String NOT_SELF_RELATED = "0";
    private String mContent;
    private Context context;

    /**
     * The parser and listener pass straight to Manager, which handles the tracking post's
     * response.
     */
    public CardClickManager(ApiParser apiParser, OnAPIResponseListener onApiResponseListener) {
            super(apiParser, onApiResponseListener);
    }

    /**
     * Bracketed keys group every field under cardClickData. The card needs at least one mongo id,
     * since get(0) on an empty list throws IndexOutOfBoundsException.
     */
    public void registerClickEventsForFeedCard( Card card,int clickType,int cardPos){
        // ConcurrentHashMap throws NullPointerException on a null value. That is why affinity is
        // null-checked, and why the card's timestamp must be non-null.
        ConcurrentHashMap<String, String> mPostEventsMap = new ConcurrentHashMap<String, String>();
        mPostEventsMap.put("cardClickData[clickType]", Integer.toString(clickType));
        mPostEventsMap.put("cardClickData[oType]", Integer.toString(card.getOType()));
         // Only the first mongo id is sent as the card id.
         mPostEventsMap.put("cardClickData[cardId]", card.getMongoIdList().get(0));
        mPostEventsMap.put("cardClickData[cardTimestamp]", card.getTimestamp());
        mPostEventsMap.put("cardClickData[featureType]", Integer.toString(card.getFeatureId()));
        // A null affinity leaves the key out instead of sending an empty value.
        if(card.getAffinity() != null) {
            mPostEventsMap.put("cardClickData[affinity]", Integer.toString(card.getAffinity()));
        }
        mPostEventsMap.put("cardClickData[cardNo]", Integer.toString(cardPos));
        // Needs account and profile data already loaded in the application singleton; they are
        // read again on every call.
        mPostEventsMap.put("cardClickData[grade]", Integer.toString(QuavodorApplication.getInstance().getAccountData().getGradeId()));
        mPostEventsMap.put("cardClickData[subscription]", Integer.toString(QuavodorApplication.getInstance().getUserProfileData().getQuavodorUserType().getCode()));
        mPostEventsMap.put("cardClickData[userId]", Integer.toString(QuavodorApplication.getInstance().getAccountData().getQuavodorUserID()));
        // The action must be non-null, because cardSelfRelated compares it with int literals,
        // which unboxes it.
        mPostEventsMap.put("cardClickData[selfRelated]", cardSelfRelated(card.getAction()));
        mPostEventsMap.put("cardClickData[deviceType]", "2");
        mPostEventsMap.put("cardClickData[board]", Integer.toString(QuavodorApplication.getInstance().getAccountData().getBoardId()));
        mPostEventsMap.put("cardClickData[isLiveCard]","0");
        postDataOnServer( mPostEventsMap);
    }

    private void postDataOnServer(ConcurrentHashMap<String,String> mPostEventsMap){
        // The second argument is null, and "track_feed" is the tag passed with the request.
        postData("http://www.learning-portal.example/corephp/uf/ctrTracking", null,mPostEventsMap,"track_feed");
    }

    /**
     * No card object is available here, so every card-specific field, including affinity and
     * selfRelated, is an empty string. Only the click type, position and user fields carry values.
     */
    public void registerClickEventsForSystemCard(int clickType,int cardPos){
        ConcurrentHashMap<String, String> mPostEventsMap = new ConcurrentHashMap<String, String>();
        mPostEventsMap.put("cardClickData[clickType]", Integer.toString(clickType));
        mPostEventsMap.put("cardClickData[oType]", "");
        mPostEventsMap.put("cardClickData[cardId]", "");
        mPostEventsMap.put("cardClickData[cardTimestamp]", "");
        mPostEventsMap.put("cardClickData[featureType]", "");
        mPostEventsMap.put("cardClickData[affinity]", "");
        mPostEventsMap.put("cardClickData[cardNo]", Integer.toString(cardPos));
        mPostEventsMap.put("cardClickData[grade]", Integer.toString(QuavodorApplication.getInstance().getAccountData().getGradeId()));
        mPostEventsMap.put("cardClickData[subscription]", Integer.toString(QuavodorApplication.getInstance().getUserProfileData().getQuavodorUserType().getCode()));
        mPostEventsMap.put("cardClickData[userId]", Integer.toString(QuavodorApplication.getInstance().getAccountData().getQuavodorUserID()));
        mPostEventsMap.put("cardClickData[selfRelated]","");
        mPostEventsMap.put("cardClickData[deviceType]", "2");
        mPostEventsMap.put("cardClickData[board]", Integer.toString(QuavodorApplication.getInstance().getAccountData().getBoardId()));
        mPostEventsMap.put("cardClickData[isLiveCard]","0");
        postDataOnServer( mPostEventsMap);
    }


    /**
     * Twelve listed action codes map to "1" and every other code maps to "0". For example, 104
     * gives "1" and 106 gives "0".
     */
    private String cardSelfRelated(Integer action){
        if( ((action ==  103)|| (action ==  104)|| (action ==  105)|| (action ==  107)||
                (action ==  108)|| (action ==  109)|| (action ==  111)|| (action ==  112)||
                (action ==  113)|| (action ==  120)|| (action ==  121)|| (action ==  122))){
            return SELF_RELATED;
        } else{
            return NOT_SELF_RELATED;
        }
    }

    /**
     * Covers positions from initialCount up to but not including totalCount. For example, 5 and 8
     * send cards 5, 6 and 7, with keys built from those absolute feed positions. totalCount must
     * not exceed the number of cards.
     */
    public void sendDataForDisplayedCards(FeedData feedData,int initialCount,int totalCount) {
        ConcurrentHashMap<String, String> mPostEventsMap = new ConcurrentHashMap<String, String>();
        for (int pos = initialCount; pos <totalCount; pos++) {
            // Each card's type must be non-null, since equals is called on it.
            if (feedData.getCards().get(pos).getCardType().equals("systemcard")) {
                mPostEventsMap.put("cardData[" + pos + "][oType]", "");
                mPostEventsMap.put("cardData[" + pos + "][cardId]", "");
                mPostEventsMap.put("cardData[" + pos + "][cardTimestamp]", "");
                mPostEventsMap.put("cardData[" + pos + "][featureType]", "");
                mPostEventsMap.put("cardData[" + pos + "][affinity]", "");
                mPostEventsMap.put("cardData[" + pos + "][cardNo]", Integer.toString(pos));
                mPostEventsMap.put("cardData[" + pos + "][grade]", Integer.toString(QuavodorApplication.getInstance().getAccountData().getGradeId()));
                mPostEventsMap.put("cardData[" + pos + "][subscription]", Integer.toString(QuavodorApplication.getInstance().getUserProfileData().getQuavodorUserType().getCode()));
                mPostEventsMap.put("cardData[" + pos + "][userId]", Integer.toString(QuavodorApplication.getInstance().getAccountData().getQuavodorUserID()));
                mPostEventsMap.put("cardData[" + pos + "][selfRelated]", "");
                mPostEventsMap.put("cardData[" + pos + "][deviceType]", "2");
                mPostEventsMap.put("cardData[" + pos + "][board]", Integer.toString(QuavodorApplication.getInstance().getAccountData().getBoardId()));
                mPostEventsMap.put("cardData[" + pos + "][isLiveCard]", "0");
            }else{
                mPostEventsMap.put("cardData[" + pos + "][oType]", Integer.toString(feedData.getCards().get(pos).getOType()));
                mPostEventsMap.put("cardData[" + pos + "][cardId]", feedData.getCards().get(pos).getMongoIdList().get(0));
                mPostEventsMap.put("cardData[" + pos + "][cardTimestamp]", feedData.getCards().get(pos).getTimestamp());
                mPostEventsMap.put("cardData[" + pos + "][featureType]", Integer.toString(feedData.getCards().get(pos).getFeatureId()));
                if(feedData.getCards().get(pos).getAffinity() != null) {
                    mPostEventsMap.put("cardData[" + pos + "][affinity]", Integer.toString(feedData.getCards().get(pos).getAffinity()));
                }
                mPostEventsMap.put("cardData[" + pos + "][cardNo]", Integer.toString(pos));
                mPostEventsMap.put("cardData[" + pos + "][grade]", Integer.toString(QuavodorApplication.getInstance().getAccountData().getGradeId()));
                mPostEventsMap.put("cardData[" + pos + "][subscription]", Integer.toString(QuavodorApplication.getInstance().getUserProfileData().getQuavodorUserType().getCode()));
                mPostEventsMap.put("cardData[" + pos + "][userId]", Integer.toString(QuavodorApplication.getInstance().getAccountData().getQuavodorUserID()));
                // Unlike the click payload, feed cards here send selfRelated as an empty string.
                mPostEventsMap.put("cardData[" + pos + "][selfRelated]", "");
                mPostEventsMap.put("cardData[" + pos + "][deviceType]", "2");
                mPostEventsMap.put("cardData[" + pos + "][board]", Integer.toString(QuavodorApplication.getInstance().getAccountData().getBoardId()));
                mPostEventsMap.put("cardData[" + pos + "][isLiveCard]", "0");
            }


        }
        // An empty range, where initialCount is greater than or equal to totalCount, leaves the
        // map empty, so no request is made.
        if (!mPostEventsMap.isEmpty()) {
            postDataOnServer(mPostEventsMap);
        }
    }
}
