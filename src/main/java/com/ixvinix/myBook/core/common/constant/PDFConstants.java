/*
 * Names of dot-prefixed metadata files, and the content type words video, img, lastPage, html and
 * page used for PDF content.
 */
package com.ixvinix.myBook.core.common.constant;

public class PDFConstants {

	public static final String OUTLINE_META_FILENAME 		= ".outline";
	public static final String PAGE_SIZE_META_FILENAME 		= ".pageSize";
	public static final String CATEGORY_FILENAME = ".category";
	public static final String META_FILENAME = ".meta";
	public static final String PDF_CONTENT_TYPE_VIDEO = "video";

	public static final String PDF_CONTENT_TYPE_IMG = "img";
	public static final String PDF_CONTENT_TYPE_LAST_PAGE = "lastPage";

	public static final String PDF_CONTENT_TYPE_HTML = "html";
	public static final String PDF_CONTENT_TYPE_PAGE = "page";
}
