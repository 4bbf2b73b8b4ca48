/*
 * Reads and writes SimpleBookStore entries joined with their Book rows. Writes go through
 * CoroutinesRoom using adapters built once in the constructor. Each read runs a SELECT * join and
 * walks the cursor twice, calling loadBooks in between. The first pass gathers every distinct
 * bookId. loadBooks then fills one book list per id with a single IN query, split into chunks
 * above 999 ids. The second pass pairs each row's SimpleBookStore with the list for its bookId.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import com.ixvinix.myBook.data.dao.SimpleBookStoreDao;
import com.ixvinix.myBook.data.entity.Book;
import com.ixvinix.myBook.data.entity.SimpleBookStore;
import com.ixvinix.myBook.data.entity.SimpleBookStoreCase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The fields are created once per DAO and shared by every call, so all operations run against the
 * same database.
 */
public final class SimpleBookStoreDaoImpl implements SimpleBookStoreDao {
    /**
     * Database that all queries and adapters use; the blocking reads also check their calling
     * context against it.
     */
    public final RoomDatabase __db;
    /**
     * Insert helper passed to SimpleBookStoreInsertCallable through this DAO reference.
     */
    public final SimpleBookStoreInsertAdapter __insertionAdapterOfSimpleBookStore;
    public final SimpleBookStoreDeleteAllStatement __deleteAdapterOfSimpleBookStore;

