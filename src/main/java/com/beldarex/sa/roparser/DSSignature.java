/*
 * Top of the signature tree: signed info with its algorithms and references, the Base64 signature
 * value, and key info. Each part is set once and exposed through a getter.
 */
package com.beldarex.sa.roparser;

public class DSSignature {
	private DSSignedInfo	signinfo;
	private DSSignatureValue	signval;
	private DSKeyInfo		keyinfo;
	
	public DSSignature(DSSignedInfo signinfo, DSSignatureValue signval, DSKeyInfo keyinfo){
		this.signinfo = signinfo;
		this.signval = signval;
		this.keyinfo = keyinfo;
	}
	
	public	DSSignedInfo	getSignedInfo()		{ return signinfo;	}	
	public	DSSignatureValue	getSignatureVal()	{ return signval;	}
	public	DSKeyInfo		getKeyInfo()		{ return keyinfo;	}
	
}
