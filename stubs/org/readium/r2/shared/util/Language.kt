// Stand-in for Readium's Language (not served by any registry): only the members this app calls.
package org.readium.r2.shared.util

import java.util.Locale

/** A BCP 47 language, e.g. "zh-TW". */
data class Language(val code: String) {
    val locale: Locale get() = Locale.forLanguageTag(code)
}
