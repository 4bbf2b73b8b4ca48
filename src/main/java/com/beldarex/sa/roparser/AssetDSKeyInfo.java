/*
 * Pairs an encrypted key name with its encrypted key for one asset; both references are stored
 * exactly as passed.
 */
package com.beldarex.sa.roparser;

public class AssetDSKeyInfo {
	private ROEncryptedKeyName	keyname;
	private ROEncryptedKey		key;
	
	public AssetDSKeyInfo(ROEncryptedKeyName kn, ROEncryptedKey key){
		this.keyname = kn;
		this.key = key;
	}
	
	public	ROEncryptedKeyName		getEncKeyName(){ return keyname;	}
	public	ROEncryptedKey			getEncKey()	   { return key;	 	}
}
