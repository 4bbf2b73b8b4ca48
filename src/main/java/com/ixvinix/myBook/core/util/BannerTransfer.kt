/*
 * Maps the Banner entity onto a greenDAO Banner bean field by field. The reverse direction is not
 * mapped here: voToPo defers to the PoVoTransfer default.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.Banner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BannerTransfer : PoVoTransfer<Banner, com.ixvinix.myBook.greendao.bean.Banner> {
    override suspend fun poToVo(po: Banner) = withContext(Dispatchers.Default) {
        com.ixvinix.myBook.greendao.bean.Banner().also {
            // The entity id is widened with toLong to fit the bean's id.
            it.id = po.id.toLong()
            it.activity_name = po.activiytName
            it.activity_url = po.activityUrl
            it.img_url = po.imgUrl
            it.simple_book_store_type = po.simpleBookStoreType
            // A null useEmbeddedBrowser is stored as false.
            it.use_embedded_browser = po.useEmbeddedBrowser ?: false
        }
    }

    override suspend fun voToPo(vo: com.ixvinix.myBook.greendao.bean.Banner): Banner? {
        return super.voToPo(vo)
    }
}
