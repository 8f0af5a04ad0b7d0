package com.quavodor.school.modules.doubts.controller;

/**
 * This class is  used to notify last but one Screen that they have to finish.
 * *    {ClosedChatActivity/ExpertChatActivity}
 */

public interface FinishOldChatActivityListener {

    /**
     * This action use to finish previous ChatScreen from All active previous activities.
     */
    String ACTION_FINISH_OLD_CHAT = "com.quavodor.school.ACTION_FINISH_OLD_CHAT_SCREENS";

    /**
     * This function call from Activity to finish
     */
    void onFinishThisActivity(long createdTimeStamp);

}
