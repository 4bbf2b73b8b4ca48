package com.ixvinix.myBook.readingmode.epub.reader.navigation

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.util.mediatype.MediaType

/**
 * 管理頁面導航邏輯，包含多種電子書 Navigator 的跳轉
 *
 * 負責處理 EPUB、PDF 及其他格式的頁面跳轉，
 * 以及上一頁、下一頁的翻頁動畫控制。
 *
 * @param fragmentManager 用於獲取 Navigator Fragment
 * @param containerId Navigator 容器的 View ID
 * @param lifecycleScope 協程作用域，用於管理導航操作
 * @param showToast Toast 顯示回調
 */
class NavigationController(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val showToast: (String) -> Unit
) {

    companion object {
        private const val TAG = "NavigationController"
        // 導航超時時間（毫秒）：超過此時間未收到 onPageChanged 回呼則強制解除鎖定。
        private const val NAVIGATION_TIMEOUT_MS = 2000L
    }

    // ========== 狀態標記 ==========

    /**
     * 是否已經在章節開頭（無法繼續往上一頁翻頁）
     */
    var isAtStart = false

    /**
     * 是否已經在章節結尾（無法繼續往下一頁翻頁）
     */
    var isAtEnd = false

    /**
     * 是否正在執行翻頁動畫。
     *
     * 為 true 時表示已發出 goForward/goBackward 但尚未收到 onPageChanged 回呼；
     * 呼叫端可據此避免重複翻頁。
     *
     * 透過 [onNavigationSettled] 在 Fragment 端 onPageChanged 回呼時重置。
     */
    var isNavigating = false
        private set

    // 若未在 NAVIGATION_TIMEOUT_MS 內收到 onPageChanged，透過此 Job 強制解除鎖定。
    private var navigationTimeoutJob: Job? = null

    /**
     * 滑到書末時的回調（由外部設定）。
     */
    var onReachEnd: (() -> Unit)? = null

    // ========== Private Helpers ==========

    /**
     * 獲取 Navigator Fragment（先執行尚未完成的 Fragment 交易）
     *
     * @return 目前的 Navigator Fragment，若未找到時返回 null
     */
    private fun getNavigatorFragment(): Fragment? {
        // Runs pending transactions first, so a navigator fragment that was committed but not yet
        // executed is still found in the container. This must be called on the main thread.
        fragmentManager.executePendingTransactions()
        return fragmentManager.findFragmentById(containerId)
    }

    // ========== 核心導航方法 ==========

    /**
     * 跳轉到指定的 Locator 位置
     *
     * @param locator 目標位置，由 Readium 提供
     * @param isFromHighlight 是否來自劃線跳轉（劃線跳轉使用 text.highlight 定位）
     */
    fun navigateToLocator(locator: Locator, isFromHighlight: Boolean = false) {
        Log.d(TAG, "========== 跳轉 Locator 詳細資訊 ==========")
        Log.d(TAG, "  title: ${locator.title}")
        Log.d(TAG, "  href: ${locator.href}")
        Log.d(TAG, "  mediaType: ${locator.mediaType}")
        Log.d(TAG, "  fragments (CFI): ${locator.locations.fragments}")
        Log.d(TAG, "  progression: ${locator.locations.progression}")
        Log.d(TAG, "  totalProgression: ${locator.locations.totalProgression}")
        Log.d(TAG, "  position: ${locator.locations.position}")
        Log.d(TAG, "  text.highlight: ${locator.text.highlight}")
        Log.d(TAG, "  isFromHighlight: $isFromHighlight")
        Log.d(TAG, "=========================================")

        // Null when the container holds no fragment. That case goes to the else branch, which only
        // logs.
        val fragment = getNavigatorFragment()

        when (fragment) {
            is EpubNavigatorFragment -> {
                navigateInEpub(fragment, locator, isFromHighlight)
            }
            else -> {
                // 其他類型的 Navigator 透過反射跳轉
                navigateInOtherNavigator(fragment, locator)
            }
        }
    }

    /**
     * 在 EPUB Navigator 內跳轉
     *
     * @param fragment EPUB Navigator Fragment
     * @param locator 目標位置
     * @param isFromHighlight 是否來自劃線跳轉（劃線跳轉使用 text.highlight 定位）
     */
    private fun navigateInEpub(
        fragment: EpubNavigatorFragment,
        locator: Locator,
        isFromHighlight: Boolean
    ) {
        if (isFromHighlight) {
            Log.d(TAG, "✨ 劃線跳轉：使用 text.highlight 定位")
            fragment.go(locator, false)
            Log.d(TAG, "✅ 劃線跳轉完成")
        } else {
            // 非劃線跳轉時移除 highlight，改以 progression 定位
            val cleanedLocator = if (locator.text.highlight != null) {
                // Without the highlight, go() positions by the remaining locations, such as
                // progression, and not by matching text.
                locator.copy(text = locator.text.copy(highlight = null))
            } else {
                locator
            }
            Log.d(TAG, "📖 書籤跳轉：使用 progression=${locator.locations.progression} 定位")
            fragment.go(cleanedLocator, false)
            Log.d(TAG, "✅ 書籤跳轉完成")
        }
    }

    /**
     * 在其他類型的 Navigator 中跳轉（使用反射）
     *
     * @param fragment Navigator Fragment（可能為 null）
     * @param locator 目標位置
     */
    private fun navigateInOtherNavigator(fragment: Fragment?, locator: Locator) {
        if (fragment != null) {
            try {
                // getMethod only finds a public go(Locator, boolean). If the method is absent, a
                // NoSuchMethodException is thrown. An exception thrown inside go is wrapped in
                // InvocationTargetException. Both are caught and logged below.
                val goMethod = fragment::class.java.getMethod(
                    "go",
                    Locator::class.java,
                    Boolean::class.javaPrimitiveType
                )
                goMethod.invoke(fragment, locator, true)
                Log.d(TAG, "Navigator 跳轉成功")
            } catch (e: Exception) {
                Log.w(TAG, "Navigator 跳轉失敗", e)
            }
        } else {
            Log.w(TAG, "Navigator Fragment 為 null")
        }
    }

    // ========== Navigation Lock ==========

    /**
     * 標記「導航剛被發出、尚未收到 onPageChanged」。
     * 啟動兩個並行機制：
     * - 立即把 [isNavigating] 設為 true
     * - 啟動 [navigationTimeoutJob]，超過 [NAVIGATION_TIMEOUT_MS] 自動解除，防止永久鎖死
     */
    private fun startNavigating() {
        isNavigating = true
        // Cancel any earlier timeout first, so a quick second page turn restarts the full 2000 ms
        // window instead of letting the older job clear the lock partway through the new turn.
        navigationTimeoutJob?.cancel()
        navigationTimeoutJob = lifecycleScope.launch {
            delay(NAVIGATION_TIMEOUT_MS)
            Log.w(TAG, "翻頁超時未收到 onPageChanged，強制解除 isNavigating 鎖定")
            // Runs only if neither onNavigationSettled nor a newer startNavigating cancelled this
            // job within NAVIGATION_TIMEOUT_MS.
            isNavigating = false
        }
    }

    /**
     * 在 Fragment 端的 onPageChanged 回呼中呼叫，標記翻頁動作已穩定。
     * 同時取消已排程的 timeout Job，避免遲來的超時把已解除的鎖再次覆寫。
     */
    fun onNavigationSettled() {
        navigationTimeoutJob?.cancel()
        navigationTimeoutJob = null
        isNavigating = false
    }

    // ========== 翻頁動畫方法 ==========

    /**
     * 執行上一頁動畫。
     *
     * 啟動後立即把 [isNavigating] 設為 true，直到 Fragment 的
     * onPageChanged 呼叫 [onNavigationSettled] 才解除。
     */
    fun goToPreviousPage() {
        // Returns without taking the lock, so isNavigating stays as it was.
        if (isAtStart) return

        val fragment = getNavigatorFragment()

        when (fragment) {
            is EpubNavigatorFragment -> {
                // The lock is taken before the coroutine is launched, so isNavigating is already
                // true when this method returns, even though the page turn itself starts later.
                startNavigating()
                // goBackward is a suspend call, so it has to run inside a coroutine; the lifecycle
                // scope drops it if the lifecycle ends.
                lifecycleScope.launch {
                    fragment.goBackward(animated = true)
                }
            }
            else -> {
                Log.w(TAG, "當前 Navigator 不支援翻頁操作")
            }
        }
    }

    /**
     * 執行下一頁動畫。
     *
     * 啟動後立即把 [isNavigating] 設為 true，直到 Fragment 的
     * onPageChanged 呼叫 [onNavigationSettled] 才解除。
     *
     * 若已是本章末頁（[isAtEnd] 為 true），改為觸發 [onReachEnd]。
     */
    fun goToNextPage() {
        // At the end of the chapter no page turn is attempted and no lock is taken. If onReachEnd
        // is null, nothing happens.
        if (isAtEnd) {
            onReachEnd?.invoke()
            return
        }

        when (val fragment = getNavigatorFragment()) {
            is EpubNavigatorFragment -> {
                startNavigating()
                lifecycleScope.launch {
                    fragment.goForward(animated = true)
                }
            }
            else -> {
                Log.w(TAG, "當前 Navigator 不支援翻頁操作")
            }
        }
    }

    // ========== 章節跳轉 ==========

    /**
     * 跳轉到指定章節
     *
     * 與 [navigateToLocator] 不同，此方法專門用於章節選擇場景，
     * 僅使用 href 定位，無需提供完整的 Locator 資訊
     *
     * @param link 目標章節的 Link（包含 href 和 title）
     */
    fun navigateToChapter(link: Link) {
        Log.d(TAG, "跳轉到章節: ${link.title}")

        val fragment = getNavigatorFragment()

        when (fragment) {
            is EpubNavigatorFragment -> {
                // The Locator carries only the href, media type and title. When the link has no
                // media type, XHTML is assumed.
                fragment.go(
                    Locator(link.url(), link.mediaType ?: MediaType.XHTML, link.title),
                    false
                )
                Log.d(TAG, "EPUB 跳轉成功")
            }
            else -> {
                if (fragment != null) {
                    // For other navigators, the media type falls back to PDF when the link has
                    // none.
                    val locator = Locator(link.url(), link.mediaType ?: MediaType.PDF, link.title)
                    try {
                        fragment::class.java.getMethod(
                            "go",
                            Locator::class.java,
                            Boolean::class.javaPrimitiveType
                        ).invoke(
                            fragment,
                            locator,
                            true
                        )
                        Log.d(TAG, "Navigator 跳轉成功")
                    } catch (e: Exception) {
                        Log.w(TAG, "Navigator 跳轉失敗", e)
                    }
                } else {
                    Log.w(TAG, "Navigator Fragment 為 null")
                }
            }
        }
    }
}
