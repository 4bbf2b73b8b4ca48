/*
 * Builds the four AES encryptor and decryptor variants behind their interfaces. Each method prints
 * the stack trace of any exception from the constructor, such as a rejected key or IV, and returns
 * null instead. Callers must check the result.
 */
package com.beldarex.crypto.symmetric;

import com.beldarex.icipher.ICBCModeDecryptor;
import com.beldarex.icipher.ICBCModeEncryptor;
import com.beldarex.icipher.IECBModeDecryptor;
import com.beldarex.icipher.IECBModeEncryptor;

public class SymmetricCryptoFactory {

	public static IECBModeEncryptor getAESECBEncryptor(byte[] key) {
		IECBModeEncryptor encryptor = null;
		try {
			encryptor = new OpenSSLAESECBEncryptor(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptor;
	}

	public static IECBModeDecryptor getAESECBDecryptor(byte[] key) {
		IECBModeDecryptor decryptor = null;
		try {
			decryptor = new OpenSSLAESECBDecryptor(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptor;
	}

	public static ICBCModeEncryptor getAESCBCEncryptor(byte[] key, byte[] iv) {
		ICBCModeEncryptor encryptor = null;
		try {
			encryptor = new OpenSSLAESCBCEncryptor(key, iv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptor;
	}

	/**
	 * A missing IV or one that is not 16 bytes long also ends in a null result here.
	 */
	public static ICBCModeDecryptor getAESCBCDecryptore(byte[] key, byte[] iv) {
		ICBCModeDecryptor decryptor = null;
		try {
			decryptor = new OpenSSLAESCBCDecryptor(key, iv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptor;
	}
}
