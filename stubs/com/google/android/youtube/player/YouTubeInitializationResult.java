// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (never published to a registry): only
// the values this app uses. The stand-in player always reports SERVICE_MISSING (there is no YouTube app service).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING,
    NETWORK_ERROR
}
