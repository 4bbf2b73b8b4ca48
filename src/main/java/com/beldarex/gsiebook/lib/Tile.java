/*
 * Describes one rendering request: page, zoom, origin, rotation, size and two flags. It serves as
 * a map key for rendered bitmaps, so hashCode and equals define which requests count as the same.
 * hashCode returns the stored _hashCode field, and equals compares it first, then page, zoom, x,
 * y, rotation, w, h and isSinglePage; the fit flag and patch sizes play no part.
 */
package com.beldarex.gsiebook.lib;

public class Tile {
    private int page;
    private float zoom;
    private int x;
    private int y;
    private int rotation;
    private int w;
    private int h;
    private int patchW;
    private int patchH;
    private boolean fittile;
    private boolean isSinglePage;
    /**
     * Package-private and assigned by neither constructor, so it holds 0 unless same-package code
     * sets it.
     */
    int _hashCode;
    /**
     * The int zoom argument widens to float, so new Tile(p, 2, ...) equals a tile built with 2.0f
     * and the same other values.
     */
    public Tile(int page, int zoom, int x, int y, int rotation, int w, int h, boolean isFit, boolean isSinglePage) {
        this.page = page;
        this.zoom = zoom;
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.w = w;
        this.h = h;
        // Patch sizes start equal to w and h and have no setter in this class.
        this.patchW = w;
        this.patchH = h;
        this.fittile = isFit;
        this.isSinglePage = isSinglePage;
    }

    public Tile(int page, float zoom, int x, int y, int rotation, int w, int h, boolean isFit, boolean isSinglePage) {
        this.page = page;
        this.zoom = zoom;
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.w = w;
        this.h = h;
        this.patchW = w;
        this.patchH = h;
        this.fittile = isFit;
        this.isSinglePage = isSinglePage;
    }

    @Override
    public String toString() {
        return "Tile("+page+", "+zoom+", "+x+", "+y+", "+rotation+", "+w+", "+h+", "+ patchW+", "+patchH+", "+ fittile+", "+ isSinglePage+")";
    }

    @Override
    public int hashCode() {
        return _hashCode;
    }

    @Override
    public boolean equals(Object o) {
        // Rejects null and non-Tile objects before the cast.
        if (!(o instanceof Tile)) {
            return false;
        }
        Tile other = (Tile) o;
        // shortcut some tries
        return (_hashCode == other._hashCode)&&(page == other.page)&& (zoom == other.zoom)
                && (x == other.x) && (y == other.y)
                &&(rotation == other.rotation) && (w == other.w) && (h == other.h)
                &&(isSinglePage == other.isSinglePage);

    }

    public int getPage() {
        return page;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Casts by truncation toward zero, so a zoom of 1.75f gives 1; use getZoomF for the exact
     * value.
     */
    public int getZoom() {
        return (int) zoom;
    }

    public float getZoomF() {
        return zoom;
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return w;
    }

    public int getHeight() {
        return h;
    }

    public boolean isFit() {
        return fittile;
    }

    public int getPatchW() {
        return patchW;
    }

    public int getPatchH() {
        return patchH;
    }

    public boolean isSinglePage() {
        return isSinglePage;
    }
}
