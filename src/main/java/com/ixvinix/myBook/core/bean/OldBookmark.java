/*
 * Stores a saved position in a book, along with its path, type, chapter and creation date. Through
 * ReadingInfo it reports position1 as the span and position2 as the index within that span.
 */
package com.ixvinix.myBook.core.bean;

public class OldBookmark implements ReadingInfo {
	public int id;
	public String epubPath;
	public int bookType;
	public String idref;
	public int position1;
	public int position2;
	public String createDate;
	public String bookName;
	public String chapterName;
	
	public String description = "";
	public int percentage = -1;
	public boolean isMigrated = false;

	@Override
	public int getSpan() {
		return position1;
	}

	@Override
	public int getIdxInSpan() {
		return position2;
	}
}
