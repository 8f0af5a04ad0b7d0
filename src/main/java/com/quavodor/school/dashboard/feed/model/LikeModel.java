/*
 * Runs as a background task that posts a like or unlike for a feed item, then updates the like
 * views and the item's model. The constructor captures everything up front: the item id parsed
 * from the model, the rating from the liked text view's Integer tag, and the views to update. like
 * and likeAskAndAnswer pass the URL to execute, and doInBackground picks the request body by task
 * id and returns the raw reply. onPostExecute sorts the reply into success or error, calls
 * setlikedApiResponse and then the optional handler.
 */
package com.quavodor.school.dashboard.feed.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.Model;
import com.quavodor.school.dashboard.feed.FeedPagerAdapter;
import com.quavodor.school.dashboard.feed.utils.Utils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeModel extends Model {

	private int messageId;
	private int ratingId;
	private String isQuestion;
	private Context context;
	private ImageView likedImageView;
	private TextView likedTextView;
	private BaseModel baseModel;
	private int position;
	private LikedCallBackHandler handler;
	private View progressView;
	private FeedPagerAdapter feedPagerAdapter;
	
    public LikeModel(Context context, String isQuestion, LikedCallBackHandler handler, ImageView likedImageView, TextView likedTextView, BaseModel baseModel, int position, View progressView, Model.TaskListener taskListener, int taskId, FeedPagerAdapter feedPagerAdapter) {
    	super(taskListener, taskId);
    	this.context = context;
        // Throws NumberFormatException when the model id is not numeric, and the tag must hold an
        // Integer.
        messageId = Integer.parseInt(baseModel.getId());
        ratingId = (Integer)likedTextView.getTag();
        this.isQuestion = isQuestion;
        this.handler = handler;
        this.likedImageView = likedImageView;
        this.likedTextView = likedTextView;
        this.baseModel = baseModel;
        this.position = position;
        this.progressView = progressView;
        this.feedPagerAdapter = feedPagerAdapter;
    }

	/**
	 * Returns null; the reply is handled as a raw string in onPostExecute instead.
	 */
	@Override
	public Object parser(int taskId, String result) {
		
		return null;
	}
	
	@Override
	protected String doInBackground(Object... args) {
		
		String responseString = null;
		// args[0] must be the URL string. Task 0 posts the question or answer rating, and 1 or 2
		// posts the ncert or textbook like. Any other id returns null, which onPostExecute reports
		// as a failure.
		if(getTaskId() == 0) {
			responseString = callMyQuestionsApiResponse((String)args[0]);
		} else if (getTaskId() == 1 || getTaskId() == 2) {
			responseString =  callNcertTextBookLikeApi((String)args[0]);
		}
		
		return responseString;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
		String response = null;
		// A result that is not a String is treated like a null reply.
		if(result instanceof String) {
			response = (String)result;
		}

        MLog.e("DEBUG123-", "like_responseeeeeeeeee==" + result);
		String statusCode = null;
		String message = null;
		JSONObject jsondata = null;
		// A null reply shows the generic failure toast and skips the handler.
		if(response == null) {
			setlikedApiResponse(statusCode , message);
		} else {
			try {
				// A reply that is not JSON leaves jsondata null; the checks below still work on
				// the text.
				jsondata = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Any reply containing "success" anywhere counts as success, for example a JSON body
			// with a status of success. Everything else is an error, whose message
			// Utils.getErrorMessage takes from jsondata with the key "error".
			if(response != null && response.contains("success")) {
                statusCode = "success";
                MLog.e("DEBUG123-", "Liked a message");
			} else if(response != null && response.equalsIgnoreCase("error")) {
				statusCode = "error";
				message = Utils.getErrorMessage(jsondata, "error");
			} else {
				message = Utils.getErrorMessage(jsondata, "error");
				statusCode = "error";
			}
        	setlikedApiResponse(statusCode , message);
        	// The handler gets the raw reply after the views have been updated.
        	if(handler != null) {
        		handler.likedResponse(String.valueOf(result));
        	}
		}
	}
	
	private String callMyQuestionsApiResponse(String url){
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		System.out.println("userId=="+com.quavodor.school.modules.askandanswer.utils.Utils.getUserId() +"messageId=="+String.valueOf(messageId)+"ratinng=="+ String.valueOf(ratingId)+"isQuestion=="+isQuestion);			
  		nameValuePairs.add(new BasicNameValuePair(CommonConstants.USER_ID, com.quavodor.school.modules.askandanswer.utils.Utils.getUserId()));
  		nameValuePairs.add(new BasicNameValuePair("messageId", String.valueOf(messageId)));
  		nameValuePairs.add(new BasicNameValuePair("rating", String.valueOf(ratingId)));
  		nameValuePairs.add(new BasicNameValuePair("isQuestion", isQuestion));
  		
  		return HttpUtils.executeHttpPost(url, nameValuePairs);
	}
	
	public String callNcertTextBookLikeApi(String url) {
		System.out.println("like__ncert_url=="+url+"ratingId=="+ratingId+"messageId=="+messageId);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("like",String.valueOf(ratingId)));
		nameValuePairs.add(new BasicNameValuePair("itemId",String.valueOf(messageId)));
		String response = HttpUtils.executeHttpPost(url, nameValuePairs);
		System.out.println("like__ncert_url__responsee=="+response);
		return response;
	}

	/**
	 * Runs for every result: it first hides the progress view and re-enables the text view, then
	 * shows a toast on failure or applies the new count.
	 */
	public void setlikedApiResponse(String statusCode, String message){
		 
		progressView.setVisibility(View.INVISIBLE);
		likedTextView.setVisibility(View.VISIBLE);
		likedTextView.setEnabled(true);
		 if(statusCode == null && message == null) {
			 CommonUtils.showToast(context,"Sorry can not perform the action");
		 } else if (statusCode.equalsIgnoreCase("error")){
			 CommonUtils.showToast(context,message);
		 } else {
			 // The text view must hold a plain integer, since its text is parsed.
			 int likedCount = Integer.parseInt(likedTextView.getText().toString());
			 // Rating 0 undoes a like, so a text of 5 becomes 4 with the like drawable; rating 1
			 // adds one, so 5 becomes 6 with like_blue. Any other rating leaves the count
			 // unchanged.
			 if(ratingId == 0) {
				 likedCount -- ;
				 Utils.setLikedViewBack(likedImageView, likedTextView, R.drawable.like, 1, likedCount);
			 } else if(ratingId == 1) {
                 System.out.println("like__successs__ratinggid==" + ratingId);
                 likedCount ++ ;
                 Utils.setLikedViewBack(likedImageView, likedTextView, R.drawable.like_blue, 0, likedCount);
			 }
             // The new count and rating are written back to the item model, so the adapter redraws
             // from the updated data.
             if(baseModel instanceof NcertDetail) {
                 ((NcertDetail)baseModel).setNoOfLikes(likedCount);
                 ((NcertDetail)baseModel).setLike(ratingId);
             } else if(baseModel instanceof BaseMessageModel){
                 ((BaseMessageModel)baseModel).setNoOfLikes(likedCount);
                 ((BaseMessageModel)baseModel).setLiked(ratingId);
             }
			 if(feedPagerAdapter != null) {
				 feedPagerAdapter.notifyDataSetChanged();
			 }
		 }
	 }

    public void likeAskAndAnswer(String url) {
        execute(url);
    }

    public void likeNcertSolution(String url) {

    }

    public void likeTextBookSolution() {

    }

    public void like(String url) {
        execute(url);
    }

	/**
	 * Receives the raw reply string after a non-null reply has been applied to the views.
	 */
	public interface LikedCallBackHandler {
		public void likedResponse(String response);
	}
	
	
}
