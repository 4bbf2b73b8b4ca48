/*
 * Profile response whose email arrives URL-encoded and is decoded each time it is read.
 */
package com.ixvinix.mybook.api.bean

import com.google.gson.annotations.SerializedName
import com.ixvinix.myBook.foundation.ext.urlDecode

data class JsonUserProfile(val status: String, val statusCode: String, val message: String, val nickname: String?, @SerializedName("email")val urlEncodedEmail: String?) {

  /**
   * Decoded again on every access, and a null stays null.
   */
  val email: String?
    get() = urlEncodedEmail?.urlDecode()
}
