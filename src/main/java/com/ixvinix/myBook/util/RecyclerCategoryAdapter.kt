/*
 * Shows category names as clickable text rows and highlights the row whose name equals the stored
 * highlight text, using primary colour and bold style, while other rows get secondary colour and
 * normal style. Three setters store the list, the highlight text and one click listener shared by
 * all rows, and none of them calls a notify method, so the caller must refresh the adapter after
 * changing them. Each row's tag carries its name, which lets the shared listener tell which
 * category was tapped.
 */
package com.ixvinix.myBook.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvinix.myBook.R
import com.ixvinix.myBook.greendao.bean.Category

class RecyclerCategoryAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerCategoryAdapter.ViewHolder>() {
    private var categories: List<Category>? = null
    private var innerCategoryText: String? = null
    private var innerClicker: View.OnClickListener? = null

    fun setHighLightText(text: String) {
        innerCategoryText = text
    }

    fun setCategories(cats: List<Category>) {
        categories = cats
    }

    fun setListener(clickListener: View.OnClickListener) {
        innerClicker = clickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.category_recycler_view_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.v.text = categories!![position].name
        holder.v.setOnClickListener(innerClicker)
        // The tag is the shown name as a plain String, the only row data the shared listener gets
        // from the view.
        holder.v.tag = holder.v.text.toString()
        // Both branches set colour and style, because recycled holders keep the look of their
        // previous row.
        if (categories!![position].name == innerCategoryText) {
            holder.v.setTextColor(ContextCompat.getColor(context,R.color.color_primary_main))
            holder.v.setTextAppearance(R.style.BoldTextStyle)
        } else {
            holder.v.setTextColor(ContextCompat.getColor(context,R.color.color_text_secondary))
            holder.v.setTextAppearance(R.style.NormalTextStyle)
        }
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder and its !! are not reached before
        // setCategories is called.
        return categories?.size ?: 0
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val v: TextView = view.findViewById(R.id.textView_category)
    }
}
