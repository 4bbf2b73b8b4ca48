/*
 * Draws one PDF page, or a two-page spread in landscape double mode, and turns touches into drags,
 * pinch zooms, double-tap zooms, tap zones and swipe messages. Each draw asks the PagesProvider
 * for a bitmap of a Tile built from the page, zoom and scroll offset. When that bitmap is not
 * ready, the draw shows the blurrier best-fit tile and pushes the wanted tiles onto the provider's
 * visible-tile queue so a later render can fill them in. The touch handlers and the draw code
 * share zoomLevel, scaling0, left/top, currentPage and the off-screen matrix. zoomLevel is in
 * thousandths, with 1000 meaning best fit; scaling0 is the page-to-view fit factor; left/top are
 * the scroll offsets. Handlers change this state, clamp it with fitBoundary and call invalidate,
 * and every phase is reported to the PDFPagesObserver. setPagesProvider has to run before the
 * first layout, because onSizeChanged only computes scaling and scrolls when a provider is set.
 */
package com.beldarex.gsiebook.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.beldarex.gsiebook.PDFPagesProvider;
import com.beldarex.gsiebook.common.WrapMultiTouch;
import com.ixvinix.myBook.core.accountmanager.AccountDataManager;
import com.ixvinix.myBook.foundation.util.LogUtils;
import com.ixvinix.myBook.readingmode.pdf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 顯示PDF頁面畫面的View。
 * <p>主要會和pagesProvider，透過Observer的機制完成互動。</p>
 */
public class PDFPagesView extends View implements View.OnTouchListener {
	private static final String TAG = "PDFPagesView";
	public int pageMode = PageMode_Single;
	public static final int PageMode_Single = 0x01;
	public static final int PageMode_Double = 0x02;
	/**
	 * Zoom is kept in thousandths of the fit scale: the size helpers multiply by zoom*0.001, so
	 * 1000 shows the page at scaling0 and 2000 at twice that; getMaxZoom derives the real upper
	 * limit from MAX_ZOOM.
	 */
	public static final int MAX_ZOOM = 5000;
	public static final int MIN_ZOOM = 1000;
	private static final int DOUBLE_CLICK_ZOOM = 2000; // 按兩次放大到200%
	/**
	 * Milliseconds a first tap waits for a second one; if no second ACTION_UP arrives in time, the
	 * timer fires and the tap is handled as a single tap.
	 */
	private static final int DOUBLE_CLICK_TIME_INTERVAL = 250;
	/**
	 * Pixel threshold between a tap and a drag on ACTION_UP; five times this value (50 px) is the
	 * allowed distance between two taps of a double tap and the movement that marks a press as
	 * moved.
	 */
	private static final int K_MOVE_CONSTRAINT = 10;
	
	private static final int EModeNone = 0;
	private static final int EModeDrag = 1;
	private static final int EModeZoom = 2;
	
	private int iTouchMode = EModeNone;
	private boolean bDoubleClick = false;
	/**
	 * True once an exact (non-blurred) tile has been drawn in drawPages; pinch zoom then scales
	 * relative to iOffScnZoom and CenterPoint from that draw instead of recomputing the center
	 * from page sizes.
	 */
	private boolean bOffScnBmpValid = false;
	private boolean bPageChanged = false;
	private float dragX = 0;
	private float dragY = 0;
	private float lastDragX = 0;
	private float lastDragY = 0;
	/**
	 * Holds the negated left offset in landscape double mode; getTwoPageTile adds it to one tile's
	 * width and subtracts it from the other's, so a horizontal drag shifts where the two halves of
	 * the spread are cut.
	 */
	float landscapeDragX = 0;
	private boolean bSwipeRight = false;
	private boolean bSwipeLeft = false;
	private boolean isZooming = false;
	/**
	 * Tiles for the pages of the current spread, rebuilt on every drawPagesLandscape call;
	 * drawPagesLandscape picks Tile1 when the page number matches Tile1's page, otherwise Tile2.
	 */
	private Tile Tile1;
	private Tile Tile2;	
	float iPrevDis;
	/**
	 * Written only by scrollToPage: true when moving to a higher page or to page 0, false when
	 * moving back or being clamped to the last page.
	 */
	private boolean predictForward; // false for backward
	
	/**
	 * Center of the visible area in scaled-page pixels, recorded when an exact tile is drawn; zoom
	 * gestures scale it by the zoom ratio and shift left/top by the difference so the same content
	 * stays in the middle.
	 */
	private PointF CenterPoint = new PointF(0, 0);
	private PointF ScaledCenterPoint = new PointF(0, 0);
	private float zoomLevel = 1000f;
	private float scaling0 = 1.0f;
	private boolean findMode = false;
	private Paint findResultsPaint = null;
	private Paint curFindResultPaint = null;
	private Paint PageBackgroundPaint = null;
	/**
	 * Search hits drawn by drawFindResults; every FindResult needs at least one marker rectangle,
	 * otherwise drawing throws.
	 */
	private List<FindResult> findResults = null;
	
	private int currentPage = 0;
	/**
	 * Partner page of currentPage in a two-page spread; set only through setPages and read by
	 * drawPagesLandscape and getPageRange.
	 */
	private int currentPage2 = 0;
	
	private Canvas iOffScnCanvas = null;
	/**
	 * Accumulates the translation and scaling that drags, pinches and scroll animation apply to
	 * the last exact drawing; pinch handlers replace it outright, drag and animation post onto it.
	 */
	private Matrix iOffScnMatrix = new Matrix();
	private int iBGColor = Color.GRAY;
	private boolean markvertical = false;
	
	private int pagesCount = 0;
	private PDFPagesObserver pagesObserver = new PagesObserverStub();
	private PagesProvider pagesProvider = null;
	
