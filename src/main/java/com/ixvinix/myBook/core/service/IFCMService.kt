/*
 * Declares a suspend call that registers a push token with the server.
 */
package com.ixvinix.myBook.core.service

interface IFCMService {
    suspend fun registerFcmTokenToServer(regId: String?)
}
