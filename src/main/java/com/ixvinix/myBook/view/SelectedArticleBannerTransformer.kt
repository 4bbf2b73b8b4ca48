/*
 * Scales and shifts each ViewPager page by how far its centre sits from the pager's centre, so the
 * middle page is largest and its neighbours shrink and slide inward. The largest shift is fixed
 * when the transformer is built, using the screen orientation.
 */
package com.ixvinix.myBook.view

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ixvinix.myBook.core.common.util.UtilTools
import kotlin.math.abs

class SelectedArticleBannerTransformer(context: Context) : ViewPager.PageTransformer {
    /**
     * Read once at construction, so a rotation after that keeps the old offset.
     */
    private val maxTranslateOffsetX: Int = getMaxTranslateOffsetX(context)
    private var viewPager: ViewPager? = null

    override fun transformPage(view: View, position: Float) {
        // Posting waits for layout, so left, scrollX and the measured widths hold real values.
        view.post(Runnable {
            if (view.parent != null && view.parent is ViewPager) {
                if (viewPager == null) { viewPager = view.parent as ViewPager }

                val currentItemOffset = (view.left - viewPager!!.scrollX )+ (view.measuredWidth / 2) - (viewPager!!.measuredWidth / 2)
                // Example: a 1000 px pager with a page centred 500 px to the right gives 500 *
                // 0.33 / 1000 = 0.165, so the scale is 0.835 and the page shifts left by 0.165 of
                // the maximum offset.
                val percent: Float = (currentItemOffset) * 0.33f  / viewPager!!.measuredWidth // 目前滑动距离百分比 (左负右正，0是中间)
                val absPercent: Float = abs(percent) // 绝对值
                val scale = 1 - absPercent  // 相反大小变化
                // The scale falls to zero or below only about three pager widths from centre, and
                // such pages keep their last transform.
                if (scale > 0) { // 缩放值为正时才套用
                    view.scaleX = scale
                    view.scaleY = scale
                    view.translationX = -(percent * maxTranslateOffsetX)
                }

            }
        })
    }

    private fun dp2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (dipValue * scale + 0.5f).toInt()
    }

    private fun getMaxTranslateOffsetX(context: Context): Int {
        return if (UtilTools.getScreenOrientation(context)== UtilTools.LANDSCAPE ) {
            dp2px(context, 245f) // 横向模式
        } else {
            dp2px(context, 170f)// 直向模式
        }
    }


}
