/*
 * Records an underlined passage running from span1/idx1 to span2/idx2, along with its text.
 * Through ReadingInfo it reports only the start point, span1 and idx1.
 */
package com.ixvinix.myBook.core.bean;

public class Underline implements ReadingInfo {
	public int id;
	public String epubPath;
	public int bookType;
	public String idref;
	public int span1;
	public int idx1;
	public int span2;
	public int idx2;
	public String createDate;
	public String bookName;
	public String chapterName;
	public String content;

	public String description = "";
	public int percentage = -1;
	public boolean isMigrated = false;

	@Override
	public int getSpan() {
		return span1;
	}

	@Override
	public int getIdxInSpan() {
		return idx1;
	}
}
