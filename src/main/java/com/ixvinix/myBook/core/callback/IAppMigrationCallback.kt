/*
 * Reports how an app migration ended; all three methods must be overridden, since none has a
 * default body.
 */
package com.ixvinix.myBook.core.callback

interface IAppMigrationCallback {
    fun migrateAppCompleted()

    fun migrateAppFailed()

    fun onMigrateFrom5xx()
}
