/*
 * Holds a task-status reply whose resultData list may be null, so callers must check it.
 */
package com.ixvinix.mybook.api.bean

data class TaskStatusResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: List<TaskData>?
)
