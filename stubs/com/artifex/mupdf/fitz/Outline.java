// Stand-in for MuPDF's Outline (not served by any registry): one node of the table of contents.
package com.artifex.mupdf.fitz;

public class Outline {
    public String title;
    /** Zero-based page number, -1 when the entry points nowhere in the document. */
    public int page;
    /** Child entries, or null. */
    public Outline[] down;
}
