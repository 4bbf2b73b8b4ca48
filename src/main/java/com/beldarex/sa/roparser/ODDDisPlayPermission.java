/*
 * Pairs a display context with its permission constraint; the typed context parameter keeps other
 * permissions' contexts out.
 */
package com.beldarex.sa.roparser;

public class ODDDisPlayPermission {
	private DisPlayOEXContext	context;
	private OEXPermissionConstraint	constraint;
	
	public ODDDisPlayPermission(DisPlayOEXContext context, OEXPermissionConstraint constraint){
		this.context = context;
		this.constraint = constraint;
	}
	
	public	DisPlayOEXContext		getContext( )		 { return context;		}
	public	OEXPermissionConstraint	getConstraint()		 { return constraint;	}
}
