package com.ixvinix.myBook.readingmode.epub.reader

import android.content.Context
import android.util.Log
import com.beldarex.sa.DeviceIDException
import com.beldarex.sa.IllegalNetworkException
import com.beldarex.sa.IllegalP12FileException
import com.beldarex.sa.IllegalRightObjectException
import com.beldarex.sa.InvalidateDatetimeException
import com.beldarex.sa.NOPermissionException
import com.beldarex.sa.TimeOutException
import com.ixvinix.myBook.readingmode.drm.MyBookEpubDecipher
import com.ixvinix.myBook.readingmode.epub.drm.DecryptingContainer
import com.ixvinix.myBook.readingmode.epub.reader.opening.DrmOpenFailException
import java.io.File
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import org.readium.r2.navigator.epub.EpubNavigatorFactory
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.services.content.DefaultContentService
import org.readium.r2.shared.publication.services.content.iterators.HtmlResourceContentIterator
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.asset.AssetRetriever
import org.readium.r2.shared.util.http.DefaultHttpClient
import org.readium.r2.streamer.PublicationOpener
import org.readium.r2.streamer.parser.DefaultPublicationParser

/**
 * 閱讀器倉庫
 * 
 * 職責：
 * 1. 區分 .epub 和 .teb 檔案
 * 2. 對 .teb 檔案執行第一階段解密（proprietary decrypt）
 * 3. 使用 PublicationOpener 開啟 Publication
 * 4. 對 Publication 進行第二階段解密 - 透過包裝 Container
 * 5. 返回 EpubReaderInitData 給 ViewModel
 * 
 * 設計說明：
 * - .epub 檔案：直接使用，不需 DRM 解密
 * - .teb 檔案：
 *   - 第一階段：使用 MyBookEpubDecipher 解密至正式 .epub
 *   - 第二階段：對解密後的 Publication 包裝 DecryptingContainer 進行即時解密
 * 
 * 注意：解密後的 .epub 與 .teb 位於同一目錄，待下次相同書籍打開時可直接使用。
 */
