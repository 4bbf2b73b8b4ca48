/*
 * Collects app-wide constants: a hidden-file flag, a log tag, success and failure codes, UI
 * timeouts, an intent result code, keys for stored book data, the book file extension and URI
 * scheme names, and DRM error codes. Every field is a static final primitive or string, so Java
 * copies these values into the classes that use them. Changing one means recompiling those classes
 * too.
 */
package com.ixvinix.myBook.core.common;

public class Config
{
	public static final boolean EShowHiddenFile = false;
	
	// For Debug
	public static final String	LOGTAG	 = "gsiebook";

	/**
	 * Status codes: 0 stands for success and -1 for failure.
	 */
	public static final int KErrNone 	 = 0;
	public static final int KErrFail 	 = -1;
	
	// For UI
	public static final int	MENU_TIMEOUT = 10000;
	/**
	 * PAGE_TIMEOUT is one fifth of MENU_TIMEOUT (2000 against 10000).
	 */
	public static final int	PAGE_TIMEOUT = 2000;

	// for Intent
	public static final int	RESULT_OPEN_STATUS =	100;

	// for DB
	public static final String KEY_bookcaseName = "bookcaseName";
	/**
	 * The string values are what get stored and looked up, so a value must stay stable even if its
	 * constant is renamed. Several values differ from their names: KEY_isSubscribe holds
	 * "isSubscribed" and KEY_deliverId holds "DELIVERY_ID".
	 */
	public static final String KEY_contentGroupID = "contentGroupId";
	public static final String KEY_contentGroupName = "contentGroupName";
	public static final String KEY_content_id = "content_id";
	public static final String KEY_coverPath = "coverPath";
	public static final String KEY_isSample = "isSample";
	public static final String KEY_syncLastPage = "syncLastPage";
	public static final String KEY_isSubscribe = "isSubscribed";
	public static final String KEY_download_source = "KEY_download_source";
	public static final String KEY_book_token = "book_token";
	public static final String KEY_book_description = "book_description";
	public static final String KEY_book_title = "book_title";
	public static final String KEY_book_authors = "book_authors";
	public static final String KEY_book_publisher = "book_publisher";
	public static final String KEY_book_publisher_day = "book_publisher_day";
	public static final String KEY_book_category = "book_category";
	public static final String KEY_book_vertical = "book_vertical";
	public static final String KEY_book_reading_percentage = "book_reading_percentage";
	public static final String KEY_open_source = "KEY_open_source";
	public static final String KEY_deliverId = "DELIVERY_ID";
	public static final String KEY_p12 = "p12";
	public static final String KEY_in_review = "KEY_in_review";
	public static final String KEY_serviceCode = "serviceCode";
	public static final String KEY_serviceName = "serviceName";
	public static final String KEY_serviceDesc = "serviceDesc";
	/**
	 * Includes the leading dot, so "book" + FILE_EXT gives "book.tpb".
	 */
	public static final String FILE_EXT = ".tpb";
	/**
	 * Bare scheme names without "://".
	 */
	public static final String	 EPUB_FILE_SCHEME	 = "mybook_epub";
	public static final String	 PDF_FILE_SCHEME	 = "mybook_pdf";

	/**
	 * Zero means no DRM error; the other two are distinct numeric codes to compare against.
	 */
	public static final int DRM_ERROR_OK = 0;
	public static final int DRM_ERROR_ILLEGALNETWORK = 1010;
	public static final int DRM_ERROR_INVALIDDATETIME = 1012;
	
}
