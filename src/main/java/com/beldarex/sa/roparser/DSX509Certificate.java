/*
 * Holds one Base64 X509 certificate taken from key info data.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.Base64String;

public class DSX509Certificate {
	private Base64String	cert;
	public DSX509Certificate(Base64String cert){
		this.cert = cert;
	}
	public	Base64String	get()	{ return cert;	}
}
