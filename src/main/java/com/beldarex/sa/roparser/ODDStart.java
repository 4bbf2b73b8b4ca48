/*
 * Holds a start date as the raw string it was given, without parsing.
 */
package com.beldarex.sa.roparser;

public class ODDStart {
	private	String	date;
	
	public ODDStart(String date){
		this.date = date;
	}
	
	public String get()		{ return date;	}
}
