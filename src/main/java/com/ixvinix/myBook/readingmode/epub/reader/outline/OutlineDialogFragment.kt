/*
 * Shows a publication's table of contents in a dialog styled as a drawer that slides in from the
 * start edge. It uses the package-level OutlineAdapter, so chapters with children appear with
 * nested rows. The host must call setPublication, and may call setOnChapterSelectedListener,
 * before the view is created. onViewCreated then builds the list, and onStart sizes and places the
 * window each time the dialog starts. A tap calls the listener and then dismisses the dialog.
 */
package com.ixvinix.myBook.readingmode.epub.reader.outline

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.readingmode.epub.R
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Publication

/**
 * 目錄 Dialog Fragment
 * 
 * 使用原生 Dialog 實現側邊抽屜效果。
 */
class OutlineDialogFragment : DialogFragment() {

    companion object {
        private const val TAG = "OutlineDialogFragment"
        
        /**
         * 建立 OutlineDialogFragment 實例
         */
        fun newInstance(): OutlineDialogFragment {
            return OutlineDialogFragment()
        }
    }

    // Publication 參考
    private var publication: Publication? = null
    
    // 章節選擇回調
    private var onChapterSelected: ((Link) -> Unit)? = null
    
    /**
     * 設定 Publication
     */
    fun setPublication(publication: Publication) {
        this.publication = publication
    }
    
    /**
     * 設定章節選擇回調
     */
    fun setOnChapterSelectedListener(listener: (Link) -> Unit) {
        this.onChapterSelected = listener
    }

    /**
     * setStyle has to run here, before onCreateDialog builds the dialog, for the no-title style
     * and the OutlineDialogStyle theme to take effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 使用 NO_TITLE 樣式
        setStyle(STYLE_NO_TITLE, R.style.OutlineDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        
        // 設定 Dialog 的 Window 屬性
        dialog.window?.apply {
            // 設定動畫
            setWindowAnimations(R.style.OutlineDialogAnimation)
        }
        
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_outline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 依系統列 insets 加上 padding，確保內容不被遮擋
        val container = view.findViewById<View>(R.id.outline_container)
        // Padding follows the system bars on the left, top and bottom so the list content clears
        // them. For example, bars of 0, 63 and 126 pixels give padding (0, 63, 0, 126). The insets
        // are returned unchanged instead of being consumed.
        ViewCompat.setOnApplyWindowInsetsListener(container) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 只給左側、上下加 padding，右側不加（因為是從左邊滑出）
            v.setPadding(systemBars.left, systemBars.top, 0, systemBars.bottom)
            insets
        }

        val recyclerView: RecyclerView = view.findViewById(R.id.rv_outline)
        val emptyView: TextView = view.findViewById(R.id.tv_outline_empty)

        // 取得目錄
        val pub = publication
        // Unlike the bottom sheet, a missing publication keeps the dialog open and shows the empty
        // view with whatever text the layout gives it.
        if (pub == null) {
            Log.e(TAG, "Publication 未設定")
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            return
        }
        
        val toc = pub.tableOfContents

        if (toc.isEmpty()) {
            Log.w(TAG, "目錄為空")
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            Log.d(TAG, "載入 ${toc.size} 個目錄項目")
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE

            // 設定 RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // This is the top-level OutlineAdapter, so taps on chapter titles and on nested
            // sub-entries both arrive here. The listener runs before dismiss, while the fragment
            // is still attached.
            recyclerView.adapter = OutlineAdapter(toc) { link ->
                Log.d(TAG, "選擇章節: ${link.title}")
                
                onChapterSelected?.invoke(link)
                
                // 關閉 Dialog
                dismiss()
            }
        }
    }

    /**
     * Window gravity and size are set after super.onStart(), when the dialog exists. The width
     * comes from outline_drawer_width and the height is full. The window's default background is
     * replaced with a transparent one, so only the inflated layout is visible.
     */
    override fun onStart() {
        super.onStart()
        
        // 設定 Dialog 的大小和位置
        dialog?.window?.apply {
            // 設定在左側
            setGravity(Gravity.START)
            
            // 設定寬度
            val width = resources.getDimensionPixelSize(R.dimen.outline_drawer_width)
            setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
            
            // 透明背景
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }
}
