// Stand-in for the YouTube Android Player API (not served): the player interface its callers use.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * Only two of the real player's many methods are here.
     */
    void cueVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
