/*
 * Checked exception that carries a page number; the message is that number, so page 5 gives "5".
 */
package com.beldarex.gsiebook.lib;

public class RenderingException extends Exception {
    private static final long serialVersionUID = 1010978161527539002L;
    private int page;
    public RenderingException(int page) {
        super((page + ""));
        this.page = page;
    }

    public int GetPageNumber() {
        return this.page;
    }
}
