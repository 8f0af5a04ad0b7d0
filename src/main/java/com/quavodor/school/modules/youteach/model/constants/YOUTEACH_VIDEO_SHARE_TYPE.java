/*
 * Integer codes for the channel through which a video is shared.
 */
package com.quavodor.school.modules.youteach.model.constants;

public interface YOUTEACH_VIDEO_SHARE_TYPE {
    int WHATSAPP   = 4;
    int FACEBOOK    = 5;
    int INSTAGRAM    = 6;
    int OTHER    = 6;
}
