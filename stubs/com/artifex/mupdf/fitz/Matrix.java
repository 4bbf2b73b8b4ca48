// Stand-in for MuPDF's Matrix (not served by any registry): only the members this app calls. The affine matrix
// [a b c d e f] maps (x, y) to (x*a + y*c + e, x*b + y*d + f), as in MuPDF.
package com.artifex.mupdf.fitz;

public class Matrix {
    public float a, b, c, d, e, f;

    /** A scaling matrix. */
    public Matrix(float sx, float sy) {
        a = sx;
        d = sy;
    }

    /** Scales before this matrix (MuPDF's pre-scale). */
    public Matrix scale(float sx, float sy) {
        a *= sx;
        b *= sx;
        c *= sy;
        d *= sy;
        return this;
    }
}
