/*
 * Writes ReadingRecord entities for Room, binding the id and thirteen nullable string fields into
 * an INSERT OR REPLACE with fourteen placeholders.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.ReadingRecord;

public final class ReadingRecordInsertionAdapter extends EntityInsertionAdapter<ReadingRecord> {
    public ReadingRecordInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Under OR REPLACE, a row that clashes on the primary key or a unique key is deleted and
        // the new one inserted, so saving a record with an existing id overwrites it. nullif turns
        // an id of 0 into NULL.
        return "INSERT OR REPLACE INTO `ReadingRecord` (`id`,`timestamp`,`major`,`minor`,`itemType`,`itemId`,`itemName`,`itemImg1`,`itemImg2`,`itemImg3`,`itemImg4`,`itemImg5`,`description`,`isAdult`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ReadingRecord entity) {
        // Placeholder numbers follow the column list: 1 is id, 2 is timestamp, and so on through
        // 14 for isAdult. A new column must therefore go in at the same position in both places.
        statement.bindLong(1, entity.getId());
        // bindString does not accept null, so each nullable field is bound with bindNull instead.
        // For example, a record with id 0 and no itemImg5 is written with NULL in both id and
        // itemImg5.
        if (entity.getTimestamp() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getTimestamp());
        }
        if (entity.getMajor() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getMajor());
        }
        if (entity.getMinor() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getMinor());
        }
        if (entity.getItemType() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getItemType());
        }
        if (entity.getItemId() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getItemId());
        }
        if (entity.getItemName() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getItemName());
        }
        if (entity.getItemImg1() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getItemImg1());
        }
        if (entity.getItemImg2() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getItemImg2());
        }
        if (entity.getItemImg3() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.getItemImg3());
        }
        if (entity.getItemImg4() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getItemImg4());
        }
        if (entity.getItemImg5() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.getItemImg5());
        }
        if (entity.getDescription() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.getDescription());
        }
        // isAdult is a String here and is stored as text, not as an integer flag.
        if (entity.isAdult() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.isAdult());
        }
    }
}
