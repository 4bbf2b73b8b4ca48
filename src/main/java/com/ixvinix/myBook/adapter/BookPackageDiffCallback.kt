package com.ixvinix.myBook.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ixvinix.myBook.bean.BookPackage

/**
 * Packages are the same item when their codes match, and the same content when all fields match.
 */
class BookPackageDiffCallback : DiffUtil.ItemCallback<BookPackage>() {
    override fun areItemsTheSame(oldItem: BookPackage, newItem: BookPackage): Boolean =
        oldItem.code == newItem.code

    override fun areContentsTheSame(oldItem: BookPackage, newItem: BookPackage): Boolean =
        oldItem == newItem
}
