/*
 * Reads a Readium publication aloud through the Android TTS engine and exposes the progress as
 * StateFlows for the UI. init builds a factory and a navigator at a starting locator, submits
 * language and speed preferences, and launches two collectors in the supplied scope. Those
 * collectors turn the navigator's playback and location into the public flows. togglePlayPause is
 * the main entry point: it initializes lazily, and on the first play it may fast-forward to a
 * stored progression one utterance at a time. After that it pauses, resumes, restarts or rebuilds
 * according to the last mapped state. close cancels the collectors and resets every field so that
 * init can run again.
 */
package com.ixvinix.myBook.readingmode.epub.reader.tts

import android.app.Application
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import org.readium.navigator.media.common.MediaNavigator
import org.readium.navigator.media.tts.TtsNavigator
import org.readium.navigator.media.tts.TtsNavigatorFactory
import org.readium.navigator.media.tts.android.AndroidTtsEngine
import org.readium.navigator.media.tts.android.AndroidTtsPreferences
import org.readium.navigator.media.tts.android.AndroidTtsPreferencesEditor
import org.readium.navigator.media.tts.android.AndroidTtsSettings
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.Language

/**
 * TTS 朗讀管理器（基於 Readium AndroidTtsEngine）
 *
 * 使用 [TtsNavigatorFactory] 建立 [TtsNavigator] 實例，
 * 依 Publication 語系決定 TTS 語系，從目前 Locator 開始朗讀。
 *
 * 四種播放狀態：
 * - [PlaybackState.STOPPED] — 未在朗讀（初始狀態或朗讀結束）
 * - [PlaybackState.PLAYING]  — 正在朗讀
 * - [PlaybackState.PAUSED]   — 已暫停（可繼續）
 * - [PlaybackState.ERROR]    — 發生錯誤
 */
