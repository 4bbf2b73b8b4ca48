/*
 * Checked error UTCTime throws for a null or unparseable time text.
 */
package com.beldarex.sa.common;

public class UTCTimeException extends Exception {
	public UTCTimeException(String message) {
		super(message);
	}
}
