/*
 * Converts a Video entity to and from its greenDAO bean on the Default dispatcher. poToVo builds
 * the bean from id and name, copies the remaining fields one by one, and converts the nested
 * monthly mapping through MonthlyServiceVideoMappingTransfer. voToPo passes fifteen fields
 * positionally, so their order must match the Video constructor.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.Video
import com.ixvinix.myBook.greendao.bean.Video as VideoVO

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VideoTransfer : PoVoTransfer<Video, VideoVO> {

    override suspend fun poToVo(po: Video): VideoVO {
        return withContext(Dispatchers.Default) {
            VideoVO(po.videoId, po.videoName).apply {
                this.publisher = po.publisher
                this.author = po.author
                this.publish_date = po.publishDate
                this.source_url = po.sourceUrl
                this.description = po.description
                this.on_date = po.onDate
                this.off_date = po.offDate
                this.is_adult = po.isAdult
                this.modified_date = po.modifiedDate
                this.reference_type = po.referenceType
                this.relation_videos = po.relationVideos
                this.is_read = po.isRead
                this.last_read_time = po.lastReadTime
                this.monthlyServiceVideoMapping = run {
                    // A null mapping stays null. Otherwise the nested suspend conversion runs
                    // inside this same coroutine.
                    po.monthlyServiceVideoMapping?.let { MonthlyServiceVideoMappingTransfer.poToVo(it) }
                }
            }
        }
    }

    override suspend fun voToPo(vo: VideoVO): Video {
        return withContext(Dispatchers.Default) {
            // The arguments are positional, so reordering constructor parameters of the same type
            // would silently swap values.
            Video(vo.video_id, vo.video_name,
                    vo.publisher, vo.author, vo.publish_date, vo.source_url, vo.description,
                    vo.on_date, vo.off_date, vo.is_adult, vo.modified_date,
                    vo.reference_type, vo.relation_videos, vo.is_read, vo.last_read_time)
        }
    }
}
