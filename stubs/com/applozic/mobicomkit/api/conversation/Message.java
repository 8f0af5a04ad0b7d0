// Stand-in for Applozic's chat message (not served): the fields the closed-chat screen shows.
package com.applozic.mobicomkit.api.conversation;

public class Message {

    /** Type of a message the current user sent. */
    public static final short TYPE_OUTBOX = 5;

    private Short type;
    private String message;
    private Long createdAtTime;
    private Integer timeToLive;

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public boolean isTypeOutbox() {
        return type != null && type == TYPE_OUTBOX;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getCreatedAtTime() {
        return createdAtTime;
    }

    public void setCreatedAtTime(Long createdAtTime) {
        this.createdAtTime = createdAtTime;
    }

    public Integer getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(Integer timeToLive) {
        this.timeToLive = timeToLive;
    }
}
