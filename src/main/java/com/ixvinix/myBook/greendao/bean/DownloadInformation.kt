package com.ixvinix.myBook.greendao.bean

// 儲存需要下載的書籍id及下載id
data class DownloadInformation(

    var id: Long? =null,

    // 下載id
    var download_id: String? = null,

    var deliver_id: String,

    var service_code: String? = null,

    // 下載狀態
    var status : String? = null,

    var time : String? = null
)
