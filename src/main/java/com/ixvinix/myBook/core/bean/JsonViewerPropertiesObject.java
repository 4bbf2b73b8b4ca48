/*
 * Carries a result string, a sync time and a list of properties. Each property has a key, a value
 * and a list of platforms.
 */
package com.ixvinix.myBook.core.bean;

import java.util.ArrayList;
import java.util.List;

public class JsonViewerPropertiesObject {
	private String result;
	private String syncTime;
	private List<Properties> properties;
	
	@Override
	public String toString() {
		// Joins result and syncTime with "#". For example, result "ok" and syncTime "12" give
		// "ok#12", and unset fields print as "null".
		return result + "#" + syncTime;
	}

	public String getResult() {
		return result;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public List<Properties> getProperties() {
		return properties;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}

	/**
	 * Accepts only an ArrayList, even though the field and its getter use the List type.
	 */
	public void setProperties(ArrayList<Properties> properties) {
		this.properties = properties;
	}

	/**
	 * One property entry: a key/value pair plus the platforms it lists.
	 */
	public static class Properties {
		private String key;
		private String value;
		private List<String> platform;

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}

		public List<String> getPlatform() {
			return platform;
		}

		public void setKey(String key) {
		}

		public void setPlatform(List<String> platform) {
		}

		public void setValue(String value) {
		}

	}
	
	
}
