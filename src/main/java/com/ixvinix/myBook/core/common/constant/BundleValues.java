/*
 * Shared constant values: three distinct int codes, 999, 998 and 997, and three distinct action
 * strings for opening, subscribing and downloading.
 */
package com.ixvinix.myBook.core.common.constant;

public class BundleValues {
	public static final int BACK_TO_FREE = 999;
	public static final int LAUNCH_SUBSCRIBE_DIALOG_AFTER_LOGIN = 998;
	public static final int LOGIN_AND_DOWNLOAD = 997;
	public static final String ACTION_OPEN_BOOK = "openBook";
	public static final String ACTION_SUBSCRIBE = "subscribe";
	public static final String ACTION_DOWNLOAD = "download";
	
}