	private Bitmap iOffScnBmp = null;
	private float iOffScnZoom = 1000f;
	private int iOffScnWidth = 0;
	private int iOffScnHeight = 0;
	/**
	 * Count of extra pointers down, raised on pointer-down and lowered on pointer-up; while it is
	 * above zero a new ACTION_DOWN is not treated as the start of a drag.
	 */
	private int iFingersDown = 0;
	private Timer iTimer = null;
	/**
	 * Copy of the ACTION_UP of a first tap, kept so the timeout handler can process it as a single
	 * tap and so a second tap can be compared against it.
	 */
	private MotionEvent iUpEvent;
	private boolean bPointMoveOver = false;
	private int regionid;
	private int iCurResult = 0;
	/**
	 * Runs on the main looper because the Timer fires on its own thread; message 0 is sent when
	 * the double-tap window ends, and cancelTimer also clears bDoubleClick so the next ACTION_UP
	 * is not taken as a second tap.
	 */
	Handler iTimeoutHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {			
				handleUpClickEvent(iUpEvent);
				LogUtils.d("gsiebook", "time out!");
				cancelTimer();
			}
			super.handleMessage(msg);
		}
	};
	private Handler showLastPageHandler;
	private boolean bEnableTouchAction = true;
	private boolean bEnableLastPage = false;
	private boolean bContextMenuOpen = false;

	/**
	 * In two-page mode, swaps which side of the screen each page of the spread goes to, and
	 * reverses the order returned by getLeftAndRightPages.
	 */
	private boolean bLeftToNext = false; // for double page mode true-> left to next page
	private boolean isSinglePage = true;
	private boolean isAnimating = false;
	private boolean isFitWidth = false;
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	private float left = 0f;
	private float top = 0f;
	
	/**
	 * Cleared by scrollToPage when the page changes to page 0 or to an in-range page, but not when
	 * the request is clamped to the last page.
	 */
	private Hashtable<Point, Integer> markerStrokeTable;
	
	public PDFPagesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DoConstruct(context);
	}

	public PDFPagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DoConstruct(context);
	}

	public PDFPagesView(Context context) {
		super(context);
		DoConstruct(context);
	}

	public synchronized void setIsSinglePage(boolean isSinglePage) {
		this.isSinglePage = isSinglePage;
	}
	
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	
	public float getPageLeft() {
		return left;
	}
	
	public void setPageLeft(float left) {
		if(this.left != left) {
			this.left = left;
		}
	}
	
	public float getPageTop() {
		return top;
	}
	
	public void setPageTop(float top) {
		if(this.top != top) {
			this.top = top;
		}
	}
	
	/**
	 * Page width and height at exactly 1000 count as best fit; a zoom of 0, which the clamping in
	 * the finishZooming methods can produce when getMaxZoom returns 0, is treated the same way.
	 */
	public boolean bBestFit() {
		// 1000 is best fit
		if (zoomLevel == MIN_ZOOM || zoomLevel == 0 ) return true;
		else return false;
	}
	
	public float getZoom() {
		return zoomLevel;
	}
	
	/**
	 * Every real change first reports onZoomBestFit(false) and then reports true if the new value
	 * is best fit, so moving to 1000 sends false then true; setting the current value again sends
	 * nothing.
	 */
	public void setZoom(float zoom) {
		if(zoomLevel != zoom) {
			pagesObserver.onZoomBestFit(false);
			zoomLevel = zoom;
			if(bBestFit()) pagesObserver.onZoomBestFit(true);
		}		
	}
	
	public void setPageMode(int pageMode) {
		this.pageMode = pageMode;
	}
	
	public void setPagesObserver(PDFPagesObserver observer) {
		pagesObserver = observer;
	}
	
	private int width = 0;
	private int height = 0;
	
	/**
	 * Sets up three fill paints: a semi-transparent cyan for search hits, a red for the selected
	 * hit and an opaque gray for page backgrounds. It also writes the display size into static
	 * PDFPagesProvider fields; onSizeChanged later overwrites these with the view size. Finally it
	 * registers the view as its own touch listener so every event reaches onTouch.
	 */
	private void DoConstruct(Context context) {
		
		findResultsPaint = new Paint();
		findResultsPaint.setARGB(128, 0, 255, 255);
		findResultsPaint.setStyle(Paint.Style.FILL);
		findResultsPaint.setAntiAlias(true);
		findResultsPaint.setStrokeWidth(3);
		
		curFindResultPaint = new Paint();
		curFindResultPaint.setARGB(128, 255, 0, 0);
		curFindResultPaint.setStyle(Paint.Style.FILL);
		curFindResultPaint.setAntiAlias(true);
		curFindResultPaint.setStrokeWidth(3);
		
		
		PageBackgroundPaint = new Paint();
		PageBackgroundPaint.setARGB(255, 0x88, 0x88, 0x88);
		PageBackgroundPaint.setStyle(Paint.Style.FILL);
		PageBackgroundPaint.setAntiAlias(false);
		
		
		// Static field, so the prediction window of six pages applies to every provider, not only
		// this view's.
		PDFPagesProvider.predictWindowSize = 6; //predict the forward/backward X(6) pages
		
		DisplayMetrics metrics = getResources().getDisplayMetrics(); 
		PDFPagesProvider.screenWidth  = metrics.widthPixels; 
		PDFPagesProvider.screenHeight  = metrics.heightPixels; 

		predictForward = true;// "forward"
		
		setOnTouchListener(this);
	}

	@Override
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		// The new size goes into both the instance fields and the static provider fields before
		// any scaling, because every size helper reads width and height. A nonzero old size means
		// a resize or rotation, so scaling is recomputed relative to the old layout; otherwise
		// this is the first layout. After that, the landscape drag and the snapshot are reset and
		// the gesture count is cleared, and scrollToPage re-clamps the offsets and schedules a
		// redraw.
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
		LogUtils.d(TAG, "onSizeChanged(), page= " + currentPage
				+ ", newWidth= " + newWidth + ", newHeight= " + newHeight );
		PDFPagesProvider.screenWidth = newWidth;
		PDFPagesProvider.screenHeight = newHeight;
		width = newWidth;
		height = newHeight;
		if(pagesProvider != null) {			
			if (oldHeight != 0 && oldWidth != 0) {
				setPageSizeRotate(oldWidth, oldHeight);
			} else setPageSizeFirstLayout();
			
			ResetDragX();
			if(iOffScnCanvas != null) { iOffScnCanvas.drawColor(iBGColor); }
			bPageChanged = true;
			bOffScnBmpValid = false;
			iFingersDown = 0;
			scrollToPage(currentPage);
		}
	}
	
	private void setPageSizeFirstLayout() {
		// A page counts as fit-width when its width is under 4/3 of its height. Example: a 600x800
		// page has 600 < 1066.7. In landscape single mode such a page uses the larger factor so it
		// fills the width: a 1280x720 view gives max(720/800=0.9, 1280/600=2.13)=2.13, and the
		// page scrolls vertically. In every other case the smaller factor fits the whole page (0.9
		// here). An unknown size falls back to 1.
		MyPointF size = pagesProvider.getPageSize(currentPage);
		if (size != null) {
			isFitWidth = size.x < size.y * 4 / 3 ? true : false;//找出比較短的方向做最大放大
			if(orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && isFitWidth) {
				scaling0 = Math.max(height / size.y, width / size.x);
			} else {
				scaling0 = Math.min(height / size.y, width / size.x);
			}
		} else {
			scaling0 = 1f;
		}
	}
	/**
	 * Passes the current size as the old size, so the rotation path recomputes scaling0 while
	 * keeping the vertical offset logic and clamping.
	 */
	public void resetPageScaling(){
		setPageSizeRotate(width, height);
	}
	
	private void setPageSizeRotate(int oldWidth, int oldHeight) {
		// Zoom goes back to best fit before anything is measured, so the later size terms are
		// computed at zoom 1000.
		setZoom(MIN_ZOOM);
		
		// Adds to the current top the smaller of the old view height and the scaled page height;
		// the new top subtracts the matching term with the new height, so the vertical offset
		// moves by the change in visible height rather than jumping to 0.
		float oldTop = getPageTop() + Math.min(oldHeight, getOrgPageHeight(currentPage) * getZoom());
		float oldScaling = scaling0;
		
		MyPointF size = pagesProvider.getPageSize(currentPage);
		if (size != null) {
			isFitWidth = size.x < size.y * 4 / 3 ? true : false;
			if(orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && isFitWidth) {
				scaling0 = Math.max(height / size.y, width / size.x);
			} else {
				scaling0 = Math.min(height / size.y, width / size.x);
			}
		} else {
			scaling0 = 1f;
		}
		float zoom = getZoom();
		// With no old size there is no position to preserve, so the offsets reset to the origin
		// and clamping is skipped.
		if(oldWidth == 0 && oldHeight == 0) {
			setPageLeft(0);
			setPageTop(0);
			return;
		}
		
		if(zoom != MIN_ZOOM) {
			int maxZoom = getMaxZoom();
			setZoom(getZoom() * scaling0 / oldScaling);
			if(getZoom() < MIN_ZOOM) { setZoom(MIN_ZOOM); }
			else if (getZoom() > maxZoom) { setZoom(maxZoom); }
		}
		// A landscape fit-width page always restarts at its top edge after a rotation; other
		// layouts keep the adjusted top.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && isFitWidth) {
			setPageTop(0);
		} else {
			setPageTop(oldTop - Math.min(height, getOrgPageHeight(currentPage) * getZoom()));
		}
		
		// The recomputed offsets may point past the new page edges, so fitBoundary pulls them back
		// inside.
		PointF newPos = fitBoundary(getPageLeft(), getPageTop());
		if(getPageLeft() != newPos.x || getPageTop() != newPos.y) {
			setPageLeft(newPos.x);
			setPageTop(newPos.y);		
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		LogUtils.v(TAG, "enter onDraw()");
		super.onDraw(canvas);
		if(isAnimating) {
			if(pageMode == PageMode_Single) {
				drawEffectSinglePage(canvas);
			} else {
				drawEffectLandscapeTowPages(canvas);
			}
			
		} else {
			pagesObserver.onDrawing();
			
			if (orientation == Configuration.ORIENTATION_PORTRAIT || pageMode == PageMode_Single) {
				drawPages(canvas);
			}
			else {
				drawPagesLandscape(canvas);			
			}
		
		}
		LogUtils.v(TAG, "exit onDraw()");
	}

	
	public PagesProvider getPagesProvider() {
		return pagesProvider;
	}

	public void setPagesProvider(PagesProvider pagesProvider) {
		// The page count is read only while it is still zero or less, so replacing the provider
		// does not refresh it; if getPageCount throws, the count stays 0 and page bounds in later
		// calls use 0.
		this.pagesProvider = pagesProvider;
		if (pagesProvider == null) return;
		try {
			if (pagesCount <= 0) {
				pagesCount = pagesProvider.getPageCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The caller supplies the page pair for two-page mode; scrollToPage changes currentPage but
	 * never currentPage2.
	 */
	public void setPages(int currentPage, int currentPage2) {
		this.currentPage = currentPage;
		this.currentPage2 = currentPage2;
	}
	
	private void drawEffectSinglePage(Canvas canvas) {
		// Draws the best-fit tile scaled up to the current zoom. It is used while isAnimating is
		// set, so it never queues tiles and shows whatever the provider already holds; if nothing
		// is cached, the frame stays empty.
		LogUtils.v(TAG, "drawEffectSinglePage()");
		
		Rect lSrcRect;
		Rect lDestRect;		
		Bitmap bitmap;
		
		Tile tile = getTileByZoomAtPage(MIN_ZOOM, currentPage);
		bitmap = pagesProvider.getPageBitmap(tile);
		if (bitmap == null) { return; }
		lSrcRect = new Rect();
		lDestRect = new Rect();
		
		lSrcRect.left = 0;
		lSrcRect.top = 0;
		lSrcRect.right = lSrcRect.left + bitmap.getWidth();
		lSrcRect.bottom = lSrcRect.top + bitmap.getHeight();
		lDestRect.left = 0;
		lDestRect.top = 0;
		// A 1x1 bitmap has no real page size, so the target rectangle is derived from the tile's
		// declared width and height instead of the bitmap's.
		if(bitmap.getWidth() == 1 && bitmap.getHeight() == 1) {
			lDestRect.right = (int)Math.ceil(tile.getWidth() * getZoom() / tile.getZoom() * getScalingAtPage(currentPage));
			lDestRect.bottom = (int)Math.ceil(tile.getHeight() * getZoom() / tile.getZoom() * getScalingAtPage(currentPage));
		} else {
			lDestRect.right = (int)Math.ceil(lSrcRect.right * getZoom() / tile
					.getZoom() * getScalingAtPage(currentPage));
			lDestRect.bottom = (int)Math.ceil(lSrcRect.bottom * getZoom() / tile
					.getZoom() * getScalingAtPage(currentPage));
		}
		//由於一開始draw到原點(0,0)
		//故需將座標原點重新定位再位移實際座標移位(即目前的左上角位置,並將座標系統回復成0,0)
		//所以以下的translate都是負的getPageLeft()與getPageTop()
		//讓座標系統的原點(0,0)變回真實左上角(0,0)
		canvas.save();
		// Shifting by the negative scroll offsets places the point (left, top) of the full-size
		// page at the view origin.
		canvas.translate(-getPageLeft(), -getPageTop());
		//如果繪圖後的寬/高比整個view的size小，表示在繪圖前就超出view的範圍。
		//故需補回所差距的pixel，確保繪圖顯示在整個view的正中央。
		if(lDestRect.bottom < height){
			canvas.translate(0, (height - lDestRect.bottom)/2);
		}
		if(lDestRect.right < width){
			canvas.translate((width - lDestRect.right)/2, 0);
		}
		if(!bitmap.isRecycled()){
			canvas.drawBitmap(bitmap, lSrcRect, lDestRect, null);
		}
		canvas.restore();
		
		lSrcRect.left = 0;
		lSrcRect.top = 0;
		lSrcRect.right = lSrcRect.left + width;
		lSrcRect.bottom = lSrcRect.top + height;
		
		canvas.save();
		canvas.setMatrix(iOffScnMatrix);
		canvas.restore();
	}
	
	private void drawEffectLandscapeTowPages(Canvas canvas) {
		// An even current page pairs with the page before it, an odd one with the page after it,
		// and bLeftToNext swaps which side each goes to. cache=false and throwaway lists mean
		// missing bitmaps are only collected, never queued with the provider.
		if(bLeftToNext) {
			if(currentPage % 2 == 0) {
				drawCurrPage(canvas, getPageBitmapByIndex(currentPage, false, new LinkedList<Tile>()), true);
				if(currentPage - 1 >= 0) {
					drawCurrPage(canvas, getPageBitmapByIndex(currentPage - 1, false, new LinkedList<Tile>()), false);
				}
			} else {
				drawCurrPage(canvas, getPageBitmapByIndex(currentPage, false, new LinkedList<Tile>()), false);
				// The upper test allows pagesCount itself, but getPageBitmapByIndex returns null
				// for that index, so nothing is drawn in that slot.
				if(currentPage + 1 <= pagesCount) {
					drawCurrPage(canvas, getPageBitmapByIndex(currentPage + 1, false, new LinkedList<Tile>()), true);
				}
			}
		} else {
			if(currentPage % 2 == 0) {
				drawCurrPage(canvas, getPageBitmapByIndex(currentPage, false, new LinkedList<Tile>()), false);
				if(currentPage - 1 >= 0) {
					drawCurrPage(canvas, getPageBitmapByIndex(currentPage - 1, false, new LinkedList<Tile>()), true);
				}
			} else {
				drawCurrPage(canvas, getPageBitmapByIndex(currentPage, false, new LinkedList<Tile>()), true);
				if(currentPage + 1 <= pagesCount) {
					drawCurrPage(canvas, getPageBitmapByIndex(currentPage + 1, false, new LinkedList<Tile>()), false);
				}
			}
		}
	}
	
	private int getOrgPageHeight(int pageNo) {
		// Returns the page height in pixels at zoom 1000, using the same fit rule as scaling0, or
		// 0 when the size is unknown. Like the other size helpers, it also rewrites isFitWidth for
		// the page it measured.
		int height = 0;
		MyPointF pageSize = pagesProvider.getPageSize(pageNo);
		if (pageSize == null) return height;
		isFitWidth = pageSize.x < pageSize.y * 4 / 3 ? true : false;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && isFitWidth) {
			height = (int) (pageSize.y * Math.max(this.height / pageSize.y, this.width / pageSize.x));
		} else {
			height = (int) (pageSize.y * Math.min(this.height / pageSize.y, this.width / pageSize.x));
		}
		
		return height;
	}
	private int getCurrentPageWidth(int pageNo) {
		// Page width in pixels at the current zoom. Example: a 600x800 page in a 720x1280 portrait
		// view gives min(1280/800=1.6, 720/600=1.2)=1.2; at zoom 2000 the width is
		// round(600*1.2*2.0)=1440. Returns 0 when the size is unknown or the computation throws.
		int result = 0;

		MyPointF pageSize = pagesProvider.getPageSize(pageNo);
		if (pageSize == null) return result;

		try {
			isFitWidth = pageSize.x < pageSize.y * 4 / 3 ? true : false;
			float scaling = orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && isFitWidth? Math.max(height / pageSize.y, width / pageSize.x) * (getZoom() * 0.001f) :
						Math.min(height / pageSize.y, width / pageSize.x) * (getZoom() * 0.001f);
			result = Math.round(pageSize.x * scaling);
			return result;
		} catch (Exception e) {
			LogUtils.w(TAG, e.getMessage(), e);
		}

		return result;

	}
	
	private int getCurrentPageHeight(int pageNo) {
		// Height counterpart of getCurrentPageWidth, rounded the same way; the same 600x800 page
		// at zoom 2000 in that view gives 1920.
		int result = 0;

		MyPointF pageSize = pagesProvider.getPageSize(pageNo);
		if (pageSize == null) return result;

		try {
			isFitWidth = pageSize.x < pageSize.y * 4 / 3 ? true : false;
			float scaling = orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && isFitWidth ? Math.max(height / pageSize.y, width / pageSize.x) * (getZoom() * 0.001f) :
						Math.min(height / pageSize.y, width / pageSize.x) * (getZoom() * 0.001f);
			result = Math.round(pageSize.y * scaling);
			return result;
		} catch (Exception e) {
			LogUtils.w(TAG, e.getMessage(), e);
		}

		return result;

	}
	
	/**
	 * Like getCurrentPageWidth but for an explicit zoom, so callers can measure the page at an
	 * older zoom (pinch start) or at best fit (tiles).
	 */
	private int getPageWidthByZoom(int pageNo, float zoom) {
		int result = 0;
		MyPointF pageSize = pagesProvider.getPageSize(pageNo);
		if (pageSize == null) return result;
		
		try {
			isFitWidth = pageSize.x < pageSize.y * 4 / 3 ? true : false;
			float scaling = orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && isFitWidth ? Math.max(height / pageSize.y, width / pageSize.x) * (zoom * 0.001f) :
						Math.min(height / pageSize.y, width / pageSize.x) * (zoom * 0.001f);
			result = Math.round(pageSize.x * scaling);
	
		} catch (Exception e) {
			LogUtils.w(TAG, e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * Height at an explicit zoom; unlike the width variant it prints the stack trace on failure
	 * instead of logging it.
	 */
	private int getPageHeightByZoom(int pageNo, float zoom) {
		int result = 0;
		MyPointF pageSize = pagesProvider.getPageSize(pageNo);
		if (pageSize == null) return result;

		try {
			isFitWidth = pageSize.x < pageSize.y * 4 / 3 ? true : false;
			float scaling = orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && isFitWidth ? Math.max(height / pageSize.y, width / pageSize.x) * (zoom * 0.001f) :
						Math.min(height / pageSize.y, width / pageSize.x) * (zoom * 0.001f);
			result = Math.round(pageSize.y * scaling);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * In a spread each page gets half the view width. Example: 600x800 pages in a 1280x720 view
	 * give min(720/800=0.9, 640/600=1.07)=0.9, so 540 px per page at zoom 1000.
	 */
	private float getPageWidthForTwoPageMode(int pageNo) {
		MyPointF pageSize = pagesProvider.getPageSize(pageNo);
		if (pageSize == null) return 0;
		
		return pageSize.x * Math.min(height / pageSize.y, width / 2f / pageSize.x) * (getZoom() * 0.001f);

	}
	
	/**
	 * Width of the whole spread holding pageNo: the page's half-width size plus its partner's.
	 * Page 0 and a last page with an odd index stand alone but report twice their own width, so
	 * clamping still sees a two-slot spread. An odd page takes the next page as partner when one
	 * exists; otherwise the previous page is used. With the numbers above every spread is 1080 px
	 * wide.
	 */
	private int getCurrentPageWidthLandscape(int pageNo) {
		MyPointF pageSize = pagesProvider.getPageSize(pageNo);
		if (pageSize == null) return 0;
		float print2Width = pageSize.x * Math.min(height / pageSize.y, width / 2f / pageSize.x) * (getZoom() * 0.001f);
		
		if((pageNo % 2 == 1 && pageNo == pagesCount -1) || pageNo == 0) return (int) print2Width * 2;
		float print1Width;
		if(pageNo % 2 != 0 && pageNo + 1 <= pagesCount - 1) {
			pageSize = pagesProvider.getPageSize(pageNo + 1);
			if (pageSize == null) return 0;
		} else {
			pageSize = pagesProvider.getPageSize(pageNo - 1);
			if (pageSize == null) return 0;
		}
			
		print1Width = pageSize.x * Math.min(height / pageSize.y, width / 2f / pageSize.x) * (getZoom() * 0.001f);
		return (int) (print2Width + print1Width);
	}

	/**
	 * The height scale comes from getScalingAtPage, which in landscape double mode is the same
	 * half-width fit used for spread widths.
	 */
	private int getCurrentPageHeightLandscape(int pageNo) {
		MyPointF pageSize = pagesProvider.getPageSize(pageNo);
		if (pageSize == null) return 0;
		
		return (int) (pageSize.y * getScalingAtPage(pageNo) * (getZoom() * 0.001f));
	}
	
	/**
	 * Explicit-zoom version of getCurrentPageWidthLandscape, used to rebuild the zoom center at
	 * the pre-pinch zoom. Here the partner is chosen by parity alone: an even page takes the
	 * previous page, an odd page the next.
	 */
	private int getPageWidthByZoomLandscape(int pageNo, float zoom) {
		MyPointF pageSize = pagesProvider.getPageSize(pageNo);
		if (pageSize == null) return 0;
		float print2Width = pageSize.x * Math.min(height / pageSize.y, width / 2f / pageSize.x) * (zoom * 0.001f);
		float print1Width;
		if((pageNo % 2 == 1 && pageNo == pagesCount -1) || pageNo == 0) return (int) print2Width * 2;
		if(pageNo % 2 == 0) {
			pageSize = pagesProvider.getPageSize(pageNo - 1);
			if (pageSize == null) return 0;
			print1Width = pageSize.x * Math.min(height / pageSize.y, width / 2f / pageSize.x) * (zoom * 0.001f);
				
		} else {
			pageSize = pagesProvider.getPageSize(pageNo + 1);
			if (pageSize == null) return 0;
			print1Width = pageSize.x * Math.min(height / pageSize.y, width / 2f / pageSize.x) * (zoom * 0.001f);
		}
		
		return (int) (print2Width + print1Width);
	}
	
	private void drawPages(Canvas canvas) {
		// Draws the current page in one of two ways. An exact tile matching zoom and offsets is
		// drawn in a draw area that is the page size clipped to the view. If that tile is not
		// ready, the best-fit tile is scaled and scrolled to approximate it. When the exact tile
		// was not drawn and no gesture is active, the needed tiles are queued with the provider.
		LogUtils.v(TAG, "enter drawPages(), currentPage= " + currentPage);
		if (iOffScnCanvas == null) {
			// A view with no size yet cannot be drawn, so drawing stops before any off-screen
			// state exists; the next draw after layout retries.
			if ((width > height ? width : height) <= 0) { LogUtils.e("gsiebook", "width=" + width + " height=" + height, AccountDataManager.getUid()); return; }
			iOffScnCanvas = new Canvas();
			iOffScnMatrix = new Matrix();
		}
		
		Rect lSrcRect = new Rect();
		Rect lDestRect = new Rect();
		boolean bCurrPageRendered = false;
		Bitmap bitmap = null;
		if (pagesProvider != null) {
			// draw current page
			int curPageWidth = getCurrentPageWidth(currentPage);
			int curPageHeight = getCurrentPageHeight(currentPage);
			
			int drawAreaWidth = width < curPageWidth ? width : curPageWidth;
			int drawAreaHeight = height < curPageHeight ? height : curPageHeight;
			
			try {
				MyPointF pageSize = pagesProvider.getPageSize(currentPage);
				if(pageSize != null)
					isFitWidth = pageSize.x < pageSize.y * 4 / 3 ? true : false;
			} catch (Exception e) {
				LogUtils.e(TAG, e.getMessage(), e);
			}
			
			// The draw area is centered when it is smaller than the view; a landscape fit-width
			// page is pinned to the top-left instead, because it fills the width and scrolls.
			lDestRect.left = (width - drawAreaWidth) / 2;
			lDestRect.top = (height - drawAreaHeight) / 2;
			if(orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && isFitWidth) {
				lDestRect.left = 0;
				lDestRect.top = 0;
			}
			
			lDestRect.right = lDestRect.left + drawAreaWidth;
			lDestRect.bottom = lDestRect.top + drawAreaHeight;
			
			Tile bestTile = getTileByZoomAtPage(MIN_ZOOM, currentPage);
			
			// The exact tile is marked best fit only when zoom is 1000, the page is unscrolled and
			// its size equals the best tile's size, so the provider can treat both requests as one
			// image.
			boolean isBestFitTile = bBestFit() && getPageLeft() == 0 && getPageTop() == 0;
			if(isBestFitTile && !(bestTile.getWidth() == drawAreaWidth && bestTile.getHeight() == drawAreaHeight))
				isBestFitTile = false;
			
			Tile tile = new Tile(currentPage, getZoom() * getScalingAtPage(currentPage),
					(int) getPageLeft(), (int) getPageTop(), orientation,
					drawAreaWidth, drawAreaHeight, isBestFitTile, pageMode == PageMode_Single? true : false);
			// Only an idle view asks for the exact tile. While a drag or pinch is in progress, the
			// cheaper best-fit bitmap is used, and iOffScnMatrix carries the gesture.
			if (iTouchMode == EModeNone) {
				// While the last-page view is enabled, no provider lookups are made, so bitmap
				// stays null and nothing from the PDF is drawn.
				if(!bEnableLastPage)
				bitmap = pagesProvider.getPageBitmap(tile);
				if (bitmap != null) {
					// draw correct tile
					lSrcRect.left = 0;
					lSrcRect.top = 0;
					lSrcRect.right = lSrcRect.left + bitmap.getWidth();
					lSrcRect.bottom = lSrcRect.top + bitmap.getHeight();
					iOffScnMatrix = new Matrix();
					if(!bitmap.isRecycled()){
						canvas.drawBitmap(bitmap, lSrcRect, lDestRect, null);
					}
					iOffScnCanvas.setMatrix(iOffScnMatrix);
					try {
						if(!bitmap.isRecycled()){
							iOffScnCanvas.drawBitmap(bitmap, lSrcRect, lDestRect, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					bOffScnBmpValid = true;			
			
					// Records the zoom and center of this exact drawing for later pinches.
					// Example: left 100, top 0 and a 1440x1920 page in a 720x1280 view give a
					// center of (100+360, 0+640) = (460, 640).
					iOffScnZoom = getZoom();
					iOffScnWidth  = getPageWidthByZoom(currentPage, iOffScnZoom);
					iOffScnHeight  = getPageHeightByZoom(currentPage, iOffScnZoom);
					CenterPoint.x = getPageLeft() + Math.min(width, iOffScnWidth) / 2;
					CenterPoint.y = getPageTop() + Math.min(height, iOffScnHeight) / 2;
					
					bCurrPageRendered = true;
					bPageChanged = false;
					
					if(findMode) // draw find results
						drawFindResults(canvas);
				}
			}

			// Fallback path, used for any missing exact tile, whether the view is idle or in a
			// gesture. The best-fit bitmap is stretched by the ratio of current to tile zoom and
			// positioned with the same scroll and centering translation as drawEffectSinglePage.
			if (bitmap == null) { // draw blur tile
				
				LogUtils.d(TAG, "drawPages(), get small tile " + bestTile.toString());
				if(!bEnableLastPage)
				bitmap = pagesProvider.getPageBitmap(bestTile);
				if (bitmap != null) { 
					LogUtils.v(TAG, "drawPages(), draw with small tile" +
							", bitmap.width= " + bitmap.getWidth() +
							", bitmap.height= " + bitmap.getHeight());
					lSrcRect.left = 0;
					lSrcRect.top = 0;
					lSrcRect.right = lSrcRect.left + bitmap.getWidth();
					lSrcRect.bottom = lSrcRect.top + bitmap.getHeight();
					
					lDestRect.left = 0;
					lDestRect.top = 0;
					//確認是單pixel
					if(bitmap.getWidth() == 1 && bitmap.getHeight() == 1) {
						//bestTile要map到目前tile大小所需要放大的大小
						lDestRect.right = (int) ((double) bestTile.getWidth() * getZoom() / bestTile.getZoom() * getScalingAtPage(currentPage));
						lDestRect.bottom =(int) ((double) bestTile.getHeight() * getZoom() / bestTile.getZoom() * getScalingAtPage(currentPage));
					} else {
						lDestRect.right = (int) ((double) lSrcRect.right * getZoom() / bestTile
							.getZoom() * getScalingAtPage(currentPage));
						lDestRect.bottom = (int) ((double) lSrcRect.bottom * getZoom() / bestTile
							.getZoom() * getScalingAtPage(currentPage));
					}
					
					canvas.save();
					canvas.translate(-getPageLeft(), -getPageTop());
					if(lDestRect.bottom < height){
						canvas.translate(0, (height - lDestRect.bottom)/2);
					}
					if(lDestRect.right < width){
						canvas.translate((width - lDestRect.right)/2, 0);
					}
					if(!bitmap.isRecycled()){
						canvas.drawBitmap(bitmap, lSrcRect, lDestRect, null);
					}
					canvas.restore();
					
					if(findMode) // draw find results
						drawFindResults(canvas);
					
				} else {
					LogUtils.v(TAG, "drawPages(), small tile not exists");
				}
				if (bOffScnBmpValid) {
					LogUtils.v(TAG, "drawPages(), bOffScnBmpValid, draw with iOffScnBmp");
					lSrcRect.left = 0;
					lSrcRect.top = 0;
					lSrcRect.right = lSrcRect.left + width;
					lSrcRect.bottom = lSrcRect.top + height;
					
					canvas.save();
					canvas.setMatrix(iOffScnMatrix);
					canvas.restore();
					
					if(findMode) // draw find results
						drawFindResults(canvas);
				}
			}
			
			// onFinishDrawing is reported whenever either bitmap was drawn, even a blurred one.
			if(bitmap != null) {
				pagesObserver.onFinishDrawing();
			}
			
			if (!bCurrPageRendered && iTouchMode == EModeNone) {
				// If the provider queue is empty, the best-fit tile goes first (only when not
				// cached) and the exact tile follows. Otherwise the exact tile and then the
				// best-fit tile are pushed to the front, so the best-fit tile ends up at the head.
				// Either way the blurred preview renders before the sharp one. The cast requires
				// the provider to keep its queue as a LinkedList.
				LinkedList<Tile> visibleTiles = new LinkedList<Tile>();
				if (pagesProvider.getVisibleTiles() == null || pagesProvider.getVisibleTiles().isEmpty()) {
					if (pagesProvider.getPageBitmap(bestTile) == null) visibleTiles.add(bestTile);
					visibleTiles.add(tile);						
					pagesProvider.setVisibleTiles(visibleTiles);
				} else {
					visibleTiles = (LinkedList<Tile>)pagesProvider.getVisibleTiles();
					if (pagesProvider.getPageBitmap(tile) == null) visibleTiles.addFirst(tile);
					if (pagesProvider.getPageBitmap(bestTile) == null) visibleTiles.addFirst(bestTile);
					pagesProvider.setVisibleTiles(visibleTiles);
				}
			}
		}
	}

	private void drawPagesLandscape(Canvas canvas) {
		
		if (iOffScnCanvas == null) {
			if ((width > height ? width : height) <= 0) { LogUtils.e("gsiebook", "width=" + width + " height=" + height, AccountDataManager.getUid()); return; }
			iOffScnCanvas = new Canvas();
			iOffScnMatrix = new Matrix();
		}
		LinkedList<Tile> nextVisibleTiles = new LinkedList<Tile>();
		Map<Tile, Boolean> leftorrightFirst = new HashMap<Tile, Boolean>();
		if (pagesProvider != null) { // draw current page
			if (currentPage == 0) {
				Tile1 = getTwoPageTile(currentPage, bLeftToNext ? true : false);
				leftorrightFirst.put(Tile1, bLeftToNext ? true : false);
			} else if (currentPage % 2 == 0) {
				if (bLeftToNext) {
					Tile1 = getTwoPageTile(currentPage2, false);
					Tile2 = getTwoPageTile(currentPage, true);
					leftorrightFirst.put(Tile1, false);
					leftorrightFirst.put(Tile2, true);
				} else {
					Tile1 = getTwoPageTile(currentPage2, true);
					Tile2 = getTwoPageTile(currentPage, false);
					leftorrightFirst.put(Tile1, true);
					leftorrightFirst.put(Tile2, false);
				}
			} else {
				if (bLeftToNext) {
					Tile1 = getTwoPageTile(currentPage, false);
					Tile2 = getTwoPageTile(currentPage2, true);
					leftorrightFirst.put(Tile1, false);
					leftorrightFirst.put(Tile2, true);
				} else {
					Tile1 = getTwoPageTile(currentPage, true);
					Tile2 = getTwoPageTile(currentPage2, false);
					leftorrightFirst.put(Tile1, true);
					leftorrightFirst.put(Tile2, false);
				}
			}
			boolean bCurrPageRendered;
			boolean bAnyPageDrawn;
			// When idle, each page first tries its exact tile through getCurrentPageBitmap,
			// falling back to the best-fit tile. During a gesture only best-fit bitmaps are used
			// and the swipe flags are cleared.
			if (iTouchMode == EModeNone) {
				bCurrPageRendered = true;
				bAnyPageDrawn = false;
				List<Integer> pages = getPageRange(currentPage, currentPage2);	
				for(int i = 0; i < pages.size(); i++) {
					Tile tile = pages.get(i) == Tile1.getPage() ? Tile1 : Tile2;
					PageBitmap pageBitmap;
					// Page 0 always uses Tile1, because only Tile1 is built when the spread starts
					// at page 0.
					if(pages.get(i) == 0)
						pageBitmap = getCurrentPageBitmap(pages.get(i), Tile1, nextVisibleTiles);
					else
						pageBitmap = getCurrentPageBitmap(pages.get(i), tile, nextVisibleTiles);
					
					if (pageBitmap == null || pageBitmap.getBitmap() == null) {
						bCurrPageRendered = false;
					} else  {
						if(bLeftToNext) {
							if(currentPage == 0) {
								drawCurrPage(canvas, pageBitmap, true);
							}
							drawCurrPage(canvas, pageBitmap, leftorrightFirst.get(tile));
						} else {
							if(currentPage == 0) {
								drawCurrPage(canvas, pageBitmap, false);
							}
							drawCurrPage(canvas, pageBitmap, leftorrightFirst.get(tile));
						}
						bAnyPageDrawn = true;
					}
				}
				
			} else {		
				bSwipeRight = bSwipeLeft = false;
				
				bCurrPageRendered = true;
				bAnyPageDrawn = false;
				List<Integer> pages = getPageRange(currentPage, currentPage2);	
				for(int i = 0; i < pages.size(); i++) { 
					Tile tile = pages.get(i) == Tile1.getPage() ? Tile1 : Tile2;
					PageBitmap pageBitmap = getPageBitmapByIndex(pages.get(i), true, nextVisibleTiles);
					if (pageBitmap == null || pageBitmap.getBitmap() == null) {
						bCurrPageRendered = false;
					} else {
						if(bLeftToNext) {
							if(currentPage == 0) {
								drawCurrPage(canvas, pageBitmap, true);
							}
							drawCurrPage(canvas, pageBitmap, leftorrightFirst.get(tile));
						} else {
							if(currentPage == 0) {
								drawCurrPage(canvas, pageBitmap, false);
							}
							drawCurrPage(canvas, pageBitmap, leftorrightFirst.get(tile));
						}
						bAnyPageDrawn = true;
					}
				}
			} 
			if (bAnyPageDrawn) pagesObserver.onFinishDrawing();
			
			//保持Render Queue的完整性
			if (!bCurrPageRendered) {
				if (pagesProvider.getVisibleTiles() == null || pagesProvider.getVisibleTiles().isEmpty()) 
					pagesProvider.setVisibleTiles(nextVisibleTiles);
				else {
					for (int i = nextVisibleTiles.size() - 1; i >= 0; i--) {
						((LinkedList<Tile>)pagesProvider.getVisibleTiles()).addFirst(nextVisibleTiles.get(i));
					}
				}
				
			}
		}
	}
	
	private List<Integer> getPageRange(int currentPage, int currentPage2) {
		// Lists the pages in drawing order: [0] alone, an even page after its partner, and an odd
		// page before its partner. The partner is capped at pagesCount, an index the bitmap
		// helpers answer with null, so the slot stays empty.
		List<Integer> list = new ArrayList<Integer>();
		if(currentPage == 0){
			list.add(currentPage);
		} else if(currentPage % 2 == 0) {
			list.add(currentPage2);
			list.add(currentPage);
		} else {
			list.add(currentPage);
			list.add(Math.min(currentPage2, pagesCount));
		}
		return list;
	}

	
	public float getLandscapeDragX() {
		return landscapeDragX;
	}
	public void setLandscapeDragX(float landscapeDragX) {
		this.landscapeDragX = landscapeDragX;
	}
	private void ResetDragX() {
		landscapeDragX = 0;
	}
		
	private Tile getTwoPageTile(int pageNo, boolean isLeft) {
		// Builds a tile for one half of the spread. Its width is the clipped spread width times
		// this page's share of the spread, adjusted by the landscape drag. Example: a 1080 px
		// spread with a 540 px page gives proportion 0.5, so at no drag each tile is 540 wide. The
		// left tile starts at (spread - view)/2 minus the drag, or 0 when that minus the left
		// offset is negative. The best-fit flag is set for zoom up to 1000.
		int curPageWidth = getCurrentPageWidthLandscape(pageNo);
		int curPageHeight = getCurrentPageHeightLandscape(pageNo);
		
		int drawAreaWidth = width < curPageWidth ? width : curPageWidth;
		int drawAreaHeight = height < curPageHeight ? height : curPageHeight;
		Tile result = null;
		float proportion = getPageWidthForTwoPageMode(pageNo) / curPageWidth;

		boolean bestTile = getZoom() <= DOUBLE_CLICK_ZOOM/2 ? true : false;
		if(isLeft)
			result = new Tile(pageNo, getZoom() * getScalingAtPage(pageNo), (curPageWidth - this.width)/2 - getPageLeft() < 0 ? 0 : (curPageWidth - this.width)/2 - (int)Math.ceil(landscapeDragX), 
					(int)getPageTop(), 
					orientation, (int)(drawAreaWidth * proportion + Math.ceil(landscapeDragX)), drawAreaHeight, bestTile, pageMode == PageMode_Single ? true : false);
		else
			result = new Tile(pageNo, getZoom() * getScalingAtPage(pageNo), 0, 
					(int)getPageTop(), orientation, (int)(drawAreaWidth * proportion - Math.ceil(landscapeDragX)), drawAreaHeight, bestTile, pageMode == PageMode_Single ? true : false);
		return result;
	}
	private PageBitmap getCurrentPageBitmap(int pageNo, Tile tile, LinkedList<Tile> nextVisibleTiles) {		
		// The index equal to pagesCount is the slot past the document, and it yields null like any
		// out-of-range index.
		if(pageNo > pagesCount || pageNo < 0) return null;
		if(pageNo == pagesCount) {
			LogUtils.d(TAG, "getCurrentPageBitmap(), getLastPage, width/2= " + width/2); 
			return null;
		}
		// On a miss, a tile with a nonzero size is added to the back of the list; the best-fit
		// fallback then adds its own tile at the front, so the blurred version is requested first.
		Bitmap bitmap = pagesProvider.getPageBitmap(tile);	
		if (bitmap != null) {
			return new PageBitmap(bitmap, 0, tile, pageNo);				
		} else {
			if (tile.getWidth() > 0 && tile.getHeight() > 0) {
				nextVisibleTiles.add(tile);
			}
			return getPageBitmapByIndex(pageNo, true, nextVisibleTiles);
		}	
	}
	
	private PageBitmap getPageBitmapByIndex(int pageNo, boolean cache, LinkedList<Tile> visibleTiles) {
		// Looks up the page's best-fit tile and tags a hit with kind MIN_ZOOM so drawCurrPage
		// scales it to the current zoom. cache=true puts a missing tile at the front of the list,
		// false at the back.
		Bitmap bitmap;
		if(pageNo > pagesCount || pageNo < 0) return null;
		if(pageNo == pagesCount) {
			LogUtils.d(TAG, "getPageBitmapByIndex(), getLastPage, width/2= " + width/2);
			return null;
		}
		
		Tile tile = getTileByZoomAtPage(MIN_ZOOM, pageNo);
		bitmap = pagesProvider.getPageBitmap(tile);	
		if (bitmap != null) {
			return new PageBitmap(bitmap, MIN_ZOOM, tile, pageNo);				
		}  			
		if(cache)	visibleTiles.addFirst(tile);
		else visibleTiles.addLast(tile);
		return null;
	}
	private boolean drawCurrPage(Canvas canvas, PageBitmap pageBitmap, boolean right) {
		// Sizes the target by kind: a last-page bitmap at its own size, an exact tile (kind 0) at
		// the tile's size, and a best-fit bitmap scaled by current zoom over tile zoom and page
		// scaling. With right set, the bitmap ends at the view's horizontal center; otherwise it
		// starts there. Returns false in every case.
		if(pageBitmap != null && pageBitmap.getBitmap() != null) {
			Bitmap bitmap = pageBitmap.getBitmap();
			Rect SrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF DrawRect = new RectF();
			if(pageBitmap.getKindID() == PageBitmap.TileKind_LastPage) {
				DrawRect.left = 0;
				DrawRect.top = 0;
				DrawRect.right = DrawRect.left + pageBitmap.getBitmap().getWidth();
				DrawRect.bottom = DrawRect.top + pageBitmap.getBitmap().getHeight();
				LogUtils.d(TAG, "drawCurrPage(), this is last page"
						+ ", bitmap.width= " + bitmap.getWidth());
			} else {
				
				if(pageBitmap.getKindID() == 0) {
					DrawRect.left = 0;
					DrawRect.top = 0;
					DrawRect.right = DrawRect.left + pageBitmap.getTile().getWidth();
					DrawRect.bottom = DrawRect.top + pageBitmap.getTile().getHeight();
					
				} else {
					Tile tile = pageBitmap.getTile();
					int index = pageBitmap.getIndex();
					DrawRect.left = 0;
					DrawRect.top = 0;
					DrawRect.right = SrcRect.right * getZoom() / tile.getZoom() * getScalingAtPage(index);
					DrawRect.bottom = SrcRect.bottom * getZoom() / tile.getZoom() * getScalingAtPage(index);
				}
			}
			canvas.save();
			canvas.translate(-getPageLeft(), -getPageTop());
			if(DrawRect.bottom < height){
				canvas.translate(0, (height - DrawRect.bottom)/2);
			}
			if(right){
				//當bitmap不是tile時,需要主動置中左右的pdf大小
				if(pageBitmap.getKindID() != 0){	
					canvas.translate(width/2 - DrawRect.right, 0);
				} else {
					// An exact tile was cut at the current top offset already, so adding
					// getPageTop back cancels the vertical scroll applied above and avoids
					// shifting it twice.
					canvas.translate(width/2 - DrawRect.right, getPageTop());
				}					
					
			} else {
				//當bitmap不是tile時,需要主動置中左右的pdf大小
				if(pageBitmap.getKindID() != 0){
					canvas.translate(width/2, 0);
				} else {
					canvas.translate(width/2, getPageTop());
				}					
			}
			if(!bitmap.isRecycled()){
				canvas.drawBitmap(bitmap, SrcRect, DrawRect, null);
			}
			canvas.restore();
		}
		return false;
	}
	private boolean drawNextPage(Canvas canvas, PageBitmap pageBitmap, boolean right, int pageNo) {
		// Draws the next page one view width to the right of the current spread and sets
		// bSwipeLeft once the scroll passes a threshold. Example for a spread narrower than a 1280
		// px view: the flag is set when -left + 1280 <= 853, that is left >= 427, about a third of
		// the width.
		Bitmap bitmap = pageBitmap.getBitmap();
		Tile tile = pageBitmap.getTile();
		int index = pageBitmap.getIndex();
		Rect SrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF DrawRect = new RectF();
		if(pageBitmap.getKindID() == PageBitmap.TileKind_LastPage) {
			DrawRect.left = 0;
			DrawRect.top = 0;
			DrawRect.right = DrawRect.left + pageBitmap.getBitmap().getWidth();
			DrawRect.bottom = DrawRect.top + pageBitmap.getBitmap().getHeight();
			LogUtils.d(TAG, "drawNextPage(), this is last page"
					+ ", width= " + width
					+ ", bitmap.width= " + bitmap.getWidth());
		} else {
			if(pageBitmap.getKindID() == 0) {
				DrawRect.left = 0;
				DrawRect.top = 0;
				DrawRect.right = DrawRect.left + pageBitmap.getTile().getWidth();
				DrawRect.bottom = DrawRect.top + pageBitmap.getTile().getHeight();
			} else {
				DrawRect.left = 0;
				DrawRect.top = 0;
				DrawRect.right = SrcRect.right * getZoom() / tile.getZoom() * getScalingAtPage(index);
				DrawRect.bottom = SrcRect.bottom * getZoom() / tile.getZoom() * getScalingAtPage(index);
			}
		}
		canvas.save();
		int curPageWidth = getCurrentPageWidthLandscape(pageNo);
		if(curPageWidth < width) {
			canvas.translate(-getPageLeft() + width, 0);
			//當往下page滑動是否需要換頁的判斷:
			//目前view的左邊位置如果超過單頁寬度的1/3，則要換頁。
			if(-getPageLeft() + width <= width * 2/3 ){ 
				bSwipeLeft = true;
			}
		} else {
			canvas.translate(-getPageLeft() + width + (curPageWidth - width)/2, 0);
			if(getPageLeft() + width/3 >= curPageWidth/2){
				bSwipeLeft = true;
			}
		}

		if(DrawRect.bottom < height){
			canvas.translate(0, (height - DrawRect.bottom)/2);
		}
		if(DrawRect.right < width){
			if(right){
				canvas.translate(width/2 - DrawRect.right, 0);
			} else {
				canvas.translate(width/2, 0);
			}
		}
		if(!bitmap.isRecycled()){
			canvas.drawBitmap(bitmap, SrcRect, DrawRect, null);
		}
		canvas.restore();
		return false;
	}
	private boolean drawPrePage(Canvas canvas, PageBitmap pageBitmap, boolean right, int pageNo) {
		// Mirror of drawNextPage for the previous page, one view width to the left. bSwipeRight is
		// set when -left >= width/3, for example 426 px in a 1280 px view.
		Bitmap bitmap = pageBitmap.getBitmap();
		Tile tile = pageBitmap.getTile();
		int index = pageBitmap.getIndex();
		Rect SrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF DrawRect = new RectF();
		if(pageBitmap.getKindID() == PageBitmap.TileKind_LastPage) {
			DrawRect.left = 0;
			DrawRect.top = 0;
			DrawRect.right = DrawRect.left + pageBitmap.getBitmap().getWidth();
			DrawRect.bottom = DrawRect.top + pageBitmap.getBitmap().getHeight();
			LogUtils.d(TAG, "drawPrePage(), this is last page"
					+ ", width= " + width
					+ ", bitmap.width= " + bitmap.getWidth());
		} else {
			
			if(pageBitmap.getKindID() == 0) {
				DrawRect.left = 0;
				DrawRect.top = 0;
				DrawRect.right = DrawRect.left + pageBitmap.getTile().getWidth();
				DrawRect.bottom = DrawRect.top + pageBitmap.getTile().getHeight();
			} else {
				DrawRect.left = 0;
				DrawRect.top = 0;
				DrawRect.right = SrcRect.right * getZoom() / tile.getZoom() * getScalingAtPage(index);
				DrawRect.bottom = SrcRect.bottom * getZoom() / tile.getZoom() * getScalingAtPage(index);
			}
		}
		canvas.save();
		int curPageWidth = getCurrentPageWidthLandscape(pageNo);
		if(curPageWidth < width) {
			canvas.translate(-getPageLeft() -width, 0);
			//當往前page滑動是否需要換頁的判斷:
			//目前view的左邊位置如果小於單頁寬度的1/3，則要換頁。
			if(-getPageLeft() >= width/3){
				bSwipeRight = true;
			}
		} else {
			canvas.translate(-getPageLeft() - width - (curPageWidth - width)/2, 0);
			if(-getPageLeft() + width/3 >= curPageWidth/2){
				bSwipeRight = true;
			}
		}
		
		if(DrawRect.bottom < height){
			canvas.translate(0, (height - DrawRect.bottom)/2);
		}
		if(DrawRect.right < width){
			if(right){
				canvas.translate(width/2 - DrawRect.right, 0);
			} else {
				canvas.translate(width/2, 0);
			}
		}
		if(!bitmap.isRecycled()){
			canvas.drawBitmap(bitmap, SrcRect, DrawRect, null);
		}
		canvas.restore();
		return false;
	}
	public boolean getRenderFinished() {
		// Passes through to the provider, so it needs a provider to be set first.
		return pagesProvider.isRenderFinished();
	}

	public void cancelRender() {
		// Passing null empties the render queue; the drawing code treats a null queue like an
		// empty one and starts a new list on the next miss.
		pagesProvider.setVisibleTiles(null);
	}

	private void drawFindResults(Canvas canvas) {
		// Maps each marker from page units to screen pixels: screen = margin + scaling0 *
		// zoom/1000 * coordinate, where margin is the centering gap minus the scroll offset.
		// Example: scaling0 1.2, zoom 1000, no gap and no scroll map a marker left edge of 100 to
		// 120. Every marker of result iCurResult is painted red and all others cyan.
		if(!findMode)
			throw new RuntimeException("drawFindResults but not in find results mode");
		
		if(findResults == null || findResults.isEmpty()){
			LogUtils.w("gsiebook", "nothing found");
			return;
		}
		
		int iRes = 0;
		for(FindResult res : findResults){
			if(res.markers == null || res.markers.isEmpty()) throw new RuntimeException("illegal FindResult: find result must have at least one marker"); 
			Iterator<RectF> markerIt = res.markers.iterator();
			RectF screenRect = new RectF();
			
			int curPageWidth = getCurrentPageWidth(currentPage);
			int curPageHeight = getCurrentPageHeight(currentPage);
			
			int drawAreaWidth = width < curPageWidth ? width : curPageWidth;
			int drawAreaHeight = height < curPageHeight ? height : curPageHeight;
			LogUtils.d("gsiebook", "left=" + getPageLeft() + " top=" + getPageTop());
			float marginWidth = (width - drawAreaWidth) / 2 - getPageLeft();
			float marginHeight = (height - drawAreaHeight) / 2 - getPageTop();
			float scaling = scaling0 * getZoom() * 0.001f;
			
			while(markerIt.hasNext()){
				RectF marker = markerIt.next();
				screenRect.left = marginWidth + scaling * marker.left;
				screenRect.top = marginHeight + scaling * marker.top;
				screenRect.right = marginWidth + scaling * marker.right;
				screenRect.bottom = marginHeight + scaling * marker.bottom;
				if(iRes == iCurResult)
					canvas.drawRect(screenRect, curFindResultPaint);
				else
					canvas.drawRect(screenRect, findResultsPaint);
			}
			++iRes;
		}
	}
	
	/**
	 * 單擊逾時後依點擊位置處理：左右兩側切換控制、中間上下方捲動頁面、正中央切換控制面板
	 * @param event：ACTION_UP 
	 */
	private void handleUpClickEvent(MotionEvent event){
		// Zones come from the ACTION_DOWN position kept in dragX/dragY, not from the event
		// argument. In a 1000x1500 view, x < 300 and x > 700 are the side zones, and inside the
		// middle column y <= 500 scrolls up and y >= 1000 scrolls down. The side zones send
		// different control codes in two-page landscape mode and also reset the landscape drag.
		LogUtils.d(TAG, "handleUpClickEvent()");
		iTouchMode = EModeNone;
		invalidate();
		//control this condition to show/hide control panel
		int EdgeLeft = (int) (width * 0.3f);
		int EdgeRight = (int) (width * 0.7f);
		int EdgeTop = height / 3;
		
		if (this.dragX < EdgeLeft) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT || pageMode == PageMode_Single) {
				pagesObserver.toggleControl(1);
			} else {
				pagesObserver.toggleControl(5);
				ResetDragX();
			}
			
		} else if (this.dragX > EdgeRight) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT || pageMode == PageMode_Single) {
				pagesObserver.toggleControl(2);
			} else {
				pagesObserver.toggleControl(6);
				ResetDragX();
			}
		} else {
			if (this.dragY <= EdgeTop) {
				scrollPageUp();
			} else if (this.dragY >= EdgeTop *2) {
				scrollPageDown();
			} else {
				pagesObserver.toggleControl(0);
			}
		}
	}
	private void scrollPageUp() {
		// Scrolls up by two thirds of the view height, stopping at the top. Example: top 1000 and
		// height 1200 give target 200 and diff -800. It does nothing when the page fits vertically
		// or is already at the top.
		LogUtils.v(TAG, "scrollPageUp()");
		if (getCurrentPageHeight(currentPage) <= height) return; // can't scroll
		if (getPageTop() <= 0) return; // no more scroll
		isAnimating = true;
		final float lastTop = getPageTop();
		float diff = getPageTop() - height * 2 / 3;
		if(diff < 0) diff = 0;
		diff -= getPageTop();
		startScrollAnimation(lastTop, diff);
	}
	private void scrollPageDown() {
		// Scrolls down by two thirds of the view height, stopping at the bottom. Example: page
		// 3000, view 1200, top 1000 give target 1800, capped at 3000-1200=1800, so diff 800.
		LogUtils.v(TAG, "scrollPageDown()");
		int pageHeight = getCurrentPageHeight(currentPage);
		if (pageHeight <= height) return; // can't scroll
		if (getPageTop() >= pageHeight - height) return; // no more scroll
		
		isAnimating = true;
		final float lastTop = getPageTop();
		float diff = getPageTop() + height * 2 / 3;
		if(diff > pageHeight - height) diff = pageHeight - height;
		diff -= getPageTop();
		startScrollAnimation(lastTop, diff);
	}
	private void startScrollAnimation(final float currentPageTop, final float diff){
		// Posts 15 steps at 20 ms intervals (300 ms in total). Each step sets top absolutely from
		// the eased fraction, so skipped frames do not add up error, while the matrix gets only
		// the incremental dy. The last step clears isAnimating, so onDraw goes back to tile
		// drawing and the observer is told the move finished.
		final int steps = 15;
		for(int i = 1; i <= steps; i++) { final int iteration = i;
			postDelayed(new Runnable() { public void run() {
				float dy = diff * getInterpolation((float)iteration / steps) - diff * getInterpolation((float)(iteration - 1) / steps);
				LogUtils.v(TAG, "startScrollAnimation(), dy= " + dy);
				iOffScnMatrix.postTranslate(0, -dy); // draw offscreen bmp
				setPageTop(currentPageTop + (int)Math.ceil(diff * getInterpolation((float)iteration / steps)));
				if(iteration == steps) { isAnimating = false; pagesObserver.onFinishDragPageView(); }
				invalidate();
			}}, i * 20);
		}
		
	}
	private float getInterpolation(float t) {
		// Cosine ease-in-out over 0..1: t=0 gives cos(pi)/2+0.5 = 0, t=0.5 gives 0.5, and t=1
		// gives cos(2pi)/2+0.5 = 1.
		return (float)(Math.cos((t + 1) * Math.PI) / 2.0f) + 0.5f;
	}
	
	private void cancelTimer() {
		// Clearing bDoubleClick together with the timer means a pending first tap is forgotten, as
		// when a second finger lands.
		if (iTimer != null) {
			iTimer.cancel();
			iTimer = null;
		}
		if (bDoubleClick) bDoubleClick = false;
	}
	
	public void setShowLastPageHandler(Handler showLastPageHandler) {
		this.showLastPageHandler = showLastPageHandler;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {	
		touchEventForShowLastPage( event);
		
		if (pageMode == PageMode_Single) return touchEventInPortrait(v, event);
		else return touchEventInLandscape(v, event);
	}
	private float swipeStartX, swipeEndX;
	/**
	 * Only the down position is stored; every later move, up or cancel measures the distance from
	 * it.
	 */
	private void touchEventForShowLastPage(MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			swipeStartX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			swipeAction(event);
			break;
		case MotionEvent.ACTION_MOVE:
			swipeAction(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			swipeAction(event);
			break;
		default:
			break;
		}
	}
	
	private void swipeAction(MotionEvent event) {
		// A horizontal travel of more than 150 px sends "ltr" for a rightward swipe and "rtl" for
		// a leftward one. Because moves also call this, every move beyond the threshold sends
		// another message during the same swipe.
		swipeEndX = event.getX();
		if (Math.abs(swipeEndX - swipeStartX) > 150) {
			if (swipeEndX > swipeStartX) {
				if (showLastPageHandler != null) {
					handleShowLastPage("ltr");
				} else {
					return;
				}
			} else {
				if (showLastPageHandler != null) {
					handleShowLastPage("rtl");
				} else {
					return;
				}
			}
		}
	}
	
	private void handleShowLastPage(String direction){
		// The handler receives the direction under the Bundle key SWIPE_DIRECTION in a message
		// with no what code.
		Message msg = new Message();
		Bundle extras = new Bundle();
		extras.putString("SWIPE_DIRECTION", direction);
		msg.setData(extras);
		showLastPageHandler.sendMessage(msg);
		return;
	}
	private boolean touchEventInPortrait(View v, MotionEvent event) {	
		// A state machine over iTouchMode. Down starts a drag, extra pointers switch to zoom,
		// moves pan or scale, and up either finishes a drag, starts the double-tap timer for a
		// tap, or performs a double-tap zoom.
		LogUtils.vc("touch","event= " + event.toString(), AccountDataManager.getUid());
		switch (event.getAction()) {
		
		// Starting a pinch cancels any pending tap and records the finger distance as the base
		// ratio. Coming from a drag, the snapshot no longer matches what is shown, so it is marked
		// invalid.
		case MotionEvent.ACTION_POINTER_1_DOWN:
			LogUtils.v("touch", "ACTION_POINTER_1_DOWN");
			iFingersDown++;
			cancelTimer();
			iPrevDis = WrapMultiTouch.getPointDistance(event);
			if (iTouchMode == EModeDrag) bOffScnBmpValid = false;
			iTouchMode = EModeZoom;
			break;
		case MotionEvent.ACTION_POINTER_2_DOWN:
			LogUtils.v("touch", "ACTION_POINTER_2_DOWN");
			pagesObserver.onZooming();
			iFingersDown++;
			cancelTimer();
			iPrevDis = WrapMultiTouch.getPointDistance(event);
			if (iTouchMode == EModeDrag) bOffScnBmpValid = false;
			iTouchMode = EModeZoom;
			break;
		// A third extra pointer drops out of any gesture; moves are ignored until the next down.
		case MotionEvent.ACTION_POINTER_3_DOWN:
			iFingersDown++;
			iTouchMode = EModeNone;
			break;

		case MotionEvent.ACTION_POINTER_1_UP: 
		case MotionEvent.ACTION_POINTER_2_UP: 
		case MotionEvent.ACTION_POINTER_3_UP: 
			
			// Zoom is settled only when the last extra pointer lifts, so lifting one of three
			// fingers keeps the gesture going.
			if (iFingersDown > 0) iFingersDown--;
			cancelTimer(); // 多指釋放後不再判斷單點事件
			if (iFingersDown == 0) {
				LogUtils.v("touch", "ACTION_POINTER_2_UP");
				finishZoomingPortrait();
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
			iFingersDown = 0;
			iTouchMode = EModeNone;
			finishZoomingPortrait();
			break;
			
		case MotionEvent.ACTION_OUTSIDE:
			iTouchMode = EModeNone;
			break;
			
		case MotionEvent.ACTION_DOWN:
			LogUtils.v("touch", "ACTION_DOWN");
			// A down that arrives while extra pointers are still counted belongs to a multi-finger
			// sequence and does not start a drag.
			if (iFingersDown > 0) {
				return false;
			}
			dragX = event.getX();
			dragY = event.getY();
			lastDragX = dragX;
			lastDragY = dragY;
			bSwipeRight = false;
			bSwipeLeft = false;
			iTouchMode = EModeDrag;
			bPointMoveOver = false;
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (!bEnableTouchAction) return false;
			
			if (iTouchMode == EModeDrag) {
				LogUtils.v("touch", "ACTION_MOVE in drag");
				// At best fit, a portrait drag does nothing. In landscape, a mostly horizontal
				// drag is handed to the observer for page switching, and a mostly vertical one
				// scrolls.
				if (bBestFit()) {
					if (orientation == Configuration.ORIENTATION_PORTRAIT) return false;
					else if ((Math.abs(event.getX() - dragX) > Math.abs(event.getY() - dragY))) {
						pagesObserver.onFinishDragPageView(); //for switch page
						return false;
					}
				}
				
				pagesObserver.onDragPageView();

				int pageHeight = getCurrentPageHeight(currentPage);
				float x, y;
				x = event.getX();
				// A page that fits vertically keeps y at its last value, so only horizontal
				// movement pans it.
				y = pageHeight <= height ? lastDragY : event.getY(); 
				// The offsets move opposite to the finger, so content follows it; the matrix moves
				// with the finger to shift the cached drawing the same way.
				setPageLeft(getPageLeft() - (x - lastDragX));
				setPageTop(getPageTop() - (y - lastDragY));				
				iOffScnMatrix.postTranslate(x - lastDragX, y - lastDragY);
				lastDragX = x; 
				lastDragY = y;
				// Once both axes have moved more than 50 px from the down point, isLongPressed
				// reports false for the rest of this touch.
				if (!bPointMoveOver && Math.abs(dragX - lastDragX) > K_MOVE_CONSTRAINT*5
						&& Math.abs(dragY - lastDragY) > K_MOVE_CONSTRAINT*5) bPointMoveOver = true;
				
				invalidate();

			} else if (iTouchMode == EModeZoom) {
				LogUtils.v("touch", "ACTION_MOVE in zoom");
				float curDis = WrapMultiTouch.getPointDistance(event);
				float orgZoom = getZoom();
				
				// Zoom scales by the ratio of finger distances. Example: 200 px to 250 px at zoom
				// 1000 gives 1250. A zero distance is skipped to avoid zero zoom, and limits are
				// applied only when the pinch ends.
				if (curDis != 0) {
					setZoom(getZoom() * (curDis / iPrevDis));
					iPrevDis = curDis;					
				}
				
				LogUtils.v(TAG, "drag zoom, bOffScnBmpValid= " + bOffScnBmpValid );
				// With a valid snapshot, the matrix scales about the view center and left/top
				// shift by how far the recorded center moves. Example: center (460, 640) going
				// from zoom 1000 to 1250 becomes (575, 800), so left grows by 115 and top by 160.
				if (bOffScnBmpValid) { 
					Matrix matrix = new Matrix();
					matrix.setScale(getZoom() / iOffScnZoom, getZoom() / iOffScnZoom);
					matrix.postTranslate(
							-(width * getZoom() / iOffScnZoom - width)/2,
							-(height * getZoom() / iOffScnZoom - height)/2);
					iOffScnMatrix.set(matrix);
					ScaledCenterPoint.x = CenterPoint.x * getZoom() / iOffScnZoom;
					ScaledCenterPoint.y = CenterPoint.y * getZoom() / iOffScnZoom;
					float dx = ScaledCenterPoint.x - CenterPoint.x;
					float dy = ScaledCenterPoint.y - CenterPoint.y;
					setPageLeft(getPageLeft() + dx );
					setPageTop(getPageTop() + dy);					

				} else { 
					// Without a snapshot, the center is rebuilt from the current offsets at the
					// pre-move zoom and then scaled. A page that fits vertically keeps top at 0,
					// and negative offsets are clamped to 0.
					int curWidth = getPageWidthByZoom(currentPage, orgZoom); 
					int curHeight = getPageHeightByZoom(currentPage, orgZoom); 
					CenterPoint.x = getPageLeft() + Math.min(width, curWidth) / 2;
					CenterPoint.y = getPageTop() + Math.min(height, curHeight) / 2;
					
					ScaledCenterPoint.x = CenterPoint.x * getZoom() / orgZoom;
					ScaledCenterPoint.y = CenterPoint.y * getZoom() / orgZoom;
					int pageHeight = getCurrentPageHeight(currentPage);
					float dx = ScaledCenterPoint.x - CenterPoint.x;
					float dy = ScaledCenterPoint.y - CenterPoint.y;
					setPageLeft(getPageLeft() + dx );
					setPageTop(height < pageHeight ? getPageTop() + dy : 0 );
					if(getPageLeft() < 0) setPageLeft(0);
					if(getPageTop() < 0) setPageTop(0);
					
				}
				invalidate();

			}
			
			break;
			
		case MotionEvent.ACTION_UP:
			// A pending tap timer means this up may be a second tap. It counts only if it lands
			// within 50 px of the first; a farther second tap cancels the timer and is ignored.
			if (bDoubleClick) {
				cancelTimer();
				
				if (!bEnableTouchAction) return false;
				
				//double click event
				if ((Math.abs(iUpEvent.getX() - event.getX())) < K_MOVE_CONSTRAINT*5 
						&& (Math.abs(iUpEvent.getY() - event.getY())) < K_MOVE_CONSTRAINT*5) {
					
					dragX = (int) iUpEvent.getX();
					dragY = (int) iUpEvent.getY();
					lastDragX = dragX;
					lastDragY = dragY;
					if (!bPointMoveOver && Math.abs(dragX - lastDragX) > K_MOVE_CONSTRAINT*5
							&& Math.abs(dragY - lastDragY) > K_MOVE_CONSTRAINT*5) bPointMoveOver = true;
					
					int pageWidthInitZoom = getPageWidthByZoom(currentPage, getZoom());
					int pageHeightInitZoom = getPageHeightByZoom(currentPage, getZoom()); 
					CenterPoint.x = getPageLeft() + Math.min(width, pageWidthInitZoom) / 2;
					CenterPoint.y = getPageTop() + Math.min(height, pageHeightInitZoom) / 2;
					// From best fit, the view zooms to 200% around the tap: left = half the
					// fit-page width + 2 * (tapX - width/2). Example: a 720 px page in a 720 px
					// view tapped at x 540 gives 360 + 360 = 720, which fitBoundary keeps because
					// the right bound is 1440-720=720. From any other zoom it returns to best fit
					// at the origin.
					if(MIN_ZOOM == getZoom()) {
						setPageLeft(getPageWidthByZoom(currentPage, MIN_ZOOM)/2 + (event.getX() - width/2) * 2);
						setPageTop(getPageHeightByZoom(currentPage, MIN_ZOOM)/2 + (event.getY() - height/2) * 2);
						setZoom(DOUBLE_CLICK_ZOOM);
						PointF newPos = fitBoundary(getPageLeft(), getPageTop());
						setPageLeft(newPos.x);
						setPageTop(newPos.y);		
						bOffScnBmpValid = false;
					} else if(MAX_ZOOM == getZoom()) {
						setPageLeft(0);
						setPageTop(0);
						setZoom(MIN_ZOOM);
						bOffScnBmpValid = false;
					} else {
						setPageLeft(0);
						setPageTop(0);
						setZoom(MIN_ZOOM);
						bOffScnBmpValid = false;
					}
					iTouchMode = EModeNone;
					invalidate();
					pagesObserver.onFinishZooming(zoomLevel);
				} else {
					LogUtils.d("gsiebook", "no double click");
				}
				
			} else if (iTouchMode == EModeDrag) {
				LogUtils.v("touch", "ACTION_UP IN DRAG");
				
				int pageHeight = getCurrentPageHeight(currentPage);
				
				float x, y, left, top;
				x = event.getX();
				y = pageHeight <= height ? lastDragY : event.getY(); 
				
				//如果手指移動起始點與結束點的距離大於門檻K_MOVE_CONSTRAINT，則允許徹底移動
				if (Math.max(Math.abs(x - dragX), Math.abs(y - dragY)) > K_MOVE_CONSTRAINT) {
					left = getPageLeft() - (x - lastDragX);
					top = getPageTop() - (y - lastDragY);
					PointF newPos = fitBoundary(left, top);
					if(left != newPos.x || top != newPos.y) { left = newPos.x; top = newPos.y; }
					x -= left - getPageLeft();
					y -= top - getPageTop();
					setPageLeft(left);
					setPageTop(top);
					iOffScnMatrix.postTranslate(x - lastDragX, y - lastDragY);
					lastDragX = x; lastDragY = y;					
					iTouchMode = EModeNone;
					
				// other than move action
				} else {
					
					// The event is copied because the framework reuses MotionEvent objects after
					// dispatch, and the timer needs it later.
					iUpEvent = MotionEvent.obtain(event);
					bDoubleClick = true;
					if (iTimer == null) {
						iTimer = new Timer();
						iTimer.schedule(new TimerTask() {
							
							@Override
							public void run() {
								iTimeoutHandler.sendEmptyMessage(0);
							}
						}, DOUBLE_CLICK_TIME_INTERVAL);
					}
				}
				invalidate();
				// The observer is notified after both a drag and a tap, so page-switch logic can
				// look at the final offsets either way.
				pagesObserver.onFinishDragPageView(); //for switch page
				
			} else if (iTouchMode == EModeZoom) {
				LogUtils.v("touch", "ACTION_UP IN ZOOM");

				iTouchMode = EModeNone;
				invalidate();
			} 
			break;
			
		default:
			break;
			
		}
		return false;
	}
	
	private boolean touchEventInLandscape(View v, MotionEvent event) {	
		// Follows the portrait state machine with these changes. A down disables the first-page
		// view, and a move disables the last-page view. At best fit a drag never moves.
		// landscapeDragX mirrors the left offset, zoom centers use spread widths, and a double tap
		// from best fit hides an open control panel. After each event the calling thread sleeps
		// for 16 ms.
		LogUtils.vc("touch","event" + event.toString(), AccountDataManager.getUid());
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_POINTER_1_DOWN:
			LogUtils.v("touch", "ACTION_POINTER_1_DOWN");
			iFingersDown++;
			cancelTimer();
			iPrevDis = WrapMultiTouch.getPointDistance(event);
			if (iTouchMode == EModeDrag) bOffScnBmpValid = false;
			iTouchMode = EModeZoom;
			break;
		case MotionEvent.ACTION_POINTER_2_DOWN:
			LogUtils.v("touch", "ACTION_POINTER_2_DOWN");
			pagesObserver.onZooming();
			iFingersDown++;
			cancelTimer();
			iPrevDis = WrapMultiTouch.getPointDistance(event);
			if (iTouchMode == EModeDrag) bOffScnBmpValid = false;
			iTouchMode = EModeZoom;
			break;
		case MotionEvent.ACTION_POINTER_3_DOWN:
			iFingersDown++;
			iTouchMode = EModeNone;
			break;

		case MotionEvent.ACTION_POINTER_1_UP: 
		case MotionEvent.ACTION_POINTER_2_UP: 
		case MotionEvent.ACTION_POINTER_3_UP: 
			
			if (iFingersDown > 0) iFingersDown--;
			cancelTimer(); // 多指釋放後不再判斷單點事件
			if (iFingersDown == 0) {
				LogUtils.d("touch", "ACTION_POINTER_2_UP");
				finishZoomingLandscape();
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
			iFingersDown = 0;
			iTouchMode = EModeNone;
			finishZoomingLandscape();
			break;
			
		case MotionEvent.ACTION_OUTSIDE:
			iTouchMode = EModeNone;
			break;
			
		case MotionEvent.ACTION_DOWN:
			LogUtils.v("touch", "ACTION_DOWN");
			// Unlike the portrait handler, this down falls through to the sleep and returns false
			// instead of returning early.
			if (iFingersDown > 0) {
				break;
			}
			dragX = event.getX();
			dragY = event.getY();
			lastDragX = dragX;
			lastDragY = dragY;
			bSwipeRight = false;
			bSwipeLeft = false;
			iTouchMode = EModeDrag;
			bPointMoveOver = false;
			pagesObserver.disableFirstPage();
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (!bEnableTouchAction) break;
			pagesObserver.disableLastPage();
			if (iTouchMode == EModeDrag) {
				LogUtils.v("touch", "ACTION_MOVE in drag");
				if (bBestFit()) {
					break;
				}
				pagesObserver.onDragPageView();

				int pageHeight = getCurrentPageHeight(currentPage);
				float x, y;
				x = event.getX();
				y = pageHeight <= height ? lastDragY : event.getY(); 
				setPageLeft(getPageLeft() - (x - lastDragX));
				setPageTop(getPageTop() - (y - lastDragY));				
				iOffScnMatrix.postTranslate(x - lastDragX, y - lastDragY);
				lastDragX = x; 
				lastDragY = y;
				
				if (!bPointMoveOver && Math.abs(dragX - lastDragX) > K_MOVE_CONSTRAINT*5
						&& Math.abs(dragY - lastDragY) > K_MOVE_CONSTRAINT*5) bPointMoveOver = true;
				
				landscapeDragX = -getPageLeft();
				invalidate();

			} else if (iTouchMode == EModeZoom) {
				LogUtils.v("touch", "ACTION_MOVE in zoom");
				float curDis = WrapMultiTouch.getPointDistance(event);
				float orgZoom = getZoom();
				
				if (curDis != 0) {
					setZoom(getZoom() * (curDis / iPrevDis));
					iPrevDis = curDis;					
				}
				
				if (bOffScnBmpValid) { 
					Matrix matrix = new Matrix();
					matrix.setScale(getZoom() / iOffScnZoom, getZoom() / iOffScnZoom);
					matrix.postTranslate(
							-(width * getZoom() / iOffScnZoom - width)/2,
							-(height * getZoom() / iOffScnZoom - height)/2);
					iOffScnMatrix.set(matrix);
					
					// The scaled center is truncated to whole pixels here, and the offsets are
					// then set to center the clipped draw area on it rather than shifted by a
					// delta.
					ScaledCenterPoint.x = (int) (CenterPoint.x * getZoom() / iOffScnZoom);
					ScaledCenterPoint.y = (int) (CenterPoint.y * getZoom() / iOffScnZoom);
					
					int pageWidth = getCurrentPageWidth(currentPage);
					int pageHeight = getCurrentPageHeight(currentPage);
					int drawAreaWidth = width < pageWidth ? width : pageWidth;
					int drawAreaHeight = height < pageHeight ? height : pageHeight;
				
					setPageLeft(ScaledCenterPoint.x - drawAreaWidth/2);
					setPageTop(ScaledCenterPoint.y - drawAreaHeight/2);
				} else { 
					int curWidth = getPageWidthByZoomLandscape(currentPage, orgZoom); 
					int curHeight = getPageHeightByZoom(currentPage, orgZoom); 
					CenterPoint.x = getPageLeft() + Math.min(width, curWidth) / 2;
					CenterPoint.y = getPageTop() + Math.min(height, curHeight) / 2;
					
					// The horizontal center is halved after scaling, which puts the offset in the
					// spread coordinate used by the two-page tiles; afterwards the landscape drag
					// resets to match the new offset.
					ScaledCenterPoint.x = CenterPoint.x * getZoom() / orgZoom/2;
					ScaledCenterPoint.y = CenterPoint.y * getZoom() / orgZoom;
					int pageWidth = getCurrentPageWidthLandscape(currentPage);
					int pageHeight = getCurrentPageHeight(currentPage);
					int drawAreaWidth = width < pageWidth ? width : pageWidth;
					int drawAreaHeight = height < pageHeight ? height : pageHeight;
					
					setPageLeft(ScaledCenterPoint.x - drawAreaWidth/2);
					setPageTop(ScaledCenterPoint.y - drawAreaHeight/2);
					if(getPageLeft() < 0) setPageLeft(0);
					if(getPageTop() < 0) setPageTop(0);
					ResetDragX();
				}
				invalidate();

			}
			break;
		case MotionEvent.ACTION_UP:
			invalidate();
			if (bDoubleClick) {
				cancelTimer();
				
				if (!bEnableTouchAction) break;
				
				//double click event
				if ((Math.abs(iUpEvent.getX() - event.getX())) < K_MOVE_CONSTRAINT*5 
						&& (Math.abs(iUpEvent.getY() - event.getY())) < K_MOVE_CONSTRAINT*5) {

					dragX = iUpEvent.getX();
					dragY = iUpEvent.getY();
					lastDragX = dragX;
					lastDragY = dragY;
					if (!bPointMoveOver && Math.abs(dragX - lastDragX) > K_MOVE_CONSTRAINT*5
							&& Math.abs(dragY - lastDragY) > K_MOVE_CONSTRAINT*5) bPointMoveOver = true;
					
					int pageWidthInitZoom = getPageWidthByZoomLandscape(currentPage, getZoom());
					int pageHeightInitZoom = getPageHeightByZoom(currentPage, getZoom()); 
					CenterPoint.x = getPageLeft() + Math.min(width, pageWidthInitZoom) / 2;
					CenterPoint.y = getPageTop() + Math.min(height, pageHeightInitZoom) / 2;
					if(MIN_ZOOM == getZoom()) {
						if(pagesObserver.isControlPanelOn()) {
							pagesObserver.toggleControl(0);
						}
						setPageLeft(getPageWidthByZoom(currentPage, MIN_ZOOM)/2 + (event.getX() - width/2) * 2);
						setPageTop(getPageHeightByZoom(currentPage, MIN_ZOOM)/2 + (event.getY() - height/2) * 2);
						setZoom(DOUBLE_CLICK_ZOOM);
						PointF newPos = fitBoundary(getPageLeft(), getPageTop());
						setPageLeft(newPos.x);
						setPageTop(newPos.y);		
						bOffScnBmpValid = false;
						// Keeps the tile cut in step with the new horizontal offset after the
						// zoom-in, since getTwoPageTile reads landscapeDragX.
						landscapeDragX = -getPageLeft();
					} else if(MAX_ZOOM == getZoom()) {
						setPageLeft(0);
						setPageTop(0);
						setZoom(MIN_ZOOM);
						bOffScnBmpValid = false;
					} else {
						setPageLeft(0);
						setPageTop(0);
						setZoom(MIN_ZOOM);
						bOffScnBmpValid = false;
						ResetDragX();
					}
					iTouchMode = EModeNone;
					invalidate();
					pagesObserver.onFinishZooming(zoomLevel);
				} else {
					LogUtils.d("gsiebook", "no double click");
				}
				
			} else if (iTouchMode == EModeDrag) {
				LogUtils.v("touch", "ACTION_UP IN DRAG");
				
				int pageHeight = getCurrentPageHeight(currentPage);
				LogUtils.v("PagesView", "ACTION_UP IN DRAG, pageHeight= " + pageHeight);
				float x, y, left, top;
				x = event.getX();
				y = pageHeight <= height ? lastDragY : event.getY(); 
				
				//如果手指移動起始點與結束點的距離大於門檻K_MOVE_CONSTRAINT，則允許徹底移動
				if (Math.max(Math.abs(x - dragX), Math.abs(y - dragY)) > K_MOVE_CONSTRAINT) {
					iTouchMode = EModeNone;
					left = getPageLeft() - (x - lastDragX);
					top = getPageTop() - (y - lastDragY);
					PointF newPos = fitBoundary(left, top);
					if(left != newPos.x || top != newPos.y) { left = newPos.x; top = newPos.y; }
					x -= left - getPageLeft();
					y -= top - getPageTop();
					setPageLeft(left);
					setPageTop(top);
					iOffScnMatrix.postTranslate(x - lastDragX, y - lastDragY);
					lastDragX = x; lastDragY = y;					
					// The clamped left offset is copied into landscapeDragX so the next spread
					// draw cuts both tiles at the new position.
					landscapeDragX = -getPageLeft();
					invalidate();
					
				// other than move action
				} else {
					
					iUpEvent = MotionEvent.obtain(event);
					bDoubleClick = true;
					if (iTimer == null) {
						iTimer = new Timer();
						iTimer.schedule(new TimerTask() {
							
							@Override
							public void run() {
								iTimeoutHandler.sendEmptyMessage(0);
							}
						}, DOUBLE_CLICK_TIME_INTERVAL);
					}
				}

				pagesObserver.onFinishDragPageView(); //for switch page
				
			} else if (iTouchMode == EModeZoom) {
				LogUtils.v("touch", "ACTION_UP IN ZOOM");
				iTouchMode = EModeNone;
				invalidate();
			} 
			break;
			
		default:
			break;
			
		}
		try {
			// The interruption is ignored, so the event is still handled and reported as
			// unconsumed.
			Thread.sleep(16);
		} catch (InterruptedException e) {
		}
		return false;
	}
	
	/**
	 * When disabled, moves and double taps do nothing, but downs, ups and single taps are still
	 * tracked.
	 */
	public void enableTouchAction(boolean enableTouchAction) {
		this.bEnableTouchAction = enableTouchAction;
		
	}
	public void enableLastPage(boolean enableLastPage) {
		this.bEnableLastPage = enableLastPage;
	}

	/**
	 * 是否為長按：拖曳模式下手指尚未明顯移動時視為長按，並取消單擊計時
	 */
	public boolean isLongPressed() {
		// A press counts as long only while it is in drag mode and has stayed within 50 px on both
		// axes. Answering true also cancels the tap timer and leaves drag mode, so the matching up
		// is neither a tap nor a drag.
		if (bPointMoveOver) return false;
		if (iTouchMode == EModeDrag 
				&& (Math.abs(dragX - lastDragX) < K_MOVE_CONSTRAINT*5
				&& Math.abs(dragY - lastDragY) < K_MOVE_CONSTRAINT*5)) {
			cancelTimer();
			iTouchMode = EModeNone;
			return true;
		} else {
			return false;
		}
	}
	public PointF getPressedPoint() {
		// Returns the down position of the current touch, or the first tap's position after a
		// double-tap zoom.
		return new PointF(dragX, dragY);
	}
	
	public void setParentContextMenuOpen(boolean bContextMenuOpen) {
		this.bContextMenuOpen = bContextMenuOpen;
	}
	
	private void finishZoomingPortrait(){
		
		int maxZoom = getMaxZoom();
		float orgZoom = getZoom();
		
		if(getZoom() < MIN_ZOOM) setZoom(MIN_ZOOM);
		else if (getZoom() > maxZoom) setZoom(maxZoom);
		Matrix matrix = new Matrix();
		if (bOffScnBmpValid) { 
			int drawAreaWidth;
			int drawAreaHeight;
			int pageWidth = getCurrentPageWidth(currentPage);
			int pageHeight = getCurrentPageHeight(currentPage);
			drawAreaWidth = width < pageWidth ? width : pageWidth;
			drawAreaHeight = height < pageHeight ? height : pageHeight;
			
			matrix.setScale(getZoom() / iOffScnZoom, getZoom() / iOffScnZoom);
			matrix.postTranslate(
					-(width * getZoom() / iOffScnZoom - width)/2,
					-(height * getZoom() / iOffScnZoom - height)/2);
			// The second translation moves the scaled snapshot to where a page smaller than the
			// view is centered.
			matrix.postTranslate((width - drawAreaWidth)/2, (height - drawAreaHeight)/2);
			ScaledCenterPoint.x = CenterPoint.x * getZoom() / iOffScnZoom;
			ScaledCenterPoint.y = CenterPoint.y * getZoom() / iOffScnZoom;
			float dx = ScaledCenterPoint.x - CenterPoint.x;
			float dy = ScaledCenterPoint.y - CenterPoint.y;
			setPageLeft(getPageLeft() + dx);
			setPageTop(getPageTop() + dy);
		} else { 
			int curWidth = getPageWidthByZoom(currentPage, orgZoom); 
			int curHeight = getPageHeightByZoom(currentPage, orgZoom); 
			CenterPoint.x = getPageLeft() + Math.min(width, curWidth) / 2;
			CenterPoint.y = getPageTop() + Math.min(height, curHeight) / 2;
			
			ScaledCenterPoint.x = CenterPoint.x * getZoom() / orgZoom;
			ScaledCenterPoint.y = CenterPoint.y * getZoom() / orgZoom;
			float dx = ScaledCenterPoint.x - CenterPoint.x;
			float dy = ScaledCenterPoint.y - CenterPoint.y;
			setPageLeft(getPageLeft() + dx);
			setPageTop(getPageTop() + dy);
		}
		PointF newPos = fitBoundary(getPageLeft(), getPageTop());
		if(getPageLeft() != newPos.x || getPageTop() != newPos.y) {
			if (bOffScnBmpValid) {
				matrix.postTranslate(getPageLeft() - newPos.x, getPageTop() - newPos.y);
				iOffScnMatrix.set(matrix);
			}
			setPageLeft(newPos.x);
			setPageTop(newPos.y);		
		}
		invalidate();
		
		pagesObserver.onFinishZooming(zoomLevel);
	}
	private void finishZoomingLandscape(){
		
		int maxZoom = getMaxZoom();
		float orgZoom = getZoom();
		
		if(getZoom() < MIN_ZOOM) setZoom(MIN_ZOOM);
		else if (getZoom() > maxZoom) setZoom(maxZoom);
		Matrix matrix = new Matrix();
		if (bOffScnBmpValid) { 

			int drawAreaWidth;
			int drawAreaHeight;
			int pageWidth = getCurrentPageWidthLandscape(currentPage);
			int pageHeight = getCurrentPageHeight(currentPage);
			drawAreaWidth = width < pageWidth ? width : pageWidth;
			drawAreaHeight = height < pageHeight ? height : pageHeight;
			
			matrix.setScale(getZoom() / iOffScnZoom, getZoom() / iOffScnZoom);
			matrix.postTranslate(
					-(width * getZoom() / iOffScnZoom - width)/2,
					-(height * getZoom() / iOffScnZoom - height)/2);
			matrix.postTranslate((width - drawAreaWidth)/2, (height - drawAreaHeight)/2);
			ScaledCenterPoint.x = CenterPoint.x * getZoom() / iOffScnZoom;
			ScaledCenterPoint.y = CenterPoint.y * getZoom() / iOffScnZoom;
			
			setPageLeft(ScaledCenterPoint.x - (width)/2);
			setPageTop(ScaledCenterPoint.y - (height)/2);
		} else { 
			int curWidth = getPageWidthByZoomLandscape(currentPage, orgZoom); 
			int curHeight = getPageHeightByZoom(currentPage, orgZoom); 
			CenterPoint.x = getPageLeft() + Math.min(width, curWidth) / 2;
			CenterPoint.y = getPageTop() + Math.min(height, curHeight) / 2;
			
			ScaledCenterPoint.x = CenterPoint.x * getZoom() / orgZoom/2;
			ScaledCenterPoint.y = CenterPoint.y * getZoom() / orgZoom;
			int pageWidth = getCurrentPageWidthLandscape(currentPage);
			int pageHeight = getCurrentPageHeight(currentPage);
			int drawAreaWidth = width < pageWidth ? width : pageWidth;
			int drawAreaHeight = height < pageHeight ? height : pageHeight;
			
			setPageLeft(ScaledCenterPoint.x - drawAreaWidth/2);
			setPageTop(ScaledCenterPoint.y - drawAreaHeight/2);
			if(getPageLeft() < 0) setPageLeft(0);
			if(getPageTop() < 0) setPageTop(0);
			ResetDragX();
		}
		PointF newPos = fitBoundary(getPageLeft(), getPageTop());
		if(getPageLeft() != newPos.x || getPageTop() != newPos.y) {
			if (bOffScnBmpValid) {
				matrix.postTranslate(getPageLeft() - newPos.x, getPageTop() - newPos.y);
				iOffScnMatrix.set(matrix);
			}
			setPageLeft(newPos.x);
			setPageTop(newPos.y);		
		}
		invalidate();
		pagesObserver.onFinishZooming(zoomLevel);
	}
	private PointF fitBoundary(float nx, float ny) {
		// Keeps the offsets inside the scrollable range. Top always stays in [0, page height -
		// view height]. In landscape double mode, left may go negative down to getLeftBound so a
		// narrow spread can sit centered. Example: a 1080 px spread in a 1280 px view allows left
		// from -100 to 0.
		int rightBound = getRightBound();
		int bottomBound = getBottomBound();
		
		if(orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Double) {
			int leftBound = getLeftBound();
			if (nx < leftBound) nx = leftBound;
			if (nx > rightBound) nx = rightBound;
		} else {
			if (nx < 0) nx = 0;
			if (nx > rightBound) nx = rightBound;
		}
		if (ny < 0) ny = 0;
		if (ny > bottomBound) ny = bottomBound;
		return new PointF(nx, ny);
	}
	private int getLeftBound(){
		// Negative when the spread is narrower than the view, by half the gap.
		int pageWidth = getCurrentPageWidthLandscape(currentPage);
		return (width - pageWidth)/2;
	}
	
	private int getRightBound(){

		int pageWidth;
		int nx;
		if (this.width > this.height) {
			if(pageMode != PageMode_Single){
				pageWidth = getCurrentPageWidthLandscape(currentPage);
				nx = (pageWidth - width)/2;
				if(nx < 0) nx = 0;
			} else {		
				pageWidth = getCurrentPageWidth(currentPage);
				nx = pageWidth - width;
				if(nx < 0) nx = 0;
			}
		} else {
			pageWidth = getCurrentPageWidth(currentPage);
			nx = pageWidth - width;
			if(nx < 0) nx = 0;
		}
		
		return nx;
	}
	private int getBottomBound(){
		// Largest top offset: the page height beyond the view, or 0 when the page fits.
		int pageHeight = getCurrentPageHeight(currentPage);
		int ny = pageHeight - height;
		if(ny < 0) ny = 0;
		return ny;
	}
	private int getMaxZoom() {
		// Takes the larger of the fit scale for this view and for the same view rotated, and
		// divides it by scaling0 after multiplying by 5000. Example: a 600x800 page in 720x1280
		// gives max(1.2, 0.9)*5000/1.2 = 5000. In 1280x720 landscape fit-width, scaling0 is 2.13,
		// so the limit is 1.2*5000/2.13 = 2812. Returns 0 when the page size is unknown.
		int result = 0;		
		MyPointF pageSize = pagesProvider.getPageSize(currentPage);
		if (pageSize == null) return result;
		result = (int) (Math.max(
				Math.min(height / pageSize.y, width / pageSize.x),
				Math.min(width / pageSize.y, height / pageSize.x)
		) * MAX_ZOOM / scaling0);
		return result;
	}
	
	public void scrollToPage(int pageNo) {
		// Clamps the page to [0, pagesCount-1] and records the direction. The current offsets are
		// kept and clamped to the new page. postInvalidate lets callers on other threads use it.
		LogUtils.d(TAG, "scrollToPage(), page= " + pageNo + ", pagesCount= " + pagesCount);
		iTouchMode = EModeNone;
		bPageChanged = true;
		// In landscape single mode, a view within 100 px of the bottom of the page it is leaving
		// jumps back to top 0, so the next page starts at its top.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && 
				Math.abs(getPageHeightByZoom(currentPage, getZoom()) - height - getPageTop()) <= 100) {
			setPageTop(0);
		}
		
		if (pageNo <= 0) {
			currentPage = 0;
			predictForward = true;	
			if (markerStrokeTable != null)
				markerStrokeTable.clear();
		}	
		else if (pagesCount <= pageNo) {
			currentPage = pagesCount - 1;
			predictForward = false;
		} else {
			if(pageNo>currentPage){
				predictForward = true;
			}else{
				predictForward = false;
			}
			currentPage = pageNo;
			if (markerStrokeTable != null)
				markerStrokeTable.clear();
		}
		PointF newPos = fitBoundary(getPageLeft(), getPageTop());
		if(getPageLeft() != newPos.x || getPageTop() != newPos.y) {
			setPageLeft(newPos.x);
			setPageTop(newPos.y);
		}

		bOffScnBmpValid = false;
		postInvalidate();
	}
	
	/**
	 * @param rotation 累加的旋轉量，結果取4的餘數(0~3)
	 */
	public synchronized void rotate(int rotation) {
		// Only stores the accumulated rotation and redraws; none of the drawing code in this class
		// reads it.
		this.rotation = (this.rotation + rotation) % 4;
		invalidate();
	}
	
	/** 取得目前顯示的頁 */
	public int getCurrentPage() {
		return currentPage;
	}
	private int rotation = 0;
	public int[] getTwoPage() {
		//計算當page=0時，第二頁就不要
		int[] pages = new int[2];
		if(currentPage % 2 == 0) {
			pages[0] = currentPage - 1 < 0 ? -1 : currentPage - 1;
			pages[1] = currentPage;		
		} else {
			pages[0] = currentPage;
			pages[1] = currentPage + 1 > pagesCount - 1 ? -1 : currentPage + 1;
		}
		return pages;
	}
	
	public int[] getLeftAndRightPages(){
		// Reverses the pair when bLeftToNext is set, so index 0 is always the page shown on the
		// left.
		int[] pages = getTwoPage();
		int leftPage = pages[0];
		int rightPage = pages[1];
		int[] twoPage = null;
		if(bLeftToNext){
			twoPage =  new int[]{rightPage,leftPage};
		}
		else{
			twoPage =  new int[]{leftPage,rightPage};
		}
		return twoPage;
	}
	
	/** 取得目前PDF檔的頁數 */
	public int getPageCount() {
		return pagesCount;
	}

	/** 設定尋字結果，通常會傳入非空值且非空集合 */
	public void setFindResults(List<FindResult> findResults) { this.findResults = findResults; }

	public List<FindResult> getFindResults() { return findResults; }
	
	public String getCategoryColor(Context context, int position) {
		// Wraps the position around the configured color list; for example, position 7 with 5
		// colors picks index 2. An empty list would make the modulo throw ArithmeticException.
		String[] colors = context.getResources().getStringArray(R.array.twm_pdf_setting_color_value);
		int modPos = position % (colors.length);
		return colors[modPos];
	}
	private Tile getTileByZoomAtPage(int zoom, int index) {
		// Builds an unscrolled tile for a page at the given zoom, with size clipped to the view
		// and zoom multiplied by the page's own fit scale, which can differ from scaling0 for
		// pages of another size. A best-fit tile for a landscape fit-width page keeps the full
		// page height, so vertical scrolling can reuse one bitmap.
		boolean isSinglePageMode = true;
		if(pageMode == PageMode_Single){
			isSinglePageMode = true;
		} else {
			isSinglePageMode = false;
		}
		int pageWidth = getPageWidthByZoom(index, zoom);
		int pageHeight = getPageHeightByZoom(index, zoom);
		int drawAreaWidth = width < pageWidth ? width : pageWidth;
		int drawAreaHeight = height < pageHeight ? height : pageHeight;
		boolean isBestFitTile = zoom <= MIN_ZOOM ? true : false;

		MyPointF pageSize = pagesProvider.getPageSize(index);
		float scaling = scaling0;
		if (pageSize != null) {
			isFitWidth = pageSize.x < pageSize.y * 4 / 3 ? true : false;//找出比較短的方向做最大放大
			if(orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && isFitWidth) {
				scaling = Math.max(height / pageSize.y, width / pageSize.x);
			} else {
				scaling = Math.min(height / pageSize.y, width / pageSize.x);
			}
		}
		if(isBestFitTile && orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && isFitWidth) {
			return new Tile(index, zoom * scaling, 0, 0, 
					orientation, drawAreaWidth, pageHeight, isBestFitTile, isSinglePageMode);
		} else {
			return new Tile(index, zoom * scaling, 0, 0, 
					orientation, drawAreaWidth, drawAreaHeight, isBestFitTile, isSinglePageMode);
		}
	}
	
	private float getScalingAtPage(int index) {	
		// Fit scale for one page. Indexes at or past pagesCount fall back to scaling0. Landscape
		// double mode fits each page into half the width. Otherwise the same max/min rule as
		// scaling0 applies, with scaling0 used when the size is unknown.
		MyPointF pageSize = pagesProvider.getPageSize(index);
		float scaling = scaling0;
		if (pageSize != null) {
			if(index >= pagesCount){
				return scaling;
			}
			if(orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode != PageMode_Single) {
				return Math.min(height / pageSize.y, width / 2f /pageSize.x);
			}
			isFitWidth = pageSize.x < pageSize.y * 4 / 3 ? true : false;//找出比較短的方向做最大放大
			if(orientation == Configuration.ORIENTATION_LANDSCAPE && pageMode == PageMode_Single && isFitWidth) {
				scaling = Math.max(height / pageSize.y, width / pageSize.x);
			} else {
				scaling = Math.min(height / pageSize.y, width / pageSize.x);
			}
		}
		return scaling;
	}
	
	public void setLeftToNext(boolean bLeftToNext) {
		this.bLeftToNext =bLeftToNext;
	}
	
	private class PagesObserverStub implements PDFPagesObserver {

		public boolean isControlPanelOn() {	return false; }

		public void onDragPageView() {}
		public void onFinishDragPageView() {}
		public void onZooming() {}
		public void onFinishZooming(float zoom) {}
		public void onDrawing() {}
		public void onFinishDrawing() {}
		public void onRenderingProgressStart() {}		
		public void onRenderingProgressEnd() {}
		public void onRenderingException(RenderingException exception) {}
		public void onPageChange(int oldIndex, int newIndex) {}
		public void disableLastPage() {}

		public boolean hasAnnotation() {
			return false;
		}

		public boolean hasBookmark() {
			return false;
		}

		public void onZoomBestFit(boolean isBestFit) {}

		@Override
		public void disableFirstPage() {}

		@Override
		public Bitmap getLastPage(int width, int height) {
			return null;
		}

		@Override
		public void toggleControl(int eControlTypeTop) {}
	}

	public void reCycleBitmaps() {
		// Recycles the off-screen bitmap if one is held; other bitmaps come from the provider and
		// are not touched here.
		if (iOffScnBmp != null) {
			iOffScnBmp.recycle();
		}
	}
	
	
}
