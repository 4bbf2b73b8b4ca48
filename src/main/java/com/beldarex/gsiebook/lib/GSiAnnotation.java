package com.beldarex.gsiebook.lib;

/**
 * A note on one page of a PDF book (page zero-based).
 */
public class GSiAnnotation {
	public String bookId;
	public int iPage;
	public String iAnnotation;

	public GSiAnnotation(String bookId, int iPage, String iAnnotation) {
		this.bookId = bookId;
		this.iPage = iPage;
		this.iAnnotation = iAnnotation;
	}
}
