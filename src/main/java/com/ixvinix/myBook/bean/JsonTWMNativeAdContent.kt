/*
 * Holds nine nullable string fields of native ad content, from subject and body text to icon,
 * video and sized image values.
 */
package com.ixvinix.myBook.bean

data class JsonTWMNativeAdContent (

        var LONGSUBJECT: String?,
        var SHORTSUBJECT: String?,
        var BODY: String?,
        var ICONSQUARE: String?,
        var ICONRECTANGLE: String?,
        var VIDEO: String?,
        var IMAGE1280X720: String?,
        var IMAGE960X640: String?,
        var IMAGE1200X627: String?

)
