/*
 * Holds a string that get() reports as an empty string rather than null.
 */
package com.beldarex.sa.metadata.basicmetadata;

public class StrData {

	private String val;
	
	public StrData(String val){
		this.val = val;
	}
	public String get(){
		if(this.val != null)
			return this.val;
		return "";
	}
}
