/*
 * Holds an RSA key as Base64 values; the constructor takes the modulus first, then the exponent.
 */
package com.beldarex.sa.roparser;

public class DSRSAKeyValue {
	private DSCryptoBinary	mod;
	private	DSCryptoBinary	exp;
	public DSRSAKeyValue(DSCryptoBinary mod, DSCryptoBinary exp){
		this.mod = mod;
		this.exp = exp;
	}
	
	public	DSCryptoBinary	getModulus()	{ return mod;	}
	public DSCryptoBinary	getExponent()	{ return exp;	}
}
