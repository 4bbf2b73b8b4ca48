/*
 * Immutable result with a code, goods code, optional message and url.
 */
package com.ixvinix.mybook.api.bean

data class JsonGoodsCodeByContentId(
        val resultCode: String,
        val goodsCode: String,
        val message : String?,
        val goodsUrl : String?
)
