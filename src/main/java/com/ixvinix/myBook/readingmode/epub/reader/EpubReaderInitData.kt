package com.ixvinix.myBook.readingmode.epub.reader

import org.readium.r2.navigator.epub.EpubNavigatorFactory
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

/**
 * EPUB 閱讀器初始化資料
 */
data class EpubReaderInitData(
    override val publication: Publication,
    val navigatorFactory: EpubNavigatorFactory,
    override val initialLocator: Locator?
) : ReaderInitData()
