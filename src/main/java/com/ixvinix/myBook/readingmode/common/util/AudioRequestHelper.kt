/*
 * Requests and releases audio focus for spoken media (usage media, content type speech, full gain)
 * through AudioManagerCompat. One focus request carrying the caller's listener is built lazily and
 * reused, so abandonAudioRequest releases the same request that requestAudioFocus made. Both calls
 * do nothing once the context has been collected or yields no AudioManager.
 */
package com.ixvinix.myBook.readingmode.common.util

import android.content.Context
import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import java.lang.ref.WeakReference

/**
 * 負責請求與釋放音訊焦點
 */
class AudioRequestHelper(context: Context, onFocusChangeListener: AudioManager.OnAudioFocusChangeListener) {
    /**
     * Held weakly so this helper does not keep the context alive; each method looks up the
     * AudioManager anew on every call.
     */
    private val weakContext = WeakReference(context)
    private val audioRequest: AudioFocusRequestCompat by lazy {
        val audioAttributesCompat = AudioAttributesCompat.Builder()
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
            .build()

        AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributesCompat)
            .setOnAudioFocusChangeListener(onFocusChangeListener)
            .build()
    }

    fun requestAudioFocus() {
        val audioManager = weakContext.get()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        audioManager?.let {
            AudioManagerCompat.requestAudioFocus(it, audioRequest)
        }
    }

    fun abandonAudioRequest() {
        val audioManager = weakContext.get()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        audioManager?.let {
            AudioManagerCompat.abandonAudioFocusRequest(it, audioRequest)
        }
    }
}
