// Stand-in for Readium's AssetRetriever and Asset (not served by any registry): only the members this app calls.
package org.readium.r2.shared.util.asset

import android.content.ContentResolver
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.data.Container
import org.readium.r2.shared.util.http.DefaultHttpClient
import org.readium.r2.shared.util.mediatype.MediaType
import org.readium.r2.shared.util.resource.Resource
import org.readium.r2.shared.util.zip.FileZipContainer

/** An opened file: its [format] (EPUB when it is a ZIP with META-INF/container.xml) and its entries. */
class Asset internal constructor(val format: MediaType, internal val container: Container<Resource>) {
    fun close() {
        container.close()
    }
}

/** Opens local files as [Asset]s. */
class AssetRetriever(
    private val contentResolver: ContentResolver,
    private val httpClient: DefaultHttpClient,
) {

    sealed class RetrieveError(val message: String) {
        class Reading(message: String) : RetrieveError(message)

        override fun toString(): String = "${javaClass.simpleName}: $message"
    }

    suspend fun retrieve(file: File): Try<Asset, RetrieveError> = withContext(Dispatchers.IO) {
        try {
            val container = FileZipContainer(file)
            val isEpub = container[Url("META-INF/container.xml")!!] != null
            Try.success(Asset(if (isEpub) MediaType.EPUB else MediaType.ZIP, container))
        } catch (e: IOException) {
            Try.failure(RetrieveError.Reading("${file.path}: ${e.message}"))
        }
    }
}
