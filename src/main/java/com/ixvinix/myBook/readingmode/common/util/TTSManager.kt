/*
 * Reads a queue of sentences aloud with two TextToSpeech engines from one engine package, one in
 * Traditional Chinese and one in US English, choosing an engine per sentence. Callers fill the
 * queue with addQueue and call speak; utterance ids are queue indices as strings, and the shared
 * progress listener's onDone speaks the next index, so sentences chain on their own. mDoneId holds
 * the last finished index, letting speak resume after pause while stop resets it. Init results go
 * to OnInitTtsEngineListener, progress to CustomUtteranceProgressListener, and speaking time adds
 * up in totalSpeechTime.
 */
package com.ixvinix.myBook.readingmode.common.util

import android.content.Context
import android.os.Build
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import android.util.Log
import com.ixvinix.myBook.foundation.ext.hasOSVersion
import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor
import com.ixvinix.myBook.readingmode.common.listener.CustomUtteranceProgressListener
import com.ixvinix.myBook.readingmode.common.listener.OnInitTtsEngineListener
import java.util.Locale

class TTSManager(private val context: Context) {

    private lateinit var mTtsChinese: TextToSpeech
    private lateinit var mTtsEnglish: TextToSpeech
    /**
     * Created only by cleanQueue, and only while isLoaded is true; while it is null, addQueue
     * drops the text.
     */
    private var mQueue: MutableList<String>? = null
    private var mIsSpeaking = false
    /**
     * Index of the last finished utterance as a string; "-1" means nothing has finished yet, so
     * speak starts at index 0.
     */
    private var mDoneId: String? = null
    /**
     * An utterance finishing with this id does not advance the queue.
     */
    private val SILENT_UTTERANCE_ID = "99999"
    private var mOnInitTtsEngineListener: OnInitTtsEngineListener? = null
    private var mCustomUtteranceProgressListener: CustomUtteranceProgressListener? = null
    /**
     * Set by both engines' init callbacks, so whichever callback runs last decides its value; most
     * operations do nothing while it is false.
     */
    private var isLoaded = false

    /**
     * Milliseconds summed from each utterance's onStart to its onDone.
     */
    var totalSpeechTime = 0L
        private set
    private var startSpeechTime: Long = 0

