/*
 * Checked exception for a timed-out check, with an optional message and cause; RO.allowTime and
 * getContentInputStream declare it.
 */
package com.beldarex.sa;

public class TimeOutException extends Exception
{
	public TimeOutException()
	{
		super();
	}

	public TimeOutException( String message)
	{
		super( message);
	}

	public TimeOutException( Throwable cause)
	{
		super( cause);
	}
	
	public TimeOutException( String message, Throwable cause)
	{
		super( message, cause);
	}

}
