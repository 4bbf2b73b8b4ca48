// Stand-in for MuPDF's Page (not served by any registry): only the members this app calls, backed by a PDFBox page.
package com.artifex.mupdf.fitz;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class Page {
    final Document doc;
    final int number;

    Page(Document doc, int number) {
        this.doc = doc;
        this.number = number;
    }

    /**
     * The page's size in points from the origin, as PDFBox draws it: its crop box (the media box when no crop box
     * is set), with width and height swapped for a page rotated by 90 or 270 degrees.
     */
    public Rect getBounds() {
        PDPage page = doc.pdf.getPage(number);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        float w = turned ? box.getHeight() : box.getWidth();
        float h = turned ? box.getWidth() : box.getHeight();
        return new Rect(0, 0, w, h);
    }

    /** noAnnotations is not honoured: PDFBox draws annotations (what the app asks for). */
    public DisplayList toDisplayList(boolean noAnnotations) {
        return new DisplayList(this);
    }

    public void destroy() {
    }
}
