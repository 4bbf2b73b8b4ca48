// Stand-in for MuPDF's Cookie (not served by any registry): the app only passes it along; nothing reads it here.
package com.artifex.mupdf.fitz;

public class Cookie {
}
