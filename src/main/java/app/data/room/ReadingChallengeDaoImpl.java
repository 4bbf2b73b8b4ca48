/*
 * Implements ReadingChallengeDao on a Room database: inserts, updates and clearing go through
 * adapter and callable objects created from the same database, while reads build ReadingChallenge
 * objects straight from cursors. getActivities reads every ReadingChallenge row, collects the
 * distinct caRid values into a map of empty lists, and passes that map to fetchDetails, which
 * fills each list with the ReadingChallengeDetail rows carrying that caRid, using one IN query per
 * batch of keys. getActivitiesLiveData builds the same kind of query as an observable that reruns
 * when either table changes. setIsPassToActivity chains query and update inside one transaction.
 */
package app.data.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import com.ixvinix.myBook.data.dao.ReadingChallengeDao;
import com.ixvinix.myBook.data.entity.ReadingChallenge;
import com.ixvinix.myBook.data.entity.ReadingChallengeDetail;
import com.ixvinix.myBook.data.entity.ReadingChallengeWithDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// 類別：ReadingChallengeDaoImpl
// 說明：閱讀挑戰（ReadingChallenge）的 DAO 實作。
//      主要能力：
//      (1) 基本 CRUD（insert/update/clear、查單筆）
//      (2) 一次取回母表 + 1→N 子表 ReadingChallengeDetail 的「聚合資料」
//          （getActivities / getActivitiesLiveData）
//      (3) 以 fetchDetails(...) 依 caRid 批次載入子表資料（超過 999 筆時分批），
//          避免 N+1 查詢問題

public final class ReadingChallengeDaoImpl implements ReadingChallengeDao {

	/**
	 * Shared by every method here and reached by the callables through the DAO reference they are
	 * given.
	 */
	public final RoomDatabase database;
	public final ReadingChallengeInsertAdapter insertAdapter;
	public final ReadingChallengeUpdateAdapter updateAdapter;
	public final ClearReadingChallengesStatement deleteAdapter;

	/**
	 * Each adapter is bound to the same database, so their writes join transactions opened on it
	 * here.
	 */
	public ReadingChallengeDaoImpl(RoomDatabase __db) {
		database = __db;
		insertAdapter = new ReadingChallengeInsertAdapter(__db);
		updateAdapter = new ReadingChallengeUpdateAdapter(__db);
		deleteAdapter = new ClearReadingChallengesStatement(__db);
	}

