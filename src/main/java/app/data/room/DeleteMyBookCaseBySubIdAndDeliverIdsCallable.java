/*
 * Deletes the MyBookCase rows for one subId whose deliverId appears in a given list. The SQL is
 * built at call time because the IN clause needs one placeholder per id. The statement is compiled
 * fresh on each call instead of being shared, then executed inside a transaction and closed.
 */
package app.data.room;

import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteMyBookCaseBySubIdAndDeliverIdsCallable implements Callable<Unit> {
  public final List deliverIds;
  public final String subId;
  public final MyBookCaseDaoImpl dao;

  public DeleteMyBookCaseBySubIdAndDeliverIdsCallable(MyBookCaseDaoImpl dao, List deliverIds, String subId) {
    this.deliverIds = deliverIds;
    this.subId = subId;
    this.dao = dao;
  }

  @Override
  public Unit call() {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM MyBookCase WHERE subId= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND deliverId in (");
    int _inputSize = this.deliverIds.size();
    // For three ids this appends "?,?,?", so the finished SQL has four placeholders, with subId
    // first.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    String _sql = _stringBuilder.toString();
    SupportSQLiteStatement _stmt = dao.__db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindString(_argIndex, this.subId);
    // The list items start at index 2 because index 1 holds subId; for ids a and b they land at
    // indexes 2 and 3.
    _argIndex = 2;
    for (String _item : (List<String>) this.deliverIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    } 
    dao.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
      try {
        // The statement is closed after the transaction has ended, and an IOException from close
        // is ignored because the delete has already been committed or rolled back by then.
        _stmt.close();
      } catch (IOException ignored) {
      }
    } 
  }
}
