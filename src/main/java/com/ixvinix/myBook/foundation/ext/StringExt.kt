/*
 * Builds spannable text with underlined occurrences of a target and wraps UTF-8 URL encoding and
 * decoding. Both underline helpers run a private guard first: an empty, blank or absent target
 * gives back the whole string unstyled in a new builder. The URL helpers return null instead of
 * throwing.
 */
package com.ixvinix.myBook.foundation.ext

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan

import java.net.URLDecoder
import java.net.URLEncoder

import kotlin.text.Charsets

fun String.underlineAll(target: String): SpannableStringBuilder {
    if (assureValidSpanTarget(target)) {
        val splits = split(target)
        val builder = SpannableStringBuilder()
        // Each split boundary is one occurrence: "a-b-c" with target "-" splits into a, b, c, so
        // the loop appends a and b, each followed by an underlined dash, and c is added after the
        // loop.
        for (index in 0 until splits.size - 1) {
            builder.append(splits[index])
            builder.setSpan(
                UnderlineSpan(),
                builder.length,
                builder.append(target).length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        builder.append(splits.lastOrNull())
        return builder
    } else {
        return SpannableStringBuilder(this)
    }
}

fun String.underline(target: String): SpannableStringBuilder {
    if (assureValidSpanTarget(target)) {
        // Only the first occurrence is underlined; the guard's contains check keeps indexOf from
        // returning -1 here.
        val start = indexOf(target)
        val prefix = subSequence(0, start)
        val tail = subSequence(start + target.length, length)
        return SpannableStringBuilder()
            .append(prefix)
            .apply {
                setSpan(UnderlineSpan(), this.length, this.append(target).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            .append(tail)
    } else {
        return SpannableStringBuilder(this)
    }
}

fun String.urlEncode(): String? {
    return try {
        URLEncoder.encode(this, Charsets.UTF_8.name())
    } catch (ex: Exception) {
        null
    }
}

fun String.urlDecode(): String? {
    return try {
        URLDecoder.decode(this, Charsets.UTF_8.name())
    } catch (ex: Exception) {
        null
    }
}

private fun String.assureValidSpanTarget(target: String): Boolean  {
    if (target.isNotEmpty() && !target.isBlank()) {
        if (contains(target)) {
            return true
        }
    }
    return false
}
