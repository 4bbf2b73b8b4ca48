/*
 * Sealed base for reader startup data: an opened publication plus an optional starting locator.
 */
package com.ixvinix.myBook.readingmode.epub.reader

import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

/**
 * 閱讀器初始化資料
 */
sealed class ReaderInitData {
    abstract val publication: Publication
    abstract val initialLocator: Locator?
}
