/*
 * Pairs a play context with its permission constraint; only a PlayOEXContext is accepted as the
 * context.
 */
package com.beldarex.sa.roparser;

public class ODDPlayPermission {
	private PlayOEXContext	context;
	private OEXPermissionConstraint constraint;
	
	public ODDPlayPermission(PlayOEXContext context, OEXPermissionConstraint constraint){
		this.context = context;
		this.constraint = constraint;
	}

	public	PlayOEXContext			getContext() 		{ return context;	}
	public	OEXPermissionConstraint	getConstraint()		{ return constraint;}
}
