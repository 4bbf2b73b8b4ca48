/*
 * Bundles ebook and PDF annotation lists with a numeric version and account.
 */
package com.ixvinix.mybook.api.bean

data class ResultData(
    val ebookAnnotations: List<EbookAnnotation>,
    val pdfAnnotations: List<PdfAnnotation>,
    val version: Long,
    val account: Account,
)
