/*
 * Callbacks for the start, completion and error of an utterance, each keyed by its utterance id.
 */
package com.ixvinix.myBook.readingmode.common.listener;

public interface CustomUtteranceProgressListener {
    void onStart(String utteranceId);
    void onDone(String utteranceId);
    void onError(String utteranceId);
}
