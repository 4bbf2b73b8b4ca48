/*
 * Download states, each with an int code and a label, looked up by code. The two isPauseStatus
 * overloads group the same three states as pauses.
 */
package com.ixvinix.myBook.core.common.constant;

public enum DownloadStatusEnum {
	NO_ACT				(0, 	"NO_ACTION"),		// 0:無動作
	DOWNLOADING			(1, 	"DOWNLOADING"),		// 1:下載中
	WAITING				(2, 	"WAITING"),			// 2:下載中(等待中)
	SYSTEM_PAUSE		(3, 	"SYSTEM_PAUSE"),	// 3:系統暫停
	MANUAL_PAUSE		(4, 	"MANUAL_PAUSE"),	// 4:手動暫停
	CANCEL				(5, 	"CANCEL"),			// 5:取消下載
	FINISH				(6, 	"FINISH"),			// 6:下載結束(完成內容下載)
	ERR_BOOK_NOT_FOUND	(11,	"BOOK_NOT_FOUND")	//11:下載暫停(原因:書檔找不到)
	;
	
	private int code;
	public int getCode() {
		return code;
	}
	
	public String getStringCode() {
		return String.valueOf(code);
	}

	private String text;
	
	private DownloadStatusEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}
	
	/**
	 * Codes run from 0 to 6, plus 11, so codeOf(7) through codeOf(10) return null.
	 */
	public static DownloadStatusEnum codeOf(int code) {
		for (DownloadStatusEnum status: DownloadStatusEnum.values())
			if (status.getCode() == code)
				return status;
		return null;
	}
	
	public static boolean isPauseStatus(DownloadStatusEnum status) {
		return (status == SYSTEM_PAUSE
				|| status == MANUAL_PAUSE
				|| status == ERR_BOOK_NOT_FOUND);
	}
	
	public static boolean isPauseStatus(String status) {
		
		if (status == null || status.length() == 0)
			return false;
		
		// Expects the decimal code text, as getStringCode produces; non-numeric text makes
		// parseInt throw NumberFormatException.
		int statusCode = Integer.parseInt(status);
		
		return (statusCode == SYSTEM_PAUSE.getCode()
				|| statusCode == MANUAL_PAUSE.getCode()
				|| statusCode == ERR_BOOK_NOT_FOUND.getCode());
	}
	
	/**
	 * The label plus the code, for example BOOK_NOT_FOUND(11), whose label differs from the
	 * constant name.
	 */
	public String toString() {
		return text + "(" + code + ")";
	}
}
