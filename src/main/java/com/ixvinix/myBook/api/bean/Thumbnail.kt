/*
 * Makes a thumbnail's order, type and image URL Parcelable so it can be passed through Android
 * Parcels; writeToParcel and Creator must use the same field order.
 */
package com.ixvinix.mybook.api.bean

import android.os.Parcel
import android.os.Parcelable

data class Thumbnail(
    var order: Int = -1,
    var type: String? = null,
    var imgUrl: String? = null
):
    Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(order)
        dest.writeString(type)
        dest.writeString(imgUrl)
    }

    class Creator : Parcelable.Creator<Thumbnail> {
        override fun createFromParcel(source: Parcel): Thumbnail {
            // Reads order first, as writeToParcel wrote it; Kotlin evaluates the arguments left to
            // right, so type is read before imgUrl.
            val order = source.readInt()
            return Thumbnail(order, source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<Thumbnail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android needs to find when it
         * recreates the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Thumbnail> = Creator()
    }
}
