package com.beldarex.sa.common;

import org.bouncycastle.util.encoders.Base64;

/**
 * A base64 text as found in a rights object (digest, signature, certificate, encrypted key).
 */
public class Base64String {
	private final String mValue;

	public Base64String(String value) {
		mValue = value;
	}

	/**
	 * The decoded bytes, or null when the text is missing or not valid base64.
	 */
	public byte[] decode() {
		if (mValue == null) {
			return null;
		}
		try {
			return Base64.decode(mValue.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return mValue;
	}
}
