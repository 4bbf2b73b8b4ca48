package com.ixvinix.myBook.readingmode.epub.util

import com.ixvinix.myBook.foundation.util.LogUtils
import org.json.JSONArray
import org.readium.r2.navigator.epub.EpubNavigatorFragment

/**
 * EPUB 划線橋接工具
 *
 * 封裝與 JavaScript HighlightBridge 的互動，提供類型安全的 Kotlin API
 */
object HighlightBridge {

    private const val TAG = "HighlightBridge"

    /**
     * Serialize 組成部分（用 $ 分隔）
     *
     * 格式：start$end$id$className[$containerElementId]
     *
     * 範例：
     * - 新格式（有 containerElementId）：245$412$0$twmhighlight$pageTgcdG3b
     * - 舊格式（無 containerElementId，向後相容）：245$412$0$twmhighlight
     */
    const val SERIALIZE_DELIMITER = "$"

    // 預設值
    const val FALLBACK_OFFSET = 0  // 降級新增的 fallback 偏移值
    const val TEMP_ID = 0L         // 臨時 id
    const val SERIALIZE_CLASS = "twmhighlight"  // 統一使用 twmhighlight

    /**
     * 生成 serialize
     *
     * 在使用者選取文字並建立划線時，獲取瀏覽器計算的 start/end offset
     *
     * @param navigator EpubNavigatorFragment 實例
     * @param selectedText 使用者選取的文字
     * @param highlightId 划線 id（新增時可為 null）
     * @return serialize 字串，失敗返回 null
     */
    suspend fun generateSerialize(
        navigator: EpubNavigatorFragment,
        selectedText: String,
        highlightId: Long? = null,
        before: String,
        after: String
    ): String? {
        // Every failure, including exceptions, is reported to callers only as null.
        return try {
            // An empty selection fails before any JS is run.
            if (selectedText.isEmpty()) {
                LogUtils.w(TAG, "選取文字為空")
                return null
            }

            val escaped = escapeJS(selectedText)
            val escapedBefore = escapeJS(before)
            val escapedAfter = escapeJS(after)

            // The id goes to JS as a quoted string, so a null id arrives there as the text "null",
            // not a JS null.
            val idParam = highlightId?.toString() ?: "null"
            val jsCode = """
                (function() {
                    if (!window.HighlightBridge) {
                        console.log('[HighlightBridge] NOT FOUND');
                        return '';
                    }
                    return window.HighlightBridge.generateSerialize("$escaped", "$idParam", "$escapedBefore", "$escapedAfter");
                })()
            """.trimIndent()

            val result = navigator.evaluateJavascript(jsCode)
            // A string result comes back from evaluateJavascript as a JSON literal, so the
            // surrounding quotes are stripped. A missing bridge yields "" and ends up empty, while
            // a JS null arrives as the bare text null, which the next check rejects.
            val serialize = result?.trim()?.removeSurrounding("\"") ?: ""

            if (serialize.isNotEmpty() && serialize != "null") {
                LogUtils.d(TAG, "✅ 產生 serialize: $serialize")
                serialize
            } else {
                LogUtils.w(TAG, "產生 serialize 失敗：結果為空或 JS 返回 null（serialize=$serialize）")
                null
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "產生 serialize 失敗", e)
            null
        }
    }

    /**
     * 解析 serialize 字串
     *
     * 支援格式：
     * - 新格式（5 部分）：start$end$id$className$containerElementId
     * - 舊格式（4 部分）：start$end$id$className（向後相容）
     *
     * @param serialize serialize 字串
     * @return 解析後的資訊，失敗返回 null
     */
    fun parseSerialize(serialize: String?): HighlightInfo? {
        if (serialize.isNullOrEmpty()) return null

        return try {
            // "245$412$0$twmhighlight$", as built by buildSerialize, splits into 5 parts with an
            // empty last part, which becomes a null containerElementId. Fewer than 4 parts is
            // rejected.
            val parts = serialize.split(SERIALIZE_DELIMITER)
            if (parts.size < 4) {
                LogUtils.w(TAG, "無效的 serialize 格式: $serialize")
                return null
            }

            val containerElementId = parts.getOrNull(4)?.takeIf { it.isNotEmpty() }

            // A non-numeric start, end or id throws NumberFormatException. The catch below turns
            // that into null.
            HighlightInfo(
                start = parts[0].toInt(),
                end = parts[1].toInt(),
                id = parts[2].toLong(),
                className = parts[3],
                containerElementId = containerElementId
            )
        } catch (e: Exception) {
            LogUtils.e(TAG, "解析 serialize 失敗: $serialize", e)
            null
        }
    }

