/*
 * Creates the tables that a version-10 database needs to reach version 12. Room runs this class on
 * the open database when it upgrades straight from 10 to 12. The one migrate method sends CREATE
 * TABLE statements either one at a time through execSQL or in groups of four through
 * SqlStatementRunner.executeAll. Every statement uses IF NOT EXISTS, so a table that is already
 * there keeps its columns and rows, and no data is copied or changed. Foreign keys on deliverId,
 * serviceCode, caRid, videoId and contentGroupId link the tables, and most of them point at Book
 * or MonthlyService.
 */
package app.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration 10 to 12
 */
class Migration10To12 : Migration(10, 12) {

    /**
     * The delete rules differ by child table when SQLite enforces foreign keys. Rows in
     * BookProfileOthers, BookToc, Donation and NewBookNotificationGroup are deleted with their
     * parent. SimpleBookStore, ServiceBookMapping, GroupBookMapping, MonthlyServiceVideoMapping
     * and ReadingChallengeDetail instead block deleting a parent they still reference. Every
     * foreign key here uses ON UPDATE CASCADE, so changing a key such as a Book deliverId rewrites
     * it in each child. Composite keys limit duplicates. For example, SimpleBookStore
     * (bookStoreType, bookId) lets a bookId appear once per bookStoreType, and PdfAnnotation
     * (deliverId, page) allows one annotation per page.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        //ReadingChallenge , ReadingChallengeDetail
        database.execSQL("CREATE TABLE IF NOT EXISTS 'ReadingChallenge' ('caRid' INTEGER NOT NULL, 'caTitle' TEXT, 'caContext' TEXT, 'caDetails' TEXT, 'onDate' TEXT, 'offDate' TEXT, 'caType' TEXT, 'isPass' INTEGER, 'giftName' TEXT, 'giftImg' TEXT, 'giftPrice' INTEGER, 'achieveDetails' TEXT, PRIMARY KEY('caRid'))")
        // Each detail row must carry a non-null caRid. When foreign keys are enforced, that caRid
        // must match a ReadingChallenge row. Deleting a challenge that still has details is
        // rejected (RESTRICT), and a changed caRid is copied into its details. The deliverId,
        // targetDeliverId, serviceId and contentGroupId columns have no foreign keys, so SQLite
        // does not check their values against any other table.
        database.execSQL("CREATE TABLE IF NOT EXISTS 'ReadingChallengeDetail' ('rid' INTEGER NOT NULL, 'picUrl' TEXT, 'androidUrl' TEXT, 'bannerType' TEXT, 'isEmbeddedBrowser' INTEGER, 'threshold' INTEGER, 'deliverId' TEXT, 'targetDeliverId' TEXT, 'bookName' TEXT, 'imgUrl1' TEXT, 'imgUrl2' TEXT, 'imgUrl3' TEXT, 'imgUrl4' TEXT, 'imgUrl5' TEXT, 'serviceId' TEXT, 'serviceName' TEXT, 'serviceImg1' TEXT, 'serviceImg2' TEXT, 'serviceImg3' TEXT, 'serviceImg4' TEXT, 'serviceImg5' TEXT, 'contentGroupId' TEXT, 'contentGroupName' TEXT, 'contentGroupImg1' TEXT, 'contentGroupImg2' TEXT, 'contentGroupImg3' TEXT, 'contentGroupImg4' TEXT, 'contentGroupImg5' TEXT, 'caRid' INTEGER NOT NULL, PRIMARY KEY('rid'), FOREIGN KEY('caRid') REFERENCES 'ReadingChallenge'('caRid') ON UPDATE CASCADE ON DELETE RESTRICT )")

        //Book
        database.execSQL("CREATE TABLE IF NOT EXISTS 'Book' ('deliverId' TEXT NOT NULL, 'title' TEXT, 'type' TEXT, 'category' TEXT, 'cover' TEXT, 'isRead' TEXT, 'lastReadTime' TEXT, 'isDownloadBook' TEXT, 'coverPath' TEXT, 'purchaseDate' TEXT, 'publisher' TEXT, 'authors' TEXT, 'isTrial' TEXT, 'downloadPercent' TEXT, 'contendId' TEXT, 'updateDate' TEXT, 'vertical' TEXT, 'trialDueDate' TEXT, 'bookPath' TEXT, 'bookSize' TEXT, 'bookType' TEXT, 'isGroup' INTEGER NOT NULL, 'isPushedPreview' TEXT, 'publishDate' TEXT, 'status' TEXT, 'startDownloadDate' TEXT, 'desc' TEXT, 'deliverDate' TEXT, 'onDate' TEXT, 'readPercent' TEXT, 'displayOrder' INTEGER, 'isAdult' TEXT, 'hotDownload' INTEGER, 'isEmbeddedVideo' TEXT, 'isProvideText' TEXT, 'originalPrice' INTEGER, 'salePrice' INTEGER, 'isGift' INTEGER, 'giftName' TEXT, 'giftPictureUrl' TEXT, 'giftDesc' TEXT, 'hasTrial' INTEGER, 'dpo' TEXT, 'downloadSource' TEXT, 'hasCompleteArticle' INTEGER, PRIMARY KEY('deliverId'))")

        //Video , MonthlyService , MonthlyServiceVideoMapping , SimpleBookStore
        SqlStatementRunner.executeAll(database,
                "CREATE TABLE IF NOT EXISTS 'Video' ('videoId' TEXT NOT NULL, 'videoName' TEXT NOT NULL, 'publisher' TEXT, 'author' TEXT, 'publishDate' TEXT, 'sourceUrl' TEXT, 'description' TEXT, 'onDate' TEXT, 'offDate' TEXT, 'isAdult' INTEGER, 'modifiedDate' TEXT, 'referenceType' TEXT, 'relationVideos' TEXT, 'isRead' TEXT, 'lastReadTime' TEXT, PRIMARY KEY('videoId'))",
                "CREATE TABLE IF NOT EXISTS 'MonthlyService' ('serviceCode' TEXT NOT NULL, 'serviceName' TEXT, 'subscribed' TEXT, 'expExpired' INTEGER, 'iapExp' INTEGER, 'desc' TEXT, 'catDisplay' TEXT, 'isAdult' INTEGER, 'isActivity' INTEGER, 'videoDisplay' INTEGER, 'defaultCover' TEXT, 'isVideoIcon' INTEGER, 'price' INTEGER, 'endDate' TEXT, 'isGetFree' INTEGER, 'nickname' TEXT, 'picUrlBig' TEXT, 'picUrlSmall' TEXT, 'displayOrder' INTEGER, 'isProvideText' INTEGER, 'iapDesc' TEXT, 'iapExpDays' INTEGER, 'iapProductId' TEXT, 'iapPrice' INTEGER, PRIMARY KEY('serviceCode'))",
                "CREATE TABLE IF NOT EXISTS 'MonthlyServiceVideoMapping' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'serviceCode' TEXT, 'videoId' TEXT, FOREIGN KEY('serviceCode') REFERENCES 'MonthlyService'('serviceCode') ON UPDATE CASCADE ON DELETE RESTRICT , FOREIGN KEY('videoId') REFERENCES 'Video'('videoId') ON UPDATE CASCADE ON DELETE RESTRICT )",
                "CREATE TABLE IF NOT EXISTS 'SimpleBookStore' ('bookStoreType' TEXT NOT NULL, 'bookId' TEXT NOT NULL, PRIMARY KEY('bookStoreType', 'bookId'), FOREIGN KEY('bookId') REFERENCES 'Book'('deliverId') ON UPDATE CASCADE ON DELETE RESTRICT )")

        //Banner , MyBookCase , ReadingRecord , ServiceBookMapping
        SqlStatementRunner.executeAll(database,
                "CREATE TABLE IF NOT EXISTS 'Banner' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'activiytName' TEXT, 'activityUrl' TEXT, 'simpleBookStoreType' TEXT, 'imgUrl' TEXT, 'useEmbeddedBrowser' INTEGER)",
                "CREATE TABLE IF NOT EXISTS 'MyBookCase' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'uid' TEXT, 'subId' TEXT, 'bookType' TEXT, 'groupName' TEXT, 'readingProcess' TEXT, 'epubReadingRecord' TEXT, 'pdfReadingRecord' TEXT, 'bookCase' TEXT, 'status' TEXT, 'deliverId' TEXT)",
                "CREATE TABLE IF NOT EXISTS 'ReadingRecord' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'timestamp' TEXT, 'major' TEXT, 'minor' TEXT, 'itemType' TEXT, 'itemId' TEXT, 'itemName' TEXT, 'itemImg1' TEXT, 'itemImg2' TEXT, 'itemImg3' TEXT, 'itemImg4' TEXT, 'itemImg5' TEXT, 'description' TEXT, 'isAdult' TEXT)",
                "CREATE TABLE IF NOT EXISTS 'ServiceBookMapping' ('serviceCode' TEXT NOT NULL, 'deliverId' TEXT NOT NULL, 'deliverDate' TEXT NOT NULL, PRIMARY KEY('serviceCode', 'deliverId'), FOREIGN KEY('serviceCode') REFERENCES 'MonthlyService'('serviceCode') ON UPDATE CASCADE ON DELETE RESTRICT , FOREIGN KEY('deliverId') REFERENCES 'Book'('deliverId') ON UPDATE CASCADE ON DELETE RESTRICT )")

        //BookProfileOthers , ContentGroup , GroupBookMapping , BookToc
        SqlStatementRunner.executeAll(database,
                "CREATE TABLE IF NOT EXISTS 'BookProfileOthers' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'deliverId' TEXT NOT NULL, 'data' TEXT, FOREIGN KEY('deliverId') REFERENCES 'Book'('deliverId') ON UPDATE CASCADE ON DELETE CASCADE )",
                "CREATE TABLE IF NOT EXISTS 'ContentGroup' ('serviceCode' TEXT NOT NULL, 'contentGroupId' TEXT NOT NULL, 'groupName' TEXT, 'dpo' INTEGER, 'pic' TEXT, 'lastDeliverDate' TEXT, 'lastPublishDate' TEXT, PRIMARY KEY('serviceCode', 'contentGroupId'))",
                "CREATE TABLE IF NOT EXISTS 'GroupBookMapping' ('serviceCode' TEXT NOT NULL, 'contentGroupId' TEXT NOT NULL, 'deliverId' TEXT NOT NULL, 'deliverDate' TEXT, PRIMARY KEY('serviceCode', 'contentGroupId', 'deliverId'), FOREIGN KEY('serviceCode', 'contentGroupId') REFERENCES 'ContentGroup'('serviceCode', 'contentGroupId') ON UPDATE CASCADE ON DELETE RESTRICT , FOREIGN KEY('deliverId') REFERENCES 'Book'('deliverId') ON UPDATE CASCADE ON DELETE RESTRICT )",
                "CREATE TABLE IF NOT EXISTS 'BookToc' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'deliverId' TEXT NOT NULL, 'title' TEXT, 'imgUrl' TEXT, FOREIGN KEY('deliverId') REFERENCES 'Book'('deliverId') ON UPDATE CASCADE ON DELETE CASCADE )")

        //Category , DownloadInformation , Donation , UserStaticsRecommend
        SqlStatementRunner.executeAll(database,
                "CREATE TABLE IF NOT EXISTS 'Category' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'name' TEXT NOT NULL, 'contentGroupId' TEXT, 'serviceCode' TEXT)",
                "CREATE TABLE IF NOT EXISTS 'DownloadInformation' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'downloadId' TEXT, 'deliverId' TEXT NOT NULL, 'serviceCode' TEXT, 'status' TEXT, 'time' TEXT)",
                "CREATE TABLE IF NOT EXISTS 'Donation' ('deliverId' TEXT NOT NULL, PRIMARY KEY('deliverId'), FOREIGN KEY('deliverId') REFERENCES 'Book'('deliverId') ON UPDATE CASCADE ON DELETE CASCADE )",
                "CREATE TABLE IF NOT EXISTS 'UserStaticsRecommend' ('deliverId' TEXT NOT NULL, 'title' TEXT, 'isAdult' INTEGER, 'isEmbeddedVideo' INTEGER, 'isProvideText' INTEGER, 'coverImgUrl1' TEXT, 'coverImgSize1' INTEGER, 'coverImgUrl2' TEXT, 'coverImgSize2' INTEGER, 'coverImgUrl3' TEXT, 'coverImgSize3' INTEGER, 'coverImgUrl4' TEXT, 'coverImgSize4' INTEGER, 'coverImgUrl5' TEXT, 'coverImgSize5' INTEGER, PRIMARY KEY('deliverId'))")

        //UserStaticsLike , NewBookNotification , NewBookNotificationGroup , OpenBookLog
        SqlStatementRunner.executeAll(database,
                "CREATE TABLE IF NOT EXISTS 'UserStaticsLike' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'category' TEXT, 'subCategory' TEXT, 'isAdult' INTEGER, 'score' INTEGER)",
                "CREATE TABLE IF NOT EXISTS 'NewBookNotification' ('serviceCode' TEXT NOT NULL, 'serviceName' TEXT, 'isActive' TEXT, 'isNewBookNotification' TEXT, 'isContentGroupSubscribable' TEXT, PRIMARY KEY('serviceCode'))",
                "CREATE TABLE IF NOT EXISTS 'NewBookNotificationGroup' ('serviceCode' TEXT NOT NULL, 'contentGroupId' TEXT NOT NULL, 'contentGroupName' TEXT, PRIMARY KEY('serviceCode', 'contentGroupId'), FOREIGN KEY('serviceCode') REFERENCES 'NewBookNotification'('serviceCode') ON UPDATE CASCADE ON DELETE CASCADE )",
                "CREATE TABLE IF NOT EXISTS 'OpenBookLog' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'deliverId' TEXT, 'openBookSource' TEXT, 'deviceId' TEXT)")

        //Highlight , EpubBookmark , EpubReadingProgress , EpubSetting
        SqlStatementRunner.executeAll(database,
                "CREATE TABLE IF NOT EXISTS 'Highlight' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'idRef' TEXT, 'bookId' TEXT, 'serialize' TEXT, 'text' TEXT, 'isNote' INTEGER, 'cfi' TEXT, 'title' TEXT, 'spitSerialize' TEXT, 'percentOfHtml' REAL, 'percentOfBook' REAL, 'spineItemPageIndex' INTEGER, 'horizontalCFI' TEXT, 'verticalCFI' TEXT)",
                "CREATE TABLE IF NOT EXISTS 'EpubBookmark' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'bookId' TEXT, 'cfi' TEXT, 'idRef' TEXT, 'text' TEXT, 'title' TEXT, 'percentOfHtml' REAL, 'percentOfBook' REAL, 'horizontalCFI' TEXT, 'verticalCFI' TEXT)",
                "CREATE TABLE IF NOT EXISTS 'EpubReadingProgress' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'bookId' TEXT, 'percentage' TEXT, 'htmlSize' TEXT)",
                "CREATE TABLE IF NOT EXISTS 'EpubSetting' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'textSize' INTEGER, 'columnGap' INTEGER, 'doublePage' INTEGER, 'slidePage' INTEGER, 'gestureSize' INTEGER, 'scrollMode' INTEGER, 'style' TEXT, 'bookId' TEXT, 'lastIdRef' TEXT, 'lastIndex' TEXT, 'lock' TEXT, 'land' TEXT, 'preservePlaybackWhenScroll' INTEGER, 'escapables' TEXT, 'escapeEscapables' INTEGER, 'skippables' TEXT, 'skipSkippables' INTEGER, 'enableClick' INTEGER, 'rate' REAL, 'synchronizationGranularity' TEXT, 'automaticPageTurn' INTEGER, 'pageTransition' INTEGER, 'fontStyle' INTEGER, 'syncTime' TEXT, 'layout' TEXT, 'vhSettingIsShow' INTEGER, 'vhSettingForCms' TEXT, 'enableGpuHadwareAccelerationCss3d' INTEGER)")
        //AppLog , PdfAnnotation , PdfBookmark , PdfPageSwitch
        SqlStatementRunner.executeAll(database,
                "CREATE TABLE IF NOT EXISTS 'AppLog' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'data' TEXT NOT NULL, 'time' TEXT NOT NULL)",
                "CREATE TABLE IF NOT EXISTS 'PdfAnnotation' ('deliverId' TEXT NOT NULL, 'page' INTEGER NOT NULL, 'annotation' TEXT NOT NULL, PRIMARY KEY('deliverId', 'page'))",
                "CREATE TABLE IF NOT EXISTS 'PdfBookmark' ('deliverId' TEXT NOT NULL, 'page' INTEGER NOT NULL, PRIMARY KEY('deliverId', 'page'))",
                "CREATE TABLE IF NOT EXISTS 'PdfPageSwitch' ('deliverId' TEXT NOT NULL, 'direction' INTEGER NOT NULL, PRIMARY KEY('deliverId'))")

        //PdfLastPage , PdfLandscapePageMode
        database.execSQL("CREATE TABLE IF NOT EXISTS 'PdfLastPage' ('deliverId' TEXT NOT NULL, 'page' INTEGER NOT NULL, 'timeStamp' INTEGER NOT NULL, PRIMARY KEY('deliverId'))")
        // PdfLastPage and PdfLandscapePageMode are keyed on deliverId alone, so each holds at most
        // one row per deliverId. A second plain insert for the same deliverId conflicts. Neither
        // table has a foreign key to Book, unlike Donation, so its rows stay when a Book row is
        // deleted. All their columns are NOT NULL, so inserts must supply page, timeStamp and
        // pageMode.
        database.execSQL("CREATE TABLE IF NOT EXISTS 'PdfLandscapePageMode' ('deliverId' TEXT NOT NULL, 'pageMode' INTEGER NOT NULL, PRIMARY KEY('deliverId'))")
    }
}
