/*
 * Holds a reference's Base64 digest value, which DSReference pairs with its digest method.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.Base64String;

public class DSDigestValue {
	private	Base64String	digest;
	
	public DSDigestValue(Base64String digest){
		this.digest = digest;
	}
	public	Base64String	get()	{ return digest;	}
	
}
