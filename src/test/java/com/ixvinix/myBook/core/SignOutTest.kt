/*
 * Signs an account in against the test server, stores one new-book notification and one reading
 * record, then signs out the way the home screen does. The sign-out has two steps that run in
 * order. First, logout reports its result through a callback, so the test keeps running the main
 * looper with StandIn.until until the callback fires. Second, clearAccountDataSuspended wipes the
 * account's preferences and its tables, and the test checks the login state, the token, the login
 * type and both row counts.
 */
package com.ixvinix.myBook.core

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.entity.NewBookNotification
import com.ixvinix.myBook.data.entity.ReadingRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Sign-out as HomeActivity.checkAndLogout runs it: AccountDataManager.logout closes the session on
 * the server (inactiveSSOToken), then the clean-up wipes the account, its notifications and reading
 * records.
 */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    /**
     * Runs a raw count(*) on Room's own connection. The table name is pasted into the SQL, so only
     * fixed names from this test go in. moveToFirst is needed because a cursor starts before its
     * first row.
     */
    private fun count(table: String) =
        MyBookDB.get().openHelper.writableDatabase.query("select count(*) from $table").use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun logoutClosesSessionAndClearsAccountData() = runBlocking {
        val server = StandIn.settle()
        val app = RuntimeEnvironment.getApplication()
        // signIn and openSession each return a nullable pair, and the token is the first part of
        // the second pair. The !! fails the test at once if the store refuses these credentials.
        val token = server.store.openSession(server.store.signIn("1000001", "reader1")!!.first)!!.first
        AccountDataManager.setLoginTypeByCode(LoginType.MOMO.code)
        AccountDataManager.token = token
        AccountDataManager.uid = "U1000001"
        AccountDataManager.subid = "S1000001"
        AccountDataManager.setIsLogin("TRUE")
        // The DAO inserts run on Dispatchers.IO, not on the thread that runBlocking holds.
        withContext(Dispatchers.IO) {
            MyBookDB.get().newBookNotificationDao().insert(NewBookNotification("SVC01", "Reading Plan", "1", "1", "1"))
            MyBookDB.get().readingRecordDao().insert(listOf(ReadingRecord(id = 1, itemId = "9780000000001201", itemType = "book")))
        }
        // Proves the record was stored, so the zero at the end shows the clean-up removed it and
        // not that it was never there.
        assertEquals(1, count("ReadingRecord"))

        var result: Boolean? = null
        // The callback may fire later, so result stays null until then; until returns false after
        // 15 s, which fails the assertion below.
        AccountDataManager.logout(app) { result = it }
        assertTrue(StandIn.until { result != null })
        assertEquals(true, result)
        assertTrue(server.requests.contains("POST /DeliverWebV30/inactiveSSOToken"))
        // The server's store no longer finds a session for the token, so the logout request
        // reached it.
        assertNull(server.store.byToken(token))

        AccountDataManager.clearAccountDataSuspended(app, true)
        assertFalse(AccountDataManager.isLogin())
        assertEquals("", AccountDataManager.token)
        // Login was set to MOMO above; after the clean-up the type reads back as ANDROID_IAP.
        assertEquals(LoginType.ANDROID_IAP.text, AccountDataManager.loginType)
        assertEquals(0, count("NewBookNotification"))
        // Notifications are gone as soon as the call returns, but the reading-record delete
        // finishes later, so that count is polled.
        assertTrue(StandIn.until { count("ReadingRecord") == 0 })
    }
}
