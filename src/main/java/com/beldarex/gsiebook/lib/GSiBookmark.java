package com.beldarex.gsiebook.lib;

/**
 * A bookmark on one page of a PDF book (page zero-based); the title is only for display.
 */
public class GSiBookmark {
	public String bookId;
	public int iPage;
	public String iTitle;

	public GSiBookmark(String bookId, int iPage, String iTitle) {
		this.bookId = bookId;
		this.iPage = iPage;
		this.iTitle = iTitle;
	}
}
