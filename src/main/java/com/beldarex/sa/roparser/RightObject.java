/*
 * Pairs a parsed drcs:data payload with its ds:Signature; the constructor sets both, and either
 * may be null.
 */
package com.beldarex.sa.roparser;

public class RightObject {
	private DRCSData drcsdata;
	private DSSignature signature;
	
	public RightObject(DRCSData drcsdata_, DSSignature signature_) {
		drcsdata = drcsdata_;
		signature = signature_;
	}
	
	public DRCSData getDRCSData() {
		return drcsdata;
	}
	
	public DSSignature getSignature() {
		return signature;
	}
}
