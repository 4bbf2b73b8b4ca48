/*
 * Shows the reader's bookmarks, held as Readium Locators, in a bottom sheet fed by a
 * BookmarkManager's bookmarks flow. The caller must pass the manager through setBookmarkManager
 * before the view is created, or the sheet logs an error and closes itself. Each list the flow
 * emits either shows the empty message or replaces the RecyclerView adapter with a new
 * BookmarkAdapter over that list. Tapping a row hands its Locator to the selection listener and
 * closes the sheet. The delete button asks the manager to delete that bookmark.
 */
package com.ixvinix.myBook.readingmode.epub.reader.bookmark

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvinix.myBook.readingmode.epub.R
import kotlinx.coroutines.launch
import org.readium.r2.shared.publication.Locator

/**
 * 書籤列表 Bottom Sheet
 * 顯示所有書籤，允許選擇跳轉或刪除
 */
class BookmarkListBottomSheet : BottomSheetDialogFragment() {
    companion object {
        private const val TAG = "nora,BookmarkListBottomSheet"

        /**
         * Returns an instance with no arguments, so the manager and listener must be supplied
         * through the setters after creation.
         */
        fun newInstance(): BookmarkListBottomSheet {
            return BookmarkListBottomSheet()
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var adapter: BookmarkAdapter
    /**
     * Nullable so onViewCreated can detect that no manager was set. It lives only in this field,
     * so an instance recreated without the setter being called again finds it null and dismisses.
     */
    private var bookmarkManager: BookmarkManager? = null

    // 書籤選中的回調（選中書籤時跳轉）
    private var onBookmarkSelected: ((Locator) -> Unit)? = null

    fun setBookmarkManager(manager: BookmarkManager) {
        this.bookmarkManager = manager
    }

    /**
     * If no listener is set, tapping a bookmark only closes the sheet.
     */
    fun setOnBookmarkSelectedListener(listener: (Locator) -> Unit) {
        this.onBookmarkSelected = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_bookmark_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.bookmark_recycler_view)
        emptyView = view.findViewById(R.id.bookmark_empty_view)

        // 確保 bookmarkManager 已設定
        if (bookmarkManager == null) {
            // Returns before the layout manager and the collector are set up, so no list is ever
            // shown.
            Log.e(TAG, "BookmarkManager 未設定")
            dismiss()
            return
        }

        // 設定 RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // 收集書籤列表變化
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so collection stops when the view is destroyed.
            // The !! relies on the null check above, and every emitted list goes to
            // updateBookmarkList.
            bookmarkManager!!.bookmarks.collect { bookmarks ->
                Log.d(TAG, "收到 ${bookmarks.size} 個書籤")
                updateBookmarkList(bookmarks)
            }
        }
    }

    /**
     * Called once per emission and switches which of the two views is visible, so only the list or
     * the empty message shows.
     */
    private fun updateBookmarkList(bookmarks: List<Locator>) {
        if (bookmarks.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            emptyView.text = "尚無書籤"
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE

            // 更新 adapter
            adapter = BookmarkAdapter(
                bookmarks = bookmarks,
                onItemClick = { locator ->
                    Log.d(TAG, "選擇書籤: ${locator.title}")
                    onBookmarkSelected?.invoke(locator)
                    dismiss()
                },
                onDeleteClick = { locator ->
                    Log.d(TAG, "刪除書籤: ${locator.title}")
                    viewLifecycleOwner.lifecycleScope.launch {
                        // Runs in the view scope, and the rows on screen change only when the
                        // bookmarks flow emits a new list.
                        bookmarkManager?.deleteBookmark(locator)
                    }
                }
            )
            // A fresh adapter replaces the old one on each non-empty emission, so the whole list
            // is rebound rather than diffed.
            recyclerView.adapter = adapter
        }
    }

    /**
     * 書籤適配器
     */
    private class BookmarkAdapter(
        private val bookmarks: List<Locator>,
        private val onItemClick: (Locator) -> Unit,
        private val onDeleteClick: (Locator) -> Unit
    ) : RecyclerView.Adapter<BookmarkAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bookmark, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The position stays below bookmarks.size because getItemCount reports that same size.
            val bookmark = bookmarks[position]
            holder.bind(bookmark, onItemClick, onDeleteClick)
        }

        override fun getItemCount(): Int = bookmarks.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The title row and the chapter row both show the locator title when there is one.
             * Without a title, the title row shows a placeholder and the chapter row shows the
             * href.
             */
            private val titleText: TextView = itemView.findViewById(R.id.bookmark_title)
            private val chapterText: TextView = itemView.findViewById(R.id.bookmark_chapter)
            private val progressText: TextView = itemView.findViewById(R.id.bookmark_progress)
            private val deleteButton: View = itemView.findViewById(R.id.bookmark_delete_button)

            fun bind(
                locator: Locator,
                onItemClick: (Locator) -> Unit,
                onDeleteClick: (Locator) -> Unit
            ) {
                // 顯示標題或自定義文本
                titleText.text = locator.title ?: "未命名書籤"

                // 顯示章節資訊
                chapterText.text = locator.title ?: locator.href.toString()

                // 顯示進度
                val progress = locator.locations.totalProgression
                if (progress != null) {
                    // The fraction is scaled and truncated. For example, 0.427 becomes 42.7, then
                    // 42, and the text reads "進度：42%".
                    progressText.text = "進度：${(progress * 100).toInt()}%"
                    progressText.visibility = View.VISIBLE
                } else {
                    // Hidden when the locator carries no total progression, so a recycled row does
                    // not keep an old percentage.
                    progressText.visibility = View.GONE
                }

                // 設置點擊事件
                itemView.setOnClickListener {
                    // Listeners are reassigned on every bind, so a recycled holder always reports
                    // the locator it currently shows.
                    onItemClick(locator)
                }

                // 設置刪除按鈕
                deleteButton.setOnClickListener {
                    onDeleteClick(locator)
                }
            }
        }
    }
}
