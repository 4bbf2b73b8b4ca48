/*
 * Holds one list entry (a title, a description and two page numbers) and lets it be passed through
 * Android Parcels. The Parcel creator calls the private constructor, which fills the fields
 * through readFromParcel. writeToParcel and readFromParcel must handle the same fields in the same
 * order, or values shift between fields when an entry is rebuilt.
 */
package com.ixvinix.myBook.readingmode.pdf.bean

import android.os.Parcel
import android.os.Parcelable

class ListItem: Parcelable {
    var title: String? = null

    var desc: String? = null

    var page: Int = 0

    var pageShownToUser: Int = 0

    override fun toString(): String {
        return ("ListItem{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", page=" + page +
                ", pageShownToUser=" + pageShownToUser +
                '}')
    }

    constructor()

    private constructor(`in`: Parcel) {
        readFromParcel(`in`)
    }

    /**
     * Returns 0 because no field holds a special object such as a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Stores title, desc, page and pageShownToUser to the Parcel.
     */

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match readFromParcel.
        dest.writeString(title)
        dest.writeString(desc)
        dest.writeInt(page)
        dest.writeInt(pageShownToUser)
    }

    private fun readFromParcel(`in`: Parcel) {
        // Reads in the order writeToParcel wrote: two nullable strings, then page and pageShownToUser.
        title = `in`.readString()
        desc = `in`.readString()
        page = `in`.readInt()
        pageShownToUser = `in`.readInt()
    }

    /**
     * The companion object is named CREATOR so the Parcelable mechanism can find it and rebuild
     * entries written by writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<ListItem> {
        override fun createFromParcel(`in`: Parcel): ListItem {
            return ListItem(`in`)
        }

        /**
         * The array starts filled with nulls, which is why its element type is nullable.
         */
        override fun newArray(size: Int): Array<ListItem?> {
            return arrayOfNulls<ListItem>(size)
        }
    }
}
