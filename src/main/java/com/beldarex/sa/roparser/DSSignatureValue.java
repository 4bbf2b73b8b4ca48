/*
 * Holds the Base64 signature value that DSSignature keeps beside its signed info.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.Base64String;

public class DSSignatureValue {
	private	Base64String	val;
	
	public 	DSSignatureValue(Base64String val){ this.val = val;		}
	public	Base64String	get()			  { return val;			}
	
}
