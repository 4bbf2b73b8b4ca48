package com.ixvinix.myBook.readingmode.epub.util

import com.ixvinix.myBook.foundation.util.LogUtils
import org.readium.r2.shared.publication.Publication

/**
 * OPF ID ↔ Href 雙向映射表
 *
 * - idToHref: OPF id → 檔案路徑
 * - hrefToId: 檔案路徑 → OPF id
 *
 * 使用範例：
 * ```
 * val mapper = OpfParser.parse(publication)
 * val id = mapper.getIdByHref("chapter1.xhtml")  // "xhtml_0015"
 * val href = mapper.getHrefById("xhtml_0015")    // "chapter1.xhtml"
 * ```
 *
 * @property idToHrefMap OPF id → 檔案路徑的映射
 * @property hrefToIdMap 檔案路徑 → OPF id 的映射
 */
class OpfIdMapper private constructor(
    private val idToHrefMap: Map<String, String>,
    private val hrefToIdMap: Map<String, String>
) {
    
    /**
     * 從 ID 映射自動構建反向映射
     */
    constructor(idToHrefMap: Map<String, String>) : this(
        idToHrefMap = idToHrefMap,
        hrefToIdMap = idToHrefMap.entries.associate { (id, href) -> href to id }
    )
    
    /**
     * 🔥 根據 OPF ID 查詢檔案路徑
     *
     * @param id OPF manifest 中的 id 屬性
     * @return 對應的檔案路徑，例如 "chapter1.xhtml"，找不到則返回 null
     */
    fun getHrefById(id: String): String? {
        return idToHrefMap[id]
    }
    
    /**
     * 🔥 根據檔案路徑查詢 OPF ID（支援路徑正規化）
     *
     * @param href 檔案路徑（支援相對路徑，如 "../images/cover.jpg"）
     * @return 對應的 OPF ID，找不到則返回 null
     */
    fun getIdByHref(href: String): String? {
        // 首先嘗試直接匹配
        hrefToIdMap[href]?.let { return it }
        
        // 如果直接匹配失敗，嘗試正規化路徑後再匹配
        val normalizedHref = normalizeHref(href)
        // Retried only when normalizing changed the string, so an already-clean href costs one
        // lookup. Keys hold decoded paths, so an href still carrying "%20" will not match.
        if (normalizedHref != href) {
            hrefToIdMap[normalizedHref]?.let { return it }
        }
        
        return null
    }
    
    /**
     * 正規化檔案路徑
     * 
     * 處理以下情況：
     * 1. 將 "//" 替換為 "/"
     * 2. 將 "/./" 替換為 "/"
     * 3. 處理 ".." (上層目錄參照)
     */
    private fun normalizeHref(href: String): String {
        // Example: "OEBPS//text/./../img/a.jpg" becomes "OEBPS/img/a.jpg". A leading "/" is
        // dropped and ".." above the root is discarded, so "../a.jpg" becomes "a.jpg".
        val normalized = href
            .replace("//", "/")
            .replace("/./", "/")
        
        // 處理相對路徑中的 ".." 參照
        val segments = normalized.split("/").filter { it.isNotEmpty() && it != "." }
        val result = mutableListOf<String>()
        
        for (segment in segments) {
            if (segment == "..") {
                if (result.isNotEmpty()) {
                    result.removeAt(result.lastIndex)
                }
            } else {
                result.add(segment)
            }
        }
        
        // Empty or separator-only input returns an empty string.
        return result.joinToString("/")
    }
    
    /**
     * 取得映射表是否為空
     */
    fun isEmpty(): Boolean = idToHrefMap.isEmpty()
    
    /**
     * 取得所有可用的 ID
     */
    fun getAllIds(): Set<String> = idToHrefMap.keys
    
    /**
     * 取得映射表大小
     */
    fun size(): Int = idToHrefMap.size
    
    /**
     * 印出所有映射（用於除錯）
     */
    fun logAllMappings() {
        LogUtils.d(TAG, "========== OPF ID Mappings (${size()} items) ==========")
        // When built by OpfParser the map keeps insertion order, so entries print in manifest
        // order.
        idToHrefMap.forEach { (id, href) ->
            LogUtils.d(TAG, "  $id → $href")
        }
        LogUtils.d(TAG, "==================================================")
    }
    
    companion object {
        private const val TAG = "OpfIdMapper"
        
        /**
         * 🔥 從 Publication 解析並建立 OpfIdMapper
         *
         * @param publication EPUB Publication 實例
         * @return OpfIdMapper 實例，解析失敗時返回空映射
         */
        suspend fun parse(publication: Publication): OpfIdMapper {
            // Any exception from OpfParser (missing container.xml, rootfile, full-path or
            // manifest, or unparsable XML) yields the shared EMPTY mapper instead of propagating.
            return try {
                OpfParser.parse(publication)
            } catch (e: Exception) {
                LogUtils.e(TAG, "解析 OPF 失敗，使用空映射", e)
                EMPTY
            }
        }
        
        /**
         * 空映射表（用於錯誤情況）
         */
        val EMPTY = OpfIdMapper(
            idToHrefMap = emptyMap(),
            hrefToIdMap = emptyMap()
        )
    }
}
