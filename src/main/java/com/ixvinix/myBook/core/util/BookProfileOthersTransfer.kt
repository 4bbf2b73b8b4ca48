/*
 * Converts BookProfileOthers between the entity and the greenDAO bean. It runs directly on the
 * caller's dispatcher, because unlike the other transfers it does not wrap the work in
 * withContext.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.BookProfileOthers

object BookProfileOthersTransfer : PoVoTransfer<BookProfileOthers, com.ixvinix.myBook.greendao.bean.BookProfileOthers> {
    override suspend fun poToVo(po: BookProfileOthers) : com.ixvinix.myBook.greendao.bean.BookProfileOthers {
        val bookProfileOthers = com.ixvinix.myBook.greendao.bean.BookProfileOthers(deliver_id = po.deliverId)
        // The entity id is converted with toLong to fit the bean's id.
        bookProfileOthers.id = po.id.toLong()
        bookProfileOthers.data = po.data
        return bookProfileOthers
    }

    override suspend fun voToPo(vo: com.ixvinix.myBook.greendao.bean.BookProfileOthers) : BookProfileOthers{
        // Only deliver_id and data are copied back to the entity, so the bean's id is not carried
        // over.
        val bookProfileOthers = BookProfileOthers(deliverId = vo.deliver_id)
        bookProfileOthers.data = vo.data
        return bookProfileOthers
    }


}
