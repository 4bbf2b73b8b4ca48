/*
 * Read-only summary of a book's completion, monthly service, subscription, trial and bookcase
 * flags; every field has a default, so an empty constructor call gives all-false flags and null
 * values.
 */
package com.ixvinix.myBook.core.bean

import com.ixvinix.myBook.core.common.constant.BookcaseEnum

data class BookSummaryBean(
    val mIsComplete: Boolean = false,
    val mIsMonthlyService: Boolean = false,
    val mIsSubscribed: Boolean = false,
    val mIsTrial: Boolean = false,
    val mHasTrial: Boolean = false,
    val mBookCaseEnum: BookcaseEnum? = null,
    val mIsExperiencing: Boolean = false,
    val mEndDate: String? = null
)
