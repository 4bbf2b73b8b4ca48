/*
 * Gathers book-list helpers for sorting, copying and opening downloaded books. Sorting chains
 * single-field comparators with combineComparators. Each link orders its field newest or highest
 * first and handles nulls in its own way, and sortBooks and the suspend sort functions choose a
 * chain by a menu id and sort a copy. Opening starts at openBook, which reads the format from the
 * last three characters of deliver_id and either hands EPUB/TEB books to openBookWithNewCore or
 * builds a PDF view intent. Both paths check the file, resolve service code and subscription,
 * query the sales-area API, record the open and start the reader on the main thread, while the
 * chosen sort order persists in shared preferences.
 */
package com.ixvinix.myBook.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.bean.MyBookCaseBook
import com.ixvinix.myBook.constants.ConfigParam
import com.ixvinix.myBook.constants.SimpleBookStoreType
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.core.util.SingleLiveEvent
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonBookProfileSalesArea
import com.ixvinix.mybook.api.bean.JsonSalableStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.Serializable
import java.util.Collections
import java.util.Comparator
import kotlin.text.endsWith
import kotlin.text.replace

/**
 * Stateless apart from the lazy comparator chains and the two single-event holders, so all callers
 * share one instance.
 */
object BookUtils {
    private val tagName = BookUtils::class.java.simpleName
    /**
     * Passed as the source argument of sortBooks to switch sort_by_newest from display order to
     * purchase date.
     */
    const val SOURCE_MY_BOOK_CASE = "SOURCE_MY_BOOK_CASE"
    /**
     * Scheme prefix put before the absolute file path to form the PDF reader URI in openBook. The
     * existence check uses the path without this prefix.
     */
    const val PDF_HOST_NAME = "mybook_pdf://"
    const val REQ_OPEN_BOOK = 1001
    /**
     * Lazy because the component comparators are declared further down the object. An eager
     * initializer here would run before they are set and capture nulls. Order: display_order, then
     * deliver_date, publish_date and title as tie-breakers.
     */
    internal val newestComparator: Comparator<Book> by lazy {
        combineComparators(displayOrderComparator, deliverDateComparator, publishDateComparator, titleComparator)
    }
    /**
     * Download count first, then the same date and title tie-breakers as the newest order.
     */
    internal val hottestComparator: Comparator<Book> by lazy {
        combineComparators(hotDownloadComparator, deliverDateComparator, publishDateComparator, titleComparator)
    }
    /**
     * Publish date, then title.
     */
    internal val publishComparator: Comparator<Book> by lazy {
        combineComparators(publishDateComparator, titleComparator)
    }
    /**
     * Last read time first, then download start time, then the date and title tie-breakers. A pair
     * with exactly one null last_read_time counts as equal in the first link and moves on to the
     * next.
     */
    internal val recentlyComparator: Comparator<Book> by lazy {
        combineComparators(
            lastReadTimeComparator,
            startDownloadDateComparator,
            deliverDateComparator,
            publishDateComparator,
            titleComparator
        )
    }
    /**
     * Same chain as newestComparator without the display_order link.
     */
    internal val newestOnlyComparator: Comparator<Book> by lazy {
        combineComparators(deliverDateComparator, publishDateComparator, titleComparator)
    }
    const val SORT_NEWEST_ONLY = 10
    /**
     * Orders by purchase_date, latest first, with undated books after dated ones. Used only for
     * the my-bookcase source in sortBooks.
     */
    internal val purchaseComparator =
        Comparator<Book> { book1, book2 ->
            if (book1 != null && book2 != null) {
                try {
                    // Both undated count as equal, so a later comparator or the stable sort keeps
                    // their order.
                    if (book1.purchase_date == null && book2.purchase_date == null) {
                        return@Comparator 0
                    } else if (book1.purchase_date == null) {
                        return@Comparator 1
                    } else if (book2.purchase_date == null) {
                        return@Comparator -1
                    } else {
                        // The minus reverses natural order, so the later date sorts first.
                        return@Comparator -book1.purchase_date!!.compareTo(book2.purchase_date!!)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // Any exception inside the comparison makes the pair equal rather than
                    // aborting the sort.
                    return@Comparator 0
                }
            } else {
                return@Comparator 0
            }
        }

    /**
     * comparater for display_order, an order of 0 is sorted last
     */
    internal val displayOrderComparator = Comparator<Book> { book1, book2 ->
        if (book1 != null && book2 != null) {
            try {
                // Null display_order sorts after every non-null value, including the remapped
                // zeros.
                if (book1.display_order == null && book2.display_order == null) {
                    return@Comparator 0
                } else if (book1.display_order == null) {
                    return@Comparator 1
                } else if (book2.display_order == null) {
                    return@Comparator -1
                } else {
                    // Zero is remapped to 65535 so it lands after ordinary orders. For example,
                    // orders 3, 0, 1 become 3, 65535, 1 and sort as 1, 3, 0. Subtraction gives the
                    // sign because both values stay small.
                    val displayOrderBook1 =
                        if (book1.display_order == 0) 65535 else book1.display_order!!
                    val displayOrderBook2 =
                        if (book2.display_order == 0) 65535 else book2.display_order!!
                    return@Comparator displayOrderBook1 - displayOrderBook2
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                return@Comparator 0
            }
        } else {
            return@Comparator 0
        }
    }

    /**
     * comparater for deliver_date
     */
    internal val deliverDateComparator = Comparator<Book> { book1, book2 ->
        if (book1 != null && book2 != null) {
            try {
                if (book1.deliver_date == null && book2.deliver_date == null) {
                    return@Comparator 0
                } else if (book1.deliver_date == null) {
                    return@Comparator 1
                } else if (book2.deliver_date == null) {
                    return@Comparator -1
                } else {
                    // Descending, so the most recently delivered book comes first. A null
                    // deliver_date sorts after all dated books.
                    return@Comparator -book1.deliver_date!!.compareTo(book2.deliver_date!!)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                return@Comparator 0
            }
        } else {
            return@Comparator 0
        }
    }

    /**
     * comparater for download count
     */
    internal val hotDownloadComparator = Comparator<Book> { book1, book2 ->
        if (book1 != null && book2 != null) {
            try {
                // The == check covers both-null as well as equal counts, so the null branches
                // below only see one null side.
                if (book1.hot_download == book2.hot_download) {
                    return@Comparator 0
                } else if (book1.hot_download == null) {
                    return@Comparator 1
                } else if (book2.hot_download == null) {
                    return@Comparator -1
                } else {
                    // Counts are converted with toInt() and the comparison is negated, so 120
                    // sorts before 45. A failing conversion falls into the catch and yields 0.
                    return@Comparator -Integer.valueOf(book1.hot_download!!.toInt())
                        .compareTo(book2.hot_download!!.toInt())
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                return@Comparator 0
            }
        } else {
            return@Comparator 0
        }
    }

    /**
     * Unlike the other date comparators, a null publish_date here returns -1 for the first book,
     * so undated books sort before dated ones. Dated books go latest first.
     */
    internal val publishDateComparator = Comparator<Book> { book1, book2 ->
        if (book1 != null && book2 != null) {
            try {
                if (book1.publish_date == book2.publish_date) {
                    return@Comparator 0
                } else if (book1.publish_date == null) {
                    return@Comparator -1
                } else if (book2.publish_date == null) {
                    return@Comparator 1
                } else {
                    return@Comparator -book1.publish_date!!.compareTo(book2.publish_date!!)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                return@Comparator 0
            }
        } else {
            return@Comparator 0
        }
    }

    internal val lastReadTimeComparator = Comparator<Book> { book1, book2 ->
        if (book1 != null && book2 != null) {
            try {
                // Equal or both-null times tie. If exactly one side is null, the !! below throws
                // and the catch returns 0.
                if (book1.last_read_time == book2.last_read_time) {
                    return@Comparator 0
                } else {
                    return@Comparator -book1.last_read_time!!.compareTo(book2.last_read_time!!)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                return@Comparator 0
            }
        } else {
            return@Comparator 0
        }
    }

    /**
     * Latest download start first, with a null start date sorted after any set date.
     */
    internal val startDownloadDateComparator = Comparator<Book> { book1, book2 ->
        if (book1 != null && book2 != null) {
            try {
                if (book1.start_download_date == book2.start_download_date) {
                    return@Comparator 0
                } else if (book1.start_download_date == null) {
                    return@Comparator 1
                } else if (book2.start_download_date == null) {
                    return@Comparator -1
                } else {
                    return@Comparator -book1.start_download_date!!.compareTo(book2.start_download_date!!)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                return@Comparator 0
            }
        } else {
            return@Comparator 0
        }
    }

    /**
     * comparater for title
     */
    internal val titleComparator =
        Comparator<Book> { book1, book2 ->
            if (book1 != null && book2 != null) {
                try {
                    // Equal titles, including both null, tie without calling compareTo.
                    if (book1.title == book2.title) {
                        return@Comparator 0
                    } else {
                        // Plain String.compareTo, ascending by UTF-16 code units with no locale
                        // collation. Unlike the other comparators, failures are logged with
                        // LogUtils rather than printed.
                        return@Comparator book1.title.compareTo(book2.title)
                    }
                } catch (ex: Exception) {
                    LogUtils.e(tagName, ex.message, ex)
                    return@Comparator 0
                }
            } else {
                return@Comparator 0
            }
        }

    /**
     * comparater for display_order (0 sorted last), then newest on_date, then newest update_date
     */
    internal val onDateComparator = Comparator<Book> { book1, book2 ->
        if (book1 != null && book2 != null) {
            // A standalone three-step order that is not built through combineComparators. It is
            // not referenced elsewhere in this object.
            try {
                // Zero is remapped to 65535 as in displayOrderComparator. If both orders are null,
                // the step is skipped. If only one is null, the !! below throws and the pair
                // counts as equal.
                val displayOrderBook1 = if (book1.display_order == 0) 65535 else book1.display_order
                val displayOrderBook2 = if (book2.display_order == 0) 65535 else book2.display_order
                if (displayOrderBook1 != displayOrderBook2) {
                    return@Comparator displayOrderBook1!! - displayOrderBook2!!
                }
                // Both on_date values null ends the comparison at 0, so update_date is only
                // consulted when both books have an on_date.
                if (book1.on_date == null && book2.on_date == null) {
                    return@Comparator 0
                } else if (book1.on_date == null) {
                    return@Comparator 1
                } else if (book2.on_date == null) {
                    return@Comparator -1
                }
                if (book1.on_date != book2.on_date) {
                    // Different on-sale dates decide the order, later first. Equal ones fall
                    // through to update_date.
                    return@Comparator -book1.on_date!!.compareTo(book2.on_date!!)
                }
                if (book1.update_date == null && book2.update_date == null) {
                    return@Comparator 0
                } else if (book1.update_date == null) {
                    return@Comparator 1
                } else if (book2.update_date == null) {
                    return@Comparator -1
                } else {
                    // Last tie-breaker, latest update first, with a null update_date sorted last.
                    return@Comparator -book1.update_date!!.compareTo(book2.update_date!!)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                return@Comparator 0
            }
        } else {
            return@Comparator 0
        }
    }

    /**
     * Returns the first non-zero result among the given comparators, in argument order, or 0 if
     * all tie. For example, two books with the same display_order and different deliver dates are
     * ordered by deliver date in newestComparator, and publish date and title are never checked.
     */
    internal fun <T> combineComparators(
        vararg comparators: Comparator<T>
    ): Comparator<T> {
        return Comparator<T> { o1, o2 ->
            for (comparator in comparators) {
                val compare = comparator.compare(o1, o2)
                if (compare != 0) {
                    return@Comparator compare
                }
            }
            0
        }
    }

    fun getBookcaseViewMode(): String {
        // A missing config value, or one that is not a valid integer, throws from toInt(). Any
        // value other than 1 selects the second label.
        return when (ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value?.toInt()) {
            // Mode 1 returns this label; every other mode returns the label below.
            1 -> "\u66f8\u540d"
            else -> "\u66f8\u5c01"
        }
    }

    /**
     * Private holder exposed only through the accessor below, so callers observe it but cannot
     * replace it.
     */
    private val isBookSalableStatusLiveData = SingleLiveEvent<JsonSalableStatus?>()

    fun isBookSalableStatusLiveData() = isBookSalableStatusLiveData

    /**
     * Same pattern as the salable-status holder, carrying a nullable Book.
     */
    private val isBookInMonthlyServiceLiveData = SingleLiveEvent<Book?>()

    fun isBookInMonthlyServiceLiveData() = isBookInMonthlyServiceLiveData

    /**
     * Must be called from a coroutine on the main thread, since it sends a broadcast and shows UI
     * after the IO step.
     */
    private suspend fun handleMissingBookFile(activity: Activity, book: Book) {
        withContext(Dispatchers.IO) {
            // Calls the package-level function of the same name. The package qualifier keeps it
            // from resolving back to this private method.
            com.ixvinix.myBook.util.handleMissingBookFile(book)
        }
        // cancel the download of the missing book
        val intent = Intent("CANCEL")
        // The broadcast action "CANCEL" carries the book's deliver_id so a listening download
        // component can stop that item.
        intent.putExtra("DOWNLOAD_ITEM_DELIVER_ID", book.deliver_id)
        activity.sendBroadcast(intent)
        val dialogTitle = activity.getString(R.string.file_missing_title)
        val dialogMessage = activity.getString(R.string.file_missing_message)
        // A FragmentActivity that is finishing also takes the AlertDialog branch below.
        if (activity is FragmentActivity && !activity.isFinishing) {
            // The dialog is created with false as its third argument and a confirm button whose
            // action does nothing, so confirming only closes it.
            val regularDialog = RegularDialogFragment.newInstance(
                dialogTitle,
                dialogMessage,
                false,
                activity.getString(R.string.confirm),
                onConfirmAction = {}
            )
            regularDialog.show(activity.supportFragmentManager, "REGULAR_DIALOG")
        } else {
            // Fallback when the activity is not a FragmentActivity
            val builder = AlertDialog.Builder(activity)
            // Plain platform dialog with a confirm button and no click handler.
            builder.setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setPositiveButton(R.string.confirm, null)
                .show()
        }
    }

    /**
     * Assumes deliver_id has at least three characters; a shorter id makes the substring calls
     * throw. Voice books are refused before any file check.
     */
    suspend fun openBook(activity: Activity, book: Book) {
        if (BookBodyType.isVoiceBook(book.deliver_id)) {
            Toast.makeText(
                activity.applicationContext,
                R.string.new_app_reader_not_support_the_old_book_format,
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // The last three characters of deliver_id are the format code, and everything before them
        // is the content id. A 12-character id gives format characters 9–11 and content id
        // characters 0–8.
        val bookFormat = book.deliver_id.substring(
            book.deliver_id.length - 3,
            book.deliver_id.length
        )
        // May return null for an unknown code, which ends in the book-type error toast below.
        val type = BookBodyType.getItemByCode(bookFormat)
        // EPUB and TEB go to the reader built by openBookWithNewCore; the !! is reached only after
        // type has matched one of these values.
        if (type == BookBodyType.EPUB || type == BookBodyType.TEB) {
            openBookWithNewCore(activity, book, type!!)
            return
        }
        // Only the PDF family produces a path. Every other type, including null, leaves it empty
        // and selects the error toast.
        val bookPath = when (type) {
            BookBodyType.PDF, BookBodyType.TPB, BookBodyType.TPB2 -> {
                // Builds scheme + base directory + deliver_id + the type's suffix. The file
                // checked below is the same path without the scheme.
                PDF_HOST_NAME + FilePathUtils.getBasePath(activity.applicationContext) +
                        book.deliver_id + type.type
            }

            else -> ""
        }

        if (bookPath.isNotEmpty()) {
            val file = File(
                FilePathUtils.getBasePath(activity.applicationContext) +
                        book.deliver_id + type.type
            )
            // A missing file cancels the download, shows the dialog and stops before any intent is
            // built.
            if (!file.exists()) {
                handleMissingBookFile(activity, book)
                return
            }
            val uri = Uri.parse(bookPath)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Restricting the package makes the ACTION_VIEW intent resolve only to an activity
            // inside this app.
            intent.setPackage(activity.applicationContext.packageName)
            intent.putExtra("DELIVERY_ID", book.deliver_id)
            intent.putExtra("coverPath", book.cover)
            // Passes the app's private files directory under the extra key "p12".
            intent.putExtra("p12", activity.filesDir.toString())
            // Sample flag is the string "1" or "0", not a boolean.
            if (BookBodyType.isTrial(book.deliver_id)) {
                intent.putExtra("isSample", "1")
            } else {
                intent.putExtra("isSample", "0")
            }
            // Always false on this path.
            intent.putExtra("syncLastPage", false)
            val contentId = book.deliver_id.substring(0, book.deliver_id.length - 3)
            intent.putExtra("content_id", contentId)
            intent.putExtra("book_title", book.title)
            intent.putExtra("book_authors", book.authors)
            intent.putExtra("book_publisher", book.publisher)
            intent.putExtra("book_category", book.category)
            // Holds the raw vertical value here, but when vertical is non-null the same key is
            // overwritten further down with a boolean, which replaces this entry.
            intent.putExtra("book_vertical", book.vertical)

            // Resolve the service code and subscription state, falling back to the monthly service record
            var serviceCode: String?
            var isSubscribed: String?
            if (book is MonthlyServiceBook) {
                // Monthly-service books carry their own code and subscription flag, so no database
                // lookup happens for them.
                serviceCode = book.serviceCode
                isSubscribed = book.isSubscribed
            } else {
                serviceCode = book.serviceCode
                isSubscribed = book.contentGroupSubscribed
                // An empty service code falls back to download_source.
                if (TextUtils.isEmpty(serviceCode)) {
                    serviceCode = book.download_source
                }
                // The database is queried only when the subscription state is unknown and a code
                // exists. A missing record leaves isSubscribed as it was.
                if (isSubscribed.isNullOrEmpty() && !serviceCode.isNullOrEmpty()) {
                    val monthlyService = withContext(Dispatchers.IO) {
                        MyBookDB.get().monthlyServiceDao().getByCode(serviceCode ?: "")
                    }
                    if (monthlyService != null) {
                        isSubscribed = monthlyService.subscribed
                    }
                }
            }

            if (contentId.isNotEmpty()) {
                // Network call moved to IO. The result is true on failure or a non-success
                // response, and may be null for a success with no data.
                val isAllowedToSell = withContext(Dispatchers.IO) {
                    getBookProfileSalesAreaFromApi(contentId)
                }
                // The cast selects the Serializable overload of putExtra so a nullable Boolean can
                // be stored.
                intent.putExtra("ALLOW_TO_SELL", isAllowedToSell as Serializable?)
            }
            if (book.download_source != null) {
                intent.putExtra("KEY_download_source", book.download_source)
            }
            intent.putExtra("serviceCode", serviceCode)
            intent.putExtra("isSubscribed", isSubscribed)
            intent.putExtra("KEY_open_source", book.openBookSourceTitle)
            intent.putExtra("contentGroupId", book.contentGroupId)
            if (book.vertical != null) {
                // Stored as true only for the string "1"; any other non-null value gives false.
                intent.putExtra("book_vertical", book.vertical == "1")
            }
            intent.putExtra("book_token", AccountDataManager.getToken())
            // Records the open before the reader starts. It runs on IO and finishes before
            // startActivity.
            sendOpenBookRecord(activity.applicationContext, book.deliver_id)
            // Starting the activity is switched to Main because the caller's coroutine may be on
            // another dispatcher after the IO calls.
            withContext(Dispatchers.Main) {
                activity.startActivity(intent)
            }
        } else {
            // Reached for unsupported formats, including an unknown or null type.
            Toast.makeText(
                activity.applicationContext,
                R.string.book_type_error,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Opens EPUB and TEB books in ReadiumReaderActivity, passing the saved reading position from
     * the local database so the reader can resume.
     */
    private suspend fun openBookWithNewCore(activity: Activity, book: Book, type: BookBodyType) {
        val bookPath = FilePathUtils.getBasePath(activity.applicationContext) +
                book.deliver_id + type.type
        // Root of app-private storage, passed as dcf_path.
        val dcfPath = activity.filesDir.absolutePath

        // A .teb path is also checked under a .epub name. Replace affects every ".teb" occurrence,
        // ignoring case, so "x.teb" becomes "x.epub".
        val resolvedBookPath = if (bookPath.endsWith(".teb", ignoreCase = true)) {
            bookPath.replace(".teb", ".epub", ignoreCase = true)
        } else {
            bookPath
        }

        // The book opens if either name exists on disk. epub_path still carries the unresolved
        // path.
        val fileExist = File(bookPath).exists() || File(resolvedBookPath).exists()
        if (!fileExist) {
            handleMissingBookFile(activity, book)
            return
        }

        // Normalize bookId to the .epub file name used as key for reading progress/settings
        val bookIdRaw = bookPath.substringAfterLast("/")
        // The file name is forced to end in .epub so both formats share one settings key. For
        // example, "A123.teb" becomes "A123.epub", and a name with neither suffix gets ".epub"
        // appended.
        val bookId = if (bookIdRaw.endsWith(".epub", ignoreCase = true)) {
            bookIdRaw
        } else if (bookIdRaw.endsWith(".teb", ignoreCase = true)) {
            bookIdRaw.replace(".teb", ".epub", ignoreCase = true)
        } else {
            "$bookIdRaw.epub"
        }
        // Read reading position from the database
        val db = MyBookDB.get()
        // Several settings rows may match, and only the first is used. With no row, every
        // saved-position value below is null.
        val epubSetting = withContext(Dispatchers.IO) {
            db.epubSettingDao().getBySettingId(bookId)
        }.firstOrNull()
        val lastIdRef = epubSetting?.lastIdRef
        // -1 marks "no saved index", and a non-numeric value also becomes -1.
        val lastIndex = epubSetting?.lastIndex?.toIntOrNull() ?: -1
        val locatorJson = epubSetting?.locatorJson
        val readingProgress = withContext(Dispatchers.IO) {
            db.epubReadingProgressDao().getByBookId(bookId)
        }
        // Progress from the reading table wins. Otherwise the book's read_percent is used, and -1
        // if neither parses, so 45 from the table beats 30 on the book.
        val percentage = readingProgress?.percentage?.toIntOrNull()
            ?: (book.read_percent?.toIntOrNull() ?: -1)
        val htmlSize = readingProgress?.htmlSize
        com.ixvinix.myBook.foundation.util.LogUtils.debugWithAppTag("openBookWithNewCore: bookId=$bookId, lastIdRef=$lastIdRef, lastIndex=$lastIndex, hasLocatorJson=${locatorJson != null}")

        // Content id is deliver_id minus its three-character format code, as in openBook.
        val contentId = book.deliver_id.substring(0, book.deliver_id.length - 3)
        val intent = Intent()
        // Explicit class name, so the intent reaches only this reader class in this app's package.
        intent.setClassName(
            activity.applicationContext.packageName,
            "com.ixvinix.myBook.readingmode.epub.ReadiumReaderActivity"
        )

        intent.putExtra("epub_path", bookPath)
        intent.putExtra("dcf_path", dcfPath)
        // Position extras are added only when present, so the reader sees a missing key rather
        // than an empty string or -1.
        if (!locatorJson.isNullOrEmpty()) {
            intent.putExtra("locator_json", locatorJson)
        }
        if (!lastIdRef.isNullOrEmpty()) {
            intent.putExtra("last_idref", lastIdRef)
        }
        // Zero is a valid index and is passed on; only the -1 sentinel is left out.
        if (lastIndex >= 0) {
            intent.putExtra("last_index", lastIndex)
        }
        // A percentage of 0 is passed on; -1 is left out.
        if (percentage >= 0) {
            intent.putExtra("percentage", percentage)
        }
        if (!htmlSize.isNullOrEmpty()) {
            intent.putExtra("html_size", htmlSize)
        }
        intent.putExtra("DELIVERY_ID", book.deliver_id)
        intent.putExtra("book_title", book.title)
        intent.putExtra("book_authors", book.authors)
        intent.putExtra("book_publisher", book.publisher)
        intent.putExtra("book_category", book.category)
        intent.putExtra("coverPath", book.cover)
        // Same string flag "1"/"0" as the PDF path.
        if (BookBodyType.isTrial(book.deliver_id)) {
            intent.putExtra("isSample", "1")
        } else {
            intent.putExtra("isSample", "0")
        }
        intent.putExtra("content_id", contentId)

        // Resolve the service code and subscription state, falling back to the monthly service record
        var serviceCode: String?
        var isSubscribed: String?
        if (book is MonthlyServiceBook) {
            serviceCode = book.serviceCode
            isSubscribed = book.isSubscribed
        } else {
            serviceCode = book.serviceCode
            isSubscribed = book.contentGroupSubscribed
            // Same resolution as in openBook: an empty code falls back to download_source, then
            // the monthly service table supplies a missing subscription state.
            if (TextUtils.isEmpty(serviceCode)) {
                serviceCode = book.download_source
            }
            if (isSubscribed.isNullOrEmpty() && !serviceCode.isNullOrEmpty()) {
                val service = withContext(Dispatchers.IO) {
                    MyBookDB.get().monthlyServiceDao().getByCode(serviceCode ?: "")
                }
                if (service != null) {
                    isSubscribed = service.subscribed
                }
            }
        }
        intent.putExtra("serviceCode", serviceCode)
        intent.putExtra("isSubscribed", isSubscribed)
        intent.putExtra("KEY_open_source", book.openBookSourceTitle)
        // Added only when download_source is non-null.
        book.download_source?.let { intent.putExtra("KEY_download_source", it) }
        intent.putExtra("contentGroupId", book.contentGroupId)

        // true only for "1". A null vertical adds no key, unlike the PDF path, which first stores
        // the raw value.
        book.vertical?.let { vertical ->
            intent.putExtra("book_vertical", vertical == "1")
        }

        // The current account token is handed to the reader with each open.
        intent.putExtra("book_token", AccountDataManager.getToken())

        // An empty content id skips the sales-area call, so ALLOW_TO_SELL is absent rather than
        // true.
        if (contentId.isNotEmpty()) {
            val isAllowedToSell = withContext(Dispatchers.IO) {
                getBookProfileSalesAreaFromApi(contentId)
            }
            intent.putExtra("ALLOW_TO_SELL", isAllowedToSell as Serializable?)
        }
        // The record is sent after all extras are built and before the reader starts, as in
        // openBook.
        sendOpenBookRecord(activity.applicationContext, book.deliver_id)
        withContext(Dispatchers.Main) {
            activity.startActivity(intent)
        }
    }

    private suspend fun sendOpenBookRecord(context: Context, deliverId: String) {
        // Delegates to the package-level function on IO. The qualified name avoids calling this
        // wrapper recursively.
        withContext(Dispatchers.IO) {
            com.ixvinix.myBook.util.sendOpenBookRecord(deliverId, context)
        }
    }

    /**
     * Builds a new Book with a listed subset of fields copied. Fields not listed, such as
     * serviceCode, contentGroupId, has_trial and is_download_book, keep the defaults of Book().
     */
    fun setTempBookData(book: Book): Book {
        val tempBook = Book()
        tempBook.deliver_id = book.deliver_id
        tempBook.title = book.title
        tempBook.type = book.type
        tempBook.category = book.category
        tempBook.cover = book.cover
        tempBook.is_read = book.is_read
        tempBook.last_read_time = book.last_read_time
        tempBook.cover_path = book.cover_path
        tempBook.purchase_date = book.purchase_date
        tempBook.publisher = book.publisher
        tempBook.authors = book.authors
        tempBook.is_trial = book.is_trial
        tempBook.download_percent = book.download_percent
        tempBook.contend_id = book.contend_id
        tempBook.update_date = book.update_date
        tempBook.vertical = book.vertical
        tempBook.trial_due_date = book.trial_due_date
        tempBook.book_path = book.book_path
        tempBook.book_size = book.book_size
        tempBook.book_type = book.book_type
        tempBook.is_group = book.is_group
        tempBook.is_pushed_preview = book.is_pushed_preview
        tempBook.publish_date = book.publish_date
        tempBook.status = book.status
        tempBook.start_download_date = book.start_download_date
        tempBook.desc = book.desc
        tempBook.deliver_date = book.deliver_date
        tempBook.on_date = book.on_date
        tempBook.read_percent = book.read_percent
        tempBook.display_order = book.display_order
        tempBook.is_adult = book.is_adult
        tempBook.hot_download = book.hot_download
        tempBook.is_embedded_video = book.is_embedded_video
        tempBook.is_provide_text = book.is_provide_text
        tempBook.original_price = book.original_price
        tempBook.sale_price = book.sale_price
        tempBook.is_gift = book.is_gift
        tempBook.gift_name = book.gift_name
        tempBook.gift_picture_url = book.gift_picture_url
        tempBook.gift_desc = book.gift_desc
        tempBook.dpo = book.dpo
        tempBook.download_source = book.download_source
        return tempBook
    }

    /**
     * Unknown names fall back to the EBOOK title, so the result is never null.
     */
    fun getSimpleBookStoreTypeByName(name: String): String {
        return SimpleBookStoreType.getItemByTitle(name)?.title
            ?: SimpleBookStoreType.EBOOK.title
    }

    /**
     * Works on a copy, so the caller's list is never reordered. Null input returns null, and lists
     * of zero or one element come back unsorted. A type id not listed below leaves the copy in its
     * original order.
     */
    fun sortBooks(books: List<Book>?, type: Int, source: String?): List<Book>? {
        var list = books?.toMutableList()
        try {
            if (list != null && list.size > 1) {
                when (type) {
                    R.id.sort_by_newest -> {
                        // Only the bookcase source sorts by purchase date. Any other source,
                        // including null, uses the display-order chain.
                        if (source == SOURCE_MY_BOOK_CASE) {
                            // MyBookCase: sort by purchase date
                            Collections.sort(list, purchaseComparator)
                        } else {
                            // Others: sort by display order first
                            Collections.sort(list, newestComparator)
                        }
                    }

                    // Collections.sort is stable, so books that tie in every link keep their input
                    // order.
                    R.id.sort_by_hottest -> Collections.sort(list, hottestComparator)
                    R.id.sort_by_publish_date -> Collections.sort(list, publishComparator)
                    R.id.sort_by_recently -> Collections.sort(list, recentlyComparator)
                }
            }
        } catch (ex: Exception) {
            // On an exception the partly or wholly unsorted copy is still returned rather than
            // null.
            ex.printStackTrace()
        }
        return list
    }

    suspend fun sortBooksOnSearchResults(books: List<Book>?): List<Book>? =
        withContext(Dispatchers.Default) {
            // Null source, so search results always use newestComparator on the default
            // dispatcher.
            sortBooks(books, R.id.sort_by_newest, null)
        }

    /**
     *  sort mybook book case books
     */
    suspend fun sortBookCaseBooks(
        books: List<MyBookCaseBook>,
        type: Int,
    ): List<MyBookCaseBook> =
        withContext(Dispatchers.Default) { // Default to CPU dispatcher for sorting
            // Sorts a mutable copy; apply returns that same list as the result.
            books.toMutableList().apply {
                // sort_by_newest is by on-sale time; the other types sort as util/SortBookCaseBooks
                // says. Newest on-sale time comes first, books with no time go last, and sortWith is
                // stable for ties.
                when (type) {
                    R.id.sort_by_newest -> sortWith { a, b ->
                        val timeA = a.getOnSaleStartTime()
                        val timeB = b.getOnSaleStartTime()
                        // getOnSaleStartTime is called twice per comparison, once per book, and
                        // the values are not cached.
                        when {
                            timeA == null && timeB == null -> 0
                            timeA == null -> 1
                            timeB == null -> -1
                            else -> -timeA.compareTo(timeB)
                        }
                    }
                    else -> com.ixvinix.myBook.util.sortBookCaseBooks(this, type)
                }
            }
        }

    /**
     * Runs on the default dispatcher. If the delegated call returns null, the unchanged input list
     * is returned.
     */
    suspend fun sortBooksOnMonthlyBooks(
        books: List<MonthlyServiceBook>,
        type: Int,
    ): List<MonthlyServiceBook> = withContext(Dispatchers.Default) {
        // Sorted by type as util/SortBooksOnMonthlyBooks says, on a copy.
        this.sortBooksOnMonthlyBooks(books, type) ?: books
    }

    /**
     * With no saved value, sort_by_newest is the default.
     */
    fun getSortingPreference(): Int = MyBookCoreSharedPreferences.getSortingPreferences().getInt(
        "sorting_preference",
        R.id.sort_by_newest
    )

    fun setSortingPreference(sortId: Int) {
        MyBookCoreSharedPreferences.getSortingPreferences().let {
            // Clears every key in the sorting preferences before writing, so only
            // sorting_preference remains in that file.
            it.edit().clear().apply()
            // The edit extension applies asynchronously. Both edits share one SharedPreferences
            // instance, so a read right after sees the new value.
            it.edit {
                putInt("sorting_preference", sortId)
            }
        }
    }

    /**
     * Builds a new Book carrying oldBook's fields under a new deliver_id. Fields not assigned
     * here, such as start_download_date and openBookSourceTitle, keep the defaults of Book().
     */
    fun cloneBook(oldBook: Book, deliverId: String): Book {
        val result = Book()
        // Only deliver_id comes from the argument; every other assigned field mirrors oldBook.
        result.deliver_id = deliverId
        result.authors = oldBook.authors
        result.book_path = oldBook.book_path
        result.book_size = oldBook.book_size
        result.book_type = oldBook.book_type
        result.category = oldBook.category
        result.contend_id = oldBook.contend_id
        result.cover = oldBook.cover
        result.cover_path = oldBook.cover_path
        result.deliver_date = oldBook.deliver_date
        result.desc = oldBook.desc
        result.display_order = oldBook.display_order
        result.download_percent = oldBook.download_percent
        result.hot_download = oldBook.hot_download

        result.is_adult = oldBook.is_adult
        result.is_download_book = oldBook.is_download_book
        result.is_embedded_video = oldBook.is_embedded_video
        result.is_provide_text = oldBook.is_provide_text
        result.is_group = oldBook.is_group
        result.is_pushed_preview = oldBook.is_pushed_preview
        result.is_read = oldBook.is_read
        result.is_trial = oldBook.is_trial

        result.last_read_time = oldBook.last_read_time
        result.publish_date = oldBook.publish_date
        result.publisher = oldBook.publisher
        result.purchase_date = oldBook.purchase_date

        result.read_percent = oldBook.read_percent
        result.status = oldBook.status
        result.title = oldBook.title
        result.trial_due_date = oldBook.trial_due_date
        result.on_date = oldBook.on_date
        result.type = oldBook.type
        result.update_date = oldBook.update_date

        result.vertical = oldBook.vertical
        result.original_price = oldBook.original_price
        result.sale_price = oldBook.sale_price
        result.is_gift = oldBook.is_gift
        result.gift_name = oldBook.gift_name
        result.gift_picture_url = oldBook.gift_picture_url
        result.gift_desc = oldBook.gift_desc
        result.has_trial = oldBook.has_trial
        result.dpo = oldBook.dpo
        result.download_source = oldBook.download_source

        result.isSubscribed = oldBook.isSubscribed
        result.objectSource = oldBook.objectSource
        result.isHdPdf = oldBook.isHdPdf

        result.serviceCode = oldBook.serviceCode
        result.contentGroupId = oldBook.contentGroupId
        result.contentGroupSubscribed = oldBook.contentGroupSubscribed
        result.isExpExpired = oldBook.isExpExpired
        result.isIapExp = oldBook.isIapExp
        result.showVoiceButton = oldBook.showVoiceButton

        return result
    }

    /**
     * check if content_id is on sales area; true when the service is missing or the call fails
     */
    internal suspend fun getBookProfileSalesAreaFromApi(contentId: String?): Boolean? {
        try {
            // A null service skips the call and ends in the default true below.
            val service = Api.getDeliverWeb()
            if (service != null) {
                // Only a Success response can produce a false; every other response type falls
                // through to true.
                when (val apiResponse = service.getSalesArea(contentId)) {
                    is ApiResponse.Success<*> -> {
                        // A success with null data returns null. A data object of another type
                        // makes the cast throw, and the catch then leads to true.
                        return apiResponse.data?.let {
                            (it as JsonBookProfileSalesArea).isAllowedArea
                        }
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
            LogUtils.e(tagName, e.message, e)
        }
        // Reached after a missing service, a non-success response or any exception.
        return true
    }
}
