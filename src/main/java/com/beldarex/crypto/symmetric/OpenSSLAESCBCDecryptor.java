/*
 * Decrypts AES-CBC data in chunks through a native routine and keeps the chaining IV between
 * calls, so consecutive chunks decrypt as one stream. PKCS7 padding is stripped only when the
 * caller marks the final chunk. reset() restores the starting IV so the same instance can decrypt
 * a new stream.
 */
package com.beldarex.crypto.symmetric;

import com.beldarex.icipher.ICBCModeDecryptor;
import com.beldarex.openssl.AESKey;
import com.beldarex.openssl.NativeCipher;

import java.security.InvalidParameterException;

import org.bouncycastle.crypto.paddings.PKCS7Padding;

public class OpenSSLAESCBCDecryptor implements ICBCModeDecryptor {


	private AESKey mAESKey = null;
	/**
	 * Working IV passed to each native call, which carries the chain forward; mOrigIV keeps the
	 * constructor value for reset().
	 */
	private byte[] mIV = new byte[16];
	private byte[] mOrigIV = new byte[16];

	public OpenSSLAESCBCDecryptor(byte[] key, byte[] iv)
			throws InvalidParameterException {
		if (iv.length != 16) {
			throw new InvalidParameterException("initial vector length error");
		}
		System.arraycopy(iv, 0, mIV, 0, iv.length);
		System.arraycopy(iv, 0, mOrigIV, 0, iv.length);

		// Key size in bits comes from the byte length, so a 16-byte key gives 128.
		mAESKey = NativeCipher.AES_set_decrypt_key(key, key.length * 8);

		if (mAESKey == null || mIV == null || mOrigIV == null) {
			throw new InvalidParameterException("input parameter isn't correct");
		}
	}

	@Override
	public int decrypt(byte[] src, int srcPos, int length, byte[] dest, int destPos, boolean isEnd) throws Exception { 
		if (src == null || dest == null) {
			throw new NullPointerException();
		}

		if (srcPos < 0 || destPos < 0 || (srcPos + length) > src.length || (destPos + length) > dest.length) {
			throw new IndexOutOfBoundsException();
		}

		// The final argument 0 selects decryption in the shared native routine.
		int ret = NativeCipher.AES_cbc_encrypt(src, srcPos, length, dest, destPos, mAESKey, mIV, 0);
		if (ret < 0) {
			throw new Exception("decrypt error, error : " + Integer.toString(ret));
		}

		if (isEnd) {
			//处理字节流末尾的填充字节
			byte[] block = new byte[getBlockSize()];
			// Example: with ret 48 and destPos 0, bytes 32..47 are copied; if padCount reads a
			// last byte of 5, the call reports 43 plaintext bytes.
			System.arraycopy(dest, destPos + (ret  - block.length), block, 0, block.length);
			PKCS7Padding pkcs7 = new PKCS7Padding();
			int padlen = pkcs7.padCount(block);
			return ret - padlen;
		}

		return ret;
	}

	@Override
	public void reset() {
		System.arraycopy(mOrigIV, 0, mIV, 0, mIV.length);
	}

	@Override
	public int getBlockSize() { 
		return 16;
	}

}
