/*
 * Pairs an Account with an Ebook as a single detail result.
 */
package com.ixvinix.mybook.api.bean

data class EbookDetailResult(
    val account: Account,
    val ebook: Ebook
)
