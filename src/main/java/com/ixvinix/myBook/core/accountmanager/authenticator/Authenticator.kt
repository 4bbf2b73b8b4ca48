/*
 * Abstract base for the login and logout handlers, whose results reach callers only through the
 * listener they pass in. The three open request methods do nothing by default, so a subclass
 * overrides just the flows it supports. processAppLog is the one concrete helper and is shared by
 * all subclasses.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator

import android.content.Context

import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnGetGoogleTokenCompleteListener
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnLoginCompleteListener
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnLogoutCompleteListener
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.service.FirebaseService

/**
 * 登入登出器父類別
 * */
abstract class Authenticator {

    /**
     * 執行登入動做
     * */
    open fun requestLogin(keep_alive: Int, listener: OnLoginCompleteListener?) {}

    /**
     * 取得Google Token
     */
    open fun getGoogleToken(listener: OnGetGoogleTokenCompleteListener?) {}

    /**
     * 執行登出動做
     * */
    open fun requestLogout(token: String, listener: OnLogoutCompleteListener) {}

    /**
     * Writes an INFO AppLog entry under category "login" with the status, error code and last
     * webview URL. Any exception from logging is printed and swallowed, so a logging failure does
     * not reach the caller's login flow.
     */
    fun processAppLog(context: Context, subCategory:String, status:String, errorCode:String,  lastUrl:String) {
        try {

            /*record AppLog*/
            AppLogTracker.recordAppLog(context, "INFO", "login", subCategory,
                AppLogRecordBuilder.EventBuilder()
                    .setAPIstatus(status)
                    .setErrorCode(errorCode)
                    .setWebviewLastUrl(lastUrl)
                    .build())

            // Only an exact "OK" counts as a successful login for Firebase; "ok" or "FAIL" is
            // recorded in AppLog alone.
            if(status == "OK"){
                FirebaseService.logLoginEvents(subCategory)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
