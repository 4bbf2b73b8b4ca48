/*
 * Inflates item_banner for each banner page and loads the banner's imageUrl into its image view
 * with Glide, showing img_banner_default when loading fails, including when data is null.
 */
package com.ixvinix.myBook.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.BannerType
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class NewBookBannerAdapter: BaseBannerAdapter<BannerType.Banner>() {

    override fun bindData(
        holder: BaseViewHolder<BannerType.Banner>,
        data: BannerType.Banner?,
        position: Int,
        pageSize: Int
    ) {
        val imageView = holder.findViewById<ImageView>(R.id.iv_banner)

        Glide.with(imageView.context)
            .load(data?.imageUrl)
            .error(R.drawable.img_banner_default)
            .into(imageView)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_banner
    }

}
