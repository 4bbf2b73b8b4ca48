package com.ixvinix.myBook.foundation.ext

import android.widget.ImageView
import com.squareup.picasso.Picasso

fun ImageView.loadCenterInside(
    url: String?,
    placeholder: Int? = null,
    error: Int? = null
) {
    val creator = Picasso.get()
        .load(url)

    error?.let { creator.error(it) }

    // Before layout, width and height are 0, so fit() is skipped and the image loads unscaled.
    if (width > 0 && height > 0) {
        creator.fit() // 根據 ImageView size 來縮放圖片，大部分情況下不需要對圖片有放大的動作 (即並不會有高清顯示在低清 ImageView 上的效果)
            .centerInside() // 保持圖片比例下，resize 圖片，寬或高跟 ImageView 同等大小，並置中
    }

    placeholder?.let { creator.placeholder(it) }

    creator.into(this)
}
