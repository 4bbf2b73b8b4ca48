/*
 * Holds one ebook record as plain values: IDs, bibliographic text, dates kept as strings, prices
 * as integers, cover and body category lists, and feature flags. Only showVoiceButton is a var, so
 * it is the one field that can change after construction.
 */
package com.ixvinix.mybook.api.bean

/**
 * As a data class, equals and hashCode use every constructor field, showVoiceButton included.
 * Changing that flag therefore changes the hash, so an Ebook should not be mutated while it sits
 * in a hash set or is a map key.
 */
data class Ebook(
    val deliverId: String,
    val contentId: String,
    val title: String,
    val publisher: String,
    val author: String,
    // ex. 正文字型:B
    val bodyTypeCode: String,
    // ex. [輕小說, 現代言情]
    val categories: List<String>,
    // ex. EPUB3
    val ebookType: String,
    val updateDate: String,
    val purchaseDate: String,
    val publishDate: String,
    // 上架狀態 ex. 0,1
    val status: String,
    // 書籍封面清單
    val cover: List<Cover>,
    // true: 由右至左閱讀, false: 由左至右閱讀
    val vertical: String,
    // 簡介
    val desc: String,
    val onDate: String,
    val deliverDate: String,
    // 為版面配置方式(重聯式或固定式)
    val epubLayout: String,
    val dpo: Int,
    val hotDownloads: Int,
    val originalPrice: Int,
    val salePrice: Int,
    val giftName: String,
    val giftPictureUrl: String,
    val giftDesc: String,
    val goodsCode: String,
    val noticeable: Boolean,
    val bodyCategories: List<BodyCategory>,
    val salesAreaName: String,
    val buyAble: Boolean,
    val adult: Boolean,
    val embeddedVideo: Boolean,
    val provideText: Boolean,
    val gift: Boolean,
    val hdPdf: Boolean,
    var showVoiceButton: Boolean
)
