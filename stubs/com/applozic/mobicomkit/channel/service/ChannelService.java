// Stand-in for Applozic's group lookup (not served): no group is known without the chat server.
package com.applozic.mobicomkit.channel.service;

import android.content.Context;

import com.applozic.mobicommons.people.channel.Channel;

public class ChannelService {

    private static ChannelService instance;

    public static synchronized ChannelService getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelService();
        }
        return instance;
    }

    public Channel getChannelInfo(String clientGroupId) {
        return null;
    }
}
