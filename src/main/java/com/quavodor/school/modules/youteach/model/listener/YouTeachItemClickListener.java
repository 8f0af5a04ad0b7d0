/*
 * The callbacks a video list gives each card, so the hosting screen decides what comments, each
 * share channel and playback do. Every method receives that card's YouTeachVideoData.
 */
package com.quavodor.school.modules.youteach.model.listener;

import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;

/**
 * Clicks on a YouTeach video card: comments, the share channels and playing the video.
 */
public interface YouTeachItemClickListener {
    void onCommentClick(YouTeachVideoData videoData);

    void onWhatsappClick(YouTeachVideoData videoData);

    void onFacebookClick(YouTeachVideoData videoData);

    void onInstagramClick(YouTeachVideoData videoData);

    void onShareClick(YouTeachVideoData videoData);

    void onPlayingVideoData(YouTeachVideoData videoData);
}
