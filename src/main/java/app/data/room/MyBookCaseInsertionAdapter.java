package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.MyBookCase;

/**
 * Writes a MyBookCase as one row with eleven columns. INSERT OR REPLACE means a row whose key
 * conflicts with an existing one replaces it instead of failing.
 */
public final class MyBookCaseInsertionAdapter extends EntityInsertionAdapter<MyBookCase> {
  public MyBookCaseInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `MyBookCase` (`id`,`uid`,`subId`,`bookType`,`groupName`,`readingProcess`,`epubReadingRecord`,`pdfReadingRecord`,`bookCase`,`status`,`deliverId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, MyBookCase value) {
    // Each of the eleven fields is mapped as nullable, and a null value is bound as SQL NULL.
    // Otherwise id is bound as a long and the other ten fields as text. Indexes 1 to 11 follow the
    // column list in createQuery, so reordering one without the other would write values into the
    // wrong columns.
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    if (value.getUid() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getUid());
    }
    if (value.getSubId() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getSubId());
    }
    if (value.getBookType() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getBookType());
    }
    if (value.getGroupName() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getGroupName());
    }
    if (value.getReadingProcess() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getReadingProcess());
    }
    if (value.getEpubReadingRecord() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getEpubReadingRecord());
    }
    if (value.getPdfReadingRecord() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getPdfReadingRecord());
    }
    if (value.getBookCase() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getBookCase());
    }
    if (value.getStatus() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getStatus());
    }
    if (value.getDeliverId() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getDeliverId());
    }
  }
}
