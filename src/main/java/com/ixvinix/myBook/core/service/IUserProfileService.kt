/*
 * Declares a suspend lookup of the current user's account info, which may be null.
 */
package com.ixvinix.myBook.core.service

import com.ixvinix.mybook.api.bean.JsonAccountInfo

interface IUserProfileService {
    suspend fun getUserAccountInfo(): JsonAccountInfo?
}
