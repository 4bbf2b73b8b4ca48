package com.ixvinix.myBook.foundation.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object FileUtils {
    /**
     * The MD5 of key as 32 lower-case hex digits, the same as UtilTools.hashKeyForDisk; without
     * MD5, the decimal String.hashCode.
     */
    @JvmStatic
    fun hashKeyForDisk(key: String): String {
        return try {
            val digest = MessageDigest.getInstance("MD5").digest(key.toByteArray())
            digest.joinToString("") { String.format("%02x", it) }
        } catch (e: NoSuchAlgorithmException) {
            key.hashCode().toString()
        }
    }
}
