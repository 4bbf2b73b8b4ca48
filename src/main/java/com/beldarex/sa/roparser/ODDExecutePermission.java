/*
 * Pairs an execute context with its permission constraint; only an ExecuteOEXContext is accepted
 * as the context.
 */
package com.beldarex.sa.roparser;

public class ODDExecutePermission {
	private ExecuteOEXContext	context;
	private OEXPermissionConstraint	constraint;
	
	public ODDExecutePermission(ExecuteOEXContext context, OEXPermissionConstraint constraint){
		this.context = context;
		this.constraint = constraint;
	}
	
	public	ExecuteOEXContext		getContext()		{ return context;		}
	public	OEXPermissionConstraint	getConstraint()		{ return constraint;}
}
