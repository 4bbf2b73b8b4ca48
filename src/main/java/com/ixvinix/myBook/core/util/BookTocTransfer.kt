/*
 * Converts table-of-contents entries between three shapes: the app's BookToc entity, the greendao
 * BookToc bean and the JsonBookProfileCategory API object. Each conversion runs inside
 * withContext(Dispatchers.Default), so it must be called from a coroutine.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.BookToc
import com.ixvinix.mybook.api.bean.JsonBookProfileCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BookTocTransfer : PoVoTransfer<BookToc, com.ixvinix.myBook.greendao.bean.BookToc> {
    override suspend fun poToVo(po: BookToc): com.ixvinix.myBook.greendao.bean.BookToc = withContext(Dispatchers.Default) {
        val bookToc = com.ixvinix.myBook.greendao.bean.BookToc(null, po.deliverId, null, null)
        // The id is set after construction and widened to Long; the constructor call itself passes
        // only deliverId.
        bookToc.id = po.id.toLong()
        bookToc.img_url = po.imgUrl
        bookToc.title = po.title
        bookToc
    }

    /**
     * Builds one entity per JSON item, keeping input order, with every entity sharing the given
     * deliverId; an empty list yields an empty ArrayList.
     */
    suspend fun jsonToPos(deliverId: String, jsons: List<JsonBookProfileCategory>) = withContext(Dispatchers.Default) {
        ArrayList<BookToc>().also { pos ->
             jsons.forEach { json ->
                 BookToc(deliverId = deliverId).also {
                     it.imgUrl = json.imgUrl
                     it.title = json.title
                     pos.add(it)
                 }
             }
        }
    }

    suspend fun poToJsons(pos: List<BookToc>) = withContext(Dispatchers.Default) {
        pos.map {
            JsonBookProfileCategory(it.title, it.imgUrl)
        }
    }
}
