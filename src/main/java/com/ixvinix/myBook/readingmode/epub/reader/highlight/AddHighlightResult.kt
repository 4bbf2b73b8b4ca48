package com.ixvinix.myBook.readingmode.epub.reader.highlight

/**
 * 新增劃線結果
 */
sealed class AddHighlightResult {

    /**
     * 新增成功
     *
     * @param decorationId Decoration 唯一識別碼
     */
    data class Success(val decorationId: String) : AddHighlightResult()

    /**
     * 新增失敗
     *
     * @param errorMessage 錯誤訊息
     */
    data class Failure(val errorMessage: String) : AddHighlightResult()
}
