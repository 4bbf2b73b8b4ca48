// Stand-in for MuPDF's RectI (not served by any registry): only the members this app calls.
package com.artifex.mupdf.fitz;

public class RectI {
    public int x0, y0, x1, y1;

    /** The smallest whole-pixel rectangle around r (MuPDF rounds with a 0.001 tolerance). */
    public RectI(Rect r) {
        x0 = (int) Math.floor(r.x0 + 0.001f);
        y0 = (int) Math.floor(r.y0 + 0.001f);
        x1 = (int) Math.ceil(r.x1 - 0.001f);
        y1 = (int) Math.ceil(r.y1 - 0.001f);
    }
}
