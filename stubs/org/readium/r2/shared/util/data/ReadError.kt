// Stand-in for Readium's ReadError (not served by any registry): only the members this app calls.
package org.readium.r2.shared.util.data

/** Why a resource could not be read. */
sealed class ReadError(val message: String) {

    /** The bytes could be read but not understood (or not decrypted). */
    class Decoding(message: String) : ReadError(message)

    /** The bytes could not be read from their source. */
    class Access(val cause: Exception) : ReadError(cause.message ?: cause.javaClass.simpleName)

    override fun toString(): String = "${javaClass.simpleName}: $message"
}
