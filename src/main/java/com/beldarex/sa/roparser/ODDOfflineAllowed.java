/*
 * Turns an offline flag into a boolean: only an exact lowercase "yes" gives true; "Yes", "no" or
 * "" give false, and a null value throws.
 */
package com.beldarex.sa.roparser;

public class ODDOfflineAllowed {
	private boolean allowed;
	
	public ODDOfflineAllowed(String val){
		allowed = false;
		if(val.compareTo("yes") == 0){
			allowed = true;
		}else{
			allowed = false;
		}
	}
	
	public	boolean	getAllowed()	{ return allowed;	}
}
