/*
 * Converts content groups both ways between the ContentGroup entity and the greendao ContentGroup
 * bean, copying the same seven fields in each direction on Dispatchers.Default.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.ContentGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ContentGroupTransfer : PoVoTransfer<ContentGroup, com.ixvinix.myBook.greendao.bean.ContentGroup> {
    override suspend fun poToVo(po: ContentGroup): com.ixvinix.myBook.greendao.bean.ContentGroup = withContext(Dispatchers.Default) {
        val cg = com.ixvinix.myBook.greendao.bean.ContentGroup()
        cg.serviceCode = po.serviceCode
        cg.content_group_id = po.contentGroupId
        cg.group_name = po.groupName
        cg.dpo = po.dpo
        cg.pic = po.pic
        cg.last_deliver_date = po.lastDeliverDate
        cg.last_publish_date = po.lastPublishDate
        return@withContext cg
    }

    /**
     * The bean must carry a non-null serviceCode and content_group_id; if either is null, the !!
     * throws NullPointerException before any entity is built.
     */
    override suspend fun voToPo(vo: com.ixvinix.myBook.greendao.bean.ContentGroup): ContentGroup = withContext(Dispatchers.Default) {
        val cg = ContentGroup(
            vo.serviceCode!!,
            vo.content_group_id!!,
            vo.group_name,
            vo.dpo,
            vo.pic,
            vo.last_deliver_date,
            vo.last_publish_date
        )
        return@withContext cg
    }
}
