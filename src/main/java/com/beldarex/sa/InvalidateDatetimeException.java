package com.beldarex.sa;

/**
 * 
 * 此配書無讀取權限或是手機內部時間發生變動，配書資訊時間起迄時間無效(The time is changed or not have permission to read)
 *
 */
public class InvalidateDatetimeException extends Exception
{
	/**
	 * Declared on getContentInputStream; the cause constructors let lower-level failures be
	 * wrapped.
	 */
	public InvalidateDatetimeException()
	{
		super();
	}

	public InvalidateDatetimeException( String message)
	{
		super( message);
	}

	public InvalidateDatetimeException( Throwable cause)
	{
		super( cause);
	}
	
	public InvalidateDatetimeException( String message, Throwable cause)
	{
		super( message, cause);
	}

}
