/*
 * Mutable holder for what one page fragment needs: book and video details, page numbers, layout
 * mode, access flags, zoom and scroll state, a saved Bundle and the PagesProvider. Each setter
 * stores its argument as given, with no check, and each getter returns it unchanged; nothing is
 * derived or validated here.
 */
package com.beldarex.gsiebook.lib;

import android.os.Bundle;

public class PageFragmentInfo {
    /**
     * No constructor assigns fields, so the Strings stay null, ints 0, floats 0.0f and booleans
     * false until a setter runs.
     */
    private String bookTitle;
    private String deliverID;
    /**
     * Held by reference, so changes made to this Bundle after setSavedState show through
     * getSavedState.
     */
    private Bundle savedState;
    private String fragmentType;
    private String videoTitle;
    private String videoDesc;
    private String videoUrl;
    private String videoId;
    private int order;                  // the order of the fragment in ViewPager.
    private int page1;                  // the first page
    private int page2;                  // the second page
    /**
     * orientation and pageMode are plain ints with no constants defined in this class; any value
     * is accepted.
     */
    private int orientation;
    private int pageMode;
    private boolean isReverse;          // whether the pages are shown in reverse order
    /**
     * Nothing here ties isSinglePage to page2; page2 keeps whatever was last set, or 0, whatever
     * this flag says.
     */
    private boolean isSinglePage;
    private boolean isPreview;          // true if ebook is just a preview or not authorized
    private boolean isMonthTrial;       // true if ebook is one-month trial authorized
    private boolean isSubscribe;        // true if ebook is subscribe authorized
    /**
     * Defaults to 0.0f, not 1.0f, until setZoomLevel is called.
     */
    private float zoomLevel;
    /**
     * offsetLeft, offsetTop and landscapeDragX are stored without range checks, so negative or
     * very large values are kept as given.
     */
    private float offsetLeft;
    private float offsetTop;
    private float landscapeDragX;
    /**
     * Until setPagesProvider runs, getPagesProvider returns null; the provider is shared by
     * reference, not copied.
     */
    private PagesProvider pagesProvider;

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public Bundle getSavedState() {
        return savedState;
    }

    public void setSavedState(Bundle savedState) {
        this.savedState = savedState;
    }

    public String getDeliverID() {
        return deliverID;
    }

    public void setDeliverID(String deliverID) {
        this.deliverID = deliverID;
    }

    public String getFragmentType() {
        return fragmentType;
    }

    public void setFragmentType(String fragmentType) {
        this.fragmentType = fragmentType;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPage1() {
        return page1;
    }

    public void setPage1(int page1) {
        this.page1 = page1;
    }

    public int getPage2() {
        return page2;
    }

    public void setPage2(int page2) {
        this.page2 = page2;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getPageMode() {
        return pageMode;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public boolean isReverse() {
        return isReverse;
    }

    /**
     * Boolean setters use a setIs prefix, so setIsReverse does not pair with isReverse under
     * JavaBeans naming, where the setter would be setReverse.
     */
    public void setIsReverse(boolean isReverse) {
        this.isReverse = isReverse;
    }

    public boolean isSinglePage() {
        return isSinglePage;
    }

    public void setIsSinglePage(boolean isSinglePage) {
        this.isSinglePage = isSinglePage;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setIsPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }
    
    public boolean isMonthTrial() {
		return isMonthTrial;
	}

	public void setIsMonthTrial(boolean isMonthTrial) {
		this.isMonthTrial = isMonthTrial;
	}
	
	public boolean isSubscribe() {
		return isSubscribe;
	}

	public void setIsSubscribe(boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public float getOffsetLeft() {
        return offsetLeft;
    }

    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public float getOffsetTop() {
        return offsetTop;
    }

    public void setOffsetTop(float offsetTop) {
        this.offsetTop = offsetTop;
    }

    public float getLandscapeDragX() {
        return landscapeDragX;
    }

    public void setLandscapeDragX(float landscapeDragX) {
        this.landscapeDragX = landscapeDragX;
    }

    public PagesProvider getPagesProvider() {
        return pagesProvider;
    }

    public void setPagesProvider(PagesProvider pagesProvider) {
        this.pagesProvider = pagesProvider;
    }
}
