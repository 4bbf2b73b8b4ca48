/*
 * Converts between a reading-order index plus in-chapter fraction and a whole-book percentage,
 * using one array of cumulative end percentages with one entry per spine item. fromPublication
 * fills the array from each resource's byte length, equalWeight gives every item the same share,
 * and fromHtmlSizeString restores an array written by toHtmlSizeString. calculateBookProgress
 * interpolates inside an item's start-to-end span. resolveChapterFromProgress finds the first span
 * whose end reaches the target and reverses that interpolation. An empty array makes both
 * directions return zero.
 */
package com.ixvinix.myBook.readingmode.epub.reader.progress

import android.util.Log
import org.readium.r2.shared.publication.Publication
import java.util.Locale

/**
 * Spine 進度計算器
 *
 * 根據每個 spine item 的 htmlSize（內容大小，bytes）計算全書進度。
 *
 * 全書進度 = 已完成章節百分比 + 當前章節百分比
 *
 * 例如：
 * - 3 個 spine items，htmlSize 為 [100, 200, 300]
 * - 總大小 = 600
 * - 讀到第 2 章（index=1）、章節內進度 50%
 * - 進度 = (100/600 * 100%) + (50%) * (200/600 * 100%) = 16.67% + 16.67% = 33.33%
 */
class SpineProgressCalculator private constructor(
    /** 每個 spine item 的累積百分比結束點（0-100） */
    private val cumulativePercents: DoubleArray
) {

    /**
     * 章節總數
     */
    val chapterCount: Int get() = cumulativePercents.size

    /**
     * 計算全書進度百分比
     *
     * @param chapterIndex 當前章節索引（0-based）
     * @param chapterProgression 章節內進度（0.0-1.0）
     * @return 全書進度百分比（0-100）
     */
    fun calculateBookProgress(chapterIndex: Int, chapterProgression: Double): Double {
        // A negative index yields 0, and an index past the last item is treated as the last item.
        if (cumulativePercents.isEmpty() || chapterIndex < 0) return 0.0

        val safeIndex = chapterIndex.coerceAtMost(cumulativePercents.size - 1)

        // 起始點：前一個章節的結束點（或 0）
        val startPercent = if (safeIndex > 0) cumulativePercents[safeIndex - 1] else 0.0
        // 結束點：當前章節的結束點
        val endPercent = cumulativePercents[safeIndex]

        // 當前章節佔的百分比範圍
        val chapterPercentRange = endPercent - startPercent

        // 當前章節內的進度
        val clampedProgression = chapterProgression.coerceIn(0.0, 1.0)

        // 全書進度 = 起始百分比 + 章節內進度 * 章節百分比範圍
        return startPercent + clampedProgression * chapterPercentRange
    }

    /**
     * 計算全書進度（Publication Progression，0.0-1.0）
     *
     * @param chapterIndex 當前章節索引（0-based）
     * @param chapterProgression 章節內進度（0.0-1.0）
     * @return 全書進度（0.0-1.0）
     */
    fun calculateTotalProgression(chapterIndex: Int, chapterProgression: Double): Double {
        // Scales the percent to a fraction; for example, 33.33 becomes 0.3333.
        return calculateBookProgress(chapterIndex, chapterProgression) / 100.0
    }

    /**
     * 根據全書進度百分比反算出章節索引與章節內進度
     *
     * 這是 [calculateBookProgress] 的反函數，用於 SeekBar 跳轉功能。
     *
     * @param bookProgress 全書進度（0.0-1.0，即 0%-100%）
     * @return Pair<章節索引, 章節內進度(0.0-1.0)>
     */
    fun resolveChapterFromProgress(bookProgress: Double): Pair<Int, Double> {
        // Without entries there is nothing to resolve, so the result is the first chapter at its
        // start.
        if (cumulativePercents.isEmpty()) return Pair(0, 0.0)

        // 將 0.0-1.0 的進度轉換為百分比（0-100）
        val targetPercent = (bookProgress * 100.0).coerceIn(0.0, 100.0)

        // 線性搜尋找到目標百分比落在哪個章節區間
        // cumulativePercents[i] = 第 i 章結束時的累積百分比
        var chapterIndex = cumulativePercents.indexOfFirst { it >= targetPercent }
        // This happens only when every stored end is below the target, which is possible for
        // arrays parsed from a string whose last value is under 100.
        if (chapterIndex < 0) {
            // 目標超過最後一章的結束點，落在最後一章
            chapterIndex = cumulativePercents.size - 1
        }

        // 計算該章節的起始百分比與範圍
        val chapterStartPercent = if (chapterIndex > 0) cumulativePercents[chapterIndex - 1] else 0.0
        // Example: ends [16.67, 50, 100] and bookProgress 0.4 give target 40, which lands in index
        // 1 with start 16.67 and range 33.33, so the in-chapter progress is (40 − 16.67) / 33.33 ≈
        // 0.7.
        val chapterEndPercent = cumulativePercents[chapterIndex]
        val chapterRange = chapterEndPercent - chapterStartPercent

        // 計算章節內進度（0.0-1.0）
        val progressInChapter = if (chapterRange > 0) {
            ((targetPercent - chapterStartPercent) / chapterRange).coerceIn(0.0, 1.0)
        } else {
            // A zero-width span, such as an empty resource, has no interior, so the chapter's
            // start is used.
            0.0
        }

        return Pair(chapterIndex, progressInChapter)
    }

    /**
     * 將百分比陣列序列化為字串
     */
    fun toHtmlSizeString(): String {
        return cumulativePercents.joinToString(",") { String.format(Locale.US, "%.1f", it) }
    }

    companion object {
        private const val TAG = "SpineProgress"

        /**
         * 從 Readium Publication 的 readingOrder 建構 SpineProgressCalculator
         *
         * @param publication Readium Publication 物件
         * @return SpineProgressCalculator 實例
         */
        suspend fun fromPublication(
            publication: Publication
        ): SpineProgressCalculator {
            val readingOrder = publication.readingOrder

            if (readingOrder.isEmpty()) {
                return SpineProgressCalculator(DoubleArray(0))
            }

            // 收集每個 spine item 的大小
            val sizes = mutableListOf<Double>()
            var totalSize = 0.0

            for (link in readingOrder) {
                val resource = publication.get(link)
                // The resource is closed in finally even when length() throws. A missing resource
                // or an unknown length counts as 0 bytes and so gets a zero-width span.
                val resourceSize = try {
                    resource?.length()?.getOrNull()?.toDouble() ?: 0.0
                } finally {
                    resource?.close()
                }
                sizes.add(resourceSize)
                totalSize += resourceSize
            }

            // 如果無法取得任何資源大小，fallback 到等權重模式
            if (totalSize <= 0) {
                Log.w(TAG, "無法取得 spine item 大小，改用等權重模式")
                // When no size is known at all, proportional weights cannot be formed, so every
                // item gets an equal share.
                return equalWeight(readingOrder.size)
            }

            // 計算每個 spine item 的累積百分比結束點
            val cumulativePercents = DoubleArray(readingOrder.size)
            var cumulativePercent = 0.0

            for (i in readingOrder.indices) {
                // Example: sizes [100, 200, 300] give running ends 16.67, 50 and then 100.
                cumulativePercent += sizes[i] / totalSize * 100.0
                cumulativePercents[i] = if (i < readingOrder.size - 1) {
                    cumulativePercent
                } else {
                    // Forcing the last end to 100 stops floating-point summation from leaving it
                    // just below 100, which would otherwise make a 100% seek fall outside every
                    // span.
                    100.0 // 最後一章確保 = 100%
                }
            }

            Log.d(TAG, "累積百分比: ${cumulativePercents.joinToString(",") { String.format("%.1f", it) }}")

            return SpineProgressCalculator(cumulativePercents)
        }

        /**
         * 建立等權重的 SpineProgressCalculator（fallback 模式）
         */
        fun equalWeight(chapterCount: Int): SpineProgressCalculator {
            if (chapterCount <= 0) return SpineProgressCalculator(DoubleArray(0))
            // For example, 4 chapters give ends 25, 50, 75 and 100.
            val cumulativePercents = DoubleArray(chapterCount) { i ->
                ((i + 1).toDouble() / chapterCount) * 100.0
            }
            return SpineProgressCalculator(cumulativePercents)
        }

        /**
         * 從 htmlSize 字串建構 SpineProgressCalculator
         *
         * htmlSize 格式：`"5.2,8.1,12.3"` 每個 item 是累積百分比
         *
         * @param htmlSizeString 以逗號分隔的百分比字串
         * @return SpineProgressCalculator 實例，若解析失敗回傳 null
         */
        fun fromHtmlSizeString(htmlSizeString: String?): SpineProgressCalculator? {
            if (htmlSizeString.isNullOrBlank()) return null

            return try {
                // Blank pieces are dropped, so "5.2,,8.1" parses to two values.
                val parts = htmlSizeString.split(",").filter { it.isNotBlank() }
                val cumulativePercents = parts.map { it.trim().toDouble() }.toDoubleArray()
                if (cumulativePercents.isEmpty()) null else SpineProgressCalculator(cumulativePercents)
            } catch (e: Exception) {
                Log.e(TAG, "解析 htmlSize 字串失敗: $htmlSizeString", e)
                null
            }
        }
    }
}
