/*
 * Holds one freebie's title, subtitle and id, each nullable.
 */
package com.ixvinix.mybook.api.bean

class JsonFreebieInfo {
    var title: String? = null
    var subTitle: String? = null
    var freebieInfoId: String? = null
}
