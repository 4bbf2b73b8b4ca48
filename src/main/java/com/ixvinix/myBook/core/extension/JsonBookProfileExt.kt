/*
 * Converts a book profile's status text, deliver id and percentage into a DownloadState.
 */
package com.ixvinix.myBook.core.extension

import com.ixvinix.myBook.core.bean.DownloadState
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.mybook.api.bean.JsonBookProfile

val JsonBookProfile.downloadState: DownloadState?
    get() {
        val downloadStatus = DownloadStatus.getItemByName(status)

        // Yields null when deliverId is null or the status name matches no DownloadStatus, so
        // callers must handle a missing state.
        return if (deliverId != null && downloadStatus != null) {
            DownloadState(
                deliverId!!,
                downloadStatus,
                downloadPercentage
            )
        } else null
    }

/**
 * Function form of [downloadState], which callers also use.
 */
@JvmName("downloadStateOf")
fun JsonBookProfile.getDownloadState(): DownloadState? = downloadState
