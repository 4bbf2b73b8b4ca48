/*
 * Wraps a Base64String key as given, without decoding it; getKey returns the same reference.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.Base64String;

public class ROEncryptedKey {
	private Base64String b64Key=null;
	public ROEncryptedKey(Base64String key)
	{
		b64Key=key;
	}
	public Base64String getKey()
	{
		return b64Key;
	}

}
