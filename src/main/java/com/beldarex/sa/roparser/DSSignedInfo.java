/*
 * Holds a signature's canonicalization method, signature method and reference list, and refuses to
 * build when there are no references.
 */
package com.beldarex.sa.roparser;

import java.util.Vector;

public class DSSignedInfo {
	private DSCanonicalizationMethod	canonMethod;
	private DSSignatureMethod			sigMethod;
	private Vector<DSReference>		refs;
	
	
	public DSSignedInfo(DSCanonicalizationMethod canonMethod, DSSignatureMethod sigMethod, Vector<DSReference> refs)throws ROException{
		// The fields stay null until the reference check below passes.
		this.canonMethod 	= null;
		this.sigMethod 		= null;
		this.refs 			= null;
		
		// refs must not be null, because size() is called on it directly; an empty vector has size
		// 0 and throws ROException, and the two method arguments are not checked.
		if(refs.size() < 1)
			throw new ROException("references size is too small","DSSignedInfo::DSSignedInfo");

		this.canonMethod = canonMethod;
		this.sigMethod = sigMethod;
		this.refs = refs;
	}
	
	public DSCanonicalizationMethod	getCanonMethod()		{ return canonMethod;	}
	public DSSignatureMethod		getSignatureMethod()	{ return sigMethod;		}
	public Vector<DSReference>		getReferences()			{ return refs;			}
		
}
