/*
 * Turns a list of BookArticle into a JSON string using one default Gson instance shared through a
 * static field.
 */
package app.db.util;

import com.google.gson.Gson;
import com.ixvinix.myBook.data.entity.BookArticle;

import java.util.ArrayList;

import kotlin.jvm.JvmStatic;

public abstract class BookArticleJson {
    public static final Gson gson = new Gson();

    @JvmStatic
    public static final String toJson(final ArrayList<BookArticle> bookArticles) {
        return gson.toJson(bookArticles);
    }
}
