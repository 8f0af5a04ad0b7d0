/*
 * Names the action string for chat-ended broadcasts and the callback that receives that chat's ids
 * and message.
 */
package com.quavodor.school.modules.doubts.controller;

public interface EndChatListener {
    String ACTION_CHAT_ENDED = "com.quavodor.school.ACTION_CHAT_ENDED";

    void onChatEnded(String questionId, String studentId, String expertId, String message );
}
