package com.ixvinix.myBook.viewmodel

import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfoVO

/**
 * get pending upload annotation items from repository
 */
suspend fun getAnnotationItems(
    callback: (List<PendingUploadAnnotationInfoVO>) -> Unit,
    model: MainActivityViewModel
) {
    val items = model.pendingUploadRepo.queryAllAnnotationItems()
    // The callback always runs after the query, even when nothing is pending.
    callback(items)
}
