/*
 * Fetches the channel for one client group id through the given ChannelService on an AsyncTask
 * worker thread, then passes the result to the listener. The service, the id and the listener are
 * fixed when the task is built, and the task makes a single lookup.
 */
package com.quavodor.school.modules.doubts.model.manager;

import android.os.AsyncTask;

import com.applozic.mobicomkit.channel.service.ChannelService;
import com.applozic.mobicommons.people.channel.Channel;

public class GetChannelTask extends AsyncTask<Void, Void, Channel> {
    private ChannelService channelService;
    private String clientGroupId;
    private GetChannelTaskListener getChannelTaskListener;

    public GetChannelTask(ChannelService channelService, String clientGroupId, GetChannelTaskListener getChannelTaskListener) {
        this.channelService = channelService;
        this.clientGroupId = clientGroupId;
        this.getChannelTaskListener = getChannelTaskListener;
    }

    @Override
    protected Channel doInBackground(Void... params) {
        return channelService.getChannelInfo(clientGroupId);
    }

    @Override
    protected void onPostExecute(Channel channel) {
        super.onPostExecute(channel);
        // onPostExecute runs on the main thread, so the listener may update views directly; the
        // channel is passed to it exactly as getChannelInfo returned it.
        getChannelTaskListener.onChannelResult(channel);
    }

    public interface GetChannelTaskListener {
        void onChannelResult(Channel channel);
    }
}
