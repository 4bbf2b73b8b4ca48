/*
 * Mutable holder of a nullable Long id, ten nullable strings and a nullable Book, all null by
 * default so it can be built with no arguments.
 */
package com.ixvinix.myBook.greendao.bean

data class MyBookCase(
    var id: Long? = null,

    var uid: String? = null,

    var sub_id: String? = null,

    var book_type: String? = null,

    var group_name: String? = null,

    var reading_process: String? = null,

    var epub_reading_record: String? = null,

    var pdf_reading_record: String? = null,

    var book_case: String? = null,

    var status: String? = null,

    var deliver_id: String? = null,

    var book: Book? = null
)
