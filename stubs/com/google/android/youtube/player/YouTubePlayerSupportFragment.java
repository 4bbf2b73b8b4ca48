// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (never published to a registry): only
// the members this app calls. The player needs the YouTube app's service, which does not exist here, so
// initialize() reports SERVICE_MISSING to the listener and the app keeps its no-player path.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
