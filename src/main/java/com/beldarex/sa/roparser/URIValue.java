/*
 * Holds one URI string as given, with no parsing or checking.
 */
package com.beldarex.sa.roparser;

public class URIValue {
	private String val;

	public URIValue(String val_) {
		val = val_;
	}

	public String get() {
		return val;
	}
}
