package com.ixvinix.myBook.start

import mybook.server.MyBookServer

/**
 * The backend stand-in of a test run: the app builds its API clients (Api's lazy deliverWeb, apis) and
 * their base URL once per process, and Robolectric keeps one process (sandbox) for the tests, so all
 * tests share one server; none closes it.
 */
object TestServer {
    val server: MyBookServer by lazy { MyBookServer().start() }
}
