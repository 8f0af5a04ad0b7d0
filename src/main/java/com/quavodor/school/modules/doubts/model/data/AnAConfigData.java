/*
 * Holds two chat timing values whose setters return this so calls can be chained. It also defines
 * integer codes 0 to 3 for the doubts-on-chat states: disabled, enabled, partially enabled with a
 * message, and enabled bypassing the paid check.
 */
package com.quavodor.school.modules.doubts.model.data;

import com.quavodor.school.application.model.data.AppData;

public class AnAConfigData extends AppData {

    private int chatWaitTime;

    private int chatMaxTime;

    public int getChatWaitTime() {
        return chatWaitTime;
    }

    public AnAConfigData setChatWaitTime(int chatWaitTime) {
        this.chatWaitTime = chatWaitTime;
        return this;
    }

    public int getChatMaxTime() {
        return chatMaxTime;
    }

    public AnAConfigData setChatMaxTime(int chatMaxTime) {
        this.chatMaxTime = chatMaxTime;
        return this;
    }

    public interface DOUBTS_ON_CHAT_STATE {
        int DISABLED = 0;
        int ENABLED = 1;
        int PARTIALLY_ENABLED_WITH_MESSAGE = 2;
        int ENABLED_AND_BYPASS_PAID_CHECK = 3;
    }
}
