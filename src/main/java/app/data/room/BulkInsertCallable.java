/*
 * When called, writes a list of Category rows through a CategoryDaoImpl's insertion adapter inside
 * one database transaction, and returns Unit on success.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.Category;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BulkInsertCallable implements Callable<Unit> {
    public final List<Category> items;
    public final CategoryDaoImpl dao;

    public BulkInsertCallable(CategoryDaoImpl categoryDao, List<Category> items) {
        this.items = items;
        dao = categoryDao;
    }

    @Override
    public final Unit call() {
        this.dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfCategory.insert(items);
            // Reached only if every insert succeeded; otherwise endTransaction rolls the whole
            // batch back.
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
