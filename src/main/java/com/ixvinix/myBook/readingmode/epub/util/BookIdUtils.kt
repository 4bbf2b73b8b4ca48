package com.ixvinix.myBook.readingmode.epub.util

/**
 * The book id used as key for reading progress and settings is the .epub file name, the same
 * rule as BookUtils: "X.teb" becomes "X.epub", "X.epub" stays, any other name gets ".epub".
 */
object BookIdUtils {
    fun normalizeEpubBookId(name: String): String = when {
        name.endsWith(".epub", ignoreCase = true) -> name
        name.endsWith(".teb", ignoreCase = true) -> name.replace(".teb", ".epub", ignoreCase = true)
        else -> "$name.epub"
    }
}
