package com.beldarex.openssl;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES primitives the crypto.symmetric classes call, written in Java over javax.crypto (no
 * native library is loaded anywhere). Like OpenSSL's AES_ecb_encrypt / AES_cbc_encrypt they work
 * on whole 16-byte blocks only, without padding, and return the number of bytes processed, or a
 * negative value on error. AES_cbc_encrypt updates iv in place to the last cipher block, so
 * consecutive calls chain; src and dst may be the same array (in-place).
 */
public final class NativeCipher {
	private static final int AES_BLOCK_SIZE = 16;

	private NativeCipher() {
	}

	public static AESKey AES_set_encrypt_key(byte[] key, int bits) {
		return makeKey(key, bits, true);
	}

	public static AESKey AES_set_decrypt_key(byte[] key, int bits) {
		return makeKey(key, bits, false);
	}

	private static AESKey makeKey(byte[] key, int bits, boolean encrypt) {
		if (key == null || (bits != 128 && bits != 192 && bits != 256) || key.length * 8 < bits) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					new SecretKeySpec(key, 0, bits / 8, "AES"));
			return new AESKey(cipher, encrypt);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	/**
	 * enc 1 encrypts, 0 decrypts; the key must have been made for the same direction.
	 */
	public static int AES_ecb_encrypt(byte[] src, int srcOff, int length, byte[] dst, int dstOff, AESKey key, int enc) {
		if (!checkArgs(src, srcOff, length, dst, dstOff, key, enc)) {
			return -1;
		}
		int len = length - length % AES_BLOCK_SIZE;
		try {
			synchronized (key) {
				// javax.crypto copes with overlapping input and output of one array
				key.mCipher.doFinal(src, srcOff, len, dst, dstOff);
			}
		} catch (GeneralSecurityException e) {
			return -2;
		}
		return len;
	}

	public static int AES_cbc_encrypt(byte[] src, int srcOff, int length, byte[] dst, int dstOff, AESKey key, byte[] iv, int enc) {
		if (!checkArgs(src, srcOff, length, dst, dstOff, key, enc) || iv == null || iv.length < AES_BLOCK_SIZE) {
			return -1;
		}
		int len = length - length % AES_BLOCK_SIZE;
		byte[] in = new byte[AES_BLOCK_SIZE];
		byte[] out = new byte[AES_BLOCK_SIZE];
		try {
			synchronized (key) {
				for (int pos = 0; pos < len; pos += AES_BLOCK_SIZE) {
					// the block is copied out first, so writing dst can't disturb an in-place src
					System.arraycopy(src, srcOff + pos, in, 0, AES_BLOCK_SIZE);
					if (enc == 1) {
						for (int i = 0; i < AES_BLOCK_SIZE; i++) {
							in[i] ^= iv[i];
						}
						key.mCipher.doFinal(in, 0, AES_BLOCK_SIZE, out, 0);
						System.arraycopy(out, 0, iv, 0, AES_BLOCK_SIZE);
					} else {
						key.mCipher.doFinal(in, 0, AES_BLOCK_SIZE, out, 0);
						for (int i = 0; i < AES_BLOCK_SIZE; i++) {
							out[i] ^= iv[i];
						}
						System.arraycopy(in, 0, iv, 0, AES_BLOCK_SIZE);
					}
					System.arraycopy(out, 0, dst, dstOff + pos, AES_BLOCK_SIZE);
				}
			}
		} catch (GeneralSecurityException e) {
			return -2;
		}
		return len;
	}

	private static boolean checkArgs(byte[] src, int srcOff, int length, byte[] dst, int dstOff, AESKey key, int enc) {
		if (src == null || dst == null || key == null || length < 0 || srcOff < 0 || dstOff < 0) {
			return false;
		}
		if (srcOff + length > src.length || dstOff + length - length % AES_BLOCK_SIZE > dst.length) {
			return false;
		}
		return (enc == 1) == key.mEncrypt && (enc == 0 || enc == 1);
	}
}
