/*
 * Defines the database schema through Room's open-helper delegate. createAllTables builds 38
 * tables and stamps room_master_table with a fixed identity hash. dropAllTables removes the same
 * 38 tables and then notifies destructive-migration callbacks. onOpen turns on SQLite foreign-key
 * enforcement for the connection and runs the open callbacks. onValidateSchema rebuilds the
 * expected TableInfo for each table in creation order, compares it with what TableInfo.read finds
 * in the file, and stops at the first difference. Any change to a CREATE statement must be
 * mirrored in its matching onValidateSchema block, or validation fails.
 */
package com.ixvinix.myBook.data;

import app.db.migrations.ColumnSetBuilder;
import app.db.migrations.SqlStatementRunner;
import app.db.migrations.TableInfoFormatter;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * RoomOpenHelper drives this delegate. It calls createAllTables and onCreate for a new file,
 * onPreMigrate/onValidateSchema/onPostMigrate around upgrades, dropAllTables for destructive
 * migrations, and onOpen on every open. The delegate's own state is only the database reference
 * held below.
 */
public final class MyBookDbSchemaDelegate extends RoomOpenHelper.Delegate {
    /**
     * Database object passed to the static MyBookDB_Impl helpers. Those helpers supply the
     * callback lists, store the opened connection and set up the invalidation tracker, so every
     * lifecycle method depends on this reference.
     */
    public final MyBookDB_Impl myBookDb;

    /**
     * Captures the owning database once. The schema work itself uses only the
     * SupportSQLiteDatabase passed into each lifecycle call.
     */
    public MyBookDbSchemaDelegate(MyBookDB_Impl db) {
        // RoomOpenHelper.Delegate takes the schema version here, so this delegate describes
        // version 20. Raising it without changing createAllTables and onValidateSchema to match
        // leaves the version and the validated layout out of step.
        super(20);
        myBookDb = db;
    }

