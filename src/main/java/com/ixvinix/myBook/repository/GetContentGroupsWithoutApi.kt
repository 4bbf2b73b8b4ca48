/*
 * Hands the stored content groups for a code to the callback, with no network request.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.greendao.bean.ContentGroup

suspend fun MonthlyServiceRepo.downloadContentGroupsWithoutApi(
    code: String,
    callback: (List<ContentGroup>) -> Unit
) {
    callback(getContGroupListFromDB(code))
}
