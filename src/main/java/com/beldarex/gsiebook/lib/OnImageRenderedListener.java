package com.beldarex.gsiebook.lib;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * A listener that will be called when an image will have
 * been rendered.
 */
public interface OnImageRenderedListener {
    /**
     * Will be called when a set of images will have
     * been rendered.
     *
     * @param bitmaps the rendered images mapped by their tiles
     * @throws Exception any exception occurred while rendering
     */
    void onImagesRendered(Map<Tile, Bitmap> bitmaps)
            throws Exception;
    /**
     * 渲染pdf某一页抛出异常
     */
    void onRenderingException(RenderingException e);
}
