/*
 * Immutable response holding a success flag, result code, message and a
 * CheckUserPermissionDetailResultData payload.
 */
package com.ixvinix.mybook.api.bean

data class CheckUserPermissionDetailResponse(val success: Boolean, val resultCode: Int, val resultMessage: String, val resultData: CheckUserPermissionDetailResultData )
