/*
 * Describes a named content group by id, name, picture, category list and dpo. It is Serializable,
 * which lets the groups list in JsonBookProfileHappyReading serialize with it.
 */
package com.ixvinix.mybook.api.bean

import java.io.Serializable

class JsonBookGroup : Serializable {
    var contentGroupId: String? = null
    var groupName: String? = null
    var pic: String? = null
    var category: List<String>? = null
    /**
     * dpo is an Int here, while the book beans hold dpo as a String.
     */
    var dpo: Int? = null

    override fun toString(): String {
        return "JsonBookGroup{" +
                "contentGroupId='" + contentGroupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", pic='" + pic + '\'' +
                ", category=" + category +
                ", dpo=" + dpo +
                '}'
    }
}
