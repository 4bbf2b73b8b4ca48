package com.ixvinix.myBook.foundation.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlin.jvm.JvmStatic

object LogUtils {
    /**
     * The user id is set before the line is logged, so the entry carries that id. A null or empty
     * id leaves any id set earlier unchanged.
     */
    private fun sendLog(tag: String, msg: String?, userId: String?) {
        if (!userId.isNullOrEmpty()) {
            FirebaseCrashlytics.getInstance().setUserId(userId)
        }
        // A null msg becomes the text "null", e.g. tag "A" and msg null give "A => null".
        FirebaseCrashlytics.getInstance().log("$tag => $msg")
    }

    /**
     * Send a VERBOSE log message to Crashlytics.
     *
     * @param tag   Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg   The message you would like logged.
     * @param userId Set as the Crashlytics user id when not empty.
     */
    @JvmStatic
    fun vc(tag: String, msg: String, userId: String?) {
        sendLog(tag, msg, userId)
        // The local copy adds the user id, but v returns without writing anything, so only the
        // Crashlytics line is kept.
        v(tag, "$msg, userId=$userId")
    }

    /**
     * VERBOSE log message; local logging is disabled, always returns 0.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    @JvmStatic
    fun v(tag: String?, msg: String?): Int {
        return 0
    }

    @JvmStatic
    fun v(tag: String?, msg: String?, tr: Throwable?): Int {
        return 0
    }

    /**
     * Send a DEBUG log message to Crashlytics.
     *
     * @param tag   Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg   The message you would like logged.
     * @param userId Set as the Crashlytics user id when not empty.
     */
    @JvmStatic
    fun dc(tag: String, msg: String?, userId: String?) {
        sendLog(tag, msg, userId)
        d(tag, "$msg, userId= $userId")
    }

    /**
     * DEBUG log message; local logging is disabled, always returns 0.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    @JvmStatic
    fun d(tag: String?, msg: String?): Int {
        return 0
    }

    fun d(tag: String?, msg: String?, tr: Throwable?): Int {
        return 0
    }

    fun ic(tag: String, msg: String?, userId: String?) {
        sendLog(tag, msg, userId)
        i(tag, "$msg, userId= $userId")
    }

    @JvmStatic
    fun i(tag: String?, msg: String?): Int {
        return 0
    }

    fun i(tag: String?, msg: String?, tr: Throwable?): Int {
        return 0
    }

    /**
     * Send a WARN log message to Crashlytics.
     *
     * @param tag   Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg   The message you would like logged.
     * @param userId Set as the Crashlytics user id when not empty.
     */
    @JvmStatic
    fun wc(tag: String, msg: String?, userId: String?) {
        sendLog(tag, msg, userId)
        w(tag, "$msg, userId= $userId")
    }

    /**
     * WARN log message; local logging is disabled, always returns 0.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    @JvmStatic
    fun w(tag: String?, msg: String?): Int {
        return 0
    }

    /**
     * WARN log message with an exception; local logging is disabled, always returns 0.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    @JvmStatic
    fun w(tag: String?, msg: String?, tr: Throwable?): Int {
        return 0
    }

    @JvmStatic
    fun w(tag: String?, tr: Throwable?): Int {
        return 0
    }

    /**
     * Low-level logging call; disabled, always returns 0.
     *
     * @param priority the priority/type of this log message
     * @param tag      Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg      The message you would like logged.
     */
    fun println(priority: Int, tag: String?, msg: String?): Int {
        return 0
    }

    /**
     * Send an ERROR log message to Crashlytics.
     *
     * @param tag    Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg    The message you would like logged.
     * @param userId Set as the Crashlytics user id when not empty.
     */
    @JvmStatic
    fun e(tag: String, msg: String?, userId: String?): Int {
        // Unlike vc, dc and wc, this makes no local copy. The return value is always 0, whatever
        // happens.
        sendLog(tag, msg, userId)
        return 0
    }

    /**
     * Record the exception in Crashlytics, if any.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    @JvmStatic
    fun e(tag: String?, msg: String?, tr: Throwable?): Int {
        // Only the throwable is recorded; tag and msg are not sent. A null tr records nothing.
        if (tr != null) {
            FirebaseCrashlytics.getInstance().recordException(tr)
        }
        return 0
    }

    /**
     * Stack traces are not rendered in this build; always returns an empty string.
     *
     * @param tr An exception to log
     */
    fun getStackTraceString(tr: Throwable?): String {
        return ""
    }

    fun debugWithAppTag(msg: String?): Int {
        return 0
    }
}