	/**
	 * Fills the lists already in the map in place: keys are caRid values and each row found is
	 * appended to the list under its caRid. Returns nothing; the caller reads the results from the
	 * map it passed in.
	 */
	public void fetchDetails(HashMap<Long, ArrayList<ReadingChallengeDetail>> mapRidDetail) {
		Set<Long> keySet = mapRidDetail.keySet();
		// With no keys there is nothing to look up, so no query is issued and the map is left as
		// is.
		if (keySet.isEmpty()) {
			return;
		}
		// SQLite's usual limit on bound parameters is 999, so larger maps are split into chunks of
		// at most 999 keys and each chunk is fetched by a recursive call; e.g. 2500 keys become
		// batches of 999, 999 and 502. true marks the map values as collections.
		if (mapRidDetail.size() > 999) {
			RelationUtil.recursiveFetchHashMap(mapRidDetail, true, (map) -> {
				fetchDetails(map);
				return Unit.INSTANCE;
			});
			return;
		}
		StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		// The 29 columns are listed in a fixed order that the hard-coded cursor positions depend
		// on; adding or moving a column here means updating those positions too.
		_stringBuilder.append("SELECT `rid`,`picUrl`,`androidUrl`,`bannerType`,`isEmbeddedBrowser`,`threshold`,`deliverId`,`targetDeliverId`,`bookName`,`imgUrl1`,`imgUrl2`,`imgUrl3`,`imgUrl4`,`imgUrl5`,`serviceId`,`serviceName`,`serviceImg1`,`serviceImg2`,`serviceImg3`,`serviceImg4`,`serviceImg5`,`contentGroupId`,`contentGroupName`,`contentGroupImg1`,`contentGroupImg2`,`contentGroupImg3`,`contentGroupImg4`,`contentGroupImg5`,`caRid` FROM `ReadingChallengeDetail` WHERE `caRid` IN (");
		int _inputSize = keySet.size();
		// Appends one placeholder per key, e.g. three keys give IN (?,?,?).
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		String _sql = _stringBuilder.toString();
		// One bound argument per key and none other, so the count must equal the number of
		// placeholders appended.
		int _argCount = 0 + _inputSize;
		RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		// Binding follows the key set's iteration order; any order works because IN only tests
		// membership.
		for (Long _item : keySet) {
			_stmt.bindLong(_argIndex, _item.longValue());
			_argIndex++;
		}
		Cursor _cursor = DBUtil.query(database, _stmt, false, null);
		try {
			// Unlike the OrThrow lookup, this returns -1 for a missing column; the method then
			// returns with the lists left empty, and the finally block still closes the cursor.
			int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "caRid");
			if (_itemKeyIndex == -1) {
				return;
			}

			// Positions taken directly from the SELECT list instead of looked up by name, e.g.
			// caRid is the 29th column and so sits at index 28.
			int _cursorIndexOfRid = 0, _cursorIndexOfPicUrl = 1, _cursorIndexOfAndroidUrl = 2, _cursorIndexOfBannerType = 3,
					_cursorIndexOfIsEmbeddedBrowser = 4, _cursorIndexOfThreshold = 5, _cursorIndexOfDeliverId = 6,
					_cursorIndexOfTargetDeliverId = 7, _cursorIndexOfBookName = 8, _cursorIndexOfImgUrl1 = 9,
					_cursorIndexOfImgUrl2 = 10, _cursorIndexOfImgUrl3 = 11, _cursorIndexOfImgUrl4 = 12,
					_cursorIndexOfImgUrl5 = 13, _cursorIndexOfServiceId = 14, _cursorIndexOfServiceName = 15,
					_cursorIndexOfServiceImg1 = 16, _cursorIndexOfServiceImg2 = 17, _cursorIndexOfServiceImg3 = 18,
					_cursorIndexOfServiceImg4 = 19, _cursorIndexOfServiceImg5 = 20, _cursorIndexOfContentGroupId = 21,
					_cursorIndexOfContentGroupName = 22, _cursorIndexOfContentGroupImg1 = 23,
					_cursorIndexOfContentGroupImg2 = 24, _cursorIndexOfContentGroupImg3 = 25,
					_cursorIndexOfContentGroupImg4 = 26, _cursorIndexOfContentGroupImg5 = 27,
					_cursorIndexOfCaRid = 28;

			while (_cursor.moveToNext()) {
				// The row's caRid is read as a long to match the map's Long keys; a row whose key
				// has no list is skipped.
				ArrayList<ReadingChallengeDetail> _tmpRelation = mapRidDetail.get(Long.valueOf(_cursor.getLong(_itemKeyIndex)));
				if (_tmpRelation != null) {
					// rid is read as a primitive int with no null check, unlike the nullable
					// columns that follow.
					int _tmpRid = _cursor.getInt(_cursorIndexOfRid);
					String _tmpPicUrl = _cursor.isNull(_cursorIndexOfPicUrl) ? null : _cursor.getString(_cursorIndexOfPicUrl);
					String _tmpAndroidUrl = _cursor.isNull(_cursorIndexOfAndroidUrl) ? null : _cursor.getString(_cursorIndexOfAndroidUrl);
					String _tmpBannerType = _cursor.isNull(_cursorIndexOfBannerType) ? null : _cursor.getString(_cursorIndexOfBannerType);
					Integer _tmp =
							_cursor.isNull(_cursorIndexOfIsEmbeddedBrowser) ? null : _cursor.getInt(_cursorIndexOfIsEmbeddedBrowser);
					Boolean _tmpIsEmbeddedBrowser;
					if ((_tmp == null)) {
						_tmpIsEmbeddedBrowser = null;
					} else {
						// The integer column becomes a Boolean: 0 gives false, any other value
						// such as 1 gives true, and NULL stays null.
						_tmpIsEmbeddedBrowser = (_tmp != 0);
					}
					Integer _tmpThreshold;
					if (_cursor.isNull(_cursorIndexOfThreshold)) {
						_tmpThreshold = null;
					} else {
						// Threshold stays a nullable Integer, so a missing threshold is
						// distinguishable from 0.
						_tmpThreshold = _cursor.getInt(_cursorIndexOfThreshold);
					}
					String _tmpDeliverId = _cursor.isNull(_cursorIndexOfDeliverId) ? null : _cursor.getString(_cursorIndexOfDeliverId);
					String _tmpTargetDeliverId = _cursor.isNull(_cursorIndexOfTargetDeliverId) ? null : _cursor.getString(_cursorIndexOfTargetDeliverId);
					String _tmpBookName = _cursor.isNull(_cursorIndexOfBookName) ? null : _cursor.getString(_cursorIndexOfBookName);
					String _tmpImgUrl1 = _cursor.isNull(_cursorIndexOfImgUrl1) ? null : _cursor.getString(_cursorIndexOfImgUrl1);
					String _tmpImgUrl2 = _cursor.isNull(_cursorIndexOfImgUrl2) ? null : _cursor.getString(_cursorIndexOfImgUrl2);
					String _tmpImgUrl3 = _cursor.isNull(_cursorIndexOfImgUrl3) ? null : _cursor.getString(_cursorIndexOfImgUrl3);
					String _tmpImgUrl4 = _cursor.isNull(_cursorIndexOfImgUrl4) ? null : _cursor.getString(_cursorIndexOfImgUrl4);
					String _tmpImgUrl5 = _cursor.isNull(_cursorIndexOfImgUrl5) ? null : _cursor.getString(_cursorIndexOfImgUrl5);
					String _tmpServiceId = _cursor.isNull(_cursorIndexOfServiceId) ? null : _cursor.getString(_cursorIndexOfServiceId);
					String _tmpServiceName = _cursor.isNull(_cursorIndexOfServiceName) ? null : _cursor.getString(_cursorIndexOfServiceName);
					String _tmpServiceImg1 = _cursor.isNull(_cursorIndexOfServiceImg1) ? null : _cursor.getString(_cursorIndexOfServiceImg1);
					String _tmpServiceImg2 = _cursor.isNull(_cursorIndexOfServiceImg2) ? null : _cursor.getString(_cursorIndexOfServiceImg2);
					String _tmpServiceImg3 = _cursor.isNull(_cursorIndexOfServiceImg3) ? null : _cursor.getString(_cursorIndexOfServiceImg3);
					String _tmpServiceImg4 = _cursor.isNull(_cursorIndexOfServiceImg4) ? null : _cursor.getString(_cursorIndexOfServiceImg4);
					String _tmpServiceImg5 = _cursor.isNull(_cursorIndexOfServiceImg5) ? null : _cursor.getString(_cursorIndexOfServiceImg5);
					String _tmpContentGroupId =
							_cursor.isNull(_cursorIndexOfContentGroupId) ? null : _cursor.getString(_cursorIndexOfContentGroupId);
					String _tmpContentGroupName =
							_cursor.isNull(_cursorIndexOfContentGroupName) ? null : _cursor.getString(_cursorIndexOfContentGroupName);
					String _tmpContentGroupImg1 =
							_cursor.isNull(_cursorIndexOfContentGroupImg1) ? null : _cursor.getString(_cursorIndexOfContentGroupImg1);
					String _tmpContentGroupImg2 =
							_cursor.isNull(_cursorIndexOfContentGroupImg2) ? null : _cursor.getString(_cursorIndexOfContentGroupImg2);
					String _tmpContentGroupImg3 =
							_cursor.isNull(_cursorIndexOfContentGroupImg3) ? null : _cursor.getString(_cursorIndexOfContentGroupImg3);
					String _tmpContentGroupImg4 =
							_cursor.isNull(_cursorIndexOfContentGroupImg4) ? null : _cursor.getString(_cursorIndexOfContentGroupImg4);
					String _tmpContentGroupImg5 =
							_cursor.isNull(_cursorIndexOfContentGroupImg5) ? null : _cursor.getString(_cursorIndexOfContentGroupImg5);
					// caRid is stored in the detail as an int, although the lookup above used it
					// as a long.
					int _tmpCaRid = _cursor.getInt(_cursorIndexOfCaRid);
					// Appending to the list held in the map makes the detail visible to the caller
					// through the map it passed in.
					_tmpRelation.add(new ReadingChallengeDetail(_tmpRid, _tmpPicUrl, _tmpAndroidUrl, _tmpBannerType, _tmpIsEmbeddedBrowser, _tmpThreshold, _tmpDeliverId, _tmpTargetDeliverId, _tmpBookName, _tmpImgUrl1, _tmpImgUrl2, _tmpImgUrl3, _tmpImgUrl4, _tmpImgUrl5, _tmpServiceId, _tmpServiceName, _tmpServiceImg1, _tmpServiceImg2, _tmpServiceImg3, _tmpServiceImg4, _tmpServiceImg5, _tmpContentGroupId, _tmpContentGroupName, _tmpContentGroupImg1, _tmpContentGroupImg2, _tmpContentGroupImg3, _tmpContentGroupImg4, _tmpContentGroupImg5, _tmpCaRid));

				}
			}
		} finally {
			_cursor.close();
		}
	}

	/**
	 * Runs ReadingChallengeDeleteAllCallable in a transaction (true) on a background executor and
	 * suspends the calling coroutine until it finishes; the Object return is how a Kotlin suspend
	 * function appears to Java.
	 */
	public Object clear(Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(database, true,
				new ReadingChallengeDeleteAllCallable(this), continuation);
	}

	/**
	 * Blocking read that returns every challenge paired with its detail rows, built in two passes
	 * over one cursor.
	 */
	public List<ReadingChallengeWithDetails> getActivities() {
		final String _sql = "SELECT * FROM ReadingChallenge";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		// Fails fast if called from inside a suspending Room transaction, where this blocking
		// query could deadlock.
		database.assertNotSuspendingTransaction();
		// true, unlike query(), lets DBUtil copy the result into memory; this cursor is walked
		// twice.
		final Cursor _cursor = DBUtil.query(database, _statement, true, null);

		try {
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
			// Keyed by caRid; each value starts empty and is filled by fetchDetails.
			final HashMap<Long, ArrayList<ReadingChallengeDetail>> _mapIdAndDetail = new HashMap<>();

			// First pass only gathers distinct non-null caRid values; no ReadingChallenge objects
			// are built yet.
			while (_cursor.moveToNext()) {
				final Long _tmpKey;
				if (_cursor.isNull(_cursorIndexOfCaRid)) {
					_tmpKey = null;
				} else {
					_tmpKey = _cursor.getLong(_cursorIndexOfCaRid);
				}
				if (_tmpKey != null) {
					// A repeated caRid keeps its first list, so both rows later share one details
					// list.
					if (!_mapIdAndDetail.containsKey(_tmpKey)) {
						_mapIdAndDetail.put(_tmpKey, new ArrayList<ReadingChallengeDetail>());
					}
				}
			}
			// Moves back to before the first row so the second pass's moveToNext starts again at
			// row 0.
			_cursor.moveToPosition(-1);
			// Must run before the second pass, because that pass reads the lists fetchDetails
			// fills.
			fetchDetails(_mapIdAndDetail);
			final List<ReadingChallengeWithDetails> _result =
					new ArrayList<ReadingChallengeWithDetails>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final ReadingChallenge _item_1;
				// Only a row with every column NULL yields a null ReadingChallenge; any non-null
				// column produces an object.
				if (_cursor.isNull(_cursorIndexOfCaRid) && _cursor.isNull(_cursorIndexOfCaTitle) && _cursor.isNull(_cursorIndexOfCaContext) && _cursor.isNull(_cursorIndexOfCaDetails) && _cursor.isNull(_cursorIndexOfOnDate) && _cursor.isNull(_cursorIndexOfOffDate) && _cursor.isNull(_cursorIndexOfCaType) && _cursor.isNull(_cursorIndexOfIsPass) && _cursor.isNull(_cursorIndexOfGiftName) && _cursor.isNull(_cursorIndexOfGiftImg) && _cursor.isNull(_cursorIndexOfGiftPrice) && _cursor.isNull(_cursorIndexOfAchieveDetails)) {
					_item_1 = null;
				} else {
					final int _tmpCaRid;
					// caRid is read as an int without a null check, even though the key logic
					// treats it as nullable.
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
					final Integer _tmp;
					if (_cursor.isNull(_cursorIndexOfIsPass)) {
						_tmp = null;
					} else {
						_tmp = _cursor.getInt(_cursorIndexOfIsPass);
					}
					final Boolean _tmpIsPass;
					if (_tmp == null) {
						_tmpIsPass = null;
					} else {
						// Same 0/non-zero mapping as isEmbeddedBrowser: 0 is false, 1 is true,
						// NULL stays null.
						_tmpIsPass = _tmp != 0;
					}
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
						_tmpGiftPrice = _cursor.getInt(_cursorIndexOfGiftPrice);
					}
					final String _tmpAchieveDetails;
					if (_cursor.isNull(_cursorIndexOfAchieveDetails)) {
						_tmpAchieveDetails = null;
					} else {
						_tmpAchieveDetails = _cursor.getString(_cursorIndexOfAchieveDetails);
					}
					_item_1 = new ReadingChallenge(_tmpCaRid, _tmpCaTitle, _tmpCaContext, _tmpCaDetails, _tmpOnDate, _tmpOffDate, _tmpCaType, _tmpIsPass, _tmpGiftName, _tmpGiftImg, _tmpGiftPrice, _tmpAchieveDetails);
				}
				final Long _tmpKey_1;
				if (_cursor.isNull(_cursorIndexOfCaRid)) {
					_tmpKey_1 = null;
				} else {
					_tmpKey_1 = _cursor.getLong(_cursorIndexOfCaRid);
				}
				ArrayList<ReadingChallengeDetail> _tmpDetailsCollection = null;
				if (_tmpKey_1 != null) {
					_tmpDetailsCollection = _mapIdAndDetail.get(_tmpKey_1);
				}
				// A null caRid or a key missing from the map gets a fresh empty list, so details
				// are never null.
				if (_tmpDetailsCollection == null) {
					_tmpDetailsCollection = new ArrayList<ReadingChallengeDetail>();
				}
				final ReadingChallengeWithDetails _item = new ReadingChallengeWithDetails();
				_item.setReadingChallenge(_item_1);
				_item.setDetails(_tmpDetailsCollection);
				_result.add(_item);
			}
			// The finally block still runs after this return, closing the cursor and releasing the
			// statement.
			return _result;
		} finally {
			_cursor.close();
			// Returns the statement to Room's pool; it must not be used after this.
			_statement.release();
		}
	}

	/**
	 * Returns a LiveData that reruns ReadingChallengeWithDetailsQuery whenever
	 * ReadingChallengeDetail or ReadingChallenge changes; false means the query is not run in a
	 * transaction. The statement is handed to that query object rather than released here.
	 */
	public LiveData<List<ReadingChallengeWithDetails>> getActivitiesLiveData() {
		final String _sql = "SELECT * FROM ReadingChallenge";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		return database.getInvalidationTracker().createLiveData(new String[]{"ReadingChallengeDetail", "ReadingChallenge"}, false, new ReadingChallengeWithDetailsQuery(this, _statement));
	}

	public Object insert(ReadingChallenge[] readingChallenges,
	                     Continuation<? super Unit> continuation) {
		// Runs ReadingChallengeInsertCallable in a transaction and suspends until all given
		// challenges are inserted.
		return CoroutinesRoom.execute(database, true,
				new ReadingChallengeInsertCallable(this, readingChallenges), continuation);
	}

	/**
	 * Returns the challenge with the given caRid, or null when no row matches; if several rows
	 * match, only the first is used.
	 */
	public ReadingChallenge query(int caRid) {
		final String _sql = "SELECT * FROM ReadingChallenge WHERE caRid=?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// Bind positions start at 1, matching the single ? in the SQL.
		_statement.bindLong(_argIndex, caRid);
		database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);

		try {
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
			final ReadingChallenge _result;
			// moveToFirst returns false on an empty result, which leads to the null return.
			if (_cursor.moveToFirst()) {
				final int _tmpCaRid;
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
				final Integer _tmp;
				if (_cursor.isNull(_cursorIndexOfIsPass)) {
					_tmp = null;
				} else {
					_tmp = _cursor.getInt(_cursorIndexOfIsPass);
				}
				final Boolean _tmpIsPass;
				if (_tmp == null) {
					_tmpIsPass = null;
				} else {
					_tmpIsPass = _tmp != 0;
				}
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
					_tmpGiftPrice = _cursor.getInt(_cursorIndexOfGiftPrice);
				}
				final String _tmpAchieveDetails;
				if (_cursor.isNull(_cursorIndexOfAchieveDetails)) {
					_tmpAchieveDetails = null;
				} else {
					_tmpAchieveDetails = _cursor.getString(_cursorIndexOfAchieveDetails);
				}
				_result = new ReadingChallenge(_tmpCaRid, _tmpCaTitle, _tmpCaContext, _tmpCaDetails, _tmpOnDate, _tmpOffDate, _tmpCaType, _tmpIsPass, _tmpGiftName, _tmpGiftImg, _tmpGiftPrice, _tmpAchieveDetails);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	/**
	 * Sets the pass flag of one challenge as a read-then-write inside a single transaction, so no
	 * other writer on this database can change the row between the read and the update.
	 */
	public void setIsPassToActivity(final int id, final boolean status) {
		database.beginTransaction();
		try {
			// Runs on the transaction's connection, so it reads the same state the update will
			// write over.
			final ReadingChallenge _targetReadingChallenge = query(id);
			if (_targetReadingChallenge != null) {
				_targetReadingChallenge.setPass(status);
				// update() opens its own transaction, which nests inside this one; its changes
				// commit only when this outer transaction ends successfully.
				update(_targetReadingChallenge);
			}
			// Marked successful even when no challenge had the given id, in which case nothing was
			// changed.
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Updates every given challenge inside one transaction, so an exception from any of them rolls
	 * back all the updates made in this call.
	 */
	public void update(ReadingChallenge... readingChallenges) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			// The adapter matches rows by their primary key; entities with no matching row change
			// nothing.
			updateAdapter.handleMultiple(readingChallenges);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
