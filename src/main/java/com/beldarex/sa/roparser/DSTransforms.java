/*
 * Ordered transform list for a reference; the vector is stored as passed in a package-visible
 * field.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class DSTransforms {
	Vector<DSTransform>	trans;
	public DSTransforms(Vector<DSTransform> trans){
		this.trans = trans;
	}
	
	public	Vector<DSTransform>	getTransforms()	{ return trans;	}
}
