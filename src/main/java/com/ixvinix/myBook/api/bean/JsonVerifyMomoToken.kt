/*
 * Token verification response where only status is required and other fields may be null.
 */
package com.ixvinix.mybook.api.bean

data class JsonVerifyMomoToken(val status: String, val message: String?, val custName: String?, val uid: String?, val authCode: String?, val subId: String?)
