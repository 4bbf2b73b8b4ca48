/*
 * Base of a chain of responsibility: each provider either returns a profile itself or calls
 * doNext, which yields null past the last link.
 */
package com.ixvinix.myBook.core.service.chain

import com.ixvinix.myBook.core.api.BookProfileRequest
import com.ixvinix.mybook.api.bean.JsonBookProfile

abstract class BookProfileProvider(private var nextChain: BookProfileProvider?) {

    protected suspend fun doNext(request: BookProfileRequest): JsonBookProfile? {
        return nextChain?.getBookProfile(request)
    }

    abstract suspend fun getBookProfile(request: BookProfileRequest): JsonBookProfile?
}
