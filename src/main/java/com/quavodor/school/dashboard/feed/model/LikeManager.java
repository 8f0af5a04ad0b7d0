/*
 * Sends a like or rating for a feed item through the Manager's postData, tagging the request
 * "like_feed". likeCard must run first. It stores the item id, parsed as an int from the model id,
 * the rating held as an Integer in the liked text view's tag, and the isQuestion flag. It then
 * picks the payload by task id.
 */
package com.quavodor.school.dashboard.feed.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.Model;
import com.quavodor.school.dashboard.feed.FeedPagerAdapter;
import com.quavodor.school.modules.askandanswer.utils.Utils;

import java.util.concurrent.ConcurrentHashMap;

public class LikeManager extends Manager {

	private int messageId;
	private int ratingId;
	private String isQuestion;

    public LikeManager(ApiParser parser, OnAPIResponseListener listener) {
        super(parser, listener);
    }



	public void likeCard(String url, String isQuestion, ImageView likedImageView, TextView likedTextView, BaseModel baseModel, int position, View progressView, Model.TaskListener taskListener, int taskId, FeedPagerAdapter feedPagerAdapter) {
        // Throws NumberFormatException when the model id is not numeric, and the text view's tag
        // must hold an Integer for the cast below.
        messageId = Integer.parseInt(baseModel.getId());
        ratingId = (Integer)likedTextView.getTag();
        this.isQuestion = isQuestion;
		// Task id 0 sends the user id, rating, message id and isQuestion; 1 or 2 sends itemId and
		// like; any other id sends nothing.
		if(taskId == 0) {
			callMyQuestionsApiResponse(url);
		} else if (taskId == 1 || taskId == 2) {
			callNcertTextBookLikeApi(url);
		}
	}
	
	private void callMyQuestionsApiResponse(String url){
		
		ConcurrentHashMap<String, String> mPostEventsMap = new ConcurrentHashMap<String, String>();
		mPostEventsMap.put(CommonConstants.USER_ID,Utils.getUserId());
  		mPostEventsMap.put("rating", String.valueOf(ratingId));
  		mPostEventsMap.put("messageId", String.valueOf(messageId));
  		mPostEventsMap.put("isQuestion", isQuestion);
  		
  		postData(url,null,mPostEventsMap,"like_feed");
	}
	public void callNcertTextBookLikeApi(String url) {
		
		
		ConcurrentHashMap<String, String> mPostEventsMap = new ConcurrentHashMap<String, String>();
		// Reads messageId and ratingId as last stored by likeCard.
		mPostEventsMap.put("itemId", String.valueOf(messageId));
		mPostEventsMap.put("like", String.valueOf(ratingId));
		
		postData(url,null,mPostEventsMap,"like_feed");
	}


}
