/*
 * Decrypts one encrypted EPUB resource for Readium, choosing a path by the encrypted length.
 * Resources of at most 2 MB are decrypted whole in memory through one EPubInputStream shared per
 * tebPath, and kept in a process-wide LRU cache. Larger ones are decrypted in 512 KB chunks into a
 * hashed file under cacheDir/drm_temp, then served by seeking into that file. All caches sit in
 * the companion object, so every instance shares them: cacheLock guards the maps, and a per-key
 * Mutex lets only one coroutine build a given disk file. After each new file is written, the
 * directory is trimmed back toward 500 MB.
 */
package com.ixvinix.myBook.readingmode.epub.drm

import android.content.Context
import android.util.Log
import android.util.LruCache
import com.beldarex.sa.MyBookInputStreamProvider
import com.beldarex.sa.io.contentstream.EPubInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.readium.r2.shared.util.AbsoluteUrl
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.data.ReadError
import org.readium.r2.shared.util.resource.Resource
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.security.MessageDigest

/**
 * The constructor only stores its arguments; no decryption happens until length() or read() is
 * first called.
 */
class DecryptingResource(
    private val originalResource: org.readium.r2.shared.util.resource.Resource,
    private val tebPath: String,
    private val p12Path: String,
    private val context: Context,
    private val resourceUrl: org.readium.r2.shared.util.Url
) : org.readium.r2.shared.util.resource.Resource {

    companion object {
        private const val TAG = "\uD83D\uDD10DRM"
        /**
         * Keyed by tebPath alone, so every small resource of one book decrypts through the same
         * stream object, which is why getDecryptedData synchronizes on it.
         */
        private val epubStreamCache = mutableMapOf<String, EPubInputStream>()

        // LRU 記憶體快取：記憶體的 1/8
        private val cacheSize = (Runtime.getRuntime().maxMemory() / 8).toInt()
        private val decryptedDataCache = object : LruCache<String, ByteArray>(cacheSize) {
            override fun sizeOf(key: String, value: ByteArray): Int = value.size
        }

        // 磁碟暫存：快取解密後檔案路徑（供 >2MB 的大資源使用）
        // 加鎖保護：避免多執行緒同時存取 LinkedHashMap
        private val decryptedFileCache = mutableMapOf<String, File>()
        /**
         * One Mutex per cache key, created on first demand and kept, so concurrent requests for
         * the same large resource queue on the same lock.
         */
        private val fileCreationMutexes = mutableMapOf<String, Mutex>()
        private val cacheLock = Any()

        // 大於此門檻者解密後寫入磁碟
        private const val STREAMING_THRESHOLD = 2L * 1024L * 1024L  // 2MB

        // 磁碟暫存上限：超過則修剪最舊檔案
        private const val MAX_DISK_CACHE_BYTES = 500L * 1024L * 1024L  // 500MB

        /**
         * getOrPut runs under cacheLock so two callers racing on a new key receive the same Mutex
         * instance.
         */
        private fun getMutexFor(key: String): Mutex = synchronized(cacheLock) {
            fileCreationMutexes.getOrPut(key) { Mutex() }
        }

        // 以快取鍵的 SHA-256 雜湊作為磁碟快取檔名
        private fun diskCacheFileNameFor(key: String): String {
            // Hashing gives a fixed name of 64 hex characters plus ".dec", so slashes in the
            // resource path cannot create subdirectories. The same key maps to the same file in
            // every run.
            val bytes = MessageDigest.getInstance("SHA-256")
                .digest(key.toByteArray(Charsets.UTF_8))
            return bytes.joinToString("") { "%02x".format(it) } + ".dec"
        }
    }

    // 快取鍵：tebPath 加上資源路徑
    private fun cacheKey(): String = "$tebPath|${resourceUrl.path}"

    override val sourceUrl: AbsoluteUrl?
        get() = originalResource.sourceUrl

    override suspend fun properties(): Try<Resource.Properties, ReadError> {
        return originalResource.properties()
    }

    /**
     * 取得解密後的資源長度
     */
    override suspend fun length(): Try<Long, ReadError> {
        // The path is chosen from the encrypted length, the same test read() uses, but the
        // reported value is the size of the decrypted copy.
        return try {
            val originalLength = originalResource.length().getOrNull()
                ?: throw Exception("Cannot get original length")

            val length = if (originalLength > STREAMING_THRESHOLD) {
                // 大資源：以解密後暫存檔的大小為準
                getDecryptedFile().length()
            } else {
                // 小資源：以解密後資料的大小為準
                getDecryptedData().size.toLong()
            }
            Try.success(length)
        } catch (e: Exception) {
            Log.e(TAG, "無法取得資源長度: $resourceUrl", e)
            // Every failure, including an unknown original length, is reported as
            // ReadError.Decoding.
            Try.failure(ReadError.Decoding(e.message ?: "Failed to get length"))
        }
    }

    /**
     * 讀取解密後的資料
     * - 大資源：解密寫入磁碟暫存檔後讀取指定區段
     * - 小資源：解密後存於記憶體快取
     */
    override suspend fun read(range: LongRange?): Try<ByteArray, ReadError> {
        return try {
            // An unknown length becomes 0, which sends the resource down the in-memory path.
            val originalLength = originalResource.length().getOrNull() ?: 0L

            if (originalLength > STREAMING_THRESHOLD) {
                // 大檔案：解密後寫磁碟，再讀取目標區段
                val file = getDecryptedFile()
                val bytes = withContext(Dispatchers.IO) {
                    if (range != null) {
                        // Both ends are clamped to the file. In a 1000-byte file, 100..199 yields
                        // 100 bytes, 900..1999 yields 100 bytes, and 1200..1300 yields an empty
                        // array.
                        val start = range.first.coerceIn(0L, file.length())
                        val result = ByteArray(((range.last + 1L).coerceIn(start, file.length()) - start).toInt())
                        RandomAccessFile(file, "r").use { raf ->
                            raf.seek(start)
                            // readFully cannot hit end of file here, because the array size was
                            // already clamped to the bytes remaining after start.
                            raf.readFully(result)
                        }
                        result
                    } else file.readBytes()
                }
                Try.success(bytes)
            } else {
                // 小檔案：記憶體快取
                // 注意：key 須含資源路徑，否則同一 EPUB 內不同資源會共用同一快取項
                val key = cacheKey()
                // Lookup and fill are two separate locked steps, so concurrent readers may each
                // decrypt, and the later put replaces the earlier entry.
                val decrypted = synchronized(cacheLock) { decryptedDataCache.get(key) }
                    ?: getDecryptedData().also {
                        synchronized(cacheLock) { decryptedDataCache.put(key, it) }
                    }
                val result = if (range != null) {
                    // For 5000 decrypted bytes, the range 4000..9999 gives start 4000 and end
                    // 5000.
                    val start = range.first.toInt().coerceIn(0, decrypted.size)
                    val end = (range.last + 1).toInt().coerceIn(start, decrypted.size)
                    decrypted.copyOfRange(start, end)
                } else decrypted
                Try.success(result)
            }
        } catch (e: Exception) {
            Log.e(TAG, "讀取資源時發生錯誤: $resourceUrl", e)
            Try.failure(ReadError.Decoding(e.message ?: "Decryption failed"))
        }
    }

    /**
     * 取得已解密資源的暫存檔
     */
    private suspend fun getDecryptedFile(): File {
        val cacheKey = cacheKey()

        // 先不加鎖查找已存在的檔案
        findValidCachedFile(cacheKey)?.let { return it }

        // 取得此快取鍵專屬的 Mutex
        val mutex = getMutexFor(cacheKey)

        // Checked again after locking, because another coroutine may have finished writing the
        // file while this one waited; returning inside withLock still releases the lock.
        mutex.withLock {
            // 加鎖後再查一次（可能已被其他協程建立）
            findValidCachedFile(cacheKey)?.let { return it }

            // 於 IO 執行緒解密寫檔
            return withContext(Dispatchers.IO) { decryptToFile(cacheKey) }
        }
    }

    /** 在記憶體對照表與磁碟中尋找有效的解密檔 */
    private fun findValidCachedFile(cacheKey: String): File? {
        val cachedFile = synchronized(cacheLock) { decryptedFileCache[cacheKey] }
        // A missing or zero-length file counts as absent, so it is rebuilt rather than served
        // empty.
        if (cachedFile?.exists() == true && cachedFile.length() > 0) return cachedFile

        // 依雜湊檔名在磁碟上尋找既有快取檔
        val tempDir = File(context.cacheDir, "drm_temp")
        // Finding the file by its hashed name lets a file written earlier, even in a previous
        // process, be reused and re-registered.
        val diskFile = File(tempDir, diskCacheFileNameFor(cacheKey))
        if (diskFile.exists() && diskFile.length() > 0) {
            synchronized(cacheLock) { decryptedFileCache[cacheKey] = diskFile }
            return diskFile
        }
        return null
    }

    /**
     * 先解密至 .tmp 暫存檔，完成後再 rename 為正式快取檔。
     * 避免 doFinal 失敗留下空快取檔，後續讀取時 crash。
     */
    private suspend fun decryptToFile(cacheKey: String): File {
        val tempDir = File(context.cacheDir, "drm_temp")
        if (!tempDir.exists()) tempDir.mkdirs()
        val cacheFile = File(tempDir, diskCacheFileNameFor(cacheKey))
        val tmpFile = File(tempDir, "${diskCacheFileNameFor(cacheKey)}.tmp")

        val totalLength = originalResource.length().getOrNull()
            ?: throw Exception("Cannot get length")

        // 開啟一支專用 EPubInputStream 分塊解密，寫入暫存檔，完成後 rename 為正式快取檔
        val epubStream = MyBookInputStreamProvider(tebPath, p12Path, context)
            .getContentInputStream(0, 2, null, context) as? EPubInputStream
            ?: throw Exception("無法建立 EPubInputStream for file chunking")
        try {
            try {
                FileOutputStream(tmpFile).use { output ->
                    var offset = 0L
                    // 分塊解密：避免一次載入整個大資源進記憶體
                    val chunkSize = 512L * 1024L       // 512KB
                    while (offset < totalLength) {
                        // With totalLength 1,200,000 the chunks are 0..524287, 524288..1048575 and
                        // 1048576..1199999; only the last one matches totalLength - 1 and goes
                        // through doFinal.
                        val rangeEnd = minOf(offset + chunkSize - 1, totalLength - 1)
                        val rawChunk = originalResource.read(offset..rangeEnd).getOrNull()
                            ?: throw Exception("Read error at offset $offset")

                        // 空區塊視為錯誤，避免產生不完整的解密檔
                        if (rawChunk.isEmpty()) {
                            throw Exception("讀取到空區塊於 offset=$offset，加密資料可能不完整")
                        }

                        // 中間區塊以 updateEPUBData 解密，最後一塊以 doFinal 結束
                        val decryptedChunk = if (rangeEnd == totalLength - 1) {
                            epubStream.doFinal(rawChunk, 0, rawChunk.size)
                                ?: throw Exception("doFinal 解密失敗")
                        } else {
                            epubStream.updateEPUBData(rawChunk, 0, rawChunk.size)
                                ?: throw Exception("updateEPUBData 解密失敗")
                        }

                        output.write(decryptedChunk)
                        // The offset advances by the bytes actually returned, so a short read
                        // makes the next request start where the data stopped.
                        offset += rawChunk.size
                    }
                }

                // 解密成功才 rename 為正式快取檔
                if (!tmpFile.exists()) {
                    throw Exception("解密後暫存檔不存在: ${tmpFile.path}")
                }
                // The old target is removed first because File.renameTo can fail when the
                // destination already exists on some platforms.
                if (cacheFile.exists()) cacheFile.delete()
                if (!tmpFile.renameTo(cacheFile)) {
                    throw Exception("暫存檔更名為正式快取檔失敗: ${tmpFile.path} -> ${cacheFile.path}")
                }
            } catch (e: Exception) {
                // 失敗時刪除暫存檔與正式快取檔
                if (tmpFile.exists()) tmpFile.delete()
                // The final file is removed as well, so a stale or partial copy cannot later be
                // taken as valid by findValidCachedFile.
                if (cacheFile.exists()) cacheFile.delete()
                throw e
            }
        } catch (e: Throwable) {
            try {
                epubStream.close()
            } catch (closeError: Exception) {
                Log.w(TAG, "關閉分塊解密用 EPubInputStream 失敗", closeError)
            }
            throw e
        }

        try {
            epubStream.close()
        } catch (e: Exception) {
            Log.w(TAG, "關閉分塊解密用 EPubInputStream 失敗", e)
        }

        // 更新檔案快取映射
        synchronized(cacheLock) { decryptedFileCache[cacheKey] = cacheFile }

        // 磁碟暫存超上限時，清除最舊檔案
        pruneDiskCacheIfNeeded(tempDir, cacheFile)

        return cacheFile
    }

    /** 磁碟暫存超過 [MAX_DISK_CACHE_BYTES] 時，依修改時間刪除最舊的檔案 */
    private fun pruneDiskCacheIfNeeded(tempDir: File, protectedFile: File) {
        // A null listing, such as an unreadable directory, skips pruning entirely.
        val files = tempDir.listFiles() ?: return
        var total = files.sumOf { it.length() }
        if (total <= MAX_DISK_CACHE_BYTES) return

        // 仍登記於 [decryptedFileCache] 的檔案不刪除
        val inUse = synchronized(cacheLock) { decryptedFileCache.values.toSet() }
        // The file just written, registered files and .tmp files still being written are excluded.
        // For a 520 MB total, deleting a 30 MB oldest file brings it to 490 MB and stops.
        val sorted = files
            .filter { it != protectedFile && it !in inUse && it.extension != "tmp" }
            .sortedBy { it.lastModified() }
        for (file in sorted) {
            if (total <= MAX_DISK_CACHE_BYTES) break
            val size = file.length()
            // The size is subtracted only when the delete succeeds, so a file that cannot be
            // removed still counts toward the limit.
            if (file.delete()) total -= size
        }
    }

    /**
     * Only the wrapped resource is closed; cached data, disk files and the shared streams stay for
     * later instances.
     */
    override fun close() {
        originalResource.close()
    }

    /** 解密原始資料（供小檔案記憶體快取使用） */
    private suspend fun getDecryptedData(): ByteArray {
        // The whole encrypted resource is read at once, which is acceptable only because this path
        // handles resources of at most 2 MB.
        val readResult = originalResource.read(range = null)
        return when (readResult) {
            is Try.Success -> {
                val rawData = readResult.value
                val epubStream = getOrCreateEPubInputStream()
                synchronized(epubStream) {
                    // The output buffer matches the input size, and copyOf(decLen) trims it to the
                    // bytes actually produced.
                    val outputBuffer = ByteArray(rawData.size)
                    val decLen = epubStream.decryptEPUBData(
                        rawData, 0, rawData.size, outputBuffer, 0
                    )
                    // A result of zero is treated as a failure too, so an empty decryption never
                    // reaches the cache.
                    if (decLen <= 0) {
                        throw Exception("decryptEPUBData 失敗，回傳 decLen=$decLen（詳細原因請查 logcat）")
                    }
                    outputBuffer.copyOf(decLen)
                }
            }
            is Try.Failure -> {
                Log.e(TAG, "讀取失敗: ${readResult.value}")
                throw Exception("讀取原始資源失敗: ${readResult.value}")
            }
        }
    }

    /**
     * 建立或重用 EPubInputStream（同一 EPUB 共用一支）
     */
    private fun getOrCreateEPubInputStream(): EPubInputStream {
        val cachedKey = tebPath
        // The stream is created inside getOrPut under the lock, so each tebPath gets exactly one;
        // if creation throws, nothing is stored and the next call tries again.
        return synchronized(cacheLock) {
            epubStreamCache.getOrPut(cachedKey) {
                MyBookInputStreamProvider(tebPath, p12Path, context)
                    .getContentInputStream(0, 2, null, context) as? EPubInputStream
                    ?: throw Exception("無法建立 EPubInputStream")
            }
        }
    }
}


private const val DRM_TAG = "🔐DRM"
