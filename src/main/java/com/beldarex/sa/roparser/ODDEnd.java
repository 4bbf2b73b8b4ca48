/*
 * Holds an end date as the raw string it was given, without parsing.
 */
package com.beldarex.sa.roparser;

public class ODDEnd {
	private String	date;
	
	public ODDEnd(String date){
		this.date = date;
	}
	
	public String get()	{ return date;	}
}
