package com.ixvinix.myBook.data.entity

/**
 * @property id 每個與 Banner 有關之 row 皆有唯一數字
 * @property displayArea 顯示的區域名稱
 * @property toothPosition Banner 要放在區域中所屬的區隔位置
 * @property order Banner 放在該區域的區隔位置中的順序
 * @property bannerName 對此 Banner 的顯示名稱
 * @property bannerUrl Banner 用於顯示的 URL
 * @property imgUrl Banner 之圖片 URL
 * @property openType Banner 點擊之後打開方式
 * @property bannerType Banner 綁定的封面類型
 * @property deliverID Banner 綁定的商品編號
 * @property serviceID Banner 綁定的服務內容
 * @property checkAdultLock 判斷 Banner 是否要輸入鎖碼（true... 需要鎖碼, false...不要鎖碼）
 */
// Data class to hold information about banner
data class MomoBanner(
    var id: Int = 0,
    var displayArea: String? = null,
    var toothPosition: Int? = null,
    var order: Int? = null,
    var bannerName: String? = null,
    var bannerUrl: String? = null,
    var imgUrl: String? = null,
    var openType: Int? = null,
    var bannerType: Int? = null,
    var deliverID: String? = null,
    var serviceID: String? = null,
    var checkAdultLock: Boolean? = null
)
