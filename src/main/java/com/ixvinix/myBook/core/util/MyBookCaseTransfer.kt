/*
 * Converts a data-layer MyBookCase into the greendao bean MyBookCase, one field at a time, with
 * each camelCase property copied into the bean's snake_case constructor parameter.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.MyBookCase
import com.ixvinix.myBook.greendao.bean.MyBookCase as BeanMyBookCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MyBookCaseTransfer : PoVoTransfer<MyBookCase, BeanMyBookCase> {

  /**
   * The copy runs on Dispatchers.Default, and the caller suspends until the bean is built; no
   * value is changed on the way.
   */
  override suspend fun poToVo(po: MyBookCase): BeanMyBookCase = withContext(Dispatchers.Default){
    BeanMyBookCase(
      uid = po.uid,
      sub_id = po.subId,
      book_type = po.bookType,
      group_name = po.groupName,
      reading_process = po.readingProcess,
      epub_reading_record = po.epubReadingRecord,
      pdf_reading_record = po.pdfReadingRecord,
      book_case = po.bookCase,
      status = po.status,
      deliver_id = po.deliverId
    )
  }
}
