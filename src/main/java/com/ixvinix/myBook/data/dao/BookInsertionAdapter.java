/*
 * Writes a Book into the Book table as one new row. Room's insertion adapter takes the SQL from
 * createQuery, calls bind to fill its 48 placeholders from the entity's getters, then executes the
 * statement. Placeholder numbers in bind must match the column order in that SQL one for one.
 * Adding, removing or reordering a column therefore needs the same change in both methods and in
 * BookSingleQuery, which reads a Book back from a cursor.
 */
package com.ixvinix.myBook.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Book;

public final class BookInsertionAdapter extends EntityInsertionAdapter<Book> {
    public BookInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    /**
     * Fills placeholders 1 to 48 in the order of the column list. Nullable strings are stored as
     * NULL or text, and nullable Integers as NULL or a long. Nullable Booleans are stored as NULL,
     * 1 or 0. The two primitive booleans, isGroup and showVoiceButton, are always stored as 1 or
     * 0.
     */
    @Override
    public final void bind(SupportSQLiteStatement stmt, Book value) {
        // deliverId is bound with no null test, so the entity must carry one. It is also the value
        // the deletion adapter matches rows on.
        stmt.bindString(1, value.getDeliverId());
        // Every nullable text column follows this pattern: the getter is tested first, so a
        // missing value is stored as SQL NULL instead of being passed to bindString.
        if (value.getTitle() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getTitle());
        }
        if (value.getType() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getType());
        }
        if (value.getCategory() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getCategory());
        }
        if (value.getCover() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getCover());
        }
        // isRead and the other is-named getters that go through bindString return text, not
        // Boolean, so the column holds whatever string the entity carries.
        if (value.isRead() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.isRead());
        }
        if (value.getLastReadTime() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getLastReadTime());
        }
        if (value.isDownloadBook() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.isDownloadBook());
        }
        if (value.getCoverPath() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getCoverPath());
        }
        if (value.getPurchaseDate() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.getPurchaseDate());
        }
        if (value.getPublisher() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.getPublisher());
        }
        if (value.getAuthors() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, value.getAuthors());
        }
        if (value.isTrial() == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.isTrial());
        }
        if (value.getDownloadPercent() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, value.getDownloadPercent());
        }
        if (value.getContendId() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.getContendId());
        }
        if (value.getUpdateDate() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.getUpdateDate());
        }
        if (value.getVertical() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.getVertical());
        }
        if (value.getTrialDueDate() == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, value.getTrialDueDate());
        }
        if (value.getBookPath() == null) {
            stmt.bindNull(19);
        } else {
            stmt.bindString(19, value.getBookPath());
        }
        if (value.getBookSize() == null) {
            stmt.bindNull(20);
        } else {
            stmt.bindString(20, value.getBookSize());
        }
        if (value.getBookType() == null) {
            stmt.bindNull(21);
        } else {
            stmt.bindString(21, value.getBookType());
        }
        // isGroup is a primitive boolean and needs no null test: true binds 1 and false binds 0.
        stmt.bindLong(22, value.isGroup() ? 1 : 0);
        if (value.isPushedPreview() == null) {
            stmt.bindNull(23);
        } else {
            stmt.bindString(23, value.isPushedPreview());
        }
        if (value.getPublishDate() == null) {
            stmt.bindNull(24);
        } else {
            stmt.bindString(24, value.getPublishDate());
        }
        if (value.getStatus() == null) {
            stmt.bindNull(25);
        } else {
            stmt.bindString(25, value.getStatus());
        }
        if (value.getStartDownloadDate() == null) {
            stmt.bindNull(26);
        } else {
            stmt.bindString(26, value.getStartDownloadDate());
        }
        if (value.getDesc() == null) {
            stmt.bindNull(27);
        } else {
            stmt.bindString(27, value.getDesc());
        }
        if (value.getDeliverDate() == null) {
            stmt.bindNull(28);
        } else {
            stmt.bindString(28, value.getDeliverDate());
        }
        if (value.getOnDate() == null) {
            stmt.bindNull(29);
        } else {
            stmt.bindString(29, value.getOnDate());
        }
        if (value.getReadPercent() == null) {
            stmt.bindNull(30);
        } else {
            stmt.bindString(30, value.getReadPercent());
        }
        // Integer columns are unboxed with intValue and widened to long for bindLong, so a
        // displayOrder of 7 binds as 7L and a null one binds NULL.
        if (value.getDisplayOrder() == null) {
            stmt.bindNull(31);
        } else {
            stmt.bindLong(31, (long) value.getDisplayOrder().intValue());
        }
        if (value.isAdult() == null) {
            stmt.bindNull(32);
        } else {
            stmt.bindString(32, value.isAdult());
        }
        if (value.getHotDownload() == null) {
            stmt.bindNull(33);
        } else {
            stmt.bindLong(33, (long) value.getHotDownload().intValue());
        }
        if (value.isEmbeddedVideo() == null) {
            stmt.bindNull(34);
        } else {
            stmt.bindString(34, value.isEmbeddedVideo());
        }
        if (value.isProvideText() == null) {
            stmt.bindNull(35);
        } else {
            stmt.bindString(35, value.isProvideText());
        }
        if (value.getOriginalPrice() == null) {
            stmt.bindNull(36);
        } else {
            stmt.bindLong(36, (long) value.getOriginalPrice().intValue());
        }
        if (value.getSalePrice() == null) {
            stmt.bindNull(37);
        } else {
            stmt.bindLong(37, (long) value.getSalePrice().intValue());
        }
        // isGift is turned into a nullable Integer before binding. Null stays null and binds NULL,
        // TRUE becomes 1 and FALSE becomes 0. bool only drives the null test; the value itself is
        // read again from the getter.
        Boolean bool = value.isGift();
        // num is declared here but is only assigned in the isHdPdf step further down; until then
        // it stays null.
        Integer num = null;
        Integer bool_v = bool == null ? null : Integer.valueOf(value.isGift().booleanValue() ? 1 : 0);
        if (bool_v == null) {
            stmt.bindNull(38);
        } else {
            stmt.bindLong(38, (long) bool_v.intValue());
        }
        if (value.getGiftName() == null) {
            stmt.bindNull(39);
        } else {
            stmt.bindString(39, value.getGiftName());
        }
        if (value.getGiftPictureUrl() == null) {
            stmt.bindNull(40);
        } else {
            stmt.bindString(40, value.getGiftPictureUrl());
        }
        if (value.getGiftDesc() == null) {
            stmt.bindNull(41);
        } else {
            stmt.bindString(41, value.getGiftDesc());
        }
        // hasTrial uses the same Boolean to 1, 0 or null conversion as isGift.
        Integer num2 = value.getHasTrial() == null ? null : Integer.valueOf(value.getHasTrial().booleanValue() ? 1 : 0);
        if (num2 == null) {
            stmt.bindNull(42);
        } else {
            stmt.bindLong(42, (long) num2.intValue());
        }
        if (value.getDpo() == null) {
            stmt.bindNull(43);
        } else {
            stmt.bindString(43, value.getDpo());
        }
        if (value.getDownloadSource() == null) {
            stmt.bindNull(44);
        } else {
            stmt.bindString(44, value.getDownloadSource());
        }
        Integer num3 = value.getHasCompleteArticle() == null ? null : Integer.valueOf(value.getHasCompleteArticle().booleanValue() ? 1 : 0);
        if (num3 == null) {
            stmt.bindNull(45);
        } else {
            stmt.bindLong(45, (long) num3.intValue());
        }
        // num is set only when isHdPdf is non-null. A null isHdPdf therefore leaves num at its
        // initial null, and placeholder 46 gets NULL.
        if (value.isHdPdf() != null) {
            num = Integer.valueOf(value.isHdPdf().booleanValue() ? 1 : 0);
        }
        if (num == null) {
            stmt.bindNull(46);
        } else {
            stmt.bindLong(46, (long) num.intValue());
        }
        if (value.getGoodsCode() == null) {
            stmt.bindNull(47);
        } else {
            stmt.bindString(47, value.getGoodsCode());
        }
        // showVoiceButton is the other primitive boolean and fills the last placeholder, 48.
        stmt.bindLong(48, value.getShowVoiceButton() ? 1 : 0);
    }

    /**
     * INSERT OR ABORT makes SQLite abort the statement on a constraint conflict, such as a
     * duplicate key, so the existing row is neither replaced nor silently kept and the insert
     * fails with an error. The 48 column names and the 48 question marks must stay equal in number
     * and order.
     */
    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `Book` (`deliverId`,`title`,`type`,`category`,`cover`,`isRead`,`lastReadTime`,`isDownloadBook`,`coverPath`,`purchaseDate`,`publisher`,`authors`,`isTrial`,`downloadPercent`,`contendId`,`updateDate`,`vertical`,`trialDueDate`,`bookPath`,`bookSize`,`bookType`,`isGroup`,`isPushedPreview`,`publishDate`,`status`,`startDownloadDate`,`desc`,`deliverDate`,`onDate`,`readPercent`,`displayOrder`,`isAdult`,`hotDownload`,`isEmbeddedVideo`,`isProvideText`,`originalPrice`,`salePrice`,`isGift`,`giftName`,`giftPictureUrl`,`giftDesc`,`hasTrial`,`dpo`,`downloadSource`,`hasCompleteArticle`,`isHdPdf`,`goodsCode`,`showVoiceButton`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
