/*
 * Codes passed as the int permission argument to rights checks and to getContentInputStream.
 */
package com.beldarex.sa;

public class Permission {
	public static final int DISPLAY = 0;
	public static final int PLAY = 1;
	public static final int EXECUTE = 2;
	public static final int PRINT = 3;
	public static final int EXPORT = 4;
}
