/*
 * Drives the reader's percentage SeekBar and its floating text label in both directions. When the
 * reader reports a new position, updateProgressBar sends the locator's reading-order index and
 * in-chapter progression through the view model's SpineProgressCalculator to get a 0–100 value,
 * then sets the bar and moves the label. When the user releases the thumb, seekToProgress runs the
 * inverse mapping and hands a new Locator to navigateToLocator. setupSeekBarListener must be
 * called before any drag or layout events are handled. The view model is fetched on every call,
 * and when it is null the update or seek is skipped without any message.
 */
package com.ixvinix.myBook.readingmode.epub.reader.progress

import android.content.res.Resources
import android.util.Log
import android.widget.SeekBar
import androidx.lifecycle.LifecycleCoroutineScope
import com.ixvinix.myBook.readingmode.epub.databinding.ActivityReadiumTestBinding
import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel
import kotlinx.coroutines.launch
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.util.mediatype.MediaType
import kotlin.math.roundToInt

/**
 * 進度條控制器
 *
 * 負責管理 SeekBar 進度條的所有 UI 操作，包括：
 * - 監聽 SeekBar 的拖動事件
 * - 更新進度顯示
 * - 處理頁面跳轉邏輯
 * - 管理進度百分比位置對齊
 */
class ProgressBarController(
    private val binding: ActivityReadiumTestBinding,
    private val getViewModel: () -> ReaderViewModel?,
    private val navigateToLocator: (Locator) -> Unit,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val resources: Resources,
    private val showToast: (String) -> Unit
) {
    companion object {
        private const val TAG = "ProgressBarController"
    }

    /** 當使用者開始拖動進度條時呼叫 */
    var onSeekStart: (() -> Unit)? = null

    /**
     * 設置進度條監聽器
     */
    fun setupSeekBarListener() {
        binding.seekBarProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags move the label here, because updateProgressBar and setProgress
                // already reposition it when they set the value.
                if (fromUser) {
                    updateProgressLabelPosition(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                onSeekStart?.invoke()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The bar holds an integer percent, so dividing by 100.0 gives the 0.0–1.0
                // fraction that seekToProgress expects; for example, 42 becomes 0.42. Navigation
                // happens only on release, not on every step of the drag.
                seekBar?.let { seekToProgress(it.progress / 100.0) }
            }
        })

        // 當 SeekBar 佈局改變時，重新調整進度文字位置
        binding.seekBarProgress.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            if (view.width > 0) {
                // Thumb bounds are only meaningful once the bar has a real width, so the label is
                // placed again after each layout pass that gives it one.
                repositionProgressLabel()
            }
        }
    }

    /**
     * 更新進度條顯示
     *
     * @param locator 閱讀位置
     * @param pageIndex 當前頁碼
     * @param totalPages 總頁數
     */
    fun updateProgressBar(locator: Locator, pageIndex: Int, totalPages: Int) {
        val vm = getViewModel() ?: return
        val readingOrder = vm.publication.readingOrder
        val locHref = locator.href.toString()

        // Matching uses the exact href string. If no reading-order link has the identical string,
        // the index is -1 and the bar is left unchanged.
        val currentIndex = readingOrder.indexOfFirst { link ->
            link.href.toString() == locHref
        }

        if (currentIndex >= 0 && readingOrder.isNotEmpty() && totalPages > 0) {
            val indexOfCurrentHref = currentIndex
            val currentProgression = locator.locations.progression
            // A missing progression, or one of exactly 0, falls back to the page ratio; for
            // example, page 3 of 10 gives 0.3.
            val chapterProgression = if (currentProgression != null && currentProgression > 0) {
                currentProgression
            } else {
                pageIndex.toDouble() / totalPages.toDouble()
            }

            // 使用 SpineProgressCalculator 計算全書進度百分比
            val totalProgress = vm.spineProgressCalculator.calculateBookProgress(indexOfCurrentHref, chapterProgression)
            // Rounds to the nearest percent and keeps it inside the SeekBar's range; for example,
            // 33.33 becomes 33.
            val progressPercentage = totalProgress.roundToInt().coerceIn(0, 100)

            binding.seekBarProgress.progress = progressPercentage
            updateProgressLabelPosition(progressPercentage)
        }
    }

    /**
     * 更新進度標籤位置
     *
     * 將進度標籤移動到進度條當前位置
     *
     * @param progress 進度百分比 (0-100)
     */
    fun updateProgressLabelPosition(progress: Int) {
        val tvProgress = binding.tvProgressText
        tvProgress.text = "$progress%"
        repositionProgressLabel()
    }

    /**
     * 重新定位進度標籤
     * 確保進度百分比文字在進度條正確位置
     */
    private fun repositionProgressLabel() {
        val sb = binding.seekBarProgress
        val tv = binding.tvProgressText

        if (sb.width <= 0) return
        val thumb = sb.thumb ?: return

        val thumbCenterX = thumb.bounds.centerX()
        // An unmeasured label reports width 0, so a 40dp estimate converted to pixels is used
        // until it has been laid out.
        val labelWidth = tv.width.takeIf { it > 0 } ?: (40 * resources.displayMetrics.density).toInt()
        // Thumb bounds are measured from the bar's content start, so paddingStart is added and
        // half the label width is subtracted to centre it. For example, thumb centre 200, padding
        // 16 and label 60 give 186.
        val centeredX = thumbCenterX + sb.paddingStart - labelWidth / 2f
        val maxX = sb.width - sb.paddingEnd - labelWidth
        // If the label is wider than the usable bar, maxX is negative and coerceIn would throw, so
        // the translation is left as it is.
        if (maxX >= 0) {
            tv.translationX = centeredX.coerceIn(0f, maxX.toFloat())
        }
    }

    /**
     * 進度跳轉
     *
     * 根據進度百分比跳轉到對應的位置（使用 SpineProgressCalculator 計算）
     *
     * @param targetProgress 目標進度 (0.0-1.0)
     */
    fun seekToProgress(targetProgress: Double) {
        val vm = getViewModel() ?: return

        lifecycleScope.launch {
            // Truncated to a whole percent and used only for the log line.
            val progressPercent = (targetProgress * 100).toInt()
            Log.d(TAG, "SeekBar 跳轉: 目標進度 = $progressPercent%")

            // 獲取 spine 資源列表
            val spineItems = vm.publication.readingOrder
            if (spineItems.isEmpty()) {
                Log.e(TAG, "ReadingOrder 為空，無法跳轉")
                showToast("無法跳轉：找不到閱讀順序")
                return@launch
            }

            // 使用 SpineProgressCalculator 解析進度對應到哪一章與章內進度
            val (targetIndex, progressInChapter) = vm.spineProgressCalculator.resolveChapterFromProgress(targetProgress)
            // Clamping keeps the index inside readingOrder even if the calculator holds a
            // different number of entries than the publication's list.
            val clampedIndex = targetIndex.coerceIn(0, spineItems.size - 1)
            val targetLink = spineItems[clampedIndex]

            Log.d(TAG, "跳轉計算: 目標章節=$clampedIndex/${spineItems.size}, 章節內進度=${(progressInChapter * 100).toInt()}%")

            // 建立 Locator 並導航
            val locator = Locator(
                href = targetLink.url(),
                mediaType = targetLink.mediaType ?: MediaType.XHTML,
                title = targetLink.title,
                locations = Locator.Locations(progression = progressInChapter)
            )

            navigateToLocator(locator)
        }
    }

    /**
     * 取得目前進度值
     *
     * @return 進度百分比 (0-100)
     */
    fun getCurrentProgress(): Int {
        return binding.seekBarProgress.progress
    }

    /**
     * 設置進度值
     *
     * @param progress 進度百分比 (0-100)
     */
    fun setProgress(progress: Int) {
        // Sets the bar programmatically, which onProgressChanged ignores, so the label is updated
        // explicitly.
        binding.seekBarProgress.progress = progress
        updateProgressLabelPosition(progress)
    }
}
