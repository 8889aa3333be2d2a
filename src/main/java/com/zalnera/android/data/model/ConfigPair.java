package com.zalnera.android.data.model;

/**
 * Key and value can only be set; this class has no getters.
 */
public class ConfigPair {
	
	private String key;
	private String value;
	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
}
