/*
 * Holds the content, user, device and timestamp values that toJsonString writes out as one JSON
 * object.
 */
package com.ixvinix.mybook.api.bean

data class AddBookToShelfEncryptRequest(
    val contentId: String,
    val userId: String,
    val deviceId: String,
    val timeStamp: String
) {
    /**
     * Every value, the timestamp included, is written as a quoted JSON string, keeping the
     * constructor's field order.
     */
    fun toJsonString(): String {
        // 使用 Kotlin 的 String Template 来构建 JSON
        return """{
        "contentId": "$contentId",
        "userId": "$userId",
        "deviceId": "$deviceId",
        "timeStamp": "$timeStamp"
    }"""
    }

}
