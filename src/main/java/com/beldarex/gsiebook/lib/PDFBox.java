/*
 * Holds integer box bounds, a text string, and three integer flags.
 */
package com.beldarex.gsiebook.lib;

public class PDFBox {

    public int     left;
    public int     right;
    public int     top;
    public int     bottom;
    public String text;
    public int     isEnd;
    public int     isStart;
    public int     mode;

}
