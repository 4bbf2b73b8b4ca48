/*
 * Wraps one audio entry, which is null when the audio element is missing or fails to parse.
 */
package com.beldarex.sa.metadata.basicmetadata;

public class Track {
    private Audio mAudio;
    public Track (Audio audio) {
        mAudio = audio;
    }

    public Audio getAudio(){
        return mAudio;
    }
}
