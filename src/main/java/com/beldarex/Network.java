package com.beldarex;

import android.content.Context;

import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor;

public class Network {
	/**
	 * The app's own connectivity state, kept by NetworkStatusMonitor from the system callbacks.
	 */
	public static boolean isConnected(Context context) {
		return NetworkStatusMonitor.INSTANCE.isConnected();
	}
}