    /**
     * Both write helpers are bound to the database given here, so the DAO must be built with the
     * database it will query.
     */
    public SimpleBookStoreDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfSimpleBookStore = new SimpleBookStoreInsertAdapter(roomDatabase);
        this.__deleteAdapterOfSimpleBookStore = new SimpleBookStoreDeleteAllStatement(roomDatabase);
    }

    @Override
    public final Object insert(final SimpleBookStore[] simpleBookStores, Continuation<? super Unit> continuation) {
        // Returns the suspend result as Object for the coroutine caller; passing true marks the
        // callable as transactional work for Room's coroutine executor.
        return CoroutinesRoom.execute(this.__db, true, new SimpleBookStoreInsertCallable(this, simpleBookStores), continuation);
    }

    @Override
    public final Object clear(Continuation<? super Unit> continuation) {
        // Runs DeletePdfLandscapeCallable against this DAO through the same transactional
        // coroutine path as insert.
        return CoroutinesRoom.execute(this.__db, true, new DeletePdfLandscapeCallable(this), continuation);
    }

    /**
     * Returns one case per joined row of the given store type, leaving out books whose isAdult
     * equals the second argument; books with a NULL isAdult also drop out, because NULL <> x is
     * never true in SQL.
     */
    public final List<SimpleBookStoreCase> query(String bookStoreType, String isAdult) {
        // Placeholder 1 takes the store type and placeholder 2 the isAdult value to exclude, in
        // the order bound below.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM Book AS book, SimpleBookStore AS sbs\n        WHERE book.deliverId = sbs.bookId AND sbs.bookStoreType=? AND book.isAdult<>?\n    ", 2);
        statement.bindString(1, bookStoreType);
        statement.bindString(2, isAdult);
        // Guards against running this blocking query from a coroutine context that belongs to a
        // suspending Room transaction.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, statement, true, null);
        try {
            // Both indexes refer to SimpleBookStore columns in the SELECT * result; a missing
            // column throws here, before any row is read.
            int bookStoreTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookStoreType");
            int bookIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            // Keys are distinct bookIds; each list stays empty until loadBooks fills it, and is
            // then shared by every row with that key.
            HashMap<String, ArrayList<Book>> booksByBookId = new HashMap<>();
            // First pass only collects keys, so loadBooks can fetch all books in one query instead
            // of one query per row.
            while (cursor.moveToNext()) {
                String bookId;
                if (cursor.isNull(bookIdIndex)) {
                    bookId = null;
                } else {
                    bookId = cursor.getString(bookIdIndex);
                }
                // A null bookId adds no key, and containsKey keeps a single list per id even when
                // several rows repeat it.
                if (bookId != null && !booksByBookId.containsKey(bookId)) {
                    booksByBookId.put(bookId, new ArrayList<>());
                }
            }
            // Rewinds so the second pass's moveToNext starts again on the first row.
            cursor.moveToPosition(-1);
            // Must run between the passes: the second pass hands out these lists, which hold
            // nothing until this call.
            loadBooks(booksByBookId);
            // Sized to the row count because each row becomes exactly one case.
            ArrayList<SimpleBookStoreCase> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SimpleBookStore simpleBookStore;
                // The store object is left null only when both of its columns are NULL.
                if (cursor.isNull(bookStoreTypeIndex) && cursor.isNull(bookIdIndex)) {
                    simpleBookStore = null;
                } else {
                    String storeType = cursor.getString(bookStoreTypeIndex);
                    String storeBookId = cursor.getString(bookIdIndex);
                    simpleBookStore = new SimpleBookStore(storeType, storeBookId);
                }
                String bookId;
                if (cursor.isNull(bookIdIndex)) {
                    bookId = null;
                } else {
                    bookId = cursor.getString(bookIdIndex);
                }
                // Example: rows with bookIds a, a, b give two keys; both a rows receive the same
                // list object, while a row with a null bookId gets a fresh empty list.
                ArrayList<Book> books = bookId != null ? booksByBookId.get(bookId) : new ArrayList<>();
                SimpleBookStoreCase simpleBookStoreCase = new SimpleBookStoreCase();
                simpleBookStoreCase.setSimpleBookStore(simpleBookStore);
                simpleBookStoreCase.setBooks(books);
                result.add(simpleBookStoreCase);
            }
            // The order of the result is the cursor's row order.
            return result;
        } finally {
            // Runs even when getColumnIndexOrThrow or loadBooks throws; release returns the query
            // object to Room's pool, so it must not be used afterwards.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final List<SimpleBookStoreCase> queryForHouseKeeping(String startDownloadDate) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM Book AS book, SimpleBookStore AS sbs\n        WHERE book.startDownloadDate <= ? AND book.startDownloadDate IS NOT NULL AND book.deliverId = sbs.bookId\n    ", 1);
        // The cutoff is bound as a string, so the <= compares it with the stored startDownloadDate
        // value.
        statement.bindString(1, startDownloadDate);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, statement, true, null);
        try {
            int bookStoreTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookStoreType");
            int bookIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            // Same two-pass pattern as query: collect bookIds, load their books, then build one
            // case per row.
            HashMap<String, ArrayList<Book>> booksByBookId = new HashMap<>();
            while (cursor.moveToNext()) {
                String bookId;
                if (cursor.isNull(bookIdIndex)) {
                    bookId = null;
                } else {
                    bookId = cursor.getString(bookIdIndex);
                }
                if (bookId != null && !booksByBookId.containsKey(bookId)) {
                    booksByBookId.put(bookId, new ArrayList<>());
                }
            }
            cursor.moveToPosition(-1);
            // Books are fetched by deliverId, which the join makes equal to each row's bookId.
            loadBooks(booksByBookId);
            ArrayList<SimpleBookStoreCase> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SimpleBookStore simpleBookStore;
                if (cursor.isNull(bookStoreTypeIndex) && cursor.isNull(bookIdIndex)) {
                    simpleBookStore = null;
                } else {
                    String storeType = cursor.getString(bookStoreTypeIndex);
                    String storeBookId = cursor.getString(bookIdIndex);
                    simpleBookStore = new SimpleBookStore(storeType, storeBookId);
                }
                String bookId;
                if (cursor.isNull(bookIdIndex)) {
                    bookId = null;
                } else {
                    bookId = cursor.getString(bookIdIndex);
                }
                // Rows sharing a bookId share one list instance, so a change to one case's books
                // shows in the others.
                ArrayList<Book> books = bookId != null ? booksByBookId.get(bookId) : new ArrayList<>();
                SimpleBookStoreCase simpleBookStoreCase = new SimpleBookStoreCase();
                simpleBookStoreCase.setSimpleBookStore(simpleBookStore);
                simpleBookStoreCase.setBooks(books);
                result.add(simpleBookStoreCase);
            }
            // Empty when no book matches the cutoff.
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final List<SimpleBookStoreCase> queryOrderByPublishDate(String bookStoreType, String isAdult) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM Book AS book, SimpleBookStore AS sbs\n        WHERE book.deliverId = sbs.bookId AND sbs.bookStoreType=? AND book.isAdult<>?\n        ORDER BY book.publishDate  DESC, book.deliverDate  DESC\n    ", 2);
        // Placeholder 1 takes the store type and placeholder 2 the excluded isAdult value.
        statement.bindString(1, bookStoreType);
        statement.bindString(2, isAdult);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, statement, true, null);
        try {
            int bookStoreTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookStoreType");
            int bookIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            // Map order plays no part in the result order; only the cursor rows decide it.
            HashMap<String, ArrayList<Book>> booksByBookId = new HashMap<>();
            while (cursor.moveToNext()) {
                String bookId;
                if (cursor.isNull(bookIdIndex)) {
                    bookId = null;
                } else {
                    bookId = cursor.getString(bookIdIndex);
                }
                if (bookId != null && !booksByBookId.containsKey(bookId)) {
                    booksByBookId.put(bookId, new ArrayList<>());
                }
            }
            cursor.moveToPosition(-1);
            // loadBooks runs its own IN query with no ORDER BY, so the order applies to cases, not
            // to books inside a list.
            loadBooks(booksByBookId);
            // One case per row, kept in the sorted order of the cursor.
            ArrayList<SimpleBookStoreCase> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SimpleBookStore simpleBookStore;
                if (cursor.isNull(bookStoreTypeIndex) && cursor.isNull(bookIdIndex)) {
                    simpleBookStore = null;
                } else {
                    String storeType = cursor.getString(bookStoreTypeIndex);
                    String storeBookId = cursor.getString(bookIdIndex);
                    simpleBookStore = new SimpleBookStore(storeType, storeBookId);
                }
                String bookId;
                if (cursor.isNull(bookIdIndex)) {
                    bookId = null;
                } else {
                    bookId = cursor.getString(bookIdIndex);
                }
                ArrayList<Book> books = bookId != null ? booksByBookId.get(bookId) : new ArrayList<>();
                SimpleBookStoreCase simpleBookStoreCase = new SimpleBookStoreCase();
                simpleBookStoreCase.setSimpleBookStore(simpleBookStore);
                simpleBookStoreCase.setBooks(books);
                result.add(simpleBookStoreCase);
            }
            // Cases come back in publishDate order, as the SQL sorted them.
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final List<SimpleBookStoreCase> queryOrderByHotDownload(String bookStoreType, String isAdult) {
        // Equal hotDownload values fall back to deliverDate, newest first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM Book AS book, SimpleBookStore AS sbs\n        WHERE book.deliverId = sbs.bookId AND sbs.bookStoreType=? AND book.isAdult<>?\n        ORDER BY book.hotDownload  DESC, book.deliverDate  DESC\n    ", 2);
        statement.bindString(1, bookStoreType);
        statement.bindString(2, isAdult);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, statement, true, null);
        try {
            int bookStoreTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookStoreType");
            int bookIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            HashMap<String, ArrayList<Book>> booksByBookId = new HashMap<>();
            while (cursor.moveToNext()) {
                String bookId;
                if (cursor.isNull(bookIdIndex)) {
                    bookId = null;
                } else {
                    bookId = cursor.getString(bookIdIndex);
                }
                if (bookId != null && !booksByBookId.containsKey(bookId)) {
                    booksByBookId.put(bookId, new ArrayList<>());
                }
            }
            cursor.moveToPosition(-1);
            // The book lists are filled before the second pass reads them.
            loadBooks(booksByBookId);
            ArrayList<SimpleBookStoreCase> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SimpleBookStore simpleBookStore;
                if (cursor.isNull(bookStoreTypeIndex) && cursor.isNull(bookIdIndex)) {
                    simpleBookStore = null;
                } else {
                    String storeType = cursor.getString(bookStoreTypeIndex);
                    String storeBookId = cursor.getString(bookIdIndex);
                    simpleBookStore = new SimpleBookStore(storeType, storeBookId);
                }
                String bookId;
                if (cursor.isNull(bookIdIndex)) {
                    bookId = null;
                } else {
                    bookId = cursor.getString(bookIdIndex);
                }
                // A null bookId cannot look up the map, so it gets its own empty list.
                ArrayList<Book> books = bookId != null ? booksByBookId.get(bookId) : new ArrayList<>();
                SimpleBookStoreCase simpleBookStoreCase = new SimpleBookStoreCase();
                simpleBookStoreCase.setSimpleBookStore(simpleBookStore);
                simpleBookStoreCase.setBooks(books);
                result.add(simpleBookStoreCase);
            }
            // Returned in hotDownload order as produced by the cursor.
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final List<SimpleBookStoreCase> queryOrderByLastReadDate(String bookStoreType, String isAdult) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM Book AS book, SimpleBookStore AS sbs\n        WHERE book.deliverId = sbs.bookId AND sbs.bookStoreType=? AND book.isAdult<>?\n        ORDER BY book.lastReadTime  DESC, book.startDownloadDate  DESC\n    ", 2);
        statement.bindString(1, bookStoreType);
        statement.bindString(2, isAdult);
        this.__db.assertNotSuspendingTransaction();
        // The cursor is read twice, first for keys and then for cases.
        Cursor cursor = DBUtil.query(this.__db, statement, true, null);
        try {
            int bookStoreTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookStoreType");
            int bookIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            HashMap<String, ArrayList<Book>> booksByBookId = new HashMap<>();
            while (cursor.moveToNext()) {
                String bookId;
                if (cursor.isNull(bookIdIndex)) {
                    bookId = null;
                } else {
                    bookId = cursor.getString(bookIdIndex);
                }
                if (bookId != null && !booksByBookId.containsKey(bookId)) {
                    booksByBookId.put(bookId, new ArrayList<>());
                }
            }
            // Without this rewind the second loop would start past the last row and return an
            // empty list.
            cursor.moveToPosition(-1);
            loadBooks(booksByBookId);
            ArrayList<SimpleBookStoreCase> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SimpleBookStore simpleBookStore;
                if (cursor.isNull(bookStoreTypeIndex) && cursor.isNull(bookIdIndex)) {
                    simpleBookStore = null;
                } else {
                    String storeType = cursor.getString(bookStoreTypeIndex);
                    String storeBookId = cursor.getString(bookIdIndex);
                    simpleBookStore = new SimpleBookStore(storeType, storeBookId);
                }
                String bookId;
                if (cursor.isNull(bookIdIndex)) {
                    bookId = null;
                } else {
                    bookId = cursor.getString(bookIdIndex);
                }
                // The books list for a key holds the Book rows loaded for that deliverId.
                ArrayList<Book> books = bookId != null ? booksByBookId.get(bookId) : new ArrayList<>();
                SimpleBookStoreCase simpleBookStoreCase = new SimpleBookStoreCase();
                simpleBookStoreCase.setSimpleBookStore(simpleBookStore);
                simpleBookStoreCase.setBooks(books);
                result.add(simpleBookStoreCase);
            }
            // Sorted by lastReadTime as produced by the cursor.
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final SimpleBookStoreCase query(String deliverId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM Book AS book, SimpleBookStore AS sbs\n        WHERE book.deliverId = ? AND sbs.bookId = book.deliverId\n    ", 1);
        statement.bindString(1, deliverId);
        this.__db.assertNotSuspendingTransaction();
        // Stays null unless the cursor has a first row.
        SimpleBookStoreCase simpleBookStoreCase = null;
        Cursor cursor = DBUtil.query(this.__db, statement, true, null);
        try {
            int bookStoreTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookStoreType");
            int bookIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            HashMap<String, ArrayList<Book>> booksByBookId = new HashMap<>();
            // Every row still goes through the key pass, though only the first row becomes a case.
            while (cursor.moveToNext()) {
                String bookId;
                if (cursor.isNull(bookIdIndex)) {
                    bookId = null;
                } else {
                    bookId = cursor.getString(bookIdIndex);
                }
                if (bookId != null && !booksByBookId.containsKey(bookId)) {
                    booksByBookId.put(bookId, new ArrayList<>());
                }
            }
            cursor.moveToPosition(-1);
            loadBooks(booksByBookId);
            // moveToFirst returns false on an empty cursor, which leaves the result null; when the
            // book has several store rows, only the first is returned.
            if (cursor.moveToFirst()) {
                SimpleBookStore simpleBookStore;
                if (cursor.isNull(bookStoreTypeIndex) && cursor.isNull(bookIdIndex)) {
                    simpleBookStore = null;
                } else {
                    String storeType = cursor.getString(bookStoreTypeIndex);
                    String storeBookId = cursor.getString(bookIdIndex);
                    simpleBookStore = new SimpleBookStore(storeType, storeBookId);
                }
                String bookId;
                if (cursor.isNull(bookIdIndex)) {
                    bookId = null;
                } else {
                    bookId = cursor.getString(bookIdIndex);
                }
                // The list comes from the map filled by loadBooks above.
                ArrayList<Book> books = bookId != null ? booksByBookId.get(bookId) : new ArrayList<>();
                simpleBookStoreCase = new SimpleBookStoreCase();
                simpleBookStoreCase.setSimpleBookStore(simpleBookStore);
                simpleBookStoreCase.setBooks(books);
            }
            // Null when the book has no SimpleBookStore entry or does not exist.
            return simpleBookStoreCase;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    // Fills each list in the map with the books whose deliverId equals the list's key.
    public final void loadBooks(HashMap<String, ArrayList<Book>> booksByDeliverId) {
        // An empty map needs no query, and returning here also avoids building an IN clause with
        // no placeholders.
        if (booksByDeliverId.keySet().isEmpty()) {
            return;
        }
        // Too many keys for one statement: fetch in smaller chunks.
        if (booksByDeliverId.size() > 999) {
            // 999 is SQLite's default limit on bound parameters per statement; RelationUtil splits
            // the map into chunks within that limit and passes each chunk back into this method,
            // where this size branch is no longer taken.
            RelationUtil.recursiveFetchHashMap(booksByDeliverId, true, chunk -> {
                loadBooks(chunk);
                // The callback returns Unit because RelationUtil takes a Kotlin function.
                return Unit.INSTANCE;
            });
            return;
        }
        // Builds SELECT with every Book column, FROM Book WHERE deliverId IN (...) with one
        // placeholder per key; for 3 keys the tail reads IN (?,?,?).
        StringBuilder sqlBuilder = StringUtil.newStringBuilder();
        // This column order fixes the numeric indexes 0 to 47 read in the loop below, so adding or
        // moving a column means renumbering those reads.
        sqlBuilder.append("SELECT `deliverId`,`title`,`type`,`category`,`cover`,`isRead`,`lastReadTime`,`isDownloadBook`,`coverPath`,`purchaseDate`,`publisher`,`authors`,`isTrial`,`downloadPercent`,`contendId`,`updateDate`,`vertical`,`trialDueDate`,`bookPath`,`bookSize`,`bookType`,`isGroup`,`isPushedPreview`,`publishDate`,`status`,`startDownloadDate`,`desc`,`deliverDate`,`onDate`,`readPercent`,`displayOrder`,`isAdult`,`hotDownload`,`isEmbeddedVideo`,`isProvideText`,`originalPrice`,`salePrice`,`isGift`,`giftName`,`giftPictureUrl`,`giftDesc`,`hasTrial`,`dpo`,`downloadSource`,`hasCompleteArticle`,`isHdPdf`,`goodsCode`,`showVoiceButton` FROM `Book` WHERE `deliverId` IN (");
        int size = booksByDeliverId.keySet().size();
        StringUtil.appendPlaceholders(sqlBuilder, size);
        sqlBuilder.append(")");
        // The argument count must match the placeholders appended, which is why both use the same
        // size.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sqlBuilder.toString(), size);
        // SQLite parameters are numbered from 1.
        int index = 1;
        // Keys are bound in keySet iteration order; the IN test does not depend on order.
        for (String key : booksByDeliverId.keySet()) {
            statement.bindString(index, key);
            index++;
        }
        // The cursor is read once, forward only.
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            // getColumnIndex returns -1 instead of throwing, so a result without deliverId leaves
            // every list empty.
            int deliverIdIndex = CursorUtil.getColumnIndex(cursor, "deliverId");
            if (deliverIdIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // Matches each row to its list by deliverId; a row whose id is not a key gives
                // null and is skipped.
                ArrayList<Book> books = booksByDeliverId.get(cursor.getString(deliverIdIndex));
                if (books != null) {
                    // Indexes follow the SELECT list: 0 is deliverId and 47 is showVoiceButton.
                    String deliverId = cursor.getString(0);
                    String title = cursor.isNull(1) ? null : cursor.getString(1);
                    String type = cursor.isNull(2) ? null : cursor.getString(2);
                    String category = cursor.isNull(3) ? null : cursor.getString(3);
                    String cover = cursor.isNull(4) ? null : cursor.getString(4);
                    String isRead = cursor.isNull(5) ? null : cursor.getString(5);
                    String lastReadTime = cursor.isNull(6) ? null : cursor.getString(6);
                    String isDownloadBook = cursor.isNull(7) ? null : cursor.getString(7);
                    String coverPath = cursor.isNull(8) ? null : cursor.getString(8);
                    String purchaseDate = cursor.isNull(9) ? null : cursor.getString(9);
                    String publisher = cursor.isNull(10) ? null : cursor.getString(10);
                    String authors = cursor.isNull(11) ? null : cursor.getString(11);
                    String isTrial = cursor.isNull(12) ? null : cursor.getString(12);
                    String downloadPercent = cursor.isNull(13) ? null : cursor.getString(13);
                    String contendId = cursor.isNull(14) ? null : cursor.getString(14);
                    String updateDate = cursor.isNull(15) ? null : cursor.getString(15);
                    String vertical = cursor.isNull(16) ? null : cursor.getString(16);
                    String trialDueDate = cursor.isNull(17) ? null : cursor.getString(17);
                    String bookPath = cursor.isNull(18) ? null : cursor.getString(18);
                    String bookSize = cursor.isNull(19) ? null : cursor.getString(19);
                    String bookType = cursor.isNull(20) ? null : cursor.getString(20);
                    // isGroup is read as a plain boolean, where any non-zero integer becomes true.
                    boolean isGroup = cursor.getInt(21) != 0;
                    String isPushedPreview = cursor.isNull(22) ? null : cursor.getString(22);
                    String publishDate = cursor.isNull(23) ? null : cursor.getString(23);
                    String status = cursor.isNull(24) ? null : cursor.getString(24);
                    String startDownloadDate = cursor.isNull(25) ? null : cursor.getString(25);
                    String desc = cursor.isNull(26) ? null : cursor.getString(26);
                    String deliverDate = cursor.isNull(27) ? null : cursor.getString(27);
                    String onDate = cursor.isNull(28) ? null : cursor.getString(28);
                    String readPercent = cursor.isNull(29) ? null : cursor.getString(29);
                    // Nullable integer columns become null Integers instead of 0, so a missing
                    // value stays distinct from zero.
                    Integer displayOrder = cursor.isNull(30) ? null : Integer.valueOf(cursor.getInt(30));
                    String isAdult = cursor.isNull(31) ? null : cursor.getString(31);
                    Integer hotDownload = cursor.isNull(32) ? null : Integer.valueOf(cursor.getInt(32));
                    String isEmbeddedVideo = cursor.isNull(33) ? null : cursor.getString(33);
                    String isProvideText = cursor.isNull(34) ? null : cursor.getString(34);
                    Integer originalPrice = cursor.isNull(35) ? null : Integer.valueOf(cursor.getInt(35));
                    Integer salePrice = cursor.isNull(36) ? null : Integer.valueOf(cursor.getInt(36));
                    // Nullable flags are read as Integer first and then mapped: NULL gives null, 0
                    // gives false, and any other value such as 1 or 2 gives true.
                    Integer isGiftValue = cursor.isNull(37) ? null : Integer.valueOf(cursor.getInt(37));
                    Boolean isGift;
                    if (isGiftValue == null) {
                        isGift = null;
                    } else {
                        isGift = Boolean.valueOf(isGiftValue.intValue() != 0);
                    }
                    String giftName = cursor.isNull(38) ? null : cursor.getString(38);
                    String giftPictureUrl = cursor.isNull(39) ? null : cursor.getString(39);
                    String giftDesc = cursor.isNull(40) ? null : cursor.getString(40);
                    Integer hasTrialValue = cursor.isNull(41) ? null : Integer.valueOf(cursor.getInt(41));
                    Boolean hasTrial;
                    if (hasTrialValue == null) {
                        hasTrial = null;
                    } else {
                        hasTrial = Boolean.valueOf(hasTrialValue.intValue() != 0);
                    }
                    String dpo = cursor.isNull(42) ? null : cursor.getString(42);
                    String downloadSource = cursor.isNull(43) ? null : cursor.getString(43);
                    Integer hasCompleteArticleValue = cursor.isNull(44) ? null : Integer.valueOf(cursor.getInt(44));
                    Boolean hasCompleteArticle;
                    if (hasCompleteArticleValue == null) {
                        hasCompleteArticle = null;
                    } else {
                        hasCompleteArticle = Boolean.valueOf(hasCompleteArticleValue.intValue() != 0);
                    }
                    Integer isHdPdfValue = cursor.isNull(45) ? null : Integer.valueOf(cursor.getInt(45));
                    Boolean isHdPdf;
                    if (isHdPdfValue == null) {
                        isHdPdf = null;
                    } else {
                        isHdPdf = Boolean.valueOf(isHdPdfValue.intValue() != 0);
                    }
                    String goodsCode = cursor.isNull(46) ? null : cursor.getString(46);
                    // The last argument reads showVoiceButton at index 47 as a non-nullable flag;
                    // the new Book is appended to the list shared by every case with this
                    // deliverId.
                    books.add(new Book(deliverId, title, type, category, cover, isRead, lastReadTime, isDownloadBook, coverPath, purchaseDate, publisher, authors, isTrial, downloadPercent, contendId, updateDate, vertical, trialDueDate, bookPath, bookSize, bookType, isGroup, isPushedPreview, publishDate, status, startDownloadDate, desc, deliverDate, onDate, readPercent, displayOrder, isAdult, hotDownload, isEmbeddedVideo, isProvideText, originalPrice, salePrice, isGift, giftName, giftPictureUrl, giftDesc, hasTrial, dpo, downloadSource, hasCompleteArticle, isHdPdf, goodsCode, cursor.getInt(47) != 0));
                }
            }
        } finally {
            // Also closes the cursor on the early return taken when deliverId is missing.
            cursor.close();
        }
    }
}
