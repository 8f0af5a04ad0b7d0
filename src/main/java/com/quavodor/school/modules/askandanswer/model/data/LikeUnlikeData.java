package com.quavodor.school.modules.askandanswer.model.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.askandanswer.utils.InitListener;

/**
 * Carries both ids and the Android views to update, so holding an instance keeps those views, and
 * the Context behind them, reachable.
 */
public class LikeUnlikeData extends AppData{

    private int ratingId;
    private int messageId;
    /**
     * Defaults to 0, so an unset position cannot be told apart from one set to 0.
     */
    private int position;
    /**
     * Views stored here may only be changed on the thread that created them, normally the UI
     * thread.
     */
    private ImageView likedImageView;
    private ImageView unLikedImageView;
    private TextView likedTextView;
    private TextView helpfullTextView;
    /**
     * Any InitListener fits, including AskandAnswerExpertAnswerData, which extends it.
     */
    private InitListener initListener;
    /**
     * progressId and progressView are set separately; neither setter updates the other.
     */
    private int progressId;
    private View progressView;
    /**
     * Kept as a String, the same type as isQuestion in AskandAnswerExpertAnswerData.
     */
    private String isQuestion;
    private String jsonResponse;
    
    /**
     * Package-private, so classes in this package can bypass the accessors below.
     */
    String likeUnlikeViewTag;
    /**
     * Despite the name, this returns the String tag, not a View.
     */
    public String getLikeUnlikeView() {
        return likeUnlikeViewTag;
    }
    public void setLikeUnlikeView(String likeUnlikeView) {
        // Stores a tag string; this setter keeps no View.
        this.likeUnlikeViewTag = likeUnlikeView;
    }
    /**
     * @return the ratingId
     */
    public int getRatingId() {
        return ratingId;
    }
    /**
     * @param ratingId the ratingId to set
     */
    public void setRatingId(int ratingId) {
        this.ratingId = ratingId;
    }
    /**
     * @return the messageId
     */
    public int getMessageId() {
        return messageId;
    }
    /**
     * @param messageId the messageId to set
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
    /**
     * @return the likedImageView
     */
    public ImageView getLikedImageView() {
        return likedImageView;
    }
    /**
     * @param likedImageView the likedImageView to set
     */
    public void setLikedImageView(ImageView likedImageView) {
        this.likedImageView = likedImageView;
    }
    /**
     * @return the likedTextView
     */
    public TextView getLikedTextView() {
        return likedTextView;
    }
    /**
     * @param likedTextView the likedTextView to set
     */
    public void setLikedTextView(TextView likedTextView) {
        this.likedTextView = likedTextView;
    }
    /**
     * @return the initListener
     */
    public InitListener getInitListener() {
        return initListener;
    }
    /**
     * @param initListener the initListener to set
     */
    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }
    /**
     * @return the progressId
     */
    public int getProgressId() {
        return progressId;
    }
    /**
     * @param progressId the progressId to set
     */
    public void setProgressId(int progressId) {
        this.progressId = progressId;
    }
    /**
     * @return the progressView
     */
    public View getProgressView() {
        return progressView;
    }
    /**
     * @param progressView the progressView to set
     */
    public void setProgressView(View progressView) {
        this.progressView = progressView;
    }
    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }
    /**
     * @param position the position to set
     */
    public void setPosition(int position) {
        this.position = position;
    }
    /**
     * @return the unLikedImageView
     */
    public ImageView getUnLikedImageView() {
        return unLikedImageView;
    }
    /**
     * @param unLikedImageView the unLikedImageView to set
     */
    public void setUnLikedImageView(ImageView unLikedImageView) {
        this.unLikedImageView = unLikedImageView;
    }
    /**
     * @return the helpfullTextView
     */
    public TextView getHelpfullTextView() {
        return helpfullTextView;
    }
    /**
     * @param helpfullTextView the helpfullTextView to set
     */
    public void setHelpfullTextView(TextView helpfullTextView) {
        this.helpfullTextView = helpfullTextView;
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
     * @return the jsonResponse
     */
    public String getJsonResponse() {
        return jsonResponse;
    }
    /**
     * @param jsonResponse the jsonResponse to set
     */
    public void setJsonResponse(String jsonResponse) {
        this.jsonResponse = jsonResponse;
    }
    
    
    
    
}
