/*
 * Holds display data for one subscription plan and converts a MonthlyService record into it. The
 * companion converter starts from a default instance and copies fields one by one. Along the way
 * it turns nullable source flags into non-null Booleans and keeps only positive expiry day counts.
 */
package com.ixvinix.myBook.bean

import com.ixvinix.myBook.greendao.bean.MonthlyService

/**
 * 方案資料
 */
data class BookPackage(
        /** 方案名稱 */
        var title:String? = null,

        /** 方案圖片網址 */
        var coverImage:String? = null,

        /** 是否需要顯示影片圖示 */
        var isDisplayVideo:Boolean = false,

        /** "true"代表我已訂閱 */
        var isSubscribed:String? = null,

        /** 試看期是否已過期 */
        var isExpExpired:Boolean = false,

        /** 是否有IAP有效期(true 代表方案有IAPExp) */
        var isIapExp:Boolean = false,

        /** 介接資料的iapExp欄位-int(方案到期天數) */
        var iapExpDays:Int? = 0,

        /** 方案代碼 */
        var code:String? = null,

        /** 是否為焦點狀態 */
        var isFocus:Boolean = false,

        var endDate:String? = null
){
    companion object{
        /**
         * 將 MonthlyService 資料轉換為 BookPackage
         * @param monthlyService 包含方案資訊的 MonthlyService
         */
        fun transMonthlyServiceToBookPage(monthlyService: MonthlyService): BookPackage {
            // Every field the source leaves null keeps its constructor default here: false for
            // isExpExpired and isIapExp, 0 for iapExpDays, and null for code.
            val bookPackage = BookPackage()

            //結束日期
            bookPackage.endDate = monthlyService.end_date

            //標題
            bookPackage.title = monthlyService.service_name

            //封面圖
            if(monthlyService.default_cover?.trim { it <= ' ' } == "") {
                // Only a default_cover that trims to empty clears the cover. A null default_cover
                // makes the comparison with "" false, so pic_url_big is still used.
                bookPackage.coverImage = null
            }else {
                // 方案大圖網址
                bookPackage.coverImage = monthlyService.pic_url_big
            }

            //是否需要顯示影片圖示
            bookPackage.isDisplayVideo = monthlyService.is_video_icon ?: false

            //"true"代表我已訂閱
            bookPackage.isSubscribed = monthlyService.subscribed

            if (monthlyService.service_code != null) {
                // 方案代碼
                bookPackage.code = monthlyService.service_code
            }

            //是否過期
            if (monthlyService.exp_expired != null) {
               bookPackage.isExpExpired = monthlyService.exp_expired!!
            }

            if (monthlyService.iap_exp != null) {
                bookPackage.isIapExp = monthlyService.iap_exp ?: false
            }

            // 只保留大於 0 的到期天數
            if (monthlyService.iapExpDays != null) {
                // Example: 14 is copied, while 0 or -3 leaves iapExpDays at its default of 0.
                if (monthlyService.iapExpDays!! > 0) {
                    bookPackage.iapExpDays = monthlyService.iapExpDays
                }
            }
            return bookPackage
        }
    }
}