    /**
     * 還原划線
     *
     * 根據 serialize 還原划線高亮
     *
     * @param navigator EpubNavigatorFragment 實例
     * @param serialize serialize 字串
     * @param highlightColor 划線顏色（CSS 顏色值，例如 "#FFFF00"）
     * @return 成功返回 true，失敗返回 false
     */
    suspend fun restoreHighlight(
        navigator: EpubNavigatorFragment,
        serialize: String,
        highlightColor: String = "#FFFF00"
    ): Boolean {
        return try {
            val jsCode = """
                (function() {
                    if (!window.HighlightBridge) return false;
                    var result = window.HighlightBridge.restoreHighlight("${escapeJS(serialize)}", "${escapeJS(highlightColor)}");
                    return result !== null;
                })()
            """.trimIndent()

            val result = navigator.evaluateJavascript(jsCode)
            // True only when the bridge exists and its restoreHighlight result is not null. A
            // missing bridge gives false.
            val success = result?.trim() == "true"

            if (success) {
                LogUtils.d(TAG, "✅ 還原划線成功: $serialize")
            } else {
                LogUtils.w(TAG, "還原划線失敗: $serialize")
            }

            success
        } catch (e: Exception) {
            LogUtils.e(TAG, "還原划線失敗", e)
            false
        }
    }

    /**
     * 移除划線
     *
     * 根據 highlightId 移除頁面中的划線高亮
     *
     * @param navigator EpubNavigatorFragment 實例
     * @param highlightId 划線 id
     * @return 成功返回 true，失敗返回 false
     */
    suspend fun removeHighlight(
        navigator: EpubNavigatorFragment,
        highlightId: Long
    ): Boolean {
        return try {
            val jsCode = """
                (function() {
                    if (!window.HighlightBridge) return false;
                    return window.HighlightBridge.removeHighlight($highlightId);
                })()
            """.trimIndent()

            val result = navigator.evaluateJavascript(jsCode)
            val success = result?.trim() == "true"

            if (success) {
                LogUtils.d(TAG, "✅ 移除划線成功: $highlightId")
            } else {
                LogUtils.w(TAG, "移除划線失敗: $highlightId")
            }

            success
        } catch (e: Exception) {
            LogUtils.e(TAG, "移除划線失敗", e)
            false
        }
    }

    /**
     * 驗證 serialize 有效性
     *
     * 驗證 serialize 是否仍然有效
     *
     * @param navigator EpubNavigatorFragment 實例
     * @param serialize serialize 字串
     * @param expectedText 預期的文字內容
     * @return 有效返回 true，無效返回 false
     */
    suspend fun validateSerialize(
        navigator: EpubNavigatorFragment,
        serialize: String,
        expectedText: String
    ): Boolean {
        return try {
            val jsCode = """
                (function() {
                    if (!window.HighlightBridge) return false;
                    return window.HighlightBridge.validateSerialize("${escapeJS(serialize)}", "${escapeJS(expectedText)}");
                })()
            """.trimIndent()

            val result = navigator.evaluateJavascript(jsCode)
            // No logging here. A missing bridge, a non-true result and an exception all come back
            // as false.
            result?.trim() == "true"
        } catch (e: Exception) {
            LogUtils.e(TAG, "驗證 serialize 失敗", e)
            false
        }
    }

    /**
     * 為 serialize 替換 id
     *
     * 移除臨時 id=0，改為真正的 id
     *
     * @param serialize 原始 serialize（id 為 "0"）
     * @param newId 新的 id
     * @return 更新後的 serialize
     */
    fun replaceIdInSerialize(serialize: String, newId: Long): String {
        val info = parseSerialize(serialize) ?: return serialize
        // Start, end, className and any containerElementId are kept; without one the result ends
        // with an empty fifth part. An unparsable input is returned unchanged.
        return buildSerialize(info.start, info.end, newId, info.className) + (info.containerElementId ?: "")
    }

    /**
     * 建立新的 serialize
     *
     * @param start 起始 offset
     * @param end 結束 offset
     * @param id 划線 id
     * @param className CSS class name
     * @return serialize 字串
     */
    fun buildSerialize(
        start: Int,
        end: Int,
        id: Long,
        className: String = SERIALIZE_CLASS
    ): String {
        // 返回 5 段式格式，containerElementId 為空
        return "$start${SERIALIZE_DELIMITER}$end${SERIALIZE_DELIMITER}$id${SERIALIZE_DELIMITER}$className${SERIALIZE_DELIMITER}"
    }

    /**
     * 建立 Fallback 新增时的临时 serialize
     *
     * 格式：0$0$id$twmhighlight$
     *
     * @param id 划线 id
     * @return 临时 serialize 字串
     */
    fun buildFallbackSerialize(id: Long): String {
        // Both offsets are 0, so start >= end holds. batchExtractContext therefore always returns
        // null for a fallback serialize.
        return buildSerialize(
            start = FALLBACK_OFFSET,
            end = FALLBACK_OFFSET,
            id = id,
            className = SERIALIZE_CLASS
        )
    }

