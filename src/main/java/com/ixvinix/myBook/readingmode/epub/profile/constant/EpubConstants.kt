/*
 * String keys shared by the screens that pass reading-position data in Intent extras, plus a job
 * id and period. The period is 15 * 60 * 1000L = 900000 ms, so 15 minutes when read as
 * milliseconds. Senders and readers of these extras must use the same constant.
 */
package com.ixvinix.myBook.readingmode.epub.profile.constant

object EpubConstants {
    const val CHECK_SPEAK_STATE_JOB_ID = 1000
    const val CHECK_SPEAK_STATE_JOB_PERIODIC = 15 * 60 * 1000L
    /** 頁面變換方式, idRef, contentId, contentText, verticalCFI, horizontalCFI, percentOfHtml, containerId  */
    const val KEY_PAGE_CHANGE_TYPE = "pageChangeType"
    const val KEY_RELOAD_WEB_VIEW = "reloadWebView"
    const val KEY_ID_REF = "idRef"
    const val KEY_CONTENT_ID = "contentId"
    const val KEY_CONTENT_TEXT = "contentText"
    const val KEY_HORIZONTAL_CONTENT_CFI = "horizontalContentCFI"
    const val KEY_VERTICAL_CONTENT_CFI = "verticalContentCFI"
    const val KEY_PERCENT_OF_HTML = "percentOfHtml"
    const val KEY_CONTAINER_ID = "containerId"
    const val KEY_CONTENT_CFI = "contentCFI"
    const val KEY_SPINE_ITEM_PAGE_INDEX = "underlineId"
    const val KEY_DELETED_BOOKMARK = "deletedBookmark"
    const val KEY_MID = "mId"
}
