package app.db.migrations;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public abstract class ColumnSetBuilder {
    /**
     * Stores the column under name, then returns a new empty set with initial capacity initialCapacity.
     */
    public static HashSet putColumnAndCreateSet(HashMap columns, String name, TableInfo.Column column, int initialCapacity) {
        columns.put(name, column);
        return new HashSet<>(initialCapacity);
    }
}
