package com.beldarex.gsiebook.lib;

/**
 * A page size or point in page units (x = width, y = height for a size).
 */
public class MyPointF {
    public float x;
    public float y;

    public MyPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "MyPointF(" + x + ", " + y + ")";
    }
}
