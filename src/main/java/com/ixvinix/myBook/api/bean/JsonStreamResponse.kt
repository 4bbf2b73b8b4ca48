/*
 * Carries a streamed body with its MIME type, length and modification time.
 */
package com.ixvinix.mybook.api.bean

import java.io.InputStream

class JsonStreamResponse {
    var stream: InputStream? = null
    var mimeType: String? = null
    var byteLength = 0
    var lastModified: String? = null
}
