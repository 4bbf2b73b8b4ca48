/*
 * Fills each book's deliver_date in place from the mappings queried for its group, matched by
 * deliver id, and returns the same list it was given.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.greendao.bean.ContentGroup

// 只有在「有書」的分組才設定
suspend fun MonthlyServiceRepo.setDeliverDateByGroup(groupList: List<ContentGroup>): List<ContentGroup> {
    groupList.forEach { group ->
        val books = group.bookList ?: return@forEach
        if (books.isEmpty()) return@forEach

        // 取出本分組的 mapping
        val mappings = groupBookMappingDao.query(
            group.serviceCode!!,
            group.content_group_id!!
        )
        // 建一個 deliverId -> mapping 的 map 方便查找
        val deliverDateMap = mappings.associateBy { it.deliverId }

        // 把每本書的 deliver_date 填上
        books.forEach { book ->
            val mapping = deliverDateMap[book.deliver_id]

            // A book with no matching mapping, or one whose deliverDate is null, keeps its current
            // date.
            book.deliver_date = mapping?.deliverDate ?: book.deliver_date
        }
    }
    return groupList
}
