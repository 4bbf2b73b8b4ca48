package app.db.migrations;

import androidx.room.util.TableInfo;

public abstract class TableInfoFormatter {
    /**
     * Joins the four parts in argument order, using each TableInfo's toString form.
     */
    public static String concatTableInfo(String str, TableInfo tableInfo, String str2, TableInfo tableInfo2) {
        return new StringBuilder(str)
                .append(tableInfo)
                .append(str2)
                .append(tableInfo2)
                .toString();
    }
}
