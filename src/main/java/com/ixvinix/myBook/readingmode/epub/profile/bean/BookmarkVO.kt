package com.ixvinix.myBook.readingmode.epub.profile.bean

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

class BookmarkVO(id: Int, bookid: String?, title: String?, idref: String?, contentCfi: String?, text: String?) {
    /**
     * @return title
     */
    val title: String?
    /**
     * @return idref
     */
    val idref: String?
    /**
     * @return cfi
     */
    val contentCfi: String?
    /**
     * @return id
     */
    val id: Int
    /**
     * @return text
     */
    val text: String?
    /**
     * @return bookid
     */
    val bookid: String?
    var percentOfHtml = 0.0
    /**
     * Not set by the constructor and not written by toJSON, so these four values are lost in a
     * JSON round trip.
     */
    var percentOfBook = 0.0
    var verticalCFI: String? = null
    var horizontalCFI: String? = null

    init {
        this.id = id
        this.title = title
        this.idref = idref
        this.contentCfi = contentCfi
        this.bookid = bookid
        this.text = text
    }

    /**
     * 轉換成JSONObject
     * @return JSONObject
     */
    fun toJSON(): JSONObject {
        val obj = JSONObject()
        try {
            obj.put("title", title)
            obj.put("idref", idref)
            // The key must match the one fromJSON reads, "contentCFI", or saved bookmarks cannot
            // be parsed back.
            obj.put("contentCFI", contentCfi)
            obj.put("bookid", bookid)
            obj.put("id", id)
            obj.put("text", text)
        } catch (e: JSONException) {
            // On failure the object is returned with only the fields put so far.
            Log.e(TAG, "" + e.message, e)
        }
        return obj
    }

    /**
     * 轉換成JSONObject
     * @param flag
     */
    fun toCheckJSON(flag: String): JSONObject {
        val obj = JSONObject()
        try {
            // This uses its own key names ("flag1", "id1", "cfi"), so fromJSON cannot read its
            // output.
            obj.put("flag1", flag)
            obj.put("id1", id)
            obj.put("idref", idref)
            obj.put("cfi", contentCfi)
        } catch (e: JSONException) {
            Log.e(TAG, "" + e.message, e)
        }
        return obj
    }

    companion object {
        private const val TAG = "BookmarkVO"

        /**
         * 從JSONObject轉換成物件
         * @return BookmarkVO
         */
        @Throws(JSONException::class)
        fun fromJSON(data: String): BookmarkVO {
            return fromJSON(JSONObject(data))
        }

        /**
         * 從JSONObject轉換成物件
         * @param json
         * @return BookmarkVO
         */
        @Throws(JSONException::class)
        fun fromJSON(json: JSONObject): BookmarkVO {
            // The id key must be present. JSONObject.put drops a key whose value is null, so a
            // missing string field is read back as null. The id is read as text, which accepts
            // 5 or "5"; a non-numeric id throws NumberFormatException.
            return BookmarkVO(
                json.getString("id").toInt(),
                getStringOrNull(json, "bookid"),
                getStringOrNull(json, "title"),
                getStringOrNull(json, "idref"),
                getStringOrNull(json, "contentCFI"),
                getStringOrNull(json, "text")
            )
        }

        private fun getStringOrNull(json: JSONObject, key: String): String? =
            if (json.isNull(key)) null else json.getString(key)
    }
}