    /**
     * Set the OnInitTtsEngineListener before calling this, since the Chinese init callback
     * dereferences it with !!; any exception here is only printed.
     */
    fun init() {
        try {
            initTts(context)
            initQueue()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val SPEED_SLOW = 0.7f
        const val SPEED_NORMAL = 1.0f
        const val SPEED_FAST = 1.75f

        /**
         * Added to the Chinese rate and subtracted from the English rate, so normal speed gives
         * 1.05 and 0.95.
         */
        private const val LANGUAGE_SPEED_RATE_DIFF = 0.05f

        const val GOOGLE_TTS_ENGINE_PACKAGE = "com.google.android.tts"

    }

    /**
     * Reports "1" when a Chinese voice is installed or is available while the network is
     * connected, else "0"; a failed init reports nothing and only clears isLoaded.
     */
    private val onInitChineseListener = TextToSpeech.OnInitListener { status ->
        if (status == TextToSpeech.SUCCESS) {
            mTtsChinese.language = Locale.TRADITIONAL_CHINESE
            mTtsChinese.setSpeechRate(SPEED_NORMAL + LANGUAGE_SPEED_RATE_DIFF)
            setUtteranceProgressListener()

            if (checkChineseLanguage(mTtsChinese)) {
                isLoaded = true
                sleep()
                mOnInitTtsEngineListener!!.onInitialized("1")
            } else {
                isLoaded = false
                sleep()
                mOnInitTtsEngineListener!!.onInitialized("0")
            }
        } else {
            Log.e("error", "Initialization Failed!")
            isLoaded = false
        }
    }

    private fun initTts(context: Context) {
        mTtsChinese = TextToSpeech(
            context,
            onInitChineseListener,
            GOOGLE_TTS_ENGINE_PACKAGE
        )

        mTtsEnglish = TextToSpeech(
            context,
            onInitEnglishListener,
            GOOGLE_TTS_ENGINE_PACKAGE
        )
    }

    /**
     * A null engine gives false.
     */
    private fun checkChineseLanguage(tts: TextToSpeech?): Boolean {
        tts?.let {
            if (isChineseVoiceInstalled(it)) {
                return true
            } else if (isLanguageAvailable(it) && NetworkStatusMonitor.isConnected()) {
                return true
            }
        }
        return false
    }

    private fun sleep() {
    }

    /**
     * On API 22 and up it reads the current voice's features, where no voice gives false; below
     * that, the features of the current language. Any feature marking the voice not installed
     * gives false.
     */
    private fun isChineseVoiceInstalled(tts: TextToSpeech) : Boolean {
        val features = if (hasOSVersion(Build.VERSION_CODES.LOLLIPOP_MR1)) {
            tts.voice?.features ?: return false
        } else {
            tts.getFeatures(tts.language)
        }
        features.forEach {
            if (TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED == it) {
                return false
            }
        }
        return true
    }

    /**
     * Accepts any of the three available levels; other results, or any exception such as one from
     * a missing voice, give false.
     */
    private fun isLanguageAvailable(tts: TextToSpeech) : Boolean {
        try {
            val result = tts.isLanguageAvailable(tts.voice.locale)
            return result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE
                    || result == TextToSpeech.LANG_COUNTRY_AVAILABLE
                    || result == TextToSpeech.LANG_AVAILABLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Unlike the Chinese callback, this sets isLoaded before attaching the progress listener and
     * reports nothing to the init listener.
     */
    private val onInitEnglishListener = TextToSpeech.OnInitListener { status ->
        if (status == TextToSpeech.SUCCESS) {
            isLoaded = true
            mTtsEnglish.language = Locale.US
            mTtsEnglish.setSpeechRate(SPEED_NORMAL - LANGUAGE_SPEED_RATE_DIFF)
            setUtteranceProgressListener()
        } else {
            Log.e("error", "Initialization Failed!")
            isLoaded = false
        }
    }

    /**
     * Empties the queue and resets mDoneId so the next speak starts from index 0.
     */
    fun initQueue() {
        cleanQueue()
        mDoneId = "-1"
    }

    @Synchronized
    fun cleanQueue() {
        if (isLoaded) {
            if (mQueue == null) {
                mQueue = ArrayList()
            }
            mQueue!!.clear()
        } else {
            Log.e("error", "TTS Not Initialized")
        }
    }

    @Synchronized
    fun addQueue(text: String) {
        if (isLoaded) {
            mQueue?.add(text)
        } else {
            Log.e("error", "TTS Not Initialized")
        }
    }

    /**
     * Picks index mDoneId + 1, or 0 when mDoneId is "-1" or empty, and flushes whatever the engine
     * is saying. Example: with mDoneId "2" and five queued sentences, index 3 is spoken with id
     * "3"; with mDoneId "4", index 5 is out of range and nothing is spoken.
     */
    @Synchronized
    fun speak() {
        if (TextUtils.isEmpty(mDoneId)) mDoneId = "-1"
        var content: String? = null
        var i = 0
        if (isLoaded && mQueue!!.size > 0) {
            if (!TextUtils.isEmpty(mDoneId) && mDoneId != "-1") {
                i = mDoneId!!.toInt() + 1
                if (mQueue!!.size > i) {
                    content = mQueue!![i]
                }
            } else {
                content = mQueue!![0]
            }

            // Index 0 is passed on even when its text is empty; checkAndSwitchLanguage then skips
            // only null text.
            if (!TextUtils.isEmpty(content) || i == 0) {
                mIsSpeaking = true

                if (i == 0) {
                    checkAndSwitchLanguage(content, TextToSpeech.QUEUE_FLUSH, "0")
                } else {
                    checkAndSwitchLanguage(
                        content,
                        TextToSpeech.QUEUE_FLUSH,
                        i.toString()
                    )
                }
            }
        }
    }

    /**
     * Number-only sentences go to the English engine; sentences without English words go to the
     * Chinese engine after changeSpecialWord; the rest go to the English engine with commas
     * removed and lowercased.
     */
    private fun checkAndSwitchLanguage(content: String?, addTtsQueueType: Int, utteranceId: String) {
        if (isLoaded && content != null) {
            if (SentenceUtil.isNumberSentence(content)) {
                mTtsEnglish.speak(content, addTtsQueueType, null, utteranceId)
            } else {
                if (!SentenceUtil.containEnglishWord(content)) {
                    val newSentence = SentenceUtil.changeSpecialWord(content)
                    mTtsChinese.language = Locale.TRADITIONAL_CHINESE
                    mTtsChinese.speak(newSentence, addTtsQueueType, null, utteranceId)
                } else {
                    val ttsContent = content.replace(",".toRegex(), "").lowercase(Locale.ROOT)
                    mTtsEnglish.speak(ttsContent, addTtsQueueType, null, utteranceId)
                }
            }
        }
    }

    /**
     * Clears the queue and the progress in mDoneId, so a later speak starts over from index 0.
     */
    fun stop() {
        if (isLoaded) {
            mIsSpeaking = false
            stopTts()
            initQueue()
        }
    }

    /**
     * Keeps the queue and mDoneId, so the next speak resumes at the index after the last finished
     * one.
     */
    fun pause() {
        if (isLoaded) {
            mIsSpeaking = false
            stopTts()
        }
    }

    private val mUtteranceProgressListener: UtteranceProgressListener = object : UtteranceProgressListener() {
        override fun onStart(s: String) {
            setStartSpeakTime()
            if (mCustomUtteranceProgressListener != null) {
                mCustomUtteranceProgressListener!!.onStart(s)
            }
        }

        // While speaking, records the finished id in mDoneId and speaks the next queue index under
        // the same lock as the synchronized methods; past the end of the queue nothing is spoken.
        // The custom listener's onDone is forwarded only while mIsSpeaking is true, so it is not
        // called after pause or stop.
        override fun onDone(s: String) {
            calSpeakTime()
            if (mIsSpeaking) {
                if (SILENT_UTTERANCE_ID != s) {
                    var content: String? = null
                    mDoneId = s
                    // Parsing is expected to succeed because speak and this callback use only
                    // queue indices as ids.
                    val i = mDoneId!!.toInt() + 1
                    synchronized(this@TTSManager) {
                        if (mQueue!!.size > i) {
                            content = mQueue!![i]
                            checkAndSwitchLanguage(content, TextToSpeech.QUEUE_FLUSH, i.toString())
                        }
                    }
                }

                if (mCustomUtteranceProgressListener != null) {
                    mCustomUtteranceProgressListener!!.onDone(s)
                }
            }
        }

        override fun onError(s: String) {
            if (mCustomUtteranceProgressListener != null) {
                mCustomUtteranceProgressListener!!.onError(s)
            }
        }
    }

    private fun setStartSpeakTime() {
        startSpeechTime = System.currentTimeMillis()
    }

    /**
     * If no onStart was seen, the start is set to now, so that utterance adds 0 ms.
     */
    private fun calSpeakTime() {
        try {
            if (startSpeechTime == 0L) {
                startSpeechTime = System.currentTimeMillis()
            }
            val endSpeechTime = System.currentTimeMillis()
            totalSpeechTime += (endSpeechTime - startSpeechTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: SPEED_FAST 1.75 sets the Chinese engine to 1.80 and the English engine to 1.70.
     */
    fun changeSpeechRate(speechRate: Float) {
        if (isLoaded) {
            mTtsChinese.setSpeechRate(speechRate + LANGUAGE_SPEED_RATE_DIFF)
            mTtsEnglish.setSpeechRate(speechRate - LANGUAGE_SPEED_RATE_DIFF)
        }
    }

    private fun stopTts() {
        if (isLoaded) {
            //強制停止播放
            mTtsChinese.stop()
            mTtsEnglish.stop()
        }
    }

    /**
     * Requires init to have run, since both engines are lateinit; afterwards most operations do
     * nothing until init runs again.
     */
    fun shutDown() {
        mTtsChinese.shutdown()
        mTtsEnglish.shutdown()
        isLoaded = false
    }

    /**
     * Both engines share one listener, and it is attached only while isLoaded is already true.
     */
    private fun setUtteranceProgressListener() {
        if (isLoaded) {
            mTtsChinese.setOnUtteranceProgressListener(mUtteranceProgressListener)
            mTtsEnglish.setOnUtteranceProgressListener(mUtteranceProgressListener)
        }
    }

    fun setCustomUtteranceProgressListener(customUtteranceProgressListener: CustomUtteranceProgressListener?) {
        mCustomUtteranceProgressListener = customUtteranceProgressListener
    }

    fun setOnInitTtsEngineListener(onInitTtsEngineListener: OnInitTtsEngineListener?) {
        mOnInitTtsEngineListener = onInitTtsEngineListener
    }

    /**
     * False whenever isLoaded is false, whatever mIsSpeaking holds.
     */
    val isSpeaking: Boolean
        get() = if (isLoaded) {
            mIsSpeaking
        } else {
            false
        }

    /**
     * Sets the flag without speaking, so later onDone callbacks again chain to the next sentence
     * and forward to the custom listener.
     */
    fun turnOnSpeaking() {
        if (isLoaded) {
            mIsSpeaking = true
        }
    }

}
