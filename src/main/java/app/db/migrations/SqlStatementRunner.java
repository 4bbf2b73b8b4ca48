package app.db.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class SqlStatementRunner {
    /**
     * Runs the four statements in argument order; if one throws, the rest are not run.
     */
    public static void executeAll(SupportSQLiteDatabase supportSQLiteDatabase, String str, String str2, String str3, String str4) {
        supportSQLiteDatabase.execSQL(str);
        supportSQLiteDatabase.execSQL(str2);
        supportSQLiteDatabase.execSQL(str3);
        supportSQLiteDatabase.execSQL(str4);
    }
}
