// Stand-in for MuPDF's DisplayList (not served by any registry): only the members this app calls. It records the
// page and has the device draw it when run.
package com.artifex.mupdf.fitz;

public class DisplayList {
    private final Page page;

    DisplayList(Page page) {
        this.page = page;
    }

    /** The cookie (progress/abort) is not used. */
    public void run(Device dev, Matrix ctm, Cookie cookie) {
        dev.drawPage(page, ctm);
    }

    public void destroy() {
    }
}
