/*
 * Loads a book's page metadata from a JSON file with Gson, then derives the lookup tables the
 * reader needs from it. parseMeta reads the file and then calls setUpMeta,
 * setUpTextModeCategoryMapping, setUpOrderToCategoryMap and calculatePageNumbersForDouble in that
 * order. setUpMeta fills orderToDetailMap and doubleOrderToPagerIndexMap, and the two later steps
 * read those maps, so that order must be kept. Every step writes its results into the same
 * PDFContentMeta, and several steps also set fields on its Detail objects.
 */
package com.ixvinix.myBook.core.bean

import android.content.Context
import android.text.TextUtils
import android.util.SparseIntArray
import com.google.gson.GsonBuilder
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.bean.Category
import com.ixvinix.mybook.api.bean.Detail
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TreeMap
import kotlin.math.max
import kotlin.math.min

class PDFMetaHelper {

    /**
     * Rebuilds details in ascending order by keying them in a TreeMap on order; if two details
     * share an order, only the last one read is kept.
     */
    fun sortMeta(meta: PDFContentMeta): PDFContentMeta {
        val newDetails: MutableList<Detail> = ArrayList()
        val ascMap: MutableMap<Int, Detail> = TreeMap()
        for (eachDetail in meta.details ?: emptyList()) {
            ascMap[eachDetail.order] = eachDetail
        }

        newDetails.addAll(ascMap.values)
        meta.details = newDetails
        return meta
    }

    /**
     * Returns null when the file is absent, has no details, or any read or parse error is logged;
     * the elapsed time is logged in every case.
     */
    fun parseMeta(context: Context, deliverId: String): PDFContentMeta? {
        val startTime = System.currentTimeMillis()

        val textFilePath = FilePathUtils.getPDFTextFilePath(context, deliverId)
        // expect text mode file is rename to 45829939
        val expectTextModeMetaFileName = "45829939"
        val metaFile = File(textFilePath, expectTextModeMetaFileName)
        var meta: PDFContentMeta? = null
        try {
            if (metaFile.exists()) {
                FileReader(metaFile).use { reader ->
                    val gson = GsonBuilder().create()
                    meta = gson.fromJson<PDFContentMeta>(reader, PDFContentMeta::class.java)
                    if (meta?.details.isNullOrEmpty()) {
                        // meta without details is treated as invalid
                        meta = null
                    } else {
                        // These steps run in this order because each later one reads maps that
                        // setUpMeta has just stored on meta.
                        setUpMeta(meta!!)
                        setUpTextModeCategoryMapping(meta!!)
                        setUpOrderToCategoryMap(meta!!)
                        calculatePageNumbersForDouble(meta!!)
                    }
                }
            }
        } catch (e: FileNotFoundException) {
            LogUtils.v(TAG, e.message, e)
        } catch (e: Exception) {
            LogUtils.v(TAG, e.message, e)
        }

        val endTime = System.currentTimeMillis()
        LogUtils.v(TAG, "parseMeta() takes " + (endTime - startTime) + " ms.")
        return meta
    }

