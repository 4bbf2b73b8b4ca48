/*
 * Turns an index into a content type by passing items[index] to contentType.
 */
package com.ixvinix.myBook.compose

import kotlin.jvm.functions.Function1

internal class CatalogContentItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
