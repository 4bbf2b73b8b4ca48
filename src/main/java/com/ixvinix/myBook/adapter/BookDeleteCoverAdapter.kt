/*
 * Shows books as selectable covers so the user can choose which to delete, keeping one
 * DeleteBookData row per book with its checked flag in mItems and, separately, the chosen Book
 * objects in selectList. setData, setDeleteClickList and setSaveInstanceDeleteData rebuild the
 * rows, and none of them notifies the RecyclerView, so the caller must refresh it afterwards. At
 * bind time each cover gets a click listener and a checkbox listener, and both toggle the two
 * lists together. DeleteBookListener is told when the selection becomes empty or covers every row.
 * deleteBookDeliverIdList exports the selected deliver_ids, and setSaveInstanceDeleteData takes
 * such ids back to restore the selection.
 */
package com.ixvinix.myBook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.databinding.ItemBookCoverMatchWidthStyleBinding
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.view.BookCoverView

/**
 * mListener may be null, in which case selection changes are simply not reported.
 */
class BookDeleteCoverAdapter(private val mListener: DeleteBookListener?) : RecyclerView.Adapter<BookDeleteCoverAdapter.BookCoverViewHolder>(){

    private var onClickListener: View.OnClickListener? = null
    /**
     * Applied to each cover during bind, so it only reaches covers bound after
     * setOnLongClickListener is called.
     */
    private var onLongClickListener: View.OnLongClickListener? = null

    private var mItems = mutableListOf<DeleteBookData>()
    companion object {
        private const val BOOK_COVER = 1
    }
    /**
     * Selected books; the click handlers keep this list and the isClick flags in mItems in step.
     */
    private var selectList: MutableList<Book> = mutableListOf()

    /**
     * Returns the live selectList itself, so it reflects later toggles.
     */
    val deleteClickList: List<Book>
        get() = selectList

    /**
     * Every passed book becomes a checked row and earlier rows are dropped, so the grid then shows
     * only the selection.
     */
    fun setDeleteClickList (list: List<Book>){
        this.selectList = list.toMutableList()
        mItems.clear()
        list.forEach { book ->
            val data = DeleteBookData().apply {
                this.book = book
                this.isClick = true
            }
            mItems.add(data)
        }
    }

    /**
     * Builds a new list on each access and skips a null or empty deliver_id; selected ids "a",
     * null and "" give ["a"].
     */
    val deleteBookDeliverIdList: ArrayList<String>
        get() {
            val list = arrayListOf<String>()
            selectList.forEach{ book ->
                book.deliver_id?.let {
                    if (it.isNotEmpty()) {
                        list.add(it)
                    }
                }
            }
            return list
        }

    override fun getItemCount(): Int {
        return mItems.size
    }

