// Stand-in for Readium's Resource (not served by any registry): only the members this app calls.
package org.readium.r2.shared.util.resource

import org.readium.r2.shared.util.AbsoluteUrl
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.data.ReadError

/** Bytes that can be read whole or by range, e.g. one entry of an EPUB's ZIP. */
interface Resource {

    /** Where the bytes come from when it is a URL of its own (a file), else null. */
    val sourceUrl: AbsoluteUrl?

    suspend fun properties(): Try<Properties, ReadError>

    suspend fun length(): Try<Long, ReadError>

    /** Reads the bytes in [range] (both ends inclusive), or all of them when null. */
    suspend fun read(range: LongRange? = null): Try<ByteArray, ReadError>

    fun close()

    class Properties(val properties: Map<String, Any> = emptyMap())
}
