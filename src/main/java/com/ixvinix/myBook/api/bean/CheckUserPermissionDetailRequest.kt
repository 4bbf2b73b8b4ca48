/*
 * Request body naming the permission type to check for the user.
 */
package com.ixvinix.mybook.api.bean

data class CheckUserPermissionDetailRequest(
    val permissionType: String
)
