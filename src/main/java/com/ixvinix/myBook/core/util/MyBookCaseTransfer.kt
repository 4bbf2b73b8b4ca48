package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.MyBookCase
import com.ixvinix.myBook.greendao.bean.MyBookCase as BeanMyBookCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MyBookCaseTransfer : PoVoTransfer<MyBookCase, BeanMyBookCase> {

  /**
   * Copies each field by name into the greenDAO bean on Dispatchers.Default; the caller suspends
   * until the bean is built.
   */
  override suspend fun poToVo(po: MyBookCase): BeanMyBookCase = withContext(Dispatchers.Default){
    BeanMyBookCase(
      uid = po.uid,
      subId = po.subId,
      bookType = po.bookType,
      groupName = po.groupName,
      readingProcess = po.readingProcess,
      epubReadingRecord = po.epubReadingRecord,
      pdfReadingRecord = po.pdfReadingRecord,
      bookCase = po.bookCase,
      status = po.status,
      deliverId = po.deliverId
    )
  }
}
