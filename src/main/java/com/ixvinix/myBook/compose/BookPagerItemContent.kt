/*
 * Draws one lazy-grid cell from paged Ebook data: calling the object with an index reads that item
 * and shows a BookCover with its title, an image URL built from domainUrl plus the cover entry
 * chosen by DisplayUtil.bookCoverIndex(), and a click that reports the book's deliverId.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.ixvinix.myBook.compose.common.BookCover
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.mybook.api.bean.Ebook

class BookPagerItemContent(
    private val bookPagingItems: LazyPagingItems<Ebook>,
    private val domainUrl: String,
    private val onBookClick: (deliverId: String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Indexing LazyPagingItems also tells paging which item was accessed, which can trigger
        // more loading; a null item, such as a placeholder not yet loaded, draws nothing.
        bookPagingItems[index]?.apply {
            BookCover(
                bookName = title,
                coverUrl = domainUrl + cover[DisplayUtil.bookCoverIndex()].imgUrl,
                onClick = {
                    onBookClick(deliverId)
                }
            )
        }
    }
}
