package com.beldarex.sa.BeldaRexRegisterProcess;

/**
 * No device id could be had for the registration process. It is a kind of the SA library's
 * com.beldarex.sa.DeviceIDException (an invalid device), kept as its own type for the callers
 * that catch this one.
 */
public class DeviceIDException extends com.beldarex.sa.DeviceIDException
{
	public DeviceIDException()
	{
		super();
	}

	public DeviceIDException( String message)
	{
		super( message);
	}
}
