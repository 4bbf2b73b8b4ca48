package com.beldarex.openssl;

import javax.crypto.Cipher;

/**
 * Opaque AES key handle made by NativeCipher.AES_set_encrypt_key / AES_set_decrypt_key. It holds
 * a raw AES/ECB/NoPadding cipher set up for one direction; the CBC chaining is done by
 * NativeCipher around it, so the caller's iv carries the state between calls.
 */
public final class AESKey {
	final Cipher mCipher;
	final boolean mEncrypt;

	AESKey(Cipher cipher, boolean encrypt) {
		mCipher = cipher;
		mEncrypt = encrypt;
	}
}
