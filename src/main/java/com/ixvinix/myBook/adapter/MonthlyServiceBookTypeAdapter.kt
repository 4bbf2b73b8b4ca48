/*
 * Shows category names as a list of text items, coloring the one whose name equals highlightText
 * with the primary color and all others with the secondary text color. Every item shares one click
 * listener and carries its name as the view tag, so that listener can tell which category was
 * tapped.
 */
package com.ixvinix.myBook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.databinding.LayoutMonthlyServiceBookTypeItemBinding
import com.ixvinix.myBook.greendao.bean.Category

class MonthlyServiceBookTypeAdapter(
    private var categories: List<Category> = emptyList(),
    private var highlightText: String? = null,
    private val clickListener: View.OnClickListener? = null,
) : RecyclerView.Adapter<MonthlyServiceBookTypeAdapter.ViewHolder>() {

    private lateinit var binding: LayoutMonthlyServiceBookTypeItemBinding

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Takes the text view from the binding inflated just before this holder is built in
         * onCreateViewHolder, so the holder must be created right after that inflate.
         */
        val textView: TextView = this@MonthlyServiceBookTypeAdapter.binding.tvType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        binding =
            LayoutMonthlyServiceBookTypeItemBinding.inflate(layoutInflater, parent, false)

        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]

        holder.textView.text = category.name

        holder.textView.tag = category.name

        holder.textView.setOnClickListener(clickListener)

        val colorId = if (category.name == highlightText) {
            R.color.color_primary_main
        } else {
            R.color.color_text_secondary
        }
        holder.textView.setTextColor(ContextCompat.getColor(holder.textView.context, colorId))
    }

    override fun getItemCount(): Int {
        return categories.size
    }
}
