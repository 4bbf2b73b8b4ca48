package com.ixvinix.myBook.bean

import com.google.gson.annotations.SerializedName
import com.ixvinix.myBook.greendao.bean.Book

/**
 * @Desc 作為 api response bean 使用
 */
data class SubBookTypeData(
    @SerializedName("type")
    val subBookType: String,

    @SerializedName("categoryCode")
    val categoryCode :String,

    @SerializedName("book")
    val bookList : MutableList<Book>? = mutableListOf()
)
