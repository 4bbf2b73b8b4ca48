/*
 * Runs four SQL statements on the database in argument order; no transaction is opened here, so
 * earlier statements stay applied if a later one fails.
 */
package app.db.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class SqlStatementRunner {
    public static void executeAll(SupportSQLiteDatabase supportSQLiteDatabase, String sql1, String sql2, String sql3, String sql4) {
        supportSQLiteDatabase.execSQL(sql1);
        supportSQLiteDatabase.execSQL(sql2);
        supportSQLiteDatabase.execSQL(sql3);
        supportSQLiteDatabase.execSQL(sql4);
    }
}
