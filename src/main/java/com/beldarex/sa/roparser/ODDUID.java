/*
 * Holds one UID string, used in hardware and context UID lists.
 */
package com.beldarex.sa.roparser;

public class ODDUID{
	private String	id;
	public ODDUID(String id){
		this.id = id;
	}
	
	public	String	get()	{	return id;	}
}
