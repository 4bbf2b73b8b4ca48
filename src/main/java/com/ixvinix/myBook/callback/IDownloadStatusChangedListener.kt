package com.ixvinix.myBook.callback

/**
 * Implemented by the pages that show a book's download progress; action is the broadcast action
 * (e.g. "PAUSE"), percentage the progress as text.
 */
interface IDownloadStatusChangedListener {
    fun onDownloadStatusChanged(action: String?, deliverId: String, percentage: String)
}
