/*
 * Content-type function that returns null for every item, whatever it is.
 */
package com.ixvinix.myBook.compose

import kotlin.jvm.functions.Function1

internal object CatalogContentDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
