package com.quavodor.school.dashboard.feed.model;

/**
 * An answer of the feed's "messageDetails", kept in MessageDetail under its id. Its userId names
 * the user who answered.
 */
public class AnswerDetail extends BaseMessageModel {
}
