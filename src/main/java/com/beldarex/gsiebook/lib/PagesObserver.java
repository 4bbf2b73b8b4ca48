package com.beldarex.gsiebook.lib;

import android.graphics.Bitmap;

/**
 * Callbacks a page view sends to whoever shows it: page changes, rendering progress and the
 * state of the controls around the page.
 */
public interface PagesObserver {

	boolean isControlPanelOn();

	void onPageChange(int oldIndex, int newIndex);

	void toggleControl(int mode);

	void onRenderingProgressStart();

	void onRenderingProgressEnd();

	void onRenderingException(RenderingException exception);

	void onZoomBestFit(boolean isBestFit);

	boolean hasBookmark();

	boolean hasAnnotation();

	void disableFirstPage();

	void disableLastPage();

	Bitmap getLastPage(int width, int height);
}
