// Stand-in for the YouTube Android Player API (not served): why a player could not start.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Has fewer values than the real enum, which also has NETWORK_ERROR, for example.
     */
    SUCCESS, SERVICE_MISSING, SERVICE_DISABLED, INTERNAL_ERROR, UNKNOWN_ERROR

}
