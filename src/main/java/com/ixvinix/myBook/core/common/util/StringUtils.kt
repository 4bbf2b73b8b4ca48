/*
 * String helpers that accept null, for defaults, substrings, trimming, regex matching,
 * fixed-length padding and hex decoding.
 */
package com.ixvinix.myBook.core.common.util

import android.text.TextUtils
import java.util.regex.Pattern

object StringUtils {
    const val EMPTY = ""

    fun defaultIfEmpty(str: String?, defaultStr: String): String {
        return if (TextUtils.isEmpty(str)) defaultStr else str!!
    }

    fun subString(str: String?, start: Int): String? {
        return str?.let { subString(str, start, it.length) }
    }

    /**
     * length is used as the end index: subString("abcdef", 1, 3) gives "bc", and the result is
     * null when str is shorter than that index.
     */
    fun subString(str: String?, start: Int, length: Int): String? {
        return if (str?.length != null && str.length >= length) str.substring(start, length) else null
    }

    fun subStringFromDot(str: String?): String? {
        // Keeps the text before the first dot, so a.b.c gives a.
        return if (str.isNullOrEmpty()) null else if (str.contains(".")) str.substring(0, str.indexOf('.')) else str
    }

    fun trim(str: String?): String {
        return str?.trim { it <= ' ' } ?: EMPTY
    }

    fun match(patternStr: String?, str: String?): Boolean {
        val pattern = Pattern.compile(patternStr)
        val matcher = pattern.matcher(str)
        return matcher.matches()
    }

    /**
     * Forces exactly 15 characters: abc gets twelve f characters appended, and longer input keeps
     * its first 15.
     */
    fun paddingOrTruncate(deviceID: String?): String? {
        return deviceID?.let {
            if (deviceID.length < 15) deviceID + paddingToRight("f", 15 - deviceID.length) else truncateToLength(deviceID, 15)
        }
    }

    private fun paddingToRight(paddingChar: String, expectLength: Int): String {
        var baseStr = EMPTY
        for (i in 0 until expectLength) {
            baseStr += paddingChar
        }
        return baseStr
    }

    private fun truncateToLength(source: String, length: Int): String {
        return source.substring(0, length)
    }

    /**
     * 將16進位字串轉為 ByteArray
     */
    fun hexStringToBytesArray(hexString: String?): ByteArray {
        // Each pair of hex digits becomes one byte, so 0aff gives 10 and -1; an odd final digit is
        // dropped, and non-hex text throws.
        val result = ByteArray(hexString!!.length / 2)
        for (i in 0 until hexString.length / 2) {
            val high = hexString.substring(i * 2, (i + 1) * 2).toInt(16)
            result[i] = high.toByte()
        }
        return result
    }
}
