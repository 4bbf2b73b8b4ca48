/*
 * Shows a list of Book items in a RecyclerView as book covers, video covers or list rows, and
 * keeps the list's swipe-to-reveal state. `viewMode` and `isLinearHorizontal` pick the item
 * layout, and each holder's `bind` fills its custom view from the Book and the adapter's flags.
 * Every list change goes through the overridden `submitList`. That override records the pending
 * list in `latestList` and clears the deliver-id position cache once the list is committed;
 * `onBindViewHolder` and `getItemPositionByDeliverId` fill that cache again. `setItemByBook`
 * pushes a status change either as a payload rebind or as a new list. `setCommonBooks` followed by
 * `applyFilter` narrows a stored full list by category.
 */
package com.ixvinix.myBook.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl
import com.daimajia.swipe.interfaces.SwipeAdapterInterface
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface
import com.daimajia.swipe.util.Attributes
import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.databinding.ItemBookCoverMatchHeightStyleBinding
import com.ixvinix.myBook.databinding.ItemBookCoverMatchWidthStyleBinding
import com.ixvinix.myBook.databinding.ItemBookNameStyleBinding
import com.ixvinix.myBook.databinding.ItemVideoMatchHeightStyleBinding
import com.ixvinix.myBook.databinding.ItemVideoMatchWidthStyleBinding
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.view.BookCoverView
import com.ixvinix.myBook.view.BookNameView
import com.ixvinix.myBook.view.VideoView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The three `isFrom...` flags only choose which date a list row shows for the hottest and newest
 * sorts. `isLinearHorizontal` swaps in the match-height cover and video layouts.
 */
