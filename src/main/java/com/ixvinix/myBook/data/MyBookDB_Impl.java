/*
 * Implements the Room database MyBookDB: it builds the SQLite open helper and the invalidation
 * tracker, hands out one data-access object per table, and can wipe every table at once. Each DAO
 * getter creates its object on first call, using a volatile field, an unlocked null check and a
 * second check inside a lock on this instance, and passes this database to the DAO so its queries
 * run here. createOpenHelper hands schema creation and checks to MyBookDbSchemaDelegate, while
 * createInvalidationTracker and clearAllTables both name the same 38 tables. The static helpers at
 * the end let callers that hold an instance reach the inherited callback list, database field and
 * tracker setup.
 */
package com.ixvinix.myBook.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.room.AppLogDaoImpl;
import app.data.room.BannerDaoImpl;
import app.data.room.BookProfileOthersDaoImpl;
import app.data.room.BookTocDaoImpl;
import app.data.room.CategoryDaoImpl;
import app.data.room.CmsBookSettingDaoImpl;
import app.data.room.CompleteArticleDaoImpl;
import app.data.room.ContentGroupDaoImpl;
import app.data.room.DonationDaoImpl;
import app.data.room.DownloadInformationDaoImpl;
import app.data.room.EpubBookmarkDaoImpl;
import app.data.room.EpubReadingProgressDaoImpl;
import app.data.room.EpubSettingDaoImpl;
import app.data.room.GroupBookMappingDaoImpl;
import app.data.room.HighlightDaoImpl;
import app.data.room.HomeCategoryBookDaoImpl;
import app.data.room.HomeCategoryDaoImpl;
import app.data.room.MomoBannerDaoImpl;
import app.data.room.MonthlyServiceDaoImpl;
import app.data.room.MonthlyServiceVideoMappingDaoImpl;
import app.data.room.MyBookCaseDaoImpl;
import app.data.room.NewBookNotificationDaoImpl;
import app.data.room.NewBookNotificationGroupDaoImpl;
import app.data.room.OpenBookLogDaoImpl;
import app.data.room.PdfAnnotationDaoImpl;
import app.data.room.PdfBookmarkDaoImpl;
import app.data.room.PdfLandscapePageModeDaoImpl;
import app.data.room.PdfLastPageDaoImpl;
import app.data.room.PdfPageSwitchDaoImpl;
import app.data.room.PendingUploadAnnotationInfoDaoImpl;
import app.data.room.PendingUploadReadingInfoDaoImpl;
import app.data.room.ReadingChallengeDaoImpl;
import app.data.room.ReadingChallengeDetailDaoImpl;
import app.data.room.ReadingRecordDaoImpl;
import app.data.room.RoomVideoDao;
import app.data.room.ServiceBookMappingDaoImpl;
import app.data.room.SimpleBookStoreDaoImpl;

