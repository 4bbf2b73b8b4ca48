/*
 * Runs text-to-speech in a bound service and exposes an AIDL stub that clients use to queue
 * sentences, set notification details and control playback. onBind creates and starts a
 * TTSManager, forwards its utterance and engine-ready events to every registered callback, and
 * stores it; until then most stub calls do nothing. Audio focus changes pause or resume speech,
 * and two flags keep apart pauses caused by focus loss and pauses asked for by the user, so that
 * regaining focus resumes only the first kind. Playback changes redraw the foreground media
 * notification, and onUnbind stops speech, releases focus and shuts the engine down.
 */
package com.ixvinix.myBook.readingmode.common.service

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Binder
import android.os.IBinder
import android.os.RemoteCallbackList
import android.os.RemoteException
import android.util.Log

import com.ixvinix.myBook.core.common.util.ImageUtils
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.readingmode.common.listener.CustomUtteranceProgressListener
import com.ixvinix.myBook.readingmode.common.util.AudioRequestHelper
import com.ixvinix.myBook.readingmode.common.util.MediaPlayUtil
import com.ixvinix.myBook.readingmode.common.util.TTSManager

class SpeakService : Service() {

    private var mTtsManager: TTSManager? = null

    private lateinit var mMediaPlayUtil: MediaPlayUtil
    private lateinit var audioRequestHelper: AudioRequestHelper

    private lateinit var mSentences: Array<String>
    /**
     * Passed to the notification controller on every redraw; set only through the stub.
     */
    private var isOnlyPlayOrPauseBtn = false
    private var mIconUrl: String? = null
    private var mTitle: String? = null
    private var mSubTitle: String? = null
    private var mBookCover: Bitmap? = null
    private val tagName = javaClass.simpleName
    /**
     * Set when a focus loss pauses speech, and cleared when a later focus gain resumes it or when
     * stop is called.
     */
    private var isPausedByAudioFocus = false
    /**
     * Set by an explicit pause and cleared by speak and stop; while true, a focus gain does not
     * restart speech.
     */
    private var isPausedByUser = false

    /**
     * Clients are added and removed through the stub, and onDestroy kills the list.
     */
    var callbackList = RemoteCallbackList<ISpeakServiceCallback>()
    var stub = object : ISpeakServiceInterface.Stub() {
        override fun initQueue() {
            mTtsManager?.initQueue()
        }

        // Returns with the queue unchanged when the manager is null or the input is null or empty.
        override fun addQueue(strSentences: String?) {
            mTtsManager?.let {
                if (strSentences.isNullOrEmpty())
                    return

                // The input is one string with '*' between sentences, so "Hi.* Bye.*" splits into
                // "Hi.", " Bye." and "". The empty piece is skipped, and the rest are trimmed of
                // characters up to the space character before queueing, giving "Hi." and "Bye.".
                mSentences = strSentences.split("*").toTypedArray()
                mSentences.forEach { word ->
                    if (word.isNotEmpty()) {
                        it.addQueue(word.trim { ch -> ch <= ' ' })
                    }
                }
            }
        }

        override fun setIconUrl(iconUrl: String?) {
            mIconUrl = iconUrl
        }

        override fun setTitle(title: String?) {
            mTitle = title
        }

        override fun setSubTitle(subTitle: String?) {
            mSubTitle = subTitle
        }

        // A null or empty string leaves the previous cover in place instead of clearing it.
        override fun setBookCover(base64: String?) {
            if (!base64.isNullOrEmpty())
                mBookCover = ImageUtils.convert(base64)
        }

        override fun isOnlyPlayOrPauseBtn(onlyOneBtn: Boolean) {
            isOnlyPlayOrPauseBtn = onlyOneBtn
        }

        override fun cleanQueue() {
            mTtsManager?.cleanQueue()
        }

        // Focus is requested before speaking so the focus listener can later pause this speech.
        // The notification is redrawn only when a manager exists.
        override fun speak() {
            isPausedByUser = false
            audioRequestHelper.requestAudioFocus()
            mTtsManager?.let {
                it.speak()
                refreshNotification()
            }
        }

        // Giving up focus here means no focus gain will arrive to resume speech, and
        // isPausedByUser blocks a resume anyway.
        override fun pause() {
            isPausedByUser = true
            audioRequestHelper.abandonAudioRequest()
            mTtsManager?.let {
                it.pause()
                refreshNotification()
            }
        }

        // Clears both flags so a later focus gain cannot restart speech that was stopped.
        override fun stop() {
            isPausedByUser = false
            isPausedByAudioFocus = false
            audioRequestHelper.abandonAudioRequest()
            mTtsManager?.let {
                it.stop()
                refreshNotification()
            }
        }

        override fun changeSpeechRate(speechRate: Float) {
            mTtsManager?.changeSpeechRate(speechRate)
        }

        override fun isSpeaking(): Boolean {
            return mTtsManager?.isSpeaking ?: false
        }

        override fun turnOnSpeaking() {
            mTtsManager?.turnOnSpeaking()
        }

        override fun getTotalSpeechTime(): Long {
            return mTtsManager?.totalSpeechTime ?: 0
        }

        override fun registerTTSManagerCallback(callback: ISpeakServiceCallback) {
            callbackList.register(callback)
        }

        override fun unRegisterTTSManagerCallback(callback: ISpeakServiceCallback) {
            callbackList.unregister(callback)
        }

        // Builds the notification from the stored cover, titles and current speaking state, then
        // the callback makes the service foreground with id 1001, the same id that
        // updateNotification uses, so both replace one notification. Exceptions from
        // startForeground are logged and not rethrown.
        override fun refreshNotification() {
            mMediaPlayUtil.showMediaPlayController(
                mBookCover,
                mTitle,
                mSubTitle,
                isSpeaking(),
                isOnlyPlayOrPauseBtn
            ) {
                try {
                    startForeground(1001, it)
                } catch (e: Exception) {
                    LogUtils.v(TAG, "SpeakService crash 暫不處理")
                }
            }
        }
    }

