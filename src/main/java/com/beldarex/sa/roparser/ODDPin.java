/*
 * Holds a PIN string as given, with no check on its format or on null.
 */
package com.beldarex.sa.roparser;

public class ODDPin {
	private String pin;
	
	public ODDPin(String pin){
		this.pin = pin;
	}
	
	public	String	get()			{ return pin;	}
}
