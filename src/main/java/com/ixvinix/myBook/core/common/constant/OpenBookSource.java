/*
 * Names the places a book can be opened from, each with a camelCase title string that
 * getItemByTitle maps back to the constant.
 */
package com.ixvinix.myBook.core.common.constant;

public enum OpenBookSource {
	HAPPY_READING("happyReading"),
	BOOK_SHELF("bookShelf"),
	SIMPLE_BOOK_STORE("simpleBookStore"),
    FREE_BOOK("freeBook"),
    READING_RECORD("readingRecord"),
    READING_CHALLENGE("readingChallenge"),
    BOOK_STORE("bookStore"),
	DOWNLOAD("download"),
	BOOK_RECOMMENDATION("bookRecommendation");
	
	private String title;

	private OpenBookSource(String title) {
		this.title = title;
	}

	/**
	 * Case-sensitive exact match; an unknown or null title returns null.
	 */
	public static OpenBookSource getItemByTitle(String title) {
		for (OpenBookSource openBookSource : OpenBookSource.values()) {
			if (openBookSource.getTitle().equals(title))
				return openBookSource;
		}
		return null;

	}

	public String getTitle() {
		return title;
	}
}
