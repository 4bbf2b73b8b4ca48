/*
 * Same four-field response shape as CheckUserPermissionDetailResponse, but its payload is a
 * checkUserPermissionResultData.
 */
package com.ixvinix.mybook.api.bean

data class CheckUserPermissionResponse(val success: Boolean, val resultCode: Int, val resultMessage: String, val resultData: checkUserPermissionResultData)
