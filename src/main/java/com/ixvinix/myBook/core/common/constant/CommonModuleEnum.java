/*
 * Holds a nested enum with three constants: REGISTER, FORGETPASSWORD and NP.
 */
package com.ixvinix.myBook.core.common.constant;

public class CommonModuleEnum {
	public enum page
	{
		REGISTER, FORGETPASSWORD, NP
	}
}
