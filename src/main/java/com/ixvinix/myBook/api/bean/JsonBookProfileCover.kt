/*
 * Describes one cover image by its integer size, which defaults to 0, and its URL, and prints both
 * in toString.
 */
package com.ixvinix.mybook.api.bean

import java.io.Serializable

class JsonBookProfileCover : Serializable {
    var size: Int = 0
    var imgUrl: String? = null
    override fun toString(): String {
        return ("JsonBookProfileCover{" +
                "size=" + size +
                ", imgUrl='" + imgUrl + '\''.toString() +
                '}')
    }
}
