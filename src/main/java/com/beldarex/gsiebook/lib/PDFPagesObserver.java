/*
 * Extends PagesObserver with begin and finish callbacks for zooming, drawing and dragging.
 */
package com.beldarex.gsiebook.lib;

public interface PDFPagesObserver extends PagesObserver {

	void onZooming();

	void onFinishZooming(float zoom);

	void onDrawing();

	void onFinishDrawing();

	void onDragPageView();

	void onFinishDragPageView();
}
