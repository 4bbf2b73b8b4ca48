/*
 * Carries the three task ids started by a sync, plus the related Account.
 */
package com.ixvinix.mybook.api.bean

data class SyncResponseResultData(
    val annotationTaskId: String,
    val folderStructureTaskId: String,
    val readingInfoTaskId: String,
    val account: Account
)