    /**
     * Pairs a book with whether its row is drawn checked.
     */
    inner class DeleteBookData(){
        var book = Book()
        var isClick:Boolean = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookCoverViewHolder {
        val binding = ItemBookCoverMatchWidthStyleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BookCoverViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BookCoverViewHolder, position: Int) {
        holder.bind(mItems[position])
    }

    /**
     * Rows start unchecked, but selectList is left as it is; clearSelectList or cleanData resets
     * it.
     */
    fun setData(list: List<Book>){
        mItems.clear()
        list.forEach { book ->
            val data = DeleteBookData().apply {
                this.book = book
            }
            mItems.add(data)
        }
    }

    /**
     * A row is checked when its deliver_id equals any id in selectIdList, and matched books are
     * appended to selectList without clearing it first.
     */
    fun setSaveInstanceDeleteData(list: List<Book>, selectIdList: ArrayList<String>){
        mItems.clear()
        list.forEach { book ->
            val data = DeleteBookData().apply {
                this.book = book
            }
            selectIdList.forEach {
                if (book.deliver_id == it) {
                    data.isClick = true
                    selectList.add(book)
                }
            }
            mItems.add(data)
        }
    }

    fun clearSelectList(){
        selectList.clear()
        for (i in mItems.indices) {
            mItems[i].isClick = false
        }
    }

    /**
     * Only empties selectList; isClick flags stay set, so rows still draw checked when rebound.
     */
    fun cleanData() {
        selectList.clear()
    }

    fun setOnClickListener(onClickListener: View.OnClickListener?) {
        this.onClickListener = onClickListener
    }

    fun setOnLongClickListener(onLongClickListener: View.OnLongClickListener?) {
        this.onLongClickListener = onLongClickListener
    }

    private fun setBookCoverViewListener(view: BookCoverView) {
        onLongClickListener?.apply { view.setOnLongClickListener(this) }
    }

    override fun getItemViewType(position: Int): Int {
        return BOOK_COVER
    }

    /**
     * The row data is stored under R.id.tag_first so outside listeners can read it from the view;
     * the sticker flags treat only the string "1" as true.
     */
    inner class BookCoverViewHolder(val vb: ItemBookCoverMatchWidthStyleBinding) : RecyclerView.ViewHolder(vb.root) {
        fun bind (deleteData: DeleteBookData) {
            val book = deleteData.book
            val monthlyServiceBook = MonthlyServiceBook()
            val imageUrl = PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL")
            vb.bookCoverView.run {
                setTag(R.id.tag_first, deleteData)
                setBookCoverViewListener(this@run)
                this.book = monthlyServiceBook
                setTitle(book.title)
                setViewMode(BookCoverViewMode.SELECT_MODE, null)
                setCoverImage(imageUrl, book.cover)
                setChecked(deleteData.isClick)
                showVideoSticker(book.is_embedded_video == "1")
                showTextSticker(book.is_provide_text == "1")
                showDonationSticker(book.isDonation)
                showHDSticker(book.isHdPdf)
                // The listeners capture adapterPosition at bind time and later use it to index
                // mItems.
                checkBox?.setOnCheckedChangeListener(ContentGroupActionClick(book, adapterPosition, this))
                setOnClickListener(ContentGroupClick(book, adapterPosition, this))
            }
        }
    }

    /**
     * selectAll is true when the selection has just become empty and false when it equals the row
     * count; partial selections trigger no call.
     */
    interface DeleteBookListener{
        fun deleteListStatus(selectAll:Boolean);
    }

    private inner class ContentGroupClick (
        internal var book: Book,
        internal var position: Int,
        internal var mView: BookCoverView
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Toggle the selection: unselect if a book with the same deliver_id is already selected
            var isSelected = false
            for (select in selectList) {
                if (select.deliver_id == book.deliver_id) {
                    selectList.remove(book)
                    mView.setChecked(false)
                    mItems[position].isClick = false
                    isSelected = true
                    break
                }
            }
            if (!isSelected) {
                selectList.add(book)
                mView.setChecked(true)
                mItems[position].isClick = true
            }

            // With 3 rows and 2 selected, selecting the third makes the size 3, equal to
            // mItems.size, so deleteListStatus(false) is sent.
            if(selectList.size == 0){
                mListener?.deleteListStatus(true)
            }else if(selectList.size == mItems.size){
                mListener?.deleteListStatus(false)
            }
        }
    }

    private inner class ContentGroupActionClick (
        internal var book: Book,
        internal var position: Int,
        internal var mView: BookCoverView
    ) : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // isPressed filters out programmatic changes such as setChecked during bind, so only a
            // user tap toggles the selection rather than every rebind.
            if (buttonView.isPressed) {
                // Toggle the selection: unselect if a book with the same deliver_id is already selected
                var isSelected = false
                for (select in selectList) {
                    if (select.deliver_id == book.deliver_id) {
                        selectList.remove(book)
                        mView.setChecked(false)
                        mItems[position].isClick = false
                        isSelected = true
                        break
                    }
                }
                if (!isSelected) {
                    selectList.add(book)
                    mView.setChecked(true)
                    mItems[position].isClick = true
                }

                if(selectList.size == 0){
                    mListener?.deleteListStatus(true)
                }else if(selectList.size == mItems.size){
                    mListener?.deleteListStatus(false)
                }
            }
        }
    }
}
