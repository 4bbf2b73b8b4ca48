/*
 * Holds a body category's title and image URL as an immutable value with equality over both
 * fields. It can be sent through an Android Parcel or Java serialization.
 */
package com.ixvinix.mybook.api.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class JsonBookProfileCategory(val title: String?, val imgUrl: String?) : Parcelable, Serializable {

    override fun toString(): String {
        return "JsonBookProfileCategory{" +
                " title='" + title + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                " }"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as JsonBookProfileCategory

        if (title != other.title) return false
        if (imgUrl != other.imgUrl) return false

        return true
    }

    /**
     * Combines the two hashes as 31 * title + imgUrl, counting null as 0, which matches equals;
     * for example, two nulls hash to 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (imgUrl?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes title and then imgUrl, and createFromParcel reads them back in that same order, so
     * the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(imgUrl)
    }

    class Creator : Parcelable.Creator<JsonBookProfileCategory> {
        override fun createFromParcel(parcel: Parcel): JsonBookProfileCategory {
            return JsonBookProfileCategory(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<JsonBookProfileCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonBookProfileCategory> = Creator()
    }

}
