package com.ixvinix.myBook.core.bean;

/**
 * Bean of the JSON the web purchase page passes to purchaseCallback.
 */
public class JsonPurchaseMsg {
	String code;
	String type;
	String description;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
