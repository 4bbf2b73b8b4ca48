/*
 * Callback set that a page view uses to toggle controls, show bookmark and annotation buttons per
 * page, fetch annotations, report drags and zoom, and switch the view pager.
 */
package com.beldarex.gsiebook.lib;

public interface PageActionListener {

	void toggleControl(int action);

	void displayBookmarkButton(int currentPage);

	void displayAnnotationButton(int currentPage);

	String retrieveAnnotation(int currentPage);

	void restoreUserOrientation();

	void onDragDone(float dragX, float dragY, float offHeight);
	
	void onZooming();
	
	void onZoomChanged(float zoom);
	
	void enableViewPager();
	
	void disableViewPager();

	void onZoomBestFit(boolean isBestFit);

}
