/*
 * Rebuilds the stored content groups of one monthly service from a JSON list by replacing them
 * rather than merging. Every existing group for the service code is deleted along with its
 * group-book mappings and categories. Groups from the JSON are then inserted, books are inserted
 * or updated by deliver id, and fresh mappings and categories are written. All of this runs in one
 * try block, so a failure partway skips the remaining steps and clears two sync-time entries for
 * the service.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.entity.Book
import com.ixvinix.myBook.data.entity.Category
import com.ixvinix.myBook.data.entity.GroupBookMapping
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.bean.JsonContentGroup

/**
 * A null json skips all database work, but the elapsed time is still logged, and the logging
 * call's result is what this function returns as its Int.
 */
internal suspend fun MonthlyServiceRepo.clearAndUpdateContentGroupAndBooks(
    json: List<JsonContentGroup>?,
    serviceCode: String
): Int {
    val startTime = System.currentTimeMillis()
    json?.let { jsonList ->
        try {
            // Step 1：讀取所有現有 ContentGroup 資料
            val allContentGroups = contentGroupDao.query(serviceCode)

            // Step 1-1：刪除所有現有 ContentGroup 資料
            for (contentGroup in allContentGroups) {
                // 找出現有 contentGroup 中需要刪除的 groupBookMapping
                val groupBookMappingsDel =
                    groupBookMappingDao.query(serviceCode, contentGroup.contentGroupId)

                // 刪除需要刪除的 groupBookMapping
                groupBookMappingDao.delete(groupBookMappingsDel)

                // 找出現有 contentGroup 中需要刪除的 categoriesDel (Category)
                val categoriesDel = categoryDao.queryByGroupId(contentGroup.contentGroupId)

                // 刪除需要刪除的 categoriesDel (Category)
                categoryDao.delete(categoriesDel)

                // 刪除需要刪除的 allContentGroups
                contentGroupDao.delete(contentGroup)
            }

            // Step 2：重新設定全部的 ContentGroup 資料
            // 將 json 轉換為List<ContentGroup>
            val contentGroups =
                jsonList.map { contentGroup ->
                    transJsonContentGroupToContentGroup(contentGroup, serviceCode)
                }

            // Groups are inserted only after the deletion loop, so a group id present both before
            // and after is recreated rather than kept.
            contentGroupDao.insertOrUpdate(contentGroups)

            // Step 3：重新設定全部的 EBook 資料
            // 從 json 取得 Ebooks (會夾雜重複的)
            val ebooksArray = jsonList.filter { contentGroup ->
                contentGroup.ebooks != null
            }.map { contentGroup ->
                contentGroup.ebooks!!
            }.flatten()

            // 取得非試讀書籍的 deliverId
            val previousBookDeliverIds = ebooksArray.filter { jsonBook ->
                !BookBodyType.isTrial(jsonBook.deliverId)
            }.mapNotNull { jsonBook ->
                jsonBook.deliverId
            }
            // 找出所有現有在 previousBookDeliverIds 的 booksDel (Book)
            val booksDel: List<Book> =
                bookDao.queryByListOfDeliverIds(previousBookDeliverIds)

            // 新增 ebookArray 中的 Book，且現有資料庫中 (booksDel) 沒有的 Book
            val booksInsert: List<Book> = ebooksArray.map { jsonBook ->
                if (booksDel.any { book -> book.deliverId == jsonBook.deliverId }) {
                    // booksDel holds the existing rows matched by non-trial deliver ids and only
                    // decides between insert and update, since nothing is deleted from it. Trial
                    // deliver ids are never queried, so trial books always take this insert path.
                    // Duplicates in ebooksArray each produce their own Book, so a book listed in
                    // two groups yields two entries.
                    null
                } else {
                    BookTransfer.jsonToBookPO(jsonBook, null)
                }
            }.filterNotNull()
            bookDao.insert(*booksInsert.toTypedArray())

            // 更新 ebookArray 中的 Book，且現有資料庫中 (booksDel) 有的 Book
            val booksUpdate: List<Book> = ebooksArray.map { jsonBook ->
                if (booksDel.any { book -> book.deliverId == jsonBook.deliverId }) {
                    // The stored row is passed to jsonToBookPO, and its purchaseDate is then
                    // copied back onto the result. A null result from the transfer is dropped by
                    // filterNotNull.
                    booksDel.firstOrNull { it.deliverId == jsonBook.deliverId }
                        ?.let { book ->
                            BookTransfer.jsonToBookPO(jsonBook, book)?.also { b ->
                                //原始PurchaseDate唯一個沒有變更的，所以保留不用Update
                                b.purchaseDate = book.purchaseDate
                            }
                        }
                } else {
                    null
                }
            }.filterNotNull()
            bookDao.update(*booksUpdate.toTypedArray())

            // Step 4：重新設定全部的 GroupBookMapping 資料
            val groupBookMappings: List<GroupBookMapping> =
                jsonList.map { contentGroup ->
                    val ebooks = contentGroup.ebooks
                    if (ebooks != null) {
                        // Each group gets one mapping per book. Groups A with [x, y] and B with
                        // [y] give (A,x), (A,y) and (B,y). A null deliverId throws here and lands
                        // in the catch block after the book inserts and updates have already run.
                        ebooks.map { jsonBook ->
                            GroupBookMapping(
                                serviceCode,
                                contentGroup.contentGroupId,
                                jsonBook.deliverId!!,
                                jsonBook.deliverDate
                            )
                        }
                    } else {
                        null
                    }
                }.filterNotNull().flatten()
            groupBookMappingDao.insert(groupBookMappings)

            // Step 5：重新設定全部的 Category 資料
            val categories: List<Category> =
                jsonList.map { contentGroup ->
                    val category = contentGroup.category
                    if (category != null) {
                        // Each category string becomes its own Category row tied to the group id.
                        category.map {
                            Category(
                                null, it, contentGroup.contentGroupId, null
                            )
                        }
                    } else {
                        null
                    }
                }.filterNotNull().flatten()
            categoryDao.insert(categories)

        } catch (exception: Exception) {
            // Both sync-time keys built from this service code are cleared here, and rows written
            // before the failure stay as they are.
            exception.printStackTrace()
            cleanSyncTime("getMonthlyServiceBooksSyncTime_$serviceCode")
            cleanSyncTime("getMonthlyServiceBooks_API_SyncTime_$serviceCode")
        }
    }
    // The measured duration covers the whole call, including the case where json was null.
    val endTime = System.currentTimeMillis()
    return LogUtils.d(tagName, "  $serviceCode clearAndUpdateContentGroupAndBooks takes ${endTime - startTime}ms")
}
