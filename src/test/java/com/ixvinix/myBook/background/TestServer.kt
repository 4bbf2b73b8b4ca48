package com.ixvinix.myBook.background

import com.ixvinix.myBook.core.common.util.PropertiesModel
import mybook.server.MyBookServer

/**
 * The stand-in server on one port for the whole test run: the app's Api keeps the first DELIVERY_URL it
 * reads for as long as Robolectric keeps the sandbox, so each test's server opens where the first one was
 * (after closing the one before, should its test have failed before closing it).
 */
fun startTestServer(): MyBookServer {
    (System.getProperties()[HELD] as? java.io.Closeable)?.close() // a failed test's server
    val server = MyBookServer(requestedPort = System.getProperty(PORT)?.toInt() ?: 0).start()
    System.setProperty(PORT, server.port.toString())
    System.getProperties()[HELD] = server
    server.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }
    return server
}

private const val PORT = "mybook.background.test.port"
private const val HELD = "mybook.background.test.server"
