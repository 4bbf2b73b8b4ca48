package com.beldarex.sa.BeldaRexRegisterProcess;

/**
 * The registration server did not answer in time. A kind of com.beldarex.sa.TimeOutException.
 */
public class TimeOutException extends com.beldarex.sa.TimeOutException
{
	public TimeOutException( Throwable cause)
	{
		super( cause);
	}
}
