/*
 * Shows TOCElement thumbnails through a BaseAdapter, each cell holding a title and an image that
 * Picasso loads from a URL or from a resource id. When bLeftToNext is set, adapter positions are
 * mirrored, so the first cell shows the last element. getCount returns 0 until init supplies a
 * list, and getView dereferences that list, so init must run first. The item width is kept in the
 * companion object, so all instances share it.
 */
package com.ixvinix.myBook.readingmode.pdf.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.ixvinix.myBook.foundation.ext.dpToPx
import com.ixvinix.myBook.readingmode.common.bean.TOCElement
import com.ixvinix.myBook.readingmode.pdf.R

internal class PDFThumbAdapter : BaseAdapter() {
    private var tocList: List<TOCElement>? = null
    /**
     * One shared holder field is overwritten on each getView call, and getThumbnailView reads it
     * right after it is set.
     */
    private var holder: ViewHolder? = null
    private var selectedItem = -1
    private var bLeftToNext = false

    fun setSelectedItem(selectedItem: Int) {
        this.selectedItem = selectedItem
    }

    fun setbLeftToNext(bLeftToNext: Boolean) {
        this.bLeftToNext = bLeftToNext
    }

    fun init(context: Context, tocList: List<TOCElement>, bLeftToNext: Boolean) {
        this.tocList = tocList
        this.bLeftToNext = bLeftToNext

        // The width is worked out only while it is still 0, so later init calls keep the first
        // value.
        if (itemWidth == 0) {
            var config = context.getString(R.string.selected_configuration)
            // Large and xlarge layout configurations get 120 dp and every other configuration gets
            // 90 dp.
            itemWidthInDP =
                if (config.equals(ELAYOUT_XLARGE, ignoreCase = true) || config.equals(
                        ELAYOUT_LARGE,
                        ignoreCase = true
                    )
                ) {
                    120
                } else {
                    90
                }

            itemWidth = itemWidthInDP.dpToPx()
        }
    }

    override fun getCount(): Int {
        return tocList?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        // Returns the mirrored index, not the TOCElement itself.
        return getNewPos(position)
    }

    override fun getItemId(position: Int): Long {
        return getNewPos(position).toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var resolvedPos = getNewPos(position)

        var view = convertView

        // New views cache their holder in the view tag, and recycled views get it back from there.
        if (view == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.thumb_item, parent, false)

            holder = ViewHolder()
            holder!!.defaultImage = view.findViewById(R.id.defaultimage)
            holder!!.image = view.findViewById(R.id.image)
            holder!!.text = view.findViewById(R.id.text)

            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        // The mirrored index is passed on, so selectedItem is compared as an element index, not as
        // a cell position.
        getThumbnailView(resolvedPos)
        return view
    }

    private fun getThumbnailView(position: Int) {
        val obj = tocList!![position]
        holder!!.text.text = obj.title
        holder!!.text.gravity = Gravity.CENTER_HORIZONTAL

        // With no URL, the element's resource id is loaded instead.
        if (TextUtils.isEmpty(obj.imgUrl)) {
            Picasso.get().load(obj.imgResId).into(holder!!.image)
        } else {
            Picasso.get().load(obj.imgUrl).into(holder!!.image)
        }

        holder!!.order = obj.page
        // The reference flag is reset on each bind because holders are reused.
        holder!!.isHasReferences = false

        val isSelected = selectedItem == position
        holder!!.image.isSelected = isSelected
        holder!!.defaultImage.isSelected = isSelected
    }

    // In right-to-left order the positions are mirrored.
    private fun getNewPos(position: Int): Int {
        // For indexes inside the list this works out to size - 1 - position; with 5 elements, 0
        // maps to |0-5|-1 = 4 and 4 maps to |4-5|-1 = 0.
        return if (bLeftToNext)
            Math.abs(position - tocList!!.size) - 1
        else
            position
    }

    inner class ViewHolder {
        var order = 0
        var type: String? = null
        var isHasReferences = false
        lateinit var text: TextView
        lateinit var image: ImageView
        lateinit var defaultImage: ImageView
    }

    companion object {
        /**
         * 0 means the width has not been worked out yet; the value is stored in pixels.
         */
        private var itemWidth = 0
        /**
         * Stays at 150 until the first init replaces it.
         */
        private var itemWidthInDP = 150
        const val ELAYOUT_XLARGE = "layout_xlarge"
        const val ELAYOUT_LARGE = "layout_large"
    }
}
