/*
 * Pairs an export context with its permission constraint; only an ExportOEXContext is accepted as
 * the context.
 */
package com.beldarex.sa.roparser;

public class ODDExportPermission {
	private ExportOEXContext	context;
	private OEXPermissionConstraint	constraint;
	
	public ODDExportPermission(ExportOEXContext context, OEXPermissionConstraint constraint){
		this.context = context;
		this.constraint = constraint;
	}
	
	public	ExportOEXContext		getContext()		{ return context;		}
	public	OEXPermissionConstraint	getConstraint()		{ return constraint;	}
}
