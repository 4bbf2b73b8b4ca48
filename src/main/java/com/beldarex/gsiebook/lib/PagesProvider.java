package com.beldarex.gsiebook.lib;

import android.graphics.Bitmap;

import com.beldarex.gsiebook.OutlineItem;

import java.util.Collection;
import java.util.List;

/**
 * Source of page count, sizes, cached bitmaps and outlines for one document; subclasses supply the
 * rendering.
 */
public abstract class PagesProvider {

    public abstract boolean isDocumentAvailable();

    /**
     * @return the total number of pages in the document
     */
    public abstract int getPageCount();

    /**
     * @param page the page we need dimension
     * @return the size of the page
     */
    public abstract MyPointF getPageSize(int page);
    /**
     * Returns the same type as getPageSize; how it differs is left to the subclass.
     */
    public abstract MyPointF getPageSizeForce(int page);

    /**
     * @return an array[page]=float[width,height]
     */
    public abstract float[][] getPageSizes();

    /**
     * @param tile the ROI and the dimension we need
     * @return the bitmap of the tile if cached, otherwise null
     */
    public abstract Bitmap getPageBitmap(final Tile tile);

    /**
     * Sets the shown tiles
     *
     * @param tiles the currently visible tiles
     */
    public abstract void setVisibleTiles(Collection<Tile> tiles);

    /**
     * @return the currently visible tiles
     */
    public abstract Collection<Tile> getVisibleTiles();

    /**
     * @param tile a demanded tile
     * @return true if the tile is cached yet
     */
    public abstract boolean isPageCached(Tile tile);

    public abstract List<OutlineItem> getOutlines();

    /**
     * set a listener to want to be notified when an image will have been rendered
     *
     * @param listener the rendering listener
     */
    public void setOnImageRenderedListener(final OnImageRenderedListener listener) {
    }

    /**
     * By default no page ever reports failure unless a subclass overrides this.
     */
    public boolean isPageFail(int page) {
        return false;
    }

    /**
     * By default this always returns false, so a caller waiting for completion never sees it
     * unless overridden.
     */
    public boolean isRenderFinished() {
        return false;
    }
}
