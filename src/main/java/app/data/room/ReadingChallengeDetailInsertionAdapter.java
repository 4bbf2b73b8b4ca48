/*
 * Binds a ReadingChallengeDetail to the 29 placeholders of an INSERT OR ABORT, in the same order
 * as the column list in createQuery(). rid and caRid are bound directly as longs. Every other
 * field becomes SQL NULL when null and is otherwise bound by type, with the Boolean
 * embedded-browser flag turned into 0 or 1. Because the conflict mode is ABORT, a row that clashes
 * with an existing key or unique column throws instead of overwriting.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.ReadingChallengeDetail;

public final class ReadingChallengeDetailInsertionAdapter extends EntityInsertionAdapter<ReadingChallengeDetail> {
    public ReadingChallengeDetailInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ReadingChallengeDetail entity) {
        // Index 1 is rid; every later index must stay aligned with its column position in
        // createQuery(), so inserting a column means shifting all the bindings after it.
        statement.bindLong(1, entity.getRid());
        if (entity.getPicUrl() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getPicUrl());
        }
        if (entity.getAndroidUrl() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getAndroidUrl());
        }
        if (entity.getBannerType() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getBannerType());
        }
        // The nullable flag is stored as 0/1
        Boolean embeddedBrowser = entity.isEmbeddedBrowser();
        Integer embeddedBrowserFlag = null;
        // The first test is only a null check: a null flag binds NULL at index 5. The else branch
        // reads the flag again and maps it, so Boolean.TRUE is stored as 1 and Boolean.FALSE as 0.
        if ((embeddedBrowser == null ? null : Boolean.valueOf(embeddedBrowser.booleanValue())) == null) {
            statement.bindNull(5);
        } else {
            Boolean embeddedBrowserValue = entity.isEmbeddedBrowser();
            if (embeddedBrowserValue != null) {
                embeddedBrowserFlag = Integer.valueOf(embeddedBrowserValue.booleanValue() ? 1 : 0);
            }
            // The getter returned non-null in the outer check, so embeddedBrowserFlag has been set
            // just above before it is unboxed here.
            statement.bindLong(5, embeddedBrowserFlag.intValue());
        }
        if (entity.getThreshold() == null) {
            statement.bindNull(6);
        } else {
            // threshold is an Integer widened to long; null becomes SQL NULL rather than 0.
            statement.bindLong(6, (long) entity.getThreshold().intValue());
        }
        if (entity.getDeliverId() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getDeliverId());
        }
        // targetDeliverId has its own slot right after deliverId, so the two ids are stored
        // independently and either can be NULL.
        if (entity.getTargetDeliverId() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getTargetDeliverId());
        }
        if (entity.getBookName() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getBookName());
        }
        // imgUrl1 to imgUrl5 fill indexes 10 to 14 in order; a missing image is NULL rather than
        // an empty string.
        if (entity.getImgUrl1() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.getImgUrl1());
        }
        if (entity.getImgUrl2() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getImgUrl2());
        }
        if (entity.getImgUrl3() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.getImgUrl3());
        }
        if (entity.getImgUrl4() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.getImgUrl4());
        }
        if (entity.getImgUrl5() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.getImgUrl5());
        }
        // The service fields take indexes 15 and 16, and serviceImg1 to serviceImg5 then take 17
        // to 21.
        if (entity.getServiceId() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, entity.getServiceId());
        }
        if (entity.getServiceName() == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, entity.getServiceName());
        }
        if (entity.getServiceImg1() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, entity.getServiceImg1());
        }
        if (entity.getServiceImg2() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, entity.getServiceImg2());
        }
        if (entity.getServiceImg3() == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, entity.getServiceImg3());
        }
        if (entity.getServiceImg4() == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, entity.getServiceImg4());
        }
        if (entity.getServiceImg5() == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, entity.getServiceImg5());
        }
        // The content-group id and name take 22 and 23, and contentGroupImg1 to contentGroupImg5
        // then take 24 to 28.
        if (entity.getContentGroupId() == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, entity.getContentGroupId());
        }
        if (entity.getContentGroupName() == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, entity.getContentGroupName());
        }
        if (entity.getContentGroupImg1() == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, entity.getContentGroupImg1());
        }
        if (entity.getContentGroupImg2() == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(25, entity.getContentGroupImg2());
        }
        if (entity.getContentGroupImg3() == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, entity.getContentGroupImg3());
        }
        if (entity.getContentGroupImg4() == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, entity.getContentGroupImg4());
        }
        if (entity.getContentGroupImg5() == null) {
            statement.bindNull(28);
        } else {
            statement.bindString(28, entity.getContentGroupImg5());
        }
        // caRid fills the last placeholder, 29, cast to long with no null branch.
        statement.bindLong(29, (long) entity.getCaRid());
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint conflict throw from this statement and undo only its own
        // change; the transaction around it in ReadingChallengeDetailInsertCallable then rolls
        // back the rest of the batch as well.
        return "INSERT OR ABORT INTO `ReadingChallengeDetail` (`rid`,`picUrl`,`androidUrl`,`bannerType`,`isEmbeddedBrowser`,`threshold`,`deliverId`,`targetDeliverId`,`bookName`,`imgUrl1`,`imgUrl2`,`imgUrl3`,`imgUrl4`,`imgUrl5`,`serviceId`,`serviceName`,`serviceImg1`,`serviceImg2`,`serviceImg3`,`serviceImg4`,`serviceImg5`,`contentGroupId`,`contentGroupName`,`contentGroupImg1`,`contentGroupImg2`,`contentGroupImg3`,`contentGroupImg4`,`contentGroupImg5`,`caRid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