    /**
     * Builds order-keyed lookups for single-page and two-page (double) paging in one pass over
     * details in list order; the double layout depends on that order, so details are expected to
     * be sorted first.
     */
    fun setUpMeta(meta: PDFContentMeta) {
        val pdfPageToOrderMap: MutableMap<Int, Int> = HashMap()
        val orderToDetailMap: MutableMap<Int, Detail> = HashMap()
        val orderToPagerIndexMapForSingle = SparseIntArray()

        val orderToPagerIndexMapForDouble = SparseIntArray()
        val pagerIndexToDetailMapForDouble: MutableMap<Int, MutableList<Detail>> = LinkedHashMap()
        var createNewPager = true
        var lastPageNo = -1
        var lastPagerIndex = -1
        for (eachDetail in meta.details ?: emptyList()) {
            // In single mode every detail gets its own pager index equal to its order, and its
            // user page number is order + 1.
            eachDetail.userPageNumberForSingle = (eachDetail.order + 1)
            orderToDetailMap[eachDetail.order] = eachDetail
            orderToPagerIndexMapForSingle.put(eachDetail.order, eachDetail.order)
            // Ads and details with pageNo 0 or below get no PDF page entry; if two details share a
            // pageNo, the later order wins.
            if (!eachDetail.isAd && eachDetail.pageNo > 0) {
                pdfPageToOrderMap[eachDetail.pageNo] = eachDetail.order

            }

            // A pageNo 1 detail always gets a pager of its own, and the next non-video detail then
            // opens a new pair; e.g. from -1/-1 it gets pager 0, and the next two plain details
            // share pager 1.
            if (eachDetail.pageNo == 1) {
                val pagerIndex = lastPagerIndex.coerceAtLeast(lastPageNo) + 1
                lastPagerIndex = pagerIndex
                orderToPagerIndexMapForDouble.put(eachDetail.order, pagerIndex)
                createNewPager = true
                putDoublePagerToDetail(pagerIndexToDetailMapForDouble, pagerIndex, eachDetail)
            } else {
                // A video takes the next free pager alone. If a pair is half filled,
                // lastPagerIndex stays on it, so the next plain detail completes that pair: with
                // pager 1 holding order 1, a video gets pager 2 and order 3 still joins pager 1.
                if ("video" == eachDetail.type) {
                    val pagerIndex = lastPagerIndex.coerceAtLeast(lastPageNo) + 1
                    lastPageNo = pagerIndex
                    orderToPagerIndexMapForDouble.put(eachDetail.order, pagerIndex)
                    if (createNewPager) lastPagerIndex = lastPageNo
                    putDoublePagerToDetail(pagerIndexToDetailMapForDouble, pagerIndex, eachDetail)
                } else {
                    // createNewPager flips on each plain detail, so plain details fill pagers two
                    // at a time.
                    if (createNewPager) lastPagerIndex = lastPagerIndex.coerceAtLeast(lastPageNo) + 1
                    orderToPagerIndexMapForDouble.put(eachDetail.order, lastPagerIndex)
                    createNewPager = !createNewPager
                    putDoublePagerToDetail(pagerIndexToDetailMapForDouble, lastPagerIndex, eachDetail)
                }
            }


        }


        meta.orderToDetailMap = orderToDetailMap
        meta.pdfPageToOrderMap = pdfPageToOrderMap
        meta.singleOrderToPagerIndexMap = orderToPagerIndexMapForSingle
        meta.doubleOrderToPagerIndexMap = orderToPagerIndexMapForDouble
        meta.doublePagerIndexToDetailMap = pagerIndexToDetailMapForDouble
    }

    /**
     * Appends detail to the list for pagerIndex, creating the list on first use; the LinkedHashMap
     * keeps pagers in the order they were first filled.
     */
    private fun putDoublePagerToDetail(
        pagerIndexToDetailMapForDouble: MutableMap<Int, MutableList<Detail>>,
        pagerIndex: Int,
        detail: Detail
    ) {
        if (!pagerIndexToDetailMapForDouble.containsKey(pagerIndex)) {
            val details: MutableList<Detail> = ArrayList()
            details.add(detail)
            pagerIndexToDetailMapForDouble[pagerIndex] = details
        } else {
            pagerIndexToDetailMapForDouble[pagerIndex]?.add(detail)
        }
    }

    /**
     * Builds the previous/next category relation of each Detail, using only categories that have text and no image.
     */
    fun setUpTextModeCategoryMapping(meta: PDFContentMeta) {
        LogUtils.v(TAG, "enter setUpTextModeCategoryMapping()")
        val details: List<Detail>? = meta.details
        if (details != null) {
            val categories: List<Category>? = meta.categories
            val onlyCategoryWithTextList: MutableList<Category> = ArrayList()
            if (categories != null) {
                for (eachCategory in categories) {
                    val order = eachCategory.order
                    // Reads orderToDetailMap, so setUpMeta must have run; a category counts only
                    // if the detail at its own order has a textUrl and the category has no imgUrl.
                    val detail = meta.orderToDetailMap[order]
                    val hasTextUrl = (detail != null) && !TextUtils.isEmpty(detail.textUrl)
                    val hasImgUrl = !TextUtils.isEmpty(eachCategory.imgUrl)
                    if (hasTextUrl && !hasImgUrl) {
                        onlyCategoryWithTextList.add(eachCategory)
                    }
                }
            }

            val size = onlyCategoryWithTextList.size
            var i = 0
            while (i < size) {
                // Clamping makes the first entry its own previous and the last entry its own next,
                // and the later equality checks turn those cases into null.
                val preIndex = max((i - 1).toDouble(), 0.0).toInt()
                val nextIndex = min((i + 1).toDouble(), (size - 1).toDouble()).toInt()

                val preCategory = onlyCategoryWithTextList[preIndex]
                val current = onlyCategoryWithTextList[i]
                val nextCategory = onlyCategoryWithTextList[nextIndex]

                //we can set up from each order when it is < next category order
                val fromOrder = current.order
                var toOrder = nextCategory.order

                //because next category order is START, we still need fulfill END position when on last category
                if (fromOrder == toOrder) {
                    // On the last category the range runs to the last detail's order + 1; e.g.
                    // categories at 0, 3, 6 with ten details give ranges 0..2, 3..5 and 6..9, and
                    // 6..9 gets previous 3 and next null.
                    toOrder = meta.details!![details.size - 1].order + 1
                }


                for (indexForDetails in fromOrder..<toOrder) {
                    // Details are indexed by order, which assumes each detail's order equals its
                    // list position.
                    val eachDetail = meta.details!![indexForDetails]

                    // Existing values are never overwritten, so the first assignment to a detail
                    // wins.
                    if (eachDetail.preCategoryOrder == null) {
                        val Integer: Int? = if (preCategory == current) null else preCategory.order // same category means null
                        eachDetail.preCategoryOrder = Integer
                    }
                    if (eachDetail.nextCategoryOrder == null) {
                        val Integer: Int? = if (nextCategory == current) null else nextCategory.order
                        eachDetail.nextCategoryOrder = Integer
                    }
                }

                i++
            }
        }

        LogUtils.v(TAG, "exit() setUpTextModeCategoryMapping()")
    }

