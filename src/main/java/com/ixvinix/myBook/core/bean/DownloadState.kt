/*
 * Mutable, Java-serializable record of one delivery's download status and progress percentage.
 */
package com.ixvinix.myBook.core.bean

import com.ixvinix.myBook.core.common.constant.DownloadStatus

import java.io.Serializable

data class DownloadState(
    var deliverId: String,
    var downloadStatus: DownloadStatus,
    var percentage: Float,
): Serializable