    /**
     * 批次提取多個 serialize 的文字上下文（before, highlight, after）
     *
     * 單次 JS 呼叫取得整頁文字，並逐一提取。
     *
     * @param navigator EpubNavigatorFragment 實例
     * @param serializeList serialize 字串列表
     * @param contextLength 提取前後各幾個字元（預設 50）
     * @return 與輸入順序一致的 TextContext 列表，提取失敗的元素為 null
     */
    suspend fun batchExtractContext(
        navigator: EpubNavigatorFragment,
        serializeList: List<String>,
        contextLength: Int = 50
    ): List<TextContext?> {
        // An empty input returns at once without a JS call.
        if (serializeList.isEmpty()) return emptyList()

        return try {
            // 序列化為 JS array literal，每個 serialize 用引號包裹
            val serializeArrayJs = serializeList.joinToString(",") { serialize ->
                "\"${escapeJS(serialize)}\""
            }

            // 單次 JS：取得 bodyText，批次處理所有 serialize
            val jsCode = """
                (function() {
                    var bodyText = document.body.textContent;
                    var serializeArr = [$serializeArrayJs];
                    var contextLen = $contextLength;
                    var results = [];
                    for (var i = 0; i < serializeArr.length; i++) {
                        var parts = serializeArr[i].split('${SERIALIZE_DELIMITER}');
                        var start = parseInt(parts[0], 10);
                        var end = parseInt(parts[1], 10);
                        if (isNaN(start) || isNaN(end) || start < 0 || end > bodyText.length || start >= end) {
                            results.push(null);
                        } else {
                            var before = bodyText.substring(Math.max(0, start - contextLen), start);
                            var highlight = bodyText.substring(start, end);
                            var after = bodyText.substring(end, Math.min(bodyText.length, end + contextLen));
                            results.push({b: before, h: highlight, a: after});
                        }
                    }
                    return JSON.stringify(results);
                })()
            """.trimIndent()

            val result = navigator.evaluateJavascript(jsCode)
            val jsonString = result?.trim()?.removeSurrounding("\"")

            if (jsonString != null) {
                // The JS returns JSON.stringify output, which evaluateJavascript encodes once more
                // as a string literal. This removes that extra layer of escaped quotes and
                // backslashes so JSONArray can parse the array itself.
                val unescaped = jsonString
                    .replace("\\\"", "\"")
                    .replace("\\\\", "\\")
                val jsonArray = JSONArray(unescaped)
                List(jsonArray.length()) { i ->
                    if (jsonArray.isNull(i)) {
                        null
                    } else {
                        val obj = jsonArray.getJSONObject(i)
                        TextContext(
                            before = obj.optString("b", ""),
                            highlight = obj.optString("h", ""),
                            after = obj.optString("a", "")
                        )
                    }
                }
            } else {
                // A list of nulls the same size as the input keeps results aligned by position,
                // whether the JS gave no result or threw.
                serializeList.map { null }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "批次提取上下文失敗", e)
            serializeList.map { null }
        }
    }

    /**
     * JavaScript 字串轉義（模組內部使用）
     */
    internal fun escapeJS(text: String): String {
        // This makes text safe to place inside a single- or double-quoted JS string literal.
        // U+2028 and U+2029 are escaped because older JS engines treat them as line terminators,
        // which would break the literal. The extra 16 in the capacity leaves room for escape
        // characters.
        return text.fold(StringBuilder(text.length + 16)) { acc, char ->
            when (char) {
                '\\' -> acc.append("\\\\")
                '"' -> acc.append("\\\"")
                '\'' -> acc.append("\\'")
                '\n' -> acc.append("\\n")
                '\r' -> acc.append("\\r")
                '\t' -> acc.append("\\t")
                '\u2028' -> acc.append("\\u2028")
                '\u2029' -> acc.append("\\u2029")
                '\u0000' -> acc.append("\\0")
                else -> acc.append(char)
            }
        }.toString()
    }

    /**
     * 批次提取的文字上下文
     *
     * @param before 錨點前方的文字
     * @param highlight 錨點內的文字
     * @param after 錨點後方的文字
     */
    data class TextContext(
        val before: String,
        val highlight: String,
        val after: String
    )

    /**
     * Serialize 解析後的完整資訊
     * 支援可選的 containerElementId 欄位（5 段式格式）
     */
    data class HighlightInfo(
        val start: Int,
        val end: Int,
        val id: Long,
        val className: String,
        val containerElementId: String? = null
    )
}
