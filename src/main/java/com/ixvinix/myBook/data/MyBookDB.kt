/*
 * Defines the app's Room database in the file mybook-room.db, with one abstract DAO accessor per
 * data area and a chain of registered schema migrations. initWith must run before get; until then
 * the shared instance is null and get throws. Later initWith calls change nothing. When an older
 * database file is opened, Room picks among the registered migrations by their start and end
 * versions to bring it up to the current schema. Callers then reach tables through get() followed
 * by an accessor.
 */
package com.ixvinix.myBook.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.migrations.Migration10To12
import app.db.migrations.Migration12To13
import app.db.migrations.Migration13To14
import app.db.migrations.Migration14To15
import app.db.migrations.Migration15To16
import app.db.migrations.Migration16To17
import app.db.migrations.Migration17To18
import app.db.migrations.Migration18To19
import app.db.migrations.Migration19To20
import app.db.migrations.Migration8To9
import app.db.migrations.Migration9To10
import com.ixvinix.myBook.data.dao.AppLogDao
import com.ixvinix.myBook.data.dao.BannerDao
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.BookProfileOthersDao
import com.ixvinix.myBook.data.dao.BookTocDao
import com.ixvinix.myBook.data.dao.CategoryDao
import com.ixvinix.myBook.data.dao.CmsBookSettingDao
import com.ixvinix.myBook.data.dao.CompleteArticleDao
import com.ixvinix.myBook.data.dao.ContentGroupDao
import com.ixvinix.myBook.data.dao.DonationDao
import com.ixvinix.myBook.data.dao.DownloadInformationDao
import com.ixvinix.myBook.data.dao.EpubBookmarkDao
import com.ixvinix.myBook.data.dao.EpubReadingProgressDao
import com.ixvinix.myBook.data.dao.EpubSettingDao
import com.ixvinix.myBook.data.dao.GroupBookMappingDao
import com.ixvinix.myBook.data.dao.HighlightDao
import com.ixvinix.myBook.data.dao.HomeCategoryBookDao
import com.ixvinix.myBook.data.dao.HomeCategoryDao
import com.ixvinix.myBook.data.dao.MomoBannerDao
import com.ixvinix.myBook.data.dao.MonthlyServiceDao
import com.ixvinix.myBook.data.dao.MonthlyServiceVideoMappingDao
import com.ixvinix.myBook.data.dao.MyBookCaseDao
import com.ixvinix.myBook.data.dao.NewBookNotificationDao
import com.ixvinix.myBook.data.dao.NewBookNotificationGroupDao
import com.ixvinix.myBook.data.dao.OpenBookLogDao
import com.ixvinix.myBook.data.dao.PdfAnnotationDao
import com.ixvinix.myBook.data.dao.PdfBookmarkDao
import com.ixvinix.myBook.data.dao.PdfLandscapePageModeDao
import com.ixvinix.myBook.data.dao.PdfLastPageDao
import com.ixvinix.myBook.data.dao.PdfPageSwitchDao
import com.ixvinix.myBook.data.dao.PendingUploadAnnotationInfoDao
import com.ixvinix.myBook.data.dao.PendingUploadReadingInfoDao
import com.ixvinix.myBook.data.dao.ReadingChallengeDao
import com.ixvinix.myBook.data.dao.ReadingChallengeDetailDao
import com.ixvinix.myBook.data.dao.ReadingRecordDao
import com.ixvinix.myBook.data.dao.ServiceBookMappingDao
import com.ixvinix.myBook.data.dao.SimpleBookStoreDao
import com.ixvinix.myBook.data.dao.VideoDao

/**
 * MyBookDB_Impl is the concrete subclass that implements the DAO getters below; Room's builder
 * finds it by name. The companion holds one shared instance for the process.
 */
