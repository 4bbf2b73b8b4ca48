package com.ixvinix.myBook.core.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ixvinix.myBook.core.R

/**
 * A monthly service package (service list and subscription page): the monthly item with a
 * sticker whose colour follows the subscription status.
 */
class BookPackageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MonthlyItemView(context, attrs, defStyle) {

    enum class StickerStatus(val colorRes: Int) {
        SUBSCRIBE(R.color.color_primary_main),
        UNSUBSCRIBE(R.color.color_text_secondary),
        TIME_UP(R.color.red),
        TRIAL(R.color.color_yellow_02)
    }

    fun setStickerColor(status: StickerStatus) {
        vb.tvSticker.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, status.colorRes))
    }
}