class ReaderRepository(
    private val context: Context
) {
    
    companion object {
        private const val TAG = "ReaderRepository,🔐DRM"
    }
    
    // 建立共用的 HttpClient 和 AssetRetriever，避免重複建立
    private val httpClient = DefaultHttpClient()
    /**
     * Shared with the parser created in openEpub, so one retriever and one HTTP client serve every
     * open.
     */
    private val assetRetriever = AssetRetriever(
        context.contentResolver,
        httpClient
    )
    
    /**
     * 開啟 EPUB 檔案（支援 EPUB 與 TEB 格式）
     * 
     * @param epubPath 書籍檔案路徑（.epub 或 .teb）
     * @param dcfPath DCF 檔案路徑（可為 null，將使用預設路徑）
     * @param initialLocator 初始閱讀位置（可為 null）
     * @return 成功時返回 EpubReaderInitData，失敗時返回 Exception
     * 
     * 實作架構：
     * 
     * Path A: .epub 檔案（未加密）
     * 1. 驗證檔案存在
     * 2. 使用 PublicationOpener 開啟
     * 3. 建立 EpubNavigatorFactory
     * 4. 返回 EpubReaderInitData
     * 
     * Path B: .teb 檔案（雙重加密）
     * 1. 驗證檔案存在
     * 2. 第一階段解密：使用 MyBookEpubDecipher 解密 .teb → .epub
     * 3. 使用 PublicationOpener 開啟解密後的 .epub
     * 4. 第二階段解密：對 Publication 包裝 DecryptingContainer 進行即時解密
     * 5. 建立 EpubNavigatorFactory
     * 6. 返回 EpubReaderInitData
     * 
     * 注意：
     * - 第一階段解密後的檔案會保留，下次開啟相同書籍時可直接使用
     * - 第二階段使用包裝 Container 的方式即時解密
     */
    suspend fun openEpub(
        epubPath: String,
        dcfPath: String?,
        initialLocator: Locator? = null
    ): Result<EpubReaderInitData> {
        return try {
            Log.d(TAG, "開始開啟 EPUB: $epubPath")
            
            // 1. 驗證檔案存在
            val epubFile = File(epubPath)
            if (!epubFile.exists()) {
                throw IllegalArgumentException("EPUB 檔案不存在: $epubPath")
            }
            
            // 2. 判斷檔案類型
            val isTeb = epubPath.endsWith(".teb", ignoreCase = true)
            // The type is chosen only by the ".teb" suffix, ignoring case. Every other file is
            // opened as an unencrypted EPUB.
            Log.d(TAG, "檔案類型: ${if (isTeb) "TEB (加密)" else "EPUB (未加密)"}")
            
            // 3. 準備 P12 路徑
            val p12Path = dcfPath ?: context.filesDir.absolutePath
            
            // 4. 第一階段解密（僅 TEB）
            val processedEpubPath = if (isTeb) {
                com.beldarex.util.DRMTime.update()
                performFirstStageDecryption(epubPath, p12Path)
            } else {
                epubPath
            }
            
            // 5. 使用 AssetRetriever 開啟檔案
            val file = File(processedEpubPath)
            // For a TEB this reads the first-stage output .epub, not the .teb itself.
            val assetResult = assetRetriever.retrieve(file)
            
            val asset = when (assetResult) {
                is Try.Success -> assetResult.value
                is Try.Failure -> {
                    // The failure is turned into a plain Exception carrying the retriever's
                    // message. The outer catch returns it as a failure.
                    throw Exception("無法讀取 EPUB: ${assetResult.value.message}")
                }
            }
            
            Log.d(TAG, "Asset 建立成功，格式: ${asset.format}")
            
            // 6. 使用 PublicationOpener 開啟 Publication
            val parser = DefaultPublicationParser(
                context = context,
                httpClient = httpClient,
                assetRetriever = assetRetriever,
                pdfFactory = null
            )
            
            // No content protections are given, so the opener parses the once-decrypted .epub as
            // plain EPUB. The remaining decryption happens in wrapPublicationWithDecryption.
            val publicationOpener = PublicationOpener(
                parser = parser,
                contentProtections = emptyList() // 不使用內容保護
            )
            
            val publicationResult = publicationOpener.open(
                asset,
                allowUserInteraction = false,
                warnings = null
            )
            
            val publication = when (publicationResult) {
                is Try.Success -> publicationResult.value
                is Try.Failure -> {
                    // Same handling as the asset step: the opener's error message becomes an
                    // Exception caught below.
                    asset.close()
                    throw Exception("無法開啟 Publication: ${publicationResult.value.message}")
                }
            }
            
            Log.d(TAG, "Publication 開啟成功: ${publication.metadata.title}")
            
            // 7. 如果是 TEB，包裝 Publication 進行第二階段解密
            val finalPublication = if (isTeb) {
                Log.d(TAG, "包裝 Publication 進行第二階段解密...")
                // This gets the original .teb path, not processedEpubPath. The .teb path is passed
                // on to DecryptingContainer.
                val wrapped = wrapPublicationWithDecryption(publication, epubPath, p12Path)
                Log.d(TAG, "第二階段解密包裝完成")
                wrapped
            } else {
                publication
            }
            
            // 8. 建立 EpubNavigatorFactory
            val navigatorFactory = EpubNavigatorFactory(finalPublication)
            
            // 9. 返回 EpubReaderInitData
            val initData = EpubReaderInitData(
                publication = finalPublication,
                navigatorFactory = navigatorFactory,
                initialLocator = initialLocator
            )
            
            Result.success(initData)
            
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Every Throwable is returned as a failure here, including DrmOpenFailException and
            // the wrapped retrieve and open errors, so callers only see the Result.
            Result.failure(e)
        }
    }
    
    /**
     * 執行第一階段解密（proprietary decrypt）
     * 
     * 使用 MyBookEpubDecipher 解密 .teb 檔案至正式 .epub
     * 
     * @param tebPath .teb 檔案路徑
     * @param p12Path p12 憑證檔案路徑
     * @return 解密後的 .epub 檔案路徑
     * @throws DrmOpenFailException 解密失敗時拋出
     */
    @Throws(DrmOpenFailException::class)
    private fun performFirstStageDecryption(
        tebPath: String,
        p12Path: String
    ): String {
        // The cached .epub sits beside the .teb under the same name, e.g. "/books/a.TEB" becomes
        // "/books/a.epub"; the match ignores case.
        val epubPath = tebPath.replace(".teb", ".epub", ignoreCase = true)
        val epubFile = File(epubPath)
        
        // 如果已有解密後的 .epub，直接返回
        if (epubFile.exists()) {
            // If this .epub exists, it is returned without decrypting, so the first stage runs
            // only once per book. Deleting the file forces it to run again.
            Log.d(TAG, "使用已解密的 EPUB: $epubPath")
            return epubPath
        }
        
        Log.d(TAG, "執行第一階段解密...")
        
        // 使用 MyBookEpubDecipher 解密
        val decipher = MyBookEpubDecipher(p12Path)
        
        try {
            decipher.decryptEpub(tebPath, epubPath, context)
            
        } catch (e: IOException) {
            // Each DRM exception maps to a fixed error code. DeviceIDException and
            // NOPermissionException both give "1004". Anything unlisted gives "0000" with its
            // simple class name.
            throw DrmOpenFailException(
                message = e.message ?: "IO 錯誤",
                errorCode = "1008",
                errorResponse = "IOException"
            )
        } catch (e: IllegalRightObjectException) {
            throw DrmOpenFailException(
                message = e.message ?: "授權物件錯誤",
                errorCode = "1002",
                errorResponse = "IllegalRightObjectException"
            )
        } catch (e: DeviceIDException) {
            throw DrmOpenFailException(
                message = e.message ?: "裝置 ID 錯誤",
                errorCode = "1004",
                errorResponse = "DeviceIDException"
            )
        } catch (e: NOPermissionException) {
            throw DrmOpenFailException(
                message = e.message ?: "無使用授權",
                errorCode = "1004",
                errorResponse = "NOPermissionException"
            )
        } catch (e: IllegalP12FileException) {
            throw DrmOpenFailException(
                message = e.message ?: "P12 憑證錯誤",
                errorCode = "1000",
                errorResponse = "IllegalP12FileException"
            )
        } catch (e: InvalidateDatetimeException) {
            throw DrmOpenFailException(
                message = e.message ?: "時間驗證失敗",
                errorCode = "1012",
                errorResponse = "InvalidateDatetimeException"
            )
        } catch (e: IllegalNetworkException) {
            throw DrmOpenFailException(
                message = e.message ?: "網路驗證失敗",
                errorCode = "1010",
                errorResponse = "IllegalNetworkException"
            )
        } catch (e: TimeOutException) {
            throw DrmOpenFailException(
                message = e.message ?: "授權驗證逾時",
                errorCode = "1009",
                errorResponse = "TimeOutException"
            )
        } catch (e: Throwable) {
            // 其他未預期錯誤
            throw DrmOpenFailException(
                message = e.message ?: "未知錯誤",
                errorCode = "0000",
                errorResponse = e.javaClass.simpleName
            )
        }
        
        // This is reached only when decryptEpub returned without throwing, since every catch above
        // rethrows.
        Log.d(TAG, "第一階段解密完成: $epubPath")
        return epubPath
    }
    
    /**
     * 包裝 Publication 進行第二階段解密
     * 
     * 使用 DecryptingContainer 包裝原始 Container，對 EPUB 內部資源進行即時解密。
     * 
     * @param publication 原始 Publication
     * @param tebPath .teb 檔案路徑
     * @param p12Path p12 憑證檔案路徑
     * @return 包裝後的 Publication（資源會自動解密）
     */
    private fun wrapPublicationWithDecryption(
        publication: Publication,
        tebPath: String,
        p12Path: String
    ): Publication {
        // Only the manifest is carried over. The container is swapped for the decrypting one, and
        // the services are rebuilt from just this content factory with the HTML iterator.
        Log.d(TAG, "包裝 Publication 進行第二階段解密")
        
        // 1. 使用 DecryptingContainer 包裝原始 Container
        val decryptingContainer = DecryptingContainer(
            originalContainer = publication.container,
            tebPath = tebPath,
            p12Path = p12Path,
            context = context
        )
        
        // 2. 用解密 Container 重建 Publication
        return Publication(
            manifest = publication.manifest,
            container = decryptingContainer,
            servicesBuilder = Publication.ServicesBuilder(
                contentServiceFactory = DefaultContentService.createFactory(
                    iteratorFactories = listOf(
                        HtmlResourceContentIterator.Factory()
                    )
                )
            )
        )
    }
    
    /**
     * Reads up to [maxBytes] from the start of the resource at [href] as UTF-8 text, or null when
     * the resource is missing or cannot be read.
     */
    suspend fun readTextResource(publication: Publication, href: Url, maxBytes: Int): String? {
        val resource = publication.get(href) ?: return null
        return try {
            resource.read(0L until maxBytes).getOrNull()?.toString(Charsets.UTF_8)
        } finally {
            resource.close()
        }
    }

    /**
     * 關閉 Publication（釋放資源）
     * 
     * @param publication 要關閉的 Publication
     */
    fun close(publication: Publication) {
        Log.d(TAG, "關閉 Publication")
        // Call this with the publication from EpubReaderInitData. For a TEB that is the wrapped
        // one holding DecryptingContainer.
        publication.close()
    }
}
