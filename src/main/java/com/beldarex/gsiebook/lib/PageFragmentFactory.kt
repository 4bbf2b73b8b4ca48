/*
 * Contract for building a PageFragment from a PageFragmentInfo.
 */
package com.beldarex.gsiebook.lib

interface PageFragmentFactory {
    fun createFragment(info: PageFragmentInfo): PageFragment
}
