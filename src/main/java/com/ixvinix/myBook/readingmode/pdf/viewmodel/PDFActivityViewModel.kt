/*
 * ViewModel behind a PDF reading screen that loads and saves per-book reading state (annotations,
 * bookmarks, page switch, last page and landscape page mode) through repositories, each call in
 * its own viewModelScope coroutine. Follow and notification state forms a chain: a value posted to
 * currentMonthlyService swaps the source of notificationLiveData, canBeFollowedLiveData merges
 * that with contentGroup, and isActiveLiveData maps from it. getMonthlyService and getContentGroup
 * must finish before updateNewBookNotification can act. openBook fills the page mode and last page
 * before it raises isReadyToOpenBook.
 */
package com.ixvinix.myBook.readingmode.pdf.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.beldarex.gsiebook.lib.GSiAnnotation
import com.beldarex.gsiebook.lib.GSiBookmark
import com.beldarex.gsiebook.lib.GSiLastPage
import com.squareup.picasso.Picasso
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.ImageUtils
import com.ixvinix.myBook.core.repository.INewBookNotificationRepo
import com.ixvinix.myBook.core.repository.NewBookNotificationRepo
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.foundation.picasso.DefaultTarget
import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.readingmode.common.repository.IMonthlyServiceRepo
import com.ixvinix.myBook.readingmode.common.repository.MonthlyServiceRepo
import com.ixvinix.myBook.readingmode.common.service.BookService
import com.ixvinix.myBook.readingmode.common.service.IBookService
import com.ixvinix.myBook.readingmode.pdf.bean.PdfLandscapePageModeVO
import com.ixvinix.myBook.readingmode.pdf.bean.PdfPageSwitchVO
import com.ixvinix.myBook.readingmode.pdf.repository.IPdfAnnotationRepo
import com.ixvinix.myBook.readingmode.pdf.repository.IPdfBookmarkRepo
import com.ixvinix.myBook.readingmode.pdf.repository.IPdfLandscapePageModeRepo
import com.ixvinix.myBook.readingmode.pdf.repository.IPdfLastPageRepo
import com.ixvinix.myBook.readingmode.pdf.repository.IPdfPageSwitchRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfAnnotationRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfBookmarkRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfLandscapePageModeRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfLastPageRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfPageSwitchRepo
import com.ixvinix.mybook.api.getSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * deliverId is not kept as a property; it only builds the default annotation and bookmark
 * repositories, so per-call deliverId arguments are passed separately to the methods below.
 */
