/*
 * A bean for one video as delivered by the list and detail replies, with getters and setters only.
 * Most counts and flags arrive as strings, while voting, star and createDate have real types and
 * fall back to false, false and 0 when never set. Code that compares or changes a count must parse
 * it and then write it back as a string. The getters and setters follow bean naming, so booleans
 * use "is" and the string flags keep their "getIs" form.
 */
package com.quavodor.school.modules.youteach.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * One YouTeach video as the server lists it, with its uploader, counts and the viewer's own
 * like, vote and star state. Counts and flags are kept as the strings the server sends.
 */
public class YouTeachVideoData extends AppData {

    /**
     * The post id. postLikeVideo builds its URL straight from this field, while the other manager
     * calls take the id as a separate argument, as an int or a string.
     */
    private String id;
    /**
     * The uploader's id. postVideoComment sends it as postOwnerId, and it is the kind of value
     * getUserVideos filters by once it is parsed to an int.
     */
    private String userId;
    private String userFirstName;
    private String userLastName;
    private String userSchoolName;
    private String videoTitle;
    private String videoDetail;
    /**
     * The curriculum, grade and subject ids are kept as text. The readable names are held
     * separately in subject and grade.
     */
    private String curriculumId;
    private String gradeId;
    private String subjectId;
    /**
     * rank and rankChange are plain text; no ordering or arithmetic is done on them here.
     */
    private String rank;
    private String rankChange;
    /**
     * Each count is the number as text. After a like, for example, a caller would parse "4", add
     * one and store "5".
     */
    private String likeCount;
    private String commentCount;
    private String shareCount;
    private String abuseCount;
    /**
     * View count as text. trackVideoView records a view on the server, but nothing here changes
     * this value.
     */
    private String viewCount;
    /**
     * The path and bare file name are kept apart from the full paths further down, and nothing in
     * this class joins them.
     */
    private String videoPath;
    private String videoFileName;
    private String videoThumbnailPath;
    private String videoThumbnailFile;
    private String subject;
    private String grade;
    private String chapterName;
    private String chapterId;
    /**
     * Full location of the video, held separately from videoPath and videoFileName.
     */
    private String videoFullPath;
    private String thumbnailFullPath;
    private String userImage;
    /**
     * Approval state as text, like the other flags.
     */
    private String isApproved;
    /**
     * Whether the viewer has liked the video, as text. postLikeVideo takes a boolean, so callers
     * convert this value before toggling it.
     */
    private String isLikedByYou;
    /**
     * Link handed out when the video is shared.
     */
    private String shareUrl;
    /**
     * Comment permission as text. postVideoCommentEnable sends the matching change to the server
     * as "1" or "0".
     */
    private String isCommnetAllow;
    /**
     * Contest vote count as text.
     */
    private String voteCount;
    /**
     * The viewer's vote as text. postVote takes its isVoted value as a string such as "1" or "0",
     * so this value can be passed on unchanged.
     */
    private String isVotedByYou;
    /**
     * A plain boolean that stays false unless it is set.
     */
    private boolean voting;
    /**
     * Whether the video is starred, false by default. postStarVideo expects 1 or 0 as an int, so
     * callers map this value to one of those numbers.
     */
    private boolean star;
    /**
     * Creation time as a long, 0 when it was never set. This class does not fix its unit.
     */
    private long createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserSchoolName() {
        return userSchoolName;
    }

    public void setUserSchoolName(String userSchoolName) {
        this.userSchoolName = userSchoolName;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDetail() {
        return videoDetail;
    }

    public void setVideoDetail(String videoDetail) {
        this.videoDetail = videoDetail;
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

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRankChange() {
        return rankChange;
    }

    public void setRankChange(String rankChange) {
        this.rankChange = rankChange;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getAbuseCount() {
        return abuseCount;
    }

    public void setAbuseCount(String abuseCount) {
        this.abuseCount = abuseCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public void setVideoThumbnailPath(String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }

    public String getVideoThumbnailFile() {
        return videoThumbnailFile;
    }

    public void setVideoThumbnailFile(String videoThumbnailFile) {
        this.videoThumbnailFile = videoThumbnailFile;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getVideoFullPath() {
        return videoFullPath;
    }

    public void setVideoFullPath(String videoFullPath) {
        this.videoFullPath = videoFullPath;
    }

    public String getThumbnailFullPath() {
        return thumbnailFullPath;
    }

    public void setThumbnailFullPath(String thumbnailFullPath) {
        this.thumbnailFullPath = thumbnailFullPath;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public String getIsLikedByYou() {
        return isLikedByYou;
    }

    public void setIsLikedByYou(String isLikedByYou) {
        this.isLikedByYou = isLikedByYou;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getIsCommnetAllow() {
        return isCommnetAllow;
    }

    public void setIsCommnetAllow(String isCommnetAllow) {
        this.isCommnetAllow = isCommnetAllow;
    }

    public String getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public String getIsVotedByYou() {
        return isVotedByYou;
    }

    public void setIsVotedByYou(String isVotedByYou) {
        this.isVotedByYou = isVotedByYou;
    }

    public boolean isVoting() {
        return voting;
    }

    public void setVoting(boolean voting) {
        this.voting = voting;
    }

    /**
     * Boolean bean getter, so it uses "is" rather than "get".
     */
    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

}
