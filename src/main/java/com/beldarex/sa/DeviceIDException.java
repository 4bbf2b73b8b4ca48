package com.beldarex.sa;

/**
 *
 * 用於表示此裝置為不合法裝置
 * It indicates that the device is the invalid device.
 *
 */
public class DeviceIDException extends Exception
{
	/**
	 * Not the same type as the register-process DeviceIDException.
	 */
	public DeviceIDException()
	{
		super();
	}

	public DeviceIDException( String message)
	{
		super( message);
	}

}
