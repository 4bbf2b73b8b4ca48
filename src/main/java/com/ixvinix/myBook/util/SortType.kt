/*
 * Groups the view ids of the option menus into named sets. Each constant holds the ids of one
 * menu's choices in array order, so callers can walk a menu's options without listing ids
 * themselves.
 */
package com.ixvinix.myBook.util

import com.ixvinix.myBook.R

/**
 * type holds view resource ids, not numeric type codes; array sizes differ per menu, from one to
 * four.
 */
enum class SortType(val type: IntArray) {
    DATE_TYPE(
        type = intArrayOf(
            R.id.sort_by_newest,
            R.id.sort_by_hottest,
            R.id.sort_by_publish_date,
            R.id.sort_by_recently
        )
    ),

    /**
     * Same role as DATE_TYPE, but it starts with purchase date instead of newest and has no
     * hottest entry.
     */
    DATE_TYPE_WITHOUT_HOTTEST(
        type = intArrayOf(
            R.id.sort_by_purchase_date,
            R.id.sort_by_publish_date,
            R.id.sort_by_recently
        )
    ),

    //首頁排序
    DATE_TYPE_HOME(
        type = intArrayOf(
            R.id.sort_by_newest,
            R.id.sort_by_hottest,
            R.id.sort_by_recommend
        )
    ),

    //搜尋結果排序
    BOOK_TYPE(
        type = intArrayOf(
            R.id.search_filter_all,
            R.id.search_filter_book,
            R.id.search_filter_video
        )
    ),

    /**
     * Two choices only: a hottest-new id and the publish date id shared with the date menus.
     */
    SELL_TYPE(
        type = intArrayOf(
            R.id.sort_by_hottest_new,
            R.id.sort_by_publish_date
        )
    ),

    //我的書庫排序
    BOOK_CASE_TYPE(
        type = intArrayOf(
            R.id.my_book_case_all_books,
            R.id.my_book_case_magazine,
            R.id.my_book_case_book,
            R.id.my_book_case_comic
        )
    ),

    //分類選單: the container the category items are added to
    CATEGORY_TYPE(
        type = intArrayOf(
            R.id.ll_popup_menu_category_type
        )
    ),

    //已下載選擇排序
    DOWNLOAD_DATE_TYPE(
        type = intArrayOf(
            R.id.downloaded_filter_all,
            R.id.downloaded_filter_two_months,
            R.id.downloaded_filter_one_month,
            R.id.downloaded_filter_two_weeks
        )
    )
}
