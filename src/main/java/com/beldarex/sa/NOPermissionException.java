/*
 * Checked exception for a denied permission, with an optional message; getContentInputStream
 * declares it.
 */
package com.beldarex.sa;

public class NOPermissionException extends Exception
{
	public NOPermissionException()
	{
		super();
	}

	public NOPermissionException( String message)
	{
		super( message);
	}
}
