package app.db.migrations;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public abstract class ColumnSetBuilder {
    /**
     * Stores the column under str, then returns a new empty set with initial capacity i10.
     */
    public static HashSet putColumnAndCreateSet(HashMap hashMap, String str, TableInfo.Column column, int i10) {
        hashMap.put(str, column);
        return new HashSet<>(i10);
    }
}
