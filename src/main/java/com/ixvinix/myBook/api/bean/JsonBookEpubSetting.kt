package com.ixvinix.mybook.api.bean

/**
 * The publisher's EPUB settings for one book. A setting the response leaves out stays null.
 */
class JsonBookEpubSetting {
    var syncTime: String? = null
    var layout: String? = null
    var direction: String? = null
    var slidePage: Setting? = null
    var fontStyle: Setting? = null
    var portrait: Setting? = null

    class Setting {
        var value: String? = null
        var isShow: Boolean? = null
    }
}
