package com.ixvinix.myBook.readingmode.epub.util

import android.net.Uri
import com.ixvinix.myBook.foundation.util.LogUtils
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.xml.XmlParser
import java.io.ByteArrayInputStream

/**
 * OPF 解析器
 *
 * 負責從 EPUB Publication 中讀取和解析 OPF (Open Packaging Format) 檔案，
 * 提取 manifest 中的檔案資訊，並建立 OpfIdMapper。
 *
 * 使用 Readium 的 XmlParser 進行 XML 解析。
 */
object OpfParser {

    private const val TAG = "OpfParser"

    private const val CONTAINER_NS = "urn:oasis:names:tc:opendocument:xmlns:container"

    private const val OPF_NS = "http://www.idpf.org/2007/opf"

    /**
     * 從 Publication 解析 OPF 並建立 OpfIdMapper
     *
     * @param publication EPUB Publication 實例
     * @return OpfIdMapper 實例
     */
    suspend fun parse(publication: Publication): OpfIdMapper {
        LogUtils.d(TAG, "開始解析 OPF...")

        // 1. 讀取 META-INF/container.xml
        val containerUrl = Url("META-INF/container.xml")!!
        // A missing entry and a failed read both throw. OpfIdMapper.parse turns either into an
        // empty mapper.
        val containerBytes =
            (publication.container[containerUrl] ?: throw Exception("找不到 META-INF/container.xml")).read()
                .getOrNull()
                ?: throw Exception("找不到 META-INF/container.xml")

        LogUtils.d(TAG, "讀取 container.xml 成功：${containerBytes.size} bytes")

        // 2. 解析 container.xml 取得 OPF 路徑
        val opfPath = parseContainerXml(containerBytes)
        LogUtils.d(TAG, "OPF 路徑: $opfPath")

        // 3. 讀取 OPF 檔案
        val opfUrl = Url(opfPath)!!
        val opfBytes =
            (publication.container[opfUrl] ?: throw Exception("找不到 OPF 檔案: $opfPath")).read()
                .getOrNull()
                ?: throw Exception("找不到 OPF 檔案: $opfPath")

        LogUtils.d(TAG, "讀取 OPF 成功：${opfBytes.size} bytes")

        // 4. 解析 OPF 取得 id ↔ href 映射
        val idToHrefMap = parseOpfManifest(opfBytes, opfPath)

        LogUtils.d(TAG, "✅ OPF 解析完成：找到 ${idToHrefMap.size} 個 item")
        return OpfIdMapper(idToHrefMap)
    }

    /**
     * 解析 container.xml 取得 OPF 檔案路徑
     *
     * @param xmlBytes container.xml 的原始位元組
     * @return OPF 檔案路徑
     */
    internal fun parseContainerXml(xmlBytes: ByteArray): String {
        val doc = XmlParser(true).parse(ByteArrayInputStream(xmlBytes))

        // Only the first rootfiles/rootfile is read, and any further rootfiles are ignored.
        // Elements must be in the container namespace to be found.
        val rootfile = doc.getFirst("rootfiles", CONTAINER_NS)
            ?.getFirst("rootfile", CONTAINER_NS)
            ?: throw Exception("container.xml 中找不到 rootfile")
        return rootfile.getAttr("full-path")
            ?: throw Exception("rootfile 缺少 full-path 屬性")
    }

    /**
     * 解析 OPF manifest 並建立 id → href 映射表
     *
     * @param opfBytes OPF 檔案的原始位元組
     * @param opfPath OPF 檔案路徑（用於解析相對路徑）
     * @return id → href 映射表
     */
    internal fun parseOpfManifest(
        opfBytes: ByteArray,
        opfPath: String
    ): Map<String, String> {
        val doc = XmlParser(true).parse(ByteArrayInputStream(opfBytes))
        // "OEBPS/content.opf" gives "OEBPS". An OPF at the root gives "", and hrefs are then used
        // without a prefix.
        val opfDir = opfPath.substringBeforeLast("/", "")

        val idToHrefMap = mutableMapOf<String, String>()

        // The manifest and its items are matched in the OPF namespace, so items outside it are not
        // collected.
        val manifest = doc.getFirst("manifest", OPF_NS)
            ?: throw Exception("OPF 中找不到 manifest")

        // 取得所有 item
        manifest.get("item", OPF_NS).forEach { item ->
            val id = item.getAttr("id")
            val href = item.getAttr("href")

            if (id != null && href != null) {
                // Example: dir "OEBPS" and href "../Images/a%20b.jpg" give "Images/a b.jpg", the
                // decoded, container-relative form that OpfIdMapper looks up.
                val absoluteHref = normalizeHref(opfDir, href)
                // A repeated id replaces the earlier item. Items lacking id or href are skipped.
                idToHrefMap[id] = absoluteHref

                LogUtils.v(TAG, "  找到 item: id=$id, href=$absoluteHref")
            }
        }

        return idToHrefMap
    }

    /**
     * 正規化檔案路徑
     *
     * 處理以下情況：
     * 1. 去除 URL 編碼（如 %20 → 空格）
     * 2. 將相對路徑轉換為完整路徑
     * 3. 移除冗餘的 ../ 和 ./
     *
     * @param opfDir OPF 檔案所在目錄
     * @param relativeHref 相對於 OPF 的路徑
     * @return 完整的檔案路徑
     */
    private fun normalizeHref(opfDir: String, relativeHref: String): String {
        return try {
            // 首先 URL decode（處理 %20 等編碼字元）
            val decoded = Uri.decode(relativeHref)

            // 組合完整路徑
            val fullPath = if (opfDir.isEmpty()) {
                decoded
            } else {
                "$opfDir/$decoded"
            }

            // Normalize path segments
            normalizePathSegments(fullPath)
        } catch (e: Exception) {
            // The fallback keeps the href undecoded and unnormalized, so that key may not match a
            // normalized lookup.
            LogUtils.w(TAG, "路徑正規化失敗，使用簡單拼接: $relativeHref", e)
            // Fallback: 簡單拼接
            if (opfDir.isEmpty()) {
                relativeHref
            } else {
                "$opfDir/$relativeHref"
            }
        }
    }

    /**
     * 正規化路徑片段，移除 "." 和 ".."
     *
     * @param path 完整路徑
     * @return 正規化後的路徑
     */
    private fun normalizePathSegments(path: String): String {
        // Same rules as OpfIdMapper's normalization: empty and "." segments drop, and ".." pops
        // one segment but is ignored at the root.
        val segments = path.split("/").filter { it.isNotEmpty() && it != "." }
        val result = mutableListOf<String>()

        for (segment in segments) {
            when {
                segment == ".." -> {
                    // 上一層目錄，移除最後一個元素
                    if (result.isNotEmpty()) {
                        result.removeAt(result.lastIndex)
                    }
                }

                else -> {
                    result.add(segment)
                }
            }
        }

        return result.joinToString("/")
    }
}
