/*
 * Groups the X509 certificate data and the RSA key value of key info; neither argument is checked
 * for null.
 */
package com.beldarex.sa.roparser;

public class DSKeyInfo {
	private DSX509Data	x509;
	private DSKeyValue	keyval;

	public DSKeyInfo(DSX509Data x509, DSKeyValue keyval){
		this.x509 = x509;
		this.keyval = keyval;
	}
	
	public	DSX509Data	getX509Data()	{ return x509;	}
	
	public 	DSKeyValue	getKeyVal()		{ return keyval;	}
}
