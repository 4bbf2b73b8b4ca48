package com.ixvinix.myBook.core.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Opens the 6.x database "mybook.db" so that AppMigration can copy its tables into Room. The old
 * schema is read as found: nothing is created or upgraded here.
 */
class MyBookDBHelper(context: Context) : SQLiteOpenHelper(context, "mybook.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
