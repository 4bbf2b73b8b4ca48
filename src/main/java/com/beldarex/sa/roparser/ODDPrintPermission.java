/*
 * Pairs a print context with its permission constraint; only a PrintOEXContext is accepted as the
 * context.
 */
package com.beldarex.sa.roparser;

public class ODDPrintPermission {
	private PrintOEXContext	context;
	private OEXPermissionConstraint	constraint;
	
	public ODDPrintPermission(PrintOEXContext context, OEXPermissionConstraint constraint){
		this.context = context;
		this.constraint = constraint;
	}
	
	public	PrintOEXContext			getContext()		{ return	context;	}
	public	OEXPermissionConstraint	getConstraint()		{ return constraint;}
}
