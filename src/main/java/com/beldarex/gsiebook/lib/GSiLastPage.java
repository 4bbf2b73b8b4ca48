package com.beldarex.gsiebook.lib;

/**
 * The page a PDF book was last left at, with the time it was saved.
 */
public class GSiLastPage {
	public String bookId;
	public int page;
	public long time;
}
