/*
 * Turns an index into a key by passing items[index] to key.
 */
package com.ixvinix.myBook.compose

internal class CatalogContentItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
