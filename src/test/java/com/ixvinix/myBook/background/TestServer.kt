package com.ixvinix.myBook.background

import com.ixvinix.myBook.core.common.util.PropertiesModel
import mybook.server.MyBookServer

/** The run's stand-in server (TestServer) with its settings in the app's preferences. */
fun startTestServer(): MyBookServer =
    com.ixvinix.myBook.start.TestServer.server.also { server ->
        server.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }
    }