abstract class MyBookDB: RoomDatabase() {
    /**
     * Holds the process-wide database and the migration objects. Kotlin initializes these
     * properties when the companion is first loaded, so the migrations exist before initWith hands
     * them to the builder.
     */
    companion object {
        /**
         * Null until initWith builds the database; it is never reset afterwards, so every get
         * returns the same database.
         */
        private var instance: MyBookDB? = null

        @JvmStatic
        fun initWith(context: Context) {
            // Only the first call builds the database; a later call, even with a different
            // context, keeps the existing instance.
            if (instance == null) {
                // Each addMigrations call adds one more step. Room throws an exception when it
                // opens a file whose version has no registered path to the current one, so leaving
                // out a step breaks upgrades from the versions before it.
                instance = Room.databaseBuilder(
                    context,
                    MyBookDB::class.java,
                    "mybook-room.db"
                ).addMigrations(firstMigration)
                    .addMigrations(secondMigration)
                    .addMigrations(thirdMigration)
                    .addMigrations(fourthMigration)
                    .addMigrations(fifthMigration)
                    .addMigrations(sixthMigration)
                    .addMigrations(seventhMigration)
                    .addMigrations(eighthMigration)
                    .addMigrations(ninthMigration)
                    .addMigrations(tenthMigration)
                    .addMigrations(eleventhMigration)
                    .build()
            }
        }

        @JvmStatic
        fun get(): MyBookDB {
            // The non-null assertion throws NullPointerException when initWith has not been called
            // yet, so startup code must initialize before any DAO is requested.
            return instance!!
        }

        /**
         * Going by their class names, the steps chain upward from version 8. A version-8 file
         * therefore runs all eleven steps in order, while a newer file runs only the later ones.
         */
        val firstMigration = Migration8To9()

        val secondMigration = Migration9To10()

        /**
         * By its name, this one step moves a file from version 10 directly to 12, so no separate
         * step for version 11 is registered.
         */
        val thirdMigration = Migration10To12()

        val fourthMigration = Migration12To13()

        val fifthMigration = Migration13To14()

        val sixthMigration = Migration14To15()

        val seventhMigration = Migration15To16()

        val eighthMigration = Migration16To17()

        val ninthMigration = Migration17To18()

        val tenthMigration = Migration18To19()

        val eleventhMigration = Migration19To20()
    }

    /**
     * Room supplies the bodies of these getters; after initialization a caller writes, for
     * example, MyBookDB.get().bookDao().
     */
    abstract fun bannerDao(): BannerDao

    abstract fun categoryDao(): CategoryDao

    abstract fun bookTocDao(): BookTocDao

    abstract fun epubSettingDao(): EpubSettingDao

    abstract fun openBookLogDao(): OpenBookLogDao

    abstract fun bookDao(): BookDao

    abstract fun simpleBookStoreDao(): SimpleBookStoreDao

    abstract fun homeCategoryDao(): HomeCategoryDao

    abstract fun homeCategoryBookDao(): HomeCategoryBookDao

    abstract fun epubReadingProgressDao(): EpubReadingProgressDao

    abstract fun completeArticleDao(): CompleteArticleDao

    abstract fun downloadInformationDao(): DownloadInformationDao

    abstract fun videoDao(): VideoDao

    abstract fun epubBookmarkDao(): EpubBookmarkDao

    abstract fun highlightDao(): HighlightDao

    abstract fun pendingUploadReadingInfoDao(): PendingUploadReadingInfoDao

    abstract fun pendingUploadAnnotationInfoDao(): PendingUploadAnnotationInfoDao

    abstract fun newBookNotificationDao(): NewBookNotificationDao

    abstract fun cmsBookSettingDao(): CmsBookSettingDao

    abstract fun donationDao(): DonationDao

    abstract fun bookProfileOthersDao(): BookProfileOthersDao

    abstract fun pdfBookmarkDao(): PdfBookmarkDao

    abstract fun pdfAnnotationDao(): PdfAnnotationDao

    abstract fun momoBannerDao(): MomoBannerDao

    abstract fun myBookCaseDao(): MyBookCaseDao

    abstract fun serviceBookMappingDao(): ServiceBookMappingDao

    abstract fun monthlyServiceDao(): MonthlyServiceDao

    abstract fun appLogDao(): AppLogDao

    abstract fun groupBookMappingDao(): GroupBookMappingDao

    abstract fun monthlyServiceVideoMappingDao(): MonthlyServiceVideoMappingDao

    abstract fun readingRecordDao(): ReadingRecordDao

    abstract fun newBookNotificationGroupDao(): NewBookNotificationGroupDao

    abstract fun readingChallengeDao(): ReadingChallengeDao

    abstract fun readingChallengeDetailDao(): ReadingChallengeDetailDao

    abstract fun contentGroupDao(): ContentGroupDao

    /**
     * Adding an accessor for a new table changes the schema, which for existing installs normally
     * needs a version bump and another migration registered in initWith.
     */
    abstract fun pdfLastPageDao(): PdfLastPageDao

    abstract fun pdfPageSwitchDao(): PdfPageSwitchDao

    abstract fun pdfLandscapePageModeDao(): PdfLandscapePageModeDao
}
