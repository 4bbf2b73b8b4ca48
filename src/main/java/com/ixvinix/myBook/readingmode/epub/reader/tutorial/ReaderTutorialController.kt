/*
 * Shows a first-run guide image over the reader, inflating its layout from a view stub on first
 * use and reusing it afterwards. checkAndShowTutorialIfNeeded asks ReaderSettingsHolder whether
 * the guide is still needed, shows it, then records it as seen. forceShowTutorial picks the image
 * for the current orientation before making the layout visible. Until the layout exists,
 * updateGuideImageForOrientation changes nothing.
 */
package com.ixvinix.myBook.readingmode.epub.reader.tutorial

import android.content.res.Configuration
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.ixvinix.myBook.readingmode.epub.R
import com.ixvinix.myBook.readingmode.epub.databinding.ActivityReadiumTestBinding
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReaderSettingsHolder

/**
 *  教學圖管理控制器
 * 負責處理新手引導圖的顯示、隱藏、方向切換與狀態需求
 */
class ReaderTutorialController(
    private val activity: AppCompatActivity,
    private val binding: ActivityReadiumTestBinding
) {

    /**
     * Stays null until the first forceShowTutorial call, then holds the guide layout so the stub
     * is inflated at most once per controller.
     */
    private var tutorialLayout: View? = null
    private var ivUserGuide: ImageView? = null

    
    /**
     * 檢查是否需要顯示首次開啟的教學引導
     */
    fun checkAndShowTutorialIfNeeded() {
        val settingsHolder = ReaderSettingsHolder(activity)
        if (settingsHolder.checkNeedsTutorial()) {
            // 顯示教學圖
            forceShowTutorial()
            // The seen flag is written right after showing, whether or not the user dismisses the
            // guide.
            settingsHolder.markTutorialSeen()
        }
    }

    /**
     * 強制顯示教學圖
     */
    fun forceShowTutorial() {
        if (tutorialLayout == null) {
            tutorialLayout = try {
                binding.stubUserGuide.inflate()
            } catch (_: Exception) {
                // A ViewStub can be inflated only once, so if inflate throws, the layout is looked
                // up by id in the root instead.
                binding.root.findViewById<View>(R.id.layout_user_guide)
            }
            tutorialLayout?.let { v ->
                ivUserGuide = v.findViewById(R.id.iv_user_guide)
                v.findViewById<ImageButton>(R.id.btn_hide_guide)?.setOnClickListener {
                    // Hiding only sets GONE and keeps the layout, so later calls just make it
                    // visible again.
                    v.visibility = View.GONE
                }
            }
        }
        // 根據當前方向切換圖片
        updateGuideImageForOrientation()
        
        tutorialLayout?.visibility = View.VISIBLE
    }

    /**
     * 根據當前螢幕方向更新教學圖的圖片
     */
    fun updateGuideImageForOrientation() {
        // Uses the current configuration, so rotating while the guide is shown needs another call
        // to swap the image.
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ivUserGuide?.setImageResource(
            if (isLandscape) R.drawable.img_guide_landscape_phone else R.drawable.img_guide_portrait_phone
        )
    }
}
