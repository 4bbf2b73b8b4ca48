// Stand-in for Readium's ZIP container (not served by any registry): the entries of a ZIP file read through java.util.zip.
package org.readium.r2.shared.util.zip

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.util.AbsoluteUrl
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.data.Container
import org.readium.r2.shared.util.data.ReadError
import org.readium.r2.shared.util.resource.Resource

internal class FileZipContainer(file: File) : Container<Resource> {

    private val zip = ZipFile(file)

    override val entries: Set<Url> =
        zip.entries().asSequence().filterNot { it.isDirectory }.mapNotNull { Url.fromDecodedPath(it.name) }.toSet()

    override fun get(url: Url): Resource? {
        val path = url.path?.removePrefix("/") ?: return null
        val entry = zip.getEntry(path)?.takeUnless { it.isDirectory } ?: return null
        return EntryResource(entry.name, entry.size)
    }

    override fun close() {
        zip.close()
    }

    private inner class EntryResource(private val name: String, private val size: Long) : Resource {

        override val sourceUrl: AbsoluteUrl? get() = null

        /**
         * Properties are always empty in this stub, whereas Readium's ZIP entry resources report
         * archive properties such as the entry's length and whether it is compressed.
         */
        override suspend fun properties(): Try<Resource.Properties, ReadError> = Try.success(Resource.Properties())

        override suspend fun length(): Try<Long, ReadError> =
            if (size >= 0) Try.success(size) else read().getOrNull()?.let { Try.success(it.size.toLong()) }
                ?: Try.failure(ReadError.Decoding("Unknown length of $name"))

        override suspend fun read(range: LongRange?): Try<ByteArray, ReadError> = withContext(Dispatchers.IO) {
            try {
                val bytes = zip.getInputStream(zip.getEntry(name)).use { input ->
                    if (range == null) {
                        input.readBytes()
                    } else {
                        val start = range.first.coerceAtLeast(0)
                        var skipped = 0L
                        while (skipped < start) {
                            val n = input.skip(start - skipped)
                            if (n <= 0) break
                            skipped += n
                        }
                        val wanted = (range.last - start + 1).coerceAtLeast(0).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                        val buffer = ByteArray(wanted)
                        var count = 0
                        while (count < wanted) {
                            val n = input.read(buffer, count, wanted - count)
                            if (n < 0) break
                            count += n
                        }
                        buffer.copyOf(count)
                    }
                }
                Try.success(bytes)
            } catch (e: IOException) {
                Try.failure(ReadError.Access(e))
            }
        }

        override fun close() {}
    }
}
