/*
 * Detail holds one book page or entry: its order and page number, optional previous and next
 * category orders, text and link fields, a list of reference numbers and the user's page numbers.
 * It implements Parcelable so it can be passed between Android components. writeToParcel writes
 * the fields in a fixed sequence, and Creator.createFromParcel reads them back in that same
 * sequence, so any field added or moved must change in both places. Nullable Ints and the
 * reference list are written behind a 0/1 presence flag so that null survives the round trip.
 */
package com.ixvinix.mybook.api.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * order defaults to -1, while the other Int fields default to 0.
 */
data class Detail(
    var order: Int = -1,
    var pageNo: Int = 0,
    var preCategoryOrder: Int? = null,
    var nextCategoryOrder: Int? = null,
    var type: String? = null,
    var id: String? = null,
    var title: String? = null,
    var textUrl: String? = null,
    var chapter: String? = null,
    var isAd: Boolean = false,
    var isShare: Boolean = false,
    var shareUrl: String? = null,
    var url: String? = null,
    var content: String? = null,
    var embeddedThumbnail: String? = null,
    var parent: Int = 0,
    var reference: MutableList<Int?>? = null,
    var userPageNumberForSingle: Int = 0,
    var userPageNumberForDouble: Int = 0
):Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.order)
        dest.writeInt(this.pageNo)

        // A null value writes only the flag 0, and a value of 5 writes 1 and then 5, so the reader
        // must read the flag before it knows whether a value follows.
        if(this.preCategoryOrder == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(this.preCategoryOrder!!)
        }

        if(this.nextCategoryOrder == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(this.nextCategoryOrder!!)
        }
        dest.writeString(this.type)
        dest.writeString(this.id)
        dest.writeString(this.title)
        dest.writeString(this.textUrl)
        dest.writeString(this.chapter)
        // Booleans travel as Ints: true is written as 1 and false as 0.
        dest.writeInt(if(this.isAd) 1 else 0)
        dest.writeInt(if(this.isShare) 1 else 0)
        dest.writeString(this.shareUrl)
        dest.writeString(this.url)
        dest.writeString(this.content)
        dest.writeString(this.embeddedThumbnail)
        dest.writeInt(this.parent)

        // The list is written as a presence flag, then its size, then a flag and value for each
        // element. For example, [3, null] writes 1, 2, 1, 3, 0.
        if(this.reference == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(this.reference!!.size)
            this.reference!!.forEach {
                if(it == null){
                    dest.writeInt(0)
                }else{
                    dest.writeInt(1)
                    dest.writeInt(it)
                }
            }
        }

        dest.writeInt(this.userPageNumberForSingle)
        dest.writeInt(this.userPageNumberForDouble)
    }

    /**
     * Returning 0 tells the Parcelable contract that no special objects, such as file descriptors,
     * are written.
     */
    override fun describeContents(): Int {
        return 0
    }


    class Creator : Parcelable.Creator<Detail>{
        override fun createFromParcel(parcel: Parcel): Detail {
            val order = parcel.readInt()
            val pageNo = parcel.readInt()

            var preCategoryOrder:Int? = null
            if(parcel.readInt() != 0){
                preCategoryOrder = parcel.readInt()
            }

            var nextCategoryOrder:Int? = null
            if(parcel.readInt() != 0){
                nextCategoryOrder = parcel.readInt()
            }

            val type = parcel.readString()
            val id = parcel.readString()
            val title = parcel.readString()
            val textUrl = parcel.readString()
            val chapter = parcel.readString()
            // Any nonzero Int read here counts as true.
            val isAd = if(parcel.readInt() != 0) true else false
            val isShare = if(parcel.readInt() != 0) true else false
            val shareUrl = parcel.readString()
            val url = parcel.readString()
            val content = parcel.readString()
            val embeddedThumbnail = parcel.readString()
            val parent = parcel.readInt()

            var reference:ArrayList<Int?>? = null
            if(parcel.readInt() != 0){
                val length = parcel.readInt()
                // The list is created with its capacity set to the element count read just before.
                reference = ArrayList(length)

                repeat(length){
                    var value:Int? = null
                    if(parcel.readInt() != 0){
                        value = parcel.readInt()
                    }

                    reference!!.add(value)
                }
            }

            val userPageNumberForSingle = parcel.readInt()
            val userPageNumberForDouble = parcel.readInt()

            // Arguments are passed by position, so their order must match the constructor's
            // parameter order.
            return Detail(order,pageNo,preCategoryOrder,nextCategoryOrder,type,id,title,textUrl,chapter,isAd,isShare,shareUrl,url,content,embeddedThumbnail,parent,reference,userPageNumberForSingle,userPageNumberForDouble,)
        }

        override fun newArray(size: Int): Array<Detail?> {
            return arrayOfNulls(size)
        }

    }

    companion object{
        @JvmField final val CREATOR: Parcelable.Creator<Detail> = Creator()
    }
}