class BookAdapter(
    context: Context,
    private val baseUrl: String?,
    private val mOpenBookSource: OpenBookSource?,
    private val isFromMyBookCaseView: Boolean = false,
    private val isFromSimpleBookStoreView: Boolean = false,
    private val isFromSearchBookView: Boolean = false,
    private val isLinearHorizontal: Boolean = false
) : ListAdapter<Book, BookAdapter.ViewHolder>(diffCallback), SwipeItemMangerInterface, SwipeAdapterInterface {

    var onClickListener: View.OnClickListener? = null
    var onLongClickListener: View.OnLongClickListener? = null
    var bookNameUIClickListener: View.OnClickListener? = null
    var deleteButtonClickListener: View.OnClickListener? = null
    /**
     * 0 gives cover layouts (video or book by `isVideo`), 1 gives list rows, and any other value
     * falls back to book covers. A change only reaches views when they are rebound.
     */
    var viewMode = 0
    /**
     * Starts as `sort_by_newest` from `init` and is also set by `setCommonBooks`. List rows read
     * it through `populateBookSortDate` to choose the date line.
     */
    var sortType: Int

    /**
     * Maps `deliver_id` to adapter position. It holds only non-group, non-video books, the same
     * ones the fallback scan in `getItemPositionByDeliverId` accepts. It is emptied each time a
     * submitted list is committed.
     */
    private val mDeliverIdAndPosAdapterMapping = HashMap<String, Int>()

    /**
     * Parses 14-digit year-to-second timestamps. `dateFormatter` turns the parsed value back into
     * a year, month and day string with literal unit characters.
     */
    private val stringFormatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    private val dateFormatter = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())

    /**
     * Every `SwipeItemMangerInterface` method below delegates to this object, and list-row holders
     * register their swipe layout with it on each bind.
     */
    private var swipeItemManager = SwipeItemRecyclerMangerImpl(this)

    // Most recently submitted list, which may not be committed to currentList yet
    private var latestList: List<Book>? = null

    private var mContext: Context? = context
    /**
     * When non-empty, it is written onto every Book given a full bind. That mutates the Book
     * instance held in the list.
     */
    internal var objectSource: String? = null
    /**
     * Gates the latest sticker in all three holder kinds. When false, the sticker is hidden
     * whatever the book's data says.
     */
    private var showLatestSticker = false

    init {
        sortType = R.id.sort_by_newest
    }

    companion object {
        private const val BOOK_COVER = 1
        private const val VIDEO_COVER = 2
        private const val LIST = 3

        /**
         * An item's identity is its `deliver_id` plus its `videoId` when it is a
         * `MonthlyServiceBook`. A group's `contentGroupId` also counts, but only when it holds
         * more than one book (null `books` counts as 0). For example, two `MonthlyServiceBook`
         * items with the same `deliver_id` where one has 1 book and the other 2 compare null
         * against a group id, so the diff treats them as different items.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Book>() {
            override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean {
                val oldId: String? = oldItem.contentGroupId.takeIf {
                    oldItem is MonthlyServiceBook && oldItem.books?.size ?: 0 > 1
                }
                val newId: String? = newItem.contentGroupId.takeIf {
                    newItem is MonthlyServiceBook && newItem.books?.size ?: 0 > 1
                }
                val videoId1: String? = (oldItem as? MonthlyServiceBook)?.videoId
                val videoId2: String? = (newItem as? MonthlyServiceBook)?.videoId
                return oldItem.deliver_id == newItem.deliver_id && oldId == newId && videoId1 == videoId2
            }

            // Uses Book's own `equals`, so what counts as a content change depends on how Book
            // defines equality.
            override fun areContentsTheSame(oldItem: Book, newItem: Book): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * `getItem` reads the committed `currentList`, so the type follows the list actually shown,
     * not a pending one.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType: Int = getItem(position)
            .run {
                when (viewMode) {
                    0 -> {
                        if (isVideo) VIDEO_COVER else BOOK_COVER
                    }

                    1 -> {
                        LIST
                    }

                    else -> {
                        BOOK_COVER
                    }
                }
            }
        return viewType
    }

    /**
     * An unknown view type falls back to the match-width book cover. Video types use `VideoView`
     * layouts and LIST uses the swipeable book-name row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            BOOK_COVER -> {
                if (isLinearHorizontal) {
                    BookCoverMatchHeightVH(
                        ItemBookCoverMatchHeightStyleBinding.inflate(layoutInflater, parent, false)
                    )
                } else {
                    BookCoverMatchWidthVH(
                        ItemBookCoverMatchWidthStyleBinding.inflate(layoutInflater, parent, false)
                    )
                }
            }

            VIDEO_COVER -> {
                if (isLinearHorizontal) {
                    VideoMatchHeightVH(
                        ItemVideoMatchHeightStyleBinding.inflate(layoutInflater, parent, false)
                    )
                } else {
                    VideoMatchWidthVH(
                        ItemVideoMatchWidthStyleBinding.inflate(layoutInflater, parent, false)
                    )
                }
            }

            LIST -> {
                BookNameViewHolder(ItemBookNameStyleBinding.inflate(layoutInflater, parent, false))
            }

            else -> {
                BookCoverMatchWidthVH(
                    ItemBookCoverMatchWidthStyleBinding.inflate(layoutInflater, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Posted so it runs after layout, when `itemView.width` is measured. Only match-width
        // covers get a height of width × 1.87, e.g. 200 px wide gives 374 px tall.
        holder.itemView.post {
            if (holder is BookCoverMatchWidthVH) {
                holder.itemView.layoutParams?.run {
                    if (this is RecyclerView.LayoutParams) {
                        this.height = (holder.itemView.width * 1.87).toInt()
                        holder.itemView.layoutParams = this
                    }
                }
            }
        }
        val book: Book = getItem(position)

        // Groups and videos are skipped because they can share a `deliver_id` with a plain book
        // and still be distinct items under `diffCallback`.
        if (!book.isGroup && !book.isVideo) {
            // Cache the position for lookups by deliver id
            mDeliverIdAndPosAdapterMapping[book.deliver_id] = position
        }

        // Tags the Book with the adapter-wide source and open-source title before binding, so
        // click handlers reading `view.book` see them.
        if (!objectSource.isNullOrEmpty()) {
            book.objectSource = objectSource!!
        }
        mOpenBookSource?.let {
            book.openBookSourceTitle = it.title
        }
        holder.bind(book)
    }

    //put payloads in addition to sub classed viewholder method
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads come from `notifyItemChanged(index, book)` in `setItemByBook` for downloading
        // books.
        if (payloads.isEmpty()) { // When payloads empty, call super for default behavior
            super.onBindViewHolder(holder, position, payloads)
        } else { // If we have payloads, just update the bound viewholder
            // A payload is expected to be the replacement Book, as sent by setItemByBook. Only the
            // last payload is used. This path skips the position cache and source tagging done in
            // the full bind.
            val book: Book = payloads[payloads.size - 1] as Book
            holder.bind(book)
        }
    }

    /**
     * Stops any running cover animation so a recycled cover view does not keep animating off
     * screen.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.clearAnimation()
    }

    /**
     * Routes the one-argument form through the two-argument override so `latestList` and cache
     * clearing always apply.
     */
    override fun submitList(list: List<Book>?) {
        submitList(list) {}
    }

    /**
     * `latestList` is set before the diff starts so `setItemByBook` can edit the newest list while
     * an earlier diff is still running. The cache is cleared in the commit callback, after
     * positions have shifted, and before the caller's callback runs.
     */
    override fun submitList(list: List<Book>?, commitCallback: Runnable?) {
        latestList = list
        super.submitList(list) {
            // Cached positions no longer match the new list
            mDeliverIdAndPosAdapterMapping.clear()
            commitCallback?.run()
        }
    }

    /**
     * Reads the listener fields at bind time. A listener assigned later only reaches views bound
     * after that.
     */
    private fun setBookCoverViewListener(view: View) {
        view.setOnClickListener(onClickListener)
        view.setOnLongClickListener(onLongClickListener)
    }

    /**
     * Progress is set only for finished books. A missing or non-numeric `read_percent` gives 0,
     * e.g. "45" gives 45 and "abc" gives 0.
     */
    private fun setReadingProgress(view: BookCoverView?, book: Book) {
        if ("FINISH" == book.status) {
            val progress = book.read_percent?.toIntOrNull() ?: 0
            view?.setReadingProgress(progress)
        }
    }

    /**
     * Maps the status string to a mode and download state. Only the paused, waiting and
     * downloading states use download mode. CANCEL and unknown statuses show as undownloaded.
     * Progress is applied for every status: "12.5" gives 12.5f, and an empty or bad value gives
     * 0f.
     */
    private fun setViewModeAndDownloadStatus(view: BookCoverView?, book: Book) {
        val progress = book.download_percent.toFloatOrNull() ?: 0.0f
        when (book.status) {
            "UNDOWNLOADED" -> view?.setViewMode(
                BookCoverViewMode.COMMON_MODE,
                DownloadStatus.UNDOWNLOADED
            )
            "SYSTEM_PAUSE" -> view?.setViewMode(
                BookCoverViewMode.DOWNLOAD_MODE,
                DownloadStatus.SYSTEM_PAUSE
            )
            "PAUSE" -> view?.setViewMode(
                BookCoverViewMode.DOWNLOAD_MODE,
                DownloadStatus.PAUSE
            )
            "DOWNLOADING" -> view?.setViewMode(
                BookCoverViewMode.DOWNLOAD_MODE,
                DownloadStatus.DOWNLOADING
            )
            "WAITING" -> view?.setViewMode(
                BookCoverViewMode.DOWNLOAD_MODE,
                DownloadStatus.WAITING
            )
            "CANCEL" -> view?.setViewMode(
                BookCoverViewMode.COMMON_MODE,
                DownloadStatus.UNDOWNLOADED
            )
            "FINISH" -> view?.setViewMode(
                BookCoverViewMode.COMMON_MODE,
                DownloadStatus.FINISH
            )
            else -> view?.setViewMode(BookCoverViewMode.COMMON_MODE, DownloadStatus.UNDOWNLOADED)
        }
        view?.setProgress(progress)
    }

    /**
     * For the hottest and newest sorts, the origin flags are checked in order, so if both
     * `isFromMyBookCaseView` and `isFromSimpleBookStoreView` are true the purchase date wins.
     * Unlisted sort ids show the on-shelf date.
     */
    private fun populateBookSortDate(book: Book, sortId: Int): String {
        return when (sortId) {
            R.id.sort_by_hottest, R.id.sort_by_newest ->
                if (isFromMyBookCaseView) {
                    formatDate(R.string.book_name_purchase_date, book.purchase_date)
                } else if (isFromSimpleBookStoreView) {
                    formatDate(R.string.book_name_on_date, book.on_date)
                } else if (isFromSearchBookView) {
                    formatDate(R.string.book_name_publish_date, book.publish_date)
                } else {
                    formatDate(R.string.book_name_delivery_date, book.deliver_date)
                }

            R.id.sort_by_publish_date -> formatDate(R.string.book_name_publish_date, book.publish_date)
            R.id.sort_by_recently -> formatDate(R.string.book_name_last_read_time, book.last_read_time)
            else -> formatDate(R.string.book_name_on_date, book.on_date)
        }
    }

    /**
     * Returns the prefix string, a space and the reformatted day. A null or empty input, or one
     * that fails to parse, gives "" and the row hides its date line.
     */
    private fun formatDate(prefixStrId: Int, dateString: String?): String {
        var dateStrResult: String? = ""
        if (!dateString.isNullOrEmpty()) {
            try {
                val date = stringFormatter.parse(dateString)
                val dateStr = dateFormatter.format(date)
                dateStrResult = (mContext?.resources?.getString(prefixStrId) + " " + dateStr)
            } catch (e: Exception) {
                // prevent parse error
            }
        }

        return dateStrResult ?: ""
    }

    /**
     * Resets the video-view stickers and the inner cover's HD sticker first, so a recycled row
     * does not keep stickers from its previous book. The HD mark is shown only at row level.
     */
    private fun showStickerCheck(bookNameView: BookNameView, book: Book) {
        bookNameView.videoView.showLatestSticker(false)
        bookNameView.videoView.showVideoSticker(false)

        bookNameView.coverView.showHDSticker(false)
        bookNameView.showVideoSticker(book.is_embedded_video == "1" || book.isVideo)
        bookNameView.showTextSticker(book.is_provide_text == "1")
        bookNameView.showHdSticker(book.isHdPdf)

        // Groups pass 3 and single books pass 30 to `UtilTools.checkLatestBook`. A group also gets
        // the HD sticker when any of its child books is an HD PDF.
        if (book.isGroup) {
            if (showLatestSticker) {
                bookNameView.showLatestSticker(
                    UtilTools.checkLatestBook(book, mOpenBookSource, 3)
                )
            } else {
                bookNameView.showLatestSticker(false)
            }

            if (book is MonthlyServiceBook && book.books?.any {
                it.isHdPdf
                } == true) {

                bookNameView.showHdSticker(true)
            }

            bookNameView.coverView.showHDSticker(false)
        } else {
            if (showLatestSticker) {
                bookNameView.showLatestSticker(UtilTools.checkLatestBook(book, mOpenBookSource, 30))
            } else {
                bookNameView.showLatestSticker(false)
            }
        }
    }

    /**
     * Swipe, which exposes the delete button wired in `bind`, is allowed only for single,
     * non-video books whose status is not UNDOWNLOADED.
     */
    private fun checkCanSwipe(bookNameView: BookNameView, book: Book) {
        val status = book.status
        if (book.isGroup || book.isVideo || "UNDOWNLOADED" == status) {
            bookNameView.disableSwipe()
        } else {
            bookNameView.enableSwipe()
        }
    }

    /**
     * Takes effect only for items bound after the call.
     */
    fun setLatestSticker(showLatestSticker: Boolean) {
        this.showLatestSticker = showLatestSticker
    }

    fun setObjectSource(objectSource: String) {
        this.objectSource = objectSource
    }

    /**
     * The full list of a monthly service, kept so applyFilter can narrow it without reloading.
     */
    private var commonBooks: List<Book> = emptyList()

    /**
     * Only stores the list and sort type. Nothing is shown until `applyFilter` submits it.
     */
    fun setCommonBooks(books: List<Book>, sortType: Int) {
        commonBooks = books
        this.sortType = sortType
    }

    /**
     * Shows the books of one category (a group counts when any of its books is in it); a null or
     * empty filter shows them all.
     */
    fun applyFilter(categoryFilter: String?) {
        // Matches against a group's child books too. For filter "A", a group whose own category is
        // "B" is kept if any child has category "A".
        submitList(
            if (categoryFilter.isNullOrEmpty()) commonBooks
            else commonBooks.filter { book ->
                book.category == categoryFilter ||
                        (book as? MonthlyServiceBook)?.books?.any { it.category == categoryFilter } == true
            }
        )
    }

    /**
     * Builds on the committed `currentList`, so a list that was submitted but not yet committed is
     * replaced by this one.
     */
    fun addItems(newItems: List<Book>) {
        val listData: MutableList<Book> = ArrayList()
        listData.addAll(currentList)
        listData.addAll(newItems)
        submitList(listData)
    }

    /**
     * An unknown id gives index -1, and `getOrNull` then returns null.
     */
    fun getItemByDeliverId(deliver_id: String): Book? {
        val index = getItemPositionByDeliverId(deliver_id)
        return currentList.getOrNull(index)
    }

    /**
     * Tries the cache first and otherwise scans `currentList` with the same non-group, non-video
     * rule. A hit is cached, and -1 means not found.
     */
    fun getItemPositionByDeliverId(deliver_id: String): Int {
        var index: Int = mDeliverIdAndPosAdapterMapping.get(deliver_id) ?: run {
            currentList.indexOfFirst { it.deliver_id == deliver_id && !it.isGroup && !it.isVideo }
        }
        if (index >= 0) {
            mDeliverIdAndPosAdapterMapping[deliver_id] = index
        }
        return index
    }

    /**
     * Looks the item up by its id and then by the id from `BookBodyType.changeFreeBookDeliverId`.
     * It gives up silently if neither is found.
     */
    fun setItemByBook(book: Book?, deliver_id: String) {
        if (book == null) {
            return
        }
        var index: Int = getItemPositionByDeliverId(deliver_id)
        if (index < 0) {
            index = getItemPositionByDeliverId(
                BookBodyType.changeFreeBookDeliverId(
                    deliver_id
                )
            )
            if (index < 0) return
        }
        // While downloading, only a payload rebind is sent. The list keeps its old Book object, so
        // later diffs and `getItemByDeliverId` still see the earlier state.
        if ("DOWNLOADING" == book.status) {
            notifyItemChanged(index, book)
        } else {
            // An undownloaded book cannot be swiped (see `checkCanSwipe`), so open swipe layouts
            // are closed before it is rebound.
            if ("UNDOWNLOADED" == book.status) {
                // Close any open swipe layouts
                closeAllItems()
            }
            (latestList ?: currentList).toMutableList().run {
                // index is a currentList position; a pending list (e.g. a filter) may hold the book elsewhere
                val id = currentList[index].deliver_id
                val at = indexOfFirst { it.deliver_id == id && !it.isGroup && !it.isVideo }
                // The return leaves `setItemByBook` entirely when the pending list no longer holds
                // that book, e.g. after a filter removed it.
                if (at < 0) return
                set(at, book)
                submitList(this)
            }
        }
    }

    /**
     * Replace item from list with new item
     * @param book Book object to replace item with
     * @param pos Position index to replace item at
     */
    fun resetItemByPos(book: Book, pos: Int) {
        // Negative positions are ignored, but a position at or past the end throws from `set`.
        // Unlike `setItemByBook`, it edits `currentList` and ignores any pending list.
        if (pos < 0) return
        currentList.toMutableList().run {
            set(pos, book)
            submitList(this)
        }
    }

    /**
     * This and the following interface methods forward unchanged to `swipeItemManager`.
     */
    override fun openItem(position: Int) {
        swipeItemManager.openItem(position)
    }

    override fun closeItem(position: Int) {
        swipeItemManager.closeItem(position)
    }

    override fun closeAllExcept(layout: SwipeLayout) {
        swipeItemManager.closeAllExcept(layout)
    }

    override fun closeAllItems() {
        swipeItemManager.closeAllItems()
    }

    override fun getOpenItems(): List<Int> {
        return swipeItemManager.getOpenItems()
    }

    override fun getOpenLayouts(): List<SwipeLayout> {
        return swipeItemManager.getOpenLayouts()
    }

    override fun removeShownLayouts(layout: SwipeLayout) {
        swipeItemManager.removeShownLayouts(layout)
    }

    override fun isOpen(position: Int): Boolean {
        return swipeItemManager.isOpen(position)
    }

    override fun getMode(): Attributes.Mode {
        return swipeItemManager.getMode()
    }

    override fun setMode(mode: Attributes.Mode?) {
        swipeItemManager.setMode(mode)
    }

    /**
     * Every position reports the same swipe layout id, the `bookNameView` inside list rows.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.bookNameView
    }

    /**
     * Base for all holders. `bind` receives the Book from either the full bind or a payload, and
     * `clearAnimation` runs on detach.
     */
    abstract inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(book: Book)
        open fun clearAnimation() {}
    }

    /**
     * Backs both cover layouts, which differ only in their binding class.
     */
    private open inner class BookCoverVH(val bookCoverView: BookCoverView) :
        ViewHolder(bookCoverView.rootView) {
        override fun clearAnimation() {
            bookCoverView.cancelCoverAnimation()
        }

        override fun bind(book: Book) {
            // Cancels the previous cover animation first so a recycled view does not finish an
            // animation for another book.
            bookCoverView.cancelCoverAnimation()
            bookCoverView.book = book
            bookCoverView.setTitle(book.title)
            bookCoverView.setCoverImage(baseUrl, book.cover)
            setReadingProgress(bookCoverView, book)

            bookCoverView.showVideoSticker(book.is_embedded_video == "1")
            bookCoverView.showTextSticker(book.is_provide_text == "1")
            bookCoverView.showHDSticker(book.isHdPdf)
            // Groups always show common mode as undownloaded, whatever their status, and they skip
            // download progress.
            if (book.isGroup) {
                bookCoverView.setViewMode(
                    BookCoverViewMode.COMMON_MODE,
                    DownloadStatus.UNDOWNLOADED
                )
                bookCoverView.setGroup(true, baseUrl)
                if (showLatestSticker) {
                    bookCoverView.showLatestSticker(
                        UtilTools.checkLatestBook(
                            book,
                            mOpenBookSource,
                            3
                        )
                    )
                } else {
                    bookCoverView.showLatestSticker(false)
                }

                if (book is MonthlyServiceBook && book.books?.any {
                    it.isHdPdf
                    } == true) {

                    bookCoverView.showHDSticker(true)
                }
            } else {
                bookCoverView.setGroup(false, baseUrl)
                setViewModeAndDownloadStatus(bookCoverView, book)
                if (showLatestSticker) {
                    bookCoverView.showLatestSticker(
                        UtilTools.checkLatestBook(
                            book,
                            mOpenBookSource,
                            30
                        )
                    )
                } else {
                    bookCoverView.showLatestSticker(false)
                }
            }
            setBookCoverViewListener(bookCoverView)
        }
    }

    private inner class BookCoverMatchWidthVH(vb: ItemBookCoverMatchWidthStyleBinding) :
        BookCoverVH(vb.bookCoverView)

    private inner class BookCoverMatchHeightVH(vb: ItemBookCoverMatchHeightStyleBinding) :
        BookCoverVH(vb.bookCoverView)

    /**
     * Video items show no reading progress, download state or HD/text stickers. They only get the
     * title, image, latest sticker and click listeners.
     */
    private open inner class VideoVH(val videoView: VideoView) :
        ViewHolder(videoView.rootView) {
        override fun bind(book: Book) {
            videoView.book = book
            videoView.setTitle(book.title)
            videoView.setVideoImage(book.cover)

            if (showLatestSticker) {
                videoView.showLatestSticker(UtilTools.checkLatestBook(book, mOpenBookSource, 30))
            } else {
                videoView.showLatestSticker(false)
            }
            setBookCoverViewListener(videoView)
        }
    }

    private inner class VideoMatchWidthVH(vb: ItemVideoMatchWidthStyleBinding) :
        VideoVH(vb.videoView)

    private inner class VideoMatchHeightVH(vb: ItemVideoMatchHeightStyleBinding) :
        VideoVH(vb.videoView)

    private inner class BookNameViewHolder(val vb: ItemBookNameStyleBinding) : ViewHolder(vb.root) {
        /**
         * Clears the cover background once, when the holder is created, not on every bind.
         */
        init {
            vb.bookNameView.coverView.setBackground(null)
        }

        override fun bind(book: Book) {
            vb.bookNameView.book = book
            vb.bookNameView.setBookTitle(book.title)

            // Falls back to the publisher, with the same author label, when there are no authors.
            // With neither, the text is empty.
            val authorText = if (!book.authors.isNullOrEmpty()) {
                mContext!!.resources.getString(R.string.book_name_author) + book.authors
            } else if (!book.publisher.isNullOrEmpty()) {
                mContext!!.resources.getString(R.string.book_name_author) + book.publisher
            } else {
                ""
            }
            vb.bookNameView.setBookAuthor(authorText)

            // An empty result, from a missing or unparsable date, disables the date line.
            val publishDateText = populateBookSortDate(book, sortType)

            vb.bookNameView.setBookDeliveryDate(publishDateText)
            vb.bookNameView.setBookDeliveryDateEnable(publishDateText.isNotEmpty())

            if (book.isVideo) {
                vb.bookNameView.setVideoImage(book.cover)
            } else {
                vb.bookNameView.setBookCoverImage(baseUrl, book.cover)
            }
            vb.bookNameView.setBookCoverElevation(0F)
            vb.bookNameView.setVideoElevation(0F)
            setReadingProgress(vb.bookNameView.coverView, book)

            showStickerCheck(vb.bookNameView, book)
            checkCanSwipe(vb.bookNameView, book)

            vb.bookNameView.setSwipeLayoutListener(
                bookNameUIClickListener,
                book
            )
            vb.bookNameView.setSwipeDeleteButtonListener(
                deleteButtonClickListener,
                book
            )

            // As in the cover holder, groups are forced to common mode as undownloaded, and single
            // books follow their status.
            if (book.isGroup) {
                vb.bookNameView.coverView.setViewMode(
                    BookCoverViewMode.COMMON_MODE,
                    DownloadStatus.UNDOWNLOADED
                )
                vb.bookNameView.coverView.setGroup(true, baseUrl)
            } else {
                vb.bookNameView.coverView.setGroup(false, baseUrl)
                setViewModeAndDownloadStatus(vb.bookNameView.coverView, book)
            }

            // Registers this row's swipe layout at its current position so open and closed state
            // follows the position when rows are recycled.
            swipeItemManager.bindView(vb.bookNameView, adapterPosition)
        }
    }
}
