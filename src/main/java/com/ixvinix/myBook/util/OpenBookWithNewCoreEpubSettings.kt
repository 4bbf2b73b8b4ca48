/*
 * Fetches the stored EPUB setting rows for one book from the database that is passed in.
 */
package com.ixvinix.myBook.util

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.entity.EpubSetting

suspend fun openBookWithNewCoreEpubSettings(db: MyBookDB, bookId: String): List<EpubSetting> {
    return db.epubSettingDao().queryByBookId(bookId)
}
