package com.beldarex.sa.keystore;

/**
 * Mask-key table 2 of the key file (key indexes 4..7). The vendor's table is not
 * available, so this one holds no key: every lookup gives null, and a TWM.p12 key file therefore
 * never opens (its PKCS#12 password can't be derived).
 */
public class P12FileKey2 {
	public static Object getMASKKEY(int keyIndex, int bitIndex) {
		return null;
	}
}
