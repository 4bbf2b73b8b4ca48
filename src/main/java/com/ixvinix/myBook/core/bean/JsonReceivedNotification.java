/*
 * Holds a single notification description with plain get and set methods.
 */
package com.ixvinix.myBook.core.bean;

public class JsonReceivedNotification {
	String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
}
