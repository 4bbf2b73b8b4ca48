package com.beldarex.sa;

/**
 * 用於表示權利書不合法
 * It indicates that the right object is inValidate.
 *
 */
public class IllegalRightObjectException extends Exception
{
	/**
	 * RO throws this when the rights XML fails to parse or verify.
	 */
	public IllegalRightObjectException()
	{
		super();
	}

	public IllegalRightObjectException( String message)
	{
		super( message);
	}

}
