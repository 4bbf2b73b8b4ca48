package app.db.util;

import com.google.gson.reflect.TypeToken;
import com.ixvinix.myBook.data.entity.BookArticle;

import java.util.ArrayList;

/**
 * The Gson type of a stored article list: ArrayList<BookArticle>.
 */
public final class BookArticleListType extends TypeToken<ArrayList<BookArticle>> {
}
