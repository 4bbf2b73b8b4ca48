package com.beldarex.gsiebook;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Cookie;
import com.beldarex.gsiebook.lib.MyPointF;
import com.beldarex.gsiebook.lib.OnImageRenderedListener;
import com.beldarex.gsiebook.lib.PagesProvider;
import com.beldarex.gsiebook.lib.RenderingException;
import com.beldarex.gsiebook.lib.Tile;
import com.ixvinix.myBook.foundation.util.LogUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PagesProvider over a MuPDFCore. Tiles asked for through setVisibleTiles are rendered one at a
 * time, in list order, on a background thread and kept in a memory-bounded cache that
 * getPageBitmap reads; each finished tile is reported to the OnImageRenderedListener.
 */
public class PDFPagesProvider extends PagesProvider {
    private static final String TAG = "PDFPagesProvider";

    /** How many pages ahead and behind are prepared around the current one. */
    public static int predictWindowSize = 6;
    /** Size of the page view, set by PDFPagesView. */
    public static int screenWidth;
    public static int screenHeight;
    private static int currentPage;

    public static void setCurrentPage(int page) {
        currentPage = page;
    }

    private final MuPDFCore core;
    private final Map<Integer, MyPointF> pageSizes = new HashMap<>();
    /** Access order, so the least recently drawn tile is dropped first. */
    private final LinkedHashMap<Tile, Bitmap> cache = new LinkedHashMap<>(16, 0.75f, true);
    private final long cacheLimitBytes = Runtime.getRuntime().maxMemory() / 4;
    private long cacheBytes = 0;
    private LinkedList<Tile> visibleTiles = new LinkedList<>();
    private boolean rendering = false;
    private OnImageRenderedListener listener;
    private final ExecutorService renderThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });

    public PDFPagesProvider(MuPDFCore core) {
        this.core = core;
    }

    @Override
    public boolean isDocumentAvailable() {
        return core.isDocumentAvailable();
    }

    @Override
    public int getPageCount() {
        return core.countPages();
    }

    @Override
    public MyPointF getPageSize(int page) {
        synchronized (pageSizes) {
            MyPointF size = pageSizes.get(page);
            if (size == null) {
                size = getPageSizeForce(page);
                pageSizes.put(page, size);
            }
            return size;
        }
    }

    /** Asks the document every time, without the size cache. */
    @Override
    public MyPointF getPageSizeForce(int page) {
        return core.getPageSize(page);
    }

    @Override
    public float[][] getPageSizes() {
        int count = getPageCount();
        float[][] sizes = new float[count][2];
        for (int i = 0; i < count; i++) {
            MyPointF size = getPageSize(i);
            sizes[i][0] = size.x;
            sizes[i][1] = size.y;
        }
        return sizes;
    }

    @Override
    public synchronized Bitmap getPageBitmap(Tile tile) {
        return cache.get(tile);
    }

    /** Replaces the queue of tiles to render; the list is copied. */
    @Override
    public synchronized void setVisibleTiles(Collection<Tile> tiles) {
        visibleTiles = tiles == null ? new LinkedList<>() : new LinkedList<>(tiles);
        if (!rendering && !visibleTiles.isEmpty()) {
            rendering = true;
            renderThread.execute(this::renderQueue);
        }
    }

    /** A copy of the queue, so callers may change and hand it back through setVisibleTiles. */
    @Override
    public synchronized Collection<Tile> getVisibleTiles() {
        return new LinkedList<>(visibleTiles);
    }

    @Override
    public synchronized boolean isPageCached(Tile tile) {
        return cache.containsKey(tile);
    }

    @Override
    public List<OutlineItem> getOutlines() {
        return core.getOutline();
    }

    @Override
    public void setOnImageRenderedListener(OnImageRenderedListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized boolean isRenderFinished() {
        return !rendering;
    }

    private void renderQueue() {
        while (true) {
            Tile tile = null;
            synchronized (this) {
                while (!visibleTiles.isEmpty()) {
                    Tile next = visibleTiles.removeFirst();
                    if (!cache.containsKey(next)) {
                        tile = next;
                        break;
                    }
                }
                if (tile == null || !core.isDocumentAvailable()) {
                    visibleTiles.clear();
                    rendering = false;
                    return;
                }
            }
            OnImageRenderedListener l = listener;
            try {
                Bitmap bitmap = renderTile(tile);
                if (bitmap == null) continue;
                synchronized (this) {
                    cache.put(tile, bitmap);
                    cacheBytes += bitmap.getByteCount();
                    trimCache();
                }
                if (l != null) l.onImagesRendered(Collections.singletonMap(tile, bitmap));
            } catch (Exception e) {
                LogUtils.w(TAG, "render failed: " + tile, e);
                if (l != null) l.onRenderingException(new RenderingException(tile.getPage()));
            }
        }
    }

    /**
     * The tile's zoom is pixels per 1000 page units, so the whole page is size * zoom / 1000
     * pixels; the tile is the w by h part of it starting at x, y.
     */
    private Bitmap renderTile(Tile tile) {
        int w = tile.getWidth();
        int h = tile.getHeight();
        if (w <= 0 || h <= 0) return null;
        MyPointF size = getPageSize(tile.getPage());
        float scale = tile.getZoomF() * 0.001f;
        int pageW = Math.round(size.x * scale);
        int pageH = Math.round(size.y * scale);
        if (pageW <= 0 || pageH <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        core.drawPage(bitmap, tile.getPage(), pageW, pageH, tile.getX(), tile.getY(), new Cookie());
        return bitmap;
    }

    private void trimCache() {
        Iterator<Map.Entry<Tile, Bitmap>> it = cache.entrySet().iterator();
        while (cacheBytes > cacheLimitBytes && cache.size() > 1 && it.hasNext()) {
            Map.Entry<Tile, Bitmap> eldest = it.next();
            cacheBytes -= eldest.getValue().getByteCount();
            it.remove();
        }
    }
}
