/*
 * Encrypts AES-CBC data in chunks through a native routine and carries the chained IV in mIV
 * across calls. On the final chunk, the bytes left over after the whole blocks are PKCS7-padded
 * into one extra block. That block is encrypted after the rest, so the output is a multiple of 16.
 * reset() copies the original IV back for a new stream.
 */
package com.beldarex.crypto.symmetric;

import com.beldarex.icipher.ICBCModeEncryptor;
import com.beldarex.openssl.AESKey;
import com.beldarex.openssl.NativeCipher;

import java.security.InvalidParameterException;

import org.bouncycastle.crypto.paddings.PKCS7Padding;

public class OpenSSLAESCBCEncryptor implements ICBCModeEncryptor{


	private AESKey mAESKey = null;
	private byte[] mIV;
	private byte[] mOrigIV;

	public OpenSSLAESCBCEncryptor(byte[] key, byte[] iv) throws InvalidParameterException {
		// separate copies so that reset() can restore the IV the native call updates in place
		mIV = iv == null ? null : iv.clone();
		mOrigIV = iv == null ? null : iv.clone();

		mAESKey = NativeCipher.AES_set_encrypt_key(key, key.length * 8);

		// A null iv leaves both copies null and is rejected here, after the key has already been
		// set up.
		if (mAESKey == null || mIV == null || mOrigIV == null) {
			throw new InvalidParameterException("input parameter isn't correct");
		}
	}

	@Override
	public int encrypt(byte[] src, int srcPos, int length, byte[] dest, int destPos, boolean isEnd) throws Exception {
		if (src == null || dest == null) {
			throw new NullPointerException();
		}

		if (srcPos < 0 || destPos < 0 || (srcPos + length) > src.length || (destPos + length) > dest.length) {
			throw new IndexOutOfBoundsException();
		}

		// paddingLen holds the leftover byte count; for example, length 37 gives 5 leftover bytes
		// and 2 full blocks.
		int paddingLen = length % getBlockSize();
		int fullBlockNum = length / getBlockSize();
		int minContentlen = fullBlockNum * getBlockSize() + (getBlockSize() - paddingLen);
		if (isEnd && (dest.length - destPos) < minContentlen) {
			throw new IndexOutOfBoundsException();
		}

		// The final argument 1 selects encryption in the shared native routine.
		int ret = NativeCipher.AES_cbc_encrypt(src, srcPos, length, dest, destPos, mAESKey, mIV, 1);
		if (ret < 0) {
			throw new Exception("encrypt error, error : " + Integer.toString(ret));
		}

		if (isEnd) {
			//需要填充最后一个分组
			byte[] block = new byte[getBlockSize()];
			// ret is used as the count of source bytes the native call consumed, so srcPos + ret
			// is where the leftover tail starts; addPadding fills the rest of the block, e.g. 5
			// data bytes followed by 11 bytes of value 11.
			System.arraycopy(src, srcPos + ret, block, 0, paddingLen);
			PKCS7Padding pkcs7 = new PKCS7Padding();
			pkcs7.addPadding(block, paddingLen);
			int blockRet = NativeCipher.AES_cbc_encrypt(block, 0, block.length, dest, destPos + ret, mAESKey, mIV, 1);
			if (blockRet < 0) {
				throw new Exception("encrypt padding error, error : " + Integer.toString(blockRet));
			}
			// With no leftover bytes a whole block of sixteen 16s is still added, so the decryptor
			// always finds padding to strip.
			return ret + blockRet;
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
