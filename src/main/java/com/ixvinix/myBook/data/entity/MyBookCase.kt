/*
 * Room entity for the my_book_case table. Apart from the generated key, every column is nullable
 * text, so any field can be left unset when a row is built.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id starts as null so Room treats the row as new and assigns the key on insert. deliver_id is the
 * column that MyBookCaseBook matches against a Book's book_id.
 */
@Entity(tableName = "my_book_case")
data class MyBookCase(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,

    @ColumnInfo(name = "uid")
    var uid: String? = null,

    @ColumnInfo(name = "sub_id")
    var subId: String? = null,

    @ColumnInfo(name = "book_type")
    var bookType: String? = null,

    @ColumnInfo(name = "group_name")
    var groupName: String? = null,

    @ColumnInfo(name = "reading_process")
    var readingProcess: String? = null,

    @ColumnInfo(name = "epub_reading_record")
    var epubReadingRecord: String? = null,

    @ColumnInfo(name = "pdf_reading_record")
    var pdfReadingRecord: String? = null,

    @ColumnInfo(name = "book_case")
    var bookCase: String? = null,

    @ColumnInfo(name = "status")
    var status: String? = null,

    @ColumnInfo(name = "deliver_id")
    var deliverId: String? = null,
)
