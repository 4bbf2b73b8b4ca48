/*
 * Supplies placeholder rows for a bookcase while real content loads. Items carry no data; each row
 * is inflated as a cover or name skeleton according to the adapter-wide mode. Every bind starts a
 * fading alpha animation, and cover rows are sized so that one row of them spans the screen width
 * for the configured column count.
 */
package com.ixvinix.myBook.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.core.animation.LoadingAlphaAnimation
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.databinding.ViewStubBookCoverBinding
import com.ixvinix.myBook.databinding.ViewStubBookNameBinding

class BookcaseViewStubAdapter(
    var context: Context,
    var mode: BookcaseMode
) : ListAdapter<Any, BookcaseViewStubAdapter.ViewHolder>(diffCallback) {

    enum class BookcaseMode {
        Cover,
        Name
    }

    companion object {
        /**
         * Both checks return true, so DiffUtil treats every old and new item as the same unchanged
         * entry: submitting a list only inserts or removes rows when its size changes, and
         * existing rows are not rebound.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return true
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return true
            }
        }

    }

    /**
     * The view type comes from the current mode rather than the item, so all rows share one type,
     * and a mode change only shows in rows created or rebound afterwards.
     */
    override fun getItemViewType(position: Int): Int {
        return mode.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == BookcaseMode.Cover.ordinal) {
            val binding = ViewStubBookCoverBinding.inflate(inflater, parent, false)
            CoverViewHolder(binding)
        } else {
            val binding = ViewStubBookNameBinding.inflate(inflater, parent, false)
            NameViewHolder(binding)
        }
    }

    /**
     * Cover rows only get their width set here, and name rows do nothing; both start the
     * placeholder animation on each bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
        setAnimation(holder.itemView)
    }

    /**
     * Computed once on first use and then reused, so a later change in column count does not
     * resize covers; for example, a 1080 px screen with 3 columns gives covers 360 px wide.
     */
    private val viewStubBookCoverWidth by lazy {
        val width = UtilTools.screenWidth / (DisplayUtil.getBookCaseColumn(context))
        width
    }

    private fun setAnimation(view: View) {
        val animation = LoadingAlphaAnimation()
        view.startAnimation(animation)
    }

    inner class CoverViewHolder(val vb: ViewStubBookCoverBinding) : ViewHolder(vb.root) {
        override fun bind() {
            // The width is applied only when the image sits in a ConstraintLayout; otherwise the
            // inflated size is kept.
            val layoutParams = vb.imageAppBookCoverView.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.let {
                it.width = viewStubBookCoverWidth
                vb.imageAppBookCoverView.layoutParams = it
            }
        }
    }

    inner class NameViewHolder(val vb: ViewStubBookNameBinding) : ViewHolder(vb.root) {
        override fun bind() {

        }
    }

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind()
    }
}
