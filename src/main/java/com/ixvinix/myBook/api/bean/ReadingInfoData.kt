/*
 * Pairs an account with its list of last-reading entries, both non-null.
 */
package com.ixvinix.mybook.api.bean

data class ReadingInfoData(
    val account: Account,
    val lastReadingInfo: List<LastReadingInfo>
)
