/*
 * Runs a bound Room query over reading challenges and returns one ReadingChallengeWithDetails per
 * row, each paired with its list of details. The cursor is walked twice: the first pass collects
 * the distinct non-null caRid values as keys of a map of empty lists, and dao.fetchDetails is then
 * given that map. The second pass builds each challenge and attaches the list found under its
 * caRid. Unlike the content group queries, call closes only the cursor; the statement stays bound
 * until the object is finalized, so the same instance can run call again.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.ReadingChallenge;
import com.ixvinix.myBook.data.entity.ReadingChallengeWithDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReadingChallengeWithDetailsQuery implements Callable<List<ReadingChallengeWithDetails>> {
    /**
     * Held by this callable for its whole life and reused by every call.
     */
    public final RoomSQLiteQuery _statement;
    public final ReadingChallengeDaoImpl dao;

    public ReadingChallengeWithDetailsQuery(
            ReadingChallengeDaoImpl dao,
            RoomSQLiteQuery statement
    ) {
        this._statement = statement;
        this.dao = dao;
    }

    public List<ReadingChallengeWithDetails> call() throws Exception {
        // The true flag lets Room copy the cursor into memory, which the two passes over it can
        // rely on.
        final Cursor _cursor = DBUtil.query(dao.database, _statement, true, null);
        try {
            // Every column lookup throws IllegalArgumentException if the result set lacks it,
            // before any row is read.
            final int _cursorIndexOfCaRid = CursorUtil.getColumnIndexOrThrow(_cursor, "caRid");
            final int _cursorIndexOfCaTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "caTitle");
            final int _cursorIndexOfCaContext = CursorUtil.getColumnIndexOrThrow(_cursor, "caContext");
            final int _cursorIndexOfCaDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "caDetails");
            final int _cursorIndexOfOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "onDate");
            final int _cursorIndexOfOffDate = CursorUtil.getColumnIndexOrThrow(_cursor, "offDate");
            final int _cursorIndexOfCaType = CursorUtil.getColumnIndexOrThrow(_cursor, "caType");
            final int _cursorIndexOfIsPass = CursorUtil.getColumnIndexOrThrow(_cursor, "isPass");
            final int _cursorIndexOfGiftName = CursorUtil.getColumnIndexOrThrow(_cursor, "giftName");
            final int _cursorIndexOfGiftImg = CursorUtil.getColumnIndexOrThrow(_cursor, "giftImg");
            final int _cursorIndexOfGiftPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "giftPrice");
            final int _cursorIndexOfAchieveDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveDetails");
            // Raw ArrayList values, so the element type of the details is not fixed here; keys are
            // caRid values read as long.
            final HashMap<Long, ArrayList> _collectionDetails = new HashMap<Long, ArrayList>();
            while (_cursor.moveToNext()) {
                final Long _tmpKey;
                if (_cursor.isNull(_cursorIndexOfCaRid)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getLong(_cursorIndexOfCaRid);
                }
                // A null caRid gets no entry, so fetchDetails is never asked about it.
                if (_tmpKey != null) {
                    if (!_collectionDetails.containsKey(_tmpKey)) {
                        _collectionDetails.put(_tmpKey, new ArrayList());
                    }
                }
            }
            // Moves back to before the first row so the second loop begins again at row 0.
            _cursor.moveToPosition(-1);
            // Must run between the passes: the map must already hold every key, and each row later
            // takes its list from the map by reference.
            dao.fetchDetails((HashMap) _collectionDetails);
            // Sized to the row count; an empty query result gives an empty list.
            final List<ReadingChallengeWithDetails> _result = new ArrayList<ReadingChallengeWithDetails>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReadingChallengeWithDetails _item;
                final ReadingChallenge _tmpReadingChallenge;
                // The challenge is null only when all twelve columns are null; any single non-null
                // column is enough to build it.
                if (!(_cursor.isNull(_cursorIndexOfCaRid) && _cursor.isNull(_cursorIndexOfCaTitle) && _cursor.isNull(_cursorIndexOfCaContext) && _cursor.isNull(_cursorIndexOfCaDetails) && _cursor.isNull(_cursorIndexOfOnDate) && _cursor.isNull(_cursorIndexOfOffDate) && _cursor.isNull(_cursorIndexOfCaType) && _cursor.isNull(_cursorIndexOfIsPass) && _cursor.isNull(_cursorIndexOfGiftName) && _cursor.isNull(_cursorIndexOfGiftImg) && _cursor.isNull(_cursorIndexOfGiftPrice) && _cursor.isNull(_cursorIndexOfAchieveDetails))) {
                    final int _tmpCaRid;
                    // caRid is read as an int here but as a long for the map key below.
                    _tmpCaRid = _cursor.getInt(_cursorIndexOfCaRid);
                    final String _tmpCaTitle;
                    if (_cursor.isNull(_cursorIndexOfCaTitle)) {
                        _tmpCaTitle = null;
                    } else {
                        _tmpCaTitle = _cursor.getString(_cursorIndexOfCaTitle);
                    }
                    final String _tmpCaContext;
                    if (_cursor.isNull(_cursorIndexOfCaContext)) {
                        _tmpCaContext = null;
                    } else {
                        _tmpCaContext = _cursor.getString(_cursorIndexOfCaContext);
                    }
                    final String _tmpCaDetails;
                    if (_cursor.isNull(_cursorIndexOfCaDetails)) {
                        _tmpCaDetails = null;
                    } else {
                        _tmpCaDetails = _cursor.getString(_cursorIndexOfCaDetails);
                    }
                    final String _tmpOnDate;
                    if (_cursor.isNull(_cursorIndexOfOnDate)) {
                        _tmpOnDate = null;
                    } else {
                        _tmpOnDate = _cursor.getString(_cursorIndexOfOnDate);
                    }
                    final String _tmpOffDate;
                    if (_cursor.isNull(_cursorIndexOfOffDate)) {
                        _tmpOffDate = null;
                    } else {
                        _tmpOffDate = _cursor.getString(_cursorIndexOfOffDate);
                    }
                    final String _tmpCaType;
                    if (_cursor.isNull(_cursorIndexOfCaType)) {
                        _tmpCaType = null;
                    } else {
                        _tmpCaType = _cursor.getString(_cursorIndexOfCaType);
                    }
                    final Boolean _tmpIsPass;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfIsPass)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfIsPass);
                    }
                    // Converts the stored integer to a Boolean: NULL stays null, 0 becomes false,
                    // and any other value such as 1 or 2 becomes true.
                    _tmpIsPass = _tmp == null ? null : _tmp != 0;
                    final String _tmpGiftName;
                    if (_cursor.isNull(_cursorIndexOfGiftName)) {
                        _tmpGiftName = null;
                    } else {
                        _tmpGiftName = _cursor.getString(_cursorIndexOfGiftName);
                    }
                    final String _tmpGiftImg;
                    if (_cursor.isNull(_cursorIndexOfGiftImg)) {
                        _tmpGiftImg = null;
                    } else {
                        _tmpGiftImg = _cursor.getString(_cursorIndexOfGiftImg);
                    }
                    final Integer _tmpGiftPrice;
                    if (_cursor.isNull(_cursorIndexOfGiftPrice)) {
                        _tmpGiftPrice = null;
                    } else {
                        // giftPrice keeps NULL as null rather than 0.
                        _tmpGiftPrice = _cursor.getInt(_cursorIndexOfGiftPrice);
                    }
                    final String _tmpAchieveDetails;
                    if (_cursor.isNull(_cursorIndexOfAchieveDetails)) {
                        _tmpAchieveDetails = null;
                    } else {
                        _tmpAchieveDetails = _cursor.getString(_cursorIndexOfAchieveDetails);
                    }
                    // Argument order matches the column lookups, from caRid first to
                    // achieveDetails last.
                    _tmpReadingChallenge = new ReadingChallenge(_tmpCaRid,_tmpCaTitle,_tmpCaContext,_tmpCaDetails,_tmpOnDate,_tmpOffDate,_tmpCaType,_tmpIsPass,_tmpGiftName,_tmpGiftImg,_tmpGiftPrice,_tmpAchieveDetails);
                } else  {
                    _tmpReadingChallenge = null;
                }
                final ArrayList _tmpDetailsCollection;
                final Long _tmpKey_1;
                if (_cursor.isNull(_cursorIndexOfCaRid)) {
                    _tmpKey_1 = null;
                } else {
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfCaRid);
                }
                // Rows with a null caRid get a fresh empty list, matching the keys skipped in the
                // first pass; rows sharing a caRid share one list.
                if (_tmpKey_1 != null) {
                    _tmpDetailsCollection = _collectionDetails.get(_tmpKey_1);
                } else {
                    _tmpDetailsCollection = new ArrayList();
                }
                _item = new ReadingChallengeWithDetails();
                _item.setReadingChallenge(_tmpReadingChallenge);
                _item.setDetails(_tmpDetailsCollection);
                _result.add(_item);
            }
            // The cursor is closed on every exit, but the statement is left bound for later calls.
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Hands the statement back to Room when the garbage collector finalizes this callable;
        // until then it stays usable.
        _statement.release();
    }
}