    /**
     * Does the same redraw as the stub's refreshNotification, but the focus listener calls it
     * directly and it reads isSpeaking from the manager itself.
     */
    private fun updateNotification() {
        //更新前景服務通知內容
        mMediaPlayUtil.showMediaPlayController(
            mBookCover, mTitle, mSubTitle,
            mTtsManager?.isSpeaking ?: false, isOnlyPlayOrPauseBtn
        ) {
            try {
                startForeground(1001, it)
            } catch (e: Exception) {
                LogUtils.v(TAG, "SpeakService crash 暫不處理")
            }
        }
    }

    companion object {
        private const val TAG = "SpeakService"
    }

    inner class SpeakServiceBinder : Binder() {
        fun getService(): SpeakService {
            return this@SpeakService
        }
    }

    override fun onCreate() {
        super.onCreate()
        mMediaPlayUtil = MediaPlayUtil(this)
        // Ducking and both kinds of loss all pause speech and mark it as a focus pause. On a gain,
        // speech resumes only after a focus pause that the user did not follow with a pause. For
        // example, LOSS_TRANSIENT pauses speech and sets the flag, and a later GAIN speaks again
        // and clears it. If the user pressed pause in between, speech stays paused.
        audioRequestHelper = AudioRequestHelper(this) { changeState ->
            //失去焦點，暫停
            if (changeState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                try {
                    isPausedByAudioFocus = true
                    mTtsManager?.pause()
                    updateNotification()
                } catch (e: Exception) {
                    LogUtils.w(tagName, e.message, e)
                }
            }

            //失去焦點，暫停
            if (changeState == AudioManager.AUDIOFOCUS_LOSS
                || changeState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
            ) {
                try {
                    isPausedByAudioFocus = true
                    mTtsManager?.pause()
                    updateNotification()
                } catch (e: Exception) {
                    LogUtils.w(tagName, e.message, e)
                }
            }

            //取回焦點 ＆ 中斷前狀態為開啟 ＆ 非使用者暫停
            try {
                if (changeState == AudioManager.AUDIOFOCUS_GAIN && isPausedByAudioFocus && !isPausedByUser) {
                    mTtsManager?.speak()
                    updateNotification()
                    isPausedByAudioFocus = false
                }
            } catch (e: Exception) {
                LogUtils.w(tagName, e.message, e)
            }
        }
    }

    /**
     * Releases all registered callbacks and removes the media notification.
     */
    override fun onDestroy() {
        super.onDestroy()
        callbackList.kill()
        mMediaPlayUtil.removeMediaPlayController()
    }

    /**
     * Each bind builds and starts a new manager, replaces mTtsManager, and returns the same stub.
     */
    override fun onBind(intent: Intent): IBinder? {
        val manager = TTSManager(this)
        manager.init()
        manager.setCustomUtteranceProgressListener(object :
            CustomUtteranceProgressListener {
            override fun onStart(sid: String) {
                // Every beginBroadcast must be matched by finishBroadcast. A RemoteException from
                // one client is printed, and the loop moves on to the next client.
                val n: Int = callbackList.beginBroadcast()
                for (i in 0 until n) {
                    try {
                        callbackList.getBroadcastItem(i)!!.doStartSpeakCallback(sid)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
                callbackList.finishBroadcast()
            }

            override fun onDone(sid: String) {
                val n: Int = callbackList.beginBroadcast()
                for (i in 0 until n) {
                    try {
                        callbackList.getBroadcastItem(i)?.doSpeakDoneCallback(sid)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
                callbackList.finishBroadcast()
            }

            override fun onError(sid: String) {
                Log.d(SpeakService::class.java.name, "Speak Error = $sid")
            }
        })
        // Sends the engine name to every client once the engine has started.
        manager.setOnInitTtsEngineListener { engineName ->
            val n: Int = callbackList.beginBroadcast()
            for (i in 0 until n) {
                try {
                    callbackList.getBroadcastItem(i)?.doInitializatedCallback(engineName)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            callbackList.finishBroadcast()
        }
        mTtsManager = manager
        return stub
    }

    /**
     * Stops speech before giving up focus and shutting the engine down, then leaves the foreground
     * and removes its notification.
     */
    override fun onUnbind(intent: Intent): Boolean {
        mTtsManager?.stop()
        audioRequestHelper.abandonAudioRequest()
        mTtsManager?.shutDown()
        stopForeground(true)
        return super.onUnbind(intent)
    }
}
