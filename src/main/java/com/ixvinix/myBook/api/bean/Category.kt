/*
 * Makes category data parcelable; order defaults to -1, and title and image URL default to null.
 */
package com.ixvinix.mybook.api.bean

import android.os.Parcel
import android.os.Parcelable

data class Category(
    var order: Int = -1,
    var title: String? = null,
    var imgUrl: String? = null
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(order)
    parcel.writeString(title)
    parcel.writeString(imgUrl)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Category> {
    override fun createFromParcel(parcel: Parcel): Category {
      // Reads int, string, string in writeToParcel's order; changing one side's order alone
      // misreads the fields.
      return Category(parcel.readInt(), parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int): Array<Category?> {
      return arrayOfNulls(size)
    }
  }
}
