package com.beldarex.gsiebook.lib;

import android.graphics.RectF;

import java.util.List;

/**
 * One search hit: its marker rectangles in unscaled page units. PDFPagesView requires at least
 * one marker per result.
 */
public class FindResult {
	public List<RectF> markers;
}
