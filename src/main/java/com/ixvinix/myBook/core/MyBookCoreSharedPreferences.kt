/*
 * Opens six named, app-private SharedPreferences stores in initWith and exposes each through a
 * read-only property; five of them also get a same-named function form. Every property is
 * lateinit, so reading any of them, or calling any of the functions, before initWith has run
 * throws UninitializedPropertyAccessException. initWith must therefore be called before any other
 * use.
 */
package com.ixvinix.myBook.core

import android.content.Context
import android.content.SharedPreferences

object MyBookCoreSharedPreferences {
    private const val PREFERENCES_NAME = "setting_Preference"
    private const val PREFERENCES_NAME_PDF_META = "pdf_meta_preference"
    private const val PREFERENCES_NAME_ACCOUNT = "account_preference"
    private const val PREFERENCES_NAME_READING_RECORD_DEFINE = "reading_record_define_preference"
    private const val PREFERENCES_NAME_SYSTEM_TIME = "system_time"
    private const val PREFERENCES_NAME_SYNC_TIME = "syncTime_preference"
    /**
     * Public, unlike the other file names, so code outside this object can name the sorting
     * store's file.
     */
    const val PREFERENCES_SORT = "sorting_preference"
    /**
     * Private setters mean only initWith assigns these; all other code can only read them.
     */
    lateinit var sharedPreferences: SharedPreferences
        private set
    lateinit var pdfMetaPreferences: SharedPreferences
        private set
    lateinit var accountSharedPreferences: SharedPreferences
        private set
    lateinit var readingRecordDefinePreferences: SharedPreferences
        private set
    lateinit var systemTimePreferences: SharedPreferences
        private set
    lateinit var sortingPreferences: SharedPreferences
        private set

    /**
     * A second call reassigns every property. Android returns the same instance for the same name
     * within a process, so the stores and their contents stay the same.
     */
    fun initWith(context: Context) {
        sharedPreferences = context.getSharedPreferences(
            PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )
        pdfMetaPreferences = context.getSharedPreferences(
            PREFERENCES_NAME_PDF_META,
            Context.MODE_PRIVATE
        )
        accountSharedPreferences = context.getSharedPreferences(
            PREFERENCES_NAME_ACCOUNT,
            Context.MODE_PRIVATE
        )
        readingRecordDefinePreferences = context.getSharedPreferences(
            PREFERENCES_NAME_READING_RECORD_DEFINE,
            Context.MODE_PRIVATE
        )
        systemTimePreferences = context.getSharedPreferences(
            PREFERENCES_NAME_SYSTEM_TIME,
            Context.MODE_PRIVATE
        )
        sortingPreferences = context.getSharedPreferences(
            PREFERENCES_SORT,
            Context.MODE_PRIVATE
        )
    }

    // Function forms of the properties above, which Kotlin callers also use; renamed on the JVM
    // so they don't clash with the property getters.
    @JvmName("sharedPreferencesFn")
    fun getSharedPreferences(): SharedPreferences = sharedPreferences
    /**
     * Each of these just returns its property, so it fails the same way before initWith.
     */
    @JvmName("accountSharedPreferencesFn")
    fun getAccountSharedPreferences(): SharedPreferences = accountSharedPreferences
    @JvmName("readingRecordDefinePreferencesFn")
    fun getReadingRecordDefinePreferences(): SharedPreferences = readingRecordDefinePreferences
    @JvmName("systemTimePreferencesFn")
    fun getSystemTimePreferences(): SharedPreferences = systemTimePreferences
    @JvmName("sortingPreferencesFn")
    fun getSortingPreferences(): SharedPreferences = sortingPreferences

}
