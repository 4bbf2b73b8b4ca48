package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.MyBookCaseBook
import com.ixvinix.myBook.greendao.bean.MyBookCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MyBookCaseBookTransfer : PoVoTransfer<MyBookCaseBook, MyBookCase> {

    override suspend fun poToVo(po: MyBookCaseBook) = withContext(Dispatchers.Default) {
        // Falls back to an empty bookcase entry when there is none or it cannot be converted
        val myBookCaseBookcaseMyBookCase = po.myBookCase?.let {
            MyBookCaseTransfer.poToVo(it)
        } ?: MyBookCase()
        // When po.book is null, the entry's book is still overwritten with null.
        val book = po.book?.let {
            BookTransfer.poToVo(it)
        }
        // apply returns the bookcase entry itself, which becomes the result.
        myBookCaseBookcaseMyBookCase.apply {
            this.book = book
        }
    }

}
