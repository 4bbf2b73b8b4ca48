/*
 * Holds one recommended item: a required deliver_id plus an optional title, three content flags
 * and up to five cover image URL and size pairs, all nullable.
 */
package com.ixvinix.myBook.greendao.bean

/**
 * Equality, hashCode and copy cover all fifteen constructor properties, and only deliver_id must
 * be passed.
 */
data class UserStaticsRecommend(
    var deliver_id: String,
    var title: String? = null,
    var is_adult: Boolean? = null,
    var is_embedded_video: Boolean? = null,
    var is_provide_text: Boolean? = null,
    var cover_img_url_1: String? = null,
    var cover_img_size_1: Int? = null,
    var cover_img_url_2: String? = null,
    var cover_img_size_2: Int? = null,
    var cover_img_url_3: String? = null,
    var cover_img_size_3: Int? = null,
    var cover_img_url_4: String? = null,
    var cover_img_size_4: Int? = null,
    var cover_img_url_5: String? = null,
    var cover_img_size_5: Int? = null
)
