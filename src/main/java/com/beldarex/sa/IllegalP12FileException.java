package com.beldarex.sa;

/**
 * 用於表示此p12不合法
 * It indicates that the p12 is invalidate.
 *
 */
public class IllegalP12FileException extends Exception
{
	/**
	 * Declared on getContentInputStream for a rejected p12 key file.
	 */
	public IllegalP12FileException()
	{
		super();
	}

	public IllegalP12FileException( String message)
	{
		super( message);
	}

}
