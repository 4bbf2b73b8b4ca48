package app.db.util;

import com.google.gson.reflect.TypeToken;

/**
 * An empty TypeToken subclass that names no type argument.
 */
public final class BookArticleListType extends TypeToken {
}
