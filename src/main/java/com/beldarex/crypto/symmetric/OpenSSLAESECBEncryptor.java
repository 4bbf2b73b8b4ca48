/*
 * Encrypts AES-ECB data through the native library, where each call stands alone. On the final
 * chunk, the tail bytes that do not fill a block are copied into a scratch block and PKCS7-padded.
 * That block is then encrypted right after the full blocks, and the returned length includes it.
 */
package com.beldarex.crypto.symmetric;

import com.beldarex.icipher.IECBModeEncryptor;
import com.beldarex.openssl.AESKey;
import com.beldarex.openssl.NativeCipher;

import java.security.InvalidParameterException;

import org.bouncycastle.crypto.paddings.PKCS7Padding;

public class OpenSSLAESECBEncryptor implements IECBModeEncryptor {


	private AESKey mAESKey = null;

	public OpenSSLAESECBEncryptor(byte[] key) throws InvalidParameterException{
		mAESKey = NativeCipher.AES_set_encrypt_key(key, key.length * 8);
		if (mAESKey == null) {
			throw new InvalidParameterException("input parameter isn't correct");
		}
	}

	@Override
	public int encrypt(byte[] src, int srcPos, int length, byte[] dest,int destPos, boolean isEnd) 
			throws Exception {
		if (src == null || dest == null) {
			throw new NullPointerException();
		}

		if (srcPos < 0 || destPos < 0 || (srcPos + length) > src.length || (destPos + length) > dest.length) {
			throw new IndexOutOfBoundsException();
		}

		// Example: length 20 gives 4 leftover bytes and 1 full block, so the padded block holds 4
		// data bytes and 12 bytes of value 12.
		int paddingLen = length % getBlockSize();
		int fullBlockNum = length / getBlockSize();
		int minContentlen = fullBlockNum * getBlockSize() + (getBlockSize() - paddingLen);
		if (isEnd && (dest.length - destPos) < minContentlen) {
			throw new IndexOutOfBoundsException();
		}

		// Mode flag 1 selects encryption.
		int ret = NativeCipher.AES_ecb_encrypt(src, srcPos, length, dest, destPos, mAESKey, 1);
		if ((ret < 0)) {
			throw new Exception("encrypt error, error : " + Integer.toString(ret));
		}

		if (isEnd) {
			//处理字节流末尾的填充字节
			byte[] block = new byte[getBlockSize()];
			// srcPos + ret is where the unconsumed tail begins, since ret is taken as the bytes
			// already processed.
			System.arraycopy(src, srcPos + ret, block, 0, paddingLen);
			PKCS7Padding pkcs7 = new PKCS7Padding();
			pkcs7.addPadding(block, paddingLen);
			int blockRet = NativeCipher.AES_ecb_encrypt(block, 0, block.length, dest, destPos + ret, mAESKey, 1);
			if (blockRet < 0) {
				throw new Exception("encrypt padding error, error : " + Integer.toString(blockRet));
			}
			return ret + blockRet;
		}

		return ret;
	}

	@Override
	public int getBlockSize() {
		return 16;
	}


}
