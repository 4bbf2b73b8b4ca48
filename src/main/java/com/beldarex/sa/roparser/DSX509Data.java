/*
 * Wraps the single X509 certificate carried in key info.
 */
package com.beldarex.sa.roparser;

public class DSX509Data {
	private DSX509Certificate	x509cert;
	
	public DSX509Data(DSX509Certificate x509cert){
		this.x509cert = x509cert;
	}
	
	public	DSX509Certificate	getCertificate()	{ return x509cert;	}
}
