/*
 * Message fields shared by feed items, layered on BaseModel. Most accessors only read or write a
 * field. setLiked and setNoOfLikes also pass their value to BaseModel through setIsLiked and
 * setInitialLikeCount, so these two setters keep both classes in step.
 */
package com.quavodor.school.dashboard.feed.model;

public class BaseMessageModel extends BaseModel {

    private String created;

    /**
     * Integer rather than boolean, so it is null until set.
     */
    private Integer liked;

    private Integer no_of_likes;

    private String textTruncated;

    private String userId;

    private Integer isQuestion;

    private Integer markOffense;

    /**
     * Boxed count; null until set.
     */
    private Integer noOfInappropriateAttampt;

    public Integer getNoOfInappropriateAttampt() {
        return noOfInappropriateAttampt;
    }

    public void setNoOfInappropriateAttampt(Integer noOfInappropriateAttampt) {
        this.noOfInappropriateAttampt = noOfInappropriateAttampt;
    }

    public Integer getMarkOffense() {
        return markOffense;
    }

    public void setMarkOffense(Integer markOffense) {
        this.markOffense = markOffense;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTextTruncated() {
        return textTruncated;
    }

    public void setTextTruncated(String textTruncated) {
        this.textTruncated = textTruncated;
    }


    /**
     *
     * @return
     * The created
     */
    public String getCreated() {
        return created;
    }

    /**
     *
     * @param created
     * The created
     */
    public void setCreated(String created) {
        this.created = created;
    }


    /**
     *
     * @return
     * The liked
     */
    public Integer getLiked() {
        return liked;
    }

    /**
     *
     * @param liked
     * The liked
     */
    public void setLiked(Integer liked) {
        // Also forwards the value to BaseModel's setIsLiked. Writing the field without this setter
        // would skip that update.
        this.liked = liked;
        setIsLiked(this.liked);
    }


    /**
     *
     * @return
     * The no_of_likes
     */
    public Integer getNoOfLikes() {
        return no_of_likes;
    }

    /**
     *
     * @param no_of_likes
     * The no_of_likes
     */
    public void setNoOfLikes(Integer no_of_likes) {
        // Prints a fixed string to standard output on every call.
        System.out.println("settttt");
        this.no_of_likes = no_of_likes;
        // Seeds BaseModel's initial like count with the same value, which may be null.
        setInitialLikeCount(this.no_of_likes);
    }

    /**
     * Integer flag; it may be null, so check before unboxing.
     */
    public Integer getIsQuestion() { return isQuestion; }

    public void setIsQuestion(Integer isQuestion) {
        this.isQuestion = isQuestion;
    }
}
