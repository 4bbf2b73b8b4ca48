/*
 * Checked exception for network failures, with an optional message and cause; RO.allowTime
 * declares it alongside TimeOutException.
 */
package com.beldarex.sa;

public class IllegalNetworkException extends Exception
{
	public IllegalNetworkException()
	{
		super();
	}

	public IllegalNetworkException( String message)
	{
		super( message);
	}

	public IllegalNetworkException( Throwable cause)
	{
		super( cause);
	}

	public IllegalNetworkException( String message, Throwable cause)
	{
		super( message, cause);
	}
}
