/*
 * Adds Book.showVoiceButton for the 17-to-18 upgrade.
 */
package app.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration17To18: Migration(17, 18) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // NOT NULL needs this default, which fills existing rows with 1.
        database.execSQL("ALTER TABLE 'Book' ADD 'showVoiceButton' INTEGER default 1 NOT NULL")
    }

}
