/*
 * Declares one suspend call that reports a received push; all its arguments are nullable.
 */
package com.ixvinix.myBook.service

interface INotificationService {

  suspend fun sendReceivedNotification(strUrl: String?, msgId:String?, pushToken:String?)

}
