/*
 * Writes every column of a Book back to its existing row, matched by deliverId, through Room's
 * update machinery. Room compiles the SQL from createQuery once and then calls bind for each
 * entity before executing it. The placeholder order in the SQL and the indices in bind must agree
 * exactly: indices 1 to 48 fill the SET list and index 49 fills the WHERE key. Nullable fields
 * bind SQL NULL, and the boolean fields that are not bound as text are stored as the integers 0 or
 * 1.
 */
package com.ixvinix.myBook.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Book;

public final class BookUpdateAdapter extends EntityDeletionOrUpdateAdapter<Book> {
  /**
   * Room keeps the database so that it can compile and reuse the statement built from createQuery.
   */
  public BookUpdateAdapter(@NonNull RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    // OR ABORT makes a constraint violation fail this statement and undo only its own changes.
    // deliverId is both set and matched, so the key is rewritten to the same value. A Book whose
    // deliverId matches no row changes nothing.
    return "UPDATE OR ABORT `Book` SET `deliverId` = ?,`title` = ?,`type` = ?,`category` = ?,`cover` = ?,`isRead` = ?,`lastReadTime` = ?,`isDownloadBook` = ?,`coverPath` = ?,`purchaseDate` = ?,`publisher` = ?,`authors` = ?,`isTrial` = ?,`downloadPercent` = ?,`contendId` = ?,`updateDate` = ?,`vertical` = ?,`trialDueDate` = ?,`bookPath` = ?,`bookSize` = ?,`bookType` = ?,`isGroup` = ?,`isPushedPreview` = ?,`publishDate` = ?,`status` = ?,`startDownloadDate` = ?,`desc` = ?,`deliverDate` = ?,`onDate` = ?,`readPercent` = ?,`displayOrder` = ?,`isAdult` = ?,`hotDownload` = ?,`isEmbeddedVideo` = ?,`isProvideText` = ?,`originalPrice` = ?,`salePrice` = ?,`isGift` = ?,`giftName` = ?,`giftPictureUrl` = ?,`giftDesc` = ?,`hasTrial` = ?,`dpo` = ?,`downloadSource` = ?,`hasCompleteArticle` = ?,`isHdPdf` = ?,`goodsCode` = ?,`showVoiceButton` = ? WHERE `deliverId` = ?";
  }