import com.ixvinix.myBook.data.dao.AppLogDao;
import com.ixvinix.myBook.data.dao.BannerDao;
import com.ixvinix.myBook.data.dao.BookDao;
import com.ixvinix.myBook.data.dao.BookDaoImpl;
import com.ixvinix.myBook.data.dao.BookProfileOthersDao;
import com.ixvinix.myBook.data.dao.BookTocDao;
import com.ixvinix.myBook.data.dao.CategoryDao;
import com.ixvinix.myBook.data.dao.CmsBookSettingDao;
import com.ixvinix.myBook.data.dao.CompleteArticleDao;
import com.ixvinix.myBook.data.dao.ContentGroupDao;
import com.ixvinix.myBook.data.dao.DonationDao;
import com.ixvinix.myBook.data.dao.DownloadInformationDao;
import com.ixvinix.myBook.data.dao.EpubBookmarkDao;
import com.ixvinix.myBook.data.dao.EpubReadingProgressDao;
import com.ixvinix.myBook.data.dao.EpubSettingDao;
import com.ixvinix.myBook.data.dao.GroupBookMappingDao;
import com.ixvinix.myBook.data.dao.HighlightDao;
import com.ixvinix.myBook.data.dao.HomeCategoryBookDao;
import com.ixvinix.myBook.data.dao.HomeCategoryDao;
import com.ixvinix.myBook.data.dao.MomoBannerDao;
import com.ixvinix.myBook.data.dao.MonthlyServiceDao;
import com.ixvinix.myBook.data.dao.MonthlyServiceVideoMappingDao;
import com.ixvinix.myBook.data.dao.MyBookCaseDao;
import com.ixvinix.myBook.data.dao.NewBookNotificationDao;
import com.ixvinix.myBook.data.dao.NewBookNotificationGroupDao;
import com.ixvinix.myBook.data.dao.OpenBookLogDao;
import com.ixvinix.myBook.data.dao.PdfAnnotationDao;
import com.ixvinix.myBook.data.dao.PdfBookmarkDao;
import com.ixvinix.myBook.data.dao.PdfLandscapePageModeDao;
import com.ixvinix.myBook.data.dao.PdfLastPageDao;
import com.ixvinix.myBook.data.dao.PdfPageSwitchDao;
import com.ixvinix.myBook.data.dao.PendingUploadAnnotationInfoDao;
import com.ixvinix.myBook.data.dao.PendingUploadReadingInfoDao;
import com.ixvinix.myBook.data.dao.ReadingChallengeDao;
import com.ixvinix.myBook.data.dao.ReadingChallengeDetailDao;
import com.ixvinix.myBook.data.dao.ReadingRecordDao;
import com.ixvinix.myBook.data.dao.ServiceBookMappingDao;
import com.ixvinix.myBook.data.dao.SimpleBookStoreDao;
import com.ixvinix.myBook.data.dao.VideoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MyBookDB_Impl extends MyBookDB {
    /**
     * Each of the 38 volatile fields caches one DAO and stays null until its getter first runs;
     * volatile makes a value written inside the lock visible to threads reading it on the unlocked
     * fast path.
     */
    public volatile AppLogDaoImpl appLogDao;

    public volatile BannerDaoImpl bannerDao;

    public volatile BookDaoImpl bookDao;

    public volatile BookProfileOthersDaoImpl bookProfileOthersDao;

    public volatile BookTocDaoImpl bookTocDao;

    public volatile CategoryDaoImpl categoryDao;

    public volatile CmsBookSettingDaoImpl cmsBookSettingDao;

    public volatile CompleteArticleDaoImpl completeArticleDao;

    public volatile ContentGroupDaoImpl contentGroupDao;

    public volatile DonationDaoImpl donationDao;

    public volatile DownloadInformationDaoImpl downloadInformationDao;

    public volatile EpubBookmarkDaoImpl epubBookmarkDao;

    public volatile EpubReadingProgressDaoImpl epubReadingProgressDao;

    public volatile EpubSettingDaoImpl epubSettingDao;

    public volatile GroupBookMappingDaoImpl groupBookMappingDao;

    public volatile HighlightDaoImpl highlightDao;

    public volatile HomeCategoryBookDaoImpl homeCategoryBookDao;

    public volatile HomeCategoryDaoImpl homeCategoryDao;

    public volatile MomoBannerDaoImpl momoBannerDao;

    public volatile MonthlyServiceDaoImpl monthlyServiceDao;

    public volatile MonthlyServiceVideoMappingDaoImpl monthlyServiceVideoMappingDao;

    public volatile MyBookCaseDaoImpl myBookCaseDao;

    public volatile NewBookNotificationDaoImpl newBookNotificationDao;

    public volatile NewBookNotificationGroupDaoImpl newBookNotificationGroupDao;

    public volatile OpenBookLogDaoImpl openBookLogDao;

    public volatile PdfAnnotationDaoImpl pdfAnnotationDao;

    public volatile PdfBookmarkDaoImpl pdfBookmarkDao;

    public volatile PdfLandscapePageModeDaoImpl pdfLandscapePageModeDao;

    public volatile PdfLastPageDaoImpl pdfLastPageDao;

    public volatile PdfPageSwitchDaoImpl pdfPageSwitchDao;

    public volatile PendingUploadAnnotationInfoDaoImpl pendingUploadAnnotationInfoDao;

    public volatile PendingUploadReadingInfoDaoImpl pendingUploadReadingInfoDao;

    public volatile ReadingChallengeDaoImpl readingChallengeDao;

    public volatile ReadingChallengeDetailDaoImpl readingChallengeDetailDao;

    public volatile ReadingRecordDaoImpl readingRecordDao;

    public volatile ServiceBookMappingDaoImpl serviceBookMappingDao;

    public volatile SimpleBookStoreDaoImpl simpleBookStoreDao;

    /**
     * Unlike the other fields this one holds a RoomVideoDao rather than a type ending in DaoImpl,
     * and videoDao() returns it as the VideoDao interface.
     */
    public volatile RoomVideoDao videoDao;

    /**
     * Returns the inherited mCallbacks field itself, so anything done to the returned list affects
     * the callbacks held by this database instance.
     */
    public static List getCallbacks(MyBookDB_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Returns the same mCallbacks object as getCallbacks, so results from the two accessors are
     * interchangeable for a given instance.
     */
    public static List getCallbacksAlt(MyBookDB_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * A third accessor for the same mCallbacks list; all three return one shared object for a
     * given instance.
     */
    public static List getCallbacksOther(MyBookDB_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Returns the one AppLogDaoImpl tied to this database, creating it on first use; every other
     * DAO getter below follows this same sequence for its own field.
     */
    @Override
    public final AppLogDao appLogDao() {
        AppLogDaoImpl _result;
        // Unlocked fast path: once the field is set, every later call returns here without
        // contending for the monitor.
        if (this.appLogDao != null) {
            return this.appLogDao;
        }
        // Locking on this instance serializes first-time creation, so two threads that both saw
        // null cannot build two objects; the monitor is shared by all getters, so first-time
        // creation of different DAOs also runs one at a time.
        synchronized (this) {
            // Checked again under the lock because another thread may have created the DAO between
            // the first check and entering the monitor.
            if (this.appLogDao == null)
                this.appLogDao = new AppLogDaoImpl(this);
            // Read into a local while the lock is still held, so the value returned is the one
            // this thread saw set inside the critical section.
            _result = this.appLogDao;
        }
        return _result;
    }

    /**
     * Lazily creates and caches the BannerDaoImpl for this database, with the same check, lock and
     * recheck sequence as appLogDao().
     */
    @Override
    public final BannerDao bannerDao() {
        BannerDaoImpl _result;
        if (this.bannerDao != null)
            return this.bannerDao;
        synchronized (this) {
            if (this.bannerDao == null)
                this.bannerDao = new BannerDaoImpl(this);
            _result = this.bannerDao;
        }
        return _result;
    }

    /**
     * Returns the single BookDaoImpl, whose type comes from the dao package rather than
     * app.data.room; creation follows the same locked lazy pattern.
     */
    @Override
    public final BookDao bookDao() {
        BookDaoImpl _result;
        if (this.bookDao != null)
            return this.bookDao;
        synchronized (this) {
            if (this.bookDao == null)
                this.bookDao = new BookDaoImpl(this);
            _result = this.bookDao;
        }
        return _result;
    }

    /**
     * Keeps one BookProfileOthersDaoImpl per database instance, built with this database on the
     * first call and reused afterwards.
     */
    @Override
    public final BookProfileOthersDao bookProfileOthersDao() {
        BookProfileOthersDaoImpl _result;
        if (this.bookProfileOthersDao != null)
            return this.bookProfileOthersDao;
        synchronized (this) {
            if (this.bookProfileOthersDao == null)
                this.bookProfileOthersDao = new BookProfileOthersDaoImpl(this);
            _result = this.bookProfileOthersDao;
        }
        return _result;
    }

    /**
     * Gives back the shared BookTocDaoImpl; the first caller to pass both null checks constructs
     * it, and later callers read the volatile field.
     */
    @Override
    public final BookTocDao bookTocDao() {
        BookTocDaoImpl _result;
        if (this.bookTocDao != null)
            return this.bookTocDao;
        synchronized (this) {
            if (this.bookTocDao == null)
                this.bookTocDao = new BookTocDaoImpl(this);
            _result = this.bookTocDao;
        }
        return _result;
    }

    /**
     * Builds the CategoryDaoImpl once and returns it on every later call without taking the lock.
     */
    @Override
    public final CategoryDao categoryDao() {
        CategoryDaoImpl _result;
        if (this.categoryDao != null)
            return this.categoryDao;
        synchronized (this) {
            if (this.categoryDao == null)
                this.categoryDao = new CategoryDaoImpl(this);
            _result = this.categoryDao;
        }
        return _result;
    }

    /**
     * Deletes every row from all 38 tables in one transaction, then checkpoints the write-ahead
     * log and compacts the file.
     */
    @Override
    public final void clearAllTables() {
        // Fails fast when called on the main thread (unless the builder allowed main-thread
        // queries), since the deletes, checkpoint and VACUUM all block.
        assertNotMainThread();
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // The 38 deletes commit together or not at all: if any DELETE throws,
            // setTransactionSuccessful is skipped and endTransaction rolls every table back.
            beginTransaction();
            // Foreign-key checks are postponed until commit, so the DELETE order below need not
            // follow parent and child links; deleting a parent before its children does not fail
            // partway through.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `CompleteArticle`");
            _db.execSQL("DELETE FROM `ReadingChallengeDetail`");
            _db.execSQL("DELETE FROM `ReadingChallenge`");
            _db.execSQL("DELETE FROM `SimpleBookStore`");
            _db.execSQL("DELETE FROM `Book`");
            _db.execSQL("DELETE FROM `MonthlyServiceVideoMapping`");
            _db.execSQL("DELETE FROM `Video`");
            _db.execSQL("DELETE FROM `MonthlyService`");
            _db.execSQL("DELETE FROM `Banner`");
            _db.execSQL("DELETE FROM `MyBookCase`");
            _db.execSQL("DELETE FROM `ReadingRecord`");
            _db.execSQL("DELETE FROM `ServiceBookMapping`");
            _db.execSQL("DELETE FROM `BookProfileOthers`");
            _db.execSQL("DELETE FROM `GroupBookMapping`");
            _db.execSQL("DELETE FROM `ContentGroup`");
            _db.execSQL("DELETE FROM `BookToc`");
            _db.execSQL("DELETE FROM `Category`");
            _db.execSQL("DELETE FROM `DownloadInformation`");
            _db.execSQL("DELETE FROM `Donation`");
            _db.execSQL("DELETE FROM `NewBookNotification`");
            _db.execSQL("DELETE FROM `NewBookNotificationGroup`");
            _db.execSQL("DELETE FROM `OpenBookLog`");
            _db.execSQL("DELETE FROM `Highlight`");
            _db.execSQL("DELETE FROM `EpubBookmark`");
            _db.execSQL("DELETE FROM `EpubReadingProgress`");
            _db.execSQL("DELETE FROM `EpubSetting`");
            _db.execSQL("DELETE FROM `AppLog`");
            _db.execSQL("DELETE FROM `PdfAnnotation`");
            _db.execSQL("DELETE FROM `PdfBookmark`");
            _db.execSQL("DELETE FROM `PdfPageSwitch`");
            _db.execSQL("DELETE FROM `PdfLastPage`");
            _db.execSQL("DELETE FROM `PdfLandscapePageMode`");
            _db.execSQL("DELETE FROM `PendingUploadReadingInfo`");
            _db.execSQL("DELETE FROM `PendingUploadAnnotationInfo`");
            _db.execSQL("DELETE FROM `MomoBanner`");
            _db.execSQL("DELETE FROM `HomeCategory`");
            _db.execSQL("DELETE FROM `HomeCategoryBook`");
            _db.execSQL("DELETE FROM `CmsBookSetting`");
            // Marks success only after every delete has run; reaching endTransaction without this
            // call rolls the whole wipe back.
            setTransactionSuccessful();
        } finally {
            // Runs whether or not a delete failed, so the transaction is closed before the
            // checkpoint and VACUUM below.
            endTransaction();
            // A FULL checkpoint writes the write-ahead-log pages back into the main database file;
            // the cursor is closed at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so compaction is skipped when the caller
            // wrapped this call in an outer transaction that is still open.
            if (!_db.inTransaction())
                _db.execSQL("VACUUM");
        }
    }

    /**
     * Returns the cached CmsBookSettingDaoImpl, creating it under the instance lock while the
     * field is still null.
     */
    @Override
    public final CmsBookSettingDao cmsBookSettingDao() {
        CmsBookSettingDaoImpl _result;
        if (this.cmsBookSettingDao != null)
            return this.cmsBookSettingDao;
        synchronized (this) {
            if (this.cmsBookSettingDao == null)
                this.cmsBookSettingDao = new CmsBookSettingDaoImpl(this);
            _result = this.cmsBookSettingDao;
        }
        return _result;
    }

    /**
     * Same lazy, double-checked creation for CompleteArticleDaoImpl; repeated calls on one
     * database return the identical object.
     */
    @Override
    public final CompleteArticleDao completeArticleDao() {
        CompleteArticleDaoImpl _result;
        if (this.completeArticleDao != null)
            return this.completeArticleDao;
        synchronized (this) {
            if (this.completeArticleDao == null)
                this.completeArticleDao = new CompleteArticleDaoImpl(this);
            _result = this.completeArticleDao;
        }
        return _result;
    }

    /**
     * Provides the single ContentGroupDaoImpl bound to this database, created on demand.
     */
    @Override
    public final ContentGroupDao contentGroupDao() {
        ContentGroupDaoImpl _result;
        if (this.contentGroupDao != null)
            return this.contentGroupDao;
        synchronized (this) {
            if (this.contentGroupDao == null)
                this.contentGroupDao = new ContentGroupDaoImpl(this);
            _result = this.contentGroupDao;
        }
        return _result;
    }

    /**
     * Builds the tracker that watches these 38 tables for changes; the two empty maps register no
     * shadow tables and no views.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The names must match the schema's table names, and this list holds the same tables that
        // clearAllTables empties; keeping the two lists in step keeps the wipe and change tracking
        // covering the same tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[] {
                    "CompleteArticle", "ReadingChallenge", "ReadingChallengeDetail", "Book",
                    "Video", "MonthlyService", "MonthlyServiceVideoMapping",
                    "SimpleBookStore", "Banner", "MyBookCase", "ReadingRecord", "ServiceBookMapping",
                    "BookProfileOthers", "ContentGroup", "GroupBookMapping", "BookToc", "Category",
                    "DownloadInformation", "Donation", "NewBookNotification",
                    "NewBookNotificationGroup", "OpenBookLog", "Highlight", "EpubBookmark",
                    "EpubReadingProgress", "EpubSetting", "AppLog", "PdfAnnotation", "PdfBookmark",
                    "PdfPageSwitch", "PdfLastPage", "PdfLandscapePageMode",
                    "PendingUploadReadingInfo", "PendingUploadAnnotationInfo", "MomoBanner",
                    "HomeCategory", "HomeCategoryBook", "CmsBookSetting"
                });
    }

    /**
     * Connects Room's open-helper callback to the SQLite helper: RoomOpenHelper routes create,
     * open and schema checks through MyBookDbSchemaDelegate, and the configured factory builds the
     * helper.
     */
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate receives this database so its hooks can reach it; the two fixed strings are
        // the identity values RoomOpenHelper checks against those recorded in an existing database
        // file.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new MyBookDbSchemaDelegate(this), "1ddab98cc7ab28e1fb0e29f29a483c41", "569d04e4765dbbb84edb60189be8e747");
        // Context and file name come from the builder configuration, and the RoomOpenHelper
        // becomes the callback that receives create, upgrade and open events.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The factory carried by the configuration creates the helper, so the builder chooses the
        // SQLite backend, not this method.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Lazily creates the DonationDaoImpl once per database and returns the cached instance
     * afterwards.
     */
    @Override
    public final DonationDao donationDao() {
        DonationDaoImpl _result;
        if (this.donationDao != null)
            return this.donationDao;
        synchronized (this) {
            if (this.donationDao == null)
                this.donationDao = new DonationDaoImpl(this);
            _result = this.donationDao;
        }
        return _result;
    }

    /**
     * Returns the shared DownloadInformationDaoImpl, constructed under the lock the first time it
     * is requested.
     */
    @Override
    public final DownloadInformationDao downloadInformationDao() {
        DownloadInformationDaoImpl _result;
        if (this.downloadInformationDao != null)
            return this.downloadInformationDao;
        synchronized (this) {
            if (this.downloadInformationDao == null)
                this.downloadInformationDao = new DownloadInformationDaoImpl(this);
            _result = this.downloadInformationDao;
        }
        return _result;
    }

    /**
     * Caches one EpubBookmarkDaoImpl; a second null check inside the lock stops a racing thread
     * from replacing it.
     */
    @Override
    public final EpubBookmarkDao epubBookmarkDao() {
        EpubBookmarkDaoImpl _result;
        if (this.epubBookmarkDao != null)
            return this.epubBookmarkDao;
        synchronized (this) {
            if (this.epubBookmarkDao == null)
                this.epubBookmarkDao = new EpubBookmarkDaoImpl(this);
            _result = this.epubBookmarkDao;
        }
        return _result;
    }

    /**
     * Provides the single EpubReadingProgressDaoImpl for this database, built on first call.
     */
    @Override
    public final EpubReadingProgressDao epubReadingProgressDao() {
        EpubReadingProgressDaoImpl _result;
        if (this.epubReadingProgressDao != null)
            return this.epubReadingProgressDao;
        synchronized (this) {
            if (this.epubReadingProgressDao == null)
                this.epubReadingProgressDao = new EpubReadingProgressDaoImpl(this);
            _result = this.epubReadingProgressDao;
        }
        return _result;
    }

    /**
     * Returns the cached EpubSettingDaoImpl, creating it with this database when the field is
     * null.
     */
    @Override
    public final EpubSettingDao epubSettingDao() {
        EpubSettingDaoImpl _result;
        if (this.epubSettingDao != null)
            return this.epubSettingDao;
        synchronized (this) {
            if (this.epubSettingDao == null)
                this.epubSettingDao = new EpubSettingDaoImpl(this);
            _result = this.epubSettingDao;
        }
        return _result;
    }

    /**
     * Returns a new empty list on each call and ignores the specs map, so Room applies no
     * auto-migrations for this database.
     */
    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return new ArrayList<Migration>();
    }

    /**
     * An empty set: no AutoMigrationSpec classes have to be supplied when the database is built.
     */
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    /**
     * Maps each of the 38 DAO interfaces to the type converters it requires; every entry shares
     * one empty list, so no DAO needs a converter instance at build time.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Collections.emptyList() is immutable, so one list can back every key; adding to it
        // through any entry would throw UnsupportedOperationException.
        List<Class<?>> list = Collections.emptyList();
        _typeConvertersMap.put(CompleteArticleDao.class, list);
        _typeConvertersMap.put(ReadingChallengeDao.class, list);
        _typeConvertersMap.put(ReadingChallengeDetailDao.class, list);
        _typeConvertersMap.put(BookDao.class, list);
        _typeConvertersMap.put(VideoDao.class, list);
        _typeConvertersMap.put(MonthlyServiceDao.class, list);
        _typeConvertersMap.put(MonthlyServiceVideoMappingDao.class, list);
        _typeConvertersMap.put(SimpleBookStoreDao.class, list);
        _typeConvertersMap.put(BannerDao.class, list);
        _typeConvertersMap.put(MyBookCaseDao.class, list);
        _typeConvertersMap.put(ReadingRecordDao.class, list);
        _typeConvertersMap.put(ServiceBookMappingDao.class, list);
        _typeConvertersMap.put(BookProfileOthersDao.class, list);
        _typeConvertersMap.put(ContentGroupDao.class, list);
        _typeConvertersMap.put(GroupBookMappingDao.class, list);
        _typeConvertersMap.put(BookTocDao.class, list);
        _typeConvertersMap.put(CategoryDao.class, list);
        _typeConvertersMap.put(DownloadInformationDao.class, list);
        _typeConvertersMap.put(DonationDao.class, list);
        // Reading the static field makes sure NewBookNotificationDaoImpl is initialized
        int marker = NewBookNotificationDaoImpl.RESERVED;
        _typeConvertersMap.put(NewBookNotificationDao.class, list);
        _typeConvertersMap.put(NewBookNotificationGroupDao.class, list);
        _typeConvertersMap.put(OpenBookLogDao.class, list);
        _typeConvertersMap.put(HighlightDao.class, list);
        _typeConvertersMap.put(EpubBookmarkDao.class, list);
        _typeConvertersMap.put(EpubReadingProgressDao.class, list);
        _typeConvertersMap.put(EpubSettingDao.class, list);
        _typeConvertersMap.put(AppLogDao.class, list);
        _typeConvertersMap.put(PdfAnnotationDao.class, list);
        _typeConvertersMap.put(PdfBookmarkDao.class, list);
        _typeConvertersMap.put(PdfPageSwitchDao.class, list);
        _typeConvertersMap.put(PdfLastPageDao.class, list);
        _typeConvertersMap.put(PdfLandscapePageModeDao.class, list);
        _typeConvertersMap.put(PendingUploadReadingInfoDao.class, list);
        _typeConvertersMap.put(PendingUploadAnnotationInfoDao.class, list);
        _typeConvertersMap.put(MomoBannerDao.class, list);
        _typeConvertersMap.put(HomeCategoryDao.class, list);
        _typeConvertersMap.put(HomeCategoryBookDao.class, list);
        _typeConvertersMap.put(CmsBookSettingDao.class, list);
        return _typeConvertersMap;
    }

    /**
     * Lazily builds the GroupBookMappingDaoImpl once and hands back the same object afterwards.
     */
    @Override
    public final GroupBookMappingDao groupBookMappingDao() {
        GroupBookMappingDaoImpl _result;
        if (this.groupBookMappingDao != null)
            return this.groupBookMappingDao;
        synchronized (this) {
            if (this.groupBookMappingDao == null)
                this.groupBookMappingDao = new GroupBookMappingDaoImpl(this);
            _result = this.groupBookMappingDao;
        }
        return _result;
    }

    /**
     * Returns the single HighlightDaoImpl tied to this database, created under the instance lock.
     */
    @Override
    public final HighlightDao highlightDao() {
        HighlightDaoImpl _result;
        if (this.highlightDao != null)
            return this.highlightDao;
        synchronized (this) {
            if (this.highlightDao == null)
                this.highlightDao = new HighlightDaoImpl(this);
            _result = this.highlightDao;
        }
        return _result;
    }

    /**
     * Caches the HomeCategoryBookDaoImpl after the first call; later calls take only the unlocked
     * branch.
     */
    @Override
    public final HomeCategoryBookDao homeCategoryBookDao() {
        HomeCategoryBookDaoImpl _result;
        if (this.homeCategoryBookDao != null)
            return this.homeCategoryBookDao;
        synchronized (this) {
            if (this.homeCategoryBookDao == null)
                this.homeCategoryBookDao = new HomeCategoryBookDaoImpl(this);
            _result = this.homeCategoryBookDao;
        }
        return _result;
    }

    /**
     * Provides one HomeCategoryDaoImpl per database instance, constructed on demand.
     */
    @Override
    public final HomeCategoryDao homeCategoryDao() {
        HomeCategoryDaoImpl _result;
        if (this.homeCategoryDao != null)
            return this.homeCategoryDao;
        synchronized (this) {
            if (this.homeCategoryDao == null)
                this.homeCategoryDao = new HomeCategoryDaoImpl(this);
            _result = this.homeCategoryDao;
        }
        return _result;
    }

    /**
     * Returns the shared MomoBannerDaoImpl, creating it when the volatile field is still null.
     */
    @Override
    public final MomoBannerDao momoBannerDao() {
        MomoBannerDaoImpl _result;
        if (this.momoBannerDao != null)
            return this.momoBannerDao;
        synchronized (this) {
            if (this.momoBannerDao == null)
                this.momoBannerDao = new MomoBannerDaoImpl(this);
            _result = this.momoBannerDao;
        }
        return _result;
    }

    /**
     * Same double-checked lazy creation for MonthlyServiceDaoImpl.
     */
    @Override
    public final MonthlyServiceDao monthlyServiceDao() {
        MonthlyServiceDaoImpl _result;
        if (this.monthlyServiceDao != null)
            return this.monthlyServiceDao;
        synchronized (this) {
            if (this.monthlyServiceDao == null)
                this.monthlyServiceDao = new MonthlyServiceDaoImpl(this);
            _result = this.monthlyServiceDao;
        }
        return _result;
    }

    /**
     * Builds the MonthlyServiceVideoMappingDaoImpl on first request and reuses it for every later
     * call.
     */
    @Override
    public final MonthlyServiceVideoMappingDao monthlyServiceVideoMappingDao() {
        MonthlyServiceVideoMappingDaoImpl _result;
        if (this.monthlyServiceVideoMappingDao != null)
            return this.monthlyServiceVideoMappingDao;
        synchronized (this) {
            if (this.monthlyServiceVideoMappingDao == null)
                this.monthlyServiceVideoMappingDao = new MonthlyServiceVideoMappingDaoImpl(this);
            _result = this.monthlyServiceVideoMappingDao;
        }
        return _result;
    }

    /**
     * Returns the cached MyBookCaseDaoImpl, constructed with this database the first time.
     */
    @Override
    public final MyBookCaseDao myBookCaseDao() {
        MyBookCaseDaoImpl _result;
        if (this.myBookCaseDao != null)
            return this.myBookCaseDao;
        synchronized (this) {
            if (this.myBookCaseDao == null)
                this.myBookCaseDao = new MyBookCaseDaoImpl(this);
            _result = this.myBookCaseDao;
        }
        return _result;
    }

    /**
     * Lazily creates the NewBookNotificationDaoImpl instance, separate from the static read in
     * getRequiredTypeConverters.
     */
    @Override
    public final NewBookNotificationDao newBookNotificationDao() {
        NewBookNotificationDaoImpl _result;
        if (this.newBookNotificationDao != null)
            return this.newBookNotificationDao;
        synchronized (this) {
            if (this.newBookNotificationDao == null)
                this.newBookNotificationDao = new NewBookNotificationDaoImpl(this);
            _result = this.newBookNotificationDao;
        }
        return _result;
    }

    /**
     * Provides the single NewBookNotificationGroupDaoImpl, built under the lock on first use.
     */
    @Override
    public final NewBookNotificationGroupDao newBookNotificationGroupDao() {
        NewBookNotificationGroupDaoImpl _result;
        if (this.newBookNotificationGroupDao != null)
            return this.newBookNotificationGroupDao;
        synchronized (this) {
            if (this.newBookNotificationGroupDao == null)
                this.newBookNotificationGroupDao = new NewBookNotificationGroupDaoImpl(this);
            _result = this.newBookNotificationGroupDao;
        }
        return _result;
    }

    /**
     * Returns one OpenBookLogDaoImpl per database, created on demand and then read without
     * locking.
     */
    @Override
    public final OpenBookLogDao openBookLogDao() {
        OpenBookLogDaoImpl _result;
        if (this.openBookLogDao != null)
            return this.openBookLogDao;
        synchronized (this) {
            if (this.openBookLogDao == null)
                this.openBookLogDao = new OpenBookLogDaoImpl(this);
            _result = this.openBookLogDao;
        }
        return _result;
    }

    /**
     * Caches the PdfAnnotationDaoImpl after the first call using the shared lazy pattern.
     */
    @Override
    public final PdfAnnotationDao pdfAnnotationDao() {
        PdfAnnotationDaoImpl _result;
        if (this.pdfAnnotationDao != null)
            return this.pdfAnnotationDao;
        synchronized (this) {
            if (this.pdfAnnotationDao == null)
                this.pdfAnnotationDao = new PdfAnnotationDaoImpl(this);
            _result = this.pdfAnnotationDao;
        }
        return _result;
    }

    /**
     * Returns the shared PdfBookmarkDaoImpl, constructing it when the field is null.
     */
    @Override
    public final PdfBookmarkDao pdfBookmarkDao() {
        PdfBookmarkDaoImpl _result;
        if (this.pdfBookmarkDao != null)
            return this.pdfBookmarkDao;
        synchronized (this) {
            if (this.pdfBookmarkDao == null)
                this.pdfBookmarkDao = new PdfBookmarkDaoImpl(this);
            _result = this.pdfBookmarkDao;
        }
        return _result;
    }

    /**
     * Lazily builds the PdfLandscapePageModeDaoImpl once and returns the same instance afterwards.
     */
    @Override
    public final PdfLandscapePageModeDao pdfLandscapePageModeDao() {
        PdfLandscapePageModeDaoImpl _result;
        if (this.pdfLandscapePageModeDao != null)
            return this.pdfLandscapePageModeDao;
        synchronized (this) {
            if (this.pdfLandscapePageModeDao == null)
                this.pdfLandscapePageModeDao = new PdfLandscapePageModeDaoImpl(this);
            _result = this.pdfLandscapePageModeDao;
        }
        return _result;
    }

    /**
     * Provides the single PdfLastPageDaoImpl for this database, created under the instance lock.
     */
    @Override
    public final PdfLastPageDao pdfLastPageDao() {
        PdfLastPageDaoImpl _result;
        if (this.pdfLastPageDao != null)
            return this.pdfLastPageDao;
        synchronized (this) {
            if (this.pdfLastPageDao == null)
                this.pdfLastPageDao = new PdfLastPageDaoImpl(this);
            _result = this.pdfLastPageDao;
        }
        return _result;
    }

    /**
     * Returns the cached PdfPageSwitchDaoImpl, building it on first request.
     */
    @Override
    public final PdfPageSwitchDao pdfPageSwitchDao() {
        PdfPageSwitchDaoImpl _result;
        if (this.pdfPageSwitchDao != null)
            return this.pdfPageSwitchDao;
        synchronized (this) {
            if (this.pdfPageSwitchDao == null)
                this.pdfPageSwitchDao = new PdfPageSwitchDaoImpl(this);
            _result = this.pdfPageSwitchDao;
        }
        return _result;
    }

    /**
     * Same locked lazy creation for PendingUploadAnnotationInfoDaoImpl; repeated calls share one
     * object.
     */
    @Override
    public final PendingUploadAnnotationInfoDao pendingUploadAnnotationInfoDao() {
        PendingUploadAnnotationInfoDaoImpl _result;
        if (this.pendingUploadAnnotationInfoDao != null)
            return this.pendingUploadAnnotationInfoDao;
        synchronized (this) {
            if (this.pendingUploadAnnotationInfoDao == null)
                this.pendingUploadAnnotationInfoDao = new PendingUploadAnnotationInfoDaoImpl(this);
            _result = this.pendingUploadAnnotationInfoDao;
        }
        return _result;
    }

    /**
     * Returns the one PendingUploadReadingInfoDaoImpl bound to this database, built on demand.
     */
    @Override
    public final PendingUploadReadingInfoDao pendingUploadReadingInfoDao() {
        PendingUploadReadingInfoDaoImpl _result;
        if (this.pendingUploadReadingInfoDao != null)
            return this.pendingUploadReadingInfoDao;
        synchronized (this) {
            if (this.pendingUploadReadingInfoDao == null)
                this.pendingUploadReadingInfoDao = new PendingUploadReadingInfoDaoImpl(this);
            _result = this.pendingUploadReadingInfoDao;
        }
        return _result;
    }

    /**
     * Lazily creates the ReadingChallengeDaoImpl and caches it in the volatile field.
     */
    @Override
    public final ReadingChallengeDao readingChallengeDao() {
        ReadingChallengeDaoImpl _result;
        if (this.readingChallengeDao != null)
            return this.readingChallengeDao;
        synchronized (this) {
            if (this.readingChallengeDao == null)
                this.readingChallengeDao = new ReadingChallengeDaoImpl(this);
            _result = this.readingChallengeDao;
        }
        return _result;
    }

    /**
     * Provides the single ReadingChallengeDetailDaoImpl, constructed the first time it is needed.
     */
    @Override
    public final ReadingChallengeDetailDao readingChallengeDetailDao() {
        ReadingChallengeDetailDaoImpl _result;
        if (this.readingChallengeDetailDao != null)
            return this.readingChallengeDetailDao;
        synchronized (this) {
            if (this.readingChallengeDetailDao == null)
                this.readingChallengeDetailDao = new ReadingChallengeDetailDaoImpl(this);
            _result = this.readingChallengeDetailDao;
        }
        return _result;
    }

    /**
     * Returns the cached ReadingRecordDaoImpl, created under the lock when still null.
     */
    @Override
    public final ReadingRecordDao readingRecordDao() {
        ReadingRecordDaoImpl _result;
        if (this.readingRecordDao != null)
            return this.readingRecordDao;
        synchronized (this) {
            if (this.readingRecordDao == null)
                this.readingRecordDao = new ReadingRecordDaoImpl(this);
            _result = this.readingRecordDao;
        }
        return _result;
    }

    /**
     * Builds the ServiceBookMappingDaoImpl once per database and returns it on each later call.
     */
    @Override
    public final ServiceBookMappingDao serviceBookMappingDao() {
        ServiceBookMappingDaoImpl _result;
        if (this.serviceBookMappingDao != null)
            return this.serviceBookMappingDao;
        synchronized (this) {
            if (this.serviceBookMappingDao == null)
                this.serviceBookMappingDao = new ServiceBookMappingDaoImpl(this);
            _result = this.serviceBookMappingDao;
        }
        return _result;
    }

    /**
     * Returns the shared SimpleBookStoreDaoImpl, using the same check, lock and recheck steps.
     */
    @Override
    public final SimpleBookStoreDao simpleBookStoreDao() {
        SimpleBookStoreDaoImpl _result;
        if (this.simpleBookStoreDao != null)
            return this.simpleBookStoreDao;
        synchronized (this) {
            if (this.simpleBookStoreDao == null)
                this.simpleBookStoreDao = new SimpleBookStoreDaoImpl(this);
            _result = this.simpleBookStoreDao;
        }
        return _result;
    }

    /**
     * Declared to return VideoDao but creates and caches a RoomVideoDao, following the same lazy
     * locked pattern as the other getters.
     */
    @Override
    public final VideoDao videoDao() {
        RoomVideoDao _result;
        if (this.videoDao != null)
            return this.videoDao;
        synchronized (this) {
            if (this.videoDao == null)
                this.videoDao = new RoomVideoDao(this);
            _result = this.videoDao;
        }
        return _result;
    }

    /**
     * Assigns the inherited mDatabase field from a static caller, replacing any earlier reference
     * held by the instance.
     */
    public static void setDatabase(MyBookDB_Impl impl, SupportSQLiteDatabase mDatabase) {
        impl.mDatabase = mDatabase;
    }

    /**
     * Forwards to the inherited internalInitInvalidationTracker with the given database, so a
     * static caller holding an instance can start change tracking on that connection.
     */
    public static void initInvalidationTracker(MyBookDB_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }
}
