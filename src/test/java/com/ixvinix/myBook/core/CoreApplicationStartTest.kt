package com.ixvinix.myBook.core

import com.ixvinix.myBook.data.MyBookDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric starts the Application the manifest names, as Android does; its onCreate must leave
 * the database and the preferences ready for the rest of the app.
 */
@RunWith(RobolectricTestRunner::class)
class CoreApplicationStartTest {

    @Test
    fun applicationStartsDatabaseAndPreferences() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CoreApplication)
        assertSame(app, CoreApplication.getCoreApplicationContext())

        // Room opens the file on first use: a query proves the schema was created.
        val db = MyBookDB.get()
        db.openHelper.writableDatabase.query("SELECT 1").use { assertTrue(it.moveToFirst()) }

        // Account state goes through the preferences initWith opened.
        MyBookCoreSharedPreferences.getAccountSharedPreferences().edit().putString("isLogin", "FALSE").commit()
        assertEquals("FALSE", MyBookCoreSharedPreferences.accountSharedPreferences.getString("isLogin", null))
    }
}
