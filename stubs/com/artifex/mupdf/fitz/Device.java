// Stand-in for MuPDF's Device (not served by any registry): the base type of the draw device this app uses.
package com.artifex.mupdf.fitz;

import java.awt.Graphics2D;
import java.io.IOException;

public abstract class Device {
    /** Draws the whole page through the transform ctm (page points to device pixels). */
    public abstract void drawPage(Page page, Matrix ctm);

    /** For subclasses: PDFBox draws the page at 1 pixel per point into g (whose transform does the rest). */
    protected static void render(Page page, Graphics2D g) throws IOException {
        page.doc.renderer.renderPageToGraphics(page.number, g);
    }

    public void destroy() {
    }
}
