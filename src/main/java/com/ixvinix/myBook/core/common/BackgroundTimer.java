/*
 * Keeps one shared Timer, created lazily by getInstance. resetTimer cancels it and drops it, so
 * the next getInstance builds a fresh Timer, since a cancelled Timer cannot schedule new tasks.
 */
package com.ixvinix.myBook.core.common;

import java.util.Timer;

public class BackgroundTimer {

	/**
	 * 30 * 1000 = 30000, and 10 * 60 * 1000 = 600000.
	 */
	public static final int DELAY_TIME = 30 * 1000;
	public static final int TIMER_PEROID = 10 * 60 * 1000;

	private static Timer mTimer;

	public static Timer getInstance() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		return mTimer;
	}

	public static void resetTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = null;
	}

}