class PDFActivityViewModel(
	deliverId: String,
	private val monthlyServiceRepo: IMonthlyServiceRepo = MonthlyServiceRepo(),
	private val newBookNotificationRepo: INewBookNotificationRepo = NewBookNotificationRepo(),
	private val pdfAnnotationRepo: IPdfAnnotationRepo = PdfAnnotationRepo(
		deliverId,
		MyBookDB.get().pdfAnnotationDao()
	),
	private val pdfBookmarkRepo: IPdfBookmarkRepo = PdfBookmarkRepo(
		deliverId,
		MyBookDB.get().pdfBookmarkDao()
	),
	private val pdfPageSwitchRepo: IPdfPageSwitchRepo = PdfPageSwitchRepo(),
	private val pdfLastPageRepo: IPdfLastPageRepo = PdfLastPageRepo(),
	private val pdfLandscapePageModeRepo: IPdfLandscapePageModeRepo = PdfLandscapePageModeRepo(),
	private val bookService: IBookService = BookService()
) : ViewModel() {
	/** 雜誌封面圖的base64 */
	var bookCoverBase64: String? = null
	/** Keeps the cover load target reachable until Picasso delivers the bitmap. */
	private var bookCoverTarget: DefaultTarget? = null

	private val currentMonthlyService = MutableLiveData<MonthlyService?>()
	private val contentGroup = MutableLiveData<ContentGroup?>()
	/**
	 * Each new monthly service value swaps the source to that service's notification stream; login
	 * is checked at the time of each emission, and when logged out a fresh empty LiveData never
	 * emits, so the follow state can only be recomputed from contentGroup with no notification
	 * data.
	 */
	private val notificationLiveData = currentMonthlyService.switchMap {
		if (AccountDataManager.isLogin()) {
			newBookNotificationRepo.getLiveNotification(it?.service_code)
		} else {
			MutableLiveData<NewBookNotificationAndGroups>()
		}
	}

	val monthlyServiceLiveData: LiveData<MonthlyService?> = currentMonthlyService
	val contentGroupLiveData: LiveData<ContentGroup?> = contentGroup
	val annotationLiveData: LiveData<List<GSiAnnotation>?> =
		pdfAnnotationRepo.annotationLiveData
	val bookmarkLiveData: LiveData<List<GSiBookmark>?> = pdfBookmarkRepo.getBookmarkLiveData()
	val hasAnnotation = MutableLiveData<CheckAnnotationResult>()
	val hasBookmark = MutableLiveData<CheckBookmarkResult>()
	val pdfPageSwitch = MutableLiveData<PdfPageSwitchVO?>()
	val pdfLastPage = MutableLiveData<GSiLastPage?>()
	val pdfLandscapePageMode = MutableLiveData<PdfLandscapePageModeVO?>()//雜誌橫向單頁或雙頁模式

	val isReadyToOpenBook = MutableLiveData<Boolean?>()

	val canBeFollowedLiveData = MediatorLiveData<Boolean>()
	/**
	 * Recomputed only when canBeFollowedLiveData emits, reading the current notification and
	 * content group values; for example, a follow state of true with isNewBookNotification "Y",
	 * isActive "N" and no matching group gives false.
	 */
	val isActiveLiveData: LiveData<Boolean> = canBeFollowedLiveData.map {
		it && isNewBookNotificationActive(
			notificationLiveData.value,
			contentGroup.value?.content_group_id
		)
	}
	val ntfUpdateResultLiveData = MutableLiveData<INewBookNotificationRepo.ToggleNotificationResult?>()

	//獲取momo商品連結
	private val _momoGoodsUrl = MutableLiveData<String>()
	val momoGoodsUrl: LiveData<String> get() = _momoGoodsUrl

	init {
		// Both sources recompute the follow state from the latest values of each; MediatorLiveData
		// only listens to its sources while it has an active observer.
		canBeFollowedLiveData.addSource(contentGroup) { group ->
			canBeFollowedLiveData.postValue(checkCanBeFollowed(notificationLiveData.value, group))
		}
		canBeFollowedLiveData.addSource(notificationLiveData) { groups ->
			canBeFollowedLiveData.postValue(checkCanBeFollowed(groups, contentGroup.value))
		}
	}

	/** 取得訂閱服務 */
	fun getMonthlyService(serviceCode: String?) {
		viewModelScope.launch {
			// A null serviceCode posts null, which still triggers the switchMap above and, when
			// logged in, asks for the notification with a null code.
			val monthlyService = serviceCode?.let {
				monthlyServiceRepo.getMonthlyService(serviceCode)
			}
			currentMonthlyService.value = monthlyService
		}
	}

	/** 取得訂閱服務的腳色類別 */
	fun getContentGroup(serviceCode: String?, deliverId: String) {
		viewModelScope.launch {
			contentGroup.value = serviceCode?.let {
				monthlyServiceRepo.getContentGroupByServiceCodeAndDeliverId(
					serviceCode,
					deliverId
				)
			}
		}
	}

	/** 更新新書通知 */
	fun updateNewBookNotification() {
		viewModelScope.launch {
			// Only toggles when both a monthly service and notification data are present;
			// otherwise nothing is posted to ntfUpdateResultLiveData.
			currentMonthlyService.value?.let {
				notificationLiveData.value?.let { data ->
					ntfUpdateResultLiveData.value = newBookNotificationRepo.toggleNotification(
						it,
						contentGroup.value,
						data
					)
				}
			}
		}
	}

	/** 新增該期刊的註解 */
	fun insertAnnotation(annotation: GSiAnnotation) {
		viewModelScope.launch {
			pdfAnnotationRepo.insert(annotation)
		}
	}

	/** 刪除該期刊的註解 */
	fun deleteAnnotation(deliverId: String, page: Int) {
		viewModelScope.launch {
			pdfAnnotationRepo.delete(deliverId, page)
		}
	}

	/**
	 * The result carries the page with the flag so an observer can ignore answers for a page the
	 * reader has already left.
	 */
	fun checkAnnotation(deliverId: String, page: Int) {
		viewModelScope.launch {
			val hasAnnotation = pdfAnnotationRepo.hasAnnotation(deliverId, page)
			this@PDFActivityViewModel.hasAnnotation.value =
				CheckAnnotationResult(page, hasAnnotation)
		}
	}

	/** 新增該期刊的書籤 */
	fun insertBookmark(bookmark: GSiBookmark) {
		viewModelScope.launch {
			pdfBookmarkRepo.insert(bookmark)
		}
	}

	/** 刪除該期刊的書籤 */
	fun deleteBookmark(deliverId: String, page: Int) {
		viewModelScope.launch {
			pdfBookmarkRepo.delete(deliverId, page)
		}
	}

	/** 檢查該頁是否有書籤 */
	fun checkBookmark(deliverId: String, page: Int) {
		viewModelScope.launch {
			val hasBookmark = pdfBookmarkRepo.hasBookmark(deliverId, page)
			this@PDFActivityViewModel.hasBookmark.value = CheckBookmarkResult(page, hasBookmark)
		}
	}

	/*
	* 開啟閱讀器使用viewModel預先提供
	* 1. 單雙頁閱讀模式
	* 2. 閱讀器開啟的頁數
	* */
	fun openBook(deliverId: String) {
		viewModelScope.launch {
			// Both values are set before the ready flag, so an observer reacting to
			// isReadyToOpenBook can read the page mode and last page straight away.
			pdfLandscapePageMode.value = pdfLandscapePageModeRepo.query(deliverId)
			pdfLastPage.value = pdfLastPageRepo.query(deliverId)
			isReadyToOpenBook.value = true
		}
	}

	fun queryPdfPageSwitch(deliverId: String) {
		viewModelScope.launch {
			pdfPageSwitch.value = pdfPageSwitchRepo.queryPageSwitch(deliverId)
		}
	}

	fun savePdfPageSwitch(vo: PdfPageSwitchVO) {
		viewModelScope.launch {
			pdfPageSwitchRepo.insertOrUpdatePageSwitch(vo)
		}
	}

	fun savePdfLastPage(vo: GSiLastPage) {
		viewModelScope.launch {
			pdfLastPageRepo.insertOrUpdate(vo)
		}
	}

	/**
	 * Builds the last-page record from the book id and page, then saves it the same way as the
	 * overload above.
	 */
	fun savePdfLastPage(deliverId: String, page: Int) {
		viewModelScope.launch {
			val vo = GSiLastPage()
			vo.bookId = deliverId
			vo.page = page
			pdfLastPageRepo.insertOrUpdate(vo)
		}
	}

	fun savePdfLandscapePageMode(deliverId: String, mode: Int) {
		viewModelScope.launch {
			val vo = PdfLandscapePageModeVO()
			vo.bookID = deliverId
			vo.pageMode = mode
			pdfLandscapePageModeRepo.insertOrUpdate(vo)
		}
	}

	/**
	 * && binds tighter than ||: isNewBookNotification "Y" alone is enough; otherwise
	 * isContentGroupSubscribable must be "Y" and a content group must be known, and missing
	 * notification data gives false.
	 */
	private fun checkCanBeFollowed(
		data: NewBookNotificationAndGroups?,
		contentGroup: ContentGroup?
	) = data?.newBookNotification?.let {
		//免開關或不是免開關但有訂閱腳色
		it.isNewBookNotification == "Y" || it.isContentGroupSubscribable == "Y" && contentGroup != null
	} ?: false

	/**
	 * True when the notification is exempt from the switch and switched on, or when it is
	 * subscribable and one of the subscribed groups has this content group's id; a null groups
	 * list or no notification data gives false.
	 */
	private fun isNewBookNotificationActive(
		data: NewBookNotificationAndGroups?,
		contentGroupId: String?
	) = false || data?.newBookNotification?.let {
		//免開關且開關是開的
		(it.isNewBookNotification == "Y" && it.isActive == "Y") ||
				//不是免開關但有訂閱腳色
				(it.isContentGroupSubscribable == "Y" && data.groups?.any { group ->
					group.contentGroupId == contentGroupId
				} == true)
	} ?: false

	/** 取得雜誌封面 */
	fun fetchBookCoverBase64(strUrl: String) {
		// Loading is asynchronous, so bookCoverBase64 stays null until Picasso hands the bitmap to
		// this callback.
		val target = DefaultTarget({ bitmap ->
			bookCoverBase64 = ImageUtils.convert(bitmap)
		})
		bookCoverTarget = target
		Picasso.get().load(strUrl).into(target)
	}

	/** 更新已存在書籍的閱讀狀態、進度與最後閱讀時間，不會被取消 */
	fun insertOrUpdateBook(
		deliverId: String,
		readingProgress: String,
		lastReadTime: String,
		onInsertComplete: () -> Unit
	) {
		viewModelScope.launch {
			// NonCancellable lets the read and write finish even if viewModelScope is cancelled as
			// the screen closes; when no book matches the deliverId nothing is saved and
			// onInsertComplete is never called.
			withContext(NonCancellable) {
				val book = bookService.getBookByDeliverId(deliverId)
				if (book != null) {
					book.is_read = "1"
					book.read_percent = readingProgress
					book.last_read_time = lastReadTime
					bookService.insertOrUpdateBook(book) {
						onInsertComplete()
					}

				}
			}
		}
	}

	fun getMomoGoodsUrl(contentId: String) {
		viewModelScope.launch {
			try {
				// Runs the network call on the IO dispatcher; a missing Api.deliverWeb or an
				// unsuccessful result yields an empty string, while a thrown exception is only
				// printed and leaves momoGoodsUrl unchanged.
				val goodsUrl = withContext(Dispatchers.IO) {
					Api.deliverWeb?.getGoodsCodeByContentId(contentId)?.getSuccess()
						?.goodsUrl
				} ?: ""
				_momoGoodsUrl.value = goodsUrl
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}

	/**
	 * Pairs a page with its check result; defaults are page 0 and false.
	 */
	data class CheckAnnotationResult(
		var page: Int = 0,
		var hasAnnotation: Boolean = false
	)

	data class CheckBookmarkResult(
		var page: Int = 0,
		var hasBookmark: Boolean = false
	)
}
