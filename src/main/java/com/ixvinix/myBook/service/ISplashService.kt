/*
 * Declares splash-screen checks and next-page Intent creation. Company info comes back through a
 * nullable callback.
 */
package com.ixvinix.myBook.service

import android.content.Intent
import com.ixvinix.mybook.api.bean.JsonCoCompanyInfo

interface ISplashService {

  fun checkIsOpenAppFirst(): Boolean
  fun createNextPageIntent(): Intent
  suspend fun getCooperationCompanyInfo(callback: (JsonCoCompanyInfo?) -> Unit): Unit?

}
