package com.ixvinix.myBook.bean

import com.google.gson.annotations.SerializedName

/**
 * @property bookType String 書籍類別
 * @property subBookTypeList List<SubBookTypeData> api返回的該大類別的子類別
 */
data class BookTypeData(@SerializedName("type") val bookType: String,
                        @SerializedName("sutType") val subBookTypeList: List<SubBookTypeData>)
