/*
 * Binds pages for a home-screen banner carousel. Each page inflates item_banner and loads the
 * banner's image URL into its image view with Glide, showing a default banner drawable if loading
 * fails.
 */
package com.ixvinix.myBook.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixvinix.myBook.R
import com.ixvinix.myBook.data.entity.MomoBanner
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class HomeBannerAdapter : BaseBannerAdapter<MomoBanner>() {


    override fun bindData(holder: BaseViewHolder<MomoBanner>,
                          data: MomoBanner?, position: Int, pageSize: Int) {
        val imageView = holder.findViewById<ImageView>(R.id.iv_banner)
        Glide.with(imageView.context)
            .load(data?.imgUrl)
            .error(R.drawable.img_banner_default)
            .into(imageView)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_banner
    }
}
