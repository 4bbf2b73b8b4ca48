/*
 * Holds one video record as mutable properties; only the id and name must be supplied, and every
 * other field defaults to null when omitted.
 */
package com.ixvinix.myBook.greendao.bean

/**
 * As a data class, its equals, hashCode, copy and toString cover all sixteen constructor
 * properties, including the nested mapping.
 */
data class Video(var video_id: String,
                 var video_name: String,
                 var publisher: String? = null,
                 var author: String? = null,
                 var publish_date: String? = null,
                 var source_url: String? = null,
                 var description: String? = null,
                 var on_date: String? = null,
                 var off_date: String? = null,
                 var is_adult: Boolean? = null,
                 var modified_date: String? = null,
                 var reference_type: String? = null,
                 var relation_videos: String? = null,
                 var is_read: String? = null,
                 var last_read_time: String? = null,
                 var monthlyServiceVideoMapping: MonthlyServiceVideoMapping? = null)
