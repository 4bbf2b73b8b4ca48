/*
 * Copies a Category entity's id, name, content group id and service code onto a new greendao
 * Category bean on Dispatchers.Default; only poToVo is overridden here.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CategoryTransfer : PoVoTransfer<Category, com.ixvinix.myBook.greendao.bean.Category> {
    override suspend fun poToVo(po: Category): com.ixvinix.myBook.greendao.bean.Category = withContext(Dispatchers.Default) {
        val category = com.ixvinix.myBook.greendao.bean.Category()
        category.id = po.id
        category.name = po.name
        category.content_group_id = po.contentGroupId
        category.service_code = po.serviceCode
        category
    }
}
