/*
 * Holds a video content group's id and display name.
 */
package com.ixvinix.mybook.api.bean

class JsonVideoContentGroup {
    var contentGroupId: String? = null
    var contentGroupName: String? = null
}
