/*
 * Joins the expected label, expected table info, found label and found table info in that order,
 * adding no separators between them.
 */
package app.db.migrations;

import androidx.room.util.TableInfo;

public abstract class TableInfoFormatter {
    public static String concatTableInfo(String expectedLabel, TableInfo expected, String foundLabel, TableInfo found) {
        return new StringBuilder(expectedLabel)
                .append(expected)
                .append(foundLabel)
                .append(found)
                .toString();
    }
}
