package com.beldarex.sa.common;

import java.util.Arrays;

public class Utility {
	/**
	 * True when both arrays hold the same bytes; a null array never matches.
	 */
	public static boolean compare2ByteArray(byte[] a, byte[] b) {
		if (a == null || b == null) {
			return false;
		}
		return Arrays.equals(a, b);
	}
}
