package app.data.room;

import androidx.room.RoomDatabase;

import com.ixvinix.myBook.data.entity.NewBookNotificationGroup;

import java.util.concurrent.Callable;

import kotlin.Unit;

// 類別：NotificationGroupInsertCallable
// 說明：在 transaction 中執行插入 NewBookNotificationGroup
//      的動作。
public final class NotificationGroupInsertCallable implements Callable<Unit> {

	// ---- 成員變數 ----
	// group：要寫入 DB 的 NewBookNotificationGroup。
	// dao：回指外部 NewBookNotificationGroupDaoImpl，持有 DB 連線與 insertionAdapter。
	public final NewBookNotificationGroup group;
	public final NewBookNotificationGroupDaoImpl dao;

	// ---- 建構子 ----
	// 保存群組與 DAO 參照，供 call() 使用。
	public NotificationGroupInsertCallable(NewBookNotificationGroupDaoImpl dao,
	                                       NewBookNotificationGroup       notificationGroup) {

		this.dao = dao;
		this.group  = notificationGroup;

	}

	// ---- 核心：將群組寫入 DB ----
	// 流程：
	//  1) beginTransaction() 開啟交易；
	//  2) insertionAdapter.insert(group) 寫入群組；
	//  3) setTransactionSuccessful() 標記成功；
	//  4) finally 中 endTransaction() 收尾並提交/回復；
	//  5) 回傳 Unit.INSTANCE。
	public Unit call() {
		RoomDatabase db = dao.__db;
		// The insert runs in its own transaction. If insert throws, setTransactionSuccessful is
		// skipped and endTransaction rolls the write back.
		db.beginTransaction();

		try {
			dao.__insertionAdapterOfNewBookNotificationGroup.insert(group);
			dao.__db.setTransactionSuccessful();

		} finally {
			dao.__db.endTransaction();
		}

		return Unit.INSTANCE;
	}
}
