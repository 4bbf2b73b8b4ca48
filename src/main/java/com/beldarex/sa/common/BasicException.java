package com.beldarex.sa.common;

/**
 * Checked base of the SA library's parse errors (XMLException, ROException). The optional second
 * argument names where the error was raised, e.g. "XMLElement::getStrValue".
 */
public class BasicException extends Exception {
	private String mWhere = null;

	public BasicException() {
		super();
	}

	public BasicException(String message) {
		super(message);
	}

	public BasicException(String message, String where) {
		super(message);
		mWhere = where;
	}

	@Override
	public String toString() {
		return mWhere == null ? super.toString() : super.toString() + " (" + mWhere + ")";
	}
}
