package com.beldarex.sa.keystore;

import com.beldarex.icipher.ICBCModeDecryptor;

/**
 * 
 * The keyfiles must be implement this interface
 */
public interface IKeyFile {
	/**
	 * Get Decryptor
	 * @param sessionkey
	 * @param iv
	 * @param contentType
	 * @return ICBCModeDecryptor
	 */
	public ICBCModeDecryptor getDecryptor(byte[] sessionkey, byte[] iv, int contentType);
	
	/**
	 * Get bound deviceId
	 * @return deviceId 
	 */
	public String getDeviceID();
}