    /**
     * Relation between order & category. <br></br>
     * Segments are built from categories without an image URL.
     */
    fun setUpOrderToCategoryMap(meta: PDFContentMeta) {
        LogUtils.v(TAG, "enter setUpOrderToCategoryMap()")

        // Each image-less category covers orders from its own order up to the next image-less
        // category's order; orders before the first such category get no entry.
        val orderToCategoryMap = HashMap<Int, Category>()

        val categories: List<Category>? = meta.categories
        val onlyCategoryWithoutImageList = ArrayList<Category>()
        if (categories != null) {
            for (eachCategory in categories) {
                val hasImgUrl = !TextUtils.isEmpty(eachCategory.imgUrl)
                if (!hasImgUrl) {
                    onlyCategoryWithoutImageList.add(eachCategory)
                }
            }
        }

        val size = onlyCategoryWithoutImageList.size
        var i = 0
        while (i < size) {
            val nextIndex = min((i + 1).toDouble(), (size - 1).toDouble()).toInt()

            val current = onlyCategoryWithoutImageList[i]
            val nextCategory = onlyCategoryWithoutImageList[nextIndex]

            //we can set up from each order when it is < next category order
            val fromOrder = current.order
            var toOrder = nextCategory.order

            //because next category order is START, we still need fulfill END position when on last category
            if (fromOrder == toOrder) {
                val details = meta.details
                if (details != null) {
                    toOrder = details[details.size - 1].order + 1
                }

            }


            for (indexForDetails in fromOrder..<toOrder) {
                orderToCategoryMap[indexForDetails] = current
            }

            i++
        }


        //each category's own order maps to the category itself
        if (categories != null) {
            // Every category, including ones with an image, then claims its own order, replacing
            // any segment value set there.
            for (category in categories) {
                val order = category.order
                orderToCategoryMap[order] = category
            }
        }

        meta.orderToCategoryMap = orderToCategoryMap

        LogUtils.v(TAG, "exit() setUpOrderToCategoryMap()")
    }


    /**
     * Numbers double-mode pages 1, 2, 3 and so on by walking pagers in ascending index and orders
     * within each pager in ascending order; it needs setUpMeta to have filled both maps.
     */
    fun calculatePageNumbersForDouble(meta: PDFContentMeta) {
        val orderToDetailMap = meta.orderToDetailMap
        val orderToPagerIndexMap = meta.doubleOrderToPagerIndexMap

        val orderToPagerIndexMapSize = orderToPagerIndexMap.size()
        val pagerIndexToOrdersMap: MutableMap<Int, MutableList<Int>> = TreeMap()
        // Assumes the keys are exactly 0 up to size - 1; a missing key reads as pager 0.
        for (order in 0..<orderToPagerIndexMapSize) {
            val pagerIndex = orderToPagerIndexMap[order]
            if (pagerIndexToOrdersMap[pagerIndex] == null) {
                val orders: MutableList<Int> = ArrayList()
                orders.add(order)
                pagerIndexToOrdersMap[pagerIndex] = orders
            } else {
                pagerIndexToOrdersMap[pagerIndex]?.add(order)
            }
        }

        // E.g. pager 0 [0], pager 1 [1, 3] and pager 2 [2] give orders 0, 1, 3, 2 the page numbers
        // 1, 2, 3, 4.
        var pageNo = 1
        for (key in pagerIndexToOrdersMap.keys) {
            val orders = pagerIndexToOrdersMap[key]!!
            for (order in orders) {
                orderToDetailMap.get(order)!!.userPageNumberForDouble = pageNo
                pageNo++
            }
        }
    }

    companion object {

        private val TAG: String = "PDFMetaHelper"
    }
}
