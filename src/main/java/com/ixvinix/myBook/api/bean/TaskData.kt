/*
 * Describes one task's type, status and update time, and either task id may be null.
 */
package com.ixvinix.mybook.api.bean

data class TaskData(
    val annotationTaskId: String?,
    val taskIdType: String,
    val updateTime: String,
    val status: String,
    val readingInfoTaskId: String?
)