    /**
     * Creates every table with CREATE TABLE IF NOT EXISTS, so running it on a file that already
     * has some of them skips those and creates the rest. Statements go to
     * SqlStatementRunner.executeAll in groups of four. Every table named in a FOREIGN KEY clause
     * is created earlier in the sequence than the table that references it, although SQLite does
     * not require the parent to exist at CREATE time.
     */
    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // Book is keyed by deliverId TEXT NOT NULL, and many later tables point at that key.
        // ReadingChallengeDetail.caRid is NOT NULL and references ReadingChallenge with ON UPDATE
        // CASCADE ON DELETE RESTRICT. With enforcement on, a challenge cannot be deleted while
        // detail rows still use it, and renumbering its caRid rewrites the details. The column
        // named `desc` in Book needs the backticks because DESC is an SQL keyword.
        SqlStatementRunner.executeAll(db, "CREATE TABLE IF NOT EXISTS `CompleteArticle` (`deliverId` TEXT NOT NULL, `bookArticles` TEXT, PRIMARY KEY(`deliverId`))", 
                "CREATE TABLE IF NOT EXISTS `ReadingChallenge` (`caRid` INTEGER NOT NULL, `caTitle` TEXT, `caContext` TEXT, `caDetails` TEXT, `onDate` TEXT, `offDate` TEXT, `caType` TEXT, `isPass` INTEGER, `giftName` TEXT, `giftImg` TEXT, `giftPrice` INTEGER, `achieveDetails` TEXT, PRIMARY KEY(`caRid`))", 
                "CREATE TABLE IF NOT EXISTS `ReadingChallengeDetail` (`rid` INTEGER NOT NULL, `picUrl` TEXT, `androidUrl` TEXT, `bannerType` TEXT, `isEmbeddedBrowser` INTEGER, `threshold` INTEGER, `deliverId` TEXT, `targetDeliverId` TEXT, `bookName` TEXT, `imgUrl1` TEXT, `imgUrl2` TEXT, `imgUrl3` TEXT, `imgUrl4` TEXT, `imgUrl5` TEXT, `serviceId` TEXT, `serviceName` TEXT, `serviceImg1` TEXT, `serviceImg2` TEXT, `serviceImg3` TEXT, `serviceImg4` TEXT, `serviceImg5` TEXT, `contentGroupId` TEXT, `contentGroupName` TEXT, `contentGroupImg1` TEXT, `contentGroupImg2` TEXT, `contentGroupImg3` TEXT, `contentGroupImg4` TEXT, `contentGroupImg5` TEXT, `caRid` INTEGER NOT NULL, PRIMARY KEY(`rid`), FOREIGN KEY(`caRid`) REFERENCES `ReadingChallenge`(`caRid`) ON UPDATE CASCADE ON DELETE RESTRICT )", 
                "CREATE TABLE IF NOT EXISTS `Book` (`deliverId` TEXT NOT NULL, `title` TEXT, `type` TEXT, `category` TEXT, `cover` TEXT, `isRead` TEXT, `lastReadTime` TEXT, `isDownloadBook` TEXT, `coverPath` TEXT, `purchaseDate` TEXT, `publisher` TEXT, `authors` TEXT, `isTrial` TEXT, `downloadPercent` TEXT, `contendId` TEXT, `updateDate` TEXT, `vertical` TEXT, `trialDueDate` TEXT, `bookPath` TEXT, `bookSize` TEXT, `bookType` TEXT, `isGroup` INTEGER NOT NULL, `isPushedPreview` TEXT, `publishDate` TEXT, `status` TEXT, `startDownloadDate` TEXT, `desc` TEXT, `deliverDate` TEXT, `onDate` TEXT, `readPercent` TEXT, `displayOrder` INTEGER, `isAdult` TEXT, `hotDownload` INTEGER, `isEmbeddedVideo` TEXT, `isProvideText` TEXT, `originalPrice` INTEGER, `salePrice` INTEGER, `isGift` INTEGER, `giftName` TEXT, `giftPictureUrl` TEXT, `giftDesc` TEXT, `hasTrial` INTEGER, `dpo` TEXT, `downloadSource` TEXT, `hasCompleteArticle` INTEGER, `isHdPdf` INTEGER, `goodsCode` TEXT, `showVoiceButton` INTEGER NOT NULL, PRIMARY KEY(`deliverId`))");
        // MonthlyServiceVideoMapping declares `id` as INTEGER PRIMARY KEY AUTOINCREMENT without
        // NOT NULL, so onValidateSchema expects that id to be nullable. Its serviceCode and
        // videoId are nullable references to MonthlyService and Video, and SQLite does not check a
        // NULL foreign-key value. SimpleBookStore has a two-column key and points bookId at
        // Book.deliverId rather than at a column with the same name.
        SqlStatementRunner.executeAll(db, "CREATE TABLE IF NOT EXISTS `Video` (`videoId` TEXT NOT NULL, `videoName` TEXT NOT NULL, `publisher` TEXT, `author` TEXT, `publishDate` TEXT, `sourceUrl` TEXT, `description` TEXT, `onDate` TEXT, `offDate` TEXT, `isAdult` INTEGER, `modifiedDate` TEXT, `referenceType` TEXT, `relationVideos` TEXT, `isRead` TEXT, `lastReadTime` TEXT, PRIMARY KEY(`videoId`))", 
                "CREATE TABLE IF NOT EXISTS `MonthlyService` (`serviceCode` TEXT NOT NULL, `serviceName` TEXT, `subscribed` TEXT, `expExpired` INTEGER, `iapExp` INTEGER, `desc` TEXT, `catDisplay` TEXT, `isAdult` INTEGER, `isActivity` INTEGER, `videoDisplay` INTEGER, `defaultCover` TEXT, `isVideoIcon` INTEGER, `price` INTEGER, `endDate` TEXT, `isGetFree` INTEGER, `nickname` TEXT, `picUrlBig` TEXT, `picUrlSmall` TEXT, `displayOrder` INTEGER, `isProvideText` INTEGER, `iapDesc` TEXT, `iapExpDays` INTEGER, `iapProductId` TEXT, `iapPrice` INTEGER, PRIMARY KEY(`serviceCode`))", 
                "CREATE TABLE IF NOT EXISTS `MonthlyServiceVideoMapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `serviceCode` TEXT, `videoId` TEXT, FOREIGN KEY(`serviceCode`) REFERENCES `MonthlyService`(`serviceCode`) ON UPDATE CASCADE ON DELETE RESTRICT , FOREIGN KEY(`videoId`) REFERENCES `Video`(`videoId`) ON UPDATE CASCADE ON DELETE RESTRICT )", 
                "CREATE TABLE IF NOT EXISTS `SimpleBookStore` (`bookStoreType` TEXT NOT NULL, `bookId` TEXT NOT NULL, PRIMARY KEY(`bookStoreType`, `bookId`), FOREIGN KEY(`bookId`) REFERENCES `Book`(`deliverId`) ON UPDATE CASCADE ON DELETE RESTRICT )");
        // Banner, MyBookCase and ReadingRecord have no foreign keys. Banner and ReadingRecord
        // declare their AUTOINCREMENT id NOT NULL, but MyBookCase does not, and the validator
        // checks that nullability flag column by column. ServiceBookMapping is keyed by
        // (serviceCode, deliverId) and restricts deletes on both MonthlyService and Book.
        SqlStatementRunner.executeAll(db, "CREATE TABLE IF NOT EXISTS `Banner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activiytName` TEXT, `activityUrl` TEXT, `simpleBookStoreType` TEXT, `imgUrl` TEXT, `useEmbeddedBrowser` INTEGER)", 
                "CREATE TABLE IF NOT EXISTS `MyBookCase` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `subId` TEXT, `bookType` TEXT, `groupName` TEXT, `readingProcess` TEXT, `epubReadingRecord` TEXT, `pdfReadingRecord` TEXT, `bookCase` TEXT, `status` TEXT, `deliverId` TEXT)", 
                "CREATE TABLE IF NOT EXISTS `ReadingRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` TEXT, `major` TEXT, `minor` TEXT, `itemType` TEXT, `itemId` TEXT, `itemName` TEXT, `itemImg1` TEXT, `itemImg2` TEXT, `itemImg3` TEXT, `itemImg4` TEXT, `itemImg5` TEXT, `description` TEXT, `isAdult` TEXT)", 
                "CREATE TABLE IF NOT EXISTS `ServiceBookMapping` (`serviceCode` TEXT NOT NULL, `deliverId` TEXT NOT NULL, `deliverDate` TEXT NOT NULL, PRIMARY KEY(`serviceCode`, `deliverId`), FOREIGN KEY(`serviceCode`) REFERENCES `MonthlyService`(`serviceCode`) ON UPDATE CASCADE ON DELETE RESTRICT , FOREIGN KEY(`deliverId`) REFERENCES `Book`(`deliverId`) ON UPDATE CASCADE ON DELETE RESTRICT )");
        // BookProfileOthers and BookToc use ON DELETE CASCADE, so deleting a Book row also removes
        // its profile and table-of-contents rows. The RESTRICT mappings in the other groups
        // instead block that delete. GroupBookMapping's foreign key to ContentGroup spans two
        // columns, in the same order as ContentGroup's own composite primary key (serviceCode,
        // contentGroupId).
        SqlStatementRunner.executeAll(db, "CREATE TABLE IF NOT EXISTS `BookProfileOthers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deliverId` TEXT NOT NULL, `data` TEXT, FOREIGN KEY(`deliverId`) REFERENCES `Book`(`deliverId`) ON UPDATE CASCADE ON DELETE CASCADE )", 
                "CREATE TABLE IF NOT EXISTS `ContentGroup` (`serviceCode` TEXT NOT NULL, `contentGroupId` TEXT NOT NULL, `groupName` TEXT, `dpo` INTEGER, `pic` TEXT, `lastDeliverDate` TEXT, `lastPublishDate` TEXT, PRIMARY KEY(`serviceCode`, `contentGroupId`))", 
                "CREATE TABLE IF NOT EXISTS `GroupBookMapping` (`serviceCode` TEXT NOT NULL, `contentGroupId` TEXT NOT NULL, `deliverId` TEXT NOT NULL, `deliverDate` TEXT, PRIMARY KEY(`serviceCode`, `contentGroupId`, `deliverId`), FOREIGN KEY(`serviceCode`, `contentGroupId`) REFERENCES `ContentGroup`(`serviceCode`, `contentGroupId`) ON UPDATE CASCADE ON DELETE RESTRICT , FOREIGN KEY(`deliverId`) REFERENCES `Book`(`deliverId`) ON UPDATE CASCADE ON DELETE RESTRICT )", 
                "CREATE TABLE IF NOT EXISTS `BookToc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deliverId` TEXT NOT NULL, `title` TEXT, `imgUrl` TEXT, FOREIGN KEY(`deliverId`) REFERENCES `Book`(`deliverId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Category and DownloadInformation carry serviceCode/deliverId columns without FOREIGN KEY
        // clauses, so SQLite does not tie them to any other table. Donation's only column is its
        // key, deliverId, which cascades on delete from Book. NewBookNotification is keyed by
        // serviceCode alone.
        SqlStatementRunner.executeAll(db, "CREATE TABLE IF NOT EXISTS `Category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `contentGroupId` TEXT, `serviceCode` TEXT)", 
                "CREATE TABLE IF NOT EXISTS `DownloadInformation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadId` TEXT, `deliverId` TEXT NOT NULL, `serviceCode` TEXT, `status` TEXT, `time` TEXT)", 
                "CREATE TABLE IF NOT EXISTS `Donation` (`deliverId` TEXT NOT NULL, PRIMARY KEY(`deliverId`), FOREIGN KEY(`deliverId`) REFERENCES `Book`(`deliverId`) ON UPDATE CASCADE ON DELETE CASCADE )", 
                "CREATE TABLE IF NOT EXISTS `NewBookNotification` (`serviceCode` TEXT NOT NULL, `serviceName` TEXT, `isActive` TEXT, `isNewBookNotification` TEXT, `isContentGroupSubscribable` TEXT, PRIMARY KEY(`serviceCode`))");
        // NewBookNotificationGroup cascades deletes from NewBookNotification, so removing a
        // service row clears its groups. Highlight and EpubBookmark store their percent values as
        // REAL, and the validator expects the same REAL type for those columns. None of the reader
        // tables in this group reference Book.
        SqlStatementRunner.executeAll(db, "CREATE TABLE IF NOT EXISTS `NewBookNotificationGroup` (`serviceCode` TEXT NOT NULL, `contentGroupId` TEXT NOT NULL, `contentGroupName` TEXT, PRIMARY KEY(`serviceCode`, `contentGroupId`), FOREIGN KEY(`serviceCode`) REFERENCES `NewBookNotification`(`serviceCode`) ON UPDATE CASCADE ON DELETE CASCADE )", 
                "CREATE TABLE IF NOT EXISTS `OpenBookLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `deliverId` TEXT, `openBookSource` TEXT, `deviceId` TEXT)", 
                "CREATE TABLE IF NOT EXISTS `Highlight` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `idRef` TEXT, `bookId` TEXT, `serialize` TEXT, `text` TEXT, `isNote` INTEGER, `cfi` TEXT, `title` TEXT, `spitSerialize` TEXT, `percentOfHtml` REAL, `percentOfBook` REAL, `spineItemPageIndex` INTEGER, `horizontalCFI` TEXT, `verticalCFI` TEXT, `locatorJson` TEXT)", 
                "CREATE TABLE IF NOT EXISTS `EpubBookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bookId` TEXT, `cfi` TEXT, `idRef` TEXT, `text` TEXT, `title` TEXT, `percentOfHtml` REAL, `percentOfBook` REAL, `horizontalCFI` TEXT, `verticalCFI` TEXT, `locatorJson` TEXT)");
        // EpubSetting is the widest reader table here, at 33 columns. AppLog requires data and
        // time to be non-null. PdfAnnotation keys each annotation by (deliverId, page), so a
        // second annotation for the same page of the same book conflicts with the first instead of
        // adding a row.
        SqlStatementRunner.executeAll(db, "CREATE TABLE IF NOT EXISTS `EpubReadingProgress` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bookId` TEXT, `percentage` TEXT, `htmlSize` TEXT)", 
                "CREATE TABLE IF NOT EXISTS `EpubSetting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `textSize` INTEGER, `columnGap` INTEGER, `doublePage` INTEGER, `slidePage` INTEGER, `gestureSize` INTEGER, `scrollMode` INTEGER, `style` TEXT, `bookId` TEXT, `lastIdRef` TEXT, `lastIndex` TEXT, `lock` TEXT, `land` TEXT, `preservePlaybackWhenScroll` INTEGER, `escapables` TEXT, `escapeEscapables` INTEGER, `skippables` TEXT, `skipSkippables` INTEGER, `enableClick` INTEGER, `rate` REAL, `synchronizationGranularity` TEXT, `automaticPageTurn` INTEGER, `pageTransition` INTEGER, `fontStyle` INTEGER, `syncTime` TEXT, `layout` TEXT, `vhSettingIsShow` INTEGER, `vhSettingForCms` TEXT, `enableGpuHadwareAccelerationCss3d` INTEGER, `locatorJson` TEXT, `ttsSubtitle` INTEGER, `contentSupportsVertical` INTEGER, `contentSupportsHorizontal` INTEGER)", 
                "CREATE TABLE IF NOT EXISTS `AppLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, `time` TEXT NOT NULL)", 
                "CREATE TABLE IF NOT EXISTS `PdfAnnotation` (`deliverId` TEXT NOT NULL, `page` INTEGER NOT NULL, `annotation` TEXT NOT NULL, PRIMARY KEY(`deliverId`, `page`))");
        // Each PDF table is keyed by deliverId. PdfPageSwitch, PdfLastPage and
        // PdfLandscapePageMode therefore hold at most one row per book, while PdfBookmark adds
        // page to its key to allow one row per bookmarked page. All of these columns are NOT NULL.
        SqlStatementRunner.executeAll(db, "CREATE TABLE IF NOT EXISTS `PdfBookmark` (`deliverId` TEXT NOT NULL, `page` INTEGER NOT NULL, PRIMARY KEY(`deliverId`, `page`))", 
                "CREATE TABLE IF NOT EXISTS `PdfPageSwitch` (`deliverId` TEXT NOT NULL, `direction` INTEGER NOT NULL, PRIMARY KEY(`deliverId`))", 
                "CREATE TABLE IF NOT EXISTS `PdfLastPage` (`deliverId` TEXT NOT NULL, `page` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`deliverId`))", 
                "CREATE TABLE IF NOT EXISTS `PdfLandscapePageMode` (`deliverId` TEXT NOT NULL, `pageMode` INTEGER NOT NULL, PRIMARY KEY(`deliverId`))");
        // PendingUploadReadingInfo keeps one row per deliverId. PendingUploadAnnotationInfo uses
        // an AUTOINCREMENT id and can hold many rows per book. MomoBanner and HomeCategory both
        // have a column named `order`, an SQL keyword, so it must stay back-quoted in these
        // statements.
        SqlStatementRunner.executeAll(db, "CREATE TABLE IF NOT EXISTS `PendingUploadReadingInfo` (`deliverId` TEXT NOT NULL, `type` TEXT, `updateTime` TEXT, `percentage` TEXT, `page` INTEGER, `lastIndex` TEXT, `lastIdRef` TEXT, PRIMARY KEY(`deliverId`))", 
                "CREATE TABLE IF NOT EXISTS `PendingUploadAnnotationInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `deliverId` TEXT, `type` TEXT, `action` TEXT, `value` TEXT, `updateTime` TEXT)", 
                "CREATE TABLE IF NOT EXISTS `MomoBanner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayArea` TEXT, `toothPosition` INTEGER, `order` INTEGER, `bannerName` TEXT, `bannerUrl` TEXT, `imgUrl` TEXT, `openType` INTEGER, `bannerType` INTEGER, `deliverID` TEXT, `serviceID` TEXT, `checkAdultLock` INTEGER)", 
                "CREATE TABLE IF NOT EXISTS `HomeCategory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `layer` INTEGER, `order` INTEGER, `categoryName` TEXT, `layerOneIndex` INTEGER, `categoryCode` TEXT)");
        // Besides the last two tables, this group creates room_master_table and writes the
        // identity hash with INSERT OR REPLACE under the fixed id 42. Running it again overwrites
        // that one row instead of adding rows. If the hash is changed, it must be changed together
        // with the hash the surrounding database code compares against.
        SqlStatementRunner.executeAll(db, "CREATE TABLE IF NOT EXISTS `HomeCategoryBook` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryCode` TEXT NOT NULL, `deliverId` TEXT NOT NULL, `position` INTEGER NOT NULL)", 
                "CREATE TABLE IF NOT EXISTS `CmsBookSetting` (`deliverId` TEXT NOT NULL, `syncTime` TEXT, `layout` TEXT, `slidePageValue` TEXT, `fontStyleValue` TEXT, `portraitValue` TEXT, `portraitIsShow` INTEGER NOT NULL, `direction` TEXT, PRIMARY KEY(`deliverId`))", 
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", 
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ddab98cc7ab28e1fb0e29f29a483c41')");
    }

    /**
     * Drops the same 38 tables createAllTables makes, each with IF EXISTS, so tables that are
     * already missing are skipped without error. room_master_table is not dropped here; the INSERT
     * OR REPLACE in createAllTables overwrites its row afterward. The destructive-migration
     * callbacks run only after every DROP has finished.
     */
    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // The groups of four follow the same order as createAllTables, which keeps the two lists
        // easy to compare when a table is added or removed.
        SqlStatementRunner.executeAll(db, "DROP TABLE IF EXISTS `CompleteArticle`", 
                "DROP TABLE IF EXISTS `ReadingChallenge`", 
                "DROP TABLE IF EXISTS `ReadingChallengeDetail`", 
                "DROP TABLE IF EXISTS `Book`");
        SqlStatementRunner.executeAll(db, "DROP TABLE IF EXISTS `Video`", 
                "DROP TABLE IF EXISTS `MonthlyService`", 
                "DROP TABLE IF EXISTS `MonthlyServiceVideoMapping`", 
                "DROP TABLE IF EXISTS `SimpleBookStore`");
        SqlStatementRunner.executeAll(db, "DROP TABLE IF EXISTS `Banner`", 
                "DROP TABLE IF EXISTS `MyBookCase`", 
                "DROP TABLE IF EXISTS `ReadingRecord`", 
                "DROP TABLE IF EXISTS `ServiceBookMapping`");
        SqlStatementRunner.executeAll(db, "DROP TABLE IF EXISTS `BookProfileOthers`", 
                "DROP TABLE IF EXISTS `ContentGroup`", 
                "DROP TABLE IF EXISTS `GroupBookMapping`", 
                "DROP TABLE IF EXISTS `BookToc`");
        SqlStatementRunner.executeAll(db, "DROP TABLE IF EXISTS `Category`", 
                "DROP TABLE IF EXISTS `DownloadInformation`", 
                "DROP TABLE IF EXISTS `Donation`", 
                "DROP TABLE IF EXISTS `NewBookNotification`");
        SqlStatementRunner.executeAll(db, "DROP TABLE IF EXISTS `NewBookNotificationGroup`", 
                "DROP TABLE IF EXISTS `OpenBookLog`", 
                "DROP TABLE IF EXISTS `Highlight`", 
                "DROP TABLE IF EXISTS `EpubBookmark`");
        SqlStatementRunner.executeAll(db, "DROP TABLE IF EXISTS `EpubReadingProgress`", 
                "DROP TABLE IF EXISTS `EpubSetting`", 
                "DROP TABLE IF EXISTS `AppLog`", 
                "DROP TABLE IF EXISTS `PdfAnnotation`");
        SqlStatementRunner.executeAll(db, "DROP TABLE IF EXISTS `PdfBookmark`", 
                "DROP TABLE IF EXISTS `PdfPageSwitch`", 
                "DROP TABLE IF EXISTS `PdfLastPage`", 
                "DROP TABLE IF EXISTS `PdfLandscapePageMode`");
        SqlStatementRunner.executeAll(db, "DROP TABLE IF EXISTS `PendingUploadReadingInfo`", 
                "DROP TABLE IF EXISTS `PendingUploadAnnotationInfo`", 
                "DROP TABLE IF EXISTS `MomoBanner`", 
                "DROP TABLE IF EXISTS `HomeCategory`");
        // The last two tables are dropped with direct execSQL calls rather than a grouped
        // executeAll. Both paths run one statement each against the same connection.
        db.execSQL("DROP TABLE IF EXISTS `HomeCategoryBook`");
        db.execSQL("DROP TABLE IF EXISTS `CmsBookSetting`");
        // Fetches the callback list through a static MyBookDB_Impl helper, keyed by the database
        // held in myBookDb.
        List list = MyBookDB_Impl.getCallbacks(myBookDb);
        // A null list means no callbacks are registered, and the notification loop is skipped.
        // Otherwise each callback gets onDestructiveMigration with the same connection, in list
        // order, after the tables are gone.
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
            }
        }
    }

    /**
     * Runs the registered onCreate callbacks. RoomOpenHelper calls this after createAllTables on a
     * newly created file, so the callbacks see the full empty schema.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        // This list comes from a different MyBookDB_Impl helper than the ones used by
        // dropAllTables and onOpen. Null is treated as "no callbacks" and skipped, as in the other
        // lifecycle methods.
        List list = MyBookDB_Impl.getCallbacksAlt(myBookDb);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(db);
            }
        }
    }

    /**
     * Runs on every open. The order is: record the connection, enable foreign keys, set up
     * invalidation tracking, then notify callbacks. Callbacks therefore run on a connection that
     * already enforces the schema's constraints.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // Stores the opened connection in myBookDb before anything else, so the later steps and
        // the callbacks act on a database object that already knows its connection.
        MyBookDB_Impl.setDatabase(myBookDb, db);
        db.execSQL("PRAGMA foreign_keys = ON");
        MyBookDB_Impl.initInvalidationTracker(myBookDb, db);
        // The open callbacks come from their own helper list. They run last and receive the
        // configured connection; a null list skips them.
        List list = MyBookDB_Impl.getCallbacksOther(myBookDb);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(db);
            }
        }
    }

    /**
     * Runs before any migration step. Room's DBUtil.dropFtsSyncTriggers removes the FTS sync
     * triggers found in the database so migrations can alter tables without those triggers firing.
     */
    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Checks each table in turn, in the same order createAllTables builds them. For each one it
     * builds a TableInfo from the expected columns, foreign keys and an empty index set, then
     * compares it with TableInfo.read of the actual table. The first mismatch returns a failed
     * result naming that table with "Expected" and "Found" dumps; later tables are not checked.
     * RoomOpenHelper turns a failed result into an IllegalStateException carrying that message.
     */
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each map's initial capacity equals the table's column count. CompleteArticle has 2
        // columns: deliverId is put directly, and bookArticles is added by the helper call on the
        // next line.
        HashMap<String, TableInfo.Column> c_f = new HashMap<>(2);
        // The Column arguments are name, declared type, notNull flag, primary-key position and
        // default value, followed by a last argument that is 1 throughout this method. Position 0
        // means the column is not part of the key; 1, 2, 3 give its order within a composite key.
        c_f.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 1, null, 1));
        // ColumnSetBuilder.putColumnAndCreateSet puts the final column into the map and returns
        // the foreign-key set for the table. Throughout this method its last argument matches the
        // number of ForeignKey entries added to that set afterward: 0 here, 2 for
        // MonthlyServiceVideoMapping.
        HashSet<TableInfo.ForeignKey> k_f = ColumnSetBuilder.putColumnAndCreateSet(c_f, "bookArticles", new TableInfo.Column("bookArticles", "TEXT", false, 0, null, 1), 0);
        // No CREATE INDEX appears in createAllTables, so every table expects an empty index set.
        // Adding an index to a table means adding it here as well.
        HashSet<TableInfo.Index> i_f = new HashSet<>(0);
        // The expected TableInfo combines the table name with the column map, the foreign-key set
        // and the index set built above.
        TableInfo t_f = new TableInfo("CompleteArticle", c_f, k_f, i_f);
        // Reads the live table's columns, foreign keys and indices from the opened file, for
        // comparison with the expected description.
        TableInfo t_s = TableInfo.read(db, "CompleteArticle");
        // TableInfo equality covers columns, foreign keys and indices. A change in a column's
        // type, nullability or key position, a renamed column or a changed foreign-key action
        // makes the two unequal.
        if (!t_f.equals(t_s)) {
            // The failure message is built by TableInfoFormatter.concatTableInfo from a label
            // naming the table and its entity class, the expected info, a separator and the found
            // info. Every later block follows the same pattern with its own table.
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("CompleteArticle(com.ixvinix.myBook.data.entity.CompleteArticle).\n Expected:\n", t_f, "\n Found:\n", t_s));
        }
        // ReadingChallenge expects 12 columns. caRid is the key and not null, and it is the only
        // INTEGER PRIMARY KEY declared without AUTOINCREMENT in this group. The other eleven
        // columns are nullable, the last one, achieveDetails, being added through the helper.
        HashMap<String, TableInfo.Column> c_f2 = new HashMap<>(12);
        c_f2.put("caRid", new TableInfo.Column("caRid", "INTEGER", true, 1, null, 1));
        c_f2.put("caTitle", new TableInfo.Column("caTitle", "TEXT", false, 0, null, 1));
        c_f2.put("caContext", new TableInfo.Column("caContext", "TEXT", false, 0, null, 1));
        c_f2.put("caDetails", new TableInfo.Column("caDetails", "TEXT", false, 0, null, 1));
        c_f2.put("onDate", new TableInfo.Column("onDate", "TEXT", false, 0, null, 1));
        c_f2.put("offDate", new TableInfo.Column("offDate", "TEXT", false, 0, null, 1));
        c_f2.put("caType", new TableInfo.Column("caType", "TEXT", false, 0, null, 1));
        c_f2.put("isPass", new TableInfo.Column("isPass", "INTEGER", false, 0, null, 1));
        c_f2.put("giftName", new TableInfo.Column("giftName", "TEXT", false, 0, null, 1));
        c_f2.put("giftImg", new TableInfo.Column("giftImg", "TEXT", false, 0, null, 1));
        c_f2.put("giftPrice", new TableInfo.Column("giftPrice", "INTEGER", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f2 = ColumnSetBuilder.putColumnAndCreateSet(c_f2, "achieveDetails", new TableInfo.Column("achieveDetails", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f2 = new HashSet<>(0);
        TableInfo t_f2 = new TableInfo("ReadingChallenge", c_f2, k_f2, i_f2);
        TableInfo t_s2 = TableInfo.read(db, "ReadingChallenge");
        if (!t_f2.equals(t_s2)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("ReadingChallenge(com.ixvinix.myBook.data.entity.ReadingChallenge).\n Expected:\n", t_f2, "\n Found:\n", t_s2));
        }
        // ReadingChallengeDetail expects 29 columns. Twenty-eight are put directly, with rid as
        // primary key at position 1. caRid is added last through the helper.
        HashMap<String, TableInfo.Column> c_f3 = new HashMap<>(29);
        c_f3.put("rid", new TableInfo.Column("rid", "INTEGER", true, 1, null, 1));
        c_f3.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0, null, 1));
        c_f3.put("androidUrl", new TableInfo.Column("androidUrl", "TEXT", false, 0, null, 1));
        c_f3.put("bannerType", new TableInfo.Column("bannerType", "TEXT", false, 0, null, 1));
        c_f3.put("isEmbeddedBrowser", new TableInfo.Column("isEmbeddedBrowser", "INTEGER", false, 0, null, 1));
        c_f3.put("threshold", new TableInfo.Column("threshold", "INTEGER", false, 0, null, 1));
        c_f3.put("deliverId", new TableInfo.Column("deliverId", "TEXT", false, 0, null, 1));
        c_f3.put("targetDeliverId", new TableInfo.Column("targetDeliverId", "TEXT", false, 0, null, 1));
        c_f3.put("bookName", new TableInfo.Column("bookName", "TEXT", false, 0, null, 1));
        c_f3.put("imgUrl1", new TableInfo.Column("imgUrl1", "TEXT", false, 0, null, 1));
        c_f3.put("imgUrl2", new TableInfo.Column("imgUrl2", "TEXT", false, 0, null, 1));
        c_f3.put("imgUrl3", new TableInfo.Column("imgUrl3", "TEXT", false, 0, null, 1));
        c_f3.put("imgUrl4", new TableInfo.Column("imgUrl4", "TEXT", false, 0, null, 1));
        c_f3.put("imgUrl5", new TableInfo.Column("imgUrl5", "TEXT", false, 0, null, 1));
        c_f3.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, 1));
        c_f3.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
        c_f3.put("serviceImg1", new TableInfo.Column("serviceImg1", "TEXT", false, 0, null, 1));
        c_f3.put("serviceImg2", new TableInfo.Column("serviceImg2", "TEXT", false, 0, null, 1));
        c_f3.put("serviceImg3", new TableInfo.Column("serviceImg3", "TEXT", false, 0, null, 1));
        c_f3.put("serviceImg4", new TableInfo.Column("serviceImg4", "TEXT", false, 0, null, 1));
        c_f3.put("serviceImg5", new TableInfo.Column("serviceImg5", "TEXT", false, 0, null, 1));
        c_f3.put("contentGroupId", new TableInfo.Column("contentGroupId", "TEXT", false, 0, null, 1));
        c_f3.put("contentGroupName", new TableInfo.Column("contentGroupName", "TEXT", false, 0, null, 1));
        c_f3.put("contentGroupImg1", new TableInfo.Column("contentGroupImg1", "TEXT", false, 0, null, 1));
        c_f3.put("contentGroupImg2", new TableInfo.Column("contentGroupImg2", "TEXT", false, 0, null, 1));
        c_f3.put("contentGroupImg3", new TableInfo.Column("contentGroupImg3", "TEXT", false, 0, null, 1));
        c_f3.put("contentGroupImg4", new TableInfo.Column("contentGroupImg4", "TEXT", false, 0, null, 1));
        c_f3.put("contentGroupImg5", new TableInfo.Column("contentGroupImg5", "TEXT", false, 0, null, 1));
        // caRid is NOT NULL but has key position 0, because it is a foreign key rather than part
        // of this table's primary key. The helper's count of 1 matches the single ForeignKey added
        // next.
        HashSet<TableInfo.ForeignKey> k_f3 = ColumnSetBuilder.putColumnAndCreateSet(c_f3, "caRid", new TableInfo.Column("caRid", "INTEGER", true, 0, null, 1), 1);
        // ForeignKey arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns. "RESTRICT", "CASCADE" therefore matches ON UPDATE
        // CASCADE ON DELETE RESTRICT in the CREATE statement.
        k_f3.add(new TableInfo.ForeignKey("ReadingChallenge", "RESTRICT", "CASCADE", Arrays.asList("caRid"), Arrays.asList("caRid")));
        HashSet<TableInfo.Index> i_f3 = new HashSet<>(0);
        TableInfo t_f3 = new TableInfo("ReadingChallengeDetail", c_f3, k_f3, i_f3);
        TableInfo t_s3 = TableInfo.read(db, "ReadingChallengeDetail");
        if (!t_f3.equals(t_s3)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("ReadingChallengeDetail(com.ixvinix.myBook.data.entity.ReadingChallengeDetail).\n Expected:\n", t_f3, "\n Found:\n", t_s3));
        }
        // Book expects 48 columns with deliverId as its key. It has no foreign keys of its own,
        // though many other tables reference it, so a change to Book.deliverId affects every
        // FOREIGN KEY that names Book.
        HashMap<String, TableInfo.Column> c_f4 = new HashMap<>(48);
        c_f4.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 1, null, 1));
        c_f4.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        c_f4.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        c_f4.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        c_f4.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
        c_f4.put("isRead", new TableInfo.Column("isRead", "TEXT", false, 0, null, 1));
        c_f4.put("lastReadTime", new TableInfo.Column("lastReadTime", "TEXT", false, 0, null, 1));
        c_f4.put("isDownloadBook", new TableInfo.Column("isDownloadBook", "TEXT", false, 0, null, 1));
        c_f4.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0, null, 1));
        c_f4.put("purchaseDate", new TableInfo.Column("purchaseDate", "TEXT", false, 0, null, 1));
        c_f4.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0, null, 1));
        c_f4.put("authors", new TableInfo.Column("authors", "TEXT", false, 0, null, 1));
        c_f4.put("isTrial", new TableInfo.Column("isTrial", "TEXT", false, 0, null, 1));
        c_f4.put("downloadPercent", new TableInfo.Column("downloadPercent", "TEXT", false, 0, null, 1));
        c_f4.put("contendId", new TableInfo.Column("contendId", "TEXT", false, 0, null, 1));
        c_f4.put("updateDate", new TableInfo.Column("updateDate", "TEXT", false, 0, null, 1));
        c_f4.put("vertical", new TableInfo.Column("vertical", "TEXT", false, 0, null, 1));
        c_f4.put("trialDueDate", new TableInfo.Column("trialDueDate", "TEXT", false, 0, null, 1));
        c_f4.put("bookPath", new TableInfo.Column("bookPath", "TEXT", false, 0, null, 1));
        c_f4.put("bookSize", new TableInfo.Column("bookSize", "TEXT", false, 0, null, 1));
        c_f4.put("bookType", new TableInfo.Column("bookType", "TEXT", false, 0, null, 1));
        // isGroup is one of only two NOT NULL non-key columns in Book, matching `isGroup` INTEGER
        // NOT NULL in the CREATE statement. The other is showVoiceButton, added below.
        c_f4.put("isGroup", new TableInfo.Column("isGroup", "INTEGER", true, 0, null, 1));
        c_f4.put("isPushedPreview", new TableInfo.Column("isPushedPreview", "TEXT", false, 0, null, 1));
        c_f4.put("publishDate", new TableInfo.Column("publishDate", "TEXT", false, 0, null, 1));
        c_f4.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        c_f4.put("startDownloadDate", new TableInfo.Column("startDownloadDate", "TEXT", false, 0, null, 1));
        c_f4.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        c_f4.put("deliverDate", new TableInfo.Column("deliverDate", "TEXT", false, 0, null, 1));
        c_f4.put("onDate", new TableInfo.Column("onDate", "TEXT", false, 0, null, 1));
        c_f4.put("readPercent", new TableInfo.Column("readPercent", "TEXT", false, 0, null, 1));
        c_f4.put("displayOrder", new TableInfo.Column("displayOrder", "INTEGER", false, 0, null, 1));
        c_f4.put("isAdult", new TableInfo.Column("isAdult", "TEXT", false, 0, null, 1));
        c_f4.put("hotDownload", new TableInfo.Column("hotDownload", "INTEGER", false, 0, null, 1));
        c_f4.put("isEmbeddedVideo", new TableInfo.Column("isEmbeddedVideo", "TEXT", false, 0, null, 1));
        c_f4.put("isProvideText", new TableInfo.Column("isProvideText", "TEXT", false, 0, null, 1));
        c_f4.put("originalPrice", new TableInfo.Column("originalPrice", "INTEGER", false, 0, null, 1));
        c_f4.put("salePrice", new TableInfo.Column("salePrice", "INTEGER", false, 0, null, 1));
        c_f4.put("isGift", new TableInfo.Column("isGift", "INTEGER", false, 0, null, 1));
        c_f4.put("giftName", new TableInfo.Column("giftName", "TEXT", false, 0, null, 1));
        c_f4.put("giftPictureUrl", new TableInfo.Column("giftPictureUrl", "TEXT", false, 0, null, 1));
        c_f4.put("giftDesc", new TableInfo.Column("giftDesc", "TEXT", false, 0, null, 1));
        c_f4.put("hasTrial", new TableInfo.Column("hasTrial", "INTEGER", false, 0, null, 1));
        c_f4.put("dpo", new TableInfo.Column("dpo", "TEXT", false, 0, null, 1));
        c_f4.put("downloadSource", new TableInfo.Column("downloadSource", "TEXT", false, 0, null, 1));
        c_f4.put("hasCompleteArticle", new TableInfo.Column("hasCompleteArticle", "INTEGER", false, 0, null, 1));
        c_f4.put("isHdPdf", new TableInfo.Column("isHdPdf", "INTEGER", false, 0, null, 1));
        c_f4.put("goodsCode", new TableInfo.Column("goodsCode", "TEXT", false, 0, null, 1));
        // showVoiceButton is the 48th column, added through the helper with notNull true. It
        // matches `showVoiceButton` INTEGER NOT NULL and gets no foreign keys (count 0).
        HashSet<TableInfo.ForeignKey> k_f4 = ColumnSetBuilder.putColumnAndCreateSet(c_f4, "showVoiceButton", new TableInfo.Column("showVoiceButton", "INTEGER", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f4 = new HashSet<>(0);
        TableInfo t_f4 = new TableInfo("Book", c_f4, k_f4, i_f4);
        TableInfo t_s4 = TableInfo.read(db, "Book");
        if (!t_f4.equals(t_s4)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("Book(com.ixvinix.myBook.data.entity.Book).\n Expected:\n", t_f4, "\n Found:\n", t_s4));
        }
        // Video expects 15 columns. Besides the key videoId, videoName is the only NOT NULL
        // column, so validation also checks that constraint.
        HashMap<String, TableInfo.Column> c_f5 = new HashMap<>(15);
        c_f5.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, 1));
        c_f5.put("videoName", new TableInfo.Column("videoName", "TEXT", true, 0, null, 1));
        c_f5.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0, null, 1));
        c_f5.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        c_f5.put("publishDate", new TableInfo.Column("publishDate", "TEXT", false, 0, null, 1));
        c_f5.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0, null, 1));
        c_f5.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        c_f5.put("onDate", new TableInfo.Column("onDate", "TEXT", false, 0, null, 1));
        c_f5.put("offDate", new TableInfo.Column("offDate", "TEXT", false, 0, null, 1));
        c_f5.put("isAdult", new TableInfo.Column("isAdult", "INTEGER", false, 0, null, 1));
        c_f5.put("modifiedDate", new TableInfo.Column("modifiedDate", "TEXT", false, 0, null, 1));
        c_f5.put("referenceType", new TableInfo.Column("referenceType", "TEXT", false, 0, null, 1));
        c_f5.put("relationVideos", new TableInfo.Column("relationVideos", "TEXT", false, 0, null, 1));
        c_f5.put("isRead", new TableInfo.Column("isRead", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f5 = ColumnSetBuilder.putColumnAndCreateSet(c_f5, "lastReadTime", new TableInfo.Column("lastReadTime", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f5 = new HashSet<>(0);
        TableInfo t_f5 = new TableInfo("Video", c_f5, k_f5, i_f5);
        TableInfo t_s5 = TableInfo.read(db, "Video");
        if (!t_f5.equals(t_s5)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("Video(com.ixvinix.myBook.data.entity.Video).\n Expected:\n", t_f5, "\n Found:\n", t_s5));
        }
        // MonthlyService expects 24 columns keyed by serviceCode. Its flag columns are INTEGER,
        // while several similar flags in Book are TEXT, so each type must be copied exactly as
        // declared for that table.
        HashMap<String, TableInfo.Column> c_f6 = new HashMap<>(24);
        c_f6.put("serviceCode", new TableInfo.Column("serviceCode", "TEXT", true, 1, null, 1));
        c_f6.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
        c_f6.put("subscribed", new TableInfo.Column("subscribed", "TEXT", false, 0, null, 1));
        c_f6.put("expExpired", new TableInfo.Column("expExpired", "INTEGER", false, 0, null, 1));
        c_f6.put("iapExp", new TableInfo.Column("iapExp", "INTEGER", false, 0, null, 1));
        c_f6.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        c_f6.put("catDisplay", new TableInfo.Column("catDisplay", "TEXT", false, 0, null, 1));
        c_f6.put("isAdult", new TableInfo.Column("isAdult", "INTEGER", false, 0, null, 1));
        c_f6.put("isActivity", new TableInfo.Column("isActivity", "INTEGER", false, 0, null, 1));
        c_f6.put("videoDisplay", new TableInfo.Column("videoDisplay", "INTEGER", false, 0, null, 1));
        c_f6.put("defaultCover", new TableInfo.Column("defaultCover", "TEXT", false, 0, null, 1));
        c_f6.put("isVideoIcon", new TableInfo.Column("isVideoIcon", "INTEGER", false, 0, null, 1));
        c_f6.put("price", new TableInfo.Column("price", "INTEGER", false, 0, null, 1));
        c_f6.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, 1));
        c_f6.put("isGetFree", new TableInfo.Column("isGetFree", "INTEGER", false, 0, null, 1));
        c_f6.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
        c_f6.put("picUrlBig", new TableInfo.Column("picUrlBig", "TEXT", false, 0, null, 1));
        c_f6.put("picUrlSmall", new TableInfo.Column("picUrlSmall", "TEXT", false, 0, null, 1));
        c_f6.put("displayOrder", new TableInfo.Column("displayOrder", "INTEGER", false, 0, null, 1));
        c_f6.put("isProvideText", new TableInfo.Column("isProvideText", "INTEGER", false, 0, null, 1));
        c_f6.put("iapDesc", new TableInfo.Column("iapDesc", "TEXT", false, 0, null, 1));
        c_f6.put("iapExpDays", new TableInfo.Column("iapExpDays", "INTEGER", false, 0, null, 1));
        c_f6.put("iapProductId", new TableInfo.Column("iapProductId", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f6 = ColumnSetBuilder.putColumnAndCreateSet(c_f6, "iapPrice", new TableInfo.Column("iapPrice", "INTEGER", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f6 = new HashSet<>(0);
        TableInfo t_f6 = new TableInfo("MonthlyService", c_f6, k_f6, i_f6);
        TableInfo t_s6 = TableInfo.read(db, "MonthlyService");
        if (!t_f6.equals(t_s6)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("MonthlyService(com.ixvinix.myBook.data.entity.MonthlyService).\n Expected:\n", t_f6, "\n Found:\n", t_s6));
        }
        // This table's id is nullable (notNull false) yet at key position 1, because its INTEGER
        // PRIMARY KEY AUTOINCREMENT has no NOT NULL in the CREATE statement.
        HashMap<String, TableInfo.Column> c_f7 = new HashMap<>(3);
        c_f7.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        c_f7.put("serviceCode", new TableInfo.Column("serviceCode", "TEXT", false, 0, null, 1));
        // The count of 2 matches the two foreign keys added next, one to MonthlyService and one to
        // Video. Both are RESTRICT on delete and CASCADE on update.
        HashSet<TableInfo.ForeignKey> k_f7 = ColumnSetBuilder.putColumnAndCreateSet(c_f7, "videoId", new TableInfo.Column("videoId", "TEXT", false, 0, null, 1), 2);
        k_f7.add(new TableInfo.ForeignKey("MonthlyService", "RESTRICT", "CASCADE", Arrays.asList("serviceCode"), Arrays.asList("serviceCode")));
        k_f7.add(new TableInfo.ForeignKey("Video", "RESTRICT", "CASCADE", Arrays.asList("videoId"), Arrays.asList("videoId")));
        HashSet<TableInfo.Index> i_f7 = new HashSet<>(0);
        TableInfo t_f7 = new TableInfo("MonthlyServiceVideoMapping", c_f7, k_f7, i_f7);
        TableInfo t_s7 = TableInfo.read(db, "MonthlyServiceVideoMapping");
        if (!t_f7.equals(t_s7)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("MonthlyServiceVideoMapping(com.ixvinix.myBook.data.entity.MonthlyServiceVideoMapping).\n Expected:\n", t_f7, "\n Found:\n", t_s7));
        }
        // SimpleBookStore's key is (bookStoreType, bookId), at positions 1 and 2. Both columns are
        // not null, and bookId is added through the helper with position 2.
        HashMap<String, TableInfo.Column> c_f8 = new HashMap<>(2);
        c_f8.put("bookStoreType", new TableInfo.Column("bookStoreType", "TEXT", true, 1, null, 1));
        HashSet<TableInfo.ForeignKey> k_f8 = ColumnSetBuilder.putColumnAndCreateSet(c_f8, "bookId", new TableInfo.Column("bookId", "TEXT", true, 2, null, 1), 1);
        // Here the local column bookId maps to the referenced column deliverId in Book, so the two
        // lists differ.
        k_f8.add(new TableInfo.ForeignKey("Book", "RESTRICT", "CASCADE", Arrays.asList("bookId"), Arrays.asList("deliverId")));
        HashSet<TableInfo.Index> i_f8 = new HashSet<>(0);
        TableInfo t_f8 = new TableInfo("SimpleBookStore", c_f8, k_f8, i_f8);
        TableInfo t_s8 = TableInfo.read(db, "SimpleBookStore");
        if (!t_f8.equals(t_s8)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("SimpleBookStore(com.ixvinix.myBook.data.entity.SimpleBookStore).\n Expected:\n", t_f8, "\n Found:\n", t_s8));
        }
        // Banner's id is not null, matching PRIMARY KEY AUTOINCREMENT NOT NULL. The column name
        // activiytName is used as written in the CREATE statement, and the two must stay
        // identical.
        HashMap<String, TableInfo.Column> c_f9 = new HashMap<>(6);
        c_f9.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        c_f9.put("activiytName", new TableInfo.Column("activiytName", "TEXT", false, 0, null, 1));
        c_f9.put("activityUrl", new TableInfo.Column("activityUrl", "TEXT", false, 0, null, 1));
        c_f9.put("simpleBookStoreType", new TableInfo.Column("simpleBookStoreType", "TEXT", false, 0, null, 1));
        c_f9.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f9 = ColumnSetBuilder.putColumnAndCreateSet(c_f9, "useEmbeddedBrowser", new TableInfo.Column("useEmbeddedBrowser", "INTEGER", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f9 = new HashSet<>(0);
        TableInfo t_f9 = new TableInfo("Banner", c_f9, k_f9, i_f9);
        TableInfo t_s9 = TableInfo.read(db, "Banner");
        if (!t_f9.equals(t_s9)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("Banner(com.ixvinix.myBook.data.entity.Banner).\n Expected:\n", t_f9, "\n Found:\n", t_s9));
        }
        // MyBookCase's id is nullable at key position 1, matching a PRIMARY KEY AUTOINCREMENT with
        // no NOT NULL. Its deliverId is a plain nullable column with no foreign key.
        HashMap<String, TableInfo.Column> c_f10 = new HashMap<>(11);
        c_f10.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        c_f10.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        c_f10.put("subId", new TableInfo.Column("subId", "TEXT", false, 0, null, 1));
        c_f10.put("bookType", new TableInfo.Column("bookType", "TEXT", false, 0, null, 1));
        c_f10.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, 1));
        c_f10.put("readingProcess", new TableInfo.Column("readingProcess", "TEXT", false, 0, null, 1));
        c_f10.put("epubReadingRecord", new TableInfo.Column("epubReadingRecord", "TEXT", false, 0, null, 1));
        c_f10.put("pdfReadingRecord", new TableInfo.Column("pdfReadingRecord", "TEXT", false, 0, null, 1));
        c_f10.put("bookCase", new TableInfo.Column("bookCase", "TEXT", false, 0, null, 1));
        c_f10.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f10 = ColumnSetBuilder.putColumnAndCreateSet(c_f10, "deliverId", new TableInfo.Column("deliverId", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f10 = new HashSet<>(0);
        TableInfo t_f10 = new TableInfo("MyBookCase", c_f10, k_f10, i_f10);
        TableInfo t_s10 = TableInfo.read(db, "MyBookCase");
        if (!t_f10.equals(t_s10)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("MyBookCase(com.ixvinix.myBook.data.entity.MyBookCase).\n Expected:\n", t_f10, "\n Found:\n", t_s10));
        }
        // ReadingRecord expects 14 columns. Only id is not null, and isAdult is TEXT here while
        // MonthlyService and Video store isAdult as INTEGER.
        HashMap<String, TableInfo.Column> c_f11 = new HashMap<>(14);
        c_f11.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        c_f11.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, 1));
        c_f11.put("major", new TableInfo.Column("major", "TEXT", false, 0, null, 1));
        c_f11.put("minor", new TableInfo.Column("minor", "TEXT", false, 0, null, 1));
        c_f11.put("itemType", new TableInfo.Column("itemType", "TEXT", false, 0, null, 1));
        c_f11.put("itemId", new TableInfo.Column("itemId", "TEXT", false, 0, null, 1));
        c_f11.put("itemName", new TableInfo.Column("itemName", "TEXT", false, 0, null, 1));
        c_f11.put("itemImg1", new TableInfo.Column("itemImg1", "TEXT", false, 0, null, 1));
        c_f11.put("itemImg2", new TableInfo.Column("itemImg2", "TEXT", false, 0, null, 1));
        c_f11.put("itemImg3", new TableInfo.Column("itemImg3", "TEXT", false, 0, null, 1));
        c_f11.put("itemImg4", new TableInfo.Column("itemImg4", "TEXT", false, 0, null, 1));
        c_f11.put("itemImg5", new TableInfo.Column("itemImg5", "TEXT", false, 0, null, 1));
        c_f11.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f11 = ColumnSetBuilder.putColumnAndCreateSet(c_f11, "isAdult", new TableInfo.Column("isAdult", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f11 = new HashSet<>(0);
        TableInfo t_f11 = new TableInfo("ReadingRecord", c_f11, k_f11, i_f11);
        TableInfo t_s11 = TableInfo.read(db, "ReadingRecord");
        if (!t_f11.equals(t_s11)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("ReadingRecord(com.ixvinix.myBook.data.entity.ReadingRecord).\n Expected:\n", t_f11, "\n Found:\n", t_s11));
        }
        // ServiceBookMapping has a two-column key, serviceCode at position 1 and deliverId at
        // position 2. All three columns are not null.
        HashMap<String, TableInfo.Column> c_f12 = new HashMap<>(3);
        c_f12.put("serviceCode", new TableInfo.Column("serviceCode", "TEXT", true, 1, null, 1));
        c_f12.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 2, null, 1));
        // deliverDate is NOT NULL but outside the key (position 0). The count of 2 matches the two
        // foreign keys added next.
        HashSet<TableInfo.ForeignKey> k_f12 = ColumnSetBuilder.putColumnAndCreateSet(c_f12, "deliverDate", new TableInfo.Column("deliverDate", "TEXT", true, 0, null, 1), 2);
        k_f12.add(new TableInfo.ForeignKey("MonthlyService", "RESTRICT", "CASCADE", Arrays.asList("serviceCode"), Arrays.asList("serviceCode")));
        k_f12.add(new TableInfo.ForeignKey("Book", "RESTRICT", "CASCADE", Arrays.asList("deliverId"), Arrays.asList("deliverId")));
        HashSet<TableInfo.Index> i_f12 = new HashSet<>(0);
        TableInfo t_f12 = new TableInfo("ServiceBookMapping", c_f12, k_f12, i_f12);
        TableInfo t_s12 = TableInfo.read(db, "ServiceBookMapping");
        if (!t_f12.equals(t_s12)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("ServiceBookMapping(com.ixvinix.myBook.data.entity.ServiceBookMapping).\n Expected:\n", t_f12, "\n Found:\n", t_s12));
        }
        // BookProfileOthers has an AUTOINCREMENT id that is not null, plus a required deliverId
        // that is not part of the key. data is the only nullable column.
        HashMap<String, TableInfo.Column> c_f13 = new HashMap<>(3);
        c_f13.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        c_f13.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f13 = ColumnSetBuilder.putColumnAndCreateSet(c_f13, "data", new TableInfo.Column("data", "TEXT", false, 0, null, 1), 1);
        // "CASCADE", "CASCADE" means both delete and update of a Book row carry over here,
        // matching ON UPDATE CASCADE ON DELETE CASCADE.
        k_f13.add(new TableInfo.ForeignKey("Book", "CASCADE", "CASCADE", Arrays.asList("deliverId"), Arrays.asList("deliverId")));
        HashSet<TableInfo.Index> i_f13 = new HashSet<>(0);
        TableInfo t_f13 = new TableInfo("BookProfileOthers", c_f13, k_f13, i_f13);
        TableInfo t_s13 = TableInfo.read(db, "BookProfileOthers");
        if (!t_f13.equals(t_s13)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("BookProfileOthers(com.ixvinix.myBook.data.entity.BookProfileOthers).\n Expected:\n", t_f13, "\n Found:\n", t_s13));
        }
        // ContentGroup's key is (serviceCode, contentGroupId) at positions 1 and 2. That pair is
        // what GroupBookMapping's composite foreign key points at. dpo is INTEGER here but TEXT in
        // Book.
        HashMap<String, TableInfo.Column> c_f14 = new HashMap<>(7);
        c_f14.put("serviceCode", new TableInfo.Column("serviceCode", "TEXT", true, 1, null, 1));
        c_f14.put("contentGroupId", new TableInfo.Column("contentGroupId", "TEXT", true, 2, null, 1));
        c_f14.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, 1));
        c_f14.put("dpo", new TableInfo.Column("dpo", "INTEGER", false, 0, null, 1));
        c_f14.put("pic", new TableInfo.Column("pic", "TEXT", false, 0, null, 1));
        c_f14.put("lastDeliverDate", new TableInfo.Column("lastDeliverDate", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f14 = ColumnSetBuilder.putColumnAndCreateSet(c_f14, "lastPublishDate", new TableInfo.Column("lastPublishDate", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f14 = new HashSet<>(0);
        TableInfo t_f14 = new TableInfo("ContentGroup", c_f14, k_f14, i_f14);
        TableInfo t_s14 = TableInfo.read(db, "ContentGroup");
        if (!t_f14.equals(t_s14)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("ContentGroup(com.ixvinix.myBook.data.entity.ContentGroup).\n Expected:\n", t_f14, "\n Found:\n", t_s14));
        }
        // GroupBookMapping uses a three-column key: serviceCode 1, contentGroupId 2, deliverId 3,
        // all not null. deliverDate is added through the helper as nullable.
        HashMap<String, TableInfo.Column> c_f15 = new HashMap<>(4);
        c_f15.put("serviceCode", new TableInfo.Column("serviceCode", "TEXT", true, 1, null, 1));
        c_f15.put("contentGroupId", new TableInfo.Column("contentGroupId", "TEXT", true, 2, null, 1));
        c_f15.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 3, null, 1));
        HashSet<TableInfo.ForeignKey> k_f15 = ColumnSetBuilder.putColumnAndCreateSet(c_f15, "deliverDate", new TableInfo.Column("deliverDate", "TEXT", false, 0, null, 1), 2);
        // One ForeignKey entry covers both columns, and the local and referenced lists must list
        // them in the same order (serviceCode, contentGroupId) as the CREATE statement.
        k_f15.add(new TableInfo.ForeignKey("ContentGroup", "RESTRICT", "CASCADE", Arrays.asList("serviceCode", "contentGroupId"), Arrays.asList("serviceCode", "contentGroupId")));
        k_f15.add(new TableInfo.ForeignKey("Book", "RESTRICT", "CASCADE", Arrays.asList("deliverId"), Arrays.asList("deliverId")));
        HashSet<TableInfo.Index> i_f15 = new HashSet<>(0);
        TableInfo t_f15 = new TableInfo("GroupBookMapping", c_f15, k_f15, i_f15);
        TableInfo t_s15 = TableInfo.read(db, "GroupBookMapping");
        if (!t_f15.equals(t_s15)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("GroupBookMapping(com.ixvinix.myBook.data.entity.GroupBookMapping).\n Expected:\n", t_f15, "\n Found:\n", t_s15));
        }
        // BookToc mirrors BookProfileOthers: a not-null AUTOINCREMENT id, a required deliverId and
        // one cascading foreign key to Book.
        HashMap<String, TableInfo.Column> c_f16 = new HashMap<>(4);
        c_f16.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        c_f16.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 0, null, 1));
        c_f16.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f16 = ColumnSetBuilder.putColumnAndCreateSet(c_f16, "imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1), 1);
        k_f16.add(new TableInfo.ForeignKey("Book", "CASCADE", "CASCADE", Arrays.asList("deliverId"), Arrays.asList("deliverId")));
        HashSet<TableInfo.Index> i_f16 = new HashSet<>(0);
        TableInfo t_f16 = new TableInfo("BookToc", c_f16, k_f16, i_f16);
        TableInfo t_s16 = TableInfo.read(db, "BookToc");
        if (!t_f16.equals(t_s16)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("BookToc(com.ixvinix.myBook.data.entity.BookToc).\n Expected:\n", t_f16, "\n Found:\n", t_s16));
        }
        // Category's id is nullable at key position 1, while name is the one required column. No
        // foreign keys are expected.
        HashMap<String, TableInfo.Column> c_f17 = new HashMap<>(4);
        c_f17.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        c_f17.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        c_f17.put("contentGroupId", new TableInfo.Column("contentGroupId", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f17 = ColumnSetBuilder.putColumnAndCreateSet(c_f17, "serviceCode", new TableInfo.Column("serviceCode", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f17 = new HashSet<>(0);
        TableInfo t_f17 = new TableInfo("Category", c_f17, k_f17, i_f17);
        TableInfo t_s17 = TableInfo.read(db, "Category");
        if (!t_f17.equals(t_s17)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("Category(com.ixvinix.myBook.data.entity.Category).\n Expected:\n", t_f17, "\n Found:\n", t_s17));
        }
        // DownloadInformation's id is not null, and deliverId is required but not a key column. No
        // foreign key is declared, so the helper count is 0.
        HashMap<String, TableInfo.Column> c_f18 = new HashMap<>(6);
        c_f18.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        c_f18.put("downloadId", new TableInfo.Column("downloadId", "TEXT", false, 0, null, 1));
        c_f18.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 0, null, 1));
        c_f18.put("serviceCode", new TableInfo.Column("serviceCode", "TEXT", false, 0, null, 1));
        c_f18.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f18 = ColumnSetBuilder.putColumnAndCreateSet(c_f18, "time", new TableInfo.Column("time", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f18 = new HashSet<>(0);
        TableInfo t_f18 = new TableInfo("DownloadInformation", c_f18, k_f18, i_f18);
        TableInfo t_s18 = TableInfo.read(db, "DownloadInformation");
        if (!t_f18.equals(t_s18)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("DownloadInformation(com.ixvinix.myBook.data.entity.DownloadInformation).\n Expected:\n", t_f18, "\n Found:\n", t_s18));
        }
        // Donation's only column, deliverId, is added entirely through the helper, with notNull
        // true and key position 1. The map therefore starts empty with capacity 1, and the count
        // of 1 matches the cascading foreign key added next.
        HashMap<String, TableInfo.Column> c_f19 = new HashMap<>(1);
        HashSet<TableInfo.ForeignKey> k_f19 = ColumnSetBuilder.putColumnAndCreateSet(c_f19, "deliverId", new TableInfo.Column("deliverId", "TEXT", true, 1, null, 1), 1);
        k_f19.add(new TableInfo.ForeignKey("Book", "CASCADE", "CASCADE", Arrays.asList("deliverId"), Arrays.asList("deliverId")));
        HashSet<TableInfo.Index> i_f19 = new HashSet<>(0);
        TableInfo t_f19 = new TableInfo("Donation", c_f19, k_f19, i_f19);
        TableInfo t_s19 = TableInfo.read(db, "Donation");
        if (!t_f19.equals(t_s19)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("Donation(com.ixvinix.myBook.data.entity.Donation).\n Expected:\n", t_f19, "\n Found:\n", t_s19));
        }
        // NewBookNotification expects 5 columns keyed by serviceCode. Its flags (isActive,
        // isNewBookNotification, isContentGroupSubscribable) are all nullable TEXT.
        HashMap<String, TableInfo.Column> c_f20 = new HashMap<>(5);
        c_f20.put("serviceCode", new TableInfo.Column("serviceCode", "TEXT", true, 1, null, 1));
        c_f20.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0, null, 1));
        c_f20.put("isActive", new TableInfo.Column("isActive", "TEXT", false, 0, null, 1));
        c_f20.put("isNewBookNotification", new TableInfo.Column("isNewBookNotification", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f20 = ColumnSetBuilder.putColumnAndCreateSet(c_f20, "isContentGroupSubscribable", new TableInfo.Column("isContentGroupSubscribable", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f20 = new HashSet<>(0);
        TableInfo t_f20 = new TableInfo("NewBookNotification", c_f20, k_f20, i_f20);
        TableInfo t_s20 = TableInfo.read(db, "NewBookNotification");
        if (!t_f20.equals(t_s20)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("NewBookNotification(com.ixvinix.myBook.data.entity.NewBookNotification).\n Expected:\n", t_f20, "\n Found:\n", t_s20));
        }
        // NewBookNotificationGroup's key is (serviceCode, contentGroupId). contentGroupName is
        // nullable and added through the helper.
        HashMap<String, TableInfo.Column> c_f21 = new HashMap<>(3);
        c_f21.put("serviceCode", new TableInfo.Column("serviceCode", "TEXT", true, 1, null, 1));
        c_f21.put("contentGroupId", new TableInfo.Column("contentGroupId", "TEXT", true, 2, null, 1));
        HashSet<TableInfo.ForeignKey> k_f21 = ColumnSetBuilder.putColumnAndCreateSet(c_f21, "contentGroupName", new TableInfo.Column("contentGroupName", "TEXT", false, 0, null, 1), 1);
        // This foreign key cascades on both delete and update, so removing or renaming a
        // NewBookNotification serviceCode affects its group rows.
        k_f21.add(new TableInfo.ForeignKey("NewBookNotification", "CASCADE", "CASCADE", Arrays.asList("serviceCode"), Arrays.asList("serviceCode")));
        HashSet<TableInfo.Index> i_f21 = new HashSet<>(0);
        TableInfo t_f21 = new TableInfo("NewBookNotificationGroup", c_f21, k_f21, i_f21);
        TableInfo t_s21 = TableInfo.read(db, "NewBookNotificationGroup");
        if (!t_f21.equals(t_s21)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("NewBookNotificationGroup(com.ixvinix.myBook.data.entity.NewBookNotificationGroup).\n Expected:\n", t_f21, "\n Found:\n", t_s21));
        }
        // OpenBookLog expects 4 nullable columns, with id at key position 1 and no foreign keys.
        HashMap<String, TableInfo.Column> c_f22 = new HashMap<>(4);
        c_f22.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        c_f22.put("deliverId", new TableInfo.Column("deliverId", "TEXT", false, 0, null, 1));
        c_f22.put("openBookSource", new TableInfo.Column("openBookSource", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f22 = ColumnSetBuilder.putColumnAndCreateSet(c_f22, "deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f22 = new HashSet<>(0);
        TableInfo t_f22 = new TableInfo("OpenBookLog", c_f22, k_f22, i_f22);
        TableInfo t_s22 = TableInfo.read(db, "OpenBookLog");
        if (!t_f22.equals(t_s22)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("OpenBookLog(com.ixvinix.myBook.data.entity.OpenBookLog).\n Expected:\n", t_f22, "\n Found:\n", t_s22));
        }
        // Highlight expects 15 columns. percentOfHtml and percentOfBook are REAL and
        // spineItemPageIndex is INTEGER; everything except the id key is nullable TEXT, apart from
        // isNote. The name spitSerialize is used as written.
        HashMap<String, TableInfo.Column> c_f23 = new HashMap<>(15);
        c_f23.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        c_f23.put("idRef", new TableInfo.Column("idRef", "TEXT", false, 0, null, 1));
        c_f23.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0, null, 1));
        c_f23.put("serialize", new TableInfo.Column("serialize", "TEXT", false, 0, null, 1));
        c_f23.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        c_f23.put("isNote", new TableInfo.Column("isNote", "INTEGER", false, 0, null, 1));
        c_f23.put("cfi", new TableInfo.Column("cfi", "TEXT", false, 0, null, 1));
        c_f23.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        c_f23.put("spitSerialize", new TableInfo.Column("spitSerialize", "TEXT", false, 0, null, 1));
        c_f23.put("percentOfHtml", new TableInfo.Column("percentOfHtml", "REAL", false, 0, null, 1));
        c_f23.put("percentOfBook", new TableInfo.Column("percentOfBook", "REAL", false, 0, null, 1));
        c_f23.put("spineItemPageIndex", new TableInfo.Column("spineItemPageIndex", "INTEGER", false, 0, null, 1));
        c_f23.put("horizontalCFI", new TableInfo.Column("horizontalCFI", "TEXT", false, 0, null, 1));
        c_f23.put("verticalCFI", new TableInfo.Column("verticalCFI", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f23 = ColumnSetBuilder.putColumnAndCreateSet(c_f23, "locatorJson", new TableInfo.Column("locatorJson", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f23 = new HashSet<>(0);
        TableInfo t_f23 = new TableInfo("Highlight", c_f23, k_f23, i_f23);
        TableInfo t_s23 = TableInfo.read(db, "Highlight");
        if (!t_f23.equals(t_s23)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("Highlight(com.ixvinix.myBook.data.entity.Highlight).\n Expected:\n", t_f23, "\n Found:\n", t_s23));
        }
        // EpubBookmark repeats the Highlight location fields without the serialization and note
        // fields, for 11 columns. Both percentages are REAL here as well.
        HashMap<String, TableInfo.Column> c_f24 = new HashMap<>(11);
        c_f24.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        c_f24.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0, null, 1));
        c_f24.put("cfi", new TableInfo.Column("cfi", "TEXT", false, 0, null, 1));
        c_f24.put("idRef", new TableInfo.Column("idRef", "TEXT", false, 0, null, 1));
        c_f24.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        c_f24.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        c_f24.put("percentOfHtml", new TableInfo.Column("percentOfHtml", "REAL", false, 0, null, 1));
        c_f24.put("percentOfBook", new TableInfo.Column("percentOfBook", "REAL", false, 0, null, 1));
        c_f24.put("horizontalCFI", new TableInfo.Column("horizontalCFI", "TEXT", false, 0, null, 1));
        c_f24.put("verticalCFI", new TableInfo.Column("verticalCFI", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f24 = ColumnSetBuilder.putColumnAndCreateSet(c_f24, "locatorJson", new TableInfo.Column("locatorJson", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f24 = new HashSet<>(0);
        TableInfo t_f24 = new TableInfo("EpubBookmark", c_f24, k_f24, i_f24);
        TableInfo t_s24 = TableInfo.read(db, "EpubBookmark");
        if (!t_f24.equals(t_s24)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("EpubBookmark(com.ixvinix.myBook.data.entity.EpubBookmark).\n Expected:\n", t_f24, "\n Found:\n", t_s24));
        }
        // EpubReadingProgress stores percentage and htmlSize as nullable TEXT, not as numbers.
        // Validation requires TEXT to stay.
        HashMap<String, TableInfo.Column> c_f25 = new HashMap<>(4);
        c_f25.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        c_f25.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0, null, 1));
        c_f25.put("percentage", new TableInfo.Column("percentage", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f25 = ColumnSetBuilder.putColumnAndCreateSet(c_f25, "htmlSize", new TableInfo.Column("htmlSize", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f25 = new HashSet<>(0);
        TableInfo t_f25 = new TableInfo("EpubReadingProgress", c_f25, k_f25, i_f25);
        TableInfo t_s25 = TableInfo.read(db, "EpubReadingProgress");
        if (!t_f25.equals(t_s25)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("EpubReadingProgress(com.ixvinix.myBook.data.entity.EpubReadingProgress).\n Expected:\n", t_f25, "\n Found:\n", t_s25));
        }
        // EpubSetting expects 33 columns. Only rate is REAL, and the rest are INTEGER or TEXT
        // exactly as in the CREATE statement. The name enableGpuHadwareAccelerationCss3d is used
        // as written; renaming it on either side alone fails validation.
        HashMap<String, TableInfo.Column> c_f26 = new HashMap<>(33);
        c_f26.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        c_f26.put("textSize", new TableInfo.Column("textSize", "INTEGER", false, 0, null, 1));
        c_f26.put("columnGap", new TableInfo.Column("columnGap", "INTEGER", false, 0, null, 1));
        c_f26.put("doublePage", new TableInfo.Column("doublePage", "INTEGER", false, 0, null, 1));
        c_f26.put("slidePage", new TableInfo.Column("slidePage", "INTEGER", false, 0, null, 1));
        c_f26.put("gestureSize", new TableInfo.Column("gestureSize", "INTEGER", false, 0, null, 1));
        c_f26.put("scrollMode", new TableInfo.Column("scrollMode", "INTEGER", false, 0, null, 1));
        c_f26.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, 1));
        c_f26.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0, null, 1));
        c_f26.put("lastIdRef", new TableInfo.Column("lastIdRef", "TEXT", false, 0, null, 1));
        c_f26.put("lastIndex", new TableInfo.Column("lastIndex", "TEXT", false, 0, null, 1));
        c_f26.put("lock", new TableInfo.Column("lock", "TEXT", false, 0, null, 1));
        c_f26.put("land", new TableInfo.Column("land", "TEXT", false, 0, null, 1));
        c_f26.put("preservePlaybackWhenScroll", new TableInfo.Column("preservePlaybackWhenScroll", "INTEGER", false, 0, null, 1));
        c_f26.put("escapables", new TableInfo.Column("escapables", "TEXT", false, 0, null, 1));
        c_f26.put("escapeEscapables", new TableInfo.Column("escapeEscapables", "INTEGER", false, 0, null, 1));
        c_f26.put("skippables", new TableInfo.Column("skippables", "TEXT", false, 0, null, 1));
        c_f26.put("skipSkippables", new TableInfo.Column("skipSkippables", "INTEGER", false, 0, null, 1));
        c_f26.put("enableClick", new TableInfo.Column("enableClick", "INTEGER", false, 0, null, 1));
        c_f26.put("rate", new TableInfo.Column("rate", "REAL", false, 0, null, 1));
        c_f26.put("synchronizationGranularity", new TableInfo.Column("synchronizationGranularity", "TEXT", false, 0, null, 1));
        c_f26.put("automaticPageTurn", new TableInfo.Column("automaticPageTurn", "INTEGER", false, 0, null, 1));
        c_f26.put("pageTransition", new TableInfo.Column("pageTransition", "INTEGER", false, 0, null, 1));
        c_f26.put("fontStyle", new TableInfo.Column("fontStyle", "INTEGER", false, 0, null, 1));
        c_f26.put("syncTime", new TableInfo.Column("syncTime", "TEXT", false, 0, null, 1));
        c_f26.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, 1));
        c_f26.put("vhSettingIsShow", new TableInfo.Column("vhSettingIsShow", "INTEGER", false, 0, null, 1));
        c_f26.put("vhSettingForCms", new TableInfo.Column("vhSettingForCms", "TEXT", false, 0, null, 1));
        c_f26.put("enableGpuHadwareAccelerationCss3d", new TableInfo.Column("enableGpuHadwareAccelerationCss3d", "INTEGER", false, 0, null, 1));
        c_f26.put("locatorJson", new TableInfo.Column("locatorJson", "TEXT", false, 0, null, 1));
        c_f26.put("ttsSubtitle", new TableInfo.Column("ttsSubtitle", "INTEGER", false, 0, null, 1));
        c_f26.put("contentSupportsVertical", new TableInfo.Column("contentSupportsVertical", "INTEGER", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f26 = ColumnSetBuilder.putColumnAndCreateSet(c_f26, "contentSupportsHorizontal", new TableInfo.Column("contentSupportsHorizontal", "INTEGER", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f26 = new HashSet<>(0);
        TableInfo t_f26 = new TableInfo("EpubSetting", c_f26, k_f26, i_f26);
        TableInfo t_s26 = TableInfo.read(db, "EpubSetting");
        if (!t_f26.equals(t_s26)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("EpubSetting(com.ixvinix.myBook.data.entity.EpubSetting).\n Expected:\n", t_f26, "\n Found:\n", t_s26));
        }
        // In AppLog all three columns are not null: the AUTOINCREMENT id declared NOT NULL, plus
        // data and time.
        HashMap<String, TableInfo.Column> c_f27 = new HashMap<>(3);
        c_f27.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        c_f27.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f27 = ColumnSetBuilder.putColumnAndCreateSet(c_f27, "time", new TableInfo.Column("time", "TEXT", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f27 = new HashSet<>(0);
        TableInfo t_f27 = new TableInfo("AppLog", c_f27, k_f27, i_f27);
        TableInfo t_s27 = TableInfo.read(db, "AppLog");
        if (!t_f27.equals(t_s27)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("AppLog(com.ixvinix.myBook.data.entity.AppLog).\n Expected:\n", t_f27, "\n Found:\n", t_s27));
        }
        // PdfAnnotation's key is (deliverId, page) at positions 1 and 2. annotation is required
        // but outside the key.
        HashMap<String, TableInfo.Column> c_f28 = new HashMap<>(3);
        c_f28.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 1, null, 1));
        c_f28.put("page", new TableInfo.Column("page", "INTEGER", true, 2, null, 1));
        HashSet<TableInfo.ForeignKey> k_f28 = ColumnSetBuilder.putColumnAndCreateSet(c_f28, "annotation", new TableInfo.Column("annotation", "TEXT", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f28 = new HashSet<>(0);
        TableInfo t_f28 = new TableInfo("PdfAnnotation", c_f28, k_f28, i_f28);
        TableInfo t_s28 = TableInfo.read(db, "PdfAnnotation");
        if (!t_f28.equals(t_s28)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("PdfAnnotation(com.ixvinix.myBook.data.entity.PdfAnnotation).\n Expected:\n", t_f28, "\n Found:\n", t_s28));
        }
        // PdfBookmark has no columns outside its key: deliverId at position 1, and page at
        // position 2 added through the helper.
        HashMap<String, TableInfo.Column> c_f29 = new HashMap<>(2);
        c_f29.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 1, null, 1));
        HashSet<TableInfo.ForeignKey> k_f29 = ColumnSetBuilder.putColumnAndCreateSet(c_f29, "page", new TableInfo.Column("page", "INTEGER", true, 2, null, 1), 0);
        HashSet<TableInfo.Index> i_f29 = new HashSet<>(0);
        TableInfo t_f29 = new TableInfo("PdfBookmark", c_f29, k_f29, i_f29);
        TableInfo t_s29 = TableInfo.read(db, "PdfBookmark");
        if (!t_f29.equals(t_s29)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("PdfBookmark(com.ixvinix.myBook.data.entity.PdfBookmark).\n Expected:\n", t_f29, "\n Found:\n", t_s29));
        }
        // PdfPageSwitch is keyed by deliverId alone, with a required direction value.
        HashMap<String, TableInfo.Column> c_f30 = new HashMap<>(2);
        c_f30.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 1, null, 1));
        HashSet<TableInfo.ForeignKey> k_f30 = ColumnSetBuilder.putColumnAndCreateSet(c_f30, "direction", new TableInfo.Column("direction", "INTEGER", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f30 = new HashSet<>(0);
        TableInfo t_f30 = new TableInfo("PdfPageSwitch", c_f30, k_f30, i_f30);
        TableInfo t_s30 = TableInfo.read(db, "PdfPageSwitch");
        if (!t_f30.equals(t_s30)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("PdfPageSwitch(com.ixvinix.myBook.data.entity.PdfPageSwitch).\n Expected:\n", t_f30, "\n Found:\n", t_s30));
        }
        // PdfLastPage is keyed by deliverId. page is not null but at position 0 here, unlike
        // PdfAnnotation and PdfBookmark where page is part of the key. timeStamp is a required
        // INTEGER.
        HashMap<String, TableInfo.Column> c_f31 = new HashMap<>(3);
        c_f31.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 1, null, 1));
        c_f31.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f31 = ColumnSetBuilder.putColumnAndCreateSet(c_f31, "timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f31 = new HashSet<>(0);
        TableInfo t_f31 = new TableInfo("PdfLastPage", c_f31, k_f31, i_f31);
        TableInfo t_s31 = TableInfo.read(db, "PdfLastPage");
        if (!t_f31.equals(t_s31)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("PdfLastPage(com.ixvinix.myBook.data.entity.PdfLastPage).\n Expected:\n", t_f31, "\n Found:\n", t_s31));
        }
        // PdfLandscapePageMode holds one required pageMode per deliverId key.
        HashMap<String, TableInfo.Column> c_f32 = new HashMap<>(2);
        c_f32.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 1, null, 1));
        HashSet<TableInfo.ForeignKey> k_f32 = ColumnSetBuilder.putColumnAndCreateSet(c_f32, "pageMode", new TableInfo.Column("pageMode", "INTEGER", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f32 = new HashSet<>(0);
        TableInfo t_f32 = new TableInfo("PdfLandscapePageMode", c_f32, k_f32, i_f32);
        TableInfo t_s32 = TableInfo.read(db, "PdfLandscapePageMode");
        if (!t_f32.equals(t_s32)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("PdfLandscapePageMode(com.ixvinix.myBook.data.entity.PdfLandscapePageMode).\n Expected:\n", t_f32, "\n Found:\n", t_s32));
        }
        // PendingUploadReadingInfo expects 7 columns, with deliverId as the not-null key and all
        // progress fields nullable.
        HashMap<String, TableInfo.Column> c_f33 = new HashMap<>(7);
        c_f33.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 1, null, 1));
        c_f33.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        c_f33.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, 1));
        c_f33.put("percentage", new TableInfo.Column("percentage", "TEXT", false, 0, null, 1));
        c_f33.put("page", new TableInfo.Column("page", "INTEGER", false, 0, null, 1));
        c_f33.put("lastIndex", new TableInfo.Column("lastIndex", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f33 = ColumnSetBuilder.putColumnAndCreateSet(c_f33, "lastIdRef", new TableInfo.Column("lastIdRef", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f33 = new HashSet<>(0);
        TableInfo t_f33 = new TableInfo("PendingUploadReadingInfo", c_f33, k_f33, i_f33);
        TableInfo t_s33 = TableInfo.read(db, "PendingUploadReadingInfo");
        if (!t_f33.equals(t_s33)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("PendingUploadReadingInfo(com.ixvinix.myBook.data.entity.PendingUploadReadingInfo).\n Expected:\n", t_f33, "\n Found:\n", t_s33));
        }
        // PendingUploadAnnotationInfo's id is nullable at key position 1, and its deliverId is an
        // unkeyed nullable column, so several rows may share a book.
        HashMap<String, TableInfo.Column> c_f34 = new HashMap<>(6);
        c_f34.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        c_f34.put("deliverId", new TableInfo.Column("deliverId", "TEXT", false, 0, null, 1));
        c_f34.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        c_f34.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
        c_f34.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f34 = ColumnSetBuilder.putColumnAndCreateSet(c_f34, "updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f34 = new HashSet<>(0);
        TableInfo t_f34 = new TableInfo("PendingUploadAnnotationInfo", c_f34, k_f34, i_f34);
        TableInfo t_s34 = TableInfo.read(db, "PendingUploadAnnotationInfo");
        if (!t_f34.equals(t_s34)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("PendingUploadAnnotationInfo(com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo).\n Expected:\n", t_f34, "\n Found:\n", t_s34));
        }
        // MomoBanner expects 12 columns with a not-null id. The names deliverID and serviceID are
        // compared as written, with those capital letters, and `order` is the keyword column
        // quoted in the CREATE statement.
        HashMap<String, TableInfo.Column> c_f35 = new HashMap<>(12);
        c_f35.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        c_f35.put("displayArea", new TableInfo.Column("displayArea", "TEXT", false, 0, null, 1));
        c_f35.put("toothPosition", new TableInfo.Column("toothPosition", "INTEGER", false, 0, null, 1));
        c_f35.put("order", new TableInfo.Column("order", "INTEGER", false, 0, null, 1));
        c_f35.put("bannerName", new TableInfo.Column("bannerName", "TEXT", false, 0, null, 1));
        c_f35.put("bannerUrl", new TableInfo.Column("bannerUrl", "TEXT", false, 0, null, 1));
        c_f35.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
        c_f35.put("openType", new TableInfo.Column("openType", "INTEGER", false, 0, null, 1));
        c_f35.put("bannerType", new TableInfo.Column("bannerType", "INTEGER", false, 0, null, 1));
        c_f35.put("deliverID", new TableInfo.Column("deliverID", "TEXT", false, 0, null, 1));
        c_f35.put("serviceID", new TableInfo.Column("serviceID", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f35 = ColumnSetBuilder.putColumnAndCreateSet(c_f35, "checkAdultLock", new TableInfo.Column("checkAdultLock", "INTEGER", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f35 = new HashSet<>(0);
        TableInfo t_f35 = new TableInfo("MomoBanner", c_f35, k_f35, i_f35);
        TableInfo t_s35 = TableInfo.read(db, "MomoBanner");
        if (!t_f35.equals(t_s35)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("MomoBanner(com.ixvinix.myBook.data.entity.MomoBanner).\n Expected:\n", t_f35, "\n Found:\n", t_s35));
        }
        // HomeCategory expects 6 columns with a not-null id. layer, order and layerOneIndex are
        // INTEGER, and categoryCode is nullable TEXT.
        HashMap<String, TableInfo.Column> c_f36 = new HashMap<>(6);
        c_f36.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        c_f36.put("layer", new TableInfo.Column("layer", "INTEGER", false, 0, null, 1));
        c_f36.put("order", new TableInfo.Column("order", "INTEGER", false, 0, null, 1));
        c_f36.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, 1));
        c_f36.put("layerOneIndex", new TableInfo.Column("layerOneIndex", "INTEGER", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f36 = ColumnSetBuilder.putColumnAndCreateSet(c_f36, "categoryCode", new TableInfo.Column("categoryCode", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f36 = new HashSet<>(0);
        TableInfo t_f36 = new TableInfo("HomeCategory", c_f36, k_f36, i_f36);
        TableInfo t_s36 = TableInfo.read(db, "HomeCategory");
        if (!t_f36.equals(t_s36)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("HomeCategory(com.ixvinix.myBook.data.entity.HomeCategory).\n Expected:\n", t_f36, "\n Found:\n", t_s36));
        }
        // In HomeCategoryBook all four columns are not null. Neither categoryCode nor deliverId
        // has a foreign key, so the helper count is 0.
        HashMap<String, TableInfo.Column> c_f37 = new HashMap<>(4);
        c_f37.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        c_f37.put("categoryCode", new TableInfo.Column("categoryCode", "TEXT", true, 0, null, 1));
        c_f37.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f37 = ColumnSetBuilder.putColumnAndCreateSet(c_f37, "position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f37 = new HashSet<>(0);
        TableInfo t_f37 = new TableInfo("HomeCategoryBook", c_f37, k_f37, i_f37);
        TableInfo t_s37 = TableInfo.read(db, "HomeCategoryBook");
        if (!t_f37.equals(t_s37)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("HomeCategoryBook(com.ixvinix.myBook.data.entity.HomeCategoryBook).\n Expected:\n", t_f37, "\n Found:\n", t_s37));
        }
        // CmsBookSetting is keyed by deliverId. portraitIsShow is its only other required column,
        // and the string settings stay nullable TEXT.
        HashMap<String, TableInfo.Column> c_f38 = new HashMap<>(8);
        c_f38.put("deliverId", new TableInfo.Column("deliverId", "TEXT", true, 1, null, 1));
        c_f38.put("syncTime", new TableInfo.Column("syncTime", "TEXT", false, 0, null, 1));
        c_f38.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, 1));
        c_f38.put("slidePageValue", new TableInfo.Column("slidePageValue", "TEXT", false, 0, null, 1));
        c_f38.put("fontStyleValue", new TableInfo.Column("fontStyleValue", "TEXT", false, 0, null, 1));
        c_f38.put("portraitValue", new TableInfo.Column("portraitValue", "TEXT", false, 0, null, 1));
        c_f38.put("portraitIsShow", new TableInfo.Column("portraitIsShow", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> k_f38 = ColumnSetBuilder.putColumnAndCreateSet(c_f38, "direction", new TableInfo.Column("direction", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> i_f38 = new HashSet<>(0);
        TableInfo t_f38 = new TableInfo("CmsBookSetting", c_f38, k_f38, i_f38);
        TableInfo t_s38 = TableInfo.read(db, "CmsBookSetting");
        if (!t_f38.equals(t_s38)) {
            return new RoomOpenHelper.ValidationResult(false, TableInfoFormatter.concatTableInfo("CmsBookSetting(com.ixvinix.myBook.data.entity.CmsBookSetting).\n Expected:\n", t_f38, "\n Found:\n", t_s38));
        }
        // Reached only when all 38 tables compare equal. A valid result carries no message, hence
        // null.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Nothing runs after migrations for this schema. Any post-migration work would go in this
     * method.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {}
}
