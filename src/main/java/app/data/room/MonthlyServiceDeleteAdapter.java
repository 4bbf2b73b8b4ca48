/*
 * Deletes the MonthlyService row whose serviceCode matches the entity. Room prepares the query
 * once and calls bind for each entity.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.MonthlyService;

public final class MonthlyServiceDeleteAdapter extends EntityDeletionOrUpdateAdapter<MonthlyService> {
    public MonthlyServiceDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `MonthlyService` WHERE `serviceCode` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, MonthlyService monthlyService) {
        // serviceCode is the only value bound and has no null check. Other fields of the entity
        // don't affect which row is removed.
        supportSQLiteStatement.bindString(1, monthlyService.getServiceCode());
    }
}
