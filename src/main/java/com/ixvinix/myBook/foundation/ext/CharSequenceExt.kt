/*
 * Requires the whole non-empty text to match the pattern, which defaults to the platform email
 * regex.
 */
package com.ixvinix.myBook.foundation.ext

import android.util.Patterns
import java.util.regex.Pattern

fun CharSequence.isValidEmail(
    pattern: Pattern = Patterns.EMAIL_ADDRESS
): Boolean {
    return isNotEmpty() && pattern.matcher(this).matches()
}
