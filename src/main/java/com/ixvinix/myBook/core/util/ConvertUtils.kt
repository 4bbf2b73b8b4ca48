/*
 * Text and JSON helpers built on Gson: reading a UTF-8 stream into a string, reshaping an
 * annotation object's JSON for an update upload, and parsing a JSON string into the class matching
 * an AnnotationType.
 */
package com.ixvinix.myBook.core.util

import com.google.gson.Gson
import com.ixvinix.myBook.data.entity.AnnotationType
import com.ixvinix.myBook.data.entity.EpubBookmark
import com.ixvinix.myBook.data.entity.Highlight
import com.ixvinix.myBook.data.entity.PdfAnnotation
import com.ixvinix.myBook.data.entity.PdfBookmark
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.text.Charsets

object ConvertUtils {
    fun inputStreamToString(inputStream: InputStream): String {
        // Appends a newline after every line, so the result ends with one even if the input's last
        // line had none; an empty stream gives an empty string, and use closes the reader and
        // stream.
        return BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { reader ->
            val stringBuilder = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                stringBuilder.append(line).append("\n")
            }
            stringBuilder.toString()
        }
    }

    /**
     * 把對象轉成 update 的 json 格式
     */
    fun  formatJsonForUploadModify(value: Any?): String {
        // asJsonObject throws IllegalStateException unless value serializes to a JSON object,
        // which includes a null value; Gson omits null fields by default, so the has checks skip
        // them.
        val jsonTree = Gson().toJsonTree(value)
        // 取得 JsonObject
        val jsonObject = jsonTree.asJsonObject

        // 手動修改 JsonObject 中的鍵名
        if (jsonObject.has("text")) {
            val text = jsonObject.remove("text") // 移除 'text' 鍵
            jsonObject.add("content", text)      // 添加 'content' 鍵
        }
        if (jsonObject.has("deliverId")) jsonObject.remove("deliverId")
        if (jsonObject.has("locatorJson")) jsonObject.remove("locatorJson")

        // When idRef is present, spineItemPageIndex is added as the string "0" rather than a
        // number, and cfi as an empty string, replacing any existing values.
        if (jsonObject.has("idRef")) {
            jsonObject.addProperty("spineItemPageIndex", "0")
            jsonObject.addProperty("cfi", "")
        }

        // 轉換回 String
        return Gson().toJson(jsonObject) ?: ""
    }

    /**
     * 把 value 字串轉成 type 類型的物件
     */
    fun toObject(value: String?, type: AnnotationType): Any? {
        // The when covers every AnnotationType with no else branch, so a new constant fails to
        // compile until mapped; a null or empty value makes Gson return null.
        return when (type) {
            AnnotationType.EPUB_BOOKMARK -> Gson().fromJson(value, EpubBookmark::class.java)
            AnnotationType.EPUB_HIGHLIGHT -> Gson().fromJson(value, Highlight::class.java)
            AnnotationType.PDF_BOOKMARK -> Gson().fromJson(value, PdfBookmark::class.java)
            AnnotationType.PDF_ANNOTATION -> Gson().fromJson(value, PdfAnnotation::class.java)
        }
    }
}
