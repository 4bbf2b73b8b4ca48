package com.beldarex.sa.BeldaRexRegisterProcess;

/**
 * The registration server's XML answer could not be read.
 */
public class XmlException extends Exception
{
	public XmlException( String message, Throwable cause)
	{
		super( message, cause);
	}
}
