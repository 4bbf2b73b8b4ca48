/*
 * Holds a key name string as given, null included, with no validation.
 */
package com.beldarex.sa.roparser;

public class ROEncryptedKeyName {
	private String keyName;
	public ROEncryptedKeyName(String keyName)
	{
		this.keyName=keyName;
	}
	public String getKeyName()
	{
		return keyName;
	}

}
