/*
 * Lets bookmarks and underlines report a reading location as a span plus an index inside that
 * span.
 */
package com.ixvinix.myBook.core.bean;

public interface ReadingInfo {
	public int getSpan();
	public int getIdxInSpan();
}
