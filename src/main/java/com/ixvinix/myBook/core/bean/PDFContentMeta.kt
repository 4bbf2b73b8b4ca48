/*
 * Holds a PDF's metadata and moves it between Android components as a Parcelable. The metadata
 * covers status, sync time, page count, category, detail and thumbnail lists, and lookup maps
 * linking orders, PDF pages and pager indexes for single- and double-page layouts. writeToParcel
 * flattens the fields in a fixed order, and Creator.createFromParcel reads them back in exactly
 * that order, so adding or moving a field means changing both places in step. Nullable collections
 * are written as a 1/0 presence flag followed by a size; non-nullable ones carry only a size.
 * Nested objects go through writeParcelable/readParcelable using this class's class loader.
 */
package com.ixvinix.myBook.core.bean

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseIntArray
import com.ixvinix.mybook.api.bean.Category
import com.ixvinix.mybook.api.bean.Detail
import com.ixvinix.mybook.api.bean.Thumbnail
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Defaults are empty collections and zero counts. A nullable list or map that was null when
 * written comes back as null. orderToDetailMap and the three pager fields are non-null, so they
 * are always rebuilt, possibly empty.
 */
class PDFContentMeta(
    var status: String? = "",
    var syncTime: String? = "",
    var pageCount: Int = 0,

    var categories: List<Category>? = ArrayList(),
    var details: List<Detail>? = ArrayList(),
    var thumbnails: List<Thumbnail>? = ArrayList(),

    var orderToCategoryMap: Map<Int, Category>? = LinkedHashMap(),
    var orderToDetailMap: Map<Int, Detail> = LinkedHashMap(),

    var pdfPageToOrderMap: Map<Int, Int?>? = LinkedHashMap(),

    var totalPagesForSinglePage: Int = 0,
    var totalPagesForDoublePage: Int = 0,
    var singleOrderToPagerIndexMap: SparseIntArray = SparseIntArray(),
    var doubleOrderToPagerIndexMap: SparseIntArray = SparseIntArray(),
    var doublePagerIndexToDetailMap: Map<Int, List<Detail>?> = LinkedHashMap()
) : Serializable, Parcelable {

    /**
     * Each call inside run targets the parcel. For example, two categories are written as 1, 2,
     * then two parcelables, while null categories are written as a single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(status)
        writeString(syncTime)
        writeInt(pageCount)

        // The 1/0 flag lets the reader tell a null list apart from an empty one. Both would
        // otherwise look like size 0.
        if (categories != null) {
            writeInt(1)
            writeInt(categories!!.size)
            categories!!.forEach { writeParcelable(it, flags) }
        } else {
            writeInt(0)
        }

        if (details != null) {
            writeInt(1)
            writeInt(details!!.size)
            details!!.forEach { writeParcelable(it, flags) }
        } else {
            writeInt(0)
        }

        if (thumbnails != null) {
            writeInt(1)
            writeInt(thumbnails!!.size)
            thumbnails!!.forEach { writeParcelable(it, flags) }
        } else {
            writeInt(0)
        }

        // Each map entry is written as its int key followed by the value parcelable. Entries come
        // out in the map's iteration order.
        if (orderToCategoryMap != null) {
            writeInt(1)
            writeInt(orderToCategoryMap!!.size)
            orderToCategoryMap!!.forEach {
                writeInt(it.key)
                writeParcelable(it.value, flags)
            }
        } else {
            writeInt(0)
        }

        // There is no presence flag here because the field is non-null. The reader takes this int
        // directly as the size.
        writeInt(orderToDetailMap.size)
        orderToDetailMap.forEach {
            writeInt(it.key)
            writeParcelable(it.value, flags)
        }

        // Each entry is written as its key, then a flag for a nullable value, then the value if
        // present. For example, {3: 7, 4: null} writes 1, 2, 3, 1, 7, 4, 0.
        if (pdfPageToOrderMap != null) {
            writeInt(1)
            writeInt(pdfPageToOrderMap!!.size)
            pdfPageToOrderMap!!.forEach {
                writeInt(it.key)
                if (it.value != null) {
                    writeInt(1)
                    writeInt(it.value!!)
                } else {
                    writeInt(0)
                }
            }
        } else {
            writeInt(0)
        }

        writeInt(totalPagesForSinglePage)
        writeInt(totalPagesForDoublePage)
        // A SparseIntArray has no entry iterator, so entries are visited by index through
        // keyAt/valueAt, which yields keys in ascending order.
        singleOrderToPagerIndexMap.run {
            writeInt(size())
            repeat(size()) {
                writeInt(keyAt(it))
                writeInt(valueAt(it))
            }
        }
        doubleOrderToPagerIndexMap.run {
            writeInt(size())
            repeat(size()) {
                writeInt(keyAt(it))
                writeInt(valueAt(it))
            }
        }
        // The map itself carries no flag, but each list value gets its own 1/0 flag before its
        // size and items.
        doublePagerIndexToDetailMap.run {
            writeInt(size)
            forEach {
                writeInt(it.key)
                if (it.value != null) {
                    writeInt(1)
                    writeInt(it.value!!.size)
                    it.value!!.forEach {
                        writeParcelable(it, flags)
                    }
                } else {
                    writeInt(0)
                }

            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * Kotlin evaluates named arguments in the order they are written. That makes the argument
     * order below the read order, and it must match the write order in writeToParcel.
     */
    class Creator : Parcelable.Creator<PDFContentMeta> {
        override fun createFromParcel(`in`: Parcel): PDFContentMeta = PDFContentMeta(
            status = `in`.readString(),
            syncTime = `in`.readString(),
            pageCount = `in`.readInt(),
            categories = if (`in`.readInt() != 0) {
                val size = `in`.readInt()
                // The list is pre-sized from the stored count. Each readParcelable result is added
                // as read, in written order.
                ArrayList<Category>(size).apply {
                    repeat(size) {
                        add(
                            `in`.readParcelable(
                                PDFContentMeta::class.java.classLoader
                            )
                        )
                    }
                }
            } else null,
            details = if (`in`.readInt() != 0) {
                val size = `in`.readInt()
                ArrayList<Detail>(size).apply {
                    repeat(size) {
                        add(
                            `in`.readParcelable(
                                PDFContentMeta::class.java.classLoader
                            )
                        )
                    }
                }
            } else null,
            thumbnails = if (`in`.readInt() != 0) {
                val size = `in`.readInt()
                ArrayList<Thumbnail>(size).apply {
                    repeat(size) {
                        add(
                            `in`.readParcelable(
                                PDFContentMeta::class.java.classLoader
                            )
                        )
                    }
                }
            } else null,
            orderToCategoryMap = if (`in`.readInt() != 0) {
                val size = `in`.readInt()
                LinkedHashMap<Int, Category>(size).apply {
                    repeat(size) {
                        // In an indexed assignment the key expression is evaluated before the
                        // right side. This reads the key int before its value, as the writer wrote
                        // them.
                        this[`in`.readInt()] = `in`.readParcelable(
                            PDFContentMeta::class.java.classLoader
                        )
                    }
                }
            } else null,
            orderToDetailMap = LinkedHashMap<Int, Detail>().apply {
                val size = `in`.readInt()
                repeat(size) {
                    this[`in`.readInt()] = `in`.readParcelable(
                        PDFContentMeta::class.java.classLoader
                    )
                }
            },
            pdfPageToOrderMap = if (`in`.readInt() != 0) {
                val size = `in`.readInt()
                LinkedHashMap<Int, Int?>(size).apply {
                    repeat(size) {
                        // This reads the key, then the presence flag, and reads a value int only
                        // when the flag is non-zero.
                        this[`in`.readInt()] = if (`in`.readInt() != 0) {
                            `in`.readInt()
                        } else null
                    }
                }
            } else null,
            totalPagesForSinglePage = `in`.readInt(),
            totalPagesForDoublePage = `in`.readInt(),
            singleOrderToPagerIndexMap = `in`.let {
                var size = `in`.readInt()
                // The SparseIntArray is sized to the stored count. Keys arrive in ascending order,
                // so each put appends.
                SparseIntArray(size).apply {
                    repeat(size) {
                        this.put(`in`.readInt(), `in`.readInt())
                    }
                }
            },
            doubleOrderToPagerIndexMap = `in`.let {
                var size = `in`.readInt()
                SparseIntArray(size).apply {
                    repeat(size) {
                        this.put(`in`.readInt(), `in`.readInt())
                    }
                }
            },
            doublePagerIndexToDetailMap = `in`.let {
                var size = `in`.readInt()
                LinkedHashMap<Int, List<Detail>?>(size).apply {
                    repeat(size) {
                        // The inner size shadows the outer entry count and holds only this entry's
                        // list length.
                        this[`in`.readInt()] = if (`in`.readInt() != 0) {
                            val size = `in`.readInt()
                            ArrayList<Detail>(size).apply {
                                repeat(size) {
                                    add(
                                        `in`.readParcelable(
                                            PDFContentMeta::class.java.classLoader
                                        )
                                    )
                                }
                            }
                        } else null
                    }
                }
            }
        )

        /**
         * This supplies a typed array of nulls, as the Parcelable.Creator contract requires.
         */
        override fun newArray(size: Int) = arrayOfNulls<PDFContentMeta>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PDFContentMeta> = Creator()
    }
}
