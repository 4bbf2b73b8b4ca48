/*
 * Describes one signed reference: the transforms applied, the digest algorithm and the Base64
 * digest value. DSSignedInfo requires at least one of these.
 */
package com.beldarex.sa.roparser;

public class DSReference 
{
	private DSTransforms		trans;
	private DSDigestMethod	 	method;
	private DSDigestValue		val;
	
	public DSReference(DSTransforms trans, DSDigestMethod method, DSDigestValue val){
		this.trans 	= trans;
		this.method = method;
		this.val 	= val;
	}
	
	public	DSTransforms			getTransforms() 	{ return trans;		}
	public	DSDigestMethod			getDigestMethod() 	{ return method;	}
	public	DSDigestValue			getDigestValue()	{ return val;		}
		
}
