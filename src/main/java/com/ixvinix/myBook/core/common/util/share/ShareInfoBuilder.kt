/*
 * Fills in one ShareInfo field by field through chained setters, each writing straight into that
 * single instance and returning the builder. Fields never set keep ShareInfo's defaults.
 */
package com.ixvinix.myBook.core.common.util.share

import android.content.Context

class ShareInfoBuilder {
    /**
     * Created once per builder, so every setter and every build call work on this same object.
     */
    private val shareInfo: ShareInfo = ShareInfo()

    /**
     * FacebookShare only shows its dialog when this context is an Activity.
     */
    fun setContext(context: Context): ShareInfoBuilder {
        shareInfo.context = context
        return this
    }

    fun setType(type: ShareInfo.Type?): ShareInfoBuilder {
        shareInfo.type = type
        return this
    }

    fun setTitle(title: String?): ShareInfoBuilder {
        shareInfo.title = title
        return this
    }

    fun setShareUri(shareUri: String?): ShareInfoBuilder {
        shareInfo.shareUri = shareUri
        return this
    }

    fun setGaLabel(gaLabel: String?): ShareInfoBuilder {
        shareInfo.gaLabel = gaLabel
        return this
    }

    fun setGaBookInfo(gaBookInfo: String?): ShareInfoBuilder {
        shareInfo.gaBookInfo = gaBookInfo
        return this
    }

    fun setGaCategory(gaCategory: String?): ShareInfoBuilder {
        shareInfo.gaCategory = gaCategory
        return this
    }

    fun setDeliverId(deliverId: String?): ShareInfoBuilder {
        shareInfo.deliverId = deliverId
        return this
    }

    /**
     * EPUB shares log this value as a percentage, PDF shares log it one higher as a page number.
     */
    fun setPage(page: Int): ShareInfoBuilder {
        shareInfo.page = page
        return this
    }

    fun setContent(content: String?): ShareInfoBuilder {
        shareInfo.content = content
        return this
    }

    fun setImgUrl(imgUrl: String?): ShareInfoBuilder {
        shareInfo.imgUrl = imgUrl
        return this
    }

    fun setVideoUrl(videoUrl: String?): ShareInfoBuilder {
        shareInfo.videoUrl = videoUrl
        return this
    }

    fun setChapterTitle(chapterTitle: String?): ShareInfoBuilder {
        shareInfo.chapterTitle = chapterTitle
        return this
    }

    /**
     * Returns the shared instance, not a copy, so setters called afterwards change objects already
     * returned.
     */
    fun build(): ShareInfo {
        return shareInfo
    }
}
