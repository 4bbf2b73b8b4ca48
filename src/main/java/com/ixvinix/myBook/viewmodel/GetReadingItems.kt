package com.ixvinix.myBook.viewmodel

import com.ixvinix.myBook.data.entity.PendingUploadReadingInfoVO

/**
 * get pending upload reading items from repository
 */
suspend fun getReadingItems(
    callback: (List<PendingUploadReadingInfoVO>) -> Unit,
    model: MainActivityViewModel
) {
    val items = model.pendingUploadRepo.queryAllReadingItems()
    // Called once per query, even with an empty list.
    callback(items)
}
