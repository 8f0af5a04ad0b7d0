package com.quavodor.school.dashboard.feed.model;

/**
 * A question of the feed's "messageDetails", kept in MessageDetail under its id.
 */
public class QuestionDetail extends BaseMessageModel {
}
