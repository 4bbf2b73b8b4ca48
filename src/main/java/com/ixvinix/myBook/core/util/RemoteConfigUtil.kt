/*
 * Wraps Firebase Remote Config for the app. activateRemoteConfig sets a six-hour minimum fetch
 * interval and the bundled XML defaults, then fetches and copies three switches into properties
 * that other code reads without touching Firebase. Until that fetch completes, the properties keep
 * their initial values of an empty string and false. The remaining getters call the Firebase
 * singleton on every read, so they return whatever is activated at that moment, or the defaults.
 */
package com.ixvinix.myBook.core.util

import android.util.Log

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.R

object RemoteConfigUtil {
    private const val KEY_BOOK_COVER_STACK_ANIM = "bookCoverStackAnimation"
    private const val KEY_FILTER_REVIEW_SERVICE = "filterReviewService"
    private const val KEY_YOUTUBE_API = "youtubeApi"
    private const val KEY_NEW_BOOK_NOTIFICATION_LIMIT = "newBookNotificationLimit"
    private const val KEY_HAS_NEW_BOOK_NOTIFICATION_LIMIT = "hasNewBookNotificationLimit"
    private const val KEY_SETTING_ACCOUNT_DELETE_DESC = "accountDeletionInstruction"
    private const val KEY_SETTING_ACCOUNT_DELETE_MAIL_SUBJECT = "accountDelMailSub"
    private const val KEY_SETTING_ACCOUNT_DELETE_MAIL_CONTENT = "accountDelMailContent"
    private const val KEY_LOGIN_WORDING = "article_tab_bottom_bar_login_wording"
    private const val KEY_ENABLE_SHORTCUT = "enableShortcut"
    private const val KEY_ENABLE_IN_APP_UPDATE = "enableInAppUpdate"

    /**
     * Fetches the remote config and caches the switch values.
     */
    fun activateRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                // 6 hours
                .setMinimumFetchIntervalInSeconds(21600L)
                .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.fetch()
                .addOnCompleteListener {
                    // On success, values are read only inside the activate listener, so the newly
                    // fetched config has become active before it is copied. That listener runs
                    // whether or not activate itself succeeds.
                    if (it.isSuccessful) {
                        Log.d(this.javaClass.simpleName, "Fetch Remote Config and activate succeeded")
                        remoteConfig.activate().addOnCompleteListener {
                            bookCoverStackAnimation = remoteConfig.getString(KEY_BOOK_COVER_STACK_ANIM)
                            enableShortcut = remoteConfig.getBoolean(KEY_ENABLE_SHORTCUT)
                            enableInAppUpdate = remoteConfig.getBoolean(KEY_ENABLE_IN_APP_UPDATE)
                        }
                    } else {
                        // Even after a failed fetch the switches are still assigned, from
                        // previously activated values or the XML defaults, so they do not stay at
                        // their initial values.
                        Log.d(this.javaClass.simpleName, "Fetch Remote Config Failed")
                        bookCoverStackAnimation = remoteConfig.getString(KEY_BOOK_COVER_STACK_ANIM)
                        enableShortcut = remoteConfig.getBoolean(KEY_ENABLE_SHORTCUT)
                        enableInAppUpdate = remoteConfig.getBoolean(KEY_ENABLE_IN_APP_UPDATE)
                    }
                }
    }

    /**
     * bookCoverStackAnimation
     * - 書櫃封面動畫Switch
     */
    var bookCoverStackAnimation: String = ""

    /**
     * enableShortcut
     * - shortcut Switch
     */
    var enableShortcut: Boolean = false

    /**
     * enableInAppUpdate
     * - in-app update Switch
     */
    var enableInAppUpdate: Boolean = false
        /**
         * Only activateRemoteConfig can change this switch, unlike the two switches above, which
         * are public var.
         */
        private set

    @JvmStatic
    fun getYoutubeApi(): String {
        // Unlike the cached switches, this and the getters below read the live instance on every
        // call, so a later activation shows up without calling activateRemoteConfig again.
        return FirebaseRemoteConfig.getInstance().getString(KEY_YOUTUBE_API)
    }

    fun getLoginWording(): String {
        return FirebaseRemoteConfig.getInstance().getString(KEY_LOGIN_WORDING)
    }

    fun getFilterReviewServiceValue(): String {
        return FirebaseRemoteConfig.getInstance().getString(KEY_FILTER_REVIEW_SERVICE)
    }

    fun hasNewBookNotificationLimit(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean(KEY_HAS_NEW_BOOK_NOTIFICATION_LIMIT)
    }

    fun newBookNotificationLimit(): Long {
        // When the key has neither a fetched nor a default value, Firebase returns 0.
        return FirebaseRemoteConfig.getInstance().getLong(KEY_NEW_BOOK_NOTIFICATION_LIMIT)
    }

    /**
     * 取得刪除帳號詳細內容
     */
    fun getAccountDeletingDescription(): String? {
        // An absent or blank-configured key comes back as an empty string. It is turned into null
        // so callers can apply their own fallback, for example "" becomes null.
        val value = FirebaseRemoteConfig.getInstance().getString(KEY_SETTING_ACCOUNT_DELETE_DESC)
        if (value.isNotEmpty()) return value
        return null
    }

    /**
     * 刪除帳號郵件主旨
     */
    fun getAccountDeletingMailSubject(): String? {
        val value = FirebaseRemoteConfig.getInstance().getString(KEY_SETTING_ACCOUNT_DELETE_MAIL_SUBJECT)
        if (value.isNotEmpty()) return value
        return null
    }

    /**
     * 刪除帳號郵件內容
     */
    fun getAccountDeletingMailContent(): String? {
        val value = FirebaseRemoteConfig.getInstance().getString(KEY_SETTING_ACCOUNT_DELETE_MAIL_CONTENT)
        if (value.isNotEmpty()) return value
        return null
    }

    /**
     * Marks the remote config values as stale in shared preferences.
     */
    private fun setConfigStale(isStale: Boolean) {
        // apply() writes asynchronously, so the flag may not be on disk yet when this returns.
        MyBookCoreSharedPreferences.sharedPreferences.edit()
                .putBoolean("REMOTE_CONFIG_STALE", isStale)
                .apply()
    }
}
