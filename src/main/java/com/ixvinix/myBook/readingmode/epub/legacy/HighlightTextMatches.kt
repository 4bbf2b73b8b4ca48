package com.ixvinix.myBook.readingmode.epub.legacy

/**
 * True when the text extracted at a stored position is the highlighted text, ignoring
 * differences in whitespace.
 */
fun highlightTextMatches(extracted: String?, expected: String): Boolean {
    if (extracted == null) return false
    val whitespace = Regex("\\s+")
    return extracted.replace(whitespace, "") == expected.replace(whitespace, "")
}
