package com.ixvinix.myBook.core.common.constant;

public enum DownloadStatus {
	UNDOWNLOADED,	//Before downloading or after canceling
	WAITING,		//Waiting for other tasks to finish
	DOWNLOADING,	//Downloading
	PAUSE,			//Pausing
	SYSTEM_PAUSE,   //System pause
	FINISH,			//Finish downloading
	CANCEL,			//Manually cancel
	FAIL;			//Fail to download due to system error

	/**
	 * Matches the exact, case-sensitive constant name. Null or an unknown name returns null,
	 * whereas valueOf would throw.
	 */
	public static DownloadStatus getItemByName(String name) {
		for (DownloadStatus downloadStatus : DownloadStatus.values()) {
			if (downloadStatus.name().equals(name))
				return downloadStatus;
		}
		return null;
	}
}
