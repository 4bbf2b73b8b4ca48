/*
 * Exception for the XML wrappers; callers pass a message plus a Class::method location string.
 */
package com.beldarex.sa.xml;

import com.beldarex.sa.common.BasicException;

public class XMLException extends BasicException {
	public XMLException()
	{
		super();
	}

	public XMLException(String s, String ss)
	{
		super(s, ss);
	}

	public XMLException(String s)
	{
		super(s);
	}	
}