class TtsManager(
    private val application: Application,
    private val publication: Publication,
    private val scope: CoroutineScope,
) {
    /**
     * The speed presets all lie inside the 0.5–2.0 clamp in setSpeed, so passing one of them there
     * leaves it unchanged.
     */
    companion object {
        private const val TAG = "TtsManager"

        /** 慢速 (0.7x) */
        const val SPEED_SLOW = 0.7

        /** 正常 (1.0x) */
        const val SPEED_NORMAL = 1.0

        /** 快速 (1.5x) */
        const val SPEED_FAST = 1.5
    }

    /**
     * observeNavigatorState derives these values from the navigator's playback. stop and
     * onStopRequested set STOPPED directly.
     */
    enum class PlaybackState {
        /** 未在朗讀 */
        STOPPED,
        /** 正在朗讀 */
        PLAYING,
        /** 已暫停 */
        PAUSED,
        /** 錯誤狀態 */
        ERROR,
    }

    // ── TtsNavigator 實例 ───────────────────────────────────
    private var navigator: TtsNavigator<AndroidTtsSettings, AndroidTtsPreferences, AndroidTtsEngine.Error, AndroidTtsEngine.Voice>? = null
    private var navigatorFactory: TtsNavigatorFactory<AndroidTtsSettings, AndroidTtsPreferences, AndroidTtsPreferencesEditor, AndroidTtsEngine.Error, AndroidTtsEngine.Voice>? = null
    /**
     * This becomes true only after a navigator has been created. init returns early while it is
     * true, and only close resets it, which forces a full rebuild on the next init.
     */
    private var isInitialized = false

    // 待跳轉的 progression（init 時設定，初始化後首次播放時使用）
    private var pendingSeekProgression: Double? = null

    // 目前 Navigator 的狀態監聽 Job（close 時取消）
    private val observerJobs = mutableListOf<Job>()

    // ── 公開狀態 ────────────────────────────────────────────────
    private val _playbackState = MutableStateFlow(PlaybackState.STOPPED)
    /**
     * togglePlayPause branches on this value, so it decides whether a tap pauses, resumes,
     * restarts from a locator or rebuilds the navigator.
     */
    val playbackState: StateFlow<PlaybackState> = _playbackState.asStateFlow()

    /** 目前朗讀到的片段描述（摘要） */
    private val _currentUtterance = MutableStateFlow<String?>(null)
    /**
     * The playback collector overwrites this on every emission, and stop, onStopRequested and
     * close null it.
     */
    val currentUtterance: StateFlow<String?> = _currentUtterance.asStateFlow()

    /** TTS 內部目前進度 Locator */
    private val _currentLocator = MutableStateFlow<Locator?>(null)
    /**
     * This mirrors the utteranceLocator of the navigator's location flow. seekToProgression reads
     * the navigator's own currentLocator instead.
     */
    val currentLocator: StateFlow<Locator?> = _currentLocator.asStateFlow()

    /** 錯誤訊息 */
    private val _errorMessage = MutableStateFlow<String?>(null)
    /**
     * This is filled by mapTtsError or mapTtsNavigatorError and cleared only in close, so an old
     * message stays after playback resumes.
     */
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /** 目前 TTS 語速（0.5 ~ 2.0），供外部查詢與 UI 同步 */
    private var currentSpeed: Double = SPEED_NORMAL

    /** 目前語速 */
    val speed: Double get() = currentSpeed

    // 中文書籍或未標示語系者一律以繁體中文（zh-TW）朗讀，其他語系沿用書籍語系
    private val targetTtsLanguage: Language by lazy {
        // The language is resolved once, on first use. For example, "zh-CN" or "ZH-hk" become
        // zh-TW, "en" stays en, and a missing language becomes zh-TW.
        val bookLang = publication.metadata.language
        if (bookLang?.code?.lowercase()?.startsWith("zh") == true) {
            Language("zh-TW")
        } else {
            bookLang ?: Language("zh-TW")
        }
    }

    // ── 初始化 TTS ─────────────────────────────────────────────
    /**
     * 初始化 TTS 引擎
     *
     * 依 [Publication] 語系決定 TTS 語言，
     * 使用 [TtsNavigatorFactory] 建立 Navigator。
     *
     * @param initialLocator 起始位置（通常為目前閱讀位置）
     * @return true 表示初始化成功
     */
    suspend fun init(initialLocator: Locator? = null): Boolean {
        // A repeated call returns true without rebuilding, so the initialLocator passed to it is
        // ignored.
        if (isInitialized) {
            Log.d(TAG, "TTS 已初始化，跳過")
            return true
        }

        try {
            Log.d(TAG, "開始初始化 TTS...")

            // 診斷：印出 initialLocator 的詳細資訊
            if (initialLocator != null) {
                Log.d(TAG, "initialLocator href=${initialLocator.href}")
                Log.d(TAG, "initialLocator locations.progression=${initialLocator.locations.progression}")
                Log.d(TAG, "initialLocator locations.position=${initialLocator.locations.position}")
                Log.d(TAG, "initialLocator locations.cssSelector=${initialLocator.locations["cssSelector"]}")
                Log.d(TAG, "initialLocator locations.fragments=${initialLocator.locations.fragments}")
                Log.d(TAG, "initialLocator text.before=${initialLocator.text.before?.take(50)}")
                Log.d(TAG, "initialLocator text.highlight=${initialLocator.text.highlight?.take(50)}")
                Log.d(TAG, "initialLocator text.after=${initialLocator.text.after?.take(50)}")
            } else {
                Log.d(TAG, "initialLocator is null, will start from beginning")
            }

            // The factory result is checked for null below, and that case is reported as an
            // unsupported publication.
            val factory = TtsNavigatorFactory(
                application = application,
                publication = publication,
            )
            if (factory == null) {
                Log.e(TAG, "此 Publication 不支援 TTS（可能缺少 ContentService）")
                _errorMessage.value = "此 Publication 不支援 TTS（可能缺少 ContentService）"
                _playbackState.value = PlaybackState.ERROR
                return false
            }

            navigatorFactory = factory
            Log.d(TAG, "TtsNavigatorFactory 建立成功")

            // 建立 Navigator
            val listener = createListener()

            // The navigator starts at initialLocator when one is given. The listener only handles
            // stop requests; state changes arrive through the observed flows.
            val createResult = factory.createNavigator(
                listener = listener,
                initialLocator = initialLocator,
            )
            // If creation fails, init leaves through this run block, and isInitialized stays false
            // so that the next toggle tries init again.
            val nav = createResult.getOrNull() ?: run {
                val error = createResult.failureOrNull()
                val msg = mapTtsError(error)
                Log.e(TAG, "TtsNavigator 建立失敗: $msg")
                _errorMessage.value = msg
                _playbackState.value = PlaybackState.ERROR
                return false
            }

            // navigator is assigned before isInitialized becomes true, and togglePlayPause's
            // navigator!! relies on that whenever init returns true.
            navigator = nav
            isInitialized = true
            observeNavigatorState(nav)

            // 套用目前語速與語系設定
            try {
                // A speed set through setSpeed before init was only stored, so it is applied here
                // together with the language.
                val prefs = AndroidTtsPreferences(
                    language = targetTtsLanguage,
                    speed = currentSpeed,
                )
                nav.submitPreferences(prefs)
                Log.d(TAG, "🔊 套用初始化 TTS 設定: 語速=${currentSpeed}x, 語系=${targetTtsLanguage.code}")
            } catch (e: Exception) {
                // A failure here is logged, but init still returns true with the navigator's
                // default settings.
                Log.e(TAG, "套用初始化 TTS 設定失敗", e)
            }

            // 儲存 progression 稍後跳轉
            if (initialLocator != null) {
                val progression = initialLocator.locations.progression
                // Only a progression above 0.02 is kept. For example, 0.015 starts from
                // initialLocator as is, while 0.4 is stored and consumed by the first
                // togglePlayPause.
                if (progression != null && progression > 0.02) {
                    pendingSeekProgression = progression
                    Log.d(TAG, "設定待跳轉 progression: $progression")
                }
            }

            Log.d(TAG, "✅ TTS 初始化成功")
            return true

        } catch (e: Exception) {
            Log.e(TAG, "TTS 初始化例外: ${e.message}", e)
            return false
        }
    }

    // ── 播放控制 ────────────────────────────────────────────────

    /**
     * 切換播放/暫停（狀態切換）
     *
     * - 尚未初始化 → init() → 跳轉到待跳轉位置或 play()
     * - STOPPED → go(currentLocator) → play()
     * - PLAYING → pause()
     * - PAUSED  → play()
     * - ERROR   → close() + init() + play()
     */
    suspend fun togglePlayPause(currentLocator: Locator? = null) {
        // The navigator is read once so that the branches below all act on the same instance.
        val nav = navigator
        if (nav == null || !isInitialized) {
            // 尚未初始化 → 先初始化
            if (init(currentLocator)) {
                // 若有待跳轉的 progression，直接跳轉並播放
                val pendingProg = pendingSeekProgression
                // The pending progression is cleared before the seek so that it is used only once.
                // seekToProgression returns right after launching, so this method returns before
                // the seek has finished.
                if (pendingProg != null) {
                    pendingSeekProgression = null
                    seekToProgression(navigator!!, pendingProg)
                } else {
                    navigator?.play()
                }
            }
            return
        }

        // Every branch here assumes a navigator already exists. The state comes from the
        // collectors, or from stop, onStopRequested or close.
        when (_playbackState.value) {
            PlaybackState.PLAYING -> {
                nav.pause()
                Log.d(TAG, "⏸ 暫停朗讀")
            }
            PlaybackState.PAUSED -> {
                nav.play()
                Log.d(TAG, "▶ 繼續朗讀")
            }
            // Without a locator, playback resumes from wherever the navigator currently stands.
            PlaybackState.STOPPED -> {
                if (currentLocator != null) {
                    nav.go(currentLocator)
                }
                nav.play()
                Log.d(TAG, "▶ 開始朗讀")
            }
            PlaybackState.ERROR -> {
                // 錯誤狀態下重試：關閉舊資源，重新初始化
                close()
                if (init(currentLocator)) {
                    navigator?.play()
                }
            }
        }
    }

    /**
     * 停止朗讀
     */
    fun stop() {
        // The navigator is paused rather than closed, so its collectors keep running. A later
        // toggle in the STOPPED state reuses it with go and play.
        navigator?.pause()
        _playbackState.value = PlaybackState.STOPPED
        _currentUtterance.value = null
        Log.d(TAG, "⏹ 停止朗讀")
    }

    /**
     * 快進到指定 progression（透過逐句 skipToNextUtterance 累計）
     *
     * 注意：
     * - 每跳一句後用 Flow.first { } 等待 locator 變化，逾時則停止快進
     * - 暫停語音引擎後進入快進模式，到達目標位置後自動恢復播放
     */
    private fun seekToProgression(
        nav: TtsNavigator<AndroidTtsSettings, AndroidTtsPreferences, AndroidTtsEngine.Error, AndroidTtsEngine.Voice>,
        targetProgression: Double,
    ) {
        // The loop runs in its own coroutine on the supplied scope and does not block the caller.
        scope.launch {
            Log.d(TAG, "⏩ 開始快進到 progression=$targetProgression")
            // The engine is paused and given 200 ms before the first locator read, so the skips
            // happen silently.
            nav.pause()
            delay(200)

            var count = 0
            // This caps the number of skips at 500, so a target that is never reached still ends
            // the loop.
            val maxCount = 500

            while (count < maxCount) {
                val currentLocator = nav.currentLocator.value
                // A locator without a progression counts as 0.0, so the loop keeps skipping
                // forward.
                val currentProg = currentLocator.locations.progression ?: 0.0

                if (count % 10 == 0) {
                    Log.d(TAG, "  快進中: attempts=$count, currentProg=$currentProg, target=$targetProgression")
                }

                // For a target of 0.4, an utterance at 0.38 leads to another skip, and one at 0.41
                // stops the loop there.
                if (currentProg >= targetProgression) {
                    Log.d(TAG, "✅ 已快進到目標位置: currentProg=$currentProg, target=$targetProgression, 跳過 $count 句")
                    break
                }

                // Once no next utterance is left, skipping stops, and playback starts from the
                // current utterance.
                if (!nav.hasNextUtterance()) {
                    Log.d(TAG, "⚠ 已到達章節末尾，停止快進 (跳過 $count 句)")
                    break
                }

                // The locator is captured before the skip, so the wait below can tell when the
                // skip has actually moved the position.
                val previousLocator = nav.currentLocator.value
                nav.skipToNextUtterance()
                count++

                // 等待 locator 變化，1 秒內未變化則停止快進
                val changed = withTimeoutOrNull(1000) {
                    nav.currentLocator.first { it != previousLocator }
                }
                if (changed == null) {
                    Log.d(TAG, "⚠ locator 未更新，停止快進 (跳過 $count 句)")
                    break
                }
            }

            // The count reaches maxCount only when the loop ran out of attempts rather than
            // breaking, so this warns about that case alone.
            if (count >= maxCount) {
                Log.w(TAG, "⚠ 快進超過上限 $maxCount 句，放棄繼續")
            }

            // Every way out of the loop ends here, so playback always resumes, even short of the
            // target.
            nav.play()
            Log.d(TAG, "▶ 從目標位置開始朗讀")
        }
    }

    /**
     * 跳到下一段
     */
    fun skipNext() {
        // This does nothing until init has created a navigator.
        navigator?.skipToNextUtterance()
        Log.d(TAG, "⏭ 跳到下一句")
    }

    /**
     * 跳到上一段
     */
    fun skipPrevious() {
        navigator?.skipToPreviousUtterance()
        Log.d(TAG, "⏮ 跳到上一句")
    }

    /**
     * 設定語速
     * @param speed 語速（0.5 ~ 2.0，1.0 為正常）
     */
    fun setSpeed(speed: Double) {
        // The speed is clamped, so for example 3.0 becomes 2.0 and 0.2 becomes 0.5. It is stored
        // even without a navigator so that init can apply it later.
        val safeSpeed = speed.coerceIn(0.5, 2.0)
        currentSpeed = safeSpeed

        val nav = navigator
        if (nav != null) {
            try {
                // Language and speed are submitted together, which keeps the target language in
                // place when the speed changes.
                val prefs = AndroidTtsPreferences(
                    language = targetTtsLanguage,
                    speed = safeSpeed,
                )
                nav.submitPreferences(prefs)
                Log.d(TAG, "🔊 語速設定為: ${currentSpeed}x")
            } catch (e: Exception) {
                Log.e(TAG, "設定語速失敗", e)
            }
        }
    }

    /**
     * 關閉 TTS 資源
     */
    fun close() {
        // Errors from closing are logged and swallowed so that the reset below always runs.
        try {
            navigator?.close()
        } catch (e: Exception) {
            Log.w(TAG, "關閉 TtsNavigator 時發生錯誤", e)
        }
        // Cancelling the collectors stops a closed navigator from writing into the shared flows
        // while a new one is being observed.
        observerJobs.forEach { it.cancel() }
        observerJobs.clear()
        navigator = null
        navigatorFactory = null
        isInitialized = false
        pendingSeekProgression = null
        // Resetting the state to STOPPED means the next togglePlayPause with a null navigator goes
        // through init again.
        _playbackState.value = PlaybackState.STOPPED
        _currentUtterance.value = null
        _currentLocator.value = null
        _errorMessage.value = null
        Log.d(TAG, "🔇 TTS 資源已釋放")
    }

    // ── Listener 建立 ────────────────────────────────────────

    /**
     * 建立 [TtsNavigator.Listener]，Navigator 要求停止時重設播放狀態
     */
    private fun createListener() = object : TtsNavigator.Listener {
        // The navigator may ask to stop on its own. Only the state and the utterance are reset;
        // the navigator itself stays open.
        override fun onStopRequested() {
            Log.d(TAG, "TtsNavigator 要求停止")
            _playbackState.value = PlaybackState.STOPPED
            _currentUtterance.value = null
        }
    }

    // ── TtsNavigator State 觀察 ──────────────────────────────

    /**
     * 監聽 [TtsNavigator.playback] 與 [TtsNavigator.location] 的變化，
     * 轉換為內部的 [PlaybackState] 和 [Locator]。
     */
    private fun observeNavigatorState(
        nav: TtsNavigator<AndroidTtsSettings, AndroidTtsPreferences, AndroidTtsEngine.Error, AndroidTtsEngine.Voice>
    ) {
        // 觀察 Playback 狀態（Ready / Ended / Failure / 其他）
        observerJobs += scope.launch {
            // Each emission replaces playbackState and currentUtterance.
            nav.playback.collect { playback ->
                Log.d(TAG, "Playback 狀態: state=${playback.state}, playWhenReady=${playback.playWhenReady}")

                _playbackState.value = when (val state = playback.state) {
                    is MediaNavigator.State.Ready -> {
                        // If playWhenReady is set, the state is PLAYING. Otherwise STOPPED is
                        // kept, so that stop() and the initial state are not turned into PAUSED,
                        // and any other state becomes PAUSED.
                        if (playback.playWhenReady) PlaybackState.PLAYING
                        else if (_playbackState.value == PlaybackState.STOPPED) PlaybackState.STOPPED
                        else PlaybackState.PAUSED
                    }
                    is MediaNavigator.State.Ended -> {
                        // Ended 狀態表示朗讀自然結束
                        PlaybackState.STOPPED
                    }
                    is TtsNavigator.State.Failure -> {
                        val error = state.error
                        // The error message is set before the state becomes ERROR, so an observer
                        // that sees ERROR can already read the message.
                        _errorMessage.value = mapTtsNavigatorError(error)
                        PlaybackState.ERROR
                    }
                    else -> {
                        // States other than Ready, Ended and Failure follow the same rule as
                        // Ready.
                        if (playback.playWhenReady) PlaybackState.PLAYING
                        else if (_playbackState.value == PlaybackState.STOPPED) PlaybackState.STOPPED
                        else PlaybackState.PAUSED
                    }
                }

                // 更新 utterance 資訊
                _currentUtterance.value = playback.utterance
            }
        }

        // 觀察 Location 變化（目前朗讀位置）
        observerJobs += scope.launch {
            // Only the utterance locator is kept, which gives the UI the position of the sentence
            // being spoken.
            nav.location.collect { location ->
                _currentLocator.value = location.utteranceLocator
            }
        }
    }

    /**
     * 將 TtsNavigatorFactory.Error 轉為可讀訊息
     */
    private fun mapTtsError(error: TtsNavigatorFactory.Error?): String = when (error) {
        is TtsNavigatorFactory.Error.UnsupportedPublication ->
            "此書籍不支援語音朗讀"
        is TtsNavigatorFactory.Error.EngineInitialization ->
            "TTS 引擎初始化失敗，請確認已安裝 Google TTS"
        else -> "TTS 初始化失敗: $error"
    }

    /**
     * 將 TtsNavigator.Error 轉為可讀訊息
     */
    private fun mapTtsNavigatorError(error: org.readium.navigator.media.tts.TtsNavigator.Error): String = when (error) {
        is org.readium.navigator.media.tts.TtsNavigator.Error.EngineError -> {
            // Engine errors are mapped by their cause. Causes that are not listed fall back to a
            // message that includes the cause itself.
            when (val cause = error.cause) {
                is AndroidTtsEngine.Error.LanguageMissingData ->
                    "缺少語言資料包，請在設定中下載"
                is AndroidTtsEngine.Error.Network ->
                    "網路錯誤，請檢查網路連線"
                is AndroidTtsEngine.Error.NetworkTimeout ->
                    "網路逾時"
                is AndroidTtsEngine.Error.NotInstalledYet ->
                    "TTS 引擎尚未安裝完成"
                else ->
                    "語音引擎錯誤: $cause"
            }
        }
        is org.readium.navigator.media.tts.TtsNavigator.Error.ContentError ->
            "讀取書籍內容時發生錯誤"
        else -> "語音朗讀錯誤: $error"
    }
}
