/*
 * Holds a related video's id, name, adult flag and source URL.
 */
package com.ixvinix.mybook.api.bean

class JsonRelationVideo {
    var videoId: String? = null
    var videoName: String? = null
    var isAdult = false
    var sourceUrl: String? = null
}