  @Override
  public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull Book entity) {
    // deliverId is bound with no null check, unlike the nullable columns below, and the same value
    // is bound again as the WHERE key at index 49.
    statement.bindString(1, entity.getDeliverId());
    // Each nullable text column follows this pattern: a null getter binds SQL NULL, so clearing a
    // field on the Book clears the stored column rather than keeping the old value.
    if (entity.getTitle() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getTitle());
    }
    if (entity.getType() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getType());
    }
    if (entity.getCategory() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getCategory());
    }
    if (entity.getCover() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getCover());
    }
    // isRead returns a String here, so it is stored as text through bindString and not as a 0 or 1
    // integer. The same holds for isDownloadBook, isTrial, isPushedPreview, isAdult,
    // isEmbeddedVideo and isProvideText.
    if (entity.isRead() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.isRead());
    }
    if (entity.getLastReadTime() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getLastReadTime());
    }
    if (entity.isDownloadBook() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.isDownloadBook());
    }
    if (entity.getCoverPath() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getCoverPath());
    }
    if (entity.getPurchaseDate() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getPurchaseDate());
    }
    if (entity.getPublisher() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getPublisher());
    }
    if (entity.getAuthors() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getAuthors());
    }
    if (entity.isTrial() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.isTrial());
    }
    if (entity.getDownloadPercent() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getDownloadPercent());
    }
    if (entity.getContendId() == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, entity.getContendId());
    }
    if (entity.getUpdateDate() == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, entity.getUpdateDate());
    }
    if (entity.getVertical() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getVertical());
    }
    if (entity.getTrialDueDate() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.getTrialDueDate());
    }
    if (entity.getBookPath() == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.getBookPath());
    }
    if (entity.getBookSize() == null) {
      statement.bindNull(20);
    } else {
      statement.bindString(20, entity.getBookSize());
    }
    if (entity.getBookType() == null) {
      statement.bindNull(21);
    } else {
      statement.bindString(21, entity.getBookType());
    }
    // isGroup is a primitive boolean, so there is no null branch. true binds 1 and false binds 0,
    // and the column always gets a value.
    final int isGroupValue = entity.isGroup() ? 1 : 0;
    statement.bindLong(22, isGroupValue);
    if (entity.isPushedPreview() == null) {
      statement.bindNull(23);
    } else {
      statement.bindString(23, entity.isPushedPreview());
    }
    if (entity.getPublishDate() == null) {
      statement.bindNull(24);
    } else {
      statement.bindString(24, entity.getPublishDate());
    }
    if (entity.getStatus() == null) {
      statement.bindNull(25);
    } else {
      statement.bindString(25, entity.getStatus());
    }
    if (entity.getStartDownloadDate() == null) {
      statement.bindNull(26);
    } else {
      statement.bindString(26, entity.getStartDownloadDate());
    }
    if (entity.getDesc() == null) {
      statement.bindNull(27);
    } else {
      statement.bindString(27, entity.getDesc());
    }
    if (entity.getDeliverDate() == null) {
      statement.bindNull(28);
    } else {
      statement.bindString(28, entity.getDeliverDate());
    }
    if (entity.getOnDate() == null) {
      statement.bindNull(29);
    } else {
      statement.bindString(29, entity.getOnDate());
    }
    if (entity.getReadPercent() == null) {
      statement.bindNull(30);
    } else {
      statement.bindString(30, entity.getReadPercent());
    }
    // displayOrder is numeric and uses bindLong. hotDownload and the two price columns work the
    // same way, with null still mapped to NULL.
    if (entity.getDisplayOrder() == null) {
      statement.bindNull(31);
    } else {
      statement.bindLong(31, entity.getDisplayOrder());
    }
    if (entity.isAdult() == null) {
      statement.bindNull(32);
    } else {
      statement.bindString(32, entity.isAdult());
    }
    if (entity.getHotDownload() == null) {
      statement.bindNull(33);
    } else {
      statement.bindLong(33, entity.getHotDownload());
    }
    if (entity.isEmbeddedVideo() == null) {
      statement.bindNull(34);
    } else {
      statement.bindString(34, entity.isEmbeddedVideo());
    }
    if (entity.isProvideText() == null) {
      statement.bindNull(35);
    } else {
      statement.bindString(35, entity.isProvideText());
    }
    if (entity.getOriginalPrice() == null) {
      statement.bindNull(36);
    } else {
      statement.bindLong(36, entity.getOriginalPrice());
    }
    if (entity.getSalePrice() == null) {
      statement.bindNull(37);
    } else {
      statement.bindLong(37, entity.getSalePrice());
    }
    // A nullable Boolean is mapped in two steps to keep three states. null binds NULL, true binds
    // 1, and false binds 0. For example, isGift() returning false binds 0 at index 38.
    final Integer giftValue;
    if (entity.isGift() == null) {
      giftValue = null;
    } else {
      giftValue = entity.isGift() ? 1 : 0;
    }
    if (giftValue == null) {
      statement.bindNull(38);
    } else {
      statement.bindLong(38, giftValue);
    }
    if (entity.getGiftName() == null) {
      statement.bindNull(39);
    } else {
      statement.bindString(39, entity.getGiftName());
    }
    if (entity.getGiftPictureUrl() == null) {
      statement.bindNull(40);
    } else {
      statement.bindString(40, entity.getGiftPictureUrl());
    }
    if (entity.getGiftDesc() == null) {
      statement.bindNull(41);
    } else {
      statement.bindString(41, entity.getGiftDesc());
    }
    // hasTrial uses the same three-state mapping at index 42, so an unknown value stays NULL
    // instead of becoming 0.
    final Integer hasTrialValue;
    if (entity.getHasTrial() == null) {
      hasTrialValue = null;
    } else {
      hasTrialValue = entity.getHasTrial() ? 1 : 0;
    }
    if (hasTrialValue == null) {
      statement.bindNull(42);
    } else {
      statement.bindLong(42, hasTrialValue);
    }
    if (entity.getDpo() == null) {
      statement.bindNull(43);
    } else {
      statement.bindString(43, entity.getDpo());
    }
    if (entity.getDownloadSource() == null) {
      statement.bindNull(44);
    } else {
      statement.bindString(44, entity.getDownloadSource());
    }
    // hasCompleteArticle maps null to NULL and true or false to 1 or 0 at index 45.
    final Integer hasCompleteArticleValue;
    if (entity.getHasCompleteArticle() == null) {
      hasCompleteArticleValue = null;
    } else {
      hasCompleteArticleValue = entity.getHasCompleteArticle() ? 1 : 0;
    }
    if (hasCompleteArticleValue == null) {
      statement.bindNull(45);
    } else {
      statement.bindLong(45, hasCompleteArticleValue);
    }
    // isHdPdf uses the same three-state mapping, bound at index 46.
    final Integer hdPdfValue;
    if (entity.isHdPdf() == null) {
      hdPdfValue = null;
    } else {
      hdPdfValue = entity.isHdPdf() ? 1 : 0;
    }
    if (hdPdfValue == null) {
      statement.bindNull(46);
    } else {
      statement.bindLong(46, hdPdfValue);
    }
    if (entity.getGoodsCode() == null) {
      statement.bindNull(47);
    } else {
      statement.bindString(47, entity.getGoodsCode());
    }
    // showVoiceButton is primitive, so index 48 always receives 0 or 1, just as isGroup does.
    final int showVoiceButtonValue = entity.getShowVoiceButton() ? 1 : 0;
    statement.bindLong(48, showVoiceButtonValue);
    // Index 49 is the WHERE placeholder. Binding deliverId here selects the row being overwritten.
    statement.bindString(49, entity.getDeliverId());
  }
}
