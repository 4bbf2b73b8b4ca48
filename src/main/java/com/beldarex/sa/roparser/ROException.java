/*
 * Exception type for rights-object handling; each constructor passes its arguments unchanged to
 * BasicException.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.BasicException;

public class ROException extends BasicException {

	public ROException() {
		super();
	}
	
	public ROException(String msg, String description) {
		super(msg, description);
	}

	public ROException(String msg) {
		super(msg);
	}
}
